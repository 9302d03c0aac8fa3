package swdl.SiteStateDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * The software versions of the local depot offered for each device type.
 * Kept until the File Manager changes the depot and refreshes them.
 */
public class SoftwareComponentsInDepot {

	private static final String FILE = "SoftwareComponentsInDepot.java";
	private static SoftwareComponentsInDepot c_instance = null;

	/** The valid versions of the depot by device type. */
	private Map<Integer, List<SoftwareComponent>> _componentsByDeviceType = new ConcurrentHashMap<Integer, List<SoftwareComponent>>();

	public static synchronized SoftwareComponentsInDepot getInstance() {
		if (null == c_instance) {
			c_instance = new SoftwareComponentsInDepot();
		}
		return c_instance;
	}

	/**
	 * @param deviceType the device type code
	 * @return the valid versions of the local depot for the device type, empty if none
	 */
	public List<SoftwareComponent> getSoftwareComponents(int deviceType) {
		List<SoftwareComponent> components = _componentsByDeviceType.get(deviceType);
		if (null == components) {
			components = new ArrayList<SoftwareComponent>();
			DeviceType type = DeviceType.instance(deviceType);
			SWDepot depot = SWRepos.instance().getLocalDepot();
			if (null != type && null != depot) {
				Vector<SWComponent> valid = depot.getValidSWComponents(type.getOid());
				if (null != valid) {
					for (SWComponent component : valid) {
						components.add(new SoftwareComponent(type.getDisplayName(), component.getNmaVersionString()));
					}
				}
			} else {
				SwdlLogger.warn(FILE, "No depot or unknown device type " + deviceType);
			}
			_componentsByDeviceType.put(deviceType, components);
		}
		return components;
	}

	/**
	 * Forgets the versions read so far: the next request reads the depot again.
	 */
	public void refreshSoftwareComponents() {
		_componentsByDeviceType.clear();
	}

	/**
	 * @param deviceType the device type code
	 * @param version a version string
	 * @return the valid fileset of the local depot for the device type with this version, or null
	 */
	public static SWComponent findSoftwareComponentByVersion(int deviceType, String version) {
		SWDepot depot = SWRepos.instance().getLocalDepot();
		DeviceType type = DeviceType.instance(deviceType);
		Vector<SWComponent> valid = null != depot && null != type ? depot.getValidSWComponents(type.getOid()) : null;
		if (null != valid && null != version) {
			for (SWComponent component : valid) {
				if (version.equals(component.getNmaVersionString())) {
					return component;
				}
			}
		}
		SwdlLogger.warn(FILE, "No fileset with version " + version + " for device type " + deviceType + " in the local depot");
		return null;
	}
}
