/*
 * Builds the multi-site subsystem for one operation and reacts to the outcome. initSystem finds
 * the adapter registered for the operation id and gets a subsystem identifier and SWDL mode from
 * it. It clears the pending timers, creates an RSBuilderManager, and stores that manager in the
 * bridge's pending build map under the operation id. It then calls CreateSubsystem and switches on
 * the returned code. Code 0 completes the connection and restarts the timers. Codes 1, 2, 3 and
 * 100 stop connecting, report a failure or a disconnect to the adapter, and drop the pending
 * entry.
 */
package swdl.SystemComponents;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Gui.Multisite.SWDLMode;
import swdl.RSBuilder.RSBuilderManager;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

public class BuildSiteSystem extends BuildSystem{

	/**
	 * @param operationId
	 */
	public BuildSiteSystem(Integer operationId) {
		super(operationId);
	}

	/**
	 * Log tag taken from the runtime class's simple name, so a subclass would log under its own
	 * name.
	 */
	private final String FILE = this.getClass().getSimpleName();
	/**
	 * The bridge is looked up once per instance; it is both passed to the manager and owner of the
	 * pending build map used below.
	 */
	private SwdlBridge swdlBridge = SwdlBridge.instance(); 
	
	/**
	 * Initialize multi-site sub-system
	 *
	 * @return result code of the sub-system creation, 0 on success
	 */
	public int initSystem(){
		
		int operationId = getOperationId();
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		SubsystemIdentifier subsystemIdentifier = multiSiteAdapter.createSubsystemIdentifier();
		SubSystemType returnedSSType = subsystemIdentifier.getSubsystemType();
		
		SwdlLogger.info(FILE, "Build " + returnedSSType.toString() + " for operation opId = " + operationId);
		
		SWDLMode swdlMode = multiSiteAdapter.getSWDLMode();
		SwdlPendingTimer timer = SwdlPendingTimer.instance();
		// Timers are cleared before the build and restarted only in the success case, so every
		// failure path leaves them cleared.
		timer.clearTimers();

		RSBuilderManager manager = new RSBuilderManager(subsystemIdentifier,operationId, swdlMode,swdlBridge);
		SwdlLogger.info(FILE, "init site system: returnedSSType returned as " + returnedSSType + " and stored RSBuilderManager id as " + manager.getReqID());
		// The manager is registered before CreateSubsystem runs; each failure case below removes
		// this entry, while success leaves it in place.
		swdlBridge.getPendingSSBuildRequests().put(operationId, manager);
			
		int ret = manager.CreateSubsystem(operationId);
		
		// A code not listed here, such as 4, matches no case: the manager stays in the pending
		// map, the timers stay cleared, and the code is still returned to the caller.
		switch (ret)
		{
		  case 0:
			  	SwdlLogger.info(FILE, "SwdlBridge: CONNECT_BUTTON: CreateSubsystem Succeed ");
				multiSiteAdapter.handleConnectionCompleted();
				timer.startTimers();
				break;
		  case 1:
			  	SwdlLogger.warn(FILE,"SwdlBridge: CONNECT_BUTTON: Authorization Failed in zone " + 
						multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				MultisiteManager.getMultisiteManager().stopConnecting(operationId);
				multiSiteAdapter.handleSSBuildFailure("Authorization Failed in zone " + 
						multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				swdlBridge.getPendingSSBuildRequests().remove(operationId);
				break;
		  case 2:
				SwdlLogger.warn(FILE,
						"SwdlBridge: CONNECT_BUTTON: Cancel connecting to zone " + 
						multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				// Cancel (code 2) is logged to the adapter and handled as a disconnect rather than
				// reported through handleSSBuildFailure.
				multiSiteAdapter.logMessage(ILogService.LogLevel.WARN, "Cancel connecting!");
				multiSiteAdapter.handleDisconnect();
				MultisiteManager.getMultisiteManager().stopConnecting(operationId);
				swdlBridge.getPendingSSBuildRequests().remove(operationId);
				break;
		  case 3:
				SwdlLogger.warn(FILE,"SwdlBridge: CONNECT_BUTTON: Error in determineSubsystemType in zone " + 
					multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				MultisiteManager.getMultisiteManager().stopConnecting(operationId);
				multiSiteAdapter.handleSSBuildFailure("Error occured while determining Subsystem Type in zone " + 
					multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				swdlBridge.getPendingSSBuildRequests().remove(operationId);
				break;
		  case 100:
				SwdlLogger.warn(FILE,"SwdlBridge: CONNECT_BUTTON: Timeout while connecting to zone " + 
						multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				MultisiteManager.getMultisiteManager().stopConnecting(operationId);
				multiSiteAdapter.handleSSBuildFailure("Timeout occured while connecting to zone " + 
						multiSiteAdapter.getSiteMode().getZoneId()+" site "+multiSiteAdapter.getSiteMode().getSiteId()+"!");
				swdlBridge.getPendingSSBuildRequests().remove(operationId);
				break;
		}
		return ret;
	}
}
