/*
 * Handles a connect request from the download window: it gets the multisite adapter for the
 * operation id in attribute 0, builds an RSBuilderManager for the adapter's subsystem, registers
 * it as a pending build and asks it to create the subsystem. The return code picks the outcome:
 * success completes the connection and restarts pending timers, while each failure or cancel stops
 * connecting, informs the adapter and drops the pending request.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Gui.Multisite.SWDLMode;
import swdl.RSBuilder.RSBuilderManager;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

/**
 * This event handles the request from the download window to connect to a
 * subsystem and passes the request to an RSBuilderManager.
 */
public class ConnectButton extends PnmEvent
{
	private static final String FILE = "ConnectButton";
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public ConnectButton()
	{
	}

	public ConnectButton(String name, Object[] data)
	{
		super(name, data);
	}

	public void handleEvent()
	{
		Integer opId = (Integer) getAttributeValues()[0];
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(opId);
		SWDLMode siteMode = null;

		SwdlLogger.warn(FILE, "Recieved a connect event from download window with opId = " + opId);
		siteMode = adapter.getSWDLMode();

		SwdlPendingTimer tmp = SwdlPendingTimer.instance();
		// Timers are cleared before connecting and restarted only in case 0, so any non-zero code
		// leaves them stopped.
		tmp.clearTimers();
		SubsystemIdentifier ssId = adapter.createSubsystemIdentifier();
		RSBuilderManager ssMgr = new RSBuilderManager(ssId, opId, siteMode, swdlBridge);
		SubSystemType returnedSSType = ssId.getSubsystemType();
		SwdlLogger.warn(FILE, "CONNECT_BUTTON: returnedSSType returned as " + returnedSSType
				+ " and stored RSBuilderManager id as " + ssMgr.getReqID());

		// Registered before CreateSubsystem runs, so the entry exists for the whole call; each
		// handled non-zero case removes it again, leaving it in the map after success.
		swdlBridge.getPendingSSBuildRequests().put(opId, ssMgr);
		// Codes handled: 0 success, 1 authorization failure, 2 cancel, 3 subsystem-type error, 100
		// timeout; any other value matches no case, so the pending entry stays and timers stay
		// cleared.
		int returnCode = ssMgr.CreateSubsystem(opId);
		switch (returnCode)
		{
			case 0:
				SwdlLogger.info(FILE, "SwdlBridge: CONNECT_BUTTON: CreateSubsystem Succeed ");
				adapter.handleConnectionCompleted();
				tmp.startTimers();
				break;
			case 1:
				SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Authorization Failed in zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				MultisiteManager.getMultisiteManager().stopConnecting(opId);
				adapter.handleSSBuildFailure("Authorization Failed in zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				swdlBridge.getPendingSSBuildRequests().remove(opId);
				break;
			case 100:
				SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Timeout while connecting to zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				MultisiteManager.getMultisiteManager().stopConnecting(opId);
				adapter.handleSSBuildFailure("Timeout occured while connecting to zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				swdlBridge.getPendingSSBuildRequests().remove(opId);
				break;
			case 3:
				SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Error in determineSubsystemType in zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				MultisiteManager.getMultisiteManager().stopConnecting(opId);
				adapter.handleSSBuildFailure("Error occured while determining Subsystem Type in zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				swdlBridge.getPendingSSBuildRequests().remove(opId);
				break;
			// Cancel logs a warning to the adapter and disconnects it instead of reporting a build
			// failure.
			case 2:
				SwdlLogger.warn(FILE, "SwdlBridge: CONNECT_BUTTON: Cancel connecting to zone " + adapter.getSiteMode().getZoneId() + " site " + adapter.getSiteMode().getSiteId() + "!");
				adapter.logMessage(ILogService.LogLevel.WARN, "Cancel connecting!");
				adapter.handleDisconnect();
				MultisiteManager.getMultisiteManager().stopConnecting(opId);
				swdlBridge.getPendingSSBuildRequests().remove(opId);
				break;
		}
	}
}
