package swdl.SiteStateDB;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pnm.srvmgr.TransferService;
import pnm.util.PnmSnmp;

import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SubSystem;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * Represents the device. Stores the device parameters used during the swdl
 * (i.e. device alias, device id, device type, ip address)
 */
public class Device 
{
	private final String FILE = this.getClass().getSimpleName();
	private int _deviceId = -1;
	private String _deviceAlias = "";
	private String _deviceInstanceId = "";
	private int _deviceType;

	
	private String _ipAddress = "";
	private SubSystem _subsystem; 
	private Lan _lan;
	private OperationStatus _transferStatus;
	private SiteStateDB.WanLinkTransfer _wanLinkTransfer = SiteStateDB.WanLinkTransfer.NOT_STARTED;
	private OperationStatus _installStatus;
	private DeviceSysDescription sysDescr = DeviceSysDescription.NOT_RECOGNIZED;
	
	private boolean _isContacted;
	private int _vlan;
	private int _activeBank;
	private String _runningVersion;
	private String _alternateVersion;
	private TransferService.TransferMode _transferMode;
	private Operation _operation;
	private OperationsStructure _operationsStructure = null;
	
	/**
	 * Leaves the id at -1, the alias, instance id and ip address empty, and the type at 0 until
	 * they are set.
	 */
	public Device( ) {
		_transferStatus = new OperationStatus();
		_installStatus = new OperationStatus();
		_operationsStructure = new OperationsStructure();
	}
	/**
	 * Store the given device alias, device id, device type and ip address
	 * 
	 * @param deviceId device id
	 * @param deviceAlias device alias
	 * @param deviceInstanceId device instance id
	 * @param deviceType device type
	 * @param ipAddress its ip address
	 */
	
	public Device (int deviceId, String deviceAlias,
					  String deviceInstanceId, int deviceType, String ipAddress) {
		_deviceId = deviceId;
		_deviceAlias = deviceAlias;
		_deviceInstanceId = deviceInstanceId;
		_deviceType = deviceType;
		_ipAddress = ipAddress;
		
		_transferStatus = new OperationStatus();
		_installStatus = new OperationStatus();
		_operationsStructure = new OperationsStructure();
	}
	
	/**
	 * Store the given device alias, device type and ip address
	 * also: save info about vlan, active bank, loadversion running, loadversion alternate, transfer mode
	 * 
	 * @param deviceAlias device alias
	 * @param deviceType device type
	 * @param ipAddress its ip address
	 */
	
	public Device (String deviceAlias,
					  int deviceType, String ipAddress,
					  int vlan, int activeBank, String runningVersion, String alternateVersion, TransferService.TransferMode transferMode) {
		// This form leaves the device id at -1 and the instance id empty.
		_deviceAlias = deviceAlias;
		_deviceType = deviceType;
		_ipAddress = ipAddress;
		
		_transferStatus = new OperationStatus();
		_installStatus = new OperationStatus();
		_operationsStructure = new OperationsStructure();
		_vlan = vlan;
		_activeBank = activeBank;
		_runningVersion = runningVersion;
		_alternateVersion = alternateVersion;
		_transferMode = transferMode;
	}
	
	
	/**
	 * Creates the virtual lan object of this device.
	 */
	public void createVirtualLan()
	{
		_lan = new Lan();
	}

	/**
	 * Returns null until createVirtualLan() has been called, and each call to createVirtualLan()
	 * replaces the earlier Lan.
	 */
	public Lan getVirtualLan() 
	{
		return _lan;
	}
	
	/**
	 * Sets the containing subsystem of this device
	 */
	public void setSubSystem( SubSystem subsystem )
	{
		_subsystem = subsystem;
	}
	
	public SubSystem getSubsystem() 
	{
		return _subsystem;
	}
	
	public OperationStatus getTransferStatus()
	{
		return _transferStatus;
	}
	
	public OperationStatus getInstallStatus()
	{
		return _installStatus;
	}
	
	
	public void setOperationStatus( OperationType operationType, OperationStatus status )
	{
		switch(operationType){
		case TRANSFER:
			_transferStatus = status;
			break;
		case INSTALL:
			_installStatus = status;
			break;
		case TRANSFER_INSTALL:
			// TRANSFER_INSTALL stores the same OperationStatus object in both fields, so a change
			// made through getTransferStatus() also shows through getInstallStatus().
			setOperationStatus(OperationType.TRANSFER, status);
			setOperationStatus(OperationType.INSTALL, status);
			break;
		// Any other type leaves both statuses unchanged. A null operationType throws
		// NullPointerException at the switch.
		default:
			SwdlLogger.error(FILE, "Setting status for device: Invalid operation type given: " + operationType);			
		}

	}
	
	
	/**
	 *  Returns the device type
	 *  @return _deviceType
	 */
	public int getType()
	{
		return _deviceType;
	}
	
	/**
	 * Sets the device type
	 */
	public void setType( int type )
	{
		_deviceType = type;
	}
	
	/**
	 *  Returns the device alias
	 *  @return _deviceAlias
	 */
	public String getAlias()
	{
		return _deviceAlias;
	}

	
	public int getDeviceId()
	{
		return _deviceId;
	}
	
	/**
	 *  Returns the device instance id
	 *  @return _deviceInstanceId
	 */
	public String getInstanceId()
	{
		return _deviceInstanceId;
	}
	
	/**
	 *  Returns the device ip address
	 *  @return _ipAddress
	 */
	public String getIpAddress()
	{
		return _ipAddress;
	}
	
	/**
	 *  Returns whether the device was contacted during the swdl execution or not.
	 *  @return _isContacted
	 */
	public boolean getIsContacted()
	{
		return _isContacted;
	}
	
	public void setIsContacted(boolean isContacted)
	{
		_isContacted = isContacted;
	}
	
	public int getVLan()
	{
		return _vlan;
	}
	
	public void setVLan(int vlan)
	{
		_vlan = vlan;
	}

	public int getActiveBank() {
		return _activeBank;
	}

	public void setActiveBank(int activeBank) {
		_activeBank = activeBank;
	}

	public String getRunningVersion() {
		return _runningVersion;
	}

	public void setRunningVersion(String runningVersion) {
		_runningVersion = runningVersion;
	}

	public String getAlternateVersion() {
		return _alternateVersion;
	}

	public void setAlternateVersion(String alternateVersion) {
		_alternateVersion = alternateVersion;
	}

	public TransferService.TransferMode getTransferMode() {
		return _transferMode;
	}
	
	public void setTransferMode(TransferService.TransferMode transferMode)
	{
		_transferMode = transferMode;
	}
	
	public Operation getOperation( )
	{
		return _operation;
	}
	
	public void setOperation( Operation operation )
	{
		_operation = operation;
	}

	public boolean isProxyDeviceType() {
		boolean isProxyDeviceType = false;

		// device types 1, 10, 5 and 3 act as proxies
		if (DeviceType.SITECONTROLLER == _deviceType ||
				DeviceType.RDM == _deviceType ||
				DeviceType.HPDSC == _deviceType ||
				DeviceType.ISC == _deviceType) {
			
			isProxyDeviceType = true;
		}

		return isProxyDeviceType;
	}
	
	public OperationsStructure getOperationsStructure( )
	{
		return _operationsStructure;
	}

	public SiteStateDB.WanLinkTransfer getWanLinkTransfer() {
		return _wanLinkTransfer;
	}

	public void setWanLinkTransfer(SiteStateDB.WanLinkTransfer _wanLinkTransfer) {
		this._wanLinkTransfer = _wanLinkTransfer;
	}
	
	/**
	 * Only IN_PROGRESS counts; every other state returns false.
	 */
	public boolean isWanLinkTransferInProgress() {
		return _wanLinkTransfer == SiteStateDB.WanLinkTransfer.IN_PROGRESS;
	}
	
	/**
	 * Writes four SNMP values to this device in one set request. The arrays oids, type, secure and
	 * nsecure are parallel, so entry i of each belongs together, and all four must keep the same
	 * length and order.
	 */
	public void setSecureFtp( boolean enable )
	{

		// the values in secure/nsecure are set on the OIDs at the same position
		String[] oids = 
				{
					".1.3.6.1.4.1.161.3.5.6.16.0",
					".1.3.6.1.4.1.161.3.5.13.3.8.0",
					".1.3.6.1.4.1.161.3.5.13.3.12.0",
					".1.3.6.1.4.1.161.3.5.13.3.2.0"
				};

		byte[] type = 
			{
				2, 2, 2, 2
			};

		Object[] secure = 
			{
				"3", "1", "2", "1"
			};
		
		Object[] nsecure = 
			{
				"1", "2", "1", "2"
			};
		
		SwdlLogger.debug(FILE, "Setting ftp mode for : " + getIpAddress());
		int error = 0;
		
		if (true == enable)
		{
			error = PnmSnmp.snmpSet(getIpAddress(), oids, type, secure);
		}
		else
		{
			error = PnmSnmp.snmpSet(getIpAddress(), oids, type, nsecure);
		}

		// A non-zero result is only logged at debug level. The method returns nothing, so callers
		// cannot tell whether the mode changed.
		if (0 != error)
		{
			SwdlLogger.debug(FILE, "SNMP set FAILED: " + getIpAddress());
		}
	
	}
	
	public DeviceSysDescription getDeviceSysDescription()
	{
		return sysDescr;
	}
	
	public void setDeviceSysDescription(DeviceSysDescription descr)
	{
		this.sysDescr = descr;
	}
	
	public enum DeviceSysDescription {
		ATAC9600(".1.3.6.1.4.1.161.3.4.8.1.0"),
		GSM8000(".1.3.6.1.4.1.161.3.4.8", ".1.3.6.1.4.1.161.3.4.47.2.1"),
		NOT_RECOGNIZED;

		// Map of sysObjectID values to their description
		private static final Map<String, DeviceSysDescription> oidToDeviceSysDescr 
  	 		= new HashMap<String, DeviceSysDescription>();
  	 	   
		// Populate the map
	    static {
	       // An enum's static initializer runs after all constants are built, so each constant's
	       // ID set is already filled here. NOT_RECOGNIZED has no IDs and never enters the map. If
	       // two constants listed the same ID, the later one in declaration order would win.
	       for (DeviceSysDescription descr : DeviceSysDescription.values()) {
	          for (String oid : descr.getDeviceSysObjectIDs()) {
	        	  oidToDeviceSysDescr.put(oid, descr);
	          }
	       }
	    }

	    /**
	     * Lookup is by exact string, not by prefix: ".1.3.6.1.4.1.161.3.4.8.1.0" gives ATAC9600
	     * even though it starts with a GSM8000 ID. Unknown text and null both give NOT_RECOGNIZED.
	     */
	    public static DeviceSysDescription fromOID(String text) {
	        DeviceSysDescription ret = oidToDeviceSysDescr.get(text);
	        if (ret == null) {
	            return DeviceSysDescription.NOT_RECOGNIZED;
	        }
	        return ret;
	    }
	  	   
	 	// The set of sysObjectIDs associated with this enum constant
	    private Set<String> deviceSysObjectIDs = new HashSet<String>();

	    private Set<String> getDeviceSysObjectIDs() {
			return deviceSysObjectIDs;
		}

	    private DeviceSysDescription(String... descs) {
	 	   for (String desc : descs) {
	 		   deviceSysObjectIDs.add(desc);
	 	   }
	    }
	}
}
