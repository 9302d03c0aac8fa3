package swdl.SubsystemValidation;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is simply a container for DeviceToContact objects.
 * It contains the displayName of the SubSystem or the Subsite and the
 * devices to be contacted
 */
public class DeviceCollection 
{
	/**
	 * No duplicate check, so the same device can be stored twice.
	 */
	private Vector<DeviceToContact> v_devices;							//Stores the devices which make up this subsystem collection
	private String str_displayName;										//The name of this Collection
	private String str_ID;												//Unique ID that identifies this Collection in the Subsite
	
	/**
	 * Simple place holder
	 */
	public DeviceCollection()
	{
		// Name and ID stay null here. The collection needs an ID before it goes into a
		// SubsystemValidationInfo, whose lookups call methods on that ID.
		v_devices = new Vector<DeviceToContact>();
	}

	
	/**
	 * This Constructor actually sets up the variables for the DeviceCollection class.
	 * The variables that need to be set are passed as arguments to the constructor
	 * @param str_displayName - The name of the Collection
	 * @param str_ID - The ID of the Collection
	 */
	public DeviceCollection(String str_displayName, String str_ID)
	{
		setdisplayName(str_displayName);
		storeID(str_ID);
		
		v_devices = new Vector<DeviceToContact>();
	}
	
	
	
	/**
	 * Returns the total number of devices that are stored in this object.  This is essentially
	 * the number of devices in the subsystem for display purposes
	 * @return - The number of devices in the collection
	 */
	public int getSize()
	{
		return v_devices.size();
	}
	
	/**
	 * Returns an enumeration over the stored devices
	 * @return - The enumeration of the stored devices
	 */
	public Enumeration<DeviceToContact> retrieveDevices()
	{
		// Enumerates the live vector, not a copy, so devices stored later can still show up.
		return v_devices.elements();
	}
	
	/**
	 * Stores a device in the collection of devices stored 
	 * @param newDeviceToContact - A device to be stored in the vector
	 */
	public void storeDevice(DeviceToContact newDeviceToContact)
	{
		v_devices.add(newDeviceToContact);
	}
	
	/**
	 * Gets the name of the subsystem or subsite
	 * @return - The name of the subsystem or subsite
	 */
	public String getdisplayName()
	{
		return str_displayName;
	}
	
	/**
	 * Sets the name of the subsytem or subsite
	 * @param str_displayName - The name of the subsystem or subsite
	 */
	public void setdisplayName(String str_displayName)
	{
		this.str_displayName = str_displayName;
	}
	
	/**
	 * Retrieves the Unique ID that identifies the Collection in the Subsite
	 * @return - The ID of the collection in the Subsite
	 */
	public String retrieveID()
	{
		return str_ID;
	}

	/**
	 * Stores the passed ID into the DeviceCollection object
	 * @param str_ID - The ID to be stored in the object
	 */
	public void storeID(String str_ID)
	{
		this.str_ID = str_ID;
	}

	/**
	 * returns a String which represents this class and is formated for saving
	 */
 	@Override
 	public String toString() 
 	{	
		String stringToReturn;

		stringToReturn = new String( " - Contents of the DeviceCollection class " + str_displayName + "\n" +
									" - Unique ID: " + str_ID + "\n");
		
		// Each device line comes from DeviceToContact.toString, which needs that device's type to
		// be set.
		Enumeration tmpDeviceCollectionEnum = retrieveDevices();
		DeviceToContact tmpDeviceToContact;
		while ( tmpDeviceCollectionEnum.hasMoreElements())
		{
			tmpDeviceToContact = (DeviceToContact)tmpDeviceCollectionEnum.nextElement();
			stringToReturn = stringToReturn.concat( tmpDeviceToContact.toString() + "\n");
		}
		
		return stringToReturn;
	}
}
