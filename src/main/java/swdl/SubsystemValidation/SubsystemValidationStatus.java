package swdl.SubsystemValidation;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * SubsystemValidationStatus is a hashtable.  It's been subclassed only 
 * so we can associate it with a deviceID.  SubsystemValidationStatus is 
 * designed to hold the fields of data for a single device.  The keys are 
 * the column names and the associated values are Objects, thus allowing
 * multiple value types.
 */
public class SubsystemValidationStatus extends Hashtable<String, Object>{

	/**
	 * Fixed so serialized forms stay compatible. str_deviceID is serialized too.
	 */
	private static final long serialVersionUID = 7109771730146438123L;
	/**
	 * Not part of equals or hashCode, which Hashtable bases on entries only. Hashtable rejects
	 * null keys and values, so every put needs a non-null value.
	 */
	private String str_deviceID;
	
	/**
	 * Creates SubsystemValidationStatus and associates the given DeviceID
	 * with it.
	 * 
	 */
	public SubsystemValidationStatus(String str_deviceID)
	{
		super();
		setDeviceId(str_deviceID);
	}

	/*
	 * Returns the deviceID associated with this SubsystemValidationStatus object
	 * @return String that was stored using setDeviceId()
	 */
	public  String getDeviceId()
	{
		return str_deviceID;
	}

	/*
	 * Asisgn device a deviceID.
	 * @param str_deviceID String to use as a unique devicelist identifier
	 */
	public void setDeviceId(String str_deviceID)
	{
		this.str_deviceID = str_deviceID;
	}
	
 	@Override
 	public String toString() 
 	{	
		String stringToReturn;

		stringToReturn = new String("Contents of the SubsystemValidationStatus class with device ID " + str_deviceID + "\n");
		
		String tempKey;
		Enumeration enumOfKeys = keys();
		// Key order follows the hashtable and is not fixed.
		while (enumOfKeys.hasMoreElements())
		{
			tempKey = (String) enumOfKeys.nextElement();
			stringToReturn = stringToReturn.concat(" - key: " + tempKey + ", value " + this.get(tempKey) + "\n");
		}
		
		return stringToReturn;
	}	
}
