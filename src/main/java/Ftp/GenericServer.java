/*
 * Accepts TCP clients on one port and passes each socket to a ConnectionHandler. The constructor
 * opens the port, and run loops until accept throws, which stopServer causes by closing the
 * socket.
 */
package Ftp;

import java.net.ServerSocket;
import java.net.Socket;

// Threaded server
public class GenericServer implements Runnable {
    final boolean DEBUG=false;
    ConnectionHandler handler;
    int port;
    ServerSocket ss = null;
    boolean up = false;

    public GenericServer(ConnectionHandler h, int port) {
        handler = h;
        this.port = port;
        ss = null;
        up = false;
        try {
            ss = new ServerSocket(port);
            up = true;
        } catch (Exception e) {
            // On a bind failure, ss stays null, so isListening returns false and run exits at
            // once.
            System.out.println(e);
        }
    }

    public void run() {
        // accept till socket closed
        try {
            while (true) {
                Socket s = ss.accept();
                // The next accept waits until doConnection returns.
                handler.doConnection(s);
            }
        } catch (Exception e) {
            return;
        }
    }

    public void stopServer() {
        try {
            ss.close();
        } catch (Exception e) {
        }
        ss = null;
    }

    public boolean isListening() {
        return (ss != null);
    }
}
