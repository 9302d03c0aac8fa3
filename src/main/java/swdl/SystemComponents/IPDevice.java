package swdl.SystemComponents;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService.TransferMode;
import pnm.util.PnmSnmp;

import swdl.Bridge.StatusInfo;
import swdl.Gui.Multisite.ILogService;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.Device.DeviceSysDescription;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.OperationStatus.State;
import swdl.SubsystemValidation.SubsystemValidationStatus;
import swdl.Swdl;
import swdl.TreeTableGUI.Version;
import swdl.Util.ApplParams;
import swdl.Util.IPPlan;
import swdl.Util.OIDStorage;
import swdl.Util.SimulcastIPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaDeviceInformationConstants;
import swdl.Util.nmaMgrConstants;
import swdl.Util.nmaSwdlConstants;
import swdl.Util.nmaVerConstants;
import swdl.Util.scSiteConstants;
import swdl.Util.sysConstants;

/**
 * A device reached over SNMP at an IP address. It runs transfer, install, finish-only and VLAN
 * tasks through an API object loaded by reflection, whose methods are chained by apiStateChange.
 */
public class IPDevice extends Device implements SwdlConstants,sysConstants,nmaMgrConstants, nmaVerConstants, nmaSwdlConstants, nmaDeviceInformationConstants, scSiteConstants
{	

	/** Number of nmaVerTable rows read by requestSiteVersionInfo, for diagnostics. */
	static int loop = 0;
    /** Box Constants */
	static final Integer NMAVERTYPE_FILESET = new Integer (6);
	/**
	 * These are compared with equals against Integer values read from nmaVerTable, so they stay
	 * boxed.
	 */
	static final Integer NMAVERLOCATIONID_RAM = new Integer (1);
	static final Integer NMAVEROPSTATUS_INUSE = new Integer (3);
	static final Integer NMAVEROPSTATUS_PRESENT = new Integer (2);
	static final Integer NMAVEROPSTATUS_TRANSFERED = new Integer (4);
	
	/** Device IP address. */
	protected String m_ipAddr;
	protected boolean m_preferredProxy = false;	
	
	/** Api device for communication to the api interface. */
	protected ApiDeviceIF m_apiDevice;
	
	/** Holds the Api parameters. */
	protected ApiParameters m_apiParameters;

	
	/** API class. */
	protected Class<?>  m_apiClass;


	/** SubSystem. */
	protected SubSystem s_subsystem;
	
	/** Whether the VLAN task only changes the VLAN. */
	private boolean m_changeVlanOnly = false;
	
	/** Does this device support SLK */
	protected boolean m_bSupportSLK;

	/** If there was an API failure code, this will store it */
	protected GeneralApiFailure m_apiFailureCode = null;
	
	/** A file name constant used for logging. */
	private static final String FILE = Thread.currentThread().getName() + " IpDevice.java";
	/**
	  * Array size used in the initAPI method.
	  */
	
	public static final int INIT_API_ARRAY_SIZE = 1;
	
	
	/**
	  * Array index for retrieving the nmaVerTableNumOfEntries values from
	  * the local array in the initAPI method.
	  */
	public static final int INIT_API_VER_TABLE_NUM_OF_ENTRIES_INDEX = 0;
	
	/**
	  * Array size for the computeVlan count and vector.
	  */
	public static final int COMPUTE_VLAN_ARRAY_SIZE = 2;
				
				
	/**
	  * Array index for retrieving the number of entries in the vector.
	  */
	public static final int COMPUTE_VLAN_COUNT_INDEX = 0;
				
				
	/**
	  * Array index for retrieving the actual entry in the vector.
	  */
	public static final int COMPUTE_VLAN_ACTUAL_INDEX = 1;
	
	/** class name for Default_API */
	private String Default_API = "swdl.SystemComponents.DefaultAPI";	
	/** class name for V1_API */
	private String V1_API = "swdl.SystemComponents.Swdlv1API";
	/** Holds the class name of the default api*/
	private String m_overrideFileName = Default_API;

	/**
	 * Each task entry point sets this before starting, and final state messages append it.
	 */
	private String _operationType = "";	

	/** Maximum length of the manager host name sent to the agent. */
	private static final int TRIMMED_HOSTNAME_LENGTH = 20;
	
	/**
	  * IPDevice Constructor. Creates a new IPDevice.
	  * 
	  * @param devId      Device ID.
	  * @param devAlias   Device Alias.
	  * @param taskGroupId Task Group ID to which this device belongs to.
	  * @param m_ipAddr   Device IP address.
	  * @param s_subsystem SubSystem of this device.
	  */
	public IPDevice (int devId,
	                String devAlias,
	                int taskGroupId,
			String m_ipAddr,
			SubSystem s_subsystem)
	{
		super(devId, devAlias, taskGroupId);
		this.m_ipAddr = m_ipAddr;
		m_preferredProxy = false;
		this.s_subsystem = s_subsystem;
	}
	
	/**
	 * Returns null when the name cannot be resolved. Each caller then fails the task at 100%.
	 */
	private String getIpAddress(String thisName) {
		String thisIPName;
		try {
			thisIPName = IPPlan.resolveDNS(thisName);
		} catch (java.net.UnknownHostException ex) {
			SwdlLogger.fatal(FILE, "Can not resolve Address with either DNS or DNS Properties Lookup. Name is " + thisName + "\n-" + ex.getMessage());
			thisIPName = null;
		}
		return thisIPName;
	}


	/**
	  * Returns the IP address without a DNS lookup.
	  * @return Device IP address as stored
	  */
	public String getIpAddressNoDNS()
	{
		return this.m_ipAddr;
	}
	

	/**
	  * Returns the ApiParameters for this device.
	  * 
	  *@return ApiParameters object that includes the paramters.
	  */
	public ApiParameters getApiParameters()
	{
		return m_apiParameters;
	}
	
	/**
	 * gets the name of the java file that is to be known at runtime
	 * @return overrideFileName
	 */
	private String getOverrideFileName()
	{
		return m_overrideFileName;
	}
	
	
	/**
	 * set the name of the java file that is to be known at runtime
	 * @param overrideFileName
	 */
	private void setOverrideFileName(String overrideFileName)
	{
		m_overrideFileName = overrideFileName;
	}
	
	//------------------------------------------------------------------------	

	/**
	  * Purges the version information out of the devices nmaVerTable.
	  * 
	  * @param hostId The hosts ip address.
	  * @param versionIndex The host version index.
	  *
          * @throws DeviceException if the request to purge version fails for
          *                         communication reasons.
	 */
	public static void purgeVersionInfo (String hostId, Integer versionIndex) throws DeviceException
	{

		// Writes 3 into column 14 of the row at versionIndex. requestVersionInfo reads that column
		// as nmaVerAdminStatus. Type code 2 is the one this class uses for integer values; 4 is
		// used for text, as in inSessionSet.
		SwdlLogger.debug(FILE, "In purgeVersionInfo with host id  of " + hostId + ", and version index of " + versionIndex);

		// Purge the requested version index File 									 		
		String [] oids =  { ".1.3.6.1.4.1.161.3.5.1.5.1.14." + versionIndex.toString() };
		byte [] types  =  {2};
		String [] values = { "3" };							         		        				
		
		// Send purge request
		int fail_code = PnmSnmp.snmpSet(hostId, oids, types, values);
						
		// A timeout and any other non-zero code both throw a DeviceException; they differ only in
		// the message.
		if (fail_code == 0)
		{
		 SwdlLogger.debug(FILE, "Purge request Successful");
		}
		else if (fail_code == PnmSnmp.TIMEOUT)
		{
		 SwdlLogger.error(FILE,"purgeVersionInfo timed out when setting oid " + oids[0] + " to value of " + values[0] + " on host id " + hostId); 							
		 throw new DeviceException("Timed out when setting oid " + oids[0] + " to value of " + values[0] + " on host id " + hostId, Integer.valueOf(m_taskGroupId));		
		}	 
		else
		{							
		 SwdlLogger.error(FILE,"purgeVersionInfo failed when setting oid " + oids[0] + " to value of " + values[0] + " on host id " + hostId); 									
		 throw new DeviceException("Failed when setting oid " + oids[0] + " to value of " + values[0] + " on host id " + hostId, Integer.valueOf(m_taskGroupId));		
		}						
	}
	
	
	/**
	  * Requests the version information from the specified device.
	  * 
	  *@param ipAddress  The devices ip address.
	  *
	  *@param type       The Software Type Filter
	  *
	  *@return Enumeration containing nmaVerEntry objects from the device.
      *@throws DeviceException if the request to get the version information
      *                        failed for communication reasons.
	  */
	public static synchronized Enumeration<NmaVerEntry> requestVersionInfo(String ipAddress, DeviceType type) throws DeviceException
	{
		// The nmaVerTable entry count is read first, and it bounds the row walk below. If this get
		// fails, a DeviceException is thrown.
		String [] oids = {".1.3.6.1.4.1.161.3.5.1.3.0"};
		Integer[] values = new Integer[ 1 ];;
		Vector<NmaVerEntry> vect = new Vector<NmaVerEntry>();
		boolean displayTable = false;
		String oidStr = null;
		
		
		SwdlLogger.debug(FILE,"requestVersionInfo, version query issued. The device IP address = " + ipAddress);
		
		if (PnmSnmp.snmpGet(ipAddress, oids, values) == 0)
		{
			oids =  new String[] {".1.3.6.1.4.1.161.3.5.1.5.1.1",
			                         ".1.3.6.1.4.1.161.3.5.1.5.1.2",
							".1.3.6.1.4.1.161.3.5.1.5.1.3",
			                         ".1.3.6.1.4.1.161.3.5.1.5.1.4",
			                         ".1.3.6.1.4.1.161.3.5.1.5.1.5",
			                         ".1.3.6.1.4.1.161.3.5.1.5.1.6",
							".1.3.6.1.4.1.161.3.5.1.5.1.7",
							".1.3.6.1.4.1.161.3.5.1.5.1.8",
							".1.3.6.1.4.1.161.3.5.1.5.1.9",
							".1.3.6.1.4.1.161.3.5.1.5.1.10",
							".1.3.6.1.4.1.161.3.5.1.5.1.11",
							".1.3.6.1.4.1.161.3.5.1.5.1.12",
							".1.3.6.1.4.1.161.3.5.1.5.1.13",
							".1.3.6.1.4.1.161.3.5.1.5.1.14",
							".1.3.6.1.4.1.161.3.5.1.5.1.15",
							".1.3.6.1.4.1.161.3.5.1.5.1.16",
							".1.3.6.1.4.1.161.3.5.1.5.1.17",
							".1.3.6.1.4.1.161.3.5.1.5.1.18",
							".1.3.6.1.4.1.161.3.5.1.5.1.19",
							".1.3.6.1.4.1.161.3.5.1.5.1.20",
							".1.3.6.1.4.1.161.3.5.1.5.1.21",
							".1.3.6.1.4.1.161.3.5.1.5.1.22",
							".1.3.6.1.4.1.161.3.5.1.5.1.23"
			                        };

			// Each getNext returns the next row for all 23 columns at once. next_values[i] holds
			// column i + 1; for example, index 3 is column 4, the object ID.
			String [] next_oids = new String[23];
			Object [] next_values = new Object[23];
			if (type != null)
			{
				displayTable = true;
				SwdlLogger.debug(FILE, "Filter out only display S/W Type: " + type.getDisplayName());
				oidStr = type.getOid();
			}
			
			// The entry count is read once, at the start. One getNext is issued per counted row,
			// and any failed request aborts the whole call with a DeviceException.
			for (int index = 0; index < values[0].intValue(); index++)
			{
				SwdlLogger.debug(FILE,"requestVersionInfo, looping to get nmaVerEntry, index = " + index +
				                  " Number of entries: " + values[0].intValue());

				if (PnmSnmp.snmpGetNext(ipAddress, oids, next_oids, next_values) != 0)
				{							
					SwdlLogger.error(FILE, "requestVerInfo, failed to send a get next entry request for nmaVerTable."
							+ "The device IP address = " + ipAddress);
					
					throw new DeviceException("Failed to send a get next request to: " + ipAddress, Integer.valueOf(m_taskGroupId));
				}

				
				// matching it with the supported box OIDS
				boolean accept = true;
				if (displayTable)
				{
					// With a type filter, a row is kept only when its object ID matches the type's
					// OID over the first OIDStorage.MINIMUM_SYSOID_LENGTH parts. A null type keeps
					// every row.
					String oidTemp = next_values[3].toString();
					accept = OIDStorage.compareOIDs(oidTemp, oidStr, OIDStorage.MINIMUM_SYSOID_LENGTH);
			
					if(accept)
					{
						SwdlLogger.warn(FILE, "***** The OID " + oidTemp + " does match the oid " + oidStr);
						SwdlLogger.warn(FILE, "Found same S/W type, index " + index);
					}
					else
					{
						SwdlLogger.warn(FILE, "***** The OID " + oidTemp + " does not match the oid " + oidStr);
					}
				}
				
				if (accept)
				{
					NmaVerEntry verEntry = new NmaVerEntry();
	
					// A column of an unexpected type discards everything read so far and throws a
					// DeviceException; no partial list is returned.
					try
					{
						verEntry.setNmaVerIndex((Integer)next_values[0]);
						verEntry.setNmaVerComponentName(Swdl.oct2Dis(next_values[1].toString()));
						verEntry.setNmaVerVersionString(Swdl.oct2Dis(next_values[2].toString()));
						verEntry.setNmaVerObjectID(next_values[3].toString());
						verEntry.setNmaVerInstanceID(next_values[4].toString());
						verEntry.setNmaVerLocationID((Integer)next_values[5]);
                        verEntry.setNmaVerType((Integer)next_values[6]);
						verEntry.setNmaVerFilepath(Swdl.oct2Dis(next_values[7].toString()));
						verEntry.setNmaVerFilesetID((Integer)next_values[8]);
						verEntry.setNmaVerArchiveFlag((Integer)next_values[9]);
						verEntry.setNmaVerSize((Integer)next_values[10]);
						verEntry.setNmaVerMaxSize((Integer)next_values[11]);
						verEntry.setNmaVerOpStatus((Integer)next_values[12]);
						verEntry.setNmaVerAdminStatus((Integer)next_values[13]);
						verEntry.setNmaVerState((Integer)next_values[14]);
						verEntry.setNmaVerCause(Swdl.oct2Dis(next_values[15].toString()));
						verEntry.setNmaVerCurrentIndex((Integer)next_values[16]);
						verEntry.setNmaVerNextIndex((Integer)next_values[17]);
						verEntry.setNmaVerFallbackIndex((Integer)next_values[18]);
						verEntry.setNmaVerSysUpgradeDate((Integer)next_values[19]);
						verEntry.setNmaVerBoxUpgradeDate((Integer)next_values[20]);
						verEntry.setNmaVerActivationDate((Integer)next_values[21]);
						verEntry.setNmaVerFileSetType((Integer)next_values[22]);
	
					}
					catch(ClassCastException cce)
					{
						SwdlLogger.error(FILE, "requestVerInfo, invalid type received from the device: " + ipAddress);
						throw new DeviceException("Invalid type received from the device: " + ipAddress, Integer.valueOf(m_taskGroupId));
					}
	
					vect.addElement(verEntry);
				}
				
				// Copying the returned instance OIDs back into oids makes the next getNext
				// continue from the row just read.
				System.arraycopy(next_oids, 0, oids, 0, next_values.length);
			}
			
			// The method is static synchronized, so all version walks through this method share
			// one class-wide lock.
			return vect.elements();
		}

		SwdlLogger.error(FILE,"requestVersionInfo, failed to send get nmaVerNumOfEntries request.");
		throw new DeviceException("Failed to send a get request to: " + ipAddress, Integer.valueOf(m_taskGroupId));
	}
	
	/**
	  * Requests the running and alternate version information from the specified
	  * device, and of the device it is proxy for, and stores them in the status.
	  * 
	  *@param ipAddress  The devices ip address.
	  *
	  *@param type       The Software Type Filter
	  *
	  *@param status     Receives the running and alternate versions.
      *@throws DeviceException if the request to get the version information
      *                        failed for communication reasons.
	  */
	public static void requestSiteVersionInfo(String ipAddress, DeviceType type, SubsystemValidationStatus status) throws DeviceException
	{
		int display = 0;
		String [] oids = {".1.3.6.1.4.1.161.3.5.1.3.0"};
		Integer[] values = new Integer[ 1 ];;
		Version current = null;
		Version alt = null;
		Version currentProxy = null;
		Version altProxy = null;
		String oidStr = null;
		String oidProxyStr = null;
		
		
		SwdlLogger.debug(FILE,"requestVersionInfo, version query issued. The device IP address = " + ipAddress);
		
		// a negative value means this device is not a proxy for another one
		int proxyType = (type != null) ? type.getDeviceProxiedFor() : -1;
		// proxyType is -1 when no type is given. Every proxy step below is guarded by proxyType >
		// -1.
		DeviceType proxyDevice = DeviceType.instance(proxyType);
		
		if (PnmSnmp.snmpGet(ipAddress, oids, values) == 0)
		{
			// These seven columns are read: index (1), version string (3), object ID (4), location
			// (5), type (7), op status (13) and fileset type (23). next_values follows the same
			// order, 0 to 6.
			oids =  new String[] {".1.3.6.1.4.1.161.3.5.1.5.1.1",
			                      ".1.3.6.1.4.1.161.3.5.1.5.1.3",
			                      ".1.3.6.1.4.1.161.3.5.1.5.1.4",
			                      ".1.3.6.1.4.1.161.3.5.1.5.1.6",
								  ".1.3.6.1.4.1.161.3.5.1.5.1.7",
								  ".1.3.6.1.4.1.161.3.5.1.5.1.13",
								  ".1.3.6.1.4.1.161.3.5.1.5.1.23"};

			String [] next_oids = new String[7];
			Object [] next_values = new Object[7];
			
			if (type != null)
			{
				display = 1;
				SwdlLogger.debug(FILE, "Filter out only display S/W Type: " + type.getDisplayName());
				oidStr = type.getOid();
			}
			
			if (proxyDevice != null)
			{
				SwdlLogger.debug(FILE, "Filter out only display S/W Type: " + proxyDevice.getDisplayName());
				oidProxyStr = proxyDevice.getOid();
			}
			
			// Versions start as "None". If no type is given, no row is accepted, so both versions
			// are reported as "None".
			current = new Version("None");
			alt = new Version("None");
			
			if (proxyType > -1)
			{
				currentProxy = new Version("None");
				altProxy = new Version("None");
			}
			
			for (int index = 0; index < values[0].intValue(); index++)
			{
				
				SwdlLogger.debug(FILE,"requestVersionInfo, looping to get nmaVerEntry, index = " + index +
				                  " Number of entries: " + values[0].intValue());

				if (PnmSnmp.snmpGetNext(ipAddress, oids, next_oids, next_values) != 0)
				{							
					SwdlLogger.error(FILE, "requestVerInfo, failed to send a get next entry request for nmaVerTable."
							+ "The device IP address = " + ipAddress);
					throw new DeviceException("Failed to send a get next request to: " + ipAddress, Integer.valueOf(m_taskGroupId));
				}

				
				// matching it with the supported box OIDS

				loop++;
				boolean accept = false;
				boolean proxyAccept = false;
				
				if (display == 1)
				{
					// A row may match this device's OID, the proxied device's OID, or both. Each
					// match feeds its own pair of versions.
					String oidTemp = next_values[2].toString();
					accept = OIDStorage.compareOIDs(oidTemp, oidStr, OIDStorage.MINIMUM_SYSOID_LENGTH);
					
					if (proxyType > -1)
					{
						proxyAccept = OIDStorage.compareOIDs(oidTemp, oidProxyStr, OIDStorage.MINIMUM_SYSOID_LENGTH);
					}
						
					if(accept || proxyAccept)
					{
						SwdlLogger.warn(FILE, "***** The OID " + oidTemp + " does match the oid " + oidStr + " or " + oidProxyStr);
						SwdlLogger.warn(FILE, "Found same S/W type, index " + index);
					}
					else
					{
						SwdlLogger.warn(FILE, "***** The OID " + oidTemp + " does not match the oid " + oidStr + " nor " + oidProxyStr);
					}
				}
				
				if (accept || proxyAccept)
				{
					NmaVerEntry verEntry = new NmaVerEntry();
	
					try
					{
						verEntry.setNmaVerIndex((Integer)next_values[0]);
						verEntry.setNmaVerVersionString(Swdl.oct2Dis(next_values[1].toString()));
						verEntry.setNmaVerObjectID(next_values[2].toString());
						verEntry.setNmaVerLocationID((Integer)next_values[3]);
                        verEntry.setNmaVerType((Integer)next_values[4]);
						verEntry.setNmaVerOpStatus((Integer)next_values[5]);
						verEntry.setNmaVerFileSetType((Integer)next_values[6]);
	
					}
					catch(ClassCastException cce)
					{
						SwdlLogger.error(FILE, "requestVerInfo, invalid type received from the device: " + ipAddress);
						throw new DeviceException("Invalid type received from the device: " + ipAddress, Integer.valueOf(m_taskGroupId));
					}
					
					if (accept)
					{
						current = findCurrentVersion(verEntry, type.getOid(), current);
						
						// A comparator outside a simulcast IP plan has no alternate version to
						// wait for. Marking the alternate as found lets the walk stop once the
						// current version is found, and the alternate is still reported as "None".
						if (type.isThisDeviceAComparator() && !SimulcastIPPlan.isIPSimulcast())
						{
							// treat the alternate version as found
							alt.setProxyVerFilesetType(1);
						}
						else
						{
							alt = findAlternateVersion(verEntry, type.getOid(), alt);
						}
					}
					
					// A version counts as found once its fileset type is non-zero. A matched row
					// whose fileset type is 0 does not count, so a later row can still replace it.
					boolean versionsFound = false;
					if (current.getProxyVerFilesetType() != 0 && alt.getProxyVerFilesetType() != 0)
					{
						versionsFound = true;
					}
					
					if (proxyAccept && proxyType > -1)
					{
						currentProxy = findCurrentVersion(verEntry, proxyDevice.getOid(), currentProxy);
						altProxy = findAlternateVersion(verEntry, proxyDevice.getOid(), altProxy);
					}
					
					// the proxied device's versions must be found as well
					if (proxyType > -1)
					{
						if (currentProxy.getProxyVerFilesetType() != 0 &&
								altProxy.getProxyVerFilesetType() != 0)
						{
							versionsFound &= true;
						}
						else
						{
							versionsFound = false;
						}
					}
					
					// The walk stops as soon as every version it needs has been found: both
					// versions of this device, and both of the proxied device when there is one.
					if (versionsFound)
					{
						break;
					}

				}
				
				System.arraycopy(next_oids, 0, oids, 0, next_values.length);
			}
			
		}
		else
		{
			SwdlLogger.error(FILE,"requestVersionInfo, failed to send get nmaVerNumOfEntries request.");
			throw new DeviceException("Failed to send a get request to: " + ipAddress, Integer.valueOf(m_taskGroupId));
		}

		// currentProxy and altProxy are null when the device proxies for no other device.
		status.put("Running Version (Index)", new Version(current, currentProxy));
		status.put("Alternate Version (Index)", new Version(alt, altProxy));
		
		SwdlLogger.debug(FILE, "loop = " + loop);
	}
	
	private static Version findCurrentVersion(NmaVerEntry vEntry, String boxOID, Version current)
	{
		// the current version is an in-use fileset of this box that is not held in RAM
		
		// only look while the current version has not been found
		if (current.getProxyVerFilesetType() == 0)
		{
			// The current version is the first row that matches the box OID, is a fileset (type
			// 6), is in use (op status 3) and is not in RAM (location 1). The Version object
			// passed in is updated and returned.
			if (OIDStorage.compareOIDs(vEntry.getNmaVerObjectID(), boxOID, OIDStorage.MINIMUM_SYSOID_LENGTH)
					&& (vEntry.getNmaVerType().equals(NMAVERTYPE_FILESET))
					&& (vEntry.getNmaVerOpStatus().equals(NMAVEROPSTATUS_INUSE))
					&& (! vEntry.getNmaVerLocationID().equals(NMAVERLOCATIONID_RAM)))	{ /* Our current version */

				SwdlLogger.warn(FILE, "Current version found: " + boxOID + ": " + vEntry.getNmaVerType() + ": " + vEntry.getNmaVerOpStatus() + ": " + vEntry.getNmaVerLocationID() + ": " + vEntry.getNmaVerFileSetType() + ": " + vEntry.getNmaVerVersionString());
				current.setProxy(vEntry.getNmaVerVersionString() + " (" + vEntry.getNmaVerIndex() + ")");
				current.setProxyVerFilesetType(vEntry.getNmaVerFileSetType());
				current.setProxyVerType(vEntry.getNmaVerType());
				current.setProxyVerOpStatus(vEntry.getNmaVerOpStatus());
				current.setProxyVerLocationID(vEntry.getNmaVerLocationID());
			}
		}

		return current;
	}
	
	private static Version findAlternateVersion(NmaVerEntry vEntry, String boxOID, Version alternate)
	{
		// the alternate version is a present or transferred fileset of this box
		// that is not held in RAM
		
		// only look while the alternate version has not been found
		if (alternate.getProxyVerFilesetType() == 0)
		{

			// The alternate version is the first row that matches the box OID, is a fileset (type
			// 6), is present (2) or transferred (4), and is not in RAM (location 1).
			if (OIDStorage.compareOIDs(vEntry.getNmaVerObjectID(), boxOID, OIDStorage.MINIMUM_SYSOID_LENGTH)
				&& (vEntry.getNmaVerType().equals(NMAVERTYPE_FILESET))
				&& ((vEntry.getNmaVerOpStatus().equals(NMAVEROPSTATUS_PRESENT))
				    || (vEntry.getNmaVerOpStatus().equals(NMAVEROPSTATUS_TRANSFERED)))
				&& (! vEntry.getNmaVerLocationID().equals(NMAVERLOCATIONID_RAM)))		{	/* Our backup or alt version*/
				SwdlLogger.warn(FILE, "Alternate version found: " + boxOID + ": " + vEntry.getNmaVerType() + ": " + vEntry.getNmaVerOpStatus() + ": " + vEntry.getNmaVerLocationID() + ": " + vEntry.getNmaVerFileSetType() + ": " + vEntry.getNmaVerVersionString());
				alternate.setProxy(vEntry.getNmaVerVersionString() + " (" + vEntry.getNmaVerIndex() + ")");
				alternate.setProxyVerFilesetType(vEntry.getNmaVerFileSetType());
				alternate.setProxyVerType(vEntry.getNmaVerType());
				alternate.setProxyVerOpStatus(vEntry.getNmaVerOpStatus());
				alternate.setProxyVerLocationID(vEntry.getNmaVerLocationID());
			}
		}
		return alternate;
	}
	
	/**
	  * Verifies the software type of the given type is the same as the software type 
	  * the device identifies itself with.
	  * 
	  * @param ipAddress IP address of the device
	  * @param type Software type that the device should be
	  * @return Status information containing legitimate status value on success;
	  *         otherwise error information containing error status value will be
	  *         returned, which may indicate a timeout, a bad version of manager/agent, etc.
	  */
	public static StatusInfo verifySWType(String ipAddress, DeviceType type)
	{
		// This is the MIB-II sysObjectID. The result status is 0 for a match, 11 for another type,
		// -3 when the device cannot be reached, and -4 when no type is given.
		String[] oids = {".1.3.6.1.2.1.1.2.0"};
		Object[] values = new Object[oids.length];
		StatusInfo status = new StatusInfo();
		
		if (type != null)
		{
			if (PnmSnmp.snmpGet(ipAddress, oids, values) == 0)
			{
				boolean accept = false;
				accept = OIDStorage.compareOIDs(type.getOid(), (String)values[0], OIDStorage.MINIMUM_SYSOID_LENGTH);
				if (accept)
				{
					SwdlLogger.warn(FILE, "***** The OID " + (String)values[0] + " does match the oid " + type.getOid());
				}
				else
				{
					SwdlLogger.warn(FILE, "***** The OID " + (String)values[0] + " does not match the oid " + type.getOid());
				}
				if (accept ||
						// a box reporting the CM sysObjectID is also accepted for device type 3
					(OIDStorage.compareOIDs(".1.3.6.1.4.1.161.3.4.20", (String)values[0], OIDStorage.MINIMUM_SYSOID_LENGTH) &&
						(type.getDeviceType() == 3 || type.getDeviceType() == 3)))
				{
					status.setStatus(0);
				}
				else
				{
					SwdlLogger.warn(FILE, "verifySWType, The IP: " + ipAddress + " is not running the correct S/W type."
										+ " Expecting "  + type.getDisplayName() 
								    	+ " but agent's sysoid: "  + values[0].toString());
					status.setStatus(11, "Device at IP("+ipAddress+") is not the correct type. Expecting " + type.getDisplayName() + ".");
				}
			}
			else
			{
				SwdlLogger.warn(FILE, "verifySWType, Failed to get sysOID info.");
				status.setStatus(-3, "Failed to contact device ("+ipAddress+").");
			}
		}
		else
		{
			SwdlLogger.warn(FILE, "verifySWType, No expected S/W type given.");
			status.setStatus(-4);
		}
		
		return status;
	}
	
	/**
	 * Get device's channel number.
	 * 
	 * @return Device's channel number, or null if it cannot be read.
	 */
	
	public Integer getChannelNo()
	{
		String ipAddress = this.getIpAddressNoDNS();
		               
		OIDStorage oidStorage = OIDStorage.instance();
		String[] oidList = new String[1];
		oidList[0] = oidStorage.retrieveOIDPrefix() + oidStorage.retrieveOIDSuffix("cmChannelNumber");

		String[] nextOid = new String[1];
		Integer[] objReturn = new Integer[1];

		// A getNext on the column returns its first row, so this is the first channel listed by
		// the agent.
		int result = PnmSnmp.snmpGetNext(ipAddress, oidList, nextOid,
					objReturn);
		    
		if (0 == result && null != objReturn[0]) {
			SwdlLogger
						.debug(FILE, "getChannelNo, returned channel number: "
									+ objReturn[0] + " for IP: " + ipAddress);
			return objReturn[0];
		}

		SwdlLogger.error(FILE, "getChannelNo, " +
				"device: " + ipAddress
				+ " Cannot get cmChannelNumber {" + oidList[0] + "} "
				+ " snmpGetNext return code: " + result);
		return null;
	}
	
	/**
	  * Get device's redundancy setting.
	  * 
	  * @return Device's redundancy setting, or null if it cannot be read.
	  */
	public Integer getCmRedundancy()
	{
		String ipAddress = getIpAddressNoDNS();
		Integer retValue = null;
		               
		OIDStorage oidStorage = OIDStorage.instance();
		String[] oidList = new String[1];
		// The redundancy value is indexed by the channel number from getChannelNo.
		oidList[0] = oidStorage.retrieveOIDPrefix()
				+ oidStorage.retrieveOIDSuffix("cmRedundancy")
				+ "." + getChannelNo();

		Object[] objReturn = new Object[oidList.length];

		if (PnmSnmp.snmpGet(ipAddress, oidList, objReturn) == 0)
		{
			retValue = (Integer)objReturn[0];
			SwdlLogger.debug(FILE, "getCmRedundancy, returned: " + objReturn[0] + " for IP: " + ipAddress);
		}
		else
		{
			SwdlLogger.error(FILE, "getCmRedundancy, failed to get cmRedundancy info for IP: " + ipAddress);
		}
		
		return retValue;
	}


	// Stores the number of version entries of the box in the device type.
	// Returns 0 on success or 1 on failure.
	private int initAPI ()
	{
		String message = "initAPI, method started on device IP address = " + m_ipAddr +
				" Device id = " + m_devId + " Device alias = " + m_devAlias;
		SwdlLogger.debug(FILE, message);

		// Returns 0 on success and 1 on failure. The reads run only when supportSwdlCheck reports
		// status 5.
		int returnCode = 1;
		
		//check SWDL supporting capability
		if (supportSwdlCheck(m_ipAddr).getStatus() == 5)
		{
			String [] oids = {".1.3.6.1.4.1.161.3.5.1.3.0"};
			Object [] values = new Object[1];

			if ((returnCode = PnmSnmp.snmpGet(m_ipAddr, oids, values)) != 0)
			{
				returnCode = 1;
				SwdlLogger.error(FILE, "initAPI, Snmp get of Transfer protocol failed.");
			}

			m_devType.setVerNumberOfEntries((Integer)values[0]);
			
			//if success - set the init flag
			if (returnCode == 0)
			{
				// Only a successful read sets the init flag, so a failed read is retried the next
				// time setupApiDevice runs.
				m_devType.setInitPerformedFlag(true);
				SwdlLogger.debug(FILE, "initAPI, setting the initPerformedFlag for Device Type: " + m_devType.getDeviceTypeString());
			}
		}
		else
		{
			returnCode = 1; // the agent of this device type doesn't support SWDL
			SwdlLogger.warn(FILE, "initAPI, Software Download is not supported!!!");
		}
		
		message = "Returning from initAPI for device IP address " + m_ipAddr + " Device id = " + m_devId + " Device alias = " + m_devAlias + " Return code = " + returnCode;
		SwdlLogger.warn(FILE, message);
		
		return returnCode;
	}
	
	/*
	 * runFirstApiMethod
	 * 
	 * Returns zero on success or non-zero on failure
	 */
	protected int runFirstApiMethod(int mode)
	{
		// Mode 1 is transfer, 2 install, 7 VLAN move and 11 finish-only, matching the callers.
		// Returns 0 when the first method was invoked and 1 otherwise.
		int returnCode = 0;
		String methodStr = null;
		

		SwdlLogger.warn(FILE, "runFirstApiMethod, method started.");
		
		// Determine the mode and get the first method for the correct API mode
		if (mode == 1)
		{
			methodStr = m_apiDevice.getFirstTransferMethod();
		}
		else if (mode == 2)
		{
			methodStr = m_apiDevice.getFirstInstallMethod();
		}
		else if (mode == 7)
		{
			methodStr = m_apiDevice.getFirstVlanItMethod(m_changeVlanOnly);
		}
		else if (mode == 11)
		{
			methodStr = m_apiDevice.getFirstFinishOnlyMethod();
		}
		else
		{
			// With an unknown mode, methodStr stays null. getMethod then throws a
			// NullPointerException, which the catch below turns into the same failure code.
			returnCode = 1;
			SwdlLogger.error(FILE,"runFirstApiMethod, unknown task type. task type = " + mode);
		}
		
		// Run the first API method
		try 
		{
			synchronized (m_apiDevice) // an answer handed over before the method stored its request id waits (PnmSnmp.callback)
			{
				m_apiClass.getMethod(methodStr, (Class[]) null).invoke(m_apiDevice, (Object[]) null);
			}
		} 
		catch (Exception exception) 
		{
			returnCode = 1;
			SwdlLogger.error(FILE, "runFirstApiMethod, caught an exception. Exception = " + exception);
		}
		
		return returnCode;
	}

	
	private int setupApiDevice ()
	{		
		// Returns 0 when m_apiDevice is ready and 1 otherwise. The steps must run in this order.
		// initAPI (through supportSwdlCheck) sets the SWDL-capable flag tested next. checkAPIver
		// then sets the class name that is loaded last.
		int returnCode = 0;
		
		// Check to verify that the initAPI method has been called
		if (m_devType.getInitPerformedFlag() != true)
		{
			// initAPI runs at most once per device type while its init flag stays set. Later
			// devices of the same type skip the SNMP reads.
			if ((returnCode = initAPI()) == 1)
			{
				SwdlLogger.error(FILE, "setupApiDevice, initAPI method failed for device IP address = " + m_ipAddr +
						" Device id = " + m_devId + " Device alias = " + m_devAlias);
			}
		}
		else
		{
			SwdlLogger.debug(FILE, "initAPI already called, skipping call for IPAddress  " + m_ipAddr + " Device id = " + m_devId + " Device alias = " + m_devAlias);
			returnCode = 0;
		}
		
		
		if (m_devType.getSwdlCapableFlag() == false){
			returnCode = 1;
			SwdlLogger.error(FILE, "setupApiDevice, Agent does not support Swdl!");
		}

		
		if (returnCode == 0) {
			SwdlLogger.debug(FILE, "Check agent support API versioning and SLK support for "
					+ this.m_devAlias);
			returnCode = checkAPIver();
		}
		
		if (returnCode == 0) {
		
			// Get the class which will be used for instantiating the API
			try
			{
				SwdlLogger.info(FILE, "setupApiDevice, Class Name = " + getOverrideFileName());
				// A new API object is created on every call and replaces the previous m_apiDevice.
				// Each do* method therefore calls this before setting parameters on it.
				m_apiClass = Class.forName(getOverrideFileName());
				m_apiDevice = (ApiDeviceIF)m_apiClass.newInstance();
			}
			catch (Exception exception)
			{
				SwdlLogger.error(FILE, "setupApiDevice, failed to instantiate the override method api class for device IP address = " + m_ipAddr + " Device id = " + m_devId + " Device alias = " + m_devAlias + " Class Name = " + getOverrideFileName());
				returnCode = 1;
			}
		}
		
		SwdlLogger.warn(FILE,"setupApiDevice returning for device = " + m_ipAddr + " and return code = " + returnCode);
		return returnCode;
	}
	
	/**
	  * Attempts to find the control channel for this device.
	  * 
	  * @return channel number of control channel on device if successful, else
	  *         zero; 1 for SWDL site and console subsystems.
	  */
	public int findControlChannel ()
	{
		String message = "findControlChannel, method started on device IP address = " +
				m_ipAddr + " Device id = " + m_devId + " Device alias = " + m_devAlias;
		SwdlLogger.debug(FILE, message);

		// SWDL site and console subsystems always report channel 1, without any SNMP traffic.
		if ((SubSystemType.SS_SWDLSITE == getSubSystem().getSsType())
								|| (SubSystemType.CONSOLE == getSubSystem()
												.getSsType())) {
			return 1;
		}
		
		String [] oids = {s_subsystem.retrieveAgentOIDs().retrieveOID("scSiteConfigNumOfEntries")};
		String [] oids2 = {s_subsystem.retrieveAgentOIDs().retrieveOID("scSiteCurrCtrlChl")};
		Object[] values = new Object[oids.length];
		Object[] values2;
		int controlChannel = 0;

		// The entry count only has to be readable; its value is not used. Returns 0 if either read
		// fails.
		if (PnmSnmp.snmpGet(m_ipAddr, oids, values) == 0)
		{
			values2 = new Object[oids2.length];
			String [] next_oids2 = new String[oids2.length];
			
			if (PnmSnmp.snmpGetNext(m_ipAddr, oids2, next_oids2, values2) == 0)
			{
				// This is the first row of the current control channel column.
				controlChannel = (Integer)values2[0];
				System.arraycopy(next_oids2, 0, oids2, 0, oids2.length);
				
				SwdlLogger.debug(FILE, "findControlChannel, found control channel with value of " +
				                  controlChannel);
			}
			else
			{
				SwdlLogger.error(FILE, "findControlChannel, failed to send a get next scSiteConfigEntry on Device ID = " +
				                  m_devId + " Device alias = " + m_devAlias);
			}
		}
		else
		{
			SwdlLogger.error(FILE, "findControlChannel, failed to get scsiteConfigNumOfEntries.");
		}
		
		return controlChannel;
	}

	/**
	  * Called by an api object when its state machine has changed. 
	  * 
	  * @param apr The new state information about the api.
	  */
	public void apiStateChange(ApiReport apr)
	{		
		String newApi;
		Method method;
		String message = "apiStateChange, method invoked. Task Type = " + apr.getTaskType() +
				" Task Status = " + apr.getTaskStatus() + " API Status = " + apr.getApiStatus() +
				" API String = " + apr.getApiString() +
				" New SW location = " + apr.getSWLocation()+ " Msg = " + apr.getMsg();
		SwdlLogger.debug(FILE, message);
		
		// sub state changed on the task
		m_devTask.updateSubState(apr.getApiString() + m_ipAddr, apr.getMsg());
		
		// A null next method means the API chain has ended, and this call writes the task's final
		// state. Otherwise the named no-argument method is invoked on the same API object, which
		// calls back here when it changes state again.
		if ((newApi = m_apiDevice.getNextAPIMethod()) == null)
		{
			// Only a task status of 2 with no error flag counts as success. Every other end of the
			// chain is reported as COMPLETED_FAILURE at 100%.
			if (apr.getTaskStatus() == 2 && false == apr.getErrorFound())
			{
				// For transfer only, need to set nmaVerIndex for later use
				if(m_devTask.getTaskType()==1)
				{
					// For a transfer task, the reported software location becomes the component's
					// nmaVerIndex, and a later install of that component uses it.
					SwdlLogger.debug(FILE, "task type:transfer, set nmaVerIndex:"+apr.getSWLocation()+" for sw component:"+ m_swComponent.getNmaVersionString()+", "+m_swComponent);		
					m_swComponent.setNmaVerIndex(apr.getSWLocation());
				}
				SwdlLogger.info(FILE, "apiStateChange, job completed successfully.");
				String stateChange = "Transaction successful. " + _operationType + ".";
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_SUCCESS, apr.getPercentage().intValue()), 
						stateChange, apr.getPercentage(), ILogService.LogLevel.SUCCESS);
			}
			else
			{
				SwdlLogger.error(FILE, "apiStateChange, job completed unsuccessfully = " + m_ipAddr +
				                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
				String stateChange = "Transaction failed.";
				if (apr.getReasonCode() != null)
				{
					SwdlLogger.debug(FILE, "Ready to process reason code.");
					ReasonCode thisReason = apr.getReasonCode();
					
					// if an error does exist, trigger the error text
					thisReason.processReasonCode();
					
					// A GeneralApiFailure is kept so that getFailureCause can report its text
					// after the task has ended. The reason code must be processed before its error
					// text is read.
					if (thisReason instanceof GeneralApiFailure)
					{
						m_apiFailureCode = (GeneralApiFailure) thisReason;
					}
					
					if (thisReason.getReasonErrorText() != null)
					{
						stateChange += thisReason.getReasonErrorText();
					}
				}
				
				stateChange = stateChange + " " + _operationType + ".";
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
						stateChange, new Float(100), ILogService.LogLevel.ERROR);
			}
		}
		else
		{
			SwdlLogger.warn(FILE, "apiStateChange, continuing with the next api. Next api = " + newApi);
			try
			{
				if ((method = m_apiClass.getMethod(newApi, (Class[]) null)) != null)
				{
				
					// Artificially bump the install percent
					if (installUpdateStatePercentShouldBeSent(newApi, apr))
					{
						// The install progress bump is sent before the next method runs, so the 5%
						// or 10% step appears before that method reports anything itself.
						sendInstallUpdateStatePercent(newApi);
					}					
					
					SwdlLogger.debug(FILE, "apiStateChange, starting the next api. api = " + newApi);
					synchronized (m_apiDevice) // as in runFirstApiMethod
					{
						method.invoke(m_apiDevice, (Object[]) null);
					}

				}
				else
				{
					SwdlLogger.error(FILE, "apiStateChange, failed to get the next API method for device IP address = " + m_ipAddr +
						" Device id = " + m_devId + " Device alias = " + m_devAlias +
						" Api is " + newApi);
					String stateChange = "Transaction failed. " + _operationType + ".";
					// updates the final state for the device downloading
					m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
							stateChange, new Float(100), ILogService.LogLevel.ERROR);
				}
			}
			catch(Exception e)
			{
				// Any exception ends the task as failed: a missing method or an exception thrown
				// inside the invoked method (which reflection wraps).
				String stateChange = "Transaction failed. " + _operationType + ".";
				// updates the final state for the device downloading
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
						stateChange, new Float(100), ILogService.LogLevel.ERROR);
				SwdlLogger.error(FILE, "apiStateChange, failed to get the next API method for device IP address = " + m_ipAddr +
					" Device id = " + m_devId + " Device alias = " + m_devAlias +
					" Api is " + newApi + " Exception = " + e);
			}
		}
	}

	/**
	 * Checks weither the install percentage status notification should be sent,
	 * to manually to show 'install' breakdown.  
	 */
	private boolean installUpdateStatePercentShouldBeSent(String newApi, ApiReport apr)
	{
		// The bump is sent only while the task is still in progress (status 0), no error has been
		// flagged, and the next method is prepToInstallAPI or goAPI.
		return ((apr.getTaskStatus() == 0)  &&
				(false == apr.getErrorFound()) && 
				(getInstallPercentage(newApi) > 0));		
	}
	
	
	/**
	 * Sends an update percent for install. 
	 */
	private void sendInstallUpdateStatePercent(String apiMethodName)
	{
		// Install is broken into percentage intervals
		int percent = getInstallPercentage(apiMethodName);
		m_devTask.updateStatePercent(new OperationStatus(State.INPROGRESS_SUCCESS, percent),
				"", new Float(percent), ILogService.LogLevel.SUCCESS);
	}
	
	
	/**
	 * Returns the install percentage for a given method name. 
	 * 
	 * Install is broken into percentage intervals-- prepToInstallAPI() update 
	 * is at 5%, and goAPI() is at 10%.
	 * 
	 * @return the percentage for the method name sent in. If the name is not one
	 * of these, then 0 is returned. 
	 */
	private int getInstallPercentage(String methodName)
	{
		int percent = 0;
		if (methodName.equals("prepToInstallAPI"))
		{
			percent = 5;
		}
		else if (methodName.equals("goAPI"))
		{
			percent = 10;
		}
		return percent;
	}
	
	
	/**
	 * Called by an api object to report progress. 
	 * 
	 * @param apr The new state information about the api.
	 */
	public void apiUpdateProgress(ApiReport apr)
	{
		String message = "apiUpdateProgress, method invoked. Task Type = " + apr.getTaskType() +
				" Task Status = " + apr.getTaskStatus() + " API Status = " + apr.getApiStatus() +
				" API String = " + apr.getApiString() + 
				" Msg = " + apr.getMsg();
		SwdlLogger.debug(FILE, message);
		String stateChange = "Transfer API " + apr.getPercentage().intValue() + "% completed for " + 
				m_ipAddr + ". " + apr.getMsg();
		m_devTask.incrementalUpdate(new OperationStatus(State.INPROGRESS_SUCCESS, apr.getPercentage().intValue()), 
				stateChange, apr.getPercentage());
	}

	/**
	 * Called by an api object when its state machine has changed upon receiving its first FilesetTransfer trap. 
	 * 
	 * @param apr The new state information about the api.
	 */
	public void apiUpdateFirstProgress(ApiReport apr)
	{
		String message = "apiUpdateProgress, method invoked. Task Type = " + apr.getTaskType() +
				" Task Status = " + apr.getTaskStatus() + " API Status = " + apr.getApiStatus() +
				" API String = " + apr.getApiString() +
				" Msg = " + apr.getMsg();
		SwdlLogger.debug(FILE, message);
		String stateChange = "Transferring... Received first transfer trap for " + 
				m_ipAddr + " and software " + m_swComponent.getNmaVerComponentName() + ". " + apr.getMsg();
		m_devTask.incrementalUpdate(new OperationStatus(State.INPROGRESS_SUCCESS, apr.getPercentage().intValue()), 
				stateChange, apr.getPercentage());
	}

	
	
	/**
	  * Initiates the Device to transfer the file set specified in Task.
	  * 
	  * @param swComponent Software component to transfer.
	  * @param device_task Task that was started.          
	  * @param taskGroupId Task Group ID to which this device belongs to.
	  * @param userName    SFTP user name.
	  * @param passWord    SFTP password.
	  */  
	public void doTransfer (SWComponent swComponent, Task device_task, int taskGroupId, String userName, byte[] passWord)
	{
		// Set the operation type 
		_operationType = "Transfer " + swComponent.getNmaVerComponentName() + " for " + this.m_ipAddr;
		String message = "doTransfer, method started for device IP address = " + m_ipAddr +
				" Device id = " + m_devId + " Device alias = " + m_devAlias;
		SwdlLogger.debug(FILE, message);
			
		m_devTask = device_task;
		m_taskGroupId = taskGroupId;
		m_swComponent = swComponent;
		// The failure code is cleared so getFailureCause does not report an earlier run. Each do*
		// method does the same.
		m_apiFailureCode = null;
		
		
		SwdlLogger.debug(FILE, "doTransfer, fileset type is " + swComponent.getFileSetType());
		// Call the api which handle the transfering process
		
		// get ipaddress from dns if needed
		String thisIP = getIpAddress(m_ipAddr);
		if (thisIP == null)
		{
			SwdlLogger.error(FILE, "doTransfer, failed to resolve device's IP Address " + m_ipAddr);
		}
		
		// create ApiParameters for component
		if (thisIP != null && setupApiDevice() == 0)
		{
			// ApiParameters is built only after setupApiDevice has created m_apiDevice. The host
			// name passed is at most TRIMMED_HOSTNAME_LENGTH characters long.
			m_apiParameters = new ApiParameters(this, swComponent.getDeviceType().getDeviceTypeString().toUpperCase(), thisIP, PnmSnmp.getLocalTrapPort(), this.getTrimedSwdlHostName(TRIMMED_HOSTNAME_LENGTH), 600, passWord);

			m_apiParameters.setSftpUserName(userName);
			
			m_apiParameters.setDepotIp(ServerManager.getInstance().getServerIp());
						
			// The transfer mode chooses the secure or clear depot path, the server port and the
			// service to start. It is also sent to the agent as protocol code 3 (secure), 1
			// (clear) or 99 (neither).
			TransferMode mode = getTransferProtocol(thisIP);
			if(TransferMode.SECURE == mode)
				m_apiParameters.setDepotPath(swComponent.getSecureSWDLDepotPath());
			else
				m_apiParameters.setDepotPath(swComponent.getSWDLDepotPath());
						
			m_apiParameters.setVersion(swComponent.getNmaVersionString());
			m_apiParameters.setVerIndex(swComponent.getNmaVerIndex());
						
			m_apiParameters.setFilesetIndex(swComponent.getFilesetIndex());
			
			// make sure the transfer service is running
			if(!ServerManager.getInstance().getTransferService(mode).isStarted())
			{
				// The depot service for this mode is started before its port is read and handed to
				// the agent.
				ServerManager.getInstance().getTransferService(mode).startService();
			}

			m_apiParameters.setDepotPort(ServerManager.getInstance().getServerPort(mode));
			
			m_apiParameters.setXferTotalUnit((int)swComponent.getXferTotalUnits());
			
			if(TransferMode.SECURE == mode)
			{
				m_apiParameters.setTransferProtocol(3);
			}
			else if(TransferMode.CLEAR == mode)
			{
				m_apiParameters.setTransferProtocol(1);
			}
			else
			{
				m_apiParameters.setTransferProtocol(99);
			}
									
			m_apiParameters.setFileSetType(swComponent.getFileSetType());
			
			m_apiParameters.setDeviceTypeOid(swComponent.getDeviceType().getOid());
			
			if (m_bSupportSLK)
			{
				m_apiParameters.setSupportSLK(m_bSupportSLK);
				m_apiParameters.setSlkdepotIP(ServerManager.getInstance().getServerIp());
				
				if(TransferMode.SECURE == mode)
					m_apiParameters.setSlkdepotPath(swComponent.getSecureSLKDepotPath());
				else
					m_apiParameters.setSlkdepotPath(swComponent.getSLKDepotPath());
					
				m_apiParameters.setSlkdepotPort(ServerManager.getInstance().getServerPort(mode));
				m_apiParameters.set_OpType(swComponent.getOpType());
			}

			// Parameters must be set before the first API method runs, because that method reads
			// them from the API object.
			m_apiDevice.setApiParameters(m_apiParameters);
			
			SwdlLogger.warn(FILE, "doTransfer of verIndex=" + m_swComponent.getNmaVerIndex() + " verString=" + m_swComponent.getNmaVersionString());

			// A failure before the first method ends the task at 100% here; after that,
			// apiStateChange reports the outcome.
			if (runFirstApiMethod(1) == 1)
			{
				SwdlLogger.error(FILE, "doTransfer, failed to run the first API method for device IP address = " + m_ipAddr +
				                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
				String stateChange = "Transfer failed to run the first API on " + m_devAlias + "." + _operationType + ".";
		
				// At this point, transfer has not begun, so updating state percent to 100% and failed directly.
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
						stateChange, new Float(100), ILogService.LogLevel.ERROR);
			}			
		}
		else
		{
			SwdlLogger.error(FILE, "doTransfer, failed to run setupApiDevice for device IP address = " + m_ipAddr +
			                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
			String stateChange = "Transfer process failed to be initialized for " + m_devAlias + "." + _operationType + ".";

			// At this point, transfer has not begun, so updating state percent to 100% and failed directly.
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
					stateChange, new Float(100), ILogService.LogLevel.ERROR);
		}		
	}
	
	/**
	  * Initiates the Device to install the file set specified in the 
	  * Task.
	  * 
	  * @param device_task Task that was started.
          * @param taskGroupId Task Group ID to which this device belongs to.
          *
          * @return  1: success
          *          0: fail
	  */
	public int doInstall (SWComponent swComponent, Task device_task, int taskGroupId, boolean bPerformFinish)
	{
		// Internally 0 means success. The value is inverted at the end, so the caller gets 1 for
		// success and 0 for failure.
		int returnCode = 0;
		
		// Set the operation type
		_operationType = "Install " + swComponent.getNmaVerComponentName() + " for " + this.m_ipAddr;
		String message = "doInstall, method started for device IP address = " + m_ipAddr +
				" Device id = " + m_devId + " Device alias = " + m_devAlias + " Device performs finish = " + bPerformFinish;
		SwdlLogger.debug(FILE, message);

		m_devTask = device_task;
		m_devTask.setDeviceType(m_devType.getDeviceType());
		
		m_taskGroupId = taskGroupId;
		m_swComponent = swComponent;
		m_apiFailureCode = null;
		
		SwdlLogger.debug(FILE, "doInstall, fileset type is " + swComponent.getFileSetType());
		// Call the api which handle the installing process
		
		// get ipaddress from dns if needed
		String thisIP = getIpAddress(m_ipAddr);
		
		if (thisIP == null)
		{
			SwdlLogger.error(FILE, "doInstall, failed to resolve device's IP Address " + m_ipAddr);
			returnCode = 1;
		}
		
		if (thisIP != null && (returnCode = setupApiDevice()) == 0)
		{
			// create ApiParameters for component
			m_apiParameters = new ApiParameters(this, swComponent.getDeviceType().getDeviceTypeString().toUpperCase(), thisIP, PnmSnmp.getLocalTrapPort(), this.getTrimedSwdlHostName(TRIMMED_HOSTNAME_LENGTH), 600, null);
			
			// add vlans for change vlan on site (SWDL Site)!
			m_apiParameters.setNewVlan(m_newVlan);
			m_apiParameters.setVlan(m_vlan);
			
			m_apiParameters.setFilesetIndex(swComponent.getFilesetIndex());
			
			m_apiParameters.setDeviceTypeOid(swComponent.getDeviceType().getOid());
			m_apiParameters.setFileSetType(swComponent.getFileSetType());
			
			m_apiParameters.setPerformFinish(bPerformFinish);
			
			m_apiParameters.setLocationID(swComponent.getLocationID());
			
			// m_verIndex of -1 means computeVerIndex has not picked a device-specific index, so
			// the component's own index and version string are used.
			if (m_verIndex == -1)
			{
				m_apiParameters.setVerIndex(swComponent.getNmaVerIndex());
				m_apiParameters.setVersion(swComponent.getNmaVersionString());
				SwdlLogger.debug(FILE,"doInstall of verIndex=" + m_swComponent.getNmaVerIndex() + " verString=" + m_swComponent.getNmaVersionString());
			}
			else
			{
				m_apiParameters.setVerIndex(m_verIndex);
				m_apiParameters.setVersion(m_verString);
				SwdlLogger.debug(FILE,"doInstall of verIndex=" + m_verIndex + " verString=" + m_verString + " from individual device");	
			}			
			m_apiDevice.setApiParameters(m_apiParameters);
			
			if ((returnCode = runFirstApiMethod(2)) == 1)
			{
				SwdlLogger.error(FILE, "doInstall, failed to run the first API method for device IP address = " + m_ipAddr +
				                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
				String stateChange = "Installed failed to run the first API for " + m_devAlias + "." + _operationType + ".";
				// At this point, install has not begun, so updating state percent to 100% and failed directly.
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
						stateChange, new Float(100), ILogService.LogLevel.ERROR);
			}
		}
		else
		{
			SwdlLogger.error(FILE, "doInstall, failed to run the setupApiDevice method for device IP address = " + m_ipAddr +
			                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
			String stateChange = "Installed process failed to be initialized for " + m_devAlias + "." + _operationType + ".";
			// At this point, install has not begun, so updating state percent to 100% and failed directly.
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
					stateChange, new Float(100), ILogService.LogLevel.ERROR);
		}
		
		// The result is inverted to the public convention: 1 for success, 0 for failure.
		if (returnCode == 0)
		{
			returnCode = 1; // posit success
		}
		else
		{
			returnCode = 0; //posit failure
		}
		
		return returnCode;
	}

	/**
	  * Initiates the Device to perform finish on the device.
	  * 
	  * @param device_task Task that was started.
          * @param taskGroupId Task Group ID to which this device belongs to.
	  * @param m_swComponent Software component of the device.
	  * @return 1 on success, otherwise returns 0.
	  */
	public int doFinishOnly (Task device_task, int taskGroupId, SWComponent m_swComponent)
	{
		// The parameter m_swComponent hides the field of the same name. It is stored into the
		// field before the API runs, so later reports name this component. Returns 1 on success
		// and 0 on failure.
		int returnCode = 0;
		
		// Set the operation type
		_operationType = "Finish Only for " + this.m_ipAddr;
		String message = "doFinishOnly, method started for device IP address = " + m_ipAddr +
				" Device id = " + m_devId + " Device alias = " + m_devAlias + " and Device type = " +
				m_swComponent.getDeviceType().getDeviceTypeString().toUpperCase();
		SwdlLogger.debug(FILE, message);

		m_devTask = device_task;
		m_devTask.setDeviceType(m_devType.getDeviceType());		
		m_taskGroupId = taskGroupId;
		m_apiFailureCode = null;
		
		// get ipaddress from dns if needed
		this.m_swComponent = m_swComponent;
		String thisIP = getIpAddress(m_ipAddr);
		
		if (thisIP == null)
		{
			SwdlLogger.error(FILE, "doFinishOnly, failed to resolve device's IP Address " + m_ipAddr);
			returnCode = 1;
		}

		if (thisIP != null && (returnCode = setupApiDevice()) == 0)
		{
		
			// create ApiParameters for component
			m_apiParameters = new ApiParameters(this, m_swComponent.getDeviceType().getDeviceTypeString().toUpperCase(), thisIP, PnmSnmp.getLocalTrapPort(), this.getTrimedSwdlHostName(TRIMMED_HOSTNAME_LENGTH), 600, null);
			
			// Finish-only needs no version, VLAN or depot settings, only the base parameters.
			m_apiDevice.setApiParameters(m_apiParameters);			
			
			if ((returnCode = runFirstApiMethod(11)) == 1)
			{
				SwdlLogger.error(FILE, "doFinishOnly, failed to run the first API method for device IP address = " + m_ipAddr +
				                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
				String stateChange = "Process failed to run the first API for " + m_devAlias + "." + _operationType + ".";
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
						stateChange, new Float(100), ILogService.LogLevel.ERROR);
			}		
		}
		else
		{
			SwdlLogger.error(FILE, "doFinishOnly, failed to run setupApiDevice for device IP address = " + m_ipAddr +
			                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
			String stateChange = "Process failed to be initialized for " + m_devAlias + "." + _operationType + ".";
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
					stateChange, new Float(100), ILogService.LogLevel.ERROR);
		}

		if (returnCode == 0)
		{
			returnCode = 1; //posit success
		}
		else
		{
			returnCode = 0; // posit failure
		}
		
		return returnCode;	
	}

	/** 
	 * Initiates the Device to move to a VLAN
	 * 
	 * @param device_task Task that was started.
	 * @param taskGroupId Task Group ID to the device belongs to.
	 * @param verIndex Indicates the version of software to be moved to.
	 * @param verString Indicates the software version.
	 * @param changeVlanOnly indicates if this is change vlan task.
	 * @return 1 on success, otherwise returns 0.
	 */
	public int moveDeviceToVlan(Task device_task, int taskGroupId, int verIndex, String verString, boolean changeVlanOnly)
	{
		int returnCode = 0;
		
		// Set the operation type
		_operationType = "Move device to new vlan for " + this.m_ipAddr;
		String message = "moveDeviceToVlan, method started for device IP address = " + m_ipAddr +
				" using verIndex = " + verIndex + " verString = " + verString + " Device id = " + m_devId
				+ " Device alias = " + m_devAlias;
		SwdlLogger.debug(FILE, message);

		m_devTask = device_task;
		m_devTask.setDeviceType(m_devType.getDeviceType());
		m_taskGroupId = taskGroupId;
		m_apiFailureCode = null;
		
		// get ipaddress from dns if needed		
		String thisIP = getIpAddress(m_ipAddr);
		
		if (thisIP == null)
		{
			SwdlLogger.error(FILE, "moveDeviceToVlan, failed to resolve device's IP Address " + m_ipAddr);
			returnCode = 1;
		}

		if (thisIP != null && (returnCode = setupApiDevice()) == 0)
		{		
			// create ApiParameters for component
			m_apiParameters = new ApiParameters(this, m_devType.getDeviceTypeString().toUpperCase(), thisIP, PnmSnmp.getLocalTrapPort(), this.getTrimedSwdlHostName(TRIMMED_HOSTNAME_LENGTH), 600, null);
			m_apiParameters.setNewVlan(m_newVlan);
			m_apiParameters.setVlan(m_vlan);
			
			m_apiParameters.setVerIndex(verIndex);
			m_apiParameters.setVersion(verString);
			m_apiDevice.setApiParameters(m_apiParameters);
			
			SwdlLogger.debug(FILE, "moveDeviceToVlan of verIndex=" + verIndex + " verString=" + verString + " m_newVlan = " + m_newVlan +
					" m_vlan = " + m_vlan + " taskGroupId = " + m_taskGroupId);

			// The flag must be stored before runFirstApiMethod(7), which passes it to
			// getFirstVlanItMethod to choose the first step.
			m_changeVlanOnly = changeVlanOnly;
			if ((returnCode = runFirstApiMethod(7)) == 1)
			{
				SwdlLogger.error(FILE, "moveDeviceToVlan, failed to run the first API method for device IP address = " + m_ipAddr +
				                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
				String stateChange = "Move device to new VLAN process failed to run the first API on " + m_devAlias + "." + _operationType + ".";
				m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
						stateChange, new Float(100), ILogService.LogLevel.ERROR);				
			}		
		}
		else
		{
			SwdlLogger.error(FILE, "moveDeviceToVlan, failed to setupApiDevice for device IP address = " + m_ipAddr +
			                  " Device id = " + m_devId + " Device alias = " + m_devAlias);
			String stateChange = "Move device to new VLAN process failed to be initialized for " + m_devAlias + "." + _operationType + ".";
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100), 
					stateChange, new Float(100), ILogService.LogLevel.ERROR);				
		}
		
		if (returnCode == 0)
		{
			returnCode = 1; //posit success
		}
		else
		{
			returnCode = 0; // posit failure
		}
		
		return returnCode;
	}

	// Builds the name in the form SWDL_MGR<hostname> and truncates it
	// when it is longer than the given length.
	public String getTrimedSwdlHostName (int length)
	{
		// The result is "SWDL_MGR" followed by the manager host name. For example, host "site1"
		// gives "SWDL_MGRsite1" (13 characters), which is below a length of 20 and is kept whole.
		// The result is empty when the manager address is unknown.
		String retString = "";

                InetAddress thisAddr = ApplParams.instance().getSwdlManagerIpAddress();

		if (thisAddr != null)
		{
			retString = retString.concat("SWDL_MGR").concat(thisAddr.getHostName());
		}
		else
		{
			SwdlLogger.fatal(FILE, "Can't get Local Host Name for Manager Registration");
		}


		// trim to the given length
		if (retString.length() > length)
		{
			retString = retString.substring(0, length - 1);
		}
		
		return retString;
	}
	
	public StatusInfo inSessionCheck()
	{
		// Status 5 from supportSwdlCheck is required. Otherwise its status (2 when SWDL is
		// unsupported) is returned unchanged.
		int deviceCapability = 0;
		StatusInfo status;
		status = supportSwdlCheck(this.m_ipAddr);
		// exit function if not suport swdl
		if(5 != status.getStatus())
		{
			if (status.getStatus() == 2)
			{
				status.setStatus(2);
				SwdlLogger.error(FILE, "inSessionCheck, It seems like SC does not support SWDL!! Continue operation and there will be final checking on this feature to specific device type in initAPI() to prevent SWDL");
			}
			
			SwdlLogger.error(FILE, "inSessionCheck:" + status.getStatusString());
			return status;
		}

		try
		{
			// Bit 0x08 of the SWDL feature bitmap marks in-session flag support. The result is 0
			// when this manager now holds the flag, 4 when another session does, -1 on SNMP
			// failure, and 3 when the flag is unsupported.
			deviceCapability = getSwdlFeatureBitmap(m_ipAddr);
		}
		catch (UnknownHostException e) 
		{
			SwdlLogger.fatal(FILE, e.getMessage());
			status.setStatus(-1, e.getMessage());
		}
		// check the capability
		if((8 & deviceCapability) == 8)
		{ 
			// check and set the in session flag
			status = inSessionSet();
			
			if (status.getStatus() == 4)
			{
				SwdlLogger.info(FILE, "inSessionCheck, Agent (" + m_ipAddr + ") is engaging with another SWDL.");
			}// end if in session test
			else if (status.getStatus() == -1)
			{
				SwdlLogger.error(FILE, "inSessionCheck, Fail on perform SNMP command on (SESSION FAILURE)." + m_ipAddr);
			}
		}// end if support in session
		else
		{
			status.setStatus(3);
			SwdlLogger.error(FILE, "inSessionCheck, Agent (" + m_ipAddr + ") does not support inSession flag.");
		}
		
		return status;
	}
	
	/** 
	 * Sets the inSession flag on the device. If the device is currently in a
	 * SWDL session with another manager, the detailed information of the other
	 * session is returned.
	 * @return StatusInfo
	 */
	public StatusInfo inSessionSet()
	{
		SwdlLogger.debug(FILE, "Setting in session flag on " + m_ipAddr);
		
		// The start time and the descriptive text are written in one set, so the agent receives
		// both values together.
		StatusInfo status = new StatusInfo();
		String strIP = null;
		//set the inSession flag
		String [] oids = new String[2];
		String [] values = new String[2];
		byte [] types = new byte[2];
		String sessionInfo = null;
		long time = 0;

		// get ip or fail
		InetAddress aAddr = ApplParams.instance().getSwdlManagerIpAddress();
		
		if (aAddr != null)
		{
			strIP = aAddr.getHostAddress();
		}
		else
		{
			SwdlLogger.fatal(FILE, "inSessionSet, It cannot be here since host IP must able to get");
		}
		if(strIP != null)
		{
			// This is milliseconds divided by 1000, giving seconds. The int cast below keeps the
			// value while it is at most 2^31 - 1.
			time = ((new Date()).getTime()/1000);
			sessionInfo = "Agent in SWDL session with host IP: " + strIP + " at " + new Date(System.currentTimeMillis());
              		oids[0] = ".1.3.6.1.4.1.161.3.5.6.12.0";
                	oids[1] = ".1.3.6.1.4.1.161.3.5.6.13.0";
	                values[0] = String.valueOf((int) time);
        	        values[1] = sessionInfo;
			types[0] = 2;
			types[1] = 4;
			
			SwdlLogger.debug(FILE, "inSessionSet, Try to set inSession info, nmaSwdlInSessionStartDate:  "  + values[0] + ", nmaSwdlInSessionSuppText: " + values[1]);
			SwdlLogger.debug(FILE, "Total text length = " + values[1].length());
	
			int failureCode = PnmSnmp.snmpSet(m_ipAddr, oids, types, values);
			if(failureCode == 0)
			{
				SwdlLogger.warn(FILE, "Set inSession info Successful on " + m_ipAddr);
				status.setStatus(0);
			}
			else if( failureCode == 3)
			{
				// The code treats failure code 3 as the flag already being held by another
				// session. It then reads that session's text and returns it with status 4.
				SwdlLogger.warn(FILE, "Cannot set inSession information on " + m_ipAddr + " Obtain the other session information");
				// obtain the other session info
				String [] inputOID = new String[1];
				String [] success_value = new String[inputOID.length];
				String text = "";
				inputOID[0] = ".1.3.6.1.4.1.161.3.5.6.13.0";
				if (PnmSnmp.snmpGet(m_ipAddr, inputOID, success_value) == 0)
				{
					text = Swdl.oct2Dis(success_value[inputOID.length - 1].toString());
					status.setStatus(4, text);
				}
				else
				{//failed to get the other session info
					status.setStatus(-1, " Fail on getting other agent session information");
				}
			} 
			else 
			{
				SwdlLogger.error(FILE, "inSessionSet, fail to do Snmp Set to the agent " + m_ipAddr + " Code=" + failureCode);
				// failed to set the in session flag
				status.setStatus(-1, " Fail on setting inSession information");
			}
		}
		else
		{
			// unable to get local host name
			status.setStatus(-1, " Unable to get local host");
		}
		return status;
	}

	/**
	 * Clear inSession flag on a device which this manager is engaged with. Values set to 0 and 'SPACES' 
	 * @return status of the clear operation
	 */
	public StatusInfo inSessionClear()
	{
		StatusInfo status = new StatusInfo();
		String [] oids = new String[2];
		String [] values = new String[2];
		byte [] types = new byte[2];
		oids[0] = ".1.3.6.1.4.1.161.3.5.6.12.0";
		oids[1] = ".1.3.6.1.4.1.161.3.5.6.13.0";
		// Clearing writes 0 and a single space into the same two objects that inSessionSet writes.
		values[0] = "0";
		values[1] = " ";
		types[0] = 2;
		types[1] = 4;
		
		SwdlLogger.debug(FILE, "inSessionClear, clear inSession info");
		int failureCode = PnmSnmp.snmpSet(m_ipAddr, oids,types,values);
		
		if (failureCode == 0)
		{
			SwdlLogger.debug(FILE, "inSession information is cleared on " + m_ipAddr);
			// Success here is status 1 and failure -2, unlike inSessionSet, which reports success
			// as 0.
			status.setStatus(1);
		}
		else
		{
			SwdlLogger.error(FILE, "Cannot clear inSession information on " + m_ipAddr + " Code=" + failureCode);
			status.setStatus(-2);
		}
		return status;
	}
	
	public StatusInfo supportSwdlCheck(String ipAddrStr)
	{
		StatusInfo status = new StatusInfo();
		int swdlMask=0;
		// .1.3.6.1.4.1.161.3.5.9.2.0 cmDeviceInformationFeatureNumOfEntries
		// .1.3.6.1.4.1.161.3.5.9.3.0 cmDeviceInformationFeatureBitmap
		String [] oids = {".1.3.6.1.4.1.161.3.5.9.2.0", 
				".1.3.6.1.4.1.161.3.5.9.3.0"};
		Object [] values = new Object[oids.length];
		int snmpStatus = PnmSnmp.snmpGet(ipAddrStr, oids, values);

		if (snmpStatus != 0)
		{
			SwdlLogger.error(FILE, "supportSwdlCheck, Snmp get of agent device information feature bitmap failed. FailCode=" + snmpStatus);
			status.setStatus(-1, "Failed to get agent device information feature bitmap");
		}
		else
		{
			// A null or zero entry count is taken as "SWDL not supported" (status 2) without
			// looking at the bitmap.
			if (null == values[0] || 0 == ((Integer)values[0]).intValue())
			{
				status.setStatus(2);
				SwdlLogger.warn(FILE, "supportSwdlCheck, DeviceInformationFeatureBitmap is zero. Tread agent not support SWDL");
				
			}
			else
			{
				// The device information bitmap arrives as text of whitespace-separated hex bytes,
				// and only the last token is examined. For example, "00 00 00 21" gives last token
				// "21" = 33, and 33 & 0x20 = 0x20, so SWDL is supported; "00 1F" gives 31 & 0x20 =
				// 0, so it is not.
				String deviceInformationFeatureBitmapBytesHex = (String)values[oids.length-1];
				String bitmapbytes[] = new String[deviceInformationFeatureBitmapBytesHex.length()];
				// the last byte holds the SWDL support bit
				
				SwdlLogger.warn(FILE, "supportSwdlCheck, DeviceInformationfeatureBitmap=" + deviceInformationFeatureBitmapBytesHex);
				int index = 0;
				for (StringTokenizer st = new StringTokenizer(deviceInformationFeatureBitmapBytesHex); st.hasMoreTokens(); ) 
				{
					bitmapbytes[index++] = st.nextToken();
				}
				for (int i = 0; i < index; i++)
				{
					SwdlLogger.warn(FILE, "bitmapbytes[" + i + "]=" + bitmapbytes[i] + "|");
				}
				swdlMask = Integer.parseInt(bitmapbytes[index-1], 16);
				SwdlLogger.warn(FILE, "supportSwdlCheck, bitmap last 2 bytes. swdlMask=0x" + bitmapbytes[index-1] +"=" + swdlMask + " for check SWDL support");
				//if SWDL is supported
				if((0x20 & swdlMask) == 0x20)
				{    
					// Status 5 is the value initAPI and inSessionCheck test for. This branch is
					// also the only place in this class that marks the device type SWDL-capable,
					// and nothing here clears the flag, so setupApiDevice relies on an earlier
					// successful check.
					status.setStatus(5);
					SwdlLogger.warn(FILE, "supportSwdlCheck, Agent supports SWDL!!");
					 m_devType.setSwdlCapableFlag(true);
				}
				//if SWDL is not supported 
				else
				{
					int unknownDeviceType = 1;
					status.setStatus(2);
					SwdlLogger.warn(FILE, "supportSwdlCheck, Software Download is not supported!!!");
				}
			}
		}
		return status;
	}
	
	
	/**
	 * Tests whether the specified agent supports the required device feature.
	 * 
	 * @return true if the required device feature is supported by the agent at
	 *         IP address <code>ipAddress</code>; false otherwise.
	 */
	private static boolean isFeatureSupported(String ipAddress, int featureMask, String feature)
	{
		boolean supported = false;	
		
		try
		{
			int bitmap = getSwdlFeatureBitmap(ipAddress);				
			// Every bit of the mask must be set. For example, a mask of 512 and a bitmap of 0x2A0
			// (672) give 672 & 512 = 512, so the feature is supported. A bitmap that cannot be
			// read counts as unsupported.
			supported = (featureMask == (bitmap & featureMask));			
			
			SwdlLogger.info(FILE, "SwdlFeatureBitmap:" + bitmap +"\n"
		    					   + feature  +" is " + ( supported ? "SUPPORT" : "NOT SUPPORT"));
		}
		catch(UnknownHostException uhe)
		{
			SwdlLogger.error(FILE, uhe.getMessage());
		}
		return supported;
	}
	
	/**
	 * Get the agent's transfer protocol mode.
	 * Use this method to get the agent's transfer protocol mode
	 * when neither completed Swdl site or swdlsite object is
	 * available.
	 * 
	 * @return TransferMode (NONE, CLEAR, SECURE)
	 */
	public static TransferMode  getTransferProtocol(String deviceIP)
	{		
		// Protocol values "99" and "2" give NONE. With secure support, "3" gives SECURE, "1" gives
		// CLEAR, and any other value stays NONE. Without secure support, any value other than "99"
		// and "2" gives CLEAR. A failed read also gives NONE.
		TransferMode mode = TransferMode.NONE;
		
		//Test if agent supports secure transmission
		boolean secureTransmission = IPDevice.supportSecureTransmission(deviceIP);
		
		String transProtocol = "";
		
		String[] oids = {".1.3.6.1.4.1.161.3.5.6.1.0"};
		Object[] values = new Object[1];
		if(0 == PnmSnmp.snmpGet(deviceIP, oids, values))
		{
			transProtocol = values[0].toString();
			if( transProtocol.equals("99") || transProtocol.equals("2") )
			{
				mode = TransferMode.NONE;
			}
			else if( secureTransmission && !transProtocol.equals("1") )
			{
				// secure mode
				if(transProtocol.equals("3"))
				{
					mode = TransferMode.SECURE;
				}
			}
			else// only support clear 
			{
				// clear mode
				mode = TransferMode.CLEAR;
			}
		}
		else
		{
			SwdlLogger.error(FILE,"setIP, Snmp get of Transfer protocol failed.");
		}
		return mode;
	}
	
	/**
	 * Tests whether the specified agent supports secure transmission.
	 * Use this method when neither completed Swdl site nor site object
	 * is available.
	 * 
	 * @return true if secure transmission is supported by the agent 
	 *         at IP address <code>ipAddress</code>; otherwise false
	 *         will be returned, which includes getting this info
	 *         fails at the first place.
	 */
	public static boolean supportSecureTransmission(String ipAddress)
	{
		return isFeatureSupported(ipAddress, 512, "SWDL_SECURE_TRANSFER_MASK");
	}
	
	/**
	 * Tests whether the specified agent supports Offline Operation.
	 * Use this method when neither completed Swdl site nor site object
	 * is available.
	 * 
	 * @return true if Offline Operation is supported by the agent 
	 *         at IP address <code>ipAddress</code>; otherwise false
	 *         will be returned, which includes getting this info
	 *         fails at the first place.
	 */
	public static boolean supportOfflineOperation(String ipAddress)
	{
		return isFeatureSupported(ipAddress, 64, "SWDL_OFFLINE_OPERATION");
	}	
	
	/**
	 * Tests whether the specified agent supports Proxy Local Agent.
	 * Use this method when neither completed Swdl site nor site object
	 * is available.
	 * 
	 * @return true if Proxy Local Agent is supported by the agent 
	 *         at IP address <code>ipAddress</code>; otherwise false
	 *         will be returned, which includes getting this info
	 *         fails at the first place.
	 */
	public static boolean supportProxyLocalAgent(String ipAddress)
	{
		return isFeatureSupported( ipAddress, 128, "SWDL_PROXY_LOCAL_AGENT");		
	}

	/**
	 * Tests whether the specified agent supports Error Codes.
	 * Use this method when neither completed Swdl site nor site object
	 * is available.
	 * 
	 * @return true if Error Codes are supported by the agent 
	 *         at IP address <code>ipAddress</code>; otherwise false
	 *         will be returned, which includes getting this info
	 *         fails at the first place.
	 */
	public static boolean supportErrorCodes(String ipAddress)
	{
		return isFeatureSupported( ipAddress, 256, "SWDL_ERROR_CODES");		
	}
	
    public DeviceSysDescription recognizeSysDecription()
    {        
        // This is the MIB-II sysObjectID. A failed read gives NOT_RECOGNIZED.
        String [] oids = {".1.3.6.1.2.1.1.2.0"};
        String [] objReturn = new String[1];
        int returnCode = PnmSnmp.snmpGet(m_ipAddr, oids, objReturn);
        if (0 == returnCode && null != objReturn[0])
        {                
            return DeviceSysDescription.fromOID(objReturn[0]);
        }
        
        SwdlLogger.error(FILE,            
                        "Device:" + m_ipAddr
                        + " Cannot get sysObjectID {" + oids[0] + "} " 
                        + " snmpGet return code:" + returnCode);    
        return DeviceSysDescription.NOT_RECOGNIZED;
        
    }    
    
    /*
     * Method to get status from cmHardwarePlatAct on summit comparator
     * return 1 on summmit comparator
     *        0 if not summit comparator or cmHardwarePlatAct cannot be read
     *        -1 on other errors
     **/
    public int isSummitComparator()
    {                
        boolean isSummitComparator = false;
        // Only device type 2 is probed; every other type returns 0.
        if (2 == m_devType.getDeviceType())
        {              
            OIDStorage oidStorage = OIDStorage.instance();
            String [] oids = new String[1]; 
            oids[0] = oidStorage.retrieveOIDPrefix() + oidStorage.retrieveOIDSuffix("cmConfigNumOfEntries");
            Integer [] objReturn = new Integer[1]; 
            
            int returnCode = PnmSnmp.snmpGet(m_ipAddr, oids, objReturn);
            if (0 == returnCode &&
                    null != objReturn[0]) 
            {
                //check that there is channels if there aren't, then the device is not
                //configured properly
                int count = objReturn[0].intValue();
                
                SwdlLogger.warn(FILE, "Device:" + m_ipAddr  + " has cmConfigNumOfEntries {" + oids[0] + "} = " + count);
                
                // A box with no configured channels gives -1, not 0.
                if (count < 1)
                {
                    return -1;
                }
            }
            else
            {
                SwdlLogger.error(FILE,            
                        "Device:" + m_ipAddr
                        + " Cannot get cmConfigNumOfEntries {" + oids[0] + "} " 
                        + " snmpGet return code:" + returnCode);
                
                return -1;
            }
            
            oids = new String[1]; 
            oids[0] = oidStorage.retrieveOIDPrefix() + oidStorage.retrieveOIDSuffix("cmChannelNumber");
            String [] nextOid = new String[1];
            Integer [] objNext = new Integer[1];            
            
            // The platform value is indexed by the first channel, which getNext returns.
            returnCode = PnmSnmp.snmpGetNext(m_ipAddr, oids, nextOid, objNext);
            if (0 == returnCode &&
                    null != objNext[0]) 
            {
                int channel_number = objNext[0].intValue(); 
                
                SwdlLogger.warn(FILE, "Device:" + m_ipAddr  + " has first cmChannelNumber {" + oids[0] + "} = " + channel_number);
                
                //Now call SNMP GET cmHardwarePlatAct to Determine if this is a summit comparator
                oids[0] = oidStorage.retrieveOIDPrefix() + oidStorage.retrieveOIDSuffix("cmHardwarePlatAct") + "." + channel_number;
                Integer [] objReturn2 = new Integer[1]; 
                
                returnCode = PnmSnmp.snmpGet(m_ipAddr, oids, objReturn2);
                if (0 == returnCode &&
                        null != objReturn2[0]) 
                {
                    int platAct = objReturn2[0].intValue();
                    
                    //summit-comparator platform code is 1
                    isSummitComparator = (1 == platAct);
                    SwdlLogger.warn(FILE, "This is (" + m_ipAddr + ") summmit comparator:" + isSummitComparator);
                }
                else
                {
                    SwdlLogger.error(FILE,            
                            "Device:" + m_ipAddr
                            + " Cannot get cmHardwarePlatAct {" + oids[0] + "}"
                            + " snmpGet return code:" + returnCode);
                    
                    // A failure on this last read gives 0, not -1, as the method comment states.
                    return 0;
                }

            }
            else
            {
                SwdlLogger.error(FILE,            
                        "Device:" + m_ipAddr
                        + " Cannot get cmChannelNumber {" + oids[0] + "} " 
                        + " snmpGetNext return code:" + returnCode);
                
                return -1;
            }
        }
        else
        {
            SwdlLogger.warn(FILE,            
                        "Device:" + m_ipAddr
                        + " is "  + this.m_devType.getDeviceTypeString());
        }
        
        return isSummitComparator ? 1 : 0;
    }



	/**
	 * @return Subsystem
	 */
	public SubSystem getSubSystem()
	{
		return s_subsystem;
	}

	/**
	 * Reads the agent's SWDL feature bitmap.
	 * @param ipAddr
	 * @return the feature bitmap
	 * @throws UnknownHostException if the SNMP get fails
	 */
	private static int getSwdlFeatureBitmap (String ipAddr) throws UnknownHostException
	{
		// The SWDL feature bitmap read here is the one the rest of the class tests bit by bit.
		// 0x08 means in-session flag support, 0x10 alternate API versions, 0x20 SLK, 64 offline
		// operation, 128 proxy local agent, 256 error codes and 512 secure transfer. This is a
		// different object from the device information bitmap in supportSwdlCheck, where 0x20 in
		// the last byte means SWDL itself.
		String[] oids = new String [1];
		oids[0] = ".1.3.6.1.4.1.161.3.5.6.5.0";
		
		Object[] objReturn = new Object[oids.length];
		
		if (PnmSnmp.snmpGet(ipAddr, oids, objReturn) != 0)
		{
			throw new UnknownHostException("snmpGet(" + ipAddr + ") of SwdlFeatureBitmap FAILED");
		}
		
		// Every SNMP failure is reported as UnknownHostException, not only name resolution
		// failures, because the callers (inSessionCheck, isFeatureSupported, checkAPIver) catch
		// that exception type only.
		return ((Integer)objReturn[0]).intValue(); //unbox
	}
	
	/**
	 * Check the old and new API version, set to device type level
	 * Also check, and get the new SLK support
	 *  
	 **/
	private int checkAPIver()
	{	
		// Returns 0 on success and 1 on failure. It starts at 1, so if the feature bitmap cannot
		// be read, the entry-count get is skipped and the method fails.
		int returnCode = 1;
		int nmaSwdlFeatureBitmap = 0;
		int nmaSwdlAgentTableNumberOfEntries = 0;
		
		String [] oids = {".1.3.6.1.4.1.161.3.5.6.6.0"};
		Object [] values = new Object[1];
				
		try{										
			nmaSwdlFeatureBitmap = getSwdlFeatureBitmap(this.m_ipAddr);
			SwdlLogger.debug(FILE, "IP=" + m_ipAddr + " has nmaSwdlFeatureBitmap:" + nmaSwdlFeatureBitmap);
			returnCode = PnmSnmp.snmpGet(m_ipAddr, oids, values);
		} catch(UnknownHostException uhe)
		{
			SwdlLogger.error(FILE, uhe.getMessage());
		}

		if (returnCode != 0)
		{
			SwdlLogger.error(FILE,"checkAPIver, Snmp get of Swdl feature bitmap and number of entries failed. Fail Code = " + returnCode);
			returnCode = 1; 
		}
		else // only get the number of entries
		{
			// The chosen API class is reset to the default before any table is consulted, so a
			// class name chosen for an earlier task does not carry over.
			nmaSwdlAgentTableNumberOfEntries = ((Integer)values[0]).intValue();
			// try to have default here
			setOverrideFileName(Default_API);

		
			// check the capability			
			if( 0x10 == (nmaSwdlFeatureBitmap & 0x10))
			{ 
				SwdlLogger.warn(FILE, "checkAPIver, Agent support another API version. Obtaining API version....");
	
				// These are six columns of the agent table. A row matches when column 2, decoded,
				// equals the device type string ignoring case. Column 6 then selects the API: 1
				// selects the default API, 2 the V1 API, and any other value keeps the default.
				oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.7.1.1",
					                  ".1.3.6.1.4.1.161.3.5.6.7.1.2",
					                  ".1.3.6.1.4.1.161.3.5.6.7.1.3",
					                  ".1.3.6.1.4.1.161.3.5.6.7.1.4",
					                  ".1.3.6.1.4.1.161.3.5.6.7.1.5",
					                  ".1.3.6.1.4.1.161.3.5.6.7.1.6"};      
				int tableColNum = oids.length;
				String [] next_oids = new String[tableColNum];
				Object [] next_values = new Object[tableColNum];
				
				boolean found = false;
				
				for (int i = 0; !found && i < nmaSwdlAgentTableNumberOfEntries; i++)
				{				
					//If entry found out, set the objects being used and break the loop
					if (PnmSnmp.snmpGetNext(m_ipAddr, oids, next_oids, next_values) == 0)
					{						
						SwdlLogger.info(FILE, "DeviceType: " +  Swdl.oct2Dis(next_values[1].toString()) + " Looking for: " + m_devType.getDeviceTypeString() + " type " + getDevType());
						found = (Swdl.oct2Dis(next_values[1].toString())).equalsIgnoreCase(m_devType.getDeviceTypeString());
						if(found) // set optional api param
						{
							switch( ((Integer)next_values[5]).intValue() )
							{
							case 1: 
								setOverrideFileName(Default_API);
								SwdlLogger.info(FILE, "checkAPIver, Agent use Default API.");
								break;
							case 2: 
								setOverrideFileName(V1_API);
								SwdlLogger.info(FILE, "checkAPIver, Agent use SWDL V1 API.");
								break;
							default:
								break;
							}
						} // end if found
					System.arraycopy(next_oids, 0, oids, 0, tableColNum);
					}
				} // end for each table entry
				
				// if cannot find - error out
				if (!found)
				{
					// When the agent advertises alternate API versions, a missing row for this
					// device type fails the whole setup rather than falling back to the default
					// class.
					returnCode = 1;
					SwdlLogger.error(FILE,"checkAPIver, cannot locate nmaSwdlAgentStdRevNum in SwdlAgentTable");
				}
			} // end if feature
			else
			{
				SwdlLogger.warn(FILE, "checkAPIver, Agent does not support other API version");
			}
			// The SLK flag is only ever set to true here. doTransfer adds the SLK depot parameters
			// only when it is set.
			if (0x20 == (nmaSwdlFeatureBitmap & 0x20))
			{   
				m_bSupportSLK = true;

				SwdlLogger.warn(FILE, "checkAPIver, Agent support SLK");
			}
		}
		
		SwdlLogger.debug(FILE, "checkAPIver, loop nmaVerTable for override methods. retCode:" + returnCode);
		
		// This second walk runs after the API version has been chosen, so an override row found in
		// nmaVerTable replaces that choice.
		if (returnCode == 0)
		{
			// loop nmaVerTable to find an override api class
			oids = new String[1];
			
			oids[0] = ".1.3.6.1.4.1.161.3.5.1.3.0";						 

			Object [] values2 = new Object[1];
			
			String[] allOIDS = 
			{
				".1.3.6.1.4.1.161.3.5.1.5.1.1", //0
				".1.3.6.1.4.1.161.3.5.1.5.1.2", //1
				".1.3.6.1.4.1.161.3.5.1.5.1.3", //2
				".1.3.6.1.4.1.161.3.5.1.5.1.4", //3
				".1.3.6.1.4.1.161.3.5.1.5.1.5", //4
				".1.3.6.1.4.1.161.3.5.1.5.1.6", //5
				".1.3.6.1.4.1.161.3.5.1.5.1.7", //6 type
				".1.3.6.1.4.1.161.3.5.1.5.1.8", //7 file name
				".1.3.6.1.4.1.161.3.5.1.5.1.9", //8
				".1.3.6.1.4.1.161.3.5.1.5.1.10", //9
				".1.3.6.1.4.1.161.3.5.1.5.1.11", //10
				".1.3.6.1.4.1.161.3.5.1.5.1.12", //11
				".1.3.6.1.4.1.161.3.5.1.5.1.13", //12
				".1.3.6.1.4.1.161.3.5.1.5.1.14", //13
				".1.3.6.1.4.1.161.3.5.1.5.1.15", //14
				".1.3.6.1.4.1.161.3.5.1.5.1.16", //15
				".1.3.6.1.4.1.161.3.5.1.5.1.17", //16
				".1.3.6.1.4.1.161.3.5.1.5.1.18", //17
				".1.3.6.1.4.1.161.3.5.1.5.1.19", //18
				".1.3.6.1.4.1.161.3.5.1.5.1.20", //19
				".1.3.6.1.4.1.161.3.5.1.5.1.21", //20
				".1.3.6.1.4.1.161.3.5.1.5.1.22", //21
				".1.3.6.1.4.1.161.3.5.1.5.1.23" //22
			};
			
			
			String [] next_oids = new String[allOIDS.length];
			Object [] next_values = new Object[allOIDS.length];
			
			int tableNumberOfEntries = 0;
			int fileSetType = 0;
			
			/*
			 * RealTime number of Entries
			 */
			
			// Do get for number of entries to control the loop
			if (PnmSnmp.snmpGet(m_ipAddr, oids, values2) == 0)
			{
				tableNumberOfEntries = ((Integer)values2[0]).intValue();
			}
			else
			{
				// fall back to the device type's number of entries
				SwdlLogger.warn(FILE, "failed to get real-time box number of entries, use devType one");
				
				// If the live entry count cannot be read, the count that initAPI stored on the
				// device type bounds the walk instead.
				tableNumberOfEntries = m_devType.getVerNumberOfEntries();
			}
			/*
			 * SNMP OIDs Get next Table Entry
			 */
			for (int i=0; i < tableNumberOfEntries; i++)
			{				
				SwdlLogger.debug(FILE,"checkAPIver, looping to find override methods in the nmaVerTable, index = " + i +
				                  " Number of entries: " + tableNumberOfEntries);
				
				if (PnmSnmp.snmpGetNext(m_ipAddr, allOIDS, next_oids, next_values) != 0)
				{						
					SwdlLogger.error(FILE, "checkAPIver, failed to send a get next request for nmaVerTable on Device ID = " + m_devId + " Device alias = " + m_devAlias);
					
					returnCode = 1;
					break;
				}
				else
				{
					try
					{
						// Column 7 (index 6) is the fileset type. A ClassCastException here means
						// the walk ran past the real rows, because the entry count did not match
						// the table; this is treated as failure.
						fileSetType = ((Integer)next_values[6]).intValue();						
					}
					catch (ClassCastException cce)
					{										

						SwdlLogger.error(FILE, "checkAPIVer, try to access more rows in nmaVerTable contain. nmaVerNumOfEntries does not match with actual rows in nmaVerTable");

						returnCode = 1;
						break;
					}


					// override entries carry the api class name
					if (fileSetType == 12 || fileSetType == 8)
					{                        
						SwdlLogger.warn(FILE, "checkAPIver, override methods found.");
						
						// Fileset types 12 and 8 mark an override entry. Its column 8 holds the
						// fully qualified class name that setupApiDevice passes to Class.forName.
						// The first such row wins.
						setOverrideFileName(Swdl.oct2Dis(next_values[7].toString())); // this the class name 
						break;                                                                                                                                                                        
					}
					else 
					{
						allOIDS = next_oids;
					}
				}
			} //end for row of version table
		}
		
		return returnCode; 
	}

	public String getFailureCause()
	{
		// The failure code is set only by apiStateChange, for a GeneralApiFailure, and is cleared
		// when the next task starts.
		String cause = m_devAlias + ":";
		
		if (m_apiFailureCode != null)
		{
			cause = cause.concat(this.m_apiFailureCode.getReasonErrorText());
		}
		else
		{
			cause = cause.concat("No failure cause obtained");
		}
		
		return cause;
	}
	
	public void computeVerIndex(Task device_task, SWComponent swComponent, boolean isProxy)
	{
		// Set the operation type
		_operationType = "Compute Version Index for " + this.m_ipAddr;
		String message;
		String [] oids = { ".1.3.6.1.4.1.161.3.5.1.3.0" };
		Object [] values = new Object[1];
		int perfectMatch = 0;
		int perfectIndex = 0;
		int diffFound = 0;
		int diffIndex = 0;
		
		message = "computeVerIndex, method started on device IP address = " + m_ipAddr +
				" Device id = " + m_devId + " Device alias = " + m_devAlias;
		SwdlLogger.warn(FILE, message);

		m_devTask = device_task;
		m_devTask.setDeviceType(m_devType.getDeviceType());

		// Runs only for task type 16 while the task is in progress. Any other state ends the task
		// as failed below, because no match is recorded.
		if (m_devTask.getState().getState() == State.INPROGRESS_SUCCESS &&
		    (m_devTask.getTaskType() == 16))
		{
			if (PnmSnmp.snmpGet(m_ipAddr, oids, values) == 0)
			{
				int numOfEntries = ((Integer)values[0]).intValue();
				
				message = "computeVerIndex, number of entries in version table = " + numOfEntries;
				SwdlLogger.debug(FILE, message);
				
				// Entry column objectIDs to get: index, version string, object id,
				// location, fileset type, op status
				oids = new String[] {".1.3.6.1.4.1.161.3.5.1.5.1.1",
									 ".1.3.6.1.4.1.161.3.5.1.5.1.3",
									 ".1.3.6.1.4.1.161.3.5.1.5.1.4",									 
				                     ".1.3.6.1.4.1.161.3.5.1.5.1.6",
									 ".1.3.6.1.4.1.161.3.5.1.5.1.23",
									 ".1.3.6.1.4.1.161.3.5.1.5.1.13"};
				// The walk reads the columns in the order of the comment above. Index 4 is the
				// fileset type (column 23) and index 5 is the op status (column 13).
				String [] next_oids = new String[oids.length];
				Object [] next_values = new Object[oids.length];
				
				for (int index = 0; index < numOfEntries; index++)
				{
					if (PnmSnmp.snmpGetNext(m_ipAddr, oids, next_oids, next_values) == 0)
					{
						String mySwVerString = swComponent.getNmaVersionString();		
						message = "computeVerIndex, getNext verIndex = " + ((Integer)next_values[0]).intValue() +
								" verType = " + ((Integer)next_values[4]).intValue() +
								" location = " + ((Integer)next_values[3]).intValue() +
								" verString = " + Swdl.oct2Dis(((String)next_values[1]).toString()) +
								" objectID = " + ((String)next_values[2]).toString() +
								" comparing to component information verType = " + swComponent.getFileSetType() +
								" location = " + swComponent.getLocationID() +" verString = " + mySwVerString + " objectID = " + 
								swComponent.getNmaVerTableOID();
						SwdlLogger.debug(FILE, message);
						
						// A candidate row is not in RAM (location 1), has the component's fileset
						// type and version string, and has exactly the component's object ID; a
						// prefix does not count.
						if (((Integer)next_values[3]).intValue() != 1 &&
								((Integer)next_values[4]).intValue() == swComponent.getFileSetType() &&							
								Swdl.oct2Dis((String)next_values[1]).equals(mySwVerString) &&							
								((String)next_values[2]).equals(swComponent.getNmaVerTableOID()))				
						{
							
							SwdlLogger.debug(FILE, " getnext location = " + ((Integer)next_values[3]).intValue() + " component location = " 
									+ swComponent.getLocationID());
							// A candidate at the component's own location ends the walk. Otherwise
							// the first candidate elsewhere is kept as a fallback. For example,
							// with rows (index 3, location 2) and (index 5, location 3), a
							// component at location 3 gets 5; one at location 4 gets 3.
							if (((Integer)next_values[3]).intValue() == swComponent.getLocationID())
							{
								// the location matches too, so this is a perfect match.
								perfectIndex = ((Integer)next_values[0]).intValue();
								perfectMatch = 1;
								SwdlLogger.debug(FILE, "computeVerIndex, perfect match found");
								break;
							}
							else if (diffFound == 0)
							{
								// keep the first match found at a different location
								diffIndex = ((Integer)next_values[0]).intValue();
								diffFound = 1;
								SwdlLogger.debug(FILE, "computeVerIndex, diff location match found");
							}
						}
							
						// next_oids will contain the next column objectIDs.
	                    System.arraycopy(next_oids, 0, oids, 0, oids.length);										
					}
					else
					{
						SwdlLogger.error(FILE, "computeVerIndex, SnmpGetNext of Version Table failed");
					}
				}
			}
			else
			{
				SwdlLogger.error(FILE, "computeVerIndex, SnmpGet of nmaVerNumOfEntries failed");
			}						
		}
		else
		{
			message = "computeVerIndex, task type or state not valid state = " + m_devTask.getState() +
					" type = " + m_devTask.getTaskType();
			SwdlLogger.error(FILE, message);
		}
		
		// Separate found flags are used because 0 is a possible row index.
		if (perfectMatch != 0)
		{
			// The proxy pair is kept apart from m_verIndex and m_verString, which doInstall uses
			// in place of the component's index.
			if (isProxy)
			{
				m_proxyVerIndex = perfectIndex;
				m_proxyVerString = swComponent.getNmaVersionString();
				message = "computeVerIndex, method completed perfectMatch. Device id = " + m_devId + " Device alias = " + m_devAlias +   
								" proxyVerIndex for lan = " + m_proxyVerIndex + " proxyVerString="+m_proxyVerString;
			}
			else
			{
				m_verIndex = perfectIndex;
				m_verString = swComponent.getNmaVersionString();
				message = "computeVerIndex, method completed perfectMatch. Device id = " + m_devId + " Device alias = " + m_devAlias + 
						" verIndex for lan = " + m_verIndex + " verString="+m_verString;
			}
			SwdlLogger.debug(FILE, message);
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_SUCCESS, 100),
					"Compute verIndex successful.", new Float(100), ILogService.LogLevel.SUCCESS);
		}
		else if (diffFound != 0)
		{
			if (isProxy)
			{
				m_proxyVerIndex = diffIndex;
				m_proxyVerString = swComponent.getNmaVersionString();				
				message = "computeVerIndex, method completed diffLocationMatch. Device id = " + m_devId + " Device alias = " + m_devAlias +   
									" proxyVerIndex for lan = " + m_proxyVerIndex + " proxyVerString="+m_proxyVerString;
			}
			else
			{
				m_verIndex = diffIndex;
				m_verString = swComponent.getNmaVersionString();					
				message = "computeVerIndex, method completed diffLocationMatch. Device id = " + m_devId + " Device alias = " + m_devAlias + 
								" verIndex for lan = " + m_verIndex + " verString="+m_verString;
			}
			SwdlLogger.debug(FILE, message);
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_SUCCESS, 100),
					"Compute verIndex successful.", new Float(100), ILogService.LogLevel.SUCCESS);
		}
		else
		{
			message = "computeVerIndex, Could not match any version in verTable ";
			SwdlLogger.error(FILE, message);
			m_devTask.updateStatePercent(new OperationStatus(State.COMPLETED_FAILURE, 100),
					"Compute new verIndex failed.", new Float(100), ILogService.LogLevel.ERROR);
		}
	}
}
