package swdl.SystemComponents.StateMachine.Install;

import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.SyncState;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.DevicesGroupInstallationInformation;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

/**
 * After proxy has been moved to the selected software component, the result will
 * be used to make decision if full installation process should be continued.
 */
public class InstallProxyState 
extends SyncState 
implements TaskListnerIF, SwdlConstants, nmaSwdlConstants
{
	private final String FILE = this.getClass().getSimpleName()+".java";
	private InstallStateContext _ctx;
	private SWComponent _selectedSWComponent = null;
		
	private String auditString = "";
	private String auditStringPreffix = "";

	/**
	 * Current software component installation outcome:<BR/>
	 * unsuccessful installations
	 */
	private int _numberOfFailedInstalls = 0;
	/*
	 * Current software component installation outcome:<BR/>
	 * successful installations
	 */
	private int _numberOfSuccessInstalls = 0;
	/**
	 * Index in Software Components array<br/>
	 * 
	 * When:
	 * _idxOfCurrentInstall == _numberOfAllInstalls - means that all lists 
	 * 							of available software components for all Devices 
	 * 							are processed 
	 */
	private int _idxOfCurrentInstall = 0;
	/**
	 * Number of all installs for particular Group, eg. Proxy group
	 */
	private int _numberOfAllInstalls = 0;
	/**
	 * This runs after the SyncState constructor, so siteStateMgr must already be set by then.
	 */
	private DevicesGroupInstallationInformation devicesGroupInstallationInformation = siteStateMgr.getProxyDeviceInstallationInformation();
	/**
	 * Class constructor
	 * @param i - int
	 */
	public InstallProxyState(int i)
	{
		super(i);
	}
	
	@Override
	public void execute(IStateContext ctx) 
	{
		_ctx = (InstallStateContext) ctx;
		
		// The number of completed installs this lan needs before the step can finish.
		_numberOfAllInstalls = siteStateMgr.getNumberOfAllLanInstalls(_ctx.getLanId());

		auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
		auditString = auditStringPreffix + "begin execute InstallProxyState";
		SwdlLogger.info(FILE, auditString);
		
		Device proxy = _ctx.getProxy();	
		// A type 0 proxy outside single device and console mode is not installed here. The step
		// succeeds at once.
		if((0 == proxy.getDevType()) && (false == siteStateMgr.isSingleDeviceMode()) && (false == siteStateMgr.isConsoleMode()))
		{
			/*
			 * This is to cover the case when a NMA exists in the system 
			 * but it is NOT controlling a BR on a dual lan. This non-Dual 
			 * NMA is handled like a regular BR from the software upgrade perspective. 
			 */
			auditString = auditStringPreffix + "InstallProxyState - non Dual Lan, skip";
			SwdlLogger.info(FILE, auditString);
			
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
		}
		else
		{
			// execute is re-entered through _ctx.execute() for each further component. The index,
			// advanced in progressUpdate, selects the next one.
			_selectedSWComponent = _ctx.getSWComponents().get(_idxOfCurrentInstall);
			
			if (null == _selectedSWComponent || null == _selectedSWComponent.getDeviceType())
			{
				auditString = auditStringPreffix + "InstallProxyState, Incorrect selected software component";
				SwdlLogger.error(FILE, auditString);
				
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
				return;
			}

			_ctx.setCurrentSWComponent(_selectedSWComponent);
			
			String instanceId = proxy.getInstanceId();
			
			if(true == _ctx.getLan().isDualLan())
			{
				instanceId = _ctx.getLan().getInstanceId()+"."+ instanceId.substring(instanceId.length()-1);// to make it the same as upgrade
				
				// A type 0 component takes the proxy version from the context's proxy fields. Any
				// other type takes the general version fields.
				if(_selectedSWComponent.getDeviceType().getDeviceType() == 0)
				{
					proxy.setVerIndex(_ctx.getProxyVerIdx());
					proxy.setVerString(_ctx.getProxyVerString());
				}
				else
				{
					proxy.setVerIndex(_ctx.getVerIdx());
					proxy.setVerString(_ctx.getVerString());
				}
			}

			auditString = auditStringPreffix + "installing proxy device " + proxy.getDevAlias()
					+ ", software nma version string "+ _selectedSWComponent.getNmaVersionString()
					+ ", software nma version index " + _selectedSWComponent.getNmaVerIndex()
					+ ", instance id " + instanceId
					+ ", version index " + proxy.getVerIndex() 
					+ ", version string " + proxy.getVerString();
			SwdlLogger.info(FILE, auditString);
			
			boolean singleMode = false;
			// In single device and console mode the task is keyed by the lan instance id, and
			// doInstall receives the single-mode flag.
			if (siteStateMgr.isSingleDeviceMode() || siteStateMgr.isConsoleMode())
			{
				singleMode = true;	
				instanceId = _ctx.getLan().getInstanceId();
			}
				
			Task task = new Task(TASK_INSTALL, instanceId, proxy.getDevAlias(), _ctx);
			task.addListner(this);
			proxy.doInstall(_selectedSWComponent, task, _ctx.getOperationId(), singleMode);
			
			task.setDeviceType(_selectedSWComponent.getDeviceType().getDeviceType());
			//register device
			devicesGroupInstallationInformation.incrementConcurrentlyInstalledDevicesCount(1);
		}

	}

	@Override
	public void progressUpdate(Task task) 
	{
		
		// Reports below 100 percent only refresh the GUI, and only in single device mode. They
		// never advance the counters.
		if (task.getPercentComplete() < 100.0f)
		{
			if(true == siteStateMgr.isSingleDeviceMode())
			{
				siteStateMgr.updateGUI(task, task.getPercentComplete());
			}
			return;
		}
		
		//increment index for next install
		int lanId = _ctx.getLanId();
		// Advanced before any re-entry of execute, so the next call picks the next component.
		_idxOfCurrentInstall++;
		
		if (OperationStatus.State.COMPLETED_FAILURE == task.getState().getState())
		{
			auditString = auditStringPreffix + "failed to install " + _selectedSWComponent.getNmaVersionString();
			SwdlLogger.warn(FILE, auditString);	
			++_numberOfFailedInstalls;			
		}
		else
		{
			++_numberOfSuccessInstalls;
		}

		//number of operations was done also with success or unsuccessful status
		Float progress = siteStateMgr.updateNumberOfOperations(
				lanId, task, _selectedSWComponent);

		siteStateMgr.updateGUI(task, progress);

		//check which state is to be executed next
		if (_numberOfAllInstalls == _numberOfSuccessInstalls + _numberOfFailedInstalls)
		{
			if (0 == _numberOfFailedInstalls)
			{
				//next state has to be selected
				
				auditString = auditStringPreffix + "all software components installed successfuly";
				SwdlLogger.info(FILE, auditString);
				
				auditString = auditStringPreffix + "end execute InstallProxyState. Waiting for another Lans";
				SwdlLogger.info(FILE, auditString);
				
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
			}	
			else
			{
				//next state has to be InstallFailState
				auditString = auditStringPreffix + _numberOfFailedInstalls + " of " + _numberOfAllInstalls
										+ "software components failed! Execute InstallFailState";
				SwdlLogger.error(FILE, auditString);		
				
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
			}
		}
		//install next software component
		else if (_numberOfSuccessInstalls + _numberOfFailedInstalls < _numberOfAllInstalls)
		{	
			auditString = auditStringPreffix + "install next software component";
			SwdlLogger.info(FILE, auditString);										
		
			// Once any install has failed, the remaining components are not installed and the step
			// fails.
			if (0 == _numberOfFailedInstalls)
			{
				_ctx.execute();
			}
			else
			{
				auditString = auditStringPreffix + _numberOfFailedInstalls + " of " + _numberOfAllInstalls
										+ "software components failed! Execute InstallFailState";
				SwdlLogger.error(FILE, auditString);
				
				stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));				
			}
		}
		else
		{
			// Reached only when the reported installs exceed the expected total.
			auditString = auditStringPreffix+"something went wrong in install proxy state. All installs ["+_numberOfAllInstalls+"] "+
					"failed installs ["+_numberOfFailedInstalls+"] success installs ["+
					_numberOfSuccessInstalls+"]";
			SwdlLogger.error(FILE, auditString);
			
			stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
		}
	}
	@Override
	public void percentUpdate(Task task) 
	{	
	}
	@Override
	public void doNextStep() 
	{
		// Reads the status stored under this state's key to decide the next state.
		OperationStatus.State resultState = siteStateMgr.getOperationStatus(
				this.getStateKey()).getState();

		if (OperationStatus.State.COMPLETED_FAILURE == resultState)
		{
			auditString = auditStringPreffix + "end execute InstallProxyState. Install Proxy failed. Execute InstallFailState";
			SwdlLogger.info(FILE, auditString);
			_ctx.setState(new InstallFailState(_ctx.getOperationId()));
		}
		else
		{
			// if not in Single Device Mode machine continue otherwise go to
			// InstallSuccessState

			if (siteStateMgr.isSingleDeviceMode() || siteStateMgr.isConsoleMode())
			{
				auditString = auditStringPreffix + "end execute InstallProxyState. Execute InstallSuccessState";
				SwdlLogger.info(FILE, auditString);
				_ctx.setState(new InstallSuccessState(_ctx.getOperationId()));
			}
			else
			{
				auditString = auditStringPreffix + "end execute InstallProxyState. Execute InstallChannelState";
				SwdlLogger.info(FILE, auditString);
				_ctx.setState(new PrepareInstallChannelsState(_ctx.getOperationId()));
			}
		}
		// The newly set state is started immediately.
		_ctx.execute();
	}	

	/**
	 * Unit test method
	 * @param context - InstallStateContext
	 */
	public void setContext(InstallStateContext context) 
	{
		this._ctx = context;
	}	
}
