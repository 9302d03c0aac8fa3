/*
 * Drives the install of a batch of channels on one LAN after the proxy step and reports the result
 * back to the parent state. Construction counts, for each channel, the devices that the site
 * database lists for this LAN, and sums them into a completion target. execute starts one Task per
 * matching device, either moving the device to a VLAN or installing it directly, and registers
 * this object as each task's listener. progressUpdate counts each finished task per channel and
 * records its success or failure in the site state manager. When the count reaches the target the
 * step finishes, and doNextStep posts a final per-channel result to the GUI before calling the
 * parent's doNextStep.
 */
package swdl.SystemComponents.StateMachine.Install;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.Summary.UpdateProgressInfoEvent;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.SyncState;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.DevicesGroupInstallationInformation;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

/**
 * After proxy has been upgraded different channels for given site are upgraded
 * depending on subsystem. Is used by:
 * <ul>
 * <li>PrepareInstallChannelsState
 * </ul>
 */
public class InstallListOfChannelsState 
extends SyncState 
implements TaskListnerIF, SwdlConstants, nmaSwdlConstants
{
	private final String FILE = this.getClass().getSimpleName()+".java";

	/**
	 * Defaults to the shared instance; the unit-test constructor replaces it, so init then reads
	 * device maps from the supplied database.
	 */
	private SiteStateDB _siteStateDB = SiteStateDB.getInstance();
	
	private InstallStateContext _ctx;
	private PrepareInstallChannelsState _parentState;
	/**
	 * Channel indexes as resolved by siteStateMgr.getChannel; the order of this list is the order
	 * in which execute starts the channels.
	 */
	private ArrayList<Integer> _listOfChannels;
	/**
	 * Overwritten for every device started in execute, so it refers only to the most recently
	 * created task; each task reports to progressUpdate on its own.
	 */
	private Task installTask;
	
	/**
	 * Key under which failed task statuses are stored through updateOperationStatus.
	 */
	private String _key = this.getClass().getSimpleName();
	
	private String auditString = "";
	private String auditStringPreffix = "";

	/**
	 * Filled in init and walked in doNextStep to post one final status per channel; being a set,
	 * it gives no ordering for those GUI updates.
	 */
	private ConcurrentHashSet<Channel> _channels = new ConcurrentHashSet<Channel>();
	/**
	 * Keyed by channel instance id, the same id each Task carries, so progressUpdate can find a
	 * channel from a task. Only its keys are read after init.
	 */
	private ConcurrentHashMap<String, Integer> _numberOfChannelDevices = new ConcurrentHashMap<String, Integer>();
	/**
	 * Starts at zero for every channel in init; a task id missing from here would make the
	 * unboxing in progressUpdate throw.
	 */
	private ConcurrentHashMap<String, Integer> _numberOfChannelDevicesInstalled = new ConcurrentHashMap<String, Integer>();

	/**
	 * Completion target: the sum of the per-channel device counts from init. progressUpdate
	 * finishes the step when the installed counts add up to exactly this value.
	 */
	private int _numberOfAllChannelDevices = 0;
	private DevicesGroupInstallationInformation devicesGroupInstallationInformation;
	
	/**
	 * Unit Test Constructor
	 * @param _state
	 * @param list
	 * @param state
	 * @param _siteStateMgr
	 * @param _db
	 */
	public InstallListOfChannelsState(PrepareInstallChannelsState _state,
			ArrayList<Integer> list, IStateContext state,
			SiteStateMgr _siteStateMgr, SiteStateDB _db) {
		super(((InstallStateContext) state).getOperationId());
		
		// siteStateMgr must be set before init, because init resolves every channel through it.
		siteStateMgr = _siteStateMgr;
		_siteStateDB = _db;
		init(_state, list, state);
	}
	
	/**
	 * Class constructor
	 * @param state - this is the calling state, the parent state
	 * @param list - list of channel indexes in the system
	 * @param ctx - the install context
	 */
	public InstallListOfChannelsState(PrepareInstallChannelsState state, ArrayList<Integer> list, IStateContext ctx) 
	{
		super(((InstallStateContext) ctx).getOperationId());
		
		init(state, list, ctx);
	}
	
	/**
	 * Init the state
	 * @param state
	 * @param list
	 * @param ctx
	 */
	private void init(PrepareInstallChannelsState state,
			ArrayList<Integer> list, IStateContext ctx) 
	{
		// pointer to context
		_ctx = (InstallStateContext) ctx;
		
		// pointer to calling state
		_parentState = state;
		
		// list of channel indexes
		_listOfChannels = list;
		
		int zoneId = _ctx.getZoneId();
		int siteId = _ctx.getSiteId();
		int subsiteId = _ctx.getSubsiteId();
		
		// Builds a label such as "[3,5]": ids 3 and 5 give "[3,5," and the last comma is replaced
		// by the closing bracket. The list must not be empty, since with no comma lastIndexOf
		// returns -1 and the replace call throws.
		StringBuilder builder = new StringBuilder("[");
		
		for (int index : _listOfChannels)
		{
			Channel channel = siteStateMgr.getChannel(index);
			_numberOfChannelDevices.put(channel.getInstanceId(), 0);
			_numberOfChannelDevicesInstalled.put(channel.getInstanceId(), 0);

			builder.append(channel.getChannelId());
			builder.append(",");
		}
		
		builder.replace(builder.lastIndexOf(","), builder.lastIndexOf(",") + 1, "]");
		
		SummaryAdapter.getInstance().handleEvent(new UpdateProgressInfoEvent(_ctx.getSystemKeyIdentificator(),"Install channels:"+builder.toString()));
		
		for (int index : _listOfChannels)
		{
			Channel channel = siteStateMgr.getChannel(index);
			swdl.SiteStateDB.Channel cc = siteStateMgr.getChannelFromSiteStateDb(index);
			// The LAN device map is looked up by zone, site and LAN id joined with dots. Only
			// channel devices present in it are counted, so devices of the channel on other LANs
			// do not count toward completion.
			ConcurrentHashMap map = _siteStateDB.getSite(zoneId, siteId, subsiteId).getLan(zoneId+"."+siteId+"."+_ctx.getLanId()).getAllDevices();
			int numberOfDevices = 0;
			
			// A channel missing from the site database contributes zero devices but is still added
			// to the channel set below.
			if (null != cc)
			{
				Set<String> deviceSet = cc.getAllDevices().keySet();
				
				// count the channel devices that are present on this lan
				for (String devId : deviceSet)
				{
					if (map.containsKey(devId))
					{
						++numberOfDevices;
					}
				}								
			}
			
			_channels.add(channel);

			String chId = channel.getInstanceId();
			_numberOfChannelDevices.put(chId, numberOfDevices);
			_numberOfAllChannelDevices += numberOfDevices;
		}	

		devicesGroupInstallationInformation = siteStateMgr.getChannelsInstallationInformation(_listOfChannels);
	}

	@Override
	public void execute(IStateContext ctx) 
	{
		
		// The start date is registered before any task is created.
		devicesGroupInstallationInformation.regiterStartDate();
		_ctx = (InstallStateContext) ctx;

		auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
		auditString = auditStringPreffix + "begin execute InstallListOfChannelsState ";
		SwdlLogger.info(FILE, auditString);
		
		for (int index : _listOfChannels)
		{
			Channel channel = siteStateMgr.getChannel(index);

			auditString = auditStringPreffix + "starting channel install, channel: " + channel.getChannelAlias();
			SwdlLogger.info(FILE, auditString);
			
			// Selects the first software component whose device type is a channel member; if none
			// exists, every device on the LAN is only moved to a VLAN with version index -1 and no
			// version string.
			SWComponent cpSWC = null;
			
			// find channel component for install
			for (SWComponent swc : _ctx.getSWComponents()) 
			{
				// A component without a device type, met before a channel-member match, fails the
				// whole step at once; channels handled in earlier loop iterations have already
				// started their tasks.
				if (null == swc.getDeviceType())
				{
					auditString = auditStringPreffix + "InstallListOfChannelsState, Incorrect software component";
					SwdlLogger.warn(FILE, auditString);
					
					stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
					return;
				}
				
				if (swc.getDeviceType().isChannelMember())
				{
					cpSWC = swc;
					break;
				}
			}
			
			int deviceCount = 0;
			Enumeration<Device> e = channel.getAllDevices();
			while (e.hasMoreElements())
			{
				Device device = e.nextElement();
				if (device.getLan().equals(_ctx.getLan()))
				{
					// One task per device on this LAN, tagged with the channel instance id so
					// progressUpdate can credit the right channel.
					installTask = new Task(TASK_INSTALL, channel.getInstanceId(),
							String.valueOf(device.getDevType()), _ctx);
					installTask.addListner(this);
					++deviceCount;
					if (cpSWC == null)
					{
						auditString = auditStringPreffix + "move " + device.getDevAlias() + " to vlan";
						SwdlLogger.info(FILE, auditString);
						device.moveDeviceToVlan(installTask, _ctx.getOperationId(), -1, null, false);
						continue;
					}
					else if (SubSystemType.SIMULCAST == siteStateMgr.getSubSystemType() && false == _ctx.getLan().isDualLan())
					{
						// On a simulcast, non-dual LAN whose id is not 0, the channel that comes
						// first in installation order is installed directly with doInstall instead
						// of being moved to a VLAN.
						if (0 != _ctx.getLan().getLanId() && siteStateMgr.getChannelIndexForInstallationOrder(0) == index)
						{
							auditString = auditStringPreffix + "first batch channel install " + device.getDevAlias();
							SwdlLogger.info(FILE, auditString);
							device.doInstall(cpSWC, installTask, _ctx.getOperationId(), true);
							continue;
						}
					}
					
					auditString = auditStringPreffix + "move " + device.getDevAlias() + " to vlan";
					SwdlLogger.info(FILE, auditString);
					// Device type 0 keeps its current version index and string; other devices are
					// moved with the channel component's version.
					if (device.getDevType() == 0)
					{
						/* Device type 0 keeps its current software version */
						device.moveDeviceToVlan(installTask, _ctx.getOperationId(), device.getVerIndex(), device.getVerString(), false);
					}
					else
					{
						device.moveDeviceToVlan(installTask, _ctx.getOperationId(), cpSWC.getNmaVerIndex(), cpSWC.getNmaVersionString(), false);
					}
					
				}
			}
			
			// Records how many tasks were just started for this channel in the group installation
			// information.
			devicesGroupInstallationInformation.incrementConcurrentlyInstalledDevicesCount(deviceCount);
		}
	}

	/**
	 * Synchronized because every device task calls back here, and the read, increment and write of
	 * the per-channel counter must not interleave.
	 */
	@Override
	public synchronized void progressUpdate(Task task) 
	{

		String channelId = task.getInstanceId();
		
		// find total number of devices and keep track
		int numberOfDevicesInstalled = _numberOfChannelDevicesInstalled.get(channelId);
		_numberOfChannelDevicesInstalled.put(channelId, ++numberOfDevicesInstalled);
		
		
		// A failed task is still counted as done above, so failures do not block completion; they
		// are recorded per channel and as the operation status under this state's key.
		if (OperationStatus.State.COMPLETED_FAILURE == task.getState().getState())
		{
			siteStateMgr.updateNumberOfFailureChannelInstalls(channelId);
			siteStateMgr.updateOperationStatus(_key, task.getState());

			if (SubSystemType.SIMULCAST == siteStateMgr.getSubSystemType())
			{
				// In simulcast, comparator device types count as a CM failure and all others as a
				// BR failure; other subsystems always count a BR failure, for this LAN.
				if(true == DeviceType.instance(task.getDeviceType()).isThisDeviceAComparator())
				{
					auditString = auditStringPreffix + "move device to vlan failed for CM on channel " + task.getInstanceId();
					SwdlLogger.warn(FILE, auditString);
					siteStateMgr.updateNumberOfFailedCM(channelId);
				}
				else
				{
					auditString = auditStringPreffix + "move device to vlan failed for BR on channel " + task.getInstanceId();
					SwdlLogger.warn(FILE, auditString);
					siteStateMgr.updateNumberOfFailedBR(channelId, _ctx.getLanId());
				}
			}
			else
			{
				auditString = auditStringPreffix + "move device to vlan failed for BR on channel " + task.getInstanceId();
				SwdlLogger.warn(FILE, auditString);				
				siteStateMgr.updateNumberOfFailedBR(channelId, _ctx.getLanId());
			}
		}
		else
		{
			auditString = auditStringPreffix + "move device to vlan success on channel " + task.getInstanceId();
			SwdlLogger.info(FILE, auditString);
			siteStateMgr.updateNumberOfSuccessChannelInstalls(channelId);
		}

		// find total number of devices and keep track
		int sum = 0;
		// Recomputes the total on every callback. Example: two channels with 2 and 3 devices give
		// a target of 5, so the fifth reported task finishes the step with success, whatever the
		// single outcomes were.
		for (String chId : _numberOfChannelDevices.keySet()) 
		{
			int numberOfDevices = _numberOfChannelDevicesInstalled.get(chId);
			sum += numberOfDevices;
		}
		if(_numberOfAllChannelDevices == sum)
		{
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
			return;
		}
	}

	/**
	 * Intermediate percentages are ignored; only completed tasks are counted in progressUpdate.
	 */
	public void percentUpdate(Task task) {	}

	@Override
	public void doNextStep() 
	{
		for (Channel channel : _channels)
		{
			// This task has no listener; it only carries a final 100 percent status for the
			// channel to the GUI.
			Task task = new Task(TASK_INSTALL, channel.getInstanceId(), "chn", this._ctx);
			
			// Success or failure is taken from the site state manager's record for this channel on
			// this LAN.
			if(true == siteStateMgr.isChannelFailed(channel.getInstanceId(),
					this._ctx.getLan().getLanId()))
			{
				task.updateGUI(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE),
						"Install Channel Index " + channel.getChannelId() + ", " + _ctx.getLan().getLanAlias() + " Failed", Float.valueOf("100.00"), ILogService.LogLevel.ERROR);
			}
			else
			{
				task.updateGUI(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS), 
						"Install Channel Index " + channel.getChannelId()+ ", " + _ctx.getLan().getLanAlias() + " Successful",  Float.valueOf("100.00"));	
			}
		}
		
		// The end date is registered after all channel results are posted and before control
		// returns to the parent state.
		devicesGroupInstallationInformation.registerEndDate();
		SummaryAdapter.getInstance().handleEvent(new UpdateProgressInfoEvent(_ctx.getSystemKeyIdentificator(),"Install channels finished."));
		
		_parentState.doNextStep();
	}
	
	public SiteStateDB getSiteStateDB() 
	{
		return _siteStateDB;
	}
	
	/**
	 * Unit test method
	 * @param _numberOfChannelDevicesInstalled
	 */
	public void setNumberOfChannelDevicesInstalled(
			ConcurrentHashMap<String, Integer> _numberOfChannelDevicesInstalled) {
		// Replaces the installed-count map so a test can preset per-channel counts; its keys must
		// match the task instance ids.
		this._numberOfChannelDevicesInstalled = _numberOfChannelDevicesInstalled;
	}
	
	/**
	 * Unit test method
	 * @param numberOfAllChannelDevices
	 */
	public void setNumberOfAllChannelDevices(int numberOfAllChannelDevices) {
		// Overrides the completion target computed in init.
		this._numberOfAllChannelDevices = numberOfAllChannelDevices;
	}
}
