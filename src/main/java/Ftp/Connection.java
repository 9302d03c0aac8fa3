package Ftp;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

/**
 * A client connection served by a ConnectionHandler; lets the handler and the
 * IdleKiller watch it and close it.
 */
public interface Connection
{
    /** @return the socket of the control connection */
    public Socket getSocket();

    /** @return the address of the client */
    public InetAddress getInetAddress();

    /** @return true while a command is being handled */
    public boolean isBusy();

    /** @return the time the last command was handled */
    public Date getLastCommandTime();

    /** Closes the connection. */
    public void terminate();
}
