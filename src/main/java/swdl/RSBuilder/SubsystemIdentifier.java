package swdl.RSBuilder;

import swdl.SystemComponents.SubSystemType;

/**
 * Identifies the subsystem (site) an operation connects to: zone, site and
 * subsite numbers and the type of the subsystem.
 */
public class SubsystemIdentifier {

	private int _zoneId;
	private int _siteId;
	private int _subsiteId;
	private SubSystemType _subsystemType = null;

	public SubsystemIdentifier(int zoneId, int siteId, int subsiteId) {
		_zoneId = zoneId;
		_siteId = siteId;
		_subsiteId = subsiteId;
	}

	public int getZoneId() {
		return _zoneId;
	}

	public int getSiteId() {
		return _siteId;
	}

	public int getSubsiteId() {
		return _subsiteId;
	}

	public void setSubsite(int subsiteId) {
		_subsiteId = subsiteId;
	}

	public SubSystemType getSubsystemType() {
		return _subsystemType;
	}

	public void setSubsystemType(SubSystemType subsystemType) {
		_subsystemType = subsystemType;
	}

	public String toString() {
		return "zone " + _zoneId + " site " + _siteId + " subsite " + _subsiteId + " (" + _subsystemType + ")";
	}
}
