package Ftp;

import java.util.Date;

import swdl.Util.SwdlLogger;

/**                 
 * Periodically scans through the connections and removes any connections that haven't been doing anything
 */
public class IdleKiller implements Runnable { 
    static final String FILE="IdleKiller.java";
    boolean DEBUG=false;
    ConnectionHandler handler;
    long timeout;
    long sleepTime;
    
    public IdleKiller(ConnectionHandler h, long to) {
        handler = h;
        timeout = to;
        // With a 15 second poll, a connection may live up to the timeout plus 15 seconds.
        sleepTime = 1000L*15L; // poll every 15 seconds
    }
    
    public long getTimeout() { return timeout; }
    public void setTimeout(long tout) { timeout = tout; }
    
    public void run() {
        while (true) {
            // A timeout of zero or less disables killing, but polling goes on so setTimeout can
            // turn it back on later.
            if (timeout>0) {
                Connection[] cc = handler.getConnections();
                int i, l = cc.length;
                if(DEBUG)
                SwdlLogger.warn(FILE,"IdleKiller: scanning " +l);
                // disconnect users that have not been active for some time
                long t = (new Date()).getTime();
                for (i=0; i<l; i++) {
                    // Busy connections are never terminated, however long they have been idle.
                    if (!cc[i].isBusy()) { // busy?
                        // Both values are in milliseconds, and getLastCommandTime must be
                        // non-null.
                        if ((t-cc[i].getLastCommandTime().getTime())>timeout) {
                            if(DEBUG)
                            SwdlLogger.warn(FILE,"Timeout, closing connection");
                            cc[i].terminate(); // goodbye
                        }   // else dont disconnect
                    }
                }
            }
            // sleep
            try {Thread.sleep(sleepTime);} catch (InterruptedException ie) {}
        }
    }
}
