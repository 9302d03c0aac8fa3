package Ftp;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The implementation of the FTP Remote controller. The FTP handler passed in may
 * be of any type so long as it is a subclass of FTPHandler
 */
public class FTPRemoteCtrlImpl extends UnicastRemoteObject implements RemoteController {
    /**
     * Login state belongs to this controller instance only, and every method that checks it reads
     * it here.
     */
    FTPHandler handler;
    boolean authorized = false;

    public FTPRemoteCtrlImpl(FTPHandler handler) throws RemoteException {
        super();
        this.handler = handler;
        authorized = false;
    }

    /**
     * Gets the active connections, each described by a Hashtable of its parameters.
     * Returns an empty Vector if not authorized.
     */
    public Vector getConnections() throws RemoteException {
        // Unauthorized callers get an empty Vector rather than an exception, so they cannot tell
        // it apart from a server with no connections.
        if (!authorized) {
            return new Vector();
        }

        Connection[] cc = handler.getConnections();
        int i, l = cc.length;
        Vector v = new Vector(l);
        for (i = 0; i < l; i++) {
            // Every Connection from the handler is cast to FTPConnection; any other type throws
            // ClassCastException.
            FTPConnection c = (FTPConnection) cc[i];
            Hashtable parms = new Hashtable();
            FTPUser user = c.getUser();
            // The username, ipaddress and logontime keys are left out when their value is null, so
            // clients must allow for missing keys.
            if (user != null) {
                parms.put("username", user.getUsername());
            }
            InetAddress addr = c.getInetAddress();
            if (addr != null) {
                parms.put("ipaddress", addr.getHostAddress());
            }
            Date ld = c.getLogonDate();
            if (ld != null) {
                parms.put("logontime", ld);
            }
            int cid = c.getConnectionID();
            // The id key is always present, so a client can pass it to terminateConnection or
            // getUserActivity.
            parms.put("id", new Integer(cid));
            int dc = c.getDownloadCount();
            long db = c.getDownloadedBytes();
            int uc = c.getUploadCount();
            long ub = c.getUploadedBytes();
            // Each of these values is "count/bytes", e.g. 3 downloads totalling 2048 bytes give
            // "3/2048".
            parms.put("downloads", dc + "/" + db);
            parms.put("uploads", uc + "/" + ub);
            v.addElement(parms);
        }
        return v;
    }

    /**
     * Gets the total number of connections. Throws RemoteException in case of any errors.
     *
     * @return  The current no of connections
     */
    public int getConnectionCount() throws RemoteException {
        return handler.getConnections().length;
    }

    /**
     * Sets the parameters for the FTP handler that is being monitored.
     */
    public void setParameter(String name, String value) throws RemoteException {
        if (!authorized) {
            return;
        }
        handler.setParameter(name, value);
    }

    /**
     * Gets the parameter for the give name.
     */
    public String getParameter(String name) throws RemoteException {
        if (!authorized) {
            return null;
        }
        return handler.getParameter(name);
    }

    /**
     * Gets a list of all parameters active for the given server.
     */
    public Hashtable getAllParameters() throws RemoteException {
        if (!authorized) {
            return new Hashtable();
        }
        return handler.getAllParameters();
    }

    /**
     * Starts the server.
     */
    public void startService() throws RemoteException {
        if (!authorized) {
            return;
        }
        handler.startService();
    }

    /**
     * Stops the service
     */
    public void stopService() throws RemoteException {
        if (!authorized) {
            return;
        }
        handler.stopService();
    }

    /**
     * Checks to see if the server is running, as reported by the handler.
     */
    public boolean serverRunning() throws RemoteException {
        if (!authorized) {
            return false;
        }
        return handler.serverRunning();
    }

    /**
     * Terminates a connection with the given connection id
     */
    public boolean terminateConnection(int connectionid) throws RemoteException {
        if (!authorized) {
            return false;
        }

        // The id is looked up among the connections current at the time of the call; an unknown id
        // returns false.
        FTPConnection c = getConnectionWithID(connectionid);
        if (c != null) {
            c.terminate();
            return true;
        }
        return false;
    }

    /**
     * Gets the activity logged in by a user.
     */
    public Vector getUserActivity(int connectionid) throws RemoteException {
        // Here both an unauthorized caller and an unknown id get null, not an empty Vector.
        if (!authorized) {
            return null;
        }

        FTPConnection c = getConnectionWithID(connectionid);
        if (c != null) {
            Vector ct = new Vector();
            Enumeration mt = c.getActivity().elements();
            while (mt.hasMoreElements()) {
                FTPEvent evt = (FTPEvent) mt.nextElement();
                int id = evt.getAction();
                Date evtTime = evt.getDate();
                Object[] arg = evt.getArguments();
                // Only the action ids listed below are reported, and all others are skipped. End
                // events also carry a size taken from arg[1], while the other events use only
                // arg[0].
                if (id == 1004) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Download Start");
                    h.put("file", arg[0]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                } else if (id == 1005) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Download End");
                    h.put("file", arg[0]);
                    h.put("size", arg[1]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                } else if (id == 1006) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Upload Start");
                    h.put("file", arg[0]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                } else if (id == 1007) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Upload End");
                    h.put("file", arg[0]);
                    h.put("size", arg[1]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                } else if (id == 1009) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Delete File");
                    h.put("file", arg[0]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                } else if (id == 1008) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Create Dir");
                    h.put("file", arg[0]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                } else if (id == 1010) {
                    Hashtable h = new Hashtable();
                    h.put("action", "Remove Dir");
                    h.put("file", arg[0]);
                    h.put("time", evtTime);
                    ct.addElement(h);
                }
            }
            return ct;
        }
        return null;
    }

    /**
     * Allows a user from a remote machine to talk to a remote controller
     * by supplying the handler's password.
     */
    public boolean login(String password) throws RemoteException {
        // A failed login also clears any earlier success. A null password never authorizes.
        authorized = (password != null && password.equals(handler.password()));
        return authorized;
    }

    /**
     * Checks to see if this controller has been authorized by a successful login.
     */
    public boolean authorized() throws RemoteException {
        return authorized;
    }

    /** 
     * Get connetion with the given id
     *
     * @param connectionid
     * @return FTPConnection
     */
    protected FTPConnection getConnectionWithID(int connectionid) {
        // The scan is linear and the first connection with a matching id wins; null is returned
        // when none matches.
        Connection[] cc = handler.getConnections();
        int i, l = cc.length;
        for (i = 0; i < l; i++) {
            FTPConnection c = (FTPConnection) cc[i];
            if (c.getConnectionID() == connectionid) {
                return c;
            }
        }
        return null;
    }
}
