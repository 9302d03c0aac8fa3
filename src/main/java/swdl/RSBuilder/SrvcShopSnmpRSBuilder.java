package swdl.RSBuilder;

import com.adventnet.snmp.snmp2.SnmpPDU;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.util.PnmSnmp;
import pnm.util.PnmSnmpIF;

import swdl.SiteStateDB.SiteStateDB;
import swdl.Swdl;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

/**
* Builds a Single Device Mode system for one device over SNMP.
*
*/
public final class SrvcShopSnmpRSBuilder extends RSBuilder
    implements PnmSnmpIF, SwdlConstants, nmaSwdlConstants
{

    // construction info
    private String m_ipAddr;
    private int    m_devType;

    // The original snmpAsync request
    protected int m_originalRequestId;

    // The caller object
    private RSBuilderCallbackIF m_caller;

    // Requests outstanding
    // When a request is initiated one of these entries are added
    // When the response arrives it is handled and then the entry is removed
    private Hashtable<Integer, SubsystemAttr> m_requests;

    // The structure kept for subsystem information
    private class SubsystemAttr
    {
    	// subsystem attrs
    	int               ssId;
    	String            ssAlias;
    	SubSystemType     ssType;
    	int               zoneId;
    	int               siteId;

    	// Returns a site identifier
    	public SubsystemIdentifier getSiteIfo()
    	{
    		return(new SubsystemIdentifier(zoneId, siteId, 0));
    	}
    }

    /**
     * Never read or changed in the code shown, so it stays 0.
     */
    private int m_numOfConfiguredChannels = 0;

    private static String SRVCSHOP_LAN_ALIAS      = "Single Device Mode Swdl";
    private static int PRIME_SC_ID                = 1;
    private static int SECONDARY_SC_ID            = 2;

    private static String FILE = "SrvcShopSnmpRSBuilder.java";

    /** 
    * Constructs a builder object for a on-demand discovery
    * determines the type of system to build based on the
    * device type passed.
    *
    * @param addr ip address of device to build
    * @param type type of device (SwdlConstants)
    * @param caller the caller for build complete notification 
    */
    public SrvcShopSnmpRSBuilder(String addr, int type, RSBuilderCallbackIF caller)
    {
    	// Nothing is checked here. A null addr is rejected when buildSingleSystem runs.
    	m_ipAddr   = addr;
    	m_devType  = type;
    	m_caller   = caller;
    	m_requests = new Hashtable<Integer, SubsystemAttr>();
    }

    /**
    * Builds the subsystem asynchronously. Returns a
    * request id which can be matched with the subsequent
    * call to requestComplete
    *
    * @param ssType subsystem type name (not used)
    * @return int id for the request
    */
    public int buildSingleSystem(String ssType)
    	throws RSBuilderException
    {
    	int status = 0;

    	SwdlLogger.warn(FILE, "In method buildSubSystem of SrvcShopSnmpRSBuilder ready to call getByName for " + m_ipAddr);

    	if (m_ipAddr == null) {
    		SwdlLogger.warn(FILE, "Null IP Address");
    		throw new RSBuilderException("Single Device Mode Subsystem build failed: Null IP Address for device!");
    	}

    	String oids[] = {
            ".1.3.6.1.4.1.161.3.5.6.6.0"
    	};

    	// Holding the lock across the send and the put means a fast requestComplete waits at its
    	// own synchronized remove until the entry exists.
    	synchronized (m_requests) {

    		int reqId = PnmSnmp.snmpAsyncGet(m_ipAddr, oids, (byte) -96, this);
    		// A request id of -1 means the request was never sent, so nothing is stored and no
    		// callback will come.
    		if (reqId == -1) {
    			m_requests.notify();
    			throw new RSBuilderException(
    					"Single Device Mode Subsystem build failed: snmp async request returned a failure status!");
    		}

    		// Each call overwrites this, so every later completion or failure is reported under
    		// the id of the latest call.
    		m_originalRequestId = reqId;

    		// create an entry for the subsystem
    		SubsystemAttr ss = new SubsystemAttr();
    		// zoneId and siteId are left at their default 0, so log lines read "zone 0 site 0" and
    		// getSiteIfo gives (0, 0, 0).
    		ss.ssId = 0; // There is only one subsystem - make up a number
    		ss.ssAlias = m_ipAddr; // Use the ip address as the alias
    		ss.ssType = SubSystemType.SS_SWDLSITE; // The associated subsystem
    		// type

    		// add this to the map, for completion
    		m_requests.put(new Integer(reqId), ss);
    		// return the request id
    		status = reqId;
    		m_requests.notify();
    	}

    	return status;
    }

    /**
    * Invoked by PnmSnmp when an asynchronous request completes normally
    *
    * @param String variable names obtained in request.
    * @param String variable values obtained in request.
    * @param int request which completed.
    *
    */
    public void requestComplete(String names[], String vals[], int requestId)
    {
    	SwdlLogger.warn(FILE, "In method SrvcShopSnmpRSBuilder - requestComplete with request id of "
    			+ requestId);

    	String logMsg;
    	String oids[];

    	logMsg = "Start requestComplete: ipAddr = " + m_ipAddr;

    	SwdlLogger.warn(FILE, logMsg);

    	oids = new String[5];
    	oids[0] = ".1.3.6.1.4.1.161.3.5.6.7.1.1";
    	oids[1] = ".1.3.6.1.4.1.161.3.5.6.7.1.2";
    	oids[2] = ".1.3.6.1.4.1.161.3.5.6.7.1.3";
    	oids[3] = ".1.3.6.1.4.1.161.3.5.6.7.1.4";
    	oids[4] = ".1.3.6.1.4.1.161.3.5.6.7.1.5";

    	String     newOids[] = new String[oids.length];
    	Object newVals[] = new Object[oids.length];

    	// get the number of entries in the SwdlAgentTable
    	int numOfEntries = Integer.parseInt(vals[0]);
    	boolean found = false;
    	SwdlLogger.warn(FILE, "Number of entries in the SwdlAgentTable is "+
    			numOfEntries);
    	// find the row whose system description matches the device type
    	for (int x=1; x <= numOfEntries; x++)
    	{
    		SwdlLogger.warn(FILE, "Processing SwdlAgentTable entry # " + x);

    		// Each GETNEXT returns the next row's OIDs in newOids. They are copied back below so
    		// the following pass reads the row after it. When a call fails the OIDs are not
    		// advanced, and the next pass asks for the same row again.
    		if (PnmSnmp.snmpGetNext(m_ipAddr, oids, newOids, newVals)
    				== 0)
    		{
    			// compare the result with the device type string
    			String dty = DeviceType.instance(m_devType).getDeviceTypeString();

    			String typ = Swdl.oct2Dis(newVals[1].toString());
    			SwdlLogger.warn(FILE, "DeviceType: "+typ+" Looking for: "+dty);
    			// Only the upper-cased decoded value is compared, so a match needs
    			// getDeviceTypeString to be upper case too.
    			if (typ.toUpperCase().equals(dty)) {
    				found = true;
    				break;
    			}
    			// Copy the next row id to the oids array for retrieval in next cycle
    			// of for loop
    			System.arraycopy(newOids, 0, oids, 0, oids.length);
    		}
    	}

    	// Go ahead and build the Sub System object
    	boolean failure = false;
    	Integer key = new Integer(1);
    	SubsystemAttr ss = null;
    	if (found == false)
    	{
    		// did not find a matching row for the device.
    		failure = true;
    	}

    	if (!failure)
    	{
    		// The entry is taken out only on a match. Its ssAlias, the IP address, names the LAN
    		// built next.
    		synchronized (m_requests)
    		{
    			ss = m_requests.remove(new Integer(requestId));
    			m_requests.notify();
    		}
    	}

    	if (!failure) {
    		try 
    		{
    			// The LAN is built first. Every later step runs only while failure is still false,
    			// so one failed step skips all the steps after it.
    			buildLanForSingleDevice(0, ss.ssAlias);
    		}
    		catch (RSBuilderException rse) 
    		{
    			SwdlLogger.error(FILE, "Failed to build lan");
    			failure = true;
    		}
    	} 

    	// if the subdevice is site controller: build a site controller
    	if ((!failure) && DeviceType.instance(m_devType).isThisDeviceASiteController())
    	{
    		failure = (buildASiteController(ss, requestId) == 0);
    	}

    	// A type with no branch builds no device here and still counts as a success.
    	if (!failure)
    	{
    		if (m_devType == DeviceType.ISR)
    			failure = (buildAnIntelliRepeater(ss, requestId) == 0);
    		else if (m_devType == DeviceType.LSS)
    			failure = (buildAnLSS(ss, requestId) == 0);
    		else if (m_devType == DeviceType.COMPARATOR)
    			failure = (buildAnCM(ss, requestId) == 0);
    		else if (m_devType == DeviceType.CR)
    			failure = (buildACR(ss, requestId) == 0);
    		else if (m_devType == DeviceType.HPDBR)
    			failure = (buildAnHPDBR(ss, requestId) == 0);
    		else if (m_devType == DeviceType.CVBR)
    			failure = (buildAnCVBR(ss, requestId) == 0);
    		else if (m_devType == DeviceType.CONVCM)
    			failure = (buildAnConvCM(ss, requestId) == 0);
    		else if (m_devType == DeviceType.RDM)
    			failure = (buildAnRDM(ss, requestId) == 0);
    		else if (m_devType == DeviceType.VPM)
    			failure = (buildAnVPM(ss, requestId) == 0);
    		else if (m_devType == DeviceType.SXC)
    			failure = (buildAnSXC(ss, requestId) == 0);
    		else if (m_devType == DeviceType.TMG)
    			failure = (buildAnTMG(ss, requestId) == 0);
    		else if (m_devType == DeviceType.AC)
    			failure = (buildAnAC(ss, requestId) == 0);
    		else if (m_devType == DeviceType.MSBR3600)
    			failure = (buildAnMSBR3600(ss, requestId) == 0);
    		else if (m_devType == DeviceType.IRBR3600)
    			failure = (buildAnIRBR3600(ss, requestId) == 0);

    	}
        
    	// The caller is notified exactly once per completion, always with the original request id
    	// rather than requestId.
    	if (!failure)
    	{
    		// This build is done!  now notify the caller
    		m_caller.buildRequestComplete(this.m_originalRequestId, RSBuilderCallbackIF.REQUESTSTATUS_SUCCESSFUL);
    	}
    	else
    	{
    		m_caller.buildRequestComplete(this.m_originalRequestId, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
    	}
    }

    /**
    * Invoked by PnmSnmp when it receives a trap from the device
    * we are asynchronously building
    *
    * @param SnmpPDU trap received.
    *
    */
    public void receiveTrap(SnmpPDU trap)
    {
    	// subsystem should not get any traps
    	SwdlLogger.error(FILE, "In method receiveTrap. Instances of SrvcShopSnmpRSBuilder should not receive traps.");
    }

    /**
    * Invoked by PnmSnmp when an asynchronous request fails.
    *
    * @param int failure request identifer for the failed request.
    *
    */
    public void requestFail(int failId, int requestId)
    {
    	// a request has failed, should be a subsystem failure

    	SwdlLogger.error(FILE, "In method requestFail of SrvcShopSnmpRSBuilder with failId of " + failId + " and requestId of " + requestId);

    	synchronized (m_requests) {
    		m_requests.remove(new Integer(requestId));
    		m_requests.notify();
    	}

    	m_caller.buildRequestComplete(m_originalRequestId, RSBuilderCallbackIF.REQUESTSTATUS_FAILED);
    }

    // builds a single system given the device
    private int buildASiteController(SubsystemAttr ss, int requestId)
    {
    	int status = 1;

    	try{
    		this.buildSingleDevice(PRIME_SC_ID, m_devType, m_ipAddr);
    	}catch (RSBuilderException e)
    	{
    		SwdlLogger.error(FILE, "Failed to build Single Device Mode site controller");
    		status = 0;
    	}

    	return status;
    }


    /**
     * Builds the device with id SECONDARY_SC_ID + 1 = 3, the id most single-device builders use.
     */
    private int buildAnIntelliRepeater(SubsystemAttr ss, int requestId)
    {
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.ISR).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	int deviceId = SECONDARY_SC_ID + 1;
    	int parent[] = new int[1];
    	parent[0] = PRIME_SC_ID;

    	String diagName = deviceName + ":" + m_ipAddr;
    	try {
    		buildSingleDevice(deviceId, 4, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		return 0;
    	}
    	return 1;
    }


    /**
     * Builds one channel in the subsystem's site and zone. Returns 1 on success, 0 on failure.
     */
    private int buildAChannel(Integer channelId, String channelName,
    		SubsystemAttr ss,
    		int requestId)
    {
    	SwdlLogger.warn(FILE, "Building a Single Device Mode Channel for zone " + ss.zoneId + " site " + ss.ssId);

    	try
    	{
    		buildChannel(channelId, channelName, ss.ssId, ss.zoneId, -1);
    	}
    	catch(RSBuilderException rse)
    	{
    		SwdlLogger.error(FILE, "Failed to build channel with id " + channelId);
    		return 0;
    	}

    	return 1;
    }

    /**
     * Builds one device for each LAN of the device's subsystem, every one with id 1. With no LANs
     * nothing is built and 1 is still returned. The device for m_ipAddr must already be in
     * SiteStateDB, or the lookup chain fails.
     */
    private int buildAnLSS(SubsystemAttr ss, int requestId)
    {
    	Integer id = new Integer(1);

    	String deviceName = DeviceType.instance(DeviceType.LSS).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// get the lans of the device's subsystem
    	Enumeration e = SiteStateDB.getInstance().getSingleDevice(m_ipAddr).
    	    getSubsystem().getAllLans();
    	// The first failed build returns 0 at once, and any remaining LANs are left unbuilt.
    	while (e.hasMoreElements())
    	{
    		Lan lan = (Lan)e.nextElement();
    		lan.getLanId();

    		int parent[] = new int[1];
    		parent[0] = id;

    		try
    		{
    			buildSingleDevice(id.intValue(), 0, m_ipAddr);
    		}
    		catch(RSBuilderException rse)
    		{
    			SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + id.intValue());
    			return 0; // failed..
    		}
    	}
    	return 1; // success
    }

    private int buildAnCM(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.COMPARATOR).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subdevice id. 
    	int subDeviceId = SECONDARY_SC_ID + 1;
    	try
    	{
    		buildSingleDevice(subDeviceId, 2, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + subDeviceId);
    		status = 0;
    	}
    	return status;
    }

    /**
     * Same per-LAN pattern as buildAnLSS: id 1 for every LAN, and success when there are no LANs.
     */
    private int buildACR(SubsystemAttr ss, int requestId)
    {
    	Integer id = new Integer(1);

    	String deviceName = DeviceType.instance(DeviceType.CR).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// get the lans of the device's subsystem
    	Enumeration e = SiteStateDB.getInstance().getSingleDevice(m_ipAddr).
    		getSubsystem().getAllLans();
    	while (e.hasMoreElements())
    	{
    		Lan lan = (Lan)e.nextElement();
    		lan.getLanId();

    		int parent[] = new int[1];
    		parent[0] = id;

    		try
    		{
    			buildSingleDevice(id.intValue(), 17, m_ipAddr);
    		}
    		catch(RSBuilderException rse)
    		{
    			SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + id.intValue());
    			return 0; // failed..
    		}
    	}
    	return 1; // success
    }

    private int buildAnHPDBR(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.HPDBR).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;

    	try {
    		buildSingleDevice(deviceId, 6, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}
    	return status;
    }

    private int buildAnCVBR(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.CVBR).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;

    	try {
    		buildSingleDevice(deviceId, 8, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}
    	return status;
    }
    /**
     * Uses device id 1, the same value as PRIME_SC_ID, rather than 3.
     */
    private int buildAnConvCM(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.CONVCM).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// Make up a subsystem id, we have not discovered it yet.
    	int deviceId = 1;
    	try {
    		buildSingleDevice(deviceId, 9, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}
    	return status;
    }
	private int buildAnRDM(SubsystemAttr ss, int requestId) {
        int status = 1;
        String deviceName = "";

        deviceName = DeviceType.instance(DeviceType.RDM).getDisplayName();
        SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

        // make up a subsystem id, we have not discovered it yet.
        int deviceId = SECONDARY_SC_ID + 1;
        try {
        	buildSingleDevice(deviceId, 10, m_ipAddr);
        }catch(RSBuilderException rse) {
        	SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
        	status = 0;
        }

        return status;
        }

	/**
	 * Uses device id 1 like buildAnConvCM. A missing DeviceType entry only blanks the name in log
	 * messages.
	 */
	private int buildAnVPM(SubsystemAttr ss, int requestId) {
    	int status = 1;

        DeviceType d = DeviceType.instance(DeviceType.VPM);
        String deviceName = (d != null)? d.getDisplayName(): "";

    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
        int deviceId = 1;
        try {
        	buildSingleDevice(deviceId, 11, m_ipAddr);
        }catch(RSBuilderException rse) {
        	SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
        	status = 0;
        }

		return status;
	}

	private int buildAnSXC(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.SXC).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;

    	try {
    		buildSingleDevice(deviceId, 14, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}

    	return status;
    }
    private int buildAnTMG(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.TMG).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// Make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;
    	try {
    		buildSingleDevice(deviceId, 15, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}
    	return status;
    }
	    
    private int buildAnAC(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.AC).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;

    	try {
    		buildSingleDevice(deviceId, 16, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}

    	return status;
    }

    private int buildAnMSBR3600(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.MSBR3600).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;

    	try {
    		buildSingleDevice(deviceId, 12, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}

    	return status;
    }

    private int buildAnIRBR3600(SubsystemAttr ss, int requestId)
    {
    	int status = 1;
    	String deviceName = "";

    	deviceName = DeviceType.instance(DeviceType.IRBR3600).getDisplayName();
    	SwdlLogger.warn(FILE, "Building a Single Device Mode " + deviceName + " for zone " + ss.zoneId + " site " + ss.ssId);

    	// make up a subsystem id, we have not discovered it yet.
    	int deviceId = SECONDARY_SC_ID + 1;

    	try {
    		buildSingleDevice(deviceId, 13, m_ipAddr);
    	}catch(RSBuilderException rse) {
    		SwdlLogger.error(FILE, "Failed to build a Single Device Mode " + deviceName + " with id " + deviceId);
    		status = 0;
    	}

    	return status;
    }

	/**
	 * Always returns false, so no system description is ever recognized by this builder.
	 */
	public boolean recognizeSysDecription(int type) 
	{
		return false; //not implemented for Single Device Mode
	}
}
