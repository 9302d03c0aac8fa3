package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;

/**
 * Class to compriseApiReport which are used to 
 * get status information about SWDL file transfer or install operations.  
 */
public class ApiReport implements Cloneable, Runnable {
	  /**
	   * Names are compared case-insensitively with the word string that setApiString() builds, so
	   * each must equal its source words joined without spaces. Row i here pairs with row i of
	   * m_intsAPITraps by position, not by code.
	   */
	  private static final Object[][] m_objsAPI = {
		  	{ "initAgentIndex", new Integer(0) },
		  	{ "initVerIndex", new Integer(1) },		  	
		    { "registerAPI", new Integer(3) },
		    { "startDownloadAPI", new Integer(4) },
		    { "deleteVersionAPI", new Integer(5) },		    
		    { "transferAPI", new Integer(6) },
		    { "finishAPI", new Integer(7) },
		    { "deregisterAPI", new Integer(8) },
		    { "goAPI", new Integer(9) },
		    { "prepToInstallAPI", new Integer(10) },
		    { "installAPI", new Integer(11) },
		    { "vlanItAPI", new Integer(12) }
		  };
	  
	  // Trap codes correlated with each API, rows in the same order as m_objsAPI
	  private static final int[][] m_intsAPITraps = {
			{ 0, 0, 0, 0, 0 },	// initAgentIndex
			{ 0, 0, 0, 0, 0 },	// initVerIndex
			{ 0, 0, 0, 0, 0 },	// registerAPI
			{ 9, 0, 0, 0, 0 },	// startDownloadAPI
			{ 0, 0, 0, 0, 0 },	// deleteVersionAPI
			{ 10, 0, 0, 0, 0 },	// transferAPI
			{ 16, 0, 0, 0, 0 },	// finishAPI
			{ 0, 0, 0, 0, 0 },	// deregisterAPI
			{ 15, 11, 12, 0, 0 },// goAPI
			{ 13, 11, 0, 0, 0 },// prepToInstallAPI
			{ 14, 0, 0, 0, 0 },	// installAPI
			{ 11, 12, 13, 14, 15 }
		};

	  /**
	   * Set only on clones. When it is non-null, lock(), unlock() and getTaskStatus() defer to
	   * this report, so all copies share one lock and one task status.
	   */
	  protected ApiReport m_apiReportOriginal = null;
	private Thread m_thrRunner;
	private Thread m_thrLock;
	/**
	 * Number of one-second ticks run() counts before it releases a held lock; the default of 30
	 * gives a timeout of roughly 30 seconds.
	 */
	private int m_iLockHoldTime = 30;	// Duration of 1 second timeout ticks
	/**
	 * Read once when the class loads; later changes to the flag have no effect.
	 */
	protected static boolean s_bDebug = ApplParams.instance().checkDebugFlag(32);
	  
	  public static final int API_REPORT_TRANSFER = 1;
	  public static final int API_REPORT_INSTALL  = 2;
	  public static final int API_REPORT_VLAN_IT  = 7;
	  // Status values
	  public static final int API_REPORT_IN_PROGRESS = 0;
	  public static final int API_REPORT_SUCCESSFUL = 2;
	  public static final int API_REPORT_FAIL = 4;

  /**
   * Identifies the source of the status for an SWDL Operation,
   * e.g. {@link #API_REPORT_TRANSFER} or {@link #API_REPORT_INSTALL}.
   */
  protected int m_taskType;
  
  /**
   * Status of a API 'call' to proceed with the task required of an SWDL Operation.
   */
  protected int m_apiStatus;
  /**
   * Status of a the 'Task' required from an SWDL Operation.
   */
  protected int m_taskStatus;
  
  // API string, API status and Task Status which may not be available.
  protected String m_apiString;
  /**
   * Percentage complete value identifying overall operation status.
   */
  protected Float m_percentage = 0.0f;
  /**
   * Descriptor used to identify a Message when an Error Code is not available.
   */
  protected String m_msg;
  /**
   * Reason Code resulting from an SWDL operation status update.
   */
  protected ReasonCode m_reasonCode;
  
  // Last API code passed into setApiString()
  protected int m_iApiCode = -1;
  /**
   * Holds at most the five trap codes of one m_intsAPITraps row. setApiString() clears it, while
   * setApiCode() only appends.
   */
  protected Vector<Integer> m_vectTrapCodes = new Vector<Integer>(5);

  public static final int UNDEFINED_SW_LOCATION = -1;
  protected int m_SWLocation;
  
  protected boolean m_errorFound = false;
  /**
   * Sets the percentage complete for an operation.
   * @see #getPercentage()
   * @param fPercentage percentage complete
   */
  public void setPercentage(Float fPercentage) {
	  m_percentage = fPercentage;
  }
  /**
   * Retrieves the percentage complete for an operation.
   * @see #setPercentage(Float)
   * @return percentage complete
   */
  public Float getPercentage() {
	  return m_percentage;
  }  
  /**
   * Defines the taskStatus field of the ApiReport.
   * @see #getTaskStatus()
   * @see #getApiStatus()
   * @param tstatus
   */
  public void setTaskStatus(int tstatus) {
	  m_taskStatus = tstatus;
	  
	  // The error flag is sticky: a later in-progress or successful status does not clear it.
	  if(tstatus == API_REPORT_FAIL) {
		  m_errorFound = true;
	  }
	
  }
  
  /**
   * Identifies the status of a task required for an SWDL Operation.
   * <p>
   * This field has the following possible values: 
   * <dd><code>
   * ApiReport.API_REPORT_IN_PROGRESS = 0<br>
   * ApiReport.API_REPORT_SUCCESSFUL  = 2<br>
   * ApiReport.API_REPORT_FAIL  = 4<br>
   * </code></dd>
   * SWDL Tasks include:  {@link #API_REPORT_TRANSFER} and {@link #API_REPORT_INSTALL}
   * @see #setTaskStatus(int)
   * @see #getApiStatus()
   * @return status of a task required for an SWDL Operation.
   */
  public int getTaskStatus() {
	  int iTaskStatus;
	  // A clone reports the original's task status, so a status set on the clone itself is not
	  // returned here, though its error flag is still set.
	  if (m_apiReportOriginal != null) {
		  iTaskStatus = m_apiReportOriginal.m_taskStatus;
	  } else {
		  iTaskStatus = m_taskStatus;
	  }
	  return iTaskStatus;
  }
  
  public boolean getErrorFound(){
	  return m_errorFound;
  }
  
  /**
   * Identifies the approximated status of an API call used for an SWDL Operation.
   * <p>
   * Sets the apiStatus field of the ApiReport.
   * This field has the following possible states:
   * <dd><code>
   * <br>
   * ApiReport.API_REPORT_IN_PROGRESS = 0<br>
   * ApiReport.API_REPORT_SUCCESSFUL  = 2<br>
   * ApiReport.API_REPORT_FAIL  = 4<br>
   * </code></dd>
   * @see #setTaskStatus(int)
   * @see #getTaskStatus()
   * @see #getApiStatus()
   * @param astatus
   */
  public void setApiStatus(int astatus) {
	  m_apiStatus = astatus;
  }

  /**
   * Retrieves the approximated status of an API call used for an SWDL Operation.
   * @see #setApiStatus(int)
   * @return status of the API call
   */
  public int getApiStatus() {
	  return m_apiStatus;
  }
  
  /**
   * Assigns the name of the final API call that is approximated using the status of an API call for an SWDL Operation. 
   * <p>
   * The text is reduced to an API code by joining its words (except the last one)
   * and matching the result against the known API names; the matching API code
   * and its trap codes are then recorded.
   * @param api The name of the final API call that is approximated with the status of the Task for an SWDL Operation.
   */
  public void setApiString(String api) {
	  m_apiString = api;
	  String sApiCode = "";
	  String sToken = "";
	  // Worked example: "Initiate Version Table Index x" lowercases to five words and the last is
	  // dropped. "initiate" becomes "init", "version" becomes "ver" because the code so far is
	  // exactly "init", and "table" is skipped. The result is "initverindex", which matches
	  // initVerIndex. A null argument throws here.
	  StringTokenizer tokenizer = new StringTokenizer(api.trim().toLowerCase());
	  int iTokens = 0;
	  int iTokensMax = tokenizer.countTokens();
	  // The last word is dropped only when there are two or more; a single word is used whole.
	  // Blank text gives an empty code that matches nothing.
	  if (iTokensMax > 1) {
		  iTokensMax--;
	  }
	  
	  // Build the API code from the API text for sake of trap correlation, if any
	  while (iTokens < iTokensMax) {
		  iTokens++;
		  sToken = tokenizer.nextToken();
		  if (sToken.startsWith("prepa")) {
			  sToken = "prep";
		  }
		  else if (sToken.startsWith("initi")) {
			  sToken = "init";
		  }
		  else if (sToken.startsWith("vers") && sApiCode.equalsIgnoreCase("init")) {
			  sToken = "ver";
		  }
		  else if (sToken.startsWith("table")) {
			  continue;
		  }
		  sApiCode += sToken;
	  }	  
	  String sToCheck = "";
	  // The list is cleared before the lookup, so when no name matches, the trap list stays empty
	  // while m_iApiCode keeps its previous value. lock(code, true) then succeeds for any trap.
	  m_vectTrapCodes.removeAllElements();
	  for (int i = 0; i < m_objsAPI.length; i++) {
		  sToCheck = (String)m_objsAPI[i][0];
		  if (sApiCode.compareToIgnoreCase(sToCheck) == 0) {
			  setApiCode(((Integer)m_objsAPI[i][1]).intValue());
			  break;
		  }
	  }
	  if (s_bDebug)
	     SWDLLog.log(this,"setApiString(): " +
			m_apiString + " : " + sApiCode + " : " + sToCheck + " : " + 
			m_iApiCode + " : " + m_vectTrapCodes);
  }
  
  /**
   * ApiString setter by code
   * @param iApiCode
   */
  public void setApiCode(int iApiCode) { 
	  // The code is stored even when it is not in the table; in that case no trap codes are added.
	  m_iApiCode = iApiCode;
	  int iTrapCode = 0;
	  for (int i = 0; i < m_objsAPI.length; i++) {
		  if (iApiCode == ((Integer)m_objsAPI[i][1]).intValue()) {
			  // Trap codes are read left to right up to the first zero; for example, goAPI (9)
			  // yields 15, 11, 12.
			  for (int j = 0; j < m_intsAPITraps[i].length; j++) {
				  if ((iTrapCode = m_intsAPITraps[i][j]) > 0) {
					  m_vectTrapCodes.add(new Integer(iTrapCode));
				  }
				  else {
					  break;
				  }
			  }
			  break;
		  }
	  }
  }
  
  /**
   * Retrieves the API Code for the final API call that is approximated using the status of an API call for an SWDL Operation.
   * @return {@link #setApiCode(int) API Code}
   */
  public int getApiCode() {
	  return m_iApiCode;
  }
  
  /**
   * SNMP API call used for sending a request to an SWDL agent.
   * <p>
   * @see #setApiString(String)
   * @return API call name as String. 
   */
  public String getApiString() {
	  return m_apiString;
  }
  
  /**
   * Standard cloning is performed so that original ApiReport Objects can be retrieved, but 
   * ReasonCode is voluntarily excluded.
   * @return Cloned ApiReport
   */
  public Object clone() {
	  ApiReport apiRpt = null;
	  try {
	  	// Shallow copy: m_vectTrapCodes and the thread fields are shared with this report, so
	  	// setApiString() on a clone also clears this report's trap list.
	  	apiRpt = (ApiReport) super.clone();
	  	if (m_apiString != null) {
	  		apiRpt.m_apiString = new String(m_apiString);
	  	}
	  	if (m_msg != null) {
	  		apiRpt.m_msg = new String(m_msg);
	  	}
	  	if (m_percentage != null) {
	  		apiRpt.m_percentage = new Float(m_percentage.floatValue());
	  	}
	  	apiRpt.m_reasonCode = null;
	  	// Links the clone back, so its lock calls and task status go through this report.
	  	apiRpt.m_apiReportOriginal = this;
	  } catch (CloneNotSupportedException e) {
	  	return null;
	  } 
	  
	return apiRpt;
  }

  /**
   * ApiReport lock applied to parent allocated to protect its fields.
   * <dd><code>
   * The Fields monitored include:<br>
   * 		<code>m_thrLock</code><br>
   * 		<code>m_thrRunner</code><br>
   * </code></dd>
   * @param iCode
   * @param bTrap
   * @return
   */
  public boolean lock(int iCode, boolean bTrap) {
	  boolean bLocked = false;
	  
	  if (bTrap) {
		  boolean bMatch = false;
		  if (s_bDebug)
		     SWDLLog.log(this,"lock(): {trap:api}: {" + iCode + ":" + m_iApiCode + "}, m_vectTrapCodes: " + 
				m_vectTrapCodes.toString() + " Current: " + Thread.currentThread().toString());			
		  // With no trap codes recorded, a trap is accepted without taking the lock.
		  if (m_vectTrapCodes.isEmpty()) {
			  return true;
		  }
		  
		  Enumeration iTrap = m_vectTrapCodes.elements();		  
		  for (;iTrap.hasMoreElements();) {
			  if (iCode == ((Integer)iTrap.nextElement()).intValue()) {
				  bMatch = true;
				  // A matching trap stands in for its API, so the lock is requested under the API
				  // code, which lock(int) requires.
				  iCode = m_iApiCode;
				  break;
			  }
		  }
		  
		  if (!bMatch) {
			  return bLocked;
		  }
	  }
	  
	  // Attempt to secure a lock
	  bLocked = lock(iCode);
	  
	  return bLocked;	  
  }
  
  /**
   * SWDL ID ThreadLock for SWDL API objects.
   * @param iCode
   * @return
   */
  public synchronized boolean lock(int iCode) {
	  // A clone forwards to its original, so the lock state used is always the original's.
	  if (m_apiReportOriginal == null) {	  	  
		  if (s_bDebug) {
		     SWDLLog.log(this,"lock(): api{i:c}: {" + iCode + ":" + m_iApiCode + "}, Current: " + 
					Thread.currentThread().toString());
		  }
		  
		  boolean bOwned = false;
		  if (m_thrLock == null) {
			  if (s_bDebug) {
			     SWDLLog.log(this,"lock(): api{i:c}: {" + iCode + ":" + m_iApiCode + "} " + 
					"m_thrLock: null, Current: " + Thread.currentThread().toString());
			  }
			  // A free lock is taken only for the current API code; any other code gets false
			  // without waiting.
			  if (iCode == m_iApiCode) {
		  		if (m_thrRunner != null) {
		  			if (s_bDebug) {
		  			   SWDLLog.log(this,"lock(): m_thrRunner (!= null): " +
		  				m_thrRunner.toString() + ", Current: " +
						Thread.currentThread());
		  			}
			  		// Clearing the leftover countdown thread lets start() below create a new one
			  		// with a full count.
			  		m_thrRunner.interrupt();
			  		m_thrRunner = null;
		  		}
		  		// "Lock" the Thread
		  		m_thrLock = Thread.currentThread();
				// Start a countdown timer to prevent a hung process
				this.start();
			  	
			  	// The result should be true
			  	bOwned = true;
			  }		
		  }
		  else if (m_thrLock == Thread.currentThread()) {
			  // The result should be true
			  bOwned = true;
		  }
		  else {
			  if (s_bDebug) {
			     SWDLLog.log(this,"lock(): else synch: " +
			  	 "m_thrLock: " + m_thrLock.toString() + ", Current: " + 
					Thread.currentThread().toString());
			  }
		  }			  
		  return bOwned;
	  }
	  else {
		  return m_apiReportOriginal.lock(iCode);
	  }
  }  

  /**
   * Unlock comparable to lock.
   */
  public synchronized boolean unlock() {
	  if (m_apiReportOriginal == null) {
		  if (s_bDebug) {
		     SWDLLog.log(this,"unlock(): api: " +
			  m_iApiCode + " " + Thread.currentThread().toString());
		  }
		  boolean bOwned = false;
		  // Unlocking a free lock reports success.
		  if (m_thrLock == null) {
			  bOwned = true;
		  }
		  else if (m_thrLock == Thread.currentThread() || m_thrRunner == Thread.currentThread()) {
			  if (s_bDebug) { 
			     SWDLLog.log(this,"unlock(): m_thrLock: " +
					m_thrLock.toString() + ", m_thrRunner: " +
					m_thrRunner.toString() + ", Current: " +
					Thread.currentThread());
			  }		  	  		  
			  bOwned = true;
			  // Cleared before the interrupt, so the woken countdown loop sees no holder and
			  // exits.
			  m_thrLock = null;
			  m_thrRunner.interrupt();
			  m_thrRunner = null;
		  }
		  else {
			  if (s_bDebug) {
			     SWDLLog.log(this,"unlock(): denied: " +
					m_thrLock.toString() + ", m_thrRunner: " +
					m_thrRunner.toString() + ", Current: " +
					Thread.currentThread());
			  }
		  }
		  return bOwned;
	  }
	  else {
		  return m_apiReportOriginal.unlock();
	  }
  }
  
  /**
   * Simple timeout, starts a SWDL Operation Timer to ensure hung process
   * on ApiReport does not indefinitely hog resources.
   */
  public void start() {
	  // At most one countdown thread runs per report; a second call only logs.
	  if (m_thrRunner == null) {
		  m_thrRunner = new Thread(this);
		  m_thrRunner.setName("ApiReport");
		  m_thrRunner.start();
	  }
	  else if (s_bDebug) {
		  SWDLLog.log(this,"start(): m_thrRunner (!= null): " + 
		     m_thrRunner.toString() + ", Current: " + Thread.currentThread());
	  }
  }
  
  /**
   * Countdown function to support SWDL Operation Timer.
   */
  public void run() {
	  // The API code is captured at start. A later setApiString() or setApiCode() that changes it
	  // releases the lock on the next tick.
	  int iCode = m_iApiCode;
	  int iCount = m_iLockHoldTime;
	  
	  try {
		  if (s_bDebug) {
		     SWDLLog.log(this,"run(): m_thrLock: " + 
		        m_thrLock.toString() + ", Current: " + Thread.currentThread().toString());
		  }
	  } catch (NullPointerException e) {
		  if (s_bDebug) {
		     SWDLLog.log(this,"run(): m_thrLock is null: " + e.getMessage());
		  }
	  }
	  // m_thrLock is read without synchronization and may become null between checks; the
	  // NullPointerException handlers cover that race.
	  while (m_thrLock != null) {
		  if (s_bDebug) {
		     SWDLLog.log(this,"run(): m_iApiCode: " + 
		        m_iApiCode + ", iCount: " + iCount + ", Current: " + Thread.currentThread().toString());
		  }
		  try {
			  // The lock is released when the holding thread has died, the API has changed, or the
			  // count is used up. With the default of 30, the count drops below 1 after 30
			  // one-second sleeps.
			  if (!m_thrLock.isAlive() || iCode != m_iApiCode || iCount < 1) {
				  this.unlock();
				  break;
			  }		
		  } catch (NullPointerException e) {
			  if (s_bDebug) {
			     SWDLLog.log(this,"run(): m_thrLock is null: " + e.getMessage());
			  }
		  }
		  iCount--;
		  try {
			  // An interrupt only cuts this sleep short; the loop then exits if unlock() has
			  // cleared m_thrLock.
			  Thread.sleep(1000);
		  } catch (InterruptedException e) {
			  if (s_bDebug) {
			     SWDLLog.log(this,"run(): interrupt: " + e.getMessage());
			  }
		  }
	  }
	  if (s_bDebug) {
	     SWDLLog.log(this,"run(): exit: m_iApiCode: " + 
	        m_iApiCode + ", iCount: " + iCount + ", Current: " + 
			Thread.currentThread().toString());
	  }
  }
  
  /**
   * Specifies the location of the SW application as discovered by SWDL processes.
   * <p>
   * The location can vary depending on the version of the SWDL Service but, is 
   * described by a value which is defined using an int.
   * @see #getSWLocation() 
   * @param swloc
   */
  public void setSWLocation(int swloc) {
	  m_SWLocation = swloc;  
  } 
  /**
   * Specifies the location of the SW application as discovered by SWDL processes.
   * @see #setSWLocation(int)
   * @return
   */
  public int getSWLocation() {
	  return m_SWLocation;
  }  

  /**
   * Specifies the nature of an SWDL operation identified by this status report.
   * <p>
   * An ApiReport can be generated for an SWDL Operation for either a  
   * SWDL file transfer or file install operation.
   * <dd><code>
   * SWDL File Transfer operation: API_REPORT_TRANSFER<br>
   * SWDL File Install operation API_REPORT_INSTALL<br>
   * </code></dd>
   * @param i task type for this ApiReport
   * @see #getTaskType()
   */
  public void setTaskType(int i) {
	  m_taskType = i;  
  }
  
  /**
   * Retrieves the nature of an ApiReport Task Type for an SWDL Operation.
   * <p>
   * <dd><code>
   * SWDL File Transfer operation: API_REPORT_TRANSFER<br>
   * SWDL File Install operation API_REPORT_INSTALL<br>
   * </code></dd>
   * @see #setTaskType(int)
   * @return Task Type for this ApiReport.
   */
  public int getTaskType() {
	  return m_taskType;
  }
  
  /**
   * Specifies the message descriptor which can used in the status of an SWDL Operation.
   * <p>
   * The message descriptor is a String used to identify a Message when an Error Code is not available for display.
   * @see #getMsg()
   * @param s Message descriptor for the status of an SWDL Operation.
   */
  public void setMsg(String s) {
	  m_msg = s;
  }
  /**
   * Retrieves the message text of the Status of an operation.
   * @see #setMsg(String)
   * @return Status String or Message descriptor for the status of an SWDL Operation.
   */
  public String getMsg() {
	  return m_msg;
  }
  /**
   * Assigns the ReasonCode object containing update SWDL Operation status.
   * <p>
   * 
   * @param rc Reason Code
   */
  public void setReasonCode(ReasonCode rc) {
	  m_reasonCode = rc;
  }
  /**
   * Retrieves the ReasonCode containing last known status for SWDL Operation.
   * <p>
   * A Reason Code retrieved with awareness that the ReasonCode for an 
   * SWDL Operation described by ApiReport is known while the Error Code is not.
   * @see #setReasonCode(ReasonCode)
   * @return Reason Code
   */
  public ReasonCode getReasonCode() {
	  return m_reasonCode;
  }
  
  public String toString() {
	  return "Task Type: " + m_taskType + 
	  	" Task Status: " + m_taskStatus +
	  	" API status: " + m_apiStatus;
  }  
  /**
   * Initializes method and reset context.
   */
  public ApiReport() {
	  m_taskStatus = 0;
	  m_apiStatus = 0;
	  m_reasonCode = null;
	  // New reports start with an undefined software location rather than 0.
	  m_SWLocation = UNDEFINED_SW_LOCATION;
  }
  
  /**
   * Initializes with specified lock hold time.
   * @param lockHoldTime
   */
  public ApiReport(int lockHoldTime) {
	  this();
	  // Counted in one-second ticks; zero or less releases the lock at the countdown's first
	  // check.
	  m_iLockHoldTime = lockHoldTime;
  }
}
