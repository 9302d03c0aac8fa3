/*
 * Transfers a LAN's software components one at a time through the proxy device chosen earlier,
 * then moves the transfer state machine to its success or failure state. execute starts a transfer
 * of the component at the current index and registers this object as listener on the task.
 * progressUpdate receives each task's result, counts it, reports it to siteStateMgr, and either
 * re-runs the context for the next component or finishes the step. doNextStep then picks
 * TransferSuccessState or TransferFailState from the status held for this state's key.
 */
package swdl.SystemComponents.StateMachine.Transfer;

import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.NonSyncState;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class DeviceTransferState extends NonSyncState implements TaskListnerIF,SwdlConstants
{
    private final String FILE = this.getClass().getSimpleName() + ".java";
	private TransferStateContext _ctx;
	private SWComponent _selectedSWComponent = null;
	private String auditString =""; 
	private String auditStringPreffix = "";
	/**
	 * Counters shared by execute and progressUpdate across the whole sequence: the index selects
	 * the next component, and the two tallies decide when the sequence ends.
	 */
	private int _numberOfFailedTransfers = 0;
	private int _numberOfSuccessTransfers = 0;
	private int _idxOfCurrentTransfer = 0;
	private int _numberOfAllTransfers = 0;
	
	public DeviceTransferState(int operationId)
	{
		super(operationId);
	}

	@Override
	public void execute(IStateContext ctx)
	{
        _ctx = (TransferStateContext) ctx;
        // Re-read on every execute call; progressUpdate compares the success and failure tallies
        // with this total.
        _numberOfAllTransfers = siteStateMgr.getNumberOfAllLanTransfers(_ctx.getLanId());
        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
        auditString = auditStringPreffix + "begin execute DeviceTransferState";
        SwdlLogger.info(FILE, auditString);
		Device proxy = _ctx.getProxy();
		// Uses the index advanced by progressUpdate, so each run after the first picks the next
		// entry of the component list.
		_selectedSWComponent = _ctx.getSWComponents().get(_idxOfCurrentTransfer);    
		if(null == _selectedSWComponent || null == _selectedSWComponent.getDeviceType())
		{
            auditString = auditStringPreffix + "DeviceTransferState, Incorrect selected software component";
            SwdlLogger.error(FILE, auditString);
			// A bad component ends the whole step at once, without starting a task.
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
		}
		else
		{
			_ctx.setCurrentSWComponent(_selectedSWComponent);
            auditString = auditStringPreffix + "transferring to proxy device " + proxy.getDevAlias() 
							+ ", software " +  _selectedSWComponent.getNmaVersionString() + "" 
							+ ", instance id " + proxy.getInstanceId() + ", version index " + proxy.getVerIndex();
            SwdlLogger.info(FILE, auditString);
			// The task carries the LAN instance id, the proxy alias and this context; adding this
			// object as listener lets the task's result reach progressUpdate.
			Task task = new Task(TASK_TRANSFER,_ctx.getLan().getInstanceId(),proxy.getDevAlias(), _ctx);
			task.setDeviceType(_selectedSWComponent.getDeviceType().getDeviceType());
			task.addListner(this);
            proxy.doTransfer(_selectedSWComponent, task, _ctx.getOperationId(),_ctx.getSftpUserName(),_ctx.getsftpPassword());
		}  
	}

	/**
	 * Percent updates are ignored; only progressUpdate moves the sequence forward.
	 */
	@Override
	public void percentUpdate(Task task) 
	{
		
	}

	@Override
	public void progressUpdate(Task task) 
	{
		int lanId = _ctx.getLanId();
		Float f;
		// The index advances before the outcome is counted, while _selectedSWComponent still names
		// the component whose result just arrived.
		_idxOfCurrentTransfer++;
        
        if(OperationStatus.State.COMPLETED_FAILURE == task.getState().getState())
		{
            auditString = auditStringPreffix + "failed to transfer " + _selectedSWComponent.getNmaVersionString();
            SwdlLogger.warn(FILE, auditString);
			_numberOfFailedTransfers++;
		}
		else
		{
			_numberOfSuccessTransfers++;
		}
		// Tags the finished task with its component's device type before the site-state counters
		// and the GUI are updated with it.
		task.setDeviceType(_selectedSWComponent.getDeviceType().getDeviceType());	
		f = siteStateMgr.updateNumberOfOperations(lanId, task, _selectedSWComponent);
		siteStateMgr.updateGUI(task, f);
		// Worked case: with 3 transfers and one failure, the third result gives 2 + 1 = 3, so the
		// step ends with COMPLETED_FAILURE. After only two results the sum is 2 < 3, and the next
		// component starts.
		if(_numberOfAllTransfers == (_numberOfSuccessTransfers + _numberOfFailedTransfers))
		{
		    if(0 == _numberOfFailedTransfers)
            {
                auditString = auditStringPreffix + "all software components transferred successfuly";
                SwdlLogger.info(FILE, auditString);
                auditString = auditStringPreffix +  "end execute DeviceTransferState. Execute TransferSuccessState";
                SwdlLogger.info(FILE, auditString); 
                stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
            }
            else
            {
                auditString = auditStringPreffix +  _numberOfFailedTransfers + " of " + _numberOfAllTransfers + " software components failed! Execute TransferFailState";
                SwdlLogger.error(FILE, auditString);
                stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            }
        }
		else if((_numberOfSuccessTransfers + _numberOfFailedTransfers) < _numberOfAllTransfers)
		{	
            auditString = auditStringPreffix +  "transfer next software component";
            SwdlLogger.info(FILE, auditString);
			// No new state is set, so the next transfer depends on this instance's advanced index
			// and tallies.
			_ctx.execute();
		}
		else
		{
			// Reached only when more results were counted than the total read in execute, for
			// example a total of 0.
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
		}
	}

	@Override
	public void doNextStep() 
	{
		// Branches on the status siteStateMgr holds for this state's key; anything other than
		// COMPLETED_FAILURE leads to TransferSuccessState.
		if(OperationStatus.State.COMPLETED_FAILURE == siteStateMgr.getOperationStatus(getStateKey()).getState()) 
		{
            auditString = auditStringPreffix + "end execute DeviceTransferState. Transfer Proxy failed. Execute TransferFailState";
            SwdlLogger.info(FILE, auditString);
			_ctx.setState(new TransferFailState(_ctx.getOperationId()));
		}
		else
		{
            auditString = auditStringPreffix +  "end execute DeviceTransferState. Execute TransferSuccessState";
            SwdlLogger.info(FILE, auditString);
			_ctx.setState(new TransferSuccessState(_ctx.getOperationId()));
		}
		_ctx.execute();

	}
	public TransferStateContext getContext()
	{
		return _ctx;
	}

	public void setContext(TransferStateContext ctx)
	{
		_ctx = ctx;
	}

}
