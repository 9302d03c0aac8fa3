package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;
import swdl.SiteStateDB.SiteStateDB;
import swdl.Swdl;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlHeartBeatFactory;
import swdl.Util.SwdlHeartBeatTimer;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

public class DefaultAPI implements SwdlConstants, nmaMgrConstants, nmaVerConstants,
				    nmaSwdlConstants, PnmTimerIF, ApiDeviceIF,
				    PnmSnmpIF, WatchdogTmrIF
{
    protected PnmTimer m_timer;
    protected int      m_agentIndex;

    private String[] m_apiName;
    private int[]    m_apiCode;
    private int      m_apiIndex;
    protected ApiParameters m_apiParams;
    protected ApiReport     m_apiReport;
    protected SwdlHeartBeatTimer m_heartBeatTimer;

    protected int m_req_id;

    /* Filename string to pass to logger*/
    private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java" ;

    /** Sends the registration set request to the device again. */
    public void reRegistration()
    {
        final String MID = "reRegistration, ";

        SwdlLogger.info(FILE, "Entering reRegistration method");

        /*****************************************************************
         * Get LocalHost
         * The IP Address will be the IP Address by which sign agents
         * will send traps to the application
         ****************************************************************/

        String ipAddress = null;
        InetAddress localHost = ApplParams.instance().getSwdlManagerIpAddress();


     // is it found?
        if (localHost != null)
        {
            ipAddress = localHost.getHostAddress();
            SwdlLogger.info(FILE, "Found Swdl Manager IP Address for reregister " + ipAddress);
        }
        else
        {
            String message = MID + "failed to get LocalHost sign agents address of "
            + m_apiParams.getDeviceIp();
            SwdlLogger.warn(FILE, message);
            ipAddress = m_apiParams.getDeviceIp();
        }

        int version = PnmSnmp.getSnmpVerToUse(m_apiParams.getDeviceIp());
        String[] oid        = prepareOIDForRegister(version, ipAddress);
        String[] setValues  = prepareValuesForRegister(version, ipAddress);
        byte[]   types      = prepareSyntaxForRegister(version);

        String msg = "reRegistration started for device IP address = "
        + m_apiParams.getDeviceIp() +" and manager registration name of "+
                           m_apiParams.getManagerName();
        SwdlLogger.warn(FILE, msg);
	if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),
                          oid, types, setValues, this)) == -1){
         String message = MID + "fail to send a set request for swdl_regis_params." +
                                " Request Id = " + m_req_id;
         SwdlLogger.warn(FILE, message);
	} else {
         String message = MID + "successfully sent a set request for swdl_regis_params." +
                                " Request Id = " + m_req_id;
         SwdlLogger.info(FILE, message);
	}

    }

/**
     * For SNMP library internal failures.
     * @param failCode      Failure code as per SnmpEngine.
     * @param requestId     SNMP request ID.
     */
	protected void registerAPIErrorHandler(int failCode, int requestId)
	{
        final String MID = "registerAPIErrorHandler, ";
	    String message = MID + "registerAPI failed for device IP address = "
                            + m_apiParams.getDeviceIp() + " RequestId = "
                            + requestId
                            + " failCode = " + failCode;
        SwdlLogger.error(FILE, message);

        m_apiReport.setApiStatus(2);
        m_apiReport.setMsg(" Executed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	}

    /**
     * Will be called when an SNMP response is received
     * for the registration SNMP set request.
     *
     * @param oids      oids[0] is one of the oid in the response.
     * @param vals      vals[0] is the corresponding value of oid.
     * @param requestId SNMP request ID.
     */
	protected void registerAPIResponseHandler(String[] oids, String[] vals, int requestId)
	{
        final String MID = "registerAPIResponseHandler, ";
	    String message = MID + "method started for device IP address = "
                            + m_apiParams.getDeviceIp()
                            + " for req id = " + requestId;

        SwdlLogger.info(FILE, message);

        m_apiReport.setApiStatus(2);
        m_apiReport.setMsg(" Executed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	}

    /**
     * Starts the timer for the deregistration trap, stops the heartbeat and
     * sends the deregistration SNMP set request.
     */
    public void deregisterAPI()
	{
        synchronized (getClass()) {
            SwdlTimerMsg msgObj = new SwdlTimerMsg(8);
            m_timer = new PnmTimer(ApplParams.instance().getDeregisterApiDelay(), this, msgObj, "deregisterAPI");
            msgObj.updateTimerInfo(m_timer); // this will update the Swdl Timer Message object itself with the name and id of the attached PnmTimer object
            m_timer.start();

            SwdlLogger.info(FILE, "deregisterAPI, timer set for deregister trap.");

	String ipAddress = null;
    InetAddress localHost = ApplParams.instance().getSwdlManagerIpAddress();

        if (localHost != null)
        {
            ipAddress = localHost.getHostAddress();
            SwdlLogger.info(FILE, "Found Swdl Manager IP Address for de-register " + ipAddress);
        }
        else
        {
            String message = "deregisterAPI, failed to get LocalHost sign agents address of "
                            + m_apiParams.getDeviceIp();

            SwdlLogger.error(FILE, message);
            ipAddress = m_apiParams.getDeviceIp();
        }

        int version = PnmSnmp.getSnmpVerToUse(m_apiParams.getDeviceIp());
        String[] oid;
        String[] setValues;
        byte[]   types;

    	if (3 == version)
       	{
        	oid       = new String[7];
        	setValues = new String[7];
        	types     = new byte[]{
               	                      4, 4,
                       		      2, 2,
                               	      2, 2, 2
		};

            oid[6] = ".1.3.6.1.4.1.161.3.5.2.4.1.8.4."
                + ipAddress + "."
                + String.valueOf(m_apiParams.getDevicePort());

            setValues[6] = String.valueOf(version);
    	}
    	else // version 1 or 2
    	{
            oid       = new String[6];
            setValues = new String[6];
        	types     = new byte[]{
            	                      4, 4,
                    		      2, 2,
                            	      2, 2
            };
    	}

    int init = 0;

        oid[init++] = ".1.3.6.1.4.1.161.3.5.2.4.1.1.4."
            + ipAddress + "."
            + String.valueOf(m_apiParams.getDevicePort());

        oid[init++] = ".1.3.6.1.4.1.161.3.5.2.4.1.6.4."
            + ipAddress + "."
            + String.valueOf(m_apiParams.getDevicePort());

        oid[init++] = ".1.3.6.1.4.1.161.3.5.2.4.1.2.4."
            + ipAddress + "."
            + String.valueOf(m_apiParams.getDevicePort());

        oid[init++] = ".1.3.6.1.4.1.161.3.5.2.4.1.3.4."
            + ipAddress + "."
            + String.valueOf(m_apiParams.getDevicePort());

        oid[init++] = ".1.3.6.1.4.1.161.3.5.2.4.1.4.4."
            + ipAddress + "."
            + String.valueOf(m_apiParams.getDevicePort());

        oid[init++] = ".1.3.6.1.4.1.161.3.5.2.4.1.5.4."
            + ipAddress + "."
            + String.valueOf(m_apiParams.getDevicePort());



        setValues[init = 0] = Swdl.dis2IP(ipAddress);

        setValues[++init] = m_apiParams.getManagerName();
        setValues[++init] = String.valueOf(m_apiParams.getDevicePort());
        setValues[++init] = "2";
        setValues[++init] = String.valueOf(m_apiParams.getRegistrationDuration());

        setValues[++init] = String.valueOf(Integer.parseInt("00014000", 16)); // SNMP default trap mask


        String msg = "deregisterAPI, method started for device IP address = "
                          + m_apiParams.getDeviceIp();
        SwdlLogger.info(FILE, msg);

        m_apiReport.setApiString("Deregister API for ");

    // as soon as deregistration is sent, then stop heartbeat
    if (m_heartBeatTimer != null)
    {
        SwdlLogger.info(FILE, "deregisterAPI, Stopping heartbeat " + m_heartBeatTimer.toString());
        int swdlOid = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());
        SwdlHeartBeatFactory.stopHeartBeat(m_heartBeatTimer, swdlOid);
    }
    else
    {
        String message = "deregisterAPI, null heartbeat timer for IP address = " + m_apiParams.getDeviceIp();
        SwdlLogger.error(FILE, message);
    } // end if


	  if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),
                          oid, types, setValues, this)) == -1){
         String message = "deregisterAPI, failed to send a set request on deregistration OIDs for "
                               + m_apiParams.getDeviceIp()
	                       +" Request Id = " + m_req_id;
         SwdlLogger.error(FILE, message);

         m_apiReport.setApiStatus(2);
         m_apiReport.setMsg(" Executed.");
         m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        } else {
            SwdlLogger.info(FILE, "deregisterAPI, Request Id = " + m_req_id);
        }

        } //sync
	}

    /**
     * For SNMP library internal failures.
     * @param failCode      Failure code as per SnmpEngine.
     * @param requestId     SNMP request ID.
     */
	protected void deregisterAPIErrorHandler(int failCode, int requestId)
	{
	    String message = "deregisterAPIErrorHandler for device IP address = "
                            + m_apiParams.getDeviceIp()
                            + " failCode = " + failCode;

        SwdlLogger.error(FILE, message);

        try
        {
            PnmSnmp.deregisterForTraps(this, InetAddress.getByName(m_apiParams.getDeviceIp()));
        }
        catch (UnknownHostException e)
        {
            SwdlLogger.error(FILE, "deregisterAPIErrorHandler, exception caught, exception = " + e +
                        " for IP " + m_apiParams.getDeviceIp());
        }

        m_apiReport.setApiStatus(2);
   	    m_apiReport.setPercentage(100.0f);
        m_apiReport.setMsg(" Executed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
	}

    /**
     * Will be called when an SNMP response is received
     * for the deregistration SNMP set request.
     *
     * @param oids      oids[0] is one of the oid in the response.
     * @param values    values[0] is the corresponding value of oid.
     * @param requestId SNMP request ID.
     *
     */
	protected void deregisterAPIResponseHandler(String[] oids, String[] values, int requestId)
	{
	    String message = "deregisterAPIResponseHandler for device IP address = "
                            + m_apiParams.getDeviceIp()
                            + " for req id = " + requestId;

        SwdlLogger.info(FILE, message);

        // we really can't confirm that it has been deregistered or not at this point
        // will wait for the deregister trap
	}

    /**
     * Will be called when an SNMP trap is received and determined to be
     * the deregistration trap.
     *
     * @param notify    The trap PDU.
     */
    protected void deregisterAPITrapHandler(SnmpPDU notify)
	{
	    String message = "deregisterAPITrapHandler for device IP address = "
                            + m_apiParams.getDeviceIp()
                            +" trap type = " + notify.getSpecificType();

        SwdlLogger.info(FILE, message);

	String ipAddress = null;

        boolean gotManagerAddress = false;
        boolean gotManagerPort    = false;

        InetAddress localHost = ApplParams.instance().getSwdlManagerIpAddress();

        if (localHost != null)
        {
            ipAddress = localHost.getHostAddress();
            SwdlLogger.info(FILE, "Found Swdl Manager IP Address for register: " + ipAddress + " Port: " + m_apiParams.getDevicePort());
        }
        else
        {
            String message1 = "deregisterAPITrapHandler, failed to get LocalHost sign agents address of "
	   		+ m_apiParams.getDeviceIp();
            SwdlLogger.error(FILE, message1);
            ipAddress = "";
        }



        Enumeration en = notify.getVariableBindings().elements();

        while (en.hasMoreElements())
        {
            SnmpVarBind vb = (SnmpVarBind) en.nextElement();

            String message1 = "deregisterAPITrapHandler, current oid string: "
                + vb.getObjectID().toString() + " looking for "
                + ".1.3.6.1.4.1.161.3.5.2.4.1.1"
                + " and "
                + ".1.3.6.1.4.1.161.3.5.2.4.1.2";

            SwdlLogger.debug(FILE, message1);

            if( vb.getObjectID().toString().
                startsWith(".1.3.6.1.4.1.161.3.5.2.4.1.1"))
            {

            String agentNotifyID = ((SnmpString)vb.getVariable()).toString();

            String finalIp = Swdl.disOctIP(agentNotifyID);

                if (finalIp.equalsIgnoreCase(ipAddress))
                {
                    message1 = "Found matching MgrRegIPAddress: "
                    + finalIp
                    + " will continue process deregistration trap";
                    SwdlLogger.debug(FILE, message1);

                    gotManagerAddress = true;
                    continue;
                }
                else
                {
                    message1 = "This deregister trap is not for this swdl mgr:"
                          + finalIp
                          + " Ignore trap.";
                    SwdlLogger.info(FILE, message1);
                    break;
                }
            }

            if( vb.getObjectID().toString().
                startsWith(".1.3.6.1.4.1.161.3.5.2.4.1.2"))
            {
                if (((SnmpInt)vb.getVariable()).intValue() == m_apiParams.getDevicePort())
                {
                    message1 = "Found matching MgrRegPortNumber: "
                        + ((SnmpInt)vb.getVariable()).intValue()
                        + " will continue process deregistration trap";
                    SwdlLogger.info(FILE, message1);
                    gotManagerPort = true;
                    continue;
                }
                else
                {
                message1 = "This deregister trap is not for this swdl mgr port:"
                          + ((SnmpInt)vb.getVariable()).intValue()
                          + " Ignore trap.";
                SwdlLogger.info(FILE, message1);
                }
                break;
            }
        }

       if (gotManagerAddress && gotManagerPort)
       {
            int currentApiId = m_apiCode[m_apiIndex];

              if (currentApiId == 8)
              {
                           SwdlLogger.info(FILE, "Handle trap as it is in Deregister API");
                           if (m_timer != null)
                           {
                            m_timer.stop_thread();
                           }

  	            try
    	        {
        	    PnmSnmp.deregisterForTraps(this, InetAddress.getByName(m_apiParams.getDeviceIp()));
    	        }
    	        catch (UnknownHostException e)
    	        {
            		SwdlLogger.error(FILE, "deregisterAPIErrorHandler, exception caught, exception = " + e +
                           " for IP " + m_apiParams.getDeviceIp());
    	        }

                m_apiReport.setApiStatus(2);
                m_apiReport.setTaskStatus(2);

            	    m_apiReport.setPercentage(100.0f);
                m_apiReport.setMsg(" Executed.");
                m_apiParams.getIpDevice().apiStateChange(m_apiReport);

               }
              else
              {
                           SwdlLogger.debug(FILE, "It is NOT in Deregister API so use polling");
                SwdlLogger.error(FILE, "deregisterAPITrapHandler, got de-register trap, but NOT in de-register API. " +
                            "Current API is " + m_apiName[m_apiIndex] + " for IP " + m_apiParams.getDeviceIp());
                      }

       } // end if

	}

/***********************************************************************
 * FUNCTION : startDownloadAPI
 * DESCRIPTION: API implementation for Start Download
 *              It sends Set on nmaSwdlAgentCmd with the agent index
 *              and the timeout, and starts the timer.
 * Returns : Nothing.
 **********************************************************************/
	public void startDownloadAPI()
	{
	int timeoutValue = ApplParams.instance().getSwdlMaximumTimeout();
    String timeout = new String(String.valueOf(timeoutValue));

	String myOid[]=new String[2];
	myOid[0] = new String(".1.3.6.1.4.1.161.3.5.6.7.1.3." + String.valueOf(m_agentIndex));
	myOid[1] = new String(".1.3.6.1.4.1.161.3.5.6.11.0");

	String myValues[]=new String[2];
	byte myTypes[]= new byte[2];

	myValues[0]="1";
	myValues[1]= timeout;
	myTypes[0] = 2;
	myTypes[1] = 2;

    String startMessage = " Start download API issued on device IP address = " + m_apiParams.getDeviceIp()
                            + " at " + (new Date(System.currentTimeMillis()));

    SwdlLogger.info(FILE, startMessage
                            + " nmaSwdlAgentCmd : " + ".1.3.6.1.4.1.161.3.5.6.7.1.3"
                            + " index "+ String.valueOf(m_agentIndex));

    m_apiReport.setApiString("Start Download API for ");

	if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),
		myOid, myTypes, myValues, this)) != -1){

	String nmaSwdlCompleteTimeOid[] = {
                ".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex
            };

	Integer nmaSwdlCompleteTimeVal[] = {new Integer(2)};

	String intervalOid[]=null;
	byte completeTimeType[]={2};

        SwdlTimerMsg msgObj = new SwdlTimerMsg(4,
                                                nmaSwdlCompleteTimeOid,
                                                nmaSwdlCompleteTimeVal,
                                                intervalOid,completeTimeType);


        m_timer = new PnmTimer(ApplParams.instance().getStartDownloadApiDelay(), this, msgObj, "startDownloadAPI");

        // this updates the message object with the new name and api id
        msgObj.updateTimerInfo(m_timer);

         m_timer.start();

         SwdlLogger.warn(FILE, "startDownloadAPI, timer set for startDownload trap. Request Id = " + m_req_id);
        }
	else{
         SwdlLogger.warn(FILE, "startDownloadAPI, failed to send a set request on nmaSwdlAgentCmd. Request id = " + m_req_id);

         m_apiReport.setTaskStatus(4);

         m_apiReport.setApiStatus(4);
         m_apiReport.setMsg(" Failed");

         m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        }

	}



    /**
     * Will be called when an SNMP response is received
     * for the start download SNMP set request.
     *
     * @param Oids               OID members of the SNMP response PDU.
     * @param Values             String values corresponding to OID members.
     * @param reqId              SNMP request ID.
     *
     */
	protected void startDownloadAPIResponseHandler(String[] Oids,
						String[] Values,
						int reqId)
	{
	    String message = "startDownloadAPIResponseHandler, method started for device IP address = "
                            + m_apiParams.getDeviceIp()
                            + " for req id = " + reqId;

        SwdlLogger.info(FILE, message);

	}

    /**
     * Will be called when an SNMP trap is received and
     * determined to be the start download trap.
     *
     * @param notification      The trap PDU.
     *
     */
	protected void startDownloadAPITrapHandler(SnmpPDU notification)
	{
	    String message = "startDownloadAPITrapHandler for device IP address = "
                            + m_apiParams.getDeviceIp()
                            + " trap type = " + notification.getSpecificType();

        SwdlLogger.info(FILE, message);

	    String cause;

        if(notification.getSpecificType()==9){
        clear_reqid();
	    Enumeration varBinds = notification.getVariableBindings().elements();
        while (varBinds.hasMoreElements()) {
	       SnmpVarBind vb = (SnmpVarBind) varBinds.nextElement();
               SwdlLogger.info(FILE, "startDownloadAPITrapHandler, current oid string: "
                                       +vb.getObjectID().toString() + " comparing it with "
                                       + ".1.3.6.1.4.1.161.3.5.6.7.1.4");

               if(vb.getObjectID().toString().
                   startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4")){
                if( m_timer != null){
                   SwdlLogger.info(FILE, "startDownloadAPITrapHandler, cancelling the timer.");
                   m_timer.stop_thread();
                }
               int nmaSwdlCompleteTimeoutValue = ((SnmpInt)vb.getVariable()).intValue();

               if(nmaSwdlCompleteTimeoutValue==2){

                SwdlLogger.info(FILE, "startDownloadAPITrapHandler, startDownloadComplete trap received.");

                m_apiReport.setApiStatus(2);

                m_apiReport.setMsg(" Successful.");

		// start the heartbeat
        int swdlOid = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());

        m_heartBeatTimer = SwdlHeartBeatFactory.createHeartBeat(m_apiParams, this, swdlOid);

        SwdlLogger.debug(FILE, "Created HeartBeat Timer: " + m_heartBeatTimer.toString() + " for: " + m_apiParams.getDeviceIp());

                m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                return;
               }
               else{
                    cause=getCause(notification.getVariableBindings().elements(),
                                                          ".1.3.6.1.4.1.161.3.5.6.7.1.5");

                    SwdlLogger.error(FILE, "startDownloadAPITrapHandler, startDownloadFailed trap received for " + m_apiParams.getDeviceIp());

                    SwdlLogger.error(FILE, "Cause from agent table is: " + cause);

                    m_apiReport.setTaskStatus(4);
                    m_apiReport.setApiStatus(4);
                    m_apiReport.setMsg(" Failed.");
                    GeneralApiFailure gaf = new GeneralApiFailure();
                    gaf.setReasonErrorText(cause);
                    m_apiReport.setReasonCode(gaf);
                    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                    return;
                   }
               }
          }
        } else
            SwdlLogger.warn(FILE, "startDownloadAPITrapHandler, unexpected trap received, trap type = " + notification.getSpecificType());

        return;
	}

    /**
     * Will be called when an SNMP response is received with error code for 
     * the start download SNMP set request.
     *
     * @param failCode          Failure code as per SnmpEngine.
     * @param requestId         SNMP request ID.
     *
     */
    protected void startDownloadAPIErrorHandler(int failCode, int requestId )
	{
	    String message = "startDownloadAPIErrorHandler for device IP address = "
                            + m_apiParams.getDeviceIp()
                            + " Request Id = " + requestId + " FailCode = " + failCode;

        SwdlLogger.error(FILE, message);

	    if( m_timer != null) {
           SwdlLogger.warn(FILE, "startDownloadAPIErrorHandler, cancelling the timer.");
           m_timer.stop_thread();
		}

        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);

        if (failCode == 5)
        {
            m_apiReport.setMsg("Failed. Agent already in Software Download Session.");

        PreviousSwdlSession pss = new PreviousSwdlSession(-1, "Agent Already in SWDL Session");
        m_apiReport.setReasonCode(pss);
        }
        else
        {
            setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.7.1.5." + m_agentIndex, "agent", null);
            m_apiReport.setMsg("Failed.");
        }
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);

	}

} // end DefaultAPI
