/*
 * Keeps a session from running twice by holding an exclusive operating-system file lock on a path
 * given through init. There are two lazily created singletons, getInstance and
 * getOperationInstance, and each keeps its own path and lock. Calls go in this order: init, then
 * tryLock, then getFailReason if tryLock failed, and releaseLock at shutdown, which also deletes
 * the lock file. tryLock records its outcome in lockState, and getFailReason maps that state to a
 * user-facing message.
 */
package swdl.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;

public class AppLock {
    private enum State {
        SUCCESS, FAIL__ANOTHER_INSTANCE, FAIL__CANNOT_ACCESS_FILE, FAIL__UNEXPECTED
    }

    /**
     * Message text for each outcome; the two file-access failures share one message, so the text
     * alone cannot tell them apart.
     */
    private final HashMap<State, String> stateDescriptions = new HashMap<State, String>() {
        private static final long serialVersionUID = -3245250320959421111L;
        
        {
            put(State.SUCCESS, "");
            put(State.FAIL__ANOTHER_INSTANCE, "Another Software Download Session is currently running.\n");
            put(State.FAIL__CANNOT_ACCESS_FILE, "Unexpected error occured.\nPlease contact ExampleCorp Support.\n");
            put(State.FAIL__UNEXPECTED, "Unexpected error occured.\nPlease contact ExampleCorp Support.\n");
        }
    };

    private final static String FILE = "AppLock";
    private static AppLock instance = null;
    private static AppLock operationInstance = null;

    private boolean doDebug = false;
    private String filePath = "";
    private FileLock fileLock = null;
    private FileChannel lockFileChannel = null;
    private State lockState;

    /**
     * Starts in FAIL__UNEXPECTED, so calling getFailReason before any tryLock reports an
     * unexpected error.
     */
    private AppLock() {
        filePath = "";
        doDebug = false;
        lockState = State.FAIL__UNEXPECTED;
    }

    public static AppLock getInstance() {
        if (null == instance)
            instance = new AppLock();
        return instance;
    }

    public static AppLock getOperationInstance() {
        if (null == operationInstance)
            operationInstance = new AppLock();
        return operationInstance;
    }

    public void init(String filePath, boolean doDebug) {
        this.filePath = filePath;
        this.doDebug = doDebug;
    }

    public String getFailReason() {
        return stateDescriptions.get(lockState);
    }

    public boolean tryLock() {
        if (doDebug)
            SwdlLogger.info(FILE, "Trying lock from path " + filePath);

        boolean acquired = false;
        File file = new File(filePath);
        try {
            // A null lock means the file opened but another program already holds a lock on it.
            fileLock = createFileLock(file);
            if (null != fileLock) {
                if (doDebug)
                    SwdlLogger.info(FILE, "Lock created from path " + filePath);
                lockState = State.SUCCESS;
                acquired = true;
            } else {
                lockState = State.FAIL__ANOTHER_INSTANCE;
            }
        } catch (IOException e) {
            lockState = State.FAIL__CANNOT_ACCESS_FILE;
            SwdlLogger.error(FILE, "IOException while reading lock-file :" + e.getMessage());
        } catch (OverlappingFileLockException e) {
            lockState = State.FAIL__UNEXPECTED;
            SwdlLogger.error(FILE, "Improper call of lock mechanism :" + e.getMessage());
        }

        // Only the another-instance case closes the channel here, because the file was opened but
        // this process does not hold its lock.
        if (State.FAIL__ANOTHER_INSTANCE == lockState) {
            try {
                lockFileChannel.close();
            } catch (IOException e) {
                SwdlLogger.error(FILE, "Cannot close lock file :" + e.getMessage());
            }
        }

        return acquired;
    }

    public void releaseLock() {
        if (doDebug)
            SwdlLogger.info(FILE, "Trying to release lock " + filePath);
        // Does nothing when no lock was acquired; otherwise it releases the lock, closes its
        // channel and deletes the file, and a failed delete is only logged.
        if (null != fileLock) {
            try {
                fileLock.release();
                fileLock.channel().close();
                if (!new File(filePath).delete())
                    SwdlLogger.warn(FILE, "Failed to delete file-lock from " + filePath);
            } catch (IOException e) {
                SwdlLogger.error(FILE, "IOException while reading lock-file : " + e.getMessage());
            }
        }
        if (doDebug)
            SwdlLogger.info(FILE, "Exit of release lock.");
    }

    private FileLock createFileLock(File file) throws IOException, FileNotFoundException {
        // Opens the file read-write, creating it if absent; the channel is kept in lockFileChannel
        // so that tryLock can close it when the lock is refused.
        lockFileChannel = new RandomAccessFile(file, "rw").getChannel();
        return lockFileChannel.tryLock();
    }

}
