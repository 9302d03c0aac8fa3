package swdl.SubsystemValidation;

import java.util.Date;

import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlPendingTimer;

/**
 * This class is a container for the name, ID, IP, device type and request ID of a device to be
 * contacted by the SubsystemValidation classes.
 */
public class DeviceToContact  
{

	private DeviceType int_DeviceType;				//Stores the device type
	private String str_IP;								//Stores the IP address of the device
	private String str_displayName;								//The name of the device
	private String str_ID;								//Holds the unique ID that identifies a device
	/**
	 * Zero until storeRequestID is called.
	 */
	private int m_requestID;
	private boolean b_isProxy;							//Stores the information about whether this device represents a proxy
	private boolean b_isControlCh;						//Stores the information about whether this device represents a control channel
	
	/**
	 * Simple place holder
	 */	
	public DeviceToContact()
	{
		
	}

	
	
	/**
	 * Constructor for the DeviceToContact class. All of the class's data must be passed as arguments
	 * @param str_displayName - The name of the device
	 * @param int_DeviceType - The Device Type of this device
	 * @param str_ID - The ID of this device
	 * @param str_IP - The IP address of the device
	 */
	public DeviceToContact(String str_displayName, DeviceType int_DeviceType, String str_ID, String str_IP) 
	{

		// storeIP runs here, so building a device with an address also refreshes the pending timer
		// for that address. The proxy and control channel flags start false.
		setdisplayName( str_displayName);
		storeIP( str_IP);
		storeID(str_ID);
		storeDeviceType(int_DeviceType);
		storeIsProxy( false);
		storeIsControlCh( false);
	}

	/**
	 * Returns the IP Address of a DeviceToContact object
	 * @return - A String representation of the IP Address
	 */
	public String retrieveIP()
	{
		return str_IP;
	}

	/**
	 * This stores the IP address of a device to be contacted in a string within the object
	 * and updates the pending timers for that address
	 * @param str_IP - The IP address to be stored
	 */
	public void storeIP( String str_IP)
	{
		// The field is set even for null. Only a non-null address touches SwdlPendingTimer,
		// stamped with the current time, so storing the same address again moves its time forward.
		this.str_IP = str_IP;
		if (null != str_IP)
		{
			SwdlPendingTimer.instance().updateTimers(str_IP, new Date());
		}
	}	
	
	/**
	 * Gets the name of the device
	 * @return - The name of the device
	 */
	public String getdisplayName()
	{
		return str_displayName;
	}
	
	public void setdisplayName(String str_displayName)
	{
		this.str_displayName = str_displayName;
	}

	/**
	 * Retrieves the Unique ID that identifies the device in the Subsite
	 * @return - The ID of the device in the Subsite
	 */
	public String retrieveID()
	{
		return str_ID;
	}

	/**
	 * Stores the passed ID into the DeviceToContact object
	 * @param str_ID - The ID to be stored in the object
	 */
	public void storeID(String str_ID)
	{
		this.str_ID = str_ID;
	}

	/**
	 * @return the m_requestID
	 */
	public int retrieveRequestID() {
		return m_requestID;
	}

	/**
	 * @param requestID the m_requestID to set
	 */
	public void storeRequestID(int requestID) {
		this.m_requestID = requestID;
	}
	
	/**
	 * Retrieves the device type for this device
	 * @return - The device type for this device
	 */
	public DeviceType retrieveDeviceType()
	{
		return int_DeviceType;
	}

	/**
	 * Stores the device type
	 * @param int_DeviceType - The device type
	 */
	public void storeDeviceType( DeviceType int_DeviceType)
	{
		this.int_DeviceType = int_DeviceType;
	}

	/**
	 * Retrieves the proxy information about this device
	 * @return - proxy or not
	 */
	public boolean retrieveIsProxy()
	{
		return b_isProxy;
	}
	
	/**
	 * Stores information about whether this device represents a proxy
	 * @param b_isProxy - Whether or not this device represents a proxy
	 */
	public void storeIsProxy( boolean b_isProxy)
	{
		this.b_isProxy = b_isProxy;
	}
	
	/**
	 * Retrieves the control channel information about this device
	 * @return - control channel or not
	 */
	public boolean retrieveIsControlCh()
	{
		return b_isControlCh;
	}
	
	/**
	 * Stores information about whether this device represents a control channel
	 * @param b_isControlCh - Whether or not this device represents a control channel
	 */
	public void storeIsControlCh( boolean b_isControlCh)
	{
		this.b_isControlCh = b_isControlCh;
	}
	
	/**
	 * returns a String which represents this class and is formated for saving
	 */
 	@Override
 	public String toString() 
 	{	
		String stringToReturn;

		// Dereferences the device type. A device made with the default constructor and no
		// storeDeviceType throws NullPointerException here.
		stringToReturn = new String( " - - Contents of the DeviceToContact class " + str_displayName + "\n" + 
									" - - DeviceType: " + int_DeviceType.getDisplayName() + " IP: " + str_IP + "\n" +
									" - - Unique ID: " + str_ID + " Proxy: " + b_isProxy + 
									" Control Ch: " + b_isControlCh + "\n");
		return stringToReturn;
	}
}
