package swdl.Util;

import java.net.DatagramSocket;
import java.net.SocketException;

import pnm.util.PnmSnmp;

/**
 * Provides the SNMP trap port, shared across threads.
 */
public class PortManager {
    /************************* Constants/Attributes *************************/

    protected static final int ERROR               = -1;
    protected static final int NOT_INITIALIZED     =  0;
    
    protected static boolean  s_bDebug;
    
    static {
        s_bDebug = ApplParams.instance().checkDebugFlag( 128 );
    }

    /**
     * This value is shared by all instances. NOT_INITIALIZED means no attempt has been made, a
     * positive value is the bound port, and ERROR means every candidate failed.
     */
    protected static int s_iTrapPort               = NOT_INITIALIZED;
    
    /**
     * Field initialisers run before the constructor body, so setTrapPort() sees these values.
     */
    protected int m_iTrapPortDefault               = ApplParams.instance().getSnmpTrapPort();
    protected int m_iTrapPortBackup                = ApplParams.instance().getSnmpTrapPortBackup();
    protected int m_iTrapPortRetries               = ApplParams.instance().getSnmpTrapPortRetries();

    /**************************** Public Methods ****************************/

    /*
     *************************************************************************
     * Purpose     : Constructor for the PortManager class
     *************************************************************************
     */
    public PortManager() {
        // Locking on the class lets only one thread probe and register ports at a time.
        synchronized (PortManager.class) {
            setTrapPort();
        }
    }

    /*
     *************************************************************************
     * Purpose     : This will return the trap port, if it is set and
     *               registered.
     *                
     * Returns     : int
     *               Returns the trap port, otherwise
     *               throw an exception.
     *************************************************************************
     */
    public int retTrapPort() throws SocketException {
        boolean bThrowException = false;
        
        // The port must also still be the one PnmSnmp holds as its local trap port. If the two
        // differ, an exception is thrown as well.
        if (s_iTrapPort>NOT_INITIALIZED) {
            if (!isTrapPortRegistered(s_iTrapPort)) { 
                bThrowException = true;
            }
        }
        else {
            bThrowException = true;
        }
        
        if (bThrowException) {
            throw new SocketException("Failed to bind to any of the following UDP ports: " + 
                                      m_iTrapPortDefault + 
                                       (m_iTrapPortRetries > 0 ? ", and " + m_iTrapPortBackup + 
                                       " to " + (m_iTrapPortBackup+m_iTrapPortRetries-1) + "." : ""));
        }
        
         return s_iTrapPort; 
    }
    
    public static void clearTrapPort() {
        s_iTrapPort = NOT_INITIALIZED;
    }
    
    /*************************** Protected Methods **************************/


    /*
     *************************************************************************
     * Purpose     : This is used internally to set the trap port, trying the
     *               default port, the backup ports and finally port 162.
     *                
     * Returns     : boolean
     *               true if the port was set; otherwise false.
     *************************************************************************
     */
    protected boolean setTrapPort() {
        boolean rbSuccess;
        
        int riTrapPorts[];
        int riPortIndex;
        
        // ERROR persists: no new attempt is made until clearTrapPort() resets the port.
        if (s_iTrapPort == ERROR) {
            rbSuccess = false;
        }
        else if (s_iTrapPort > NOT_INITIALIZED) {
            rbSuccess = true;
            
            if (s_bDebug) {
                SWDLLog.log(this, 
                            "setTrapPort(" + s_iTrapPort + "): Already initialized." );
            }
        }
        else {
            rbSuccess = false;

            // The candidates are the default port, then the backup ports, then 162. For default
            // 5000, backup 6000 and 3 retries, the list is [5000, 6000, 6001, 6002, 162]. With 0
            // retries it is [default, 162].
            riTrapPorts = new int[m_iTrapPortRetries + 2];
            int p = 0;
            int iTrapPort = m_iTrapPortDefault;
            
            riTrapPorts[p++] = iTrapPort;  
            for (int iBackup = 1; iBackup < riTrapPorts.length; iBackup++, p++) { 
                riTrapPorts[p] = m_iTrapPortBackup + p - 1;
            }
            // The loop filled this last slot with a backup port. That port is replaced by 162
            // here, leaving m_iTrapPortRetries backup ports in the list.
            riTrapPorts[riTrapPorts.length-1] = 162;
            
            if (s_bDebug) {
                String strTrapPorts = "iTrapPorts[] : ";
                for (int i =0 ; i < riTrapPorts.length; i++ ){
                    strTrapPorts += (riTrapPorts[i]+", ");
                }
                SWDLLog.log(this, 
                            "setTrapPort(): " + strTrapPorts);
            }
            
            // rbSuccess is set inside the condition, so the loop stops at the first free port, and
            // riPortIndex then points at that port.
            for (riPortIndex = 0; riPortIndex < riTrapPorts.length && 
                                   !(rbSuccess = isPortAvailable(riTrapPorts[riPortIndex])); riPortIndex++) {
                ;
            }
                
            if (rbSuccess) {
                 s_iTrapPort = riTrapPorts[riPortIndex];
                 registerTrapPort(s_iTrapPort);

                if (s_bDebug) {
                    SWDLLog.log(this, 
                                "setTrapPort(" + s_iTrapPort + "): Bound." );
                }
            }
            else {
                 s_iTrapPort = ERROR;

                if (s_bDebug) {
                    SWDLLog.log(this, 
                                "setTrapPort(" + s_iTrapPort + "): Not able to bind." );
                }
            }
        }
        
        return rbSuccess;
    }
    
    /*
     *************************************************************************
     * Purpose     : This will determine if the specified trap port is available.
     *
     * Parameters  : iPort
     *                
     * Returns     : boolean
     *               true if the trap port is available for binding;
     *               otherwise false.
     *************************************************************************
     */
    protected boolean isPortAvailable(int iPort) {
        boolean rbAvailable = false;
        
        try {
            (new DatagramSocket( iPort, ApplParams.instance().getSwdlManagerIpAddress() )).close();
            
            rbAvailable = true;
        } catch (SocketException se) {
            ;
        }
        
        if (s_bDebug) {
            SWDLLog.log(this, 
                        "isPortAvailable(" + iPort + "): " + rbAvailable );
        }
        
        return rbAvailable;
    }
    
    /*
     *************************************************************************
     * Purpose     : This will determine if the specified trap port is registered.
     *
     * Parameters  : iPort
     *                
     * Returns     : boolean
     *               true if the trap port is registered; otherwise false.
     *************************************************************************
     */
    protected boolean isTrapPortRegistered(int iPort) {
        boolean bRegistered = (iPort == PnmSnmp.getLocalTrapPort());
        
        if (s_bDebug) {
            SWDLLog.log(this, 
                        "isTrapPortRegistered(" + iPort + "): " + bRegistered );
        }
        
        return bRegistered;
    }
    
    /*
     *************************************************************************
     * Purpose     : This will register the specified trap port, and open an
     *               SNMP trap session on that port.
     *
     * Parameters  : iPort
     *************************************************************************
     */
    protected void registerTrapPort(int iPort) {
        if (s_bDebug) {
            SWDLLog.log(this, 
                        "registerTrapPort(" + iPort + ")." );
        }
        
        PnmSnmp.setLocalTrapPort(iPort);
        // Without a manager IP address, no trap session is opened. The port still stays recorded
        // in s_iTrapPort.
        if(ApplParams.instance().getSwdlManagerIpAddress() != null) {
            PnmSnmp.createTrapSession();
        } else {
            SwdlLogger.fatal("PortManager", "Can't get Local Host Name for Trap Port Registration");
        }
    }
}
