package Ftp;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

/**
 *  Class: PassiveConnection
 *  In charge of listening for PASV connections.
 */  

public class PassiveConnection implements Runnable {
    final boolean DEBUG = false;
    static final String FILE = "PassiveConnection.java";
    Socket sock;
    int port;
    ServerSocket ss;
    boolean listening = false;
    static int lowPort = 15000;
    static int highPort = 15999;
    static boolean[] portsUsed = null;

    /**
     * nextPort is shared by all instances, so successive PASV listeners rotate through the range.
     */
    static int nextPort = lowPort;
    static final int maxTries = 10;


    /** 
     * Set the port range. 
     */  
    public static void setPortRange(int lowport, int highport) {
        // The values are not checked; nextPort restarts at the new low port.
        lowPort = lowport;
        highPort = highport;
        nextPort = lowPort;
    }

    public PassiveConnection() { // not interested in reading, writing, so just get a socket
        port = -1;
        ss = null;
        sock = null;

        setupListener(); // look for a free port before starting the listener thread

        if (ss != null) { // should be nonnull only on success
            listening = true; // before the thread runs: a RETR right after PASV must wait for the accept
            (new Thread(this)).start();
        }
    }

    /** Look for a port to use. */  
    protected synchronized void setupListener() {
        Random r = new Random();
        int s = highPort - lowPort;
        int i, maxTry;
        // At most maxTries (10) ports are tried from nextPort onward. For example, starting at
        // 15998 it tries 15998, 15999, then 15000 to 15007.
        for (i = 0, maxTry = 0; (maxTry < maxTries) && (ss == null); maxTry++) {
            int lookPort = nextPort;

            try {
                ss = new ServerSocket(nextPort);
            } catch (Exception e) {
                ss = null;
            }

            if (ss != null) {
                // port stays -1 when no bind succeeds, and then no thread is started.
                port = lookPort;
            }

            i++;
            nextPort++;
            // wrap around to the start of the range
            if (nextPort > highPort || nextPort < lowPort) {
                nextPort = lowPort;
            }
        }
    }

    public void run() {
        listening = true;
        try {
            // Only one accept is made and then the listener closes, so each PASV serves a single
            // data connection.
            sock = ss.accept();
        } catch (Exception e) {
            sock = null;
        }
        listening = false;
        // This wakes threads waiting on this object; sock is null if the accept failed.
        synchronized (this) {
            notifyAll();
        }
        if (ss != null) {
            try {
                ss.close();
            } catch (Exception e) {
            }
        
        }
        ss = null;
    }

    public Socket getSocket() {
        return sock;
    }

    public int getPort() {
        return port;
    }

    public boolean isListening() {
        return listening;
    }

    /* terminate this passive connection early */  
    public void terminate() {
        // Closing ss makes a pending accept throw, so run ends with sock null.
        if (ss != null) {
            try {
                ss.close();
            } catch (Exception e) {
            }
        }
        if (sock != null) {
            try {
                sock.close();
            } catch (Exception e) {
            }
        }
    }
}
