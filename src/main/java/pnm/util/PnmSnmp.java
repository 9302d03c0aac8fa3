package pnm.util;

import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpEngineTable;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import com.adventnet.snmp.snmp2.usm.USMUtils;

import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import swdl.ConsoleSwdl;
import swdl.Gui.AuthenticationWindow;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SwdlApplication;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.sysConstants;

public class PnmSnmp implements SnmpClient, sysConstants, SwdlConstants {
	/**
	 * Return codes share one space with the device error status. An error status of 1 looks the
	 * same as FAIL, and TIMEOUT is 100.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int TIMEOUT = 100;
	public static final int TIME_SYNC_FAIL = 99;
	public static final int ASYNC_REQUEST_FAIL = -1;

	public static final int DEFAULT_SNMP_RETRIES = 3;
	public static final int DEFAULT_SNMP_REMOTE_PORT = 161;
	public static final int DEFAULT_SNMP_TIMEOUT = 6000;
	public static final String DEFAULT_SNMP_COMMUNITY = "D";
	public static final String WRITE_SNMP_COMMUNITY = "M";
	public static final int DEFAULT_SNMP_TRAP_PORT = 162;
	public static final int DEFAULT_SNMPV3_DISCOVERY_RETRIES = 0;
	public static final int DEFAULT_SNMPV3_ADDITIONAL_DISCOVERY_TIMEOUT = 6000;
	public static final int DEFAULT_SNMPV3_DISCOVERY_TIMEOUT = 6000;
	public static final int DEFAULT_PING_TIMEOUT = 4000;
	public static final int DEFAULT_SNMP_LOCAL_TRAP_PORT = 162;
	public static final int DEFAULT_SNMP_SESSIONS = 4;

	/******** SNMPv1 ERRORS ********/
	/** A general error occurred. **/
	public static final int SNMP_ERR_GENERR = 5;
	/**
	 * A snmpSetRequest indicated a variable using an ill-formed value or an
	 * out-of-range value.
	 **/
	public static final int SNMP_ERR_BADVALUE = 3;
	/** A snmpSetRequest attempted to modify in object not in the Mib. **/
	public static final int SNMP_ERR_NOSUCHNAME = 2;
	/** A snmpSetRequest attempted to modify a non-writable variable. **/
	public static final int SNMP_ERR_READONLY = 4;
	/** The response pdu would be too large to transport. **/
	public static final int SNMP_ERR_TOOBIG = 1;

	/******** SNMPv3 ERRORS ********/
	public static final int SNMP_ERR_UNSUPPORTED_SECURITY_LEVEL = 19;
	public static final int SNMP_ERR_NOT_IN_TIME_WINDOWS = 20;
	public static final int SNMP_ERR_UNKNOWN_USER_NAMES = 21;
	public static final int SNMP_ERR_UNKNOWN_ENGINEIDS = 22;
	public static final int SNMP_ERR_WRONG_DIGESTS = 23;
	public static final int SNMP_ERR_DECRYPTION_ERRORS = 24;

	public static final String UNSUPPORTED_SECURITY_LEVEL_OID = ".1.3.6.1.6.3.15.1.1.1.0";
	public static final String NOT_IN_TIME_WINDOWS_OID = ".1.3.6.1.6.3.15.1.1.2.0";
	public static final String UNKNOWN_USER_NAMES_OID = ".1.3.6.1.6.3.15.1.1.3.0";
	public static final String UNKNOWN_ENGINEIDS_OID = ".1.3.6.1.6.3.15.1.1.4.0";
	public static final String WRONG_DIGESTS_OID = ".1.3.6.1.6.3.15.1.1.5.0";
	public static final String DECRYPTION_ERRORS_OID = ".1.3.6.1.6.3.15.1.1.6.0";

	/** Error code used for authorization failures. **/
	public static final int SNMP_ERROR_AUTHORIZATIONERROR = 16;

	// Constants
	protected static final int NOT_FOUND = -1;

	/** An instance of the PnmSnmp Class. **/
	protected static PnmSnmp c_instance = null;

	private static final String FILE = "PnmSnmp.java";

	private static final int GET_USER_ENTRY_RETRY_NUMBER = 10;

	private static final int GET_USER_ENTRY_RETRY_INTERVAL = 500;

	/** The static (i.e. shared between the various instances of classes that extend this one) SnmpAPI instance. **/
	private static SnmpAPI classSnmpApi = null;

	/**
	 * Entries are put and removed only while this table's own lock is held, both in the senders
	 * and in callback.
	 */
	private static Hashtable<Integer, PnmSnmpIF> classReqTable;  // Hashtable of outstanding PnmSnmpIF requests.
	/**
	 * Keys are host address strings. authenticate checks this table to decide whether a v3 trap
	 * from a v1-mapped agent may switch it.
	 */
	private static Hashtable<String, Vector<PnmSnmpIF>> classTrapTable;  // Hashtable of agents listening to Traps.
	private static SnmpSession classTrapSession = null;
	private static Vector<SnmpSession> m_classSnmpSessions;
	static private String contextName = "";
	static private String contextID = "";

	/** SNMPv3 user name used towards the devices. **/
	private static String userName = "MotoSWDL";

	/** SNMPv3 authentication and privacy protocols used for all sessions of this process. **/
	static private int snmpV3AuthProtocol = 22;
	static private int snmpV3PrivProtocol = 49;

	/* Each is mapped by operation id */
	private static final ConcurrentHashMap<Integer, SnmpAttributes> _snmpAttributes = new ConcurrentHashMap<Integer, SnmpAttributes>();

	/**
	 * used to map an ipAddress to the version to use when sending it SNMP. Using
	 * this, the device will be remembered and the next time a message is sent to
	 * it, SWDL will know which protocol version to use (v1 or v3).
	 */
	private static ConcurrentHashMap<String, Integer> deviceSnmpVerMap = null;

	/**
	 * A flag - true means don't attempt to use SNMP Version 3.
	 */
	private static boolean useSNMPv1Only = false;

	private final static String PRINTED_SECURE_VARBIND_VALUE = "*";

	private static int classRetries;

	private static int classRemotePort;

	private static int classTimeOut;

	private static String classCommunity;

	private static int classTrapPort;

	private static int classLocalTrapPort;

	private static int classDiscoveryRetries;

	private static int classDiscoveryTimeOut;

	static {
		classSnmpApi = new SnmpAPI();
		classSnmpApi.setDebug(false);
		classSnmpApi.setName("classSnmpApi");
		classSnmpApi.start();
		classTrapTable = new Hashtable<String, Vector<PnmSnmpIF>>();
		classReqTable = new Hashtable<Integer, PnmSnmpIF>();
		m_classSnmpSessions = null;
		deviceSnmpVerMap = new ConcurrentHashMap<String, Integer>();

		// setEngineID writes into classSnmpApi, so it must run after the API object is created
		// above. It also runs ApplParams.instance() during class loading.
		setEngineID();

		classRetries = DEFAULT_SNMP_RETRIES;
		classRemotePort = DEFAULT_SNMP_REMOTE_PORT;
		classTimeOut = DEFAULT_SNMP_TIMEOUT;
		classCommunity = DEFAULT_SNMP_COMMUNITY;
		classTrapPort = DEFAULT_SNMP_TRAP_PORT;
		classLocalTrapPort = DEFAULT_SNMP_LOCAL_TRAP_PORT;
		classDiscoveryRetries = DEFAULT_SNMPV3_DISCOVERY_RETRIES;
		classDiscoveryTimeOut = DEFAULT_SNMPV3_DISCOVERY_TIMEOUT;
	}

	/**
	 * The constructor.
	 *
	 */
	protected PnmSnmp() {
	}

	/**
	 * Initialize the snmp handler to send and receive SNMP messages.
	 * 
	 * @return SUCCESS if all sessions were opened, FAIL otherwise.
	 */
	public static int initialize() {
		SwdlLogger.debug(FILE, "Inside Intialize");
		String poolSizeString = "";
		int poolSize = DEFAULT_SNMP_SESSIONS;
		try {
			// Get pool size from the environment if it is set.
			poolSizeString = System.getProperty("PoolSize");
			if (poolSizeString != null) {
				poolSize = Integer.parseInt(poolSizeString);
			}
		} catch (SecurityException se) {
			SwdlLogger.error(FILE, "Security exception" + se);
		} catch (NullPointerException npe) {
			SwdlLogger.error(FILE, "NullPointerException exception" + npe);
		} catch (IllegalArgumentException ie) {
			SwdlLogger.error(FILE, "IllegalArgumentException exception" + ie);
		} catch (Exception e) {
			SwdlLogger.error(FILE, "Unknown exception" + e);
		}
		SwdlLogger.debug(FILE, "Size of snmp pool = " + poolSize);
		m_classSnmpSessions = new Vector<SnmpSession>(poolSize);

		SnmpSession snmpSession;
		int status = SUCCESS;
		for (int i = 0; i < poolSize; i++) {
			snmpSession = new SnmpSession(classSnmpApi);
			snmpSession.setRetries(classRetries);
			snmpSession.setTimeout(classTimeOut);
			try {
				snmpSession.open();
			} catch (Exception srex) {
				SwdlLogger.error(FILE, "CRITICAL ERROR : FAIL TO OPEN SESSION " + srex.getMessage());
				SwdlLogger.warn(FILE, "CRITICAL ERROR : FAIL TO OPEN SESSION " + srex.getMessage());
				srex.printStackTrace(System.err);
				status = FAIL;
				// Setting i to poolSize ends the loop after a failed open, and FAIL is returned.
				i = poolSize; // stop allocating session
			}
			m_classSnmpSessions.addElement(snmpSession);
		}
		SwdlLogger.debug(FILE, "Done initializing");
		return status;
	}

	public static void updateSnmpAttributes( Integer operationId, Integer destinationOperationId){

		// This moves the attributes from one operation id to another. It replaces any entry
		// already under the destination and does nothing when the source is missing.
		if ( _snmpAttributes.containsKey(operationId)){
			SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);
			if ( null != snmpAttributes ){
				synchronized(_snmpAttributes){
					SwdlLogger.debug(FILE, "update snmpAttributes: " + operationId + "-> " + destinationOperationId);
					_snmpAttributes.put(destinationOperationId, snmpAttributes );
					SwdlLogger.debug(FILE, "remove unused snmpAttributes for operation id " + operationId);
					_snmpAttributes.remove(operationId);
				}
			} 
		}
	}

	/**
	 * This method does the same as SnmpPDU.PrintVarBinds method, but has added
	 * functionality to return a different String value if it is passed security
	 * flags and those security flags are set true for the varbind index being
	 * processed.
	 * 
	 * @param aPDU
	 *            The PDU to process.
	 * @param aPrintedSecureVarbindValueFlags
	 *            Security flags used to allow an alternate String to be output
	 *            in the case of sensitive Varbind values.
	 * 
	 * @return String containing the processed String.
	 */
	public static String securePrintVarBinds(SnmpPDU aPDU, boolean[] aPrintedSecureVarbindValueFlags) {

		StringBuffer theStringBuffer = new StringBuffer();
		if (aPDU != null) {
			SnmpVarBind theSnmpVarBind;
			String theOID;
			SnmpVar theVar;
			Vector theVector = aPDU.getVariableBindings();
			for (int i = 0; i < theVector.size(); i++) {
				theSnmpVarBind = (SnmpVarBind) theVector.get(i);
				theOID = theSnmpVarBind.getObjectID().toString();
				theStringBuffer.append("Object ID: ");
				theStringBuffer.append(theOID);
				theStringBuffer.append(": ");
				theVar = theSnmpVarBind.getVariable();
				theStringBuffer.append(theVar.getTypeString());
				theStringBuffer.append(": ");
				// Flags shorter than the varbind list leave the later values unmasked. A null
				// array masks nothing.
				if ((aPrintedSecureVarbindValueFlags != null) && (aPrintedSecureVarbindValueFlags.length > i) && aPrintedSecureVarbindValueFlags[i]) {
					theStringBuffer.append(PRINTED_SECURE_VARBIND_VALUE); // cover
					// sensitive
					// data
				} else {
					theStringBuffer.append(theVar.toString()); // output var
					// value
				}
				theStringBuffer.append('\n');
			}
		}
		return theStringBuffer.toString();
	}

	/**
	 * Convert Object list to an SNMP PDU.
	 * @param oidInstance
	 *            Object[] raw list of oids and values
	 * 
	 * @return the SnmpPDU object.
	 */
	public static SnmpPDU getPDU(Object[] oidInstance) {
		SnmpPDU pdu = new SnmpPDU();
		SnmpOID oid;
		SwdlLogger.warn(FILE, "Inside getPDU");
		for (int i = 0; i < oidInstance.length; i++) {
			oid = new SnmpOID((String) oidInstance[i]);
			// One bad OID discards the whole PDU and returns null. Every element must be a String,
			// or the cast throws.
			if (oid.toValue() == null) {
				SwdlLogger.error(FILE, "Invalid OID argument: " + (String) oidInstance[i]);
				pdu = null;
				break;
			}
			// Each varbind is added with a null value, because this PDU is only used for reads.
			pdu.addNull(oid);
		}
		return pdu;
	}

	/**
	 * Set the Snmp Time Out property for this connection.
	 * @param timeout
	 *            New Time Out value.
	 */
	public static void setTimeOut(int timeout) {
		SwdlLogger.debug(FILE, "setSnmpTimeout: " + timeout);
		classTimeOut = timeout;
	}

	/**
	 * Set the Discovery Snmp Time Out property for this connection. This relates
	 * only to the timeout used for INITIAL discovery of SNMP version.
	 * @param timeout
	 *            .
	 */
	public static void setDiscoveryTimeOut(int timeout) {
		SwdlLogger.debug(FILE, "setDiscoverySnmpTimeout: " + timeout);
		classDiscoveryTimeOut = timeout;
	}

	/**
	 * Get the Snmp Time Out property for this connection.
	 * @return The Time Out value.
	 */
	public static int getTimeOut() {
		return classTimeOut;
	}

	/**
	 * Set the Snmp Retries property for this connection.
	 * 
	 * @param retry
	 *            New Retry value.
	 */
	public static void setRetries(int retry) {
		SwdlLogger.debug(FILE, "setSnmpRetries: " + retry);
		classRetries = retry;
	}

	/**
	 * Set the Discovery Snmp Retries property for this connection. This relates
	 * only to the number of retries used for INITIAL discovery of SNMP version.
	 * 
	 * @param retry
	 */
	public static void setDiscoveryRetries(int retry) {
		SwdlLogger.debug(FILE, "setDiscoverySnmpRetries: " + retry);
		classDiscoveryRetries = retry;
	}

	/**
	 * Get the Snmp Retries property for this connection.
	 * 
	 * @return The Retries value.
	 */
	public static int getRetries() {
		return classRetries;
	}

	/**
	 * Set the Snmp Trap Port property for this connection.
	 * 
	 * @param port
	 *            New Trap port value.
	 */
	public static void setTrapPort(int port) {
		classTrapPort = port;
	}

	/**
	 * Get the Snmp Trap Port property for this connection.
	 * 
	 * @return The Trap Port value.
	 */
	public static int getTrapPort() {
		return classTrapPort;
	}

	/**
	 * Set the Remote Port property for this connection.
	 * 
	 * @param port
	 *            New Remote port value.
	 */
	public static void setRemotePort(int port) {
		classRemotePort = port;
	}

	/**
	 * Get the Remote Port property for this connection.
	 * 
	 * @return The Remote Port value.
	 */
	public static int getRemotePort() {
		return classRemotePort;
	}

	/**
	 * Set the Snmp Community String property for this connection.
	 * 
	 * @param community
	 *            New Community String value.
	 */
	public static void setCommunity(String community) {
		SwdlLogger.debug(FILE, "setCommunity called, new community is: " + PRINTED_SECURE_VARBIND_VALUE);
		classCommunity = community;
	}

	/**
	 * Get the Snmp Community String property for this connection.
	 * 
	 * @return The Community String value.
	 */
	public static String getCommunity() {
		return classCommunity;
	}

	/**
	 * Set the Snmp Context String property for this connection.
	 * 
	 * @param aContextName
	 *            New Context Name value.
	 */
	public static void setContextName(String aContextName) {
		contextName = aContextName;
	}

	/**
	 * Get the Snmp Context String property for this connection.
	 * 
	 * @return String
	 */
	public static String getContextName() {
		return contextName;
	}

	/**
	 * Set the Snmp Context ID property for this connection.
	 * 
	 * @param anEngineID
	 *            New Context ID value.
	 */
	public static void setContextID(String anEngineID) {
		contextID = anEngineID;
	}

	/**
	 * Get the Snmp Context ID property for this connection.
	 * 
	 * @return String
	 */
	public static String getContextID() {
		return contextID;
	}

	/**
	 * Set the Authentication Password property for this connection.
	 * 
	 * @param anAuthPass
	 *            Authentication Password.
	 */
	public static void setAuthPass(byte[] anAuthPass , String ipAddress ) {
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);

		// The per-operation entry is created on first use. The other setters and the version
		// checks follow the same pattern.
		SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);		
		if (  null == snmpAttributes ){				
			synchronized(_snmpAttributes){
				_snmpAttributes.put( operationId, new SnmpAttributes());
				snmpAttributes = _snmpAttributes.get( operationId );
			}
		}

		snmpAttributes.setAuthPass(anAuthPass);		
		SwdlLogger.debug(FILE,"Authentication Password has been set.");
	}

	/**
	 * Get the Password property for this transaction.
	 * 
	 * @return byte[] - the Password.
	 */
	public static byte[] getAuthPass(String ipAddress) {
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);

		// This throws NullPointerException if no setter or version check has created an entry for
		// this operation id. The other getters below behave the same.
		return ( _snmpAttributes.get(operationId).getAuthPass());
	}

	/**
	 * Set the Privacy Password property for this connection.
	 * 
	 * @param aPrivPass
	 *            Privacy Password.
	 */
	public static void setPrivPass(byte[] aPrivPass , String ipAddress ) {
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);

		SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);		

		if (  null == snmpAttributes ){				
			synchronized(_snmpAttributes){
				_snmpAttributes.put( operationId, new SnmpAttributes());
				snmpAttributes = _snmpAttributes.get( operationId );
			}
		}

		snmpAttributes.setPrivPass(aPrivPass);

		SwdlLogger.debug(FILE,"Privacy Password has been set.");
	}

	/**
	 * Get the Privacy Password property for this transaction.
	 * 
	 * @return byte[] - the Privacy Password.
	 */
	public static byte[] getPrivPass(String ipAddress) {
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);

		return _snmpAttributes.get(operationId).getPrivPass();
	}

	public static void setSecLevel( byte aSecurityLevel, String ipAddress ) {

		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);

		SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);		

		if (  null == snmpAttributes ){				
			synchronized(_snmpAttributes){
				_snmpAttributes.put( operationId, new SnmpAttributes());
				snmpAttributes = _snmpAttributes.get( operationId );
			}
		}

		snmpAttributes.setSecurityLevel(aSecurityLevel);		
		SwdlLogger.debug(FILE,"Security Level has been set.");
	}

	public static byte getSecLevel(String ipAddress) {		
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);
		return _snmpAttributes.get(operationId).getSecurityLevel();
	}

	/**
	 * Set the Stop Flag property for this transaction.
	 * 
	 * @param aStopFlag
	 *            Stop Flag.
	 */
	public static void setStopFlag(boolean aStopFlag , String ipAddress ) {
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);

		SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);		

		if (  null == snmpAttributes ){				
			synchronized(_snmpAttributes){
				_snmpAttributes.put( operationId, new SnmpAttributes());
				snmpAttributes = _snmpAttributes.get( operationId );
			}
		}

		snmpAttributes.setStopFlag(aStopFlag);

		SwdlLogger.debug(FILE,"Stop Flag has been set to: " + aStopFlag);
	}

	/**
	 * Get the Stop Flag property for this transaction.
	 * 
	 * @return boolean - the Stop Flag.
	 */
	public static boolean getStopFlag(String ipAddress) {

		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + ipAddress);
		return _snmpAttributes.get(operationId).getStopFlag();
	}

	/**
	 * Set the SNMPv1Only flag.
	 * 
	 * @param aUseSnmpVersion1Only -
	 *            the new versions of the boolean variable.
	 */
	public static void setSNMPv1OnlyFlag(boolean aUseSnmpVersion1Only) {
		SwdlLogger.debug(FILE, "SNMPv1Only flag has been set to: " + aUseSnmpVersion1Only);
		useSNMPv1Only = aUseSnmpVersion1Only;
	}

	/**
	 * Removes a specific SNMP version mapping.
	 * 
	 * @param ipAddress
	 *            the ipAddress of Agent to remove from Device SNMP version
	 *            mapping table.
	 */
	public static void removeSnmpVerMapping(String ipAddress) {
		synchronized (deviceSnmpVerMap) {
			deviceSnmpVerMap.remove(ipAddress);
		}
	}

	/**
	 * Saves the SNMP version to use for a specific agent.
	 * 
	 * @param ipAddress
	 *            the ipAddress of the Agent.
	 * @param ver
	 *            the SNMP version to use (1 or 3).
	 */
	private static boolean updateSnmpVerTable(String ipAddress, int ver) {
		// A null key cannot go into the ConcurrentHashMap, so it is rejected up front.
		if (null == ipAddress) {
			SwdlLogger.error(FILE, "updateSnmpVerTable - ipAddress is null");
			return false;
		}
		synchronized (deviceSnmpVerMap) {
			deviceSnmpVerMap.put(ipAddress, new Integer(ver));
		}
		SwdlLogger.debug(FILE, "updateSnmpVerTable updated");
		return true;
	}

	/**
	 * Return the SNMP Version the specified ipAddress device is known to use. If
	 * the ipAddress is not in the deviceSnmpVerMap than null is returned.
	 * 
	 * @param ipAddress
	 *            the ipAddress to be checked.
	 */
	private static Integer getSnmpVer(String ipAddress) {
		Integer snmpVer = deviceSnmpVerMap.get(ipAddress);
		SwdlLogger.debug(FILE, "getSnmpVer for ipAddress: " + ipAddress + " returned: " + snmpVer);
		return snmpVer;
	}

	/**
	 * Decides what SNMP version to use. If the version for the ipAddress is
	 * already known, it is returned. Otherwise it is discovered and stored in
	 * the deviceSnmpVerMap table.
	 * 
	 * @param ipAddress
	 *            the ipAddress to be checked.
	 */
	public static int getSnmpVerToUse(String ipAddress) {
		SwdlLogger.debug(FILE, "getSnmpVerToUse for ipAddress: " + ipAddress);
		int snmpVerToUse = 0;
		Integer snmpVerInt = getSnmpVer(ipAddress);
		// The first request to an address runs discovery, which may ping, prompt for credentials,
		// or exit in console mode. After that the cached 1 or 3 is used until it is removed or
		// updated.
		if (null == snmpVerInt) {
			snmpVerToUse = getCheckedSnmpVersion(ipAddress);
			updateSnmpVerTable(ipAddress, snmpVerToUse);
		} else {
			snmpVerToUse = snmpVerInt.intValue();
		}
		return snmpVerToUse;
	}

	/**
	 * Prepare the EngineID for this management station. The EngineID is built
	 * from a fixed 4 byte prefix and the IP address, or if the IP address can't
	 * be obtained, the bytes of the string "SWDL".
	 * 
	 */
	public static void setEngineID() {
		int offset = 0;
		int engineIDlength = 9;
		byte[] snmpEnginID = new byte[engineIDlength];
		// The engine ID is always 9 bytes: this 4-byte prefix, then 5 more. With a manager address
		// a.b.c.d the bytes are prefix, 1, a, b, c, d. Without an address, the 5 bytes of
		// defaultByte follow the prefix.
		byte[] defaultEnginID = { (byte) 0x50, (byte) 0x00, (byte) 0x00, (byte) 0xA1 };
		byte[] defaultByte = { (byte) 0x04, (byte) 0x53, (byte) 0x57, (byte) 0x44, (byte) 0x4C };
		byte[] ipAddress = null;
		for (int i = 0; i < defaultEnginID.length; i++) {
			snmpEnginID[i] = defaultEnginID[i];
			offset++;
		}
		try {
			InetAddress iNetAddr = ApplParams.instance().getSwdlManagerIpAddress();
			ipAddress = iNetAddr.getAddress();
		} catch (Exception e) {
			SwdlLogger.warn(FILE, "Exception while getting local host IP.");
		}
		if (null == ipAddress) {
			for (int i = offset; i < engineIDlength; i++) {
				snmpEnginID[i] = defaultByte[i - defaultEnginID.length];
			}
		} else {
			// we use the 5th byte to indicate next field (1 means IP...)
			snmpEnginID[offset++] = (byte) 1; 
			// Only the first four bytes of the address are copied, which is the whole address for
			// IPv4. A 16-byte IPv6 address is cut to its first four bytes.
			for (int i = offset; i < engineIDlength; i++) {
				snmpEnginID[i] = ipAddress[i - (defaultEnginID.length + 1)];
			}
		}
		classSnmpApi.setSnmpEngineID(snmpEnginID);
	}

	/**
	 * This method creates a new EngineEntry for the specific ipAddress.
	 * 
	 * @param ipAddress
	 *            the ipAddress of device required.
	 * @param remotePort
	 *            the remote port on the device.
	 */
	public static SnmpEngineEntry createEngineEntry(String ipAddress, int remotePort) {
		SwdlLogger.debug(FILE, "createEngineEntry method - ipAddress: " + ipAddress + ", port: " + remotePort);
		// If want only SNMPv1, don't even try discover engine id. 
		if ( useSNMPv1Only ) {
			return null;
		}
		int timeout;
		int pingTimeout = ping(ipAddress);
		// The timeout is chosen the same way as in verifyCredentials: ping time plus 6000 ms, or
		// classDiscoveryTimeOut when ping returns -1.
		if (pingTimeout == -1) {
			timeout = classDiscoveryTimeOut;
		} else {
			timeout = pingTimeout + DEFAULT_SNMPV3_ADDITIONAL_DISCOVERY_TIMEOUT;
		}

		SnmpSession iSnmpSession = new SnmpSession(classSnmpApi);
		try {
			iSnmpSession.open();
		} catch (SnmpException srex) {
			SwdlLogger.warn(FILE, "createEngineEntry - Exception: " + srex.toString());
		}
		SnmpEngineEntry iSnmpEngineEntry = new SnmpEngineEntry(ipAddress, remotePort);
		SwdlLogger.debug(FILE, "createEngineEntry - timeout set to: " + timeout);
		try {
			iSnmpEngineEntry.discoverSnmpEngineID(iSnmpSession, timeout, classDiscoveryRetries);
		} catch (SnmpException snex) {
			SwdlLogger.warn(FILE, "createEngineEntry - SnmpException: " + snex.toString());
			iSnmpEngineEntry = null;
		} catch (SQLException sqlex) {
			SwdlLogger.warn(FILE, "createEngineEntry - SQLException: " + sqlex.toString());
			iSnmpEngineEntry = null;
		}
		// The discovery session is closed whether discovery succeeded or threw.
		iSnmpSession.close();
		return iSnmpEngineEntry;
	}

	/**
	 * This method creates a USM User Entry for the specified userName with the
	 * specified passwords, level of security and Engine Entry. It also then
	 * synchronizes the USM Entry if required.
	 * 
	 */
	public static USMUserEntry createUserEntry(String userName, byte[] authPass, byte[] privPass, byte secLevel, SnmpEngineEntry aSnmpEngine, String ipAddress, int remotePort) {

		USMUserEntry aUSMUser = null;
		if ((null == userName) || (null == aSnmpEngine) || (null == ipAddress)) {
			SwdlLogger.error(FILE, "createUserEntry - argument can't be null.");
			return null;
		}

		aUSMUser = new USMUserEntry(userName.getBytes(), aSnmpEngine.getEngineID());
		switch (secLevel) {
		case (byte) 0:
			// Level 0 clears both keys and passwords, so no authentication or privacy is applied.
			aUSMUser.setAuthProtocol(20);
			aUSMUser.setAuthPassword(null);
			aUSMUser.setAuthKey(null);
			aUSMUser.setPrivProtocol(51);
			aUSMUser.setPrivPassword(null);
			aUSMUser.setPrivKey(null);
			break;
		case (byte) 1:
		case (byte) 3:
			aUSMUser.setAuthProtocol(snmpV3AuthProtocol);
			aUSMUser.setAuthPassword(authPass);
			// The key is derived from the password and the remote engine ID, so the entry is only
			// valid for that engine. authPass must be non-null for levels 1 and 3.
			aUSMUser.setAuthKey(USMUtils.password_to_key(aUSMUser.getAuthProtocol(), authPass, authPass.length, aSnmpEngine.getEngineID()));

			// Level 3 adds privacy on top of authentication. privPass must be non-null here,
			// because its length is read.
			if (((byte) 3) == secLevel) {
				aUSMUser.setPrivProtocol(snmpV3PrivProtocol);
				aUSMUser.setPrivPassword(privPass);
				aUSMUser.setPrivKey(USMUtils.password_to_key(aUSMUser.getPrivProtocol(), privPass, privPass.length, aSnmpEngine.getEngineID()));
			} else {
				aUSMUser.setPrivProtocol(51);
				aUSMUser.setPrivPassword(null);
				aUSMUser.setPrivKey(null);
			}
			break;
		default:
			// Any level other than 0, 1 or 3 returns null before either table is touched.
			return null;
		}

		aUSMUser.setEngineEntry(aSnmpEngine);
		aUSMUser.setSecurityLevel(secLevel);

		// add Engine Entry to the appropriate table
		SnmpEngineTable aSnmpEngineTable = classSnmpApi.getSnmpEngine();
		// The engine entry is registered before the user entry that refers to it.
		aSnmpEngineTable.addEntry(aSnmpEngine);

		// add User Entry to User table
		USMUserTable aUserTable = (USMUserTable) classSnmpApi.getSecurityProvider().getTable(3);
		aUserTable.addEntry(aUSMUser);
		SnmpSession aSnmpSession = new SnmpSession(classSnmpApi);
		aSnmpSession.setRetries(classRetries);
		aSnmpSession.setTimeout(classTimeOut);
		try {
			aSnmpSession.open();
		} catch (SnmpException snex) {
			SwdlLogger.warn(FILE, "createUserEntry - SnmpException: " + snex.toString());
			return null;
		}
		aSnmpSession.setVersion(3);
		UDPProtocolOptions protocolOptions = new UDPProtocolOptions(ipAddress);
		protocolOptions.setRemotePort(remotePort);
		// Level 0 has no authentication, so no time synchronisation is done.
		if (0 != aUSMUser.getSecurityLevel()) {
			try {
				aUSMUser.timeSynchronize(aSnmpSession, protocolOptions);
			} catch (SnmpException snex) {
				SwdlLogger.warn(FILE, "createUserEntry.TimeSynchronize - SnmpException: " + snex.toString());
			}
			// Time synchronisation counts as failed only when both engine time and boots are zero
			// or less. The user entry is then taken out of the table again, and null is returned.
			if ((aUSMUser.getSnmpEngineTime() <= 0) && (aUSMUser.getEngineBoots() <= 0)) {
				SwdlLogger.warn(FILE, "createUserEntry - Time Sync failed.");
				aUserTable.removeEntry(aUSMUser);
				aUSMUser = null;
			} else {
				SwdlLogger.warn(FILE, "createUserEntry - Time Sync successful.");
			}
		}
		aSnmpSession.close();
		return aUSMUser;
	}

	/**
	 * This method creates the USM Entries for the USM userName with the
	 * credentials and level of security stored for the operation of the device.
	 * @param aSnmpEngine 
	 * @param ipAddress 
	 */
	public static USMUserEntry createUserEntries(SnmpEngineEntry aSnmpEngine, String ipAddress) {
		SwdlLogger.debug(FILE, "Inside createUserEntries");

		USMUserEntry aUSMUser = null;

		// add User Entry to User table
		USMUserTable aUserTable = (USMUserTable) classSnmpApi.getSecurityProvider().getTable(3);
		USMUserEntry aDefaultMUser = null;
		Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
		SwdlLogger.warn(FILE, "createUserEntries: Operation id " + operationId + " for ip " + ipAddress);

		// An SnmpAttributes entry must already exist for the operation id of this address, or this
		// throws NullPointerException. The setters and the version checks create it.
		aDefaultMUser = createUserEntry(userName, _snmpAttributes.get(operationId).getAuthPass(), _snmpAttributes.get(operationId).getPrivPass(), _snmpAttributes.get(operationId).getSecurityLevel(), aSnmpEngine, ipAddress, classRemotePort);

		//  Check if returned a null entry
		if (null != aDefaultMUser) {
			aUSMUser = aDefaultMUser;
		} else {
			SwdlLogger.info(FILE, "createUserEntries - userEntry for " + userName + " is null.");
			// On failure the engine entry is removed too. The next getUserEntryInternal then
			// misses again and rediscovers, instead of finding an engine with no user.
			removeUSMEntries(ipAddress,classRemotePort);
			return null;
		}

		// The user was already added inside createUserEntry, so this adds it a second time. A
		// false result is treated as a failure even though the entry may be in the table.
		if (!aUserTable.addEntry(aDefaultMUser)) {
			SwdlLogger.error(FILE, "createUserEntries: userName not added to USMUserTable");
			return null;
		}
		return aUSMUser;
	}

	/**
	 * This method creates the USM Entries for the USM userName without
	 * authentication and privacy.
	 * @param aSnmpEngine 
	 * @param ipAddress 
	 */
	public static USMUserEntry createDefaultUserEntries(SnmpEngineEntry aSnmpEngine, String ipAddress) {
		SwdlLogger.debug(FILE, "Inside createDefaultUserEntries");

		USMUserEntry aUSMUser = null;

		// add User Entry to User table
		USMUserTable aUserTable = (USMUserTable) classSnmpApi.getSecurityProvider().getTable(3);
		USMUserEntry aDefaultMUser = null;
		aDefaultMUser = createUserEntry(userName, null, null, (byte) 0, aSnmpEngine, ipAddress, classRemotePort);

		//  Check if returned a null entry
		if (null != aDefaultMUser) {
			aUSMUser = aDefaultMUser;
		} else {
			SwdlLogger.info(FILE, "createDefaultUserEntries - userEntry for " + userName + " is null.");
			removeUSMEntries(ipAddress,classRemotePort);
			return null;
		}

		if (!aUserTable.addEntry(aDefaultMUser)) {
			SwdlLogger.error(FILE, "createDefaultUserEntries: userName not added to USMUserTable");
			return null;
		}
		return aUSMUser;
	}

	/**
	 * Gets a USM User Entry.
	 * 
	 * Retries getting the USM user entry if it came back null the first time.
	 * 
	 * @param ipAddress
	 *            the ipAddress of the device to be checked.
	 * @param port
	 *            the remote port of the device to be checked.
	 * 
	 * @return USMUserEntry the created USM User Entry or null.
	 */
	public static USMUserEntry getUserEntry(String ipAddress, int port) {
		USMUserEntry anEntry = null;
		int index = 1;

		anEntry = getUserEntryInternal(ipAddress, port);

		if (anEntry == null) {
			// This makes at most 1 + 10 attempts, with 500 ms sleeps between them, so about 5000
			// ms of sleeping before null is returned. An interrupt is logged and the loop carries
			// on.
			for (; index <= GET_USER_ENTRY_RETRY_NUMBER; index++) {
				SwdlLogger.warn(FILE, "getUserEntry: null user entry returned - trying to retrieve it again (attempt " + index + ")");

				try {
					Thread.sleep(GET_USER_ENTRY_RETRY_INTERVAL);
				} catch (InterruptedException ex) {
					SwdlLogger.warn(FILE, "getUserEntry: sleep method interrupted");
				}
				anEntry = getUserEntryInternal(ipAddress, port);
				if (anEntry != null) {
					SwdlLogger.warn(FILE, "getUserEntry: user entry retrieved successfully at attempt " + index);
					break;
				}
			}
		}
		return anEntry;
	}

	/**
	 * This method gets a User Entry for the specified ipAddress and port if it
	 * exists. If this device has not yet been used, the snmpEngineTable will not
	 * contain an entry for this device; in that case the engine and user entries
	 * are created. It is the responsiblity of the calling methods to check the
	 * return value in case a null is returned.
	 * 
	 * @param ipAddress
	 *            the ipAddress of the device to be checked.
	 * @param port
	 *            the remote port of the device to be checked.
	 * 
	 * @return USMUserEntry the created USM User Entry or null.
	 */
	protected static USMUserEntry getUserEntryInternal(String ipAddress, int port) {
		SwdlLogger.debug(FILE, "getUserEntry method - ipAddress: " + ipAddress + ", port: " + port);
		USMUserEntry aUSMUser = null;

		USMUserTable aUserTable = (USMUserTable) classSnmpApi.getSecurityProvider().getTable(3);
		SnmpEngineEntry snmpEngineEntry = null;
		try {
			SnmpEngineTable aSnmpEngineTable = classSnmpApi.getSnmpEngine();
			snmpEngineEntry = aSnmpEngineTable.getEntry(ipAddress, port);
			// A missing engine or user entry shows up as an exception here, for example when
			// getEntry gives no engine. That exception is the only trigger for discovering the
			// engine and building a user entry with the operation's stored credentials.
			aUSMUser = aUserTable.getEntry(userName.getBytes(), snmpEngineEntry.getEngineID());
		} catch (Exception e) {
			SwdlLogger.warn(FILE, "getUserEntry - exception: " + e.toString());
			snmpEngineEntry = createEngineEntry(ipAddress, port);
			if (null == snmpEngineEntry) {
				SwdlLogger.warn(FILE, "getUserEntry - SNMPv3 device not found as expected.");
			} else {
				aUSMUser = createUserEntries(snmpEngineEntry, ipAddress);
				if (null == aUSMUser) {
					SwdlLogger.warn(FILE, "getUserEntry - Error with user entries.");
				}
			}
		}
		return aUSMUser;
	}

	/**
	 * Method to remove the User Table and EngineTable entries of a device.
	 * @param ipAddress
	 * @param remotePort
	 */
	public static void removeUSMEntries(String ipAddress, int remotePort) {
		SwdlLogger.debug(FILE, "clearUSMEntries for: " + ipAddress + ", " + remotePort);

		USMUserTable userTable = null;
		SnmpEngineEntry aSnmpEngine = null;
		SnmpEngineTable aSnmpEngineTable = classSnmpApi.getSnmpEngine();
		
		// The engine entry is fetched before removal because its engine ID is needed to find the
		// matching user entry.
		aSnmpEngine = aSnmpEngineTable.getEntry(ipAddress, remotePort);
		if (aSnmpEngine != null) {			
			aSnmpEngineTable.removeEntry(ipAddress, remotePort);			
			userTable = (USMUserTable) classSnmpApi.getSecurityProvider().getTable(3);
			if ( userTable != null ){
				userTable.removeEntry( userName.getBytes(), aSnmpEngine.getEngineID());
			} else {
				SwdlLogger.info(FILE, "clearUSMEntries: no USM user table found");
			}
		} else {
			SwdlLogger.info(FILE, "clearUSMEntries: no engine entry found");
		}
	}

	/**
	 * Check if the credentials supplied by the user are valid.
	 *
	 * This method checks to see that the username and password enetered are
	 * correct. To verify, it will send an SNMPV3 request for the sysObjectID to
	 * the device to see if it responds or not.
	 *
	 * @param ipAddress
	 *            the ipAddress of device.
	 * @param userEntry
	 *            the userEntry created from the user input. This is used to
	 *            specify whether the user input is actually correct or not.
	 * @return 0 if successful or error code.
	 */
	private static int verifyCredentials(String ipAddress, USMUserEntry userEntry) {
		int returnCode = SUCCESS;
		SwdlLogger.debug(FILE, "verifyCredentials - sending SnmpGet to verify credentials.");
		int timeout;

		String[] snmpOIDs = { ".1.3.6.1.2.1.1.2.0" }; // any OID will work for
		// this - just trying to
		// check the password and
		// username.
		Object[] snmpOIDsInstances = new Object[snmpOIDs.length];

		// The timeout follows the measured ping time: 120 ms of ping gives 120 + 6000 = 6120 ms.
		// An unreachable ping falls back to classDiscoveryTimeOut.
		int pingTimeout = ping(ipAddress);
		if (pingTimeout == -1) {
			timeout = classDiscoveryTimeOut;
		} else {
			timeout = pingTimeout + DEFAULT_SNMPV3_ADDITIONAL_DISCOVERY_TIMEOUT;
		}

		SnmpSession iSnmpSession = new SnmpSession(classSnmpApi);
		iSnmpSession.setTimeout(timeout);
		iSnmpSession.setRetries(classDiscoveryRetries);
		SwdlLogger.debug(FILE, "verifyCredentials - timeout set to: " + timeout);
		try {
			iSnmpSession.open();
		} catch (SnmpException snex) {
			SwdlLogger.warn(FILE, "verifyCredentials - Exception: " + snex.toString());
		}

		USMUserEntry returnedUserEntry;
		if (null == userEntry) {
			returnedUserEntry = getUserEntry(ipAddress, classRemotePort);
		} else {
			returnedUserEntry = userEntry;
		}
		if (null != returnedUserEntry) {
			// This uses its own session with the discovery timeout and retries instead of a pooled
			// session. The pool timeout would not include the ping-based extra time.
			returnCode = getV3(ipAddress, classRemotePort, snmpOIDs, null, snmpOIDsInstances, returnedUserEntry, (byte) -96, iSnmpSession);

			// check if corresponding valid values came back for each object
			if (returnCode == SUCCESS) {
				for (int j = 0; j < snmpOIDsInstances.length; j++) {
					if (null == snmpOIDsInstances[j]) {
						SwdlLogger.error(FILE, "verifyCredentials - Probably some OIDs not exist...");
						returnCode = FAIL;
					}
				}
			} else {
				SwdlLogger.warn(FILE, "verifyCredentials - Authorization Failed! RetCode: " + returnCode);
				// Entries are dropped on any non-success, so the next request rediscovers the
				// engine and rebuilds the user entry from the stored credentials.
				removeUSMEntries(ipAddress, classRemotePort);
			}
		} else {
			SwdlLogger.error(FILE, "verifyCredentials - userEntry is null");
			returnCode = FAIL;
		}
		iSnmpSession.close();
		return returnCode;
	}

	/**
	 * Checks the SNMP Version to use for a given ipAddress.
	 *
	 * If the SNMP Version is unknown for the given agent it will be discovered.
	 * If it is unknown and the possibility of more than one request for a device
	 * existed (eg ChecksumValidation) this must only be checked once. It must be
	 * saved so that all subsequent requests can use this information.
	 *
	 * If it knows what the version of SNMP is, then this will already be stored
	 * in a mapping table and will be used.
	 *
	 * @param ipAddress
	 *            the ipAddress of device.
	 *
	 * @return snmpVerToUser the snmp ver available.
	 */
	private static int getCheckedSnmpVersion(String ipAddress) {		
		// This goes through instance() so that a subclass set with setInstance can replace
		// discovery.
		return (instance().GetCheckedSnmpVersion(ipAddress));      
	}    
	
	protected int GetCheckedSnmpVersion(String ipAddress)
	{	
		SwdlLogger.debug(FILE, "Inside checkSnmpVersion");
		int returnCode = SUCCESS;
		USMUserEntry aUSMUser = null;
		// This initial value is always overwritten below. The method only ever returns 1 or 3, and
		// credential failures do not change that result.
		int snmpVerToUse = PnmSnmp.SNMP_ERROR_AUTHORIZATIONERROR;
		int snmpVerUnsupported = 0;
		SnmpEngineEntry aSnmpEngine = null;

		// discover SnmpEngineID in case the entry being requested does not exist
		// as yet
		aSnmpEngine = createEngineEntry(ipAddress, classRemotePort);

		if ( null == aSnmpEngine ){
			snmpVerToUse = 1;
			SwdlLogger.info(FILE, "checkSnmpVersion - V3 FAIL - Engine Entry is null - use V1 for ip: " + ipAddress);
		} else {
			snmpVerToUse = 3;			
			SwdlLogger.info(FILE, "checkSnmpVersion - V3 SUCCESS - use V3 for ip: " + ipAddress);

			// need to set up snmpAttributes entry here 
			Integer operationId = SiteStateDB.getInstance().getOperationId(ipAddress);
			SwdlLogger.info(FILE, "Operation id " + operationId + " for ip " + ipAddress);

			SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);		

			if (  null == snmpAttributes ){				
				synchronized(_snmpAttributes){
					_snmpAttributes.put( operationId, new SnmpAttributes());
					snmpAttributes = _snmpAttributes.get( operationId );
				}
			}
			
			if (!snmpAttributes.getSnmpCredentialsFlag()) { 
				// First time only - need to get credentials
				if ( false == ConsoleSwdl.getInstance().isConsoleSwdlMode()){
					@SuppressWarnings("unused")
					AuthenticationWindow authWin = new AuthenticationWindow(ipAddress, false);
					SwdlLogger.info(FILE, "swdl is running in GUI mode");
				} else {
					SwdlLogger.info(FILE, "swdl is running in CONSOLE mode");
				}
				// The flag is set before the credentials are tried. That way the prompt appears
				// once per operation id even when verification then fails.
				snmpAttributes.setSnmpCredentialsFlag(true);

				SwdlLogger.warn(FILE, "snmp attrs: "+snmpAttributes);
				SwdlLogger.warn(FILE, "engine entry: " + aSnmpEngine.toString()); 

				aUSMUser = createUserEntries(aSnmpEngine, ipAddress);
				if (null == aUSMUser) {
					snmpVerUnsupported = 1;
				} else {
					snmpVerUnsupported = verifyCredentials(ipAddress, aUSMUser); // attempt to verify the login credentials
				}
				if (SUCCESS != snmpVerUnsupported) {
					// A failed verification still returns version 3, so the caller caches v3 for
					// this address. In console mode the process ends with exit code 8 instead.
					MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getSWDLMode().showError("Authorization Failed!");

					if ( true == ConsoleSwdl.getInstance().isConsoleSwdlMode()){
						SwdlApplication.getInstance().getExitManager().exit(8); // in console mode exit here
					}
				}
			} else {
				// Later addresses of the same operation reuse the stored credentials without
				// prompting or verifying again.
				aUSMUser = createUserEntries(aSnmpEngine, ipAddress);
				if (null == aUSMUser) {
					SwdlLogger.warn(FILE, "checkSnmpVersion - createUserEntries Failed.");
				}
			} 
		}		
		return (snmpVerToUse);
	}

	/**
	 * Checks the SNMP Version to use for a given ipAddress.
	 * <p>
	 * If the SNMP Version is unknown for the given agent it will be discovered.
	 * If it is unknown and the possibility of more than one request for a device
	 * existed (eg ChecksumValidation) this must only be checked once. It must be
	 * saved so that all subsequent requests can use this information.
	 * <p>
	 * If it knows what the version of SNMP is, then this will already be stored
	 * in a mapping table and will be used.
	 * 
	 * @param theIPAddress
	 *            the ipAddress of device.
	 * 
	 * @return int the result (0 successful or an appropriate failure code).
	 */
	public static int checkSnmpVersion(String theIPAddress) {
		SwdlLogger.debug(FILE, "Inside checkSnmpVersion");
		int returnCode = SUCCESS;
		int snmpVerToUse = SNMP_ERROR_AUTHORIZATIONERROR;
		SnmpEngineEntry aSnmpEngine = null;

		// discover SnmpEngineID in case the entry being requested does not exist
		// as yet
		aSnmpEngine = createEngineEntry(theIPAddress, classRemotePort);

		if (null == aSnmpEngine) {
			snmpVerToUse = 1;
			SwdlLogger.info(FILE, "checkSnmpVersion - V3 FAIL - Engine Entry is null - use V1");
			// Unlike GetCheckedSnmpVersion, this overload writes the version into the table itself
			// and returns a status code instead of the version.
			updateSnmpVerTable(theIPAddress, snmpVerToUse);
		} else {
			snmpVerToUse = 3;
			SwdlLogger.info(FILE, "checkSnmpVersion - V3 SUCCESS - use V3");
			updateSnmpVerTable(theIPAddress, snmpVerToUse);

			// need to set up snmpAttributes entry here
			Integer operationId = SiteStateDB.getInstance().getOperationId(theIPAddress);
			SwdlLogger.info(FILE, "Operation id " + operationId + " for ip " + theIPAddress);
			SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);

			if (null == snmpAttributes) {
				synchronized (_snmpAttributes) {
					_snmpAttributes.put(operationId, new SnmpAttributes());
					snmpAttributes = _snmpAttributes.get(operationId);
				}
			}

			if (!snmpAttributes.getSnmpCredentialsFlag()) {
				// First time only - need to get credentials
				if (false == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
					@SuppressWarnings("unused")
					AuthenticationWindow authWin = new AuthenticationWindow(theIPAddress);
				}
				snmpAttributes.setSnmpCredentialsFlag(true);
				// The stop flag is read after the authentication window, so a cancel made in that
				// window ends the check before any USM entry is built.
				if (snmpAttributes.getStopFlag()) { // operation has been
					// canceled by user
					returnCode = PnmSnmp.FAIL;
					SwdlLogger.warn(FILE, "checkSnmpVersion - User has canceled connecting operation.");
				} else {
					USMUserEntry aUSMUser = createUserEntries(aSnmpEngine, theIPAddress);
					if (null == aUSMUser) {
						returnCode = PnmSnmp.FAIL;
					} else {
						// attempt to verify the login credentials
						returnCode = verifyCredentials(theIPAddress, aUSMUser);
					}
				}
			} else {
				USMUserEntry aUSMUser = createUserEntries(aSnmpEngine, theIPAddress);
				if (null == aUSMUser) {
					returnCode = PnmSnmp.FAIL;
				}
			}
		}
		return returnCode;
	}

	/**
	 * Checks the SNMP Versions to use for a given group of ipAddresses.
	 * <p>
	 * If the SNMP Version is unknown for the given agent it will be discovered.
	 * If it is unknown and the possibility of more than one request for a device
	 * existed (eg ChecksumValidation) this must only be checked once. It must be
	 * saved so that all subsequent requests can use this information.
	 * <p>
	 * If it knows what the version of SNMP is, then this will already be stored
	 * in a mapping table and will be used.
	 * 
	 * This method basicaly iterates through a list of IP Addresses, checking their
	 * respective versions using the other method of the same name. Once the first
	 * failure occurs, the method stops and returns failure.
	 * 
	 * @param theIPAddresses
	 *            the ipAddresses of devices.
	 * 
	 * @return int the result (0 successful, TIMEOUT or FAIL).
	 */
	public static int checkSnmpVersion(String[] theIPAddresses) {
		int returnCode = SUCCESS;
		for (int i = 0; i < theIPAddresses.length; i++) {
			// A null address ends the whole batch at once with TIMEOUT. Addresses after it are not
			// checked.
			if (null == theIPAddresses[i]) {
				SwdlLogger.debug(FILE, "checkSnmpVersion - some ipAddresses are NULL.");
				return TIMEOUT;
			}

			// Check to see if the stop flag has been set
			Integer operationId = SiteStateDB.getInstance().getOperationId(theIPAddresses[i]);		
			SwdlLogger.debug(FILE, "Operation id " + operationId + " for ip " + theIPAddresses[i]);

			SnmpAttributes snmpAttributes = _snmpAttributes.get(operationId);		

			if (  null == snmpAttributes ){				
				synchronized(_snmpAttributes){
					_snmpAttributes.put( operationId, new SnmpAttributes());
					snmpAttributes = _snmpAttributes.get( operationId );
				}
			}			
			// A stop leaves returnCode at SUCCESS, because the loop has broken out on every
			// earlier failure. A cancelled batch therefore reports success for the addresses
			// checked so far. An empty array also gives SUCCESS.
			if ( snmpAttributes.getStopFlag()) {
				break;
			}

			int theResult = checkSnmpVersion(theIPAddresses[i]);
			if (0 != theResult) {
				SwdlLogger.info(FILE, "checkSnmpVersion for: " + theIPAddresses[i] + " failed.");
				if (TIMEOUT == theResult) {
					// A single-address check returns TIMEOUT only through verifyCredentials when
					// the test Get got no answer. All other non-zero codes are folded into FAIL.
					returnCode = TIMEOUT;
					break;
				} else {
					returnCode = FAIL;
					break;
				}
			} else {
				SwdlLogger.debug(FILE, "checkSnmpVersion for: " + theIPAddresses[i] + " succeed.");
			}
		} // for loop
		return returnCode;
	}

	/**
	 * Checks if the response received was from an SNMPV3 managed device that
	 * reported an error by returning a single Counter32 varbind from the
	 * snmpError section (.1.3.6.1.6.3.15.1.1) instead of an error status.
	 * 
	 * @param thePDU
	 *            the Snmp PDU to check.
	 * @return int code for any matching conditions.
	 */
	private static int checkAdditionalV3Errors(SnmpPDU thePDU) {
		Object[] varBinds = null;
		Object varBindOID = null;
		Object varBind = null;
		String oidString;

		// Only check for something if one OID/VALUE pair was sent
		if (thePDU.getVariableBindings().size() == 1) {

			int theSyntax;
			SnmpVar theVar = thePDU.getVariable(0);
			if (theVar == null) {
				return (FAIL);
			}
			theSyntax = theVar.getType();
			if (theSyntax != 65) {
				return SUCCESS;
			} // no need to check if not Counter32

			SnmpOID aPDUOID = thePDU.getObjectID(0);
			if (aPDUOID == null) {
				return (FAIL);
			}
			oidString = aPDUOID.toString();
			// Codes 19 to 24 are non-zero, so every caller that tests against SUCCESS treats them
			// as failures.
			if (oidString.equals(UNSUPPORTED_SECURITY_LEVEL_OID)) {
				return SNMP_ERR_UNSUPPORTED_SECURITY_LEVEL;
			} else if (oidString.equals(NOT_IN_TIME_WINDOWS_OID)) {
				return (SNMP_ERR_NOT_IN_TIME_WINDOWS);
			} else if (oidString.equals(UNKNOWN_USER_NAMES_OID)) {
				return (SNMP_ERR_UNKNOWN_USER_NAMES);
			} else if (oidString.equals(UNKNOWN_ENGINEIDS_OID)) {
				return (SNMP_ERR_UNKNOWN_ENGINEIDS);
			} else if (oidString.equals(WRONG_DIGESTS_OID)) {
				return (SNMP_ERR_WRONG_DIGESTS);
			} else if (oidString.equals(DECRYPTION_ERRORS_OID)) {
				return (SNMP_ERR_DECRYPTION_ERRORS);
			}
		}
		return (SUCCESS);
	}

	/**
	 * Sends a Snmp asynchronous Get/GetNext Request.
	 * 
	 * @param anIPAddress
	 *            the target ipAddress where the request is sent
	 * @param aPort
	 *            the remote port
	 * @param anOIDList
	 *            the values to be used in the request (must be in Object[]
	 *            format)
	 * @param aCommand
	 *            used to specify if a Get or GetNext request is made
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID.
	 */
	public static int snmpAsyncGetV3(String anIPAddress, int aPort, Object[] anOIDList, byte aCommand, PnmSnmpIF aPnmSnmpIF) {
		return (instance().dSnmpAsyncGetV3(anIPAddress, aPort, anOIDList, aCommand, aPnmSnmpIF));
	}

	/**
	 * Sends a Snmp asynchronous Get/GetNext Request.
	 * 
	 * @param anIPAddress
	 *            the target ipAddress where the request is sent
	 * @param aPort
	 *            the remote port
	 * @param anOIDList
	 *            the values to be used in the request (must be in Object[]
	 *            format)
	 * @param aCommand
	 *            used to specify if a Get or GetNext request is made
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID.
	 */
	public int dSnmpAsyncGetV3(String anIPAddress, int aPort, Object[] anOIDList, byte aCommand, PnmSnmpIF aPnmSnmpIF) {
		SnmpPDU thePDU = null;
		int theStatus = SUCCESS;
		int theRequestId = 0;

		USMUserEntry iUSMUserEntry = null;
		SnmpSession iSnmpSession = null;

		iUSMUserEntry = getUserEntry(anIPAddress, aPort);
		if (null != iUSMUserEntry) {
			iSnmpSession = new SnmpSession(classSnmpApi);
			iSnmpSession.setRetries(classRetries);
			iSnmpSession.setTimeout(classTimeOut);
			// The instance is registered as client so that the reply and timeout arrive in
			// callback and are routed through classReqTable.
			iSnmpSession.addSnmpClient(instance());
			try {
				iSnmpSession.open();
			} catch (SnmpException srex) {
				//This means the session could not be opened. 
				SwdlLogger.error(FILE, "snmpAsyncGetV3 - SnmpException: " + srex.toString());
				theStatus = ASYNC_REQUEST_FAIL;
			}
			// The version is set even when open failed. theStatus then keeps the request from
			// being sent.
			iSnmpSession.setVersion(3);

			thePDU = new SnmpPDU();
			UDPProtocolOptions pro = new UDPProtocolOptions(anIPAddress, aPort);

			// use any free local port
			pro.setLocalPort(0);
			thePDU.setUserName(iUSMUserEntry.getUserName());
			thePDU.setContextName(contextName.getBytes());
			thePDU.setContextID(contextID.getBytes());
			thePDU.setSecurityModel(3);
			thePDU.setProtocolOptions(pro);
			thePDU.setCommand(aCommand);
			for (int j = 0; j < anOIDList.length; j++) {
				thePDU.addNull(new SnmpOID(anOIDList[j].toString()));
			}

			if (SUCCESS == theStatus) {
				try {
					synchronized (classReqTable) { // the answer may come before send returns: keep it waiting until the id is stored
						theRequestId = iSnmpSession.send(thePDU);
						classReqTable.put(new Integer(theRequestId), aPnmSnmpIF);
					}
				} catch (SnmpException snex) {
					theStatus = ASYNC_REQUEST_FAIL;
					SwdlLogger.error(FILE, "snmpAsyncGetV3 - SnmpException: " + snex.toString());
				}
			}
			if (theStatus == ASYNC_REQUEST_FAIL) {
				return ASYNC_REQUEST_FAIL;
			} else {
				return theRequestId;
			}
		} else {
			// the original requester has to check the requestID returned in this case and to inform GUI of failure
			return ASYNC_REQUEST_FAIL;
		}
	}

	/**
	 * Sends a Snmp Get/GetNext Request using SNMPv3.
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param aPort
	 *            the remote port
	 * @param anOIDList
	 *            the values to be used in the request (must be in Object[] format)
	 * @param aCommand
	 *            used to specify if a Get or GetNext request is made
	 * @param anOutOIDValues
	 *            the returned OIDs (GetNext only)
	 * @param anInOIDValues
	 *            the returned values
	 *
	 * @return the return code
	 */
	private static int sendGetV3(String anIPAddress, int aPort, Object[] anOIDList, byte aCommand, Object[] anOutOIDValues, Object[] anInOIDValues) {

		SwdlLogger.warn(FILE, "Inside sendGetV3");
		int returnCode = SUCCESS;
		USMUserEntry iUSMUserEntry;

		SnmpSession aSnmpSession;
		iUSMUserEntry = getUserEntry(anIPAddress, aPort);

		if (null != iUSMUserEntry) {
			// The user entry is fetched before a pooled session is taken, so a failed lookup never
			// holds a session from the pool.
			aSnmpSession = getSnmpSession();

			returnCode = getV3(anIPAddress, aPort, anOIDList, anOutOIDValues, anInOIDValues, iUSMUserEntry, aCommand, aSnmpSession);
			// The session goes back to the pool right after the exchange, before the result is
			// checked, so every path returns it.
			putSnmpSession(aSnmpSession);

			// check if corresponding valid values came back for each object
			if (returnCode == SUCCESS) {
				// A successful reply with any null value slot is still reported as FAIL.
				for (int j = 0; j < anInOIDValues.length; j++) {
					if (null == anInOIDValues[j]) {
						SwdlLogger.warn(FILE, "sendGetV3 - Probably some OIDs not exist...");
						returnCode = FAIL;
					}
				}
			} else if (returnCode == SNMP_ERROR_AUTHORIZATIONERROR) {
				SwdlLogger.warn(FILE, "sendGetV3 - Authorization Failed! RetCode: " + returnCode);
			} else {
				SwdlLogger.warn(FILE, "sendGetV3 - SNMP Get Operation failed ! SNMP_ERROR response error code: " + returnCode);
			}
		} else {
			SwdlLogger.error(FILE, "sendGetV3 - userEntry is null");
			returnCode = FAIL;
		}
		SwdlLogger.info(FILE, "sendGetV3 - returnCode: " + returnCode);
		return returnCode;
	}

	/**
	 * Sends an SNMPV3 request constructed from the Object array parameter and
	 * fills in the returned values.
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param aPort
	 *            the remote port
	 * @param anOutOIDList
	 *            the OIDs to be used in the request
	 * @param anOIDList
	 *            the returned OIDs (GetNext only)
	 * @param anInOIDValues
	 *            the returned values
	 * @param iUSMUserEntry
	 *            The USM User Entry required for this snmpV3 session
	 * @param aCommand
	 *            The command (Get or GetNext) to be used in the SNMP PDU
	 * @param aSnmpSession
	 *            the snmp session to be used
	 * @return returnCode the return code
	 */
	public static int getV3(String anIPAddress, int aPort, Object[] anOutOIDList, Object[] anOIDList, Object[] anInOIDValues, USMUserEntry iUSMUserEntry, byte aCommand, SnmpSession aSnmpSession) {
		return (instance().dGetV3(anIPAddress, aPort, anOutOIDList, anOIDList, anInOIDValues, iUSMUserEntry, aCommand, aSnmpSession));
	}

	public int dGetV3(String anIPAddress, int aPort, Object[] anOutOIDList, Object[] anOIDList, Object[] anInOIDValues, USMUserEntry iUSMUserEntry, byte aCommand, SnmpSession aSnmpSession) {
		int returnCode = SUCCESS;
		SnmpPDU thePDU = null;
		SnmpPDU responsePDU = null;

		if (aSnmpSession == null) {
			SwdlLogger.error(FILE, "getV3: Fail to get SnmpSession");
			return (FAIL);
		}

		// construct the SnmpPDU (add it's varbind entries from the Objects)
		thePDU = PnmSnmp.getPDU(anOutOIDList);
		if (thePDU == null) {
			SwdlLogger.error(FILE, "getV3: Fail to get pdu");
			return (FAIL);
		}
		thePDU.setVersion(3);
		UDPProtocolOptions protocolOptions = new UDPProtocolOptions(anIPAddress);
		protocolOptions.setRemotePort(aPort);
		thePDU.setUserName(iUSMUserEntry.getUserName());
		thePDU.setContextName(contextName.getBytes());
		thePDU.setContextID(contextID.getBytes());
		thePDU.setSecurityModel(3);
		thePDU.setProtocolOptions(protocolOptions);
		thePDU.setCommand(aCommand);

		try {
			responsePDU = aSnmpSession.syncSend(thePDU);
			SwdlLogger.warn(FILE, "SnmpGetV3 Successfully sent to " + anIPAddress + " " + aPort);
		} catch (SnmpException snex) {
			SwdlLogger.error(FILE, "getV3 - Error sending SNMP request: " + snex.toString());
			snex.printStackTrace(System.err);
			return (FAIL);
		}

		if (responsePDU == null) {
			// timed out
			returnCode = TIMEOUT;
			SwdlLogger.error(FILE, "getV3 - timeout");
			String oidInstances = "getV3 oidInstance: ";
			for (int i = 0; i < anOutOIDList.length; i++) {
				oidInstances = oidInstances + anOutOIDList[i] + " \n";
			}
			SwdlLogger.debug(FILE, oidInstances);
			return (returnCode);
		} else if (responsePDU.getErrstat() != 0) {
			// get the error code returned from the response PDU
			returnCode = responsePDU.getErrstat();
			SwdlLogger.error(FILE, "getV3 - Errorstat: " + responsePDU.getErrstat() + " Error: " + responsePDU.getError());
			return (returnCode);

		} else if ((returnCode = checkAdditionalV3Errors(responsePDU)) != SUCCESS) {
			return (returnCode);
		}

		SwdlLogger.warn(FILE, "Response received - VarBinds Values: \n" + responsePDU.printVarBinds());

		// The reply must carry exactly one varbind per requested OID; any other count is FAIL and
		// nothing is copied out.
		int index = responsePDU.getVariableBindings().size();
		if (index != anOutOIDList.length) {
			returnCode = FAIL;
			SwdlLogger.error(FILE, "getV3 - SNMP return incorrect number of VarBinds: " + index + " Number of oids: " + anOutOIDList.length + " - " + responsePDU.printVarBinds());
			return (returnCode);
		}
		SnmpVarBind resultVB;
		SnmpVar snmpVar;
		for (int i = 0; i < index; i++) {
			resultVB = responsePDU.getVariableBinding(i);
			SnmpOID outOid = resultVB.getObjectID();
			// (byte) 0xA1 is the same byte as -95, the command snmpGetNext passes. anOIDList is
			// only written for that command, so it may be null for a -96 Get but must hold at
			// least as many slots as OIDs for GetNext.
			if (aCommand == (byte) 0xA1) {
				anOIDList[i] = outOid.toString();
			}
			snmpVar = resultVB.getVariable();
			// Output types depend on syntax: type 6 gives a String, type 4 gives the SnmpString
			// byte string, and every other type gives toValue().
			if (snmpVar.getType() == 6) {
				anInOIDValues[i] = snmpVar.toString();
			} else if (snmpVar.getType() == 4) {
				anInOIDValues[i] = ((SnmpString) snmpVar).toByteString();
			} else {
				anInOIDValues[i] = snmpVar.toValue();
			}
		}
		return returnCode;
	}

	/**
	 * Sends a Snmp Blocking Get Request.
	 * 
	 * @param ipAddress
	 *            the ipAddress of device.
	 * @param oidInstance
	 *            the values to be used in the request (must be in Object[] format)
	 * @param oidValues
	 *            the var binds result with same size as oidInstance
	 * 
	 * @return The return Code 0 - success !0 format error or timed out
	 */
	public static int snmpGet(String ipAddress, Object[] oidInstance, Object[] oidValues) {
		return (instance().dSnmpGet(ipAddress,oidInstance,oidValues));
	}
	
	public int dSnmpGet(String ipAddress, Object[] oidInstance, Object[] oidValues) {
		int returnCode = FAIL;
		// choose version of the agent/device
		int snmpVerToUse = getSnmpVerToUse(ipAddress);
		SwdlLogger.debug(FILE, "snmpGet to: " + ipAddress);
		String oidInstances = "oidInstance: ";
		for (int i = 0; i < oidInstance.length; i++) {
			oidInstances = oidInstances + oidInstance[i] + " \n";
		}
		SwdlLogger.debug(FILE, oidInstances);
		if (3 == snmpVerToUse) {
			SwdlLogger.info(FILE, "snmpGet - using v3");
			// A Get never writes outOID, so null is passed for it.
			returnCode = sendGetV3(ipAddress, classRemotePort, oidInstance, (byte) -96, null, oidValues);
		} else if (1 == snmpVerToUse) {
			SwdlLogger.info(FILE, "snmpGet - using v1");
			returnCode = get(ipAddress, classRemotePort, oidInstance, oidValues, (byte) -96, null, classCommunity);
		} else {
			SwdlLogger.error(FILE, "snmpGet - unknown SNMP Version.");
			returnCode = FAIL;
		}
		return (returnCode);
	}

	/**
	 * Sends a Snmp Blocking GetNext Request.
	 * 
	 * @param ipAddress
	 *            the ipAddress of device.
	 * @param oidInstance
	 *            the instance to be used in the request. This must be specified in
	 *            the form of Object[]
	 * @param outOID
	 *            the outOID
	 * @param oidValues
	 *            the return value for this oid
	 * 
	 * @return int return Code 0 - success !0 format error or timed out
	 */
	public static int snmpGetNext(String ipAddress, Object[] oidInstance, Object[] outOID, Object[] oidValues) {
		int returnCode = FAIL;
		// choose version of the agent/device
		int snmpVerToUse = getSnmpVerToUse(ipAddress);
		SwdlLogger.debug(FILE, "snmpGetNext to: " + ipAddress);
		String oidInstances = "oidInstance: ";
		for (int i = 0; i < oidInstance.length; i++) {
			oidInstances = oidInstances + oidInstance[i] + " \n";
		}
		SwdlLogger.debug(FILE, oidInstances);

		if (3 == snmpVerToUse) {
			SwdlLogger.info(FILE, "snmpGetNext - using v3");
			returnCode = sendGetV3(ipAddress, classRemotePort, oidInstance, (byte) -95, outOID, oidValues);
		} else if (1 == snmpVerToUse) {
			SwdlLogger.info(FILE, "snmpGetNext - using v1");
			returnCode = get(ipAddress, classRemotePort, oidInstance, oidValues, (byte) -95, outOID, classCommunity);
		} else {
			SwdlLogger.error(FILE, "snmpGetNext - unknown SNMP Version.");
			returnCode = FAIL;
		}
		return (returnCode);
	}

	/**
	 * Obtain a session from the current pool. Needed to add synchronization to
	 * make sure multiple sessions don't get the same session.
	 * 
	 * @return a snmpSession from the pool.
	 */
	private static synchronized SnmpSession getSnmpSession() {
		SnmpSession snmpSession = null;
		int status = 0;
		SwdlLogger.debug(FILE, "Inside getSnmpSession()");
		// The pool is built on the first call only, and later calls skip initialize.
		if (m_classSnmpSessions == null) {
			SwdlLogger.debug(FILE, "Called PnmSnmp.initialize()");
			status = initialize();
		}

		// When initialize returns FAIL, null is returned this time, and callers report FAIL.
		if (status == SUCCESS) {
			while (m_classSnmpSessions.isEmpty()) {
				try {
					SwdlLogger.debug(FILE, "Inside getSnmpSession(), waiting for a free session");
					// getSnmpSession is static synchronized, so it already holds the PnmSnmp.class
					// monitor. wait() on that same monitor releases it, which lets putSnmpSession
					// enter its own synchronized block and notify. The enclosing while re-checks
					// isEmpty after every wake-up.
					synchronized (PnmSnmp.class) {
						PnmSnmp.class.wait();
					}
					SwdlLogger.debug(FILE, "Inside getSnmpSession(), out of wait for a free session");
				} catch (InterruptedException ex) {
					SwdlLogger.error(FILE, "InterruptedException while waiting in getSnmpSession()" + ex.getMessage());
				}
			}

			// There is at least one free..lets get it
			SwdlLogger.debug(FILE, "Going to get an snmp session, Pool = " + m_classSnmpSessions.size());
			try {
				// Sessions are taken from the end of the vector, so the most recently returned one
				// is reused first.
				snmpSession = m_classSnmpSessions.lastElement();
				m_classSnmpSessions.removeElementAt(m_classSnmpSessions.size() - 1);

			} catch (Exception e) {
				SwdlLogger.warn(FILE, "ERROR accessing pool " + e.getMessage());
			}
			Date now = new Date(System.currentTimeMillis());
			SwdlLogger.debug(FILE, "Obtained snmp session, size of Pool " + m_classSnmpSessions.size() + now);
		}
		return snmpSession;
	}

	/**
	 * Put a session back into the current pool.
	 * 
	 * @param snmpSession
	 *            the session to release.
	 */
	private static void putSnmpSession(SnmpSession snmpSession) {
		SwdlLogger.debug(FILE, "Inside putSnmpSession(), before returning snmp session, Pool = " + m_classSnmpSessions.size());
		// Every session taken by getSnmpSession must come back through here, including on error
		// paths. A session that is never returned shrinks the pool for good. Once the pool is
		// empty, every later caller waits forever.
		m_classSnmpSessions.addElement(snmpSession);
		SwdlLogger.debug(FILE, "Inside putSnmpSession(), after returning snmp session, Pool = " + m_classSnmpSessions.size());

		try {
			synchronized (PnmSnmp.class) {
				// Each returned session wakes one waiter, matching the one session just added to
				// the pool.
				PnmSnmp.class.notify();
			}
		} catch (IllegalMonitorStateException ie) {
			SwdlLogger.error(FILE, "IllegalMonitorStateException in putSnmpSession(), this should never happen" + ie.getMessage());
		}
		SwdlLogger.debug(FILE, "Notifying any  snmp session");
	}

	/**
	 * Send an SnmpPDU to the appropriate destination. The command indicates the
	 * type of SnmpPDU as well as the response method to call.
	 * 
	 * @param ipAddeess
	 *            the ipAddress of device.
	 * @param aPort
	 *            the remote port.
	 * @param oidInstance
	 *            The value of the OID for the request.
	 * @param output
	 *            The array of values of response OID Instance.
	 * @param command
	 *            The actual command to send.
	 * @param outOID
	 *            The array of outOID values.
	 * @param community
	 *            The community to use for populating the SnmpPdu
	 *
	 * @return the snmp codes, FAIL or TIMEOUT
	 */
	private static int get(String ipAddeess, int aPort, Object[] oidInstance, Object[] output, byte command, Object[] outOID, String community) {
		return (instance().snmpGet(ipAddeess,aPort,oidInstance,output,command,outOID,community));
	}	
	
	protected int snmpGet(String ipAddress, int aPort, Object[] oidInstance, Object[] output, byte command, Object[] outOID, String community) {
		SnmpPDU resultPdu = null;
		SnmpPDU thePdu = null;

		int returnCode = SUCCESS;
		SwdlLogger.debug(FILE, "Inside snmpGet");
		SwdlLogger.debug(FILE, "using community: " + PRINTED_SECURE_VARBIND_VALUE);

		SnmpSession aSnmpSession;
		/*
		* Following line gets a new session from the session pool. Using a synchronous method, we don't need to add the client to the Session.
		*/
		aSnmpSession = getSnmpSession();
		if (aSnmpSession != null) {
			// Pooled sessions are shared by v1 gets and v1 sets, so the community must be set on
			// every use. A session's last user may have left the write community on it. Gets use
			// classCommunity.
			aSnmpSession.setCommunity(community);
			thePdu = getPDU(oidInstance);
			if (thePdu == null) {
				returnCode = FAIL;
				SwdlLogger.error(FILE, "Fail to get pdu");
			}

			if (returnCode == SUCCESS) {
				UDPProtocolOptions pro = new UDPProtocolOptions(ipAddress, aPort);
				thePdu.setProtocolOptions(pro);
				thePdu.setCommand(command);
				SwdlLogger.debug(FILE, "Sending SNMP GET/GET NEXT PDU " + ipAddress + " " + aPort);

				try {
					resultPdu = aSnmpSession.syncSend(thePdu);
					SwdlLogger.debug(FILE, "Successfully sent to " + ipAddress + " " + aPort);
				} catch (Exception snex) {
					returnCode = FAIL;
					SwdlLogger.warn(FILE, "Fail to send PDU: " + snex.getMessage() + " to " + ipAddress);
					snex.printStackTrace(System.err);

				}

				if (returnCode == SUCCESS) {
					if (resultPdu == null) {
						returnCode = TIMEOUT;
						SwdlLogger.warn(FILE, "snmp GET/GETNEXT timed out to:" + ipAddress);
						String oidInstances = "snmpGet oidInstance: ";
						for (int i = 0; i < oidInstance.length; i++) {
							oidInstances = oidInstances + oidInstance[i] + " \n";
						}
						SwdlLogger.debug(FILE, oidInstances);
					} else {
						if (resultPdu.getErrstat() != 0) {
							returnCode = resultPdu.getErrstat();
							SwdlLogger.warn(FILE, "Error Indication in response: " + returnCode);
						}
					}
				}

				if (returnCode == SUCCESS) {
					SwdlLogger.debug(FILE, "Response received.");
					SwdlLogger.debug(FILE, "VarBinds Values -\n" + resultPdu.printVarBinds());
					SnmpVarBind resultVB;
					SnmpVar snmpVar;
					int index = resultPdu.getVariableBindings().size();
					if (index != oidInstance.length) {
						returnCode = FAIL;
						SwdlLogger.error(FILE, "SNMP return incorrect number of VarBinds: " + index + " Number of oids: " + oidInstance.length + " - " + resultPdu.printVarBinds());
						SwdlLogger.warn(FILE, "SNMP return incorrect number of VarBinds: " + index + " Number of oids: " + oidInstance.length + " - " + resultPdu.printVarBinds());
					} else {
						for (int i = 0; i < index; i++) {
							resultVB = resultPdu.getVariableBinding(i);
							SnmpOID outOid = resultVB.getObjectID();
							if (command == (byte) 0xA1) {
								outOID[i] = outOid.toString();
							}
							snmpVar = resultVB.getVariable();
							if (snmpVar.getType() == 6) {
								output[i] = snmpVar.toString();
							} else if (snmpVar.getType() == 4) {
								output[i] = ((SnmpString) snmpVar).toByteString();
							} else {
								output[i] = snmpVar.toValue();
							}
						}
					}
				}
			}
			Date now = new Date(System.currentTimeMillis());
			SwdlLogger.debug(FILE, "Release the SNMP session " + now);

			putSnmpSession(aSnmpSession);
			SwdlLogger.debug(FILE, "Released SNMP session");
		} else {
			SwdlLogger.error(FILE, "Fail to get an SNMP session");
			returnCode = FAIL;
		}

		return (returnCode);
	}

	/**
	 * Sends a Snmp Blocking Set Request. See the other methods for doc on
	 * parameters.
	 * 
	 * @param anIPAddress
	 * @param anOIDInstance
	 * @param aSyntax
	 * @param aValues
	 * @return int the return code 0 - successful or appropriate failure result
	 */
	public static int snmpSet(String anIPAddress, Object[] anOIDInstance, byte[] aSyntax, Object[] aValues) {
		return (instance().dSnmpSet(anIPAddress,anOIDInstance,aSyntax,aValues,null));
	}

	/*
	 * See the other methods for doc on parameters.
	 */
	public static int snmpSet(String anIPAddress, Object[] anOIDInstance, byte[] aSyntax, Object[] aValues, boolean[] aPrintedSecureVarbindValueFlags) {
		return (instance().dSnmpSet(anIPAddress,anOIDInstance,aSyntax,aValues,aPrintedSecureVarbindValueFlags));
	}

	/*
	 * See the other methods for doc on parameters.
	 */
	public int dSnmpSet(String anIPAddress, Object[] anOIDInstance, byte[] aSyntax, Object[] aValues, boolean[] aPrintedSecureVarbindValueFlags) {
		int returnCode = FAIL;
		// choose version of the agent/device
		int snmpVerToUse = getSnmpVerToUse(anIPAddress);
		SwdlLogger.debug(FILE, "snmpSet to: " + anIPAddress);
		String oidInstances = "oidInstance: ";
		for (int i = 0; i < anOIDInstance.length; i++) {
			// When flags are given, the array must be at least as long as anOIDInstance, because
			// it is indexed without a length check.
			if ((aPrintedSecureVarbindValueFlags != null) && aPrintedSecureVarbindValueFlags[i]) {
				oidInstances = oidInstances + anOIDInstance[i] + " - " + PRINTED_SECURE_VARBIND_VALUE + " \n"; // cover sensitive data
			} else {
				oidInstances = oidInstances + anOIDInstance[i] + " - " + aValues[i] + " \n";
			}
		}
		SwdlLogger.debug(FILE, oidInstances);
		if (3 == snmpVerToUse) {
			SwdlLogger.debug(FILE, "snmpSet - using v3");
			returnCode = snmpSetV3(anIPAddress, classRemotePort, anOIDInstance, aSyntax, aValues, aPrintedSecureVarbindValueFlags);
		} else if (1 == snmpVerToUse) {
			SwdlLogger.debug(FILE, "snmpSet - using v1");
			// A v1 set always uses the write community, not classCommunity.
			returnCode = snmpSet(anIPAddress, classRemotePort, anOIDInstance, aSyntax, aValues, WRITE_SNMP_COMMUNITY,aPrintedSecureVarbindValueFlags);
		} else {
			SwdlLogger.error(FILE, "snmpSet - unknown SNMP Version.");
			returnCode = FAIL;
		}
		return (returnCode);
	}

	/**
	 * Sends a Snmp Blocking Set Request with given communicty parameter
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param anRemotePort
	 *            The remote port to use.
	 * @param anOIDInstance
	 *            The array of Object instances.
	 * @param aSyntax
	 *            The syntax for the instances.
	 * @param aValues
	 *            The value for the instances.
	 * @param aCommunity
	 *            the community to use for the snmpV1 Set command.
	 * @param aPrintedSecureVarbindValueFlags
	 *            The array of Printed Secure Varbind Value flags.
	 * 
	 * @return The return code: 0 - successful; 1 - general failure; snmpcodes if
	 *         has error; 100 if timed out
	 */
	public static int snmpSet(String anIPAddress, int anRemotePort, Object[] anOIDInstance, byte[] aSyntax, Object[] aValues, String aCommunity, boolean[] aPrintedSecureVarbindValueFlags) {
		SnmpPDU resultPdu = null;
		int returnCode = SUCCESS;

		SwdlLogger.debug(FILE, "Inside snmpSet");
		SwdlLogger.debug(FILE, "using community: " + PRINTED_SECURE_VARBIND_VALUE);

		SnmpSession snmpSession;
		// Get a session from the session pool; the request is synchronous so no client is added.
		snmpSession = getSnmpSession();
		if (snmpSession != null) {

			// This overwrites whatever community the previous user of this pooled session left, as
			// the get path does. Here it is aCommunity, which is WRITE_SNMP_COMMUNITY when called
			// from dSnmpSet.
			snmpSession.setCommunity(aCommunity);

			SnmpPDU thePdu = new SnmpPDU();
			UDPProtocolOptions pro = new UDPProtocolOptions(anIPAddress, anRemotePort);
			thePdu.setProtocolOptions(pro);
			thePdu.setCommand((byte) -93);

			// The PDU is built before this validation, but a validation failure still reaches the
			// session release below.
			if (anOIDInstance == null || aSyntax == null) {
				returnCode = FAIL;
				SwdlLogger.error(FILE, "Non-existed oidInstance or syntax");
			} else if (anOIDInstance.length != aValues.length || anOIDInstance.length != aSyntax.length) {
				returnCode = FAIL;
				SwdlLogger.error(FILE, "The size of input Object array are different");
				SwdlLogger.warn(FILE, "The size of input Object array are different");
			} else {
				for (int i = 0; i < anOIDInstance.length; i++) {
					// Add OID to PDU
					SnmpOID oid = new SnmpOID((String) anOIDInstance[i]);
					if (oid.toValue() == null) {
						returnCode = FAIL;
						SwdlLogger.error(FILE, "Invalid OID argument: " + (String) anOIDInstance[i]);
						SwdlLogger.warn(FILE, "Invalid OID argument: " + (String) anOIDInstance[i]);
						break;
					}
					returnCode = addVarBind(thePdu, oid, aSyntax[i], aValues[i]);
					if (returnCode != SUCCESS) {
						break;
					}
				}

				if (returnCode == SUCCESS) {
					try {
						SwdlLogger.debug(FILE, "Send SNMP Set PDU");
						// Send the request synchronously.
						resultPdu = snmpSession.syncSend(thePdu);
					} catch (SnmpException snex) {
						returnCode = FAIL;
						SwdlLogger.error(FILE, "Error sending PDU: " + snex.getMessage());
						SwdlLogger.warn(FILE, "Error sending PDU: " + snex.getMessage());
					}

					if (resultPdu == null) {
						returnCode = TIMEOUT;
						SwdlLogger.warn(FILE, "snmp SET timed out to:" + anIPAddress);
						String oidInstances = "snmpSet oidInstance: ";
						for (int i = 0; i < anOIDInstance.length; i++) {
							oidInstances = oidInstances + anOIDInstance[i] + " \n";
						}
						SwdlLogger.debug(FILE, oidInstances);
					} else if (resultPdu.getErrstat() != 0) {
						returnCode = resultPdu.getErrstat();
						SwdlLogger.warn(FILE, "Error Indication in response: " + SnmpException.exceptionString((byte) returnCode) + "\nErrindex: " + resultPdu.getErrindex());
					}
					if (returnCode == SUCCESS) {
						SwdlLogger.debug(FILE, "Response received");
						SwdlLogger.debug(FILE, "VarBinds Values -\n" + securePrintVarBinds(resultPdu, aPrintedSecureVarbindValueFlags));
					}
				}
			}
			SwdlLogger.debug(FILE, "About to release the SNMP session");
			// The pooled session is returned on every path inside this branch, including
			// validation failures and send errors.
			putSnmpSession(snmpSession);
			SwdlLogger.debug(FILE, "Released SNMP session");
		} else {
			SwdlLogger.error(FILE, "Fail to get an SNMP session, COULD NOT perform snmpSet");
			SwdlLogger.warn(FILE, "Fail to get an SNMP session, COULD NOT perform snmpSet");
			returnCode = FAIL;
		}

		return (returnCode);
	}

	/**
	 * Sends a Snmp Blocking Set Request for v3.
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param anRemotePort
	 *            The remote port to use.
	 * @param anOIDInstance
	 *            The array of Object instances.
	 * @param aSyntax
	 *            The syntax for the instances.
	 * @param aValues
	 *            The value for the instances.
	 * @param aPrintedSecureVarbindValueFlags
	 *            The array of Printed Secure Varbind Value flags.
	 * 
	 * @return The return code: 0 - successful; 1 - general failure; snmpcodes if
	 *         has error; 100 if timed out
	 */
	public static int snmpSetV3(String anIPAddress, int anRemotePort, Object[] anOIDInstance, byte[] aSyntax, Object[] aValues, boolean[] aPrintedSecureVarbindValueFlags) {
		SnmpPDU resultPdu = null;
		int returnCode = SUCCESS;

		SwdlLogger.debug(FILE, "Inside snmpSetV3");
		USMUserEntry iUSMUserEntry = null;
		SnmpSession snmpSession = null;

		// The user entry is resolved before getSnmpSession, so a failure here returns without
		// touching the pool.
		iUSMUserEntry = getUserEntry(anIPAddress, anRemotePort);
		if (null == iUSMUserEntry) {
			return FAIL;
		}

		snmpSession = getSnmpSession();
		if (snmpSession != null) {

			SnmpPDU thePdu = new SnmpPDU();
			thePdu.setVersion(3);
			UDPProtocolOptions protocolOptions = new UDPProtocolOptions(anIPAddress, anRemotePort);
			protocolOptions.setRemotePort(anRemotePort);
			thePdu.setUserName(iUSMUserEntry.getUserName());
			thePdu.setContextName(contextName.getBytes());
			thePdu.setContextID(contextID.getBytes());
			thePdu.setSecurityModel(3);
			thePdu.setProtocolOptions(protocolOptions);
			thePdu.setCommand((byte) -93);

			if (anOIDInstance == null || aSyntax == null) {
				returnCode = FAIL;
				SwdlLogger.error(FILE, "snmpSetV3: Non-existed oidInstance or syntax");
			} else if (anOIDInstance.length != aValues.length || anOIDInstance.length != aSyntax.length) {
				returnCode = FAIL;
				SwdlLogger.error(FILE, "snmpSetV3: The size of input Object array are different");
				SwdlLogger.warn(FILE, "snmpSetV3: The size of input Object array are different");
			} else {
				for (int i = 0; i < anOIDInstance.length; i++) {
					// Add OID to PDU
					SnmpOID oid = new SnmpOID(anOIDInstance[i].toString());
					if (oid.toValue() == null) {
						returnCode = FAIL;
						SwdlLogger.error(FILE, "snmpSetV3: Invalid OID argument: " + (String) anOIDInstance[i]);
						SwdlLogger.warn(FILE, "snmpSetV3: Invalid OID argument: " + (String) anOIDInstance[i]);
						break;
					}
					returnCode = addVarBind(thePdu, oid, aSyntax[i], aValues[i]);
					if (returnCode != SUCCESS) {
						break;
					}
				}

				if (returnCode == SUCCESS) {
					try {
						SwdlLogger.debug(FILE, "snmpSetV3: Send SNMP Set PDU");
						// Send the request synchronously.
						resultPdu = snmpSession.syncSend(thePdu);
					} catch (SnmpException snex) {
						returnCode = FAIL;
						SwdlLogger.error(FILE, "snmpSetV3: Error sending PDU: " + snex.getMessage());
						SwdlLogger.warn(FILE, "snmpSetV3: Error sending PDU: " + snex.getMessage());
					}

					if (resultPdu == null) {
						returnCode = TIMEOUT;
						SwdlLogger.warn(FILE, "snmpSetV3: snmp SET timed out to:" + anIPAddress);
						String oidInstances = "snmpSetV3 oidInstance: ";
						for (int i = 0; i < anOIDInstance.length; i++) {
							oidInstances = oidInstances + anOIDInstance[i] + " \n";
						}
						SwdlLogger.debug(FILE, oidInstances);
					} else if (resultPdu.getErrstat() != 0) {
						returnCode = resultPdu.getErrstat();
						SwdlLogger.warn(FILE, "snmpSetV3: Error Indication in response: " + SnmpException.exceptionString((byte) returnCode) + "\nErrindex: " + resultPdu.getErrindex());
					}
					if (returnCode == SUCCESS) {
						// The v3 report check runs only when the error status was zero, so a real
						// error status is never masked.
						returnCode = checkAdditionalV3Errors(resultPdu);
					}
					if (returnCode == SUCCESS) {
						SwdlLogger.debug(FILE, "snmpSetV3: Response received");
						SwdlLogger.debug(FILE, "snmpSetV3: VarBinds Values -\n" + securePrintVarBinds(resultPdu, aPrintedSecureVarbindValueFlags));
					} else {
						SwdlLogger.warn(FILE, "snmpSetV3: V3Error: " + returnCode);
					}
				}
			}
			SwdlLogger.debug(FILE, "snmpSetV3: About to release the SNMP session");
			putSnmpSession(snmpSession);
			SwdlLogger.debug(FILE, "snmpSetV3: Released SNMP session");
		} else {
			SwdlLogger.error(FILE, "snmpSetV3: Fail to get an SNMP session, COULD NOT perform snmpSet");
			returnCode = FAIL;
		}

		return returnCode;
	}

	/**
	 * Add a VarBind with the given Object Identifier and value to the PDU.
	 * 
	 * @param aSnmpPDU
	 *            the PDU to add the VarBind to.
	 * @param anSnmpOID
	 *            the Object Identifier for the VarBind.
	 * @param aSyntax
	 *            the syntax to use.
	 * @param aVaList
	 *            the object to use as the variable for the snmpVar.
	 * 
	 * @return int 0 for success and !=0 if failed.
	 */
	private static int addVarBind(SnmpPDU aSnmpPDU, SnmpOID anSnmpOID, byte aSyntax, Object aVaList) {
		int returnCode = SUCCESS;
		SwdlLogger.warn(FILE, "Inside addVarBind for snmpSet");
		SnmpVarBind snmpVarBind = null;
		try {
			Object snmpVaList = null;
			if (4 == aSyntax) {
				// Syntax 4 accepts either raw bytes or a String.
				if (aVaList instanceof byte[]) {
					snmpVaList = new SnmpString((byte[]) aVaList);
				} else {
					snmpVaList = new SnmpString((String) aVaList);
				}
			} else {
				// Every syntax other than 4 needs a String value. Any other type throws
				// ClassCastException, which the SnmpException handler here does not catch.
				snmpVaList = SnmpVar.createVariable((String) aVaList, aSyntax);
			}
			snmpVarBind = new SnmpVarBind(anSnmpOID, (SnmpVar) snmpVaList);
		} catch (SnmpException snex) {
			returnCode = FAIL;
			SwdlLogger.error(FILE, "Cannot create variable: " + anSnmpOID + " with value: " + aVaList);
		}

		if (returnCode == SUCCESS) {
			aSnmpPDU.addVariableBinding(snmpVarBind);
		}
		return returnCode;
	}

	/**
	 * Register aPnmSnmpIF as the object to send traps to .
	 * 
	 * @param aPnmSnmpIF
	 *            the object requiring a trap callback.
	 * @param agentAddress
	 *            the address of the remote agent to listen to traps from.
	 */
	public static void registerForTraps(PnmSnmpIF aPnmSnmpIF, InetAddress agentAddress) {
		instance().dRegisterForTraps(aPnmSnmpIF,agentAddress);
	}
	
	static public void createTrapSession() {
		// The trap session is created only once. It stays set even if open throws, so later
		// registrations do not reopen it.
		if (classTrapSession == null) // Create the trap session
		{
			classTrapSession = new SnmpSession(classSnmpApi);
			classTrapSession.addSnmpClient(instance());
			UDPProtocolOptions pro = new UDPProtocolOptions();
			// The local port and community are read only when the session is created. Later calls
			// to setLocalTrapPort or setCommunity do not change it.
			pro.setLocalPort(classLocalTrapPort);
			classTrapSession.setProtocolOptions(pro);
			classTrapSession.setCommunity(classCommunity);
			try {
				classTrapSession.open();
			} catch (SnmpException snex) {
				SwdlLogger.error(FILE, "Unable to open the trap session. " + snex);
			}
		}
	}
	
	public void dRegisterForTraps(PnmSnmpIF aPnmSnmpIF, InetAddress agentAddress) {
		SwdlLogger.debug(FILE, "Inside of registerForTraps");
		Vector<PnmSnmpIF> iPnmSnmpIFVector;

		createTrapSession();
		// Check to see if a listener is already registered
		if ((iPnmSnmpIFVector = classTrapTable.get(agentAddress.getHostAddress())) == null) {
			// Add a new listener
			SwdlLogger.debug(FILE, "Registered Agent: " + agentAddress.getHostAddress() + " for Traps.");
			iPnmSnmpIFVector = new Vector<PnmSnmpIF>();
			iPnmSnmpIFVector.addElement(aPnmSnmpIF);
			classTrapTable.put(agentAddress.getHostAddress(), iPnmSnmpIFVector);
		} else {
			// The same listener is not added twice for one agent, so each trap reaches it once.
			if (!iPnmSnmpIFVector.contains(aPnmSnmpIF)) {
				// Add the new listener
				iPnmSnmpIFVector.addElement(aPnmSnmpIF);
			} else {
				// Warn that the listener is already registered.
				SwdlLogger.info(FILE, "Already registered. Ignoring this request, caller = " + aPnmSnmpIF + " Agent = " + agentAddress.getHostAddress());
			}
		}
	}

	/**
	 * Deregister trap listener
	 * 
	 * @param aPnmSnmpIF
	 *            the listener to deregister.
	 * @param agentAddress
	 *            the agent who's traps it was listening to.
	 */
	public static void deregisterForTraps(PnmSnmpIF aPnmSnmpIF, InetAddress agentAddress) {
		instance().dDeregisterForTraps(aPnmSnmpIF,agentAddress);
	}

	public void dDeregisterForTraps(PnmSnmpIF aPnmSnmpIF, InetAddress agentAddress) {
		Vector<PnmSnmpIF> iPnmSnmpIFVector;

		// Check if the listener is registered
		if ((iPnmSnmpIFVector = classTrapTable.get(agentAddress.getHostAddress())) != null) {
			// Remove the listner
			iPnmSnmpIFVector.removeElement(aPnmSnmpIF);
			// An agent whose last listener leaves is removed from the table. This keeps the
			// containsKey test in authenticate limited to agents that still have listeners.
			if (iPnmSnmpIFVector.size() == 0) {
				classTrapTable.remove(agentAddress.getHostAddress());
			}
		} else {
			// Log an error message.
			SwdlLogger.error(FILE, "Attempted to remove non-exisistent trap destination. " + "Destination = " + aPnmSnmpIF + " Agent = " + agentAddress.getHostAddress());
		}
	}

	/**
	 * The instance is created lazily on first use. All static entry points delegate to it, so a
	 * subclass installed with setInstance must be installed before the first call in order to
	 * override the d*, Ping, snmpGet and GetCheckedSnmpVersion methods.
	 */
	public static PnmSnmp instance() {
		if (c_instance == null) {
			c_instance = new PnmSnmp();
		}
		return c_instance;
	}
	
	public static void setInstance( PnmSnmp pnmSnmpObject ){
		// This replaces the instance used by every static entry point from the next call on.
		c_instance = pnmSnmpObject;
	}

	/**
	 * Set the local port used to send/receive Traps.
	 */
	static public void setLocalTrapPort(int aNewLocalTrapPort) {
		classLocalTrapPort = aNewLocalTrapPort;
	}

	/**
	 * Return the current local port used to send/receive Traps.
	 */
	static public int getLocalTrapPort() {
		return classLocalTrapPort;
	}

	/**
	 * Sends a Snmp asynchronous Get/GetNext Request.
	 * 
	 * @param anIPAddress
	 *            the target ipAddress where the request is sent
	 * @param anOIDList
	 *            the values to be used in the request (must be in Object[] format)
	 * @param aCommand
	 *            used to specify if a Get or GetNext request is made
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID.
	 */
	public static int snmpAsyncGet(String anIPAddress, Object[] anOIDList, byte aCommand, PnmSnmpIF aPnmSnmpIF) {
		// The v1 branch calls the overload that takes a port, and the v3 branch uses
		// snmpAsyncGetV3.
		int returnCode = FAIL;
		// choose an SNMP version
		int snmpVerToUse = getSnmpVerToUse(anIPAddress);
		SwdlLogger.debug(FILE, "snmpAsyncGet to: " + anIPAddress);
		String oidInstances = "oidInstance: ";
		for (int i = 0; i < anOIDList.length; i++) {
			oidInstances = oidInstances + anOIDList[i] + " \n";
		}
		SwdlLogger.debug(FILE, oidInstances);

		if (3 == snmpVerToUse) {
			SwdlLogger.debug(FILE, "snmpAsyncGet - using v3");
			returnCode = snmpAsyncGetV3(anIPAddress, classRemotePort, anOIDList, aCommand, aPnmSnmpIF);
		} else if (1 == snmpVerToUse) {
			SwdlLogger.debug(FILE, "snmpAsyncGet - using v1");
			returnCode = snmpAsyncGet(anIPAddress, classRemotePort, anOIDList, aCommand, aPnmSnmpIF);
		} else {
			SwdlLogger.error(FILE, "snmpAsyncGet - unknown SNMP Version.");
			returnCode = ASYNC_REQUEST_FAIL;
		}
		return (returnCode);
	}

	/**
	 * Sends a Snmp asynchronous Get/GetNext Request.
	 * 
	 * @param anIPAddress
	 *            the target ipAddress where the request is sent
	 * @param aRemotePort
	 *            The remote port to send the request to.
	 * @param anOIDList
	 *            the values to be used in the request (must be in Object[] format)
	 * @param aCommand
	 *            used to specify if a Get or GetNext request is made
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID.
	 */
	public static int snmpAsyncGet(String anIPAddress, int aRemotePort, Object[] anOIDList, byte aCommand, PnmSnmpIF aPnmSnmpIF) {
		return instance().dSnmpAsyncGet(anIPAddress, aRemotePort, anOIDList, aCommand, aPnmSnmpIF);
	}
	
	public int dSnmpAsyncGet(String anIPAddress, int aRemotePort, Object[] anOIDList, byte aCommand, PnmSnmpIF aPnmSnmpIF) {
		SnmpPDU thePDU = null;
		int theReturnStatus = SUCCESS;
		int theRequestId = 0;

		SwdlLogger.debug(FILE, "Inside snmpAsyncGet");
		SnmpSession aSnmpSession;
		aSnmpSession = new SnmpSession(classSnmpApi);
		aSnmpSession.setCommunity(classCommunity);
		aSnmpSession.setRetries(classRetries);
		aSnmpSession.setTimeout(classTimeOut);
		aSnmpSession.addSnmpClient(instance());
		SwdlLogger.debug(FILE, "Open SNMP session");

		try {
			aSnmpSession.open();
		} catch (SnmpException srex) {
			SwdlLogger.error(FILE, "snmpAsyncGet: Open session failed.");
			theReturnStatus = ASYNC_REQUEST_FAIL;
		}

		if (theReturnStatus != ASYNC_REQUEST_FAIL) {
			thePDU = getPDU(anOIDList);
			if (thePDU == null) {
				theReturnStatus = ASYNC_REQUEST_FAIL;
				SwdlLogger.error(FILE, "snmpAsyncGet: get pdu failed");
			} else {
				UDPProtocolOptions pro = new UDPProtocolOptions(anIPAddress, aRemotePort);
				pro.setLocalPort(0);
				thePDU.setProtocolOptions(pro);
				thePDU.setCommand(aCommand);
			}
		}
		if (theReturnStatus == SUCCESS) {
			SwdlLogger.debug(FILE, "Sending ASync SNMP GET/GET NEXT PDU ");
			try {
				/* Send the SNMP request messages asynchronously. */
				synchronized (classReqTable) { // the answer may come before send returns: keep it waiting until the id is stored
					theRequestId = aSnmpSession.send(thePDU);
					classReqTable.put(new Integer(theRequestId), aPnmSnmpIF);
				}
			} catch (SnmpException snex) {
				theReturnStatus = ASYNC_REQUEST_FAIL;
				SwdlLogger.warn(FILE, "Fail to send PDU: " + snex.getMessage() + " to " + anIPAddress);
			}
		}
		if (theReturnStatus == ASYNC_REQUEST_FAIL) {
			return ASYNC_REQUEST_FAIL;
		} else {
			return theRequestId;
		}
	}

	/**
	 * Sends a Snmp asynchronus set request. Each OID of the list is added with
	 * its syntax and value to the variable bindings of the SnmpPDU. On an
	 * invalid oid, it will stop and discard the rest of the elements.
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param anOIDList
	 *            list of oids used to set the format.
	 * @param aSyntax
	 *            list of syntax in the form of byte.
	 * @param aValue
	 *            value to be filled for the snmp command.
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID, or ASYNC_REQUEST_FAIL.
	 */
	public static int snmpAsyncSet(String anIPAddress, Object[] anOIDList, byte[] aSyntax, Object[] aValue, PnmSnmpIF aPnmSnmpIF) {
		return (instance().dSnmpAsyncSet(anIPAddress,anOIDList,aSyntax,aValue,aPnmSnmpIF));
	}
	
	public int dSnmpAsyncSet(String anIPAddress, Object[] anOIDList, byte[] aSyntax, Object[] aValue, PnmSnmpIF aPnmSnmpIF) {

		int returnCode = FAIL;
		// choose version of the agent/device
		int snmpVerToUse = getSnmpVerToUse(anIPAddress);
		SwdlLogger.debug(FILE, "snmpAsyncSet to: " + anIPAddress);
		String oidInstances = "oidInstance: ";
		for (int i = 0; i < anOIDList.length; i++) {
			oidInstances = oidInstances + anOIDList[i] + " - " + aValue[i] + " \n";
		}
		SwdlLogger.debug(FILE, oidInstances);
		if (3 == snmpVerToUse) {
			SwdlLogger.debug(FILE, "snmpAsyncSet - using v3");
			returnCode = snmpAsyncSetV3(anIPAddress, classRemotePort, anOIDList, aSyntax, aValue, aPnmSnmpIF);
		} else if (1 == snmpVerToUse) {
			SwdlLogger.debug(FILE, "snmpAsyncSet - using v1");
			returnCode = snmpAsyncSet(anIPAddress, classRemotePort, anOIDList, aSyntax, aValue, aPnmSnmpIF);
		} else {
			SwdlLogger.error(FILE, "snmpAsyncSet - unknown SNMP Version.");
			returnCode = ASYNC_REQUEST_FAIL;
		}
		return (returnCode);
	}

	/**
	 * Sends a Snmp asynchronus set request. Each OID of the list is added with
	 * its syntax and value to the variable bindings of the SnmpPDU. On an
	 * invalid oid, it will stop and discard the rest of the elements.
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param aRemotePort
	 *            The remote port to send to.
	 * @param anOIDList
	 *            list of oids used to set the format.
	 * @param aSyntax
	 *            list of syntax in the form of byte.
	 * @param aValue
	 *            value to be filled for the snmp command.
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID, or ASYNC_REQUEST_FAIL.
	 */
	public static int snmpAsyncSet(String anIPAddress, int aRemotePort, Object[] anOIDList, byte[] aSyntax, Object[] aValue, PnmSnmpIF aPnmSnmpIF) {
		int returnCode = SUCCESS;
		int theRequestId = 0;

		SwdlLogger.warn(FILE, "Inside snmpAsyncSet");

		SnmpSession aSnmpSession;

		aSnmpSession = new SnmpSession(classSnmpApi);
		// The async v1 set always uses the write community, while the async v1 get uses
		// classCommunity.
		aSnmpSession.setCommunity(WRITE_SNMP_COMMUNITY);
		aSnmpSession.setRetries(classRetries);
		aSnmpSession.setTimeout(classTimeOut);
		aSnmpSession.addSnmpClient(instance());

		SnmpPDU anSnmpPDU = new SnmpPDU();
		if (anSnmpPDU != null) {
			UDPProtocolOptions pro = new UDPProtocolOptions(anIPAddress, aRemotePort);
			pro.setLocalPort(0);
			anSnmpPDU.setProtocolOptions(pro);
			anSnmpPDU.setCommand((byte) -93);
		}

		if (anOIDList == null || aSyntax == null) {
			returnCode = ASYNC_REQUEST_FAIL;
			SwdlLogger.error(FILE, "Non-existed oidInstance or syntax");
			SwdlLogger.warn(FILE, "Non-existed oidInstance or syntax");
		} else if (anOIDList.length != aValue.length || anOIDList.length != aSyntax.length) {
			returnCode = ASYNC_REQUEST_FAIL;
			SwdlLogger.error(FILE, "The size of input Object array are different " + anOIDList.length);
			SwdlLogger.warn(FILE, "The size of input Object array are different " + anOIDList.length);
		} else {
			for (int i = 0; i < anOIDList.length; i++) {
				// Add OID to PDU
				SnmpOID oid = new SnmpOID((String) anOIDList[i]);
				if (oid.toValue() == null) {
					returnCode = ASYNC_REQUEST_FAIL;
					SwdlLogger.error(FILE, "Invalid OID argument: " + (String) anOIDList[i]);
					SwdlLogger.warn(FILE, "Invalid OID argument: " + (String) anOIDList[i]);
					break;
				}
				returnCode = addVarBind(anSnmpPDU, oid, aSyntax[i], aValue[i]);
				if (returnCode != SUCCESS) {
					break;
				}
			}
			if (returnCode == SUCCESS) {
				try {
					SwdlLogger.debug(FILE, "Open the SNMP session");
					// The session is opened only after the PDU is fully built. After a successful
					// send it stays open until callback closes it.
					aSnmpSession.open();
					SwdlLogger.debug(FILE, "Sending an SNMP asynchronus set PDU");
					/* Send the SNMP request messages asynchronously. */

					synchronized (classReqTable) { // the answer may come before send returns: keep it waiting until the id is stored
						theRequestId = aSnmpSession.send(anSnmpPDU);
						classReqTable.put(new Integer(theRequestId), aPnmSnmpIF);
					}

					SwdlLogger.debug(FILE, "Asynchronus Set request sent successfully " + ", community: " + PRINTED_SECURE_VARBIND_VALUE);
					SwdlLogger.debug(FILE, "VarBinds Values -\n" + anSnmpPDU.printVarBinds());

				} catch (SnmpException snex) {
					returnCode = ASYNC_REQUEST_FAIL;
					SwdlLogger.error(FILE, "Error sending PDU: " + snex.getMessage());
					SwdlLogger.warn(FILE, "Error sending PDU: " + snex.getMessage());
					// A failed open or send closes the session here, because no callback will
					// arrive to close it.
					if (aSnmpSession != null) {
						aSnmpSession.close();
					}
				}
			}
		}
		if (returnCode != SUCCESS) {
			return ASYNC_REQUEST_FAIL;
		} else {
			return theRequestId;
		}
	}

	/**
	 * Sends a Snmp v3 asynchronus set request. Each OID of the list is added
	 * with its syntax and value to the variable bindings of the SnmpPDU. On an
	 * invalid oid, it will stop and discard the rest of the elements.
	 * 
	 * @param anIPAddress
	 *            the ipAddress where the request is sent
	 * @param aRemotePort
	 *            The remote port to send to.
	 * @param anOIDList
	 *            list of oids used to set the format.
	 * @param aSyntax
	 *            list of syntax in the form of byte.
	 * @param aValue
	 *            value to be filled for the snmp command.
	 * @param aPnmSnmpIF
	 *            the object required for callback
	 * 
	 * @return The request ID, or ASYNC_REQUEST_FAIL.
	 */
	public static int snmpAsyncSetV3(String anIPAddress, int aRemotePort, Object[] anOIDList, byte[] aSyntax, Object[] aValue, PnmSnmpIF aPnmSnmpIF) {
		int returnCode = SUCCESS;
		int theRequestId = 0;
		USMUserEntry iUSMUserEntry = null;

		SwdlLogger.debug(FILE, "Inside snmpAsyncSetV3");

		SnmpSession iSnmpSession;

		iUSMUserEntry = getUserEntry(anIPAddress, aRemotePort);
		if (null != iUSMUserEntry) {

			iSnmpSession = new SnmpSession(classSnmpApi);
			iSnmpSession.setRetries(classRetries);
			iSnmpSession.setTimeout(classTimeOut);
			iSnmpSession.addSnmpClient(instance());
			// The session is switched to v3 before open, and the PDU carries the user name and
			// security model.
			iSnmpSession.setVersion(3);

			SnmpPDU anSnmpPDU = new SnmpPDU();
			if (anSnmpPDU != null) {

				UDPProtocolOptions pro = new UDPProtocolOptions(anIPAddress, aRemotePort);
				pro.setLocalPort(0);
				anSnmpPDU.setUserName(iUSMUserEntry.getUserName());
				anSnmpPDU.setContextName(contextName.getBytes());
				anSnmpPDU.setContextID(contextID.getBytes());
				anSnmpPDU.setSecurityModel(3);
				anSnmpPDU.setProtocolOptions(pro);
				anSnmpPDU.setCommand((byte) -93);
			}

			if (anOIDList == null || aSyntax == null) {
				returnCode = ASYNC_REQUEST_FAIL;
				SwdlLogger.error(FILE, "snmpAsyncSetV3: Non-existed oidInstance or syntax");
			} else if (anOIDList.length != aValue.length || anOIDList.length != aSyntax.length) {
				returnCode = ASYNC_REQUEST_FAIL;
				SwdlLogger.error(FILE, "snmpAsyncSetV3: The size of input Object array are different " + anOIDList.length);
			} else {
				for (int i = 0; i < anOIDList.length; i++) {
					// Add OID to PDU
					SnmpOID oid = new SnmpOID((String) anOIDList[i]);
					if (oid.toValue() == null) {
						returnCode = ASYNC_REQUEST_FAIL;
						SwdlLogger.error(FILE, "snmpAsyncSetV3: Invalid OID argument: " + (String) anOIDList[i]);
						break;
					}
					returnCode = addVarBind(anSnmpPDU, oid, aSyntax[i], aValue[i]);
					if (returnCode != SUCCESS) {
						break;
					}
				}
				if (returnCode == SUCCESS) {
					try {
						SwdlLogger.debug(FILE, "snmpAsyncSetV3: Open the SNMP session");
						iSnmpSession.open();
						SwdlLogger.debug(FILE, "snmpAsyncSetV3: Sending an SNMP asynchronus set PDU");
						/* Send the SNMP request messages asynchronously. */
						synchronized (classReqTable) { // the answer may come before send returns: keep it waiting until the id is stored
							theRequestId = iSnmpSession.send(anSnmpPDU);
							classReqTable.put(new Integer(theRequestId), aPnmSnmpIF);
						}
						SwdlLogger.debug(FILE, "snmpAsyncSetV3: Asynchronus Set request sent successfully. ReqID: " + theRequestId + ", community: " + PRINTED_SECURE_VARBIND_VALUE);
						SwdlLogger.debug(FILE, "snmpAsyncSetV3: VarBinds Values -\n" + anSnmpPDU.printVarBinds());
					} catch (SnmpException snex) {
						returnCode = ASYNC_REQUEST_FAIL;
						SwdlLogger.error(FILE, "snmpAsyncSetV3: Error sending PDU: " + snex.getMessage());
						if (iSnmpSession != null) {
							iSnmpSession.close();
						}
					}
				}
			}

			if (returnCode != SUCCESS) {
				return ASYNC_REQUEST_FAIL;
			} else {
				return theRequestId;
			}

		} else {
			return ASYNC_REQUEST_FAIL;
		}
	}    
	
	public static boolean checkUpgradedVersion(String theIPAddress)
	{
		SnmpEngineEntry theSnmpEngineEntry = null;
		int snmpVer = 3;
		boolean snmpVersionChanged = false;
		int anUpgradedSnmpVer;

		SwdlLogger.debug(FILE, "checkUpgradedVersion - check Snmp version after upgrade for address: " + theIPAddress);
		
		// Always attempt to use SNMPv1 will skip this.
		if ( useSNMPv1Only ) {
			return false;
		}
		
		int pingTimeout = ping(theIPAddress);
		if (pingTimeout == -1) {
			// An unreachable ping ends at -1, the default branch, and the stored version is left
			// unchanged.
			snmpVer = -1;
		} else {
			int timeout = pingTimeout + DEFAULT_SNMPV3_ADDITIONAL_DISCOVERY_TIMEOUT;

			SnmpSession iSnmpSession = new SnmpSession(classSnmpApi);
			try {
				iSnmpSession.open();
			} catch (SnmpException srex) {
				SwdlLogger.warn(FILE, "checkUpgradedVersion - Exception: " + srex.toString());
			}
			theSnmpEngineEntry = new SnmpEngineEntry(theIPAddress, classRemotePort);
			SwdlLogger.debug(FILE, "checkUpgradedVersion - timeout set to: " + timeout);
			try {
				theSnmpEngineEntry.discoverSnmpEngineID(iSnmpSession, timeout, classDiscoveryRetries);
			} catch (SnmpException snex) {
				SwdlLogger.warn(FILE, "checkUpgradedVersion - SnmpException: " + snex.toString());
				// A failed v3 discovery is not enough on its own to pick v1; a v1 Get of the same
				// OID must also succeed below.
				snmpVer = 1;
			} catch (SQLException sqlex) {
				SwdlLogger.warn(FILE, "checkUpgradedVersion - SQLException: " + sqlex.toString());
				snmpVer = 1;
			}
			iSnmpSession.close();
		}		

		switch (snmpVer) {
		case 3: SwdlLogger.debug(FILE, "checkUpgradedVersion - SNMPv3 device found.");
							 anUpgradedSnmpVer = 3;
							 // A device found to answer v3 while mapped otherwise gets a no-auth
							 // user entry, built without the operation's credentials.
							 if (3 != getSnmpVerToUse(theIPAddress) ) {
								 // stored SNMP version mapping is not consistent
								 USMUserEntry theUSMUserEntry = createDefaultUserEntries(theSnmpEngineEntry, theIPAddress);
								 if (null == theUSMUserEntry) {
									 SwdlLogger.error(FILE, "checkUpgradedVersion - Error with user entries.");
								 }
								 snmpVersionChanged = true;
							 } 							 
							break;
		case 1: anUpgradedSnmpVer = 1;
						     SwdlLogger.debug(FILE, "checkUpgradedVersion - SNMPv1 device found.");
						     SwdlLogger.warn(FILE, "checkUpgradedVersion - snmpGet - using v1");
							 String[] snmpOIDs = { ".1.3.6.1.2.1.1.2.0" }; 
							 Object[] snmpOIDsInstances = new Object[snmpOIDs.length];
							 int ret = get(theIPAddress, classRemotePort, snmpOIDs,snmpOIDsInstances, (byte) -96, null, classCommunity);
							 if ( SUCCESS != ret ) {
								 anUpgradedSnmpVer = -1;
							 }
							 break;
		default: anUpgradedSnmpVer = snmpVer;
			     SwdlLogger.debug(FILE, "checkUpgradedVersion - timeout.");
	     		 break;
		}

		// if discovered either v1 or v3, upgraded versions should be found
		if ( -1 != anUpgradedSnmpVer )
		{		
			// remember what this request used
			if(getSnmpVerToUse(theIPAddress) != anUpgradedSnmpVer) {
				
				// The stored version changes only when v1 or v3 was confirmed and differs from the
				// mapping. getSnmpVerToUse may itself run discovery for an address that has not
				// been seen before.
				updateSnmpVerTable(theIPAddress, anUpgradedSnmpVer);
				snmpVersionChanged = true;
			} 
		}
		return snmpVersionChanged;
	}

	/**
	 * This method calls the snmpEngineEntry's discoverSnmpEngineID class to
	 * create the appropriate snmpEngineEntry entry, which is required for
	 * creating a USM User Entry.
	 * 
	 * @param ipAddress
	 *            the ipAddress of device required.
	 */
	public static boolean discoverSnmpEngineID(String ipAddress) {
		SwdlLogger.warn(FILE, "discoverSnmpEngineID, IP address: " + ipAddress);
		SnmpSession iSnmpSession = new SnmpSession(classSnmpApi);
		try {
			iSnmpSession.open();
		} catch (SnmpException srex) {
			SwdlLogger.warn(FILE, "discoverSnmpEngineID - Exception: " + srex.toString());
		}
		SnmpEngineEntry iSnmpEngineEntry = new SnmpEngineEntry(ipAddress, classRemotePort);
		boolean success = true;
		try {
			// Unlike createEngineEntry, this uses classDiscoveryTimeOut directly and does not ping
			// first.
			iSnmpEngineEntry.discoverSnmpEngineID(iSnmpSession, classDiscoveryTimeOut, classDiscoveryRetries);
		} catch (SnmpException snex) {
			SwdlLogger.warn(FILE, "discoverSnmpEngineID - SnmpException: " + snex.toString());
			success = false;
		} catch (SQLException sqlex) {
			SwdlLogger.warn(FILE, "discoverSnmpEngineID - SQLException: " + sqlex.toString());
			success = false;
		}
		
		if (success) {
			// The user entry is built from the credentials stored for the operation, so an
			// SnmpAttributes entry must exist for it.
			createUserEntries(iSnmpEngineEntry, ipAddress);
		}
		
		iSnmpSession.close();
		
		return success;
	}

	/**
	 * Authenticates the Snmp SnmpPDU received. For a version 3 pdu the
	 * authentication result of the message is used. If authentication fails for
	 * a v3 trap while SWDL is using v1 for the agent, a default USM user entry is
	 * created and the agent is switched to v3. For other pdus the community is
	 * compared.
	 * 
	 * @param anSnmpPDU
	 *            the message pdu to be authenticated.
	 * @param aCommunity
	 *            the community to use to authenticate pdu.
	 * 
	 * @return boolean true if the pdu is authenticated.
	 */
	public boolean authenticate(SnmpPDU anSnmpPDU, String aCommunity) {

		boolean returnCode = false;
		Snmp3Message aSnmp3Message;
		// The host address comes from the UDP options, so it is the address the datagram came
		// from.
		String hostAddress = anSnmpPDU.getProtocolOptions().getRemoteAddress().getHostAddress();

		SwdlLogger.debug(FILE, "Inside Authenticate. ReqID: " + anSnmpPDU.getReqid() + ", AgentAddr: " + hostAddress + ", pduCommand: " + anSnmpPDU.getCommand());
		if (anSnmpPDU.getVersion() == 3) {
			SwdlLogger.debug(FILE, "authenticate - SNMPv3 Message.");
			aSnmp3Message = anSnmpPDU.getMsg();
			returnCode = !aSnmp3Message.isAuthenticationFailed();
			if ((1 == getSnmpVerToUse(hostAddress)) && (!returnCode)) {
				//Try and reset the version and return code
				SwdlLogger.debug(FILE, "authenticate - Authentication Failed and SWDL is using snmpV1.");
				// This only applies to a v3 trap whose authentication failed while the agent is
				// mapped to v1, and only for an agent that has trap listeners. Such an agent is
				// switched to v3 with a no-auth user, and the trap is accepted.
				if ((anSnmpPDU.getCommand() == -89) && (classTrapTable.containsKey(hostAddress))) {
					SwdlLogger.debug(FILE, "authenticate - Found registered for trap.");
					SnmpEngineEntry theSnmpEngineEntry = null;
					theSnmpEngineEntry = createEngineEntry(hostAddress, classRemotePort);
					if (null == theSnmpEngineEntry) {
						SwdlLogger.warn(FILE, "authenticate - getUserEntry - SNMPv3 device not found as expected.");
					} else {
						USMUserEntry theUSMUserEntry = createDefaultUserEntries(theSnmpEngineEntry, hostAddress);
						if (null == theUSMUserEntry) {
							SwdlLogger.warn(FILE, "authenticate - getUserEntry - Error with user entries.");
						} else {
							// The switch to v3 is saved only after a user entry exists, so later
							// requests can sign with it.
							updateSnmpVerTable(hostAddress, 3);
							SwdlLogger.warn(FILE, "authenticate - Trap v3 received from: " + hostAddress + ", Trap type: " + anSnmpPDU.getSpecificType());
							returnCode = true;
						}
					} 
				}
			}
			SwdlLogger.info(FILE, "Authentication " + ((!returnCode) ? "Failed!" : "Succeed."));
		} else { // SNMP v1 message
			SwdlLogger.debug(FILE, "authenticate - SNMPv1 Message.");
			returnCode = anSnmpPDU.getCommunity().equals(aCommunity);
			if (returnCode) {
				SwdlLogger.debug(FILE, "authenticate - SNMPv1 Message authenticated.");
				// This is the reverse switch: a community-authenticated v1 trap from an agent
				// mapped to v3 moves the agent back to v1.
				if ((3 == getSnmpVerToUse(hostAddress)) && (anSnmpPDU.getCommand() == -92))
				{
					updateSnmpVerTable(hostAddress, 1);
				}
			}
		}
		return returnCode;
	}

	/**
	 * Perform a debug print on the specified string.
	 * 
	 * @param aString
	 *            the string to print.
	 */
	public void debugPrint(String aString) {
		SwdlLogger.debug(FILE + " ", aString);
	}

	/**
	 * Forward the trap to the appropriate listener that's been registered with
	 * the PnmSnmp class. If the event was a response to a Snmp Request then the
	 * outstanding PnmSnmpIF object will be sent the appropriate information.
	 * 
	 * @param anSnmpSession
	 *            the session where the request was sent.
	 * @param anSnmpPDU
	 *            the SnmpPDU to process.
	 * @param anRequestId
	 *            id used to identify the request by the users.
	 */
	public boolean callback(SnmpSession anSnmpSession, SnmpPDU anSnmpPDU, int anRequestId) {
		boolean aFinishedOperation = true;
		PnmSnmpIF thePnmSnmpIF;

		SwdlLogger.debug(FILE, "Inside of callback. Request ID:" + anRequestId);
		if (anSnmpPDU == null) {
			/*
			* Send timed-out messages to listeners. This is in response to an
			* outstanding request.
			*/
			SwdlLogger.info(FILE, "Inside of callback. PDU is null!");
			synchronized (classReqTable) {
				// Senders put the request id into classReqTable under this same lock. Removing it
				// here means only one of the response, error and timeout callbacks finds the
				// listener; any later one logs the "cannot forward" error.
				thePnmSnmpIF = classReqTable.remove(new Integer(anRequestId));
			}
			if (thePnmSnmpIF != null) {
				// Notify the listener that the request timed-out.
				synchronized (thePnmSnmpIF) {
					thePnmSnmpIF.requestFail(TIMEOUT, anRequestId);
				}
			} else {
				SwdlLogger.error(FILE, "Cannot forward the request time-out message, requestId = " + anRequestId);
			}

			if (anSnmpSession != null) {
				SwdlLogger.debug(FILE, "Close SNMP session. ReqID:" + anRequestId);
				// Async senders open a fresh session per request and leave it open after send;
				// this is where it gets closed. Trap branches below never close the session.
				anSnmpSession.close();
			}
			aFinishedOperation = true;
		} else if (anSnmpPDU.getErrstat() != 0) {
			SwdlLogger.warn(FILE, "Request failed: (" + anSnmpPDU.getErrstat() + ") " + SnmpException.exceptionString((byte) anSnmpPDU.getErrstat()) + " ErrorIndex: " + anSnmpPDU.getErrindex() + " Error: " + anSnmpPDU.getError());
			/*
			* Send error messages to listeners. This is in response to an outstanding request.
			*/
			synchronized (classReqTable) {
				thePnmSnmpIF = classReqTable.remove(new Integer(anRequestId));
			}
			if (thePnmSnmpIF != null) {
				// Notify the client that their request failed.
				synchronized (thePnmSnmpIF) {
					thePnmSnmpIF.requestFail(anSnmpPDU.getErrstat(), anRequestId);
				}
			} else {
				SwdlLogger.error(FILE, "Cannot forward the request fail message, requestId = " + anRequestId);
				// With no waiting listener there is nobody to tell, so the failure is reported to
				// the operation of the PDU's address instead.
				requestFail(getIpAddress(anSnmpPDU));
			}

			if (anSnmpSession != null) {
				SwdlLogger.warn(FILE, "Close SNMP session. ReqID:" + anRequestId);
				anSnmpSession.close();
			}
			aFinishedOperation = true;
		} else if (anSnmpPDU.getCommand() == -92) {
			/*
			* SNMPv1 trap: forward it to the listeners registered for the agent.
			*/

			SwdlLogger.debug(FILE, "Trap received from: " + anSnmpPDU.getAgentAddress() + ", Trap type: " + anSnmpPDU.getSpecificType());
			
			// A v1 trap is matched to listeners by the agent address carried inside the PDU. The
			// v3 branch below uses the UDP source address instead. Registration keys are host
			// address strings, so both must be in the same textual form.
			Vector<PnmSnmpIF> iListenerVector = classTrapTable.get(anSnmpPDU.getAgentAddr());
			if (iListenerVector != null) {
				// Forward the trap to all registered listeners.
				for (int j = 0; j < iListenerVector.size(); j++) {
					thePnmSnmpIF = iListenerVector.elementAt(j);
					if (thePnmSnmpIF != null) {
						synchronized (thePnmSnmpIF) {
							thePnmSnmpIF.receiveTrap(anSnmpPDU);
						}
					}
				}
			} else {
				SwdlLogger.error(FILE, "No registered listener for " + anSnmpPDU.getAgentAddr());
			}
			// Traps report false, and replies, errors and timeouts report true. The trap session
			// stays in use for further traps.
			aFinishedOperation = false;
		} else if (anSnmpPDU.getCommand() == -89) {
			/*
			* SNMPv3 trap: the specific type is taken from the last part of the
			* trap OID, then the trap is forwarded to the listeners registered
			* for the remote address.
			*/
			InetAddress aInetAddress;
			UDPProtocolOptions anUDPProtocolOptions = anSnmpPDU.getProtocolOptions();
			aInetAddress = anUDPProtocolOptions.getRemoteAddress();

			String thisOid = anSnmpPDU.getTrapOID().toString();
			// The v3 trap carries no specific-type field the listeners can use, so it is derived
			// from the last arc of the trap OID. For example, an OID ending in ".12" gives
			// specific type 12. That value overwrites any specific type already in the PDU.
			int trapInt = Integer.parseInt(thisOid.substring(thisOid.lastIndexOf(".") + 1));
			anSnmpPDU.setSpecificType(trapInt);

			SwdlLogger.debug(FILE, "Trap v3 received from: " + aInetAddress.getHostAddress() + ", Trap Oid: " + anSnmpPDU.getTrapOID().toString() + ", Trap type: " + anSnmpPDU.getSpecificType());
			Vector<PnmSnmpIF> iListenerVector = classTrapTable.get(aInetAddress.getHostAddress());
			if (iListenerVector != null) {
				// Forward the trap to all registered listeners.
				for (int j = 0; j < iListenerVector.size(); j++) {
					thePnmSnmpIF = iListenerVector.elementAt(j);
					if (thePnmSnmpIF != null) {
						synchronized (thePnmSnmpIF) {
							thePnmSnmpIF.receiveTrap(anSnmpPDU);
						}
					}
				}
			} else {
				SwdlLogger.error(FILE, "No registered listener for " + anSnmpPDU.getAgentAddr());
			}
			aFinishedOperation = false;
		} else if (anSnmpPDU.getCommand() == -94) {
			/*
			* Send responses to listeners. This is in response to an outstanding request.
			*/
			SwdlLogger.debug(FILE, "Response message received.");
			synchronized (classReqTable) {
				thePnmSnmpIF = classReqTable.remove(new Integer(anRequestId));
			}
			if (thePnmSnmpIF != null) {
				int size = anSnmpPDU.getVariableBindings().size();
				String[] oidArray = new String[size];
				String[] valueArray = new String[size];
				SnmpVarBind snmpVB;
				SnmpVar snmpVar = null;
				for (int i = 0; i < size; i++) {
					snmpVB = anSnmpPDU.getVariableBinding(i);
					oidArray[i] = snmpVB.getObjectID().toString();
					snmpVar = snmpVB.getVariable();
					// Every async response value is turned into a String here. The synchronous
					// paths convert by type instead, returning byte strings for type 4 and
					// toValue() for other types.
					valueArray[i] = snmpVar.toString();
				}
				synchronized (thePnmSnmpIF) {
					thePnmSnmpIF.requestComplete(oidArray, valueArray, anRequestId);
				}
			} else {
				SwdlLogger.error(FILE, "Cannot forward the request complete message, requestId = " + anRequestId);
				requestFail(getIpAddress(anSnmpPDU));
			}

			if (anSnmpSession != null) {
				SwdlLogger.debug(FILE, "Close SNMP session. ReqID:" + anRequestId);
				anSnmpSession.close();
			}

			aFinishedOperation = true;
		} else {
			SwdlLogger.error(FILE, "Got a PDU that is not a TRAP nor a GET RESPONSE, requestId = " + anRequestId);
		}
		return aFinishedOperation;
	}

	/**
	 * Retrieve the ip address associated with a pdu
	 * 
	 * @param anSnmpPDU
	 *            The pdu to check.
	 * @return String The ip address.
	 */
	private String getIpAddress(SnmpPDU anSnmpPDU) {
		if (null == anSnmpPDU) {
			return null;
		}
		UDPProtocolOptions anUDPProtocolOptions = anSnmpPDU.getProtocolOptions();
		if (null == anUDPProtocolOptions) {
			// The agent address inside the PDU is used when the UDP options or their remote
			// address are missing.
			return anSnmpPDU.getAgentAddr();
		}
		InetAddress aInetAddress = anUDPProtocolOptions.getRemoteAddress();
		if (null == aInetAddress) {
			return anSnmpPDU.getAgentAddr();
		}
		return aInetAddress.getHostAddress();
	}

	/**
	 * Reports a build failure if the operation of the address has not started yet.
	 * 
	 * @param aIpAddress
	 */
	private void requestFail(String aIpAddress) {
		if (null == aIpAddress) {
			SwdlLogger.error(FILE, "requestFail, null IP address");
			return;
		}
		int operationId = SiteStateDB.getInstance().getOperationId(aIpAddress);
		MultisiteAdapter theMultiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		OperationStatus theOperationStatus = theMultiSiteAdapter.getProgressState();
		// No progress state yet, or a state value of 0, both mean the operation's build is
		// reported as failed. Any other state is left alone.
		if (null == theOperationStatus) {
			theMultiSiteAdapter.handleSSBuildFailure("Operation Creation Failed. Operation " + operationId);
			return;
		}
		int theStatus = theOperationStatus.getValue();
		switch (theStatus) {
		case 0:
			theMultiSiteAdapter.handleSSBuildFailure("Operation Creation Failed. Operation " + operationId);
			break;
		default:
			break;
		}
		return;
	}

	/**
	 * Call this method with default ping timeout.
	 * 
	 * @param ip
	 *            address of target
	 * 
	 * @return returns ping response time, if not reachable , returns -1
	 */
	private static int ping(String ip) {
		return (instance().Ping(ip));
	}

	protected int Ping(String ip) {
		int ret = new Ping().ping(ip, 1L);      
		return ret;
	}    
	
	/**
	 * Call this method with user defined timeout value.
	 * 
	 * @param ip
	 *            address of target
	 * @param timeout
	 *            the timeout value
	 * 
	 * @return returns ping response time, if not reachable , returns -1
	 */
	public static int ping(String ip, int timeout) {
		return (instance().dPing(ip,timeout));
	}    
	
	public int dPing(String ip, int timeout)
	{
		int ret = new Ping().ping(ip, 1L, timeout);
		return ret;
	}    
	
	public static void removeAllSnmpAttributes(int operationId){
		synchronized(_snmpAttributes){
			// The int is boxed to Integer here, matching the Integer keys used everywhere else.
			_snmpAttributes.remove( operationId );
		}
	}

}
