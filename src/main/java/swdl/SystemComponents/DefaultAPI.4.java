package swdl.SystemComponents;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.util.Date;
import java.util.Enumeration;

import pnm.srvmgr.ServerManager;
import pnm.srvmgr.ServiceIsNotRunningException;
import pnm.srvmgr.TransferService;
import pnm.usrmgr.GeneralHashException;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

public class DefaultAPI
implements SwdlConstants, nmaMgrConstants, nmaVerConstants, nmaSwdlConstants, PnmTimerIF, ApiDeviceIF, PnmSnmpIF, WatchdogTmrIF
{

    protected  PnmTimer m_timer;
    private   int      m_trapCounter = 0;
    protected int      m_verIndex;
    protected String   m_swdlIndex;
    protected ApiParameters m_apiParams;
    protected ApiReport     m_apiReport;
  
    private static String FILE = Thread.currentThread().getName() +" DefaultAPI.java";
	/**
	 * Sets the transfer credentials (nmaSwdlXferCredTable) for SFTP transfer.
	 */
	public int setSftpParameters (){
		int ret = 0;
		String[] oids = new String[7];
		boolean[] sensitiveVarTypes = new boolean[7];
		Object[] values = new Object[7];
		byte[] typeOfTypes = new byte[7];
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredAlgoType = new String (".1.3.6.1.4.1.161.3.5.6.18.1.2." + m_swdlIndex);
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredUser = new String (".1.3.6.1.4.1.161.3.5.6.18.1.3." + m_swdlIndex);
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredPassword = new String (".1.3.6.1.4.1.161.3.5.6.18.1.4." + m_swdlIndex);
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredPublicKey = new String (".1.3.6.1.4.1.161.3.5.6.18.1.5." + m_swdlIndex);
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredManagerSlkFP = new String (".1.3.6.1.4.1.161.3.5.6.18.1.6." + m_swdlIndex);
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredManagerSlkUser = new String (".1.3.6.1.4.1.161.3.5.6.18.1.7." + m_swdlIndex);
		String nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredManagerSlkPassword = new String (".1.3.6.1.4.1.161.3.5.6.18.1.8." + m_swdlIndex);

		// String nmaSwdlXferCredAlgoType doesn't need to be sensitive
		sensitiveVarTypes[0] = false;
		sensitiveVarTypes[1] = false;
		sensitiveVarTypes[2] = false;
		sensitiveVarTypes[3] = true;
		sensitiveVarTypes[4] = false;
		sensitiveVarTypes[5] = false;
		sensitiveVarTypes[6] = true;

		oids [0]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredAlgoType;
		oids [1]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredUser;
		oids [2]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredPassword;
		oids [3]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredPublicKey;
		oids [4]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredManagerSlkFP;
		oids [5]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredManagerSlkUser;
		oids [6]= nmaSwdlXferCredTable_ATTR_nmaSwdlXferCredManagerSlkPassword;
		
		String nmaSwdlXferCredAlgoType = "1";
		values[0] = nmaSwdlXferCredAlgoType;
		
		String fingerprint = null;
		try {
			fingerprint = ServerManager.fingerprintToString(ServerManager.getInstance().getServerFingerprint(TransferService.TransferMode.SECURE));
		} catch (ServiceIsNotRunningException e) {
		    SwdlLogger.error(FILE, "Server is not running, thus fingerprint cannot be generated.");
		} catch (GeneralHashException e) {
			SwdlLogger.error(FILE, "General hash error occured, fingerprint cannot be generated.");
		}
		values[1] = fingerprint;
		values[2] = m_apiParams.getSftpUserName();
		values[3] = m_apiParams.getSftpPassword();		
		values[4] = fingerprint;		// nmaSwdlXferCredManagerSlkFP
		values[5] = m_apiParams.getSftpUserName();	// nmaSwdlXferCredManagerSlkUser
		values[6] = m_apiParams.getSftpPassword();	// nmaSwdlXferCredManagerSlkPassword
		
		typeOfTypes [0]= 2; //nmaSwdlXferCredAlgoType, integer
		typeOfTypes [1]= 4; //nmaSwdlXferCredUser, octet string
		typeOfTypes [2]= 4; //nmaSwdlXferCredPassword, octet string
		typeOfTypes [3]= 4; //nmaSwdlXferCredPublicKey, octet string
		typeOfTypes [4]= 4; //nmaSwdlXferCredManagerSlkFP, octet string
		typeOfTypes [5]= 4; //nmaSwdlXferCredManagerSlkUser, octet string
		typeOfTypes [6]= 4; //nmaSwdlXferCredManagerSlkPassword, octet string

		SwdlLogger.debug(FILE, "Setting nmaSwdlXferCredTable, nmaSwdlXferCredAlgoType: " + nmaSwdlXferCredAlgoType 
				+ ", user: " + m_apiParams.getSftpUserName() + ", slkUser: " + m_apiParams.getSftpUserName());
		ret = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oids, typeOfTypes, values, sensitiveVarTypes);
		
		m_apiParams.setSftpPassword(null);
		return ret;
	}    
	
	protected void transferAPIResponseHandler (final String[] oids, final String[] values, final int requestId)
{
        String errString = " transferAPIResponseHandler started on device IP address = " +
                           m_apiParams.getDeviceIp() + " for req id = " + requestId;
        SwdlLogger.debug(FILE, errString);

        // Create a swdl index
        m_swdlIndex = String.valueOf ((new Date()).getTime() & 0x3fffffff);

        int ret = 0;

        ret = setGeneralFtpParameters();

        if (ret != 0)
        {
            SwdlLogger.error( FILE, "Fail to send a set request to start " +
                              "Transfer API for " + m_apiParams.getDeviceIp() +
                              " SNMP failCode = " + ret);
            triggerApiStateChange (ret, "Transfer API ", "Failed.");
            return;
        }

        if (m_timer != null) {
        	SwdlLogger.debug(FILE, "transferAPIResponseHandler, cancelling the timer.");
        	m_timer.stop_thread();
        }

        // Set the System Local Key related FTP parameters when SLK is supported.
        if (m_apiParams.getSupportSLK()) {

            ret = setFtpSlkRelatedParameters();

            if (ret != 0)
            {
               SwdlLogger.error(FILE, "transferAPIResponseHandler, fail to set SLK info. for " +
                              m_apiParams.getSlkdepotIP() + " SNMP failCode = " + ret);
                triggerApiStateChange (ret, null, " Failed.");
                return;
            }
        }

        // 3: SFTP transfer
        if (m_apiParams.getTransferProtocol() == 3)
		{
	        ret = setSftpParameters ();
	        if (ret != 0)
	        {
	        	SwdlLogger.error(FILE, "transferAPIResponseHandler, fail to set nmaSwdlXferCredTable for " +
						m_apiParams.getDeviceIp() + " SNMP failCode = " + ret);
	        	triggerApiStateChange (ret, null, " Failed.");
	        	return;
	        }
		}
        
        String[] oids1 = new String[1];
        String[] values1 = new String[1];
        byte[] typeOfTypes = new byte[1];
        oids1[0] =  new String(".1.3.6.1.4.1.161.3.5.6.9.1.3." + m_swdlIndex);
        values1[0] = "2";
        typeOfTypes[0]= 2;

        // Set the file set command
        ret = PnmSnmp.snmpSet (m_apiParams.getDeviceIp(), oids1, typeOfTypes, values1);

        if (ret != 0)
        {
        	SwdlLogger.error(FILE, "transferAPIResponseHandler, fail to set nmaSwdlFilesetCmd for " +
                              m_apiParams.getDeviceIp() + " SNMP failCode = " + ret);
        	triggerApiStateChange (ret, null, " Failed.");
        }
        else {
            // Timer waiting for the transferComplete trap
            String[] att2 = new String[2];
            Integer[] vals2 = new Integer[2];
            String[] varNames2 = new String[2];
            byte[] typeOfTypes2 = new byte[2];

            att2[0] = new String(".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex);
            vals2[0] = new Integer(3);
            typeOfTypes2[0] = 2;

            att2[1] = new String(".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex);
            int ftpApiDelay;
            //use longer timeout for SFTP as those transfers are slower
            if (m_apiParams.getTransferProtocol() == 3)
            {
            	ftpApiDelay = ApplParams.instance().getSecureTransferApiDelay();
            }
            else
            {
            	ftpApiDelay = ApplParams.instance().getTransferApiDelay();
            }
            // value taken from the field of this name
            varNames2[1] = "m_verIndex";
            typeOfTypes2[1] = 2;

            int timerIntervals = calculateNumberOfIntervals(ftpApiDelay);
            SwdlTimerMsg  t = new SwdlTimerMsg(6, att2, vals2, varNames2, typeOfTypes2);
            SwdlTimerMsg  t2 = new SwdlTimerMsg(6, att2, vals2, varNames2, typeOfTypes2, true);
            m_timer = new PnmTimer(ftpApiDelay, timerIntervals, this, t2, t, "transferAPI");
            t.updateTimerInfo (m_timer);
            t2.updateTimerInfo (m_timer);
            m_timer.start ();
            SwdlLogger.debug(FILE, "transferAPI, timer set for transferComplete trap.");
        }
    } //transferAPIResponseHandler()

    protected void transferAPIErrorHandler (final int failCode, final int requestId)
{
        String errString = "transferAPI failed for device IP address = " +
                           m_apiParams.getDeviceIp() + " failCode = " + failCode;
        SwdlLogger.error(FILE, errString);
        if (m_timer != null) {
        	SwdlLogger.debug(FILE, "transferAPIErrorHandler, cancelling the timer.");
        	m_timer.stop_thread();
        }
        setReasonCode (failCode, 
        					".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex,
                "swdl", null);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus (4);
        m_apiReport.setMsg(" Failed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    } //transferAPIErrorHandler()

    protected void transferAPITrapHandler (SnmpPDU pdu)
{
        String errString = "transferAPITrapHandler for device IP address = " +
                           m_apiParams.getDeviceIp() + " trap type = " +
                           pdu.getSpecificType();
        SwdlLogger.debug(FILE, errString);

        if (pdu.getSpecificType() != 10)
        {
            SwdlLogger.warn(FILE, "transferAPITrapHandler, "
                            +"unexpected trap received, trap type = "
                            + pdu.getSpecificType());
            return;
        }

        // Reset the request id for every handled trap.
        clear_reqid ();

        // Handle the first nmaSwdlState binding of the trap.
        // Use .startWith to match the binding's OID.
        for (Enumeration enu = pdu.getVariableBindings().elements();
             enu.hasMoreElements(); )
        {
            SnmpVarBind v = (SnmpVarBind) enu.nextElement();
            SwdlLogger.debug(FILE, "transferAPITrapHandler, "
                             + "looking up oid string: "
                             + v.getObjectID().toString());

            if ((v.getObjectID().
                 toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12"))
            {
                SwdlLogger.debug(FILE, "transferAPITrapHandler, got nmaSwdlState:"
                             + ((SnmpInt)v.getVariable()).intValue());
                switch(((SnmpInt)v.getVariable()).intValue())
                {
                    case 3:
                        SwdlLogger.warn(FILE, "transferAPITrapHandler, "
                                        + "transferComplete trap received.");
                        if (m_timer != null) {
                        	SwdlLogger.warn(FILE, "transferAPITrapHandler, cancelling the timer.");
                        	m_timer.stop_thread();
                        }
                        
                        boolean verIndexFound = false;
                        SwdlLogger.debug(FILE, "Looking for new VerIndex (nmaVerIndex) value from agent");
                        String progressNote="";

                        // Get the new VerIndex value and parse progress note
                        for (Enumeration enu1 = pdu.getVariableBindings().elements();
                             enu1.hasMoreElements();)
                        {
                            SnmpVarBind v1 = (SnmpVarBind) enu1.nextElement();

                            if ((v1.getObjectID().
                                 toString()).startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1"))
                            {
                                m_verIndex = ((SnmpInt)v1.getVariable()).intValue();
                                SwdlLogger.debug(FILE, "Value of verIndex from agent is "+ m_verIndex );
                                m_apiReport.setSWLocation(m_verIndex);
                                verIndexFound = true;
                            }
                            else if ((v1.getObjectID().
                                      toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.10"))
                            {
                                SwdlLogger.debug(FILE, "Transfer Complete Trap, Total Units "+((SnmpInt)v1.getVariable()).intValue());
                                progressNote= " Total Units "+((SnmpInt)v1.getVariable()).intValue();
                            }
                            else if  ((v1.getObjectID().
                                       toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.11"))
                            {
                                SwdlLogger.debug(FILE, "Transfer Complete Trap, Completed Units "+((SnmpInt)v1.getVariable()).intValue());
                                progressNote= " Completed Units "+((SnmpInt)v1.getVariable()).intValue();
                            }
                            else if  ((v1.getObjectID().
                                     toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.13"))
                            {
                                progressNote= ((SnmpString)v1.getVariable()).toString();
                                SwdlLogger.debug(FILE, "Progress note: " + progressNote);
                            }
                        } //for

                        if (verIndexFound == false)
                        {
                            SwdlLogger.info(FILE, "Trap didn't contain verIndex.");
                        }


                        Float completedPercentage = new Float(98.0);
                        m_apiReport.setPercentage(completedPercentage);			//transfer complete, progress at 98%
                        m_apiReport.setApiStatus (2);
                        m_apiReport.setMsg(progressNote);
                        m_apiParams.getIpDevice().apiUpdateProgress(m_apiReport);
                        
                        m_apiReport.setApiStatus (2);
                        m_apiReport.setMsg(" Successful." + progressNote);
                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);                        
                        break;

                    case 2:
                        int total = 0;
                        int totalfound = 0;
                        int completed = 0;
                        int completedfound = 0;
                        SwdlLogger.info(FILE, "transferAPITrapHandler, transferInProgress trap received.");

                        //
                        //  notify the progress here
                        //
                        progressNote="";
                        int mgrFlag = -1;
                        
                        SwdlLogger.debug(FILE, "Get the transfer percentage.");
                        for (Enumeration enu1 = pdu.getVariableBindings().elements();
                             enu1.hasMoreElements();)
                        {
                            SnmpVarBind v1 = (SnmpVarBind) enu1.nextElement();


                            //get total units
                            if ((v1.getObjectID().
                               toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.10")
                               && totalfound == 0)
                            {
                                totalfound = 1;
                                total = ((SnmpInt)v1.getVariable()).intValue();
                                SwdlLogger.debug(FILE, "Transfer in progress Trap, Total Units "+total);
                            }
                            //get completed
                            else if ((v1.getObjectID().
                                      toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.11") && completedfound == 0)
                            {
                                completedfound = 1;
                                completed = ((SnmpInt)v1.getVariable()).intValue();
                                SwdlLogger.debug(FILE, "Transfer in progress Trap, Completed Units " + completed);
                            }
                             else if  ((v1.getObjectID().
                                     toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.13"))
                            {
                                progressNote= (((SnmpString)v1.getVariable()).toTagString());
                                SwdlLogger.debug(FILE, "Progress note: " + progressNote);
                             }
                            else if ((v1.getObjectID().toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.24"))
                            {
                            	mgrFlag = ((SnmpInt)v1.getVariable()).intValue();
                            	SwdlLogger.debug(FILE, "SwdlMgr Transfer Flag: " + mgrFlag);
                            	//check for SwdlMgr Transfer Complete (pnmSwdlIpTransferFlag)
                            	if(SiteStateDB.getInstance().isSequentialTransfer()
                            			&& ( 1 == mgrFlag))
                            	{
                            		int operationID = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());
                            		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationID);
                            		if(SubSystemType.SS_SWDLSITE == adapter.getSubSystemType())
                            		{
                                    	SiteStateMgrFactory.getSiteStateMgr(operationID).startAnotherSequentialTransfer(null);
                            		}
                            		else if(SubSystemType.CONSOLE == adapter.getSubSystemType())
                            		{ 
                                    	;// nothing is started for the console
                            		}
                            		else
                            		{
                            			swdl.SiteStateDB.Lan lan = SiteStateDB.getInstance().getLanConnectedByIp(m_apiParams.getDeviceIp());
                            			if(lan.isLatestSwCompTransferInProgress())
                            			{
                            				SiteStateMgrFactory.getSiteStateMgr(operationID).startAnotherSequentialTransfer(lan.getInstanceId());
                            			}
                            		}
                            	}
                            }
                        } //for

                        if (totalfound != 0 && completedfound !=0 && total != 0)
                        {
                            float completedPercentf = (float)completed/total * 100;
                            // cap the reported percentage at 98%
                            if (completedPercentf >= 98)
                            {
                                completedPercentf = 98;
                            }

                            Float completedPercentage1 = new Float(completedPercentf);
                            String mgrFlagNote = ""; 
                            if(mgrFlag != -1)
                            {
                            	mgrFlagNote =  " SwdlMgr Transfer Flag: " + ( 1 == mgrFlag);
                            }
                            SwdlLogger.debug(FILE, "Report transferred percentage, " + completed + "/" + total + "=" + completedPercentage1 + "%" + mgrFlagNote);

                            SwdlLogger.info(FILE, "transferAPITrapHandler, transfer inprogress trap received.");

                            m_apiReport.setPercentage(completedPercentage1);
                            m_apiReport.setApiStatus (0);
                            m_apiReport.setMsg(progressNote + " Report transferred percentage, " + completed + "/" + total + "=" + completedPercentage1 + "%." + mgrFlagNote);
                            if (m_trapCounter == 0) {
                                m_apiParams.getIpDevice().apiUpdateFirstProgress(m_apiReport);
                            } else {
                            	m_apiParams.getIpDevice().apiUpdateProgress(m_apiReport);
                            }
                        }
                        else
                        {
                            SwdlLogger.warn(FILE, "Unable to compute transfer percentage, "
                                      + "completed units=" + completed
                                      + " total units=" +total);
                        }

                        m_trapCounter++;
                        break;

                    case 4:

                        GeneralApiFailure failCode = null;

                        if (m_timer != null) {
                        	m_timer.stop_thread();
                        }

                        String cause = getCause (pdu.getVariableBindings().elements(),".1.3.6.1.4.1.161.3.5.6.9.1.13");	//nmaSwdlFailCode
                        SwdlLogger.error(FILE, "transferAPITrapHandler, transfer incomplete trap received for "
                                + m_apiParams.getDeviceIp());
                    	SwdlLogger.error(FILE, "Cause from swdl table is: " + cause);
                    	failCode = new GeneralApiFailure();
                        failCode.setReasonErrorText(cause);
                        m_apiReport.setReasonCode (failCode);
                        m_apiReport.setTaskStatus(4);
                        m_apiReport.setApiStatus(4);
                        m_apiReport.setMsg(" Failed.");
                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);

                        break;

                    default:
                        SwdlLogger.error(FILE, "transferAPITrapHandler, unknown trap received.");
                        break;
                } //switch
                return;
            }
        }
    } //transferAPITrapHandler()

} //class DefaultAPI
