package swdl.SystemComponents;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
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
import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.Swdl;
import swdl.Util.ApplParams;
import swdl.Util.BankSelection;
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
 * Version-deletion and transfer API steps: they send SNMP requests, handle the
 * replies and errors, and set up the FTP and SLK transfer parameters.
 *
 * <p>
 * <h3> <b> Name : Default API </b> </h3>
 * <p>
 * <p>
 * <b>Description:</b> Runs the APIs of the software download process for a device.
 * A time out event is assumed to be a failure. The GUI is informed of this failure.
 *
 * <p>
 * The API with a heartBeat monitor.
 * This class interacts with the SWDL agent via a common MIB
 */
public class DefaultAPI implements SwdlConstants, nmaMgrConstants, nmaVerConstants, nmaSwdlConstants, PnmTimerIF, ApiDeviceIF,
       PnmSnmpIF, WatchdogTmrIF {

    /**
     * The timer for synchronizing the completion of a single API with the next
     * API.
     * We have put a timer here, this timer will be monitoring an api
     * response, on its elapsation the corresponding api failure handler will
     * be called.
     * Timer waiting for the expected trap; 'this' is its callback
     */
   protected PnmTimer m_timer;

    // Agent index expected in the traps
    protected int m_agentIndex; //the entry number of nmaSwdlAgent to be indexed

    // Common per multiple API calls
    protected int m_verIndex; //the entry to be used in nmaSwdlVerConfig

    /**
     * Set only by initVerIndexResponseHandler (column 17). installAPI sends it as the fallback
     * index.
     */
    private int m_verCurIndex; //Version table index corresponding to currently running version

    /**
     * Keeps track of the index of the group of Software Download Parameters.
     */
    protected String m_swdlIndex; //the entry to be used in nmaSwdlApiReq

    /**
     * This is an ordered array which contains the names for all the APIs and
     * will be executed in that order.
     */
    private String[] m_apiName;

    /**
     * This is an ordered array which contains the codes for all the APIs and
     * will be executed in that order.
     */
    private int[] m_apiCode;

    /**
     * This will be used to hold the position of the current API being execute
     * in the m_apiName array.
     */
    private int m_apiIndex; // An index to m_apiName and m_apiCode

    /**
     * The position of the "finishAPI" API in the m_apiName array.
     */
    private int m_finishAPIIndex;

    /**
     * The position of the "deregisterAPI" API in the m_apiName array.
     */
    private int m_deregisterAPIIndex;

    /**
     * The m_apiParams object will represent the parameters of the selected API:
     * install api job description. Used to generate messages
     */
    protected ApiParameters m_apiParams;

    /**
     * The m_apiReport object represents the execution results of the API.
     */
    protected ApiReport m_apiReport;
    
    /**
     * The SwdlHeartBeatTimer.
     */
    protected SwdlHeartBeatTimer m_heartBeatTimer;
    
    /**
     * Set by postPrepareComplete and never cleared here. timeElapsed uses it to tell the two
     * prepToInstall timers apart.
     */
    protected boolean m_fromPostPrepare = false;
    
    /**
     * When true, the sequence is vlanItAPI alone, and the VLAN request's response finishes the
     * task.
     */
    private boolean m_changeVlanOnly = false;
    
    /**
     * Set only by getFirstInstallMethod. It is the last index run when the device does not perform
     * finish.
     */
    private int m_apiNoFinishIndex;
    
    /**
     * Every send overwrites this. Responses and failures with any other id are ignored, apart from
     * responses in simulator mode.
     */
    protected int m_req_id; //pnmSnmp request id for matching requests and responses
    
    /**
     * The position of the "processing" API in the m_apiName array.
     */
    private int m_processingIndex;
    
    /**
     * Counts in-progress transfer traps so that only the first goes through
     * apiUpdateFirstProgress.
     */
    private int m_trapCounter = 0;

    /**
     * Code of the "initAgentIndex" API.
     */
    public static final int INIT_AGENT_INDEX = 0;

    /**
     * A constant string that represents the "initAgentIndex" API.
     */
    public static final String INIT_AGENT_INDEX_STR = "initAgentIndex";

    /**
     * Code of the "initVerIndex" API.
     */
    public static final int INIT_VER_INDEX = 1;

    /**
     * A constant string that represents the "initVerIndex" API.
     */
    public static final String INIT_VER_INDEX_STR = "initVerIndex";

    /**
     * Code of the API for registering.
     */
    public static final int REGISTER_API = 3;

    /**
     * A constant string that represents the API for registering.
     */
    public static final String REGISTER_API_STR = "registerAPI";

    /**
     * Code of the API for starting the download.
     */
    public static final int START_DOWNLOAD_API = 4;

    /**
     * A constant string that represents the API for starting the download.
     */
    public static final String START_DOWNLOAD_API_STR = "startDownloadAPI";

    /**
     * Code of the API for deleting the version.
     */
    public static final int DELETE_VERSION_API = 5;

    /**
     * A constant string that represents the API for deleting the version.
     */
    public static final String DELETE_VERSION_API_STR = "deleteVersionAPI";

    /**
     * Code of the API for transferring.
     */
    public static final int TRANSFER_API = 6;

    /**
     * A constant string that represents the API for transferring.
     */
    public static final String TRANSFER_API_STR = "transferAPI";

    /**
     * Code of the API for finishing.
     */
    public static final int FINISH_API = 7;

    /**
     * A constant string that represents the API for finishing.
     */
    public static final String FINISH_API_STR = "finishAPI";

    /**
     * Code of the API for deregistering.
     */
    public static final int DEREGISTER_API = 8;

    /**
     * A constant string that represents the API for deregistering.
     */
    public static final String DEREGISTER_API_STR = "deregisterAPI";

    /**
     * Code of the go API.
     */
    public static final int GO_API = 9;

    /**
     * A constant string that represents the go API.
     */
    public static final String GO_API_STR = "goAPI";

    /**
     * Code of the API for preparing to install.
     */
    public static final int PREP_TO_INSTALL_API = 10;

    /**
     * A constant string that represents the API for preparing to install.
     */
    public static final String PREP_TO_INSTALL_API_STR = "prepToInstallAPI";

    /**
     * Code of the API for installing.
     */
    public static final int INSTALL_API = 11;

    /**
     * A constant string that represents the API for installing.
     */
    public static final String INSTALL_API_STR = "installAPI";

    /**
     * Code of the API for vlan it.
     */
    public static final int VLAN_IT_API = 12;
    
    /**
     * A constant string that represents the API for vlan it.
     */
    public static final String VLAN_IT_API_STR = "vlanItAPI";

    /**
     * Code of the API for processing.
     */
    private static final int PROCESSING = 13;

    /**
     * A constant string that represents the API for processing.
     */
    private static final String PROCESSING_STR = "processing";

    /**
     * This string is parsed as hex with HEX_BASE, giving 81920. deregisterAPI uses the same
     * literal, so the two must change together.
     */
    private static final String SWDL_TRAP_FILTER = "00014000";

    /**
     * Length part of the IP address in the registration OID index.
     */
    private static final String IP_ADDRESS_SIZE_STR = ".4.";

    /**
     * Value of the registration command for registering.
     */
    public static final String REG_COMMAND_REGISTER_VAL_STR = "1";

    /**
     * The size of the registration OID array.
     */
    private static final int MGR_REG_OID_SIZE = 6;

    /**
     * Index of the manager IP address in the registration arrays.
     */
    private static final int MGR_REG_IP_ADDRESS_INDEX = 0;

    /**
     * Index of the manager name in the registration arrays.
     */
    private static final int MGR_REG_NAME_INDEX = 1;

    /**
     * Index of the port number in the registration arrays.
     */
    private static final int MGR_REG_PORT_NUMBER_INDEX = 2;

    /**
     * Index of the registration command in the registration arrays.
     */
    private static final int MGR_REG_COMMAND_INDEX = 3;

    /**
     * Index of the registration duration in the registration arrays.
     */
    private static final int MGR_REG_DURATION_INDEX = 4;

    /**
     * Index of the trap filter in the registration arrays.
     */
    private static final int MGR_REG_TRAP_FILTER_INDEX = 5;

    /**
     * Index of the SNMP version in the registration arrays, present for SNMPv3 only.
     */
    private static final int MGR_REG_VERSION_INDEX = 6;

    /**
     * Value of the registration command for deregistering.
     */
    private static final String REG_COMMAND_DEREGISTER_VAL_STR = "2";

    /**
     * The size of the deregistration OID array.
     */
    private static final int MGR_DEREG_OID_SIZE = 6;

    /**
     * Index of the manager IP address. Used for the deregistration API.
     */
    private static final int MGR_DEREG_IP_ADDRESS_INDEX = 0;

    /**
     * Index of the manager name. Used for the deregistration API.
     */
    private static final int MGR_DEREG_NAME_INDEX = 1;

    /**
     * Index of the port number. Used for the deregistration API.
     */
    private static final int MGR_DEREG_PORT_NUMBER_INDEX = 2;

    /**
     * Index of the registration command. Used for the deregistration API.
     */
    private static final int MGR_DEREG_COMMAND_INDEX = 3;

    /**
     * Index of the registration duration. Used for the deregistration API.
     */
    private static final int MGR_DEREG_DURATION_INDEX = 4;

    /**
     * Index of the trap filter. Used for the deregistration API.
     */
    private static final int MGR_DEREG_TRAP_FILTER_INDEX = 5;

    /**
     * Index of the SNMP version. Used for the deregistration API.
     */
    private static final int MGR_DEREG_VERSION_INDEX = 6;

    /**
     * Trap type code.
     */
    private static final int DEREGISTRATION_TRAP = 7;

    /**
     * Trap type code.
     */
    public static final int START_DOWNLOAD_TRAP = 9;

    /**
     * Trap type code.
     */
    public static final int TRANSFER_TRAP = 10;

    /**
     * Trap type code.
     */
    public static final int VLAN_TRAP = 11;

    /**
     * Trap type code.
     */
    public static final int VERSION_TRAP = 12;

    /**
     * Trap type code.
     */
    public static final int PREPARE_TRAP = 13;

    /**
     * Trap type code.
     */
    public static final int INSTALL_TRAP = 14;

    /**
     * Trap type code.
     */
    public static final int RESTART_TRAP = 15;

    /**
     * Trap type code.
     */
    public static final int FINISH_COMPLETE_TRAP = 16;

    /**
     * Subtracted from m_apiName.length to get the offset of finishAPI.
     */
    private static final int FINISH_API_REVERSE_OFFSET = 2;

    /**
     * Subtracted from m_apiName.length to get the offset of deregisterAPI.
     */
    private static final int DEREGISTER_API_REVERSE_OFFSET = 1;
    
    /**
     * Start of the preparation sequence.
     */
    private static final int PREPARATION_METHOD_OFFSET = 0;

    /**
     * 5 minutes in milliseconds.
     */
    private static final int FIVE_MINUTES = 5 * 60 * 1000;

    /**
     * 30 minutes in milliseconds.
     */
    private static final int THIRTY_MINUTES = 30 * 60 * 1000;

    /**
     * 3 hours in milliseconds.
     */
    private static final int THREE_HOURS = 3 * 60 * 60 * 1000;
    
    private static final int HEX_BASE = 16;
    
    /**
     * This is the same value as the literal 2147483647 sent by deleteVersionAPIResponseHandler
     * when the agent should choose the slot.
     */
    private static final int INVALID_INDEX = Integer.MAX_VALUE;
    
    /**
     * A field for holding this file's name.
     */
    private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java";
    
    /**
     * The two unfinished-heartbeat slots are static, shared by every DefaultAPI and every device.
     * goAPITrapHandler and timeElapsed fill them for devices that skip finish.
     * getFirstFinishOnlyMethod stops and clears them.
     */
    protected static SwdlHeartBeatTimer c_unfinishedHBTimer;
    protected static SwdlHeartBeatTimer c_unfinishedHBTimer2;
    
    /**
     * A flag used to display debug messages. If true, the debug messages will
     * be displayed; otherwise they will not.
     */
    private static boolean s_bDebug = ApplParams.instance().checkDebugFlag(32);

    //*********************************************************************//
    //                              Methods                                //
    //*********************************************************************//
    
    /**
     * Returns the code of the current API being processed.
     * 
     * @return the code of the current API.
     */
    public int getCurrentApiCode() {
        // A getFirst*Method must have run first. In the processing state this returns 13.
        return m_apiCode[m_apiIndex];
    }

    public void setApiParameters(ApiParameters parameters) {
    	SwdlLogger.info(FILE, "setApiParameters, method invoked.");

        // This must be called before any getFirst*Method or API step, since all of them read
        // m_apiParams.
        m_apiParams = parameters;
    }

    /**
     * Returns a formatted String that can be presented to the User, naming the
     * IP address of the device.
     * 
     * @return A formatted String that can be presented to the User.
     */
    public String toString() {
        // Requires setApiParameters to have been called.
        return ("DefaultAPI for Device IP Address:  " + m_apiParams.getDeviceIp());
    }

    /**
     * This routine will calculate the number of intervals in a duration. These
     * values are somewhat arbitrary.
     * 
     * @param durationMs
     *            the duration of the timer in milliseconds.
     * @return the number of intervals for the timer.
     */
    public int calculateNumberOfIntervals(int durationMs) {

        // The interval count grows with the timer length. For example, 5 min gives 10, 20 min
        // gives 15, 2 h gives 20, and 4 h (14,400,000 ms) divided by 300,000 gives 48. Zero or
        // negative durations give 10.
        int intervals = 1;

        if (durationMs <= FIVE_MINUTES) {

            intervals = 10;
        }
        else if (durationMs > FIVE_MINUTES && durationMs <= THIRTY_MINUTES) {

            intervals = 15;
        }
        else if (durationMs > THIRTY_MINUTES && durationMs <= THREE_HOURS) {

            intervals = 20;
        }
        else {

            intervals = durationMs / FIVE_MINUTES;
        }

        return intervals;
    }

    /**
     * The default constructor.
     */
    public DefaultAPI() {

        String apiString = "DefaultAPI, constructor invoked";

        SwdlLogger.info(FILE, apiString);
        // -1 marks an index not yet found. initAgentIndex and initVerIndex or deleteVersionAPI set
        // them.
        m_verIndex = -1;
        m_agentIndex = -1;
        m_swdlIndex = null;
        // One report object is reused for every sequence of this instance. Each getFirst*Method
        // resets its status fields.
        m_apiReport = new ApiReport();
    }	

    /**
     * API Method.
     * transferAPI pass. 
     * 
     * @return the name of the first API.
     */
    public String getFirstTransferMethod() {

        // Names and codes are parallel arrays. Finish and deregister must stay the last two
        // entries, because their positions are counted from the end.
        String[] apiName = { INIT_AGENT_INDEX_STR, REGISTER_API_STR, 
                START_DOWNLOAD_API_STR, DELETE_VERSION_API_STR, TRANSFER_API_STR, FINISH_API_STR, DEREGISTER_API_STR };

        int[] apiCode = { INIT_AGENT_INDEX, REGISTER_API, START_DOWNLOAD_API, 
                DELETE_VERSION_API, TRANSFER_API, FINISH_API, DEREGISTER_API };
        
        String apiString = "getFirstTransferMethod, method started for device IP address = "
            + m_apiParams.getDeviceIp();

        SwdlLogger.info(FILE, apiString);
        
        // With seven entries, finish is at 5 and deregister at 6.
        m_apiName = apiName;
        m_apiCode = apiCode;

        /*
         * This is the index into these two arrays to execute them.
         */
        m_finishAPIIndex = m_apiName.length - FINISH_API_REVERSE_OFFSET;

        /*
         * This is the index into these two arrays to execute them.
         */
        m_deregisterAPIIndex = m_apiName.length - DEREGISTER_API_REVERSE_OFFSET;
        
        /*
         * This is the index into these two arrays to execute them.
         */
        SwdlLogger.debug(FILE, "getFirstTransferMethod(): setting API index to PREPARATION_METHOD_OFFSET");
        // Every sequence except change-only vlanIt starts with initAgentIndex at index 0.
        m_apiIndex = PREPARATION_METHOD_OFFSET;

        /*
         * The type
         */
        m_apiReport.setTaskType(1);

        /*
         * The status.
         */
        m_apiReport.setTaskStatus(0);

        /*
         * The api status
         */
        m_apiReport.setApiStatus(0);

        /*
         * The reason code.
         */
        m_apiReport.setReasonCode(null);

        // The location is -1 until deleteVersionAPI or the transfer trap sets it.
        m_apiReport.setSWLocation(-1);
        
        return m_apiName[m_apiIndex];
    }
    
    public String getFirstInstallMethod() {

        // Install runs check the preselected version row (initVerIndex) instead of finding one.
        // With nine entries, finish is at 7, deregister at 8, and the no-finish limit at 6
        // (goAPI).
        String[] apiName = { INIT_AGENT_INDEX_STR, INIT_VER_INDEX_STR, REGISTER_API_STR, 
                START_DOWNLOAD_API_STR, PREP_TO_INSTALL_API_STR, INSTALL_API_STR, GO_API_STR, FINISH_API_STR, DEREGISTER_API_STR };

        int[] apiCode = { INIT_AGENT_INDEX, INIT_VER_INDEX, REGISTER_API, START_DOWNLOAD_API, 
                PREP_TO_INSTALL_API, INSTALL_API, GO_API, FINISH_API, DEREGISTER_API };

        
        String apiString = "getFirstInstallMethod, method started for device IP address = "
            + m_apiParams.getDeviceIp()
            + " device will perform finish = "
            + m_apiParams.getPerformFinish();

        SwdlLogger.info(FILE, apiString);
        
        m_apiName = apiName;
        m_apiCode = apiCode;

        /*
         * This is the index into these two arrays to execute them.
         */
        m_finishAPIIndex = m_apiName.length - FINISH_API_REVERSE_OFFSET;

        /*
         * This is the index into these two arrays to execute them.
         */
        m_deregisterAPIIndex = m_apiName.length - DEREGISTER_API_REVERSE_OFFSET;
        
        /*
         * This is the index into these two arrays to execute them.
         */
        SwdlLogger.debug(FILE, "getFirstInstallMethod(): setting API index to PREPARATION_METHOD_OFFSET");
        m_apiIndex = PREPARATION_METHOD_OFFSET;

        /*
         * This will be the last API to perform prior to Finish
         * and Deregistration in the case that the device does not
         * perform finish.
         */
        m_apiNoFinishIndex = m_apiName.length - 3;

        /*
         * The type
         */
        m_apiReport.setTaskType(2);

        /*
         * The status.
         */
        m_apiReport.setTaskStatus(0);

        /*
         * The api status
         */
        m_apiReport.setApiStatus(0);

        /*
         * The reason code.
         */
        m_apiReport.setReasonCode(null);

        return m_apiName[m_apiIndex];
    }
    
    /**
     * API Method.
     * vlanItAPI pass. 
     * 
     * @param changeVlanOnly 	whether only the VLAN is changed.
     * @return the name of the first API.
     */
    	    public String getFirstVlanItMethod(boolean changeVlanOnly) {
    	        m_changeVlanOnly = changeVlanOnly;
    	    	String apiString;
    	        String[] apiName;
    	        int[] apiCode;
    	        // Change-only mode has one entry, so the finish index is -1 and the deregister
    	        // index is 0. getNextAPIMethod does not jump to either in this mode.
    	        if (m_changeVlanOnly)
    	        {
    		        apiName = new String[] { VLAN_IT_API_STR };
    	            apiCode = new int[] { VLAN_IT_API };
    	        }	        
    	        else
    	        {	
    		        apiName = new String []{ INIT_AGENT_INDEX_STR, REGISTER_API_STR, 
    		                START_DOWNLOAD_API_STR, VLAN_IT_API_STR, FINISH_API_STR, DEREGISTER_API_STR};
    	            apiCode = new int[]{ INIT_AGENT_INDEX, REGISTER_API, START_DOWNLOAD_API, 
    		                VLAN_IT_API, FINISH_API, DEREGISTER_API};
    	        }
    	        apiString = "getFirstVlanItMethod, method started for device IP address = "
    	                + m_apiParams.getDeviceIp();

    	        SwdlLogger.info(FILE, apiString);

    	        m_apiName = apiName;
    	        m_apiCode = apiCode;

    	        /*
    	         * This is the index into these two arrays to execute them.
    	         */
    	        m_finishAPIIndex = m_apiName.length - FINISH_API_REVERSE_OFFSET;
    	       
    	        /*
    	         * This is the index into these two arrays to execute them.
    	         */
    	        m_deregisterAPIIndex = m_apiName.length - DEREGISTER_API_REVERSE_OFFSET;
    	        
    	        /*
    	         * This is the index into these two arrays to execute them.
    	         */
    	        SwdlLogger.debug(FILE, "getFirstVlanItMethod(): setting API index to PREPARATION_METHOD_OFFSET");
    	        m_apiIndex = PREPARATION_METHOD_OFFSET;

    	        /*
    	         * The type
    	         */
    	        m_apiReport.setTaskType(7);

    	        /*
    	         * The status.
    	         */
    	        m_apiReport.setTaskStatus(0);

    	        /*
    	         * The api status
    	         */
    	        m_apiReport.setApiStatus(0);

    	        /*
    	         * The reason code.
    	         */
    	        m_apiReport.setReasonCode(null);

    	        return m_apiName[m_apiIndex];
    	    }
    
	     /**
	     * API Method.
	     * finishAPI pass. 
	     * 
	     * @return the name of the first API.
	     */
	    public String getFirstFinishOnlyMethod() {

	        // With three entries, finish is at 1 and deregister at 2. No heartbeat is started in
	        // this sequence.
	        String[] apiName = {INIT_AGENT_INDEX_STR,  FINISH_API_STR, DEREGISTER_API_STR };

	        int[] apiCode = {INIT_AGENT_INDEX, FINISH_API, DEREGISTER_API };

	        
	        String apiString = "getFirstFinishOnlyMethod, method started for device IP address = "
	            + m_apiParams.getDeviceIp()
	            + " device will perform finish = "
	            + m_apiParams.getPerformFinish();

	        SwdlLogger.debug(FILE, apiString);

	        m_apiName = apiName;
	        m_apiCode = apiCode;

	        /*
	         * This is the index into these two arrays to execute them.
	         */
	        m_finishAPIIndex = m_apiName.length - FINISH_API_REVERSE_OFFSET;
	       
	        /*
	         * This is the index into these two arrays to execute them.
	         */
	        m_deregisterAPIIndex = m_apiName.length - DEREGISTER_API_REVERSE_OFFSET;
	        
	        /*
	         * This is the index into these two arrays to execute them.
	         */
	        SwdlLogger.debug(FILE, "getFirstFinishOnlyMethod(): setting API index to PREPARATION_METHOD_OFFSET");
	        m_apiIndex = PREPARATION_METHOD_OFFSET;

	        /*
	         * The type
	         */
	        m_apiReport.setTaskType(2);

	        /*
	         * The status.
	         */
	        m_apiReport.setTaskStatus(0);

	        /*
	         * The api status
	         */
	        m_apiReport.setApiStatus(0);

	        /*
	         * The reason code.
	         */
	        m_apiReport.setReasonCode(null);

	        // Kill the Unfinished HB timer
	        int hubId = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());
	        
	        // The static slots hold heartbeats left by earlier installs that skipped finish. They
	        // are stopped with this device's operation id and then cleared.
	        if (c_unfinishedHBTimer != null) 
	        {
	        	SwdlLogger.debug(FILE, "Stopping Unfinished HB Timer " + c_unfinishedHBTimer.toString());
	        	SwdlHeartBeatFactory.stopHeartBeat(c_unfinishedHBTimer, hubId);
	            c_unfinishedHBTimer = null;
	        }
	        else
	        {
	        	SwdlLogger.warn(FILE, "Can't stop the Unfinished HB Timer!");
	        }
	        if (c_unfinishedHBTimer2 != null) 
	        {
	        	SwdlLogger.debug(FILE, "Stopping Unfinished HB Timer2 " + c_unfinishedHBTimer2.toString());
	        	SwdlHeartBeatFactory.stopHeartBeat(c_unfinishedHBTimer2, hubId);
	        	c_unfinishedHBTimer2 = null;
	        }
	        else
	        {
	        	SwdlLogger.warn(FILE, "Can't stop the Unfinished HB Timer2!");
	        }

	        return m_apiName[m_apiIndex];
	    }
	    
    /**
     * Checks the status of the API that was just completed and chooses the
     * next API: it either moves on to the following API or, after an error,
     * jumps to the finish or deregister API.
     * 
     * Precondition: a getFirst*Method must be called before calling this method
     * 
     * @return the next API to be invoked.
     */
    public String getNextAPIMethod() {

        String apiString = "getNextAPIMethod, method started for device IP address = "
                + m_apiParams.getDeviceIp()
                + " taskStatus is "
                + m_apiReport.getTaskStatus();
        String nextAPI = null;
        
        SwdlLogger.info(FILE, apiString);
        SwdlLogger.debug(FILE, "getNextAPIMethod(): api: " + m_apiName[m_apiIndex]+" "+Thread.currentThread().toString());
        
        // The previous API's timer is stopped before the index moves. Otherwise its expiry could
        // fire while the next API is current.
        if(m_timer != null)
        {   
        	SwdlLogger.info(FILE, "getNextAPIMethod, cancelling the timer for "
        			+ m_apiName[m_apiIndex] + " API");
        	SwdlLogger.debug(FILE,"getNextAPIMethod(): "+Thread.currentThread().toString()+" kill "+m_timer.toString()+" alive: "+m_timer.isAlive());
        	m_timer.stop_thread();
        }

        // Task statuses 0 and 2 both move to the following API, and 4 takes the error path. Any
        // other status leaves nextAPI null, which ends in the processing state below.
        if (m_apiReport.getTaskStatus() == 0
        		||m_apiReport.getTaskStatus() == 2) {

            /*
             * Move on to the following API.
             */
            m_apiIndex ++;
            
            // Stepping past the last entry (deregisterAPI) leaves nextAPI null, which ends the
            // sequence.
            if (m_apiIndex >= m_apiName.length)
            {
                apiString = "getNextAPIMethod, completed all APIs.";
                SwdlLogger.info(FILE, apiString);
                // If we performed the last API, deregister, we return null
                // to signify that there aren't anymore API
            }
            else if (m_apiParams.getPerformFinish())
            {
                apiString = "getNextAPIMethod, next API is "
                        + m_apiName[m_apiIndex];
                SwdlLogger.info(FILE, apiString);
                nextAPI = m_apiName[m_apiIndex];
            }
            else
            {
                apiString = "getPerformFinish()  = '"
                    + m_apiParams.getPerformFinish()
                    + "' m_apiNoFinishIndex "
                    + m_apiNoFinishIndex;
                SwdlLogger.info(FILE, apiString);
                
                // With finish disabled, the sequence stops after m_apiNoFinishIndex (goAPI, index
                // 6 of the 9 install steps). finishAPI and deregisterAPI are never run, and the
                // task is marked done at 100%. Only getFirstInstallMethod sets m_apiNoFinishIndex.
                if (m_apiIndex> m_apiNoFinishIndex)
                {
                    apiString = "getNextAPIMethod for no finish device, skipping finish";
                    SwdlLogger.info(FILE, apiString);
                    m_apiReport.setTaskStatus(2);
                    m_apiReport.setPercentage((float)(100.0));
                }
                else
                {
                    apiString = "getNextAPIMethod for no finish device, next API is "
                            + m_apiName[m_apiIndex];
                        SwdlLogger.info(FILE, apiString);
                        nextAPI = m_apiName[m_apiIndex];
                }
        	}
        } else if (m_apiReport.getTaskStatus() == 4) {
                /*
                 * The current API needs a little change due to an error
                 */

            switch (m_apiCode[m_apiIndex]) {
                    case INIT_AGENT_INDEX:
                    case INIT_VER_INDEX:
                    case REGISTER_API:
                    case DEREGISTER_API:

                        /*
                         * Nothing to change for these APIs.
                         */
                        break;

                    case START_DOWNLOAD_API:

                        /*
                         * if the reason code is not null.
                         */
                        if (m_apiReport.getReasonCode() != null) {

                            // A reason code with value -1 skips finishAPI and goes straight to
                            // deregistration. startDownloadAPIErrorHandler builds its
                            // PreviousSwdlSession reason with -1 when failCode is 5.
                            if (m_apiReport.getReasonCode()
                                .getReasonCodeValue() == -1) {
                                SwdlLogger.debug(FILE, "getNextAPIMethod(): setting API index to deregisterAPIIndex");                        
                                m_apiIndex = m_deregisterAPIIndex;
                                nextAPI = m_apiName[m_apiIndex];
                            }
                            else {
                                SwdlLogger.debug(FILE, "getNextAPIMethod(): setting API index to finishAPIIndex");                        
                                m_apiIndex = m_finishAPIIndex;
                                nextAPI = m_apiName[m_apiIndex];
                            }
                        }
                        else {
                            // A start-download error with no reason code still goes to finishAPI.
                            SwdlLogger.debug(FILE, "getNextAPIMethod(): setting API index to finishAPIIndex");                                                
                            m_apiIndex = m_finishAPIIndex;
                            nextAPI = m_apiName[m_apiIndex];
                        }

                        break;

                    case FINISH_API:

                        /*
                         * A failed finish goes straight to deregistration.
                         */
                        SwdlLogger.debug(FILE, "getNextAPIMethod(): setting API index to deregisterAPIIndex");                                                            
                        // A failed finish goes on to deregistration, and that is the last step.
                        m_apiIndex = m_deregisterAPIIndex;
                        nextAPI = m_apiName[m_apiIndex];
                        break;

                    // DELETE_VERSION through GO fall through to the VLAN case. Only vlanItAPI in
                    // change-VLAN-only mode ends with no next API. That one-step sequence has no
                    // finish entry, and its m_finishAPIIndex is -1.
                    case DELETE_VERSION_API:

                    case TRANSFER_API:

                    case PREP_TO_INSTALL_API:

                    case INSTALL_API:
                    
                    case GO_API:

                    case VLAN_IT_API:
                    	
                    	if ((VLAN_IT_API == m_apiCode[m_apiIndex]) && m_changeVlanOnly)
                    	{
                    		// VLANit case with only changing vlan: no further API
                    		break;
                    	}
                    	else
                    	{	
                        /*
                         * Situational type of case with major issues. Just skip to the Finish API.
                         */
                        SwdlLogger.debug(FILE, "getNextAPIMethod(): setting API index to finishAPIIndex");                            
                        m_apiIndex = m_finishAPIIndex;
                        nextAPI = m_apiName[m_apiIndex];
                        break;
                    	}
                    // Codes 0, 1, 3 and 8 are listed above and break without a jump, so only codes
                    // outside the sequence reach this branch. nextAPI then stays null.
                    default:

                        /*
                         * Error condition unable to complete install.
                         */
                        apiString = "getNextAPIMethod, unknown current API. API code: "
                                + m_apiCode[m_apiIndex] + " for IP "+m_apiParams.getDeviceIp();
                        SwdlLogger.error(FILE, apiString);
                        break;
            }
            
        }

        /*
         * If the nextAPI is null then there is no valid next API. Start the
         * processing API and keep it around until the Agents move along.
         */
        if (nextAPI == null)
        {
            
            SwdlLogger.debug(FILE, "getNextAPIMethod, null apiString - setting API index to processingIndex");
            
            // m_processingIndex is not assigned anywhere in this class, so it holds 0. The
            // processing name overwrites the first name of the current sequence.
            m_apiIndex = m_processingIndex;
            
            m_apiName[m_apiIndex] = PROCESSING_STR;
            // From here on m_apiCode has one entry, PROCESSING, while m_apiName keeps its length.
            // The next getFirst*Method replaces both arrays.
            m_apiCode = new int[]{PROCESSING};
        }
        
        return nextAPI;
    }
    
    /**
     * Each OID is a column of the manager registration table, indexed by 4, the IPv4 address and
     * the port. For example, column 1 for a.b.c.d and port 162 is
     * .1.3.6.1.4.1.161.3.5.2.4.1.1.4.a.b.c.d.162.
     */
    private String[] prepareOIDForRegister(int snmpVer, String localHostIP)
    {
    	String[] tmpOIDRegister;
		if (3 == snmpVer)
		{
			tmpOIDRegister = new String[MGR_REG_OID_SIZE + 1];
            // SNMPv3 adds a seventh, version column. The value and syntax arrays must grow the
            // same way.
            tmpOIDRegister[MGR_REG_VERSION_INDEX] = 
                ".1.3.6.1.4.1.161.3.5.2.4.1.8"
                + IP_ADDRESS_SIZE_STR
                + localHostIP
                + "."
                + String.valueOf(m_apiParams.getDevicePort());
		}
		else
		{
			tmpOIDRegister = new String[MGR_REG_OID_SIZE];
		}
        // Set up the common structure
		tmpOIDRegister[MGR_REG_IP_ADDRESS_INDEX] = 
        	".1.3.6.1.4.1.161.3.5.2.4.1.1"
            + IP_ADDRESS_SIZE_STR
            + localHostIP
            + "."
            + String.valueOf(m_apiParams.getDevicePort());
		
		tmpOIDRegister[MGR_REG_NAME_INDEX] = 
		    ".1.3.6.1.4.1.161.3.5.2.4.1.6"
		    + IP_ADDRESS_SIZE_STR
		    + localHostIP
		    + "."
		    + String.valueOf(m_apiParams.getDevicePort());
		tmpOIDRegister[MGR_REG_PORT_NUMBER_INDEX] = 
		    ".1.3.6.1.4.1.161.3.5.2.4.1.2"
		    + IP_ADDRESS_SIZE_STR
		    + localHostIP
		    + "."
		    + String.valueOf(m_apiParams.getDevicePort());
		tmpOIDRegister[MGR_REG_COMMAND_INDEX] = 
		    ".1.3.6.1.4.1.161.3.5.2.4.1.3"
		    + IP_ADDRESS_SIZE_STR
		    + localHostIP
		    + "."
		    + String.valueOf(m_apiParams.getDevicePort());
		tmpOIDRegister[MGR_REG_DURATION_INDEX] = 
		    ".1.3.6.1.4.1.161.3.5.2.4.1.4"
		    + IP_ADDRESS_SIZE_STR
		    + localHostIP
		    + "."
		    + String.valueOf(m_apiParams.getDevicePort());
		tmpOIDRegister[MGR_REG_TRAP_FILTER_INDEX] = 
		    ".1.3.6.1.4.1.161.3.5.2.4.1.5"
		    + IP_ADDRESS_SIZE_STR
		    + localHostIP
		    + "."
		    + String.valueOf(m_apiParams.getDevicePort());

		return tmpOIDRegister;
    }

    private String[] prepareValuesForRegister(int snmpVer, String localHostIP)
    {
    	String[] tmpValRegister;
		if (3 == snmpVer)
		{
        	tmpValRegister = new String[MGR_REG_OID_SIZE + 1];
        	// The version value is "3", matching the extra OID.
        	tmpValRegister[MGR_REG_VERSION_INDEX] = String.valueOf (snmpVer);
		}
		else
		{
			tmpValRegister = new String[MGR_REG_OID_SIZE];
		}
        // Set up the common structure
		tmpValRegister[MGR_REG_IP_ADDRESS_INDEX] = Swdl.dis2IP(localHostIP);
		tmpValRegister[MGR_REG_NAME_INDEX] = m_apiParams.getManagerName();
		tmpValRegister[MGR_REG_PORT_NUMBER_INDEX] = 
	    String.valueOf(m_apiParams.getDevicePort());
		tmpValRegister[MGR_REG_COMMAND_INDEX] = REG_COMMAND_REGISTER_VAL_STR;
		tmpValRegister[MGR_REG_DURATION_INDEX] =
	    String.valueOf(m_apiParams.getRegistrationDuration());
		// The trap filter is 81920, from hex 00014000.
		tmpValRegister[MGR_REG_TRAP_FILTER_INDEX] = String.valueOf(Integer
	    .parseInt(SWDL_TRAP_FILTER,HEX_BASE));
		return tmpValRegister;
    }

    /**
     * Syntax 4 is octet string and 2 is integer, as the setSftpParameters comments name them. The
     * length must match the OID array: 6, or 7 for SNMPv3.
     */
    private byte[] prepareSyntaxForRegister (int snmpVer)
    {
    	// init syntax 
    	// 4 for the address and the name, 2 for the rest
    	byte tmpDataRegister[];
        if (3 == snmpVer)
		{
        	tmpDataRegister = new byte[]
        	                           {
        	                               4,
        	                               4,
        	                               2,
        	                               2,
        	                               2,
        	                               2,
        	                               2
        	                           };
		}
		else
		{
			tmpDataRegister = new byte[]
			                           {
			                               4,
			                               4,
			                               2,
			                               2,
			                               2,
			                               2
			                           };
		}
		return tmpDataRegister;
    }


    /**
     * This will send a single asynchronous set request that registers the
     * manager with the device.
     */
    public void registerAPI() {

        String[] tmpOIDRegister;
        String[] tmpValRegister = null;
        byte [] tmpDataRegister;
        String localHostIP;

        SwdlLogger.info(FILE, "Entering registerAPI method");
        
        /*
         * Protocol Strategy: 1. Get the Swdl Manager IP address; fall back to
         * the device IP address if it is unknown.
         */
        InetAddress localHost = ApplParams.instance().getSwdlManagerIpAddress();

        // If the manager address is unknown, the device IP is used in the registration index and
        // values.
        if (localHost != null) {
            localHostIP = localHost.getHostAddress();
            SwdlLogger.debug(FILE, "Found Swdl Manager IP Address for register " + localHostIP);
        }
        else {

            localHostIP = m_apiParams.getDeviceIp();
            SwdlLogger
                .error(FILE,
                        "registerAPI, failed to get LocalHost sign agents address of "
                                + m_apiParams.getDeviceIp());
        }

        /*
         * 2. Using that IP Address construct the OIDs, values and syntax of
         * the registration set request. SNMPv3 adds the version OID.
         */
            int snmpVerToUse = 
            	PnmSnmp.getSnmpVerToUse ( m_apiParams.getDeviceIp ());
            tmpOIDRegister = prepareOIDForRegister (snmpVerToUse, localHostIP);
            tmpValRegister = prepareValuesForRegister (snmpVerToUse, localHostIP);
            tmpDataRegister = prepareSyntaxForRegister (snmpVerToUse);

        String apiString = "registerAPI started for device IP address = "
                + m_apiParams.getDeviceIp()
                + " and manager registration name of "
                + m_apiParams.getManagerName();

        SwdlLogger.debug(FILE, apiString);
        
        m_apiReport.setApiString("Register API for ");
        
        // Success is reported when the response arrives. A send failure is also reported as status
        // 2, so the sequence goes on either way.
        if((m_req_id=PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(),tmpOIDRegister, tmpDataRegister,tmpValRegister,this))==-1)
        {
        	SwdlLogger.warn(FILE, "registerAPI, fail to send a set request for swdl_regis_params. Request Id = " + m_req_id);

        	SwdlLogger.error(FILE, "registerAPI, failed to send a set request for swdl_regis_params for " + m_apiParams.getDeviceIp());
        	
        	m_apiReport.setApiStatus(2);
            m_apiReport.setMsg(" Executed.");
        	
        	m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        }
        else
        {
        	SwdlLogger.info(FILE, "registerAPI, successfully sent a set request for swdl_regis_params. Request Id = " + m_req_id);
        }

    }


    /** Sends the registration set request to the device again. */
    public void reRegistration()
    {
        // Nothing is reported from here. This overwrites m_req_id, so a late response to the
        // current API's own set no longer matches.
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

        // A registration failure is reported as executed (status 2), not as a failure.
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
        // The lock is on the Class object, so deregistrations of all DefaultAPI instances for any
        // device run one at a time.
        synchronized (getClass()) {
            SwdlTimerMsg msgObj = new SwdlTimerMsg(8);
            // The timer starts before the set is sent. timeElapsed treats its expiry as a
            // successful deregistration, so a lost deregistration trap does not stall the
            // sequence.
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
        	// The layout must match prepareOIDForRegister and prepareValuesForRegister: six
        	// manager-registration columns, plus the version at index 6 for SNMPv3. The command
        	// value is "2" instead of "1".
        	oid       = new String[7];
        	setValues = new String[7];
        	types     = new byte[]{
               	                      4, 4,
                       		      2, 2,
                               	      2, 2, 2
		};

            // The SNMPv3 version column goes last, in the same position as in registration.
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



        // init is reset to 0 so the values line up with the OIDs built above. Each value is then
        // stored with a pre-increment.
        setValues[init = 0] = Swdl.dis2IP(ipAddress);

        setValues[++init] = m_apiParams.getManagerName();
        setValues[++init] = String.valueOf(m_apiParams.getDevicePort());
        setValues[++init] = "2";
        setValues[++init] = String.valueOf(m_apiParams.getRegistrationDuration());

        // This is the same literal as SWDL_TRAP_FILTER, so the two must change together. Hex
        // 00014000 is 81920.
        setValues[++init] = String.valueOf(Integer.parseInt("00014000", 16)); // SNMP default trap mask


        String msg = "deregisterAPI, method started for device IP address = "
                          + m_apiParams.getDeviceIp();
        SwdlLogger.info(FILE, msg);

        m_apiReport.setApiString("Deregister API for ");

    // as soon as deregistration is sent, then stop heartbeat
    if (m_heartBeatTimer != null)
    {
        // The heartbeat is stopped before the deregistration set is sent, whatever the set's
        // result.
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

         // A failed send is reported as executed (status 2), so the sequence goes on to its end.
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
            // A failed deregistration request still stops trap delivery and is reported as 100%
            // executed. It does not fail the task.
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
            // Unlike registration, this path does not fall back to the device IP.
            ipAddress = "";
        }



        // Bindings are read in order. A matching address or port moves on to the next binding. A
        // mismatching one ends the scan and leaves the trap ignored.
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
                    // The address matches, so the loop goes on to look for the port binding.
                    continue;
                }
                else
                {
                    message1 = "This deregister trap is not for this swdl mgr:"
                          + finalIp
                          + " Ignore trap.";
                    SwdlLogger.info(FILE, message1);
                    // The trap was sent for another manager's registration, so no later binding is
                    // read.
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
                // A port that does not match also ends the scan without acting on the trap.
                break;
            }
        }

       // Both the manager address and the manager port must have matched before the trap counts
       // for this manager.
       if (gotManagerAddress && gotManagerPort)
       {
            int currentApiId = m_apiCode[m_apiIndex];

              // Code 8 is DEREGISTER_API. A matching trap that arrives under another API is only
              // logged.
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
                // Task status 2 marks the whole task complete, not just this API.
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
	// Agent command (column 3 of the agent row m_agentIndex) is set to 1. The second varbind sets
	// the global maximum timeout that the agent uses.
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

	// The timer waits for agent state (column 4) value 2. It is a single-period timer with one
	// message and no interval polls.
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

         // A failed send fails the task (4). getNextAPIMethod then jumps to finishAPI, because no
         // reason code is set.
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

        // Only trap type 9 is handled. Within it, the first agent-state binding decides the
        // outcome.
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
               // The timer is stopped as soon as the state binding is found, whether the trap
               // reports success or failure.
               int nmaSwdlCompleteTimeoutValue = ((SnmpInt)vb.getVariable()).intValue();

               // State 2 is success. Any other value is taken as failure, with the cause read from
               // column 5.
               if(nmaSwdlCompleteTimeoutValue==2){

                SwdlLogger.info(FILE, "startDownloadAPITrapHandler, startDownloadComplete trap received.");

                m_apiReport.setApiStatus(2);

                m_apiReport.setMsg(" Successful.");

		// start the heartbeat
        int swdlOid = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());

        // The heartbeat starts only once start download succeeds. deregisterAPI stops it, or for
        // devices that skip finish it is kept in a static slot.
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

        // With failCode 5 the reason is a PreviousSwdlSession with value -1. getNextAPIMethod then
        // skips finishAPI and deregisters straight away.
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

    /**
     * Starts the delete version step by requesting nmaVerNumOfEntries from the device.
     */
    public void deleteVersionAPI()
    {
        String msg;
        String[] oids = {
            ".1.3.6.1.4.1.161.3.5.1.3.0" };

        msg = "deleteVersionAPI, method started for device IP address = " + m_apiParams.getDeviceIp();
        SwdlLogger.info(FILE,msg);

        m_apiReport.setApiString("Delete Version API for ");

        // The value returned is the number of version entries. deleteVersionAPIResponseHandler
        // uses it as the row count when it walks the version table.
        m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(), oids, (byte) -96, this);
        if(m_req_id == -1)
        {
            SwdlLogger.error(FILE,"deleteVersionAPI, failed to send a get request on nmaVerNumOfEntries for "+ m_apiParams.getDeviceIp()+" Request Id = "+m_req_id);
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);

        }
        else
        {
            SwdlLogger.info(FILE,"deleteVersionAPI, Request Id = "+m_req_id+" Successfully sent a get request on nmaVerNumOfEntries.");
        }
    }

    /**
     * Method to process onResponse messages from deleteVersionAPI.
     * 
     * Finds an index in the version table to send to the agent as part of the deviceTransfer stage
     * of a SW upgrade, and deletes the version at that index.
     * 
     * @param oids Array of received OIDs
     * @param values Array of received values; the first one holds the number of version entries
     * 
     * @param reqId A unique identifying value that is used to identify a given response
     */
    protected void deleteVersionAPIResponseHandler(String[] oids, String[] values, int reqId)
    {
        int presentIndex = -1, inUseIndex = -1, transferredIndex = -1, bank1Index = -1, bank2Index = -1;
        int invalidIndex = -1, sameVersionIndex = -1;

        String[] setOids;
        String msg;

        byte[] setTypes;
        String[] setValues;

        BankSelection bankSelectionMode;
        
        msg = " deleteVersionAPIResponseHandler for IP address = " + m_apiParams.getDeviceIp() + " Looking for version entry with Object Oid of "
                            + m_apiParams.getDeviceTypeOid() + " and FileSetType of " + m_apiParams.getFileSetType()+" for req id = "+reqId;
        SwdlLogger.info(FILE,msg);
        
        // Only site-subsystem runs read the bank selection mode. Every other subsystem uses
        // AUTOMATIC.
        if(SubSystemType.SS_SWDLSITE == this.m_apiParams.getIpDevice().getSubSystem().getSsType())
        {
            
            bankSelectionMode = this.getSwApplicationInfo().getBankSelectionMode();
        }
        else
        {
            bankSelectionMode = BankSelection.AUTOMATIC;
        }
        
        // A site conversion (op type 4) skips the table walk and sends 2147483647, so the agent
        // picks the slot.
        if(SubSystemType.SS_SWDLSITE == this.m_apiParams.getIpDevice().getSubSystem().getSsType() && 4 == this.getSwApplicationInfo().getOpType())
        {
            m_verIndex = 2147483647;

            // This is a convertion service, therefore always transfer on a non-existent index for implementing Auto-detection of the convertion.
            msg = "Convertion: sending INVALID_INDEX on transfer. Let agent figure out where to put new version.";
            SwdlLogger.warn(FILE,msg);
        }
        else
        {
            /* Find an index (m_verIndex) to send to the agent as part of deviceTransfer stage of SW upgrade
             *   Variables used:
             *   presentIndex -- index of version in the OP_STATUS_PRESENT state with the oldest time stamp
             *   transferredIndex -- index of version in the OP_STATUS_TRANSFERRED state
             *   inUseIndex -- index of version in the OP_STATUS_INUSE state
             *   invalidIndex -- index of the first version in the OP_STATUS_INVALID state
             *   sameVersionIndex -- index of the first version with the same name
             *   bank1Index, bank2Index -- index of the first bank1 / bank2 version
             *   timeStamp -- the time stamp value of the present index
             *   m_verIndex -- an index into the versionTable
             */

            String[] getnextOids = { ".1.3.6.1.4.1.161.3.5.1.5.1.1", ".1.3.6.1.4.1.161.3.5.1.5.1.2",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.3", ".1.3.6.1.4.1.161.3.5.1.5.1.4", ".1.3.6.1.4.1.161.3.5.1.5.1.5",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.6", ".1.3.6.1.4.1.161.3.5.1.5.1.7", ".1.3.6.1.4.1.161.3.5.1.5.1.8",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.9", ".1.3.6.1.4.1.161.3.5.1.5.1.10", ".1.3.6.1.4.1.161.3.5.1.5.1.11",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.12", ".1.3.6.1.4.1.161.3.5.1.5.1.13", ".1.3.6.1.4.1.161.3.5.1.5.1.14",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.15", ".1.3.6.1.4.1.161.3.5.1.5.1.16", ".1.3.6.1.4.1.161.3.5.1.5.1.17",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.18", ".1.3.6.1.4.1.161.3.5.1.5.1.19", ".1.3.6.1.4.1.161.3.5.1.5.1.20",
                                     ".1.3.6.1.4.1.161.3.5.1.5.1.21", ".1.3.6.1.4.1.161.3.5.1.5.1.22", ".1.3.6.1.4.1.161.3.5.1.5.1.23" };
               
            String[] getnextValues = new String[23];
            Object[] objectValues = new Object[23];
            // The walk starts from the current time in seconds. A present entry replaces
            // presentIndex only when its timestamp is earlier than the one stored, so the oldest
            // present entry wins.
            int timeStamp = (int)(new Date().getTime() / 1000);

            presentIndex = -1; 
            inUseIndex = -1; 
            transferredIndex = -1; 
            invalidIndex = -1; 
            sameVersionIndex = -1; 
            bank1Index = -1;
            bank2Index = -1;
            
            m_verIndex = -1;

            // With no count returned, the handler returns without calling apiStateChange.
            if (values == null)
            {
                msg = "Null results for IP address = " + m_apiParams.getDeviceIp() + " for req id = "+reqId;
                SwdlLogger.warn(FILE,msg); 
                return;
            }

            //get number of version's entries
            int numOfEnt = new Integer(values[0]).intValue();


            // Each pass is one synchronous get-next over all 23 version columns. The OIDs returned
            // are copied back into getnextOids at the end of the pass so the next call reads the
            // next row. objectValues[n] holds column n+1.
            for (int row = 0; row < numOfEnt; row++)
            {
                
                /*
                 * Looping to find same version entry(sameVersionIndex) or either first invalid entry (invalidIndex),
                 * oldest present entry (presentIndex), first transfered entry (transferredIndex)
                 *  or entry in use (inUseIndex) (In that order) to store the most recent version.
                 */
                if(PnmSnmp.snmpGetNext(m_apiParams.getDeviceIp(), getnextOids, getnextValues, objectValues) != 0)
                {
                    SwdlLogger.error(FILE,"deleteVersionAPIResponseHandler, unable to send snmpGetNext request for nmaVerTable for "+ m_apiParams.getDeviceIp());
                    break;
                }

                SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, looping to find same version or either first invalid, last present, transfered or in use entry in verTable."+" Index "+row+" Number of entries: "+new Integer(values[0]).intValue());
                SwdlLogger.debug(FILE,"Oid "+(String)objectValues[3]+" FileSetType "+(Integer)objectValues[22]);

                // Only rows whose device-type OID (column 4) and fileset type (column 23) match
                // this download are considered.
                if ((OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), objectValues[3].toString(), OIDStorage.MINIMUM_SYSOID_LENGTH)) &&
                    ((Integer)objectValues[22]).intValue() == m_apiParams.getFileSetType())
                {
                    // check if perhaps this index is for a direct (no-bank) folder
                    if (((Integer)objectValues[5]).intValue() != 1 &&
                        ((Integer)objectValues[6]).intValue() == 6)
                    {
                        // check if this is bank1 or bank2 entry
                        SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, version is "+Swdl.oct2Dis((String)objectValues[2])+"apiParams version is "+ m_apiParams.getVersion());

                        // Candidates are rows where column 6 is not 1 and column 7 (nmaVerType) is
                        // 6, which initVerIndexResponseHandler treats as a fileset. In column 6, 2
                        // marks a bank1 row and 3 a bank2 row. The first row of each bank is kept.
                        if (((Integer)objectValues[5]).intValue() == 2)
                        {
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, bank1 version entry found.");
                            if (bank1Index == -1) bank1Index = (Integer)objectValues[0];
                        }
                        else if (((Integer)objectValues[5]).intValue() == 3)
                        {
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, bank2 version entry found.");
                            if (bank2Index == -1) bank2Index = (Integer)objectValues[0];
                        }
                        
                        if (Swdl.oct2Dis((String)objectValues[2]).equals(m_apiParams.getVersion()))
                        {
                            /*
                             * Same VERSION entry found.
                             */
                            SwdlLogger.warn(FILE,"deleteVersionAPIResponseHandler, Same Version entry found.");
                            if (sameVersionIndex == -1)
                                sameVersionIndex = (Integer)objectValues[0];
                        }

                        // Operational status is column 13: 1 invalid, 2 present, 3 in use, 4
                        // transferred. The first invalid row and the first transferred row are
                        // kept.
                        if (((Integer)objectValues[12]).intValue() == 1)
                        {
                            /*
                             * OP_STATUS_INVALID entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, OP_STATUS_INVALID entry found.");
                            if (invalidIndex == -1)
                                invalidIndex = (Integer)objectValues[0];
                        }

                        else if (((Integer)objectValues[12]).intValue() == 2)
                        {
                            /*
                             * OP_STATUS_PRESENT entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, OP_STATUS_PRESENT entry found.");
                            // The first present row is always taken. A later one replaces it only
                            // if it is older. For example, stamps 900 then 800 give the row
                            // stamped 800.
                            if (presentIndex == -1 || timeStamp > ((Integer)objectValues[21]).intValue())
                            {
                                /* store the index of the present entry with the oldest time stamp.
                                 * timeStamp is set equal to the time indicated in the current entry 
                                 * to compare with the next present entry
                                 */
                                presentIndex = (Integer)objectValues[0];
                                timeStamp = ((Integer)objectValues[21]).intValue();
                            }
                        }
                        else if (((Integer)objectValues[12]).intValue() == 4)
                        {
                            /*
                             * VER_OP_STATUS_TRANSFERED entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, VER_OP_STATUS_TRANSFERED entry found.");
                            if (transferredIndex == -1)
                                transferredIndex = (Integer)objectValues[0];
                        }
                        else if (((Integer)objectValues[12]).intValue() == 3)
                        {
                            /*
                             * VER_OP_STATUS_INUSE entry found.
                             */
                            SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, OP_STATUS_INUSE entry found.");
                            // An in-use row overwrites the previous one, so the last in-use row
                            // seen is kept.
                            inUseIndex = (Integer)objectValues[0];
                        }
                    }
                }

                // Continue with current index, take value just retreived as a main index to look for more
                System.arraycopy(getnextValues, 0, getnextOids, 0, 23);
            }
            

            SwdlLogger.info(FILE,"Calculating index for bank selection mode: " + bankSelectionMode);
            
            // Try to find the right valid bank first
            if(BankSelection.BANK_1 == bankSelectionMode)
            {
                // In a fixed bank mode the first row of that bank is used. If there is none,
                // m_verIndex stays -1 and the automatic order below applies.
                m_verIndex = bank1Index;
                SwdlLogger.debug(FILE,"Trying to use the bank1 version entry (bank1 selection mode)");
            }
            else if(BankSelection.BANK_2 == bankSelectionMode)
            {
                m_verIndex = bank2Index;
                SwdlLogger.debug(FILE,"Trying to use the bank2 version entry (bank2 selection mode)");
            }
            
            // The automatic order is: same version, first invalid row, oldest present row, first
            // transferred row, last in-use row. For example, rows 1 in use, 2 present at 900 and 3
            // present at 800, with no same or invalid row, give row 3.
            if(BankSelection.AUTOMATIC == bankSelectionMode || -1 == m_verIndex)
            {
                if(sameVersionIndex != -1)
                {
                    // We give the most priority to sameVersionIndex
                    m_verIndex = sameVersionIndex;
                    SwdlLogger.debug(FILE,"Trying to use the same name version entry");
                }

                if (m_verIndex == -1 && invalidIndex != -1)
                {
                    m_verIndex = invalidIndex;
                    SwdlLogger.debug(FILE,"Trying to use the invalid index version entry");
                }

                if (m_verIndex == -1)
                {
                    m_verIndex = presentIndex;
                    SwdlLogger.debug(FILE,"Trying to use the oldest present version entry");
                }

                if (m_verIndex == -1)
                {
                    m_verIndex = transferredIndex;
                    SwdlLogger.debug(FILE,"Trying to use the transfered version entry");
                }

                if (m_verIndex == -1)
                {
                    m_verIndex = inUseIndex;
                    SwdlLogger.debug(FILE,"Trying to use the inUse version entry");
                }
            }


            // No usable row was found. 2147483647 is sent with the transfer so the agent chooses
            // where to put the new version, and nothing is deleted.
            if (m_verIndex == -1)
            {
                m_verIndex = 2147483647;

                msg = "Did not find an index to delete, sending INDEX_NOT_INITIALIZED on transfer. Let agent figure out where to put new version.";
                SwdlLogger.warn(FILE,msg); 
            }
            else
            {
                int snmpSet;
                // Admin status (column 14) of the chosen row is set to 2. This is a synchronous
                // set, so the result is known before reporting.
                setOids = new String[] { ".1.3.6.1.4.1.161.3.5.1.5.1.14." + String.valueOf(m_verIndex) };
                setTypes = new byte[]{ 2 };
                setValues = new String[]{ "2" };

                if ((snmpSet = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), setOids, setTypes, setValues)) == 0)
                {

                    SwdlLogger.debug(FILE,"deleteVersionAPIResponseHandler, DELETE VERSION API was successful.");
                    m_apiReport.setApiStatus(2);
                    m_apiReport.setMsg(" Successful.");
                }
                else
                {
                    SwdlLogger.error(FILE,"deleteVersionAPIResponseHandler, unable to send a set request on nmaVerAdminStatus for "+ m_apiParams.getDeviceIp()+" SNMP failCode = " + snmpSet);
                    setReasonCode(snmpSet, ".1.3.6.1.4.1.161.3.5.1.5.1.16." + String.valueOf(m_verIndex), "version", "SNMP Set operation failed.");                    
                    m_apiReport.setTaskStatus(4);
                    m_apiReport.setApiStatus(4);
                    m_apiReport.setMsg(" Failed.");

                }
            }
        }
        int opType = 1;
        if(SubSystemType.SS_SWDLSITE == this.m_apiParams.getIpDevice().getSubSystem().getSsType())
        {
            opType = this.getSwApplicationInfo().getOpType();
        }
        
        SwdlLogger.info(FILE,"Chosen version index: "+
                        m_verIndex+ " for bank selection: " + bankSelectionMode + " and operation type: " +
                        opType + "[IP:" + this.m_apiParams.getDeviceIp() + "]");
        
        // The chosen index is reported on every path, including 2147483647. apiStateChange is
        // always called at the end.
        m_apiReport.setSWLocation(m_verIndex);
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

    /**
     * Method to process error messages from deleteVersionAPI.
     * 
     * @param failCode Error code
     * @param reqId A unique identifying value that is used to identify a given response
     */
    protected void deleteVersionAPIErrorHandler(int failCode, int reqId)
    {
        String msg;

        msg = "deleteVersionAPIErrorHandler for device IP address = " + m_apiParams.getDeviceIp() + " failCode = "+ failCode;
        SwdlLogger.error(FILE,msg);
        setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.1.5.1.16." + String.valueOf(m_verIndex), "version", null);

        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed.");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

 

    /**
     * Starts the transfer step by requesting nmaSwdlNumOfEntries from the device.
     */
    public void transferAPI()
    {
        String msg;
        String[] oids = { ".1.3.6.1.4.1.161.3.5.6.8.0" };

        msg = "transferAPI started for device IP address = " + m_apiParams.getDeviceIp();
        SwdlLogger.info(FILE,msg);

        m_apiReport.setApiString("Transfer API for ");
        // The entry count returned is not read. The response only triggers
        // transferAPIResponseHandler, which does the actual sets.
        m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(), oids, (byte) -96, this);

        if(m_req_id == -1)
        {
            SwdlLogger.error(FILE,"transferAPI, failed to send the get request on nmaSwdlNumOfEntries for "+ m_apiParams.getDeviceIp()+" Request Id = "+m_req_id);
            m_apiReport.setTaskStatus(4);
            m_apiReport.setApiStatus(4);
            m_apiReport.setMsg(" Failed.");
            m_apiParams.getIpDevice().apiStateChange(m_apiReport);
        }
        else
        {
            SwdlLogger.debug( FILE, "transferAPI, Request Id = "+m_req_id+" Successfully sent a get request on nmaSwdlNumOfEntries.");
        }
    }

    /**
     * Marks the transfer as failed: the reason code is recorded, the ApiReport is updated
     * and the API state change is triggered.
     * 
     * @param failCode The Payload error code 
     * @param apiString Formatted string indicating what stage of the Send SW Upgrade the transfer is in
     * @param msg Human readable description specifying error
     */
    private void triggerApiStateChange(int failCode, String apiString, String msg)
    {
        setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex, "swdl", "SNMP Set operation failed.");
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        if(apiString != null)
        {
            m_apiReport.setApiString(apiString);
        }
        m_apiReport.setMsg(msg);
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
    }

    /**
     * Sets the FTP transfer parameters for this transfer.
     * 
     * @return snmpErrCode Returns the result of the snmp set request
     */
    private int setGeneralFtpParameters()
    {
        Date date = new Date();
        int snmpErrCode;

        // The OIDs, types and values are parallel arrays. In order they are: depot IP (octet
        // string), port, path, fileset index, total units, direction "1", start time in seconds,
        // and version index. The version index may be 2147483647 from
        // deleteVersionAPIResponseHandler.
        String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.9.1.5." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.6." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.7." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.8." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.10." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.14." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.15." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex};
        byte oidValueTypes[] = { 4, 2, 4, 2, 2, 2, 2, 2};
        // The depot IP goes through Swdl.dis2IP like the manager address in registration. The time
        // is seconds since the epoch, cast to int.
        String[] values = new String[] { Swdl.dis2IP(m_apiParams.getDepotIp()), String.valueOf(m_apiParams.getDepotPort()) , m_apiParams.getDepotPath(), String.valueOf(m_apiParams.getFilesetIndex()), String.valueOf(m_apiParams.getXferTotalUnit()), "1", String.valueOf((int)(date.getTime()/1000)), String.valueOf(m_verIndex)}; 

        SwdlLogger.debug(FILE,"Transferring started for ip: " + ".1.3.6.1.4.1.161.3.5.6.9.1.5" + "." + m_swdlIndex + " port: " + ".1.3.6.1.4.1.161.3.5.6.9.1.6" + "." + m_swdlIndex + " path: " + ".1.3.6.1.4.1.161.3.5.6.9.1.7" + "." + m_swdlIndex + " filesetIndex: " + ".1.3.6.1.4.1.161.3.5.6.9.1.8" + "." + m_swdlIndex + " direction: " + ".1.3.6.1.4.1.161.3.5.6.9.1.14" + "." + m_swdlIndex + " date: " + ".1.3.6.1.4.1.161.3.5.6.9.1.15" + "." + m_swdlIndex + " verIndex: " + ".1.3.6.1.4.1.161.3.5.6.9.1.2" + "." + m_swdlIndex + " swdlIndex: " + m_swdlIndex);
        SwdlLogger.debug(FILE,"With values of ip: " + m_apiParams.getDepotIp() + " port: " + String.valueOf(m_apiParams.getDepotPort()) + " path: " + m_apiParams.getDepotPath() + " filesetIndex: " + String.valueOf(m_apiParams.getFilesetIndex()) + " direction: " + "1" + " verIndex: " + String.valueOf(m_verIndex));

        snmpErrCode = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oids, oidValueTypes, values);

        return snmpErrCode;
    }

    /**
     * Sets the FTP and SLK related transfer parameters for this transfer.
     * 
     * @return snmpErrCode Returns the result of the snmp set request
     */
    private int setFtpSlkRelatedParameters()
    {
        int snmpErrCode;
        String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.9.1.18." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.19." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.20." + m_swdlIndex, ".1.3.6.1.4.1.161.3.5.6.9.1.21." + m_swdlIndex  };
        byte oidValueTypes[] = { 4, 2, 4, 2};
        // The SLK depot has its own IP and port but reuses the general depot path.
        String[] values = new String[] { Swdl.dis2IP(m_apiParams.getSlkdepotIP()), String.valueOf(m_apiParams.getSlkdepotPort()) , m_apiParams.getDepotPath(), String.valueOf(m_apiParams.get_OpType())};

        SwdlLogger.debug(FILE,"Transferring SLK started for ip: " + ".1.3.6.1.4.1.161.3.5.6.9.1.18" + "." + m_swdlIndex + " port: " + ".1.3.6.1.4.1.161.3.5.6.9.1.19" + "." + m_swdlIndex + " path: " + ".1.3.6.1.4.1.161.3.5.6.9.1.20" + "." + m_swdlIndex + " slk_op_type: " + ".1.3.6.1.4.1.161.3.5.6.9.1.21" + "." + m_swdlIndex);
        SwdlLogger.debug(FILE,"With values of ip: " + m_apiParams.getSlkdepotIP() + " port: " + String.valueOf(m_apiParams.getSlkdepotPort()) + " path: " + m_apiParams.getDepotPath() + " slk_op_type: " + String.valueOf(m_apiParams.get_OpType()));

        snmpErrCode = PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), oids, oidValueTypes, values);

        return snmpErrCode;
    }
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
		// Only the two passwords (indices 2 and 6) are flagged sensitive for the set.
		sensitiveVarTypes[1] = false;
		sensitiveVarTypes[2] = true;
		sensitiveVarTypes[3] = false;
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
		
		// The fingerprint stays null if the server is not running or hashing fails. It is still
		// sent in both key columns.
		String fingerprint = null;
		try {
			fingerprint = ServerManager.fingerprintToString(ServerManager.getInstance().getServerFingerprint(TransferService.TransferMode.SECURE));
		} catch (ServiceIsNotRunningException e) {
		    SwdlLogger.error(FILE, "Server is not running, thus fingerprint cannot be generated.");
		} catch (GeneralHashException e) {
			SwdlLogger.error(FILE, "General hash error occured, fingerprint cannot be generated.");
		}
		values[1] = m_apiParams.getSftpUserName();
		values[2] = m_apiParams.getSftpPassword();
		// The same server fingerprint fills both the public key column and the manager SLK
		// fingerprint column.
		values[3] = fingerprint;		// nmaSwdlXferCredPublicKey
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
		
		// The password is cleared after the set, whatever the result. A later call sends null
		// unless the password is set again.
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

        // Before this call, m_swdlIndex was set to the low 30 bits of the current time in ms, a
        // value from 0 to 1073741823. It is a fresh row of the swdl table. Every OID of this
        // transfer, and the later install and go steps, are indexed by it.
        ret = setGeneralFtpParameters();

        if (ret != 0)
        {
            SwdlLogger.error( FILE, "Fail to send a set request to start " +
                              "Transfer API for " + m_apiParams.getDeviceIp() +
                              " SNMP failCode = " + ret);
            triggerApiStateChange (ret, "Transfer API ", "Failed.");
            return;
        }

        // The timer is stopped after the first set succeeds. The transfer timer is started only
        // after the fileset command has been sent.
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
	        // Protocol 3 is SFTP and needs the credential table as well. Any set that fails stops
	        // the transfer before the fileset command is sent.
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

        // Fileset command "2" starts the transfer. It is set only after all parameter sets have
        // succeeded.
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

            // Slot 1 of this timer message gets no expected value, because vals2[1] stays null.
            // timeElapsed does not compare a null slot. It copies the polled version index into
            // the field whose name is in varNames2[1], using reflection. If m_verIndex is renamed,
            // that string must change with it, or the lookup finds no field.
            att2[1] = new String(".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex);
            int ftpApiDelay;
            //use longer timeout for SFTP as those transfers are slower
            if (m_apiParams.getTransferProtocol() == 3)
            {
            	// SFTP uses its own, longer delay.
            	ftpApiDelay = ApplParams.instance().getSecureTransferApiDelay();
            }
            else
            {
            	ftpApiDelay = ApplParams.instance().getTransferApiDelay();
            }
            // value taken from the field of this name
            varNames2[1] = "m_verIndex";
            typeOfTypes2[1] = 2;

            // The transfer timer expects swdl state (column 12) value 3.
            int timerIntervals = calculateNumberOfIntervals(ftpApiDelay);
            SwdlTimerMsg  t = new SwdlTimerMsg(6, att2, vals2, varNames2, typeOfTypes2);
            SwdlTimerMsg  t2 = new SwdlTimerMsg(6, att2, vals2, varNames2, typeOfTypes2, true);
            // Both messages carry the same OIDs. The one built with true is the interval message:
            // timeElapsed polls once for it and never reports failure from it. The other reports
            // failure when the full delay ends.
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

        // Only trap type 10 is handled here. The first swdl-state binding in the trap decides the
        // action.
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

            // Only the first binding with this prefix is acted on. The method returns after
            // handling it.
            if ((v.getObjectID().
                 toString()).startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12"))
            {
                SwdlLogger.debug(FILE, "transferAPITrapHandler, got nmaSwdlState:"
                             + ((SnmpInt)v.getVariable()).intValue());
                switch(((SnmpInt)v.getVariable()).intValue())
                {
                    // State 3 means the transfer is complete. The version index the agent chose,
                    // if present, replaces m_verIndex and the reported location.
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
                                // Later bindings overwrite progressNote. The failure-text column,
                                // when present, wins if it comes last.
                                progressNote= ((SnmpString)v1.getVariable()).toString();
                                SwdlLogger.debug(FILE, "Progress note: " + progressNote);
                            }
                        } //for

                        if (verIndexFound == false)
                        {
                            SwdlLogger.info(FILE, "Trap didn't contain verIndex.");
                        }


                        // A completed transfer is reported at 98%, not 100%. The progress update
                        // is followed by the state change.
                        Float completedPercentage = new Float(98.0);
                        m_apiReport.setPercentage(completedPercentage);			//transfer complete, progress at 98%
                        m_apiReport.setApiStatus (2);
                        m_apiReport.setMsg(progressNote);
                        m_apiParams.getIpDevice().apiUpdateProgress(m_apiReport);
                        
                        m_apiReport.setApiStatus (2);
                        m_apiReport.setMsg(" Successful." + progressNote);
                        m_apiParams.getIpDevice().apiStateChange(m_apiReport);                        
                        break;

                    // State 2 means the transfer is in progress. Only the first total-units and
                    // completed-units bindings are used.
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
                            	// Flag 1 in sequential-transfer mode starts the next queued
                            	// transfer. Site runs pass no LAN, console runs start nothing, and
                            	// other runs pass the LAN only while its latest transfer is in
                            	// progress.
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

                        // A percentage is reported only when both counts were found and the total
                        // is not zero, which avoids dividing by zero.
                        if (totalfound != 0 && completedfound !=0 && total != 0)
                        {
                            // For example, 450 of 500 gives 90%. 499 of 500 gives 99.8%, which is
                            // capped to 98%.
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
                            // The first progress report of this object goes through
                            // apiUpdateFirstProgress. m_trapCounter is never reset, so later
                            // transfers by the same object report through apiUpdateProgress.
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

                    // State 4 means the transfer is incomplete and fails the task, with the cause
                    // read from column 13.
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
    }

  /*
  * This is the api that initiates the prepare to install procedure.
  */
  public void prepToInstallAPI()
  {
     String []oids,values;
     byte []types;
     String temp;

     // Each prepToInstall run makes its own swdl row. installAPI and goAPI use this index, not the
     // one made by the transfer.
     m_swdlIndex = String.valueOf((new Date().getTime())&0x3fffffff);
     oids = new String[1];
     values = new String[1];
     types = new byte[1];
     // The version index (column 2) is set first, then fileset command 4.
     oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.2." + m_swdlIndex;
     values[0] = String.valueOf(m_verIndex);
     types[0] = 2;
     temp = " prepToInstall API issued on device IP address = " + m_apiParams.getDeviceIp();
     SwdlLogger.debug(FILE, temp + " nmaSwdlAgentCmd : " + ".1.3.6.1.4.1.161.3.5.6.7.1.3"
                        + " swdl index " + m_swdlIndex + " version index " + m_verIndex);
                        //set request initiated for nmaSwdlVerIndex to indicate conf to load.
     m_apiReport.setApiString("Prepare To Install API for ");

     if( ( m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                    types, values, (PnmSnmpIF)this) ) == -1)
     {
        SwdlLogger.error(FILE,"prepToInstallAPI fail, " + m_apiParams.getDeviceIp() + " "
                         + oids + " " + types + " " + values + " " + this + ". Request Id = " + m_req_id);
        m_apiReport.setTaskStatus(4);
        m_apiReport.setApiStatus(4);
        m_apiReport.setMsg(" Failed");
        m_apiParams.getIpDevice().apiStateChange(m_apiReport);
     }
     else
     {
        SwdlLogger.debug(FILE,"prepToInstallAPI, Snmp aysnc set SwdlVerIndex Request Id = " + m_req_id);

                oids = new String[1];
                values = new String[1];
                types = new byte[1];
                // The second set is sent without waiting for the first response. m_req_id then
                // holds only the second id, so the first response is ignored outside simulator
                // mode.
                oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.3." + m_swdlIndex;
                values[0] = "4";
                types[0] = 2;
                if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                          types, values, (PnmSnmpIF)this) ) != -1 )
                {
                   SwdlLogger.debug(FILE,"prepToInstallAPI, Async file set cmd Request Id = " + m_req_id);
                   /* Here we set a timer that monitors this api completion.
                   */
                   oids = new String[1];
                   oids[0] = ".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex;
                   Integer [] values2 = new Integer[1];
                   // The timer expects swdl state 5, and timeElapsed runs it as the first step
                   // (m_fromPostPrepare false).
                   values2[0] = new Integer(5);
                    String [] values3 = null;
                    byte [] types2 = new byte[1];
                    types2[0] = 2;
                   int totalInt = calculateNumberOfIntervals(ApplParams.instance().getPrepToInstallApiDelay());

                   SwdlTimerMsg failMsg = new SwdlTimerMsg(10, oids, values2,
                                                            values3, types2);
                   SwdlTimerMsg topMsg = new SwdlTimerMsg(10, oids, values2,
                                                            values3, types2, true);
                   //the timer is below.
             m_timer = new PnmTimer(ApplParams.instance().getPrepToInstallApiDelay(), //the total interval the timer runs for
                                     totalInt,
                                     (PnmTimerIF)this, //apifailhandler
                                     topMsg, //the top message to be run at time of timer expiry
                                     failMsg,//the bottom message to be run at time of timer expiry
                                     "prepToInstallstep1"); //caller id for timer
                   failMsg.updateTimerInfo(m_timer);
                   topMsg.updateTimerInfo(m_timer);
                   m_timer.start();
                   SwdlLogger.debug(FILE,"prepToInstallAPI, timer set for prepareComplete trap.");
                }
                else
                {
                   SwdlLogger.error(FILE,"prepToInstallAPI, failed to send a set request on nmaSwdlAgentCmd. Request Id = "
                                + m_req_id);
                   m_apiReport.setTaskStatus(4);
                   m_apiReport.setApiStatus(4);
                   m_apiReport.setMsg(" Failed");
                   m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                }
     }
  }


    /**
    * This method is called when the set request
    * sent via Snmp by prepToInstallAPI is answered.
    * @param oids of the varbinds
    * @param values of the varbinds
    * @param state is the request id
    */

   protected void prepToInstallAPIResponseHandler(String[] oids,String[] values,
                            int state)
   {
      String temp = "prepToInstallAPIResponseHandler, method started for device IP address = "
                    + m_apiParams.getDeviceIp() + " for req id = " + state;
      SwdlLogger.debug(FILE,temp);
   }

   /**
   * This method is called when a set
   * request is timed out on/or there is a session error.
   * @param failCode is the faliure code returned
   * @param state is the request id
   */

   protected void prepToInstallAPIErrorHandler(int failCode,
                       int state)
   {
      String temp = "prepToInstallAPIErrorHandler for device IP address = "
                    + m_apiParams.getDeviceIp() + " Request Id = " + state + " FailCode = " + failCode;
      SwdlLogger.error(FILE,temp);

      if(m_timer != null)
      {
         SwdlLogger.warn(FILE,"prepToInstallAPIErrorHandler, cancelling the timer.");
         m_timer.stop_thread();
      }

      setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.9.1.13." + m_swdlIndex, "swdl", null);

      m_apiReport.setTaskStatus(4);
      m_apiReport.setApiStatus(4);
      m_apiReport.setMsg(" Failed.");
      m_apiParams.getIpDevice().apiStateChange(m_apiReport);
   }


    /**
    * This is the snmp trap handler for the prepare to install and vlan traps.
    * @param pdu is the Snmp PDU
    */

  protected void prepToInstallAPITrapHandler(SnmpPDU  pdu)
  {
     int index;
     Enumeration enumVar;
     SnmpVarBind snmpvar;
     String temp;
     String cause;

     temp = "prepToInstallAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp()
            + " trap type = " + pdu.getSpecificType();

     SwdlLogger.debug(FILE, "prepToInstallTrapHandler,  swdlIndex = " + m_swdlIndex);
     SwdlLogger.debug(FILE,temp);

     // Type 13 carries the prepare states. Type 11 carries the VLAN result of the second step.
     if (pdu.getSpecificType() == 13)
     {
                clear_reqid();

                enumVar = pdu.getVariableBindings().elements();
                while (enumVar.hasMoreElements())
                {
                   snmpvar = (SnmpVarBind)enumVar.nextElement();

                   SwdlLogger.debug(FILE,"Prepare Trap, Current oid string: " + snmpvar.getObjectID().toString() +
                      " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.9.1.12");
                      //ok this is to retrieve out the nmaSwdlPrepCompleteInd so that we know which state it went for!
                   if( snmpvar.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.9.1.12") ) //index identified
                   {
                      index = ((SnmpInt)snmpvar.getVariable()).intValue();

                        switch(index)
                        {
                           // State 5 means prepare is complete. postPrepareComplete sends the VLAN
                           // request and starts the second timer.
                           case 5:

                              if(m_timer != null)
                              {
                                 SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the prepareComplete trap timer.");
                                 m_timer.stop_thread();
                              }

                              SwdlLogger.info(FILE,"prepToInstallAPITrapHandler, prepareComplete Trap received.");
                              postPrepareComplete();
                              break;

                           // State 6 means prepare is in progress. The timer keeps running.
                           case 6:
                              //do nothing for now, just keep the timer running.
                              SwdlLogger.debug(FILE,"prepToInstallTrapHandler, prepareInProgress trap received.");
                              break;

                           // State 7 means prepare failed, with the cause read from column 13.
                           case 7:
                              //ok here we stop the timer and report the failure..

                              if(m_timer != null)
                              {
                                 SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the prepareComplete trap timer.");
                                 m_timer.stop_thread();
                              }

                              //ok lets carry out a logging for the reason.
                              enumVar = pdu.getVariableBindings().elements();
                              cause = getCause(enumVar, ".1.3.6.1.4.1.161.3.5.6.9.1.13");
                              SwdlLogger.error(FILE,"prepToInstallTrapHandler, fail to set nmaSwdlVLanRequest for "
                                           + m_apiParams.getDeviceIp());
                              SwdlLogger.error(FILE,"Cause from swdl table is: " + cause);

                              //ok we set up the reason codes here.....
                              GeneralApiFailure gen = new GeneralApiFailure();
                              gen.setReasonErrorText(cause);
                              m_apiReport.setReasonCode(gen);
                              m_apiReport.setTaskStatus(4);
                              m_apiReport.setApiStatus(4);
                              m_apiReport.setMsg(" Failed.");
                              m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                              break;

                           default:

                              SwdlLogger.error(FILE,"prepToInstallTrapHandler, unknown state received.");
                              break;
                        }

                        return;
                   }

                }
      }
      else if(pdu.getSpecificType() == 11)
      {//here we check for vLanCompleted or vLanFailed.
         clear_reqid();

         int snmpcode;
         enumVar = pdu.getVariableBindings().elements();

         while (enumVar.hasMoreElements())
         {
            snmpvar = (SnmpVarBind)enumVar.nextElement();

            SwdlLogger.debug(FILE,"Vlan Trap, current oid string: " + snmpvar.getObjectID().toString() +
                             " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.7.1.4");
            if( snmpvar.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4"))
            {// we have to find out what the code is...

               snmpcode = ((SnmpInt)snmpvar.getVariable()).intValue();

               switch(snmpcode)
               {
                  // Agent state 3 counts as success only if the VLAN binding equals the requested
                  // VLAN.
                  case 3:
                  {
                     int match = 0;
                     SwdlLogger.info(FILE,"prepToInstallAPITrapHandler, vLanCompleted Trap received.");
                     //ok here the status of the collective api is changed only if the vlans match.
                     //lets look for the vlan.

                        enumVar = pdu.getVariableBindings().elements();

                        while(enumVar.hasMoreElements())
                        {
                          snmpvar = (SnmpVarBind)enumVar.nextElement();
                          SwdlLogger.debug(FILE,"Vlan Trap, checking vlan, current oid string: "
                                           + snmpvar.getObjectID().toString() + " comparing it with " + ".1.3.6.1.4.1.161.3.5.6.4.0");
                          if( snmpvar.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.4.0"))
                          {
                             //we have found the vlan, we should stop the timer at this point.
                             if(m_timer != null)
                             {
                                SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the timer.");
                                m_timer.stop_thread();
                             }
                             SwdlLogger.debug(FILE,"Vlan value found in trap. Agent sends " +
                                              ((SnmpInt) snmpvar.getVariable()).intValue() +
                                               " Manager expects " + m_apiParams.getNewVlan());

                             match = 1;
                             // A VLAN that does not match fails the task even though the agent
                             // reported completion.
                             if(((SnmpInt) snmpvar.getVariable()).intValue() != m_apiParams.getNewVlan())
                             {//then somthing is wrong.....
                              SwdlLogger.error(FILE,"prepToInstallAPITrapHandler, Agent on vlan "
                                               + ((SnmpInt) snmpvar.getVariable()).intValue() +
                                               " should have gone to " + m_apiParams.getNewVlan() + " for IP " + m_apiParams.getDeviceIp());
                                       m_apiReport.setApiStatus(4);
                                       m_apiReport.setTaskStatus(4);
                                       m_apiReport.setMsg(" Failed.");
                             }
                             else
                             {
                                SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, vlans match new vlan is "
                                                 + m_apiParams.getNewVlan());
                                    m_apiReport.setApiStatus(2);
                                    m_apiReport.setMsg(" Successful.");
                             }
                             m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                             break;
                          }
                        }

                        // A completion trap without a VLAN binding is discarded, and the timer
                        // keeps running.
                        if(match == 0)
                        {
                           SwdlLogger.warn(FILE,"prepToInstallAPITrapHandler, nmaSwdlVlanActual not in vLan Trap for IP "
                                           + m_apiParams.getDeviceIp() + " Discard this trap!!");
                           //non match.. we discard the trap.
                        }
                     break;

                  }

                  // Agent state 4 means the VLAN change failed, with the cause read from agent
                  // column 5.
                  case 4:
                     if(m_timer != null)
                     {
                        SwdlLogger.debug(FILE,"prepToInstallAPITrapHandler, cancelling the timer.");
                        m_timer.stop_thread();
                     }
                     //ok lets carry out a logging for the reason.
                     enumVar = pdu.getVariableBindings().elements();
                     cause = getCause(enumVar, ".1.3.6.1.4.1.161.3.5.6.7.1.5");
                     SwdlLogger.error(FILE,"prepToInstallTrapHandler, vlanIt failed for "
                                  + m_apiParams.getDeviceIp());
                     SwdlLogger.error(FILE,"Cause from swdl table is: " + cause);

                     //ok we set up the reason codes here.....
                     GeneralApiFailure gen = new GeneralApiFailure();
                     gen.setReasonErrorText(cause);
                     m_apiReport.setReasonCode(gen);
                     m_apiReport.setTaskStatus(4);
                     m_apiReport.setApiStatus(4);
                     m_apiReport.setMsg(" Failed.");
                     m_apiParams.getIpDevice().apiStateChange(m_apiReport);
                     break;

                  default:
                     SwdlLogger.error(FILE,"prepToInstallTrapHandler, unknown trap received.");
                  break;

               }

                  // Only the first agent-state binding is acted on.
                  return; //only one of these values are going to be found in a trap so there is no harm in just
                          //returning from here.
            }
         }
      }
    else
     {
       SwdlLogger.error(FILE,"prepToInstallTrapHandler, unexpected trap received, trap type = " + pdu.getSpecificType());
    }
  }

    /**
    * This is the api that is called when one wishes to change the vlan of a device~ also called vlanIt
    */
   public void vlanItAPI()
   {
      String []oids;
      byte []types;
      String temp;
      String []values;
      // Change-only mode sets a different VLAN request object. The response alone finishes the
      // task, without a command or a timer.
      if (m_changeVlanOnly)
      {
         oids = new String[1];
         oids[0] = ".1.3.6.1.4.1.161.3.5.10.2.0";
      }
      else
      {
         oids = new String[1];
         oids[0] = ".1.3.6.1.4.1.161.3.5.6.3.0";
      }

      values = new String[1];
      types  = new byte[1];

      values[0] = String.valueOf(m_apiParams.getNewVlan());
      types [0] = 2;

      temp = "vlanItAPI, method started on device IP address = " + m_apiParams.getDeviceIp();
      SwdlLogger.debug(FILE, temp + " nmaSwdlVlanRequest : " + m_apiParams.getNewVlan());

      m_apiReport.setApiString("VLAN It API for ");

      if( ( m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                          types, values, (PnmSnmpIF)this) ) == -1)
      {
         //ok here we report a Failed api txn
         SwdlLogger.error(FILE,"vlanItAPI, set request for nmaSwdlVLanRequest failed for "
                          + m_apiParams.getDeviceIp() + " Request Id = " + m_req_id);
         m_apiReport.setTaskStatus(4);
         m_apiReport.setApiStatus(4);
         m_apiReport.setMsg(" Failed.");
         m_apiParams.getIpDevice().apiStateChange(m_apiReport);
      }
      else
      {
         if(false == m_changeVlanOnly)
         {
            SwdlLogger.debug(FILE,"vlanItAPI, Snmp set VlanRequest Request Id = " + m_req_id);
            if (s_bDebug)
            {
              SWDLLog.log(this, "vlanItAPI, Snmp set VlanRequest Request Id = " + m_req_id);
            }

            try
            {
               SwdlLogger.info(FILE, "vlanItApi: Sleep 5sek");
               // Sleeping blocks the calling thread for 5 s between the VLAN request and the agent
               // command.
               Thread.sleep(5000);
            }
            catch (InterruptedException ex)
            {
            }

            oids = new String[1];
            values = new String[1];
            types = new byte[1];

            oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.3." + m_agentIndex;
            // Agent command 3 is sent after the VLAN request. Its timer expects agent state 5 and
            // the new VLAN.
            values[0] = "3";
            types[0] = 2;

            if( (m_req_id = PnmSnmp.snmpAsyncSet(m_apiParams.getDeviceIp(), oids,
                                          types, values, (PnmSnmpIF)this) ) == -1)
            {
               SwdlLogger.error(FILE,"vlanItAPI, set request for nmaSwdlAgentCmd and nmaSwdlVLanRequest failed for "
                    + m_apiParams.getDeviceIp() + " Request Id = " + m_req_id);
              m_apiReport.setTaskStatus(4);
              m_apiReport.setApiStatus(4);
              m_apiReport.setMsg(" Failed.");
              m_apiParams.getIpDevice().apiStateChange(m_apiReport);
            }
            else
            {
               SwdlLogger.debug(FILE,"vlanItAPI, Snmp SwdlAgentCmd Request Id = " + m_req_id);
               if (s_bDebug)
               {
                 SWDLLog.log(this, "vlanItAPI, Snmp SwdlAgentCmd Request Id = " + m_req_id);
               }
                       String []values3 = null;
                       types = new byte[]{2, 2, 2};
                       Integer []values2;
                       byte []types2;
                       // With no preselected version index (-1), the version column is left out of
                       // the polled OIDs.
                       if(m_apiParams.getVerIndex() == -1)
                       {
                          oids = new String[2];
                          values2 = new Integer[2];
                          types2= new byte[2];

                          oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex;
                          oids[1] = ".1.3.6.1.4.1.161.3.5.6.4.0";
                          values2[0] = new Integer(5);
                          values2[1] = new Integer(m_apiParams.getNewVlan());
                       }
                       else
                       {
                          oids = new String[3];
                          values2 = new Integer[3];
                          types2= new byte[3];

                          oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.4." + m_agentIndex;
                          oids[1] = ".1.3.6.1.4.1.161.3.5.6.4.0";
                          oids[2] = ".1.3.6.1.4.1.161.3.5.1.5.1.1." + m_apiParams.getVerIndex();
                          values2[0] = new Integer(5);
                          values2[1] = new Integer(m_apiParams.getNewVlan());
                          values2[2] = new Integer(m_apiParams.getVerIndex());
                       }
                       int totalInt = calculateNumberOfIntervals(ApplParams.instance().getVlanItApiDelay());

                       SwdlTimerMsg failMsg = new SwdlTimerMsg(12, oids, values2,
                                                                values3, types2);
                       SwdlTimerMsg topMsg = new SwdlTimerMsg(12, oids, values2,
                                                                values3, types2, true);
                       //the timer is below.
                       m_timer = new PnmTimer(ApplParams.instance().getVlanItApiDelay(), //the total interval the timer runs for
                                                  totalInt,
                                                 (PnmTimerIF)this, //apifailhandler
                                                 topMsg, //the top message to be run at time of timer expiry
                                                 failMsg, //the bottom message to be run at time of timer expiry
                                                 "vlanItAPI");//caller id for timer
                       failMsg.updateTimerInfo(m_timer);
                       topMsg.updateTimerInfo(m_timer);
                       m_timer.start();
                       SwdlLogger.debug(FILE,"vlanItAPI, timer set for restartComplete.");
                       if (s_bDebug)
                       {
                         SWDLLog.log(this, "vlanItAPI, timer set for restartComplete.");
                       }
            }

         }
      }
  }


    /**
    * this method is called when the set request is
    * sent via Snmp on the vlanItAPI
    * @param oids of the varbinds
    * @param values of the varbinds
    * @param state is the request id
    */

   protected void vlanItAPIResponseHandler(String[] oids,String[] values,
                             int state)
   {
      String temp = "vlanItAPIResponseHandler, for device IP address = " + m_apiParams.getDeviceIp() + " Request Id = " + state;
      SwdlLogger.debug(FILE,temp);

      Device devIp = m_apiParams.getIpDevice();
      // For a geo-redundant site controller, the database is marked in progress as soon as the set
      // is answered.
      if (devIp.isGeoRedundantSiteController())
      {
          // Update DB to success and inform
          devIp.m_devTask.updateStatePercent(new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS, 0),
                               "GeoRedundant Site Controller will just reset",
                               new Float(0), ILogService.LogLevel.NORMAL);
      }
      //this case it is only when it works with change vlan only.
      if(m_changeVlanOnly)
      {
         // Only change-only mode completes here, with task status 2 at 100%. The full vlanIt flow
         // completes from traps or polling.
         SwdlLogger.debug(FILE,"vlanItAPIResponseHandler, set request for nmaVLanRequest finished successfully");
         m_apiReport.setPercentage(100.0f);
         m_apiReport.setApiStatus(2);
         m_apiReport.setTaskStatus(2);
         m_apiReport.setMsg(" Executed.");
         m_apiParams.getIpDevice().apiStateChange(m_apiReport);
      }
   }

   /**
   * This method is called when a set
   * request is timed out on/or there is a session error.
   * @param failCode is the faliure code returned
   * @param state is the request id
   */

   protected void vlanItAPIErrorHandler(int failCode, int state)
   {
      String temp = "vlanItAPIErrorHandler for device IP address = " +
                    m_apiParams.getDeviceIp() + " Fail Code = " + failCode;
      SwdlLogger.error(FILE,temp);
      Device devIp = m_apiParams.getIpDevice();
      // For a geo-redundant site controller, the database is marked failed at 100% before the task
      // fails.
      if (devIp.isGeoRedundantSiteController())
      {
          // Update DB to failure and inform
          devIp.m_devTask.updateStatePercent(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100),
                               "GeoRedundant Site Controller will just reset",
                               new Float(100), ILogService.LogLevel.ERROR);
      }

      if(m_timer != null)
      {
         SwdlLogger.debug(FILE,"vlanItAPIErrorHandler, cancelling the timer.");
         m_timer.stop_thread();
      }

      //ok lets set the nmaSwdlReason code to the reflect the error.
      setReasonCode(failCode, ".1.3.6.1.4.1.161.3.5.6.7.1.5." + m_agentIndex, "swdl", null);

      m_apiReport.setTaskStatus(4);
      m_apiReport.setApiStatus(4);
      m_apiReport.setMsg(" Failed.");
      m_apiParams.getIpDevice().apiStateChange(m_apiReport);
   }	    

    // A function to scan through a set of varbinds and return the one
    // with an oid starting with the string passed as the oid.
    protected SnmpVarBind getVarBind (Enumeration resvb, String searchOid) {
	// The first binding whose OID starts with searchOid is returned, and the bindings before it
	// are used up. null means no match.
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

        // Type 12 carries the version result, but only when the trap's agent index equals
        // m_agentIndex.
        if (pdu.getSpecificType() == 12) {
	    // Check that the agent index equals m_agentIndex
	    clear_reqid();
	    // The loop stops at the first binding that matches the agent index.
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
		
		// Without a matching agent index no state binding is acted on, and the trap is ignored.
		if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4") && id_ok) {
		    switch (((SnmpInt) vb.getVariable()).intValue()) {
			// Agent state 5 is checked against the preselected version index, if there is one.
			// Without one, the state alone counts as success.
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
								    
					// The first version binding found decides the result. isVerIndexOK also
					// accepts conversion indexes.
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

				// A type 12 trap with no version binding fails the task when a version index was
				// expected.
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
	    // The status defaults to 1 when the agent-state binding is missing, so neither branch
	    // below runs.
	    int resetStatus = 1;

 	    clear_reqid();
	    // Read the reset status from the trap.
	    SnmpVarBind vb = getVarBind(pdu.getVariableBindings().elements(),
					".1.3.6.1.4.1.161.3.5.6.7.1.4");
 	    if (vb != null) {resetStatus = ((SnmpInt) vb.getVariable()).intValue();}

	    // Status 3 is checked against the requested VLAN. A mismatch fails the task.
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
			    // A matching VLAN only logs. Success comes from the version trap or from polling.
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

	    // Status 4 means the VLAN change failed, with the cause read from agent column 5.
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
 	    // The status defaults to 1 when the swdl-state binding is missing.
 	    if (vb != null) {restartStatus = ((SnmpInt) vb.getVariable()).intValue();}
		
	    // Prepare, install or restart did not complete.
	    if (restartStatus == 7 ||
		restartStatus == 10 ||
		restartStatus == 13){
		
		// cancel timeout timer if it has been started.
		if (m_timer != null) {
		    // Swdl states 7, 10 and 13 mean prepare, install or restart did not complete, and each
		    // fails the task.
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
		// State 12 (restart complete) never changes the report here. It only logs.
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
	// The next index is the version being installed. The fallback index is the running version
	// recorded by initVerIndexResponseHandler from column 17.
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

	// Fileset command 5 is set synchronously once the index set has been answered. The install
	// timer starts only if this set succeeds.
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
	// The install timer expects swdl state 9.
	value[0] = new Integer(9);

	String mgrData[] = null;

	byte type[] = new byte [1];
	type[0] = 2;

	int apiTimerDelay;
	int finalTmrDelay;
	SwdlTimerMsg tmrMsg;

	// Some device types use their own install delay.
	apiTimerDelay = ApplParams.instance().getInstallApiDelay();
	// Some device types use their own install delay. AC uses the TMG delay.
	DeviceType devType = DeviceType.getInstanceByOid(m_apiParams.getDeviceTypeOid());
		if (devType != null && DeviceType.VPM == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallVpmApiDelay();
		}

		if (devType != null && DeviceType.SXC == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallSxcApiDelay();
	    	}

		if (devType != null && DeviceType.TMG == devType.getDeviceType()) {
		apiTimerDelay = ApplParams.instance().getInstallTmgApiDelay();
		}

		if (devType != null && DeviceType.AC == devType.getDeviceType()) {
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

	// Only trap type 14 is handled here. Within it, the first swdl-state binding decides the
	// action.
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

			// State 8 means install is in progress. The timer keeps running.
			case 8:
			    SwdlLogger.info(FILE, "installAPITrapHandler, installInProgress trap received.");
			    break;

			// State 9 means install is complete.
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

			// State 10 means install is incomplete and fails the task, with the cause read from
			// column 13.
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

    public void goAPI() {

        // Fileset command 6 runs the restart on the row made by prepToInstallAPI.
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
            // The go timer expects restart state 12, the preselected version index, and the new
            // VLAN, all polled together.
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

        // Type 15 carries the restart states, type 11 the VLAN result, and type 12 the running
        // version.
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
                    // The first swdl-state binding decides the action.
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
                            // A device that skips finish keeps its heartbeat running after goAPI.
                            // It is parked in a static slot, the first free one, else the second,
                            // and trap delivery for this device stops.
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
                            // Restart complete (12) reports success even for a device that skips
                            // finish.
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

                    // Only the first swdl-state binding is handled.
                    break;
                } // end of if
            } // end of while
        }
        else if (pdu.getSpecificType() == 11) {
            // For type 11, agent state 3 is checked against the requested VLAN. A match only logs.
            clear_reqid();
            Enumeration e = pdu.getVariableBindings().elements();
            while (e.hasMoreElements()) {
                SnmpVarBind vb = (SnmpVarBind) e.nextElement();
                msg = "goAPITrapHandler, current oid string: "
                        + vb.getObjectID().toString() + " comparing it with "
                        + ".1.3.6.1.4.1.161.3.5.6.7.1.4";
                SwdlLogger.debug(FILE, msg);

                if (vb.getObjectID().toString().startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4")) {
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
                        // Agent state 4 means the VLAN change failed. No reason code is set, and
                        // the timer is not stopped here.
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
            // The first version binding must pass isVerIndexOK. A trap with no version binding
            // fails the task.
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
        // A set that fails twice fails the task, with no timer started.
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
            // The finish timer expects agent state 6 on this agent row. It is a single-period
            // timer.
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
        // Agent command 2 is set on the agent row.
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
                // A failed first send is retried once after 5 s. The SNMP engine ID is discovered
                // again first, which is needed for SNMPv3 devices whose engine changed during the
                // restart.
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
                // -1 means both sends failed. m_req_id then holds -1 from the second try.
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
        
        // Non-zero means no match. The call is made only for an agent-state OID with non-null
        // fetched and expected values.
        if ( (args[0] == null) || (res[0] == null) || (actualAgentState[0] == null) || 
             !args[0].startsWith(".1.3.6.1.4.1.161.3.5.6.7.1.4")                      )
        	return ret;

        // Get the number of agents
        String nOfEntries[] = { ".1.3.6.1.4.1.161.3.5.6.6.0" };        	
        SwdlLogger.debug(FILE,
        		"checkAgentState, get number of entries in AgentTable"); 
        // res and actualAgentState are the fetched and expected arrays of timeElapsed. res[0] is
        // overwritten first with the agent count, then with the found state.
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
           	// The walk stops at the first row whose device type equals deviceType, or after
           	// numEntries rows.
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
            			    // The state of the matching agent row replaces the fetched value that
            			    // timeElapsed sees.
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

        // After the walk, ret is 0 only if a matching row was found and its state equals the
        // expected value.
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

/*
 * Description : SNMP trap handler for a finish APIComplete trap during the finish phase.
 * Parameters : pdu - SNMP PDU
 */
protected void finishAPITrapHandler(SnmpPDU pdu)
{
  String msg = "finishAPITrapHandler for device IP address = " + m_apiParams.getDeviceIp() + " trap type = " +
   pdu.getSpecificType();
  SwdlLogger.warn(FILE, msg);

  // Only trap type 16 completes finish. Any other type is logged, and the timer keeps running.
  if ( pdu.getSpecificType() == 16 )
  {
    SwdlLogger.debug(FILE, "finishAPITrapHandler, finish complete trap received.");
    clear_reqid();
    if ( m_timer != null ) // cancel the timer
     {
       SwdlLogger.debug(FILE,"finishAPITrapHandler, cancelling the timer.");
       m_timer.stop_thread();
     }

    // Signal the subsystem about the status of the last task in the API series
    if ( m_apiReport.getTaskStatus() == 0)
      m_apiReport.setTaskStatus(2);

    // The status test above keeps a failure (4) recorded earlier in the sequence. Only a run
    // without failure is marked done (2).
    m_apiReport.setApiStatus(2);
    m_apiReport.setMsg(" Successful.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    // We were expecting a finish complete trap, but we received something else.
    SwdlLogger.error(FILE, "finishAPITrapHandler, unexpected trap received, trap type = " + pdu.getSpecificType());
  }
}


/*
 * Description: Find index of entry in agent table for desired swdl agent.
 *              Sends an asynchronous get of the number of agent table entries;
 *              the response is processed by initAgentIndexResponseHandler.
 *
 */
public void initAgentIndex()
{
  // nmaSwdlAgentNumOfEntries
  String[] attrName = new String[1];
  // This is the agent count. initAgentIndexResponseHandler walks that many rows with synchronous
  // get-next.
  attrName[0] = ".1.3.6.1.4.1.161.3.5.6.6.0";
  // Start of the initAgentIndex processing
  String strMsg = "initAgentIndex, method started on device IP address = " + m_apiParams.getDeviceIp();
  SwdlLogger.debug(FILE, strMsg);

  m_apiReport.setApiString("Initialize Agent Index for ");

  // Send the get call to the desired device
  if ( (m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(),attrName, (byte) -96, this) ) == -1 )
  {
    SwdlLogger.error(FILE, "initAgentIndex, failed to send get nmaSwdlAgentNumOfEntries request for " +
    m_apiParams.getDeviceIp() + " Request Id = " + m_req_id);

    // Request could not be sent. Signal the subsystem about agent failure
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    SwdlLogger.debug(FILE, "initAgentIndex, Request Id = " + m_req_id);
  }
}


/*
 * Description: Error handler for initAgentIndexErrorHandler.
 *
 * Parameters : errCode - Failure code
 *              status - unused
 */
protected void initAgentIndexErrorHandler(int errCode, int status)
{
  String strMsg = "initAgentIndexErrorHandler for device IP address = " + m_apiParams.getDeviceIp() + " Fail Code = " +
  errCode;
  SwdlLogger.error(FILE, strMsg);

  // Something wrong !!!! Signal the subsystem about it.

  m_apiReport.setTaskStatus(4);
  m_apiReport.setApiStatus(4);
  m_apiReport.setMsg(" Failed.");
  m_apiParams.getIpDevice().apiStateChange(m_apiReport);
}

/*
 * Description: Determine the Swdl Agent type being used.
 *
 * Parameters : deviceType string in the nmaVerObjectId
 *
 */
protected int findingSwdlAgentType(String deviceType)
{
  int rc;

  // Agent type 1 is a device agent and 2 a proxy agent. This matches column 7 of the agent table.
  String attributeDeviceType = DeviceType.instance(m_apiParams.getIpDevice().getDevType()).getDeviceTypeString();
  //
  // There are two types of SWDL agents: device agents (1) and proxy agents (2).

  if(SubSystemType.SS_SWDLSITE == m_apiParams.getIpDevice().getSubSystem().getSsType())
  {
    // SWDL subsystem. OP_Type is honored.

    if(2 == getSwApplicationInfo().getOpType())
    {
      // In the site subsystem, op type 2 selects a proxy agent, whatever the device type.
      rc = 2; //OP_Type 2: proxy Swdl agent
    }else{
      rc = 1; // For all others: normal Swdl agent
    }
  }else{
    // Non-SWDL subsystems: the agent type follows the device type
    if(deviceType.equalsIgnoreCase(attributeDeviceType))
    {
      rc = 1; //normal Swdl agent
    }else{
      rc = 2; //proxy Swdl agent
    }
  }
  return rc;
}

/*
 * Description: Determine if desired operation and images are internally consistent
 *
 * Parameters : newVerIndex - desired table index
 *
 */
protected boolean isVerIndexOK(int newVerIndex)
{
  int origVerIndex = m_apiParams.getVerIndex();

  // An exact match with the preselected index is always accepted.
  boolean bRet = ( origVerIndex == newVerIndex );

  SwdlLogger.debug(FILE, " isVerIndexOK: origIndex=" + origVerIndex + " newIndex=" + newVerIndex );

  if ( (!bRet) && (SubSystemType.SS_SWDLSITE == m_apiParams.getIpDevice().getSubSystem().getSsType()) &&
       (4 == getSwApplicationInfo().getOpType()) )
  {
     DeviceType userDeviceType = getSwApplicationInfo().getSWAppType();//Original Device Type
     // Conversion indexes carry the device kind in the thousands. For example, index 3005 gives 3,
     // which is accepted when every bit of 3 is set in the conversion mask.
     int origBridgeIndex = newVerIndex/1000;//Device Type from VerIndex
     //Adapted device type
     DeviceType newDeviceType = DeviceType.getInstanceByOid(m_apiParams.getDeviceTypeOid());

     SwdlLogger.debug(FILE, " isVerIndexOK: User selected CONVERT operation in Offline mode Convert from " +
        userDeviceType.getDeviceTypeString() + " to " + newDeviceType.getDeviceTypeString() );

     int mask = UpgradeConvertModel.getConvertIndexMask(userDeviceType, newDeviceType);
     bRet = ( (origBridgeIndex & mask) == origBridgeIndex );
  }

  SwdlLogger.debug(FILE, " isVerIndexOK: return " + bRet);

  return bRet;
}

/*
 * Description: Processes initAgentIndex response
 *
 * Parameters : attrName - nmaSwdlAgentNumOfEntries
 *              result - value received
 *
 */
protected void initAgentIndexResponseHandler(String[] attrName, String[] result, int requestId)
{
  int i = 0; // Counter variable
  int entries = 0; // Number of entries in the nmaSwdlAgentTable
  String attributeDeviceType;
  String deviceType;
  String ipAddress;
  boolean bProxyLocalAgent;
  Integer sType = null;
  boolean bFound = false;

  // Walk the nmaSwdlAgentTable column by column with get next calls
  String[] initAttr = null;
  String[] nextAttr = null;
  Object[] initValue = null;

  // Devices that support a proxy local agent have a seventh column (agent type), which must also
  // match.
  bProxyLocalAgent = IPDevice.supportProxyLocalAgent(m_apiParams.getDeviceIp());
  int  initNext;

  if(!bProxyLocalAgent)
  {
    initAttr = new String[6];
    initNext = 6;
  }else{
    initAttr = new String[7];
    initNext = 7;
  }

  nextAttr = new String[initAttr.length];
  initValue = new Object[initAttr.length];

  if(!bProxyLocalAgent)
  {
    initAttr[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1"; // index
    initAttr[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2"; // device type
    initAttr[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
    initAttr[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
    initAttr[4] = ".1.3.6.1.4.1.161.3.5.6.7.1.5";
    initAttr[5] = ".1.3.6.1.4.1.161.3.5.6.7.1.6";
  }else{
    initAttr[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1"; // index
    initAttr[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2"; // device type
    initAttr[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
    initAttr[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
    initAttr[4] = ".1.3.6.1.4.1.161.3.5.6.7.1.5";
    initAttr[5] = ".1.3.6.1.4.1.161.3.5.6.7.1.6";
    initAttr[6] = ".1.3.6.1.4.1.161.3.5.6.7.1.7";//Agent type: proxy or device agent
  }

  // Retrieve the number of entries
  try
  {
    // A count that cannot be parsed leaves entries at 0. No row is walked, and the step fails
    // below.
    entries = Integer.valueOf(result[0]).intValue();
  }
  catch( NumberFormatException e )
  {
      SwdlLogger.error(FILE, "numberOfResults:" + e.getMessage());
  }
  finally
  {
    SwdlLogger.info(FILE, "Number of SwdlAgentTable is equal " + entries );
  }

  deviceType = m_apiParams.getDeviceType();
  ipAddress = m_apiParams.getDeviceIp();

  String strMsg = "initAgentIndexResponseHandler, continuing the preparation for device IP address = " + ipAddress + " for req id = " + requestId;
  SwdlLogger.debug(FILE, strMsg);

  // Now that we have the number of entries in the nmaSwdlAgentTable, we can walk it
  for(i = 1; i <= entries; i++)
  {
     // Start a series of Get Next calls to retrieve each entry in the table
  if( PnmSnmp.snmpGetNext(ipAddress, initAttr, nextAttr, initValue) == 0 ) // Got the values
  {
    // Column 2 (device type) is compared without regard to case. The OIDs returned are copied back
    // at the end of each pass so the next get-next reads the next row.
    attributeDeviceType = Swdl.oct2Dis( initValue[1].toString() );
            
    if (bProxyLocalAgent)
      sType = (Integer)initValue[6];

    SwdlLogger.info(FILE, "[" + i +"]: DeviceType: "+ attributeDeviceType + " Looking for: " + deviceType +
            " Swdl Agent Type: " + (null != sType ? sType.toString() : "null"));

    if( attributeDeviceType.equalsIgnoreCase(deviceType) )
    {
      if(sType == null)
        bFound = true;
      else
      {
        // With an agent-type column, the row must also be of the type that findingSwdlAgentType
        // expects.
        if(findingSwdlAgentType(attributeDeviceType) == sType.intValue())
          bFound = true;
      }
      
    if(bFound)
    {
      // We'll just bother with saving the swdlAgent Index
      m_agentIndex = ((Integer)initValue[0]).intValue();
          SwdlLogger.info(FILE, "Found index:"+m_agentIndex);
            break;
        }
    }
    // Continue the walk from the oids just returned
    System.arraycopy(nextAttr, 0, initAttr, 0, initNext);
  }
  }

  if(bFound == false)
  {
    SwdlLogger.error(FILE, "initAgentIndexResponseHandler, unable to find the agent index corresponding to the device type. Device Type Looking For: "+ deviceType+ " and IP " +ipAddress);

    // Fail the operation
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    // Traps are registered only after an agent row is found. Every later trap handler depends on
    // this registration.
    try{
      // Need to register for traps as well
      PnmSnmp.registerForTraps(this, InetAddress.getByName(ipAddress)); // For SWDL traps from agents
    }catch(UnknownHostException ex)
    {
      SwdlLogger.error(FILE, "initAgenIndexResponseHandler, exception caught, exception = " + ex.getMessage() );
    }

    m_apiReport.setApiStatus(2);
    m_apiReport.setMsg(" Successful.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
}


/*
 * Description: Find version index of existing fileset.
 *
 */
public void initVerIndex()
{
  // The six columns of the preselected version row are: name, device-type OID, fileset type,
  // running index, type, and operational status.
  String [] initAttr = new String[6];

  // nmaVerTable Version name
  initAttr[0] = ".1.3.6.1.4.1.161.3.5.1.5.1.3" + "." + m_apiParams.getVerIndex();
  // nmaVerTable Device Type ObjectID attribute
  initAttr[1] = ".1.3.6.1.4.1.161.3.5.1.5.1.4" + "." + m_apiParams.getVerIndex();
  // nmaVerTable Version file set type attribute
  initAttr[2] = ".1.3.6.1.4.1.161.3.5.1.5.1.23" + "." + m_apiParams.getVerIndex();
  // nmaVerTable index of running fileset
  initAttr[3] = ".1.3.6.1.4.1.161.3.5.1.5.1.17" + "." + m_apiParams.getVerIndex();
  // nmaVerType
  initAttr[4] = ".1.3.6.1.4.1.161.3.5.1.5.1.7" + "." + m_apiParams.getVerIndex();
  // nmaVerOperationalStatus
  initAttr[5] = ".1.3.6.1.4.1.161.3.5.1.5.1.13" + "." + m_apiParams.getVerIndex();

  String strMsg = "initVerIndex, method started on device IP address = " + m_apiParams.getDeviceIp() + " using verIndex of " + m_apiParams.getVerIndex();
  SwdlLogger.debug(FILE, strMsg);

  m_apiReport.setApiString("Initialize Version Table Index for ");

  // Send the get call to the desired device
  if( (m_req_id = PnmSnmp.snmpAsyncGet(m_apiParams.getDeviceIp(),initAttr, (byte) -96, this) ) == -1 )
  {
    SwdlLogger.error(FILE, "initVerIndex, failed to send get request for " + m_apiParams.getDeviceIp() + " Request Id = "+ m_req_id);

    // Request could not be sent. Signal the subsystem & fail it
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    SwdlLogger.debug(FILE, "initVerIndex, Request Id = " + m_req_id);
  }
}


/*
 * Description: Error handler for initVerIndexErrorHandler.
 *
 * Parameters : errCode - Failure code
 *              status - unused
 */
protected void initVerIndexErrorHandler(int errCode, int status)
{
  String strMsg = "initVerIndex for device IP address = " + m_apiParams.getDeviceIp() + " Fail Code = " + errCode;
  SwdlLogger.error(FILE, strMsg);

  // Something's wrong !!!! Signal the subsystem about it and do not bother to continue
  m_apiReport.setTaskStatus(4);
  m_apiReport.setApiStatus(4);
  m_apiReport.setMsg(" Failed.");
  m_apiParams.getIpDevice().apiStateChange(m_apiReport);
}


/*
 * Description: Processes initVerIndex response
 *
 * Parameters : attrName - requested nmaVerTable attributes
 *              result - values received
 *
 */
protected void initVerIndexResponseHandler(String[] attrName, String[] result, int requestId)
{
  boolean bFound = false;

  String strMsg = "initVerIndexResponseHandler, continuing install preparation for device IP address = " + m_apiParams.getDeviceIp() + " comparing verIndex attributes with what ought to be installed"
     + " for req id = " + requestId ;
  SwdlLogger.debug(FILE, strMsg);
  String msg ="Version: "+ result[0] + " Looking for: " + m_apiParams.getVersion() + " OBJECT ID: " + result[1] + " Looking for: " +
    m_apiParams.getDeviceTypeOid() + " FileSetType: " + result[2] + " Looking for: "  + m_apiParams.getFileSetType() + " nmaVerType: " + result[4] +
    " nmaVerOpStatus: " + result[5];

  SwdlLogger.debug(FILE, msg);

  // A missing type column returns without reporting. The step then waits for a timer or the
  // watchdog.
  if(result[4] == null) return;
  Integer verType = new Integer(result[4]);
  Integer verOperStatus = new Integer(result[5]);

  // The entry matches when the name matches (or its hex form, in simulator mode), the device-type
  // OID matches, the fileset type matches, the type is fileset (6), and the status is not invalid
  // (1).
  if((result[0].equalsIgnoreCase(m_apiParams.getVersion()) ||
        (ApplParams.instance().getSimulatorMode()>0 && result[0].equalsIgnoreCase(stringToHex(m_apiParams.getVersion()))))&&
       OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), result[1], OIDStorage.MINIMUM_SYSOID_LENGTH ) &&
       result[2].equalsIgnoreCase(String.valueOf(m_apiParams.getFileSetType())) &&
       (verType.intValue() == 6) &&
       (verOperStatus.intValue() != 1)) // This is the one we want in the nmaVerTable
   {
    bFound = true;

    // Save the version table indexes
    m_verIndex = m_apiParams.getVerIndex();
    // Column 17 gives the running version, which installAPI later sends as the fallback.
    m_verCurIndex = new Integer(result[3]);
    SwdlLogger.debug(FILE,"Found match for VerIndex" +m_apiParams.getVerIndex());
   }


  if(bFound == false)
  {
    // The entry does not match: log the differences and signal failure to device.
    String errMsg = "initVerIndexResponseHandler, entry pointed to by verIndex " + m_apiParams.getVerIndex() +
	" does not match version and fileset information";
    SwdlLogger.error(FILE, errMsg);
    if (!result[0].equalsIgnoreCase(m_apiParams.getVersion()))
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Versions don't match" +
	 " Version: " + result[0] + " Looking for: " + m_apiParams.getVersion());
    if (!OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), result[1], OIDStorage.MINIMUM_SYSOID_LENGTH ))
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Device types don't match " +
         " OBJECT ID: " + result[1] + " Looking for: " + m_apiParams.getDeviceTypeOid());
    if (!result[2].equalsIgnoreCase(String.valueOf(m_apiParams.getFileSetType())))
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Device types don't match " +
         " FileSetType: " + result[2] + " Looking for: " + m_apiParams.getFileSetType());
    if (verType.intValue() != 6)
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Entry is not a fileset " +
         " nmaVerType: " + result[4]);
    if (verOperStatus.intValue() == 1)
       SwdlLogger.error(FILE,"initVerIndexResponseHandler, Entry is INVALID " +
         " nmaOpStatus: " + result[5]);

    // Do not bother continuing further, just signal the device regarding failure
    m_apiReport.setTaskStatus(4);
    m_apiReport.setApiStatus(4);
    m_apiReport.setMsg(" Failed.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
  else
  {
    // Traps are registered only after the version row is confirmed.
    try{
	    // Need to register for traps as well
      PnmSnmp.registerForTraps(this, InetAddress.getByName(m_apiParams.getDeviceIp())); // For SWDL traps from agents
    }catch(UnknownHostException ex)
    {
      SwdlLogger.error(FILE, "initVerIndexResponseHandler, exception caught, exception = " + ex.getMessage() );
    }

    // Signal the subsystem about the successful completion
    m_apiReport.setApiStatus(2);
    m_apiReport.setMsg(" Successful.");
    m_apiParams.getIpDevice().apiStateChange(m_apiReport);
  }
}

// Hex codes of the characters, separated by spaces
private static String stringToHex(String string){
		// Each char becomes its hex code, joined by spaces. For example, "AB" becomes "41 42".
		StringBuffer sb = new StringBuffer();
		int length = string.length();
		for (int i = 0; i < length; i++){
				sb.append(Integer.toHexString(string.charAt(i)));
				if (i < length-1)
					sb.append(" ");
		}
		return sb.toString();
	}

// Name of the API with the given code in the current sequence, or the code itself
private String apiNameForCode(int apiCode) {
    // Only the current sequence is searched. An unknown code comes back as its number.
    for (int i = 0; i < m_apiCode.length && i < m_apiName.length; i++) {
        if (m_apiCode[i] == apiCode) {
            return m_apiName[i];
        }
    }
    return String.valueOf(apiCode);
}


/*
 * Callback which is called by PnmSnmp to relay responses to sent snmp commands.
 * Function calls a specific handler based on what commands we sent.
 *
 * @param attrName  Attribute oids requested by original command
 * @param result    Result of a request
 * @param requestId Request ID number to match responses to requests
 */
@Override
public void requestComplete(String[] attrName, String[] result, int requestId)
{

  String strMsg = "requestComplete, get response distributor for device IP address = " + m_apiParams.getDeviceIp() + " RequestID = " + requestId +
                  " attrName=" + Arrays.toString(attrName) + " result=" +Arrays.toString(result);
  SwdlLogger.debug(FILE, strMsg);

  // This is true once getNextAPIMethod has stepped past the last API and no processing entry has
  // replaced m_apiCode.
  if ( m_apiIndex >= m_apiCode.length )
  {
    // This should never happen. Log it just in case.
    SwdlLogger.error(FILE, "requestComplete, unknown API state, m_apiIndex is " + m_apiIndex +
        " m_apiCode.length is " + m_apiCode.length);
    return;
  }
  
  //Simulators may not return proper requestId. 
  if( ApplParams.instance().getSimulatorMode() > 0 || m_req_id == requestId )
  {
    // In simulator mode any request id is accepted. Otherwise only the response to the latest send
    // (m_req_id) is passed on. This drops responses to earlier sends, such as the first set in
    // prepToInstallAPI and the set of the current API after reRegistration.
    clear_reqid();
	
    // Dispatch is by the current API's code, not by the OIDs in the response. A response is
    // handled only while the API that sent it is still current.
    switch(m_apiCode[m_apiIndex])
    {
      case 0:
    	initAgentIndexResponseHandler(attrName, result, requestId);
    	break;
      case 1:
        initVerIndexResponseHandler(attrName, result, requestId);
        break;
      case 3:
    	registerAPIResponseHandler(attrName, result, requestId);
    	break;
      case 4:
        startDownloadAPIResponseHandler(attrName, result, requestId);
        break;
      case 5:
        deleteVersionAPIResponseHandler(attrName, result, requestId);
      	break;
      case 6:
    	transferAPIResponseHandler(attrName, result, requestId);
    	break;
      case 7:
    	finishAPIResponseHandler(attrName, result, requestId);
    	break;
      case 8:
    	deregisterAPIResponseHandler(attrName, result, requestId);
    	break;
      case 9:
    	goAPIResponseHandler(attrName, result, requestId);
    	break;
      case 10:
    	prepToInstallAPIResponseHandler(attrName, result, requestId);
    	break;
      case 11:
    	installAPIResponseHandler(attrName, result, requestId);
    	break;
      case 12:
    	vlanItAPIResponseHandler(attrName, result, requestId);
    	break;
      // Code 13 is the processing entry set by getNextAPIMethod. Responses that arrive then are
      // only logged.
      case 13:
    	 SwdlLogger.warn(FILE,"Receive requestComplete during processing");
    	 break;
      default:
    	SwdlLogger.error(FILE,"requestComplete, unknown response handler.  API code: " + m_apiCode[m_apiIndex]);
          break;
    }
  }else{
    // Response to another request; ignore it.
    SwdlLogger.debug(FILE, "requestComplete, id=" + requestId + ". This response is not meant for current API index=" + m_apiIndex +" Doesn't match the expected id(" + m_req_id + "). Ignore it.");
  }
}

/**
 * Method checks if new verIndex was injected. If so then replaces old one from oidList.
 * @param ip      device IP address
 * @param oidList oids whose version index is updated in place
 */
public void findVerIndex(String ip, String[] oidList)
{

  SwdlLogger.debug(FILE, "findVerIndex for ip: "+ip);

  // Integer.MAX_VALUE means no index was found, and also marks an unused running index in the
  // table.
  int newVerIndex = Integer.MAX_VALUE;
  int currentVersion; //Version Index in nmaVer table, currently under processing
  int status = 0;

  final int size = 2;
  String namesOID[]={
      ".1.3.6.1.4.1.161.3.5.1.5.1.4", //nmaVerTable Device Type ObjectID
      ".1.3.6.1.4.1.161.3.5.1.5.1.17"}; //nmaVerTable index of running fileset
  String nextNamesOID[] = new String[size];
  String newVersionOID;
  Object tempVal[] = new Object[size];

  String namesFound[]={".1.3.6.1.4.1.161.3.5.6.9.1.12." + m_swdlIndex}; //Agent's restart state;
  Object valueFound[] = new Object[namesFound.length];
  int res = 0;

  // The walk runs only when the agent's restart state on this swdl row is 12.
  res = PnmSnmp.snmpGet(ip, namesFound, valueFound);
  // Path for injected fileset
  if(0 == res && 12 == Integer.parseInt(valueFound[0].toString()))
  {
/************ Post injection support start *******************/
    SwdlLogger.debug(FILE, "findVerIndex - restart complete");
    // The walk stops at the first row of this device type with a real running index, on an SNMP
    // error, or when get-next leaves the two columns.
    while(Integer.MAX_VALUE == newVerIndex && 0 == status)
    {
      status = PnmSnmp.snmpGetNext(ip, namesOID, nextNamesOID, tempVal);
      if(0 == status && (null == nextNamesOID[0] || null == nextNamesOID[1] ||
          !nextNamesOID[0].startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.4.") ||
          !nextNamesOID[1].startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.17.")))
      {
        status = 1; // end of the version table reached
      }
      if(0 == status )// Got next values
      {
        newVersionOID = tempVal[0].toString();
        currentVersion = Integer.parseInt(tempVal[1].toString());

        SwdlLogger.debug(FILE, "findVerIndex - CurrentVersion: " + currentVersion + " ,versionOID: " + newVersionOID + " ,DeviceTypeOID: " + m_apiParams.getDeviceTypeOid());
        if ((Integer.MAX_VALUE != currentVersion) &&
            OIDStorage.compareOIDs(m_apiParams.getDeviceTypeOid(), newVersionOID, OIDStorage.MINIMUM_SYSOID_LENGTH))
        {
          SwdlLogger.warn(FILE, "findVerIndex - new VersionIndex found: " + currentVersion);
          newVerIndex = currentVersion;
        }
        System.arraycopy(nextNamesOID, 0, namesOID, 0, size);//update array
      }
    }
/************ Post injection support end ********************/
    SwdlLogger.debug(FILE, "findVerIndex return: " + newVerIndex);

    if(Integer.MAX_VALUE != newVerIndex )
    {
      for(int i=0; i < oidList.length; i++)
      {
        // Every version-index OID in oidList is rewritten to the found index, and m_verIndex
        // follows.
        if(oidList[i].startsWith(".1.3.6.1.4.1.161.3.5.1.5.1.1"))
        {
          oidList[i] = ".1.3.6.1.4.1.161.3.5.1.5.1.1." + newVerIndex;
          m_verIndex = newVerIndex;//Update Version Index
          SwdlLogger.debug(FILE, "findVerIndex - oid updated: " + oidList[i]);
        }
      }
    }
  }
}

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
            // This test runs before the current-API test. Any expiry of a deregistration timer
            // (code 8) is taken as a successful deregistration, whatever API is current. Trap
            // delivery is stopped and the report is set to 100% executed.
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
                            " But timeout for " + apiNameForCode(((SwdlTimerMsg) obj).getApi()) +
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


                // If getPollingCountMax is 0 or less, no poll is made, and a full-period timer
                // goes straight to the generic failure below.
                int pollCount = 0;
                GeneralApiFailure apiFailure = new GeneralApiFailure();

                pollLoop:
                while (pollCount < ApplParams.instance().getPollingCountMax()) {
                    // re-register for traps once the agent runs the upgraded version
                    if (((SwdlTimerMsg) obj).getApi() == 9 ||
                            ((SwdlTimerMsg) obj).getApi() == 12) {
                        // Before each poll of goAPI (9) or vlanItAPI (12), registration is sent
                        // again when PnmSnmp reports that the agent runs an upgraded version. This
                        // makes the agent send traps to this manager again.
                        if (PnmSnmp.checkUpgradedVersion(m_apiParams.getDeviceIp())) {
                            this.reRegistration();
                        }
                        // for a site upgrade, look up the version index on the agent
                        if (SubSystemType.SS_SWDLSITE ==
                                m_apiParams.getIpDevice().getSubSystem().getSsType() &&
                                4 == this.getSwApplicationInfo().getOpType()) {
                            // For a site conversion (op type 4), the version index that the agent
                            // chose replaces the one in messageOid and in m_verIndex before the
                            // get.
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
                        // A failed get stops polling at once. With success still false, a
                        // full-period timer then reports failure. A get status of 16 also writes
                        // an authorization failure to the multisite log.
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
                    // The report lock decides between this poll and a trap for the same API. When
                    // the lock is refused, the method returns at once. It makes no report and
                    // skips the unlock at the end.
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

                    // An inactive timer means a trap stopped it while the get was running, as the
                    // log in the else branch says. The fetched values are then ignored and polling
                    // ends with success false.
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
                        // Success is assumed first and then cleared by the first mismatch. A
                        // message whose expected values are all null therefore succeeds once the
                        // reflective stores are done.
                        success = true;

                        // a null expected value means: store the fetched value
                        // in the field of this object named in vars
                        for (int loop = 0; loop < expectedValue.length; loop++) {
                            // A null expected value means "store", not "check". The fetched value
                            // is written into the field of this object named vars[loop]. The
                            // search starts at the runtime class and walks up the superclasses, so
                            // a subclass field with the same name is used before the field
                            // declared here.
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

                                // Field types are matched by their printed type name. int,
                                // boolean, double and float need the fetched object to already be
                                // the matching wrapper. byte, long and short parse it as a String.
                                // A failed cast or parse is only logged, and success, which is
                                // already true, stays true.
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

                                // A null fetched value is only logged. It does not clear success.
                                if (null == fetchedValue[loop]) {
                                    SwdlLogger.warn(FILE, "Null return value for IP " + m_apiParams.getDeviceIp());
                                } else if (((Integer) fetchedValue[loop]).intValue() != ((Integer) expectedValue[loop]).intValue() &&
                                        ! ((OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.5.1.5.1.1", messageOid[loop]))
                                        && isVerIndexOK((Integer) fetchedValue[loop])) &&
                                        ! ((((SwdlTimerMsg) obj).getApi() == 7 &&
                                                (0 == checkAgentState(m_apiParams.getDeviceType(), messageOid, fetchedValue, expectedValue))))) {
                                    // Reached when the fetched integer differs from the expected
                                    // one and neither exception applies. The first exception is a
                                    // version-index column that isVerIndexOK accepts; for a site
                                    // conversion this includes an index from another device type.
                                    // The second is finishAPI (code 7), where checkAgentState
                                    // finds an agent of this device type in the expected state.
                                    // checkAgentState is called only after the first two tests
                                    // fail, and it overwrites fetchedValue[0].
                                    success = false;
                                    // This applies to the second prepToInstall step
                                    // (m_fromPostPrepare) when the full period has run out. A
                                    // wrong agent state is excused if the later expected values
                                    // (the VLAN) match. A matching later value sets success, and a
                                    // mismatch clears it and stops the check.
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
                                    // The instance suffix keeps its leading dot. For example,
                                    // ".1.3.6.1.4.1.161.3.5.6.9.1.12.5678" gives ".5678".
                                    // Appending it to a cause column reads the same table row.
                                    instanceIndex = messageOid[loop].substring(messageOid[loop].lastIndexOf("."));
                                    SwdlLogger.warn(FILE, "instance index " + instanceIndex);

                                    // These fetched states end polling at once with failed set,
                                    // without waiting out the remaining polls. They are: transfer
                                    // 4, prepToInstall 7 or 4, install 10, go 13, and vlanIt 4 or
                                    // 7. Any other mismatch leaves failed false.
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
                                    // Only the first mismatching value is examined. Later OIDs of
                                    // the same poll are not compared.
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
                        // The report lock is released before sleeping so traps can be handled
                        // between polls. The next pass takes the lock again.
                        m_apiReport.unlock();

                        // sleep for polling interval time
                        try {
                            // Only a full-period timer polls more than once. It sleeps
                            // getPollingInterval between tries and makes at most
                            // getPollingCountMax tries. An interval timer polls once and leaves
                            // failure reporting to the full expiry.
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
                    // A finish confirmed by polling ends the task the same way the finish trap
                    // does. Task status 0 becomes 2, and an earlier failure (4) is kept.
                    if (m_apiReport.getTaskStatus() == 0 && m_apiCode[m_apiIndex] == 7) {
                        m_apiReport.setTaskStatus(2);
                    }

                    // A start download confirmed by polling starts the heartbeat here, just as
                    // startDownloadAPITrapHandler does when the trap arrives.
                    if (m_apiCode[m_apiIndex] == 4) {
                        int op_id = SiteStateDB.getInstance().getOperationId(m_apiParams.getDeviceIp());
                        m_heartBeatTimer = SwdlHeartBeatFactory.createHeartBeat(m_apiParams, this, op_id);
                        SwdlLogger.debug(FILE, "Creating HeartBeat Timer for IP " + m_apiParams.getDeviceIp()
                                + " heartbeat timer is " + m_heartBeatTimer.toString());
                    }

                    // Go API done without finish: keep the heartbeat timer as
                    // unfinished and stop listening for traps.
                    if ((m_apiCode[m_apiIndex] == 9) && (!m_apiParams.getPerformFinish())) {
                        // This matches goAPITrapHandler. A device that skips finish keeps its
                        // heartbeat in one of the two static slots and stops getting traps. A
                        // third such device replaces the timer in c_unfinishedHBTimer2.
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
                        // A first prepToInstall step confirmed by polling moves on to the VLAN
                        // step instead of reporting success. The unlock comes first so that
                        // postPrepareComplete's timer and the traps that follow are not blocked.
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
                        // A failure state found by polling is reported with the cause read from
                        // the agent, but only while the timer is still active.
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
                        // The full period ran out with neither success nor a failure state. The
                        // failure is reported without setting a reason code here.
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
            // m_apiIndex is past the last API, so the sequence has ended and no API is waiting for
            // this timer.
            if (ApplParams.instance().getSimulatorMode() > 0) {
                SwdlLogger.warn(FILE, "timeElapsed, irrelevant time-out called. Msg API: " +
                        ((SwdlTimerMsg) obj).getApi() + " apiIndex: " + m_apiIndex + " for IP " +
                        m_apiParams.getDeviceIp());
            } else {
                SwdlLogger.warn(FILE, "timeElapsed, irrelevant time-out called. Msg API: " +
                        ((SwdlTimerMsg) obj).getApi() + " " + apiNameForCode(((SwdlTimerMsg) obj).getApi()) +
                        " apiIndex: " + m_apiIndex + " for IP " + m_apiParams.getDeviceIp());
            }
        }

        // Every path reaches this unlock except a refused lock, which returned earlier.
        m_apiReport.unlock();
        SwdlLogger.debug(FILE, "timeElapsed, end of timeout function");
        return;
    }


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

        // The sequence has ended, so no trap handler applies.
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
            // When the lock is refused, the trap is dropped unhandled. A poll of the same API in
            // timeElapsed holds the report.
            boolean bLock = m_apiReport.lock(pdu.getSpecificType(), true);
            SwdlLogger.debug(FILE, "receiveTrap(): " + pdu.toString() + " bLock=" + bLock );
            if ( false == bLock ) return;

            // Deregistration traps (type 7) always go to their handler, whatever the current API.
            // The handler acts only when the current API is deregisterAPI.
            if ( pdu.getSpecificType() == 7 )
            {
                deregisterAPITrapHandler(pdu);
            }
            else
            {
                switch( m_apiCode[m_apiIndex] )
                {
                // Codes 8 and 13 have no case here. During deregistration or processing, any trap
                // other than type 7 is logged as unknown.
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
            // Ids that do not match are logged at debug level and dropped. The message text is
            // shared with requestComplete.
            SwdlLogger.debug(FILE, "requestComplete, id=" + requestId + ". This response is not meant for current API index=" + m_apiIndex
                                   + " Doesn't match the expected id(" + m_req_id + "). Ignore it.");
        }
        else // do the stuff
        {
            // Unlike requestComplete, there is no simulator-mode bypass here. A failure must carry
            // the expected request id to be handled.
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
            // The first-step timer is stopped before the VLAN request. Otherwise its expiry would
            // be compared against second-step values.
            m_timer.stop_thread();
        }

        String[] oidList = {".1.3.6.1.4.1.161.3.5.6.3.0"};
        String[] ipAddrList = {String.valueOf (m_apiParams.getNewVlan ())};
        byte[] elementType = {2};

        int failCode = 0;
        // This synchronous set is the VLAN request. A failure fails prepToInstall, with the cause
        // read from column 13.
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

        // The second-step timer expects agent state 3 and the new VLAN.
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

        // The flag is set after the timer starts. It is never cleared in this class, so later
        // prepToInstall expiries are treated as second-step expiries.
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
        // A failed get or an empty value leaves the cause empty.
        Object[] errorCauseValues = new Object[failOid.length];
        SwdlLogger.debug(FILE, "getCause to HostId " + deviceIPAddress);

        if(PnmSnmp.snmpGet(deviceIPAddress, failOid, errorCauseValues) == 0)
        {
            if ( ((String)errorCauseValues[0]).length () != 0)
            {
                errorCause = ((String)errorCauseValues[0] ).toString ();
            }
        }

        // Octet-string causes are converted to text. Text that cannot be converted is returned as
        // received.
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

        // The loop does not stop at a match, so the last matching binding gives the cause.
        while(varBinds.hasMoreElements())
        {
            varBind = (SnmpVarBind)varBinds.nextElement();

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
        // In this class the method only logs. m_req_id keeps its value, so matching depends on
        // every send overwriting it.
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
        // This fires from the heartbeat watchdog for any current API and fails the whole task.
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
    * @param causePrefix Text put before the cause, may be null
    */
    private void setReasonCode (int reasonCode, String causeOid, String causeTable, String causePrefix)
    {
        String causeText = " Cause: ";
        String cause = null;

        if (null != causePrefix)
            causeText += (causePrefix + " ");

        // On a timeout, the cause is not fetched, which avoids another get to an unresponsive
        // device.
        if (reasonCode != PnmSnmp.TIMEOUT)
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
        // Returns null outside the site and console subsystems. Callers that read the op type
        // check for the site subsystem first.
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
}
