/*
 * Holds the shared, process-wide state for connected sites and single devices. Sites are keyed by
 * a zone/site/subsite string and single devices by IP; operation ids are keyed by IP. It also
 * tracks connections still in progress, per-site override-restriction selections and counters,
 * split-VLAN flags, log containers, tab counters and a FIFO queue of operation ids. Callers reach
 * the state through the lazily created singleton from getInstance. One operation id can cover
 * several IPs, so renumbering or removing a site or device acts on every IP that shares the id.
 * Lookups by coordinates only work when createSiteKey builds the same string that was used when
 * the entry was stored.
 */
package swdl.SiteStateDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import pnm.srvmgr.TransferService.TransferMode;
import pnm.util.PnmSnmp;

import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;

/**
 * The constructor is private, so getInstance is the only way to get an instance and every caller
 * shares the same maps and counters.
 */
public final class SiteStateDB{
	private static final String FILE = "SiteStateDB.java";



   	

    public enum WanLinkTransfer {
    	NOT_STARTED,
    	IN_PROGRESS,
    	FINISHED;
	}
    
	/**
	 * Volatile so the double-checked lock in getInstance never lets another thread see a reference
	 * to a half-built instance.
	 */
	private static volatile SiteStateDB _instance = null;

	//atomic counter for active tranfers
	private AtomicInteger activeTransfers = new AtomicInteger(0);
	
	/**
	 * Public so callers can hold it around their own sequences of calls; no method in this class
	 * acquires it.
	 */
	public final ReentrantLock lock = new ReentrantLock();
	protected boolean _networkManagerUserStarted = false;
	public boolean isNetworkManagerUserStarted() {
		return _networkManagerUserStarted;
	}

	public void setNetworkManagerUserStarted(boolean isStarted) {
		_networkManagerUserStarted = isStarted;
	}
 
    /**
     * Matches keys from createSiteKey with groups for zone, site and subsite; the subsite may
     * carry one leading minus, as in "zone3.site12.subsite-1" for sites looked up with subsite -1.
     */
    public static final String SITE_KEY_PATTERN = "zone(\\d+)\\.site(\\d+)\\.subsite([-]{0,1}\\d+)";
    /**
     * Returned by getSubsiteForColocatedSiteConnected when no site matches; it is -2 because -1 is
     * already used as a real subsite value in keys.
     */
    public static final int NO_COLOCATED_SITE_CONNECTED = -2;
    /**
     * Counts single-device tabs and site tabs separately; getConnectedTabCounter returns their
     * sum.
     */
    private AtomicInteger _connectedSingleTabCount = new AtomicInteger(0);
    private AtomicInteger _connectedSiteTabCount = new AtomicInteger(0);
    /**
     * Boxed and true by default; isSequentialTransfer hands back the same Boolean object.
     */
    private Boolean _sequentialTransfer = true;
    
    public Boolean isSequentialTransfer() {
		return _sequentialTransfer;
	}

	public void setSequentialTransfer(Boolean isSequential) {
		_sequentialTransfer = isSequential;
	}

	/**
	 * An unknown site key gives false rather than null.
	 */
	public boolean isOverrideRestrictionSelected(String siteKey){
    	if(_selectOverrideRestrictionSiteMap.containsKey(siteKey))
    		return _selectOverrideRestrictionSiteMap.get(siteKey);
    	return false;
    }
    
    public void setOverrideRestrictionSelected(String siteKey, boolean isSelected){
    	_selectOverrideRestrictionSiteMap.put(siteKey, isSelected);
    }
    
    /**
     * Drops both the UI selection and the allow counter, so the next use of the key starts from
     * unselected and not allowed.
     */
    public void clearOverrideRestrictionSiteMaps(String siteKey){
    	_selectOverrideRestrictionSiteMap.remove(siteKey);
    	_allowOverrideRestrictionSiteMap.remove(siteKey);
    }
    
    /**
     * Allowed only while the counter is above zero; an absent key and a count of zero both give
     * false.
     */
    public boolean isOverrideRestrictionAllowed(String siteKey){
    	boolean isAllowed = false;    	
    	if (_allowOverrideRestrictionSiteMap.containsKey(siteKey))
    		if (_allowOverrideRestrictionSiteMap.get(siteKey)> 0)
    			isAllowed = true;	    	
    	return isAllowed;
    }
    
    /**
     * The first call for a key stores 1 and later calls add one, so three increments leave 3.
     */
    public void incrementAllowOverrideRestriction(String siteKey){
    	if(false == _allowOverrideRestrictionSiteMap.containsKey(siteKey))
    		_allowOverrideRestrictionSiteMap.put(siteKey, 1 );    	
    	else{
    		int count =  _allowOverrideRestrictionSiteMap.get(siteKey);
    		_allowOverrideRestrictionSiteMap.put(siteKey, count+1);
    	}
    }
    
    /**
     * The count never drops below zero: at zero it only logs a warning, and an absent key is left
     * absent rather than created.
     */
    public void decrementAllowOverrideRestriction(String siteKey){    	
    	if(_allowOverrideRestrictionSiteMap.containsKey(siteKey)){
 	    	int count =  _allowOverrideRestrictionSiteMap.get(siteKey);
 	    	if( count > 0 )
 	    		_allowOverrideRestrictionSiteMap.put(siteKey, count-1 );    	
 	    	else{
 	    		SwdlLogger.warn(FILE, " decrementing zero value for Override restriction, " + " siteKey: " + siteKey);
 	    	}
    	}    	    	
    }
    
	//UI related objects
	ConcurrentHashMap<String,  LogsContainer> logsCollection = new ConcurrentHashMap<String, LogsContainer> ();
	private ConcurrentHashMap<String,  Boolean> _splitVlanSiteMap = new ConcurrentHashMap<String,  Boolean>();
	/**
	 * Operation ids are stored as decimal strings and handled first in, first out by
	 * addOperationToQueue and getOperationIdFromQueue.
	 */
	private List<String> _operationQueue = new ArrayList<String>();
	
	/**
	 * An absent key gives false.
	 */
	public boolean isSplitVlan(String siteKey){
		boolean isSplitVlanFlag = false;
		synchronized(_splitVlanSiteMap){
			if(_splitVlanSiteMap.containsKey(siteKey))
				isSplitVlanFlag = _splitVlanSiteMap.get(siteKey);
		}
		return isSplitVlanFlag;
	}
		
	public void setSplitVlan(String siteKey, boolean isSplitVlan){
		synchronized(_splitVlanSiteMap){
			_splitVlanSiteMap.put(siteKey, isSplitVlan);
		}
	}
	
	public void removeSplitVlan(String siteKey){
		synchronized(_splitVlanSiteMap){
			_splitVlanSiteMap.remove(siteKey);
		}
	}
	/**
	 * LinkedHashMap keeps insertion order, so every scan below visits sites in the order they were
	 * added; the synchronized wrapper guards single calls only.
	 */
	private Map<String, Site> _siteMap = Collections.synchronizedMap(new LinkedHashMap<String, Site>());
	/**
	 * Maps a site key to the operation id of a connection that has not finished; isSiteConnected
	 * removes the entry once the site appears in _siteMap.
	 */
	private ConcurrentHashMap<String,  Integer> _siteInProgressConnection = new ConcurrentHashMap<String,  Integer>();
	//Map<SiteKey, checked/Unchecked> to keep the UI override restriction selections between site tab close and reopen cases
	private ConcurrentHashMap<String,  Boolean> _selectOverrideRestrictionSiteMap = new ConcurrentHashMap<String,  Boolean>();
	//Map<SiteKey, count> of transferrings\activitons which support Override restriction per each site.
   	//Map is configured based on each device in site lan 
	private ConcurrentHashMap<String,  Integer> _allowOverrideRestrictionSiteMap = new ConcurrentHashMap<String,  Integer>();

	/**
	 * Keyed by IP and kept in insertion order.
	 */
	private Map<String, Device> _singleDeviceMap = Collections.synchronizedMap(new LinkedHashMap<String, Device>());
	
	//This map<Ip, operationId> was decided to be different than Map<SiteKey, operationId> because a site key may change during the operation 
	//(when alias is changed) and the SiteKey will not be fixed anymore. Also, the site key when the connection is in progress is just the fullZSSKey and the ALLSSKey 
	//is not yet determinated. However, the operation ID must be preserved.
	private ConcurrentHashMap<String,  Integer> _operationIds = new ConcurrentHashMap<String,  Integer>();

	
	/**
	 * PnmSnmp is called before the put so it still sees the old id; an IP with no entry passes
	 * null as the previous id.
	 */
	public synchronized void updateOperationId(String ip, Integer operationId){
		SwdlLogger.debug(FILE, "update operation ids: " + _operationIds.get(ip) + " -> " + operationId + " for ip " + ip);
		PnmSnmp.updateSnmpAttributes(_operationIds.get(ip), operationId);
		_operationIds.put(ip, operationId);
	}
	
	/**
	 * Renumbers a whole operation. With A and B on id 7, C on id 9 and A as main controller, A and
	 * B move to the new id, C stays at 9, and SNMP attributes are updated once for each moved IP.
	 * The site must be in _siteMap, or get returns null and the next call throws.
	 */
	public synchronized void updateOperationId(Integer zoneNumber, Integer siteNumber, Integer subsiteNumber, Integer operationId){
		String siteKey = createSiteKey(zoneNumber, siteNumber, subsiteNumber);
		SubSystem subSystem = _siteMap.get(siteKey).getSubSystem();
		IPDevice mainController = (IPDevice)subSystem.getMainController();
		Integer previousOperationId = _operationIds.get(mainController.getIpAddressNoDNS());
		// When the main controller has no id, previousOperationId is null and equals(null) is
		// false, so nothing changes; putting over existing keys is allowed while iterating a
		// ConcurrentHashMap.
		for (Map.Entry<String, Integer> operation: _operationIds.entrySet()){
			if ( operation.getValue().equals(previousOperationId) ){
				String ip = operation.getKey();
				SwdlLogger.debug(FILE, "update operation ids: " + previousOperationId + " -> " + operationId + " for ip " + ip + " and site " + siteKey);
				PnmSnmp.updateSnmpAttributes(previousOperationId, operationId);
				_operationIds.put(ip, operationId);
			}
		}
	}
	

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each creating one.
     */
    public static SiteStateDB getInstance() {
        if (_instance == null) {
        	synchronized(SiteStateDB.class) {
        		if(_instance == null) {
        			_instance = new SiteStateDB();
        		}
        	}
        }
        return _instance;
    }
 
    /**
     * For example (3, 12, -1) gives "zone3.site12.subsite-1"; SITE_KEY_PATTERN parses it back.
     */
    public String createSiteKey(int zoneId, int siteId, int subsiteId) {
        return "zone"+zoneId+".site"+siteId+".subsite"+subsiteId;
    }
    
    /**
     * A plain put that skips the SNMP update done by updateOperationId.
     */
    public void putOperationId(String ip, int operationId) {
    	_operationIds.put(ip, operationId);
    }
    
    public  Integer getOperationId(String ip) {
    	return _operationIds.get(ip);
    }
    
    /**
     * The site must be connected and its main controller IP must have an id, because the Integer
     * from _operationIds is unboxed to int on return.
     */
    public int getOperationIdForSite(Integer zoneId, Integer siteId, Integer subsiteId) {
	    	// Look up the operation id through the main controller IP
			String zoneSiteSubSiteKey = createSiteKey(zoneId, siteId, subsiteId);
			SubSystem subSystem = _siteMap.get(zoneSiteSubSiteKey).getSubSystem();
			IPDevice mainController = (IPDevice)subSystem.getMainController();
			
			return _operationIds.get(mainController.getIpAddressNoDNS());
    }
    
    /**
     * The int argument is boxed for equals, so values match numerically; the list is empty when no
     * IP carries the id.
     */
    public ArrayList<String> getIpsForOperationId(int operationId) {
		ArrayList<String> ips = new ArrayList<String>();
		for(String ip : _operationIds.keySet()) {
			if(_operationIds.get(ip).equals(operationId)) {
				ips.add(ip);
			}
		}
		return ips;
    }
    
    public void incrementActiveTransfers(){
    	activeTransfers.incrementAndGet();
    }
    
    /**
     * Returns the count after decrementing, so a caller can tell when it reaches zero.
     */
    public int decrementAndGetActiveTranfers(){
    	return activeTransfers.decrementAndGet();
    }

	/**
	 * Finding the site also clears its in-progress connection entry, so this check completes a
	 * pending connection.
	 */
	public boolean isSiteConnected(int zoneId, int siteId, int subsiteId) {
		String siteKey = createSiteKey(zoneId, siteId, subsiteId);
		if (_siteMap.containsKey(siteKey)) {
			synchronized (_siteInProgressConnection) {
            	_siteInProgressConnection.remove(siteKey);
			}
			return true;
		}
		else
			return false;
	}
     
     /**
      * The subsite argument is ignored. The first site in insertion order with the same zone and
      * site wins: with zone1.site5.subsite2 connected, a query for (1, 5, 0) returns 2.
      */
     public int getSubsiteForColocatedSiteConnected(int zoneId, int siteId, int subsiteId) {
		int connectedSubsite = NO_COLOCATED_SITE_CONNECTED;
		Collection<Site> sites = _siteMap.values();
		for(Site s  : sites ) {
			if (s.getZoneId() == zoneId && s.getSiteId() == siteId ){
				return s.getSubsiteId();
			}
		}
		return connectedSubsite;
	}

    
    public boolean isSiteConnectionInProgress(int zoneId, int siteId, int subsiteId){
        String siteKey = createSiteKey(zoneId, siteId, subsiteId);
    	return _siteInProgressConnection.containsKey(siteKey);
    }
    
    public boolean isAnySiteConnectionInProgress(){
    	// True while any connection entry remains, whatever site it belongs to.
    	return (_siteInProgressConnection.size() > 0);
    }
    
    /**
     * Overwrites any earlier operation id stored for the same site key.
     */
    public void addSiteConnectionInProgress(int zoneId, int siteId, int subsiteId, Integer operationId){
        String siteKey = createSiteKey(zoneId, siteId, subsiteId);
		synchronized(_siteInProgressConnection){
        	_siteInProgressConnection.put(siteKey, operationId);
		}
    }
    
    /**
     * Stops at the first site whose total transfer or total install status is working.
     */
    public boolean isAnySiteOperationInProgress(){
    	boolean isActiveTranfers = false;
    	Collection<Site> sites = _siteMap.values();    	
    	for(Site s  : sites) { 
    		if(s.getTotalTransferStatus().isWorking() || s.getTotalInstallStatus().isWorking()){
    			isActiveTranfers = true;
    			break;
    		}
    	}
    	return isActiveTranfers;
    }
    
    /**
     * Stops at the first device whose transfer or install status is working.
     */
    public boolean isAnySingleDeviceOperationInProgress(){
    	boolean isActiveTranfers = false;
    	Collection<Device> devices = _singleDeviceMap.values();    	
    	for(Device d  : devices) { 
    		if(d.getTransferStatus().isWorking() || d.getInstallStatus().isWorking() ){
    			isActiveTranfers = true;
    			break;
    		}
    	}
    	return isActiveTranfers;
    }
    
    
    public boolean isAnyOperationInProgress(){
    	return isAnySiteOperationInProgress() || isAnySingleDeviceOperationInProgress();    	
    }

    public boolean isSingleDeviceConnected(String ip) {
    	return _singleDeviceMap.containsKey(ip);
    }
    
    /**
     * Walks sites, then LANs, then devices and returns the site of the first device whose IP
     * equals the argument, or null; ip must not be null because ip.equals is called.
     */
    public Site getSiteConnectedByIp(String ip){
    	Site siteConnected = null;
    	Collection<Site> sites = _siteMap.values();
    	for (Site s : sites){
    		SwdlLogger.debug(FILE, "Scanning Site: " + s.getAlias());
    		for (Lan l : s.getAllLans().values()){
    			SwdlLogger.debug(FILE, "Scanning LAN: " + l.getInstanceId());
    			for (Device d : l.getAllDevices().values()){
    				SwdlLogger.debug(FILE, "Scanning Device: " + d.getIpAddress());			
    				if (ip.equals(d.getIpAddress())){
    					SwdlLogger.debug(FILE, "Found!!!");
    					siteConnected = s;
    					return siteConnected;
    				}
    			}
    		}
    	}
    	return siteConnected;
    }
    
    /**
     * Does the same walk as getSiteConnectedByIp but returns the LAN that holds the matching
     * device.
     */
    public Lan getLanConnectedByIp(String ip){
    	Lan lanConnected = null;
    	Collection<Site> sites = _siteMap.values();
    	for (Site s : sites){
    		SwdlLogger.debug(FILE, "Scanning Site: " + s.getAlias());
    		for (Lan l : s.getAllLans().values()){
    			SwdlLogger.debug(FILE, "Scanning LAN: " + l.getInstanceId());
    			for (Device d : l.getAllDevices().values()){
    				SwdlLogger.debug(FILE, "Scanning Device: " + d.getIpAddress());			
    				if (ip.equals(d.getIpAddress())){
    					SwdlLogger.debug(FILE, "Found!!!");
    					lanConnected = l;
    					return lanConnected;
    				}
    			}
    		}
    	}
    	return lanConnected;
    }
    
    /**
     * Returns the key of the first entry found with this id, or null; ConcurrentHashMap has no
     * fixed order, so when several sites share an id, which one is returned is not defined.
     */
    public String getSiteKeyConnectionInProgress(Integer operationId){
    	String siteKey = null; 
    	for (Map.Entry<String, Integer> iteratorSite: _siteInProgressConnection.entrySet()){
			if ( iteratorSite.getValue().equals(operationId) ){
				siteKey = iteratorSite.getKey();
				break;
			}
		}
    	return siteKey;
    }
    
    public void removeSiteConnectionInProgress(String siteKey){
		synchronized(_siteInProgressConnection){
			_siteInProgressConnection.remove(siteKey);
		}
    }
    
  /**
   * Builds the key and delegates to the string overload, which locks _siteInProgressConnection
   * inside this instance lock.
   */
  public synchronized void removeSiteConnectionInProgress(int zoneId, int siteId, int subsiteId){
        String siteKey = createSiteKey(zoneId, siteId, subsiteId);
        removeSiteConnectionInProgress(siteKey);        
    }
    
    /**
     * Removes the site and every IP entry that shares its main controller's operation id. If that
     * IP has no id, equals(null) matches nothing and no ids are removed. Logs, override,
     * split-VLAN and in-progress entries for the key are left in place.
     */
    public synchronized void removeSite(int zoneId, int siteId, int subsiteId) {
        String siteKey = createSiteKey(zoneId, siteId, subsiteId);
        if(_siteMap.containsKey(siteKey))
		{
		
			IPDevice mainController = (IPDevice)_siteMap.get(siteKey).getSubSystem().getMainController();
			if(null != mainController){
				Integer operationId = _operationIds.get(mainController.getIpAddressNoDNS());
				for (Map.Entry<String, Integer> operation: _operationIds.entrySet()){
					if ( operation.getValue().equals(operationId) ){
						_operationIds.remove(operation.getKey());
					}
				}	
			}
			_siteMap.remove(siteKey);
		}
    }
    
    /**
     * Empties only the site and single-device maps; operation ids, logs, flags, counters and the
     * queue keep their contents.
     */
    public void clear() {
        if ( _instance != null ) {
                _siteMap.clear();
    			_singleDeviceMap.clear();
        }
    }

    private SiteStateDB() {
    }
    
    /***************************************************************
     ***************The following refers to site tab.***************
     ***************************************************************/
    public Map<String, Site> getAllSites(){
    	// Returns the live synchronized map, not a copy, so callers that iterate it must
    	// synchronize on it as Collections.synchronizedMap requires.
    	return _siteMap;
    }
    
    /**
     * Replaces any site already stored under the same key.
     */
    public void addSite(int zoneId, int siteId, int subsiteId, String alias, SubSystemType type, SubSystem subs) {
    	SwdlLogger.debug(FILE, "addSite");
		Site site = new Site(zoneId, siteId, subsiteId, alias, type, subs);
        _siteMap.put(createSiteKey(zoneId, siteId, subsiteId), site);
        SwdlLogger.debug(FILE, "addSite");
    }
    
    public Map<String, Device> getAllSingleDevices(){
    	return _singleDeviceMap;    	
    }
    
    /**
     * The virtual LAN is created before the device is stored, so no reader of the map sees the
     * device without it.
     */
    public void addSingleDevice(int deviceType, String model, String version, int transferMode, String ipAddress) {
    	Device device = new Device(deviceType, model, version, transferMode, ipAddress);
    	device.createVirtualLan();
    	_singleDeviceMap.put(ipAddress, device);
    }
    
    /**
     * Stores a device built with the no-argument constructor as a placeholder; a later
     * addSingleDevice with the same IP replaces it because put overwrites.
     */
    public void addUndefinedSingleDeviceDuringConnectionphase(String ipAddress) {
    	Device device = new Device();
    	_singleDeviceMap.put(ipAddress, device);
    }

    public Site getSite(int zoneId, int siteId, int subsiteId) {
        String siteKey = createSiteKey(zoneId, siteId, subsiteId);
    	return _siteMap.get(siteKey);
    }
    
    /**
     * Removes every IP that shares this device's operation id, then the device and its log
     * container; an IP with no id leaves _operationIds unchanged.
     */
    public void removeSingleDevice(String ipDevice){
    	//remove operationId 
    	Integer operationId = _operationIds.get(ipDevice);
		for (Map.Entry<String, Integer> operation: _operationIds.entrySet()){
			if ( operation.getValue().equals(operationId) ){
				_operationIds.remove(operation.getKey());
			}
		}
    	_singleDeviceMap.remove(ipDevice);
    	logsCollection.remove(ipDevice);
    }
    
    public Device getSingleDevice(String ipAddress) {
    	return _singleDeviceMap.get(ipAddress);
    }

	/**
	 * SIMULCAST and IRSITE sites are stored with subsite -1, so the subsite argument is used only
	 * for HPDSITE. Any other type logs a type warning and then the site-null warning.
	 */
	public void setFailedToContact(SubSystemType type, int zone, int site, int subsite, List<String> failedToContact) {
		Site siteObj = null;
		switch(type) {
		case SIMULCAST:
		case IRSITE:
			siteObj = getSite(zone, site, -1);
			break;
		case HPDSITE:
			siteObj = getSite(zone, site, subsite);
			break;
		default:
			SwdlLogger.warn(FILE, "Subsystem Type is not Simulcast, Repeater nor Hpd");
			break;
		}
		if(siteObj != null) {
			siteObj.setFailedToContact(failedToContact);
		}else {
			SwdlLogger.warn(FILE, "Unable to get site: zone" + zone + ".site" + site + ", site is null");
		}
	}
	
	/**
	 * Resolves the site the same way as setFailedToContact.
	 */
	public void setContactedDeviceTypes(SubSystemType type, int zone, int site, int subsite, List<Integer> contactedDeviceTypes) {
		Site siteObj = null;
		switch(type) {
		case SIMULCAST:
		case IRSITE:
			siteObj = getSite(zone, site, -1);
			break;
		case HPDSITE:
			siteObj = getSite(zone, site, subsite);
			break;
		default:
			SwdlLogger.warn(FILE, "Subsystem Type is not Simulcast, Repeater nor Hpd");
			break;
		}
		if(siteObj != null) {
			siteObj.setContactedDeviceTypes(contactedDeviceTypes);
		}else {
			SwdlLogger.warn(FILE, "Unable to get site: zone" + zone + ".site" + site + ", site is null");
		}
	}

	/**
	 * Resolves the site the same way as setFailedToContact.
	 */
	public void setConnectionFailDeviceTypes(SubSystemType type, int zone, int site, int subsite, List<Integer> failDeviceTypes) {
		Site siteObj = null;
		switch(type) {
		case SIMULCAST:
		case IRSITE:
			siteObj = getSite(zone, site, -1);
			break;
		case HPDSITE:
			siteObj = getSite(zone, site, subsite);
			break;
		default:
			SwdlLogger.warn(FILE, "Subsystem Type is not Simulcast, Repeater nor Hpd");
			break;
		}
		if(siteObj != null) {
			siteObj.setConnectionFailDeviceTypes(failDeviceTypes);
		}else {
			SwdlLogger.warn(FILE, "Unable to get site: zone" + zone + ".site" + site + ", site is null");
		}
	}
    
	/**
	 * The site must exist. Devices on the failed-to-contact list get NONE; every other device gets
	 * the protocol IPDevice reports for its IP. The site takes the mode of the last device in
	 * sorted LAN order whose mode is not NONE, so a later device overrides an earlier one with a
	 * different mode.
	 */
	public void setTransferModes(int zone, int site, int subsite) {
		Site targetSite = getSite(zone, site, subsite);
		TransferMode allSiteDevicesTransferMode = TransferMode.NONE;
		for(Lan lan : targetSite.getAllLansSorted()) {
			for(Device device : lan.getAllDevices().values()) {
				TransferMode deviceTransferMode = TransferMode.NONE;
				if(!targetSite.getFailedToContact().contains(device.getIpAddress())) {
					deviceTransferMode = IPDevice.getTransferProtocol(device.getIpAddress());
				}
				device.setTransferMode(deviceTransferMode);
				if(deviceTransferMode != TransferMode.NONE) {
					allSiteDevicesTransferMode = deviceTransferMode;
				}
				
			}
		}
		if(allSiteDevicesTransferMode == TransferMode.NONE) {
			SwdlLogger.error(FILE, "No devices found with transfer mode set to clear or secure.");
		}
		targetSite.setTransferMode(allSiteDevicesTransferMode);
	}

	/**
	 * Only the two INPROGRESS states count. Sites are checked first, and single devices only when
	 * no site matched.
	 */
	public boolean areActiveTransfers(TransferMode mode) {
		boolean transfers = false;
		for(Site site : _siteMap.values()) {
			if( site.getTransferMode() == mode) {
	       		if(site.getTotalTransferStatus().getState() == OperationStatus.State.INPROGRESS_FAILURE ||
	       		   site.getTotalTransferStatus().getState() == OperationStatus.State.INPROGRESS_SUCCESS	) {
	       				transfers = true;
	       				break;
	       		}
			} 
       	}
		if(transfers == false) {
			for(Device device : _singleDeviceMap.values()) {
				if(device.getTransferMode() == mode) {
		       		if(device.getTransferStatus().getState() == OperationStatus.State.INPROGRESS_FAILURE ||
		       		   device.getTransferStatus().getState() == OperationStatus.State.INPROGRESS_SUCCESS	) {
		       				transfers = true;
		       				break;
		       		}
				}
			}
		}
		SwdlLogger.debug(FILE, "areActiveTransfers for transfer mode: " + mode + " returned: " + transfers );
		return transfers;
	}

	public LogsContainer getLogsContainer(String ip){
		return logsCollection.get(ip);
	}
	
	/**
	 * Replaces any container already held for this IP and returns the new one.
	 */
	public LogsContainer createLogsContainer(String ip){
		LogsContainer newLogsContainer = new LogsContainer();
		logsCollection.put(ip, newLogsContainer);
		return newLogsContainer;
	}
	
	//to be used for site tab
	public LogsContainer createLogsContainer(int zone, int site, int subsite){
		LogsContainer newLogsContainer = new LogsContainer();
		logsCollection.put(createSiteKey(zone, site, subsite), newLogsContainer);
		return newLogsContainer;
	}
	
	public LogsContainer getLogsContainer(int zone, int site, int subsite){
		return logsCollection.get(createSiteKey(zone, site, subsite));
	}


	public void incrementConnectedSingleTabCounter() {
		_connectedSingleTabCount.incrementAndGet();		
	}
	
	public void decrementConnectedSingleTabCounter() {
		_connectedSingleTabCount.decrementAndGet();		
	}
	

	public void incrementConnectedSiteTabCounter() {
		_connectedSiteTabCount.incrementAndGet();		
	}
	
	public void decrementConnectedSiteTabCounter() {
		_connectedSiteTabCount.decrementAndGet();		
	}


	public int getConnectedSingleTabCounter() {
		return _connectedSingleTabCount.get();		
	}
	
	public int getConnectedTabCounter() {
		return (_connectedSingleTabCount.get() + _connectedSiteTabCount.get());		
	}
	
	public boolean isAnySiteConnected(){
		// True once at least one site has been added and not removed.
		return (null != _siteMap && !_siteMap.isEmpty() );
	}

	public int getSingleDeviceMapSize() {
		return _singleDeviceMap.size();
	}
	
	public boolean isWanLinkTransferInProgress(){
		//A WAN link transfer in any site or single device blocks a new one
		for(Site site : _siteMap.values()) {
			if (site.isWanLinkTransferInProgress()){
				return true;
			}
		}
		for(Device device : _singleDeviceMap.values()) {
			if (device.isWanLinkTransferInProgress()){
				return true;
			}
		}
		return false;
	}
	
	public boolean canStartNewWanLinkTransfer(){
		return !isWanLinkTransferInProgress();
	}
	
	/**
	 * The id is stored as its decimal string, so 7 is kept as "7".
	 */
	public void addOperationToQueue(int operationId) {
		synchronized (_operationQueue) {			
			_operationQueue.add(operationId +"");
		}
	}
	
	/**
	 * Takes and removes the head of the queue and parses it back to an Integer; an empty queue
	 * gives null.
	 */
	public Integer getOperationIdFromQueue() {
		synchronized (_operationQueue) {
			if (null == _operationQueue || _operationQueue.size() == 0) {
				SwdlLogger.debug(FILE, "getOperationIdFromQueue returned null");
				return null;
			}
			String operationId = _operationQueue.get(0);
			_operationQueue.remove(0);
			return Integer.parseInt(operationId);
		}
	}
	
	/**
	 * Compares the string form, so 7 matches "7"; a null argument becomes "null", which never
	 * matches an id queued from an int.
	 */
	public boolean isOperationIdInQueue(Integer operationId) {
		return _operationQueue.contains("" + operationId);
	}
	

}
