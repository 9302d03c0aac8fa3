package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.util.Enumeration;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

public class DefaultAPI implements SwdlConstants,
				   nmaMgrConstants,
				   nmaVerConstants,
			           nmaSwdlConstants,
			           PnmTimerIF,
			           ApiDeviceIF,
			           PnmSnmpIF,
				   WatchdogTmrIF {
    
    // Timer waiting for the expected trap; 'this' is its callback
    protected PnmTimer m_timer;

    // Agent index expected in the traps
    protected int m_agentIndex;

    // Common per multiple API calls
    protected int m_verIndex;
    private int m_verCurIndex;
    protected String m_swdlIndex;
    protected ApiParameters m_apiParams;
    protected ApiReport m_apiReport;

    protected int m_req_id;

    // Prefix used to tag log entries
    private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java";	    

    // A function to scan through a set of varbinds and return the one
    // with an oid starting with the string passed as the oid.
    protected SnmpVarBind getVarBind (Enumeration resvb, String searchOid) {
	SnmpVarBind vb = null;

	for (Enumeration en = resvb; en.hasMoreElements(); ) {
            vb = (SnmpVarBind) en.nextElement();
	    SwdlLogger.debug(FILE, "Searching varbinds with oid string:" +
			     vb.getObjectID().toString() +
			     " comparing it with " + searchOid);

            if (vb.getObjectID().toString().startsWith(searchOid)) {
		SwdlLogger.debug(FILE, "varbind found with oid string");
		return vb;
	    }

	}

	// Variable bind not found
        vb = null;
	return vb;
    }

    // Processes snmp traps for the vlanIt API. The trap type decides
    // which varbinds of the trap are checked; the values found decide
    // success or failure of the VlanIt API. Traps that do not match
    // are logged and otherwise ignored.
    protected void vlanItAPITrapHandler(SnmpPDU pdu) {
 
	//check trap type and check agent id; action depends on trap type

	String en = "vlanItAPITrapHandler for device IP address = " + 
	    m_apiParams.getDeviceIp() +
	    " trap type = " + pdu.getSpecificType();

	boolean id_ok = false;
	int testVer = 0;

        if (pdu.getSpecificType() == 12) {
	    // Check that the agent index equals m_agentIndex
	    clear_reqid();
	    for (Enumeration enum1 = pdu.getVariableBindings().elements();
		 (enum1.hasMoreElements() && !id_ok); ) {
		
		SnmpVarBind vb = (SnmpVarBind) enum1.nextElement();
		
		SwdlLogger.debug(FILE, "vlanItAPITrapHandler, current oid string: " 
			 + vb.getObjectID().toString() 
			 + " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.1" );
		
		if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.1")) {
		    SwdlLogger.debug(FILE, "Agent index looking for is " 
			     + m_agentIndex
			     + " Agent index on trap is " 
			     + ((SnmpInt) vb.getVariable()).intValue());
		    
		    if (m_agentIndex == ((SnmpInt) vb.getVariable()).intValue()) {
			id_ok = true;
			SwdlLogger.warn(FILE, "Agent index on trap matches, index = " + m_agentIndex);
		    }
		}
		
	    }
	
	    // Now figure out the cause of the trap
	    for (Enumeration enum1 = pdu.getVariableBindings().elements();
		 (enum1.hasMoreElements()); ) {
		
		SnmpVarBind vb = (SnmpVarBind) enum1.nextElement();
		
		SwdlLogger.debug(FILE, "vlanItAPITrapHandler, current oid string: " 
			 + vb.getObjectID().toString() 
			 + " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.4"
			 + " Found agentIndex is " + id_ok);
		
		if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4") && id_ok) {
		    switch (((SnmpInt) vb.getVariable()).intValue()) {
			case 5:
			    // cancel timeout timer if it has been started.
			    if (m_timer != null) {
				SwdlLogger.debug(FILE, "vlanItAPITrapHandler, cancelling the timer.");
				m_timer.stop_thread();
			    }
			    
			    SwdlLogger.debug(FILE, "vlanItAPITrapHandler, versioned trap received.");

			    testVer = 0;
			    boolean verIndexExists = false;

			    if (m_apiParams.getVerIndex() != -1) { 
			    
				for (Enumeration enum2 = pdu.getVariableBindings().elements();
				     enum2.hasMoreElements(); ) {
				    
				    vb = (SnmpVarBind) enum2.nextElement();
				    
				    SwdlLogger.debug(FILE, "Version Trap, checking version, current oid string: " 
					     + vb.getObjectID().toString() 
					     + " comparing it with " + ".1.3.6.1.4.1.161.3.5.1.5.1.1" );
				    
				    if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1")) {
					testVer = ((SnmpInt) vb.getVariable()).intValue();
					int expectedVer = 
					    m_apiParams.getVerIndex();
					verIndexExists = true;
					
					SwdlLogger.debug(FILE, "Version Trap, showing " 
							 + testVer 
							 + " expecting " + expectedVer);
								    
					if (isVerIndexOK(testVer)) {
					    SwdlLogger.debug(FILE, "vlanItAPITrapHandler, versions match new version is " 
							     + expectedVer);
					    m_apiReport.setApiStatus(2);
					    m_apiReport.setMsg(" Successful.");
					} else {
					    SwdlLogger.error(FILE, "vlanItAPITrapHandler, Agent running version " 
							     + testVer 
							     + " should be running " 
							     + expectedVer +
							     " for IP "
							     + m_apiParams.getDeviceIp());
					    m_apiReport.setApiStatus(4);
					    m_apiReport.setTaskStatus(4);
					    m_apiReport.setMsg(" Failed.");
					}			
			    
					break;
				    } // Found the running version varbind
				} // Got all the varbinds from this trap

				if (! verIndexExists) {
				    SwdlLogger.error(FILE, "vlanItAPITrapHandler, verIndex not in version trap for " +
						     m_apiParams.getDeviceIp());
				    m_apiReport.setApiStatus(4);
				    m_apiReport.setTaskStatus(4);
				    m_apiReport.setMsg(" Failed.");
				}

			    } else {
				SwdlLogger.warn(FILE, "VerIndex not initialized, skipped checking");
			    }

			    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
			    break;

			default:
			    SwdlLogger.error(FILE, "vlanItAPITrapHandler, unknown trap received.");
			    break;
		    } // switch
		    
		    // We have processed the trap, return
		    return;
		    
		} // got trap type for this trap
		
	    } // got all varbinds of this trap
	} else if (pdu.getSpecificType() == 11) {
	    int resetStatus = 1;

 	    clear_reqid();
	    // Read the reset status from the trap.
	    SnmpVarBind vb = getVarBind(pdu.getVariableBindings().elements(),
					".1.3.6.1.4.1.161.3.5.6.7.1.4");
 	    if (vb != null) {resetStatus = ((SnmpInt) vb.getVariable()).intValue();}

	    if (resetStatus == 3) {
		boolean vlanIndexExists = false;
	    
		for (Enumeration enum1 = pdu.getVariableBindings().elements();
		     enum1.hasMoreElements(); ) {

		    vb = (SnmpVarBind) enum1.nextElement();
		    
		    SwdlLogger.debug(FILE, "Optional Vlan Trap, checking vlan, current oid string: " 
			     + vb.getObjectID().toString() 
			     + " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.4.0" );
	    
		    if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
			int expectedVlan;
			vlanIndexExists = true;
			expectedVlan = m_apiParams.getNewVlan();
			int newVlan = ((SnmpInt) vb.getVariable()).intValue();

			SwdlLogger.debug(FILE, "Vlan value found in trap. " +
				"Agent sends " + newVlan + " Manager expects " + expectedVlan);

			if (newVlan != expectedVlan) {
			    // cancel timeout timer if it has been started.
			    if (m_timer != null) {
				SwdlLogger.warn(FILE, "vlanItAPITrapHandler, cancelling the timer.");
				m_timer.stop_thread();
			    }
			    
			    SwdlLogger.error(FILE, "vlanItAPITrapHandler, Agent on vlan " 
					     + newVlan + " should have gone to "
					     + expectedVlan + " for IP "
					     + m_apiParams.getDeviceIp());
			    m_apiReport.setApiStatus(4);
			    m_apiReport.setTaskStatus(4);
			    m_apiReport.setMsg(" Failed.");
			    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
			} else {
			    SwdlLogger.debug(FILE, "vlanItAPITrapHandler, vlans match new vlan is " 
					     + expectedVlan);
			}

			break;
		    } // Found the nmaSwdlVlanActual varbind
		} // Got all the varbinds from this trap.

		if (! vlanIndexExists) {
		    SwdlLogger.warn(FILE, "vlanItAPITrapHandler, nmaSwdlVlanActual not in vLan Trap for IP " 
			     + m_apiParams.getDeviceIp() + " Discard this trap!!");
		}

	    }

	    if (resetStatus == 4) {
		// cancel timeout timer if it has been started.
		if (m_timer != null) {
		    SwdlLogger.debug(FILE, "vlanItAPITrapHandler, cancelling the timer.");
		    m_timer.stop_thread();
		}
		
		String defaultCause = "vlanItAPITrapHandler, vlan failed trap received";
		String specificCause = getCause(pdu.getVariableBindings().elements(),
						".1.3.6.1.4.1.161.3.5.6.7.1.5");  
		SwdlLogger.error(FILE, defaultCause);
		SwdlLogger.error(FILE, "Cause from trap is: " + specificCause);

		// Create object to carry succinct reason text & send API
		GeneralApiFailure reason = new GeneralApiFailure();
		reason.setReasonErrorText(specificCause);
		m_apiReport.setReasonCode(reason);

		m_apiReport.setTaskStatus(4);
		m_apiReport.setApiStatus(4);
		m_apiReport.setMsg(" Failed.");
		m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	    } // This is a vLanFailed trap.

	} else if (pdu.getSpecificType() == 13 ||
		   pdu.getSpecificType() == 14 ||
		   pdu.getSpecificType() == 15){

	    // Read the restart status from the trap.
	    int restartStatus = 1;

 	    clear_reqid();
	    SnmpVarBind vb = getVarBind(pdu.getVariableBindings().elements(),
					".1.3.6.1.4.1.161.3.5.6.9.1.12");
 	    if (vb != null) {restartStatus = ((SnmpInt) vb.getVariable()).intValue();}
		
	    // Prepare, install or restart did not complete.
	    if (restartStatus == 7 ||
		restartStatus == 10 ||
		restartStatus == 13){
		
		// cancel timeout timer if it has been started.
		if (m_timer != null) {
		    SwdlLogger.debug(FILE, "vlanItAPITrapHandler, cancelling the timer.");
		    m_timer.stop_thread();
		}
		
		String defaultCause = "";
		if (restartStatus == 7) {
		    defaultCause = "vlanItAPITrapHandler, prepare incomplete trap received";
		} else if (restartStatus == 10) {
		    defaultCause = "vlanItAPITrapHandler, install incomplete trap received";
		} else if (restartStatus == 13) {
		    defaultCause = "vlanItAPITrapHandler, restart incomplete trap received";
		}
		String specificCause = getCause(pdu.getVariableBindings().elements(),
						".1.3.6.1.4.1.161.3.5.6.9.1.13");  
		SwdlLogger.error(FILE, defaultCause);
		SwdlLogger.error(FILE, "Cause from trap is: " + specificCause);
		SwdlLogger.warn(FILE, defaultCause + ". " + "Cause from trap is: " + specificCause);

		// Create object to carry succinct reason text & send API
		GeneralApiFailure reason = new GeneralApiFailure();
		reason.setReasonErrorText(specificCause);
		m_apiReport.setReasonCode(reason);

		m_apiReport.setTaskStatus(4);
		m_apiReport.setApiStatus(4);
		m_apiReport.setMsg(" Failed.");
		m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	    } else if (restartStatus == 12) {
		// Other status values are ignored.
		SwdlLogger.info(FILE, "vlanItAPITrapHandler, Optional restart complete trap received");
		if (m_apiParams.getVerIndex() != -1) {
		    SwdlLogger.debug(FILE, "vlanItAPITrapHandler, "
				     + "VerIndex is initialized. "
				     + "VerIndex=" + m_apiParams.getVerIndex()
				     + " Do nothing.");
		} else {
		    SwdlLogger.info(FILE, "vlanItAPITrapHandler, Optional restart trap. "
				    + "VerIndex may not be initialized. "
				    + "This device don't have its S/W being upgraded personally. "
				    + "No need to check trap content, "
				    + "VerIndex=" + m_apiParams.getVerIndex());
		}
	    }
	} else {
	    SwdlLogger.error(FILE, "vlanItAPITrapHandler, unexpected trap received, trap type = " + pdu.getSpecificType());
	}

    }


    // --------------------------------------------------------------
    // Section to implement the install swdl API.
    // --------------------------------------------------------------
    
    public void installAPI () {

	String oids[] = new String[2];
	String values[] = new String[2];
	byte types[] = new byte [2];
		
	// Set nmaSwdlNextIndex and nmaSwdlFallbackIndex.
	types[0] = 2;
	types[1] = 2;
	oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.16." + m_swdlIndex;
	oids[1] = ".1.3.6.1.4.1.161.3.5.6.9.1.17." + m_swdlIndex;
	values[0] = String.valueOf(m_verIndex);
	values[1] = String.valueOf(m_verCurIndex);
	
	String en = "installAPI, method started on device IP address = " + 
	    m_apiParams.getDeviceIp() +
	    " Swdl Index: " + m_swdlIndex +
	    " SwdlNextIndex: " + String.valueOf(m_verIndex) +
	    " SwdlFallbackIndex: " + String.valueOf(m_verCurIndex);
	SwdlLogger.debug(FILE, en);

	m_apiReport.setApiString("Install API for ");

	m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids, types,
					values, this);
		
	// The API fails here only if sending the snmpAsyncSet failed.
	if (m_req_id == -1) {
	    SwdlLogger.error(FILE, "installAPI, set request for nmaSwdlNextIndex and "
		+ "nmaSwdlFallbackIndex" + " failed for " + m_apiParams.getDeviceIp()
		+ " Request Id = " + m_req_id);
	    m_apiReport.setTaskStatus(4);
	    m_apiReport.setApiStatus(4);
	    m_apiReport.setMsg(" Failed.");
	    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	} else {
	    SwdlLogger.debug(FILE, "installAPI, Succesfully sent Snmp set. Request Id = " + m_req_id);
	}

    }

    // Called when the install set request is answered; sets the fileset
    // command and waits for the installComplete trap.
    protected void installAPIResponseHandler(String[] varOid, 
					  String[] varValue, 
					  int req_id) {
	String en = "installAPIResponseHandler, for device IP address = " + 
	    m_apiParams.getDeviceIp() +
	    " Requst Id = " + req_id;
	SwdlLogger.debug(FILE, en);

	// Set nmaSwdlFilesetCmd on the device.
	int snmpReturn = 1;

	if (0 != 
	    (snmpReturn = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(),
					  new String[] {".1.3.6.1.4.1.161.3.5.6.9.1.3." + 
							    m_swdlIndex}, 
					  new byte[] {2}, 
					  new String[] {"5"}))) {

	    SwdlLogger.error(FILE, "installAPIResponseHandler, fail to set nmaSwdlFilesetCmd for " + 
			     m_apiParams.getDeviceIp() + " SNMP failCode = " +
			     snmpReturn);
	    setReasonCode(snmpReturn, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex, "swdl", "SNMP Set operation failed.");
	    m_apiReport.setTaskStatus(4);
	    m_apiReport.setApiStatus(4);
	    m_apiReport.setMsg(" Failed.");
	    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	    return;
	}

	// Start timer waiting for the installComplete trap.
	String oid[] = new String[1];

	oid[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex;

	Integer value[] = new Integer[1];
	value[0] = new Integer(9);

	String mgrData[] = null;

	byte type[] = new byte [1];
	type[0] = 2;

	int apiTimerDelay;
	int finalTmrDelay;
	SwdlTimerMsg tmrMsg;

	// Some device types use their own install delay.
	apiTimerDelay = ApplParams.instance().getInstallApiDelay();
	DeviceType devType = DeviceType.getInstanceByOid(m_apiParams.getDeviceTypeOid());
		if (devType != null && 11 == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallVpmApiDelay();
		}

		if (devType != null && 14 == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallSxcApiDelay();
	    	}

		if (devType != null && 15 == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallTmgApiDelay();
		}

		if (devType != null && 16 == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallTmgApiDelay();
		}

	int totalInter = calculateNumberOfIntervals(apiTimerDelay);
	finalTmrDelay = apiTimerDelay;

	tmrMsg = null;

	SwdlTimerMsg msg = 
	    new SwdlTimerMsg(11, oid, value, mgrData, type);

	SwdlTimerMsg finalTimerMsg = new SwdlTimerMsg(11, oid, value, 
					      mgrData, type, true);

	m_timer = new PnmTimer(finalTmrDelay, totalInter, this, 
				       finalTimerMsg, msg, "installAPI");
	msg.updateTimerInfo(m_timer);
	finalTimerMsg.updateTimerInfo(m_timer);
	m_timer.start();

	SwdlLogger.debug(FILE, "installAPIResponseHandler, timer set for installComplete trap.");
    }

    protected void installAPIErrorHandler(int errorStatus, int errorIndex) {
	String en = "installAPIErrorHandler for device IP address = " + 
	    m_apiParams.getDeviceIp() +
	    " Fail Code = " + errorStatus;
	SwdlLogger.error(FILE, en);

	// cancel timeout timer if it has been started.
	if (m_timer != null) {
	    SwdlLogger.warn(FILE, "installAPITrapHandler, cancelling the timer.");
	    m_timer.stop_thread();
	}

	setReasonCode(errorStatus, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex, "swdl", null);
	m_apiReport.setTaskStatus(4);
	m_apiReport.setApiStatus(4);
	m_apiReport.setMsg(" Failed.");
	m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

    protected void installAPITrapHandler(SnmpPDU pdu) {
	String en = "installAPITrapHandler for device IP address = " + 
	    m_apiParams.getDeviceIp() +
	    " trap type = " + pdu.getSpecificType();
        SwdlLogger.debug(FILE, en);

	if (pdu.getSpecificType() == 14) {
	    clear_reqid();
	    for (Enumeration enum1 = pdu.getVariableBindings().elements();
		 enum1.hasMoreElements(); ) {
		
		SnmpVarBind vb = (SnmpVarBind) enum1.nextElement();
		
		SwdlLogger.debug(FILE, "installAPITrapHandler, current oid string: " 
			 + vb.getObjectID().toString() 
			 + " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.9.1.12" );
		
		if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12")) {
		    switch (((SnmpInt) vb.getVariable()).intValue()) {

			case 8:
			    SwdlLogger.info(FILE, "installAPITrapHandler, installInProgress trap received.");
			    break;

			case 9:
			    if (m_timer != null) {
				SwdlLogger.debug(FILE, "installAPITrapHandler, cancelling the timer.");
				m_timer.stop_thread();
			    }
			    SwdlLogger.info(FILE, "installAPITrapHandler, installComplete trap received.");
			    m_apiReport.setApiStatus(2);
			    m_apiReport.setMsg(" Successful.");
			    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
			    break;

			case 10: {
			    if (m_timer != null) {
				SwdlLogger.debug(FILE, "installAPITrapHandler, cancelling the timer.");
				m_timer.stop_thread();
			    }
			    String specificCause = getCause(pdu.getVariableBindings().elements(),
							    ".1.3.6.1.4.1.161.3.5.6.9.1.13");
			    SwdlLogger.error(FILE, "installTrapHandler, installIncomplete trap received for " +
					     m_apiParams.getDeviceIp());
			    SwdlLogger.error(FILE, "Cause from swdl table is: " + specificCause);

			    // Create object to carry succinct reason text & send API
			    GeneralApiFailure reason = new GeneralApiFailure();
			    reason.setReasonErrorText(specificCause);
			    m_apiReport.setReasonCode(reason);

			    m_apiReport.setTaskStatus(4);
			    m_apiReport.setApiStatus(4);
			    m_apiReport.setMsg(" Failed.");
			    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
			    break;
			}

			default:
			    SwdlLogger.error(FILE, "installTrapHandler, unknown trap received.");
			    break;
		    } // switch
		    
		    return;
		    
		} // got trap type for this trap
		
	    } // got all varbinds of this trap
	} else {
	    SwdlLogger.error(FILE, "installAPITrapHandler, unexpected trap received, trap type = " + pdu.getSpecificType());
	}
    }
	
}
