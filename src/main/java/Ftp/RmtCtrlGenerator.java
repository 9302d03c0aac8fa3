package Ftp;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An interface for creating "functional" remote controllers.
 * 
 */    
public interface RmtCtrlGenerator extends Remote {
    /**
     *     
     * @return RemoteController
     * @throws java.rmi.RemoteException
     * 
     */
    public RemoteController getController() throws RemoteException ;    
}
