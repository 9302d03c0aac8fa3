package swdl.RSBuilder;

import java.net.UnknownHostException;

import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.DeviceToContact;
import swdl.SubsystemValidation.SubsystemValidationInfo;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.IPPlan;
import swdl.Util.SwdlLogger;

/**
 * RSBuilder.java
 * 
 * Description: Creates the pieces of the resource tree. 
 * The calling agent passes groups of object ID values that define the tree
 * location, alias values, where needed, to assign textual representations
 * to tree entries, and a zone ID, which is used to build instance IDs
 * that are unique among all such resources. 
 */
public abstract class RSBuilder {
	
	protected static String FILE = "RSBuilder.java";
	/**
	 * Set to the resolved IP just before RSBuilderAlreadyConnectedException is thrown. This class
	 * never resets it.
	 */
	String _alreadyConnectedIpAddrString = null;
	
	/*
	 * buildSingleSystem(sysType)
	 * Placeholder for defining the top-level resource tree item;
	 * currently does nothing and returns 0.
	 */
	public int buildSingleSystem(String sysType) throws RSBuilderException
	{
		// Always returns 0 and builds nothing.
		return 0;
	}

	/*
	 * buildSubSystem(subSystemObjectId,subSystemAlias,subSystemType,subsystemIdentifier)
	 * This method is used to define a sub-system resource tree item.
	 * The parameters are:
	 * o subSystemObjectId: sub-system ObjectId
	 * o subSystemAlias: sub-system name to be displayed in browser
	 * o subSystemType: sub-system type
	 * o subsystemIdentifier: supplies the sub-system ZoneId and SubsiteId
	 */	
	public int buildSubSystem(int subSystemObjectId, String subSystemAlias,
			SubSystemType subSystemType, SubsystemIdentifier subsystemIdentifier) throws RSBuilderException
	{
		String subSystemZoneId = String.valueOf(subsystemIdentifier.getZoneId());
		SwdlLogger.warn(FILE,"In method buildSubSystem with subsystem id of " + 
				subSystemObjectId + ", subsystem alias of " + 
				subSystemAlias + ", subsystem type of " + subSystemType + 
				", and zone id of " + subsystemIdentifier.getZoneId());

		/*
		 * If the subsystem type is not defined, the subsystem cannot
		 * be instantiated and dependent objects created. 			
		 */
		if(null == subSystemType)
		{
			SwdlLogger.error(FILE, "Attempted to create invalid subsystem type");
			// This message always reads "null" for the type, since only a null type reaches here.
			throw new RSBuilderException("SubSystem type of " + subSystemType + " is invalid");
		}
		
		SubSystem subSystem = new SubSystem(subSystemObjectId, subSystemAlias, subSystemType);
		
		String subSystemInstanceId = subSystemZoneId.concat("." + subSystemObjectId);
		
		subSystem.setInstanceId(subSystemInstanceId);
		
		SwdlLogger.warn(FILE,"Adding SubSystem with instance id of " + subSystem.getInstanceId());
        
		int deviceZoneId = Integer.valueOf(subSystemZoneId).intValue(); 
		int deviceSubsiteId = subsystemIdentifier.getSubsiteId();
		SubSystemType deviceSubSystemType = subSystemType;
		
		/*
		 * SubSystems representing a Console or a SWDL site are not added
		 * to the site data; they are attached to the single device instead.
		 */
		if(SubSystemType.SS_SWDLSITE == subSystemType || SubSystemType.CONSOLE == subSystemType)
		{
			Device dev = SiteStateDB.getInstance().getSingleDevice(subSystemAlias);
			dev.setSubSystem(subSystem);
		}
		else
		{
			SiteStateDB.getInstance().addSite(deviceZoneId, subSystemObjectId, deviceSubsiteId,
												subSystemInstanceId, deviceSubSystemType, subSystem);
		}
		return(0);
	}
	
	/*
	 * buildLan(houseLanId,houseLanAlias,subSystemId,subSystemZoneId,subsiteId)
	 * This method is used to define a house LAN resource tree item.
	 * The parameters are:
	 * o houseLanId: house LAN ObjectId
	 * o houseLanAlias: house LAN name to be displayed in browser
	 * o subSystemId: sub-system ObjectId
	 * o subSystemZoneId: sub-system ZoneId
	 * o subsiteId: sub-site ID
	 */
	public void buildLan(int houseLanId,
			String houseLanAlias,
			int subSystemId,
			int subSystemZoneId,
			int subsiteId) throws RSBuilderException
	{
		SwdlLogger.warn(FILE,"In method buildLan with lan id of " + houseLanId + 
				", lan alias of " + houseLanAlias + ", subsystem id of " + 
				subSystemId + ", and zone id of " + subSystemZoneId);
		
		String houseLanInstanceId = String.valueOf(subSystemZoneId).concat("." + 
				subSystemId);
		// Expects the site added by buildSubSystem with the same zone, subsystem and subsite.
		Site site = SiteStateDB.getInstance().getSite(subSystemZoneId, subSystemId, subsiteId);
		SubSystem subSystem = site.getSubSystem();
		
		/*
		 * An empty alias means the Lan alias is not supported.
		 * In this case, we build the alias by hand.
		 */
		if(houseLanAlias.trim().equals(new String("")))
		{
			houseLanAlias = "Lan" + houseLanId;
			SwdlLogger.warn(FILE, "Lan alias not supported, creating alias " + houseLanAlias);
		}

		Lan lan = new Lan(houseLanId,houseLanAlias);
		houseLanInstanceId = houseLanInstanceId.concat("." + houseLanId);
		lan.setInstanceId(houseLanInstanceId);
		// The LAN is linked both ways in the tree and also recorded in the site, so the site
		// status covers it.
		subSystem.addLan(lan);
		lan.setSubSystem(subSystem);
		site.addLan(houseLanId, houseLanAlias, houseLanInstanceId);
		
		SwdlLogger.warn(FILE,"Adding Lan with instance id of " + lan.getInstanceId());
	}
	
	/*
	* buildLanForSingleDevice(houseLanId,deviceName)
	* This method adds a house LAN to the sub-system of a single device.
	* The parameters are:
	* o houseLanId: house LAN ObjectId
	* o deviceName: Device name used as House Lan alias value
	*/
	public void buildLanForSingleDevice(
		int houseLanId, 
		String deviceName
	) throws RSBuilderException
	{
		SwdlLogger.warn(FILE,"In method buildLan with lan id of " + houseLanId + 
		", lan alias of " + deviceName);
		
		Device singleDevice = SiteStateDB.getInstance().getSingleDevice(deviceName);
		SubSystem subSystem = singleDevice.getSubsystem();
	
		Lan lan = new Lan(houseLanId, deviceName);
		// The single-device LAN ID is lanId.deviceName and holds no zone. buildSingleDevice looks
		// it up as "0." plus the alias, so it is found only when houseLanId is 0.
		lan.setInstanceId(houseLanId+"."+deviceName);
		subSystem.addLan(lan);
		lan.setSubSystem(subSystem);
	
		SwdlLogger.warn(FILE,"Adding Lan with instance id of "+lan.getInstanceId());
	}
	
	/*
	 * buildChannel(deviceChannelId,deviceChannelAlias,houseLanId,houseLanZoneId,subsiteId)
	 * This method is used to define a device channel resource tree
	 * item. The parameters are:
	 * o deviceChannelId: device channel ObjectId
	 * o deviceChannelAlias: device channel name to be displayed in browser
	 * o houseLanId: sub-system ObjectId
	 * o houseLanZoneId: sub-system ZoneId
	 * o subsiteId: sub-site ID
	 */
	public int buildChannel(
			int deviceChannelId, 
			String deviceChannelAlias,
			int houseLanId,
			int houseLanZoneId,
			int subsiteId) throws RSBuilderException
	{
		Site site = SiteStateDB.getInstance().getSite(houseLanZoneId, houseLanId, subsiteId);
		SubSystem subSystem = site.getSubSystem();
	
	
		SwdlLogger.warn(FILE,"In method buildChannel with channel id of " + 
				deviceChannelId + ", channel alias of " + deviceChannelAlias + 
				", subsystem id of " + houseLanId + ", and zone id of " + 
				houseLanZoneId);
		
	    String deviceChannelInstanceId = String.valueOf(houseLanZoneId).concat("." + houseLanId);
	    
		// Blank channel aliases become "Chn" plus the ID, for example "Chn2".
		if(deviceChannelAlias.trim().equals(new String("")))
		{
			deviceChannelAlias = "Chn" + deviceChannelId;
			SwdlLogger.warn(FILE, "Channel alias not supported, creating alias " + 
					deviceChannelAlias);
		}

		Channel deviceChannel = new Channel(deviceChannelId, deviceChannelAlias);
		// The "Channel" suffix keeps channel IDs apart from LAN IDs with the same numbers. For
		// example channel "3.12.2Channel" versus LAN "3.12.2". buildIPDevice rebuilds this exact
		// form.
		deviceChannelInstanceId = deviceChannelInstanceId.concat("." + deviceChannelId + "Channel");
		deviceChannel.setInstanceId(deviceChannelInstanceId);
		subSystem.addChannel(deviceChannel);
		deviceChannel.setSubSystem(subSystem);
		site.addChannel(deviceChannelId, deviceChannelAlias, deviceChannelInstanceId);
		
		SwdlLogger.warn(FILE,"Adding Channel with instance id of " + deviceChannel.getInstanceId());

		return(0);
	}
	
	/*
	 * buildSingleDevice(deviceObjectId,deviceType,deviceAlias)
	 * This method is used to define a single device tree resource item. The
	 * parameters are:
	 * o deviceObjectId: device ObjectId
	 * o deviceType: device type
	 * o deviceAlias: device name, also used in place of the host name
	 * 
	 * Adds a new device to the lan of the single device. The host name 
	 * is not resolved at this point.
	 */
	public String buildSingleDevice(int deviceObjectId,
			int deviceType,
			String deviceAlias) throws RSBuilderException
	{		
		
		// Check if the device type is valid
		if(DeviceType.instance(deviceType)==null) {
			SwdlLogger.error(FILE, "Attempted to create invalid device type");
			throw new RSBuilderException("Device type of " + deviceType + " is invalid");
		}
		
		// get SubSystem and Lan they should already by created
		Device singleDev = SiteStateDB.getInstance().getSingleDevice(deviceAlias);
		SubSystem subSystem = singleDev.getSubsystem();
		// Matches only the LAN that buildLanForSingleDevice created with houseLanId 0, for example
		// "0.site1" for alias "site1".
		Lan lan = singleDev.getSubsystem().getLan("0."+deviceAlias);
		
		// create IPDevice (SingleDevice) don't resolve hostname at this point
		IPDevice device = new IPDevice(deviceObjectId, deviceAlias, deviceType,
				deviceAlias, subSystem);
		String instanceId = new String(lan.getInstanceId());
		instanceId = instanceId.concat("." + String.valueOf(deviceObjectId));
		device.setInstanceId(instanceId); 		
		
		lan.addDevice(device);
		// The transfer mode is derived from the alias alone.
		singleDev.setTransferMode(IPDevice.getTransferProtocol(deviceAlias));
		singleDev.setType(deviceType);
		return deviceAlias;
	}
	
	
	/*
	 * buildIPDevice(deviceObjectId,deviceAlias,deviceType,hostName,houseLanId,deviceChannelId,deviceZoneId,deviceDeviceChannel,operationId,subsiteId)
	 * This method is used to define a IP device tree item. The parameters are:
	 * o deviceObjectId: device ObjectId
	 * o deviceAlias: device name to be displayed in browser
	 * o deviceType: device type
	 * o hostName: DNS host name for device
	 * o houseLanId: house LAN ObjectId
	 * o deviceChannelId: sub-system ObjectId
	 * o deviceZoneId: device ZoneId
	 * o deviceDeviceChannel: device channel ObjectIds
	 * o operationId: operation ID stored for the resolved IP address
	 * o subsiteId: sub-site ID
	 */
	public String buildIPDevice(
			int deviceObjectId,
			String deviceAlias, 
			int deviceType,
			String hostName, 
			int houseLanId, 
			int deviceChannelId,
			int deviceZoneId, 
			int[] deviceDeviceChannel,
			Integer operationId,
			int subsiteId) throws RSBuilderException
	{
		Site site = SiteStateDB.getInstance().getSite(deviceZoneId, 
				deviceChannelId, subsiteId);
		SubSystem subSystem = site.getSubSystem();

		
		SwdlLogger.warn(FILE,"In method buildIPDevice with device id of " + 
				deviceObjectId + ", device alias of " + deviceAlias + 
				", device type of " + deviceType + ", host name of " + 
				hostName + ", lan id of " + houseLanId + ", subsystem id of " + 
				deviceChannelId + ", and zone id of " + deviceZoneId);

		// Rebuilds the LAN instance ID made by buildLan, zone.subsystem.lan. For example zone 3,
		// subsystem 12, LAN 5 gives "3.12.5". The deviceChannelId argument fills the subsystem
		// position here.
		String key = String.valueOf(deviceZoneId).concat("." + deviceChannelId).
				concat("." + houseLanId);
		
		Lan lan = subSystem.getLan(key);
		
		Channel[] deviceChannel = new Channel[deviceDeviceChannel.length];
		for (int i = 0; i < deviceDeviceChannel.length; i++) {
			
			// This loop leaves key holding the last channel's key, for example "3.12.2Channel".
			// The site channel lookup after the device is added relies on that, which is why it
			// runs only when exactly one channel is given.
			key = new String(subSystem.getInstanceId() + "." +	deviceDeviceChannel[i] + "Channel");
			
			deviceChannel[i] = subSystem.getChannel(key);
			
			// Throws RSBuilderException on the first missing channel. That happens before DNS
			// resolution and before anything is added to the tree.
			testObjectExists(deviceChannel[i] = subSystem.getChannel(key), "Channel", 
					deviceDeviceChannel[i], "IPDevice");	
		}

		// Check if the device type is valid
		if(DeviceType.instance(deviceType)==null) {
			SwdlLogger.error(FILE, "Attempted to create invalid device type");
			throw new RSBuilderException("Device type of " + deviceType + " is invalid");
		}

		String ipaddress;
		try{
			ipaddress = IPPlan.resolveDNS(hostName);
			// The operation ID is stored under the resolved IP before the device exists, so it
			// stays even if a later step throws.
			SiteStateDB.getInstance().putOperationId(ipaddress, operationId);
		} catch (UnknownHostException e) {
			throw new RSBuilderException("Host Name " + hostName + " is unknown.");
		}
		SwdlLogger.warn(FILE,"Resolved Host Name " + hostName + " as " + ipaddress);
		
        /* 
         * Create the machine/device object and give it the resolved IP 
         */
		IPDevice device = new IPDevice(deviceObjectId, deviceAlias, deviceType,
				ipaddress, subSystem);
		String instanceId = new String(lan.getInstanceId());
		instanceId = instanceId.concat("." + String.valueOf(deviceObjectId));
		device.setInstanceId(instanceId);

		lan.addDevice(device);
		device.setLan(lan);

		SwdlLogger.warn(FILE,"Adding IP Device with instance id of " + device.getInstanceId());

		for (int i = 0; i < deviceChannel.length; i++) {
			device.addChannel(deviceChannel[i]);
			deviceChannel[i].addDevice(device);
		}

		/*
		 *  To keep the status of the subsystem up to date,
		 *  we must add the device to the site object.
		 */		
	    swdl.SiteStateDB.Lan siteLan = site.getLan(deviceZoneId + "." + deviceChannelId + 
                "." + houseLanId);
	    
        Device siteDevice = null;
        
        // siteDevice is created only when the site LAN exists.
        if(null == siteLan) 
        	SwdlLogger.warn(FILE, "*** LAN IS NULL");
        else
        {
            siteDevice = new Device(deviceObjectId, deviceAlias, instanceId, deviceType,
                    ipaddress);
            if ( recognizeSysDecription(deviceType) )
                siteDevice.setDeviceSysDescription(device.recognizeSysDecription());
            siteLan.addDevice(siteDevice);
		}
		
		/*
		 *  If the device has a single channel,
		 *  we must add it to that channel of the site too.
		 */
		if(1 == deviceDeviceChannel.length)
		{
			swdl.SiteStateDB.Channel siteChannel = null;
			siteChannel = site.getChannel(key);		
		    
			if(null == siteChannel) 
		    	SwdlLogger.warn(FILE, "*** CHANNEL IS NULL");
			else
				siteChannel.addDevice(siteDevice);
		}
		
		/*
		 * Make sure we don't connect to the same device twice.
		 */
		if(SiteStateDB.getInstance().isSingleDeviceConnected(ipaddress))
		{
			_alreadyConnectedIpAddrString = ipaddress;
			throw new RSBuilderAlreadyConnectedException("Already connected to IP: " + ipaddress);
		}
		
		return(ipaddress);
	}

	/*
	 * testObjectExists(object, objectType, objectId, primaryObjectType)
	 * Verify that child object exists for primary object
	 * The parameters are:
	 * o object: object to be tested
	 * o objectType: object type for object to be tested
	 * o objectId: object ID
	 * o primaryObjectType: name of parent object type
	 */
	protected static void testObjectExists(Object object, String objectType, 
			int objectId, String primaryObjectType) throws RSBuilderException
	{
		if(object == null)
		{
			SwdlLogger.error(FILE, "Attempted to build " + primaryObjectType + " when " + objectType + " does not exist");
			throw new RSBuilderException(objectType + " with id of " + objectId + " does not exist");
		}
		return;
	}
	
	// Whether the system description should be recognized for the given device type
	public abstract boolean recognizeSysDecription( int deviceType );
    
	/**
	 * Creates a DeviceToContact for each listed device number, labels and resolves it, and stores
	 * it in the subsystem's device collection.
	 */
	public void CreateAndStoreDevice(
			SubsystemValidationInfo subsystem, DeviceType devType,
			Integer[] a_deviceNumbers, DeviceCollection a_devColl, int a_ssObjId,
			int proxy, int ctrl  ) {
	    String hostName = "";
	    String ip = null;
	    
		DeviceCollection devicecoll = null;
		// Reuses the collection already held by the subsystem under the same ID, falling back to
		// the passed one. updateElement writes it back.
		devicecoll = subsystem.getElement(a_devColl.retrieveID());
		if ( devicecoll == null ) {
			devicecoll = a_devColl;
		}
		   
	    
		for ( int i=0; i<a_deviceNumbers.length; i++) {
            // Null entries in the number array are skipped.
            if ( a_deviceNumbers[i] != null ) {
                
		    	hostName = getHostName(subsystem.getSubSystemType(), devType, 
		    			subsystem.retrieveZone(), subsystem.retrieveSite(), 
						a_ssObjId, a_deviceNumbers[i].intValue());
				// A device with no DNS name or an unresolved name is still stored, with a null IP.
				if ( hostName != null ) {
				    ip = getIP(hostName);
				}
                else
                    ip = null;
                
		    	String label;
		    	
		    	// Comparator numbers above 100 are labelled with number minus 100 and a "b"
		    	// suffix, so 103 becomes "-3b". All other numbers are used as they are.
		    	if ( devType.getDeviceType()==DeviceType.COMPARATOR && a_deviceNumbers[i].intValue()>100 )
		            label = new String(subsystem.retrieveID() + "." + 
		            		            devicecoll.retrieveID() + "." + 
										devType.getDisplayName() + "-" +
                                       (a_deviceNumbers[i].intValue()-100)+"b");
                else
                    label = new String(subsystem.retrieveID() + "." + 
		            		            devicecoll.retrieveID() + "." + 
										devType.getDisplayName() + "-" +
                                        a_deviceNumbers[i]);
		    	DeviceToContact device = new DeviceToContact( new String(SubsystemValidationInfo.DEVICENAME+a_deviceNumbers[i]),
												devType, label, ip );
								
			    //are we dealing with a proxy device??
			    if ( proxy>0 && proxy==a_deviceNumbers[i].intValue() )
			    	device.storeIsProxy( true );
			    //are we dealing with a control channel device??
			    if ( ctrl>0 && ctrl==a_deviceNumbers[i].intValue() )
			    	device.storeIsControlCh( true );
			    
			    // store this new device
			    devicecoll.storeDevice( device );
		        }
		}  
	    subsystem.updateElement( devicecoll );
	}
		
	private String getHostName( SubSystemType ss_type, DeviceType type, int zone, int site,
			int ss_id, int device ) {
			return( IPPlan.getDnsName( ss_type, type.getDeviceType(), zone, site, ss_id, device ) );
		}

    /**
     * Unlike buildIPDevice, an unknown host is logged and yields null instead of throwing.
     */
    private String getIP( String hostname ) {
        try {
            return( IPPlan.resolveDNS( hostname ) );
        }
        catch (java.net.UnknownHostException uhe) {
            SwdlLogger.error("RSBuilder", uhe.getMessage() );
            return (null);
        }
    }	
	
	
	public int getControlChannel(int zone, int subsystem, int subsiteId) {
	    // find the control channel instance
	    int devChannel;
	    Site site = SiteStateDB.getInstance().getSite(zone, subsystem, subsiteId);
		SubSystem ss = site.getSubSystem();        
	    // Only a return of 1 means a control channel was found. Otherwise channel 1 is assumed.
	    if ( ss.findControlChannel() == 1 ) {
	        devChannel = ss.getControlChannel().getChannelId();
	    }
	    else {
	        // if we cannot find any device control channel defined, we can assume
	        // the control channel is nr 1
			SwdlLogger.warn(FILE, "RSBuilder: The getControlChannel method failed " +
			        "to find control channel. Setting the control channel to one!");
	        devChannel = 1;
	    }
	    return( devChannel );
	}

	public int getHighesetChannel( Integer[] channels ){
		// Starting at "0" means an empty array, or one with no positive values, returns 0. For
		// example [3, 7, 5] returns 7. A null element throws.
		String s = new String( "0" );
		
		for (int i=0; i<channels.length; i++){
			String n = new String( channels[i].toString() );
			if ( Integer.parseInt( n ) > Integer.parseInt( s ) )
				s = n;
		}
		return( new Integer( s ) );
	}

	
}
