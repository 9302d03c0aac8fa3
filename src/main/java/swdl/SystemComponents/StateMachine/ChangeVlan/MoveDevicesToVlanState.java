/*
 * Starts one task per device and registers this state as each task's listener, reads each device's
 * current VLAN with an SNMP get and moves the device, or marks its task failed when the read
 * fails. End reports come back through progressUpdate, which counts each task once, because a task
 * may report more than once, and tallies failures. Once every device has ended, it logs a summary
 * and finishes the step. doNextStep then picks the last state from the step's stored status and
 * runs it.
 */
package swdl.SystemComponents.StateMachine.ChangeVlan;

import java.util.HashSet;
import java.util.Set;

import pnm.util.PnmSnmp;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.NonSyncState;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Moves every device of the Change VLAN operation to its new VLAN (the VLAN after the
 * one it is on, as ComputeVlanInstallState counts) through the vlanIt API of the device,
 * and finishes when every device has reported its end.
 */
public class MoveDevicesToVlanState extends NonSyncState implements TaskListnerIF
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private ChangeVlanStateContext _ctx;
	private String auditString = "";
	/**
	 * Ids of tasks that have reported an end. add returning false is how a repeated report of the
	 * same task is ignored.
	 */
	private Set<Integer> _finishedTasks = new HashSet<Integer>();
	private int _failedDevicesNo = 0;
	
	public MoveDevicesToVlanState(int operationId) 
	{
		super(operationId);
	}
	
	@Override
	public void execute(IStateContext ctx)
	{
		_ctx = (ChangeVlanStateContext) ctx;
		SwdlLogger.info(FILE, "begin execute MoveDevicesToVlanState");
		
		for (Device device : _ctx.getDevices())
		{
			moveToVlan(device);
		}
	}
	
	private void moveToVlan(Device device)
	{
		// Every device of the operation must be an IPDevice, or this cast throws
		// ClassCastException.
		String ip = ((IPDevice) device).getIpAddressNoDNS();
		Task task = new Task(SwdlConstants.TASK_CHANGE_VLAN, device.getInstanceId(), device.getDevAlias(), _ctx.getOperationId(), ip, _ctx, true);
		task.setDeviceType(device.getDevType());
		// The listener is added before either branch below reports through the task.
		task.addListner(this);
		
		if (computeNewVlan(device))
		{
			auditString = "move device " + device.getDevAlias() + " to vlan " + device.getNewVlan();
			SwdlLogger.info(FILE, auditString);
			device.moveDeviceToVlan(task, _ctx.getOperationId(), -1, null, true);
		}
		else
		{
			// A device whose VLAN could not be read is ended as failed at 100% instead of being
			// skipped.
			task.updateStatePercent(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100),
					"Compute new VLAN failed on " + device.getDevAlias() + ".", new Float(100), ILogService.LogLevel.ERROR);
		}
	}
	
	/**
	 * Reads the number of VLANs and the actual VLAN of the device and sets its vlan and new vlan.
	 * 
	 * @return true if the device answered
	 */
	private boolean computeNewVlan(Device device)
	{
		String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.2.0", ".1.3.6.1.4.1.161.3.5.6.4.0" };
		Object[] res = new Object[oids.length];
		
		if (0 != PnmSnmp.snmpGet(((IPDevice) device).getIpAddressNoDNS(), oids, res))
		{
			SwdlLogger.error(FILE, "snmpGet for " + oids[0] + " and " + oids[1] + " failed for " + device.getDevAlias());
			return false;
		}
		// The results are cast to Integer. The next VLAN wraps to 1 past the first value read:
		// with 4 and 4 it becomes 1, with 4 and 2 it becomes 3.
		int vlan = ((Integer) res[1]).intValue();
		int newVlan = vlan + 1;
		if (newVlan > ((Integer) res[0]).intValue())
		{
			newVlan = 1;
		}
		device.setVlan(vlan);
		device.setNewVlan(newVlan);
		return true;
	}
	
	@Override
	public synchronized void progressUpdate(Task task)
	{
		OperationStatus.State state = task.getState().getState();
		
		// only the end of a device counts, and only once (a device may report its failure twice)
		if ((OperationStatus.State.COMPLETED_SUCCESS != state && OperationStatus.State.COMPLETED_FAILURE != state)
				|| false == _finishedTasks.add(task.getTaskId()))
		{
			return;
		}
		
		// The GUI is updated only once per device, at its first end report.
		task.updateGUI(task.getState(), null, task.getPercentComplete());
		
		if (OperationStatus.State.COMPLETED_FAILURE == state)
		{
			_failedDevicesNo++;
			SwdlLogger.error(FILE, "Moving device to Vlan failed, " + task.getInstanceId());
		}
		else
		{
			SwdlLogger.info(FILE, "Moving device to Vlan finished successfully, " + task.getInstanceId());
		}
		
		// Finishes only when the number of distinct ended tasks equals the device count. With 3
		// devices and 1 failure the message reads "2 of 3" and the step ends in PARTIAL_SUCCESS.
		int devicesNo = _ctx.getDevices().length;
		if (_finishedTasks.size() == devicesNo)
		{
			MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
			String message = "Change VLAN: " + (devicesNo - _failedDevicesNo) + " of " + devicesNo + " devices moved to the new VLAN.";
			
			if (0 == _failedDevicesNo)
			{
				adapter.logMessage(ILogService.LogLevel.SUCCESS, message);
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
			}
			else if (devicesNo == _failedDevicesNo)
			{
				adapter.logMessage(ILogService.LogLevel.ERROR, message);
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
			}
			else
			{
				adapter.logMessage(ILogService.LogLevel.WARN, message);
				stepFinished(new OperationStatus(OperationStatus.State.PARTIAL_SUCCESS));
			}
		}
	}
	
	/**
	 * Percent updates are ignored; only end states count.
	 */
	@Override
	public void percentUpdate(Task task)
	{
	}
	
	@Override
	public void doNextStep()
	{
		// Only COMPLETED_FAILURE leads to the fail state; COMPLETED_SUCCESS and PARTIAL_SUCCESS
		// are passed on to ChangeVlanSuccessState as its final state.
		OperationStatus.State state = siteStateMgr.getOperationStatus(getStateKey()).getState();
		
		if (OperationStatus.State.COMPLETED_FAILURE == state)
		{
			SwdlLogger.info(FILE, "end execute MoveDevicesToVlanState. Execute ChangeVlanFailState");
			_ctx.setState(new ChangeVlanFailState(_ctx.getOperationId()));
		}
		else
		{
			SwdlLogger.info(FILE, "end execute MoveDevicesToVlanState. Execute ChangeVlanSuccessState");
			_ctx.setState(new ChangeVlanSuccessState(_ctx.getOperationId(), state));
		}
		// The chosen last state runs right away, on the thread that called doNextStep.
		_ctx.execute();
	}
}
