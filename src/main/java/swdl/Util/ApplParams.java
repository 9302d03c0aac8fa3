package swdl.Util;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import pnm.srvmgr.ServerManager;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Parser.ApplParamParser;

/** This class holds a number of classwide parameters influencing different
 * aspects of the system. These parameters are read in from applparams.cfg
 * during system startup.
 * 
 */
public class ApplParams
{
    // Static String variable to read ApplParams file from the correct directory.
    private final static String paramsDir = System.getProperty("SWDLCFGPATH").trim() + File.separator;
    /**
     * Static fields initialize in textual order, so paramsDir is already set here. SWDLCFGPATH
     * must be defined before this class is loaded. If it is missing, trim() throws and class
     * initialization fails.
     */
    private final static String _ParamsFileName = paramsDir + "applparams.cfg";
    private final static String __PARSE_ERR_MESSAGE = "ERROR PARSING " + _ParamsFileName + "\n"
                                                      + "An error has occoured while parsing the " + _ParamsFileName + "\n"
                                                      + "This may lead to unexpected behaviour of the\n"
                                                      + "application.\n"
                                                      + "You may be able to see which parameters that have been \n"
                                                      + "read succesfully, by comparing the contents of the swdl.log\n"
                                                      + "file, and the " + _ParamsFileName + ".\n\n"
                                                      + "You should contact the system administrator to get the\n"
                                                      + _ParamsFileName + " file corrected.\n\n"
                                                      + "Message from the parser : \n";

    private static ApplParams __instance = null;

    // Mutex used by this class.
    protected static Object __appl_lock = new Object();

    // Debugmask sets which elements of the swdl software that should output debugging statements.
    // Each component (i.e. SWDLTransaction) checks for a unique bit in the mask.
    public static final int DEBUG_MASK_DISCRIMINATOR = 0x0001;
    /**
     * Each mask has exactly one bit, so masks can be OR-ed together in setDebugMask and tested
     * together in checkDebugFlag.
     */
    public static final int DEBUG_MASK_DISCRIMINATOR_DETAILS = 0x0002;
    public static final int DEBUG_MASK_OPERATIONS = 0x0004;
    public static final int DEBUG_MASK_PARSER = 0x0008;
    public static final int DEBUG_MASK_SNMPUTIL = 0x0010;
    public static final int DEBUG_MASK_SYSTEMCOMPONENTS = 0x0020;
    public static final int DEBUG_MASK_TRANSACTIONS = 0x0040;
    public static final int DEBUG_MASK_UTIL = 0x0080;
    public static final int DEBUG_MASK_CMDLINE = 0x0100;
    public static final int DEBUG_MASK_GUI = 0x0200;
    public static final int DEBUG_MASK_SWREPOSITORY = 0x0400;
    public static final int DEBUG_MASK_UTIL_APPLOCK = 0x0800;
    public static final int DEBUG_MASK_TFTPSERVER = 0x1000;
    public static final int DEBUG_MASK_TFTPSERVER_DETAILS = 0x2000;
    public static final int DEBUG_MASK_WIZARDS = 0x4000;

    /**
     * This is the union of the fifteen single-bit masks 0x0001..0x4000. A new bit 0x8000 would
     * need this value widened to 0xFFFF to stay included.
     */
    public static final int DEBUG_MASK_ALL = 0x7FFF;

    /**
     * With 0, no component flag tests true.
     */
    private int _DebugMask = 0;

    // Product-version is read from the java property PNMVERS at startup (empty if not defined).
    // The swdl-version is the internal version constant.
    private String _ProductVersion = SwdlConstants.SWDL_INTERNAL_VERSION;
    /**
     * There is no setter, so this always holds the internal version constant.
     */
    private String _SwdlVersion = SwdlConstants.SWDL_INTERNAL_VERSION;


    private InetAddress _SwdlManagerIpAddress = null;
    
    // This is the TCP/IP port number that the SNMP library reads SNMP trap messages from.
    // Default value is 1162.
    private int _SnmpTrapPort = 1162;
    
    // This is the TCP/IPport number where all SNMP request messages are sent to.
    // Default value is 161.
    private int _TargetSnmpPort = 161;
    /**
     * This default is kept unless jftpd.properties supplies a parsable "port".
     */
    private int ftpPort = 6021;
    /**
     * The constructor does not read this value. Only setSftpPort changes it.
     */
    private int sftpPort = 49222;
    
    // Specifies how many concurrent downloads are used. Min 1, Max Integer.MAX_VALUE (2147483647)
    private int _NumOfWorkers = 2;
    
    // This value specifies how many time each snmp request should be tried before
    // it is assumed to fail completely when no reply is received. Min 0, Max Integer.MAX_VALUE (2147483647)
    private int _SnmpRetries = 3;    
    
    // This value specifies how many time each snmp request which return in discovery should be tried 
    // This is due to fact that discovery state causes snmp requests to behave differently 
    private int _DiscoverySnmpRetries = 0;
    
    // This value specifies how many _milliseconds_ that can elapse before a single snmp
    // request, with one metric, to a downloader times out and fails to respond.
    // Default 6000, min 5000.    
    // ATTENTION: The minimum value from a practical point of view is around 5000, since
    // we expect that the system needs a certain time making all non-snmp actions.
    private int _SnmpTimeout = 6000;

    // this is the timeout used in discovery during an snmp request on target side  
    // this is due to fact that discovery state causes snmp requests to behave differently
    // ATTENTION: The minimum value from a practical point of view is around 5000, since
    // we expect that the system needs a certain time making all non-snmp actions.
    private int _DiscoverySnmpTimeout = 6000;

    /**
     * This is the floor enforced by both setSnmpTimeout and setDiscoverySnmpTimeout.
     */
    private static final int MINIMUM_SNMP_TIMEOUT = 5000;
    
    private String _SnmpTrapCommunity = "M";
    
    private String _SnmpReadCommunity = "D";
    
    private String _SnmpWriteCommunity = "M";


    // This value sets the maximum number of target-agents that can exist in the
    // gui target-table. This is done to ensure that gui-table does not choke on
    // too big number of targets.
    // TODO: More exact number for _MaxSnmpSessions?
    private int _MaxSnmpSessions = 5;    
    
    // This value sets the maximum number of Oids/metrics that will be sent to a
    // Downloader in one single snmp-like request message.
    private int _MaxOidsInRequest = 5;
    
    // This value sets which date format will be used for the logfiles and the
    // audit-trail. The value is actually a SimpleDateFormat string, and should
    // probably only be changed to fit with another user application like db (well it works) 
    // or scripting.
    private String _LogDateFormat = "yyMMdd-HH:mm:ss.SSS";

    // Maximum number of jobs that may run concurrently.
    private int _MaxConcurrentJobs = 1;
          
    // This value sets the path where the logfiles will be located.
    // The standard-log path is generated with the value of the unspc-cfg paramsDir as a starting point
    private String _LogPath = paramsDir + "log\\";
    
    // This is the prefix of the logfiles. I.e. trivial changes can be sensable.
    private String _LogPrefix = "swdl";
    
    // This is the suffix of the logfiles. I.e. trivial changes can be sensable.
    private String _LogSuffix = ".log";

    // This is the number of stored logfiles. Default value is 3.
    private int _LogNumber = 3;
    
    // This sets the maximum char-size of the logfiles. 
    // Default value is 100000.
    private long _LogMaxSize = 100000;
    
    // Minimum space required in the destination directory
    private long _MinFreeSpaceLogFiles = 100000000L;
    
    // Minimum percent used space in a destination directory 
    // which starts the creation of a 'low disk space' warning messages
    private int _MinFreeSpacePctWarn = 25;
    
    // Prefix of runtime Operationfiles
    private String _OpFilePrefix = "OperationFile-";

    // This variable holds the InetAddress of the localhost 
    // (or the address set during runtime).
    // It should be used during snmp messages to ensure that 
    // the source-address field is correct.
    protected InetAddress _TerminalIP = null;
    
    // This value sets the bandwidth used on the link to each of the FTP-Downloaders.
    // Based on this value SwdlMgr sets transfer-rate in snmp transaction or securePut transfer.
    // In snmp, the dlchannel-metric is set for each DLChannelRow with a value:
    // i.e. 1000 = 1Mbit used on each line, given in kbit.
    // Rate must be given in order to get a sendrate - else it is set to 0.
    private int _TransferRate = 4000;

    // Indicates whether CRC should be used or not.
    private boolean _CrcEnabled = true;

    // this value sets the swdepots used in job. Default value is localhost hostname.
    private String _SWDepots = null;
    
    // This is the base path of the local swdepot on the swdlmanager.
    // It is taken from the SWDEPOTPATH java property as default.
    // The value ends with File.separatorChar
    private String _SWDepotPath = System.getProperty("SWDEPOTPATH").trim() + File.separator;
    public static final String oldSWDepotPath = "c:\\swdepot\\";

    private static final String DEFAULT_SFTP_USER_HOMEDIR = "xfer";

    // Sftp variables
    private String _SftpUserName = "sftpuser";

    /**
     * The product is evaluated in int arithmetic and then widened: 48*60*60*1000 = 172,800,000,
     * which fits an int. With more than about 596 hours the int product would overflow before
     * widening.
     */
    private long   _SftpUserTimeout = 48*60*60*1000; // expressed in ms -> 48 hours
    protected long   _SftpAuthenticationTimeout = 60000; // expressed in ms -> Max time to complete the authentication 1 minute
    protected int    _SftpMaxAuthenticationAttemptNumber = 3; // Max authentication try number
    protected int    _SftpMaxBufferSize = 65536; // Max size of the buffer for SFTP

    // This is the path to the external swdepot as seen from the 'receiving' (i.e. downloader) side.
    private String _SWDepotROMPath = "\\swdepot\\";

    private String _DriveScanStart = "C";
    private String _DriveScanEnd   = "C";

    private String _SWDepotTFTPPath = "e:\\swdl\\";
    
    // Work around bitmask is due to nat (network address transformation)
    // which defaults to nat-off (i.e. the bitmask)
    public static final int ALLOW_NAT_TFTPSERVERS_WORKAROUND = 0x02;
    /**
     * 0 means no workaround bit is set. ALLOW_NAT_TFTPSERVERS_WORKAROUND is bit 0x02 of this
     * value.
     */
    protected int _WorkAroundBitmask = (0x00);    
    
    /**
     * In SimpleDateFormat "hh" is the 1-12 hour, unlike "HH" in _LogDateFormat.
     */
    private String _PresentationDateFormat = "yyyyMMdd-hh:mm:ss";
    private String _OperationFileSuffix = ".op";
    
    // This variable controls the prefix of persistent Operationfiles. See JavaDoc for Operationfile
    // for description of use.
    private String _OperationFilePrefix = "Operation-";

    // the name and path of this file is used in other places ... so no setter at present  
    protected String _FtpDirInfoFile = paramsDir + "users.dat";

    /**
     * This is computed once, during construction, from the default trap port: 1162 + 1 = 1163.
     * Later calls to setSnmpTrapPort do not change it.
     */
    private int _SnmpTrapPortBackup = _SnmpTrapPort +1 ;
    private int _SnmpTrapPortRetries = 10 ;

 
    // Name of config-file. Defaults to 'swdepot.cfg'.
    private String _SWConfigFileName = "swdepot.cfg";

    // variables to define if we are controlling a Dimetraty manager or a Softwate Delivery manager
    public static final int SATURN_MGR = 0;
    public static final int DIMETRA_MGR = 1;
    
    /**
     * It is expected to hold SATURN_MGR or DIMETRA_MGR. setManagerType stores any int without
     * checking.
     */
    protected int managerType = SATURN_MGR;

    //these fields defining some default or min/max values used in fastSWDL
    //these defaults/values are times or counts of transactions 
	protected static int _SwdlMaximumTimeout = 600;
	/**
	 * These fields are static, so their setters change a class-wide value rather than a
	 * per-instance one.
	 */
	protected static int _SwdlHeartBeatInterval = 120000;
	protected static int _SecondaryHBOffset = 30000; 
	protected static int _StartDownloadApiDelay = 20000; 
	protected static int _FinishApiDelay = 20000; 
	protected static int _InstallApiDelay = 60000;
	protected static int _InstallVpmApiDelay = 3600000;
	protected static int _InstallSxcApiDelay = 3600000;
	protected static int _InstallTmgApiDelay = 3600000;
	protected static int _TransferApiDelay = 129600000; 
	protected static int _SecureTransferApiDelay = 149040000; 
	protected static int _GoApiDelay = 1800000; 
	protected static int _PrepToInstallApiDelay = 600000; 
	protected static int _VlanItApiDelay = 1800000; 
	protected static int _DeregisterApiDelay = 20000;
	protected static int _PollingCountMax = 3; 
	protected static int _PollingInterval = 10000; 
	// the matrix file to dns mapping file name 
	protected static String _DnsFileName = "dns51Properties.sites1to32"; 
    	//to turn the auditing on or off 
    	protected static String _AuditPermission = "true";
	//this is the default value of the audit level given its a dimetra installation
    	protected static int _AuditLevel = 5 ;
	//this field defines for a dimetra installation whether the vlan split override is enabled/from config file
	protected boolean _EnableSplitVLanOverride = false; 
	//to decide whether the html summary file needs written out 
	protected static String _WriteOutHTMLLogFile = "true"; 
	//to decide whether the csv summary file needs written out 
	protected static String _WriteOutCSVLogFile = "true"; 
	//to decide whether the errorlog file needs written out 
	protected static String _WriteOutStdErrLogFile = "false"; 
	//a saturn only variable, bounded to 0..150000
	protected static int _TimeDelaytoVlanASC = 0; 
	//to bypass the validation from browse on SLK site for debug purposes
	protected static boolean _EnableInstallBrowseFetchBypass = false;
	
    
    /*
     * DIMETRA runtime harness parameters from config file
     */
    private int _ValidateFreshTime = 10;
    
    /*
     * SLK030 runtime parameters
     */
    protected String _SLKLogin = "slk_hpdsitecontroller";
    private String _SLKDepotPath = "\\swdepot\\slkdepot\\xfer\\";
    private String _SWDLConfigFileName = "swdl.cfg";
    private String _SWDLConfigFileNameV1 = "swdlv1.cfg";
    private String _SWDLConfigFileNameV3 = "swdlv3.cfg";
    private String _SLKConfigFileName = "slk.cfg";
    private int _MaximumDepotPathLength = 30;
    private String _SWDLPassword = "swdl";
    private String _SLKPassword = "slk";
    private String _EmptySLKFilesetName = "emptySLK.cfg";
    private String _SWDLDirectory = "swdl";
    private String _SLKDirectory = "slk";
    private String _EmptySLKDepotPath = "empty";
    private boolean _SLKSupport_MultisiteBaseRadio = true;
    private boolean _SLKSupport_MultisiteController = true;
    private boolean _SLKSupport_Comparator = true;
    private boolean _SLKSupport_RepeaterSiteController = true;
    private boolean _SLKSupport_SiteRepeater = true;
    private boolean _SLKSupport_ConvRptr = true;
    private boolean _SLKSupport_HPDSiteController = true;
    private boolean _SLKSupport_HPDBaseRadio = true;
    private boolean _SLKSupport_ConventionalSiteController = true;
    private boolean _SLKSupport_ConventionalBaseRadio = true;
    private boolean _SLKSupport_ConventionalComparator = true;
    private boolean _SLKSupport_VoiceProcessingModule = true;
    private boolean _SLKSupport_MSBR3600 = true;
    private boolean _SLKSupport_IRBR3600 = true;
    private boolean _SLKSupport_ReferenceDistributionModule = true;
    private boolean _SLKSupport_SmartXSiteConverter = true;
    private boolean _SLKSupport_TelephoneMediaGateway = true;
    
    /*
     * SwdlPendingDelay is the time between the first snmp request and the first pending event
     */
    private long _SwdlPendingDelay = 1000;

    
    /*
     * SwdlPendingPeriod is the time between the pending event :  ex coming from two discoverings
     */
    private long _SwdlPendingPeriod = 1000;

    /*
     * The timeout for the pending events before to abort the transaction
     */
    private long _SwdlPendingTimeout = 100000;

    
    /*
     * VCA Simulator entries 
     */
    private int _SimulatorMode = 0;
    private int _SimulatorDebugMode = 0;
/*
 * VCA_EXPERT_MODE_BEGIN
 */
    private int _ExpertMode = 0;
/*
 * VCA_EXPERT_MODE_END
 */

    private ApplParams()
    {
        // first check for product-version (java-property)
        _ProductVersion = System.getProperty("PNMVERS");
        // The field initializer's value is always replaced here. A missing PNMVERS yields an empty
        // string, never null.
        if (_ProductVersion == null)
            _ProductVersion = "";
        
		try
		{
			// If the local host cannot be resolved, both _SwdlManagerIpAddress and _SWDepots stay
			// null and construction continues.
			_SwdlManagerIpAddress = InetAddress.getLocalHost();
			_SWDepots = _SwdlManagerIpAddress. getHostName ();
		}
		 catch (UnknownHostException e)
		 {
	            System.err.println
	               ("InetAddress.getLocalHost failed "
	                        + e.getMessage());        
		 }
	
	    // jftpd.properties is opened relative to the working directory, not paramsDir.
	    Properties properties = new Properties();
	    try {
	        FileInputStream in = new FileInputStream("jftpd.properties");
	        try {
	            properties.load(in);
	            // A missing file, a missing "port" key (parseInt(null) throws) or a non-numeric
	            // value all land in the catch below. In each case ftpPort keeps 6021.
	            ftpPort = Integer.parseInt(properties.getProperty("port"));
	        } finally {
	            // Closing in finally releases the file even when the parse throws.
	            in.close();
	        }
	    } catch (Exception ex) {
	        System.err.println("Error reading ftp property file jftpd.properties" + ex.toString());
	    }
    }
    
    public static ApplParams instance()
    {
        synchronized(__appl_lock)
        {
            // __instance is null only on the first call. After that the same object is returned
            // even if parsing failed, and the file is never parsed again.
            if(__instance == null)
            {
                // The field initializers run as part of this construction and read SWDEPOTPATH. If
                // that property is missing, trim() throws a NullPointerException out of
                // instance().
                __instance = new ApplParams();

                ApplParamParser parser = new ApplParamParser(__instance);
                try
                {
                    // The parse runs while __appl_lock is held and after __instance has been
                    // assigned. A call back into instance() from the same thread gets this partly
                    // configured object, because the monitor is reentrant. Other threads block
                    // until parsing has finished.
                    parser.parse();
                }
                catch (Throwable e)
                {
                    // catch throwable : this in order to catch an error
                    // which may occur in the parser
                    System.err.println("Got error/exception while parsing ApplParams file :");
                    // Any Throwable, Errors included, is reported and not rethrown. The instance
                    // keeps its defaults plus every value the parser set before the failure.
                    System.err.println(e.getMessage());

                    // The parser's message is appended after the fixed text, which ends with
                    // "Message from the parser : ".
                    String s = __PARSE_ERR_MESSAGE.concat(e.getMessage());
                    
                    SWDLEvent event = new SWDLEvent(s, 128);
                    // This should go into the GUI . There is a specific alarm log
                    DiscriminatorCtrl.instance().addEventErr(event);
                }

            }
        }

        return(__instance);
    }

    public static String getParamsFileName()
    {
        return(_ParamsFileName);
    }

    /**
     * Getter method to retrieve the Product Version, used by the whole system.
     * The version is set via a property and read by this class at stratup.
     * @return _ProductVersion
     */
    public String getProductVersion()
    {
        return(_ProductVersion);
    }
    
    public String getSwdlVersion()
    {
        return(_SwdlVersion);
    }
    
    /**
     * Setter Method to set the product version.
     * 
     * Mand : No, defaults to an empty-value.
     * Func : This setter does not change the value; it only reports the attempt, 
     * in order to descover possible issues if two systems use the same class and classloader.
     */
    public void setProductVersion(String version)
    {
        // The stored version is never changed. The call only reports the attempt and the current
        // value on stderr.
        System.err.println(" ERROR : attempt to set ProductVersion to the value : " + version);
        System.err.println(" \t current version : " + _ProductVersion);
        return;
    }
    
    /**
     * Getter Method to retrieve the maximum allowed number of where concurrent jobs
     * can run.
     * @return _MaxConcurrentJobs
     */
    public int getMaxConcurrentJobs()
    {
        return(_MaxConcurrentJobs);
    }

    /**
     * Setter Method to set the maximum allowed number of where concurrent jobs
     * can run.
     */
    public void setMaxConcurrentJobs(int maxConcurrentJobs)
    {
        this._MaxConcurrentJobs = maxConcurrentJobs;
    }
    
    /**
     * Getter Method to get the  minimum free space in the log file destination directory
     */
    public long getMinFreeSpaceLogFiles(String reserved)
    {
        // The argument is not used, so every caller gets the same threshold.
        return _MinFreeSpaceLogFiles;
    }
    /**
     * Setter Method to set the  minimum free space in the log file destination directory
     */
    public void setMinFreeSpaceLogFiles(long bytes)
    {
        _MinFreeSpaceLogFiles = bytes;
    }
    /**
     * Getter Method to get the  minimum free space in % of the total space of the log file destination directory
     */
    public int getMinFreeSpacePctWarn()
    {
        return _MinFreeSpacePctWarn;
    }
    /**
     * Setter Method to set the  minimum free space in % of the total space of the log file destination directory
     */
    public void setMinFreeSpacePctWarn(int pct)
    {
        _MinFreeSpacePctWarn = pct;
    }
    
    /**
     * Getter Method to retrieve the bandwidth 
     * used on the TFTP link to each of the Downloaders.
     * @return _TransferRate
     */
    public int getTransferRate()
    {
        return(_TransferRate);
    }

    /**
     * Setter Method to set the bandwidth
     * used on each of the TFTP links to the Downloaders.
     * @param inputTransferRate the bandwidth (in kbps) that each downloader-machine can be expected
     * to transfer files on.
     */
    public void setTransferRate(int inputTransferRate)
    {
        this._TransferRate = inputTransferRate;
    }
    
    /**
     * Getter Method to retrieve the path where log files will be written to.
     * By default, this path is the log directory beneath the config directory.
     * Note that LogsFolder is created if necessary.
     * 
     * @return _LogPath
     */
    public String getLogPath()
    {
        // The directory is created on each call if absent. The path is returned whether or not
        // creation succeeded.
        createPath(_LogPath );
        
        return(_LogPath);
    }

    /**
     * Setter Method to set the path where log files will be written to.
     * A directory separator character is appended if missing. 
     */
    public void setLogPath(String inputLogPath)
    {
        // Both slash kinds become the platform separator and a trailing one is added if missing.
        // On Windows "logs/run" becomes "logs\run\". A null argument throws.
        String path = inputLogPath.replace('\\', File.separatorChar).replace('/',  File.separatorChar);

        // make sure it ends with a directory separator
        // the directory separator can get in for instance if the path is set through the command line
        if( path.endsWith(File.separator) )
            _LogPath = path;
        else
            _LogPath = path + File.separatorChar;
    }

    /**
     * returns the dir of the config file
     * Those are situated in the installation directory of the application
     */
    public String getParamsDir()
    {
        return(paramsDir);
    }

    /**
     * Getter method to retrieve prefix used on all log files.
     * 
     * @return _LogPrefix
     */
    public String getLogPrefix()
    {
        return(_LogPrefix);
    }

    /**
     * Setter Method to set the prefix used on all logfiles.
     */
    public void setLogPrefix(String inputLogPrefix)
    {
        this._LogPrefix = inputLogPrefix;
    }

    /** Getter Method to fetch the suffix used on all logfiles.
     * 
     * @return _LogSuffix
     */
    public String getLogSuffix()
    {
        return(_LogSuffix);
    }

    /** 
     * Setter Method to set the suffix used on all logfiles.
     */
    public void setLogSuffix(String inputLogSuffix)
    {
        this._LogSuffix = inputLogSuffix;
    }

    /** 
     * Getter Method to fetch the number of neccessary logfiles.
     * 
     * @return _LogNumber
     */
    public int getLogNumber()
    {
        return(_LogNumber);
    }

    /** 
     * Setter Method to set the number of neccessary logfiles.
     */
    public void setLogNumber(int inputLogNumber)
    {
        this._LogNumber = inputLogNumber;
    }

    /**
     * Getter method to fetch the number of bytes used as max-length on the logfiles.
     * 
     * @return _LogMaxSize
     */
    public long getLogMaxSize()
    {
        return(_LogMaxSize);
    }

    /**
     * Setter Method to set the number of bytes used as max-length on the logfiles.
     */
    public void setLogMaxSize(long inputLogMaxSize)
    {
        this._LogMaxSize = inputLogMaxSize;
    }

    /**
     * Getter Method to read prefix of persistent Operationfiles.
     */
    public String getOpFilePrefix()
    {
        return (this._OpFilePrefix);
    }

    /**
     * Setter Method to set prefix of persistent Operationfiles.
     */
    public void setOpFilePrefix(String inputOpFilePrefix)
    {
        this._OpFilePrefix = inputOpFilePrefix;
    }

    /** 
     * Getter Method to fetch the SimpleDateFormat string used on the logfiles.
     * @return _LogDateFormat
     */
    public String getLogDateFormat()
    {
        return(_LogDateFormat);
    }

    /**
     * Setter Method to set the SimpleDateFormat string used on the logfiles.
     */
    public void setLogDateFormat(String inputLogDateFormat)
    {
        this._LogDateFormat = inputLogDateFormat;
    }

    /**
     * Getter Method for the IP this terminal should use in '(data)-2' traps
     * and when performing snmp.
     */
    public InetAddress getTerminalIP()
    {
        return (this._TerminalIP);
    }

    /**
     * Setter Method to set the IP this terminal should use in '(data)-2' traps
     * and when performing snmp.
     */
    public void setTerminalIP(InetAddress inputTerminalIP)
    {
        this._TerminalIP = inputTerminalIP;
    }

    /**
     * Getter Method for the TCP/IP port number that all SNMP request messages are sent to.
     */
    public int getTargetSnmpPort()
    {
        return (this._TargetSnmpPort);
    }

    /**
     * Setter Method to set the TCP/IP port number that all SNMP request messages are sent to.
     */
    public void setTargetSnmpPort(int inputTargetSnmpPort)
    {
        this._TargetSnmpPort = inputTargetSnmpPort;
    }

    public int getFtpPort()
    {
      // The value comes from the "port" key of jftpd.properties, or 6021 when that could not be
      // read.
      return ftpPort;
    }

    public int getSftpPort() { return sftpPort; }

    public void setSftpPort(int sftpPort) { this.sftpPort = sftpPort; }

    /**
     * Getter method to fetch the number of concurrent downloads from System-parameters.
     * 
     * @return _NumOfWorkers
     */
    public int getNumOfWorkers() {
        return(_NumOfWorkers);
    }
    
    /**
     * Setter method to set the number of concurrent downloads.
     */
    public void setNumOfWorkers(int inputNumOfWorkers)
    {
        this._NumOfWorkers = inputNumOfWorkers;
    }
    
    /**
     * Getter method to fetch the TCP/IP port number that SNMP traps are read from.
     */
    public int getSnmpTrapPort()
    {
        return(_SnmpTrapPort);
    }
    
    /**
     * Setter method to set the TCP/IP port number that SNMP traps are read from.
     */
    public void setSnmpTrapPort(int inputSnmpTrapPort)
    {
        this._SnmpTrapPort = inputSnmpTrapPort;
    }
    
    /**
     * Getter method to fetch the number of snmp-timeouts 
     * that shall occour before we consider a downloader dead from System-parameters.
     * 
     * @return <code>_SnmpRetries</code>
     */
    public int getSnmpRetries()
    {
        return(_SnmpRetries);
    }
    
    /**
     * Setter Method to set the number of snmp-timeouts that shall occour before we consider 
     * a downloader dead from System-parameters.
     */
    public void setSnmpRetries(int inputSnmpRetries)
    {
        this._SnmpRetries = inputSnmpRetries;
    }

    /**
     * Getter method to fetch the milliseconds
     * that can elapse before a single snmp-request times out and fails to respond.
     * 
     * @return _SnmpTimeout
     */
    public int getSnmpTimeout()
    {
        return(_SnmpTimeout);
    }
    
    /**
     * Setter Method to set the milliseconds
     * that can elapse before a single snmp-request times out and fails to respond.
     * @param inputSnmpTimeout the timeout value in millisecs to be set. min 5000, default 6000
     */
    public void setSnmpTimeout(int inputSnmpTimeout)
    {
        // Example: 4000 is raised to 5000 with a warning on stderr, while 5000 and above are
        // stored unchanged.
        if (inputSnmpTimeout < MINIMUM_SNMP_TIMEOUT)
        {
            System.err.println("Warning: Minimum value for snmpTimeout is "+ MINIMUM_SNMP_TIMEOUT+ " (msec) - the given value (" + inputSnmpTimeout + ") is smaller - therefore " + MINIMUM_SNMP_TIMEOUT+ " is used");
            this._SnmpTimeout = MINIMUM_SNMP_TIMEOUT;
        }
        else
        {
            this._SnmpTimeout = inputSnmpTimeout;
        }
    }

    
    
    /**
     * Setter method to sets the number of snmp-timeouts 
     * that shall occour before we consider a downloader dead from System-parameters.
     */
    public void setDiscoverySnmpRetries(int discoverySnmpRetries)
    {
            // Unlike the discovery timeout, this value is stored without any bounds check.
            this._DiscoverySnmpRetries = discoverySnmpRetries;
    }
    /**
     * Getter method to fetch the number of snmp-timeouts 
     * that shall occour before we consider a downloader dead from System-parameters.
     * 
     * @return _DiscoverySnmpRetries
     */
    public int getDiscoverySnmpRetries()
    {
       return this._DiscoverySnmpRetries ;
    }
    
    /**
     * Getter method to fetch DiscoverySnmpTimeout from System-parameters.
     * 
     * 
     * @return _DiscoverySnmpTimeout
     */
    public int getDiscoverySnmpTimeout()
    {
        return(_DiscoverySnmpTimeout);
    }
    
    /**
     * Setter Method to set DiscoverySnmpTimeout.
     * @param DiscoverySnmpTimeout the timeout value in millisecs to be set. min 5000, default 6000
     */
    public void setDiscoverySnmpTimeout(int DiscoverySnmpTimeout)
    {
        // This is the same 5000 ms floor as setSnmpTimeout. The warning text names snmpTimeout for
        // this field too.
        if (DiscoverySnmpTimeout < MINIMUM_SNMP_TIMEOUT)
        {
            System.err.println("Warning: Minimum value for snmpTimeout is "+ MINIMUM_SNMP_TIMEOUT+ " (msec) - the given value (" + DiscoverySnmpTimeout + ") is smaller - therefore " + MINIMUM_SNMP_TIMEOUT+ " is used");
            this._DiscoverySnmpTimeout = MINIMUM_SNMP_TIMEOUT;
        }
        else
        {
            this._DiscoverySnmpTimeout = DiscoverySnmpTimeout;
        }
    }
  
    /**
     * Getter method to read the the public SNMP-read community 
     * that is used in all snmp-read messages.
     * 
     * @return _SnmpReadCommunity
     */
    public String getSnmpReadCommunity()
    {
        return(_SnmpReadCommunity);
    }
    
    /**
     * Setter Method to set the public SNMP-read community 
     * that is used in all snmp-read messages.
     */
    public void setSnmpReadCommunity(String inputSnmpReadCommunity)
    {
        this._SnmpReadCommunity = inputSnmpReadCommunity;
    }
    
    /**
     * Getter method to read the the public SNMP-write community 
     * that is used in all snmp-write messages.
     * 
     * @return _SnmpWriteCommunity
     */
    public String getSnmpWriteCommunity()
    {
        return(_SnmpWriteCommunity);
    }

    /**
     * Setter Method to set the public SNMP-write community 
     * that is used in all snmp-write messages.
     */
    public void setSnmpWriteCommunity(String inputSnmpWriteCommunity)
    {
        this._SnmpWriteCommunity = inputSnmpWriteCommunity;
    }

    /**
     * Getter Method to read the public SNMP-trap community 
     * that is parsed and accepted from all traps.
     */
    public String getSnmpTrapCommunity()
    {
        return (this._SnmpTrapCommunity);
    }

    /**
     * Setter Method  to set the public SNMP-trap  community 
     * that is parsed and accepted from all traps.
     */
    public void setSnmpTrapCommunity(String inputSnmpTrapCommunity)
    {
        this._SnmpTrapCommunity = inputSnmpTrapCommunity;
    }

    /**
     * Setter method used to set the debugmask used in the entire swdl-
     * system. This debugmask can be used for activating debugprintouts
     * from several areas in the system.
     */
    public void setDebugMask(int inputDebugMask)
    {
        this._DebugMask = inputDebugMask;
    }
    
    /** 
     * Convenience method to check if the debugmask is active
     */
    public boolean checkDebugFlag(int inputDebugFlag)
    {
        // True only when every bit of the flag is set in the mask. With a mask of 0x0005, the flag
        // 0x0004 gives true and 0x0006 gives false, because 0x0002 is missing. A flag of 0 is
        // always true.
        return ((inputDebugFlag & _DebugMask) == inputDebugFlag);
    }

    /**
     * Getter method to read the the IP-adress that the swdlmanager  currently is using.
     * 
     * @return _SwdlManagerIpAddress
     */
    public InetAddress getSwdlManagerIpAddress()
    {
        // This is null if the local host lookup failed and no address has been set since.
        return(_SwdlManagerIpAddress);
    }
    
    /**
     * Setter method to set the IP address that the swdlmanager should use as source address
     * in SNMP communication.
     */
    public synchronized void setSwdlManagerIpAddress (InetAddress inputSwdlManagerIpAddress)
    {
        this._SwdlManagerIpAddress = inputSwdlManagerIpAddress;
        
        // The field is assigned before this line, so a null argument leaves it null and then
        // throws here. getHostName may do a reverse lookup of the address.
        _SWDepots = _SwdlManagerIpAddress. getHostName ();
        
        // propagate value to ServerManager.
        ServerManager.getInstance().setServerIp( this._SwdlManagerIpAddress.getHostAddress() );
    }
    
    /**
     * Getter Method to read the Maximum number of snmp sessions, i.e.
     * the maximum number of discovered units that the swdlmanager
     * will deal with.
     */
    public int getMaxSnmpSessions()
    {
        return (this._MaxSnmpSessions);
    }

    /**
     * Setter Method to set the Maximum number of snmp sessions, i.e.
     * the maximum number of discovered units that the swdlmanager
     * will deal with.
     */
    public void setMaxSnmpSessions(int inputMaxSnmpSessions)
    {
        this._MaxSnmpSessions = inputMaxSnmpSessions;
    }

    /**
     * Getter Method to fetch max number of metrics/oids allowed in one snmp-like setrequest.
     * This value is used in order to send max manageable messages down to downloaders.
     */
    public int getMaxOidsInRequest()
    {
        return (this._MaxOidsInRequest);
    }

    /**
     * Setter Method to set max number of metrics/oids allowed in one snmp-like setrequest.
     * This value is used in order to send max manageable messages down to downloaders.
     */
    public void setMaxOidsInRequest(int inputMaxOidsInRequest)
    {
        this._MaxOidsInRequest = inputMaxOidsInRequest;
    }

    /**
     * Getter method to get a standard generated value for
     * which workarounds that are applied to the system.
     * E.g. for nat.
     */
    public int getWorkAroundBitmask()
    {
        return (this._WorkAroundBitmask);
    }
    
    /**
     * Setter method to set a standard generated value for
     * which workarounds that are applied to the system.
     * E.g. for nat.
     */
    public void setWorkAroundBitmask(int inputWorkAroundBitmask)
    {
        this._WorkAroundBitmask = inputWorkAroundBitmask;
    }
    
    /**
     * Getter Method to get format used for dates in presentation,
     * i.e. in the Gui.
     */
    public String getPresentationDateFormat()
    {
        return (this._PresentationDateFormat);
    }

    public void setPresentationDateFormat(String inputPresentationDateFormat)
    {
        this._PresentationDateFormat = inputPresentationDateFormat;
    }

    /**
     * Getter Method to read Crc variable. The variable indicates whether Crc
     * should be used or not.
     */
    public boolean getCrcEnabled()
    {
        return (this._CrcEnabled);
    }
    
    /**
     * Setter Method to set Crc variable. The variable indicates whether Crc
     * should be used or not.
     */
    public void setCrcEnabled(boolean inputCrcEnabled)
    {
        this._CrcEnabled = inputCrcEnabled;
    }

    /**
     * Getter Method to get list of swdepots in work environment.
     */
    public String getSWDepots()
    {
        // This is the local host name by default, and null if the local host lookup failed in the
        // constructor.
        return(_SWDepots);
    }

    /**
     * Setter Method to set list of swdepots in work environment.
     */
    public void setSWDepots(String inputSwdepots)
    {
        this._SWDepots = inputSwdepots;
    }

    /**
     * Getter Method to read the base swdepot path used on swdlmanager.
     * for the _local_ swdepot-files.
     * The value ends with File.separatorChar
     * 
     * @return _SWDepotPath
     */
    public String getSWDepotPath()
    {
        return(_SWDepotPath);
    }

    /**
     * Getter Method to read the base swdepot path used on swdlmanager.
     * for the _external_ swdepot-files - this shall be a network-path
     * used on downloader systems.
     * The value ends with File.separatorChar
     * 
     * @return _SWDepotROMPath
     */
    public String getSWDepotROMPath()
    {
        return(_SWDepotROMPath);
    }

    /**
     * Getter Method to read the base swdepot path used on swdlmanager.
     * for the _SLK-depot_ files.
     * The value ends with File.separatorChar
     * 
     * @return _SLKDepotPath
     */
    public String getSLKDepotPath()
    {
        return(_SLKDepotPath);
    }

    /**
     * Getter methods to read startpoint of scan for read/write devices 
     * on the fileserver...
     */
    public String getDriveScanStart()
    {
        return (_DriveScanStart);
    }
    
    /**
     * ... with corresponding endpoint.
     */
    public String getDriveScanEnd()
    {   
        return (_DriveScanEnd);
    }
    
    /**
     * Setter Method to set the path to-reach the _local_ swdepot-files.
     * The path is either given with backslashes or with slashes instead.
     * The value is ended with File.separatorChar only if the given value does not end with directory separator characters.
     */
    public void setSWDepotPath(String inputSwdepotpath)
    {
        // The stored path always ends with a separator. getSftpUserHomeDir relies on that when it
        // appends the home directory name directly.
        String path = inputSwdepotpath.replace('\\', File.separatorChar).replace('/',  File.separatorChar);
        
        // make sure it ends with a directory separator
        // the directory separator can get in for instance if the path is set through the command line
        if( path.endsWith(File.separator) )
            _SWDepotPath = path;
        else
            _SWDepotPath = path + File.separatorChar;
    }
    
    /**
     * Setter Method to set the path to-reach the _external_ swdepot-files.
     * The path is either given with backslashes or with slashes instead.
     * The value is ended with File.separatorChar only if the given value does not end with directory separator characters.
     */
    public void setSWDepotROMPath(String inputSwdepotROMpath)
    {
        // The same normalization as setSWDepotPath, so the stored value always ends with the
        // platform separator.
        String path = inputSwdepotROMpath.replace('\\', File.separatorChar).replace('/',  File.separatorChar);
        
        // make sure it ends with a directory separator
        // the directory separator can get in for instance if the path is set through the command line
        if( path.endsWith(File.separator) )
            _SWDepotROMPath = path;
        else
            _SWDepotROMPath = path + File.separatorChar;
    }

    /** Setter methods for scan of rw devices on fileserver 
     * Accepts input like C:\, C: or C
     */
    public void setDriveScanStart(String inputScanStartDir)
    {
        // Slashes, backslashes and colons become spaces, then the ends are trimmed and the result
        // is upper-cased. "c:\" gives "C" and " d: " gives "D". Separators in the middle survive
        // as spaces, so "c:\x" gives "C  X".
        _DriveScanStart = inputScanStartDir.replace('\\', ' ').replace('/', ' ').replace(':',' ').trim().toUpperCase();
    }
    
    /** Setter methods for scan of rw devices on fileserver 
     * Accepts input like C:\, C: or C
     */
    public void setDriveScanEnd(String inputScanEndDir)
    {
        // The same normalization as setDriveScanStart.
        _DriveScanEnd = inputScanEndDir.replace('\\', ' ').replace('/', ' ').replace(':',' ').trim().toUpperCase();
    }

    /**
     * Getter Method to read the path used for storage of TFTP-files.
     */
    public String getSWDepotTFTPPath()
    {
        return (_SWDepotTFTPPath);
    }

    /**
     * Setter Method to set the path used for storage of TFTP-files.
     * The path is either given with backslashes or with slashes instead;
     * a directory separator is appended if missing.
     */
    public void setSWDepotTFTPPath(String inputSwdepotTFTPPath)
    {
        // The same normalization as setSWDepotPath. The default "e:\swdl\" is stored as written
        // and does not pass through here.
        String path = inputSwdepotTFTPPath.replace('\\', File.separatorChar).replace('/',  File.separatorChar);
        
        // make sure it ends with a directory separator
        // the directory separator can get in for instance if the path is set through the command line
        if( path.endsWith(File.separator) )
            _SWDepotTFTPPath = path;
        else
            _SWDepotTFTPPath = path + File.separatorChar;
    }

    /**
     * Getter method to get the suffix used on all operationsfiles.
     */
    public String getOperationFileSuffix()
    {
        return (this._OperationFileSuffix);
    }

    /**
     * Setter Method to set the suffix used on all operationfiles.
     */
    public void setOperationFileSuffix(String inputOperationFileSuffix)
    {
        this._OperationFileSuffix = inputOperationFileSuffix;
    }
    
    /**
     * Getter Method to read prefix of persistent Operationfiles.
     * Default is "Operation-".
     */
    public String getOperationFilePrefix()
    {
        return (this._OperationFilePrefix);
    }

    /**
     * Setter Method to set prefix of persistent Operationfiles.
     */
    public void setOperationFilePrefix(String inputOperationFilePrefix)
    {
        this._OperationFilePrefix = inputOperationFilePrefix;
    }

    public String getSWConfigFileName()
    {
        return(_SWConfigFileName);
    }

    public void setSWConfigFileName(String inputSWDepotConfigFileName)
    {
        this._SWConfigFileName = inputSWDepotConfigFileName;
    }
    
    /**
     * getter and setter for the type of Manager
     *  
     */
    public int getManagerType()
    {
        return managerType;
    }

    /**
     * No range check is done here.
     */
    public void setManagerType(int inputManagerType)
    {
        this.managerType = inputManagerType;
    }
    
    /**
     * getters/setters for Swdl (fast SWDL)
     */
    public int getSwdlMaximumTimeout()
    {
        return _SwdlMaximumTimeout;
    }

    public void setSwdlMaximumTimeout(int swdlMaximumTimeout)
    {
        this._SwdlMaximumTimeout = swdlMaximumTimeout;
    }

    public int getSwdlHeartBeatInterval()
    {
        int ret = _SwdlHeartBeatInterval;
        // These getters consult the singleton's simulator mode, not this object's. While the mode
        // is above 0 they return fixed values and ignore the configured ones. The configured value
        // stays stored and comes back once the mode returns to 0.
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 1200; 
        return ret;
    }

    public void setSwdlHeartBeatInterval(int swdlHeartBeatInterval)
    {
        this._SwdlHeartBeatInterval = swdlHeartBeatInterval;
    }
    
    public int getSecondaryHBOffset()
    {
        int ret = _SecondaryHBOffset;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 3000; 
        return ret;
    }

    public void setSecondaryHBOffset(int secondaryHBOffset)
    {
        this._SecondaryHBOffset = secondaryHBOffset;
    }
    
    public int getStartDownloadApiDelay()
    {
        int ret = _StartDownloadApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 5000; 
        return ret;
    }

    public void setStartDownloadApiDelay(int startDownloadApiDelay)
    {
        this._StartDownloadApiDelay = startDownloadApiDelay;
    }
    
    public int getFinishApiDelay()
    {
        int ret = _FinishApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 15000; 
        return ret;
    }

    public void setFinishApiDelay(int finishApiDelay)
    {
        this._FinishApiDelay = finishApiDelay;
    }
    
    public int getInstallApiDelay()
    {
        int ret = _InstallApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 5000; 
        return ret;
    }

    public void setInstallApiDelay(int installApiDelay)
    {
        this._InstallApiDelay = installApiDelay;
    }
    
    /**
     * Unlike most delay getters, the three install variants for Vpm, Sxc and Tmg have no simulator
     * override.
     */
    public int getInstallVpmApiDelay()
    {
        return _InstallVpmApiDelay;
    }

    public void setInstallVpmApiDelay(int installVpmApiDelay)
    {
        this._InstallVpmApiDelay = installVpmApiDelay;
    }
    
    public int getInstallSxcApiDelay()
    {
        return _InstallSxcApiDelay;
    }

    public void setInstallSxcApiDelay(int installSxcApiDelay)
    {
        this._InstallSxcApiDelay = installSxcApiDelay;
    }
    
    public int getInstallTmgApiDelay()
    {
        return _InstallTmgApiDelay;
    }

    public void setInstallTmgApiDelay(int installTmgApiDelay)
    {
        this._InstallTmgApiDelay = installTmgApiDelay;
    }
    
    public int getTransferApiDelay()
    {
        int ret = _TransferApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 20000;
        return ret;
    }

    public void setTransferApiDelay(int transferApiDelay)
    {
        this._TransferApiDelay = transferApiDelay;
    }

    public int getSecureTransferApiDelay()
    {
        int ret = _SecureTransferApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 20000;
        return ret;
    }

    public void setSecureTransferApiDelay(int secureTransferApiDelay)
    {
        this._SecureTransferApiDelay = secureTransferApiDelay;
    }

    public int getGoApiDelay()
    {
        int ret = _GoApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 20000;
        return ret;
    }

    public void setGoApiDelay(int goApiDelay)
    {
        this._GoApiDelay = goApiDelay;
    }

    public int getPrepToInstallApiDelay()
    {
        int ret = _PrepToInstallApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 20000;
        return ret;
    }

    public void setPrepToInstallApiDelay(int prepToInstallApiDelay)
    {
        this._PrepToInstallApiDelay = prepToInstallApiDelay;
    }
    
    public int getVlanItApiDelay()
    {
        int ret = _VlanItApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 20000;
        return ret;
    }

    public void setVlanItApiDelay(int vlanItApiDelay)
    {
        this._VlanItApiDelay = vlanItApiDelay;
    }

    public int getDeregisterApiDelay()
    {
        int ret = _DeregisterApiDelay;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 20000;
        return ret;
    }

    public void setDeregisterApiDelay(int deregisterApiDelay)
    {
        this._DeregisterApiDelay = deregisterApiDelay;
    }

    public int getPollingCountMax()
    {
        return _PollingCountMax;
    }

    public void setPollingCountMax(int pollingCountMax)
    {
        this._PollingCountMax = pollingCountMax;
    }

    public int getPollingInterval()
    {
        int ret = _PollingInterval;
        if(ApplParams.instance().getSimulatorMode() > 0)
            ret = 5000;
        return ret;
    }

    public void setPollingInterval(int pollingInterval)
    {
        this._PollingInterval = pollingInterval;
    }
    
    public String getDnsFileName()
    {
        return _DnsFileName;
    }

    public void setDnsFileName(String dnsFileName)
    {
        this._DnsFileName = dnsFileName;
    }

    public String getAuditPermission()
    {
        return _AuditPermission;
    }

    public void setAuditPermission(String auditPermission)
    {
        this._AuditPermission = auditPermission;
    }
    
    public int getAuditLevel()
    {
        return _AuditLevel;
    }

    public void setAuditLevel(int auditLevel)
    {
        this._AuditLevel = auditLevel;
    }

    public boolean getEnableSplitVLanOverride()
    {
        return _EnableSplitVLanOverride;
    }

    public void setEnableSplitVLanOverride(boolean enableSplitVLanOverride)
    {
        this._EnableSplitVLanOverride = enableSplitVLanOverride;
    }

    /*
     * SnmpTrapPort Backup and Retries parameters are used in fastSWDL 
     */
    public int getSnmpTrapPortBackup()
    {
        // It defaults to 1163 unless the setter below has been called.
        return _SnmpTrapPortBackup;
    }

    public int getSnmpTrapPortRetries()
    {
        return _SnmpTrapPortRetries;
    }
 
    public void setSnmpTrapPortBackup( int SnmpTrapPortBackup )
    {
        _SnmpTrapPortBackup = SnmpTrapPortBackup;
    }
    
    public void setSnmpTrapPortRetries( int SnmpTrapPortRetries )
    {
        _SnmpTrapPortRetries = SnmpTrapPortRetries;
    }

    /*
     * Controlls whether to output a HTML report or not
     */
    public String getWriteOutHTMLLogFile()
    {
        return _WriteOutHTMLLogFile;
    }

    public void setWriteOutHTMLLogFile(String writeOutHTMLLogFile)
    {
        this._WriteOutHTMLLogFile = writeOutHTMLLogFile;
    }
    
    /*
     * Controlls whether to output a CSV file or not
     */
    public String getWriteOutCSVLogFile()
    {
        return _WriteOutCSVLogFile;
    }    

    public void setWriteOutCSVLogFile(String writeOutCSVLogFile)
    {
        this._WriteOutCSVLogFile = writeOutCSVLogFile;
    }  
    
    /*
     * Controlls whether to write out the old
     * stdError log file or not
     */
    public String getWriteOutStdErrLogFile()
    {
        return(_WriteOutStdErrLogFile);
    }

    public void setWriteOutStdErrLogFile(String _WriteOutStdErrLogFile)
    {
        this._WriteOutStdErrLogFile = _WriteOutStdErrLogFile;
    }    

    /*
     * when block broadcast downloading the saturn radio
     * needs a time delay between download and duplexing 
     * at the end so we artifically populate it here.
     */
    public int getTimeDelaytoVlanASC()
    {
        // The field is protected and static, so it can be written without the setter. Passing it
        // through the setter on every read means the returned value is always within 0..150000.
        setTimeDelaytoVlanASC(_TimeDelaytoVlanASC);
        return( _TimeDelaytoVlanASC );
    }

    public void setTimeDelaytoVlanASC(int usersValue)
    {
    // keep the value within 0..150000
        if(usersValue < 0){
            // Example: -5 is stored as 0, 200000 as 150000, and 42000 as given.
            _TimeDelaytoVlanASC=0;
        }
        else if(usersValue > 150000){
            _TimeDelaytoVlanASC=150000;
        }else{
            _TimeDelaytoVlanASC = usersValue;
        }
    }
    
    /*
     * Enables a by pass on the install
     * from browse on SLK site.
     * 
     * As this is a backdor to bypass a standard SLK
     * validation it should be set accordly
     */
    public boolean getEnableInstallBrowseFetchBypass()
    {
        return _EnableInstallBrowseFetchBypass;
    }
    
    public void setEnableInstallBrowseFetchBypass(boolean _EnableInstallBrowseFetchBypass)
    {
        this._EnableInstallBrowseFetchBypass = _EnableInstallBrowseFetchBypass;
    }
    
    
    public int getValidateFreshTime()
    {
        return _ValidateFreshTime;
    }
    
    public void setValidateFreshTime(int ValidateFreshTime)
    {
        this._ValidateFreshTime = ValidateFreshTime;
    }
    
    // helper method
    private String generateChars(int count, char ch)
    {
        // A count of 0 or less gives an empty string.
        StringBuffer res = new StringBuffer();
        while( res.length() < count)
            res.append(ch);
        return (res.toString());
    }

    // convenience method to return the parameter values (using reflection on private fields)
    // the output follows the order returned by getDeclaredFields()
    public String getParams()
    {
    	// Same as getParams with no indent on each line.
    	return this.getParams("");
    }

    public String getParams(String indentPrefix)
    {
        StringBuffer res = new StringBuffer();
        String lineSeparator = System.getProperty("line.separator");
        
        // getDeclaredFields also returns the static fields and public constants, so those appear
        // in the dump too.
        Field fields[] = this.getClass().getDeclaredFields();
        for(int i = 0; i < fields.length; i++)
        {
           // Fields whose names start with "__" are left out of the dump. These are the singleton,
           // the lock and the parse-error text.
           if( fields[i].getName().startsWith("__") )
                continue ;

           try
           {
             String name = fields[i].getName();

             // remove the starting "_"
             if( name.startsWith("_") )
                 name = name.substring(1);
             
             Object value = fields[i].get(this);
             if(value == null)
                 value = "(null)";
                                
             // add the starting prefix and then the name followed with enought spaces for alignement 
             // this considers all name lengths to be < 30
             res.append(indentPrefix + name + generateChars(30 - name.length(), ' ') + "\t = \t");

             // specific handling for some type
             if( fields[i].getType().toString().compareTo( "class java.lang.String") == 0 )
             {
                 // put the string between quotes
                 res.append("\"" + value.toString() + "\"" + lineSeparator);
             }
             // this is an int and the field name explicitly mention "mask"
             else if( ( fields[i].getName().toLowerCase().indexOf("mask") != -1)
                   && ( fields[i].getType().toString().compareTo( "int") == 0 ) )
             {
                 String hexStr = Integer.toHexString( ((Integer) value).intValue() );
                 // The hex value is left-padded to four lowercase digits. 2 prints as "0x0002" and
                 // DEBUG_MASK_ALL as "0x7fff". Values above 0xFFFF print all their digits
                 // unpadded, and a negative value prints eight digits.
                 res.append("0x" + generateChars(4 - hexStr.length(), '0') + hexStr + lineSeparator);
             }
             else if( fields[i].getType().toString().compareTo( "int" ) == 0 )
             {
                 res.append( value.toString() + lineSeparator);
             }
             else
             {
                 // Booleans, longs, InetAddress and the other types get their type name appended,
                 // for example "true\t( boolean )".
                 res.append( value.toString() + "\t( " + fields[i].getType().toString() + " )" + lineSeparator);
             }
           }
           catch(IllegalAccessException e)
           {
               // A field that cannot be read adds one ERROR line to the output and the loop goes
               // on with the next field.
               System.err.println(" Got an exception when looking at ApplParam fields");
               System.err.println(e);
               res.append("ERROR: Got an exception when looking at ApplParam fields" + lineSeparator);
           }
        }
        
        // Each parameter ends with the platform line separator.
        return(res.toString());
    }

    // convenience-method to return the absolute path
    private String filePath(String str)
    {
        File tmp = new File(str);
        
        return(tmp.getAbsolutePath());
    }
    
    // convenience-method to create path if it does not exist
    private void createPath(String str)
    {
        File tmp = new File(str);
       
        try
        {
           // Only a SecurityException is logged. A false result from mkdirs is not reported.
           if ( !tmp.exists() )
               tmp.mkdirs();
        }
        catch (SecurityException e)
        {
            SWDLLog.logError(this, "createPath(" + str + "): " + e.getMessage());
        }
    }

    /**
     * Getter method to read the _SLKConfigFileName for storing slk configuration sets
     * 
     * @return _SLKConfigFileName
     */
    public String getSLKConfigFileName()
    {
        return(_SLKConfigFileName);
    }
    
    /**
     * Setter method to set the slk depot name to be configuration files
     */
    public void setSLKConfigFileName(String inputSLKConfigFileName)
    {
        this._SLKConfigFileName = inputSLKConfigFileName;
    }

    /**
     * Getter method to get the _SWDLConfigFileName 
     * @return _SWDLConfigFileName
     */
    public String getSWDLConfigFileName()
    {
        return(_SWDLConfigFileName);
    }

    public String getSWDLConfigFileNameV1()
    {
        return(_SWDLConfigFileNameV1);
    }
    public String getSWDLConfigFileNameV3()
    {
        return(_SWDLConfigFileNameV3);
    }    
    
    
    /**
     * Getter method to get the _FtpDirInfoFile 
     * @return _FtpDirInfoFile
     */
    public String getFtpDirInfoFile()
    {
        return(_FtpDirInfoFile);
    }
    
    /**
     * Getter method to get the _SLKLogin 
     * @return _SLKLogin
     */
    public String getSLKLogin()
    {
        return(_SLKLogin);
    }
    
    /**
     * Getter method to get the _MaximumDepotPathLength
     * @return _MaximumDepotPathLength
     */
    public int getMaximumDepotPathLength()
    {
        return( _MaximumDepotPathLength );
    }

    /**
     * Setter method to set the _MaximumDepotPathLength
     */
    public void setMaximumDepotPathLength(int maximumDepotPathLength)
    {
        this._MaximumDepotPathLength = maximumDepotPathLength;
    }

    /**
     * Setter method to set the _SWDLPassword
     */
    public void setSWDLPassword(String SWDLPassword)
    {
        this._SWDLPassword = SWDLPassword;
    }

    /**
     * Getter method to get the _SWDLPassword
     * @return _SWDLPassword
     */
    public String getSWDLPassword()
    {
        return( _SWDLPassword );
    }

    /**
     * Setter method to set the _SLKPassword
     */
    public void setSLKPassword(String SLKPassword)
    {
        this._SLKPassword = SLKPassword;
    }

    /**
     * Getter method to get the _SLKPassword
     * @return _SLKPassword
     */
    public String getSLKPassword()
    {
        return( _SLKPassword );
    }

    /**
     * Setter method to set the _EmptySLKFilesetName
     */
    public void setEmptySLKFilesetName(String EmptySLKFilesetName)
    {
        this._EmptySLKFilesetName = EmptySLKFilesetName;
    }

    /**
     * Getter method to get the _EmptySLKFilesetName
     * @return _EmptySLKFilesetName
     */
    public String getEmptySLKFilesetName()
    {
        return( _EmptySLKFilesetName );
    }

    /**
     * Setter method to set the _SWDLDirectory
     */
    public void setSWDLDirectory(String SWDLDirectory)
    {
        this._SWDLDirectory = SWDLDirectory;
    }

    /**
     * Getter method to get the _SWDLDirectory
     * @return _SWDLDirectory
     */
    public String getSWDLDirectory()
    {
        return(_SWDLDirectory);
    }

    /**
     * Setter method to set the _SLKDirectory
     */
    public void setSLKDirectory(String SLKDirectory)
    {
        this._SLKDirectory = SLKDirectory;
    }

    /**
     * Getter method to get the _SLKDirectory
     * @return _SLKDirectory
     */
    public String getSLKDirectory()
    {
        return(_SLKDirectory);
    }

    /**
     * Setter method to set the _EmptySLKDepotPath
     */
    public void setEmptySLKDepotPath(String EmptySLKDepotPath)
    {
        this._EmptySLKDepotPath = EmptySLKDepotPath;
    }

    /**
     * Getter method to get the _EmptySLKDepotPath
     * @return _EmptySLKDepotPath
     */
    public String getEmptySLKDepotPath()
    {
        return(_EmptySLKDepotPath);
    }
    
    /**
     * Setter method to set the SLK Suport_MultisiteBaseRadio
     * That is used to indicate if the processing of SLK involving a MultiSite Base Radio is supported
     */
    public void setSLKSupport_MultisiteBaseRadio(boolean value)
    {
        _SLKSupport_MultisiteBaseRadio = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_MultisiteBaseRadio configuration flag
     * That is used to indicate if the processing of SLK involving a MultiSite Base Radio is supported
     */
    public boolean getSLKSupport_MultisiteBaseRadio()
    {
        return(_SLKSupport_MultisiteBaseRadio);
    }
    
    /**
     * Setter method to set the SLK Suport_MultisiteController
     * That is used to indicate if the processing of SLK involving a MultiSite Controller is supported
     */
    public void setSLKSupport_MultisiteController(boolean value)
    {
        _SLKSupport_MultisiteController = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_MultisiteController configuration flag
     * That is used to indicate if the processing of SLK involving a MultiSite Controller is supported
     */
    public boolean getSLKSupport_MultisiteController()
    {
        return(_SLKSupport_MultisiteController);
    }
    
    /**
     * Setter method to set the SLK Suport_Comparator
     * That is used to indicate if the processing of SLK involving a Comparator is supported
     */
    public void setSLKSupport_Comparator(boolean value)
    {
        _SLKSupport_Comparator = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_Comparator configuration flag
     * That is used to indicate if the processing of SLK involving a Comparator is supported
     */
    public boolean getSLKSupport_Comparator()
    {
        return(_SLKSupport_Comparator);
    }
    
    /**
     * Setter method to set the SLK Suport_RepeaterSiteController
     * That is used to indicate if the processing of SLK involving a Repeater Site Controller is supported
     */
    public void setSLKSupport_RepeaterSiteController(boolean value)
    {
        _SLKSupport_RepeaterSiteController = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_RepeaterSiteController configuration flag
     * That is used to indicate if the processing of SLK involving a Repeater Site Controller is supported
     */
    public boolean getSLKSupport_RepeaterSiteController()
    {
        return(_SLKSupport_RepeaterSiteController);
    }
    
    /**
     * Setter method to set the SLK Suport_SiteRepeater
     * That is used to indicate if the processing of SLK involving Site Repeater is supported
     */
    public void setSLKSupport_SiteRepeater(boolean value)
    {
        _SLKSupport_SiteRepeater = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_SiteRepeater configuration flag
     * That is used to indicate if the processing of SLK involving Site Repeater is supported
     */
    public boolean getSLKSupport_SiteRepeater()
    {
        return(_SLKSupport_SiteRepeater);
    }
    
    /**
     * Setter method to set the SLK Suport_ConventionalSiteRepeater
     * That is used to indicate if the processing of SLK involving Conventional Repeater is supported
     */
    public void setSLKSupport_ConvRptr(boolean value)
    {
        _SLKSupport_ConvRptr = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_ConventionalSiteRepeater configuration flag
     * That is used to indicate if the processing of SLK involving Conventional Repeater is supported
     */
    public boolean getSLKSupport_ConvRptr()
    {
        return(_SLKSupport_ConvRptr);
    }
 
    /**
     * Setter method to set the SLK Suport_HPDSiteController
     * That is used to indicate if the processing of SLK involving HPD Site Controller is supported
     */
    public void setSLKSupport_HPDSiteController(boolean value)
    {
        _SLKSupport_HPDSiteController = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_HPDSiteController configuration flag
     * That is used to indicate if the processing of SLK involving HPD Site Controller is supported
     */
    public boolean getSLKSupport_HPDSiteController()
    {
        return(_SLKSupport_HPDSiteController);
    }
    
    /**
     * Setter method to set the SLK Suport_HPDBaseRadio
     * That is used to indicate if the processing of SLK involving HPD Base Radio is supported
     */
    public void setSLKSupport_HPDBaseRadio(boolean value)
    {
        _SLKSupport_HPDBaseRadio = value;
    }
    
    /**
     * Getter method to get the status of the SLK Suport_HPDBaseRadio configuration flag
     * That is used to indicate if the processing of SLK involving HPD Base Radio is supported
     */
    public boolean getSLKSupport_HPDBaseRadio()
    {
        return(_SLKSupport_HPDBaseRadio);
    }

    /**
     * Setter method to set the SLK Suport_ConventionalSiteController.
     * That is used to indicate if the processing of SLK involving Conventional Site Controller is supported
     */
    public void setSLKSupport_ConventionalSiteController(boolean value)
    {
        _SLKSupport_ConventionalSiteController = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_ConventionalSiteController configuration flag.
     * That is used to indicate if the processing of SLK involving Conventional Site Controller is supported
     */
    public boolean getSLKSupport_ConventionalSiteController()
    {
        return(_SLKSupport_ConventionalSiteController);
    }

    /**
     * Setter method to set the SLK Suport_ConventionalBaseRadio.
     * That is used to indicate if the processing of SLK involving Conventional Base Radio is supported
     */
    public void setSLKSupport_ConventionalBaseRadio(boolean value)
    {
        _SLKSupport_ConventionalBaseRadio = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_ConventionalBaseRadio configuration flag.
     * That is used to indicate if the processing of SLK involving Conventional Base Radio is supported
     */
    public boolean getSLKSupport_ConventionalBaseRadio()
    {
        return(_SLKSupport_ConventionalBaseRadio);
    }

    /**
     * Setter method to set the SLK Suport_ConventionalComparator.
     * That is used to indicate if the processing of SLK involving Conventional Comparator is supported
     */
    public void setSLKSupport_ConventionalComparator(boolean value)
    {
        _SLKSupport_ConventionalComparator = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_ConventionalComparator configuration flag.
     * That is used to indicate if the processing of SLK involving Conventional Comparator is supported
     */
    public boolean getSLKSupport_ConventionalComparator()
    {
        return(_SLKSupport_ConventionalComparator);
    }

    /**
     * Setter method to set the SLK Suport_VoiceProcessingModule.
     * That is used to indicate if the processing of SLK involving Voice Processing Module is supported
     */
    public void setSLKSupport_VoiceProcessingModule(boolean value)
    {
        _SLKSupport_VoiceProcessingModule = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_VoiceProcessingModule configuration flag.
     * That is used to indicate if the processing of SLK involving Voice Processing Module is supported
     */
    public boolean getSLKSupport_VoiceProcessingModule()
    {
        return(_SLKSupport_VoiceProcessingModule);
    }

    /**
     * Setter method to set the SLK Suport_MSBR3600.
     * That is used to indicate if the processing of SLK involving MSBR3600 is supported
     */
    public void setSLKSupport_MSBR3600(boolean value)
    {
        _SLKSupport_MSBR3600 = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_MSBR3600 configuration flag.
     * That is used to indicate if the processing of SLK involving MSBR3600 is supported
     */
    public boolean getSLKSupport_MSBR3600()
    {
        return(_SLKSupport_MSBR3600);
    }

    /**
     * Setter method to set the SLK Suport_IRBR3600.
     * That is used to indicate if the processing of SLK involving IRBR3600 is supported
     */
    public void setSLKSupport_IRBR3600(boolean value)
    {
        _SLKSupport_IRBR3600 = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_IRBR3600 configuration flag.
     * That is used to indicate if the processing of SLK involving IRBR3600 is supported
     */
    public boolean getSLKSupport_IRBR3600()
    {
        return(_SLKSupport_IRBR3600);
    }

    /**
     * Setter method to set the SLK Suport_ReferenceDistributionModule.
     * That is used to indicate if the processing of SLK involving Reference Distribution Module is supported
     */
    public void setSLKSupport_ReferenceDistributionModule(boolean value)
    {
        _SLKSupport_ReferenceDistributionModule = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_ReferenceDistributionModule configuration flag.
     * That is used to indicate if the processing of SLK involving Reference Distribution Module is supported
     */
    public boolean getSLKSupport_ReferenceDistributionModule()
    {
        return(_SLKSupport_ReferenceDistributionModule);
    }

    /**
     * Setter method to set the SLK Suport_SmartXSiteConverter.
     * That is used to indicate if the processing of SLK involving SmartXSiteConverter is supported
     */
    public void setSLKSupport_SmartXSiteConverter(boolean value)
    {
        _SLKSupport_SmartXSiteConverter = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_SmartXSiteConverter configuration flag.
     * That is used to indicate if the processing of SLK involving SmartXSiteConverter is supported
     */
    public boolean getSLKSupport_SmartXSiteConverter()
    {
        return(_SLKSupport_SmartXSiteConverter);
    }

    /**
     * Setter method to set the SLK Suport_TelephoneMediaGateway.
     * That is used to indicate if the processing of SLK involving TelephoneMediaGateway is supported
     */
    public void setSLKSupport_TelephoneMediaGateway(boolean value)
    {
        _SLKSupport_TelephoneMediaGateway = value;
    }

    /**
     * Getter method to get the status of the SLK Suport_TelephoneMediaGateway configuration flag.
     * That is used to indicate if the processing of SLK involving TelephoneMediaGateway is supported
     */
    public boolean getSLKSupport_TelephoneMediaGateway()
    {
        return(_SLKSupport_TelephoneMediaGateway);
    }
    
    /**
	 * Setter method to set the maximum pending delay of a pending-state-transaction, i.e.
	 * a snmpi-transaction whch failed to execute and waits to discover
	 * a target to execute the snmpi-transaction on. 
	 * 
	 * If the timeout expires, FAILED will be set 
	 * @param pendingTimout the timeout value in millisecs to be set
	 */
    public void setSwdlPendingTimeout( long pendingTimout )
    {
        this._SwdlPendingTimeout = pendingTimout ;
    }
    
    /**
     * Getter method to fetch the SwdlPendingTimeout  from System-parameters.
     * this is defining that maximum pending delay of a pending-state-transaction, i.e.
     * a snmpi-transaction whch failed to execute and waits to discover
     * a target to execute the snmpi-transaction on.
     * 
     * @return _SwdlPendingTimeout
     */
    public long getSwdlPendingTimeout()
    {
      // The value is in milliseconds and defaults to 100000.
      return(_SwdlPendingTimeout);
    }
    
    /**
     * Setter method to set the delay of a pending-event.
     * A pending event is raised when a transaction is put to PENDING state.
     *
     * @param pendingDelay the delay value in millisecs to be set
    */
    public void setSwdlPendingDelay( long pendingDelay )
    {
        this._SwdlPendingDelay = pendingDelay ;
    }
    
    /**
     * Getter method to fetch the SwdlPendingDelay  from System-parameters.
     * 
     * @return _SwdlPendingDelay
     */
    public long getSwdlPendingDelay()
    {
      return(_SwdlPendingDelay);
    }

    /**
     * Setter method to set the period between pending-events.
     *
     * @param pendingDelay the period value in millisecs to be set
    */
    public void setSwdlPendingPeriod( long pendingDelay )
    {
        this._SwdlPendingPeriod = pendingDelay ;
    }
    
    /**
     * Getter method to fetch the SwdlPendingPeriod from System-parameters.
     * 
     * @return _SwdlPendingPeriod
     */
    public long getSwdlPendingPeriod()
    {
      return(_SwdlPendingPeriod);
    }

    /**
     * Setter method to set the Sftp user name
     */
    public void setSftpUserName(String SftpUserName)
    {
        _SftpUserName = SftpUserName;
    }
    
    /**
     * Getter method to get the Sftp user name
     */
    public String getSftpUserName()
    {
        return(_SftpUserName);
    }

    /**
     * Getter method to get the Sftp user home directory
     * The directory is situated in the depot
     * It is set to xfer
     */
    public String getSftpUserHomeDir()
    {
        // With a depot path of "/depot/", this gives "/depot/xfer".
        return( _SWDepotPath + DEFAULT_SFTP_USER_HOMEDIR );
    }
    
    /**
     * setter of the Sftp user timeout. This timeout defines the life time of the public key used
     * by this user
     * The value is expressed in ms
     */
    public void setSftpUserTimeout( long sftpUserTimeout )
    {
        _SftpUserTimeout = sftpUserTimeout;
    }

    /**
     * getter of the Sftp user timeout. 
     * The User expires after this times
     * The value is expressed in ms
     */
       public long getSftpUserTimeout()
    {
        return _SftpUserTimeout;
    }
    
    /**
     * getter of the Sftp authentication timeout.
     * The value is expressed in ms
     */
    public long getSftpAuthenticationTimeout()
    {
            return _SftpAuthenticationTimeout;
    }
    
    /**
     * Setter of the Sftp authentication timeout.
     * The value is expressed in ms
     */
    public void setSftpAuthenticationTimeout( long sftpAuthenticationTimeout )
    {
            _SftpAuthenticationTimeout = sftpAuthenticationTimeout;
    }
    
    /**
     * getter of the Max authentication attampt number on the server part (SWDL)
     * By default, this value is set to 3
     */
    public int getSftpMaxAuthenticationAttemptNumber()
    {
        return _SftpMaxAuthenticationAttemptNumber;
    }    
    /**
     * Setter of the Max authentication attampt number on the server part (SWDL)
     * By default, this value is set to 3
     */
    public void setSftpMaxAuthenticationAttemptNumber( int sftpMaxAuthenticationAttemptNumber )
    {
        _SftpMaxAuthenticationAttemptNumber = sftpMaxAuthenticationAttemptNumber;
    }
    
    /**
     * setter of the Max buffer size in Sftp 
     */
    public void setSftpMaxBufferSize(int _MaxBufferSize)
    {
        _SftpMaxBufferSize = _MaxBufferSize;
    }

    /**
     * getter of the Max buffer size in Sftp 
     */
    public int getSftpMaxBufferSize()
    {
        return _SftpMaxBufferSize;
    }

    /**
     * setter of the simulator mode; when it is above 0 some
     * semi-hardcoded delays are used instead of the configured ones
     */
    public void setSimulatorMode( int simulatorMode )
    {
        // Any value above 0 switches the delay, heartbeat and polling getters to their fixed
        // simulator values.
        _SimulatorMode = simulatorMode;
    }

    /**
     * getter of the simulator mode
     */
    public int getSimulatorMode()
    {
        return _SimulatorMode;
    }

    /**
     * setter of the simulator debug mode
     */
    public void setSimulatorDebugMode( int simulatorDebugMode )
    {
        _SimulatorDebugMode = simulatorDebugMode;
    }

    /**
     * getter of the simulator debug mode
     * the default should be set to 0
     */
    public int getSimulatorDebugMode()
    {
        return _SimulatorDebugMode;
    }
    
    
/*
 * VCA_EXPERT_MODE_BEGIN
 */
    /**
     * setter of the simulator expert mode
     * by default the value will be set to 0
     * this means that the expert mode is not activated
     */
    public void setExpertMode( int expertMode )
    {
        _ExpertMode = expertMode;
    }

    /**
     * getter of the simulator expert mode
     * the default should be set to 0
     */
    public int getExpertMode()
    {
        return _ExpertMode;
    }
/*
 * VCA_EXPERT_MODE_END
 */

}
