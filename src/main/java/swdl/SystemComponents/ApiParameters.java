package swdl.SystemComponents;

import java.util.Arrays;

/**
 * Class that is populated with parameters regarding the current upgrade that will be passed
 * to the Vendor API when the API is created.
 */
public class ApiParameters
{
	/**
	 * These are protected, so subclasses and code in this package can read and write them
	 * directly, bypassing the setters.
	 */
	protected IPDevice m_ipDevice;
	protected String  m_depotIp;
	protected int  m_depotPort;
	protected String  m_depotPath;
	protected String  m_deviceIp;
	protected String  m_deviceType;
	protected String  m_deviceTypeOid;
	protected int     m_filesetIndex;
	protected int     m_verIndex;
	protected String  m_verVersionString;
	protected String  m_managerName;
	protected String  m_version;   //user given version to call the upgrade
	protected int     m_registrationDuration;
	protected int     m_devicePort;
	protected int     m_xferTotalUnit;
	protected int     m_newVlan;
	protected int     m_vlan;		
	protected int     m_transferProtocol;
	protected int     m_fileSetType;
	/**
	 * This is the only field with a non-default initial value: the finish step is on unless
	 * cleared.
	 */
	protected boolean m_performFinish = true; // perform the finish step in addition to transfer and install
	protected int     m_locationID;    //where is the file currently located;
	protected boolean m_bSupportslk;
	protected String  m_strSlkdepotIP;
	protected int     m_ISlkdepotPort;
	protected String  m_strSlkdepotPath;
	protected int  m_IOpType;

	/**
	 * The password is held as a byte array, which setSftpPassword can overwrite in place.
	 */
	private byte[] sftpPassword = null;
	private String sftpUserName = null;
		

	public String getSftpUserName() {
		return sftpUserName;
	}

	public void setSftpUserName(String sftpUserName) {
		this.sftpUserName = sftpUserName;
	}

	/**
	 * @param ip_device the m_ipDevice to set
	 */
	public void setIpDevice(IPDevice ip_device)
	{
		m_ipDevice = ip_device;
	}

	/**
	 * @param device_type the m_deviceType to set
	 */
	public void setDeviceType(String device_type)
	{
		m_deviceType = device_type;
	}

	/**
	 * @param device_type_oid the m_deviceTypeOid to set
	 */
	public void setDeviceTypeOid(String device_type_oid)
	{
		m_deviceTypeOid = device_type_oid;
	}

	/**
	 * @param depot_ip the m_depotIp to set
	 */
	public void setDepotIp(String depot_ip)
	{
		m_depotIp = depot_ip;
	}

	/**
	 * @param device_ip the m_deviceIp to set
	 */
	public void setDeviceIp(String device_ip)
	{
		m_deviceIp = device_ip;
	}

	/**
	 * @param depot_path the m_depotPath to set
	 */
	public void setDepotPath(String depot_path)
	{
		m_depotPath = depot_path;
	}

	/**
	 * @param manager_name the m_managerName to set
	 */
	public void setManagerName(String manager_name)
	{
		m_managerName = manager_name;
	}

	/**
	 * @param version the m_version to set
	 */
	public void setVersion(String version)
	{
		m_version = version;
	}

	/**
	 * @param fileset_index the m_filesetIndex to set
	 */
	public void setFilesetIndex(int fileset_index)
	{
		m_filesetIndex = fileset_index;
	}

	/**
	 * @param ver_index the m_verIndex to set
	 */
	public void setVerIndex(int ver_index)
	{
		m_verIndex = ver_index;
	}

	/**
	 * @param ver_version_string the m_verVersionString to set
	 */
	public void setVerVersionString(String ver_version_string)
	{
		m_verVersionString = ver_version_string;
	}

	/**
	 * @param depot_port the m_depotPort to set
	 */
	public void setDepotPort(int depot_port)
	{
		m_depotPort = depot_port;
	}

	/**
	 * @param registration_duration the m_registrationDuration to set
	 */
	public void setRegistrationDuration(int registration_duration)
	{
		m_registrationDuration = registration_duration;
	}

	/**
	 * @param device_port the m_devicePort to set
	 */
	public void setDevicePort(int device_port)
	{
		m_devicePort = device_port;
	}

	/**
	 * @param xfer_total_unit the m_xferTotalUnit to set
	 */
	public void setXferTotalUnit(int xfer_total_unit)
	{
		m_xferTotalUnit = xfer_total_unit;
	}

	/**
	 * @param new_vlan the m_newVlan to set
	 */
	public void setNewVlan(int new_vlan)
	{
		m_newVlan = new_vlan;
	}

	/**
	 * @param vlan the m_vlan to set
	 */
	public void setVlan(int vlan)
	{
		m_vlan = vlan;
	}

	/**
	 * @param transfer_protocol the m_transferProtocol to set
	 */
	public void setTransferProtocol(int transfer_protocol)
	{
		m_transferProtocol = transfer_protocol;
	}

	/**
	 * @param file_set_type the m_fileSetType to set
	 */
	public void setFileSetType(int file_set_type)
	{
		m_fileSetType = file_set_type;
	}

	/**
	 * @param performFinish the m_performFinish to set
	 */
	public void setPerformFinish(boolean performFinish)
	{
		m_performFinish = performFinish;
	}

	/**
	 * @param locationID the m_locationID to set
	 */
	public void setLocationID(int locationID)
	{
		m_locationID = locationID;
	}


	/**
	 * @return the m_ipDevice
	 */
	public IPDevice getIpDevice()
	{
		return m_ipDevice;
	}

	/**
	 * @return the m_depotIp
	 */
	public String getDepotIp()
	{
		return m_depotIp;
	}

	/**
	 * @return the m_deviceIp
	 */
	public String getDeviceIp()
	{
		return m_deviceIp;
	}

	/**
	 * @return the m_deviceType
	 */
	public String getDeviceType()
	{
		return m_deviceType;
	}

	/**
	 * @return the m_deviceTypeOid
	 */
	public String getDeviceTypeOid()
	{
		return m_deviceTypeOid;
	}

	/**
	 * @return the m_depotPath
	 */
	public String getDepotPath()
	{
		return m_depotPath;
	}

	/**
	 * @return the m_managerName
	 */
	public String getManagerName()
	{
		return m_managerName;
	}

	/**
	 * @return the m_version
	 */
	public String getVersion()
	{
		return m_version;
	}

	/**
	 * @return the m_filesetIndex
	 */
	public int getFilesetIndex()
	{
		return m_filesetIndex;
	}

	/**
	 * @return the m_verIndex
	 */
	public int getVerIndex()
	{
		return m_verIndex;
	}

	/**
	 * @return the m_verVersionString
	 */
	public String getVerVersionString()
	{
		return m_verVersionString;
	}

	/**
	 * @return the m_depotPort
	 */
	public int getDepotPort()
	{
		return m_depotPort;
	}

	/**
	 * @return the m_registrationDuration
	 */
	public int getRegistrationDuration()
	{
		return m_registrationDuration;
	}

	/**
	 * @return the m_devicePort
	 */
	public int getDevicePort()
	{
		return m_devicePort;
	}

	/**
	 * @return the m_xferTotalUnit
	 */
	public int getXferTotalUnit()
	{
		return m_xferTotalUnit;
	}

	/**
	 * @return the m_newVlan
	 */
	public int getNewVlan()
	{
		return m_newVlan;
	}

	/**
	 * @return the m_vlan
	 */
	public int getVlan()
	{
		return m_vlan;
	}

	/**
	 * @return the m_transferProtocol
	 */
	public int getTransferProtocol()
	{
		return m_transferProtocol;
	}

	/**
	 * @return the m_fileSetType
	 */
	public int getFileSetType()
	{
		return m_fileSetType;
	}

	/**
	 * @return Returns the performFinish.
	 */
	public boolean getPerformFinish()
	{
		return m_performFinish;
	}

	/**
	 * @return the m_locationID
	 */
	public int getLocationID()
	{
		return m_locationID;
	}


	/**
	 * @return the m_bSupportslk
	 */
	public boolean getSupportSLK()
	{
		return m_bSupportslk;
	}


	/**
	 * @param supportSLK the m_bSupportslk to set
	 */
	public void setSupportSLK(boolean supportSLK)
	{
		this.m_bSupportslk = supportSLK;
	}


	/**
	 * @return the m_strSlkdepotIP
	 */
	public String getSlkdepotIP()
	{
		return m_strSlkdepotIP;
	}


	/**
	 * @param slkdepotIP the m_strSlkdepotIP to set
	 */
	public void setSlkdepotIP(String slkdepotIP)
	{
		m_strSlkdepotIP = slkdepotIP;
	}


	/**
	 * @return the m_ISlkdepotPort
	 */
	public int getSlkdepotPort()
	{
		return m_ISlkdepotPort;
	}


	/**
	 * @param slkdepotPort the m_ISlkdepotPort to set
	 */
	public void setSlkdepotPort(int slkdepotPort)
	{
		m_ISlkdepotPort = slkdepotPort;
	}


	/**
	 * @return the m_strSlkdepotPath
	 */
	public String getSlkdepotPath()
	{
		return m_strSlkdepotPath;
	}


	/**
	 * @param slkdepotPath the m_strSlkdepotPath to set
	 */
	public void setSlkdepotPath(String slkdepotPath)
	{
		m_strSlkdepotPath = slkdepotPath;
	}


	/**
	 * @return the m_IOpType
	 */
	public int get_OpType()
	{
		return m_IOpType;
	}


	/**
	 * @param opType the m_IOpType to set
	 */
	public void set_OpType(int opType)
	{
		m_IOpType = opType;
	}

	/**
	 * @return the sftpPassword
	 */
	public byte[] getSftpPassword() {
		// This returns the internal array, not a copy; writes to it change the stored password.
		return sftpPassword;
	}

	/**
	 * @param sftpPassword the sftpPassword to set; the previous one is zeroed
	 */
	public void setSftpPassword(byte[] sftpPassword) 
	{
        // The previous array is zeroed before it is replaced, so anyone still holding it,
        // including a caller of getSftpPassword, sees only zeros afterwards.
        if (this.sftpPassword != null){
        	Arrays.fill(this.sftpPassword, (byte)0);
        }
		// The array is stored without copying, unlike in the constructor. The caller's array
		// becomes the internal one and is zeroed by the next call here. Passing the array already
		// held zeroes it before it is kept.
		this.sftpPassword = sftpPassword;
	}

	/**
	 * Constructor  Sets some defaults and the based set of values needed
	 * by the API
	 * @param ipDevice       The IP device
	 * @param device_type    The device type of the device
	 * @param device_ip      The device IP
	 * @param device_port    The device port
	 * @param manager_name   The name of the manager to be upgraded
	 * @param reg_duration   The registration duration
	 * @param password       The SFTP password, copied if not null
	 */
	public ApiParameters(IPDevice ipDevice,
						 String device_type,
						 String device_ip,
						 int    device_port,
						 String manager_name,
			             int    reg_duration,
			             byte[] password)
	{
		// Every field not assigned in this constructor stays at its Java default of null, 0 or
		// false until its setter runs, except m_performFinish.
		this.m_ipDevice               = ipDevice;
		this.m_deviceType             = device_type;
		this.m_deviceIp               = device_ip;
		this.m_devicePort             = device_port;
		this.m_managerName            = manager_name;
		this.m_registrationDuration   = reg_duration;
		// These are the same values as the field defaults: SLK support off, no depot, port 0, op
		// type 0.
		m_bSupportslk          = false;
		m_strSlkdepotIP        = null;
		m_ISlkdepotPort        = 0;
		m_strSlkdepotPath      = null;
		m_IOpType              = 0;
		if (password != null){
			// The password is cloned so the caller can clear its own array. With null, the
			// password stays null.
			sftpPassword = password.clone();
		}
	}
}
