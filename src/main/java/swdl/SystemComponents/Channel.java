package swdl.SystemComponents;

import java.util.Enumeration;
import java.util.Hashtable;

import swdl.Util.SwdlConstants;

/*==============================================================================
 * NAME:            Channel.java
 *
 * DESCRIPTION:     Contains Channel base class. A channel holds the devices
 *                  that are included in it and belongs to a sub system.
 *
 *============================================================================*/
public class Channel implements TaskListnerIF, SwdlConstants {

    /** The m_channel id unique to this board. */
    private int m_channelId;

    /** The m_channel alias string unique to this board. */
    private String m_channelAlias;

    /** The m_instance Id of channel. */
    private String m_instanceId;

    /** List of devices that are included in this channel. */
    private Hashtable<String, Device> m_devices;

    /** sub system to which the channel belongs. */
    private SubSystem m_subsystem;

    /** Filename. */
    private static String FILE = Thread.currentThread().getName() + " Channel.java";


    /**
     * Channel protected constructor
     */
    protected Channel() {
        // Leaves the channel id at 0 and the alias and instance id null; only the device table is
        // set up, so subclasses fill in the identity later.
        m_devices = new Hashtable<String, Device>();
    }

    /**
     * Channel constructor.
     * @param channelId      Channel id.
     * @param channelAlias   Channel alias.
     */
    public Channel(int channelId, String channelAlias) {
        m_channelId = channelId;
        m_channelAlias = channelAlias;
        m_devices = new Hashtable<String, Device>();
    }

    /**
     * This method will add a device to the channel.
     *
     * @param dev a handle to a device
     */
    public void addDevice(Device dev) {
        // Devices are keyed by instance id, so the device's instance id must be set before adding,
        // because a Hashtable rejects a null key. A second device with the same instance id
        // replaces the first.
        m_devices.put(dev.getInstanceId(), dev);
    }

    /**
     * This method will remove the supplied device from the list of devices for this channel
     *
     * @param dev The device to remove.
     */
    public void removeDevice(Device dev) {
         // Removes whatever device is stored under this instance id, even if it is a different
         // object from dev. An absent id is ignored.
         m_devices.remove(dev.getInstanceId());
    }

    /**
     * This method will return the device with the provided Id.
     *
     * @param instanceId The id or instance for the device to return.
     * @return Device with specified Id
     */
    public Device getDevice(String instanceId) {
        return m_devices.get(instanceId);
    }

    /**
     * This method returns an enumerator of the devices that have been added to this channel.
     *
     * @return Enumeration of devices on this channel.
     */
    public Enumeration getAllDevices() {
        // The devices come back in no defined order and are typed only as Device by convention.
        return m_devices.elements();
    }

    /**
     * This returns true if an instance of the specified device type is in this channel.
     */
    public boolean containsDeviceType(DeviceType deviceType) {

        // An empty channel returns false; otherwise the loop stops at the first device whose type
        // matches.
        boolean found = false;
        Enumeration e = getAllDevices();
        while (e.hasMoreElements() && (found == false)) {
            Device device = (Device)e.nextElement();
            // The type is rebuilt from the device's int type code, so the match depends on
            // DeviceType equality rather than on object identity.
            DeviceType dt = DeviceType.instance(device.getDevType());
            if (dt.equals(deviceType)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * This method will return the channel Id.
     * @return the channel id
     */
    public int getChannelId() {
        return m_channelId;
    }

    /**
     * This method will set the channel id.
     * @param channelId the channel id
     */
    public void setChannelId(int channelId) {
        m_channelId = channelId;
    }

    /**
     * This method will return the channel alias.
     * @return the channel alias.
     */
    public String getChannelAlias() {
        return m_channelAlias;
    }

    /**
     * This method will set the channel alias.
     * @param s The alias to set the channel to.
     */
    public void setChannelAlias(String s) {
        m_channelAlias = s;

    }

    public String getInstanceId() {
        return m_instanceId;
    }

    public void setInstanceId(String instanceId) {
        m_instanceId = instanceId;
    }

    public SubSystem getSubSystem() {
        return m_subsystem;
    }

    public void setSubSystem(SubSystem subSystem) {
        m_subsystem = subSystem;
    }



    /**
     *  Converts this Channel to a string.
     */
    public String toString() {

        return ("Channel: Id=" + m_channelId +
                ", Alias=" + m_channelAlias +
                ", Instance Id=" + m_instanceId );
    }

    /**
     * This implementations of hashCode returns the channel id
     * field as the hash code value for the object.
     *
     * @return hash code for the object
     */
    public int hashCode() {

        // The hash code is the channel id, which matches equals. Changing the id with setChannelId
        // while the channel sits in a hash-keyed collection leaves it under its old bucket.
        return m_channelId;
    }

    /**
     * This implementation of the equals(Object) method
     * compares only the channel id fields
     *
     * @param o object to compare
     * @return true, if objects are equal; false, otherwise
     */
    public boolean equals(Object o) {
        if (this == o)
                return true;
        if (o == null)
                return false;
        // The exact-class check means a subclass instance never equals a plain Channel, even with
        // the same id.
        if (getClass() != o.getClass())
                return false;
        final Channel other = (Channel) o;
        // Alias, instance id, devices and sub system play no part in equality.
        if (m_channelId != other.m_channelId)
                return false;
        return true;
    }

    /**
     * Task progress is ignored here; subclasses override this to react.
     */
    public synchronized void progressUpdate(Task task) {
    }

    public void percentUpdate(Task task) {
    }
}
