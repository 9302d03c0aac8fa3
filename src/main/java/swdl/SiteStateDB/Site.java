/*
 * Holds the runtime state of one site, identified by its zone, site and subsite numbers: its lans
 * and channels keyed by instance id, the per-lan transfer, install and vlan-change statuses, and
 * per-lan wan link transfer progress. Per-lan statuses are written one lan at a time or for every
 * lan currently in the lan map, and are read back either singly or folded into one site-wide
 * status by a fixed priority order. During installs and transfers, updateNumberOfOperations bumps
 * a proxy or non-proxy counter on the lan and turns those counters into progress. Channels get
 * their capability flags from the subsystem's main controller when they are added, and their
 * control flag from the stored control channel number.
 */
package swdl.SiteStateDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import pnm.srvmgr.TransferService;

import swdl.SWRepository.SWComponent;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Task;
import swdl.Util.OIDMultichannel;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

public class Site {
	/**
	 * Class simple name, passed as the source tag to every SwdlLogger call in this class.
	 */
	private final String FILE = getClass().getSimpleName();
	/**
	 * Holds the last warning text built in updateNumberOfOperations before it is logged.
	 */
	private String auditString = "";
	private String auditStringPreffix = "";
	/**
	 * The ids start at -1, but the constructor always overwrites them.
	 */
	private int _zoneId = -1;
	private int _siteId = -1;
	private int _subsiteId = -1;
	private String _siteInstanceId = "";
	private SubSystemType _ssType;
	private SubSystem _subsystem;
	private List<String> _failedToContactList;
	private List<Integer> _removedSubsitesList;
	
	private ConcurrentHashMap<String, Lan> _lanMap; //key is instanceId
	private ConcurrentHashMap<String, Channel> _channelMap; //key is instanceId	

	/**
	 * Per-lan status maps are keyed by the Lan object rather than by instance id, and only lans
	 * that have an entry take part in the site-wide totals.
	 */
	private ConcurrentHashMap<Lan,OperationStatus> _transferStatusMap;
	/**
	 * Entries are created lazily as NOT_STARTED by getWanLinkTransfer.
	 */
	private ConcurrentHashMap<Lan, SiteStateDB.WanLinkTransfer> _wanLinkTransferMap;
	private ConcurrentHashMap<Lan, OperationStatus> _installStatusMap;
	private ConcurrentHashMap<Lan, OperationStatus> _changeVlanStatusMap;

	private OperationsStructure _operationsStructure = null;

	private TransferService.TransferMode _transferMode = TransferService.TransferMode.NONE;
	
	/**
	 * -1 means not set yet; addChannel compares _controlChannel with each new channel's number.
	 */
	private int _highestChannel = -1;
	private int _controlChannel = -1;
	private int _minimumToTrunk;
	private boolean _isGeoRedundant = false;	
	/**
	 * These three lists stay null until their setters run, unlike the two lists the constructor
	 * creates, so readers must expect null.
	 */
	private List<Integer> _contactedDeviceTypesList;
	private List<Integer> _connectionFailDeviceTypesList;
	private ArrayList<IStateContext> _stateMachineContextList;
	
	public boolean isGeoRedundant() {
		return _isGeoRedundant;
	}

	public void setGeoRedundant(boolean isGeoRedundant){
		this._isGeoRedundant = isGeoRedundant;
	}
		
	/**
	 * All maps and the two lists start empty; lans and channels are filled in afterwards through
	 * addLan and addChannel.
	 */
	public Site(int zone, int site, int subsite, String siteInstanceId, SubSystemType type, SubSystem subsystem) {
		this._zoneId = zone;
		this._siteId = site;
		this._subsiteId = subsite;
		this._siteInstanceId = siteInstanceId;
		this._ssType = type;
		this._subsystem = subsystem;
		_lanMap = new ConcurrentHashMap<String, Lan>();
		_channelMap = new ConcurrentHashMap<String, Channel>();
		_installStatusMap = new ConcurrentHashMap<Lan, OperationStatus>();
		_transferStatusMap = new ConcurrentHashMap<Lan,OperationStatus>();
		_wanLinkTransferMap = new ConcurrentHashMap<Lan, SiteStateDB.WanLinkTransfer>();
		_changeVlanStatusMap = new ConcurrentHashMap<Lan, OperationStatus>();
		_operationsStructure = new OperationsStructure();	
		_failedToContactList = new ArrayList<String>();
		_removedSubsitesList = new ArrayList<Integer>();
	}

	public SubSystem getSubSystem() {
		return _subsystem;
	}

	public int getZoneId() {
		return _zoneId;
	}
	
	public int getSiteId() {
		return _siteId;
	}
	
	public int getSubsiteId(){
		return _subsiteId;
	}
	
	/**
	 * Not stored: each call derives the key from the three ids through the SiteStateDB singleton.
	 */
	public String getAlias() {
		return SiteStateDB.getInstance().createSiteKey(_zoneId, _siteId, _subsiteId);
	}
	
	public String getInstanceId() {
		return _siteInstanceId;
	}
		
	public SubSystemType getSiteType(){
		return _ssType;
	}
	
	/**
	 * Folds many per-lan statuses into one site status by priority: INPROGRESS_FAILURE, then
	 * COMPLETED_FAILURE, INPROGRESS_SUCCESS, PARTIAL_SUCCESS, UNDEFINED, and COMPLETED_SUCCESS
	 * only when none of those occur; for example {COMPLETED_SUCCESS, COMPLETED_SUCCESS,
	 * PARTIAL_SUCCESS} gives PARTIAL_SUCCESS.
	 */
	private OperationStatus getTotalStatus(Collection<OperationStatus> statusCollection) {
		// Every state is seeded with 0, so the increment and the comparisons below never unbox a
		// null from a missing key.
		HashMap<OperationStatus.State,Integer> result = new HashMap<OperationStatus.State,Integer>();
		for (OperationStatus.State state : OperationStatus.State.values()) {
			result.put(state, 0);
		}

		OperationStatus totalStatus = null;
		// With no entries, for example right after clearInstallStatusForAllLans, the total is
		// UNDEFINED rather than success.
		if (statusCollection.size() == 0) {
			totalStatus = new OperationStatus(OperationStatus.State.UNDEFINED);
		} else {
			for (OperationStatus opStatus : statusCollection) {
				result.put(opStatus.getState(), result.get(opStatus.getState()) + 1);
			}

			if (result.get(OperationStatus.State.INPROGRESS_FAILURE) > 0) {
				totalStatus = new OperationStatus(OperationStatus.State.INPROGRESS_FAILURE);
			} else if (result.get(OperationStatus.State.COMPLETED_FAILURE) > 0) {
				totalStatus = new OperationStatus(OperationStatus.State.COMPLETED_FAILURE);
			} else if (result.get(OperationStatus.State.INPROGRESS_SUCCESS) > 0) {
				totalStatus = new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS);
			} else if (result.get(OperationStatus.State.PARTIAL_SUCCESS) > 0) {
				totalStatus = new OperationStatus(OperationStatus.State.PARTIAL_SUCCESS);
			} else if (result.get(OperationStatus.State.UNDEFINED) > 0) {
				totalStatus = new OperationStatus(OperationStatus.State.UNDEFINED);
			} else {
				totalStatus = new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS);
			}
		}

		return totalStatus;
	}

	private void setStatus(ConcurrentHashMap<Lan, OperationStatus> map, Lan lan, OperationStatus status) {
		map.put(lan, status);
	}

	/**
	 * Returns null for a lan whose status has never been set.
	 */
	private OperationStatus getStatus(ConcurrentHashMap<Lan, OperationStatus> map, Lan lan) {
		return map.get(lan);
	}

	public OperationStatus getTotalTransferStatus() {
		return getTotalStatus(_transferStatusMap.values());
	}

	public void setTransferStatus(Lan l, OperationStatus status) {
		setStatus(_transferStatusMap, l, status);
	}

	public OperationStatus getTransferStatus(Lan l) {
		return getStatus(_transferStatusMap, l);
	}

	public OperationStatus getInstallStatus(Lan l) {
		return getStatus(_installStatusMap, l);
	}

	public OperationStatus getTotalInstallStatus() {
		return getTotalStatus(_installStatusMap.values());
	}

	/**
	 * Only lans present in _lanMap at call time get an entry; lans added later have no status
	 * until it is set individually.
	 */
	private void setInstallStatusForAllLans(OperationStatus status) {
		for (Lan lan : getAllLans().values()) {
			setStatus(_installStatusMap, lan, status);
		}
	}
	
	private void setTransferStatusForAllLans(OperationStatus status) {
		for (Lan lan : getAllLans().values()) {
			setStatus(_transferStatusMap, lan, status);
		}
	}

	/**
	 * TRANSFER_INSTALL writes the same status into both the transfer and install maps; any other
	 * unlisted type is only logged and leaves every map unchanged.
	 */
	public void setStatusForAllLans(OperationType type, OperationStatus status) {

		switch (type) {
		case TRANSFER:
			setTransferStatusForAllLans(status);
			break;
		case INSTALL:
			setInstallStatusForAllLans(status);
			break;
		case TRANSFER_INSTALL:
			setTransferStatusForAllLans(status);
			setInstallStatusForAllLans(status);
			break;
		case CHANGE_VLAN:
			setChangeVlanStatusForAllLans(status);
			break;
		default: 
			SwdlLogger.error(FILE, "Setting status for all lans: Invalid operation type given: " + type);
			break;
		}
	}

	public void setInstallStatus(Lan s, OperationStatus status) {
		setStatus(_installStatusMap, s, status);
	}
	
	/**
	 * After this, getTotalInstallStatus reports UNDEFINED until install statuses are set again.
	 */
	public void clearInstallStatusForAllLans(){
		_installStatusMap.clear();
	}
	
	public void setHighestChannel(int highestChannel){
		_highestChannel = highestChannel;
	}
	
	/**
	 * Like the private install and transfer variants, this covers only the lans currently in the
	 * map.
	 */
	public void setChangeVlanStatusForAllLans(OperationStatus status) {
		for (Lan lan : getAllLans().values()) {
			setStatus(_changeVlanStatusMap, lan, status);
		}
	}

	public void setChangeVlanStatus(Lan s, OperationStatus status) {
		setStatus(_changeVlanStatusMap, s, status);
	}
	
	public OperationStatus getChangeVlanStatus(Lan s) {
		return getStatus(_changeVlanStatusMap, s);
	}
	
	public OperationStatus getTotalChangeVlanStatus() {
		return getTotalStatus(_changeVlanStatusMap.values());
	}
	
	public int getHighestChannel(){
		return _highestChannel; 
	}
	
	/**
	 * Must be set before channels are added, because addChannel reads it once per channel; with
	 * the initial -1, no channel numbered other than -1 is marked as the control channel.
	 */
	public void setControlChannel(int controlChannel) {
		_controlChannel = controlChannel;
	}

	public int getControlChannel() {
		return _controlChannel;
	}

	/**
	 * Based on counters stored in Lan updates number of finished proxy or non proxy transfers or installs 
	 * and calculates progress of the operations of the given lan.
	 *
	 * @param lan Lan to update
	 * @param task Task whose type and progress are used
	 * @param component Component to check type of update operation
	 * @return Progress of finished operations (for installs a percentage between 0 and 100)
	 */
	public synchronized
	float updateNumberOfOperations(Lan lan, Task task, SWComponent component) {
		int allFinished = 0;
		int allOperations = 0;
		float percentCompleted = 0;

		
		// A missing component or device type returns 0 before any lan counter changes.
		if (null == component || null == component.getDeviceType()) {
			auditString = auditStringPreffix + "Incorrect software component";
			SwdlLogger.warn(FILE, auditString);
			return 0;
		}
		
		// task type 2: install
		if (2 == task.getTaskType()) {
			// The lan whose instance id is "0.0.0" always falls to the else branch, even when it
			// is not prime.
			if (true != lan.isPrimeLan() && false == "0.0.0".equals(lan.getInstanceId())) {
				//non prime lan other than 0.0.0
				if (true != component.getDeviceType().isThisDeviceASiteController()) {
					//non proxy operation
					if (false == lan.isDualLan() && SubSystemType.SIMULCAST == getSiteType()) {
						//simulcast site devices are operated with proxy operation
						lan.updateNumberOfFinishedProxyInstall();
						// Each branch increments before it reads, so the returned progress
						// includes the operation that just finished.
						allFinished = lan.getNumberOfFinishedProxyInstall();
						allOperations = lan.getNumberOfProxyInstall();
					} else {
						lan.updateNumberOfFinishedNonProxyInstall();
						allFinished = lan.getNumberOfFinishedNonProxyInstall();
						allOperations = lan.getNumberOfNonProxyInstall();
					}
				} else {
					//proxy operation
					lan.updateNumberOfFinishedProxyInstall();
					allFinished = lan.getNumberOfFinishedProxyInstall();
					allOperations = lan.getNumberOfProxyInstall();
				}
			} else { //prime lan or 0.0.0 lan
				// The repeated "0.0.0" test sends that lan to the proxy counters for every device
				// type; a prime lan uses the non-proxy counters unless the device is a site
				// controller.
				if (true != component.getDeviceType().isThisDeviceASiteController() && false == "0.0.0".equals(lan.getInstanceId())) {
					//non proxy operation
					lan.updateNumberOfFinishedNonProxyInstall();
					allFinished = lan.getNumberOfFinishedNonProxyInstall();
					allOperations = lan.getNumberOfNonProxyInstall();					
				} else {
					//proxy operation
					lan.updateNumberOfFinishedProxyInstall();
					allFinished = lan.getNumberOfFinishedProxyInstall();
					allOperations = lan.getNumberOfProxyInstall();
				}
			}
		} else if (1 == task.getTaskType()) { // task type 1: transfer
			// Site controller devices are always counted as proxy transfers, whatever kind of lan
			// they are on.
			if (true == component.getDeviceType().isThisDeviceASiteController()) {
				//proxy operation
				lan.updateNumberOfFinishedProxyTransfer();
				allFinished = lan.getNumberOfFinishedProxyTransfer();
				allOperations = lan.getNumberOfProxyTransfer();				
			} else {
				//non site controller
				//non prime, non dual lans of simulcast sites are counted as proxy operations
				if (false != lan.isPrimeLan() || false != lan.isDualLan() || SubSystemType.SIMULCAST != getSiteType()) {
					//non proxy operations
					lan.updateNumberOfFinishedNonProxyTransfer();
					allFinished = lan.getNumberOfFinishedNonProxyTransfer();
					allOperations = lan.getNumberOfNonProxyTransfer();					
				} else {
					//proxy operations
					lan.updateNumberOfFinishedProxyTransfer();
					allFinished = lan.getNumberOfFinishedProxyTransfer();
					allOperations = lan.getNumberOfProxyTransfer();					
				}
			}
		}
		
		// A zero total is only logged; the percentage below is still computed with it.
		if (0 == allOperations) {			
			SwdlLogger.warn(FILE, "Number of all lan operations = 0");
		}
		
		if (2 == task.getTaskType()) {
			// Install progress is finished over total, scaled to a percent; for example, 3 of 4
			// finished gives 75.0.
			percentCompleted = ((float)allFinished/allOperations) * 100;
		} else if (1 == task.getTaskType()) {
			// Transfer progress divides the task's own percent complete by the number of finished
			// transfers on the chosen counter; for example, 80 with 2 finished gives 40. Any other
			// task type returns 0 and touches no counter.
			percentCompleted = task.getPercentComplete()/allFinished;
		}
		
		return percentCompleted;
	}
	
	/**
	 * These site totals are recomputed on every call by summing the per-lan counters over the
	 * matching lans in the lan map.
	 */
	public int getNumberOfAllProxyPrimeLanInstalls() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (true == lan.isPrimeLan()) {
				result += lan.getNumberOfProxyInstall();
			}
		}
		
		return result;
	}
	
	public int getNumberOfAllProxyPrimeLanTransfers() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (true == lan.isPrimeLan()) {
				result += lan.getNumberOfProxyTransfer();
			}
		}
		
		return result;
	}

	/**
	 * Counts a lan when it is non-prime and dual, or when the site is not simulcast; in the second
	 * case every lan, prime ones included, is summed. The transfer counterpart below filters on
	 * non-prime alone.
	 */
	public int getNumberOfAllProxyNonPrimeLanInstalls() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if ((false == lan.isPrimeLan() && true == lan.isDualLan())
				|| SubSystemType.SIMULCAST != getSiteType()) {
				result += lan.getNumberOfProxyInstall();
			}
		}
		
		return result;
	}
	
	public int getNumberOfAllProxyNonPrimeLanTransfers() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (false == lan.isPrimeLan()) {
				result += lan.getNumberOfProxyTransfer();
			}
		}
		
		return result;
	}
	
	public int getNumberOfAllNonProxyPrimeLanInstalls() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (true == lan.isPrimeLan()) {
				result += lan.getNumberOfNonProxyInstall();
			}
		}
				
		return result;
	}
	
	public int getNumberOfAllNonProxyPrimeLanTransfers() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (true == lan.isPrimeLan()) {
				result += lan.getNumberOfNonProxyTransfer();
			}
		}
		
		return result;
	}
	
	public int getNumberOfAllNonProxyNonPrimeLanInstalls() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (false == lan.isPrimeLan()) {
				result += lan.getNumberOfNonProxyInstall();
			}
		}
		
		return result;
	}
	
	public int getNumberOfAllNonProxyNonPrimeLanTransfers() {
		int result = 0;
		for (Lan lan : _lanMap.values()) {
			if (false == lan.isPrimeLan()) {
				result += lan.getNumberOfNonProxyTransfer();
			}
		}
		
		return result;
	}

	/**
	 * Returns the live map, so callers work on the same Lan objects that the status methods walk.
	 */
	public ConcurrentHashMap<String, Lan> getAllLans() {
		return _lanMap;
	}
	
	public List<Lan> getAllLansSorted() {
		//sorting must be done manually, because _lanMap is a ConcurrentHashMap
		ArrayList<Lan> result = new ArrayList<Lan>(_lanMap.values());
		// Requires Lan to be Comparable; only the copied list is sorted, and the map is left
		// untouched.
		Collections.sort(result);
		return result;
	}
	
	public synchronized
	void addLan(int id, String name, String instanceId) {
		// A lan with an instance id that is already present replaces the stored one.
		Lan newLan = new Lan(id, name, instanceId);
		_lanMap.put(instanceId, newLan);
	}

	public synchronized
	Lan getLan(String instanceId) {
		return _lanMap.get(instanceId);
	}

	public ConcurrentHashMap<String, Channel> getAllChannels() {
		return _channelMap;
	}
	
	public synchronized
	void addChannel(int number, String type, String instanceId) {
		Channel newChannel = new Channel(number, type, instanceId);
		
		SubSystem subsystem = getSubSystem();
		// The main controller supplies the IP address used for the multichannel queries, and it is
		// cast to IPDevice, so it must be one.
		swdl.SystemComponents.Device systemController = subsystem.getMainController();
		if (null == systemController) {
			// Without a controller, the three capability flags are not set, but the channel is
			// still stored.
			SwdlLogger.error(FILE, "Null mainController in subsystem");			
		} else {
			String systemControllerIPAddress = ((IPDevice)systemController).getIpAddressNoDNS();
			newChannel.setIsControlCapable(OIDMultichannel.getInstance().getIsControlCapableChannel(systemControllerIPAddress, number));
			newChannel.setIsVoiceChannel(OIDMultichannel.getInstance().getIsVoiceCapableChannel(systemControllerIPAddress, number));
			newChannel.setIsActiveChannel(OIDMultichannel.getInstance().getIsActiveChannel(systemControllerIPAddress, number));
		}
		// Set once at creation from the stored control channel; a later setControlChannel does not
		// change channels that are already stored.
		newChannel.setIsControlChannel(getControlChannel() == number);
		_channelMap.put(instanceId, newChannel);
	}
	
	public synchronized
	Channel getChannel(String instanceId) {
		return _channelMap.get(instanceId);
	}
	
	public SubSystemType getSubSystemType() {
		return _ssType;
	}

	public synchronized
	void setSubSystemType(SubSystemType type) {
		_ssType = type;
	}

	public TransferService.TransferMode getTransferMode() {
		return _transferMode;
	}

	public void setTransferMode(TransferService.TransferMode mode) {
		_transferMode = mode;
	}

	public OperationsStructure getOperationsStructure() {
		return _operationsStructure;
	}

	public int getMinimumToTrunk() {
		return _minimumToTrunk;
	}

	public void setMinimumToTrunk(int minimumToTrunk) {
		this._minimumToTrunk = minimumToTrunk;
	}
	
	public List<String> getFailedToContact() {
		return _failedToContactList;
	}
	
	public void setFailedToContact(List<String> failedToContactList){
		this._failedToContactList = failedToContactList;
	}

	/**
	 * True only for a simulcast site with at least one lan that is neither prime nor dual; the
	 * first such lan ends the scan.
	 */
	public boolean shouldOnlyOneChannelBeInstalledInFirstBatch() {
		boolean result = false;
		if (getSiteType() == SubSystemType.SIMULCAST) {
			List<Lan> allLans = getAllLansSorted();
			for (Lan lan : allLans) {
				if (false == lan.isPrimeLan() && false == lan.isDualLan()) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Matches on lan id, not instance id, and removes only the first match. The id is appended to
	 * _removedSubsitesList, while the lan's entries stay in the status maps and keep counting in
	 * the site-wide totals.
	 */
	public synchronized
	void removeLan(int subsiteId) {
		Lan lanToRemove = null;
		if (null != _lanMap) {
			for (Lan lan : _lanMap.values()) {
				if (lan.getLanId() == subsiteId) {
					lanToRemove = lan;
					break;
				}
			}

			if (null != lanToRemove) {
				_lanMap.remove(lanToRemove.getInstanceId());
				_removedSubsitesList.add(lanToRemove.getLanId());
			} else {
				SwdlLogger.error(FILE, "Lan Id: " + subsiteId + " cannot be found.");
			}
		} else {
			SwdlLogger.error(FILE, "Lan Map is null.");
		}
	}
	
	public List<Integer> getRemovedSubsitesList(){
		return _removedSubsitesList;
	}
	
	/**
	 * The caller's list is kept by reference.
	 */
	public void setContactedDeviceTypes(List<Integer> devices){
		_contactedDeviceTypesList = devices;
	}
	
	public List<Integer> getContactedDeviceTypes(){
		return _contactedDeviceTypesList;
	}
	
	
	public void setConnectionFailDeviceTypes(List<Integer> devices){
		_connectionFailDeviceTypesList = devices;
	}
	
	public List<Integer> getConnectionFailDeviceTypes(){
		return _connectionFailDeviceTypesList;
	}
	
	public ArrayList<IStateContext> getStateMachineContextList() {
		return _stateMachineContextList;
	}

	public void setStateMachineContextList(ArrayList<IStateContext> _stateMachineContextList) {
		this._stateMachineContextList = _stateMachineContextList;
	}
	
	/**
	 * True when any lan's wan link transfer is IN_PROGRESS; lans that were never queried or set
	 * have no entry and do not count.
	 */
	public boolean isWanLinkTransferInProgress(){
		boolean result = false;
		for (SiteStateDB.WanLinkTransfer wanLinkTransfer : _wanLinkTransferMap.values()) {
			if (SiteStateDB.WanLinkTransfer.IN_PROGRESS == wanLinkTransfer) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * A missing entry is stored as NOT_STARTED, so this never returns null, and the lan then has
	 * an entry that isWanLinkTransferInProgress will see.
	 */
	public SiteStateDB.WanLinkTransfer getWanLinkTransfer(Lan lan){
		if (null == _wanLinkTransferMap.get(lan)) {
			_wanLinkTransferMap.put(lan, SiteStateDB.WanLinkTransfer.NOT_STARTED);
		}
		
		return _wanLinkTransferMap.get(lan);
	}
	
	public void setWanLinkTransfer(Lan lan, SiteStateDB.WanLinkTransfer transferStatus){
		_wanLinkTransferMap.put(lan, transferStatus);
	}
	

	/**
	 * Applies the flag to every device of every lan currently in the map; lans added afterwards
	 * keep their devices' own setting.
	 */
	public void setSecureFtp(boolean isSecureFtpSupported) {
		for (Lan lan : getAllLans().values()) {
			SwdlLogger.debug(FILE, "Scanning LAN: " + lan.getInstanceId());
			for (Device device : lan.getAllDevices().values()) {
				device.setSecureFtp(isSecureFtpSupported);
			}
		}
	}
}
