package swdl.SystemComponents;
import java.net.InetAddress;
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

public class DefaultAPI implements SwdlConstants, nmaMgrConstants, nmaVerConstants, nmaSwdlConstants, PnmTimerIF, ApiDeviceIF,
       PnmSnmpIF, WatchdogTmrIF {

    /**
     * The timer for synchronizing the completion of a single API with the next
     * API.
     */
   protected PnmTimer m_timer;

    protected int m_agentIndex;

    protected int m_verIndex;

    private int m_verCurIndex;

    /**
     * Keeps track of the index of the group of Software Download Parameters.
     */
    protected String m_swdlIndex;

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
    private int m_apiIndex;

    /**
     * The position of the "finishAPI" API in the m_apiName array.
     */
    private int m_finishAPIIndex;

    /**
     * The position of the "deregisterAPI" API in the m_apiName array.
     */
    private int m_deregisterAPIIndex;

    /**
     * The m_apiParams object will represent the parameters of the selected API.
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
    
    protected boolean m_fromPostPrepare = false;
    
    private boolean m_changeVlanOnly = false;
    
    private int m_apiNoFinishIndex;
    
    protected int m_req_id;
    
    /**
     * The position of the "processing" API in the m_apiName array.
     */
    private int m_processingIndex;
    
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
    
    private static final int INVALID_INDEX = Integer.MAX_VALUE;
    
    /**
     * A field for holding this file's name.
     */
    private static String FILE = Thread.currentThread().getName() + " DefaultAPI.java";
    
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
        return m_apiCode[m_apiIndex];
    }

    public void setApiParameters(ApiParameters parameters) {
    	SwdlLogger.info(FILE, "setApiParameters, method invoked.");

        m_apiParams = parameters;
    }

    /**
     * Returns a formatted String that can be presented to the User, naming the
     * IP address of the device.
     * 
     * @return A formatted String that can be presented to the User.
     */
    public String toString() {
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
        m_verIndex = -1;
        m_agentIndex = -1;
        m_swdlIndex = null;
        m_apiReport = new ApiReport();
    }	

    /**
     * API Method.
     * transferAPI pass. 
     * 
     * @return the name of the first API.
     */
    public String getFirstTransferMethod() {

        String[] apiName = { INIT_AGENT_INDEX_STR, REGISTER_API_STR, 
                START_DOWNLOAD_API_STR, DELETE_VERSION_API_STR, TRANSFER_API_STR, FINISH_API_STR, DEREGISTER_API_STR };

        int[] apiCode = { INIT_AGENT_INDEX, REGISTER_API, START_DOWNLOAD_API, 
                DELETE_VERSION_API, TRANSFER_API, FINISH_API, DEREGISTER_API };
        
        String apiString = "getFirstTransferMethod, method started for device IP address = "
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
        SwdlLogger.debug(FILE, "getFirstTransferMethod(): setting API index to PREPARATION_METHOD_OFFSET");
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

        m_apiReport.setSWLocation(-1);
        
        return m_apiName[m_apiIndex];
    }
    
    public String getFirstInstallMethod() {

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
        
        if(m_timer != null)
        {   
        	SwdlLogger.info(FILE, "getNextAPIMethod, cancelling the timer for "
        			+ m_apiName[m_apiIndex] + " API");
        	SwdlLogger.debug(FILE,"getNextAPIMethod(): "+Thread.currentThread().toString()+" kill "+m_timer.toString()+" alive: "+m_timer.isAlive());
        	m_timer.stop_thread();
        }

        if (m_apiReport.getTaskStatus() == 0
        		||m_apiReport.getTaskStatus() == 2) {

            /*
             * Move on to the following API.
             */
            m_apiIndex ++;
            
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
                        m_apiIndex = m_deregisterAPIIndex;
                        nextAPI = m_apiName[m_apiIndex];
                        break;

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
            
            m_apiIndex = m_processingIndex;
            
            m_apiName[m_apiIndex] = PROCESSING_STR;
            m_apiCode = new int[]{PROCESSING};
        }
        
        return nextAPI;
    }
    
    private String[] prepareOIDForRegister(int snmpVer, String localHostIP)
    {
    	String[] tmpOIDRegister;
		if (3 == snmpVer)
		{
			tmpOIDRegister = new String[MGR_REG_OID_SIZE + 1];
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
		tmpValRegister[MGR_REG_TRAP_FILTER_INDEX] = String.valueOf(Integer
	    .parseInt(SWDL_TRAP_FILTER,HEX_BASE));
		return tmpValRegister;
    }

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

}
