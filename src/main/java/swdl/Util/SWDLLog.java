package swdl.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.FieldPosition;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import swdl.SwdlApplication;

/**
 * core Logging class to write to log file
 * 
 */
public class SWDLLog extends Log {
  /**
   * Class that appends timestamped entries to the log file and keeps a set of numbered rotated
   * copies.
   */
  private final static String FILE = "SwdlLog.java";

  // For automatic IO flushing
  protected final static int CHECK_SIZE_WRITES = 10;

  /**
   * Guards _writer, _fileoutputstream and _number_of_writes. Every write and every rotation runs
   * while holding it.
   */
  protected final static Object _synchLock = new Object();

  // get the ApplicationParameter generator to read different
  // parameters from a configuration file create a name
  // such as logSWDL or logJavaSDM ...

  protected static String _logPath = ApplParams.instance().getLogPath();

  protected static String _logPrefix = ApplParams.instance().getLogPrefix();

  protected static String _logSuffix = ApplParams.instance().getLogSuffix();

  protected static String _logFileName = new String(_logPrefix + _logSuffix);

  /**
   * The live log is always prefix + suffix with no number. Rotated copies put the number between
   * the two, e.g. prefix1suffix.
   */
  protected static File _logAbsFilePath = new File(_logPath, _logFileName);

  /**
   * How many rotated copies are kept. With 3, a rotation deletes copy 3, moves 2 to 3 and 1 to 2,
   * and moves the live file to 1.
   */
  protected static int _logNumber = ApplParams.instance().getLogNumber();

  /**
   * Compared with the file length in bytes, but only every CHECK_SIZE_WRITES writes, so the file
   * can grow past this by up to that many entries.
   */
  protected static long _logMaxSize = ApplParams.instance().getLogMaxSize();

  protected static int _number_of_writes = 0;

  // the writer for the log
  protected static Writer _writer;

  protected static FileOutputStream _fileoutputstream;

  // Debug switch
  protected static final boolean _debugOn = false;

  protected final static String ThreadDeathWarning = LINESEP
      + "\tERROR: / WARNING:\tA ThreadDeath was catched. "
      + LINESEP
      + "\t\tThis indicates the use of the stop() method on a thread calling SWDLLog methods."
      + LINESEP
      + "\t\tAnd may cause the SWDLLog system to fail";

  protected final static String WRAPMESSAGE = "Wrap-around of log file occoured"
      + LINESEP;

  static {
    // ensure the log path is a usable directory
    File aPath = new File(_logPath);
    // A missing log directory is created. An existing path that is not a directory ends the
    // application.
    if (aPath.exists()) {
      if (!aPath.isDirectory()) {
        SwdlLogger.error(FILE, "ERROR : The LogPath parameter (possibly set in applparams.cfg) is not a directory : "
            + _logPath);
        SwdlApplication.getInstance().getExitManager().exit(1);
      }
    } else {
      aPath.mkdirs();
    }

    // if the log file exist
    if (_logAbsFilePath.exists() && !_logAbsFilePath.isFile()) {
      SwdlLogger.error(FILE, "ERROR : The file : " + _logAbsFilePath + LINESEP
          + " which should be an log file  " + " is not a regular file");
      SwdlApplication.getInstance().getExitManager().exit(1);
    }

    // log the initial system data
    createWriter();
    // Runs once when the class loads, so the header comes before the first caller's entry.
    logSystemDetails();
  }

  protected SWDLLog() {
  }

  protected static void createWriter() {
    try {
      // create filewriter on an output stream based on a filedescriptor
      // to enable syncing
      _fileoutputstream = new FileOutputStream(_logAbsFilePath.getAbsolutePath(), true);
      // The writer sits on the descriptor of the append-mode stream so that check_log_size can
      // sync that same descriptor. Existing content is kept across restarts.
      _writer = new BufferedWriter( new FileWriter( _fileoutputstream.getFD() ));
      
    } catch (IOException e) {
      SwdlLogger.error(FILE, " Error when opening SWDLLog writer : " + e.getMessage());
      SwdlApplication.getInstance().getExitManager().exit(1);
    }
  }

  /**
   * Each line is flushed at once. The counter rises only when both write and flush succeed; a
   * failed line is reported through SwdlLogger and dropped.
   */
  protected static void __do_log(String line) {
    synchronized (_synchLock) {
      try {
        _writer.write(line);
        _writer.flush();
        if (++_number_of_writes >= CHECK_SIZE_WRITES) {
          //check_log_size and then reset number_of_writes
          check_log_size();
          // Reset whether or not a rotation happened, so the size is checked every tenth
          // successful write.
          _number_of_writes = 0;
        }
      } catch (IOException e) {
        SwdlLogger.error(FILE, "ERROR: Log, got an exception when writing or flushing buffer:"
            + LINESEP + line + LINESEP + e.getMessage());
      }
    }
  }

  // helper method
  // this syncs the file and, if it is too large, writes the wrapmessage,
  // closes the _writer, shifts the numbered log files
  // and opens a new buffered _writer
  // it does not take the _synchLock since it only called
  // when _synchLock is taken
  protected static void check_log_size() {
	  try{
	  	  try{
	  		  // Forces the flushed entries to the device. A failure is reported and the size check
	  		  // still runs.
	  		  _fileoutputstream.getFD().sync();
	  	  } catch (IOException e){
	  		  SwdlLogger.error(FILE," Got exception when syncing file : " + e.getMessage());
	  	  }
	      if (_logAbsFilePath.length() > _logMaxSize) {
	        //write away final message and close the file
	        try {
	          // The old writer is finished with the wrap message and closed before any rename, so
	          // that message ends the copy numbered 1.
	          _writer.write(WRAPMESSAGE);
	          _writer.close();
	        } catch (IOException e) {
	          SwdlLogger.error(FILE, " Error when closing SWDLLog _writer : " + e.getMessage());
	        }
	  
	        File source = null;
	        File dest = new File(_logPath, _logPrefix + Integer.toString(_logNumber) + _logSuffix);
	        // Deleting the oldest copy frees the name that the first rename moves into.
	        if (dest.exists())
	          dest.delete();
	        // Walks from the highest number down to the live file, moving each existing file up by
	        // one. The file just vacated becomes the next destination, and missing numbers are
	        // skipped.
	        for (int i = _logNumber - 1; i >= 0; i--) {// since dest must not exist
	          if (i > 0) {
	            source = new File(_logPath, _logPrefix + Integer.toString(i) + _logSuffix);
	          } else {
	            source = new File(_logPath, _logPrefix + _logSuffix);
	          }
	          if (source.exists()) {
	            try {
	              source.renameTo(dest);
	            } catch (SecurityException e) {
	              SwdlLogger.error(FILE, "ERROR: Got security exception, when renaming SWDLLog files: "
	                  + LINESEP + e.getMessage());
	            }
	          }
	          dest = source;
	        }
	        // The live name was renamed away, so this opens a new empty file under it.
	        createWriter();
	
	      }
	  } catch(ThreadDeath td){
		// A ThreadDeath may leave the writer closed, so a new one is opened to record the warning
		// before exit. The nested log call re-enters _synchLock, which the owning thread is
		// allowed to do.
		SwdlLogger.error(FILE,ThreadDeathWarning);
		createWriter();
	    log(ThreadDeathWarning);
	    SwdlApplication.getInstance().getExitManager().exit(1);
	  }
  }

  /**
   * Writes the timestamp, product version and every system property as one entry, then the
   * ApplParams contents as a second.
   */
  protected static void logSystemDetails() {
    StringBuffer line = new StringBuffer(LINESEP);

    line.append(_getTimeStamp());
    line.append("Software Download Manager  version ");
    line.append(ApplParams.instance().getProductVersion());
    line.append(LINESEP);

    line.append("\tSystem Properties :");
    line.append(LINESEP);

    String key = new String();
    Properties p = System.getProperties();
    Enumeration props = p.propertyNames();

    // list all the system properties
    while (props.hasMoreElements()) {
      key = (String) props.nextElement();
      line.append("\t\t" + key + "\t" + p.getProperty(key) + LINESEP);
    }

    __do_log(line.toString());

    // logging of the parameters
    __do_log("\t\tApplParams: {" + LINESEP + ApplParams.instance().getParams() + "}"
        + LINESEP);
  }

  /**
   * Serialised on the class so that the shared _dateFormat is used by one thread at a time. Each
   * call returns a new buffer the caller may extend.
   */
  protected static synchronized StringBuffer _getTimeStamp() {
    StringBuffer _tbf = new StringBuffer("[ ");
    _dateFormat.format(new Date(), _tbf, new FieldPosition(0));
    _tbf.append(" ]");
    return _tbf;
  }

  public static void log(String aString) {

    StringBuffer SBuf = _getTimeStamp();
    SBuf.append(aString);
    SBuf.append(LINESEP);
    __do_log(SBuf.toString());
  }

  public static void logError(String aString) {
    StringBuffer SBuf = _getTimeStamp();
    SBuf.append("Error: ");
    SBuf.append(aString);
    SBuf.append(LINESEP);
    __do_log(SBuf.toString());
  }

  /**
   * aObject must not be null, since its class name is written in brackets before the message.
   */
  public static void log(Object aObject, String aString) {
    StringBuffer SBuf = _getTimeStamp();
    SBuf.append(" [ ");
    SBuf.append(aObject.getClass().getName());
    SBuf.append(" ] ");
    SBuf.append(aString);
    SBuf.append(LINESEP);
    __do_log(SBuf.toString());
  }

  public static void logError(Object aObject, String aString) {
    StringBuffer SBuf = _getTimeStamp();
    SBuf.append(" [ ");
    SBuf.append(aObject.getClass().getName());
    SBuf.append(" ] ");
    SBuf.append("Error: ");
    SBuf.append(aString);
    SBuf.append(LINESEP);
    __do_log(SBuf.toString());
  }

}
