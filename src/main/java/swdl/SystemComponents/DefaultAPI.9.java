package swdl.SystemComponents;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.SiteStateDB;
import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlHeartBeatFactory;
import swdl.Util.SwdlHeartBeatTimer;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;

/**
 * <h3> <b> Name : Default API </b> </h3>
 * <p>
 * <p>
 * <b>Description:</b> Runs the APIs of the software download process for a device.
 * A time out event is assumed to be a failure. The GUI is informed of this failure.
 */
public class DefaultAPI implements SwdlConstants, nmaMgrConstants, nmaVerConstants, nmaSwdlConstants,
        PnmTimerIF, ApiDeviceIF, PnmSnmpIF, WatchdogTmrIF {

    protected int m_verIndex;
    private String[] m_apiName;
    private int[] m_apiCode;
    private int m_apiIndex;
    protected ApiParameters m_apiParams;
    protected ApiReport m_apiReport;
    protected SwdlHeartBeatTimer m_heartBeatTimer;
    protected boolean m_fromPostPrepare = false;

    private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java";

    protected static SwdlHeartBeatTimer c_unfinishedHBTimer;
    protected static SwdlHeartBeatTimer c_unfinishedHBTimer2;

    private static boolean s_bDebug = ApplParams.instance().checkDebugFlag(32);

    /**
     * This function is called when a time out event occurs. It polls the
     * agent for the values expected by the current API and informs the
     * device of the success or failure of that API.
     */
    @Override
    public void timeElapsed(Object obj) {
        boolean success = false;
        boolean failed = false;
        int timerApi;
        Field var = null;
        PnmTimer rcvedObj = ((SwdlTimerMsg) obj).getTimer();

        Object[] fetchedValue;
        String[] messageOid;
        Object[] expectedValue;
        String[] vars;
        String varToFind = null;

        // log which kind of timer has expired
        if (((SwdlTimerMsg) obj).getIntervalTimer()) {
            SwdlLogger.warn(FILE, "timeElapsed, Interval timer has expired for apiCode " +
                    ((SwdlTimerMsg) obj).getApi());
        } else {
            SwdlLogger.warn(FILE, "timeElapsed, Full timer has expired for apiCode " +
                    ((SwdlTimerMsg) obj).getApi() + " API for IP "
                    + m_apiParams.getDeviceIp());

        }

        String strDebug = "timeElapsed, Time-out handler for device IP address = "
                + m_apiParams.getDeviceIp() + " trap API code: "
                + (((SwdlTimerMsg) obj).getApi());
        SwdlLogger.debug(FILE, strDebug);


        // handle the time-out only while an API is still pending
        if (m_apiIndex < m_apiCode.length) {
            SwdlLogger.debug(FILE, "Current API: " + m_apiName[m_apiIndex]
                    + " Current IP: " + m_apiParams.getDeviceIp());
            if (((SwdlTimerMsg) obj).getApi() == 8) {
                try {
                    PnmSnmp.deregisterForTraps(this, InetAddress.getByName((m_apiParams.getDeviceIp())));
                } catch (UnknownHostException e) {
                    SwdlLogger.error(FILE, "timeElapsed, exception on " +
                            "deregisterForTraps caught, exception = " + e + " for IP " + m_apiParams.getDeviceIp());
                }
                SwdlLogger.warn(FILE, "In timeElapsed, DeRegister API assumed successful for IP " + m_apiParams.getDeviceIp());
                m_apiReport.setApiStatus(2);
                m_apiReport.setMsg(" Executed.");
                m_apiReport.setPercentage(100.0F);
                m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            } else if (m_apiCode[m_apiIndex] != ((SwdlTimerMsg) obj).getApi()) {
                if (ApplParams.instance().getSimulatorMode() > 0) {
                    SwdlLogger.warn(FILE, "timeElapsed, irrelevant time-out called. Current api = " +
                            m_apiName[m_apiIndex] + " apiCode = " + m_apiCode[m_apiIndex] +
                            " msg apiCode = " + ((SwdlTimerMsg) obj).getApi() +
                            " for IP " + m_apiParams.getDeviceIp());
                } else {
                    SwdlLogger.warn(FILE, "timeElapsed, irrelevant time-out called. Current api = " +
                            m_apiName[m_apiIndex] + " apiCode = " + m_apiCode[m_apiIndex] +
                            " But timeout for " + m_apiName[((SwdlTimerMsg) obj).getApi()] +
                            " msg apiCode = " + ((SwdlTimerMsg) obj).getApi() +
                            " for IP " + m_apiParams.getDeviceIp());
                }
            } else {
                // if the msg timer code equals the current api code, poll the
                // mib
                // variables
                fetchedValue = new Object[((SwdlTimerMsg) obj).getOid().length];
                messageOid = ((SwdlTimerMsg) obj).getOid();

                expectedValue = ((SwdlTimerMsg) obj).getValue();
                vars = ((SwdlTimerMsg) obj).getVars();


                int pollCount = 0;
                GeneralApiFailure apiFailure = new GeneralApiFailure();

                pollLoop:
                while (pollCount < ApplParams.instance().getPollingCountMax()) {
                    // re-register for traps once the agent runs the upgraded version
                    if (((SwdlTimerMsg) obj).getApi() == 9 ||
                            ((SwdlTimerMsg) obj).getApi() == 12) {
                        if (PnmSnmp.checkUpgradedVersion(m_apiParams.getDeviceIp())) {
                            this.reRegistration();
                        }
                        // for a site upgrade, look up the version index on the agent
                        if (SubSystemType.SS_SWDLSITE ==
                                m_apiParams.getIpDevice().getSubSystem().getSsType() &&
                                4 == this.getSwApplicationInfo().getOpType()) {
                            findVerIndex(m_apiParams.getDeviceIp(), messageOid);
                        }
                    }

                    int getVal;
                    if ((getVal = PnmSnmp.snmpGet(m_apiParams.getDeviceIp(),
                            messageOid, fetchedValue)) != 0) {
                        if (getVal == 16) {
                            MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp()));
                            if (null != adapter) {
                                adapter.logMessage(ILogService.LogLevel.ERROR, "Authorization Failed for " + m_apiParams.getDeviceIp());
                            }
                        }

                        SwdlLogger.error(FILE, "timeElapsed, failed to poll, oid = " +
                                messageOid[0] + " for IP " + m_apiParams.getDeviceIp());
                        break;
                    }

                    // lock the report so that a trap received meanwhile is
                    // not overridden by the result of this poll.
                    timerApi = ((SwdlTimerMsg) obj).getApi();
                    {
                        String sSrc = "timeElapsed(): lock(expected api code): " +
                                timerApi + "; " +
                                "Current API: name: " + m_apiName[m_apiIndex] +
                                ", code[index]: " + m_apiCode[m_apiIndex] + "[" + +m_apiIndex + "]" +
                                "; Current: " + Thread.currentThread().toString();

                        if (s_bDebug)
                            SWDLLog.log(this, sSrc);
                        SwdlLogger.debug(FILE, sSrc);
                    }
                    boolean bLock = m_apiReport.lock(timerApi);
                    {
                        String sSrc = "timeElapsed(): bLock: " + bLock
                                + ", Current: " + Thread.currentThread().toString();

                        if (s_bDebug)
                            SWDLLog.log(this, sSrc);
                        SwdlLogger.debug(FILE, sSrc);
                    }
                    if (!bLock)
                        return;

                    if (rcvedObj.getThreadActive()) {
                        SwdlLogger.debug(FILE, "timeElapsed, snmpGet sent successfully value.length is " +
                                expectedValue.length + " for api code: " +
                                ((SwdlTimerMsg) obj).getApi() + " for IP " +
                                m_apiParams.getDeviceIp());

                        if (s_bDebug)
                            SWDLLog.log(this, "timeElapsed(): active: api[i]: " +
                                    ((SwdlTimerMsg) obj).getApi() + "[" +
                                    m_apiIndex + "] " +
                                    Thread.currentThread().toString());
                        success = true;

                        // a null expected value means: store the fetched value
                        // in the field of this object named in vars
                        for (int loop = 0; loop < expectedValue.length; loop++) {
                            if (expectedValue[loop] == null) {
                                Class SwdlMibCls = getClass();
                                SwdlLogger.error(FILE, "Field to find =" + vars[loop]
                                        + "Class is =" + SwdlMibCls.getName());

                                do {
                                    try {
                                        var = SwdlMibCls.getDeclaredField(vars[loop]);
                                    } catch (NoSuchFieldException e) {
                                        SwdlMibCls = SwdlMibCls.getSuperclass();
                                        SwdlLogger.error(FILE, "Field to not found try super class ="
                                                + SwdlMibCls.getName());
                                    }
                                } while (SwdlMibCls != null && var == null);

                                String temp = var.getType().toString();
                                try {
                                    if (temp.compareTo("int") == 0) {
                                        var.setInt(this, (Integer) fetchedValue[loop]);
                                    } else if (temp.compareTo("boolean") == 0) {
                                        var.setBoolean(this, (Boolean) fetchedValue[loop]);
                                    } else if (temp.compareTo("byte") == 0) {
                                        var.setByte(this, Byte.parseByte((String) fetchedValue[loop]));
                                    } else if (temp.compareTo("char") == 0) {
                                        var.setChar(this, fetchedValue[loop].toString().charAt(0));
                                    } else if (temp.compareTo("double") == 0) {
                                        var.setDouble(this, (Double) fetchedValue[loop]);
                                    } else if (temp.compareTo("float") == 0) {
                                        var.setFloat(this, (Float) fetchedValue[loop]);
                                    } else if (temp.compareTo("long") == 0) {
                                        var.setLong(this, Long.parseLong((String) fetchedValue[loop]));
                                    } else if (temp.compareTo("short") == 0) {
                                        var.setShort(this, Short.parseShort((String) fetchedValue[loop]));
                                    } else if (temp.compareTo("class java.lang.String") == 0) {
                                        var.set(this, (String) fetchedValue[loop]);
                                    } else {
                                        SwdlLogger.error(FILE, "Unable to detect data type of variable: "
                                                + vars[loop] + " for IP " +
                                                m_apiParams.getDeviceIp());
                                    }
                                } catch (Exception e) {
                                    varToFind = "Unable to update variable " + vars[loop] +
                                            " with information received from the agent, for IP " +
                                            m_apiParams.getDeviceIp();
                                    SwdlLogger.error(FILE, varToFind);
                                }
                            } else {
                                SwdlLogger.debug(FILE, "timeElapsed, checking the value. message oid: " +
                                        messageOid[loop] + " expected value: " + expectedValue[loop] +
                                        " fetched value: " + fetchedValue[loop] + " for api code: " +
                                        ((SwdlTimerMsg) obj).getApi() + " for IP " +
                                        m_apiParams.getDeviceIp());

                                if (s_bDebug) {
                                    StringBuilder strbldrDbg = new StringBuilder();
                                    strbldrDbg.append("timeElapsed(): val{e:r}: {")
                                            .append(expectedValue[loop]).append(":").append(fetchedValue[loop]).append("} ")
                                            .append("api: ").append(((SwdlTimerMsg) obj).getApi())
                                            .append("[").append(m_apiIndex).append("] oid: ")
                                            .append(messageOid[loop]);
                                    SWDLLog.log(this, strbldrDbg.toString());
                                }

                                if (null == fetchedValue[loop]) {
                                    SwdlLogger.warn(FILE, "Null return value for IP " + m_apiParams.getDeviceIp());
                                } else if (((Integer) fetchedValue[loop]).intValue() != ((Integer) expectedValue[loop]).intValue() &&
                                        ! ((OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.5.1.5.1.1", messageOid[loop]))
                                        && isVerIndexOK((Integer) fetchedValue[loop])) &&
                                        ! ((((SwdlTimerMsg) obj).getApi() == 7 &&
                                                (0 == checkAgentState(m_apiParams.getDeviceType(), messageOid, fetchedValue, expectedValue))))) {
                                    success = false;
                                    if (m_apiCode[m_apiIndex] == 10 &&
                                            m_fromPostPrepare && !((SwdlTimerMsg) obj).getIntervalTimer()) {
                                        SwdlLogger.warn(FILE, "timeElapsed, prepToInstall agent state not"
                                                + " valid, checking vlan, for IP " + m_apiParams.getDeviceIp());
                                        for (int vlanIndex = loop + 1;
                                             vlanIndex < expectedValue.length; vlanIndex++) {
                                            if (expectedValue[vlanIndex] != null) {
                                                if (((Integer) fetchedValue[vlanIndex]).intValue()
                                                        != ((Integer) expectedValue[vlanIndex]).intValue()) {
                                                    SwdlLogger.debug(FILE, "timeElapsed, vlan fetched value does not"
                                                            + " match with expected value. message oid: "
                                                            + messageOid[vlanIndex] + " expected value: "
                                                            + expectedValue[vlanIndex] + " fetched value: "
                                                            + fetchedValue[vlanIndex] + " for IP "
                                                            + m_apiParams.getDeviceIp());
                                                    success = false;
                                                    break;
                                                } else {
                                                    SwdlLogger.debug(FILE, "timeElapsed, vlan fetched value does"
                                                            + " match with expected value. message oid: "
                                                            + messageOid[vlanIndex] + " expected value: "
                                                            + expectedValue[vlanIndex] + " fetched value: "
                                                            + fetchedValue[vlanIndex] + " api is considered successful for IP "
                                                            + m_apiParams.getDeviceIp());
                                                    success = true;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    SwdlLogger.debug(FILE, "timeElapsed, fetched value does not match "
                                            + "with expected value. message oid: " + messageOid[loop]
                                            + " expected value: " + expectedValue[loop]
                                            + " fetched value: " + fetchedValue[loop]
                                            + " for IP " + m_apiParams.getDeviceIp());

                                    String instanceIndex;
                                    instanceIndex = messageOid[loop].substring(messageOid[loop].lastIndexOf("."));
                                    SwdlLogger.warn(FILE, "instance index " + instanceIndex);

                                    if (m_apiCode[m_apiIndex] == 6 && ((Integer) fetchedValue[loop]).intValue() == 4) {
                                        String causeVaribale = this.getCause(m_apiParams.getDeviceIp(), ".1.3.6.1.4.1.161.3.5.6.9.1.13" + instanceIndex);
                                        SwdlLogger.error(FILE, "Cause from swdl table is: " + causeVaribale);
                                        apiFailure.setReasonErrorText(causeVaribale);

                                        SwdlLogger.warn(FILE, "timeElapsed, fetched value got transfer incomplete. "
                                                + " Interval polling stopped and TRANSFER_API failed.");
                                        SwdlLogger.error(FILE, "timeElapsed, fetched value got TRANSFER INCOMPLETE.");
                                        success = false;
                                        failed = true;
                                        break pollLoop;
                                    } else if (m_apiCode[m_apiIndex] == 10 &&
                                            (((Integer) fetchedValue[loop]).intValue() == 7 || ((Integer) fetchedValue[loop]).intValue() == 4)) {
                                        String causeVaribale = this.getCause(m_apiParams.getDeviceIp(), ".1.3.6.1.4.1.161.3.5.6.9.1.13" + instanceIndex);
                                        SwdlLogger.error(FILE, "Cause from swdl table is: " + causeVaribale);
                                        apiFailure.setReasonErrorText(causeVaribale);

                                        SwdlLogger.error(FILE, "timeElapsed, fetched value got PREPARE INCOMPLETE or VLAN FAILED");
                                        String msgReason;
                                        msgReason = ((Integer) fetchedValue[loop]).intValue() == 7 ? "prepare incomplete" : "vlan failed";

                                        SwdlLogger.warn(FILE, "timeElapsed, fetched value got " + msgReason
                                                + " Interval polling stopped and PREP_TO_INSTALL_API failed.");
                                        success = false;
                                        failed = true;
                                        break pollLoop;
                                    } else if (m_apiCode[m_apiIndex] == 11 &&
                                            ((Integer) fetchedValue[loop]).intValue() == 10) {
                                        String causeVaribale = this.getCause(m_apiParams.getDeviceIp(), ".1.3.6.1.4.1.161.3.5.6.9.1.13" + instanceIndex);
                                        SwdlLogger.error(FILE, "Cause from swdl table is: " + causeVaribale);
                                        apiFailure.setReasonErrorText(causeVaribale);

                                        SwdlLogger.error(FILE, "timeElapsed, fetched value got INSTALL INCOMPLETE");
                                        SwdlLogger.warn(FILE, "timeElapsed, fetched value got install incomplete."
                                                + " Interval polling stopped and INSTALL_API failed.");
                                        success = false;
                                        failed = true;
                                        break pollLoop;
                                    } else if (m_apiCode[m_apiIndex] == 9 &&
                                            ((Integer) fetchedValue[loop]).intValue() == 13) {
                                        String causeVaribale = this.getCause(m_apiParams.getDeviceIp(), ".1.3.6.1.4.1.161.3.5.6.9.1.13" + instanceIndex);
                                        SwdlLogger.error(FILE, "Cause from swdl table is: " + causeVaribale);
                                        apiFailure.setReasonErrorText(causeVaribale);

                                        SwdlLogger.error(FILE, "timeElapsed, fetched value got RESTART INCOMPLETE");
                                        SwdlLogger.warn(FILE, "timeElapsed, fetched value got restart incomplete."
                                                + " Interval polling stopped and GO_API failed.");
                                        success = false;
                                        failed = true;
                                        break pollLoop;
                                    } else if (m_apiCode[m_apiIndex] == 12) {
                                        if (((Integer) fetchedValue[loop]).intValue() == 4) {
                                            String causeVaribale = this.getCause(m_apiParams.getDeviceIp(), ".1.3.6.1.4.1.161.3.5.6.7.1.5" + instanceIndex);
                                            SwdlLogger.error(FILE, "Cause from swdl table is: " + causeVaribale);
                                            apiFailure.setReasonErrorText(causeVaribale);

                                            SwdlLogger.error(FILE, "timeElapsed, fetched value got VLAN FAILED");
                                            SwdlLogger.warn(FILE, "timeElapsed, fetched value got vlan failed."
                                                    + " Interval polling stopped and VLAN_IT_API failed.");
                                            success = false;
                                            failed = true;
                                            break pollLoop;
                                        } else if (((Integer) fetchedValue[loop]).intValue() == 7) {
                                            String causeVaribale = this.getCause(m_apiParams.getDeviceIp(), ".1.3.6.1.4.1.161.3.5.6.7.1.5" + instanceIndex);
                                            SwdlLogger.error(FILE, "Cause from swdl table is: " + causeVaribale);
                                            apiFailure.setReasonErrorText(causeVaribale);

                                            SwdlLogger.error(FILE, "timeElapsed, fetched value got vLanItIncomplete");
                                            SwdlLogger.warn(FILE, "timeElapsed, fetched value got vLanItIncomplete."
                                                    + " Interval polling stopped and VLAN_IT_API failed.");
                                            success = false;
                                            failed = true;
                                            break pollLoop;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        SwdlLogger.warn
                                (FILE, "timeElapsed, trap received while SNMPget was executing, stopping"
                                                + " thread for IP=" + m_apiParams.getDeviceIp() + " for API Code= " +
                                                ((SwdlTimerMsg) obj).getApi()
                                );

                        if (s_bDebug)
                            SWDLLog.log(this, "timeElapsed(): trap rcv: api[i]: " +
                                    ((SwdlTimerMsg) obj).getApi() + "[" +
                                    m_apiIndex + "]");
                        success = false;
                        break;
                    }
                    // if the polling was failed and the current timer is full,
                    // sleep polling interval
                    if (!success && !((SwdlTimerMsg) obj).getIntervalTimer()) {
                        m_apiReport.unlock();

                        // sleep for polling interval time
                        try {
                            Thread.sleep(ApplParams.instance().getPollingInterval());
                            SwdlLogger.warn(FILE, "timeElapsed, api still not successful, sleep for Polling " +
                                    "interval time and poll again in api code: " +
                                    ((SwdlTimerMsg) obj).getApi());
                        } catch (Exception e) {
                            SwdlLogger.error(FILE, "timeElapsed, exception caught, exception = " + e + " for IP " +
                                    m_apiParams.getDeviceIp());
                        }
                        pollCount++;
                    } else {
                        SwdlLogger.warn(FILE, "Break out pollCounting");
                        break;
                    }
                }

                // report the result of the API
                if (success == true) {
                    if (m_apiReport.getTaskStatus() == 0 && m_apiCode[m_apiIndex] == 7) {
                        m_apiReport.setTaskStatus(2);
                    }

                    if (m_apiCode[m_apiIndex] == 4) {
                        int op_id = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());
                        m_heartBeatTimer = SwdlHeartBeatFactory.createHeartBeat(m_apiParams, this, op_id);
                        SwdlLogger.debug(FILE, "Creating HeartBeat Timer for IP " + m_apiParams.getDeviceIp()
                                + " heartbeat timer is " + m_heartBeatTimer.toString());
                    }

                    // Go API done without finish: keep the heartbeat timer as
                    // unfinished and stop listening for traps.
                    if ((m_apiCode[m_apiIndex] == 9) && (!m_apiParams.getPerformFinish())) {
                        if (c_unfinishedHBTimer == null) {
                            c_unfinishedHBTimer = m_heartBeatTimer;
                        } else {
                            c_unfinishedHBTimer2 = m_heartBeatTimer;
                        }
                        SwdlLogger.debug(FILE, "timeElapsed, Setting up unfinished HeartBeat"
                                + " Timer for IP " + m_apiParams.getDeviceIp() + " unfinished heartbeat is "
                                + c_unfinishedHBTimer.toString() + " heartbeat timer is " + m_heartBeatTimer.toString());
                        try {
                            SwdlLogger.debug(FILE, "timeElapsed, de-registering for traps, for IP " + m_apiParams.getDeviceIp());
                            PnmSnmp.deregisterForTraps(this, InetAddress.getByName((m_apiParams.getDeviceIp())));
                        } catch (UnknownHostException e) {
                            SwdlLogger.error(FILE, "timeElapsed, exception on deregisterForTraps caught, "
                                    + "exception = " + e + " for IP " + m_apiParams.getDeviceIp());
                        }
                    }
                    // prepare to install not reached from post prepare: continue with post prepare
                    if (m_apiCode[m_apiIndex] == 10 && !m_fromPostPrepare) {
                        m_apiReport.unlock();
                        this.postPrepareComplete();
                    } else {
                        // inform the GUI the api completion
                        m_apiReport.setApiStatus(2);
                        m_apiReport.setMsg(" Successful.");
                        m_apiReport.setSWLocation(m_verIndex);

                        SwdlLogger.debug(FILE, "timeElapsed, the api was completed successfully. api = " +
                                m_apiName[m_apiIndex] + " for IP " + m_apiParams.getDeviceIp());

                        if (s_bDebug)
                            SWDLLog.log(this, "timeElapsed(): " + m_apiName[m_apiIndex] +
                                    " success: api[i]: " +
                                    ((SwdlTimerMsg) obj).getApi() + "[" +
                                    m_apiIndex + "] " +
                                    Thread.currentThread().toString());

                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);

                    }
                } else if (failed) {
                    // the agent reported a failure state, inform the GUI the
                    // api failure with its cause
                    if (rcvedObj.getThreadActive()) {
                        SwdlLogger.error(FILE, "timeElapsed, the api failed. api = " +
                                m_apiName[m_apiIndex] + " for IP " + m_apiParams.getDeviceIp());
                        m_apiReport.setReasonCode(apiFailure);
                        m_apiReport.setTaskStatus(4);
                        m_apiReport.setApiStatus(4);
                        m_apiReport.setMsg(" Failed.");
                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                    }

                } else if (!failed && ((SwdlTimerMsg) obj).getIntervalTimer() == false) {
                    // if the full period is expired and still not successful
                    // , inform the GUI the api failure
                    if (rcvedObj.getThreadActive()) {
                        SwdlLogger.error(FILE, "timeElapsed, the api failed. api = " +
                                m_apiName[m_apiIndex] + " for IP " + m_apiParams.getDeviceIp());
                        m_apiReport.setTaskStatus(4);
                        m_apiReport.setApiStatus(4);
                        m_apiReport.setMsg(" Failed.");
                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                    }
                }
            }
        } else {
            if (ApplParams.instance().getSimulatorMode() > 0) {
                SwdlLogger.warn(FILE, "timeElapsed, irrelevant time-out called. Msg API: " +
                        ((SwdlTimerMsg) obj).getApi() + " apiIndex: " + m_apiIndex + " for IP " +
                        m_apiParams.getDeviceIp());
            } else {
                SwdlLogger.warn(FILE, "timeElapsed, irrelevant time-out called. Msg API: " +
                        ((SwdlTimerMsg) obj).getApi() + " " + m_apiName[((SwdlTimerMsg) obj).getApi()] +
                        " apiIndex: " + m_apiIndex + " for IP " + m_apiParams.getDeviceIp());
            }
        }

        m_apiReport.unlock();
        SwdlLogger.debug(FILE, "timeElapsed, end of timeout function");
        return;
    }
}
