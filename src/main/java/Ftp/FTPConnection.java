/*
 * Runs one FTP control session on its own thread. run() greets the client with a 220 reply, then
 * reads lines until QUIT or end of input and hands each line to doCommand. doCommand picks a
 * do*Command handler by the uppercased command prefix, then ends and flushes the single reply line
 * that handler printed. The handlers share session state: the logged-in user, the current
 * directory kept as path components under the home basePath, the data-connection mode chosen by
 * PORT or PASV, the transfer type, and the previous command, which REST and RNTO consult. LIST,
 * NLST, RETR and STOR each open a fresh data socket through getClientSocket, and notable steps are
 * published as FTPEvent objects to observers. setSocket and setParent must be called before the
 * thread starts, and a security source must be set before USER arrives.
 */
package Ftp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * Observable so monitors can receive its events, Runnable so it can run as the session's thread,
 * and an Observer of itself so update() can log its own events.
 */
public class FTPConnection extends Observable implements Runnable, Connection, Observer
{

 final boolean DEBUG = false;
 /**
  * Source tag passed as the first argument of every SwdlLogger call here.
  */
 static final String FILE = "FTPConnection.java";


 Socket sock;
 InetAddress inetAddr;

 BufferedReader in = null;
 PrintStream out = null;

 FTPEvent lastEvent;

 ConnectionHandler parent;

 FTPSecuritySource securitySource;


 /**
  * Ends the read loop in run(); set by QUIT and when the client closes its side.
  */
 boolean done = false;
 /**
  * Name from the last USER command, kept only until the next PASS, which clears it whether or not
  * login succeeds; a PASS with no stored name gets a 503 reply.
  */
 String userName = null;
 /**
  * Logged-in account; non-null only after a PASS whose account has an existing home directory, and
  * each handler that needs a login tests it for null first.
  */
 FTPUser theUser;

 /**
  * Current directory as a list of component names below basePath; empty means the home root, and
  * CWD replaces it only after the new directory is found to exist.
  */
 Vector dirPath;
 /**
  * Home directory path ending in a separator, set at login; makeFilePath appends components
  * straight onto it.
  */
 String basePath = null;
 /**
  * Joins path components; the constructor swaps in the platform separator, except that ':' is
  * turned back into '/'.
  */
 char pathSeparator = '/';
 /**
  * Client address and port from the last accepted PORT command, used when an active data
  * connection is opened.
  */
 String dataAddr = null;
 int dataPort = 0;

 static String loginFirstMessage     = "530 Please login with USER and PASS.";
 static String permissionDeniedMessage = "550 Permission denied.";

 String CRLF;
 String lineEnding;
 /**
  * Previous command line, recorded by doCommand after each handler runs, so a handler reading it
  * sees the command just before its own; RETR honours REST, and RNTO accepts a rename, only when
  * that command came immediately before.
  */
 String lastCommand;
 Date lastCommandTime;
 /**
  * True while doCommand is working, and from construction until run() starts.
  */
 boolean isBusy;
 /**
  * Source file chosen by RNFR, or null after an RNFR for a missing file.
  */
 File renameTargetFile;
 /**
  * Byte offset from REST; -1 when unset or invalid.
  */
 long restartPos;
 boolean binaryMode = false;
 PassiveConnection passiveConn;
 /**
  * Chooses whether getClientSocket waits on passiveConn (true, after PASV) or connects out to
  * dataAddr:dataPort (false, after PORT).
  */
 boolean isPassive;

 /**
  * Raw address bytes of the local interface, advertised in PASV replies and bound for active
  * connections; taken from ApplParams in the constructor and replaceable by the 'ipaddress' user
  * parameter.
  */
 byte[] localAddrQuad;

 Hashtable userParams;

 /**
  * Milliseconds added to each file time shown in listings; setUserParams fills it from a minute
  * count.
  */
 long timeCorrection = 0;
 /**
  * When false, listings print defaultDateString for every date.
  */
 boolean computeDates = true;
 /**
  * When true, the link-count column of LIST counts subdirectories instead of showing a fixed
  * value.
  */
 boolean useDirectoryCount = false;

 String defaultDateString = "Oct  8 19:46";

 String welcomeMessage = "Enter your username and password";
 String goodbyeMessage = "See ya";

 /**
  * Where STOR builds its temporary file; when null, FileUtils.getTempFile is given the target file
  * instead.
  */
 File tempDirectory = null;

 Date logonDate;
 int filesUploaded = 0;
 int filesDownloaded = 0;
 long totalBytesUploaded = 0;
 long totalBytesDownloaded = 0;

 /**
  * FTPEvents this connection broadcasts, appended by update().
  */
 Vector<Object> activity = new Vector<Object>();

 /**
  * Shared across all connections and advanced only inside the synchronized createConnectionID().
  */
 static int globalIDCounter = 0;
 int connectionID;
 
 /**
  * Local port range for active-mode data sockets; the static counter is shared by every
  * connection, so concurrent sessions take ports from one sequence.
  */
 private static final int MIN_PORT_FOR_ACTIVE_FTP = 52152;
 private static final int MAX_PORT_FOR_ACTIVE_FTP = 65535;
 private static AtomicInteger portToBeUsedForActiveFtp = new AtomicInteger(MIN_PORT_FOR_ACTIVE_FTP);
 
 /**
  * Returns the counter's value and advances it, starting over at the bottom once it passes the
  * top. Example: with the counter at 65535 the call returns 65535 and leaves 65536; the next call
  * sees it above the maximum, resets it to 52152 and returns 52152.
  */
 private int getPortForActiveFtp()
 {
	int port;
	if (portToBeUsedForActiveFtp.get() <= MAX_PORT_FOR_ACTIVE_FTP)
	{
		port = portToBeUsedForActiveFtp.getAndIncrement();
	}
	else
	{
		portToBeUsedForActiveFtp.set(MIN_PORT_FOR_ACTIVE_FTP);
		port = MIN_PORT_FOR_ACTIVE_FTP;
	}
	return port;
 }			

 /**
  * Constructor
  */
 public FTPConnection()
 {
	// Each instance gets a fresh ID and a logon time when it is built, before any socket is
	// attached.
	logonDate = new Date();
	connectionID = createConnectionID();

	CRLF = new String("\r\n");
	// Platform line ending, used by STOR in ASCII mode when writing received lines to disk; CRLF
	// is the fallback when the property is missing.
	lineEnding = System.getProperty ("line.separator");
	if (lineEnding == null)
	{
	 lineEnding = new String(CRLF);
	}

	 pathSeparator = File.separatorChar;
	 if (pathSeparator == ':')
	 {
	  pathSeparator = '/';
	 }

	 lastCommand = null;
	 renameTargetFile = null;
	 restartPos = -1;
	 theUser = null;

	 // If ApplParams cannot supply an address the field stays null and PASV answers 500 until
	 // setUserParams provides an 'ipaddress'.
	 if (localAddrQuad == null)
	 {
	  try {
		byte[] bTemp = ApplParams.instance().getSwdlManagerIpAddress().getAddress();
		localAddrQuad = Arrays.copyOf(bTemp, bTemp.length);
	  } catch (Exception e) {
	   localAddrQuad = null;
	  }
	 }

	 isBusy = true;

	 // Observing itself means each broadcastEvent call also reaches update(), which records the
	 // event in activity.
	 addObserver(this);

	}


	/**
	* Set the socket to use.  Call this before starting the thread.
	*/
	public void setSocket(Socket sock)
	{
	 // The peer address cached here is what doPortCommand compares PORT addresses against.
	 this.sock = sock;
	 this.inetAddr = sock.getInetAddress();
	}

	@Override
	public Socket getSocket()
	 {
	 return sock;
	}

	@Override
	public InetAddress getInetAddress()
	{
	 return inetAddr;
	}

	/**
	 * Null until a login succeeds, and null again once a new USER command arrives.
	 */
	public FTPUser getUser()
	{
		return theUser;
	}

	 public void setBusy(boolean status)
	{
	isBusy = status;
	}

	@Override
	public boolean isBusy()
	{
	 return isBusy;
	}

	public void setLastCommandTime(Date d)
	{
	 lastCommandTime = d;
	}

	@Override
	public Date getLastCommandTime()
	{
	 return lastCommandTime;
	}

	/**
	* Set the base path that the user's home directory maps to
	*/
	public void setBasePath(String basePath)
	{
	 // A null path is ignored, leaving any earlier value.
	 if (basePath == null)
	 {
	  return;
	 }
	 // Guarantees a trailing separator so makeFilePath can append components directly:
	 // '/srv/ftp/u' becomes '/srv/ftp/u/', and '/srv/ftp/u/' is kept as it is.
	 this.basePath = basePath.endsWith(File.separator)
																			? basePath
																			: basePath + File.separator;
	 SwdlLogger.warn(FILE, "FTPConnection: basePath=" + this.basePath);
	}

	/**
	* Set the connection handler that is running the connection's thread.
	* Call this before starting the thread.
	*/
	public void setParent(ConnectionHandler parent)
	{

	 this.parent = parent;

	}

	/**
	* Set the security source to use
	*/
	public void setSecuritySource(FTPSecuritySource securitySource)
	{
	 this.securitySource = securitySource;
	}

	/**
	* Set the currently connected user's values
	*/
	public void setUserParams(Hashtable userParams)
	{
	 // Absent keys leave the current setting unchanged; keys are looked up in lower case.
	 if (userParams == null)
	 {
	  return;
	 }

	 String timeCorrectionStr = (String)userParams.get("timecorrection");
	 if (timeCorrectionStr != null)
	 {
	  try {
	   // The value is in minutes: '-60' gives -3600000 ms. An unparsable value resets the
	   // correction to 0.
	   timeCorrection = Long.parseLong(timeCorrectionStr) * 60000;
	  } catch (Exception e) {

	   timeCorrection = 0;

	  }
	 }

	 String computeDatesStr = (String)userParams.get("computedates");
	 if (computeDatesStr != null)
	 {
	  String s = computeDatesStr.toUpperCase().trim();
	  // Only '0' or 'false', in any case and after trimming, turns the option off; any other
	  // value, including an empty one, turns it on.
	  computeDates = !(s.equals("0") || s.equals("FALSE"));
	 }

	 String useDirectoryCountStr = (String)userParams.get("directorycount");
	 if (useDirectoryCountStr != null)
	 {
	  String s = useDirectoryCountStr.toUpperCase().trim();
	  useDirectoryCount = !(s.equals("0") || s.equals("FALSE"));
	 }

	 String welcomeMsg = (String)userParams.get("welcomemessage");
	 if (welcomeMsg != null)
	 {
	  welcomeMessage = welcomeMsg;
	 }

	 String goodbyeMsg = (String)userParams.get("goodbyemessage");
	 if (goodbyeMsg != null)
	 {
	  goodbyeMessage = goodbyeMsg;
	 }

	 String tempDirStr = (String)userParams.get("tempdirectory");
	 if (tempDirStr != null)
	 {
	  tempDirectory = new File(tempDirStr);
	 }

	 String nicIP = (String)userParams.get("ipaddress");
	 if (nicIP != null)
	 {
		try	{
			// The name is resolved and its bytes replace localAddrQuad; if resolution fails the
			// stack trace is printed and the previous address stays.
			InetAddress net = InetAddress.getByName(nicIP);
			byte[] bTemp = net.getAddress();
			localAddrQuad = Arrays.copyOf(bTemp, bTemp.length);	
		}
		catch (Exception ex) { ex.printStackTrace(); }
	 }
	}

	/**
	* Start the thread
	*/
	@Override
	public void run()
	{

	 done = false;
	 // The current directory starts at the home root of whoever logs in.
	 dirPath = new Vector<Object>();
	 setLastCommandTime(new Date());
	 setBusy(false);

	 try {

	  in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
	  out = new PrintStream(sock.getOutputStream());

	  out.print("220 " + welcomeMessage);
	  out.print(CRLF);
	  out.flush();

	  broadcastEvent(1000, null);

	  String command;

	  while (!done)
	  {

	   // readLine accepts LF or CRLF endings; null means the client closed the control connection,
	   // which ends the loop after broadcasting event 1013.
	   command = in.readLine();
	   if (command != null)
	   {
	    doCommand(command);
	   } else {
	    done = true;
	    broadcastEvent(1013, null);
	   }
	  }
	 } catch (Exception e) {

	  // Any I/O failure, including the one caused by terminate() closing the socket, leaves the
	  // loop here; the finally block closes the socket again and cleanup() still runs afterwards.
	  try {
	   sock.close();
	  } catch (Exception e2) {}

	 } finally {

	  try {

	   sock.close();

	  } catch (Exception e) {}

	 }

	 cleanup();

	}


/**
 * Terminate the thread
 */
@Override
public void terminate()
{

 // Sends a final 500 line and closes the socket from another thread; the blocked readLine in run()
 // then fails, which leads into cleanup(). Failures, such as out still being null before run() has
 // started, are ignored.
 try {

  out.print("500 Connection closed" + CRLF);
  out.flush();
  sock.close();

 } catch (Exception e) {
 }

}

public void cleanup()
{
	 // parent must have been set through setParent before this runs; any passive listener is shut
	 // and dropped afterwards.
	 parent.notifyDone(this);
	 if (passiveConn != null)
	 {

		 passiveConn.terminate();
		 passiveConn = null;
	 }
 }

/**
* A method called internally to open a Socket connection to the client
*/
	protected Socket getClientSocket()
	 {

	 // In passive mode this waits for the client to connect to the listener opened by PASV; in
	 // active mode it dials out to the PORT address. Null means no data connection could be had,
	 // which callers answer with 425.
	 Socket clientSock = null;

	 if (isPassive) {

		 clientSock = passiveConn.getSocket();
		 // Sleeps on passiveConn's monitor and rechecks getSocket after each wake-up; once the
		 // listener reports it is no longer listening the loop stops, and whatever getSocket last
		 // returned, possibly null, is used.
		 while (clientSock == null) {
			 if (passiveConn.isListening())
			 {
				 synchronized(passiveConn)
				 {
					 try {
						 passiveConn.wait();
					 } catch (InterruptedException e)
					 {}
				 }
				 clientSock = passiveConn.getSocket();
			 }
			 else { break; }
		 }

	 }
	 else
	 {
		 clientSock = getSocketForActiveFtpConnection();
	 }
	 return clientSock;
	}

	/**
	 * Connects from localAddrQuad to dataAddr:dataPort, drawing local ports from the shared
	 * sequence until one works. A ConnectException, where the client refused the connection, stops
	 * at once since another local port would not help; other I/O errors, such as a local port
	 * already in use, move on to the next port. At most 13384 attempts, one per port in the range,
	 * are made under a class-wide lock so sessions do not draw from the counter together. Returns
	 * null when no attempt succeeds.
	 */
	private Socket getSocketForActiveFtpConnection()
	{

	 Socket clientSock = null;
	 int localPort = -1;
	 InetAddress localAddr = null;

	 try
	 {
		 // An address that cannot be built is logged with its bytes joined by dots and turns into
		 // a null socket.
		 localAddr = InetAddress.getByAddress(localAddrQuad);
	 }
	 catch (UnknownHostException e)
	 {
		 String localAddStr = "";
		 for (int i = 0; i < localAddrQuad.length; i++)
		 {
			 localAddStr += "." + localAddrQuad[i];
		 }
		 SwdlLogger.error(FILE, "Cannot get local address, localAddStr: " + localAddStr);
		 return null;
	 }

	 synchronized (FTPConnection.class)
	 {
		 for (int i = 0; i <= (MAX_PORT_FOR_ACTIVE_FTP - MIN_PORT_FOR_ACTIVE_FTP); i++)
		 {
			 try
			 {
				 localPort = getPortForActiveFtp();
				 clientSock = new Socket(dataAddr, dataPort, localAddr, localPort);
				 SwdlLogger.info(FILE, "Got socket for active ftp connection,  (remote) dataAddr: "
		 	  			+ dataAddr + ", (remote) dataPort: " + dataPort + ", localPort: " + localPort);
				 return clientSock;
			 }
			 catch (IOException e)
			 {
				 SwdlLogger.warn(FILE, "Cannot get socket for active ftp connection, (remote) dataAddr: "
			  			+ dataAddr + ", (remote) dataPort: " + dataPort + ", localPort: " + localPort +
						", exception: " + e);
				 if (e instanceof ConnectException)
				 {
					 break;
				 }
			 }
		 }
	 }
	 return clientSock;
	}

	/**
	* A method called internally to parse a directory list into an array of strs
	*/
	protected String[] parseDir(String dirStr)
	 {

	 // Splits a client path at each '/', dropping one leading and one trailing slash: '/a/b/'
	 // gives [a, b], 'a' gives [a], and '/' gives an empty array. An empty component, as in
	 // 'a//b', makes the whole result null, which callers treat as a bad path. The string must not
	 // be empty, since its first character is read.
	 char chars[] = dirStr.toCharArray();
	 Vector v = new Vector<Object>();
	 int start = 0;
	 int nextSlash = 0;
	 String s = null;
	 int length = dirStr.length();
	 boolean done = false;
	 String dirs[];

	 if (dirStr.equals("/"))
	 {

	  return new String[0];

	 }

	 if (dirStr.charAt(0) == '/')
	 {

	  start = 1;

	 }

	 while (!done)
	 {

	  s = null;


	  nextSlash = dirStr.indexOf(47, start);
	  if (nextSlash == -1)
	  {

	   s = dirStr.substring(start);
	   done = true;

	  } else if (nextSlash == length - 1){

	   s = dirStr.substring(start, nextSlash);
	   done = true;

	  } else {

	   s = dirStr.substring(start, nextSlash);
	   start = nextSlash + 1;

	  }

	  if (s.equals(""))
	  {

	   return null;

	  }

	  v.addElement(s);

	 }

	 dirs = new String[v.size()];
	 v.copyInto(dirs);

	 return dirs;

	}

	/**
	* A method called internally to make a full system-style file/directory
	* path from a basePath value and a vector of parsed directory strings
	*/
	protected String makeFilePath(Vector components)
	 {

	 // Joins components onto basePath with pathSeparator and no trailing separator: basePath
	 // '/home/u/' with [pub, x] gives '/home/u/pub/x', and an empty list gives '/home/u/' itself.
	 // basePath must already be set, so this works only after login.
	 StringBuffer buffer = new StringBuffer(basePath);
	 int length = components.size();

	 for (int i = 0; i < length; i++)
	 {

	  buffer.append((String)components.elementAt(i));

	  if (i < length - 1)
	  {

	   buffer.append(pathSeparator);

	  }

	 }

	 return buffer.toString();

	}

	/**
	 * Maps a client file name to a local path. A bare name without '/' (other than '..') is added
	 * to the current directory; anything else is resolved component by component as CWD does, but
	 * on a copy, so dirPath is not changed.
	 */
	protected String makeAbsolutePath(String path)
	 {

	 String absPath = null;

	 if (path.indexOf('/') == -1 && !path.equals(".."))
	 {

	  absPath = makeFilePath(dirPath);

	  // At the home root makeFilePath already ends with a separator, so none is added: with
	  // dirPath empty, 'f.txt' gives '/home/u/f.txt'; with dirPath [pub] it gives
	  // '/home/u/pub/f.txt'.
	  if (absPath.charAt(absPath.length() - 1) == pathSeparator)
	  {

	   absPath += path;

	  } else {

	   absPath += (pathSeparator + path);

	  }

	 } else {

	  Vector newDirPath = null;
	  int pathLength;

	  // A leading '/' means the home root, not the file system root.
	  if (path.charAt(0) == '/')
	  {

	   newDirPath = new Vector();

	  } else {

	   newDirPath = (Vector)dirPath.clone();

	  }

	  String cdir[] = parseDir(path);

	  for (int i = 0; i < cdir.length; i++)
	  {

	   if (cdir[i].equals(".."))
	   {

	    pathLength = newDirPath.size();

	    if (pathLength > 0)
	    {

	     newDirPath.removeElementAt(pathLength - 1);

	    } else {

	     // Unlike CWD, stepping above the home root yields null instead of staying at the root.
	     return null;

	    }

	   } else if (!cdir[i].equals(".")){

	    newDirPath.addElement(cdir[i]);

	   }

	  }

	  absPath = makeFilePath(newDirPath);

	 }

	 return absPath;

	}

	/**
	* A method called internally to parse an ftp command and execute it
	*/
	public void doCommand(String command)
	 {

	 // Replies are built in three steps: the handler prints its reply text without a line ending,
	 // doCommand adds a 500 text when the handler returned false or threw, then one CRLF ends the
	 // line. A handler that needs several lines, such as a 150 preliminary reply, embeds its own
	 // CRLF before the final text.
	 boolean handled = false;

	 setBusy(true);

	 // Matching uses the uppercased copy while handlers get the original, so file names keep their
	 // case. Most verbs are matched with a trailing space, so an argument-less 'RETR' is not
	 // understood.
	 String ucCom = command.toUpperCase();
	 SwdlLogger.warn(FILE, "Got command: " + (ucCom.startsWith("PASS ") ? "PASS ****" : command));

	 try {


	 if (ucCom.startsWith("USER "))
	 {
		handled = doUserCommand(command);
   }
   else if (ucCom.startsWith("PASS ")) 
   {
		handled = doPassCommand(command);
	 } 
	 else if ((ucCom.equals("LIST")) || (ucCom.equals("NLST")))
	 {
		handled = doListCommand(command);
	 }
	 else if (ucCom.startsWith("LIST ") || ucCom.startsWith("NLST ")) 
	 {
			handled = doListCommand(command);
     } 
	 else if (ucCom.startsWith("CWD "))
	 {
	  handled = doCwdCommand(command);
 } 
	 else if (ucCom.startsWith("XCWD ")) 
	 {
	  // XCWD becomes a CWD by dropping its first letter, and CDUP below becomes 'CWD ..'.
	  handled = doCwdCommand((command.substring(1)));
 } 
	 else if (ucCom.equals("CDUP")) 
	 {
	  handled = doCwdCommand("CWD ..");
 } 
	 else if (ucCom.startsWith("PORT ")) 
	 {
	  handled = doPortCommand(command);
	 } 
	 else if (ucCom.equals("PASV")) 
	 {
	  handled = doPasvCommand(command);
	 } 
	 else if ((ucCom.equals("PWD")) || (ucCom.equals("XPWD"))) 
	 {
	  handled = doPwdCommand(command);
 } 
	 else if (ucCom.startsWith("RETR "))
	 {
	  handled = doRetrCommand(command);
	 } 
	 else if (ucCom.startsWith("STOR ")) 
	 {
	  handled = doStorCommand(command);
	 } 
	 else if (ucCom.startsWith("MKD ")) 
	 {
	  handled = doMkdCommand(command);
	 } 
	 else if (ucCom.startsWith("DELE ")) 
	 {
	  handled = doDeleCommand(command);
	 } 
	 else if (ucCom.startsWith("RMD ")) 
	 {
	  handled = doRmdCommand(command);
	 } 
	 else if (ucCom.startsWith("SIZE ")) 
	 {
	  handled = doSizeCommand(command);
    } 
	 else if (ucCom.startsWith("RNFR ")) 
	 {
    handled = doRnfrCommand(command);
    } 
	 else if (ucCom.startsWith("RNTO ")) 
	 {
    handled = doRntoCommand(command);
	 } 
	 else if (ucCom.startsWith("REST ")) 
	 {
	  handled = doRestCommand(command);
	 } 
	 else if (ucCom.startsWith("TYPE")) 
	 {
    handled = doTypeCommand(command);
	 } 
	 else if (ucCom.equals("SYST")) 
	 {
	  handled = doSystCommand(command);
    } 
	 else if (ucCom.equals("NOOP")) 
	 {
    handled = doNoopCommand(command);
    } 
	 else if (ucCom.equals("HELP")) 
	 {
	  handled = doHelpCommand(command);
	 } 
	 else if (ucCom.equals("QUIT")) 
	 {
	  // The 221 reply is still finished and flushed below before run() sees done and exits.
	  out.print("221 " + goodbyeMessage);
	  broadcastEvent(1012, null);
	  handled = true;
	  done = true;
	 }

	 } catch (Exception e) {
	  // An exception thrown by a handler is reported to observers and answered with a 500 reply
	  // rather than ending the session.
	  broadcastEvent(10001, new Object[]{e, "Error handling command:" + command});
	  out.print("500 Error occured processing request");
	 }
	 if (!handled)
	 {
	  out.print("500 '" + command + "': command not understood");
	 }

	 // Stored only after the handler ran, so during the next command lastCommand names this one.
	 lastCommand = command;
	 out.print(CRLF);
	 out.flush();
	 setLastCommandTime(new Date());
	 setBusy(false);

}

/**
* A method called internally to handle a USER command from the client
*/
   protected boolean doUserCommand(String command)
	{
		// 'USER' with nothing after the space returns false. A guest session cannot switch users;
		// otherwise the current login is dropped at once and the name is held for PASS, with a
		// guest prompt when the security source calls the name anonymous.
		if (command.length() <= 5) 
			return false;

		if ((theUser != null) && theUser.isAnonymous()) 
		{
			out.print("530 Can't change user from guest login.");
		} 
		else 
		{
			String cmd = command.substring(5);
			theUser = null;
			userName = cmd;
			if (securitySource.isAnonymousUsername(userName)) 
			{
			 out.print("331 Guest login ok, send your complete e-mail address as password.");
  	 	} 
		else 
	    {
				out.print("331 Password required for " + userName + ".");
			}
		}

	return true;

}

/**
* A method called internally to handle a PASS command from the client
*/
protected boolean doPassCommand(String command)
 {

 if (command.length() <= 5)
 {
  return false;
 }

 if (userName == null)
 {
  out.print("503 Login with USER first.\n");
  return true;
 }

 String cmd = command.substring(5);

 // The stored USER name and this password go to the security source; a match whose home directory
 // exists becomes the session user and sets basePath, while a missing home directory or a failed
 // match leaves no user.
 theUser = securitySource.userWithUsernameAndPassword(userName, cmd);
 if (theUser != null)
 {

     String userPath = theUser.getHomeDirectory();
     File f = new File(userPath);

     if (!f.isDirectory()) {
         printNoHomeDirectory();
         broadcastEvent(10000, new Object[] {userName, userPath});
         theUser = null;
     }
     else {    	 
         printWelcome();
         setBasePath(theUser.getHomeDirectory());
         broadcastEvent(1001, null);
     }

 } else {

  printDenied();
  broadcastEvent(1002, new Object[] {userName, cmd});

	}

 // Cleared on every outcome, so a retry must start again with USER.
 userName = null;

 return true;

}

/**
* A method called internally to handle a welcome print
*/
protected void printWelcome()
{

 // theUser must be non-null here; doPassCommand calls this only after a successful match.
 if (theUser.isAnonymous())
 {

  out.print("230 Guest login ok, access restrictions apply.");

 } else {

  out.print("230 User " + theUser.getUsername() + " logged in.");

 }

}

/**
* A method called internally to handle a denied print
*/
protected void printDenied()
{

 // Runs before doPassCommand clears userName, since the name picks the message.
 if (securitySource.isAnonymousUsername(userName))
 {

  out.print("530 Access denied. You must enter a valid email address.");

 } else {

  out.print("530 Login incorrect.");

 }

}

protected void printNoHomeDirectory()
{

 out.print("530 Your home directory was not found. Please contact a system administrator.");

}

/**
* A method called internally to handle a CWD command from the client
*/
public boolean doCwdCommand(String command)
	{

	 // The login check comes before the argument check here, so 'CWD ' with nothing after it from
	 // a logged-out client gets the login message.
	 if (theUser == null)
	 {
		out.print(loginFirstMessage);
		return true;
	 }
			
	 if (command.length() <= 4)
	 {
		return false;
	 }
			
	 String dir = command.substring(4);
	 if (dir.equals("")) {
	  return false;
	 }
	 String cdir[] = parseDir(dir);
	 if (cdir == null) {

	  return false;

	 }
	 Vector tempPath = null;
	 /* If an absolute path */
	 if (dir.charAt(0) == '/')
	 {
	  tempPath = new Vector();
	 }
		else
			{
			  tempPath = (Vector)dirPath.clone();
			}

		// Components are applied to a copy: '..' pops one level but stops at the home root, and
		// '.' is skipped. With dirPath [a], 'CWD ../b' yields [b], and 'CWD /' yields the home
		// root.
		for (int i = 0; i < cdir.length; i++)
		{
			if (cdir[i].equals("..")) {
				int ps = tempPath.size();
				if (ps > 0 ) {
					tempPath.removeElementAt(ps-1);
				}
			}
			else if (!cdir[i].equals("."))
			{
				tempPath.addElement(cdir[i]);
			}
		}
		String tempPathStr = makeFilePath(tempPath);
		SwdlLogger.warn(FILE, tempPathStr);
		File fl = new File(tempPathStr);
		// The new path is committed only if it names an existing directory, so a failed CWD keeps
		// the current one.
		if (!fl.exists() || !fl.isDirectory())
		{
			out.print("550 " + dir + ": No such directory");
		}
		else
		{
			dirPath = tempPath;
			out.print("250 CWD command successful.");
			broadcastEvent(1003, new Object[]{dir});
		}
	 
	 return true;
	}

	/**
	* A method called internally to handle a PORT command from the client
	*/
	public boolean doPortCommand(String command)
	{

	 int comma;
	 int pc1, pc2;
	 int[] pid = new int[4];
	 int start = 0;
	 String cparm = command.substring(5);

	 for (int i = 0; i < 4; i++)
	 {

	  comma = cparm.indexOf(',', start);

	  if (comma == -1)
	  {

	   return false;

	  } else {

	   try {

	    pid[i] = Integer.parseInt(cparm.substring(start, comma));

	   } catch (Exception e) {

	    return false;

	   }

	   if ((pid[i] < 0) || (pid[i] > 255))
	   {

	    return false;

	   }

	   start = comma + 1;

	  }

	 }

	 comma = cparm.indexOf(',', start);
	 try {

	  pc1 = Integer.parseInt(cparm.substring(start, comma));
	  start = comma + 1;

	 } catch (Exception e) {

	  return false;

	 }
	 try {

	  pc2 = Integer.parseInt(cparm.substring(start));

	 } catch (Exception e) {

	  return false;

	 }

	 String portAddr = pid[0] + "." + pid[1] + "." + pid[2] + "." + pid[3];
	 // The address must match the control connection's peer, so data connections only go back to
	 // the client's own host.
	 if (inetAddr == null || !portAddr.equals(inetAddr.getHostAddress()))
	 {
	  out.print("500 Illegal PORT command.");
	  return true;
	 }
	 dataAddr = portAddr;
	 dataPort = (pc1 << 8) + pc2;
	 // Later transfers now connect out; an earlier PASV listener stays open until the next PASV or
	 // cleanup().
	 isPassive = false;

	 out.print("200 PORT command successful");

	 return true;

	}

	/**
	* A method called internally to handle a PASV command from the client
	*/
	public boolean doPasvCommand(String command) {

	 if (localAddrQuad == null)
	 {

	  out.print("500 PASV command failed: can't get local address");
	  return true;

	 }

	 // One listener per session: the previous one is shut before a new one is opened.
	 if (passiveConn != null) {

	  passiveConn.terminate();

	 }

	 passiveConn = new PassiveConnection();
 	int pport = passiveConn.getPort();
	 // A non-positive port means the listener could not be opened; isPassive is then left as it
	 // was.
	 if (pport <= 0) {
		  passiveConn.terminate();
		  out.print("500 PASV command failed");
	 }
	 else {

	  StringBuffer buffer = new StringBuffer(52);
	  buffer.append("227 Entering Passive Mode (");
	  for (int i = 0; i < 4; i++)
	  {
			// Bytes are signed in Java, so values above 127 arrive negative and are shifted back:
			// -64 becomes 192. Only the first four bytes are written.
			int v = (int)localAddrQuad[i];
			if (v < 0)
			{
			 v += 256;
			}
			buffer.append(v);
			buffer.append(',');
	  }

	  // The port goes out as high and low bytes: 50001 is sent as 195,81 since 195*256+81 = 50001.
	  buffer.append(pport/256);
	  buffer.append(',');
	  buffer.append(pport % 256);
	  buffer.append(')');

	  out.print(buffer.toString());
	  isPassive = true;
   }

	 return true;

	}

 /**
  * Listing dates older than this show the year instead of the time of day.
  */
 private static long SIX_MONTHS = 15768000000L;
 // 365*24*60*60*1000/2
 /**
 * A method called internally to handle a LIST command from the client
 */
public boolean doListCommand(String command)
 {

 if (theUser == null) {

  out.print(loginFirstMessage);
  return true;

 }

 long timeZoneSkew = this.timeCorrection;
 // NLST prints bare names; LIST prints ls-style lines.
 boolean briefMode = (command.toUpperCase()).startsWith("NLST");
 String files[];
 boolean cd = false;
 String canonicalDir = null;

 if (command.length() > 5)
 {

  // An argument is resolved against dirPath as CWD does, but the result is not required to exist
  // here and dirPath is left untouched.
  String dir = command.substring(5);
  String cdir[] = parseDir(dir);
  if (cdir == null)
  {

   return false;

  }
  Vector tempPath = null;

  /* If an absolute path */
  if (dir.charAt(0) == '/')
  {

   tempPath = new Vector();

  } else {

   tempPath = (Vector)dirPath.clone();

  }

  for (int i = 0; i < cdir.length; i++)
  {

   if (cdir[i].equals(".."))
   {
	int ps = tempPath.size();
	if (ps > 0 ) { tempPath.removeElementAt(ps-1); }
   }
   else if (!cdir[i].equals(".")) {
    tempPath.addElement(cdir[i]);
   }

  }

  canonicalDir = makeFilePath(tempPath);

 } else {

 	canonicalDir = makeFilePath(dirPath);

 }

 File filF = new File(canonicalDir);
 cd = filF.exists() && filF.isDirectory();

 // A directory is listed whole; otherwise the last component is used as a WildcardFilter pattern
 // on its parent, so 'LIST *.txt' lists matching names in the current directory. A missing parent
 // gives an empty listing.
 if (cd)
 {

  files = filF.list();

  // canonicalDir must end in a separator because each name is appended to it to build the full
  // path checked below.
  canonicalDir += pathSeparator;

 } else {

  int si = canonicalDir.lastIndexOf(pathSeparator);

  File parentF = new File(canonicalDir.substring(0, si + 1));
  if (parentF.exists() && parentF.isDirectory())
  {
   String fnStr = canonicalDir.substring(si + 1);
   WildcardFilter fnFilt = new WildcardFilter(fnStr);
   files = parentF.list(fnFilt);
   if (files == null)
   {
    files = new String[0];
   }
   canonicalDir = canonicalDir.substring(0, si + 1);
  } else {
   files = new String[0];
  }
 }

 Socket clientSock = getClientSocket();

 if (clientSock == null)
 {
  SwdlLogger.error(FILE, "425 Can't build data connection: Connection refused. Null getClientSocket");
  out.print("425 Can't build data connection: Connection refused.");
  return true;

 }

 PrintStream pout;

 try {

  pout = new PrintStream(clientSock.getOutputStream());

 } catch (Exception e) {
  SwdlLogger.error(FILE, "425 Can't build data connection: Connection refused. Exception: " + e);
  out.print("425 Can't build data connection: Connection refused.");
  return true;
 }

 out.print("150 Opening ASCII mode data connection." + CRLF);

 if (briefMode)
 {

  for (int i = 0; i < files.length; i++)
  {
	pout.print(files[i] + CRLF);
  }

 } else {

  int entries = (files != null) ? files.length : 0;
  StringBuffer buffer = new StringBuffer(120);

  if (cd)
  {
   // '.' and '..' are counted in the total whenever a directory is listed.
   entries += 2;
  }

  if (entries > 0)
  {
   pout.print("total " + entries + CRLF);
  }

  // Link counts start at 2 and grow by one per subdirectory when useDirectoryCount is on;
  // otherwise they stay 2.
  int directoryCount = 2;
  int lastDirectoryCount = 2;

  {

   Date fileDate = null;
   String dateStr = defaultDateString;

   // At the home root the '.' and '..' lines are left out.
   boolean isTopDir = filF.equals(new File(basePath));

   if (cd && !isTopDir) {

    if (useDirectoryCount)
    {
     String[] ds = filF.list();
     if (ds != null) {
      for (int j = 0; j < ds.length; j++) {
       if (new File(filF, ds[j]).isDirectory()) {
        directoryCount++;
       }
      }
     }
     File fParent = new File(filF.getParent());
     String[] dsp = fParent.list();
     for (int j = 0; j < dsp.length; j++) {
      if (new File(fParent, dsp[j]).isDirectory()) {
       lastDirectoryCount++;
      }
     }
    }

    // Digit counts used to right-align link counts in a four-character field: 12 is written as two
    // spaces then '12'.
    int ssD = ((String.valueOf(directoryCount)).length());
    int ssP = ((String.valueOf(lastDirectoryCount)).length());

    //"drwxrwxrwx    2 store    store            0 Apr 22 14:08 dirName"
    buffer.append("drwxrwxrwx");
    for (int j=0; j < (4 - ssD); j++) { buffer.append(" "); }
    buffer.append(directoryCount);
    buffer.append(" ftp      ftp             0");

    // Dates older than SIX_MONTHS print as 'MMM dd  yyyy', newer ones as 'MMM dd HH:mm', after
    // adding the user's time correction.
    if (computeDates) {
     fileDate = new Date(filF.lastModified() + timeZoneSkew);

     Date diffDate = new Date();
     if ((diffDate.getTime() - fileDate.getTime()) > SIX_MONTHS)
     {
      dateStr = (new SimpleDateFormat("MMM dd  yyyy")).format(fileDate);
     } else {
      dateStr = (new SimpleDateFormat("MMM dd HH:mm")).format(fileDate);
     }

    }

    buffer.append(" " + dateStr + " .");
    buffer.append(CRLF);
    pout.print(buffer);
    buffer.setLength(0);

    // The '..' line reports the parent directory's own time.
    String pDirName = new String(filF.getParent());
    File pFil = new File(pDirName);

    //"drwxrwxrwx    2 store    store            0 Apr 22 14:08 dirName"
    buffer.append("drwxrwxrwx");
    for (int j=0; j < (4 - ssP); j++) { buffer.append(" "); }
    buffer.append(lastDirectoryCount);
    buffer.append(" ftp      ftp             0");

    if (computeDates) {
     fileDate = new Date(pFil.lastModified() + timeZoneSkew);

     Date diffDate = new Date();
     if ((diffDate.getTime() - fileDate.getTime()) > SIX_MONTHS)
     {
      dateStr = (new SimpleDateFormat("MMM dd  yyyy")).format(fileDate);
     } else {
      dateStr = (new SimpleDateFormat("MMM dd HH:mm")).format(fileDate);
     }

    }

    buffer.append(" " + dateStr + " ..");
    buffer.append(CRLF);
    pout.print(buffer);

   }

   String fileName = null;
   int filesLength = 0;
   if (files != null)
   {
    filesLength = files.length;
   }

   // Reused for each entry to right-align the size in 14 characters: a 1234-byte file gets ten
   // spaces then '1234'.
   char[] spaces = new char[14];

   for (int i = 0; i < filesLength; i++)
   {

    fileName = new String(canonicalDir + files[i]);
    File fil = new File(fileName);

    // Names that disappeared since the directory was read are skipped.
    if (!fil.exists())
    {
     continue;
    }

    String nStr = "";
    String dStr = "-";
    boolean isD = fil.isDirectory();

    if (isD) { nStr = "0"; dStr = "d"; }
    else {    nStr = String.valueOf(fil.length()); }

    int nStrLength = nStr.length();
    int nStrFillSize = 14 - nStrLength;

    if (computeDates) {
     fileDate = new Date(fil.lastModified() + timeZoneSkew);

     Date diffDate = new Date();
     if ((diffDate.getTime() - fileDate.getTime()) > SIX_MONTHS)
     {
      dateStr = (new SimpleDateFormat("MMM dd  yyyy")).format(fileDate);
     } else {
      dateStr = (new SimpleDateFormat("MMM dd HH:mm")).format(fileDate);
     }

    }

	// Link count per entry: 1 for files, and for directories 2 plus one per subdirectory when
	// useDirectoryCount is on, else 1.
	int ld = 1;

	if (useDirectoryCount)
	{
		if (!isD) { ld = 1; }
		else {
		 ld = 2;
		 String[] fDir = fil.list();
		 if (fDir != null) {
		  for (int j = 0; j < fDir.length; j++) {
		   File fDirTest = new File(fil, fDir[j]);
		   if (fDirTest.isDirectory()) { ld++; }
		  }
		}
	  }
	}

	int ssP = ((String.valueOf(ld)).length());

	for (int j=0; j < nStrFillSize; j++) { spaces[j] = ' '; }
    for (int j=nStrFillSize; j < 14; j++) { spaces[j] = nStr.charAt(j - nStrFillSize); }

    //"drwxrwxrwx    2 store    store            0 Apr 22 14:08 dirName"
    buffer.setLength(0);
    buffer.append(dStr).append("rwxrwxrwx");
    for (int j=0; j < (4 - ssP); j++) { buffer.append(" "); }
    buffer.append(ld);
    buffer.append(" ftp      ftp");
    buffer.append(spaces);

    buffer.append(" " + dateStr + " ");

    buffer.append(files[i]);

    buffer.append(CRLF);
    pout.print(buffer);

   }

  }

 }

 try {
  // Closing the data stream closes its socket, which tells the client the listing has ended.
  pout.close();
 } catch (Exception e) {}

 out.print("226 Transfer complete.");

 return true;

}

/**
* A method called internally to handle a RETR command from the client
*/
public boolean doRetrCommand(String command)
 {

 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String fname = command.substring(5);
 String fPath = makeAbsolutePath(fname);

 // Permission is asked for the resolved local path, not the name the client sent.
 if (!securitySource.canDownload(theUser, fPath))
 {
  out.print(permissionDeniedMessage);
  return true;
 }

 SwdlLogger.info(FILE, "doRetrCommand: " + fPath);
 File f = new File(fPath);

 // Only existing regular files are sent; anything else gets a 530 reply.
 if (f.exists() && f.isFile())
 {

  FileInputStream fin = null;
  try {

   fin = new FileInputStream(f);

  } catch (FileNotFoundException e) {
  }

  Socket clientSock = getClientSocket();

  if (clientSock == null)
  {
	SwdlLogger.error(FILE, "425 Can't build data connection: Connection refused. Null getClientSocket");
   out.print("425 Can't build data connection: Connection refused.");
   return true;
  }

  DataOutputStream dout;

  try {

   dout = new DataOutputStream(clientSock.getOutputStream());

  } catch (Exception e) {
	SwdlLogger.error(FILE, "425 Can't build data connection: Connection refused. Exception: " + e);
   out.print("425 Can't build data connection: Connection refused.");
   return true;
  }

  broadcastEvent(1004, new Object[]{fPath});

  boolean ioError = false;
  long fileSize = 0;
  long totalSize;

  if (binaryMode)
  {

   out.print("150 Opening binary mode data connection." + CRLF);
   totalSize = 0;

   try {

    byte[] bytes = new byte[16384];
    int byteCount = 0;
    fileSize = f.length();

    // REST takes effect only when it was the command just before this one and its offset is
    // positive; skipped bytes count toward totalSize, so REST 1000 on a 5000-byte file sends 4000
    // bytes and records 5000.
    if (restartPos > 0)
    {
     if ((lastCommand.toUpperCase()).startsWith("REST "))
     {
      fin.skip(restartPos);
      totalSize += restartPos;
     }
    }
    while (byteCount != -1)
    {

     byteCount = fin.read(bytes);

     if (byteCount > 0)
     {

      dout.write(bytes, 0, byteCount);
      totalSize += byteCount;

     }

    }

   } catch (Exception e) {

    // The error text is sent only when the count falls short of the file size, so a failure after
    // every byte went out produces only the 226 error message below.
    if (totalSize != fileSize)
    {
     out.print("500 Error: " + e + CRLF);
    }
    broadcastEvent(10002, new Object[]{e, fPath});
    ioError = true;

   }

  } else {

   out.print("150 Opening ASCII mode data connection." + CRLF);
   totalSize = 0;

   try {

    // Text mode reads lines and ends each with CRLF whatever the file used; totalSize counts each
    // line's characters plus 2. writeBytes keeps only the low byte of each character, and REST is
    // not applied in this mode.
    BufferedReader fr = new BufferedReader(new InputStreamReader(fin));

    String bufstr = null;

    do {

     bufstr = fr.readLine();

     if (bufstr != null)
     {

      dout.writeBytes(bufstr + CRLF);
      totalSize += bufstr.length() + CRLF.length();

     }

    } while (bufstr != null);


   } catch (Exception e) {
	 broadcastEvent(10002, new Object[]{e, fPath});
  ioError = true;
   }

  }

  try {

   dout.close();

  } catch (Exception e) {}


  try {

   fin.close();

  } catch (Exception e) {}

  // Both outcomes use code 226; the download is recorded and broadcast after an error too.
  if (!ioError)
  {
   out.print("226 Transfer complete.");
  } else {
   out.print("226 An internal error has occurred. The file may not have transferred successfully");
  }

  recordDownload(totalSize);
  broadcastEvent(1005, new Object[]{fPath, "" + totalSize});

 } else {

  out.print("530 No such file");

 }

 return true;

}

/**
* A method called internally to handle a STOR command from the client
*/
public boolean doStorCommand(String command)
{
 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String fname = command.substring(5);
 String fPath = makeAbsolutePath(fname);

 if (!securitySource.canUpload(theUser, fPath))
 {
  out.print(permissionDeniedMessage);
  return true;
 }

 SwdlLogger.warn(FILE, fPath);

 // The path must contain a separator so its parent directory can be checked: the parent must exist
 // and be writable, and the target must not be a directory.
 int si = fPath.lastIndexOf(pathSeparator);

 if (si == -1)
 {
  out.print("500 Path error");
  return true;
 }

 String dPath = fPath.substring(0, si + 1);
 File fDir = new File(dPath);
 if (!fDir.isDirectory())
 {
  out.print("500 No such directory");
  return true;
 }

 File f = new File(fPath);
 if (f.isDirectory())
 {
  out.print("500 Can't replace directory with file");
  return true;
 }

 if (!fDir.canWrite())
 {
  out.print("550 Permission denied for " + fPath.substring(0, si + 1));
  return true;
 }

 FileOutputStream fos = null;
 File tempFile = null;
 DataInputStream ds = null;
 BufferedReader br = null;
 String bufstr = null;

 boolean ioError = false;
 long totalSize = 0;

 try {

  // Data goes to a temporary file first, so the target is replaced only once the data connection
  // has closed.
  tempFile = FileUtils.getTempFile(null, (tempDirectory != null) ? tempDirectory : f);
  fos = new FileOutputStream(tempFile);

  SwdlLogger.warn(FILE, "Using temporary file:" + tempFile.getCanonicalPath());


 } catch (Exception e) {
  out.print("500 Can't create temporary file");
  broadcastEvent(10003, new Object[]{e, fPath, "Error creating temp file"});
  return true;
 }



 Socket clientSock = getClientSocket();
 boolean gotDataConnection = true;

 if (clientSock == null)
 {
  SwdlLogger.error(FILE, "425 Can't build data connection: Connection refused. Null getClientSocket");
  gotDataConnection = false;
 } else {

  try {

   ds = new DataInputStream(clientSock.getInputStream());

  } catch (Exception e) {

   SwdlLogger.error(FILE, "425 Can't build data connection: Connection refused. Exception: " + e);
   gotDataConnection = false;
  }

 }

 if (!gotDataConnection)
 {

  out.print("425 Can't build data connection: Connection refused.");

  return true;

 }

 broadcastEvent(1006, new Object[]{fPath});

 if (binaryMode)
 {
  out.print("150 Opening binary mode data connection." + CRLF);
  try {

   byte[] bytes = new byte[16384];
   int byteCount = 0;

   totalSize = 0;
   // Binary mode copies 16 KB chunks until the client closes its side and read returns -1.
   while (byteCount != -1)
   {

    byteCount = ds.read(bytes);
    if (byteCount > 0)
    {

     fos.write(bytes, 0, byteCount);
     totalSize += byteCount;

    }

   }

  } catch (Exception e) {

   broadcastEvent(10003, new Object[]{e, fPath});
   ioError = true;

  }

 } else {

  out.print("150 Opening ASCII mode data connection." + CRLF);
  try {

   // Text mode rewrites each received line with the platform line ending, so client CRLF becomes
   // LF on a system whose separator is LF; totalSize counts characters plus the local ending
   // length.
   br = new BufferedReader(new InputStreamReader(ds));
   DataOutputStream outs = new DataOutputStream(fos);
   bufstr = null;
   totalSize = 0;
   int lel = lineEnding.length();

   do {

    bufstr = br.readLine();

    if (bufstr != null)
    {

     outs.writeBytes(bufstr);
     outs.writeBytes(lineEnding);
     totalSize += bufstr.length() + lel;

    }

   } while (bufstr != null);

   outs.flush();

  } catch (Exception e) {

   broadcastEvent(10003, new Object[]{e, fPath});
   ioError = true;

  }

 }

 try {

  clientSock.close();

 } catch (Exception e) {}

 try {

  fos.close();

 } catch (Exception e) {}

 // renameTo can fail, for instance across file systems; the fallback copies the temp file in 32 KB
 // blocks and then deletes it.
 if (tempFile.renameTo(f))
 {

  SwdlLogger.warn(FILE, "Rename of temp file succeeded");

 } else {

  SwdlLogger.warn(FILE, "Rename failed, copying manually");

  try {

   FileInputStream fin = new FileInputStream(tempFile);
   FileOutputStream fout = new FileOutputStream(f);
   FileUtils.copyStream(fin, fout, 32 * 1024);
   try {

    fin.close();

   } catch (Exception e) {}

   try {

    fout.close();

   } catch (Exception e) {}

   tempFile.delete();

  } catch (Exception e) {

   broadcastEvent(10003, new Object[]{e, fPath, "Error copying temp file"});
   ioError = true;

  }

 }

 if (!ioError)
 {
  out.print("226 Transfer complete");
 } else {
  out.print("226 An internal error has occurred. The file may not have transferred successfully");
 }

 // Recorded even when the transfer reported an error.
 recordUpload(totalSize);
 broadcastEvent(1007, new Object[]{fPath, "" + totalSize});

 return true;

}

/**
* A method called internally to handle a PWD command from the client
*/
public boolean doPwdCommand(String command)
 {

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 StringBuffer buf = new StringBuffer(40);
 // The reply shows the path relative to the home root: dirPath [pub, x] prints "/pub/x", and an
 // empty dirPath prints "/".
 int count = dirPath.size();
 if (count == 0)
 {
  buf.append('/');
 } else {
  for (int i = 0; i < count; i++)
  {
   buf.append('/');
   buf.append((String)dirPath.elementAt(i));
  }
 }

 out.print("257 \"" + buf + '"' + " is current directory.");

 return true;

}

/**
* A method called internally to handle a MKD command from the client
*/
public boolean doMkdCommand(String command)
 {

 if (command.length() < 5)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String dname = command.substring(4);
 String dPath = makeAbsolutePath(dname);

 // Directory creation is governed by the upload permission.
 if (!securitySource.canUpload(theUser, dPath))
 {
  out.print(permissionDeniedMessage);
  return true;
 }

 File f = new File(dPath);

 // Check parent directory
 int si = dPath.lastIndexOf(pathSeparator);
 // The parent is found at the last separator and must exist and be writable; mkdir then makes only
 // the final level.
 File pdir = new File(dPath.substring(0, si + 1));
 if (!pdir.isDirectory())
 {
  out.print("553 " + pdir + " does not exist.");
  return true;
 }

 if (!pdir.canWrite())
 {
  out.print("550 Permission denied for " + dPath.substring(0, si + 1));
  return true;
 }

 if (f.mkdir())
 {

  out.print("257 MKD command successful.");
  broadcastEvent(1008, new Object[]{dPath});

 } else {

  out.print("550 MKD command failed.");

 }

 return true;

}

/**
* A method called internally to handle a DELE command from the client
*/
public boolean doDeleCommand(String command)
 {

 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String fname = command.substring(5);
 String fPath = makeAbsolutePath(fname);

 // Delete permission is checked before existence, and only regular files are removed.
 if (!securitySource.canDelete(theUser, fPath))
 {
  out.print(permissionDeniedMessage);
  return true;
 }

 File f = new File(fPath);

 if (!f.isFile())
 {
  out.print("530 " + fname + ": No such file.");
  return true;
 }

 if (f.delete())
 {

  out.print("250 DELE command successful");
  broadcastEvent(1009, new Object[]{fPath});

 } else {

  out.print("550 DELE command failed");

 }

 return true;

}

/**
* A method called internally to handle a RMD command from the client
*/
public boolean doRmdCommand(String command)
 {

 if (command.length() < 5)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String dName = command.substring(4);
 String fPath = makeAbsolutePath(dName);

 if (!securitySource.canDelete(theUser, fPath))
 {
  out.print(permissionDeniedMessage);
  return true;
 }

 File f = new File(fPath);

 if (!f.isDirectory())
 {
  out.print("530 " + dName + ": No such directory.");
  return true;
 }

 String flist[] = f.list();

 // Only empty directories are removed; any entry, hidden or not, gives 550.
 if (flist.length > 0)
 {
  out.print("550 Directory not empty.");
  return true;
 }

 if (f.delete())
 {

  out.print("250 RMD command successful");
  broadcastEvent(1010, new Object[]{fPath});

 } else {

  out.print("550 RMD command failed");

 }

 return true;

}

/**
* A method called internally to handle a SIZE command from the client
*/
public boolean doSizeCommand(String command)
 {

 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String fname = command.substring(5);
 String fPath = makeAbsolutePath(fname);

 File f = new File(fPath);

 // Replies with the file's length in bytes; directories and missing paths get 550.
 if (!f.exists())
 {

  out.print("550 " + fname + ": No such file");

 } else if (!f.isFile()){

  out.print("550 " + fname + ": not a plain file");

 } else {

  out.print("313 " + f.length());

 }
 return true;

}

/**
* A method called internally to handle a RNFR command from the client
*/
public boolean doRnfrCommand(String command)
 {

 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 String eName = command.substring(5);
 String oName = makeAbsolutePath(eName);

 File f = new File(oName);
 // Only existence is checked here; permission is decided by RNTO, which passes both names to the
 // security source together.
 if (!f.exists())
 {

  out.print("550 No such file.");
  renameTargetFile = null;
  return true;

 } else {

  renameTargetFile = f;
  out.print("350 File exists, ready for destination name");

 }

 return true;

}

/**
* A method called internally to handle a RNTO command from the client
*/
public boolean doRntoCommand(String command)
 {

 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 // RNTO must come right after a successful RNFR; any command in between, even NOOP, breaks the
 // pair.
 if (!((lastCommand.toUpperCase()).startsWith("RNFR ") && (renameTargetFile != null)))
 {
  out.print("503 Bad sequence of commands.");
  return true;
 }

 String eName = command.substring(5);
 String nName = makeAbsolutePath(eName);

 if (!securitySource.canRename(theUser, renameTargetFile.getAbsolutePath(), nName))
 {
  out.print(permissionDeniedMessage);
  return true;
 }

 File n = new File(nName);
 if (!renameTargetFile.renameTo(n))
 {

  out.print("550 rename: Bad target filename: " + nName);

 } else {

  out.print("250 RNTO command successful.");
  broadcastEvent(1011, new Object[]{renameTargetFile.getAbsolutePath(), nName});

 }

 return true;

}

/**
* A method called internally to handle a REST command from the client
*/
public boolean doRestCommand(String command)
 {

 if (command.length() < 6)
 {
  return false;
 }

 if (theUser == null)
 {
  out.print(loginFirstMessage);
  return true;
 }

 try {
  // A negative or unparsable offset leaves restartPos at -1 and returns false, giving a 500 reply.
  // The offset is used only by a binary RETR sent as the very next command.
  restartPos = Long.parseLong(command.substring(5));
 } catch (NumberFormatException e) {
  restartPos = -1;
 }
 if (restartPos < 0)
 {
  return false;
 }
 out.print("350 Restarting at " + restartPos);

 return true;

}

/**
* A method called internally to handle a TYPE command from the client
*/
public boolean doTypeCommand(String command)
 {

 // Accepts only 'A' and 'I', in any case; other types return false.
 command = (command.substring(5)).toUpperCase();
 if (command.equals("A"))
 {
  out.print("200 Type set to A");
  binaryMode = false;
  return true;
 }
 if (command.equals("I"))
 {
  out.print("200 Type set to I");
  binaryMode = true;
  return true;
 }

 return false;

 }

/**
* A method called internally to handle a SYST command from the client
*/
public boolean doSystCommand(String command) {

 // A UNIX system type tells clients to expect the ls-style lines LIST produces.
 out.print("215 UNIX");
 return true;

}

/**
* A method called internally to handle a NOOP command from the client
*/
public boolean doNoopCommand(String command) {

 out.print("200 NOOP command successful.");
 return true;

}

/**
* A method called internally to handle a HELP command from the client
*/
public boolean doHelpCommand(String command) {

 out.print("214-The following commands are recognized (* =>'s unimplemented)." + CRLF);
 out.print("   USER    PORT    STOR    RNTO    NLST    MKD     CDUP    PASS" + CRLF);
 out.print("   PASV    TYPE    DELE    SYST    RMD     CWD     REST    HELP" + CRLF);
 out.print("   PWD     QUIT    RETR    RNFR    RNTO    LIST    NOOP" + CRLF);
 return true;

}

/**
* Broadcast an event to any connection monitors that are listening.  Internal method.
*/
protected void broadcastEvent(int eventType, Object[] params) {

 // The event carries the current user, null before login, and the peer address. setChanged must
 // precede notifyObservers or Observable skips the notification; observers, this object's update()
 // among them, run synchronously on the calling thread.
 lastEvent = new FTPEvent(getUser(), getInetAddress(), eventType, params);

 setChanged();
 notifyObservers(lastEvent);

}

/**
 * Most recent event built by broadcastEvent, or null before the first one.
 */
public FTPEvent getLastEvent()
{
 return lastEvent;
}

/**
* Return the date/time that the user logged in.
*/
public Date getLogonDate()
{
 return logonDate;
}

/**
* Return a global ID that describes how many connection have been made
* since the system has been UP!. Internal method.
*/
protected static synchronized int createConnectionID() {
 // Static and synchronized so connections built on different threads get distinct IDs, counting up
 // from 1.
 globalIDCounter++;
 return globalIDCounter;
}

/**
* Return the connection's unique ID for this session
*/
public int getConnectionID()
{
 return connectionID;
}

/**
* Record a download for this file
*/
public void recordDownload(long byteCount)
{
 // RETR passes the byte count it recorded, which includes any skipped REST offset.
 filesDownloaded++;
 totalBytesDownloaded += byteCount;
}

/**
* Record an upload for this file
*/
public void recordUpload(long byteCount)
{
 filesUploaded++;
 totalBytesUploaded += byteCount;
}

/**
* Return the number of files downloaded so far
*/
public int getDownloadCount()
{
 return filesDownloaded;
}

/**
* Return the total number of bytes downloaded so far
*/
public long getDownloadedBytes()
{
 return totalBytesDownloaded;
}

/**
* Return the number of files uploaded so far
*/
public int getUploadCount()
{
 return filesUploaded;
}

/**
* Return the total number of bytes uploaded so far
*/
public long getUploadedBytes()
{
 return totalBytesUploaded;
}

/**
 * Returns the live list, not a copy.
 */
public Vector getActivity() {
 return activity;
}

@Override
public void update (Observable o, Object arg){
 // Only FTPEvents that this connection itself broadcast are recorded, one entry per event.
 if ((o == this) &&
 (arg instanceof FTPEvent)) {
  activity.addElement(arg);
 }

}

}
