package swdl.SWRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import swdl.Parser.SWComponentParser;
import swdl.SystemComponents.DeviceType;
import swdl.Util.ApplParams;
import swdl.Util.FileIntegrityChecker;
import swdl.Util.OIDStorage;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlLogger;
import swdl.Util.Util;

/**
 * This class contains the contents of the fileset configuration file.
 *
 */

public class SWComponent implements Cloneable 
{
    /* Checksum value meaning that no checksum is present. */
    private final static long NO_CHECKSUM   = 0;
    
    /**
     * This is evaluated once, when the class is initialised. The prefix is therefore the name of
     * the thread that first loaded the class, not of the thread doing the logging.
     */
    private final static String FILE = Thread.currentThread().getName() + " SWComponent.java"; 
    
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_COMPNAME         = 0x00000001;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_OID              = 0x00000002;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_VERSION          = 0x00000004;
	
    /**
     * This constant is used with print() and comparison functions.
     */	
	public static final int	MASK_INFO             = 0x00000008;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_DEPOTPATH        = 0x00000010;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_ABSDEPOTPATH     = 0x00000020;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_TFTPDEPOTPATH    = 0x00000040;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_FILESETID        = 0x00000080;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_XFERTOTALUNITS   = 0x00000100;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_REQDBCONV        = 0x00000200;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_DBCONVPATH       = 0x00000400;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_DBVERSION        = 0x00000800;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_ONELINE          = 0x00001000;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_SLKDEPOTPATH     = 0x00002000;
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_MANDATORY = (MASK_COMPNAME | MASK_OID   | MASK_VERSION |  MASK_INFO | MASK_DEPOTPATH);
	
    /**
     * This constant is used with print() and comparison functions.
     */
	public static final int	MASK_ALL = 0x00000FFF;
	
    /**
     * Hardware ID that identifies a Summit component.
     */
	public static final int SUMMIT_HARDWARE_ID = 8;
	
	/**
	 * This constant is displayed in the GUI if the SWComponent's
	 * SLKDepotPath has not been assigned.
	 */
	public static final String EMPTY_SLK_DEPOTPATH = ApplParams.instance().getEmptySLKDepotPath();
	
	/**
	 * This constant is displayed when no SLK version is associated
	 * with this SWComponent.
	 */
	public static final String NO_SLK_ASSOCIATION_STRING = "None associated";
		
	/**
	 * This constant is used to indicate an Error. See details. 
	 */
	public static final String ERROR = "Error. See details";
	
	/**
	 * This constant is used to validate the contents of the fileset.
	 */
	public static final String VALIDATED = "Validated - No Errors.";
	
	/**
	 * This constant is the default value for the SWComponent's Info field.
	 */
	public static final String NO_INFO = "No information available.";
	
	/**
	 * This constant is the default string displayed for attributes
	 * of the SWComponent that have not been assigned.
	 */
	public static final String NO_LABEL = "None";
	
	/**
	 * Marks int fields not yet set. validateFilesetParameters reports a field still holding this
	 * value as missing.
	 */
	public static final int DEFAULT_INT_VALUE = Integer.MIN_VALUE;
		
	// Operation types
	public static final int  s_iTransferSingle  = 1;
    /**
     * setOpType accepts only values from s_iTransferSingle to s_iTransfer.
     */
    public static final int  s_iTransfer        = 2;
		
	/**
	 * An error message set if the s/w component/depot path is too long.
	 */
	private String m_strOutOfBoundsPathError = null;
	    
    /**
     * Set to true if you want debugging statements
     * to be printed to the Java console
     */
    protected static boolean _debugOn = ApplParams.instance().checkDebugFlag( 1024 );
    
    /**
     * This attribute denotes whether or not the path to the software fileset
     * is valid.
     */
    protected boolean _localPathValid = false;
    
    /**
     * This attribute denotes whether or not the path to the conversion tool
     * is valid.
     */
    protected boolean _localToolPathValid = false;

    /**
     * This attribute is the NMA version table OID.
     */
    protected String _OID = null;
    
    /**
     * This attribute is the NMA version string.
     */
    protected String _Version = null;
    
    /**
     * This attribute is the component name.
     */
    protected String _ComponentName = NO_LABEL;
    
    /**
     * This attribute is the depot path of this component, relative
     * to its parent directory.
     */
    protected String _depotPath = null;    
    
    /**
     * This attribute is the checksum of this SW component.
     */    
    protected Integer _checksum = null;

    /** This atribute is the checksum of the config file of this SW component. */
    protected Long _configFileChecksum = null;
    
    /** Collection of sections in the sft file of this SW component. */
    protected Vector<FileSection> _fileSections = new Vector<FileSection>();
    
    /** The beginning of the SWDL section in the file */
    protected long _swdlSectionStart = 0;
    
    /**
     * This attribute defines the Software Depot to which this SWComponent
     * belongs.
     */
    protected SWDepot m_depot = null;
    
    /**
     * This attribute defines the software component info.
     */
    protected String _info = NO_INFO;
    
    /**
     * This attribute is the SW Component validation information. 
     */
    protected String _validationInfo = VALIDATED;
    
    /**
     * This attribute defines any error thrown by the Parsers.
     */
    protected String _parserError = null;
    
    /**
     * This attribute is the device display name. The GUI will 
     * use this to display the device name.
     */
    protected String _deviceDisplayName = null;
    
    /**
     * This attribute defines the type of this component. It may be either
     * System Level Knowledge (SLK) version, or Software Mangement version.
     * 
     */
    protected String _componentType = SWDLCFG;
  
    /**
     * This attribute represents the path to the version of software
     * fileset that contains the system level knowledge.
     */
    protected String _slkDepotPath = EMPTY_SLK_DEPOTPATH;

    /**
     * This attribute represents the version of the SLK file associated with
     * this fileset.
     */
    protected String _slkVersion = NO_SLK_ASSOCIATION_STRING; 
    
    /**
     * This attribute is set to True if Parser validated the integrity
     * of this SWComponent.
     */
    protected boolean _componentIsValid = true;
    
    /**
     * This attribute is the local absolute path leading to
     * the location of the fileset.
     */
    protected String _localAbsolutePath = null;
    
    /**
     * This attribute is the operation type of this fileset.
     */
    protected int m_iOperationType = s_iTransfer;
    
    /**
     * This attribute denotes the suffix required
     * to complete the SLK file path.
     */
    protected String slkSuffix = ApplParams.instance().getSLKDirectory() + File.separatorChar +
            ApplParams.instance().getSLKConfigFileName();
                  
    /**
     * This attribute denotes the suffix required
     * to complete the path of the S/W fileset.
     */
    protected String swdlSuffix = ApplParams.instance().getSWDLDirectory() + File.separatorChar +
                                  ApplParams.instance().getSWDLConfigFileName();
	
	protected String _filesetId = null;   
	protected long _xferTotalUnits = 0;
	
	protected boolean _requiresDbConversion = false;
	protected String _dbConvToolPath = null;
	protected String _DBVersion = null;
	
	/**
	 * Int fields start at DEFAULT_INT_VALUE so a value missing from the fileset file can be told
	 * apart from zero.
	 */
	protected int _fileSetType = DEFAULT_INT_VALUE;
	protected String _proxyAgentOID = null;
	protected int _verIndex = DEFAULT_INT_VALUE;
	protected int _locationID = DEFAULT_INT_VALUE;
	
	/**
	 * PULL_FROM_DEPOT is 1 and PUSH_TO_DEPOT is 2.
	 */
	public static int PULL_FROM_DEPOT = Integer.valueOf("1");
	public static int PUSH_TO_DEPOT = Integer.valueOf("2");
	protected int _xferDirection = PULL_FROM_DEPOT;
	
	protected int _filesetIndex = DEFAULT_INT_VALUE;
		
    /**
     * SWDL type is used to identity the component is of SWDL version type.
     */
    public static final String SWDLCFG = "swdlcfg";
    
    /**
     * SLK type is used to identity the component is of SLK version type.
     */
    public static final String SLKCFG = "slkcfg";
    
    /**
     * Table header column names for a basic view of SWComponent.
     */
    private static String[] _basicColumnNames = {"Label", "Version", "DeviceType"};

    /**
     * Table header column names for a detailed view of SWComponent.
     */
    private static String[] _detailedColumnNames = {"Label", "Version", "DeviceType", "SLK version" };

    /**
     * Application type.
     */
    private DeviceType _deviceType = null;

    /**
     *  Comma-separated list of hardware IDs.
     */
    protected String _hardwareID = null;
    
    /**
     *  Application IDs of this component.
     */
    protected String _applicationID = null;

    /**
     * A level with no constant, such as 2, gets the path check only. Unlike LOW, it does not fail
     * early for a component already marked invalid.
     */
    public static final int NO_VALIDATION = 0;
    public static final int LOW_VALIDATION = 1;
    public static final int HIGH_VALIDATION = 3;
    
    /**
     * This constructor creates a software component object
     * based on the software depot provided.
     * @param depot - SWDepot that contains this component.	
     */
    public SWComponent( SWDepot depot )
    {
    	// With a null depot the component is still created. The log shows the default name and a
    	// null version, because nothing has been set yet.
    	m_depot = depot;
    	if ( m_depot == null )
    	{
    	    SWDLLog.logError(this,
    			"SWComponent(): " + _ComponentName + " " + _Version + " SWDepot passed to constructor is null." );
    	}
    	
    	if ( _debugOn )
    	    SWDLLog.log(this, "Created an empty SWComponent instance() ");
    }
    
    /**
     * Creates a component that belongs to a new empty SWDepot.
     */
    public SWComponent()
    {
    	// A fresh depot keeps getParentDirectory from taking its no-depot branch.
    	m_depot = new SWDepot();
    	
    	if ( _debugOn )
    	    SWDLLog.log(" created an empty SWComponent instance() ");
    }

    /**
     * Clones this SWComponent.
     */
    public SWComponent clone() throws CloneNotSupportedException
    {
    	// Object.clone is shallow. The clone shares m_depot and the _fileSections vector with the
    	// original, so sections added to one appear in the other.
    	return (SWComponent) super.clone();
    }
        
    /**
     * This method returns an abolute path of the
     * configuration file.
     * @return Full path of the configuration file. 
     */
    public String getAbsoluteConfigFilePath()
    {
        // This initial value is overwritten on every path that reaches the return.
        String configPath = _depotPath;
        if(_debugOn) SWDLLog.log("SWComponent: getAbsoluteConfigFilePath: Getting absolute config filepath");
        
        String localAbsolutePath = getLocalAbsolutePath();
        if ( localAbsolutePath == null )
            return null;
        
        // SLK components always append slkSuffix. SWDL components append swdlSuffix only when a
        // device type is known; otherwise the local absolute path itself is taken to be the config
        // file.
        if ( isSlkType() )
        {
            configPath = localAbsolutePath + File.separatorChar + slkSuffix;
        }
        else
        {
            if(_debugOn) SWDLLog.log("SWComponent: getAbsoluteConfigFilePath: component is of swdl type");
            
            if (isAstro())
	        {
	            configPath = localAbsolutePath + File.separatorChar + swdlSuffix;  
	        }
	        else
	            configPath = localAbsolutePath;
        }
        
        return configPath;
    }

    /**
     * This method returns an abolut path of the
     * SLK configuration file.
     * @return Full path of the SLK configuration file. 
     */
    public String getAbsoluteSLKConfigFilePath()
    {
        String configPath;
                
        String localAbsolutePath = getSLKAbsolutePath();
        if ( localAbsolutePath == null )
            return null;
        
        configPath = localAbsolutePath + File.separatorChar + slkSuffix;
     
        return configPath;
    }

    /**
     * This method checks if the path specified in this SWComponent is valid or not.
     */
    public void validatePath()
    {    
        // _localAbsolutePath receives the config file path, not the fileset location, so later
        // messages and the checksum check use that path.
        _localAbsolutePath = getAbsoluteConfigFilePath();
        
        String tmpErrorMsg;
        
        // The length of the relative depot path is checked first. A null depot path also counts as
        // out of bounds, so it is reported here rather than by the null check below.
        if ( isPathLengthOutOfBounds( getSWDLDepotPath() ))
        {
          tmpErrorMsg = "Depotpath invalid: " + getPathLengthError();
          tmpErrorMsg = Util.addNewLine(tmpErrorMsg);
          SWDLLog.logError(tmpErrorMsg);
          setSWComponentInvalid(tmpErrorMsg);
          // Returning here leaves _localPathValid unchanged; validate(int) clears it to false
          // beforehand.
          return;     
        }
               
        if ( _localAbsolutePath == null )
        {
            tmpErrorMsg = "Error: Please specify a path for this software fileset configuration file.";
            tmpErrorMsg = Util.addNewLine(tmpErrorMsg);
            SWDLLog.logError("SWDepot: validatePath: " + tmpErrorMsg);
            setSWComponentInvalid(tmpErrorMsg);
            return;
        }
        
        File f = new File( _localAbsolutePath );
        
	    if( f.exists() ) 
	    {
	        if( f.canRead() )
	        {
	            // Only an existing, readable file sets the flag. Every other outcome records an
	            // error through setSWComponentInvalid.
	            _localPathValid = true;
	            
		        if( _debugOn ) SWDLLog.log("SWComponent: validatePath(): The absolute path of this software fileset configuration file is " + _localAbsolutePath + "."); 
	        }
	        else // cannot read file
	        {
	            tmpErrorMsg = Util.addNewLine("Cannot software fileset configuration file at " + _localAbsolutePath );
	            setSWComponentInvalid(tmpErrorMsg);
	            SWDLLog.logError(this,
		    	"validatePath(): " + _ComponentName + " " + _Version + " Cannot read file: " + _localAbsolutePath); 	            
	        }
	    }
	    else // file does not exist
	    {
    		tmpErrorMsg = Util.addNewLine("Software fileset configuration file does not exist at " + _localAbsolutePath);
    		setSWComponentInvalid(tmpErrorMsg);
    		SWDLLog.logError(this,
    			"validatePath(): " + _ComponentName + " " + _Version + " File does not exist: " + _localAbsolutePath); 
	    }

	    if( _debugOn )SWDLLog.log(this,
    			"validatePath(): " + _ComponentName + " " + _Version + " absPath: " + _localAbsolutePath + SWDLLog.LINESEP +
    			"_localPathValid: " + _localPathValid);
    }


    /**
     * This method returns if the path specified
     * for this SWComponent is valid or not.
     * @return Flag to denote if the path is valid or not.
     */
    public boolean isPathValid()
    {
    	return _localPathValid;
    }

    /**
     * This method returns if the path specified
     * for this service tool is valid or not.
     * @return Flag to denote if the tool path is valid or not.
     */
    public boolean isToolPathValid()
    {
        return _localToolPathValid;
    }

    /**
     * This method prints information about this
     * SWComponent in a formatted response. The user
     * can decide which fields to print or choose to print
     * a single line comma-delimited display.
     * @param prefix - Format to be prepended to the output.
     * @param mask - Set by user to retrieve various attributes.
     * @return
     */
    public String printFmt(String prefix, int mask )
    {
    	StringBuffer s = new StringBuffer();
    	
    	// One-line mode returns immediately and ignores every other mask bit.
    	if( (MASK_ONELINE & mask) != 0 ) 
    	{			
    		s.append(prefix);
    		s.append(_ComponentName); s.append("\t");
    		s.append(_OID); s.append("\t");
    		s.append(_Version); s.append("\t");
    		s.append("DB ver:"); s.append("\t");
    		s.append(_DBVersion); s.append("\t");
    		if( _localPathValid )
    		{
    			s.append("localPath valid"); s.append("\t");
    		}
    		else
    		{
    			s.append("localPath NOT valid"); s.append("\t");
    		}
    		if( _dbConvToolPath != null )
    		{
    			if( _localToolPathValid )
    			{
        			s.append("ConvToolPath valid"); 
    			}
    			else
    			{
        			s.append("ConvToolPath NOT valid"); 
    			}
    		}
			s.append( SWDLLog.LINESEP );
			
			return s.toString();
    	}
    	
    	if( (MASK_COMPNAME & mask) != 0 ) 
	    {
    		s.append(prefix); s.append("ComponentName:\t"); s.append(_ComponentName); 
    		s.append( SWDLLog.LINESEP );
	    }
    	
		if( (MASK_OID & mask) != 0 ) 
	    {
    		s.append(prefix); s.append("OID:\t"); s.append(_OID); 
    		s.append( SWDLLog.LINESEP );
	    }
    	
    	if( (MASK_VERSION & mask) != 0 ) 
	    {
    		s.append(prefix); s.append("Version:\t"); s.append(_Version); 
    		s.append( SWDLLog.LINESEP );
	    }
    
    	if( (MASK_INFO & mask) != 0 ) 
	    {
    		// Each info chunk keeps its trailing separator. So "a"+LINESEP+"b" prints "Info:\ta"
    		// on one line and the indented "b" on the next. An empty info prints only a line
    		// separator, without the label.
    		int startIndex = 0;
    		int endIndex = 0;
    		
    		// put the info field on separate lines if it is delimited by newline chars.
    		while( endIndex < _info.length() )
    		{
    			int newStart = _info.indexOf( SWDLLog.LINESEP, startIndex );

    			if( newStart == -1 )
    			{
    				endIndex = _info.length();
    			}
    			else
    			{
    				endIndex = newStart + SWDLLog.LINESEP.length();
    			}
    			     		
    			if( startIndex == 0 )
    				s.append( prefix + "Info:\t" );
    			else
    				s.append( prefix + "     \t" );
    			
	    		s.append( _info.substring( startIndex, endIndex ) );
	    		startIndex = endIndex;
    		}

    		s.append( SWDLLog.LINESEP );
	    }
    	
    	if( (MASK_DEPOTPATH & mask) != 0 ) 
	    {
    		s.append( prefix ); s.append("DepotPath:\t"); s.append(_depotPath); 
    		s.append( SWDLLog.LINESEP );
	    }

    	if( (MASK_SLKDEPOTPATH & mask) != 0 ) 
	    {
    		s.append( prefix ); s.append("DepotPath:\t"); s.append(_slkDepotPath); 
    		s.append( SWDLLog.LINESEP );
	    }
	
    	if( (MASK_ABSDEPOTPATH & mask) != 0 ) 
	    {
    		s.append( prefix ); s.append("Absolute DepotPath:\t"); s.append(getLocalAbsolutePath()); s.append("\t");
    		if( _localPathValid )
    		{
    			s.append("localPath valid");
    		}
    		else
    		{
    			s.append("localPath NOT valid");
    		}
    		s.append( SWDLLog.LINESEP );
	    }
	
    	if( (MASK_TFTPDEPOTPATH & mask) != 0 ) 
	    {
    		s.append( prefix ); s.append("TFTPDepotPath:\t"); s.append(getTFTPPath()); 
    		s.append( SWDLLog.LINESEP );
	    }

    	if( (MASK_FILESETID & mask) != 0 ) 
	    {
    		s.append( prefix ); s.append("FilesetID:\t"); s.append(_filesetId); 
    		s.append( SWDLLog.LINESEP );
	    }

    	if( (MASK_XFERTOTALUNITS & mask) != 0 ) 
	    {
    		s.append( prefix ); s.append("XferTotalUnits:\t"); s.append(_xferTotalUnits); 
    		s.append( SWDLLog.LINESEP );
	    }

    	if( (MASK_REQDBCONV & mask) != 0 ) 
    	{
    		s.append( prefix ); s.append("Requires DB Converter:\t"); s.append(_requiresDbConversion); 
    		s.append( SWDLLog.LINESEP );
    	}

		if( (MASK_DBVERSION & mask) != 0 ) 
    	{
    		s.append(prefix); s.append("DB Version:\t"); s.append(_DBVersion); 
    		s.append( SWDLLog.LINESEP );
    	}
    
    	if( (MASK_DBCONVPATH & mask) != 0 ) 
    	{
    		s.append( prefix ); s.append("DB Converter path:\t"); s.append(_dbConvToolPath); s.append("\t");
    		s.append("ConvToolValid:\t"); s.append(_localToolPathValid); 
    		s.append( SWDLLog.LINESEP );
    	}
    	
    	
	    return s.toString();
    }

    /**
     * This method sets the DepotPath
     * attribute of the SWComponent.
     * @param depotPath - The value of the software depotpath.
     */
    public void setSWDLDepotPath(String depotPath)
    {   	
    	// Validate depot path length
    	int maxLen = ApplParams.instance().getMaximumDepotPathLength();
    	
    	// An over-long path is logged but still stored; validatePath rejects it later. A null
    	// argument throws NullPointerException.
    	if( depotPath.length() > maxLen )
    	{
    		SWDLLog.logError("Error: depotpath length: " + depotPath.length() + " is greater than " +
    				"maximum required length: " + maxLen + ".");
    	}
    	
    	// Both slash styles become the platform separator. On a system whose separator is '/',
    	// "a\\b/c" is stored as a/b/c.
    	_depotPath = 
    		depotPath.replace('\\', File.separatorChar).replace('/',File.separatorChar);
    }
    
    /**
     * This method returns the DepotPath attribute of
     * the SWComponent.
     * @return File path of the depot.
     */
    public String getSWDLDepotPath()
    {
    	return _depotPath;
    }

    public String getSecureSWDLDepotPath()
    {
        String securedFilePath = new String("");
        
        DeviceType devType = getDeviceType();
        if(null != devType)
        {
            // The path is relative to the device type's component directory. Without a device type
            // an empty string is returned.
            securedFilePath = devType.getComponentDirPath() + File.separatorChar + _depotPath;
        }
        else
        {
            SwdlLogger.warn(FILE, "getSecureSWDLDepotPath - file path is empty");
        }
        return securedFilePath;
    }
    
    /**
     * This method sets the Checksum attribute of the SWComponent.
     * @param checksum - Checksum integer value of the component.
     */
    public void setChecksum(Integer checksum)
    {
    	_checksum = checksum;
    }
    
    /**
     * This method returns the Checksum attribute of the SWComponent 
     * or NULL if checksum is not assigned.
     * @return Checksum integer value of the component or NULL.
     */
    public Integer getChecksum()
    {
    	return _checksum;
    }
    
    /**
     * This method returns the absolute localpath
     * of the SWComponent. Returns null if depotPath
     * is null.
     * @return String of the absolute localpath.
     */
    public String getLocalAbsolutePath()
    {
    	// There are four cases. A parent and a relative path give parent/relative, and an empty
    	// relative path gives the parent alone. With no parent the relative path alone is
    	// returned, and with no relative path the result is null.
    	boolean hasParent = true;
    	boolean hasRelative = true;

    	// getParentDirectory returns "" rather than null when there is no depot, and null when its
    	// lookup throws. In the null case only the cleaned relative path is returned.
    	String parDir = getParentDirectory();
    	
    	if(_debugOn) 
    	{
    		SWDLLog.log("SWComponent: getLocalAbsolutePath: Parent directory is " + parDir);
    	}    	
    	
    	// Verify validity of parameters
 	   	if( parDir == null ) 
 	   	{
 	   		hasParent = false;
 	   	}
 	   	
  	   	if( _depotPath == null )
	   	{
	   		hasRelative = false;
	   	}
 	   
 	   	// Cleanup string paths.
 	   	if( hasParent && hasRelative )
 	   	{
 	   		if( _depotPath.equals("") )
 	   		{
 	   			return Util.cleanPath(parDir);
 	   		}
 	   		else 
 	   		{
 	   			return Util.cleanPath(parDir) + File.separatorChar + Util.cleanPath(_depotPath);
 	   		}
 	   	}
 	   	else if( !hasParent && hasRelative )
 	   	{
 	   		return Util.cleanPath(_depotPath);
 	   	}
 	   	else
 	   	{
 	   		return null;
 	   	}
    }

    /**
     * This method returns the absolute slk depot path of the SLK type
     * software fileset.
     * @return String of the absolute SLK depot path.
     */
    public String getSLKAbsolutePath()
    {
    	// As a side effect, a null SLK depot path is reset to the empty-SLK marker before the path
    	// is built.
    	if( _slkDepotPath == null )
    	{
    		_slkDepotPath = EMPTY_SLK_DEPOTPATH;
    	}
    	
    	String parDir = null;
    	    	    	    	
    	// Local depots resolve against the SLK FTP login directory and remote depots against the
    	// depot path. Without a depot, or when the chosen base is null, the result is null.
    	if( m_depot != null && (! m_depot.isRemoteDepot()) )
    	{
			FTPServerLoginDir slkFTPSL = 
				new FTPServerLoginDir( m_depot.getFTPServerLoginInfoSource() ); 
			
			String swdlFTPRoot = slkFTPSL.getFTPServerLoginDirectory( FTPServerLoginDir.SLK );
		
			if (swdlFTPRoot == null)
				return null;
			
			swdlFTPRoot = Util.cleanPath(swdlFTPRoot);

			parDir = swdlFTPRoot + File.separatorChar + Util.cleanPath(_slkDepotPath);
				
    	}
    	else if( m_depot != null && ( m_depot.isRemoteDepot() ) )
    	{
    		parDir = m_depot.getSWDepotPath();

    		if( parDir == null )
    		{
    			return null;
    		}
    		
    		// Clean-up the path
    		parDir = Util.cleanPath(parDir);
    		
    	    parDir += File.separatorChar + Util.cleanPath(_slkDepotPath);    	    

    	}
    	else
    	{
			return null;
        }
    	
    	return parDir;
    	    		
    }
    
    /**
     * This method returns path that is supported by the TFTP service.
     * This is by default the same as the local absolute path.
     * @return
     */
    public String getTFTPPath()
    {
    	return getLocalAbsolutePath();
    }

    /**
     * This method sets the NMA version table OID attribute
     * of the SWComponent.
     * @param oid - String value of the NMA version table OID.
     */
    public void setNmaVerTableOID(String oid)
    {
        _OID = oid; 
    }
    
    /**
     * This method returns the NMA version table OID attribute
     * of the SWComponent, or NULL if _OID is not assigned.
     * @return - String value of the NMA version table OID.
     */
    public String getNmaVerTableOID()
    {
    	DeviceType devType;
        
    	// This lazily fills _OID from the device type found by display name and keeps it. After
    	// this call getDeviceType looks up by OID and writeContents writes an oid line.
    	if(_OID == null && _deviceDisplayName != null)
        {
    	    devType = getDeviceType();
    	    if(devType != null) _OID = devType.getOid();
        }
        
        return _OID;
    }
    
    /**
     * This method sets the device display name
     * of the SWComponent.
     * @param deviceDisplayName - Display name of the device type.
     */
    public void setDeviceDisplayName(String deviceDisplayName)
    {
        _deviceDisplayName = deviceDisplayName;
    }
    
    /**
     * This method returns the device display name
     * of the SWComponent.
     * @return Display name of the device type.
     */
    public String getDeviceDisplayName()
    {
        return _deviceDisplayName;
    }
    /**
     * This method sets the NMA Version string attribute
     * of the SWComponent.
     * @param version - String value of the version.
     */
    public void setNmaVersionString(String version)
    {
        _Version = version; 
    }
    
    /**
     * This method returns the NMA Version string attribute
     * of the SWComponent, or NULL if _Version is not assigned.
     * @return - String value of the NMA Version string .
     */
    public String getNmaVersionString()
    {    
        return _Version;
    }

    /**
     * This method sets the NMA Componentname string attribute
     * of the SWComponent.
     * @param componentname - String value of the component.
     */
    public void setNmaVerComponentName( String componentName )
    {
    	if( componentName != null )
    	{
    		_ComponentName = componentName;
    	}
    }

    /**
     * This method reurns the NMA Componentname string attribute
     * of the SWComponent.
     * @return
     */
    public String getNmaVerComponentName()
    {
        return _ComponentName;
    }
    
    /**
     * This method sets the business information text
     * of this SWComponent.
     * @param businessInfo - String value of the business info to be set.
     */
    public void setInfo(String businessInfo)
    {
    	// Check for null strings
    	if( businessInfo == null )
    	{
    		return;
    	}
    	    	
        // The first real text replaces the default. Later texts are prepended with '\n' unless
        // they already occur somewhere in _info as a substring. An empty string can therefore
        // replace the default but is never added afterwards.
        if( _info.equals( NO_INFO ) )
        {
        	_info = businessInfo;
        }
        else if( _info.indexOf( businessInfo ) == -1 )
        {
        	_info = businessInfo + '\n' + _info;
        }
    }
    
    /**
     * This method returns the business information text
     * of this SWComponent.
     * @return _info attribute value.
     */
    public String getInfo()
    {
        return _info;
    }

    /**
     * This function sets the Fileset ID attribute.
     * @param filesetId - String value of the Fileset ID.
     */
    public void setFilesetId(String filesetId)    
    {
    	_filesetId = filesetId; 
    }
    
    /**
     * This function retrieves the Fileset ID.
     * @return - String value of the Fileset ID.
     */
    public String getFilesetId()
    {
    	return _filesetId;
    }
    
    /**
     * Function to set the value of the 
     * Total units of data file sets attribute.
     * @param xferTotalUnits - Value of the 
     * total units of data file sets attribute.
     */
    public void setXferTotalUnits(long xferTotalUnits)
    {
    	_xferTotalUnits = xferTotalUnits;
    	
    }
    
    /**
     * Function to get the value of the 
     * total units of data file sets attribute.
     * @return
     */
    public long getXferTotalUnits()
    {
    	return _xferTotalUnits;
    }
    
    /** 
     * Sets the value of the Requires DB Conversion
     * flag setting.
     * @param dbConv - Value of the flag
     */
    public void setRequiresDbConversion(boolean dbConv)
    {
    	_requiresDbConversion = dbConv;
    }
    
    /**
     * Gets the value of the Requires DB Conversion
     * flag setting. True indicates that this component 
     * requires a local database conversion.
     * @return
     */
    public boolean getRequiresDbConversion()
    {
    	return _requiresDbConversion;
    }
    
    
    /**
     * Sets the value of the relative path of the
     * database converter tool from the base
     * directory of this component file.
     * @param path
     */
    public void setDbConvToolPath( String path)
    {
    	// This is the same normalisation as for the depot paths, and the argument must not be
    	// null.
    	_dbConvToolPath = path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }
    
    /**
     * Gets the value of the relative path of the
     * database converter tool from the base
     * directory of this component file.
     * @return - Relative path of the DB converter.
     */
    public String getDbConvToolPath()
    {
        return _dbConvToolPath;
    }
    
    /**
     * Sets the value of the database version string.
     * @param dbVersion
     */
    public void setNmaDBVersionString( String dbVersion)
    {
        _DBVersion = dbVersion;    
    }
    
    /**
     * Gets the value of the NMA database version attribute of the 
     * SWComponent.
     * @return - String value of the NMA database version.
     */
    public String getNmaDBVersionString()
    {
        return _DBVersion;
    }
    

    /**
     * Returns the size of the fileset file.
     * @return - Size of the file.
     */
    public Long getFileSize()
    {
    	// The size is taken from getTFTPPath, which by default is the local absolute path, not the
    	// config file path. -1 means that path does not exist.
    	File f = new File( this.getTFTPPath() );
	    
	    if( f.exists() ) 	        
	    {
	    	return new Long(f.length());
		}
	    else
		{
	    	SWDLLog.logError(this,
    				"getFileSize(): " + _ComponentName + " " + _Version + " File does not exist: " + 
    				this.getLocalAbsolutePath());     
			return new Long(-1);  
		}
			
    }
    
    /**
     * Accessor for the OID of the Proxy agent.
     * @return
     */
    public String getProxyAgentOID()
    {
    	return _proxyAgentOID;
    }

    /**
     * Mutator for the OID of the Proxy agent.
     * @param oid - OID of the proxy agent.
     */
    public void setProxyAgentOID(String oid)
    {
    	_proxyAgentOID = oid;
    }
    
    /**
     * Accessor for the Transfer direction of this fileset.
     * @return
     */
    public int getXferDirection()
    {
    	return _xferDirection;
    }
    
    /**
     * Mutator for the Transfer direction of this fileset.
     * @param direction - Transfer direction of this fileset.
     */
    public void setXferDirection(int direction)
    {
    	_xferDirection = direction;
    }
    
    /**
     * Accessor for the Filset index attribute.
     * @return - Filset index.
     */
    public int getFilesetIndex()
    {
    	return _filesetIndex;
    }
    
   /**
    * Mutator for the Filset index attribute.
    * @param index - Filset index.
    */
   public void setFilesetIndex(int index)
   { 
	   _filesetIndex = index;
   }

   /**
   * Accessor for the Filset type attribute.
   * @return
   */
  public int getFileSetType()
  {
   	return _fileSetType;
  }
  
  /**
   * Mutator for the Filset type attribute.
   * @param type - Filset type.
   */
  public void setFileSetType(int type)
  {
	  _fileSetType = type;
  }
   
  /**
   * Accessor for the table index of the SW Component.
   * @return
   */
  public int getNmaVerIndex()
  {
	  return _verIndex;
  }
  
  /**
   * Mutator for the table index of the software 
   * @param index
   */
  public void setNmaVerIndex(int index)
  {
	  _verIndex = index;
  }

  public int getLocationID()
  {
	  return _locationID;
  }

  /**
   * Sets the location ID.
   * @param myId
   */
  public void setLocationID(int myId)
  {
	  _locationID = myId;
  }

  /**
   * A device type of the NMA verion is obtained using
   * the device OID if it is available. If the OID is
   * null, device type is obtained using a display 'name'
   * of the device type.   
   * @return
   */  
  public DeviceType getDeviceType()
  {
      DeviceType devType = null;
    
      // The OID takes precedence; the display name is only used while no OID is set.
      if (_OID != null)
      {
          devType = DeviceType.getInstanceByOid(_OID);
      }
      else if (_deviceDisplayName != null)
      {
          SwdlLogger.warn(this.getClass().getSimpleName(), "before getInstanceByDisplayName for " + _deviceDisplayName);
          devType = DeviceType.getInstanceByDisplayName(_deviceDisplayName);
          SwdlLogger.warn(this.getClass().getSimpleName(), "after getInstanceByDisplayName for " + _deviceDisplayName);
      }
      
      return devType;
  }

  /**
   *  Accessor for Hardware ID, a list of hardware
   *  IDs supprted by this fileset.
   */
  public String getHardwareID()
  {
  	return _hardwareID;
  }
  
  /**
   * Mutator for Hardware ID, a list of hardware IDs.
   * supported by this fileset.
   */
  public void setHardwareID(String hwID)
  {
  	_hardwareID = hwID;
  }
  
  /**
   *  Accessor for the Application ID of this fileset.
   */
  public String getApplicationID()
  {
  	return _applicationID;
  }
  
  /**
   * Mutator for the Application ID of this fileset.
   */
  public void setApplicationID(String appID)
  {
  	_applicationID = appID;
  }

  /**
   * Mutator to set the component type to SLK type.
   */
  public void setTypeSLK()
  {
      _componentType = SLKCFG;
  }
  
  /**
   * Mutator to set the component type to SWDL type.
   */
  public void setTypeSWDL()
  {
      _componentType = SWDLCFG;
  }

  /**
   * Accessor to identity type of this component.
   * @return Returns true, if the component is a SWDL type.
   */
  public boolean isSwdlType()
  {
      if( _componentType != null )
      {
          if( _componentType.equals(SWDLCFG) )
              return true;
      }
      
      return false;
  }
  
  /**
   * Accessor to identity type of this component.
   * @return Returns true, if the component is a SLK type.
   */
  public boolean isSlkType()
  {      
      if( _componentType != null )
      {
          if( _componentType.equals(SLKCFG) )
              return true;
      }
      
      return false;
  }
  
  /**
   * Accessor to get the S/W component path for the
   * SLK version that is supported by this S/W component.
   */
  public String getSLKDepotPath()
  {
      return _slkDepotPath;
  }
  

  public String getSecureSLKDepotPath()
  {
      String securedFilePath = new String("");
      
      DeviceType devType = getDeviceType();
      if(null != devType)
      {
          // The path is relative to the device type's component directory. Without a device type
          // an empty string is returned.
          securedFilePath = devType.getComponentDirPath() + File.separatorChar + _slkDepotPath;
      }
      else
      {
          SwdlLogger.warn(FILE, "getSecureSLKDepotPath - file path is empty");
      }
      return securedFilePath;
  }
  
  /**
   * Mutator to set the S/W component path for the
   * SLK version that is supported by this S/W component.
   */  
  public void setSLKDepotPath(String depotPath)
  {
  	int maxLen = ApplParams.instance().getMaximumDepotPathLength();

  	// The same rule as in setSWDLDepotPath applies: an over-long path is logged but still stored.
  	if( depotPath.length() > maxLen )
  	{
  		SWDLLog.logError("Error: SLK depotpath length: " + depotPath.length() + 
  				" is greater than maximum required length: " + maxLen + ".");
  	}
  	
      _slkDepotPath = depotPath.replace('\\', File.separatorChar).replace('/',File.separatorChar);
  }
  
  /**
   *  Accessor for Software Depot. This is the
   *  software depot that contains this S/W component.
   */
  public SWDepot getSWDepot()
  {
      return m_depot;
  }

  /**
   *  Mutator for Software Depot. This is the
   *  software depot that contains this S/W component.
   */
  public void setSWDepot(SWDepot swDepot)
  {
      m_depot = swDepot;
  }
  
  /** This accessor always returns the "None associated" 
   *  SLK version string.
   */
  public String getSLKVersionString()
  {
      return NO_SLK_ASSOCIATION_STRING;
  }
  
  /**
   * Mutator to set the SLK version supported by this S/W component.
   * @param slkVersion - The version of the SLK associated with this fileset.
   */
  public void setSLKVersionString( String slkVersion)
  {
      _slkVersion = slkVersion;
  }

  /**
   * This method identifies the parent directory of
   * this component's depot path.
   * @return Parent directory.
   */
  private String getParentDirectory()
  {
      String parentDir = null;
      if (m_depot == null)
      {
      	if( _debugOn )
      		SWDLLog.log("SWComponent: Getting parent directory for absolute path, depot reference is null.");
          // The empty string, not null, lets getLocalAbsolutePath still combine it with the
          // relative path.
          return ""; 
      }
      
      parentDir = m_depot.getSWDepotPath();
      
      // Local depots use the FTP login directory for the SLK login, or the device type's FTP
      // login. The depot root is used when no device type is known or the login has no directory.
      // Any exception becomes a null result.
      try
      {
          // Get the remote parent directory.
          if( m_depot.isRemoteDepot() )
          {
              return parentDir;
          }
          else
          {
        	  FTPServerLoginDir ftpSL = 
		          new FTPServerLoginDir( m_depot.getFTPServerLoginInfoSource() );
	          
	          String appFTPName = null;
	          if(isSlkType())
	              appFTPName = FTPServerLoginDir.SLK;
	          else
	          {
	              if( getDeviceType() == null )
	                  return parentDir;
	              appFTPName = getDeviceType().getFtpLogin();
	          }
	          
	          parentDir = ftpSL.getFTPServerLoginDirectory( appFTPName );
	          
	          if( parentDir == null )
	          {
	              // No FTPServerLoginDirectory set for this login.
	              SWDLLog.logError("FTPDir Login " + appFTPName + "is not recognized. " +
	                      "Returning swdepot root path " + m_depot.getSWDepotPath());
	              
	              return m_depot.getSWDepotPath();
	          }
          }
          
      }
      catch( Exception ex )
      {
          return null;
      }

      return parentDir;
      
  }
  
  /**
   * This method updates the fileset information
   * of this SWComponent. It parses the fileset
   * configuration file at the absolute configuration
   * file path. This method updates information about
   * the SWComponent's attributes such as oid, version,
   * DB version, DB converter etc.
   * If the configuration file does not exist, this
   * method sets the SWComponent invalid.  
   */
  public void updateFilesetInfo() throws Exception
  {
      String configFilePath;
      
      // The error is cleared first so that getParserError reports only problems from this parse.
      clearParserError();
      //Get absolute path
      configFilePath = getAbsoluteConfigFilePath();
      
      // Check to make sure the path to the configuration file exists
      File f = new File( configFilePath );
      
      // getAbsoluteConfigFilePath must have resolved a path, because new File(null) throws
      // NullPointerException.
      if( !f.exists() )
      {
          // A missing file only clears the valid flag; no validation info is recorded.
          setInvalid();
          String errorMsg = "Filepath " + configFilePath + " is not valid.";
          errorMsg = Util.addNewLine(errorMsg);
          throw new Exception(errorMsg);
      }
            
      // The parser is given this instance and the resolved config path.
      SWComponentParser compParser = new SWComponentParser( this, configFilePath );
      compParser.parse();
                  
  }
  
  /**
   * This method validates the contents of the SWComponent in the depot.
   * @throws Exception 
   */
  public void validate() throws Exception
  {  
  	if( _debugOn ) 
  		SWDLLog.log("SWComponent: Validate");

  	try
  	{
  	    // This is the same as calling validate(HIGH_VALIDATION); the catch only rethrows.
  	    validate( HIGH_VALIDATION );
  	}
  	catch( Exception ex )
  	{
  		throw ex;
  	}
      
  }

  /* 
   * This method creates a new SWComponent instance from
   * the configuration file path stored in this instance
   * and returns the new instance. 
   */
  private SWComponent getFilesetSWComponent() throws Exception
  {
    String errorMsg;  	
  	// Clear any previous parser error.
  	clearParserError();

  	try
  	{
  	    // Get absolute path form the SWComponent.
        _localAbsolutePath = getAbsoluteConfigFilePath();
  	    
  	    // Validate the path
  	    if( _localAbsolutePath == null )
  	    {
  	        errorMsg = "Please specify a path for this fileset.";
  	        errorMsg = Util.addNewLine(errorMsg);
  	        SWDLLog.logError("SWDepot: getFilesetSWComponent: " + errorMsg);
  	        setParserError(errorMsg);
  	        setSWComponentInvalid(errorMsg);
  	        throw new Exception(errorMsg);
  	    }
    
  	    //  Create and return an instance
  	    return new SWComponent( _localAbsolutePath );
  	    
  	}
    catch ( Exception ex )
    {
    	// Instantiation failed. This component is invalid.
    	setParserError( ex.getMessage() );
    	// The null-path message recorded above arrives here again. The containment checks in
    	// setParserError and setValidationInfo keep it from appearing twice.
    	setSWComponentInvalid( ex.getMessage() );
    	
    	throw ex;
    }
 
  }
  
  /**
   * This method compares this SWComponent against 
   * the version string and device type in the fileset file.
   * 
   * @throws Exception for a version or device type mismatch.
   */
  private void validateParameters() throws Exception
  {
      SWComponent filesetSWComp;

      // Get the fileset SWComponent
      try
      {
          // The fileset parameters are copied only after version and device type match, and the
          // completeness check then runs on the copied values.
          filesetSWComp = getFilesetSWComponent();
      }
      catch ( Exception ex )
      {
          throw ex;
      }

      // validate version and device
      try
      {
          validateVersionAndDevice( filesetSWComp );
      }
      catch ( Exception ex )
      {
          throw ex;
      }
      
      // Add the parameters to this SWComponent
      try
      {
    	  addFilesetParameters( filesetSWComp );
      	  validateFilesetParameters();
      }
      catch( Exception ex )
      {
      	  throw ex;
      }
      
  }
  
  /** 
   * Copies the contents of the input filesetComp
   * into this SWComponent.
   * @param filesetComp - FilesetComp to copy the parameters from.
   */
  private void addFilesetParameters( SWComponent filesetComp )
  {
  	// Set the parameters from the fileset SWComponent
  	this.setFileSetType( filesetComp.getFileSetType() );
  	// Values the fileset file does not provide arrive as their defaults (null or
  	// DEFAULT_INT_VALUE) and are reported by validateFilesetParameters.
  	this.setProxyAgentOID( filesetComp.getProxyAgentOID() );
  	this.setXferDirection( filesetComp.getXferDirection() );
  	this.setXferTotalUnits( filesetComp.getXferTotalUnits() );
  	this.setFilesetIndex( filesetComp.getFilesetIndex() );
  	this.setHardwareID( filesetComp.getHardwareID() );
  }
  
  private void validateFilesetParameters() throws Exception
  {
  	boolean missing = false;
  	// The following parameters are missing from the software fileset configuration file 
  	StringBuffer errorMsg = new StringBuffer();
  	
  	errorMsg.append("The following parameters are missing from the software fileset");
  	errorMsg.append( "\n configuration file at " + _localAbsolutePath + ":" );
  	
  	// Integer.MIN_VALUE is DEFAULT_INT_VALUE, the marker for a value not supplied.
  	if( this.getFileSetType() == Integer.MIN_VALUE )
  	{
  		errorMsg.append( "\nFileSetType" );
  		missing = true;
  	}
  	
  	if( this.getProxyAgentOID() == null )
  	{
  		errorMsg.append( "\nProxyAgent" );
  		missing = true;
  	}
  	
  	if( this.getXferDirection() == Integer.MIN_VALUE )
  	{
  		errorMsg.append( "\nXferDirection" );
  		missing = true;
  	}
  	
  	if( this.getXferTotalUnits() == Integer.MIN_VALUE )
  	{
  		errorMsg.append( "\nTotalUnits" );
  		missing = true;
  	}
  	
  	if( this.getFilesetIndex() == Integer.MIN_VALUE )
  	{
  		errorMsg.append( "\nFileSetIndex" );
  		missing = true;
  	}
  	
  	if( this.getHardwareID() == null )
  	{
  		errorMsg.append( "\nHardwareID" );
  		missing = true;
  	}
  	
  	errorMsg.append( "\n\nPlease add these values to the fileset configuration file" +
  			"\nin order to proceed." );
  	
  	// Every missing parameter is listed in one message. Nothing is reported when all are present.
  	if( missing )
  	{
  		this.setSWComponentInvalid( errorMsg.toString() );
  		SWDLLog.logError( errorMsg.toString() );
  		throw new Exception( errorMsg.toString() );
  	}
  	
  }
  
  private void validateVersionAndDevice( SWComponent filesetComp ) throws Exception
  {
      boolean differentVersion    = false;
      boolean differentDeviceType = false;
      DeviceType compDeviceType = null;
      
      String errorMsg;
      
      // Get device type from the SW Depot
      compDeviceType = this.getDeviceType();
      
      // A component whose own device type cannot be resolved is treated as a device mismatch.
      if( compDeviceType == null || (! filesetComp.deviceTypeMatches( compDeviceType ))  ) 
      {
          differentDeviceType = true;
      }
      
      if( ! filesetComp.versionMatches( _Version) )
          differentVersion = true;
      
      // When both differ, a single combined message is raised.
      if( differentVersion && differentDeviceType )
      {
          errorMsg = "Mismatch: Version " + _Version + " and Application type " + _OID + 
                      "\ndeclared in the Software Depot configuration file do not match the corresponding" +
                      "\nparameters in the fileset configuration file:" +
                      "\n" + _localAbsolutePath;
          
          errorMsg = Util.addNewLine(errorMsg);        
          setSWComponentInvalid(errorMsg);
          SWDLLog.logError(errorMsg);
          throw new Exception(errorMsg);
      }
      else if( differentDeviceType )
      {
          errorMsg = "Mismatch: Application type " + _OID + " declared in " +
          		"\nthe Software Depot Configuration file does not match the corresponding parameter " +
          		"\nin the fileset configuration file:" + "\n" + _localAbsolutePath;
          
          errorMsg = Util.addNewLine(errorMsg);
          setSWComponentInvalid(errorMsg);
          SWDLLog.logError(errorMsg);
          throw new Exception(errorMsg);
      }
      else if( differentVersion )
      {	
          errorMsg = "Mismatch: Version " + _Version + " declared" +
          		"\nin the Software Depot configuration file does not match the corresponding " +
          		"\nparameter in the fileset configuration file:" + "\n" + _localAbsolutePath;
          
          errorMsg = Util.addNewLine(errorMsg);
          setSWComponentInvalid(errorMsg);
          SWDLLog.logError(errorMsg);
          throw new Exception(errorMsg);
      }
                
  }
  
  /**
   * This method sets the Component invalid flag with
   * the boolean "false" value.
   * It also displays the detailed information about the 
   * invalid fileset when the fileset is viewed in details.
   */
  public void setSWComponentInvalid(String infoStr)
  {
  	if( _debugOn ) 
  		SWDLLog.log("SWComponent: Set invalid");
  	
    // Set validation info string.
    setValidationInfo( infoStr );
  	
    // Set the flag to invalid
    setInvalid();
  }

  public void setParserError( String errorStr )
  {
  	// This accumulates like setValidationInfo, by appending with '\n'. A message already contained
  	// in the text is not repeated.
  	if( _parserError == null )
  	{
  		_parserError = errorStr;
  	}
  	else if( _parserError.indexOf( errorStr ) == -1 )
  	{
  		_parserError = _parserError + '\n' + errorStr;
  	}
  }
  
  public String getParserError()
  {
      return _parserError;
  }
  
  public void clearParserError()
  {
  	_parserError = null;
  }

  public void setInvalid()
  {    
      _componentIsValid = false;
  }
  
  public void setvalid()
  {
      _componentIsValid = true;
  }
  
  public boolean isValid()
  {
      return _componentIsValid;
  }

  public void setValidationInfo(String errorString)
  {  	
  	// Null or empty strings are ignored. The first message replaces VALIDATED, and later ones are
  	// appended with '\n' unless already contained.
  	if( (errorString == null) || (errorString.equals("")) )
  		return;
  		
	// set the validation info attributes. 
	if( _validationInfo.equals( VALIDATED ) )
	{
		_validationInfo = errorString;
	}
	else if( _validationInfo.indexOf( errorString ) == -1 )
	{
		_validationInfo = _validationInfo + '\n' +  errorString;   
	}
  }

  public String getValidationInfo()
  {
  	return _validationInfo;
  }

  public int getOpType()
  {
    return this.m_iOperationType;
  }
  
  /**
   * This method sets the operation type flag of this
   * instance of the SWComponent.
   */
  public void setOpType(int opType)
  {
  	// Out-of-range values are logged and the previous type is kept.
  	if( (opType <= s_iTransfer) && (opType >= s_iTransferSingle) )
  	{
  	    this.m_iOperationType = opType;
  	}
  	else
  	{
  		SWDLLog.logError( "Error: Value of operation type " +
  				"integer  is out of range {1, 2}" );
  	}
  }

  /**
   * Function to check if labels of two SW components match.
   * Returns true if matched, otherwise false.
   * @param label - Label name to compare.
   * @return - True if labels match, otherwise false.
   */
  public boolean labelMatches( String label )
  {
	  // A null on either side is a mismatch, even when both are null.
	  if( (_ComponentName == null) || (label == null) )
	  {
		  if( _debugOn ) 
			  SWDLLog.log("Component name is null");
		  return false;
	  }
	  
	  if( _debugOn ) 
		  SWDLLog.log("SWComponent: Calling labelMatches(): Component name " + _ComponentName);
	  
	 if( _ComponentName.equals( label ) )
    	 return true;
     else
    	 return false;
  }

  /** 
   * Function to check if versions match.
   * @param version - Input version string to compare.
   * @return - True upon match, otherwise false.
   */
  public boolean versionMatches( String version )
  {
	  
	  // A null on either side is a mismatch, even when both are null.
	  if( (_Version == null) || (version == null) )
		  return false;
	  
	  if( _Version.equals( version ) )
		  return true;
	  else
		  return false;
  }
  
  public boolean slkVersionMatches( String slkVersion )
  {
	  if( (_slkVersion == null) || (slkVersion == null) )
		  return false;
	  
	  if( _slkVersion.equals( slkVersion ) )
		  return true;
	  else
		  return false;
  }
  
  /**
   * This constructor creates a s/w component object
   * and attaches it to a SW Depot.
   * @param depot - The SWDepot to which this component is attached to.
   * @param depotPathBase - The absolute path of the fileset or the SLK file path.
   * @throws Exception
   */
  public SWComponent( SWDepot depot,
                      String depotPathBase ) throws Exception
  {
      // this(depotPathBase) parses the file before the depot is assigned, so m_depot is still null
      // for the whole parse.
      this(depotPathBase);

  	 // Set the reference to the SW Depot
  	 m_depot = depot;
  	
  }
  
  /**
   * This constructor creates a s/w component object
   * from the fileset or SLK configuration file at the given path.
   * @param depotPathBase - The fileset or the slk file path.
   * @throws Exception
   */
  public SWComponent( String depotPathBase ) throws Exception
  {   
            
	if ( _debugOn )
	    SWDLLog.log(" created a SWComponent instance() using fileset at path" + depotPathBase);

    File f = new File( depotPathBase );
    clearParserError();
    
    // Validate the existence of the file.
    if( ! f.exists() )
    { 
    	// Apart from the cleared parser error, nothing has been changed when this throws.
    	throw new Exception( Util.addNewLine( "Cannot read fileset configuration file.",
    							 "File not found at " + depotPathBase ) );
    }
	
    // The suffix is picked by a substring test anywhere in the path, with V1 checked before V3. If
    // neither name occurs, the default from the field initializer stays.
    if ( depotPathBase.indexOf(ApplParams.instance().getSWDLConfigFileNameV1()) != -1 )
    {   
       swdlSuffix = ApplParams.instance().getSWDLDirectory() +
       File.separatorChar + ApplParams.instance().getSWDLConfigFileNameV1();
    }
    
    else if (depotPathBase.indexOf(ApplParams.instance().getSWDLConfigFileNameV3()) != -1 )
    {
        swdlSuffix = ApplParams.instance().getSWDLDirectory() +
        File.separatorChar + ApplParams.instance().getSWDLConfigFileNameV3();
    }
    
    // The SLK type is decided by the file name alone, ignoring case, and is set before parse()
    // runs.
    if ( f.getName().equalsIgnoreCase(ApplParams.instance().getSLKConfigFileName()) )
    {
    	_componentType = SLKCFG;
    }
    	
    SWComponentParser compParser = new SWComponentParser( this, depotPathBase );
    compParser.parse();
        
}

  /** 
   * Validates the oid.
   * @param oid
   * @return
   */
	public boolean oidMatches(String oid)
	{
		
	    // A null on either side is a mismatch, even when both are null.
	    if ((_OID == null) || (oid == null))
	    {
		    return false;
		}
		else 
		{
		    return _OID.equals(oid);
		}
		
	}

	/** 
	 * Validates the device type.
	 * @param devType - The device type to compare.
	 * @return true if match found, otherwise false.
	 */
	public boolean deviceTypeMatches(DeviceType devType)
	{
	    // As a side effect, the looked-up device type is cached in _deviceType.
	    _deviceType = getDeviceType();
	    
	    if ( _deviceType == null )
	    	return false;
	    	
	    if ( devType == null )
	    	return false;
	    
	    if ( _deviceType.equals( devType ) )
	    {
	        return true;
	    }
	    else
	    	return false;
		
	}
 
   /** 
    * Accessor for the Vector of basic SWComponent column names.
    * This will be populated first in the GUI table.
    * @return Vector of the basic column names.
    */
   public static Vector<String> getBasicSWComponentNames()
   {
       Vector<String> retVector = null;

       // Arrays.asList is backed by the static array. Copying into a new Vector lets callers
       // change the result without touching the column names.
       List<String> arrayList = Arrays.asList( _basicColumnNames );

       retVector = new Vector<String>( arrayList );
       return retVector;
   }
   
   
   /** 
    * Accessor for the detailed Vector of SWComponent column names.
    * This will be poulated when the detailed view of the table is requested.  
    * @return Vector of the detailed column names.
    */
   public static Vector<String> getDetailSWComponentNames()
   {
       Vector<String> retVector = null;

       List<String> arrayList = Arrays.asList( _detailedColumnNames );

       retVector = new Vector<String>( arrayList );
       return retVector;
   }
   
   /** 
    * Accessor for the basic Vector of SWComponent info.
    * This will be populated in the GUI table at startup.
    * @return Vector of the basic column names.
    */
   public Vector<String> getBasicSWComponentInfo()
   {
       Vector<String> retVector = new Vector<String>();
       
       String infoStr = new String();
       
       // The first cell is a validity marker: "V" for valid and "X" for invalid.
       if( isValid() )
           infoStr = "V";
       else
           infoStr = "X";
       
       retVector.addElement( infoStr );

       // Add the component name.
       if( (infoStr = _ComponentName) == null )
    	   infoStr = NO_LABEL;
       retVector.addElement( infoStr );

       
       // Add the SWComponent device type.
       if( getDeviceType() == null  ||
           ( (getDeviceType() != null) && ((infoStr = getDeviceType().getDisplayName()) == null) ) )
       {
           // This is reached when no device type exists or its display name is null. Otherwise
           // infoStr already holds the display name assigned in the condition.
           infoStr = NO_LABEL;
       }
        
       retVector.addElement(infoStr);
              
       // Add the SWComponent version
       if( (infoStr = _Version) == null )
           infoStr = NO_LABEL;
       
       retVector.addElement(infoStr);
       
       return retVector;
       
   }
   
   
   /** 
    * Accessor for the detailed Vector of SWComponent info.
    * This will be populated in the GUI table when the detailed view of the
    * SW Component is requested.
    * @return Vector of the detailed SWCompoent info.
    */
   public Vector<String> getDetailSWComponentInfo()
   {
       Vector<String> retVector = getBasicSWComponentInfo();
       String infoStr = new String();
       
        // Add the SLK version
        if( ( infoStr =  getSLKVersionString() ) == null )
            infoStr = NO_SLK_ASSOCIATION_STRING;
   		retVector.addElement( infoStr );
   		
   		
       return retVector;
       
   }
   
   /**
    * Function to indicate that this fileset is not
    * associated with a SLK version.
    */
   public void associateEmptySLKFileset()
   {
 	  this._slkDepotPath  = EMPTY_SLK_DEPOTPATH;
 	  this._slkVersion = NO_SLK_ASSOCIATION_STRING;
   }
   
   /**
    * Function to retreive the status of SLK
    * association with this software fileset.
    * @return - True if associated, otherwise false.
    */
   public boolean isSLKAssociated()
   {
	   // A fileset counts as unassociated only when the path equals the empty marker (ignoring
	   // case) and the version also equals NO_SLK_ASSOCIATION_STRING.
	   if( (this._slkDepotPath.equalsIgnoreCase( EMPTY_SLK_DEPOTPATH )) && 
		   (this._slkVersion.equals( NO_SLK_ASSOCIATION_STRING )) )
	   {
		   return false;
	   }
	   else
		   return true;
   }
   
   
   /**
    * This method compares the input fileset file
    * against the information for that file stored in the depot.
    * @param validationLevel - Level of validation (0: None, 1: Low, 3: High.)
    * @throws Exception
    */
   public void validate( int validationLevel ) throws Exception
   {
     	// If validation level is 0, do nothing.
       if( validationLevel == NO_VALIDATION )
       {
           // Level 0 leaves the current state untouched.
           return;
       }
       
       // If validation level is 1
       if( (validationLevel == LOW_VALIDATION) &&
           ( !(this.isValid()) ) )
       {
           // Low validation fails at once if the component is already marked invalid. Otherwise it
           // goes on to the path check.
           throw new Exception("(Validation Level: Low) Software Component Invalid");
           
       }
       
   	
       // Set the default state to be valid. 
       _validationInfo = VALIDATED;
       // Earlier validation results are discarded here, so the outcome reflects only this run.
       _componentIsValid = true;       
   	
   	   // The flag is cleared so that only a successful validatePath can set it.
   	   _localPathValid = false;
   	
   	   this.validatePath();
   	        
   	   if(_debugOn) SWDLLog.log("The absolute path of the component is "+_localAbsolutePath);
       
   	   //If the path is not valid then do not proceed with Validation.
       if( !_localPathValid )
       {
       	if(_debugOn) SWDLLog.log("The path " + _localAbsolutePath + " is not valid");
           
           String errStr = "Invalid fileset configuration file path: " + 
           _localAbsolutePath;
           errStr = Util.addNewLine(errStr);
           
           // The thrown message carries the collected validation info after the path error.
           throw new Exception( Util.addNewLine( errStr,
                                                 this.getValidationInfo()) );
       }
       
       // The parameters are compared with the fileset file only for SWDL components and only at
       // HIGH_VALIDATION. Any other non-zero level, such as 2, stops after the path check.
       if( isSwdlType() )
       {
       	    // The remote-depot test only controls a debug message.
       	    if( ! m_depot.isRemoteDepot() )
       	    {
           		if( _debugOn ) SWDLLog.log("SWComponent: Validate: SLK Path is valid");
       	    }
     	   
     		// Validate the parameters of this component with the fileset.
     		if( validationLevel == HIGH_VALIDATION )
     		{
     		   	// check the validation info attributes.        
     			this.validateParameters();
               
     			if( _debugOn ) SWDLLog.log("SWComponent: Validate: Version is valid");
     		}
       }
   }

   /** 
    * This method writes the contents of this component 
    * as name = "value" lines 
    * to the given BufferedWriter.
    * @param bw - Input BufferedWriter for this SWDepot.
    * @throws Exception
    */
   public void writeContents( BufferedWriter bw ) throws Exception
   {
   	String delimeter = " = ";
   	String quote = "\"";
   	
       try
       {
       	// new instance.
       	bw.newLine();
           
           // OID
           if( _OID != null )
           {
           	// Values are written between double quotes exactly as stored. Fields that are null are
           	// left out rather than written empty.
           	bw.write( "oid" + delimeter + 
           			quote + _OID + quote );
           	bw.newLine();
           }
           
           // Version
           if( _Version != null )
           {
           	bw.write( "version" + delimeter + 
           			quote + _Version + quote );
           	bw.newLine();
           }       
           
           // Component name
           if( _ComponentName != null )
           {
           	bw.write( "componentname" + delimeter + 
           			quote + _ComponentName + quote );
           	bw.newLine();
           }       
           
           // DepotPath
           if( _depotPath != null )
           {
           	bw.write( "depotpath" + delimeter + 
           			quote + _depotPath + quote );
           	bw.newLine();
           }       
           
           // Info
           if( !_info.equals( "" ) )
           {
           	// _info is never null because setInfo ignores null, and the default NO_INFO text is
           	// written like any other value. Only an empty info is skipped.
           	bw.write( "info" + delimeter + 
           			quote + _info + quote );
           	bw.newLine();
           }       
           
           // SLK Depotpath
           if( _slkDepotPath != null )
           {
           	bw.write( "slkdepotpath" + delimeter + 
           			quote + _slkDepotPath + quote );
           	bw.newLine();
           }       
           
           // Checksum
           if( _checksum != null )
           {
           	// Integer.toHexString gives the unsigned form, so a negative checksum such as -1 is
           	// written as 0xffffffff.
           	bw.write( "checksum" + delimeter + 
           			quote + "0x" + Integer.toHexString( _checksum ) + quote );
           	bw.newLine();
           }       
           
           // DB converter path
           if( _dbConvToolPath != null )
           {
           	bw.write( "dbconverterpath" + delimeter + 
           			quote + _dbConvToolPath + quote );
           	bw.newLine();
           }       
           
           // DB Version
           if( _DBVersion != null )
           {
           	bw.write( "dbversion" + delimeter + 
           			quote + _DBVersion + quote );
           	bw.newLine();
           }                  
           
       }
       catch( Exception ex )
       {
           String errStr = "Error while writing Software Depot configuration file.";
           errStr = Util.addNewLine(errStr, ex.getMessage());
                   
           throw new Exception(errStr);
       }
   	
   }

   /**
    * Tells whether a device type is known for this component.
    *
    * @return true if a device type is found, otherwise false
    */
public boolean isAstro()
   {
       // This is true whenever a device type can be resolved from the OID or the display name.
       return !(getDeviceType()==null);
   }
   
   
   public boolean isDimetra()
   {
       // getNmaVerTableOID runs first, so _OID may be filled from the display name before the
       // comparisons below use it.
       if ( getNmaVerTableOID() == null ) return false;
       
       return ( OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.6.7.2.1", _OID, OIDStorage.MINIMUM_SYSOID_LENGTH)
               || OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.6.7.2.2", _OID, OIDStorage.MINIMUM_SYSOID_LENGTH)
               || OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.6.7.2.4", _OID, OIDStorage.MINIMUM_SYSOID_LENGTH)
               || OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.6.7.2.5", _OID, OIDStorage.MINIMUM_SYSOID_LENGTH)
               || OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.6.7.2.13", _OID, OIDStorage.MINIMUM_SYSOID_LENGTH) );
   }
   
   /**
    * Tells whether element has Summit component assigned.
    *
    * @return true if Summit component is part of this SW component
    */
  public boolean isSummitComponent() 
  {
      boolean summitFound = false;
      if ( null != _hardwareID)
      {
          // Entries are split on commas without trimming. Integer.decode accepts "8", "0x8", "#8"
          // and octal "010", but " 8" with a leading space throws and is skipped. So "8,9" matches
          // while "9, 8" does not.
          String[] hardwareIDs = _hardwareID.split(",");
          // The loop stops at the first match.
          for(int i = 0; !summitFound && i < hardwareIDs.length; ++i)
          {
              try
              {
                  summitFound = (SUMMIT_HARDWARE_ID == Integer.decode(hardwareIDs[i]).intValue());
              }
              catch(NumberFormatException nfe)
              {
                  SwdlLogger.info("SWComponent", "Bad format (HardwareID) - omit this ID:" + nfe.getMessage());
              }
          }
      }
      return summitFound;
  } 

   /**
    * This method validates the string length for a input path.
    * If the string length is greater than the one defined in ApplParams.properties file,
    * or the path is null, it is considered invalid. This method sets the
    * m_strOutOfBoundsPathError text as well.
    * @param String path - The path to validate
    */
   private void validatePathLength( String path )
   {
     	int maxPathLength = ApplParams.instance().getMaximumDepotPathLength();
     	String errMsg = null;
     	
        // Clear any error.
        clearPathError();
   		
     	// If the path is null, flag error - invalid path.
     	if( path == null )
     	{
     		errMsg = "Invalid path: Length is 0.";
     		errMsg = Util.addNewLine( errMsg );
     	}
     	else if( path.length() > maxPathLength  )
     	{	     		     	
     		errMsg = "Length " + path.length() + " is greater than " +
     			"maximum allowed length " + maxPathLength;
     		errMsg = Util.addNewLine( errMsg );
     	}
     		
     	// When the path is acceptable the error stays cleared, so each call to
     	// isPathLengthOutOfBounds reads a fresh result.
     	if( errMsg != null ) 
     	{
     		setPathLengthError( errMsg );                    
     		
     		SWDLLog.logError( errMsg );
     	}     	
   }

   /**
    * This method clears the error text for this path. 
    */
   private void clearPathError()
   {
   	m_strOutOfBoundsPathError = null;
   }
   
   /**
    * This method sets the error text for this path.
    * @param errorText
    */
   private void setPathLengthError( String errorText )
   {
   	m_strOutOfBoundsPathError = errorText;
   }
   
   /**
    * This method returns the error text for this path.
    * @return String 
    */
   private String getPathLengthError()
   {
   	return m_strOutOfBoundsPathError;
   }
   
   
   /**
    * This method validates the string length for a input path.
    * If the string length is greater than the one defined in ApplParams.properties file,
    * or the path is null, it is considered invalid.
    * @param String path-The path to validate
    * @returns true if the path is found invalid because of bad length.
    */
   private boolean isPathLengthOutOfBounds( String path )
   {
   	// The result depends on the error text set as a side effect of validatePathLength.
   	validatePathLength( path );
   	
   	if( getPathLengthError() == null )
   	{
   		return false;
   	}
   	else
   	{
   		return true;
   	}   	   	
   }
   
   /**
    * This method creates the empty software fileset.
    * @throws Exception
    */
   protected void createEmptySLKFileset() throws Exception
   {   	
       File        emptySlkFilesetCfg  = null;       
       File        slkFilesetCfg       = null;
       String      strTargetPath       = null;
       String      emptyFilesetName    = null;
       
       // Check whether the SW Depot reference is NULL.
       if( m_depot == null )
       {
           String strErr = "Fatal Error: Invalid Software Depot.";
           
           SWDLLog.logError( "SWComponent: createEmptySLKFileset: " + strErr);
           throw new Exception( strErr);
       }
       
       // Get the depot path of this NMA version Component.
       try
       {
           FTPServerLoginDir ftpSL = 
               new FTPServerLoginDir( m_depot.getFTPServerLoginInfoSource() );    
   
           // Get the FTP login
           String slkFtpLogin = ftpSL.getFTPServerLoginDirectory
           						( FTPServerLoginDir.SLK );

           // Create the path from the path base and the slkDepotPath.
           strTargetPath = slkFtpLogin + File.separatorChar +
   		            	EMPTY_SLK_DEPOTPATH + File.separatorChar + 
   		            	slkSuffix;
           
           // The target is the SLK FTP login directory, then EMPTY_SLK_DEPOTPATH, then slkSuffix.
           slkFilesetCfg = new File( strTargetPath );
            
       }
       catch ( Exception ex )
       {
           String errMsg = "SLK Directory Error.";
           
           SWDLLog.logError( "SWComponent: createEmptySLKFileset: error in " + 
                             "instantiating FTPServerLoginDirectory.\nDetails: " +
                             ex.getMessage() );
           
           // The underlying cause is only logged; the thrown message is generic.
           throw new Exception( errMsg );
       }
       
       
       // If the empty SLK file does not exist, create a new one.
       try
       {
           // An existing empty SLK file is left as it is.
           if( slkFilesetCfg.exists() )
               return;
           
           emptyFilesetName = ApplParams.instance().getEmptySLKFilesetName();
           // The template name comes from ApplParams. A relative name resolves against the process
           // working directory.
           emptySlkFilesetCfg = new File(emptyFilesetName);
           
           if ( !emptySlkFilesetCfg.exists() )
           {
               String errMsg = "The following file is missing: " +
                               emptySlkFilesetCfg.getAbsolutePath();
               
               errMsg = Util.addNewLine( errMsg );
               
               SWDLLog.logError(errMsg);
               throw new Exception(errMsg);
           }
           
           // Create the empty fileset in the required location.
           Util.copyFile( emptyFilesetName, strTargetPath );
       }
       catch ( Exception ex )
       {
           String errMsg = "Error in creating empty SLK Fileset configuration file.";
           errMsg = Util.addNewLine(errMsg, "Details: " + ex.getMessage());
           
           SWDLLog.logError(errMsg);
           
           throw new Exception(errMsg);
       }
   	
   }
   
   /**
    * This method gets the String checksum
    * attribute for the fileset configuration file and
    * sets it.
    * @param value - Checksum string.
    */
   public void setConfigFileChecksum( String value )
   { 	
 	   if( value != null )
 	   {
 		   if( value.equals("0") )
 		   {
 			  _configFileChecksum = NO_CHECKSUM;
 		   }
 		   else if( value.startsWith("0x") )
 		   {
 			  // Only the lowercase 0x prefix is recognised, so "0x1A2B" stores 6699. Any other
 			  // text apart from "0" leaves the previous value unchanged, including "0X1A2B" or a
 			  // decimal number. Bad hex digits make parseLong throw NumberFormatException.
 			  _configFileChecksum = Long.parseLong( ( value.substring(2) ) , 16);
 		   }
 	   }  	
   }
   
   /**
    * This method returns a Object wrapper
    * long checksum value of this component.
    * If Object is null, no checksum exists.
    * @return Object wrapper of a primitive type.
    */
   public Long getConfigFileChecksum()
   {
 	   return _configFileChecksum;
   }

   /** 
    * Adds a section to this SWComponent
    * @param targetPath - The fully qualified path
    * that the file has to be copied to.
    * @param length -	Length of the sub-image defined.
    * @param fname - Name of the file.
    * @param crc - Checksum of the section.
    */
   public void addFileSection( String targetPath, Long length,  
           					   String fname, Integer crc )
   { 	
       // Create a new instance of the FileSection.
       FileSection fileSect = new FileSection( targetPath, length, fname, crc );
       // Sections keep insertion order, which is the order verifyChecksums checks them in.
       this._fileSections.addElement( fileSect );
   }
   
   /** 
    * Gets the vector of file sections.
    * @return Vector of file sections.
    */
   public Vector<FileSection> getFileSections()
   {
       // The live vector is returned, so changes made by the caller affect this component.
       return _fileSections;
   }
   
   /** 
    * @return the swdl Section start
    */
   public long getswdlSectionStart()
   {
       return _swdlSectionStart;
   }
   
   /** 
    * 
    * @param sectionStart start of the swdl section
    */
   public void setswdlSectionStart(long sectionStart)
   {
       _swdlSectionStart = sectionStart;
   }
   
   /**
    * Verifies the checksums. Checks CRC for the fileset itself and all components 
    * of this fileset, using the local absolute path of this component.
    * @return true if CRC32 checksums are OK, false if any file fails CRC check
    */
   public boolean verifyChecksums() throws Exception
   {
       // _localAbsolutePath is only assigned by validatePath and getFilesetSWComponent, so one of
       // them must have run before this overload is used.
       return verifyChecksums(_localAbsolutePath);
   }

   /**
    * Parses the config files of this fileset and verifies CRC32 cheksums of fileset and its components.
    * @param path a path to the fileset.
    * @return true if CRC32 checksums are OK, false if any file fails CRC check
    */
   public boolean verifyChecksums(String path) throws Exception
   {
       // Fresh components receive the parsed values, so this instance's fields and file sections
       // are not changed by the check.
       SWComponent tempComponent = new SWComponent();
       SWComponentParser parser = new SWComponentParser(tempComponent, path);
       
       SWComponent slkComponent = null;
       SWComponentParser slkParser = null;

       File cfgFile = new File(path);
       File dirFile = cfgFile.getParentFile();
       // A bare file name such as cfg has no parent and fails here. A path like sub/cfg has a
       // parent but no grandparent, so dir is null and the method ends with the same exception at
       // the bottom.
       if ( null == dirFile )
       {
           throw new Exception("Incorrect path name");
       }
       
       // dir is the grandparent of the config file, with a trailing separator. For a path
       // base/app/sub/cfg it is base/app/, so the SLK file is looked for at base/app/ plus
       // slkSuffix. File sections are resolved against the same dir.
       String dir = dirFile.getParent();
       if ( null != dir )
       {
           dir += File.separatorChar;
           
           String slkPath = dir + slkSuffix;
           slkComponent = new SWComponent();
           slkParser = new SWComponentParser(slkComponent, slkPath);

           boolean bCrcOk = true;
           try
           {
               // Initialize
        	   parser.parse();
               // The SLK file is optional. It is parsed, and later checked, only when it exists.
               if( new File(slkPath).exists()) slkParser.parse();
           }
           catch(Exception e)
           {
               SWDLLog.log("Parse error, " + e.getMessage());
               throw e;
           }

           // Fileset
           if(tempComponent.getConfigFileChecksum() != null && 
                   !tempComponent.getConfigFileChecksum().equals(NO_CHECKSUM)) 
           {
               FileIntegrityChecker fileIntegrityChecker = new FileIntegrityChecker();
               bCrcOk = fileIntegrityChecker.verifyChecksum(path, tempComponent.getConfigFileChecksum(), Long.valueOf(tempComponent.getswdlSectionStart()));
           }
           
           // SLK configuration file
           if (bCrcOk && new File(slkPath).exists()
               && slkComponent.getConfigFileChecksum() != null 
               && !slkComponent.getConfigFileChecksum().equals(NO_CHECKSUM)) 
           {
               FileIntegrityChecker fileIntegrityChecker = new FileIntegrityChecker();
               bCrcOk = fileIntegrityChecker.verifyChecksum(slkPath, slkComponent.getConfigFileChecksum(), Long.valueOf(slkComponent.getswdlSectionStart()));
           }

           // Verify checksums of the SWDL part
           FileSection section = null;
           // The update clause checks the section the body just fetched. Each pass reads one
           // section and then verifies it. The loop ends after the first failing section, and
           // section is left pointing at it for the error message below.
           for (Iterator itF = tempComponent.getFileSections().iterator(); itF.hasNext() && bCrcOk ; bCrcOk = section.verifyChecksum(dir))
           {
               section = (FileSection) itF.next();
           }
           
           // Verify checksums of the SLK part
           if (bCrcOk && new File(slkPath).exists())
           {
               // This uses the same fetch-then-verify pattern for the SLK sections. Because
               // section is reused, after this loop it names the last SLK section checked.
               for (Iterator itF = slkComponent.getFileSections().iterator(); itF.hasNext() && bCrcOk ; bCrcOk = section.verifyChecksum(dir))
               {
                   section = (FileSection) itF.next();
               }
               
           }
           
           // section is still null when no file section was checked, and the message then names
           // slkPath.
           if ( ! bCrcOk )
               SWDLLog.log("CRC error occured in the fileset " + slkPath + " in file " + 
                           ((  section == null ) ? slkPath : section.getTargetPath()) );
           return bCrcOk;
       }
       
       throw new Exception("Incorrect path name");
   }
   
   

}
