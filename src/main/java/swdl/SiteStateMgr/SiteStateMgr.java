package swdl.SiteStateMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.ProgressLogs.GenerateDevicesGroupInstallationStatusLog;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.Lan;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.StateMachine.ILastState;
import swdl.SystemComponents.StateMachine.ISyncState;
import swdl.SystemComponents.StateMachine.TransferInstallStateContext;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Task;
import swdl.Util.ChannelsInstallationInformation;
import swdl.Util.DevicesGroupInstallationInformation;
import swdl.Util.OperationType;
import swdl.Util.ProxyDevicesInstallationInformation;
import swdl.Util.Sorts;
import swdl.Util.SwdlLogger;

/**
 * SiteStateMgr - manager of one operation (site, console or single device)
 * - keeps the sorted channels and their installation order
 * - tracks failed CM/BR installs and the operation statuses
 * - uses <code>StateObserver</code> to sync states of the subsites
 * - starts sequential transfers for other lans, sites or devices
 */
public class SiteStateMgr extends PnmActiveObject
{
	private static final int VALUE_NOT_INITIALIZED = -1;
	private final String FILE = this.getClass().getSimpleName();
	private static String auditString = "";
	private static String auditStringPreffix = "";
	private int 	_operationId;
	private int 	_zoneId,_siteId,_subsiteId;
	private StateObserver _observer					= null;
	private ConcurrentHashMap<String, Integer> _mapOfFailedBRInstall 					= new ConcurrentHashMap<String, Integer>();//tracking the failure of each BR (if at list one lan failed the BR failed as well)
	private ConcurrentHashMap<String, Integer> _mapOfFailedBRInstallPerLan 				= new ConcurrentHashMap<String, Integer>();//tracking the failure of each BR per lan
	private ConcurrentHashMap<String, Integer> _mapOfFailedCMInstall 					= new ConcurrentHashMap<String, Integer>();//tracking the failure of each CM
	private ConcurrentHashMap<String, OperationStatus> _operationStatus	= new ConcurrentHashMap<String, OperationStatus>();
	private AtomicInteger _numOfActiveSubsites						= new AtomicInteger(VALUE_NOT_INITIALIZED);
	private AtomicInteger _numOfAllSubsites							= new AtomicInteger(VALUE_NOT_INITIALIZED);
	private boolean _isSingleDeviceMode 			= false;
	private boolean _isConsoleMode 					= false;
	private int 	_multipleChannelsInstall;
	private boolean _isFirstChannelInstallFailed	= false;
	private boolean _areChannelsProgressLogged 		= false;
	private SubSystemType _ssType = null;
	private StringBuilder _toString = new StringBuilder();
	private Site _site = null;// may be null in single or console mode
	private Vector<Channel>	_channelVector = null;//may be null in single or console mode
	List<Integer> _channelInstallationOrder = null;
	private static final String PROXY_DEVICES_GROUP_DESCRIPTION = "Site Controller/RDM Devices";
	private Map<Integer, ChannelsInstallationInformation> channelsInstallationInformationsMap = new HashMap<Integer,ChannelsInstallationInformation>();
	private ProxyDevicesInstallationInformation proxyDevicesInstallationInformation;

	/**
	 * constructor
	 * creating observer and, in site mode, the sorted channels
	 * @param operationId
	 */
	protected SiteStateMgr(int operationId)
	{	
		_operationId = operationId;

		_observer = new StateObserver(_operationId);
		
		_ssType = getMultisiteAdapter().getSubSystemType();

		if(_ssType.equals(SubSystemType.CONSOLE))
		{
			_isConsoleMode = true;
			_toString.append(String.format("consoleMode,operationId:%d,hash:%d",_operationId, System.identityHashCode(this)));
		}
		else if (_ssType.equals(SubSystemType.SS_SWDLSITE))
		{
			_isSingleDeviceMode = true;
			_toString.append(String.format("singleDeviceMode,operationId:%d,hash:%d",_operationId, System.identityHashCode(this)));
		}
		else
		{
			// Only site mode has a site and channels. In console and single device mode _site and
			// _channelVector stay null, so methods that read them fail there.
			SubsystemIdentifier identifier = getMultisiteAdapter().createSubsystemIdentifier();
			_zoneId		= identifier.getZoneId();
			_siteId		= identifier.getSiteId();
			_subsiteId	= identifier.getSubsiteId();
			_site = SiteStateDB.getInstance().getSite(_zoneId, _siteId, _subsiteId);
			// sortChannels must run before createChannelInstallationOrder, because the order is
			// built from the indexes of _channelVector.
			if(isChannelVectorNotInitialized())
			{
				sortChannels();
				createChannelInstallationOrder();
			}
			_toString.append(String.format("siteMode,operationId:%d,[%s,%s,%s],hash:%d",_operationId, _zoneId,_siteId, _subsiteId, System.identityHashCode(this)));
		}
		
	}
	
	private boolean isChannelVectorNotInitialized()
	{
		return null == _channelVector || 0 == _channelVector.size();
	}
	
	public void createChannelInstallationOrder()
	{
		//create a list of the channels indexes
		_channelInstallationOrder = new ArrayList<Integer>();
		for (int i = 0; i < _channelVector.size(); ++i)
			_channelInstallationOrder.add(i);
		
	    // Orders the channel indexes by summed priority, highest first. The four differences add
	    // up to (sum of b's priorities) - (sum of a's priorities). For example, a with priorities
	    // 1,0,0,0 against b with 0,1,1,0 gives 2 - 1 = 1, so b goes first. Collections.sort is
	    // stable, so ties keep the order from sortChannels.
	    Collections.sort(_channelInstallationOrder, new Comparator<Integer>(){

			@Override
			public int compare(Integer ai, Integer bi) {
				int a = 0;
				swdl.SiteStateDB.Channel aChannel = _site.getChannel(_channelVector.get(ai).getInstanceId());
				swdl.SiteStateDB.Channel bChannel = _site.getChannel(_channelVector.get(bi).getInstanceId());
				a+= bChannel.getIsControlCapablePriority() - aChannel.getIsControlCapablePriority();
				a+= bChannel.getIsActiveChannelPriority() - aChannel.getIsActiveChannelPriority();
				a+= bChannel.getIsVoiceChannelPriority() - aChannel.getIsVoiceChannelPriority();
				a+= bChannel.getIsControlChannelPriority() - aChannel.getIsControlChannelPriority();
				return a;
			}
	        
	    });
		
	}
	
	/**
	 * Sets the number of active and of all subsites, only if not set yet
	 * @param numberOfSubsites
	 */
	public void setNumberOfActiveSubsites(int numberOfSubsites)
	{
		// Both counts are set only while they hold -1, which happens after construction and after
		// clearAfterStateMachine. The active count may then be decremented; the all-subsites count
		// stays fixed.
		if(_numOfActiveSubsites.get() == VALUE_NOT_INITIALIZED)//set active subsites only once (at the first time)
			_numOfActiveSubsites.set(numberOfSubsites);
		if(_numOfAllSubsites.get() == VALUE_NOT_INITIALIZED)
			_numOfAllSubsites.set(numberOfSubsites);
	}

	public void decrementNumberOfActiveSubsites()
	{
		_numOfActiveSubsites.decrementAndGet();
	}

	public SubSystemType getSubSystemType()
	{
		return _site.getSiteType();
	}
	
	public boolean isSingleDeviceMode()
	{
		return _isSingleDeviceMode;
	}
	
	public boolean isConsoleMode()
	{
		return _isConsoleMode;
	}
	

	public int getMultipleChannelsInstall()
	{
		return _multipleChannelsInstall;
	}
	
	public void setMultipleChannelsInstall(int multipleChannelsInstall) {
		_multipleChannelsInstall = multipleChannelsInstall;
	}
	
	/**
	 * Synchronized because get-then-put is not atomic even on a ConcurrentHashMap. The first
	 * failure stores 1.
	 */
	public synchronized void updateNumberOfFailedCM(String instanceId)
	{
		if(null == _mapOfFailedCMInstall.get(instanceId))
		{
			_mapOfFailedCMInstall.put(instanceId, 1);
		}
		else
		{
			int failedCMInstalls = _mapOfFailedCMInstall.get(instanceId);
			_mapOfFailedCMInstall.put(instanceId, ++failedCMInstalls);
		}
	}
	
	public synchronized void updateNumberOfFailedBR(String instanceId, int lanIndex)
	{
		if(null == _mapOfFailedBRInstall.get(instanceId))
		{
			_mapOfFailedBRInstall.put(instanceId, 1);
		}
		else
		{
			int failedBRInstalls = _mapOfFailedBRInstall.get(instanceId);
			_mapOfFailedBRInstall.put(instanceId, ++failedBRInstalls);
		}

		// Each BR failure counts twice: once per channel and once per channel and lan, e.g. "ch7"
		// with lan 2 gives key "ch7.2".
		String lanKey = instanceId + "." + lanIndex;
		if(null == _mapOfFailedBRInstallPerLan.get(lanKey))
		{
			_mapOfFailedBRInstallPerLan.put(lanKey, 1);
		}
		else
		{
			int failedBRInstalls = _mapOfFailedBRInstallPerLan.get(lanKey);
			_mapOfFailedBRInstallPerLan.put(lanKey, ++failedBRInstalls);
		}
	}
	
	public boolean isFirstChannelInstallFailed()
	{
		return _isFirstChannelInstallFailed;
	}
	
	public boolean areChannelsProgressLogged()
	{
		return _areChannelsProgressLogged;
	}
	
	public void setChannelsProgressLogged(boolean channelsProgressLogged)
	{
		_areChannelsProgressLogged = channelsProgressLogged;
	}
	
	/**
	 * returns false if the given channels contain the first channel to install and its install failed
	 * @param channelIndexes
	 * @return
	 */
	public boolean continueChannelInstall(ArrayList<Integer> channelIndexes)
	{
		// Only the first channel in installation order can stop the install. Once set,
		// _isFirstChannelInstallFailed is never set back to false here. This needs a non-empty
		// installation order; with no channels, index 0 throws.
		if(channelIndexes.contains(getChannelIndexForInstallationOrder(0)))//if first channel
		{
			String instanceId = getChannel(getChannelIndexForInstallationOrder(0)).getInstanceId();
			// A simulcast first channel stops when all its CMs failed (3 of 3, but not 2 of 3) or
			// when any of its BRs failed. Other site types stop on any BR failure.
			if(SubSystemType.SIMULCAST == _site.getSiteType())
			{
				Integer failedCMInstalls 	= _mapOfFailedCMInstall.get(instanceId);
				int numberOfCM = (null == _site.getChannel(instanceId)) ? 0 : _site.getChannel(instanceId).getNumberOfCM();
				if(null != failedCMInstalls && numberOfCM == failedCMInstalls)//if first channel all CM installation failed
				{
					_isFirstChannelInstallFailed = true;
					return false;
				}
				else
				{
					Integer failedBRInstalls	= _mapOfFailedBRInstall.get(instanceId);
					if(null != failedBRInstalls && failedBRInstalls >= 1)//if one br from first channel failed
					{
						_isFirstChannelInstallFailed = true;
						return false;
					}
				}
			}
			else
			{
				Integer failedBRInstalls = _mapOfFailedBRInstall.get(instanceId);
				if(null != failedBRInstalls && failedBRInstalls >= 1)//if one br from first channel failed
				{
					_isFirstChannelInstallFailed = true;
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Sync states wait on the active subsites and last states on all subsites. If this is called
	 * before setNumberOfActiveSubsites, -1 is passed.
	 */
	final public void addStateToSync(String key, ISyncState iState){
		_observer.addStateToSync(key, iState, _numOfActiveSubsites.get());
	}
	
	final public void addStateToSync(String key, ILastState iState){
		_observer.addStateToSync(key, iState, _numOfAllSubsites.get());
	}
	
	final public void clearAfterStateMachine(){
		_observer.clearObserver();
		_numOfActiveSubsites.set(VALUE_NOT_INITIALIZED);
		_numOfAllSubsites.set(VALUE_NOT_INITIALIZED);
	}
	
	/**
	 * sort channels in descending order
	 */	
	synchronized private void sortChannels()
	{	
		auditString = auditStringPreffix+ "begin sortChannels";
		SwdlLogger.info(FILE, auditString);
			
		_channelVector = new Vector<Channel>();
		
		SubSystem ss;
		
		if(getMultisiteAdapter().getSubSystemType() != SubSystemType.SS_SWDLSITE)
			ss = SiteStateDB.getInstance().getSite(_zoneId, _siteId, _subsiteId).getSubSystem();
		else
			ss = SiteStateDB.getInstance().getSingleDevice(getMultisiteAdapter().getSingleMode().getIpAddress()).getSubsystem();
        
		Enumeration<Channel> enumChannel;
		
        //put channels in the vector
		enumChannel = ss.getAllChannels();
        
		// With no channels, _channelVector is left empty but not null, and the installation order
		// built next is empty too.
		if (null==enumChannel || enumChannel.hasMoreElements() == false)
		{
			//alert - no channles in the system
			return;
		}
		
		int cnt=0;
		List<Channel>	channels = new ArrayList<Channel>();
        while (enumChannel.hasMoreElements())
        {
        	channels.add(enumChannel.nextElement());
        }
        auditString = auditStringPreffix + "sorting channels in descending order";
		SwdlLogger.info(FILE, auditString);
        Object[] objs = channels.toArray();
        // The descending order comes from Sorts.mergeSort and the channels' own comparison, not
        // from this class.
        Sorts.mergeSort(objs);
        for (int i = 0; i < objs.length; i++)
        {
        	_channelVector.addElement((Channel)objs[i]);
        }
        auditString = auditStringPreffix + "sorted channel array is as follows: ";
        for(int i = 0; i < _channelVector.size(); i++)
        {
        	auditString += " " + _channelVector.elementAt(i).toString();
        }
        SwdlLogger.info(FILE, auditString);
        auditString = auditStringPreffix+ "end sortChannels";
		SwdlLogger.info(FILE, auditString);
	}
	
	public int getNumberOfChannels(){	return _channelVector.size();}
	public Channel getChannel(int index){ return _channelVector.get(index);}
	
	public swdl.SiteStateDB.Channel getChannelFromSiteStateDb(int index)
	{
		swdl.SiteStateDB.Channel channel = null;
		
		// Returns null when the vector or its element is null; an index out of range still throws.
		if (null == _channelVector)
			SwdlLogger.error(FILE, "null channel vector");
		else
		{
			Channel chnl = _channelVector.get(index);
			if (null == chnl)
				SwdlLogger.error(FILE, "cannot get channel from channel vector, channel index: " + index);
			else
				channel = _site.getChannel(chnl.getInstanceId());
		}
		
		return channel;
	}
	
	public int getChannelIndexForInstallationOrder(int index)
	{
		return _channelInstallationOrder.get(index);
	}
	
	public void updateOperationStatus(String msid,OperationStatus newOperationStatus)
	{
		SwdlLogger.debug(FILE,"update operation status for key:"+msid + ", operationId:" + _operationId + ", status:" + newOperationStatus.toString());
		OperationStatus currentOperationStatus = _operationStatus.get(msid);
		// An entry is overwritten only when it is absent or COMPLETED_SUCCESS. Any other stored
		// state stays until clean(), so a later success never hides an earlier failure.
		if(null == currentOperationStatus || currentOperationStatus.getState() == OperationStatus.State.COMPLETED_SUCCESS )
		{
			_operationStatus.put(msid,newOperationStatus);	
			SwdlLogger.debug(FILE,"current operation status for key:"+msid + ", operationId:" + _operationId + " is:"+newOperationStatus.toString());
		}
	}
	
	/**
	 * Returns null for an unknown key; the resulting NullPointerException from the log call is
	 * caught and logged.
	 */
	public OperationStatus getOperationStatus(String msid) {
		OperationStatus status = null;
		try {
			status = _operationStatus.get(msid);
			SwdlLogger.debug(FILE, "found operation status [" + status.toString() + "] for key [" + msid + "]");
		}
		catch (NullPointerException e) {
			SwdlLogger.error(FILE, msid + " not found in operationStatus map!", e);
		}
		return status;
	}
	
	public boolean isAnyOperationStatusFailed() {
		boolean isOperationFailed = false;
		for(OperationStatus currentOperationStatus : _operationStatus.values()) {
			// Both a finished failure and a failure still in progress count as failed.
			if(currentOperationStatus.getState() == OperationStatus.State.COMPLETED_FAILURE || currentOperationStatus.getState() == OperationStatus.State.INPROGRESS_FAILURE) {
				isOperationFailed = true;
				break;
			}
		}
		return isOperationFailed;
	}

	public int getNumberOfAllLanInstalls(int lanIndex)
	{
		int  numberOfAllLanTransfer = 0;
		
		if(!_isSingleDeviceMode && !_isConsoleMode)
			numberOfAllLanTransfer = _site.getLan(_zoneId+"."+_siteId + "." +lanIndex).getNumberOfAllInstalls();
		else//_isSingleDeviceMode|| _isConsoleMode
		{
			numberOfAllLanTransfer = 1;
		}
	
		return numberOfAllLanTransfer;
	}
	public synchronized Float updateNumberOfOperations(int lanIndex , Task task, SWComponent swComponent)
	{
		OperationStatus currentOperationStatus = task.getState();
		Float numberOfOperations = 0f;
			
		//not site mode (single-device/console)
		if(_isSingleDeviceMode || _isConsoleMode)
		{
			String ip = null;
			if(_isConsoleMode)
				ip = getMultisiteAdapter().getConsoleMode().getIpAddress();
			else if(_isSingleDeviceMode)
				ip = getMultisiteAdapter().getSingleMode().getIpAddress();
			
			// In single device and console mode the returned count is the status value itself, not
			// a site total.
			numberOfOperations = (float)currentOperationStatus.getValue();
			Device dev = SiteStateDB.getInstance().getSingleDevice(ip);
			// Task type 2 is recorded as INSTALL and type 1 as TRANSFER; other types change no
			// device status.
			if (2 == task.getTaskType())
				dev.setOperationStatus(OperationType.INSTALL, currentOperationStatus);
			else if (1 == task.getTaskType())
				dev.setOperationStatus(OperationType.TRANSFER,currentOperationStatus);
		}
		else //siteMode
		{
			Lan lan = _site.getLan(_zoneId+"."+_siteId + "." +lanIndex);
			numberOfOperations = _site.updateNumberOfOperations(lan,task,swComponent);
			// The lan's stored status keeps its state, and only its count is replaced by the
			// truncated new total. This happens only when a status already exists.
			if(2 == task.getTaskType())
			{			
				OperationStatus operationStatusInstall = _site.getInstallStatus(lan);
				if(null != operationStatusInstall)
					_site.setInstallStatus(lan,(new OperationStatus(operationStatusInstall.getState(),numberOfOperations.intValue())));	
			}
			else if(1 == task.getTaskType())
			{
				OperationStatus operationStatusTransfer = _site.getTransferStatus(lan);
				if(null != operationStatusTransfer)
					_site.setTransferStatus(lan,(new OperationStatus(operationStatusTransfer.getState(),numberOfOperations.intValue())));
			}
		}
		return numberOfOperations;
	}
	
	/**
	 * update number of successful channel installs
	 * @param aliasInstanceId
	 */
	synchronized public void updateNumberOfSuccessChannelInstalls(String aliasInstanceId)
	{
		swdl.SiteStateDB.Channel ssDBChannel = _site.getChannel(aliasInstanceId);
		if (null != ssDBChannel)
			ssDBChannel.updateNumberOfSuccessInstall();
	}
	
	/**
	 * update number of failedd channel installs
	 * @param aliasInstanceId
	 */
	synchronized public void updateNumberOfFailureChannelInstalls(String aliasInstanceId)
	{
		swdl.SiteStateDB.Channel ssDBChannel = _site.getChannel(aliasInstanceId);
		ssDBChannel.updateNumberOfFailureInstall();
	}
	
	
	public int getNumberOfAllLanTransfers(int lanIndex)
	{
		Lan lan = null;
		int  numberOfAllLanTransfer = 0;
		if(!_isSingleDeviceMode && !_isConsoleMode)
			lan = _site.getLan(_zoneId+"."+_siteId + "." +lanIndex);
		else//_isSingleDeviceMode|| _isConsoleMode
		{
			String ip = null;
			if(_isConsoleMode)
				ip = getMultisiteAdapter().getConsoleMode().getIpAddress();
			else if(_isSingleDeviceMode)
				ip = getMultisiteAdapter().getSingleMode().getIpAddress();
			
			Device dev = SiteStateDB.getInstance().getSingleDevice(ip);
			// Single device and console mode have no site lans, so the device's virtual lan
			// supplies the transfer count.
			lan = dev.getVirtualLan();
		}
		numberOfAllLanTransfer = lan.getNumberOfAllTransfers();
		return numberOfAllLanTransfer;
	}
	
	/*
	 * Checks whether the channel has a failed install:
	 * for lan index 0 the failed CM installs are checked (failed BR installs for HPD and IR sites),
	 * otherwise the failed BR installs of the given lan.
	 */
	public boolean isChannelFailed(String aliasInstanceId, int lanIndex)
	{
		boolean fail = false;
		int value;
		// Lan index 0 means a channel install. For HPD and IR sites the total BR failures replace
		// the CM count. Because getSubSystemType reads _site, this needs site mode.
		if (0 == lanIndex)// if install of channel
		{
			value = (null == _mapOfFailedCMInstall.get(aliasInstanceId)) ? 0: _mapOfFailedCMInstall.get(aliasInstanceId);
			if (getSubSystemType().equals(SubSystemType.HPDSITE)|| getSubSystemType().equals(SubSystemType.IRSITE))
			{
				value = (null == _mapOfFailedBRInstall.get(aliasInstanceId)) ? 0: _mapOfFailedBRInstall.get(aliasInstanceId);
			}
		}
		else
		{
			String aliasInstanceIdWithLan = aliasInstanceId + "." + lanIndex;
			value = (null == _mapOfFailedBRInstallPerLan.get(aliasInstanceIdWithLan)) ? 0: _mapOfFailedBRInstallPerLan.get(aliasInstanceIdWithLan);
		}
		if (value > 0)
			fail = true;
		return fail;
	}

	/*
	 * PnmActiveObject overrides
	 */
	@Override
	public void receiveEvent(PnmEvent pnmEvent)	{	pnmEvent.handleEvent();}
	@Override
	protected void setState(String s, Object[] args){}
	
	public void clean()
	{
		// The installation order and the group information maps are left as they are.
		if(null != _channelVector)
			_channelVector.clear();
		if(null != _mapOfFailedCMInstall)
			_mapOfFailedCMInstall.clear();
		if(null != _mapOfFailedBRInstallPerLan)
			_mapOfFailedBRInstallPerLan.clear();
		if(null != _mapOfFailedBRInstall)
			_mapOfFailedBRInstall.clear();
		if(null != _operationStatus)
			_operationStatus.clear();
	}
	
	public String toString()
	{
		return _toString.toString();
	}
	

	/**
	 *  This method checks the failsoft mode option of the multisite adapter.
	 *  
	 *  It returns true when the option equals the number of channels, when the
	 *  number of control capable channels is 0 or 1, or when the channels left
	 *  after the option don't satisfy the minimum needed for trunking.
	 *  Otherwise it returns false.
	 *  
	 * Note: Methods getChannel, getNumberOfChannels must be called before
	 * @return true/false according to the state validity
	 */
	public boolean checkFailsoftMode()
	{
		boolean failsoftModeValue = false;
		
		int numberOfCHannels = getNumberOfChannels();
			
		// Uses the adapter's current value, not the _multipleChannelsInstall field. Each of the
		// three checks can only turn the result to true.
		if (getMultisiteAdapter().getMultipleChannelsInstall() == numberOfCHannels)
			failsoftModeValue = true;
		
		/*
		 * Count number of control capable channels in the site
		 */
		int numberOfControlCapableChannels = 0;
		for(int i = 0; i < numberOfCHannels; i++)
		{
			swdl.SiteStateDB.Channel ssDbChannel = getChannelFromSiteStateDb(i);
			if(null != ssDbChannel && ssDbChannel.getIsControlCapable())
				{numberOfControlCapableChannels++;}
		}
		
		if(numberOfControlCapableChannels <= 1)
		{
			failsoftModeValue = true;
		}
		
		/*
		 * Check whether check number of installed channels satisfies trunking
		 */
		if(getMinimumToTrunk() > (getChannelTotal() - getMultisiteAdapter().getMultipleChannelsInstall()))
		{
			failsoftModeValue = true;			
		}
		
		return failsoftModeValue;
	}
	
	
	/**
	 *  This method counts the channels that satisfy the VC/CC rules:
	 *  active voice channels and control channels that are not voice channels.
	 *  
	 * Note: Methods getChannel, getNumberOfChannels must be called before
	 * @return number of channels that satisfy the VC/CC rules
	 */
	private int getChannelTotal()
	{
		int numberOfChannels = getNumberOfChannels();
		
		/*
		 * Count number of active voice channels and non voice control channels in the site
		 */
		int total = 0;
		
		for(int i = 0; i < numberOfChannels; i++)
		{
			swdl.SiteStateDB.Channel ssDbChannel = getChannelFromSiteStateDb(i);
			if(null != ssDbChannel)
			{
				// Counts active voice channels plus control channels that are not voice channels.
				// A control channel that is also voice counts only if it is active.
				if( (ssDbChannel.getIsActiveChannel() && ssDbChannel.getIsVoiceChannel()) ||
						( ssDbChannel.getIsControlChannel() && (ssDbChannel.getIsVoiceChannel() == false)) )
					{total++;}				
			}
		}
		return total;
	}
	
	
	/**
	 * This method gets the minimum number of channels for trunking
	 * @returns the minimum number of channels for trunking
	 */
	private int getMinimumToTrunk()
	{
		return _site.getMinimumToTrunk();
	}
	
	/**
	 * returns the multisite adapter of this operation (not synchronized)
	 */
	public MultisiteAdapter getMultisiteAdapter()
	{	
		// The adapter is looked up by operation id on every call rather than kept in a field.
		return MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
	}

	/**
	 * Every index of the group maps to the same shared object, but lookup uses only the first
	 * index. An empty list returns null.
	 */
	public synchronized DevicesGroupInstallationInformation getChannelsInstallationInformation(List<Integer> channelIndexForInstallationOrder) {
		ChannelsInstallationInformation result = null;
		if(!channelIndexForInstallationOrder.isEmpty()) {
			Integer key = channelIndexForInstallationOrder.get(0);
			if(channelsInstallationInformationsMap.containsKey(key)) {
				result = channelsInstallationInformationsMap.get(key);
			}
			else {
				result = new ChannelsInstallationInformation(_operationId, channelIndexForInstallationOrder);
				// A group is added to the proxy information only if that object already exists
				// when the group is first created. Groups created earlier are not added later.
				if(proxyDevicesInstallationInformation != null) {
					proxyDevicesInstallationInformation.addPausingInstallation(result);
				}
				for (Integer channel: channelIndexForInstallationOrder) {
					channelsInstallationInformationsMap.put(channel, result);
				}
			}
		}
		return result;
	}

	public synchronized DevicesGroupInstallationInformation getProxyDeviceInstallationInformation() {
		if(proxyDevicesInstallationInformation == null) {
			proxyDevicesInstallationInformation = new ProxyDevicesInstallationInformation(PROXY_DEVICES_GROUP_DESCRIPTION);
		}
		return proxyDevicesInstallationInformation;
	}
	
	public void generateChannelInstallationLogs() {
		if(channelsInstallationInformationsMap != null && channelsInstallationInformationsMap.isEmpty() == false) {
			// Many keys point to one object, so the HashSet makes sure each group's log is
			// generated once.
			for (ChannelsInstallationInformation channelInstallationInformation : new HashSet<ChannelsInstallationInformation>(channelsInstallationInformationsMap.values())) {
				SWDLLogManager.getInstance().generateLogs(new GenerateDevicesGroupInstallationStatusLog(channelInstallationInformation), _operationId);
			}
			// The proxy devices log is written only when at least one channel group exists.
			if(proxyDevicesInstallationInformation != null) {
				SWDLLogManager.getInstance().generateLogs(new GenerateDevicesGroupInstallationStatusLog(proxyDevicesInstallationInformation), _operationId);
			}
		}
	}
	
	public void updateGUI(Task task , Float numberOfOperations)
	{
		OperationStatus currentOperationStatus = task.getState();
		
		// On failure a new status carrying the counted operations is sent, so the GUI shows the
		// number actually done.
		if(OperationStatus.State.COMPLETED_FAILURE == currentOperationStatus.getState())//print the correct number of operation in case of failure
		{
			task.updateGUI((new OperationStatus(currentOperationStatus.getState(),numberOfOperations.intValue())), null, numberOfOperations);//No Need for OperationProgress and ExceptionDescription
		}
		else
			task.updateGUI(task.getState(), null, numberOfOperations);
	}
	
	/**
	 * start sequential transfer from the queue
	 * @param lanInstanceId
	 */
	public void startAnotherSequentialTransfer(String lanInstanceId)
	{
		SwdlLogger.debug(FILE, "startAnotherSequentialTransfer started, lanInstanceId: " + lanInstanceId);
		// Locks the object returned by isSequentialTransfer(), so managers locking the same object
		// hand over the WAN link one at a time.
		synchronized(SiteStateDB.getInstance().isSequentialTransfer())
		{
			if(_isSingleDeviceMode)
			{
				Device device = SiteStateDB.getInstance().getSingleDevice(getMultisiteAdapter().getSingleMode().getIpAddress());
				SwdlLogger.debug(FILE, "startAnotherSequentialTransfer, ip: " + getMultisiteAdapter().getSingleMode().getIpAddress() + ", wanLinkTransfer: " + device.getWanLinkTransfer());
				if(SiteStateDB.WanLinkTransfer.IN_PROGRESS == device.getWanLinkTransfer())
				{
					device.setWanLinkTransfer(SiteStateDB.WanLinkTransfer.FINISHED);
					
					startTransferForAnotherSiteOrDevice();
				}
			}
			else if(!_isConsoleMode)
			{				
				Lan lan = _site.getLan(lanInstanceId);
				
				// Acts only if this lan is still IN_PROGRESS. Setting it to FINISHED first means a
				// repeated call for the same lan starts nothing more.
				if(SiteStateDB.WanLinkTransfer.IN_PROGRESS == _site.getWanLinkTransfer(lan))
				{
					_site.setWanLinkTransfer(lan, SiteStateDB.WanLinkTransfer.FINISHED);
					
					// Another lan of the same site gets priority; the queue of other sites and
					// devices is used only when no lan of this site is waiting.
					if (false == startTransferForAnotherLan(_site))
						startTransferForAnotherSiteOrDevice();
				}
			}
		}
	}
	
	
	/**
	 * start sequential transfer from another lan, for the same site
	 * @param site
	 * @return true if a transfer was started for another lan
	 */
	public boolean startTransferForAnotherLan(Site site)
	{
		SwdlLogger.debug(FILE, "startTransferForAnotherLan started, site: " + site.getAlias());
		boolean siteLansContainsWaitingTransfers = false;
		for(int i = 0; i < site.getStateMachineContextList().size(); i++)
		{
			TransferInstallStateContext context = (TransferInstallStateContext)site.getStateMachineContextList().get(i);
			Lan lan = site.getAllLans().get(context.getLan().getInstanceId());
			// Starts at most one lan: the first context whose lan has not started. It is marked
			// IN_PROGRESS before the thread starts, so a later scan skips it.
			if(SiteStateDB.WanLinkTransfer.NOT_STARTED == site.getWanLinkTransfer(lan))
			{
				site.setWanLinkTransfer(lan, SiteStateDB.WanLinkTransfer.IN_PROGRESS);
				
				new Thread(context).start();
				siteLansContainsWaitingTransfers = true;
				break;
			}
		}	
		return siteLansContainsWaitingTransfers;
	}
	
	/**
	 * start sequential transfer for another site/device from the queue
	 */
	public void startTransferForAnotherSiteOrDevice()
	{
		SwdlLogger.debug(FILE, "startTransferForAnotherSiteOrDevice started");

		//getting the next(first in the queue) waiting transfer (from site or from device)
		Integer operationId = SiteStateDB.getInstance().getOperationIdFromQueue();
		// A null id means no site or device is waiting in the queue.
		if(null != operationId)
		{
			MultisiteAdapterFactory.getMultiSiteAdapter(operationId).silentOperationStart();
		}
	}
}
