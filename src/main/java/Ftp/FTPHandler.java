package Ftp;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;
import java.util.Vector;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/** This is an implementation of the ConnectionHandler interface.  Once an
 * instance is created, it can be associated with a GenericServer and started,
 * then user connections will be handled by creating FTPConnection instances
 * for individual users.
 *
 * Several parameters can be set using the setParameter method.  If parameters
 * are not set, suitable defaults will be used.  Parameters can be set before
 * or after starting the service.  Subsequent connections are made aware of
 * changes to parameters.  If logging is enabled through a parameter change,
 * logging is not initiated until the server is started.
 * <br><br>[[gDescription]]
 * <br><br>root (default "/")
 *   <blockquote> Default root directory used for
 *             unauthenticated connections
 *	     [[gExamples]]
 *           [[gDefaults]]
 *   </blockquote>
 * <br>anonymousonly (default "false")
 *          <blockquote>If set to "true" FTP transations will
 *                              be authenticated with the password anonymous or
 *                              an e-mail address and the server will limit
 *                              access to the anonymousdirectory.  If set to
 *                              "false", transactions will be authenticated
 *                              for access based on a list of users, passwords,
 *                              and directory access specified in the userFile.
 *                              In this case, the username and password must
 *                              match one in the list to restrict access to the
 *			        specified directory.
 *	     [[gExamples]]
 *          [[gDefaults]]</blockquote>
 *
 *
 *           <br>anonymousdirectory (default "")
 *           <blockquote>Default root directory used during
 *                           anonymous connections (used if anonymousonly is
 *                           set to "true")
 *	     [[gExamples]]
 *          [[gDefaults]]</blockquote>
 *
 *
 *           <br>anonymousupload (default "false")
 *           <blockquote>Determines whether client can remotely
 *                            upload files (default, used if anonymousonly is
 *                            set to "true")
 *	     [[gExamples]]
 *          [[gDefaults]]</blockquote>
 *
 *
 *           <br>anonymousdownload (default "true")
 *           <blockquote>Determines whether client can remotely
 *                             download files (default, used if anonymousonly
 *                             is set to "true")
 *	     [[gExamples]]
 *          [[gDefaults]]</blockquote>
 *
 *
 *           <br>anonymousdelete (default "false")
 *           <blockquote>Determines whether client can remotely
 *                             delete files and directories (default, used if
 *                             anonymousonly is set to "true")
 *	     [[gExamples]]
 *          [[gDefaults]]</blockquote>
 *
 *
 *           <br>anonymousvalidateemail (default "true")
 *           <blockquote>If set to "true", validate the e-mail address
 *                               given as password </blockquote>
 *
 *
 *           <br>permdownload (default "true")
 *           <blockquote>Sets user download privilege
 *	   [[gDefaults]]</blockquote>
 *
 *           <br>permupload (default "false")
 *           <blockquote>Sets user upload (store files) privilege
 *	   [[gDefaults]]</blockquote>
 *
 *           <br>permdelete (default "false")
 *           <blockquote>Sets user delete privilege
 *	   [[gDefaults]]</blockquote>
 *
 *           <br>log (default "true")
 *           <blockquote>Turns logging on/off
 *	   [[gDefaults]]</blockquote>
 *
 *           <br>logfile (default "&lt;log_dir&gt;/ftpd.log")
 *                       <blockquote>Indicates log file to use
 *                                    [[gPath]]
 *	     [[gExamples]]
 *			    [[gDescription]]
 *	     [[gDefaults]]</blockquote>
 *
 *           <br>errorlog (default "&lt;log_dir&gt;/ftpd.err")
 *                        <blockquote>Indicates error log file to use
 *                                     [[gPath]]
 *                                     [[gDescription]]
 *				   [[gDefaults]]</blockquote>
 *
 *           <br>echolog (default "false")
 *                        <blockquote>Indicates that the log output should be
 *                                     echoed to the standard out [[gDefaults]]
 *                        </blockquote>
 *
 *           <br>echoerror (default "true")
 *                        <blockquote>Indicates that the error log output should be
 *                                     echoed to the standard out [[gDefaults]]
 *                        </blockquote>
 *
 *           <br>gui (default "false")
 *                   <blockquote>Indicates that FTPConnection should show a
 *                                started up when the server is started.
 *	     [[gDefaults]]</blockquote>
 *
 *           <br>port (default "6021")
 *                <blockquote>Port to listen on for FTP clients  [[gExamples]]
 *	      [[gDefaults]]</blockquote>
 *
 *           <br>serverOn (default "false")
 *                        <blockquote>Determines whether server is started automatically
 *	     [[gDefaults]]</blockquote>
 *
 *           <br>maxConn (default "-1")
 *                       <blockquote>Maximum allowed number of connections.  Default is
 *                                    unlimited.
 *	     [[gFuture]]
 *			    [[gDefaults]]</blockquote>
 *
 *           <br>timeout (default "300")
 *                       <blockquote>Time in seconds with no activity after which
 *                                    inactive connection is closed.
 *	     [[gDefaults]]</blockquote>
 *
 *           <br>userfilename
 *                           <blockquote>Name of file with allowed users
 *				      [[gPath]]
 *	     [[gExamples]]
 *			    [[gDescription]]
 *			    [[gDefaults]]</blockquote>
 *
 */

public class
FTPHandler
extends Observable
implements ConnectionHandler {

  final boolean DEBUG = false;
  static final String FILE = "FTPHandler.java";
	/**
	 * Log file names are formed by appending straight onto this path with no separator added, so
	 * it must already end with one.
	 */
	private static final String LOG_DIR = ApplParams.instance().getLogPath();


  /** Base directory path used for all files visible through this FTP server, defaults to /*/
  String basePath;
  /** Current connections (as &lt;FTPConnection&gt; vector */
  Vector <Connection> connections;
  /** Path separator of the local file system */
  char pathSeparator;

  // user/config file information
  GenericServer server = null;
  boolean permDownload; // allows user to download
  boolean permUpload;   // allows user to store files on the server
  boolean permDelete;
  IdleKiller idleKiller = null;
  // log file handling
  RandomAccessFile logFile;
  boolean logActions; // log write output, etc.
  String logFilename;
  String errorFilename;
  boolean logError;
  int port;
  boolean serverOn;
  boolean useGUI;
  int maxConnections;
  int connTimeout;
  String userFilename;
  Properties userParamHash;
  static final int kDefaultPort = 6021;
  FTPSecuritySource securitySource;
  FTPLogger logger;
  boolean echoLog;
  boolean echoError;
  int passiveLowPort;
  int passiveHighPort;
  String adminPassword;
  boolean anonOnly;
  boolean anonUpload;
  boolean anonDownload;
  boolean anonDelete;
  String anonDirectory;
  boolean rmiStarted;


  /** Constructor sets up the default parameters
   */
 public
  FTPHandler() {
    // set up some defaults
   connections  = new Vector <Connection>(10);
   userParamHash = new Properties();
   pathSeparator = File.separatorChar;
   // The default root is the bare file system root. On Windows the separator alone ("\") is not a
   // usable root, so the C drive is used instead.
   basePath = String.valueOf(pathSeparator);
   if (basePath.equals("\\")) {
     basePath = "c:\\";
   }

   permDownload = true;
   permUpload = false;
   permDelete = false;
   logFile = null;
   logActions = true;
   logFilename = LOG_DIR + "ftpd.log";
   errorFilename = LOG_DIR + "ftpd.err";
   logError = false;
   echoLog = false;
   echoError = true;
   port = kDefaultPort;
   useGUI = false;
   serverOn = false;
   // -1 means unlimited. doConnection enforces the limit only when it is greater than zero, so 0
   // is also unlimited.
   maxConnections = -1;
   userFilename = ApplParams.instance().getParamsDir() +
       "users.dat";
   // In seconds. doConnection turns it into milliseconds for IdleKiller, so 300 becomes 300000.
   connTimeout = 300;
   idleKiller = null;
   // -1 marks a passive port bound as unset. A range is passed to PassiveConnection only once low
   // > 0 and high > low.
   passiveLowPort = -1;
   passiveHighPort = -1;

   // Anonymous Parameters:
   anonOnly = false;
   anonUpload = true;
   anonDownload = false;
   anonDelete = false;
   anonDirectory = null;
   rmiStarted = false;
  }

  /** Implementation of ConnectionHandler interface doConnection method creates
   * new FTPConnection in another thread
   */
 public void
  doConnection (Socket socket) {
   // too many connections?
   if (maxConnections > 0 && connections.size() >= maxConnections) {
     // tell the client; sending our message is best effort
     try {
       // On rejection the socket is never added to the pool, so the count stays the same. Write or
       // close failures are swallowed so a client that has already gone cannot disturb the caller.
       PrintWriter out = new PrintWriter (new OutputStreamWriter
	 (socket.getOutputStream()) );
       out.print ("Too many users (max " + maxConnections + ")" + "\r\n");
       out.flush();

       socket.close();

     } catch (Exception e) {}
   }

   else {

     // The idle killer is created on the first accepted connection and never again. It keeps the
     // timeout in force at that moment, and a timeout of zero or less means none is started.
     if (connTimeout > 0 && idleKiller == null) {
       idleKiller = new IdleKiller(this, connTimeout * 1000);
       new Thread(idleKiller).start();
     }

     // The connection is fully configured and added to the pool before its thread starts, so its
     // own removal through notifyDone cannot come before the add.
     FTPConnection c = new FTPConnection();
     c.setSocket (socket);
     c.setSecuritySource (securitySource);

     // Stays null when logging is off or the log file could not be opened, and then connections
     // run without a log observer.
     if (logger != null) c.addObserver (logger);
     c.setUserParams(userParamHash);
     c.setParent (this);

     // add it to the end of our pool
     addConnection (c);

     // fireup!
     new Thread(c).start();
   }
  }


  /**
   * isTrue - is this string TRUE, Yes, On... etc?
   */

  protected boolean
  isTrue (String s){
    // A null value counts as false.
    if (s == null)
      return false;
    s = s.toUpperCase();

    // Only "0", "false" and "no" (any case) are false. Everything else is true, including "" and
    // words like "off".
    return  ! ((s.equals("0")) ||
	       (s.equals("FALSE")) ||
	       (s.equals("NO")));
  }

  /** This method sets the parameters for this ConnectionHandler
   */
 public void
  setParameter(String key, String value){
    // key must not be null, because it is lowercased before any check.
    String lctag = key.toLowerCase();
    boolean flg = isTrue(value);

    if (lctag.equals("root")) {
      if (value != null) {
	// A separator is appended when missing, e.g. "/srv/ftp" becomes "/srv/ftp/" and "" becomes the
	// separator alone. On Windows "c:" becomes "c:\" and then, as a naked root, "c:\.\".
	if (value.equals("") ||
	    value.charAt(value.length()-1) != pathSeparator)
	    value += pathSeparator;
		        	    // assume that the server expects a separator after the root if it is
		                // DOS root
		                if (pathSeparator == '\\' && value.length() == 3 && value.endsWith(":\\")) {

		                 // it's naked root, but unclear what user means...

		                	value += ".\\";
		                }

	    basePath = value;
      }
    }

    else if (lctag.equals("permdownload")){
      permDownload = flg;
    }

    else if (lctag.equals("permupload")){
      permUpload = flg;;
    }

    else if (lctag.equals("permdelete")){
      permDelete = flg;
    }

    else if (lctag.equals("log")) {
       logActions = flg;
    }

    else if (lctag.equals("logfile")) {
      logFilename = value;
    }

    else if (lctag.equals("gui")) {
      useGUI = flg;
    }

    else if (lctag.equals("port")) {
      // A value that does not parse leaves the previous port. The raw text is still stored in the
      // parameter table below, so getParameter returns that text.
      try { port = Integer.parseInt(value); }
      catch (Exception e) {}
    }

    else if (lctag.equals("serveron")) {
      serverOn = flg;
    }

    else if (lctag.equals("maxconn")) {
      try { maxConnections = Integer.parseInt(value); }
      catch (Exception e) {}
    }

    else if (lctag.equals("timeout")) {
      try { connTimeout = Integer.parseInt(value); }
      catch (Exception e) {}
    }

    else if (lctag.equals("userfilename")) {
      userFilename = value;
    }

    else if (lctag.equals("echolog")) {
      echoLog = flg;
    }

    else if (lctag.equals("errorlog")) {
      errorFilename = value;
    }

    else if (lctag.equals("echoerror")) {
      echoError = flg;
    }

    else if (lctag.equals("passivelowport")) {
      // Both passive branches run the same check, so the two bounds can be set in either order.
      // The range is applied as soon as the second valid bound arrives.
      try { passiveLowPort = Integer.parseInt(value); }
      catch (Exception e) {}

      // if both are set, set the range

      if ((passiveLowPort > 0)&&
	  (passiveHighPort > passiveLowPort)) {
	PassiveConnection.setPortRange(passiveLowPort, passiveHighPort);
      }
    }
    else if (lctag.equals("passivehighport")) {
      try { passiveHighPort = Integer.parseInt(value); }
      catch (Exception e) {}

      // if both are set, set the range

      if ((passiveLowPort > 0)&&
	  (passiveHighPort > passiveLowPort)) {
	PassiveConnection.setPortRange(passiveLowPort, passiveHighPort);
      }
    }
    else if (lctag.equals("adminpassword")){
    	adminPassword = value;
    }

    // Every key is stored lowercased, including keys with no field above (anonymousonly, rmiport,
    // rminame), which are read back only through getParameter. A null value updates the field
    // above but leaves the old table entry in place.
    if (key !=null && value != null)
      userParamHash.put( key.toLowerCase(), value);
  }
/** Returns value of parameter specified by key (passed to setParameter) */
  public String
  getParameter(String key){
    // Lowercased to match how setParameter stores keys, so lookups ignore case.
    return userParamHash.getProperty(key.toLowerCase());
  }

/** Returns value of parameter specified by key (passed to setParameter) or defaultValue if not set */
  public String
  getParameter(String key, String defaultValue){
  	return userParamHash.getProperty(key.toLowerCase(), defaultValue);
  }


  /** Returns Hashtable containing key/value pairs of all parameters currently in use*/
  public Hashtable
  getAllParameters(){
    // Returns the live table, so changes made by the caller affect later getParameter calls.
    return userParamHash;
  }

  /** Implementation of ConnectionHandler's notifyDone method removes
   * client/server FTPConnection from its list
   */
 public void
  notifyDone (Connection c) {
    removeConnection (c);
  }

  /** Return list of the current connections, as
   *  an array of Connection objects.
   *  @return connections list of current connections as an array of Connection objects
   */

 public Connection[]
  getConnections() {
  	int count;
  	Connection retval[] = null;
  	// Vector synchronizes on itself, so holding its lock keeps adds and removes out while the
  	// snapshot is copied.
  	synchronized (connections) {
  		count = connections.size();
      	retval = new Connection[count];
      	for (int i = 0; i < count; i++) {
        	retval[i] = connections.elementAt (i);
      	}
  	}
  	return retval;
  }

  /** Return the base path for file access from this connection
   *  @return basePath base path for file access from this connection
   */
 public String
  getBasePath(){

    return  basePath;
  }

  /** Return list of the user parameters
   */
  public Hashtable getUserParams(){
  	return userParamHash;
  }

  /** This method starts service.
   * This should only be called after setting parameters.
   * Once started, the FTPHandler should be registered
   * with a GenericServer via a setConnectionHandler call
   */
  public void
  startService(){
    // Does nothing when already on, but startRMI below still runs.
    if (!serverOn) {
        //check to see if anonymousonly was set
		if (!isTrue( getParameter("anonymousonly"))){
			try {
		  		securitySource = new FTPUserListSecuritySource(userFilename);
			} catch (Exception e) {
	    		SwdlLogger.error(FILE, "Error reading user list:" + e);
	    		e.printStackTrace (System.err);
	    		// Returning here skips logging, the listener and startRMI, so nothing is served.
	    		return;
			}
		} else { //we must be doing an anonymousonly login
	    	//set the following params
	  		String anonDir = getParameter("anonymousdirectory");
	  		// Download and e-mail validation default to true through "1". Upload and delete
	  		// default to false because a missing value is null.
	  		boolean anonDown = isTrue(getParameter("anonymousdownload","1"));
	  		boolean anonUpload = isTrue( getParameter("anonymousupload"));
	  		boolean anonDel = isTrue( getParameter("anonymousdelete") );
	  		boolean anonValidEmail= isTrue( getParameter("anonymousvalidateemail","1") );
	  		if ((anonDir == null) || anonDir.equals("")){
	  			SwdlLogger.warn(FILE, "Error: anonymousdirectory property not specified" );
	  			return;
	  		}
	  		// The local anonUpload shadows the field of the same name. Only the parameter-table
	  		// value is used here.
	  		securitySource = new FTPAnonSecuritySource(anonDir,anonDown,anonUpload,anonDel,anonValidEmail);
		}


	    if (logActions ) {
			try {
		  		logger = new FTPLogger(logFilename, errorFilename);
		  		logger.setEchoEnabled (echoLog);
		  		logger.setErrorEchoEnabled (echoError);
			} catch (Exception e) {
	    		SwdlLogger.error(FILE, "Error opening log file " + logFilename + ":");
	    		e.printStackTrace (System.err);
	    		// A log file failure is not fatal. The server still starts, just without a logger.
	    		logger = null;
			}
	    }

	    server = new GenericServer( this, port);
	    Thread thread = new Thread (server);

	    // serverOn is set and the thread started only when the socket is actually listening.
	    if (server.isListening()) {
	      serverOn = true;
	      thread.start();
	      SwdlLogger.warn(FILE, "Server started on port " + port);
	      if (maxConnections <= 0) {
		SwdlLogger.warn(FILE, ", accepting unlimited connections");
	      }
	      else {
		SwdlLogger.warn(FILE, ", " + maxConnections + " maximum connections");
	      }


	    }

	    else {
	      // With a GUI the failure is not fatal. Control falls through to startRMI with serverOn
	      // still false.
	      if (useGUI) {  // need client to put up alert and let user correct params
	      }
	      else {
		SwdlLogger.error(FILE, "Server unable to start, exiting");
		return;
	      }
	    }
    }
    // Reached after a successful start, when already running, or after a GUI-mode listen failure.
    startRMI();
  }

  /** This method stops service.  It cleans up sockets, current clients, and stops
   * the listening server
   */
  public void
  stopService(){
    if (serverOn) {
      // Cleared before stopping, so the handler reports stopped even if stopServer throws.
      serverOn = false;

    try {
    //clean up:
      server.stopServer();
    }
    catch (Exception e) {
      // can't do much
    }
    }
  }

  /** Check status of server
   *  @return serverOn true if server is running, false if not.
   */
  public boolean
  serverRunning(){
    return serverOn;
  }

  /** Server needs this function since notifies main thread when initial config is
   * in place
   */
  public void
  setupDone() {
    // Without a GUI the server is always started here. With a GUI it starts only if the serveron
    // parameter was true.
    if (!useGUI) serverOn = true;
    if (serverOn) {
      // Must be cleared first, because startService does nothing while serverOn is true.
      serverOn = false;
      startService();
    }
  }

  /**
   *  @return port get the port used by the server
   */
  public int
  getPort(){
    return  port;
  }

  /**
   *  @return maxConnections get the currently set maximum amount of connections
   */
  public int
  getMaxConnections(){
    return maxConnections;
  }

  /** Add new connection to our Vector, and notify coordinator */
  protected void
  addConnection (Connection c) {
    // Vector.addElement is synchronized, but observers run on the calling thread, which is the
    // accept thread here.
    connections.addElement ( c);
    // we could use a notification mechanism, but since FTPHandler is not
    // created by another object, probably easier to just do this here
    setChanged();
    // Observable ignores notifyObservers unless setChanged was called first.
    notifyObservers();
  }

  /** Remove connection from our Vector, and notify coordinator */
  protected void
  removeConnection (Connection c) {
    connections.removeElement ( c);
    // we could use a notification mechanism, but since FTPHandler is not
    // created by another object, probably easier to just do this here
    setChanged();
    notifyObservers();
  }
  
  /**
   * Start RMI services if they are configures properly.
   */
  public void startRMI() {
	  if(rmiStarted)
		  return;
	  // RMI is only offered when a non-empty admin password is set.
	  if(adminPassword !=null && !adminPassword.equals(""))
		  try{
		      // Defaults to 1101. A non-numeric rmiport or a port already in use ends up in the
		      // catch below, and rmiStarted stays false so a later call retries.
		      Registry reg = LocateRegistry.createRegistry( Integer.parseInt(getParameter("rmiport","1101")) );
		  
		      // Installs a security manager for the whole JVM, not just this handler.
		      System.setSecurityManager(new RMISecurityManager());
		
		      //create the generator object
		      RmtCtrlGeneratorImpl pIf = new RmtCtrlGeneratorImpl(this);
		      // rebind replaces any object already bound under this name in the new registry.
		      reg.rebind(getParameter("rminame","FTPController"), pIf);
		      rmiStarted = true;

		    }catch (Exception e) {
	        	SwdlLogger.error(FILE, "Unable to start RMI:");
	        	e.printStackTrace();
	        }

  }
  
  public String password() {
	  return adminPassword;
  }

}
