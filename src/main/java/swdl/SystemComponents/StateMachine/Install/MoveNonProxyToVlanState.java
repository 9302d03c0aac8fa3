/*
 * Moves the non-proxy devices of a dual LAN onto the VLAN during an install. execute sets how many
 * moves it expects: two when the LAN has a geo-redundant site controller, otherwise one. It then
 * starts with that controller or with the second proxy, or skips the step when the proxy's device
 * type is 0. Each move is a Task that reports back through progressUpdate, where completions are
 * counted and the step ends once the count is reached. doNextStep picks the fail or success state
 * from siteStateMgr and runs it.
 */
package swdl.SystemComponents.StateMachine.Install;

import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.NonSyncState;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

public class MoveNonProxyToVlanState extends NonSyncState implements TaskListnerIF, SwdlConstants, nmaSwdlConstants
{	
	private final String FILE = this.getClass().getSimpleName();
	private InstallStateContext _ctx;
	private String auditString="";
	private String auditStringPreffix = "";
	boolean _lanHasGeoRedundantSC;
	/**
	 * Expected number of finished moves, set to 1 or 2 in execute.
	 */
	private int _nonProxyDevicesNo=1;
	/**
	 * Counts the progressUpdate calls that are treated as finished moves.
	 */
	private int _nonProxyDevicesUpgradedNo=0;
	
	/**
	 * State of the first finished move, checked when the second one finishes.
	 */
	OperationStatus.State _firstNonProxyDeviceOperationStatus = null;
	/**
	 * Makes sure only the first "just reset" message from the geo-redundant controller starts the
	 * second proxy move.
	 */
	boolean _3rdSiteControllerSentVlanItAPIResponse = false;

	public MoveNonProxyToVlanState(int operationId) 
	{
		super(operationId);
	}
	
	@Override
	public void execute(IStateContext ctx)
	{
		_ctx = (InstallStateContext) ctx;
		
		// Whether the LAN has a geo-redundant controller decides both the expected count and which
		// device is moved first.
		_lanHasGeoRedundantSC = null != _ctx.getLan().getGeoRedundantSC();
		_nonProxyDevicesNo = _lanHasGeoRedundantSC ? 2 : 1;
		
		auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" + "[" + _ctx.getLan().getLanAlias() + "] ";
		auditString = auditStringPreffix + "begin execute MoveNonProxyToVlanState";
		SwdlLogger.info(FILE, auditString);

		// A proxy device type of 0 takes the path logged as non dual LAN and finishes the step
		// with success.
		if (0 != _ctx.getProxy().getDevType())
		{
			if(_lanHasGeoRedundantSC)
			{
				moveToVlan(_ctx.getLan().getGeoRedundantSC());
			}
			else
			{
				moveToVlan(_ctx.getSecondProxy());
			}
		}
		else
		{
			auditString = auditStringPreffix + "MoveNonProxyToVlanState - non Dual Lan, skip";
			SwdlLogger.info(FILE, auditString);
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
		}
	}
	
	
	
	private void moveToVlan(Device device)
	{
		String instanceId = device.getInstanceId();

		// For device type 10 the id is rebuilt from the LAN id and the device id's last character;
		// for example, LAN "3" and device "1.2.5" give "3.5".
		if (10 == device.getDevType()) 
		{
			// keep only the last char of the device instance id, prefixed with the LAN instance id
			instanceId = _ctx.getLan().getInstanceId() + "." + instanceId.substring(instanceId.length() -1);
		}
		
		auditString = auditStringPreffix + "move non proxy device " + device.getDevAlias() + " to vlan, instance id " + instanceId;
		SwdlLogger.info(FILE, auditString);
		Task task = new Task(TASK_MOVE_TO_VLAN, instanceId, device.getDevAlias(), _ctx);
		task.addListner(this);
		device.moveDeviceToVlan(task, _ctx.getOperationId(), -1, null, false);
		task.setDeviceType(device.getDevType());
	}
	

	@Override
	public void progressUpdate(Task task)
	{
		// A progress message carrying the geo-redundant reset text is not a completion, so it is
		// not counted and only triggers the second proxy move.
		if(is3rdSiteControllerJustBeforeReset(task))
		{
			moveToVlanFirstNonProxySiteController(task);
			return;
		}
		
		// Every other update counts as a finished move.
		_nonProxyDevicesUpgradedNo++;
		
		updateNonProxyDeviceProgressBar(task);
		if(OperationStatus.State.COMPLETED_FAILURE == task.getState().getState())
		{
			auditString = auditStringPreffix + "Moving Non Proxy to Vlan Failed, " + task.getInstanceId();
			SwdlLogger.error(FILE, auditString);
		}
		else
		{
			auditString = auditStringPreffix + "Moving Non Proxy to Vlan finished successfully, " + task.getInstanceId();
			SwdlLogger.info(FILE, auditString);
		}

		// With two devices, the first completion (count 1) only stores its state and the second
		// (count 2) fails the step if either move failed. With one device, that single completion
		// decides the step.
		if(_nonProxyDevicesUpgradedNo == _nonProxyDevicesNo)
		{	
			if(OperationStatus.State.COMPLETED_FAILURE == task.getState().getState())
			{
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
			}
			else
			{
				if(OperationStatus.State.COMPLETED_FAILURE == _firstNonProxyDeviceOperationStatus)
				{
					stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
				}
				else
				{	
					stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
				}
			}
		}
		else
			_firstNonProxyDeviceOperationStatus=task.getState().getState();
	}

	private synchronized void moveToVlanFirstNonProxySiteController(Task task) 
	{
		SwdlLogger.debug(FILE, "In moveToVlanFirstNonProxySiteController");
		
		if(!_3rdSiteControllerSentVlanItAPIResponse)
		{
			SwdlLogger.info(FILE, "In moveToVlanFirstNonProxySiteController, 3rd Site Controller sent first VlanItAPI Response");
			_3rdSiteControllerSentVlanItAPIResponse = true;
			// If the controller's response failed, the step fails and the second proxy is never
			// moved.
			if(task.getState().getState() == OperationStatus.State.COMPLETED_FAILURE)
			{
				//if 3rd Site Controller failed (didn't send successfull VlanItAPI Response) then second proxy should not reset
				SwdlLogger.error(FILE, "3rd Site Controller failed, second proxy will not reset");
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
			}
			else
			{
				SwdlLogger.info(FILE, "3rd Site Controller sent VlanItAPI Response (success), second proxy will reset");
				//if 3rd Site Controller sent successfull VlanItAPI Response then second proxy should reset
				moveToVlan(_ctx.getSecondProxy());
			}
		}
	}



	private boolean is3rdSiteControllerJustBeforeReset(Task task)
	{
		// The match is a plain substring search in the task's progress description.
		return task.getProgressDescription().indexOf("GeoRedundant Site Controller will just reset") > -1;
	}



	private void updateNonProxyDeviceProgressBar(Task task) 
	{
		String instanceId = task.getInstanceId();
		
		// Sends one GUI progress update per software component, with the finished task's state and
		// percent. A null component or device type ends the step with failure.
		for(SWComponent swComponent : _ctx.getSWComponents())
		{
			if(null == swComponent || null == swComponent.getDeviceType())
			{
				auditString = auditStringPreffix + "MoveNonProxyToVlanState, Incorrect software component";
				SwdlLogger.warn(FILE, auditString);
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
				return;
			} 

			// Device type 10 gets the same instance-id rewrite as in moveToVlan.
			if (10 == swComponent.getDeviceType().getDeviceType()) 
			{
				// keep only the last char of the device instance id, prefixed with the LAN instance id
				instanceId = _ctx.getLan().getInstanceId() + "." + instanceId.substring(instanceId.length() -1);
			}
			Task progressBarTask = new Task(TASK_MOVE_TO_VLAN, instanceId , "Task to update progress bar for non proxy device", _ctx);
			progressBarTask.setDeviceType(swComponent.getDeviceType().getDeviceType());
			progressBarTask.updateGUI(task.getState(), null, task.getPercentComplete());
		}
	}




	/**
	 * Percent updates are ignored; only progressUpdate moves the step forward.
	 */
	@Override
    public void percentUpdate(Task task)
    {		
    }
		
	
	@Override
	public void doNextStep()
	{
		// The choice rests on siteStateMgr's overall failure check, not just on this step's own
		// result.
		if(siteStateMgr.isAnyOperationStatusFailed())
		{
			auditString = auditStringPreffix + "end execute MoveNonProxyToVlanState. Step failed. Execute InstallFailState";
			SwdlLogger.info(FILE, auditString);
			_ctx.setState(new InstallFailState(_ctx.getOperationId()));
		}
		else
		{
			auditString = auditStringPreffix + "end execute MoveNonProxyToVlanState. Execute InstallSuccessState";
			SwdlLogger.info(FILE, auditString);
			_ctx.setState(new InstallSuccessState(_ctx.getOperationId()));
		}
		
		_ctx.execute();
	}
	
	public void setContext(InstallStateContext ctx)
	{
		_ctx = ctx;
	}
}
