/*
 * Wraps one MultisitePanel for a tab bound to a zone, site and subsite, forwarding most calls to
 * the panel and keeping SiteStateDB, the MultisiteManager tab title and the per-operation
 * MultisiteAdapter in step. Zone, site, subsite, site type and operation type are all read from
 * the panel. Together the three ids key the SiteStateDB site record, the cancel request and the
 * summary identifier. A connect runs canConnect, then handleConnect, which raises the connected
 * site-tab counter. handleConnectionCompleted only logs that validation is awaited, and the panel
 * is filled when handleValidationCompleted arrives.
 */
package swdl.Gui.Multisite;

import java.awt.Component;
import java.awt.Container;

import pnm.srvmgr.TransferService;

import swdl.Bridge.CreateOpController;
import swdl.Gui.Summary.ChangeOperationTypeEvent;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.BuildSiteSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.TransferOperationModel;
import swdl.TreeTableGUI.ValidateDataControllerFactory;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * This class is responsible to display for each tab the appropriate panel for
 * the selected zone and site id.
 */
public class SiteSWDL extends GuiSWDLMode {

	private static final long serialVersionUID = -4179690040125093823L;
	/**
	 * Class name, used as the tag for log messages.
	 */
	private final String FILE = this.getClass().getSimpleName();
	private MultisitePanel MainSite_Panel;
	/**
	 * Cleared when a connection completes; apart from that it is only changed and read through its
	 * setter and getter.
	 */
	private boolean waitForResetFlag;

	/**
	 * Constructor
	 * 
	 * @param operationId
	 *            : the operationid of the site
	 */
	public SiteSWDL(Integer operationId) {
		// The panel is built before fillObjectsName runs so that "panel_mainsite" and its named
		// descendants get registered in the inherited _containerMap.
		this.MainSite_Panel = new MultisitePanel(operationId);
		this.MainSite_Panel.setName("panel_mainsite");
		fillObjectsName(MainSite_Panel);
	}

	/**
	 * Sets the connected state of the site panel.
	 * 
	 * @param isConnected
	 *            : the connected state
	 */
	public void setIsConnected(boolean isConnected) {
		MainSite_Panel.setIsConnected(isConnected);
	}

	/**
	 * Will fill the maps with the objects name
	 * 
	 * @param parent
	 *            : the parent container
	 */
	private void fillObjectsName(Container parent) {

		// Depth-first walk; unnamed containers are not registered, but their children are still
		// visited.
		if (null != parent.getName()) {
			_containerMap.put(parent.getName(), parent);
		}

		Component[] child = parent.getComponents();

		for (Component component : child) {
			fillObjectsName((Container) component);
		}
	}

	/**
	 * Sets the checkbox software groups to be enabled.
	 */
	void enableCheckSoftwareComponents() {
		MainSite_Panel.enableCheckSoftwareComponents();
	}

	/**
	 * Will set the jtree data to the siteview component
	 * 
	 * @param tree
	 *            created tree
	 */
	public void setTree(Object tree) {
		// The argument is cast to Component and set as the site view's viewport; handleDisconnect
		// passes null to clear the view.
		MainSite_Panel.getSiteView().setViewportView((Component) tree);
		MainSite_Panel.repaint();
	}

	@Override
	public void handleTransferInstallOperationStarted(OperationType operationType) {
		MainSite_Panel.handleTransferInstallOperationStarted(operationType);
	}

	public void handleChangeVlanOperationStarted(
			TransferOperationModel transOperationModel) {
		MainSite_Panel.handleChangeVlanOperationStarted(transOperationModel);
	}

	/**
	 * Get the zone id
	 * 
	 * @return the zone id
	 */
	public Integer getZoneId() {
		return MainSite_Panel.getZoneId();
	}

	/**
	 * Get the site id
	 * 
	 * @return the site id
	 */
	public Integer getSiteId() {
		return MainSite_Panel.getSiteId();
	}

	/**
	 * Get the subsite id
	 * 
	 * @return the subsite id
	 */
	public Integer getSubsiteId() {
		return MainSite_Panel.getSubsiteId();
	}

	void handleRefreshTransferMode(TransferService.TransferMode transferMode) {
		MainSite_Panel.handleRefreshTransferMode(transferMode);
	}

	/**
	 * Gets the number of selected software components
	 * 
	 * @return the the number of swccomponents
	 */
	public Integer getNumberOfSelectedSoftwareComponents() {
		return MainSite_Panel.getNumberOfSelectedSoftwareComponents();
	}

	@Override
	public void handleDisconnect() {

		// Lowers the counter raised in handleConnect, restores the default tab title and empty
		// progress, and removes this operation's validation controller. It then clears the tree
		// before the panel disconnects, and marks RDM as available again.
		SiteStateDB.getInstance().decrementConnectedSiteTabCounter();
		Integer operationId = MainSite_Panel.getOperationId();
		MultisiteManager.getMultisiteManager().setTabName(operationId,
				"Site Mode");
		MultisiteManager.getMultisiteManager().updateOperationProgress(
				MainSite_Panel.getOperationId(),
				new OperationStatus());

		SwdlLogger.info(FILE, "resetTreeTable(): Reseting the Tree Table");
		ValidateDataControllerFactory
				.removeValidateDataController(operationId);

		// set tree to null
		this.setTree(null);
		MainSite_Panel.setIsRDMAvailable(true);
		MainSite_Panel.handleDisconnect();
		MainSite_Panel.clearAllSiteStatusTabs();
	}

	@Override
	public void resetOperation() {
		MainSite_Panel.resetOperation();

		// update status in the system structure.
		int zoneId = this.getZoneId();
		int siteId = this.getSiteId();
		int subsiteId = this.getSubsiteId();
		SiteStateDB.getInstance().getSite(zoneId, siteId, subsiteId).setStatusForAllLans(this.getOperationType(),
				new OperationStatus(OperationStatus.State.NOT_STARTED));
	}

	@Override
	public boolean isConnected() {
		return MainSite_Panel.isConnected();
	}

	/**
	 * The first failing check rejects with an error: a connection to this site already in
	 * progress, a pending single-device connection, the site already connected, or a co-located
	 * site connected. Unlike SingleSWDL.canConnect, none of these calls stopConnecting.
	 */
	@Override
	public boolean canConnect() {
		int zoneId = this.getZoneId();
		int siteId = this.getSiteId();
		int subsiteId = this.getSubsiteId();

		// check if is currently connecting.
		if (SiteStateDB.getInstance().isSiteConnectionInProgress(zoneId, siteId, subsiteId)) {
			String msg = "Connection to Zone" + zoneId + ", Site " + siteId;
			// The subsite is added here only when it is greater than zero, whereas the "already
			// connected" message and the tab title add it only for HPDSITE sites.
			if (subsiteId > 0) {
				msg += ", SubSite " + subsiteId;
			}
			this.showError(msg + " in progress...");
			return false;
		}

		// A connected single-tab counter above the number of single devices in SiteStateDB is
		// taken as a single-device connect still under way. For example, counter 2 with map size 1
		// rejects, while counter 1 with size 1 passes.
		if (SiteStateDB.getInstance().getSingleDeviceMapSize() < SiteStateDB.getInstance().getConnectedSingleTabCounter()) {
			this.showError("SWDL is already connecting to the device, please wait until connecting process completes.");
			return false;
		}

		if (SiteStateDB.getInstance().isSiteConnected(zoneId, siteId, subsiteId)) {
			String msg = "Already connected to Zone " + zoneId + ", Site "	+ siteId;
			if (this.getAstroSiteType().equals(SubSystemType.HPDSITE)) {
				msg += ", SubSite " + subsiteId;
			}
			this.showError(msg);
			return false;
		}

		// -2 means no co-located site is connected, -1 means one without subsite
		int colocSite = SiteStateDB.getInstance().getSubsiteForColocatedSiteConnected(
				zoneId, siteId, subsiteId);
		if (colocSite != -2) {
			String msg = "Already connected to co-located: Zone " + zoneId
					+ ", Site " + siteId;

			// For example, zone 1 and site 7 with colocSite 3 give "Already connected to
			// co-located: Zone 1, Site 7, SubSite 3", followed by the bandwidth text; with -1 the
			// subsite part is left out.
			if (colocSite != -1) {
				msg += ", SubSite " + colocSite;
			}

			msg += "\n";
			msg += "that uses the same network infrastructure.";
			msg += "\n";

			msg += "Connection not allowed due to bandwidth limits.";

			this.showError(msg);
			return false;
		}

		// Set the description of the tab with the site details connected.
		String tabName = "Zone" + zoneId + " Site" + siteId;
		if (this.getAstroSiteType().equals(SubSystemType.HPDSITE)) {
			tabName += " SubSite" + subsiteId;
		}

		MultisiteManager.getMultisiteManager().setTabName(MainSite_Panel.getOperationId(), tabName);
		return true;

	}

	@Override
	public void handleConnect() {
		SiteStateDB.getInstance().incrementConnectedSiteTabCounter();
		MainSite_Panel.handleConnect();
	}

	@Override
	public SubSystemType getAstroSiteType() {
		return MainSite_Panel.getSiteType();
	}

	/**
	 * Replaces the inherited value with the operation type selected on the panel, which
	 * resetOperation and the summary event then use.
	 */
	@Override
	public OperationType getOperationType() {
		return MainSite_Panel.getOperationType();
	}

	public void handleValidationCompleted() {

		// Refreshes the RDM state before the panel handles completion and fills the
		// multiple-channels combo, then logs the counterpart of the waiting message from
		// handleConnectionCompleted.
		MainSite_Panel.updateRDMState();
		MainSite_Panel.handleValidationCompleted();
		MainSite_Panel.fillMultipleChannelsCombo();

		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(MainSite_Panel.getOperationId());

		multiSiteAdapter.logMessage(ILogService.LogLevel.NORMAL, "Validation completed.");
	}

	@Override
	public void handleConnectionCompleted() {

		Integer operationId = MainSite_Panel.getOperationId();

		// Clears the wait-for-reset flag and only logs that validation is awaited; the panel
		// itself is updated later in handleValidationCompleted.
		this.setWaitForResetFlag(false);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory
				.getMultiSiteAdapter(operationId);

		multiSiteAdapter.logMessage(ILogService.LogLevel.NORMAL,
				"Waiting for validation to complete.");
		
		SummaryAdapter.getInstance().handleEvent(new ChangeOperationTypeEvent(this.getSystemIdentificator(),this.getOperationType().toString()));
	}

	@Override
	public void handleOperationCompleted(OperationType operationType,
			OperationStatus.State operationStatus) {

			MainSite_Panel.handleOperationCompleted(operationType, operationStatus);
	}

	public void handleChangeOperationSetupPanel(SubSystemType subSystemType) {
		MainSite_Panel.handleChangeOperationSetupPanel(subSystemType);
	}

	public int getMultipleChannelsInstall() {
		return MainSite_Panel.getMultipleChannelsInstall();
	}

	public boolean isRDMAvailable() {
		return MainSite_Panel.isRDMAvailable();
	}

	public void setIsRDMAvailable(boolean isRDMConnected) {
		MainSite_Panel.setIsRDMAvailable(isRDMConnected);
	}

	@Override
	protected IOperationPanel getOperationPanel() {
		return MainSite_Panel;
	}

	@Override
	protected void handleCancelOperation() {
		// Passes this tab's zone, site and subsite with the operation id, then makes cancel
		// unavailable on the panel.
		CreateOpController.instance().cancelInstall(MainSite_Panel.getOperationId(),
				this.getZoneId(),this.getSiteId(),this.getSubsiteId());
		MainSite_Panel.setCancelOperationAvailable(false);
	}

	@Override
	public int initSystem(Integer operationId) {
		BuildSiteSystem buildSiteSystem = new BuildSiteSystem(operationId);
		int firstUnCompletedStep = buildSiteSystem.initSystem();
		return firstUnCompletedStep;
	}

	@Override
	public String getSystemIdentificator() {
		// The identifier is the SiteStateDB site key built from zone, site and subsite; it is used
		// in the ChangeOperationTypeEvent sent when the connection completes.
		return SiteStateDB.getInstance().createSiteKey(this.getZoneId(), this.getSiteId(), this.getSubsiteId());
	}

	public void setWaitForResetFlag(boolean b) {
		waitForResetFlag = b;
	}

	public boolean getWaitForResetFlag() {
		return waitForResetFlag;
	}

	@Override
	public void setSecureFtp(boolean secureFTP) {
		// Only stores the flag on the site record; unlike SingleSWDL, the adapter's transfer mode
		// is not refreshed here.
		SiteStateDB.getInstance().getSite(this.getZoneId(), this.getSiteId(), this.getSubsiteId())
				.setSecureFtp(secureFTP);
	}
}
