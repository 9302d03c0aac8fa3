/*
 * Creates a Change VLAN operation for a Site Mode tab's site. It finds the tab's adapter and the
 * devices to change VLAN, and reports a failed creation when there are none. Otherwise it sets the
 * operation type, builds the transfer model, opens the logs and asks CreateOpController to create
 * the operation for the tab's zone, site and subsite.
 */
package swdl.Gui.Multisite;

import swdl.Bridge.CreateOpController;
import swdl.SiteStateDB.DevicesToChangeVlan;
import swdl.SystemComponents.Device;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * Starts the Change VLAN operation on the devices of a Site Mode tab's site that are to change VLAN.
 */
public class StartChangeVlan extends StartOperation {

	private static final String FILE = "StartChangeVlan.java";

	public StartChangeVlan() {
		super(OperationType.CHANGE_VLAN);
	}

	@Override
	public void startOperation(Integer operationId) {
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		Device[] devices = new DevicesToChangeVlan(operationId).getDevicesToChangeVlan();

		// A null result and an empty array both end the start here.
		if (null == devices || 0 == devices.length) {
			SwdlLogger.warn(FILE, "No devices to change VLAN for operation #" + operationId);
			adapter.handleOperationCreationFailure();
			return;
		}

		adapter.setOperationType(_operationType);
		adapter.createTransferOperationModelForChangeVlan(devices);
		_operationType.generateLogs(operationId);

		SiteSWDL siteMode = adapter.getSiteMode();
		// A return value of 0 from the controller counts as a failed creation.
		if (0 == CreateOpController.instance().createChangeVlanOperation(operationId, "MultisiteSiteWindow",
				siteMode.getZoneId(), siteMode.getSiteId(), siteMode.getSubsiteId(), devices)) {
			adapter.handleOperationCreationFailure();
		}
	}
}
