package swdl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

import javax.swing.JFrame;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;

import pnm.ui.UIDialog;
import pnm.util.PnmSnmp;
import pnm.util.Translator;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Util.AppLock;
import swdl.Util.ApplParams;
import swdl.Util.ExitManager;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * This is a singleton SWDL Application class. SWDL application instance is allocated and manipulations of 
 * methods with application should be empiric over _instance variable, not it's instance.
 *
 * It contains SWDL application main data and appliction global data, specific areas regarding
 * intitalization of application. This class is a place to represent the behaviour of application as 
 * responsive component.
 */

public class SwdlApplication
{
    private static final String FILE = "SwdlApplication";
    
    /** Application internal consistent object */
    private static volatile SwdlApplication _instance = null;

    /** Exit manager, which is responsible for globals de-initialization */
    protected ExitManager _exitManager = null;
    /** Name of a lock file */
    private static final String LOCKFILENAME = "lock";
    /** Operation lock filename */
    private static final String OPERATIONLOCKFILENAME = "operationlock";
    /** log4j SWDL appender */
    private static final String LOG4J_APPENDER_FILE = "log4j.appender.SWDL.File";
    /** log4j root category */
    private static final String LOG4J_ROOT_CATEGORY = "log4j.rootCategory";
    
    /**
     * Check if SWDL is running and create lock file otherwise
     * @param adapter Multisite adapter instance
     */
    protected void checkLockFile(MultisiteAdapter adapter)
    {
    	//check legacy lock file
        String legacyLockFileName = System.getenv("ALLUSERSPROFILE") + File.separator + "Motorola" + File.separator + "swdl" + File.separator + LOCKFILENAME; 
        // A lock file at the legacy location is checked first, so an instance holding that path
        // still blocks this one. The lock is then released so AppLock can be initialised again for
        // the new path.
        if(new File(legacyLockFileName).exists())
        {
            checkLockFile(adapter, legacyLockFileName);
            AppLock.getInstance().releaseLock(); 
        }
        
        // The lock directory is the parent of the software depot path. The path is made absolute
        // first so that a relative depot path still has a parent.
        String lockDir = new File(ApplParams.instance().getSWDepotPath()).getAbsoluteFile().getParentFile().getAbsolutePath();
        
        createLockDir(lockDir);
            
        String lockFileName = lockDir + File.separator + LOCKFILENAME;
        
        checkLockFile(adapter, lockFileName);
        
        //check operation lock
        String lockOperationFileDir = ApplParams.instance().getParamsDir() + "tmp";
        
        createLockDir(lockOperationFileDir);
        
        String operationFileName = lockOperationFileDir + File.separator + OPERATIONLOCKFILENAME;
        
        // The same debug flag is passed to both locks.
        boolean debugFlag = ApplParams.instance().checkDebugFlag(128); 
        // The operation lock is only initialised here, not acquired.
        AppLock.getOperationInstance().init(operationFileName, debugFlag);
    }
    
    /**
     * A failed mkdirs is only logged; the caller continues and the lock on that path is still
     * attempted.
     */
    private void createLockDir(String lockDir)
    {
        if(!new File(lockDir).exists())
        {
            SwdlLogger.info(FILE, "Creating SWDL lock directory: " + lockDir);    
            File fileLockDir = new File(lockDir);
            if(fileLockDir.mkdirs())
            {
                SwdlLogger.info(FILE, "SWDL lock directory created"); 
            }
            else
            {
                SwdlLogger.error(FILE, "SWDL lock directory creation failed"); 
            }
        }
        else
        {
            SwdlLogger.info(FILE, "SWDL lock directory already exist"); 
        }  
    }
    
    /**
     * Check if SWDL is running and create lock file otherwise
     * @param adapter Multisite adapter instance
     * @param lockFileName path of the lock file
     */
    private void checkLockFile(MultisiteAdapter adapter, String lockFileName)
    {
        boolean debugFlag = ApplParams.instance().checkDebugFlag(128); 
        AppLock.getInstance().init(lockFileName, debugFlag);
        
        // On failure the error is shown through the adapter and the process exits with
        // SWDL_ERROR_SECOND_INSTANCE. The fail reason is joined directly in front of the fixed
        // text.
        if(!AppLock.getInstance().tryLock())
        {
            SwdlLogger.error(FILE, "WARNING: Attempt to launch a second session of SWDL. ");
            String err_msg = AppLock.getInstance().getFailReason() + "The second instance is not allowed.";
            adapter.getSWDLMode().showError(err_msg);
            getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_SECOND_INSTANCE); 
        }
        
    }
    
    /**
     * Form instance of the SWDL Application.
     * return Instance of the application
     */
    public static SwdlApplication getInstance()
    {
        // Double-checked locking. It relies on _instance being volatile so that no thread sees a
        // partly built object.
        if(_instance == null)
        {
            synchronized(SwdlApplication.class)
            {
                if(_instance == null)
                {
                    _instance = new SwdlApplication();
                }
            }
        }
        
        return _instance;
    }
    
    /**
     * Registers the SWDL resource bundle for the translator components.
     */
    protected void initTranslators()
    {
        // All ids register the same bundle name.
        Translator.createTranslator(0, "swdl.Util.SwdlResourceBundle");
        Translator.createTranslator(1, "swdl.Util.SwdlResourceBundle"); 
        Translator.createTranslator(8, "swdl.Util.SwdlResourceBundle"); 
        Translator.createTranslator(3, "swdl.Util.SwdlResourceBundle");
        Translator.createTranslator(2, "swdl.Util.SwdlResourceBundle");
        Translator.createTranslator(7, "swdl.Util.SwdlResourceBundle");
        Translator.createTranslator(6, "swdl.Util.SwdlResourceBundle");
        Translator.createTranslator(4, "swdl.Util.SwdlResourceBundle");
        Translator.createTranslator(9, "swdl.Util.SwdlResourceBundle");    
    }
    
    /**
     * Do initialzation of PNM SNMP parameters from the apllication parameters
     */
    protected void initPnmSnmp()
    {
        // Reads every value from ApplParams. main calls this after the lock check, so a second
        // instance exits before any SNMP settings are applied.
        PnmSnmp.setRemotePort(ApplParams.instance().getTargetSnmpPort());
        PnmSnmp.setCommunity(ApplParams.instance().getSnmpReadCommunity());
        PnmSnmp.setRetries(ApplParams.instance().getSnmpRetries());
        PnmSnmp.setTimeOut(ApplParams.instance().getSnmpTimeout());
        PnmSnmp.setDiscoveryRetries(ApplParams.instance().getDiscoverySnmpRetries());
        PnmSnmp.setDiscoveryTimeOut(ApplParams.instance().getDiscoverySnmpTimeout());
    }

    public ExitManager getExitManager()
    {
        return _exitManager;
    }

    public void setExitManager(ExitManager exitManager)
    {
        _exitManager = exitManager;
    }
    
    
    
    /**
     * Updates the log file path and root level in the log4j.properties file,
     * then configures log4j and sets the swdl logger to the given level.
     * 
     * @param level The logging level to set
     * @param frame parent frame for the error dialog, may be null
     */
    public void configureLoggingFileAndLevel(org.apache.log4j.Level level,JFrame frame)
    {
        boolean throwErrorDlgFlag = false;  
        
        boolean DecodedPath2URLFailed = false;
        
        // Looks up log4j.properties on the classpath. A missing resource takes the error path and
        // exits with code 1.
        URL url = org.apache.log4j.helpers.Loader.getResource("log4j.properties");
        if ( url == null)
        {
            //Error
            DecodedPath2URLFailed = true;
        }
        
        String filename = null; 
        
        if (!DecodedPath2URLFailed)
        {
            try
            {
                // The URL path is percent-encoded (a space is "%20"), so it is decoded before
                // being used as a file name.
                filename = URLDecoder.decode(url.getFile(), "UTF-8");
            } catch (IOException e)
            {
                DecodedPath2URLFailed = true;
            }
        }
                
        if(!DecodedPath2URLFailed)
        {
        
            Properties appl = new Properties();
            FileReader propReader = null;
            boolean loadFailed = false;
            
            try
            {
                propReader = new FileReader(filename);
                try
                {
                    appl.load(propReader);
                } catch (IOException e1)
                {
                    loadFailed = true;
                }finally
                {
                    propReader.close();
                }
    
                if(loadFailed == false)
                {
                    
                	boolean modifyLog4Jproperties = false;
           

                	// An empty appender path is filled with the log path plus "swdlAudit.log". The
                	// file is written back only when something changed.
                	if ((appl.getProperty(LOG4J_APPENDER_FILE)).equals(""))
                	{               	
                		appl.setProperty(LOG4J_APPENDER_FILE, ApplParams.instance().getLogPath() + "swdlAudit.log");
                		modifyLog4Jproperties = true;
                	}
                	String rootCategory = appl.getProperty(LOG4J_ROOT_CATEGORY);
                	// rootCategory has the form "LEVEL, appender", e.g. "INFO, SWDL". The trimmed
                	// part before the first comma is compared to level, and on a mismatch the
                	// whole value becomes "<level>, SWDL". A value without a comma counts as a
                	// load failure.
                	int commaPos = rootCategory.indexOf(",");
                	if (commaPos == -1)
                	{
                		SwdlLogger.error(FILE, "Incorrect log4j.rootCategory in log4j properties file");
                		loadFailed = true;
                	}
                	else                		
                	{
                		rootCategory = rootCategory.substring(0, commaPos);                		
                		rootCategory = rootCategory.trim();
                		if (!rootCategory.equals(level.toString()))
                		{
                			appl.setProperty(LOG4J_ROOT_CATEGORY, level.toString()+", " + "SWDL");
                			modifyLog4Jproperties = true;
                		}
                	}
                	
                	
                	
                	//Write settings out when they were changed
                	if (modifyLog4Jproperties)
                	{
                		// Properties.store rewrites the whole file: comments and key order from
                		// the original are lost and a timestamp line is added.
                		FileOutputStream propWriter = new FileOutputStream(filename);
                		try
                		{
                			appl.store(
                					propWriter,
                					"Software Download log4j configuration file\n" +
                			"log4j.appender.SWDL.File and log4j.rootCategory are updated during SWDL initalization.");      
                		} catch (IOException ioex)
                		{
                			loadFailed = true;
                		}
                		finally
                		{
                			propWriter.close();
                		}
                	}
                }//if(loadFailed == false)
                
                
                if(loadFailed == true)
                {
                    //Got error               
                	SwdlLogger.error(FILE, "WARNING: Problems with log4j.properties file");
                	throwErrorDlgFlag = true;
                }
            } catch (IOException ex)
            {
                //Got error       
            	SwdlLogger.error(FILE, "WARNING: Problems with log4j.properties file");
                throwErrorDlgFlag = true;
            }
        }
        else
        {
            //Resource not found or URLDecoder.decode exception
        	SwdlLogger.error(FILE, "WARNING: Problems with log4j.properties file");
            throwErrorDlgFlag = true;
        }
       
        // Every failure (resource not found, decode, read, rootCategory format, write) ends with
        // exit code 1. A dialog is shown only when a frame was given.
        if(throwErrorDlgFlag == true)
        {
           
        	boolean threadWillBeBlocked = true;
            if(null != frame)
            {            	
            	 UIDialog.showWarningDialog(frame,SWDLResourceBundle.getResourceBundle().getString("LOG4J.Error"), threadWillBeBlocked);
            	 getInstance().getExitManager().exit(1);
            }
            else
            {
            	getInstance().getExitManager().exit(1);
            }
        }
        
        // configureAndWatch also starts a thread that reloads the file when it changes, so later
        // edits take effect while the application runs.
        PropertyConfigurator.configureAndWatch(filename);
        
        // The level is set after configuration so it overrides what the file sets for this logger.
        Logger logger = Logger.getLogger("Swdl.java");
        logger.setLevel(level);
        logger.debug("SwdlLogger level = " + level);  
        
    }  
    


}
