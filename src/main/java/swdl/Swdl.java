package swdl;

import com.mot.auth.AuthService;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Level;

import pnm.srvmgr.ServerManager;
import pnm.ui.UIConstants;
import pnm.ui.UIDialog;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.Defaults.GuiDefaults;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.SwdlSplash;
import swdl.Operations.OperationsManager;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.Sftp.Sftpd;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.AppExit;
import swdl.Util.ApplParams;
import swdl.Util.Ftpd;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * This is the main entry point for the SWDL application.
 */


public class Swdl extends SwdlApplication
{
    
    /**
     * Passed to the shell as the AppUserModelID; the taskbar groups and pins windows by this exact
     * string.
     */
    private final static String PIN_UNPIN_APPLICATION_ID = "Motorola.Rs.SoftwareDownload";
    /**
     * Compared to os.version as a string, so the ID setup runs for any version that sorts at or
     * above this value, such as "6.2".
     */
    private final static String WIN7 = "6.1";
    
    private final static String FILE = "Swdl.java";
      
    /** 
     *  Minimum time the splash screen is displayed, in milliseconds.
     */
    private static final int MIN_SPLASH_DURATION = 2000;
    
    /** 
     *  Static  frame element for message dialogs and windows 
     */
    protected static JFrame defaultFrame = new JFrame();

    /**
     * Name of a directory for the lock file
     */
    private static final String LOCKFILEDIR = "Motorola" + File.separator + "swdl";

    /**
     * Name of the lock file
     */
    private static final String LOCKFILENAME = "lock";
    
    /** Operation id */
    private static final int OPERATION_ID=0;
    
    /**
     * Native method is used in order to set Application-ID for running application
     * @param input on input it gets the application ID
     * @return NativeLong
     */
    private static native NativeLong SetCurrentProcessExplicitAppUserModelID(WString input);
    
    /**
     *  SWDL application main() method.
     */
    @SuppressWarnings("static-access")
    public static void main(String[] args)
    {
		final String mgrInvokedSymbol = "MGR_INVOKED"; // symbol to differentiate if MGR invoked or Standalone invoked
		boolean invokedByManager;
        
        GuiDefaults guiDef = new GuiDefaults();
        guiDef.setGuiDefaults();
        
        //Set up exit handling and logging
        SwdlApplication.getInstance().setExitManager(new AppExit());
        // The exit manager is set just above because logging setup and the role check both call
        // getExitManager().exit() on failure.
        Level level = SwdlLogger.initLogger(ApplParams.instance().getAuditLevel(),"SwdlApplication");
        SwdlApplication.getInstance().configureLoggingFileAndLevel(level, defaultFrame);
        
        //Check that the user has permission to run this application.  
        rbacCheck();
        
        if (ApplParams.instance().getWriteOutStdErrLogFile().equalsIgnoreCase("true"))
        {
            //Setup standard error file
            routeErrorToFile();
        }else{
            SWDLLog.log("Text from StdErr not routed to log file.");
        }
        
        
        
        // Check OS version
        String osVersion = System.getProperties().getProperty("os.version");
        SwdlLogger.info(FILE, "OS version: " + osVersion);
        if (osVersion != null)
        {
            // Set Application ID for Windows 7 for application to be pin/unpin-uble
            if (osVersion.compareTo(WIN7) >= 0)
            {
                try
                {
                    // Binds the native method declared in this class to shell32. Where that
                    // library is missing this throws UnsatisfiedLinkError, which the catch below
                    // absorbs so startup goes on without pinning.
                    Native.register("shell32"); // Get access to functions from shell32.dll
                    SwdlLogger.info(FILE, "Shell32 registered");
                    NativeLong nativeLong = SetCurrentProcessExplicitAppUserModelID(new WString(PIN_UNPIN_APPLICATION_ID));
                    // The call returns an HRESULT; zero means success and any other value means
                    // failure.
                    if (nativeLong.longValue() != 0)
                    {
                        SwdlLogger.info(FILE, "Cannot set AppUserModelID to " +
                            PIN_UNPIN_APPLICATION_ID +". Pin/Unpin won't work");
                    }  else {
                        SwdlLogger.info(FILE, "Application ID has been set to " +
                                PIN_UNPIN_APPLICATION_ID + ". Pin/Unpin works");
                    }
                } catch (Exception | UnsatisfiedLinkError e)
                {
                    SwdlLogger.info(FILE, "Cannot add Application ID. Pin/Unpin won't work");
                    SwdlLogger.info(FILE, e.getMessage());
                }
            }
        }
        
        ImageIcon icon = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");
        defaultFrame.setIconImage(icon.getImage());
        
        try
        {
        	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());       	
        	
        }
        catch(Exception e)
        {
            SwdlLogger.error(FILE, "Setting of L&F failed: " + e.getMessage());
        }


        // In this method the adapter is used only to show a second-instance error during the lock
        // check, and it is marked for removal right after.
        MultisiteAdapter adapter = MultisiteAdapterFactory.createMultiSiteAdapter(OPERATION_ID, SubSystemType.UNKNOWN_SUBSYSTEMTYPE);
        //checking that SWDL application is only launched once
        getInstance().checkLockFile(adapter);
        MultisiteAdapterFactory.markAdapterToRemove(OPERATION_ID);

        // Initialize PNM SNMP
        getInstance().initPnmSnmp();

        // Attempt to create the translators
        getInstance().initTranslators();

        // Only the presence of the system property matters; its value is never read.
        if(System.getProperty(mgrInvokedSymbol) != null) {
			SwdlLogger.warn(FILE, "MGR_INVOKED symbol defined");
			invokedByManager = true;
        } else {
			SwdlLogger.warn(FILE, "MGR_INVOKED symbol not defined");
			invokedByManager = false;
		}

        SwdlLogger.info(FILE, "SWDL PNM version is not retrieved");
        
        String copyrightYear = new String(SwdlConstants.SWDL_COPYRIGHT_YEAR);
        SwdlLogger.warn(FILE,"The copyright year is " +copyrightYear);
        
        String swdlVersion = new String(SwdlConstants.SWDL_INTERNAL_VERSION);
        SwdlLogger.warn(FILE,"SWDL Version is " +swdlVersion);
        
        
        SwdlSplash frame = new SwdlSplash("RELEASE: "+ SwdlConstants.SWDL_RELEASE,"VERSION: "+swdlVersion,copyrightYear, UIConstants.IMAGES_DIR + "splash_screen.png");

        // Start of the minimum splash interval, so server registration time counts toward it.
        long startTime = System.currentTimeMillis();
        
        SwdlBridge bridge = SwdlBridge.instance();
        
        // Initialize the server manager and register the FTP and SFTP services
        ServerManager serverManager = ServerManager.getInstance();
        serverManager.setServerIp(ApplParams.instance().getSwdlManagerIpAddress().getHostAddress());
        
        SwdlLogger.info(FILE,"Registering ftp service...");
        serverManager.registerService(new Ftpd());
        SwdlLogger.info(FILE,"Registering sftp service...");
        serverManager.registerService(new Sftpd());
        
        // Remaining splash time. For example, if registration took 700 ms the thread sleeps 1300
        // ms, and past 2000 ms it does not sleep. The upper clamp covers a clock that moved
        // backward.
        long sleepTime = MIN_SPLASH_DURATION - (System.currentTimeMillis() - startTime);
        // make sure we have a sane time everytime
        if (sleepTime < 0) { sleepTime = 0; }
        else if (sleepTime > MIN_SPLASH_DURATION) { sleepTime = MIN_SPLASH_DURATION; }
        // An interrupted sleep just ends the splash early.
        if (sleepTime > 0) {try { Thread.sleep(sleepTime); } catch(Exception ex){} }
        
        frame.disposeFrame();

        //initialize SWDL Log Manager
        SWDLLogManager.getInstance();
        
        try { 
        
        	int nextOpId=OperationsManager.instance().getNextOpId();
            bridge.ShowCreateOpWindow(nextOpId,invokedByManager);  

                
        } catch (Exception e) {
        	// Any exception here, including one from opening the window, is reported through panic
        	// with code 10.
        	SwdlLogger.panic(10,FILE, "Error: Unable to obtain operation-id from Operation Manager"+e);
		}

        }
    
    /**
     * Validates the user role for "SWDL". An invalid role ends the application with code 8 after
     * the blocking dialog, and so does a valid role that comes with a popup message. Only a valid
     * role with no message lets startup continue.
     */
    private static void rbacCheck()
    {
    	//Check role based access control here
        AuthService authServiceApplStart = null;
    	authServiceApplStart = new AuthService();
    	boolean isValidRole = false;
    	isValidRole = authServiceApplStart.validateAppStart("SWDL");
    	
    	if(false == isValidRole)
    	{
    		//Role is invalid for the application, so show a fatal error message and shutdown the application
    		UIDialog.showWarningDialog(defaultFrame, authServiceApplStart.getPopupMessage(), true);
        	getInstance().getExitManager().exit(8); 
    	}
    	else if(null != authServiceApplStart.getPopupMessage())
    	{
    		//Role is valid, but have some message to display to the user.
    		UIDialog.showWarningDialog(defaultFrame, authServiceApplStart.getPopupMessage(), true);
        	getInstance().getExitManager().exit(8); 
    	}
    }

    /**
     * Converts a whitespace separated list of hexadecimal values to a string of the matching characters.
     * 
     * @param arrayStr
     * @return string
     */
    public static String oct2Dis(String arrayStr)
    {
        int count;
        String result = new String();
        char character;
        
        StringTokenizer st = new StringTokenizer(arrayStr);
           
        while(st.hasMoreTokens())
        {                        
            count = Integer.parseInt(st.nextToken(), 16);                
            character = (char)(count);            
            result = result.concat(String.valueOf(character));            
        }
            
        return result;
    }
    
    /**
     * Converts separated decimal values to a string of two-digit hexadecimal values.
     * @param str
     * @param seporators
     * @return string
     */
    public static String dis2Oct(String str, String seporators)
    {
        String result = new String();
        StringTokenizer st = new StringTokenizer(str, seporators );  
        
        while(st.hasMoreTokens())
        {
            String tmp = (Integer.toHexString(Integer.parseInt(st.nextToken())));
            if(tmp.length() <= 1)
                tmp = "0".concat(tmp);
            result = result.concat(tmp);
        }
            
        return result;
    }
    
    /**
     * Converts a dotted decimal IP address to a string of the matching characters.
     * @param arrayStr
     * @return string
     */
    public static String dis2IP(String arrayStr)
    {
        int count;
        String result = new String();               
        char character;
        
        StringTokenizer st = new StringTokenizer(arrayStr, ".");
           
        while(st.hasMoreTokens())
        {
            count = Integer.parseInt(st.nextToken());
            
            character = (char)(count);
            
            result = result.concat(String.valueOf(character));
            
        }
            
        return result;
    }
    
    /**
     * Converts an octet string to a dotted decimal IP address.
     * @param str
     * @return string
     */
    public static String disOctIP(String str)
    {
        
        String result = new String();
        
        try
        {            
            for (int i=0; i < str.length(); i++)
            {
                result = result.concat( String.valueOf((int) str.charAt(i)) ).concat(".");
            }
            
            // Drops the trailing dot. For an empty string this index is -1 and throws, so empty or
            // null input returns "" through the catch.
            result = result.substring(0, result.length()-1);
        }
        catch (Exception e)
        {
            SwdlLogger.warn(FILE, "Error in converting OCTET-String to decimal IP address. Exception: " + e );
            result = "";
        }
        
        return result;
    }
    
    
    
    /**
     *  Redirects standard error to a timestamped file in the log directory.
     */
    protected static void routeErrorToFile()
    {
        FileOutputStream f1=null;
        String filenamestderr = "Swdl_stdErr_output_";
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.CANADA);
        Calendar cal = Calendar.getInstance();
        String dateStr = df.format(cal.getTime());
        String tempFnameStr = "_";
        String tmp1=new String();
        String tmp2=new String();
        // Pads hour and minute to two digits, e.g. 9:05 gives "09_05". The prefix ends in "_" and
        // tempFnameStr starts with one, so the name holds a double underscore. Runs started in the
        // same minute reuse the name, and FileOutputStream truncates the earlier file.
        if(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)).length() < 2)
        {
        	tmp1 = "0";
        }
        if(Integer.toString(cal.get(Calendar.MINUTE)).length() < 2)
        {
        	tmp2 = "0";
        }
        String minutesString = tmp2 + Integer.toString(cal.get(Calendar.MINUTE));
        String hoursString = tmp1 + Integer.toString(cal.get(Calendar.HOUR_OF_DAY));       
        tempFnameStr += dateStr;
        tempFnameStr += "_";
        tempFnameStr += hoursString;
        tempFnameStr += "_";
        tempFnameStr += minutesString;
        tempFnameStr += ".log";
        filenamestderr += tempFnameStr;
        
        String logFileNameStr = new String(ApplParams.instance().getLogPath() + filenamestderr);
        try
        {
          f1 = new FileOutputStream(logFileNameStr);
        }catch (Exception e)
        {
          SwdlLogger.warn(FILE,"Swdl.java: routeErrorToFile, File " + logFileNameStr + " not found.");
          return;
        }
        try
        {
          // f1 is not closed here: after setErr it backs System.err for the rest of the process.
          PrintStream errStream = new PrintStream(f1);
          System.setErr(errStream);
          SwdlLogger.warn(FILE,"Text from StdErr has been routed to log file - " + logFileNameStr);
        } catch (SecurityException s)
        {
          // If the redirect is refused, the message is written into the new file and System.err
          // stays unchanged.
          String str = "Swdl.java: routeErrorToFile, SecurityException found, no permission to redirect StdErr - " + s.getMessage();
          PrintStream errStream = new PrintStream(f1);
          SwdlLogger.warn(FILE,str);
          errStream.println(str);
        }
    }

    public static ResourceBundle getResourceBundle()
    {
    		return SWDLResourceBundle.getResourceBundle();
        
    }
 
	
}
