package swdl.SystemComponents;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.util.Enumeration;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.SiteStateDB;
import swdl.Swdl;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

/**
 * The API with a heartBeat monitor.
 * This class interacts with the SWDL agent via a common MIB
 */
public class DefaultAPI implements SwdlConstants,
                                   nmaMgrConstants,
                                   nmaVerConstants,
                                   nmaSwdlConstants,
                                   PnmTimerIF,
                                   ApiDeviceIF,
                                   PnmSnmpIF,
                                   WatchdogTmrIF
{
    protected PnmTimer m_timer; // A timer for certain steps

    protected int   m_agentIndex;
    protected String m_swdlIndex;
    private String m_apiName[];
    private int    m_apiCode[];
    private int    m_apiIndex; // An index to m_apiName and m_apiCode
    protected ApiParameters    m_apiParams;
    protected ApiReport        m_apiReport;

    protected boolean          m_fromPostPrepare = false;
    protected int              m_req_id; // request ID for snmp get or set
    // Name of this file, used by debug message
    private static String FILE = Thread.currentThread().getName() + " " + "DefaultAPI.java";


    /**
    * This method receives any traps from the IP address
    * @param pdu  A trap from the subsystem
    */
    @Override
    public void receiveTrap(SnmpPDU pdu)
    {
        SwdlLogger.debug(FILE, "receiveTrap, method started on device IP address = "
                               + m_apiParams.getDeviceIp()
                               + " Trap Type = " + pdu.getSpecificType()
                               + " taskStatus is " + m_apiReport.getTaskStatus());

        if( m_apiIndex >= m_apiCode.length )
        {
            SwdlLogger.error( FILE,
                "receiveTrap, the apiIndex is " + m_apiIndex + " but apiCode length is " + m_apiCode.length
                                    + " Trap Type = " + pdu.getSpecificType() + " Task Type is " + m_apiReport.getTaskType() );
            return; // shouldn't happen
        } else // OK..continue with the trap processing
        {
            SwdlLogger.debug( FILE, "receiveTrap(): lock(expected trap code): " + pdu.getSpecificType()
                    + "; Current API: name: " + m_apiName[m_apiIndex] + ", code[index]: " + m_apiCode[m_apiIndex] + "[" + m_apiIndex + "]"
                    + "; Current: " + Thread.currentThread().toString() );
            boolean bLock = m_apiReport.lock(pdu.getSpecificType(), true);
            SwdlLogger.debug(FILE, "receiveTrap(): " + pdu.toString() + " bLock=" + bLock );
            if ( false == bLock ) return;

            if ( pdu.getSpecificType() == 7 )
            {
                deregisterAPITrapHandler(pdu);
            }
            else
            {
                switch( m_apiCode[m_apiIndex] )
                {
                case 0:
                case 1:
                case 3:
                case 5: // these APIs have no trap handler
                    SwdlLogger.warn(FILE, "receiveTrap, the current api does not have a trap handler, current api = "
                                          + m_apiName[m_apiIndex]);
                    break;
                case 4: // invoke the trap handler for start download API
                    startDownloadAPITrapHandler(pdu);
                    break;
                case 6: // invoke the trap handler for a transfer API
                    transferAPITrapHandler(pdu);
                    break;
                case 7: // invoke the trap handler for a finish API
                    finishAPITrapHandler(pdu);
                    break;
                case 10: // invoke the trap handler for a prepToInstall API
                    prepToInstallAPITrapHandler(pdu);
                    break;
                case 11: // invoke the trap handler for a install API
                    installAPITrapHandler(pdu);
                    break;
                case 12: // invoke the trap handler for a vlanIt API
                    vlanItAPITrapHandler(pdu);
                    break;
                case 9:
                    goAPITrapHandler(pdu);
                    break;
                default:
                    // if a trap is issued which was not intended for a certain procedure e.g. A transferCompleteTrap for a finish API
                    SwdlLogger.error(
                        FILE,
                        "receiveTrap, unknown trap handler. API code: " +
                        m_apiCode[m_apiIndex] + " Trap Type = " + pdu.getSpecificType() );
                    break;
                } // end switch
            } // end else - no timeout
            m_apiReport.unlock();
        } // end else - we do have an API table index
    } //receiveTrap()


    /**
     * executes all request fail type requests to the apis
     * @param failCode The SNMP code returned for the failure
     * @param requestId  The id of the request
     */
    @Override
    public void requestFail(int failCode, int requestId)
    {
        SwdlLogger.debug(FILE, "requestFail, request failure message distributor for device IP address = "
                               + m_apiParams.getDeviceIp()
                               + " Request Id = " + requestId
                               + " Fail Code = " + failCode);

        if(m_apiIndex >= m_apiCode.length)
            SwdlLogger.debug(FILE, "requestFail, unknown API state, m_apiIndex is " + m_apiIndex + " m_apiCode.length is " + m_apiCode.length);
        else if ( m_req_id != requestId)
        {
            SwdlLogger.debug(FILE, "requestComplete, id=" + requestId + ". This response is not meant for current API index=" + m_apiIndex
                                   + " Doesn't match the expected id(" + m_req_id + "). Ignore it.");
        }
        else // do the stuff
        {
            clear_reqid();

            SwdlLogger.debug(FILE, "requestFail, Current API is " + m_apiName[m_apiIndex] + ", API code " + m_apiCode[m_apiIndex]);
            switch(m_apiCode[m_apiIndex])
            {
            case 0:
                initAgentIndexErrorHandler(failCode, requestId);
                break;

            case 1:
                initVerIndexErrorHandler(failCode, requestId);
                break;

            case 3:
                registerAPIErrorHandler(failCode, requestId);
                break;

            case 8:
                deregisterAPIErrorHandler(failCode, requestId);
                break;

            case 4:
                startDownloadAPIErrorHandler(failCode, requestId);
                break;

            case 6:
                transferAPIErrorHandler(failCode, requestId);
                break;

            case 7:
                finishAPIErrorHandler(failCode, requestId);
                break;

            case 5:
                deleteVersionAPIErrorHandler(failCode, requestId);
                break;

            case 10:
                prepToInstallAPIErrorHandler(failCode, requestId);
                break;

            case 11:
                installAPIErrorHandler(failCode, requestId);
                break;

            case 12:
                vlanItAPIErrorHandler(failCode, requestId);
                break;

            case 9:
                goAPIErrorHandler(failCode, requestId);
                break;

            case 13:
                SwdlLogger.warn(FILE, "Receive requestFail during processing");
                break;

            default:
                SwdlLogger.error(FILE, "requestFail, unknown request fail handler. API code: "
                    + m_apiCode[m_apiIndex]);
                break;
            }

        } // end - do the stuff
    } //requestFail


    /**
     * Post prepareComplete operations; do VLAN request and wait for vLANComplete trap
     */
    protected void postPrepareComplete()
    {
        // An prepareComplete trap arrived on time; cancel the timer
        if ( m_timer != null ) {
            SwdlLogger.debug( FILE, "postPrepareComplete, cancelling the prepareComplete trap timer for prepToInstall API" );
            m_timer.stop_thread();
        }

        String[] oidList = {".1.3.6.1.4.1.161.3.5.6.3.0"};
        String[] ipAddrList = {String.valueOf (m_apiParams.getNewVlan ())};
        byte[] elementType = {2};

        int failCode = 0;
        if ( (failCode = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oidList, elementType, ipAddrList)) != 0)
        {
            SwdlLogger.error( FILE, "postPrepareComplete, fail to set nmaSwdlVLanRequest for " + m_apiParams.getDeviceIp() + " SNMP failCode = " + failCode );
            setReasonCode( failCode,
                           ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex,
                           "swdl",
                           "SNMP Set operation failed." );
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            return;
        }

        SwdlLogger.debug(FILE, "postPrepareComplete, SwdlVlanRequest succesfully sent");

        String[] newoidList = {".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex, ".1.3.6.1.4.1.161.3.5.6.4.0"};
        Integer[] vlan = {new Integer(3), new Integer(m_apiParams.getNewVlan ())};
        String[] vlanString = null;
        byte[] snmpType = { 2, 2};

        int delay = ApplParams.instance().getPrepToInstallApiDelay();
        int nIntervals = calculateNumberOfIntervals( delay );

        SwdlTimerMsg tmMsg = new SwdlTimerMsg( 10, newoidList, vlan, vlanString, snmpType);
        SwdlTimerMsg upMsg = new SwdlTimerMsg( 10, newoidList, vlan, vlanString, snmpType, true );
        m_timer = new PnmTimer( delay, nIntervals, this, upMsg, tmMsg, "prepToInstallstep2");
        tmMsg.updateTimerInfo(m_timer);
        upMsg.updateTimerInfo(m_timer);
        m_timer.start();

        m_fromPostPrepare = true;
        SwdlLogger.debug(FILE, "postPrepareComplete, timer set for vLANComplete trap.");
        SwdlLogger.debug(FILE, "postPrepareComplete, prepareComplete received. Setting new vlan to " + m_apiParams.getNewVlan ());
    }

    /**
    * This method returns the cause of a given failure
    * @param deviceIPAddress the devices IP address from which the cause is to be retrieved
    * @param oid The Object Identifier of the cause to be retrieved
    * @return String The string value of the cause of the error or blank
    */
    protected String getCause(String deviceIPAddress, String oid)
    {
        String errorCause = "";
        //Create the failed objects array and add the error out field
        Object[] failOid = {oid};
        Object[] errorCauseValues = new Object[failOid.length];
        SwdlLogger.debug(FILE, "getCause to HostId " + deviceIPAddress);

        if(PnmSnmp.snmpGet(deviceIPAddress, failOid, errorCauseValues) == 0)
        {
            if ( ((String)errorCauseValues[0]).length () != 0)
            {
                errorCause = ((String)errorCauseValues[0] ).toString ();
            }
        }

        try
        {
            // Convert the octet string cause to text
            errorCause = Swdl.oct2Dis(errorCause);
        }
        catch(NumberFormatException nfe)
        {
            SwdlLogger.warn(FILE, "Agent sent a text string already "+errorCause+" "+nfe.getMessage());
        }
        catch(Exception e)
        {
            SwdlLogger.warn(FILE, "Agent sent some weird string that cannot be converted. String is "+errorCause+" "+e.getMessage());
        }

        return errorCause;
    } // getCause


    protected String getCause(Enumeration varBinds, String oid)
    {
        String strCause = "";
        SnmpVarBind varBind = null;

        Enumeration trapVars = varBinds;
        while(trapVars.hasMoreElements())
        {
            varBind = (SnmpVarBind)trapVars.nextElement();

            if(varBind.getObjectID().toString().startsWith(oid))
                strCause = ((SnmpString) varBind.getVariable()).toString();
        }

        try
        {
            // Convert the octet string cause to text
            strCause = Swdl.oct2Dis(strCause);
        }
        catch(NumberFormatException nfe)
        {
            SwdlLogger.warn(FILE, "Agent sent a text string already "+strCause+" "+nfe.getMessage());
        }
        catch(Exception e)
        {
            SwdlLogger.warn(FILE, "Agent sent some weird string that cannot be converted. String is "+strCause+" "+e.getMessage());
        }

        SwdlLogger.info(FILE, "getCause from varbind, Cause is " + strCause);
        return strCause;
    }

    /**
    * Hook for clearing the expected request id
    */
    protected void clear_reqid()
    {
        SwdlLogger.debug ( FILE, "Clear req id" );
    } // clear_reqid()

    /**
    * Watchdog thread Expired handler
    * @param timeoutInMillis Timer timeout in milliseconds.
    */
    @Override
    public void WatchdogTmrExpired (int timeoutInMillis)
    {
        SwdlLogger.debug (FILE, "HeartBeat watchdog timer (" + (timeoutInMillis/1000) + " sec.) expired. Fail operation");
        SwdlLogger.error(FILE, "WatchdogExpired, the api failed. api = " + m_apiName[m_apiIndex]
                               + " for IP " + m_apiParams.getDeviceIp());
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed. Lost connection to the SWDL agent.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    } //WatchdogTmrExpired


    /**
    * This method prepares the error report from error cause
    * @param reasonCode The SNMP fail code; 100 means timeout.
    * @param causeOid The OID for error cause
    * @param causeTable The table name from which the cause is to be obtained
    * @param author Text put before the cause, may be null
    */
    private void setReasonCode (int reasonCode, String causeOid, String causeTable, String author)
    {
        String causeText = " Cause: ";
        String cause = null;

        if (null != author)
            causeText += (author + " ");

        if (reasonCode != 100)
        {
            cause = causeText + this.getCause(m_apiParams.getDeviceIp(), causeOid);
        }
        else
        {
            cause = causeText + " SNMP timeout.";
        }

        SwdlLogger.error(FILE, "Cause from " + causeTable + " table is: " + cause);
        GeneralApiFailure failureInfo = new GeneralApiFailure();
        failureInfo.setReasonErrorText(cause);
        m_apiReport.setReasonCode(failureInfo);
    } // setReasonCode



    /**
     * Returns the SWApplicationInfo object.
     */
    public SWApplicationInfo getSwApplicationInfo()
    {
        SWApplicationInfo swApplInfo = null;
        if((SubSystemType.SS_SWDLSITE == m_apiParams.getIpDevice().getSubSystem().getSsType())
             || (SubSystemType.CONSOLE == m_apiParams.getIpDevice().getSubSystem().getSsType())) {
            MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.
                getMultiSiteAdapter(SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp()).intValue());
            if(multisiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) {
                swApplInfo = multisiteAdapter.getConsoleMode().getSwApplicationInfo();
            }
            else if(multisiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
                swApplInfo = multisiteAdapter.getSingleMode().getSwApplicationInfo();
            }
        }
        return swApplInfo;
    }
}//DefaultAPI
