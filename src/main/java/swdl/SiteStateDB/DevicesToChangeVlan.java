package swdl.SiteStateDB;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.TreePath;

import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.TreeTableGUI.JTreeTable;
import swdl.TreeTableGUI.ObjectNode;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.TreeTableGUI.ValidateDataControllerFactory;
import swdl.Util.SwdlLogger;

/**
 * The devices of an operation's site that the user selected in the Site View:
 * a selected site or lan row stands for all the devices under it.
 */
public class DevicesToChangeVlan {

	private static final String FILE = "DevicesToChangeVlan.java";
	private final Integer _operationId;

	public DevicesToChangeVlan(Integer operationId) {
		_operationId = operationId;
	}

	/**
	 * @return the selected devices of the site, empty if none is selected
	 */
	public Device[] getDevicesToChangeVlan() {
		List<Device> result = new ArrayList<Device>();
		Set<String> selectedIps = getSelectedIps();

		SubsystemIdentifier id = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId).createSubsystemIdentifier();
		Site site = SiteStateDB.getInstance().getSite(id.getZoneId(), id.getSiteId(), id.getSubsiteId());
		if (null == site || null == site.getSubSystem()) {
			SwdlLogger.warn(FILE, "No site connected for operation #" + _operationId);
			return new Device[0];
		}

		Enumeration<Lan> lans = site.getSubSystem().getAllLans();
		while (lans.hasMoreElements()) {
			Enumeration<Device> devices = lans.nextElement().getAllDevices();
			while (devices.hasMoreElements()) {
				Device device = devices.nextElement();
				if (device instanceof IPDevice && selectedIps.contains(((IPDevice) device).getIpAddressNoDNS())) {
					result.add(device);
				}
			}
		}
		SwdlLogger.info(FILE, result.size() + " devices selected for operation #" + _operationId);
		return result.toArray(new Device[result.size()]);
	}

	/** The addresses of the devices in or under the selected rows of the Site View. */
	private Set<String> getSelectedIps() {
		Set<String> ips = new HashSet<String>();
		ValidateDataController controller = ValidateDataControllerFactory.getValidateDataController(_operationId);
		JTreeTable treeTable = controller.getTreeTable();
		if (null != treeTable) {
			for (int row : treeTable.getSelectedRows()) {
				TreePath path = treeTable.getTree().getPathForRow(row);
				if (null != path) {
					addIps((ObjectNode) path.getLastPathComponent(), ips);
				}
			}
		}
		return ips;
	}

	private void addIps(ObjectNode node, Set<String> ips) {
		if (null != node.getIPAddress()) {
			ips.add(node.getIPAddress());
		}
		Enumeration<?> children = node.children();
		while (null != children && children.hasMoreElements()) {
			addIps((ObjectNode) children.nextElement(), ips);
		}
	}
}
