package Ftp;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * class: RmtCtrlGeneratorImpl. Creates remote controllers for the given handler.
 */   

public class RmtCtrlGeneratorImpl extends UnicastRemoteObject  
   implements RmtCtrlGenerator {
    
    FTPHandler handler;
    
    public RmtCtrlGeneratorImpl(FTPHandler handler) throws RemoteException {
        super();
        this.handler = handler;
    }
    
    /**
     * Gets the RemoteController implementation that makes callbacks to the handler specified
     */
    
    public RemoteController getController() throws RemoteException {
        // Each call returns a new controller that starts unauthorized, so every client must log in
        // on its own controller.
        return new FTPRemoteCtrlImpl(handler);
    }
}
