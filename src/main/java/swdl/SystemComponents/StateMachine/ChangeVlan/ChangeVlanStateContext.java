package swdl.SystemComponents.StateMachine.ChangeVlan;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.StateMachine.IState;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.SubSystem;
import swdl.Util.SwdlLogger;

/**
 * Context of the state machine that moves the devices of a Change VLAN operation
 * to their new VLAN (started by DoChangeVlan).
 * The machine starts with MoveDevicesToVlanState and ends with
 * ChangeVlanSuccessState or ChangeVlanFailState.
 */
public class ChangeVlanStateContext implements IStateContext, Runnable
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private int _operationId = 0;
	private int _zoneId = 0;
	private int _siteId = 0;
	private int _subsiteId = 0;
	private IState _state;
	private Device[] _devices;
	private SubSystem _subSystem;
	
	/**
	 * ChangeVlanStateContext constructor.
	 * 
	 * @param devices	Devices to move to their new VLAN
	 * @param subSystem	Subsystem of the devices; its task reports the end of the operation
	 * @param operationId	Unique operation id
	 * @param numberOfActiveSubsites	Number of state machines that finish together
	 */
	public ChangeVlanStateContext(Device[] devices, SubSystem subSystem, int operationId, int numberOfActiveSubsites)
	{
		_devices = devices;
		_subSystem = subSystem;
		_operationId = operationId;
		
		MultisiteAdapter multiSite = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		_zoneId = multiSite.getSiteMode().getZoneId();
		_siteId = multiSite.getSiteMode().getSiteId();
		_subsiteId = multiSite.getSiteMode().getSubsiteId();
		
		SiteStateMgrFactory.getSiteStateMgr(operationId).setNumberOfActiveSubsites(numberOfActiveSubsites);
		
		SwdlLogger.info(FILE, "ChangeVlanStateContext for " + _devices.length + " devices, operationId " + _operationId);
		setState(new MoveDevicesToVlanState(_operationId));
	}
	
	@Override
	public void run() 
	{
		execute();
	}
	
	/**
	 * Changes current state. 
	 */
	public void setState(IState state) 
	{
		this._state = state;		
	}
	
	public void execute()
	{
		_state.execute(this);
	}
	
	/**
	 * Returns operation id that is used as a key 
	 * to set operation status in multi-site mode on a single controller
	 */
	public int getOperationId()
	{
		return _operationId;
	}
	
	/**
	 * Returns the devices to move to their new VLAN.
	 */
	public Device[] getDevices()
	{
		return _devices;
	}
	
	/**
	 * Returns the subsystem of the devices.
	 */
	public SubSystem getSubSystem()
	{
		return _subSystem;
	}
	
	public int getZoneId()
	{
		return _zoneId;
	}
	
	public int getSiteId()
	{
		return _siteId;
	}
	
	public int getSubsiteId()
	{
		return _subsiteId;
	}
}
