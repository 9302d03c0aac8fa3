package swdl.SystemComponents;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import swdl.Util.Sorts;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/** Contains the data/paraphenelia necessary for operating a LAN 
 *  within a SUBSYSTEM.<BR><BR>
 *
 * @see SubSystem
 *
 **/
public class Lan implements TaskListnerIF, SwdlConstants
{

  /*** LAN Id ***/
  private int m_lanId;

  /*** LAN Alias ***/
  private String m_lanAlias;

  /** Storage for the Instance Id of the LAN **/
  private String m_instanceId;

  /*** SUBNET address for this LAN ***/
  private InetAddress m_subnetAddr;

  /*** This LAN's owning SubSystem ***/
  private SubSystem m_subSystem;

  /*** The set of devices that exist on this LAN, indexed by instanceId ***/
  private Hashtable<String, Device> m_devices;

  /*** The set of all device types which are on this LAN ***/
  private Vector<DeviceType> m_deviceTypes;

  /**
   * Evaluated once, when the class loads. Every log line therefore carries the name of the thread
   * that loaded the class, not the thread that is logging.
   */
  private static String FILE = Thread.currentThread().getName() + " Lan.java";

  private boolean m_isDualLan = false;

  /**
   * Constructor for a Lan object.
   *
   * @param id   The lan's id.
   * @param alias The lan's name as a string.
   */
  public Lan(int id, String alias) {
    String message = "Creating Lan with Id=" + id + " and Alias="
		     + alias;

    SwdlLogger.warn(FILE, message);

    m_lanId = id;
    m_lanAlias = alias;
    m_devices = new Hashtable<String, Device>();
    m_deviceTypes = new Vector<DeviceType>();
  }
  /**
   * Default constructor creating an empty lan object.
   */
  protected Lan() {
    SwdlLogger.warn(FILE, "Default constructor for Lan");
  }

  /**
   * Adds a device to this lan.
   *
   * @param device The device to add to this Lan
   */
  public void addDevice(Device device) {
    String message = "Adding device [" + device.toString()
		     + ", instance: " + device.getInstanceId()
		     + "] to Lan with Id=" + m_lanId
		     + " and Alias=" + m_lanAlias; 

    SwdlLogger.warn(FILE, message);
    // Keyed by instance id, so a device whose id is already present replaces the earlier one. A
    // null id makes Hashtable throw NullPointerException. The device type is recorded in either
    // case.
    m_devices.put(device.getInstanceId(), device);
    addDeviceType(DeviceType.instance(device.getDevType()));
  }

  /**
   * Adds a device type to this lan.
   *
   * @param devType The device type to add to the list of those
   *                on this lan.
   */
  private void addDeviceType(DeviceType devType) {
    String message = "Adding device type [" + devType.toString()
		     + "] to Lan with Id=" + m_lanId
		     + " and Alias=" + m_lanAlias; 
    SwdlLogger.warn(FILE, message);

    // This linear check keeps each type only once, in order of first appearance. Duplicates are
    // found through DeviceType.equals.
    if (!m_deviceTypes.contains(devType)) {
      m_deviceTypes.addElement(devType);
    }
  }

  /**
   * Gets the id number of the LAN.
   *
   * @return the id number of the LAN.
   */
  public int getLanId() {
    return m_lanId;
  }

    /** Sets the ID number of the LAN
     *
     * @param d The desired ID number
     */
    public void setLanId(int d)
    {
	// Both equals and hashCode use only this id. Changing it while the lan is in a hashed
	// collection leaves the lan unreachable there.
	m_lanId = d;
    }


    /**
     *Get the instance id.
     *
     *@return Returns m_instanceId associated with the LAN
     */
    public String getInstanceId()
    {
	return m_instanceId;
    }


    /**
     *Set the instance id.
     *
     *@param d The desired instance id
     */
    public void setInstanceId(String d)
    {
	m_instanceId = d;
    }

    /** Gets the alias of the LAN
     **
     * @return The alias of the LAN
     **/
    public String getLanAlias ()
    {
	return m_lanAlias;
    }



    /** Sets the alias of the LAN
     **
     * @param d The desired alias
     */
    public void setLanAlias(String d)
    {
	m_lanAlias = d;
    }

    /** Provides the SUBSYSTEM which the LAN is a part of
     **
     * @return  The SUBSYSTEM which the LAN resides on
     **/
    public SubSystem getSubSystem()
    {	
	return m_subSystem;
    }

    /** Sets the SUBSYSTEM which the LAN is part of
     *
     * @param d The SUBSYSTEM which the LAN resides on
     **/
    public void setSubSystem(SubSystem d)
    {
	m_subSystem = d;
    }


    /**
     * Gets the subnet address of the LAN.
     *
     * @return The subnet address of the LAN.
     */
    public InetAddress getSubnetAddr()
    {
	return m_subnetAddr;
    }

    /** Sets the subnet address of the LAN
     *
     * @param d The desired subnet address
     */
    public void setSubnetAddr(InetAddress d)
    {
	m_subnetAddr = d;
    }

    /**
     * Returns a simple string representation of the LAN ID, alias
     *
     * @return A simple string representation of the LAN ID, alias
     **/
    public String toString() {
      return "LAN Id: " + m_lanId + ", LAN alias: " + m_lanAlias;
    }

    /**
     * Uses a lan's m_lanId as the hashcode for the lan.
     **/
    public int  hashCode() {
	return m_lanId;
    }

    /**
     * Implements the equals method for the Lan class.  Two lans are
     * equal when they are of the same class and have the same id.
     *
     * @param obj   the object to compare with this lan
     *
     * @return   true if the object equals this lan
     */
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	// The classes must match exactly, so a subclass instance never equals a plain Lan with the
	// same id. Alias, subnet and devices are not compared.
	if ((obj == null) || (obj.getClass() != this.getClass()))
	    return false;

      // object must be Lan at this point
      Lan lan = (Lan)obj;
      if (m_lanId != lan.m_lanId)
        return false;

      // all conditions met, so object equals this one.
      return true;
    } // end equals

    /** 
     * Retrieves the device with the given instance id.
     *
     * @return The device, or null if none is on the lan
     */ 
    public Device getDevice(String instanceId) 
    {
	return m_devices.get(instanceId);
    }

    /** Provides an Enumeration of ALL of the possible devices
     * @return An iteration of devices on the lan
     **/
    public Enumeration<Device> getAllDevices()
    {
	// Hashtable order is unspecified; use getAllDevicesSorted when order matters.
	return m_devices.elements();
    }

    /** Gets the GeoRedundant SC of lan 0 in a simulcast subsystem
     * @return GeoRedundant SubController, or null
     **/
    public Device getGeoRedundantSC()
    {
	Device			d  = null;

	// Only lan 0 of a simulcast subsystem is looked up; any other lan returns null. The subsystem
	// must be set before this is called on lan 0.
	if((getLanId() == 0) &&
	   (SubSystemType.SIMULCAST == m_subSystem.getSsType()))
	{
	    // The key is the lan's instance id followed by ".3", e.g. "12" gives "12.3". If no device
	    // has that key, the result is null.
	    d = getDevice(getInstanceId() + "." + 3);
	}
	return d;
    }

    /** Provides an Enumeration of all devices on the lan sorted in
     *  ascending order, with control channel devices moved to the back.
     * @return Enumeration of the sorted devices
     **/
    public Enumeration<Device> getAllDevicesSorted()
    {
      Device lanDevArray[] = new Device[m_devices.size()];
      Enumeration<Device> enumDevs = getAllDevices();
      int i = 0;
      while(enumDevs.hasMoreElements())
      {
        lanDevArray[i++] = enumDevs.nextElement();
        String message = "Building lanDevArray, index is " + (i-1) +
         " Adding Device " + lanDevArray[i-1].getInstanceId();
        SwdlLogger.warn(FILE, message);
      }

      /* sort the array of Devices, sort is in ascending order */
      SwdlLogger.warn(FILE, "Sorting lan devices in ascending order.");
      // The ascending order is whatever Sorts.mergeSort defines for Device.
      Sorts.mergeSort(lanDevArray);
      /* copy the now sorted array to a sorted vector */
      Vector<Device> lanDevVector = new Vector<Device>();
      for ( i = 0; i < lanDevArray.length; i++)
      {
        lanDevVector.addElement(lanDevArray[i]);
        String message = "Building lanDevVec, index is " + i +
         " Adding Device " + lanDevArray[i].getInstanceId();
        SwdlLogger.warn(FILE, message);
      }

      // move control channel devices to the back of the list
      if (1 == m_subSystem.findControlChannel())
      {
        Channel ctrlChan = m_subSystem.getControlChannel();
        if (null != ctrlChan)
        {
          String instanceId = null;
          // This walks the sorted array, so matching devices reach the back in their sorted order.
          // For example, [A,B,C,D] with B and D on the control channel gives [A,C,B,D].
          for (i = 0; i < lanDevArray.length; i++)
          {
            Device next = lanDevArray[i];
            instanceId = next.getInstanceId();
            if (null != ctrlChan.getDevice(instanceId))
            {
                // move the device to the back of the list
                lanDevVector.removeElement(next);
                lanDevVector.addElement(next);

                // for the debug
                String message = "Control Channel associated with device "
                                       + instanceId;
                SwdlLogger.warn(FILE, message);
            }
          }
        }
        else
        {
          SwdlLogger.warn(FILE, "Control Channel is null, Site Controller " +
              "must have sent value that does not match a channel id.");
        }
      }
      else
        SwdlLogger.warn(FILE, "Could not find control channel devices " +
                "within this lan.");


      // Enumerates a vector built in this call, so later changes to the lan's devices do not show
      // up in it.
      return lanDevVector.elements(); 
    } // end getAllDevicesSorted()

    /**
     * Retrieves an iteration of all of the device types which are on
     * the lan.
     *
     * @return   An iteration of device types.
     */ 
    public Enumeration<DeviceType> getAllDeviceTypes()
    {
	return m_deviceTypes.elements();
    }

  /**
   * Part of the implementation of TaskListnerIF; does nothing for a lan.
   */ 
  public void progressUpdate(Task task) {
    // do nothing
  }

  /**
   * Part of the implementation of TaskListnerIF; does nothing for a lan.
   */ 
  public void percentUpdate(Task task) {
    // do nothing
  }

    /**
     *Get the failure causes of all devices on the LAN.
     *
     *@return Enumeration of failure causes from each device on the LAN
     */
    public Enumeration<String> getFailureCauses()
    {
	Vector<String> failureCauses = new Vector<String> ();

	Enumeration<Device> enumDevs = getAllDevices ();

	while (enumDevs.hasMoreElements ())
	{
	    // Every device on the lan must be an IPDevice, or this cast throws ClassCastException.
	    // Each entry reads alias:cause, e.g. "LAN1:timeout". An empty lan gives an empty
	    // enumeration.
	    IPDevice next = (IPDevice)enumDevs.nextElement ();

	    failureCauses.addElement (new String (m_lanAlias + ":" +
						  next.getFailureCause ()));
	}

		return failureCauses.elements ();

    }


    /**
     * Sets whether this lan is a dual lan.
     *
     * @param b a boolean indicating if this lan is a dual lan.
     */
  public void setIsDualLan(boolean b){
    m_isDualLan = b;
  }

    /**
     * Indicates whether this is one of two LANs controlled by the current SC.
     *
     * @return boolean True if this LAN is one of two being controlled by the SC
     */
    public boolean isDualLan()
    {
       return m_isDualLan ;
    }
}
