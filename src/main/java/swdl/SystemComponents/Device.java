package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Hashtable;

import swdl.Bridge.StatusInfo;
import swdl.SWRepository.SWComponent;
import swdl.Util.SwdlLogger;

/**
 * This class is the base class for all device types. It provides methods and data members
 * that are common among the different device types.
 *
 */
public abstract class Device {	
    /** The deviceId unique to this device. */
    protected int m_devId;

    /** The deviceAlias String unique to this device. */
    protected String m_devAlias;

    /** The deviceState of this device. */
    protected int m_state;

    /** The error cause for this device. */
    protected int m_cause;

    /** The current vlan that the device is on. */
    protected int m_vlan;

    /** The new vlan the device is to be moved to. */
    protected int m_newVlan;

    /** The instance Id for this device. */
    protected String m_instanceId;

    /** List of channels that are included in this device. */
    protected Hashtable<String, Channel> m_channels;

    /** The SWDL component assigned to this device. */
    protected SWComponent m_swComponent;

    /** The  Lan the device is in. */
    protected Lan m_lan;

    /** The m_deviceType of this device. */
    protected DeviceType m_devType;

    /** The task for the device's SW install. */
    protected Task m_devTask;

    /** The Id of the group related tasks. */
    protected static int m_taskGroupId;

    /** The SW version to which the device is upgrading/downgrading. */
    protected int m_verIndex;

    /** The SW version to which the device is upgrading/downgrading. */
    protected String m_verString;

    /** The SW version to which the proxied device is upgrading/downgrading. */
    protected int m_proxyVerIndex;

    /** The SW version to which the proxied device is upgrading/downgrading. */
    protected String m_proxyVerString;

    /** File name. */
    private static String FILE = Thread.currentThread().getName() + " Device.java ";

    public static final String SUMMIT_CM_HARDWARE_PLAT = "gcm8000";
    
    /**
     * This method initializes the class fields.
     */
    protected Device() {
        m_verIndex = -1;
        m_verString = null;
        m_proxyVerIndex = -1;
        m_proxyVerString = null;
        m_channels = new Hashtable<String, Channel>();
        // This constructor leaves m_devType null, so getDevType and getDevTypeProxiedFor throw
        // NullPointerException until setDevType assigns a known type.
        SwdlLogger.warn(FILE, "Default constructor for Device.");
    }

    /**
     * Constructor
     *
     * @param devId id unique to this device
     * @param devAlias alias string unique to this device
     * @param devType the device type
     */
    public Device(int devId, String devAlias, int devType) {
    	// A version index of -1 is the starting value until setVerIndex or setProxyVerIndex stores
    	// a target.
    	m_verIndex = -1;
    	m_verString = null;
    	m_proxyVerIndex = -1;
    	m_proxyVerString = null;
        m_devId = devId;
        m_devAlias = devAlias;
        // The code looks the int type up in DeviceType. An unknown code yields null, which is
        // logged, but the device is still built.
        m_devType = DeviceType.instance(devType);
        if (m_devType == null) {
            SwdlLogger.error(FILE, "Device type not found. devType = " + devType);
        }
        m_channels = new Hashtable<String, Channel>();
        SwdlLogger.warn(FILE, "Creting Device with Id = " + m_devId + " and Alias = " + m_devAlias );
    }

    /**
     * This method returns the device type
     *
     * @return the device type
     */
    public int getDevType() {
        // Needs a non-null m_devType, set by the constructor or setDevType with a recognised code.
        return m_devType.getDeviceType();
    }

    /**
     * This returns the device type being proxied.
     *
     * @return device type being proxied.
     */
    public int getDevTypeProxiedFor() {
        return m_devType.getDeviceProxiedFor();
    }


    public void setInstanceId(String instanceId) {
        m_instanceId = instanceId;
    }

    public String getInstanceId() {
        return m_instanceId;
    }

    public void setDevType(int devType) {
       // An unrecognised code stores null without logging, and later type queries then fail.
       m_devType = DeviceType.instance(devType);
    }

    public Lan getLan() {
        return m_lan;
    }

    public void setLan(Lan lan) {
        this.m_lan = lan;
    }

    public Channel getChannel(String instanceId) {
        // Channels are keyed by their instance id, as placed there by addChannel. A null id makes
        // the Hashtable throw NullPointerException.
        return m_channels.get(instanceId);
    }

    public int getDevId(){
        return m_devId;
    }

    public void setDevId(int devId){
        m_devId = devId;
    }

    public String getDevAlias(){
        return m_devAlias;
    }

    public void setDevAlias(String alias){
        m_devAlias = alias;
    }

    /**
     * This returns a description string for this device.
     */
    public String toString() {
    	// Version fields print as -1 and null until a target version is assigned.
    	return "Device Id: " +  m_devId + " Device Alias: " + m_devAlias + " Device verIndex: " + m_verIndex + " Device verString: " + m_verString;
    }

    public int getVlan() {
        return m_vlan;
    }

    public void setVlan(int vlan) {
        this.m_vlan = vlan;
    }

    public int getNewVlan() {
        return m_newVlan;
    }

    public void setNewVlan(int newVlan) {
        this.m_newVlan = newVlan;
    }

    public int getVerIndex() {
        return m_verIndex;
    }

    public void setVerIndex(int verIndex) {
        m_verIndex = verIndex;
    }

    public String getVerString() {
        return m_verString;
    }

    public void setVerString(String verString) {
        m_verString = verString;
    }

    public int getProxyVerIndex() {
        return m_proxyVerIndex;
    }

    public void setProxyVerIndex(int proxyVerIndex) {
        m_proxyVerIndex = proxyVerIndex;
    }

    public String getProxyVerString() {
        return m_proxyVerString;
    }

    public void setProxyVerString(String proxyVerString) {
        m_proxyVerString = proxyVerString;
    }

    /**
     * This added the channel passed in as a parameter to the collection of channels
     * for the device if it is not already there.
     *
     * @param channel the channel to add
     */
    public void addChannel(Channel channel) {
        // Add the channel if it is not already in the list of channels for the device.
        if (!m_channels.containsKey(channel.getInstanceId()))
            m_channels.put(channel.getInstanceId(), channel);
        else
            SwdlLogger.warn(FILE, "Attempting to add Channel twice " + channel.toString());
    }

    /**
     * This method will remove the channel from the list of channels with this device.
     *
     * @param channel The channel to remove
     */
    public void removeChannel(Channel channel) {
        // Removing a channel that is not present only logs a warning; the table is left unchanged.
        if (m_channels.containsKey(channel.getInstanceId())) {
            m_channels.remove(channel.getInstanceId());
        }
        else {
            SwdlLogger.warn(FILE, "Attempting to remove Channel that does not exist " + channel.toString());
        }
    }

    /**
     * This method returns an enumerator of the channels that have been added to this device.
     *
     * @return Enumeration of channels.
     */
    public Enumeration getAllChannels() {

        // Channels come back in no defined order.
        return m_channels.elements();
    }
    
    
    /**
     * This returns the value true if the site controller is part of a
     * georedundant system (site controller type 1 with device id 3).
     * @return true for a georedundant site controller
     */
    public boolean isGeoRedundantSiteController() {
    	// Both conditions must hold: a site-controller type and device id exactly 3. Any other id,
    	// or another type with id 3, returns false.
    	return ((getDevType() == DeviceType.SITECONTROLLER) && (getDevId() == 3));
    }

    /**
     * This method will allow the individual device do what ever
     * it needs to do to have the SWDL component installed.
     *
     * @param swComponent The component to install on the device
     * @param task The task associated with the install
     * @param taskGroupId Task Group ID to which this device belongs to
     * @param performFinish true to finish the device after the install
     */
    public abstract int doInstall(SWComponent swComponent, Task task, int taskGroupId, boolean performFinish );

    /**
     * This will move the device to another vlan
     *
     * @param devTask Task related to this operation
     * @param taskGroupId Task Group ID to which this device belongs to
     * @param verIndex The version of software to be moved to
     * @param verString The software version
     * @param changeVlanOnly true to indicate that this is a change vlan task.
     */
    public abstract int moveDeviceToVlan(Task devTask, int taskGroupId, int verIndex, String verString, boolean changeVlanOnly);

    /**
     * This will find the control channel for a device based on the type that it is.
     *
     * @return the instance id for this control channel
     */
    public abstract int findControlChannel();

    /**
     * This will do all the transferring needed to install the SW to the device.
     *
     * @param swComponent The component to transfer
     * @param task The task associated with the transfer
     * @param taskGroupId Task Group ID to which this device belongs to
     * @param userName SFTP user name
     * @param passWord SFTP password
     */
    public abstract void doTransfer(SWComponent swComponent, Task task, int taskGroupId, String userName, byte[] passWord);

    /**
     * This method will notify this device that there has been a change in the state of the
     * API.
     *
     * @param report ApiReport with the change for this device
     */
    public abstract void apiStateChange(ApiReport report);
    
	/**
	 * This will indicate to the device that no transfer is required and it needs
	 * to be told to finish.
	 * @param devTask The task associated with the transfer
	 * @param taskGroupId Task Group ID to which this device belongs to
	 * @param swComponent The component concerned
	 */
    public abstract  int doFinishOnly(Task devTask, int taskGroupId, SWComponent swComponent);
    
    /**
     * perform in session SWDL check.
     * @return StatusInfo reply contents.
     */
    public abstract StatusInfo inSessionCheck();

    /**
     * This will set in session SWDL processing.
     * @return StatusInfo reply contents.
     */
    public abstract StatusInfo inSessionSet();
    
    /**
     * This will clear in session SWDL processing.
     * @return StatusInfo reply contents.
     */
    public abstract StatusInfo inSessionClear();
}
