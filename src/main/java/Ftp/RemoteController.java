package Ftp;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Remote controller for the FTPDaemon that allows remote viewing and monitoring
 * of the service
 * 
 */
public interface RemoteController extends Remote {
    /**
     * Gets the current FTPConnection(s) in a Vector of hashtables.
     */
    public Vector getConnections() throws RemoteException;

    /**
     * Gets the total number of connections.
     */
    public int getConnectionCount() throws RemoteException;

    /**
     * Sets the parameter for the monitored handler.
     */
    public void setParameter(String parameterName, String parameterValue) throws RemoteException;

    /**
     * Gets the parameter for the given name.
     */
    public String getParameter(String parameterName) throws RemoteException;
    
    /**
     * Gets a Hashtable containing the current parameter and their values.
     */
    public Hashtable getAllParameters() throws RemoteException; 

    /**
     * Starts the FTPDaemon Service.
     */
    public void startService() throws RemoteException;

    /**
     * Stops the FTPDaemon Service.
     */
    public void stopService() throws RemoteException;

    /**
     * Returns whether the FTPDaemon is running.
     */
    public boolean serverRunning() throws RemoteException;

    /**
     * Allows a user from a remote machine to talk to a remote controller. 
     * 
     * @param password -The password.
     */
    public boolean login(String password) throws RemoteException;

    /**
     * Checks to see if this controller has been authorized to talk to the
     * remote server.
     * 
     * @returns true if authorized. false otherwise.
     */
    public boolean authorized() throws RemoteException;

    /**
     * Terminates the connection.
     */
    public boolean terminateConnection(int connectionid) throws RemoteException;

    /**
     * Gets the user's activity vector.
     */
    public Vector getUserActivity(int connectionid) throws RemoteException;
}
