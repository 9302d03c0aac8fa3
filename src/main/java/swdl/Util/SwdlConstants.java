/*
 * Holds the application's shared constant values. These are GUI labels and window titles, string
 * command names for buttons and events, and numeric codes for selections, responses, failures,
 * task types and statuses. It also holds field offsets in a progress report, SWDL exit error codes
 * with matching messages, and one lookup map from transfer mode to display text. Fields
 * initialized from literals are compile-time constants, so the compiler copies them into each
 * class that uses them. The three version strings and the map are not compile-time constants;
 * reading them initializes the interface, which calls the resource bundle and builds the map. An
 * exception from either step fails that initialization.
 */
package swdl.Util;

import java.util.HashMap;

import pnm.srvmgr.TransferService;

import swdl.SWDLResourceBundle;

/**
 * This interface holds the constant values used through out the Application.
 *
 */
public interface SwdlConstants
{
	/// SWDL internal version number from the resource bundle
	public static final String SWDL_INTERNAL_VERSION = SWDLResourceBundle.getResourceBundle().getString ("SWDL.INTERNAL_VERSION");

	/// Copyright year
	public static final String SWDL_COPYRIGHT_YEAR = SWDLResourceBundle.getResourceBundle().getString ("SWDL.COPYRIGHT_YEAR");

	/// SWDL release number
	public static final String SWDL_RELEASE = SWDLResourceBundle.getResourceBundle().getString ("SWDL.RELEASE");

	/// Scope when selected SWDL mode is "Centralized"
	public static final int CENTRALIZED_SWDL = 1;

	/// Scope when selected SWDL mode is "Off-line"
	public static final int OFF_LINE_SWDL = 2;

	/// Index not initialized value
	public static final int INDEX_NOT_INITIALIZED = -1;

	/// One hour equals 60 minutes
	public static final int HR_TO_MIN_MULTIPLIER = 60;

	/// One minute equals 60 seconds
	public static final int MIN_TO_SEC_MULTIPLIER = 60;

	/// One second equals 1000 milliseconds
	public static final int SEC_TO_MILLISEC_MULTIPLIER = 1000;

	/// Invalid control channel ID
	public static final int INVALID_CNTRL_CHAN_ID = 0;

	/// Unknown control channel ID
	public static final int UNKNOWN_CNTRL_CHAN_ID = 127;

	/// True simulation of NMA_TRUE constant
	public static final int NMA_TRUE = 1;

	/// False simulation of NMA_FALSE constant
	public static final int NMA_FALSE = 2;

	/// Manager name string
	public static final String MANAGER_NAME_STR = "SWDL_MGR";

	/// The registration duration used in seconds
	public final static int MGR_REG_REGISTRATION_DURATION = 600;

	/**
	 * The two tasks counted here exist below as TASK_INSTALL_PROXY (3) and
	 * TASK_INSTALL_HIGH_CHANNEL (4). If that install sequence gains or loses a task, this count
	 * must change with it.
	 */
	public static final int PRIME_LAN_INSTALL_TASK_CNT = 2; //install proxy and install highest channel
	public static final int BUTN__PARAM_CNT = 1;     // Button param count

	/**
	 * All three location values are 0, so they are equal as ints. Only the field name shows which
	 * level a comparison is meant for.
	 */
	public static final int SINGLEDEVICESITE = 0;
	public static final int SINGLEDEVICEZONE = 0;
	public static final int SINGLEDEVICESUBSITE = 0;

	/**
	 * The instance ID is a dotted string of three numbers, each 0, matching the three zero
	 * location values above.
	 */
	public static final String SINGLEDEVICE_INSTANCEID = "0.0.0";

	/**
	 * These are command names rather than visible labels. Each is a compile-time constant, so a
	 * changed value reaches other classes only after they are recompiled.
	 */
	public static final String SUBSYS_CONT_BUTTON = "SUB_CONTINUE";
	public static final String SITE_CONT_BUTTON = "SITE_CONTINUE";
	public static final String SITE_RET_MAIN_BUTTON = "SITE_R2MAIN";
	public static final String CHANGEVLAN_BUTTON = "ChangeVLANButton";

	public static final String ONLINE_HELP = "OnlineHelp";
	public static final String ABOUT_BOX = "AboutBox";
	public static final String RUTHLESS_INSTALL = "RuthlessInstall";
	public static final String COMPUTE_STANDARD_IP = "ComputeStandardIP";
	public static final String SC_BROWSE_BUTTON= "SCBrowseButton";
	public static final String CM_BROWSE_BUTTON= "CMBrowseButton";
	public static final String LSS_BROWSE_BUTTON= "LSSBrowseButton";
	public static final String IR_ISC_BROWSE_BUTTON= "IRISCBrowseButton";
	public static final String IR_ISR_BROWSE_BUTTON= "IRISRBrowseButton";
	public static final String HPDSC_BROWSE_BUTTON = "HPDSCBrowseButton";
	public static final String HPDBR_BROWSE_BUTTON = "HPDBRBrowseButton";
	public static final String CONVSC_BROWSE_BUTTON = "ConvSCBrowse";
	public static final String CVBR_BROWSE_BUTTON = "ConvBRBrowse";
	public static final String CONVCM_BROWSE_BUTTON = "ConvCMBrowse";
	public static final String VPM_BROWSE_BUTTON = "VPMBrowseButton";
	public static final String RDM_BROWSE_BUTTON= "RDMBrowseButton";
	public static final String MSBR3600_BROWSE_BUTTON= "MSBR3600BrowseButton";
	public static final String IRBR3600_BROWSE_BUTTON= "IRBR3600BrowseButton";
	public static final String SXC_BROWSE_BUTTON= "SXCBrowseButton";
	public static final String TMG_BROWSE_BUTTON= "TMGBrowseButton";
	/**
	 * Each browse command has a single-device counterpart among the SRVCSHP_ names below with a
	 * distinct value. A String.equals test on a received command therefore tells the two windows'
	 * buttons apart.
	 */
	public static final String AC_BROWSE_BUTTON="ACBrowseButton";
	public static final String SRVCSHP_GETVERSION_BUTTON = "SrvcShpGetVersionButton";
	public static final String SRVCSHP_ISC_BROWSE_BUTTON= "SrvcShpISCBrowseButton";
	public static final String SRVCSHP_ISR_BROWSE_BUTTON= "SrvcShpISRBrowseButton";
	public static final String SRVCSHP_SC_BROWSE_BUTTON= "SrvcShpSCBrowseButton";
	public static final String SRVCSHP_CM_BROWSE_BUTTON= "SrvcShpCMBrowseButton";
	public static final String SRVCSHP_LSS_BROWSE_BUTTON= "SrvcShpLSSBrowseButton";
	public static final String SRVCSHP_CR_BROWSE_BUTTON= "SrvcShpCRBrowseButton";
	public static final String SRVCSHP_HPDSC_BROWSE_BUTTON= "SrvcShpHPDSCBrowseButton";
	public static final String SRVCSHP_HPDBR_BROWSE_BUTTON= "SrvcShpHPDBRBrowseButton";
	public static final String SRVCSHP_CONVSC_BROWSE_BUTTON = "SrvcShpConvSCBrowseButton";
	public static final String SRVCSHP_CVBR_BROWSE_BUTTON = "SrvcShpConvBRBrowseButton";
	public static final String SRVCSHP_CONVCM_BROWSE_BUTTON = "SrvcShpConvCMBrowseButton";
	public static final String SRVCSHP_VPM_BROWSE_BUTTON = "SrvcShpVPMBrowseButton";
	public static final String SRVCSHP_SXC_BROWSE_BUTTON= "SrvcShpSXCBrowseButton";
	public static final String SRVCSHP_TMG_BROWSE_BUTTON= "SrvcShpTMGBrowseButton";
	public static final String SRVCSHP_RDM_BROWSE_BUTTON = "SrvcShpRDMBrowseButton";
	public static final String SRVCSHP_MSBR3600_BROWSE_BUTTON = "SrvcShpMSBR3600BrowseButton";
	public static final String SRVCSHP_IRBR3600_BROWSE_BUTTON = "SrvcShpIRBR3600BrowseButton";
	/**
	 * OK_BUTTON and CANCEL_BUTTON share their text with visible labels.
	 * CANCEL_BUTTON.equals(CANCEL) is true because both are "Cancel", so an equality test cannot
	 * tell the command from the label.
	 */
	public static final String OK_BUTTON = "OK";
	public static final String CANCEL_BUTTON = "Cancel";
	public static final String GETVERSION_BUTTON = "GetVersionButton";
	public static final String DOWNLOAD_BUTTON = "DownloadButton";
	public static final String VIEWDETAILS_BUTTON = "ViewDetailsButton";
	public static final String VIEWERRORS_BUTTON = "ViewErrorsButton";
	public static final String EXIT_BUTTON = "ExitButton";
	public static final String SITE_EXIT_BUTTON = "SITEEXIT";
	public static final String SUBSYSTEM_EXIT_BUTTON = "SUBSYSTEMEXIT";
	/**
	 * The Get Version window's fetch and cancel commands are separate from GETVERSION_BUTTON, so a
	 * handler can tell the main-window button from the buttons inside that window.
	 */
	public static final String GV_FETCH_BUTTON = "GetVersionFetchButton";
	public static final String GV_CANCEL_BUTTON = "GetVersionCancelButton";
	public static final String DETAILS_CLOSE_BUTTON = "DetailsCloseButton";
	public static final String NEW_BUTTON = "NewOperationButton";
	public static final String RESET_DNS_SERVER = "ResetDNSServer";
	public static final String LOAD_DNS = "LoadDNS";
	public static final String CLEAN_LOG_FILES = "CleanLogFiles";
	public static final String USE_SNMP_V1 = "UseSNMPV1";
	public static final String DISCOVER_SNMP = "DiscoverSNMP";
	public static final String CREATE_OP_STATUS = "CreateOperationStatus";
	/**
	 * Event names sit in the same string space as the button commands above. A new event name must
	 * differ from every existing command value, or an equality test will match the wrong one.
	 */
	public static final String PROGRESS_UPDATE = "ProgressUpdate";
	public static final String GET_VERSION_RSP_EVENT = "GetVersionEvent";
	public static final String VERSION_WINDOW_CANCEL_EVENT = "VersionWindowCancelRqstEvent";
	public static final String VERSION_WINDOW_DETAIL_EVENT = "VersionWindowDetailRqstEvent";
	public static final String VERSION_WINDOW_SELECT_EVENT = "VersionWindowSelectRqstEvent";
	public static final String CONFIGFILEWINDOW_CANCEL = "ConfigFileWindowCloseEvent";
	public static final String GETVERSIONWINDOW_CANCEL = "GetVersionWindowCloseEvent";
	public static final String SFTP_AUTH_STATUS = "SftpAuthenticationStatus";


	/**
	 * These are visible menu and button labels. GETVERSION and STATUS_4_VERSION are both "Get
	 * Version", and STARTOPERATION and STATUS_4_START_OP are both "Start Operation", so each pair
	 * compares equal.
	 */
	public static final String NEW = "New";
	public static final String GETVERSION = "Get Version";
	public static final String STARTOPERATION = "Start Operation";
	public static final String VIEWDETAIL = "View Details";
	public static final String VIEWERRORS = "View Errors";

	public static final String EXPANDALL = "Expand All";
	public static final String COLLAPSEALL = "Collapse All";

	/**
	 * Every _DESCRIBE value here and below contains only spaces, so any text built from one shows
	 * as blank width.
	 */
	public static final String VIEWDETAIL_DESCRIBE = "        ";

	public static final String CANCEL = "Cancel";
	public static final String EXIT = "Exit";
	public static final String NETWORKMGR = "Network Manager...";
	public static final String RETURNTOMAIN = "Return To Start";
	public static final String CHANGEVLAN = "Change VLAN";
	/**
	 * These two labels name the modes that the subsystem window's selection codes further down
	 * choose between.
	 */
	public static final String GOTOSUBSYSMODE = "Site Mode";
	public static final String GOTOSINGLEDEVMODE = "Single Device Mode";
	public static final String BROWSE = "Browse";
	public static final String CONTINUE = "Continue >";
	public static final String BACK = "< Back";
	/**
	 * The two \n characters split the message into three lines wherever line breaks are honored.
	 */
	public static final String NETWORK_ERR_MSG = "Local host ip address is not reachable!\nPlease check network connections or \nchoose a different network interface from Network Manager.";

	public static final String CONNECT_BUTTON = "ConnectButton";
	public static final String FILE = "File";
	public static final String ACTION = "Action";
	public static final String ADVANCED = "Advanced Options";
	public static final String HELP = "Help";
	public static final String ABOUT = "About";

	public static final String RESETDNS      = "Use DNS Server";
	public static final String RESETDNS_DESCRIBE  = "              ";
	public static final String LOADDNS       = "Load DNS File";
	public static final String LOADDNS_DESCRIBE  = "            ";
	public static final String IP_STANDARD = "Use Standard ASTRO IPs";
	public static final String IP_STANDARD_DESCRIBE = "        ";
	public static final String EXIT_DESCRIBE = "        ";
	public static final String HELP_DESCRIBE = "        ";
	public static final String ABOUT_DESCRIBE = "        ";
	public static final String CLEAN_LOG = "Clean Log Files";
	public static final String CLEAR_MESSAGE_BOX = "Clear Message Box";
	public static final String CLEAN_LOG_DESCRIBE = "        ";
	public static final String SNMP_V1 = "Use Only SNMPv1";
	public static final String SNMP_V1_DESCRIBE = " ";
	public static final String OVERRIDE_RESTRICTION = "Override Restriction";
	public static final String OPEN_LOGS_DIRECTORY = "Open Logs Directory";
	public static final String CLEAR_LOGS =  "Clear Logs";
	public static final String REMOVE_ASTROTAC_SUBSITES =  "Remove All ASTRO-TAC Subsites";
	public static final String SEQUENTIAL_TRANSFER =  "Sequential Transfer";
	public static final String SIMULTANEOUS_TRANSFER = "Simultaneous Transfer";
	public static final String SET_SECURE_TRANSFER = "Set Secure Transfer";
	public static final String SET_CLEAR_TRANSFER = "Set Clear Transfer";

//  SUBSYS Selection Window

	public static final String SUBSYS_WINDOW_NAME = "Software Download - Subsystem Type Selection";
	/**
	 * Subsystem selection uses 0 for nothing chosen, then 1 and 2 for the two choices.
	 */
	public static final String CHECKBOX_GROUP_NAME = "Subsystem Type Selection";
	public static final String SITES_CHBOX_NAME =  "Software Download to Sites";
	public static final String SINGLE_CHBOX_NAME =  "Software Download to Single Device";
	public static final int SUBSYS_NO_SELECTION = 0;
	public static final int SUBSYS_SITES_SELECTION = 1;
	public static final int SUBSYS_SINGLE_SELECTION = 2;

// SITE Selection Window

	public static final String SITETYPE_WINDOW_NAME = "Software Download - Site Type Selection";
	/**
	 * Site selection reuses 0, 1 and 2, the same values as the subsystem codes. A stored value
	 * alone therefore cannot tell which window it came from.
	 */
	public static final String SITE_CHBOX_GROUP_NAME = "Site Type Selection";
	public static final String SCS_CHBOX_NAME =  "Multisite Subsystem";
	public static final String IRS_CHBOX_NAME =  "ASTRO 25 Repeater Site";
	public static final int SITE_NO_SELECTION = 0;
	public static final int SITE_SCS_SELECTION = 1;
	public static final int SITE_IRS_SELECTION = 2;

// IP VALIDATION  Window
	public static final String IPVAL_WINDOW_NAME = "Software Download - IP Validation";
	public static final String IPVAL_CONT_BUTTON = "IPValContinueButton";
	public static final String IPVAL_RET_MAIN_BUTTON = "IPValRetToMainButton";

// Device Options options window
	public static final String DEVOP_WINDOW_NAME = "Software Download - Device Options";
	public static final String DEVOP_GROUP_NAME = "Select an option";
	public static final String DEVOP_INFO_GROUP_NAME = "Device Information";
	public static final String UPGRADE_CHBOX_NAME =  "Upgrade Software Application";
	public static final String CONVERT_CHBOX_NAME =  "Convert Software Application";
	/**
	 * Device-option codes run 3 to 5 and upgrade-option codes run 6 to 8. Neither range overlaps
	 * the other or the 0 to 2 codes, so one int can hold any of them without ambiguity.
	 */
	public static final int DEVOP_NO_SELECTION = 3;
	public static final int DEVOP_UPGRADE_SELECTION = 4;
	public static final int DEVOP_CONVERT_SELECTION = 5;

// Upgrade Options options window
	public static final String UPOP_WINDOW_NAME = "Software Download - Upgrade Options";
	public static final String UPOP_GROUP_NAME = "Select an option";
	public static final String UPOP_INFO_GROUP_NAME = "Device Information";
	public static final String STAND_UP_CHBOX_NAME =  "Standard Upgrade";
	public static final String PROXIED_UP_CHBOX_NAME =  "Upgrade Proxied software";
	public static final int UPOP_NO_SELECTION = 6;
	public static final int UPOP_UPGRADE_SELECTION = 7;
	public static final int UPOP_PROXIED_SELECTION = 8;

	/**
	 * The limit is 10. Code that opens tabs must check against this value itself, because nothing
	 * here enforces it.
	 */
	public static final int MAX_CONNECTED_TABS = 10;

	public static final String MAIN_WINDOW_NAME = "Software Download Manager";
	public static final String APPLICATION_ICON_FILE = "sw_download_256.png";

	/**
	 * Each suffix starts with " - ". For example, MAIN_WINDOW_NAME + IRSITE_WINDOW_NAME gives
	 * "Software Download Manager - ASTRO 25 Repeater Site".
	 */
	public static final String SCSITE_WINDOW_NAME = " - Multisite Subsystem";
	public static final String IRSITE_WINDOW_NAME = " - ASTRO 25 Repeater Site";
	public static final String HPDSITE_WINDOW_NAME = " - HPD Site";

	/**
	 * ZONE and SITE end in a space and SUBSITE does not. ZONE + 3 gives "Zone 3", but SUBSITE + 3
	 * gives "Subsite3".
	 */
	public static final String ZONE = "Zone ";
	public static final String SITE = "Site ";
	public static final String SUBSITE = "Subsite";

	public static final String OPERATION_TYPE = "Operation Type";

	/**
	 * OP_CHANGE_VLAN has the same text as CHANGEVLAN and TT_CHANGEVLAN, so the three strings
	 * compare equal.
	 */
	public static final String OP_TRANSFER_ONLY = "Transfer Only";
	public static final String OP_TRANSFER_INSTALL = "Transfer and Install";
	public static final String OP_INSTALL_ONLY = "Install Only";
	public static final String OP_CHANGE_VLAN = "Change VLAN";

	/**
	 * Each label names the version field of one device kind. Adding a device kind adds a label
	 * here and a pair of browse commands above.
	 */
	public static final String SC_VERSION = "SC Version";
	public static final String CM_VERSION ="CM Version";
	public static final String RDM_VERSION ="RDM Version";
	public static final String CR_VERSION ="Conventional Repeater Version";
	public static final String LSS_VERSION ="Base Radio Version";
	public static final String ASC_VERSION ="Repeater Site Controller Version";
	public static final String ASR_VERSION ="SiteRptr Version";
	public static final String HPDSC_VERSION = "HPD Site Controller Version";
	public static final String HPDBR_VERSION = "HPD Base Radio Version";
	public static final String CONVSC_VERSION ="Conventional Site Controller Version";
	public static final String CVBR_VERSION ="Conventional Base Radio Version";
	public static final String CONVCM_VERSION ="Conventional GCM 8000 Comparator Version";
	public static final String VPM_VERSION = "Voice Processor Module Version";
	public static final String SXC_VERSION ="SmartX Site Converter Version";
	public static final String TMG_VERSION = "Telephone Media Gateway Version";
	public static final String MSBR3600_VERSION = "MSBR3600 Version";
	public static final String IRBR3600_VERSION = "IRBR3600 Version";

// Tool tip text various buttons

	public static final String TT_4_CONNECT = "Connect to the selected Site";
	/**
	 * Each STATUS_4_ and TT_4_ pair gives a short status text and a longer tooltip text for the
	 * same control.
	 */
	public static final String CONNECT  = "Connect";

	public static final String STATUS_4_NEW = "New Operation";
	public static final String TT_4_NEW = "Create a new Operation";

	public static final String STATUS_4_VERSION = "Get Version";
	public static final String TT_4_VERSION = "Display the Get Version Window";

	public static final String STATUS_4_START_OP = "Start Operation";
	public static final String TT_4_START_OP = "Initiate the Operation";

	public static final String STATUS_4_V_DETAIL = "Status View";
	public static final String TT_4_V_DETAIL = "View the detailed status of the current Operation";

	public static final String STATUS_4_CANCEL = "Cancel Operation";
	public static final String TT_4_CANCEL = "Cancel the current running Operation";

	public static final String STATUS_4_R2MAIN = "Return to Main";
	public static final String TT_4_R2MAIN = "Return to Main - SWDL mode selection window";

	public static final String STATUS_4_EXIT = "Exit";
	public static final String TT_4_EXIT = "Exit Software Download Application";

	public static final String TT_4_ERRORS = "View errors";

	public static final String TT_CHANGEVLAN = "Change VLAN";

	/**
	 * The trailing space makes OPERATION + 5 read "Operation 5".
	 */
	public static final String OPERATION = "Operation ";

// Status Read Out Strings
	public static final String DNS_OK = " DNS Server                ";
	public static final String DNS_NOT_OK = "DNS Server Not found ";
	public static final String IP_STANDARD_DISPLAY = "Using Standard ASTRO IP plan  ";
	public static final String LOAD_DNS_DISPLAY = "DNS File Loaded        ";
	public static final String DEFAULT_IP_RES_METHOD = "DNS (if available)             ";
	public static final String IP_RES_METHOD =  "IP Resolution Method";

	// Service Shop string
	public static final String SRVCSHP_WINDOW_NAME = "Single Device Mode Software Download";
	public static final String IP_ADDRESS = "IP Address";

	// Window Names
	public static final String IRWindow = "ASTRO 25 Repeater Site Window";
	public static final String SCSWindow = "MultisiteSiteWindow";
	public static final String SRVCSHPWindow = "ServiceShopWindow";
	public static final String HPDWindow = "HPD Site Window";

	/// Response Constants

	public static final int CREATE_OP_SUCCESS_PARAM_COUNT = 3;
	public static final int CREATE_OP_ERROR_PARAM_COUNT = 3;
	public static final int OP_ID_LOCATION = 0;
	public static final int STATUS_CODE_LOCATION = 1;
	public static final int DETAILS_WINDOW_LOCATION = 2;
	public static final int FAIL_CODE_LOCATION = 2;
	/**
	 * Several values here coincide. ENABLE and FAILURE are both 0, DISABLE and SUCCESS are both 1,
	 * and FAILURE_ALREADY_CONNECTED and SUCCESS_DNS are both 2, so a raw int cannot show which of
	 * them was meant.
	 */
	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;
	public static final int FAILURE_ALREADY_CONNECTED = 2;
	public static final int ENABLE = 0;
	public static final int DISABLE= 1;
	public static final int SUCCESS_DNS    = 2;

	// Failure Codes

	public static final int MALFORMED_PACKET            = 1;
	public static final int NO_SUCH_FILESET             = 2;
	public static final int NO_SUCH_FILENAME            = 3;
	public static final int SNMP_ERROR                  = 4;
	public static final int SS_BUILD_FAILED             = 5;
	public static final int UNSUPPORTED_TRANSACTION     = 6;
	public static final int OPMGR_GENERAL_ERROR 		= 7;
	public static final int NO_SUCH_SS 					= 8;
	public static final int NO_VERSION_INFO 			= 9;
	public static final int NO_CONFIG_INFO  			= 10;
	public static final int SS_UNCONFIGURED 			= 11; // No control channel allocated
	public static final int INSESSION_FAILURE 			= 12; // Upgrade transfer and install issued on same session
	public static final int SWDL_NOT_SUPPORTED 			= 13; // SWDL not enabled on device or site.
	public static final int DEV_NOT_AVAIL_FAILURE 		= 14; // Devices needing ChangeVLAN not available
	public static final int SS_BUILD_ABORTED 			= 15; //SS Build aborted during device contact.
	public static final int SC3_NOT_AVAILABLE           = 16; //SC3 not available (slotId = 0 )!

	// Task Status Values.
	public static final int TASK_STATUS_UNDEFINED 					= -1;
	public static final int TASK_INPROGRESS_SUCCESS           		= 0;
	public static final int TASK_INPROGRESS_FAILURE           		= 1;
	public static final int TASK_COMPLETED_SUCCESS            		= 2;
	public static final int TASK_COMPLETED_PARTIAL_SUCCESS    		= 3;
	public static final int TASK_COMPLETED_FAILURE            		= 4;

	// offsets of fields in ProgressReport
	public static final int PR_OP_ID_OFFSET             			= 0;
	public static final int PR_OP_TYPE_OFFSET           			= 1;
	public static final int PR_INSTANCE_ID_OFFSET       			= 2;
	public static final int PR_STATE_OFFSET             			= 3;
	public static final int PR_PROGRESS_DESC_OFFSET     			= 4;
	public static final int PR_PERCENT_OFFSET           			= 5;
	public static final int PR_DEVTYPE_OFFSET           			= 6;
	public static final int PR_TIME_OFFSET              			= 7;
	public static final int PR_IP_ADDRESS 							= 8;
	public static final int PR_SUBSTATE_OFFSET          			= 9;
	public static final int PR_LOG_LEVEL						    = 10;
	public static final int PROGRESS_REPORT_FIELD_CNTR  			= 11;

	// Task Types.
	public static final int TASK_UNDEFINED                      	= 0;
	public static final int TASK_TRANSFER                       	= TASK_UNDEFINED + 1;
	public static final int TASK_INSTALL                        	= TASK_TRANSFER + 1;
	public static final int TASK_INSTALL_PROXY                  	= TASK_INSTALL + 1;
	public static final int TASK_INSTALL_HIGH_CHANNEL           	= TASK_INSTALL_PROXY + 1;
	public static final int TASK_INSTALL_NEXT_CHANNEL           	= TASK_INSTALL_HIGH_CHANNEL + 1;
	public static final int TASK_CONTACT_DEVICE                 	= TASK_INSTALL_NEXT_CHANNEL + 1;
	public static final int TASK_MOVE_TO_VLAN                   	= TASK_CONTACT_DEVICE + 1;
	public static final int TASK_COMPUTE_VLAN                   	= TASK_MOVE_TO_VLAN + 1;
	public static final int TASK_FIND_CONTROL_CHANNEL           	= TASK_COMPUTE_VLAN + 1;
	public static final int TASK_GET_VERSION_API                	= TASK_FIND_CONTROL_CHANNEL + 1;
	public static final int TASK_FINISH_ONLY                    	= TASK_GET_VERSION_API + 1;
	public static final int TASK_INSTALL_RDM                    	= TASK_FINISH_ONLY + 1;
	public static final int TASK_CONTACT_RDM_DEVICE             	= TASK_INSTALL_RDM + 1;
	public static final int TASK_MOVE_RDM_TO_VLAN               	= TASK_CONTACT_RDM_DEVICE + 1;
	public static final int TASK_MOVE_BR_TO_VLAN                 	= TASK_MOVE_RDM_TO_VLAN + 1;
	public static final int TASK_COMPUTE_VERINDEX               	= TASK_MOVE_BR_TO_VLAN + 1;
	public static final int TASK_MOVE_CM_RED_TO_VLAN            	= TASK_COMPUTE_VERINDEX + 1;
	public static final int TASK_CHANGE_VLAN 	                	= TASK_MOVE_CM_RED_TO_VLAN + 1;
	/**
	 * TASK_END equals the last type, 18, so it is an inclusive upper bound. A loop over all types
	 * runs while type <= TASK_END.
	 */
	public static final int TASK_END 		     	                = TASK_CHANGE_VLAN;

	// Task descriptions
	public static final String TASK_UNDEFINED_DESC                     = "Undefined Task Type ";
	public static final String TASK_TRANSFER_DESC                      = "Starting Transfer ";
	public static final String TASK_INSTALL_DESC                       = "Starting Install ";
	public static final String TASK_INSTALL_PROXY_DESC                 = "Installing prime lan proxy ";
	public static final String TASK_INSTALL_HIGH_CHANNEL_DESC          = "Installing highest channel ";
	public static final String TASK_INSTALL_NEXT_CHANNEL_DESC          = "Installing next channel ";
	public static final String TASK_CONTACT_DEVICE_DESC                = "Contacting Device ";
	public static final String TASK_MOVE_RDM_TO_VLAN_DESC              = "Moving RDM Device to New VLAN ";
	public static final String TASK_MOVE_BR_TO_VLAN_DESC              = "Moving BR Device to New VLAN ";
	public static final String TASK_COMPUTE_VLAN_DESC                  = "Compute VLAN ";
	public static final String TASK_FIND_CONTROL_CHANNEL_DESC          = "Find Control Channel ";
	public static final String TASK_GET_VERSION_DESC                   = "Get Version ";
	public static final String TASK_FINISH_ONLY_DESC                   = "Finish the Prime Lan Proxy ";
	public static final String TASK_COMPUTE_VERINDEX_DESC              = "Compute VerIndex ";
	public static final String TASK_INSTALL_RDM_DESC                   = "Starting Install RDM ";
	public static final String TASK_CONTACT_RDM_DEVICE_DESC            = "Contacting RDM Device ";
	public static final String TASK_MOVE_TO_VLAN_DESC                  = "Moving Device to New VLAN ";
	public static final String TASK_MOVE_CM_RED_TO_VLAN_DESC           = "Moving Redundant Comparator to New VLAN ";
	public static final String TASK_CHANGE_VLAN_DESC                   = "Changing VLAN";

	/**
	 * Operation codes are 1 to 3, then CHANGE_VLAN at 18, the same int as TASK_CHANGE_VLAN. The
	 * bank modes use 0 to 2, with 0 for automatic choice.
	 */
	public static final int TRANSFER_ONLY                 = 1;
	public static final int INSTALL_ONLY                  = 2;
	public static final int TRANSFER_AND_INSTALL          = 3;
	public static final int CHANGE_VLAN                   = 18;
	public static final int AUTOMATIC_SELECTION_MODE      = 0;
	public static final int BANK1_SELECTION_MODE          = 1;
	public static final int BANK2_SELECTION_MODE          = 2;
	public static final int PRIME_LAN_ID                  = 0;

	/**
	 * Both unconfigured states share the value 3.
	 */
	public static final int chlStateUnconfigured          = 3;
	public static final int subsiteStateUnconfigured      = 3;

	// used for converting timeout values.

	public static final int SECONDS_IN_MINUTE = 60;
	/**
	 * SECONDS_IN_HOUR is 60 * 60 = 3600. A 2-hour timeout is 2 * 3600 = 7200 seconds, and
	 * multiplying by SEC_TO_MILLISEC_MULTIPLIER gives 7200000 ms, which still fits in an int.
	 */
	public static final int SECONDS_IN_HOUR   = SECONDS_IN_MINUTE * SECONDS_IN_MINUTE;

	/**
	 * These give names to the two values of a finish flag, so a call site shows which one it
	 * passes.
	 */
	public static final boolean DONT_PERFORM_FINISH = false;
	public static final boolean PERFORM_FINISH      = true;

	// General Constants.
	public static final int INVALID_BUILD_REQUEST = -1;

	/**
	 * The default audit level 5 lies below the maximum 15.
	 */
	public static final int MAXAUDITLEVEL = 15;
	public static final int DEFAULTAUDITLEVEL = 5;

	// IP Validation Result Fields
	public static final String VALIDATION_DEVICECHECK = "Communication Status";
	public static final String VALIDATION_VLANCHECK = "VLAN";
	public static final String VALIDATION_AGENTSTATE = "Agent State";
	public static final String VALIDATION_DEVICEVERSION = "Running Version (Index)";
	public static final String VALIDATION_ALTDEVICEVERSION = "Alternate Version (Index)";
	public static final String VALIDATION_TRANSFERMODE = "Transfer Mode";

	/**
	 * Values 2 and 3 also appear elsewhere in this interface, such as FAILURE_ALREADY_CONNECTED
	 * and TRANSFER_PROTOCOL_SECURE. They carry meaning only where code expects this particular
	 * pair.
	 */
	public static final int  CANCEL_CONNECT = 2;
	public static final int  DETERMINE_SUBSYSTEM_FAIL = 3;

	public static final String  NOT_ACCESSIBLE = "Not accessible";

	// Clear/Secure data transfer mode status
	public static final int TRANSFER_PROTOCOL_CLEAR = 1;
	public static final int TRANSFER_PROTOCOL_UNSUPPORTED = 2;
	public static final int TRANSFER_PROTOCOL_SECURE = 3;
	public static final int TRANSFER_PROTOCOL_MISMATCH = 4;

	public static final String TRANSFER_PROTOCOL_SECURE_STR = "Secure";
	public static final String TRANSFER_PROTOCOL_CLEAR_STR = "Clear";
	public static final String TRANSFER_PROTOCOL_UNSUPPORTED_STR = "Disabled";
	public static final String TRANSFER_PROTOCOL_MISMATCH_STR = "Mismatch";
	/**
	 * This marker is a single asterisk, not a state name. It has no numeric counterpart among the
	 * protocol codes.
	 */
	public static final String TRANSFER_PROTOCOL_WARNING_STR = "*";

	// Maps a transfer mode to its GUI name; unknown modes map to "Disabled"
	public static final HashMap<TransferService.TransferMode, String>  transferTypeToGuiName =
			new HashMap<TransferService.TransferMode, String>() { private static final long serialVersionUID = 7556623872632866684L;


	{
		// The instance initializer runs once, when the single map instance is created during
		// interface initialization. It stores only the CLEAR and SECURE modes, mapped to "Clear"
		// and "Secure".
		put(TransferService.TransferMode.CLEAR, TRANSFER_PROTOCOL_CLEAR_STR);
		put(TransferService.TransferMode.SECURE, TRANSFER_PROTOCOL_SECURE_STR);
		}

// This field belongs to the anonymous map class, not to SwdlConstants. Code outside that class
// body cannot name it through the interface, and its text matches
// TRANSFER_PROTOCOL_UNSUPPORTED_STR.
public static final String UNSUPPORTED_TRANSFER_MODE = "Disabled";

// Only get is overridden. get(TransferMode.CLEAR) returns "Clear", while get(null), a mode without
// an entry, or a key of any other type returns "Disabled". containsKey, size and iteration still
// see just the two stored entries.
@Override
public String get(Object o)
{
	String s = super.get(o);
	// Neither put stores a null value, so null from super.get here means the key is absent, and
	// "Disabled" replaces it.
	return (s == null) ? UNSUPPORTED_TRANSFER_MODE : s;
}
};

	// Summit Constants.
	public static final int SUMMIT = 1;
	public static final int NOT_SUMMIT = 0;
	public static final int SUMMIT_ERROR = -1;

	// SWDL Special Error Codes.
	public static final int SWDL_SUCCESS                                = 0x00;
	public static final int SWDL_ERROR_CONFIG_ERROR                     = 0x01;
	public static final int SWDL_ERROR_INCORRECT_COMMAND_LINE_PARAMETERS= 0x02;
	public static final int SWDL_ERROR_IMPORT_CONFIG_FILE_DOES_NOT_EXIST= 0x03;
	public static final int SWDL_ERROR_IMPORT_CONFIG_FILE_INVALID       = 0x04;
	public static final int SWDL_ERROR_FILESETS_CANNOT_BE_RETRIEVED_FROM_DEPOT = 0x05;
	public static final int SWDL_ERROR_SECOND_INSTANCE                  = 0x06;
	public static final int SWDL_ERROR_INCORRECT_IP_ADDRESS             =0x07;
	public static final int SWDL_ERROR_AUTHORIZATION_FAILED             =0x08;
	public static final int SWDL_ERROR_INCORRECT_FILESET_CHECKSUM       =0x09;
	public static final int SWDL_ERROR_OPERATION_INITIALIZATION_ERROR   =0x0a;
	public static final int SWDL_ERROR_TRANSFER_ERROR                   =0x0b;
	/**
	 * A code added after 0x0c needs its message appended at the same position in the array below.
	 * Otherwise, indexing with the new code throws ArrayIndexOutOfBoundsException.
	 */
	public static final int SWDL_ERROR_INSTALL_ERROR                    =0x0c;

	// Messages indexed by the SWDL error codes above
	public static final String[] SwdlErrorCodes =
	{
		"Success",
		"Configuration error",
		"Incorrect command line parameters",
		"Imported fileset configuration file does not exist",
		"Imported fileset configuration file invalid",
		"Filesets cannot be retrieved from depot",
		"Second SWDL instance is running",
		"No valid device can be contacted at the specified IP Address",
		"Authorization failed",
		"Incorrect fileset checksum",
		"Operation initialization error",
		"Transfer error",
		"Install error"
	};

	/**
	 * The value 3 is shared with other codes here, such as TRANSFER_PROTOCOL_SECURE, so compare it
	 * only with values of the same kind.
	 */
	public static final int GEOREDUNDANT_SC_ID = 3;

	/**
	 * This is a full message sentence rather than a label. It is used as a whole, with no padding
	 * or suffix to append.
	 */
	public static final String GEOREDUNDANT_SC_BEFORE_RESET = "GeoRedundant Site Controller will just reset";

}
