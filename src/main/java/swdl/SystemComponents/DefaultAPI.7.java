package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;
import swdl.Swdl;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlHeartBeatTimer;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

public class DefaultAPI implements SwdlConstants, nmaMgrConstants,
        nmaVerConstants, nmaSwdlConstants, PnmTimerIF, ApiDeviceIF, PnmSnmpIF,
        WatchdogTmrIF {
    protected PnmTimer m_timer;
    protected int m_agentIndex;
    protected String m_swdlIndex;
    protected ApiParameters m_apiParams;
    protected ApiReport m_apiReport;
    protected SwdlHeartBeatTimer m_heartBeatTimer;
    protected int m_req_id;
    private static String FILE = Thread.currentThread().getName()
            + " DefaultAPI.java";
    protected static SwdlHeartBeatTimer c_unfinishedHBTimer;
    protected static SwdlHeartBeatTimer c_unfinishedHBTimer2;

    public void goAPI() {

        String strOids[] = {".1.3.6.1.4.1.161.3.5.6.9.1.3." + m_swdlIndex}; //set nmaSwdlFilesetCmd  to  execute (6)
        String values[] = { "6" };
        byte types[] = { 2 };

        String strLog = "goAPI, method started on device IP address = "
                + m_apiParams.getDeviceIp() + " using Swdl Index: "
                + m_swdlIndex;
        SwdlLogger.debug(FILE, strLog);

        m_apiReport.setApiString("Go API for ");
        if ((m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),
                strOids, types, values, this)) == -1) {
            strLog = "goAPI, set request for nmaSwdlFilesetCmd failed for "
                    + m_apiParams.getDeviceIp() + " Request Id = " + m_req_id;
            SwdlLogger.error(FILE, strLog);

            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        } else {
            strLog = "goAPI, Snmp file set cmd Request Id = " + m_req_id;
            SwdlLogger.debug(FILE, strLog);
            // set timer for trap oids.
            String pollOid[] = { ".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex,
                    ".1.3.6.1.4.1.161.3.5.1.5.1.1." + m_apiParams.getVerIndex(),
                    ".1.3.6.1.4.1.161.3.5.6.4.0" };
            Integer startValue[] = { new Integer(12),
                    new Integer(m_apiParams.getVerIndex()),
                    new Integer(m_apiParams.getNewVlan()) };
            String stringValues[] = null;
            byte pollType[] = { 2, 2, 2 };
            int intervalTime = ApplParams.instance().getGoApiDelay();

            int numberOfIntervals = calculateNumberOfIntervals(intervalTime);

            SwdlTimerMsg timerMsg = new SwdlTimerMsg(
                    9, pollOid, startValue,
                    stringValues, pollType);
            SwdlTimerMsg trapTimerMsg = new SwdlTimerMsg(
                    9, pollOid, startValue,
                    stringValues, pollType, true);
            m_timer = new PnmTimer(ApplParams.instance().getGoApiDelay(), numberOfIntervals, this,
                    trapTimerMsg, timerMsg, "goAPI");
            timerMsg.updateTimerInfo(m_timer);
            trapTimerMsg.updateTimerInfo(m_timer);
            m_timer.start();
            SwdlLogger.debug(FILE,
                    "goAPI, timer set for restartComplete trap. pollOid: "
                            + pollOid + " startValue: " + startValue);
        }
    }

    protected void goAPIResponseHandler(String[] strReqOids, String[] responses,
            int req_id) {
        String strLog = "goAPIResponseHandler, for device IP address = "
                + m_apiParams.getDeviceIp() + " Requst Id = " + req_id;
        SwdlLogger.debug(FILE, strLog);
    }

    protected void goAPIErrorHandler(int errStatus, int errIndex) {

        String strLog = "goAPIErrorHandler for device IP address = "
                + m_apiParams.getDeviceIp() + " Fail Code = " + errStatus;
        SwdlLogger.error(FILE, strLog);

        // Stop the timer
        if (m_timer != null) {
            SwdlLogger.warn(FILE, "goAPIErrorHandler, cancelling the timer.");
            m_timer.stop_thread();
        }
        setReasonCode(errStatus, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex,
                "swdl", null);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);

    }

    protected void goAPITrapHandler(SnmpPDU pdu) {

        String msg = "goAPITrapHandler for device IP address = "
                + m_apiParams.getDeviceIp() + " trap type = "
                + pdu.getSpecificType();
        SwdlLogger.debug(FILE, msg);

        if (pdu.getSpecificType() == 15)
        {
            clear_reqid();
            Enumeration e = pdu.getVariableBindings().elements();
            while (e.hasMoreElements()) {
                SnmpVarBind vb = (SnmpVarBind) e.nextElement();
                msg = "goAPITrapHandler, current oid string: "
                        + vb.getObjectID().toString() + " comparing it with "
                        + ".1.3.6.1.4.1.161.3.5.6.9.1.12";
                SwdlLogger.debug(FILE, msg);

                if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12")) {
                    switch (((SnmpInt) vb.getVariable()).intValue()) {
                        case 11:
                            SwdlLogger
                                    .info(FILE,
                                            "goAPITrapHandler, restartInProgress trap received.");
                            break;

                        case 12:
                            // Stop the timer
                            if (m_timer != null) {
                                SwdlLogger
                                        .debug(FILE,
                                                "goAPITrapHandler, cancelling the timer.");
                                m_timer.stop_thread();
                            }

                            // Mark the operation complete
                            SwdlLogger
                                    .info(FILE,
                                            "goAPITrapHandler, restartComplete trap received.");
                            if (!m_apiParams.getPerformFinish()) {
                                if (c_unfinishedHBTimer == null) {
                                    c_unfinishedHBTimer = m_heartBeatTimer;
                                }
                                else {
                        			c_unfinishedHBTimer2 = m_heartBeatTimer;
                        		}

                        		SwdlLogger.warn(FILE, "goAPITrapHandler, Setting up unfinished HeartBeat Timer. unfinished heartbeat is " + c_unfinishedHBTimer.toString() + " heartbeat timer is " + m_heartBeatTimer.toString());            	
                                
                                try {
                                    SwdlLogger
                                            .warn(FILE,
                                                    "goAPITrapHandler, de-registering for traps.");
                                    PnmSnmp.deregisterForTraps(this, InetAddress
                                            .getByName(m_apiParams
                                                    .getDeviceIp()));
                                }
                                catch (UnknownHostException e1) {
                                    SwdlLogger.error(
                                            FILE,
                                            "goAPITrapHandler, exception on deregisterForTraps caught, exception = "
                                                    + e1.getMessage());
                                }
                            }
                            m_apiReport.setApiStatus(2);
                            m_apiReport.setMsg(" Successful.");
                            m_apiParams.getIpDevice()
                                    .apiStateChange(m_apiReport);
                            break;

                        case 13:
                            // Stop the timer
                            if (m_timer != null) {
                                SwdlLogger
                                        .debug(FILE,
                                                "goAPITrapHandler, cancelling the timer.");
                                m_timer.stop_thread();
                            }

                            Enumeration enum8 = pdu.getVariableBindings()
                                    .elements();

                            String strCause = getCause(enum8,
                                    ".1.3.6.1.4.1.161.3.5.6.9.1.13");
                            SwdlLogger
                                    .error(FILE,
                                            "goAPITrapHandler, restart incomplete trap received for "
                                                    + m_apiParams
                                                            .getDeviceIp());
                            SwdlLogger.error(FILE, "Cause from swdl table is: "
                                    + strCause);

                            GeneralApiFailure generalApiFailure = new GeneralApiFailure();
                            generalApiFailure.setReasonErrorText(strCause);
                            m_apiReport.setReasonCode(generalApiFailure);

                            m_apiReport.setTaskStatus(4);
                            m_apiReport.setApiStatus(4);
                            m_apiReport.setMsg(" Failed.");
                            m_apiParams.getIpDevice()
                                    .apiStateChange(m_apiReport);
                            break;

                        default:
                            SwdlLogger.error(FILE,
                                    "goAPITrapHandler, unknown trap received.");
                            break;
                    } // end of switch

                    break;
                } // end of if
            } // end of while
        }
        else if (pdu.getSpecificType() == 11) {
            clear_reqid();
            Enumeration e = pdu.getVariableBindings().elements();
            while (e.hasMoreElements()) {
                SnmpVarBind vb = (SnmpVarBind) e.nextElement();
                msg = "goAPITrapHandler, current oid string: "
                        + vb.getObjectID().toString() + " comparing it with "
                        + ".1.3.6.1.4.1.161.3.5.6.7.1.4";
                SwdlLogger.debug(FILE, msg);

                if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12")) {
                    switch (((SnmpInt) vb.getVariable()).intValue()) {
                        case 3:
                            SwdlLogger.info(FILE,
                                    "goAPITrapHandler, vLanCompleted trap received.");
                            // check new vlan
                            boolean foundTrap = false;
                            Enumeration enum2 = pdu.getVariableBindings()
                                    .elements();
                            while (enum2.hasMoreElements()) {
                                SnmpVarBind vb2 = (SnmpVarBind) enum2
                                        .nextElement();
                                msg = "Optional Vlan Trap, checking vlan, current oid string: "
                                        + vb2.getObjectID().toString()
                                        + " comparing it with "
                                        + ".1.3.6.1.4.1.161.3.5.6.4.0";
                                SwdlLogger.debug(FILE, msg);
                                if (vb2
                                        .getObjectID()
                                        .toString()
                                        .startsWith(".1.3.6.1.4.1.161.3.5.6.4.0")) {
                                    foundTrap = true;
                                    if (((SnmpInt) vb2.getVariable())
                                            .intValue() != m_apiParams
                                            .getNewVlan()) {
                                        // Stop the timer
                                        if (m_timer != null) {
                                            SwdlLogger
                                                    .debug(FILE,
                                                            "goAPITrapHandler, cancelling the timer.");
                                            m_timer.stop_thread();
                                        }
                                        // new vlan not same as actual vlan
                                        msg = "goAPITrapHandler, Agent on vlan "
                                                + ((SnmpInt) vb2.getVariable())
                                                        .intValue()
                                                + " should have gone to "
                                                + m_apiParams.getNewVlan()
                                                + " for IP "
                                                + m_apiParams.getDeviceIp();
                                        SwdlLogger.error(FILE, msg);
                                        m_apiReport
                                                .setApiStatus(4);
                                        m_apiReport
                                                .setTaskStatus(4);
                                        m_apiReport.setMsg(" Failed.");
                                        m_apiParams.getIpDevice()
                                                .apiStateChange(m_apiReport);
                                    }
                                    else {
                                        msg = "goAPITrapHandler, vlans match new vlan is "
                                                + m_apiParams.getNewVlan();
                                        SwdlLogger.debug(FILE, msg);
                                    }
                                    break;
                                }
                            }
                            if (!foundTrap) {
                                msg = "goAPITrapHandler, No nmaSwdlVLanActual on vlan trap for "
                                        + m_apiParams.getDeviceIp()
                                        + " Discard this trap!!";
                                SwdlLogger.warn(FILE, msg);
                            }
                            break;
                        case 4:
                            Enumeration enum8 = pdu.getVariableBindings()
                                    .elements();
                            String strCause = getCause(enum8,
                                    ".1.3.6.1.4.1.161.3.5.6.7.1.5");
                            SwdlLogger
                                    .error(FILE,
                                            "goAPITrapHandler, vlan incomplete trap received for "
                                                    + m_apiParams
                                                            .getDeviceIp());
                            SwdlLogger.error(FILE, "Cause from swdl table is: "
                                    + strCause);

                            m_apiReport.setApiStatus(4);
                            m_apiReport.setTaskStatus(4);
                            m_apiReport.setMsg(" Failed.");
                            m_apiParams.getIpDevice()
                                    .apiStateChange(m_apiReport);
                            break;
                        default:
                            SwdlLogger.error(FILE,
                                    "goAPITrapHandler, unknown trap received.");
                            break;
                    } // end of switch
                    break;
                } // end of if
            } // end of while
        }
        else if (pdu.getSpecificType() == 12) {
            SwdlLogger.debug(FILE,
                    "goAPITrapHandler, versioned trap received.");
            clear_reqid();
            // check new version
            boolean foundTrap = false;
            Enumeration enum2 = pdu.getVariableBindings().elements();
            while (enum2.hasMoreElements()) {
                SnmpVarBind vb2 = (SnmpVarBind) enum2.nextElement();
                msg = "Version Trap, checking version, current oid string: "
                        + vb2.getObjectID().toString() + " comparing it with "
                        + ".1.3.6.1.4.1.161.3.5.1.5.1.1";
                SwdlLogger.debug(FILE, msg);
                if (vb2.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1")) {
                    SwdlLogger.debug(FILE, "Version Trap, showing "
                            + ((SnmpInt) vb2.getVariable()).intValue()
                            + " expecting " + m_apiParams.getVerIndex());
                    foundTrap = true;
                    boolean versionOK = true;
                    int idx2 = ((SnmpInt) vb2.getVariable()).intValue();
                    int currentVerIdx = m_apiParams.getVerIndex();
                    if (!isVerIndexOK(idx2)) {
                        versionOK = false;
                    }
                    if (versionOK) {
                        msg = "goAPITrapHandler, versions match new version index is "
                                + m_apiParams.getVerIndex();
                        SwdlLogger.debug(FILE, msg);
                    }
                    else { // we are on the wrong version
                        msg = "goAPITrapHandler, Agent running version "
                                + idx2
                                + " should be running "
                                + currentVerIdx
                                + " for IP " + m_apiParams.getDeviceIp();
                        SwdlLogger.debug(FILE, msg);

                        m_apiReport.setApiStatus(4);
                        m_apiReport.setTaskStatus(4);
                        m_apiReport.setMsg(" Failed.");
                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                    }
                    break;
                }
            }
            if (!foundTrap) {
                SwdlLogger
                        .error(FILE,
                                "goAPITrapHandler, version index not found on version trap for "
                                        + m_apiParams.getDeviceIp());
                m_apiReport.setApiStatus(4);
                m_apiReport.setTaskStatus(4);
                m_apiReport.setMsg(" Failed.");
                m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            }
        }
        else {
            SwdlLogger.error(FILE,
                    "goAPITrapHandler, unexpected trap received, trap type = "
                            + pdu.getSpecificType());
        }

    }

    // finish api code
    public void finishAPI() {

        String strLog = "finishAPI, method started on device IP address = "
                + m_apiParams.getDeviceIp() + " at "
                + new Date(System.currentTimeMillis());
        SwdlLogger.debug(FILE, strLog);

        m_apiReport.setApiString("Finish API for ");
        if (finishAPISetNmaSwdlAgentCmd() == -1) {
            strLog = "finishAPI, failed to send a set nmaSwdlAgentCmd request for "
                    + m_apiParams.getDeviceIp() + " Request Id = " + m_req_id;
            SwdlLogger.error(FILE, strLog);

            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        }
        else {
            strLog = "finishAPI, Snmp agent cmd finished. Request Id = "
                    + m_req_id;
            SwdlLogger.debug(FILE, strLog);
            // set timer for trap oids.
            String pollOid[] = { ".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex };
            Integer startValue[] = { new Integer(6) };
            String stringValues[] = null;
            byte pollType[] = { 2 };

            SwdlTimerMsg timerMsg = new SwdlTimerMsg(
                    7, pollOid, startValue,
                    stringValues, pollType);
            m_timer = new PnmTimer(ApplParams.instance().getFinishApiDelay(),
                    this, timerMsg, "finishAPI");
            timerMsg.updateTimerInfo(m_timer);
            m_timer.start();
            SwdlLogger.debug(FILE,
                    "finishAPI, timer set for finishComplete trap.");
        }

    }

    private int finishAPISetNmaSwdlAgentCmd() {

        SwdlLogger.debug(FILE,
                "finishAPISetNmaSwdlAgentCmd for " + m_apiParams.getDeviceIp()
                        + ". Request Id = " + m_req_id);
        int retVal = 0;
        String strOids[] = { ".1.3.6.1.4.1.161.3.5.6.7.1.3." + m_agentIndex }; // set
        // nmaSwdlAgentCmd
        // to
        // finishAgent
        // (2)
        String strValues[] = { "2" };
        byte types[] = { 2 };

        if ((m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),
                strOids, types, strValues, this)) == -1) {
            SwdlLogger
                    .debug(FILE,
                            "finishAPISetNmaSwdlAgentCmd, first try to set nmaSwdlAgentCmd failed. Trying again after 5 sec");
            try {
                Thread.sleep(5000);
            }
            catch (InterruptedException e) {
                SwdlLogger
                        .error(FILE,
                                "InterruptedException while waiting in finishAPISetNmaSwdlAgentCmd()"
                                        + e.getMessage());
            }
            PnmSnmp.discoverSnmpEngineID(m_apiParams.getIpDevice().m_ipAddr);
            if ((m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),
                    strOids, types, strValues, this)) == -1) {
                SwdlLogger.error(FILE,
                        "finishAPISetNmaSwdlAgentCmd, second try to set nmaSwdlAgentCmd failed.");
                retVal = -1;
            }
            else {
                SwdlLogger
                        .debug(FILE,
                                "finishAPISetNmaSwdlAgentCmd, second try to set nmaSwdlAgentCmd succeeded.");
            }
        }
        return retVal;
    }

    /**
     * checkAgentState Loops through the agent MIB until <deviceType> is found
     * and then compares the value passed in to what is in the MIB. If a request
     * fails or the state of the agent does not match the value passed in then
     * the method returns a non-zero value
     */
    private int checkAgentState(String deviceType, String[] args, Object[] res,
            Object[] actualAgentState) {
        int ret = 1; // default of failure
        
        SwdlLogger.debug(FILE,
                "checkAgentState, start for: " + deviceType);
        
        if ( (args[0] == null) || (res[0] == null) || (actualAgentState[0] == null) || 
             !args[0].startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4")                      )
        	return ret;

        // Get the number of agents
        String nOfEntries[] = { ".1.3.6.1.4.1.161.3.5.6.6.0" };        	
        SwdlLogger.debug(FILE,
        		"checkAgentState, get number of entries in AgentTable"); 
        ret = PnmSnmp.snmpGet(m_apiParams.getDeviceIp(),nOfEntries,res);
        if (ret != 0) // snmp get failed
        {
        	SwdlLogger.warn(FILE, "checkAgentState, Snmp get of number of entries failed. Fail Code = " + ret);
        }
        // now determine if matching the deviceType
        else
        {
        	int numEntries = ((Integer) res[0]).intValue();
      	
        	SwdlLogger.debug(FILE,
      			"checkAgentState, swdlAgentNumOfEntries: " + numEntries);
        	String loopTable[] = new String[4];
        	
        	loopTable[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1";
        	loopTable[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2";
        	loopTable[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
        	loopTable[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
        	
        	String getNext[] = new String[loopTable.length];
        	Object getNextRes[] = new Object[loopTable.length];
        	ret = 1; // default to no device found
           	for (int i = 1; (i <= numEntries) && (ret == 1); i = i+1)
        	{
        		if (0 == PnmSnmp.snmpGetNext(m_apiParams.getDeviceIp(),loopTable,getNext,getNextRes))
        		{
            			String agentType = Swdl.oct2Dis(getNextRes[1].toString());               		
            			SwdlLogger.debug(FILE,
            					"checkAgentState, device type: " + agentType +
            					", looking for: " + deviceType + 
            					", state: " + getNextRes[3]);             		
            			if (agentType.equals(deviceType))
            			{
              			    SwdlLogger.debug(FILE,
            						"checkAgentState, found device type: " + agentType +
            						", state: " + getNextRes[3]);             
            			    res[0] = getNextRes[3];
            			    ret =0; // success for searching of table
            			} // found the type = dev type
        			// copy over getnext to loop table...
        			System.arraycopy(getNext, 0, loopTable, 0, loopTable.length);		
        		}
        	} // end of for..
 
        SwdlLogger.debug(FILE,
				"checkAgentState, checking the value. expected value: " 
        		+ actualAgentState[0] +" fetched value: " + res[0]);

        if (!((Integer) res[0]).equals(actualAgentState[0])) 
        {
        	// found state of device does not match what was passed in
        	// so we have an unexpeted value
        	ret = 1;
        }
        
        } // end of else
        return ret;
    }

    protected void finishAPIResponseHandler(String strReqOids[],
            String response[], int req_id) {

        String strLog = "finishAPIResponseHandler for device IP address = "
                + m_apiParams.getDeviceIp() + " Requst Id = " + req_id;
        SwdlLogger.debug(FILE, strLog);

    }

    protected void finishAPIErrorHandler(int errStatus, int errIndex) {

        String strLog = "finishAPIErrorHandler for device IP address = "
                + m_apiParams.getDeviceIp() + " Fail Code = " + errStatus;
        SwdlLogger.error(FILE, strLog);

        // Stop the timer if any
        if (m_timer != null) {
            SwdlLogger.warn(FILE,
                    "finishAPIErrorHandler, cancelling the timer.");
            m_timer.stop_thread();
        }

        setReasonCode(errStatus, ".1.3.6.1.4.1.161.3.5.6.7.1.5." + m_swdlIndex,
                "agent", null);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);

    }

}
