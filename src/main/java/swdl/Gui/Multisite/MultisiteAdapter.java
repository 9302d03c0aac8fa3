/*
 * Runs one connection tab's software download session, from connect through validation, operation
 * start, progress, completion and disconnect. It chooses a mode object for the subsystem type
 * (single device, console or site). It reports each step to the summary view, the tab manager and
 * the shared site state database. The operation id keys this adapter in the factory maps and the
 * database, so each new id is remapped in all of them together. Validation callbacks set the
 * transfer mode, validated data and timestamp, which later decide install-version lists and which
 * operation types are offered.
 */
package swdl.Gui.Multisite;

import java.awt.Container;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import pnm.srvmgr.TransferService;
import pnm.srvmgr.TransferService.TransferMode;
import pnm.util.PnmActiveObject;
import pnm.util.PnmSnmp;

import swdl.Bridge.DownloadInfo;
import swdl.Bridge.events.ProgressUpdate;
import swdl.ConsoleSwdl;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.SWDLEvent;
import swdl.Gui.FileManager.FileManagerWindow;
import swdl.Gui.FileManager.ImportComponentDialog;
import swdl.Gui.Multisite.ILogService.LogLevel;
import swdl.Gui.Summary.ConnectionCompletedEvent;
import swdl.Gui.Summary.DisconnectEvent;
import swdl.Gui.Summary.OperationCompletedEvent;
import swdl.Gui.Summary.OperationStartedEvent;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.Summary.UpdateProgressInfoEvent;
import swdl.Gui.Summary.UpdateProgressValueEvent;
import swdl.Gui.Summary.UpdateStartOperationButtonState;
import swdl.Operations.OperationsManager;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.Channel;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.LogsContainer;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.OperationsStructure;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateDB.SoftwareComponent;
import swdl.SiteStateDB.SoftwareComponentsInDepot;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SwdlApplication;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.NmaVerEntry;
import swdl.SystemComponents.SWApplicationInfo;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ButtonsState;
import swdl.TreeTableGUI.ObjectNode;
import swdl.TreeTableGUI.OperationNode;
import swdl.TreeTableGUI.TransferOperationModel;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.TreeTableGUI.ValidateDataControllerFactory;
import swdl.TreeTableGUI.ValidateDataIF;
import swdl.TreeTableGUI.Version;
import swdl.Util.AppLock;
import swdl.Util.ApplParams;
import swdl.Util.BankSelection;
import swdl.Util.OperationType;
import swdl.Util.OptionType;
import swdl.Util.PortManager;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

/**
 * Implements the discriminator status callback, so validation, file manager and button events
 * reach statusCb and change this adapter's state.
 */
public class MultisiteAdapter implements DiscrStatusCbIF {

	/**
	 * Serves as the source tag for log lines and as the value name() returns.
	 */
	private static final String FILE = "MultisiteAdapter.java";
	/**
	 * These three prefixes are joined in displayOperationSummary to build the completion text
	 * shown in the summary and the logs.
	 */
	private static final String EXECUTED_OPERATIONS_STRING = "Executed operations:";
	private static final String SELECTED_OPTION_STRING = "Selected option: ";
	private static final String OPERATION_COMPLETED_STRING = "Operation completed. ";
	/**
	 * Set by the constructor from the subsystem type; the getSiteMode, getSingleMode and
	 * getConsoleMode casts only succeed when the caller has first matched that type.
	 */
	private SWDLMode _multisite;
	/**
	 * Set inside the connect thread and cleared by initAdapter; statusCb reads it when the tree
	 * table is ready.
	 */
	private ValidateDataController _treeController = null;
	/**
	 * Cached result of getDownloadInfo; setting it to null makes the next call rebuild it from the
	 * current selections.
	 */
	private DownloadInfo _downloadInfo = null;
	/**
	 * Stored by the VPL status callback; getVersionsForInstall reads versions from it for site
	 * subsystems.
	 */
	private ValidateDataIF _validateData = null;
	/**
	 * Time of the last VPL validation; checkStaleInstallVersionInfo measures its age in minutes.
	 */
	private Date _dateValidateComplete = null;

	/**
	 * Set only after the user confirms a cancel; cleared at each operation start and by
	 * initAdapter.
	 */
	boolean _cancelOperation = false;

	/**
	 * Replaced by a new id on every start and disconnect; the factory, tab vector and GUI are
	 * remapped to match.
	 */
	private Integer _operationId;

	private OperationType _currentOperationType;

	private TransferService.TransferMode _transferModeId;
	private OperationStatus _operationProgressState;

	/**
	 * Remembers whether the last list refresh was for INSTALL, so lists are rebuilt only when the
	 * operation type switches to or from INSTALL.
	 */
	private boolean _lastOperationTypeWasInstallOnly = false;

	/**
	 * Static, so one dialog is shared by all adapters; non-console import queries read it and need
	 * it set first.
	 */
	private static ImportComponentDialog _importComponentDialog;

	/**
	 * Millisecond timestamps: the first interval starts at connect or operation start, the
	 * optional second starts at startSecondInterval, and stop is set on completion; differences
	 * divided by 1000 give whole seconds.
	 */
	private long _startFirstInterval = 0, _startSecondInterval = 0, _stopTime = 0;

	/**
	 * Set from the validated site node; when true, getAvailableOperationTypes returns an empty
	 * list.
	 */
	private boolean _isCriticalVlanSPlit = false;

	public static ImportComponentDialog getImportComponentDialog() {
		return _importComponentDialog;
	}

	public static void setImportComponentDialog(ImportComponentDialog importComponentDialog) {
		_importComponentDialog = importComponentDialog;
	}

	/**
	 * SS_SWDLSITE gets a single-device mode and CONSOLE a console mode; every other type falls to
	 * the site mode, which also receives the operation id.
	 */
	MultisiteAdapter(Integer operationId, SubSystemType astroSiteType) {

		if (SubSystemType.SS_SWDLSITE == astroSiteType) {
			_multisite = new SingleSWDL(operationId);
		} else if (SubSystemType.CONSOLE == astroSiteType) {
			_multisite = new ConsoleSWDLMode();
		} else {
			_multisite = new SiteSWDL(operationId);
		}

		_operationId = operationId;
	}

	public TransferMode getTransferMode() {
		return _transferModeId;
	}

	public void setTransferMode(TransferMode transferMode) {
		_transferModeId = transferMode;
	}

	public SubSystemType getSubSystemType() {
		return getSWDLMode().getAstroSiteType();
	}

	// *************************************************************************************
	// GET PROPERTY METHODS
	// *************************************************************************************

	public ValidateDataController getTreeController() {
		return _treeController;
	}

	public SWDLMode getSWDLMode() {
		return _multisite;
	}

	public void setSWDLMode(SWDLMode swdlMode) {
		_multisite = swdlMode;
	}

	public SiteSWDL getSiteMode() {
		return (SiteSWDL) getSWDLMode();
	}

	public SingleSWDL getSingleMode() {
		return (SingleSWDL) getSWDLMode();
	}

	public ConsoleSWDLMode getConsoleMode() {
		return (ConsoleSWDLMode) getSWDLMode();
	}

	public GuiSWDLMode getGuiMode() {
		return (GuiSWDLMode) getSWDLMode();
	}

	public Map<String, LogLevel> getLogs() {
		return getLogsContainer().getlogs();
	}

	/**
	 * Runs on a named background thread so the caller returns at once; only SS_SWDLSITE uses the
	 * single-device start strategy, and every other type, console included, uses the site
	 * strategy.
	 */
	public void silentOperationStart() {
		Thread thr = new Thread(new Runnable() {

			@Override
			public void run() {

				OperationType operationType = getSWDLMode().getOperationType();

				if (SubSystemType.SS_SWDLSITE == getSubSystemType()) {
					handleStartOperation(new StartSingleOperation(operationType));
				} else {
					handleStartOperation(new StartSiteOperation(operationType));
				}
			}
		});

		thr.setName("silentOperationStart");
		thr.start();
	}

	/**
	 * @return null if no subsites were removed
	 */
	private Vector<Integer> getRemovedSubsites() {

		// Stays null when the site is missing or has no removed subsites, so download info then
		// carries null instead of an empty vector.
		Vector<Integer> removedSubsitesList = null;
		Site site = SiteStateDB.getInstance().getSite(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());

		if (null != site) {
			if (!(site.getRemovedSubsitesList().isEmpty())) {
				// Builds a new vector from the site's list, so later edits to the site's list do
				// not show through the download info.
				removedSubsitesList = new Vector<Integer>(site.getRemovedSubsitesList());
			}
		}

		return removedSubsitesList;
	}

	/**
	 * Built once per operation and cached. Single and console modes describe one IP address. Site
	 * modes fill zone, site and subsite ids plus the removed subsites. Then each selected
	 * component slot is resolved to a software component and its fileset, location and version
	 * data.
	 */
	public DownloadInfo getDownloadInfo() {
		if (_downloadInfo == null) {

			_downloadInfo = new DownloadInfo();
			// Automatic bank selection is the default, and only the single and console branches
			// override it with the mode's own choice.
			_downloadInfo.setBankSelectionMode(BankSelection.AUTOMATIC);
			_downloadInfo.setTransferMode(_transferModeId);

			if ((getSubSystemType()) == (SubSystemType.SS_SWDLSITE)) {
				_downloadInfo.setSSType("ServiceShopWindow");
				_downloadInfo.setIPAddr(getSingleMode().getIpAddress());
				_downloadInfo.setCount(1); // Single ip address
				_downloadInfo.setBankSelectionMode(getSingleMode().getBankSelectionMode());
			} else if ((getSubSystemType()) == (SubSystemType.CONSOLE)) {
				_downloadInfo.setSSType("ServiceShopWindow");
				_downloadInfo.setIPAddr(getConsoleMode().getIpAddress());
				_downloadInfo.setCount(1); // Single ip address
				_downloadInfo.setBankSelectionMode(getConsoleMode().getBankSelectionMode());
			} else {
				// The identifier's subsite is -1 for every type but HPDSITE, so only HPD sites
				// send a real subsite id.
				SubsystemIdentifier tempSubsystemID = createSubsystemIdentifier();

				Integer zoneId = tempSubsystemID.getZoneId();
				_downloadInfo.setZoneId(zoneId);

				Integer siteId = tempSubsystemID.getSiteId();
				_downloadInfo.setSiteId(siteId);

				Integer subsiteId = tempSubsystemID.getSubsiteId();
				_downloadInfo.setSubSiteId(subsiteId);

				_downloadInfo.setSSType("MultisiteSiteWindow");
				_downloadInfo.setCount(getSiteMode().getNumberOfSelectedSoftwareComponents());

				Vector<Integer> removedSubsitesList = getRemovedSubsites();
				_downloadInfo.setRemovedSubsites(removedSubsitesList);

			} // End else - not single site

			OperationType operation = getSWDLMode().getOperationType();
			// Four selection slots are scanned, numbered 1 to 4. componentLocationId packs the
			// selected ones together: if slots 1 and 3 are selected, they fill positions 0 and 1.
			final int softwareComponentCount = 4;

			int componentLocationId = 0;
			_downloadInfo.setDownloadType(operation);

			for (int idx = 0; idx < softwareComponentCount; idx++) {

				if (false != getSWDLMode().isSoftwareComponentSelected(idx + 1)) {
					// The slot number maps to a device code through getDeviceType, which must
					// match the pairs used in refreshSoftwareComponentLists.
					int deviceType = getDeviceType(idx + 1);
					swdl.Util.SwdlLogger.info(getClass().getSimpleName(), "device type " + deviceType + " for idx " + (idx + 1));
					_downloadInfo.setDeviceType(componentLocationId, deviceType);

					String version = getSWDLMode().getSelectedSoftwareComponentIndex(idx + 1);
					SWComponent fsc = null;

					if (!"".equals(version)) {
						if ((OperationType.TRANSFER == operation) || (OperationType.TRANSFER_INSTALL == operation)) {
							// For transfers the component comes from the depot and is cloned, so
							// the download info holds its own copy rather than the depot entry.
							if ((0 < SoftwareComponentsInDepot.getInstance().getSoftwareComponents(deviceType).size())
									|| !version.equals("No Software Component available")) {
								try {
									fsc = SoftwareComponentsInDepot.findSoftwareComponentByVersion(deviceType, version).clone();
								} catch (CloneNotSupportedException e) {
									SwdlLogger.error(this.getClass().getSimpleName(), "Cannot clone SWComponent");
								}
							}
						} else if (OperationType.INSTALL == operation) {
							// For installs the selected text is matched against versions read from
							// the device or from validated data; findSWComponentByVersion drops
							// the " (index)" suffix first.
							fsc = findSWComponentByVersion(getVersionsForInstall(deviceType), version);
						}

						// When no component matched, the slot keeps its device type but gets no
						// fileset, location or version data.
						if (null != fsc) {
							_downloadInfo.setFilesetType(componentLocationId, fsc.getFileSetType());
							_downloadInfo.setLocationId(componentLocationId, fsc.getLocationID());
							_downloadInfo.setSWComponent(componentLocationId, fsc);
							_downloadInfo.setVersionOfFileset(componentLocationId, fsc.getNmaVersionString());
							_downloadInfo.setVersionIndex(componentLocationId, fsc.getNmaVerIndex());
						}
					} // end if something is selected

					// Advances for every selected slot, whether or not a component was found, so
					// positions stay aligned with device types.
					componentLocationId++;

				}

			}// end for
		} // end if null == _downloadInfo

		return _downloadInfo;
	} // end getDownloadInfo

	/**
	 * Matches only the first whitespace-separated token of the displayed text. For "A1 (3);note"
	 * the token is "A1", and the first component whose version string equals it is returned, or
	 * null if none does.
	 */
	public static SWComponent findSWComponentByVersion(List<SWComponent> softwareComponentList, String version) {

		String[] versionItems = version.split("\\s+");
		String versionWithoutIdx = versionItems[0];

		for (SWComponent swComponent : softwareComponentList) {
			if (versionWithoutIdx.equals(swComponent.getNmaVersionString())) {
				return swComponent;
			}
		}
		return null;
	}

	public int getMultipleChannelsInstall() {
		return getSiteMode().getMultipleChannelsInstall();
	}

	public boolean isOperationCancelled() {
		return _cancelOperation;
	}

	public void setRDMIsAvailable(boolean available) {
		getSiteMode().setIsRDMAvailable(available);
	}

	/**
	 * Turns a 1-based slot number into the fixed device code for the current site type; unknown
	 * slots or types log and return -1. Single devices derive the code from the chosen application
	 * type and consoles from the console's device type, both ignoring CompId.
	 */
	public int getDeviceType(int CompId) {
		int devType = -1;

		switch (getSWDLMode().getAstroSiteType()) {

		case SIMULCAST:
			switch (CompId) {
			case 1:
				devType = 1;
				break;

			case 2:
				devType = 2;
				break;

			case 3:
				devType = 0;
				break;

			case 4:
				devType = 10;
				break;
			default:
				SwdlLogger.error(FILE, "Invalid component index for SIMULCAST: " + CompId);
				break;
			}
			break;

		case HPDSITE:
			switch (CompId) {
			case 1:
				devType = 5;
				break;

			case 2:
				devType = 6;
				break;
			default:
				SwdlLogger.error(FILE, "Invalid component index for HPDSITE: " + CompId);
				break;
			}

			break;

		case IRSITE:
			switch (CompId) {
			case 1:
				devType = 3;
				break;

			case 2:
				devType = 4;
				break;
			default:
				SwdlLogger.error(FILE, "Invalid component index for IRSITE: " + CompId);
				break;
			}
			break;

		case SS_SWDLSITE:
			// With no application type chosen the result stays -1, and
			// populateSoftwareComponentListSingleDevice then refuses to fill the list.
			if (null != getSingleMode().getApplicationType()) {
				swdl.Util.SwdlLogger.debug(this.getClass().getSimpleName(), "before getInstanceByDisplayName for " + getSingleMode().getApplicationType());
				devType = DeviceType.getInstanceByDisplayName(getSingleMode().getApplicationType()).getDeviceType();
				swdl.Util.SwdlLogger.debug(this.getClass().getSimpleName(), "after getInstanceByDisplayName for " + getSingleMode().getApplicationType());
			}
			break;

		case CONSOLE:
			devType = getConsoleMode().getDeviceType().getDeviceType();
			break;

		default:
			SwdlLogger.warn(FILE, "Unsupported SubSystemType: " + getSWDLMode().getAstroSiteType());
			break;
		}
		return devType;
	}

	/**
	 * Only SS_SWDLSITE uses the single-device panel; every other type, console included, looks up
	 * the site panel by name.
	 */
	public Object getMainPanel() {

		Object mainPanel = null;
		SubSystemType type = getSWDLMode().getAstroSiteType();

		if (SubSystemType.SS_SWDLSITE == type) {
			mainPanel = getGuiMode().getObjectByName("panel_mainsingledevice");
		} else {
			mainPanel = getGuiMode().getObjectByName("panel_mainsite");
		}

		return mainPanel;
	}

	private void setTreeTable(Object treeTable) {
		getSiteMode().setTree(treeTable);
	}

	/**
	 * Removes the LAN of each invalid subsite from this site's state database entry. The tree
	 * controller is told about the removed subsites even when the site or the list was null.
	 */
	public void handleRemoveAstroTacSubsites() {
		Vector<Integer> invalidSubsites = getTreeController().getInvalidSubsites();

		Site tempSite = SiteStateDB.getInstance().getSite(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());

		if (null != tempSite && null != invalidSubsites) {

			Iterator<Integer> invalidSubsitesIterator = invalidSubsites.iterator();

			while (invalidSubsitesIterator.hasNext()) {

				Integer currentSubsiteID = invalidSubsitesIterator.next();

				tempSite.removeLan(currentSubsiteID);

			}
		} else {
			SwdlLogger.error(FILE, "Site or List of invalid subsites is null.");
		}

		getTreeController().updateRemovedSubsitesNodes(invalidSubsites);
	}

	/**
	 * Ends the connecting state and clears the site's connection-in-progress entry. For site
	 * subsystems only, it also reports the connection as done with its length in whole seconds:
	 * (_stopTime - _startFirstInterval) / 1000, so 4500 ms shows as 4. Single devices send that
	 * report from handleConnectionCompleted instead.
	 */
	public void handleValidationCompleted() {
		getSiteMode().handleValidationCompleted();
		MultisiteManager.getMultisiteManager().stopConnecting(_operationId);
		SiteStateDB.getInstance().removeSiteConnectionInProgress(getSWDLMode().getSystemIdentificator());

		if (SubSystemType.CONSOLE != getSubSystemType() && SubSystemType.SS_SWDLSITE != getSubSystemType()) {
			// Outside expert mode, IP resolution menu items stay disabled while a site is
			// connected; handleDisconnect enables them again once no site remains.
			if (ApplParams.instance().getExpertMode() == 0) {
				MultisiteManager.getMultisiteManager().setIPResolutionMenuItemsEnabled(false);
			}

			SummaryAdapter.getInstance().handleEvent(
					new ConnectionCompletedEvent(getSWDLMode().getSystemIdentificator(), "" + _operationId, ""
							+ (_stopTime - _startFirstInterval) / 1000, "Success", getGuiMode().getObjectByName("btnStartOperation")));
			SummaryAdapter.getInstance().handleEvent(
					new UpdateStartOperationButtonState(getSWDLMode().getSystemIdentificator(), new Boolean(false)));
		}
	}

	public void handleCancelOperation() {

		// Nothing changes unless the user confirms; then the GUI is told and isOperationCancelled
		// starts returning true.
		if (getGuiMode().showConfirmation("Warning!!! Transfer will complete before cancel is done.\nAre you sure you want to cancel?")) {
			getGuiMode().handleCancelOperation();

			_cancelOperation = true;
			SwdlLogger.info(FILE, "Install Cancel attempted by the user!");
		}

	}

	/**
	 * The log container is created before the first log line, so that line has somewhere to go.
	 * The system key is mapped to this operation id before connecting starts. The slow checks and
	 * system initialisation then run on a background thread.
	 */
	public void handleConnect() {

		_startFirstInterval = new Date().getTime(); 
		swdl.Util.SwdlLogger.info(FILE, "Sending button event for CONNECT");

		String msg = "Waiting for connection to complete.";
		createLogContainer();
		logMessage(LogLevel.NORMAL, msg);
		
		MultisiteAdapterFactory.SystemKeyToOperationId.put(_multisite.getSystemIdentificator(), _operationId);

		MultisiteManager.getMultisiteManager().startConnecting(_operationId);

		getSWDLMode().handleConnect();
		
		Thread thr = new Thread(new Runnable() {

			@Override
			public void run() {
				// The tab count is read once at thread start; above 10 the connection is refused
				// and undone, so a tenth tab is allowed and an eleventh is not.
				int tabs = SiteStateDB.getInstance().getConnectedTabCounter();
				SwdlLogger.debug(FILE, "started connecting thread");
				if (getSWDLMode().canConnect()) {
					SwdlLogger.debug(FILE, "canConnect = true");
					// The controller is fetched before the limit check, so it exists even on the
					// path that disconnects again.
					_treeController = ValidateDataControllerFactory.getValidateDataController(_operationId);
					if (10 < tabs) {
						SwdlLogger.warn(FILE, "SWDL does not support more than 10 connection!");
						JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(),
								"SWDL does not support more than 10 connections!", "Warning", JOptionPane.WARNING_MESSAGE);
						handleDisconnect();
					} else {
						SubSystemType type = getSubSystemType();
						// Only site subsystems register a connection in progress; it is removed
						// later by handleValidationCompleted, handleSSBuildFailure or
						// removeCurrentSiteStateDbObject.
						if (SubSystemType.SS_SWDLSITE != type && SubSystemType.CONSOLE != type) {
							int zoneId = getSiteMode().getZoneId();
							int siteId = getSiteMode().getSiteId();
							int subsiteId = getSiteMode().getSubsiteId();
							SiteStateDB.getInstance().addSiteConnectionInProgress(zoneId, siteId, subsiteId, _operationId);
						}
						getSWDLMode().initSystem(_operationId);
					}
				} else {
					SwdlLogger.debug(FILE, "cannot connect");
					// When the mode cannot connect, the connecting state ends and a fresh
					// operation id is assigned through the failed-connection path.
					MultisiteManager.getMultisiteManager().stopConnecting(_operationId);
					handleDisconnectAfterConnectionNotSuccessful();
				}
			}
		});
		thr.setName("handleConnect");
		thr.start();

	}

	/**
	 * Takes a new id and remaps the tab vector and the factory from the old id to the new one.
	 * initAdapter then resets the session state. The disconnect event goes out while _operationId
	 * still holds the old id, so the summary drops the right entry, and only then are the field
	 * and GUI switched to the new id.
	 */
	private void generateAndSetNewOperationID() {
		Integer operationId = null;
		try {
			operationId = OperationsManager.instance().getNextOpId();
		} catch (Exception e) {
			swdl.Util.SwdlLogger.panic(10, getClass().getCanonicalName(), "Error: Unable to get new operation id " + e);
		}
		MultisiteManager.getMultisiteManager().updateOperationIdOnTabVector(_operationId, operationId);
		MultisiteAdapterFactory.changeMultiSiteAdapterOperationId(_operationId, operationId);

		initAdapter();

		SummaryAdapter.getInstance().handleEvent(new DisconnectEvent(getSWDLMode().getSystemIdentificator(), "" + _operationId));

		_operationId = operationId;
		getGuiMode().setOperationId(_operationId);
	}

	/**
	 * Clears all per-connection state; the mode object, operation id and shared import dialog are
	 * kept.
	 */
	private void initAdapter() {
		_treeController = null;
		_downloadInfo = null;
		_validateData = null;
		_dateValidateComplete = null;
		_cancelOperation = false;
		_currentOperationType = null;
		_transferModeId = null;
		_operationProgressState = null;
		_lastOperationTypeWasInstallOnly = false;
		_startFirstInterval = 0;
		_startSecondInterval = 0;
		_stopTime = 0;
		_isCriticalVlanSPlit = false;
	}

	/**
	 * The SNMP and agent cleanups look up IPs by the current operation id, so they run before
	 * generateAndSetNewOperationID replaces it. Outside expert mode, the IP resolution menu comes
	 * back only when no site is connected any more.
	 */
	public void handleDisconnect() {

		SwdlLogger.info(FILE, "Sending button event for DISCONNECT");

		MultisiteManager.getMultisiteManager().stopConnecting(_operationId);
		removeSnmpObjects();
		removeCurrentSiteStateDbObject();
		removeAgents();
		generateAndSetNewOperationID();
		
		if(ApplParams.instance().getExpertMode() == 0 && !(SiteStateDB.getInstance().isAnySiteConnected())) {
			MultisiteManager.getMultisiteManager().setIPResolutionMenuItemsEnabled(true);
		}
	}

	/**
	 * Unlike handleDisconnect, this leaves the site state database entries alone and only resets
	 * the GUI, SNMP data, agents and operation id.
	 */
	public void handleDisconnectAfterConnectionNotSuccessful() {
		SwdlLogger.info(FILE, "Handling disconnect actions after connection not successful");

		MultisiteManager.getMultisiteManager().stopConnecting(_operationId);

		getGuiMode().handleDisconnect();

		removeSnmpObjects();
		removeAgents();
		generateAndSetNewOperationID();
	}

	/**
	 * Per-IP SNMP version and USM mappings are removed only while the GUI shows a connection; the
	 * per-operation SNMP attributes are removed in every case.
	 */
	public void removeSnmpObjects() {
		SwdlLogger.debug(FILE, "Removing SNMP objects for operation #" + _operationId);

		if (getGuiMode().isConnected()) {
			List<String> IPs = SiteStateDB.getInstance().getIpsForOperationId(_operationId);
			for (String ip : IPs) {
				PnmSnmp.removeSnmpVerMapping(ip);
				PnmSnmp.removeUSMEntries(ip, PnmSnmp.getRemotePort());
			}
		}

		PnmSnmp.removeAllSnmpAttributes(_operationId);
	}

	public void removeAgents() {
		SwdlLogger.debug(FILE, "Removing Agents for operation #" + _operationId);
		// Passes null for each IP of this operation to clear its pending timers.
		List<String> IPs = SiteStateDB.getInstance().getIpsForOperationId(_operationId);
		for (String ip : IPs) {
			SwdlPendingTimer.instance().updateTimers(ip, null);
		}
	}

	/******************************************************************
	 * Runs the file manager ********************************************************************
	 */

	void runFileManager() {
		// Any exception while opening the window is logged rather than passed to the caller.
		try {

			FileManagerWindow fileManager = new FileManagerWindow();
			fileManager.setVisible(true);
		} catch (Exception ex) {
			swdl.Util.SWDLLog.log("SwdlMenu: Got a exception when starting the FileManager window " + ex);
		}
	}

	// ***********************************************************************************
	// MISCELLANEOUS METHODS
	// ***********************************************************************************
	public void handleStartOperation(StartOperation op) {
		startOperation(op);
	}

	/**
	 * Each start takes a fresh operation id and remaps the tab vector, the adapter factory and the
	 * validate controller before the field changes, so lookups by either id stay consistent. The
	 * database is then pointed at the new id, summary events are posted, the application lock is
	 * taken and menus are frozen. The strategy object runs last.
	 */
	private void startOperation(StartOperation startOperation) {
		_startFirstInterval = new Date().getTime();
		_cancelOperation = false;
		Integer newOperationId = null;
		// Clearing the cache makes getDownloadInfo rebuild from the selections that are current at
		// this start.
		_downloadInfo = null;

		try {
			newOperationId = OperationsManager.instance().getNextOpId();
		} catch (Exception ex) {
			swdl.Util.SwdlLogger.panic(10, this.getClass().getCanonicalName(), "Error: Unable to get new operation id " + ex);
		}

		MultisiteManager.getMultisiteManager().setCancelOperationAvailable(_operationId, false);
		MultisiteManager.getMultisiteManager().updateOperationIdOnTabVector(_operationId, newOperationId);
		MultisiteAdapterFactory.changeMultiSiteAdapterOperationId(_operationId, newOperationId);
		ValidateDataControllerFactory.changeValidateDataControllerOperationId(_operationId, newOperationId);
		_operationId = newOperationId;
		MultisiteAdapterFactory.SystemKeyToOperationId.put(getSWDLMode().getSystemIdentificator(), _operationId);

		getGuiMode().setOperationId(_operationId);
		getGuiMode().handleStartOperation();

		if (SubSystemType.CONSOLE == getSubSystemType()) {

			// Console operations always use option type 1, while single devices take theirs from
			// the panel.
			int opType = 1;
			SWApplicationInfo linkAppInfo = getConsoleMode().getSwApplicationInfo();
			linkAppInfo.setOpType(opType);
			linkAppInfo.setBankSelectionMode(getConsoleMode().getBankSelectionMode());

			String ipAddress = getConsoleMode().getIpAddress();

			SiteStateDB.getInstance().updateOperationId(ipAddress, _operationId);

		} else if (SubSystemType.SS_SWDLSITE == getSubSystemType()) {
			SingleDeviceModePanel singlePanel = (SingleDeviceModePanel) getGuiMode().getOperationPanel();
			int opType = singlePanel.getOptionType();
			SWApplicationInfo linkAppInfo = getSingleMode().getSwApplicationInfo();
			linkAppInfo.setOpType(opType);
			linkAppInfo.setBankSelectionMode(singlePanel.getBankSelectionMode());

			String ipAddress = getSingleMode().getIpAddress();

			SiteStateDB.getInstance().updateOperationId(ipAddress, _operationId);
		} else {
			Integer zoneId = getSiteMode().getZoneId();
			Integer siteId = getSiteMode().getSiteId();
			Integer subsiteId = getSiteMode().getSubsiteId();
			SiteStateDB.getInstance().updateOperationId(zoneId, siteId, subsiteId, _operationId);
		}
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(getSWDLMode().getSystemIdentificator(), new Boolean(false)));
		SummaryAdapter.getInstance().handleEvent(new OperationStartedEvent(getSWDLMode().getSystemIdentificator()));
		SummaryAdapter.getInstance().handleEvent(
				new UpdateProgressValueEvent(getSWDLMode().getSystemIdentificator(), new OperationStatus()));

		// The lock is taken only when no other operation is in progress; handleOperationCompleted
		// releases it once none is left.
		if (!SiteStateDB.getInstance().isAnyOperationInProgress()) {
			AppLock.getOperationInstance().tryLock();
		}
		
		if (ApplParams.instance().getExpertMode() == 0) {
			MultisiteManager.getMultisiteManager().setNetworkInterfaceMenuItemEnabled(false);
		}
		
		// Transfer sequence menu items stay disabled until handleOperationCompleted finds no
		// operation in progress.
		MultisiteManager.getMultisiteManager().setTransferSequentialSimultaneousMenuItemsEnabled(false);
		
		// Called last, after every map and the GUI carry the new id that it receives.
		startOperation.startOperation(_operationId);
	}

	public void setOperationType(OperationType pOperationType) {
		_currentOperationType = pOperationType;
	}

	public OperationType getOperationType() {
		return _currentOperationType;
	}

	public void setCancelOperationAvailable(boolean pCancelOperationAvailable) {
		// Console mode has no GUI cancel control, so the call is skipped there.
		if (SubSystemType.CONSOLE != getSubSystemType()) {
			getGuiMode().setCancelOperationAvailable(pCancelOperationAvailable);
		}
	}

	public void resetOperation() {
		getGuiMode().resetOperation();
	}

	/**
	 * Stops the connection timer. Only single devices post the completed-connection summary here;
	 * site subsystems post it in handleValidationCompleted.
	 */
	public void handleConnectionCompleted() {
		_stopTime = new Date().getTime();
		logMessage(LogLevel.NORMAL, "Connection completed.");

		if (SubSystemType.SS_SWDLSITE == getSubSystemType()) {
			SummaryAdapter.getInstance().handleEvent(
					new ConnectionCompletedEvent(getSWDLMode().getSystemIdentificator(), "" + _operationId, ""
							+ (_stopTime - _startFirstInterval) / 1000, "Success", getGuiMode().getObjectByName("btnStartOperation")));

			SummaryAdapter.getInstance().handleEvent(
					new UpdateStartOperationButtonState(getSWDLMode().getSystemIdentificator(), new Boolean(false)));
		}
		getSWDLMode().handleConnectionCompleted();
	}
	/**
	 * Builds the summary and site text, writes channel installation logs, waits for the tab
	 * progress and any console report, and lets the mode finish. It then computes phase durations,
	 * releases the lock and re-enables menus if no operation remains, and posts the completed
	 * event.
	 */
	public void handleOperationCompleted(OperationType pOperation, OperationStatus.State pOperationStatus) {
		_stopTime = new Date().getTime();
		String completedOperation = displayOperationSummary(pOperation, pOperationStatus);
		String siteInfoSummary = getSiteInfoSummary();
		generateOperationCompletedLogs();
		// =============================================================================================
		// START OF HACK TO FORCE UPDATE OF THE TAB PROGRESS BEFORE THE OPERATION COMPLETED SCREEN APPEARS
		// =============================================================================================
		if (SubSystemType.CONSOLE != getSubSystemType() && !OperationStatus.State.UNDEFINED.equals(MultisiteManager.getMultisiteManager().getOperationStatus(_operationId).getState())) {
			swdl.Util.SwdlLogger.info(FILE, "Waiting for tab progress bar to be updated before operation completed");

			// Blocks this thread, checking every 100 ms until the tab's status value reaches
			// exactly 100; there is no time limit on this wait.
			while (100 != MultisiteManager.getMultisiteManager().getOperationStatus(_operationId).getValue()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					swdl.Util.SwdlLogger.error(FILE, "MultisiteAdapter waiting for tab progress bar to be updated before enabling Start Operation button" + 
						" , exception caught: " + e);
				}
			}
			swdl.Util.SwdlLogger.info(FILE, "Tab progress bar was updated to 100%");
		}
		// =============================================================================================
		// END OF HACK
		// =============================================================================================

		waitForConsoleReport();

		getSWDLMode().handleOperationCompleted(pOperation, pOperationStatus);
		// With a second interval the two phases are reported apart: start 0, second 60000 and stop
		// 150000 give [60, 90]; without one the list holds [150].
		List<Long> durations = new ArrayList<Long>();
		if (_startSecondInterval > 0) {
			durations.add((_startSecondInterval - _startFirstInterval) / 1000);
			durations.add((_stopTime - _startSecondInterval) / 1000);
		} else
			durations.add((_stopTime - _startFirstInterval) / 1000);

		if (!SiteStateDB.getInstance().isAnyOperationInProgress()) {
			AppLock.getOperationInstance().releaseLock();
		}
		
		if (ApplParams.instance().getExpertMode() == 0 && !(SiteStateDB.getInstance().isAnyOperationInProgress())) {
			MultisiteManager.getMultisiteManager().setNetworkInterfaceMenuItemEnabled(true);
		}
		
		if (!(SiteStateDB.getInstance().isAnyOperationInProgress())) {
			MultisiteManager.getMultisiteManager().setTransferSequentialSimultaneousMenuItemsEnabled(true);
		}
		SummaryAdapter.getInstance().handleEvent(
				new OperationCompletedEvent(getSWDLMode().getSystemIdentificator(), "Operation finished", "" + _operationId, siteInfoSummary
						+ completedOperation, durations));
	}

	/**
	 * Returns at once unless the subsystem is a console. Otherwise it checks up to 30 times, one
	 * second apart, whether the console report is ready, then continues whether or not it became
	 * ready.
	 */
	private void waitForConsoleReport() {
		swdl.Util.SwdlLogger.debug(FILE, "waitForConsoleReport entry");
		if (SubSystemType.CONSOLE != getSubSystemType()) {
			return;
		}

		for (int loopCounter = 0; loopCounter < 30; loopCounter++) {
			swdl.Util.SwdlLogger.debug(FILE, "waitForConsoleReport, waiting for report");
			if (ConsoleSwdl.getInstance().isReportReady()) {
				swdl.Util.SwdlLogger.info(FILE, "waitForConsoleReport, report is ready");
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				swdl.Util.SwdlLogger.error(FILE, "waitForConsoleReport, InterruptedException caught: " + e);
			}
		}
		swdl.Util.SwdlLogger.debug(FILE, "waitForConsoleReport exit");
	}

	public void startSecondInterval() {
		// A nonzero value makes handleOperationCompleted split the duration into two phases at
		// this moment.
		_startSecondInterval = new Date().getTime();
	}

	/**
	 * On a build failure in GUI mode during a transfer operation, the site state manager is asked
	 * to start the transfer for another site or device. Agents are then removed and the error
	 * shown. Console mode exits with the initialisation error code, and otherwise the adapter
	 * disconnects and clears the connection-in-progress entry.
	 */
	public void handleSSBuildFailure(String errorDetail) {
		swdl.Util.SwdlLogger.error(FILE, "handleSSBuildFailure, " + errorDetail);
		logMessage(LogLevel.ERROR, errorDetail);

		if (false == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
			if ((null != getOperationType())
					&& (getOperationType().equals(OperationType.TRANSFER) || getOperationType().equals(OperationType.TRANSFER_INSTALL))) {
				SiteStateMgrFactory.getSiteStateMgr(_operationId).startTransferForAnotherSiteOrDevice();
			}
		}

		removeAgents();
		getSWDLMode().showError(errorDetail);

		if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
			SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_OPERATION_INITIALIZATION_ERROR);
		}

		handleDisconnect();

		SiteStateDB.getInstance().removeSiteConnectionInProgress(getSWDLMode().getSystemIdentificator());

	}

	public void newOperation(PnmActiveObject po, Object param[]) {
	}

	@Override
	public String name() {
		return FILE;
	}

	/**
	 * Compares types through toString, and for every type except HPDSITE replaces the subsite with
	 * -1.
	 */
	public SubsystemIdentifier createSubsystemIdentifier() {

		Integer zoneId = getSiteMode().getZoneId();
		Integer siteId = getSiteMode().getSiteId();
		Integer subsiteId = getSiteMode().getSubsiteId();

		SubsystemIdentifier newSubsystemIdentifier = new SubsystemIdentifier(zoneId, siteId, subsiteId);
		SubSystemType systemType = getSWDLMode().getAstroSiteType();

		newSubsystemIdentifier.setSubsystemType(systemType);

		if (false == systemType.toString().equals(SubSystemType.HPDSITE.toString())) {
			newSubsystemIdentifier.setSubsite(-1);
		}

		return newSubsystemIdentifier;
	}

	/**
	 * Returns the number of Downloads the remote site will perform.
	 * 
	 * @return Number of selected software components
	 */
	public int getDownloadCount() {
		int tmp = 0;

		return (tmp + getSiteMode().getNumberOfSelectedSoftwareComponents());
	}

	/**
	 * A socket failure only logs a warning; SNMP traps are then not received, but the session goes
	 * on.
	 */
	public void initTrapPort() {
		PortManager manager = new PortManager();
		try {
			manager.retTrapPort();
		} catch (SocketException ex) {
			SwdlLogger.warn(FILE, "The Software Download Manager is not able to receive SNMP Traps. SocketException: " +
					ex.getMessage());
		}
	}

	/***********************************************************************
	 * Status callback method for VPL validation *
	 * (non-Javadoc)
	 * 
	 * @see
	 * swdl.Discriminator.DiscrStatusCbIF#statusCb(swdl.Discriminator.SWDLEvent
	 * , java.lang.Object) *
	 **********************************************************************/
	@Override
	public void statusCb(SWDLEvent event, Object o) {

		if (null != event.getAdditionalMsg() && event.getAdditionalMsg().equals("VPL") && null != event.getOperationId()
				&& true == event.getOperationId().equals(_operationId)) {
			Object obj = event.getStatus();
			if (obj == null) {
				swdl.Util.SwdlLogger.info(FILE, "statusCb(): null object.");
				return;
			}

			if (!(obj instanceof ValidateDataIF)) {
				swdl.Util.SwdlLogger.info(FILE, "statusCb(): Not ValidateDataIF object.");
				return;
			}

			// Saving the time along with the data lets checkStaleInstallVersionInfo warn later if
			// the install versions are old.
			_validateData = (ValidateDataIF) obj;
			_dateValidateComplete = new Date();

		} else if (event.getId().equals("FileManager")) {// The File Manager was
			// sent out
			refreshSoftwareComponentLists();
		} else if (event.getId().equals("SelectionUpdate")) {
		} else if (event.getId().equals("buttonDisplayUpdate") && null != event.getOperationId()
				&& true == event.getOperationId().equals(_operationId)) {
			ButtonsState temp = (ButtonsState) event.getStatus();
			// A null button state signals that the tree table is ready; it is installed with the
			// site view popup menu, which needs _treeController to have been set by the connect
			// thread.
			if (temp == null) {
				swdl.Util.SwdlLogger.warn(FILE, "statusCb(): Recieved Event: The Tree table is ready for display");
				setTreeTable(_treeController.getTreeTable());
				_treeController.getTreeTable().setComponentPopupMenu(((MultisitePanel) getMainPanel()).getSiteViewPopupMenu());
			} else {
				if (temp.getStartOperation() != null) {
					// On a mismatch the start button follows the state only for non-transfer
					// operation types; for TRANSFER and TRANSFER_INSTALL it is forced off.
					if ((event.getAdditionalMsg() != null) && (event.getAdditionalMsg().equals("Mismatch"))) {
						if ((getSWDLMode().getOperationType() != OperationType.TRANSFER)
								&& (getSWDLMode().getOperationType() != OperationType.TRANSFER_INSTALL)) {
							getGuiMode().getOperationPanel().setStartOperationState(temp.getStartOperation());
						} else {
							getGuiMode().getOperationPanel().setStartOperationState(false);
						}
					} else {
						getGuiMode().getOperationPanel().setStartOperationState(temp.getStartOperation());
					}

				}

				if (temp.getDisplayMessage() != null && temp.getDisplayMessage().length() > 0) {

					// Each line of the message is logged on its own: lines containing "WARNING" at
					// warning level, every other line at error level.
					String[] errorsMessages = temp.getDisplayMessage().split("\\n");
					String errorMessage;

					for (int i = 0; i < errorsMessages.length; i++) {
						errorMessage = errorsMessages[i];
						if (errorMessage.contains("WARNING")) {
							logMessage(LogLevel.WARN, errorMessage);
						} else {
							logMessage(LogLevel.ERROR, errorMessage);
						}

					}
				}

				if (temp.getOptionButton() != null) {
					if (!temp.getOptionButton().equals("")) {

					}
				}
				if (temp.getOptionCheckbox() != null) {
					if (!temp.getOptionCheckbox().equals("")) {

					}
				}

				if (temp.getInvalidSubsites() != null) {

				}
			}
		} else if (event.getId().equals("ValidateEvent") && event.getAdditionalMsg().equals("Site Node Complete") && null != event.getOperationId()
				&& true == event.getOperationId().equals(_operationId)) {
			String temp2 = null;
			ObjectNode temp3 = (ObjectNode) event.getStatus();
			if (temp3 != null) {
				// The node's transfer mode text decides the mode by its ending: "Clear", "Secure"
				// or "Mismatch" select the matching mode, and any other text gives NONE.
				temp2 = (String) temp3.getValue("Transfer Mode");
			}
			_isCriticalVlanSPlit = temp3.isCriticalVlanSplit();
			SiteStateDB.getInstance().setSplitVlan(getSWDLMode().getSystemIdentificator(), temp3.isVlanSplit());
			if (temp2 != null) {
				_transferModeId = TransferService.TransferMode.NONE;
				if (temp2.endsWith("Clear")) {
					_transferModeId = TransferService.TransferMode.CLEAR;
				} else if (temp2.endsWith("Secure")) {
					_transferModeId = TransferService.TransferMode.SECURE;
				} else if (temp2.endsWith("Mismatch")) {
					_transferModeId = TransferService.TransferMode.MISMATCH;
				}
				getGuiMode().getOperationPanel().handleRefreshTransferMode(_transferModeId);
			} else {
				swdl.Util.SwdlLogger.warn(FILE, "statusCb(): Recieved Event: Transfer mode is null");
			}

			// Only site subsystems are marked connected here, which lets the user tick software
			// components.
			if (SubSystemType.SS_SWDLSITE != getSubSystemType() && SubSystemType.CONSOLE != getSubSystemType()) {

				getSiteMode().setIsConnected(true);
				getSiteMode().enableCheckSoftwareComponents();
			}

		}
	}

	void changeOperationSetupPanel(SubSystemType subyType) {
		getSiteMode().handleChangeOperationSetupPanel(subyType);
	}

	/**
	 * Synchronized on the class, so refreshes from all adapters run one at a time. Each site type
	 * fills its combo slots with the same slot and device pairs that getDeviceType returns. For
	 * INSTALL on non-single types it first warns if the validated versions are stale.
	 */
	public void refreshSoftwareComponentLists() {
		synchronized (this.getClass()) {
			int deviceType;
			SubSystemType type = getSWDLMode().getAstroSiteType();
			OperationType operation = getSWDLMode().getOperationType();

			if ((OperationType.INSTALL == operation) && (type != SubSystemType.SS_SWDLSITE)) {
				checkStaleInstallVersionInfo();
			}

			switch (type) {

			case SIMULCAST:
				populateSoftwareComponentList(operation, 1, 1);
				populateSoftwareComponentList(operation, 2, 2);
				populateSoftwareComponentList(operation, 3, 0);
				// The fourth SIMULCAST slot is filled only while RDM is available.
				if (false != getSiteMode().isRDMAvailable()) {
					populateSoftwareComponentList(operation, 4, 10);
				}
				break;

			case HPDSITE:
				populateSoftwareComponentList(operation, 1, 5);
				populateSoftwareComponentList(operation, 2, 6);
				break;

			case IRSITE:
				populateSoftwareComponentList(operation, 1, 3);
				populateSoftwareComponentList(operation, 2, 4);
				break;

			case SS_SWDLSITE:
				// Single devices have one list at index 0; getDeviceType ignores the slot number
				// for this type, so 0 is enough.
				populateSoftwareComponentListSingleDevice(operation, getDeviceType(0));
				deviceType = getDeviceType(0);
				swdl.Util.SwdlLogger
						.info(this.getClass().getSimpleName(), "software component list populated for device type " + deviceType);
				break;

			// Console subsystems land here, so their lists are never refreshed by this method.
			default:
				SwdlLogger.warn(FILE, "Not supported SubSystemType here.");
				break;
			}

		}
	}

	/**
	 * Refreshes only when the type crosses the INSTALL boundary: TRANSFER to INSTALL refreshes and
	 * sets the flag, INSTALL to INSTALL does nothing, and INSTALL to TRANSFER refreshes and clears
	 * it.
	 */
	public void refreshSoftwareComponentListsIfOperationTypeChanged() {
		OperationType operationType = getSWDLMode().getOperationType();

		if (OperationType.INSTALL != operationType) {
			if (true == _lastOperationTypeWasInstallOnly) {
				refreshSoftwareComponentLists();
			}
			_lastOperationTypeWasInstallOnly = false;
		} else {
			if (false == _lastOperationTypeWasInstallOnly) {
				refreshSoftwareComponentLists();
			}
			_lastOperationTypeWasInstallOnly = true;
		}
	}

	public void refreshApplicationType(DeviceType[] deviceTypeItems) {
		getSingleMode().handleRefreshApplicationType(deviceTypeItems);
	}

	private void checkStaleInstallVersionInfo() {
		final long currentTime = new Date().getTime();
		final int validateFreshTime = ApplParams.instance().getValidateFreshTime();
		int minutesSinceLastValidate;

		if (null != _dateValidateComplete) {
			// The age in milliseconds is cast to int and then divided by 60000 ms. For example,
			// 2,700,000 ms gives 45 minutes, which exceeds a fresh time of 30 and triggers the
			// warning.
			minutesSinceLastValidate = (int) (currentTime - _dateValidateComplete.getTime()) / (60 * 1000);
			if (minutesSinceLastValidate > validateFreshTime) {

				final String message = "The site connect was performed " + minutesSinceLastValidate + " minutes ago.\n"
						+ "During this time, the subsystem may have changed.\n"
						+ "To obtain fresh site version information, click Disconnect and Connect again.";
				getSWDLMode().showWarning(message);
			}

		}
	}

	/**
	 * A device code of -1 leaves the list untouched. Otherwise the current selection is saved, the
	 * list cleared and refilled from the depot for transfers or from the device for installs, and
	 * the saved selection restored unless it was the placeholder.
	 */
	public void populateSoftwareComponentListSingleDevice(OperationType operation, int devType) {

		if (-1 == devType) {
			SwdlLogger.warn(FILE, "populateSoftwareComponentListSingleDevice, incorrect device type");
			return;
		}

		String version = getGuiMode().getSelectedSoftwareComponentIndex(0);
		getGuiMode().deleteAllSoftwareComponents(0);

		if ((OperationType.TRANSFER == operation) || (OperationType.TRANSFER_INSTALL == operation)) {
			List<SoftwareComponent> vectComponents = SoftwareComponentsInDepot.getInstance().getSoftwareComponents(devType);
			for (int i = 0; i < vectComponents.size(); i++) {
				getGuiMode().handleNewSoftwareComponent(0, vectComponents.get(i).getSoftwareVersion());
			}
			if (null != version && !version.equals("No Software Component available")) {
				getGuiMode().setSelectedSoftwareComponent(0, version);
			}
		} else if (OperationType.INSTALL == operation) {

			Enumeration<?> enumSoftwareComponents = null;
			try {
				// Reads version info from the device itself; if that throws, the enumeration stays
				// null, the list stays empty and only the error is logged.
				enumSoftwareComponents = IPDevice.requestVersionInfo(getSingleMode().getIpAddress(), DeviceType.instance(devType));
			} catch (DeviceException e) {
				SwdlLogger.error(FILE, "Cannot populate software component list for device " + getSingleMode().getIpAddress() + ". " + e.getMessage());
			}

			while (null != enumSoftwareComponents && enumSoftwareComponents.hasMoreElements()) {
				NmaVerEntry nmaVerEntry = (NmaVerEntry) enumSoftwareComponents.nextElement();
				if (isVersionEntryInstallable(nmaVerEntry)) {
					String s = nmaVerEntry.getNmaVerVersionString();
					getGuiMode().handleNewSoftwareComponent(0, s);
				}
			}

			if (null != version && !version.equals("No Software Component available")) {
				getGuiMode().setSelectedSoftwareComponent(0, version);
			}

		} else {
			SwdlLogger.warn(FILE, "Incorrect operation type in populateSoftwareComponentListSingleDevice: " + operation);
		}

		boolean startOperationEnabled = false;

		Device singleDevice = SiteStateDB.getInstance().getSingleDevice(getSingleMode().getIpAddress());
		if (null != singleDevice) {
			// only allow selection of available options for the starting state
			// for device
			if (((singleDevice.getTransferStatus().getState().equals(OperationStatus.State.NOT_STARTED)) || (singleDevice.getTransferStatus().getState()
					.equals(OperationStatus.State.UNDEFINED)))
					&& ((singleDevice.getInstallStatus().getState().equals(OperationStatus.State.NOT_STARTED)) || (singleDevice.getInstallStatus()
							.getState().equals(OperationStatus.State.UNDEFINED)))) {
				// Starting is allowed only when both the transfer and the install status are
				// NOT_STARTED or UNDEFINED, and the list's first entry is not the placeholder.
				startOperationEnabled = true;
			}
		}

		boolean checkOnList = !((SingleDeviceModePanel) getGuiMode().getOperationPanel()).getSoftwareVersionModel().getElementAt(0)
				.equals("No Software Component available");

		getGuiMode().getOperationPanel().setStartOperationState((startOperationEnabled && checkOnList));

	} // end populateSoftwareComponentListSingleDevice

	/**
	 * The previous choice is kept only if a component was selected. The combo is then cleared and
	 * refilled, and the choice is restored when it appears again.
	 */
	private void populateSoftwareComponentList(OperationType operation, Integer combo_index, int devType) {

		String version = null;

		if (false != getGuiMode().isSoftwareComponentSelected(combo_index)) {
			version = getGuiMode().getSelectedSoftwareComponentIndex(combo_index);
		}
		getGuiMode().deleteAllSoftwareComponents(combo_index);

		if ((OperationType.TRANSFER == operation) || (OperationType.TRANSFER_INSTALL == operation)) {
			List<SoftwareComponent> vectComponents = SoftwareComponentsInDepot.getInstance().getSoftwareComponents(devType);
			for (int i = 0; i < vectComponents.size(); i++) {
				getGuiMode().handleNewSoftwareComponent(combo_index, vectComponents.get(i).getSoftwareVersion());
			}
			if (null != version && !version.equals("No Software Component available")) {
				getGuiMode().setSelectedSoftwareComponent(combo_index, version);
			}

			// If restoring left the placeholder selected, the selection is cleared so the
			// placeholder cannot be used for a transfer.
			if (getGuiMode().isSoftwareComponentSelected(combo_index) && getGuiMode().getSelectedSoftwareComponentIndex(combo_index).equals("No Software Component available")) {
				getGuiMode().unselectSoftwareComponent(combo_index);
			}
			
		} else if (OperationType.INSTALL == operation) {

			List<SWComponent> versionsForInstall = getVersionsForInstall(devType);

			for (int i = 0; i < versionsForInstall.size(); i++) {
				SWComponent swComponent = versionsForInstall.get(i);
				// Install entries read as "version (index)" plus ";info" when info is present, for
				// example "A1 (3);note"; findSWComponentByVersion later strips everything after
				// the first space.
				String index = swComponent.getNmaVersionString() + " (" + swComponent.getNmaVerIndex() + ")";
				if (swComponent.getInfo().length() > 0) {
					index += ";" + swComponent.getInfo();
				}
				getGuiMode().handleNewSoftwareComponent(combo_index, index);
				if ((null != version) && (!version.equals("No Software Component available"))) {
					getGuiMode().setSelectedSoftwareComponent(combo_index, version);
				}
			}
		} else {
			SwdlLogger.warn(FILE, "Incorrect operation type in populateSoftwareComponentList: " + operation);
		}

	}// end populateSoftwareComponentList

	/**
	 * Single and console subsystems query the device directly and turn each installable entry into
	 * a component. Site subsystems read the versions from the validated data. With no validated
	 * data yet, the result is an empty list.
	 */
	private List<SWComponent> getVersionsForInstall(int devType) {

		Vector<Version> vectVers[] = null;
		List<SWComponent> vectComponents = new Vector<SWComponent>();
		String ipAddress = null;

		if ((getSubSystemType() == SubSystemType.SS_SWDLSITE) || (getSubSystemType() == SubSystemType.CONSOLE)) {

			if (getSubSystemType() == SubSystemType.CONSOLE) {
				ipAddress = getConsoleMode().getIpAddress();
			} else if (getSubSystemType() == SubSystemType.SS_SWDLSITE) {
				ipAddress = getSingleMode().getIpAddress();
			}

			Enumeration<?> enumSoftwareComponents = null;
			try {
				enumSoftwareComponents = IPDevice.requestVersionInfo(ipAddress, DeviceType.instance(devType));
			} catch (DeviceException e) {
				SwdlLogger.error(FILE, "Cannot populate software component list for device " + ipAddress + ". " + e.getMessage());
				// A failed device query returns the empty list at once, so callers simply show no
				// install versions.
				return vectComponents;
			}

			while (enumSoftwareComponents.hasMoreElements()) {
				NmaVerEntry nmaVerEntry = (NmaVerEntry) enumSoftwareComponents.nextElement();
				if (isVersionEntryInstallable(nmaVerEntry)) {
					SWComponent temp = new SWComponent();

					String Svers = nmaVerEntry.getNmaVerVersionString();
					temp.setNmaVersionString(Svers);
					temp.setNmaVerIndex(nmaVerEntry.getNmaVerIndex());

					temp.setFileSetType(nmaVerEntry.getNmaVerFileSetType());
					temp.setLocationID(nmaVerEntry.getNmaVerLocationID());

					String cause = nmaVerEntry.getNmaVerCause();
					temp.setInfo(cause);

					temp.setNmaVerTableOID(DeviceType.instance(devType).getOid());
					vectComponents.add(temp);
				}
			}
		} else if (_validateData != null) {
			vectVers = ((ValidateDataController) _validateData).getVersions(devType);
		}
		if (vectVers != null) {
			for (int j = 0; j < vectVers.length; j++) {

				Vector<?> temp = vectVers[j];
				for (Enumeration<?> e = temp.elements(); e.hasMoreElements();) {

					Object obj = e.nextElement();
					Version myVersion = null;

					if (obj instanceof Version) {
						myVersion = (Version) obj;
					} else {
						swdl.Util.SwdlLogger.info(FILE, "setVersions(): vectVers element is not a Version object. Value: " + obj.toString());
					}

					final SWComponent swComp = new SWComponent();
					swComp.setNmaVersionString(myVersion.getVersion());
					swComp.setNmaVerIndex(myVersion.getVerIndex());
					swComp.setFileSetType(myVersion.getVerFilesetType());
					swComp.setLocationID(myVersion.getVerLocationID());
					swComp.setInfo(myVersion.getCause());

					swComp.setNmaVerComponentName(myVersion.getVersion());

					swComp.setNmaVerTableOID(DeviceType.instance(devType).getOid());
					vectComponents.add(swComp);
				} // end for
			} // end for
		} // end if other than SS

		return vectComponents;

	}// end getVersionsForInstall

	/**
	 * An entry counts as installable only when its type code is 6, its location code is not 1 and
	 * its operation status code is not 1.
	 */
	private boolean isVersionEntryInstallable(NmaVerEntry nmaVerEntry) {
		return ((nmaVerEntry.getNmaVerType() == 6) &&
				(nmaVerEntry.getNmaVerLocationID() != 1) &&
				(nmaVerEntry.getNmaVerOpStatus() != 1));
	}

	/**
	 * Synchronized, so updates for this adapter are applied one at a time. The attribute array is
	 * read by fixed position (1 to 6 and 10), so the sender must keep that layout. The progress
	 * key is formed as "operationType:instanceId".
	 */
	public synchronized void progressUpdate(ProgressUpdate progressUpdate) {
		Object[] attr = progressUpdate.getAttributeValues();

		Integer operationType = (Integer) attr[1];
		String instanceId = (String) attr[2];
		OperationStatus state = (OperationStatus) attr[3];
		String description = (String) attr[4];
		Float progress = (Float) attr[5];
		Integer devType = (Integer) attr[6];
		LogLevel level = (LogLevel) attr[10];

		swdl.Util.SwdlLogger.info(FILE, "Inside progressUpdate, operationType: " + operationType + ", instanceId: " + instanceId + ", state: "
				+ state + ", description: " + description + ", percentage: " + progress + ", devTypeCode: " + devType);
		
		// A blank or null description is not logged, but the progress state is still handled.
		if (description != null && !description.trim().equals("")) {
			logMessage(level, description);
		}
		
		if (null != state) {
			// In console mode progress is only shown as text through the adapter registered under
			// id 0, and the operations structure is not touched.
			if (ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
				MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(0);
				multiSiteAdapter.getSWDLMode().showInfo("Operation progress: " + progress);
			} else {
				SwdlLogger.info(FILE, "Sending progressUpdate to GUI");
				updateProgressBar(operationType + ":" + instanceId, state, progress, devType);
			}
		} else {
			SwdlLogger.info(FILE, "Not sending progress update, because state is null.");
		}
	}

	/**
	 * Single and console subsystems use the device found by IP, and site subsystems the site found
	 * by zone, site and subsite; null is returned when that entry is missing.
	 */
	private OperationsStructure getOperationsStructure() {

		OperationsStructure operationsStructure = null;

		if ((SubSystemType.SS_SWDLSITE == getSubSystemType()) || (SubSystemType.CONSOLE == getSubSystemType())) {

			String ipAddress = null;

			if (SubSystemType.SS_SWDLSITE == getSubSystemType()) {
				ipAddress = getSingleMode().getIpAddress();
			} else if (SubSystemType.CONSOLE == getSubSystemType()) {
				ipAddress = getConsoleMode().getIpAddress();
			}

			OperationsStructure tempOperationsStructure = null;
			Device singleDevice = SiteStateDB.getInstance().getSingleDevice(ipAddress);

			if (null != singleDevice) {
				tempOperationsStructure = singleDevice.getOperationsStructure();
				operationsStructure = tempOperationsStructure;
			} else {
				SwdlLogger.warn(FILE, "getOperationsStructure, device is null, IP: " + ipAddress);
			}
		} else {
			Integer zoneId = getSiteMode().getZoneId();
			Integer siteId = getSiteMode().getSiteId();
			Integer subsiteId = getSiteMode().getSubsiteId();

			Site tempSite = SiteStateDB.getInstance().getSite(zoneId, siteId, subsiteId);

			if (null != tempSite) {
				OperationsStructure tempOperationsStructure = tempSite.getOperationsStructure();
				operationsStructure = tempOperationsStructure;
			} else {
				SwdlLogger.error(FILE, "Site object is null for: " + zoneId + ":" + siteId + ":" + subsiteId);
			}
		}

		return operationsStructure;
	} // end getOperationsStructure

	/**
	 * Marks every operation of the current type finished and pushes the resulting status to the
	 * tab; outside console mode it also repaints the panel and updates the summary.
	 */
	public void finishOperations() {

		OperationsStructure operationsStructure = getOperationsStructure();
		OperationType operationType = getOperationType();

		if ((null != operationsStructure) && (null != operationType)) {
			OperationStatus temp = null;
			temp = operationsStructure.finishAllOperations(operationType);

			MultisiteManager.getMultisiteManager().updateOperationProgress(_operationId, temp);

			if (!getSubSystemType().equals(SubSystemType.CONSOLE)) {

				final Container mainPanel = (Container) getMainPanel();

				if (null != mainPanel) {
					mainPanel.repaint();
				}
				SummaryAdapter.getInstance().handleEvent(new UpdateProgressValueEvent(getSWDLMode().getSystemIdentificator(), temp));
			}
		} else {
			SwdlLogger.error(FILE, "null operation data, operationsStructure: " + operationsStructure + ", operationType: " + operationType);
		}
	}

	/**************************************************************************************
	 * this method constructs and returns operations model based on site model
	 * and on operation type that should be performed.
	 **************************************************************************************/
	public TransferOperationModel createTransferInstallOperationModel(OperationType operationType) {

		OperationsStructure operationsStructure = getOperationsStructure();
		operationsStructure.clear();

		final String[] columnNames = { "Progress" };

		if ((OperationType.TRANSFER == operationType) || (OperationType.TRANSFER_INSTALL == operationType)) {
			operationsStructure.createTransferOperation(_operationId);
		}

		if ((OperationType.INSTALL == operationType) || (OperationType.TRANSFER_INSTALL == operationType)) {
			operationsStructure.createInstallOperation(_operationId);
		}

		return new TransferOperationModel(columnNames, operationsStructure.getOperationRootNode());
	}

	/**
	 * Same as the site version, but it builds the single-device transfer and install nodes.
	 */
	public TransferOperationModel createTransferInstallOperationModelSingleDevice(OperationType operationType) {

		OperationsStructure operationsStructure = getOperationsStructure();
		operationsStructure.clear();

		final String[] columnNames = { "Progress" };

		if ((OperationType.TRANSFER == operationType) || (OperationType.TRANSFER_INSTALL == operationType)) {
			operationsStructure.createTransferOperationSingleDevice(_operationId);
		}

		if ((OperationType.INSTALL == operationType) || (OperationType.TRANSFER_INSTALL == operationType)) {
			operationsStructure.createInstallOperationSingleDevice(_operationId);
		}

		return new TransferOperationModel(columnNames, operationsStructure.getOperationRootNode());

	}

	/********************************************************************
	 * updates progress bar on the installation progress panel
	 * ********************************************************************
	 */
	private void updateProgressBar(String progID, OperationStatus state, Float percentage, Integer devType) {

		// The structure returns the new overall status or null; only a non-null status is sent to
		// the tab and summary, but the panel is repainted either way.
		_operationProgressState = getOperationsStructure().updateProgressBar(progID, state, percentage, devType);
		if (null != _operationProgressState) {

			MultisiteManager.getMultisiteManager().updateOperationProgress(_operationId, _operationProgressState);
			SummaryAdapter.getInstance().handleEvent(
					new UpdateProgressValueEvent(getSWDLMode().getSystemIdentificator(), _operationProgressState));
		}

		final Container mainPanel = (Container) getMainPanel();

		if (null != mainPanel) {
			mainPanel.repaint();
		}
	} // end updateProgressBar

	/**
	 * Builds one transfer node for the affected devices. If any device has code 1, 5 or 3, the
	 * site mode is told to wait for a reset. The site mode and the caller each get their own model
	 * over the same node.
	 */
	public TransferOperationModel createTransferOperationModelForChangeVlan(swdl.SystemComponents.Device affectedDevice[]) {

		final String[] columnNames = { "Progress" };
		OperationsStructure operationsStructure = getOperationsStructure();
		operationsStructure.clear();

		OperationNode node = operationsStructure.createTransferOperationNodeForChangeVlan(affectedDevice, _operationId);

		for (int i = 0; i < affectedDevice.length; i++) {
			swdl.SystemComponents.Device dev = affectedDevice[i];
			if ((dev.getDevType() == 1) || (dev.getDevType() == 5)
					|| dev.getDevType() == 3) {
				getSiteMode().setWaitForResetFlag(true);
			}
		}
		getSiteMode().handleChangeVlanOperationStarted(new TransferOperationModel(columnNames, node));
		return new TransferOperationModel(columnNames, node);
	}

	public OperationStatus getProgressState() {
		return _operationProgressState;
	}

	public void handleSelectionOptionUpgrade() {
		getSingleMode().handleSelectionOptionUpgrade();
	}

	public void handleSelectionOptionProxyUpgrade() {
		getSingleMode().handleSelectionOptionProxyUpgrade();
	}

	public void handleSelectionOptionConvert() {
		getSingleMode().handleSelectionOptionConvert();
	}

	/**
	 * Reads the device or site status while holding the database lock, so status and operation id
	 * are seen together. It reports progress only when the database entry belongs to this
	 * adapter's operation id.
	 */
	public boolean isOperationInProgress() {

		boolean inProgress = false;
		SubSystemType subsystem = getSWDLMode().getAstroSiteType();
		SiteStateDB siteStateDB = SiteStateDB.getInstance();

		siteStateDB.lock.lock();
		try {

		if (SubSystemType.SS_SWDLSITE == subsystem) {
			String ipAddress = getSingleMode().getIpAddress();
			Device device = siteStateDB.getSingleDevice(ipAddress);
			if (null != device && siteStateDB.getOperationId(ipAddress) == _operationId) {
				inProgress = device.getTransferStatus().isWorking() || device.getInstallStatus().isWorking();
			}
		} else {

			Site site = siteStateDB.getSite(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());
			if (null != site && siteStateDB.getOperationIdForSite(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId()) == _operationId.intValue()) {
				inProgress = site.getTotalTransferStatus().isWorking() || site.getTotalInstallStatus().isWorking();
			}

		}
		} finally {
			siteStateDB.lock.unlock();
		}

		return inProgress;
	}

	/**
	 * Single devices lose their device entry, and site subsystems lose their split VLAN, site and
	 * connection-in-progress entries. Console subsystems remove nothing, but the GUI disconnect
	 * still runs for every type.
	 */
	public void removeCurrentSiteStateDbObject() {
		SubSystemType subsystem = getSWDLMode().getAstroSiteType();

		if (SubSystemType.SS_SWDLSITE == subsystem) {
			SiteStateDB.getInstance().removeSingleDevice(getSingleMode().getIpAddress());
		} else if (SubSystemType.CONSOLE != subsystem) {
			SiteStateDB.getInstance().removeSplitVlan(getSWDLMode().getSystemIdentificator());
			SiteStateDB.getInstance().removeSite(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());
			SiteStateDB.getInstance().removeSiteConnectionInProgress(getSiteMode().getZoneId().intValue(), getSiteMode().getSiteId().intValue(), getSiteMode().getSubsiteId().intValue());
		}

		getGuiMode().handleDisconnect();
	}

	public void handleOperationCreationFailure() {
		getGuiMode().handleOperationCreationError();
		// After a creation failure the cancel control for this operation is offered again.
		MultisiteManager.getMultisiteManager().setCancelOperationAvailable(_operationId, true);
	}

	/**
	 * Consoles take the version from the console's fileset version; every other type reads it from
	 * the shared import dialog.
	 */
	public String getImportVersion() {

		String importVersion = null;

		if (SubSystemType.CONSOLE == getSubSystemType()) {
			importVersion = ConsoleSwdl.getInstance().getVersionOfFileset();
		} else {
			importVersion = _importComponentDialog.getImportVersion();
		}

		return importVersion;
	}

	public String getImportVersionComponentName() {

		String importVersionComponentName = null;

		if (SubSystemType.CONSOLE == getSubSystemType()) {
			importVersionComponentName = ConsoleSwdl.getInstance().getVersionOfFileset();
		} else {
			importVersionComponentName = _importComponentDialog.getImportVersionComponentName();
		}

		return importVersionComponentName;
	}

	public boolean checkImportFilesetMissing() {
		// Console mode never reports a missing import fileset.
		boolean retVal = false;

		if (SubSystemType.CONSOLE == getSubSystemType()) {
			// retVal stays false in console mode
		} else {
			retVal = _importComponentDialog.checkImportFilesetMissing();
		}

		return retVal;
	}

	/**
	 * Starts from a copy of all operation types. A MISMATCH transfer mode removes TRANSFER and
	 * TRANSFER_INSTALL, and a critical VLAN split removes every type.
	 */
	public List<OperationType> getAvailableOperationTypes() {
		List<OperationType> availableOperationTypes = new ArrayList<OperationType>(Arrays.asList(OperationType.operations()));

		if (_transferModeId == TransferMode.MISMATCH) {
			availableOperationTypes.remove(OperationType.TRANSFER);
			availableOperationTypes.remove(OperationType.TRANSFER_INSTALL);
		}
		
		if (_isCriticalVlanSPlit) {
			availableOperationTypes.clear();
		}

		return availableOperationTypes;
	}

	/**
	 * Logs channels in installation order, grouped into batches of multipleChannelsInstall. With
	 * size 3 and a single channel in the first batch, channel 0 forms batch 1, channels 1 to 3
	 * batch 2 and channels 4 to 6 batch 3; without it, channels 0 to 2 form batch 1 and 3 to 5
	 * batch 2.
	 */
	public void displayChannelInstallationGroupingsInfo() {

		logMessage(LogLevel.NORMAL, "\n\nChannel Installation Groupings Info:");

		SiteStateMgr siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(_operationId);

		int numberOfChannels = siteStateMgr.getNumberOfChannels();
		int multipleChannelsInstall = getMultipleChannelsInstall();

		for (int channelCounter = 0; channelCounter < numberOfChannels; channelCounter++) {

			Site site = SiteStateDB.getInstance().getSite(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());

			int batchCounter = 0;
			boolean firstChannelInBatch = false;

			if (site.shouldOnlyOneChannelBeInstalledInFirstBatch()) {

				if ((0 == channelCounter) || ((channelCounter - 1) % multipleChannelsInstall == 0)) {
					firstChannelInBatch = true;
				}

				batchCounter = 1;

				if (channelCounter >= 1) {
					batchCounter = ((channelCounter - 1) / multipleChannelsInstall) + 2;
				}

			} else {

				if (channelCounter % multipleChannelsInstall == 0) {
					firstChannelInBatch = true;
				}

				batchCounter = (channelCounter / multipleChannelsInstall) + 1;
			}

			if (firstChannelInBatch) {
				logMessage(LogLevel.NORMAL, "Channel batch #" + batchCounter);
			}

			// The loop counter is an installation position; the state manager turns it into the
			// channel index in the database.
			final int channelIndex = siteStateMgr.getChannelIndexForInstallationOrder(channelCounter);
			Channel channel = siteStateMgr.getChannelFromSiteStateDb(channelIndex);

			if (null != channel) {

				logMessage(LogLevel.NORMAL,
						"    " + "Channel " + channel.getChannelId() + ", Active: " + channel.getIsActiveChannel() + ", Control Capable: "
								+ channel.getIsControlCapable() + ", Voice Capable: " + channel.getIsVoiceChannel() + ", Control: "
								+ channel.getIsControlChannel());
			}
		} // end of looping through channels

	}

	/**
	 * Adds details only for TRANSFER or INSTALL; any other operation returns just the prefix and
	 * logs nothing. When the download was TRANSFER_INSTALL, the missing phase is filled in: an
	 * INSTALL result is preceded by a successful transfer, and a TRANSFER result is followed by
	 * the install as CANCELED on success or NOT_STARTED on failure.
	 */
	private String displayOperationSummary(OperationType pOperation, OperationStatus.State pOperationStatus) {
		final StringBuilder sb = new StringBuilder(OPERATION_COMPLETED_STRING);

		if (pOperation.equals(OperationType.TRANSFER) || pOperation.equals(OperationType.INSTALL)) {

			DownloadInfo downloadInfo = getDownloadInfo();

			if (SubSystemType.SS_SWDLSITE == getSubSystemType()) {
				sb.append(SELECTED_OPTION_STRING);
				sb.append(OptionType.getValue(getSingleMode().getSwApplicationInfo().getOpType()));
				sb.append(", ");

			}
			sb.append(EXECUTED_OPERATIONS_STRING);

			// The download info is built lazily here if needed, so its type reflects the
			// selections made at operation start.
			OperationType downloadInfoOperationType = downloadInfo.getDownloadType();
			if (downloadInfoOperationType.equals(OperationType.TRANSFER_INSTALL) && pOperation.equals(OperationType.INSTALL)) {
				sb.append(OperationType.TRANSFER.getShortName() + " - " + OperationStatus.State.COMPLETED_SUCCESS + ", ");
			}
			sb.append(pOperation.getShortName());
			sb.append(" - ");
			sb.append(pOperationStatus);

			if (downloadInfoOperationType.equals(OperationType.TRANSFER_INSTALL) && pOperation.equals(OperationType.TRANSFER)) {
				sb.append(", ");
				sb.append(OperationType.INSTALL.getShortName());
				sb.append(" - ");

				if (pOperationStatus.equals(OperationStatus.State.COMPLETED_SUCCESS)) {
					sb.append(OperationStatus.State.CANCELED);
				} else if (pOperationStatus.equals(OperationStatus.State.COMPLETED_FAILURE)) {
					sb.append(OperationStatus.State.NOT_STARTED);
				}
			}
			logMessage(LogLevel.NORMAL, sb.toString());

		}
		return sb.toString();
	}

	/**
	 * Returns an empty string for non-site types. For a SIMULCAST site with 4 channels and 3 LANs
	 * the text reads "SIMULCAST\nZone1 Site2 - 4 Channels; 2 Subsites\n", since the subsite count
	 * is the LAN count minus one.
	 */
	private String getSiteInfoSummary() {

		StringBuilder sb = new StringBuilder("");
		String zone = null;
		String site = null;
		String subsite = null;

		SubSystemType subSystemType = getSubSystemType();
		// Add Site Information
		if (subSystemType.equals(SubSystemType.SIMULCAST) || subSystemType.equals(SubSystemType.IRSITE) || subSystemType.equals(SubSystemType.HPDSITE)) {
			int zoneId = getSiteMode().getZoneId();
			zone = new String("Zone" + zoneId + " ");
			int siteId = getSiteMode().getSiteId();
			site = new String("Site" + siteId + " ");
			int subsiteId = getSiteMode().getSubsiteId();
			int channelCount = 0;
			int subsiteCount = 0;

			if (subSystemType.equals(SubSystemType.HPDSITE)) {
				subsite = new String("Subsite" + subsiteId + " ");
			}

			Site tempSite = SiteStateDB.getInstance().getSite(zoneId, siteId, subsiteId);
			channelCount = tempSite.getAllChannels().size();

			sb.append(subSystemType + "\n");
			sb.append(zone);
			sb.append(site);
			
			if (subSystemType.equals(SubSystemType.HPDSITE)) {
				sb.append(subsite);
			}

			sb.append("- " + channelCount + " Channel");
			if (channelCount > 1) {
				sb.append("s");
			}
			if (subSystemType.equals(SubSystemType.SIMULCAST)) {
				subsiteCount = tempSite.getAllLans().size() - 1;
				sb.append("; " + subsiteCount + " Subsite");
				if (subsiteCount > 1) {
					sb.append("s");
				}
			}
			sb.append("\n");

		}
		return sb.toString();
	}
	
	/**
	 * Site types look up their container by zone, site and subsite, while single and console types
	 * look it up by IP; unknown types log and return null.
	 */
	private LogsContainer getLogsContainer() {
		LogsContainer container = null;

		switch (getSubSystemType()) {
		case SIMULCAST:
		case IRSITE:
		case HPDSITE:
		case CONVSITE:
			container = SiteStateDB.getInstance().getLogsContainer(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());
			break;
		case SS_SWDLSITE:
			container = SiteStateDB.getInstance().getLogsContainer(getSingleMode().getIpAddress());
			break;
		case CONSOLE:
			container = SiteStateDB.getInstance().getLogsContainer(getConsoleMode().getIpAddress());
			break;
		default:
			SwdlLogger.error(FILE, "Unsupported System Type");
			break;
		}
		return container;
	}

	/**
	 * Must run before logging, because logMessage only looks containers up. Console containers are
	 * observed by the console mode and every other container by the GUI.
	 */
	private void createLogContainer() {
		LogsContainer logsContainer = null;

		switch (getSubSystemType()) {
		case SIMULCAST:
		case IRSITE:
		case HPDSITE:
		case CONVSITE:
			logsContainer = SiteStateDB.getInstance().createLogsContainer(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());
			if (null != logsContainer) {
				getGuiMode().registerLogsObservers(logsContainer);
			}
			break;
		case SS_SWDLSITE:
			logsContainer = SiteStateDB.getInstance().createLogsContainer(getSingleMode().getIpAddress());
			if (null != logsContainer) {
				getGuiMode().registerLogsObservers(logsContainer);
			}
			break;
		case CONSOLE:
			logsContainer = SiteStateDB.getInstance().createLogsContainer(getConsoleMode().getIpAddress());
			if (null != logsContainer) {
				getConsoleMode().registerLogsObservers(logsContainer);
			}
			break;
		default:
			SwdlLogger.error(FILE, "Unknown SubSystemType - will not register LogContainer in SiteStateDB");
			break;
		}
	}

	/**
	 * Looks up the container for each message; if none exists yet, the message is dropped and only
	 * a warning is written.
	 */
	public void logMessage(LogLevel level, String message) {
		switch (getSubSystemType()) {
		case SIMULCAST:
		case IRSITE:
		case HPDSITE:
		case CONVSITE:
			LogsContainer logsContainer = SiteStateDB.getInstance().getLogsContainer(getSiteMode().getZoneId(), getSiteMode().getSiteId(), getSiteMode().getSubsiteId());
			if (null != logsContainer) {
				logsContainer.logMessage(level, message);
			} else {
				SwdlLogger.warn(FILE, "LogsContainer is null");
			}
			break;
		case SS_SWDLSITE:
		case CONSOLE:
			String ipAddress = (SubSystemType.CONSOLE == getSubSystemType()) ? getConsoleMode().getIpAddress() : getSingleMode().getIpAddress();
			logsContainer = SiteStateDB.getInstance().getLogsContainer(ipAddress);
			if (null != logsContainer) {
				logsContainer.logMessage(level, message);
			} else {
				SwdlLogger.warn(FILE, "LogsContainer is null");
			}
			break;
		default:
			SwdlLogger.error(FILE, "Unknown SubSystemType - will not log message");
			break;
		}
	}

	private void generateOperationCompletedLogs() {
		// Writes the channel installation logs through the state manager for the current operation
		// id.
		SiteStateMgr siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(_operationId);
		siteStateMgr.generateChannelInstallationLogs();
	}


	public void updateMultisitePanel() {
	}

	/**
	 * Suspension applies only in sequential transfer mode. The operation must be TRANSFER or
	 * TRANSFER_INSTALL, and a WAN link transfer must be running or another transfer must have just
	 * started.
	 */
	public boolean operationShouldBeSuspended(boolean otherTransferJustStarted) {
		swdl.Util.SwdlLogger.debug(FILE, "operationShouldBeSuspended, operation type: " + getSWDLMode().getOperationType());
		boolean operationShouldBeSuspended = false;

		if(SiteStateDB.getInstance().isSequentialTransfer()) {
		    operationShouldBeSuspended = ((OperationType.TRANSFER == getSWDLMode().getOperationType()) ||
		    		(OperationType.TRANSFER_INSTALL == getSWDLMode().getOperationType())) &&
		    		SiteStateDB.getInstance().isSequentialTransfer() &&
					(SiteStateDB.getInstance().isWanLinkTransferInProgress() || otherTransferJustStarted);
		}

		swdl.Util.SwdlLogger.debug(FILE, "operationShouldBeSuspended returned: " + operationShouldBeSuspended);

		return operationShouldBeSuspended;
	}

	public boolean operationShouldBeSuspended() {
		return (operationShouldBeSuspended(isOtherTransferJustStarted()));
	}

	/**
	 * Scans every adapter the factory returns. An adapter counts when it runs a transfer-type
	 * operation and its progress is still null or zero; the scan stops at the first such adapter.
	 */
	public boolean isOtherTransferJustStarted() {
		boolean isOtherTransferJustStarted = false;

		for (MultisiteAdapter _multisiteAdapter : MultisiteAdapterFactory.getMultisiteAdapters()) {

			boolean mutlisiteAdapterProgressStateIsZero = (null == _multisiteAdapter.getProgressState() || _multisiteAdapter.getProgressState().getValue() == 0);

			if ((mutlisiteAdapterProgressStateIsZero) && ((_multisiteAdapter.getOperationType() == OperationType.TRANSFER) || (_multisiteAdapter.getOperationType() == OperationType.TRANSFER_INSTALL))) {
				isOtherTransferJustStarted = true;
				break;
			}
		}

		swdl.Util.SwdlLogger.debug(FILE, "isOtherTransferJustStarted returned " + isOtherTransferJustStarted);

		return (isOtherTransferJustStarted);
	}

	/**
	 * Puts this operation id in the database queue, marks the summary as suspended with the start
	 * button off, and sets the GUI to its started state.
	 */
	public void handleSuspendOperation() {
		swdl.Util.SwdlLogger.debug(FILE, "handleSuspendOperation, operation id:" + _operationId);
		SiteStateDB.getInstance().addOperationToQueue(_operationId);

		SummaryAdapter.getInstance().handleEvent(new UpdateProgressInfoEvent(getSWDLMode().getSystemIdentificator(), "Transfer suspended..."));
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(getSWDLMode().getSystemIdentificator(), new Boolean(false)));
		getGuiMode().handleStartOperation();
		getGuiMode().handleTransferInstallOperationStarted(getOperationType());
		logMessage(LogLevel.NORMAL, "Transfer suspended...");
	}

	/**
	 * Returns the first interval's start, set on connect and again on each operation start.
	 */
	public long getOperationStartTime() {
		return _startFirstInterval;
	}
	
	 
}
