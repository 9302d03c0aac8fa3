package swdl.Bridge;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.GetVersionEvent;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.VersionWindowProperties;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.NmaVerEntry;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.VersionPropertyManager;

/**
 * Queries devices for their version information on a separate thread and reports the result
 * to the SWDL bridge.
 */
public class GetVersionController
        extends Thread
        implements SwdlConstants
{
    /**
     * Name of this file
     */
    protected static String FILE = Thread.currentThread().getName() + ":GetVersionController.java";
    /**
     * Row index shared by the overview and details windows of every controller.
     */
    protected static int c_rowIndex = 0;

    // Select First column for multi-select keys over versions
    protected static int[] c_columnsToSelect = {0, 2, 22, 5};
    
    /**
     * Used when the property manager reports -1 for the test column.
     */
    protected static int c_defaultTestColumn = 0;

    /**
     * The request identifier
     */
    protected long m_requestId;
    
    /**
     * This and the following arrays are parallel and indexed by device position. run() iterates
     * m_deviceId.length entries, so every array must be at least that long.
     */
    protected SubSystemType[] m_ssType;
    
    protected int[] m_devType;
    
    protected int[] m_zoneId;

    protected int[] m_ssId;

    protected int[] m_lanId;

    protected int[] m_deviceId;

    /**
     * DNS names of the devices that have already been queried for version information, so that
     * no device is queried twice.
     */
    protected Vector<String> m_devicesVisited;


    /**
     * This variable is used to send event to the SWDL bridge
     */
    protected static PnmActiveObject c_pnmActiveObject = SwdlBridge.instance();

    /**
     * ShowVersionGuiPacket object created to hold information to be displayed in a table in a dialog window.
     */
    protected ShowVersionGuiPacket m_showVersionGuiPacket;

    /**
     * different behavior in verify device and show dialogbox based on boolean
     */
    boolean m_returnSelection;
    
    /**
     * Default JFrame object
     */
    protected static JFrame defaultFrame = new JFrame();

    /**
     * This is the default constructor.  It should never be called.  Only the constructor that takes a 
     * 	request identifier should be used.
     */
    protected GetVersionController()
    {
        // Only logs. All arrays stay null, so run() on such an instance throws
        // NullPointerException at m_deviceId.length.
        SwdlLogger.error(FILE, "In default constructor GetVersionController. Default constructor shouldn't " + 
                        "be called.");
        return;
    } // GetVersionController()


    public static long getVersion (SubSystemType ssTypeArray[], int devTypeArray[], int zoneArray[], int shelfArray[],
                                   int lanArray[], int deviceArray[], boolean selectable )
    {

        SwdlLogger.warn(FILE, "In method getVersion. ");
        
        // The request id is the current time in milliseconds, so two calls in the same millisecond
        // share an id.
        long requestId = new Date().getTime();
        GetVersionController getVersionThread = new GetVersionController(requestId,
                                                                           ssTypeArray,
                                                                           devTypeArray,
                                                                           zoneArray,
                                                                           shelfArray,
                                                                           lanArray,
                                                                           deviceArray,
                                                                           selectable);
        // Returns at once. Results arrive later as GetVersionEvents carrying this id, at most one
        // per device.
        getVersionThread.start();

        SwdlLogger.warn(FILE, "Started GetVersionController on new thread with request id of " + 
                        requestId);

        return( requestId );
    }



    /**
     * Constructor
     *
     * @param inRequestId
     * @param inSsType
     * @param devType
     * @param zoneId
     * @param ssId
     * @param lanId
     * @param deviceId
     * @param selectable
     */
    protected GetVersionController(long inRequestId, SubSystemType inSsType[], int devType[], int zoneId[], int ssId[], int lanId[], 
    		int deviceId[], boolean selectable)
    {
        SwdlLogger.warn(FILE, "In constructor with requestId " + inRequestId);
        m_requestId = inRequestId;
        m_ssType = inSsType;
        m_devType = devType;
        m_zoneId = zoneId;
        m_ssId = ssId;
        m_lanId = lanId;
        m_deviceId = deviceId;
        m_devicesVisited = new Vector<String>();
        m_returnSelection = selectable;

        // The static frame is shared by all instances and parents every error dialog, so each
        // construction resets the same icon.
        ImageIcon icon = new ImageIcon(UIConstants.IMAGES_DIR +"sw_download_256.png");
        defaultFrame.setIconImage ( icon.getImage() );
    } // GetVersionController()


    /**
     * Creates a VersionWindowProperties object for the Overview window.
     * 
     * @param propertyMgr VersionPropertyManager.
     * @return The VersionWindowProperties.
     */
    protected VersionWindowProperties getOverviewWindowProperties ( VersionPropertyManager propertyMgr )
    {
        // Setup the default tab, column and row to be displayed.  Everything must be a String.
        int mask = VersionPropertyManager.OVERVIEW_MASK;

        // The array is sized from getColumnCount. The enumeration must yield no more indices than
        // that, or the loop throws ArrayIndexOutOfBoundsException. If it yields fewer, the
        // remaining entries stay 0.
        int[] columnsToDisplay = new int[propertyMgr.getColumnCount(mask)];
        int counter = 0;
        for (Enumeration e = propertyMgr.getColumnIndices(mask); e.hasMoreElements();)
        {
            Integer temp = (Integer) e.nextElement();
            columnsToDisplay[counter++] = temp.intValue();
        } // for

        int testColumn = propertyMgr.getTestColumnIndex();
        if (testColumn == -1)
        {
            SwdlLogger.warn(FILE, "An invalid value for the testColumn was returned");
            testColumn = c_defaultTestColumn;
        } // if
        
        // Keys are column indices and values are strings, as the window properties expect. The
        // test column is preselected with "6".
        Hashtable<Integer, String> columnValuesToSelectMap = new Hashtable<Integer, String>();
        columnValuesToSelectMap.put(new Integer(testColumn), String.valueOf(6));
        columnValuesToSelectMap.put(new Integer(-5), String.valueOf(1));
        columnValuesToSelectMap.put(new Integer(-12), String.valueOf("Invalid (1)"));
        

        return new VersionWindowProperties(c_rowIndex,
                                           c_columnsToSelect,
                                           columnsToDisplay,
                                           columnValuesToSelectMap);
    } // getOverviewWindowProperties()


    
    /**
     * Creates a VersionWindowProperties object for the Details window.
     * 
     * @param propertyMgr VersionPropertyManager.
     * @return The VersionWindowProperties.
     */
    protected VersionWindowProperties getDetailsWindowProperties ( VersionPropertyManager propertyMgr )
    {
        // Setup the default tab, column and row to be displayed.  Everything must be a String
    	int mask = VersionPropertyManager.DETAILS_MASK;

        int[] columnsToDisplay = new int[propertyMgr.getColumnCount(mask)];
        int counter = 0;
        for (Enumeration e = propertyMgr.getColumnIndices(mask); e.hasMoreElements();)
        {
            Integer temp = (Integer) e.nextElement();
            columnsToDisplay[counter++] = temp.intValue();
        } // for
        
        int testColumn = propertyMgr.getTestColumnIndex();
        if (testColumn == -1)
        {
            SwdlLogger.warn(FILE, "An invalid value for the testColumn was returned");
            testColumn = c_defaultTestColumn;
        } // if
        
        // The details window gets an empty map, so no values are preselected there.
        Hashtable<Integer, String> columnValuesToSelectMap = new Hashtable<Integer, String>();
        
        return new VersionWindowProperties(c_rowIndex,
                                           c_columnsToSelect,
                                           columnsToDisplay,
                                           columnValuesToSelectMap);
    } // getDetailsWindowProperties()


    
    /**
     * This overridden method will send version information requests to the targeted devices and process the
     * 	responses.
     */
    @Override
    public void run()
    {
        SwdlLogger.warn(FILE, "In run method of GetVersionController thread with requestId of " + m_requestId);

		boolean versionsFound;
		int size = m_deviceId.length;

        VersionPropertyManager propertyMgr = new VersionPropertyManager("NmaVerTableProperties");
        
        VersionWindowProperties overviewProperties = getOverviewWindowProperties(propertyMgr);
        VersionWindowProperties detailsProperties = getDetailsWindowProperties(propertyMgr);
        
        for ( int i=0; i < size; i++ )
        {        	
        	versionsFound = false;
        	SubSystemType sst = m_ssType[i];
        	// An unknown device type stops the whole loop. Devices already handled have been
        	// reported, but this one and all later ones get no event.
        	DeviceType dt = DeviceType.instance(m_devType[i]);
        	if(dt == null)
        	{
        		SwdlLogger.error(FILE, "Device type has null value, index: " + i + ", m_devType[index]: " + m_devType[i]);
        		break;
        	}
        	
            // Initialize ShowVersionGuiPacket object to hold the version tables for this device.
            m_showVersionGuiPacket = new ShowVersionGuiPacket ( SwdlBridge.getNextWindowId(),
            															                        overviewProperties,
            															                        detailsProperties,
                                                                dt.getDisplayName(),
                                                                m_zoneId[i],
                                                                m_ssId[i],
                                                                m_lanId[i],
                                                                m_deviceId[i] );
        	
            boolean bSelectable = false; // tab won't have buttons.
            String deviceDNS = IPPlan.getDnsName( sst, dt.getDeviceType(), m_zoneId[i],
            		m_ssId[i], m_lanId[i], m_deviceId[i]);           																			
            if (m_returnSelection == false)
            {
                SwdlLogger.warn(FILE, "Standard Get Version - Buttons will not be enabled");																										
            }
            else
        	{    
                bSelectable = true; // tab will have buttons.
                SwdlLogger.warn(FILE, "Install-only browse - Buttons will be enabled");
        	}
        	
        	// For a selectable browse of a device that has a distinct proxy type, the device
        	// itself is not queried. Its versions come only from the proxy loop below.
        	if(m_returnSelection == true && dt.getDeviceType() != dt.getProxyDeviceType(false))
        	{
        		// if GVC has been called for download ("install-only browse" or "full browse") verify 
        		// device type:
        		// for client server subsystems, proxy device (e.g. client manager) is the main device 
        		// we are interested in
                SwdlLogger.warn(FILE, "GetVersionController: " + dt.getDisplayName() + " info is not included in " +
                		"get version table");
        	}
        	else
        	{
                StatusInfo statusInfo = verifyDeviceType(deviceDNS, dt);
                // Status 0 means the device was reached and its type matched. A failed name
                // resolution gives -4.
                if(statusInfo.getStatus() == 0)
                {
                	// ok to send version info request to the device
                    versionsFound = requestVersionInformation ( deviceDNS, dt,  bSelectable, null, null );
                } // if
                else
                {
                    SwdlLogger.warn(FILE, "GetVersionController: Contacting the device at: " + deviceDNS +  
                    				" has resulted in an error. \n\nReason: " + statusInfo.getStatusString());
                                    
                    UIDialog.showErrorDialog( defaultFrame, 
                    						  "Contacting the " + dt.getDisplayName() +
                    						  " device has resulted in an error. \n\nReason: " + 
                                              statusInfo.getStatusString() + "\n\nVerify the IP of the device " +
                                                              "and check the DNS file if applicable.",
                                              false );
                    
                    // Re-enable the buttons
                	DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
                	// Ends the whole thread. No GetVersionEvent is sent for this device, and the
                	// remaining devices are not processed.
                	return;
                }
        	} // else
        	

            //if we have descendant devices, query all of them for their versions
            // descendant devices are logical devices that either are installed on 
            // this fru as downloadable entities
            // or are managed by this fru as proxy
            if(dt.getDeviceType() != dt.getProxyDeviceType(false))
            {
            	boolean proxyDeviceFound = false;
                SwdlLogger.warn(FILE, "Requested get version device has a proxy which will be displayed" +
                				" in it's own tab");
            	// get managed device type
            	DeviceType managedType = DeviceType.instance(dt.getProxyDeviceType(false));
            	//get Dns names of all devices of this managedType
                Enumeration deviceDNSList = IPPlan.getAllDnsNames( sst, managedType, m_zoneId[i],
                		m_ssId[i], m_lanId[i]);
                String alternateDeviceDNS = null;
                SwdlLogger.warn(FILE, "Searching for first  valid proxy device");
                // Stops at the first proxy that returns versions. Each unreachable candidate shows
                // its own error dialog, and the search then continues.
                while(deviceDNSList.hasMoreElements() && !proxyDeviceFound)
                {
                    alternateDeviceDNS = (String) deviceDNSList.nextElement(); 
                	StatusInfo statusInfo = verifyDeviceType(alternateDeviceDNS, managedType);
                    if(statusInfo.getStatus() == 0)
                    {
                    	//send version info request to the proxy device for this device
                    	String tabLabel = null;
                    	// A custom tab label is only built for selectable requests. Otherwise null
                    	// is passed.
                    	if(bSelectable)
                    	{
                    		tabLabel = new String (dt.getDisplayName() + " versions obtained from the " +
                    								managedType.getDisplayName());
                    	}
                    	// Versions are requested with the original device type, not managedType,
                    	// so a multiselect query filters the proxy's entries by dt.
                    	proxyDeviceFound = requestVersionInformation ( alternateDeviceDNS, dt,  
                    												bSelectable, tabLabel, managedType.getDisplayName());
                    } 
                    else
                    {
                        SwdlLogger.warn(FILE, "GetVersionController: Contacting the proxy device at: " + 
                        		alternateDeviceDNS +  
                				" has resulted in an error. \n\nReason: " + statusInfo.getStatusString());

                        UIDialog.showErrorDialog( defaultFrame, 
                        						  "Contacting the proxy " + dt.getDisplayName() +
                        						  " device has resulted in an error. \n\nReason: " + 
                                                  statusInfo.getStatusString() + "\n\nVerify the IP of the device " +
                                                                  "and check the DNS file if applicable.",
                                                  false );

                    }
                } // while
                if( proxyDeviceFound == true )
                {
                	versionsFound = true;
                }
            } // if   

            // Only selectable requests disabled the buttons, so only they need them re-enabled
            // here.
            if(versionsFound == false && bSelectable == true)
            {
                // Re-enable the buttons since no versions were found
            	DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
            }
            
            SwdlLogger.warn(FILE, "Creating GetVersionRspEvent");
            // Create the event and put it on the pnm Queue
            GetVersionEvent versionEvent = new GetVersionEvent( new Long(m_requestId),
                                                                new Boolean(versionsFound),
                                                                m_showVersionGuiPacket);

            SwdlLogger.warn(FILE, "Sending GetVersionRspEvent");
            PnmEventDistributor.generateEvent(versionEvent, c_pnmActiveObject);
        } // for
    } // run()


    
    protected StatusInfo verifyDeviceType(String deviceDns, DeviceType dt)
    {
    	String deviceIP = new String();
    	
    	try
        {
            // Any exception during resolution, not only an unknown host, yields status -4 without
            // contacting the device.
            deviceIP = new String(IPPlan.resolveDNS(deviceDns));
        }
        catch(Exception e)
        {
            SwdlLogger.error(FILE, "Can not translate IP address of DNS hostname: " + deviceDns + ", reason: " + e);
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.setStatus(-4);
            return statusInfo;
        }
    	
		SwdlLogger.warn(FILE, "Device type passed into the verifyDeviceType method is " + 
						dt.getDisplayName());

		StatusInfo statusInfo = IPDevice.verifySWType(deviceIP, dt);
		return statusInfo;
    }

    

    /**
     * Make a version information request to the targeted device and interpret the response.
     * 
     * @param deviceDns
     * @param dt
     * @param multiselect
     * @param inTabName
     * @param inAltNameUsed
     */
    protected boolean requestVersionInformation(String deviceDns, DeviceType dt, boolean multiselect, String inTabName, String inAltNameUsed )
    {
        SwdlLogger.warn(FILE, "In requestVersionInformation method with dnsName of " + deviceDns + 
                        " and type " + dt.getDisplayName());

        // Returns false on a resolution failure, an empty response or a DeviceException. An
        // already-visited DNS name returns true without adding another table.
        boolean isRequestGoodInfo = true;
        String deviceIP = null;
        
        try
        {
            deviceIP = IPPlan.resolveDNS(deviceDns);
        } // try
        catch (UnknownHostException uhe)
        {
            SwdlLogger.error(FILE, deviceDns + " could not be resolved either by DNS for DNS Lookup " +
                             "or IP plan.");
            
            isRequestGoodInfo = false;
        } // UnknownHostException

        try
        {
            // If not previously visited, perform the requests
            if ( isRequestGoodInfo == true &&
                 !m_devicesVisited.contains(deviceDns) ) 
            {
                // Request the version information based on IP, NOT DNS
            	Enumeration versionEntries;
            	// Multiselect passes dt so the device returns only entries of that type. Otherwise
            	// null requests every entry.
            	if( multiselect == true)
            	{
            		versionEntries = IPDevice.requestVersionInfo( deviceIP, dt);
            	}
            	else
            	{
            		versionEntries = IPDevice.requestVersionInfo( deviceIP, null);
            	}
                // An empty response still adds an empty table and marks the device visited, even
                // though the method returns false.
                if (versionEntries.hasMoreElements() == false)
                {
                    isRequestGoodInfo = false;
                    
                    UIDialog.showErrorDialog(defaultFrame,
                    		"The device at IP: " + deviceIP + " returned no version information " +
                    		"of the type requested.\n\n" +
                    		" Aborting Get Version! " +
                    		"\n\nCheck the device and try again.",
                            false);
                } // if
                
                // Add the returned version data to the proper table
                addToShowVersionGuiPacket(deviceDns, dt, versionEntries, multiselect, inTabName, inAltNameUsed);
                // Insert the visited DNS name into the Vector
                m_devicesVisited.addElement(deviceDns);                
            } // if
        } // try - device responses
        catch(DeviceException iae )
        {
        	SwdlLogger.warn(FILE, "Exception thrown in requestVersionInformation");
            isRequestGoodInfo = false;
        } // catch - device responses
        return isRequestGoodInfo;
    }



    /**
     * Create a new entry to the already created ShowVersionGuiPacket object.  
     * 
     * @param deviceDns String representation of DNS engineering name.
     * @param dt The DeviceType.
     * @param versionEntries The version entries Enumeration.  Elements in this Enumeration are NmaVerEntry
     *            objects.
     * @param multiselect Whether the versions in the table can be selected.
     * @param inTabName The String to be used for the tab.
     * @param inAltNameUsed Display name of the proxy device the versions were obtained from, or null.
     */
    protected void addToShowVersionGuiPacket ( String deviceDns, 
    										  DeviceType dt,
                                               Enumeration versionEntries,
                                               boolean multiselect,
                                               String inTabName,
                                               String inAltNameUsed )
    {
        String tabName = new String();
        
        if (dt == null)
        {
            tabName = new String("Unknown device type");
        } // if
        else
        {
            tabName = new String(dt.getDisplayName());
        } // else
        
        SwdlLogger.warn(FILE, "In addToShowVersionGuiPacket method with DNS name of " + deviceDns + 
        				" and device type of " + tabName);

        if (versionEntries != null)
        {
            SwdlLogger.warn(FILE, "versionEntries is not null");

            Vector headings = new Vector();            
            Vector entries = new Vector(); 
            
			// Column headings come from the first entry's labels only. Every later entry is
			// assumed to have the same number of values.
			if (versionEntries.hasMoreElements() )
			{
			    // The labels of the first entry are used as the column headings
                NmaVerEntry nextEntry = (NmaVerEntry) versionEntries.nextElement();
                for ( Enumeration e = nextEntry.getVerEntryLabels(); e.hasMoreElements(); )
                {
                    String nextElement = (String) e.nextElement();
                    headings.addElement( nextElement );
                } // for
                
                entries.addElement( nextEntry );
                
                while (versionEntries.hasMoreElements() )
                {
                    nextEntry = (NmaVerEntry) versionEntries.nextElement();
                    entries.addElement( nextEntry );
                } // while
			} // if
			
			// Setup the contents of each row in a separate array.  numColumns should be the same as the
			// 	number of headings for every row.
			Object[][] contents = new Object[entries.size()][headings.size()];
			// An entry with more values than headings throws ArrayIndexOutOfBoundsException. One
			// with fewer leaves null cells at the end of its row.
			for( int i = 0; i < contents.length; i++ )
			{
			    NmaVerEntry tempEntry = (NmaVerEntry) entries.elementAt(i);
			    Object[] tempArray = contents[i];
			    int count = 0;
			    
                for ( Enumeration e = tempEntry.getVerEntryStringValues(); e.hasMoreElements(); )
			    {
			        String nextElement = (String) e.nextElement();
			        tempArray[count++] = nextElement;
			    } // for
			    
			    contents[i] = tempArray;
			} // for
			
			int whatStringsToReturn = 1;
			
			m_showVersionGuiPacket.addNewTable ( deviceDns, 
						                         dt, 
						                         headings, 
						                         contents,
						                         multiselect,
						                         whatStringsToReturn,
						                         inTabName,
						                         inAltNameUsed ); 	
        } // if                                      
    } // addToShowVersionGuiPacket()

	                                                     
    /**
     * Set the PnmEventListener that will receive the events generated by this class.
     * 
     * @param inActiveObject PnmActiveObject to receive events generated by this class.
     */
    public static void setPnmEventListener( PnmActiveObject inActiveObject )
    {
        SwdlLogger.warn(FILE, "In setPnmEventListener ");
        // Static, so it changes the target for all controllers, including threads already running,
        // from their next event onward.
        c_pnmActiveObject = inActiveObject;
    } // setPnmEventListener()
    


} // class GetVersionController
