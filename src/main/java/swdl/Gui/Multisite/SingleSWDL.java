/*
 * Wraps one SingleDeviceModePanel for a tab that works against a single device addressed by IP,
 * forwarding most calls to that panel while keeping the shared SiteStateDB, the MultisiteManager
 * tab title and the per-operation MultisiteAdapter in step. A connect runs canConnect, then
 * handleConnect, and later handleConnectionCompleted, which fills the panel from the device type
 * and SWApplicationInfo. The upgrade, proxy-upgrade and convert selections each refill the
 * application type list and then ask the adapter to reload the software components. handleConnect
 * and handleDisconnect raise and lower the connected single-tab counter in SiteStateDB.
 */
package swdl.Gui.Multisite;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pnm.srvmgr.TransferService;

import swdl.Bridge.CreateOpController;
import swdl.Gui.Summary.ChangeOperationTypeEvent;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.BuildSingleSystem;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.SWApplicationInfo;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.BankSelection;
import swdl.Util.OperationType;
import swdl.Util.OptionType;

/**
 * This class is responsible to display for each single tab the appropriate
 * panel for the single device.
 */
public class SingleSWDL extends GuiSWDLMode {

	private static final long serialVersionUID = 5678180435537116682L;
	private final String FILE = this.getClass().getSimpleName();
	/**
	 * Set from outside through setDeviceType; handleConnectionCompleted and the three option
	 * handlers dereference it, so it must be set before any of them runs.
	 */
	private DeviceType _deviceType;
	private SingleDeviceModePanel SingleDeviceMode_Panel;
	/**
	 * Created once per tab; supplies the running version string, the available options and, for
	 * the convert option, which device types have software.
	 */
	private SWApplicationInfo _swApplicationInfo;

	/**
	 * Constructor
	 * 
	 * @param operationId
	 *            : the operationid of the site
	 */
	public SingleSWDL(Integer operationId) {
		_swApplicationInfo = new SWApplicationInfo();

		// The panel is built before fillObjectsName runs so that "panel_mainsingledevice" and its
		// named descendants get registered in the inherited _containerMap.
		this.SingleDeviceMode_Panel = new SingleDeviceModePanel(operationId);
		this.SingleDeviceMode_Panel
				.setName("panel_mainsingledevice");
		fillObjectsName(SingleDeviceMode_Panel);

	}

	/**
	 * Will fill the maps with the objects name
	 * 
	 * @param parent
	 *            : the parent container
	 */
	private void fillObjectsName(Container parent) {

		// Depth-first walk over the component tree; unnamed containers are not registered, but
		// their children are still visited.
		if (null != parent.getName()) {
			_containerMap.put(parent.getName(), parent);
		}

		Component[] child = parent.getComponents();

		for (Component component : child) {
			fillObjectsName((Container) component);
		}

	}

	@Override
	public void handleTransferInstallOperationStarted(OperationType operationType) {
		SingleDeviceMode_Panel.handleTransferInstallOperationStarted(operationType);
	}

	@Override
	public void setOperationId(Integer operationId) {
		SingleDeviceMode_Panel.setOperationId(operationId);

	}

	@Override
	public SubSystemType getAstroSiteType() {
		return SubSystemType.SS_SWDLSITE;
	}

	/**
	 * Get application type
	 * 
	 * @return the application type as string
	 */
	public String getApplicationType() {
		return SingleDeviceMode_Panel.getApplicationType();
	}

	/**
	 * The steps run in this order: show the running version, then the software type, then have the
	 * adapter load the component list for the current operation type and this device type, then
	 * restrict the application types to this one device type, then show the transfer mode and the
	 * options. Only after that is the panel marked completed, connecting stopped, and the summary
	 * sent the operation type keyed by the IP address.
	 */
	@Override
	public void handleConnectionCompleted() {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory
				.getMultiSiteAdapter(this.SingleDeviceMode_Panel
						.getOperationId());

		SingleDeviceMode_Panel
				.handleRefreshRunningSoftwareVersion(_swApplicationInfo
						.get_SW_version_string());
		handleRefreshSoftwareType(_deviceType);
		multiSiteAdapter.populateSoftwareComponentListSingleDevice(
				this.getOperationType(), _deviceType.getDeviceType());
		handleRefreshApplicationType(new DeviceType[] { _deviceType });
		handleRefreshTransferMode(multiSiteAdapter.getTransferMode());

		// The raw set from getAvailableOptions is copied into an OptionType array of matching
		// size, so its elements must be OptionType values.
		Set options = _swApplicationInfo.getAvailableOptions(_deviceType);
		SingleDeviceMode_Panel.handleRefreshOptionTypes((OptionType[]) options
				.toArray(new OptionType[options.size()]));

		this.SingleDeviceMode_Panel.handleConnectionCompleted();
		MultisiteManager.getMultisiteManager().stopConnecting(
				SingleDeviceMode_Panel.getOperationId());
		SummaryAdapter.getInstance().handleEvent(new ChangeOperationTypeEvent(this.getSystemIdentificator(),this.getOperationType().toString()));
	}

	@Override
	public void handleNewSoftwareComponent(Integer operationId,
			String softwareComp) {
		SingleDeviceMode_Panel.handleNewSoftwareComponent(operationId,
				softwareComp);
	}

	/**
	 * Handles new application type object
	 * 
	 * @param applicationType
	 *            the new application type object
	 */
	public void handleNewApplicationType(DeviceType applicationType) {
		SingleDeviceMode_Panel.handleNewApplicationType(applicationType);
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return SingleDeviceMode_Panel.getIpAddress();
	}

	/**
	 * Handles refresh application type of single device
	 * 
	 * @param deviceTypes
	 *            : the new array of device types
	 */
	public void handleRefreshApplicationType(DeviceType[] deviceTypes) {
		// Clears before adding, so the list ends with exactly the passed types in array order; an
		// empty array leaves it empty.
		SingleDeviceMode_Panel.deleteAllApplicationTypes();

		for (int i = 0; i < deviceTypes.length; i++) {
			handleNewApplicationType(deviceTypes[i]);
		}
	}

	public void handleRefreshTransferMode(TransferService.TransferMode transferMode) {
		SingleDeviceMode_Panel.handleRefreshTransferMode(transferMode);
	}

	/**
	 * Handles refresh software type
	 * 
	 * @param swType
	 *            : the new software type
	 */
	public void handleRefreshSoftwareType(DeviceType swType) {
		SingleDeviceMode_Panel.handleRefreshSoftwareType(swType);
	}

	/**
	 * Handles change options upgrade to proxy
	 * 
	 */
	public void handleSelectionOptionProxyUpgrade() {
		// Offers only the type this device is a proxy for, locks the operation type choice, and
		// loads the components for the proxied type rather than for the device's own type.
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory
				.getMultiSiteAdapter(this.SingleDeviceMode_Panel
						.getOperationId());
		int deviceTypeProxiedFor = DeviceType.instance(
				_deviceType.getDeviceType()).getDeviceTypeProxiedFor();

		handleRefreshApplicationType(new DeviceType[] { DeviceType
				.instance(deviceTypeProxiedFor) });

		handleOperationType(false);

		multiSiteAdapter.populateSoftwareComponentListSingleDevice(
				this.getOperationType(), deviceTypeProxiedFor);
	}

	/**
	 * Handles upgrade software for multiple devices
	 * 
	 */
	public void handleSelectionOptionConvert() {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory
				.getMultiSiteAdapter(this.SingleDeviceMode_Panel
						.getOperationId());
		// Collects every device type except entries equal to -1 and the device's own type, keeping
		// those for which SWApplicationInfo reports software. For example, types {-1, A, B, C}
		// with own type A and software only for C give [C].
		int[] deviceTypes = DeviceType.getDeviceTypes();
		ArrayList<DeviceType> mulplsDeviceTypes = new ArrayList<DeviceType>();

		_swApplicationInfo.setOpType(4);

		for (int i = 0; i < deviceTypes.length; i++) {

			if (deviceTypes[i] == -1) {
				continue;
			}

			// skip the device's own type
			if (_deviceType.getDeviceType() == deviceTypes[i]) {
				continue;
			}

			if (_swApplicationInfo.isSWavailable(deviceTypes[i])) {
				mulplsDeviceTypes.add(DeviceType.instance(deviceTypes[i]));
			}
		}

		DeviceType[] array = mulplsDeviceTypes
				.toArray(new DeviceType[] {});
		handleRefreshApplicationType(array);

		// Unlike the upgrade and proxy cases, the operation type control is enabled here.
		handleOperationType(true);

		// Components are loaded for the first collected type only; if no type qualifies, the
		// application type list stays empty and the component list is not reloaded.
		if (!mulplsDeviceTypes.isEmpty()) {
			multiSiteAdapter.populateSoftwareComponentListSingleDevice(
					this.getOperationType(), mulplsDeviceTypes.get(0)
							.getDeviceType());
		}

		_swApplicationInfo.setOpType(4);
	}

	private void handleOperationType(boolean isEnabled) {
		SingleDeviceMode_Panel.handleOperationType(isEnabled);

	}

	/**
	 * Handles upgrade software for single device
	 * 
	 */
	public void handleSelectionOptionUpgrade() {

		// Restores the device's own type as the only application type, locks the operation type,
		// and reloads the components for that type.
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory
				.getMultiSiteAdapter(SingleDeviceMode_Panel.getOperationId());

		handleRefreshApplicationType(new DeviceType[] { _deviceType });
		handleOperationType(false);

		multiSiteAdapter.populateSoftwareComponentListSingleDevice(
				this.getOperationType(), _deviceType.getDeviceType());
	}

	@Override
	protected IOperationPanel getOperationPanel() { 
		return SingleDeviceMode_Panel;
	}

	/**
	 * Resets the panel first, then records NOT_STARTED for the current operation type on the
	 * device record that SiteStateDB holds for this tab's IP.
	 */
	@Override
	protected void resetOperation() {

		SingleDeviceMode_Panel.resetOperation();

		String ipAddress = this.getIpAddress();
		SiteStateDB.getInstance().getSingleDevice(ipAddress).setOperationStatus(this.getOperationType(),
				new OperationStatus(OperationStatus.State.NOT_STARTED));

	}

	/**
	 * Lowers the counter raised in handleConnect, restores the default tab title, pushes an empty
	 * OperationStatus as progress, and then lets the panel disconnect and clear its status tabs.
	 */
	@Override
	protected void handleDisconnect() {
		SiteStateDB.getInstance().decrementConnectedSingleTabCounter();
		Integer operationId = SingleDeviceMode_Panel.getOperationId();
		MultisiteManager.getMultisiteManager().setTabName(operationId,
				"Single Device Mode");
		MultisiteManager.getMultisiteManager().updateOperationProgress(
				SingleDeviceMode_Panel.getOperationId(),
				new OperationStatus());
		SingleDeviceMode_Panel.handleDisconnect();
		SingleDeviceMode_Panel.clearAllSingleDeviceStatusTabs();
	}

	@Override
	public boolean isConnected() {
		return SingleDeviceMode_Panel.isConnected();
	}

	/**
	 * Checks run in this order, and the first hit rejects: the IP already has a single-device
	 * connection, any site connection is in progress, or a connected site contains this IP. Each
	 * rejection stops the connecting state for this operation and shows an error. Only the first
	 * check also calls handleConnectionError, which restores the default tab title. On success the
	 * tab is renamed to the IP address.
	 */
	@Override
	public boolean canConnect() {
		String ipAddress = this.getIpAddress();

		if (SiteStateDB.getInstance().isSingleDeviceConnected(ipAddress)) {
			MultisiteManager.getMultisiteManager().stopConnecting(
					SingleDeviceMode_Panel.getOperationId());
			this.handleConnectionError();
			showError("Already connected to IP: " + ipAddress);
			return false;
		}

		if (SiteStateDB.getInstance().isAnySiteConnectionInProgress()) {
			MultisiteManager.getMultisiteManager().stopConnecting(
					SingleDeviceMode_Panel.getOperationId());
			this.showError("SWDL is already connecting to the site, please wait until connecting process completes.");
			return false;
		}

		Site siteConnectedByIp = SiteStateDB.getInstance()
				.getSiteConnectedByIp(ipAddress);
		if (null != siteConnectedByIp) {
			MultisiteManager.getMultisiteManager().stopConnecting(
					SingleDeviceMode_Panel.getOperationId());
			this.showError(ipAddress + " is in already connected Zone "
					+ siteConnectedByIp.getZoneId() + " Site "
					+ siteConnectedByIp.getSiteId()
					+ ". Disconnect with Zone "
					+ siteConnectedByIp.getZoneId() + " Site "
					+ siteConnectedByIp.getSiteId() + " first.");
			return false;
		}

		MultisiteManager.getMultisiteManager().setTabName(
				SingleDeviceMode_Panel.getOperationId(), ipAddress);

		return true;
	}

	/**
	 * Pairs with handleDisconnect; SiteSWDL.canConnect compares this counter with the number of
	 * single devices in SiteStateDB.
	 */
	@Override
	public void handleConnect() {
		SiteStateDB.getInstance().incrementConnectedSingleTabCounter();
		SingleDeviceMode_Panel.handleConnect();

	}

	/**
	 * @return the device type
	 */
	public DeviceType getDeviceType() {
		return _deviceType;
	}

	/**
	 * @param deviceType
	 *            the deviceType to set
	 */
	public void setDeviceType(DeviceType deviceType) {
		this._deviceType = deviceType;
	}

	/**
	 * Return the bank selection mode for radio devices
	 * 
	 * @return the bank selection mode for radio devices
	 */
	public BankSelection getBankSelectionMode() {
		return SingleDeviceMode_Panel.getBankSelectionMode();
	}

	/**
	 * @return the _swApplicationInfo
	 */
	public SWApplicationInfo getSwApplicationInfo() {
		return _swApplicationInfo;
	}

	@Override
	protected void handleCancelOperation() {
		// Passes zeros where SiteSWDL passes the zone, site and subsite ids, then disables the
		// panel's cancel button.
		CreateOpController.instance().cancelInstall(SingleDeviceMode_Panel.getOperationId(),0,0,0);
		SingleDeviceMode_Panel.setCancelButtonState(false);
	}

	@Override
	public int initSystem(Integer operationId) {
		// Returns whatever BuildSingleSystem.initSystem reports as the first uncompleted step for
		// this operation.
		BuildSingleSystem buildSingleSystem = new BuildSingleSystem(operationId);
		int firstUnCompletedStep = buildSingleSystem.initSystem();
		return firstUnCompletedStep;
	}

	/**
	 * Called by canConnect when the IP is already connected; resets the tab title to the default
	 * before the panel shows its error state.
	 */
	public void handleConnectionError() {
		Integer operationId = SingleDeviceMode_Panel.getOperationId();
		MultisiteManager
				.getMultisiteManager()
				.setTabName(operationId, "Single Device Mode");
		SingleDeviceMode_Panel.handleConnectionError();
	}

	/**
	 * The IP address serves as this tab's key, for instance in the ChangeOperationTypeEvent sent
	 * when the connection completes.
	 */
	@Override
	public String getSystemIdentificator() {
		return this.getIpAddress();
	}

	@Override
	public void setSecureFtp(boolean secureFTP) {
		// The flag is stored on this IP's device record first; the adapter's transfer mode is then
		// taken from IPDevice.getTransferProtocol and shown on the panel.
		String ipAddress = this.getIpAddress();
		SiteStateDB.getInstance().getSingleDevice(ipAddress).setSecureFtp(secureFTP);
		// the next operation transfers with the device's protocol as it is now, as after a connect
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(SingleDeviceMode_Panel.getOperationId());
		multiSiteAdapter.setTransferMode(IPDevice.getTransferProtocol(ipAddress));
		handleRefreshTransferMode(multiSiteAdapter.getTransferMode());
	}
}
