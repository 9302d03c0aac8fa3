package swdl.SubsystemValidation;

import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.SubSystemType;

/**
 * This class contains all of the information about all devices that comprise a subsystem
 * The number of devices in the subsystem, the name, which devices connected to a subsystem
 * device must be contacted and each DeviceToContact objects contain the individual devices
 * IP, name and ID
 */
public class SubsystemValidationInfo 
{
	/**
	 * Public and static, so a change here is seen by every instance.
	 */
	public static String SITENAME = "Subsystem";
	public static String PRIMELANNAME = "Prime Lan";
	public static String HPDLANNAME = "HPD Lan";
	public static String LANNAME = "Subsite";
	public static String DEVICENAME = "Device";
	/**
	 * Null when the default constructor is used.
	 */
	private Integer _opId=null;
	
	private String str_displayName;					//The complete name from site,zone and subsite type and number ie:12.3.2PrimeLAN
	private Vector<String> v_colNames;				//This vector stores the names of the different columns in the results tree
	private int int_site;							//The system site number
	private int int_zone;							//The zone number
	private int int_subsite;						//The subsite number
	private SubSystemType subSystemType;			
	private Vector<DeviceCollection> v_elements;	//This vector stores DeviceCollection elements
	private String str_ID;							//The unique ID of the SubsystemValidation object
	
	/**
	 * simple place holder 
	 */
	public SubsystemValidationInfo()
	{
		v_colNames = new Vector<String>();
		v_elements = new Vector<DeviceCollection>();
	}
	
	/**
	 * Stores the ID and the operation ID to the SubsystemValidationInfo object
	 * @param id The new ID to store
	 * @param opid The ID of the operation
	 */
	public SubsystemValidationInfo(String id,Integer opid)
	{
		// Unboxes opid, so a null operation ID throws NullPointerException here.
		_opId=opid.intValue();
		storeID(id);
		
		v_colNames = new Vector<String>();
		v_elements = new Vector<DeviceCollection>();
	}
	
	/**
	 * get the operation id
	 * @return the operation id
	 */
	public Integer getOperationId()
	{
		return _opId;
	}

	/**
	 * Returns the number of elements in the Vector which stores DeviceCollection objects.  The number
	 * corresponds to the number of subsytems in a Subsite
	 * @return - an int which defines the number of Subsystems in a Subsite
	 */
	public int getSize()
	{
		// Counts DeviceCollections, not devices. The manager uses it to cap how many workers
		// start.
		return v_elements.size();
	}
	
	/**
	 * Returns the number of elements in the Vector which stores Column names.  The number
	 * corresponds to the number of Columns in the ResultsTree which the class will be able to update
	 * @return - an int which defines the number of possible Columns
	 */
	public int getNumColumnNames()
	{
		return v_colNames.size();
	}
	
	/**
	 * Returns the name of the Subsite which this class represents.
	 * @return - String representation of the Subsite name
	 */
	public String retrieveDisplayName()
	{
		return str_displayName;
	}
	
	/**
	 * Stores the display name of the site which the class 
	 * represents in the class
	 * @param str_displayName - the new Str_displayName which defines the site
	 */
	public void updateDisplayName(String str_displayName)
	{
		this.str_displayName = str_displayName;
	}
	
	/**
	 * adds a column name to the ColNames Vector
	 * @param ColName - the column name to add to the array of column names
	 */
	public void addColName(String ColName)
	{
		// No duplicate check, so adding a name twice lists that column twice.
		v_colNames.add(ColName);
		
	}
	
	/**
	 * Returns an enumeration over the column names.
	 * @return - The enumeration of all of the possible column names in the ResultsTree
	 */
	public Enumeration<String> retrieveColNames()
	{
		// Enumerates the live vector, so names added later can still appear.
		return v_colNames.elements();
	}
	
	
	/**
	 * Returns the number of the Site which this class represents.
	 * @return - int representation of the Site number
	 */
	public int retrieveSite()
	{
		return int_site;
	}
	
	/**
	 * Stores the site number of the site which the class 
	 * represents in the class
	 * @param int_site - the new site number defining the site
	 */
	public void updateSite(int int_site)
	{
		this.int_site = int_site;
	}
	
	/**
	 * Returns the zone number of the Subsystem which this class represents.
	 * this should be passed in as a single number instead of the complete displayname.
	 * @return - int representation of the Subsystem zone number
	 */
	public int retrieveZone()
	{
		return int_zone;
	}

	/**
	 * Stores the zone number of the Subsystem which the class 
	 * represents in the class
	 * @param int_zone - the new zone number defining the subsystem
	 */
	public void updateZone(int int_zone)
	{
		this.int_zone = int_zone;
	}
	
	/**
	 * Returns the subsite number of the Subsystem which this class represents.
	 * this should be passed in to the objet as a single number instead of the complete displayname.
	 * @return - int representation of the Subsystem subsite number
	 */
	public int retrieveSubsite()
	{
		return int_subsite;
	}
	
	/**
	 * Stores the subsite number of the Subsystem which the class 
	 * represents in the class
	 * @param int_subsite - the new subsite number defining the subsystem
	 */
	public void updateSubsite(int int_subsite)
	{
		this.int_subsite = int_subsite;
	}
	
	/**
	 * @return the SubSystem Type for the SubsystemValidationInfo
	 */
	public SubSystemType getSubSystemType()
	{
		return subSystemType;
	}
	
	/**
	 * Set the SubSystem type for the SubsystemValidationInfo
	 * @param subSystemType 
	 */
	public void setSubSystemType(SubSystemType subSystemType)
	{	
		this.subSystemType = subSystemType;
	}
	
	/**
	 * Returns the Enumeration which contains the subsystems in the Subsite.
	 * @return - The enumeration of DeviceCollection
	 */
	public Enumeration<DeviceCollection> retrieveElements()
	{
		return v_elements.elements();
	}
	
	/**
	 * Returns the subsystem with the given ID from the Subsite.
	 * 
	 * @return - The matching DeviceCollection, or null if none matches
	 */
	public DeviceCollection getElement(String ID)
	{
		DeviceCollection obj = null;
		
		// Compares IDs exactly, case included, and returns the first match. Every stored element
		// needs a non-null ID, or this throws NullPointerException.
		for(int i=0;i<v_elements.size();i++)
		{
			obj = v_elements.get(i);
			if(obj.retrieveID().equals(ID))
			{
				return obj;
			}
		}
		
		return null;
	}
	
	/**
	 * Replaces an existing element with the same ID in the elements vector with
	 * the new element, or adds it if no such element exists
	 */
	public void updateElement(DeviceCollection element)
	{
		boolean want2add = true;
		
		for(int i=0;i<v_elements.size();i++)
		{	
			DeviceCollection obj = v_elements.get(i);
			// Matches IDs ignoring case, unlike getElement, so an element with ID "ab" replaces
			// one stored as "AB". The new element needs a non-null ID.
			if(element.retrieveID().equalsIgnoreCase(obj.retrieveID()))
			{
				// The replacement goes to the end, so order changes: with A, B, C stored, updating
				// A gives B, C, A. Only the first match is replaced.
				v_elements.remove(i);
				v_elements.add(element);
				want2add = false;
				break;
			}
		}
		
		// Also the path taken when the vector is empty.
		if(want2add)
			v_elements.add(element);
	}
	
	/**
	 * Retrieves the ID of the SubsystemValidationInfo object 
	 * @return - A String representation of the unique ID
	 */
	public String retrieveID()
	{
		return str_ID;
	}

	/**
	 * Stores the ID of the SubsystemValidationInfo object
	 * @param str_ID - A String representation of the unique ID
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

		// Zone, site and subsite print as 0 when never set.
		stringToReturn = new String( "Contents of the SubsystemValidationInfo class " + str_displayName + "\n" + 
									" Zone: " + int_zone + " Site: " + int_site + " Subsite: " + int_subsite + 
									"\n\n");
		
		//Stringize column names if necessary and only once
		if (v_colNames.isEmpty())
			stringToReturn = stringToReturn.concat("No Column Names defined currently!\n\n");
		else
		{
			Enumeration tmpColNamesEnum = v_colNames.elements();
			while(tmpColNamesEnum.hasMoreElements())
			{		
				stringToReturn = stringToReturn.concat("Column name - " + (String)tmpColNamesEnum.nextElement() + "\n");
			}
			stringToReturn = stringToReturn.concat("\n");
		}
		
		Enumeration tmpSubsystemValidationInfoEnum = retrieveElements();
		DeviceCollection tmpDeviceCollection;
		
		while ( tmpSubsystemValidationInfoEnum.hasMoreElements())
		{
			tmpDeviceCollection = (DeviceCollection)tmpSubsystemValidationInfoEnum.nextElement();
			stringToReturn = stringToReturn.concat( tmpDeviceCollection.toString() + "\n");
		}

		return stringToReturn;
	}
}
