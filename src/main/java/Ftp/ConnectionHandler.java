package Ftp;

import java.net.Socket;

/**
 * Serves the sockets a GenericServer accepts and keeps the list of open connections.
 */
public interface ConnectionHandler
{
    /** Serves a newly accepted client socket. */
    public void doConnection(Socket socket);

    /** @return the connections currently open */
    public Connection[] getConnections();

    /** Called by a connection when it has ended. */
    public void notifyDone(Connection c);
}
