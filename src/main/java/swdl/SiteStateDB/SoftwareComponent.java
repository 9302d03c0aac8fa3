package swdl.SiteStateDB;

/**
 * A software version in the depot, as offered for a device type.
 */
public class SoftwareComponent {

	private final String _typeOfDevice;
	private final String _softwareVersion;

	/**
	 * @param typeOfDevice display name of the device type the version is for
	 * @param softwareVersion the version string
	 */
	public SoftwareComponent(String typeOfDevice, String softwareVersion) {
		_typeOfDevice = typeOfDevice;
		_softwareVersion = softwareVersion;
	}

	public String getTypeOfDevice() {
		return _typeOfDevice;
	}

	public String getSoftwareVersion() {
		return _softwareVersion;
	}

	public String toString() {
		return _softwareVersion;
	}
}
