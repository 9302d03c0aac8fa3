/*
 * Gets version information from one device IP on a worker thread and hands each result to the
 * bridge as an event. getVersion stamps a request id from the current time in milliseconds, starts
 * a new controller, and returns the id at once so the caller can match later events. run builds
 * overview and details window properties from the "NmaVerTableProperties" file, then for each
 * device id creates a new ShowVersionGuiPacket, queries the IP, and sends one GetVersionEvent
 * under the shared request id. m_devicesVisited records IPs already queried; since every iteration
 * uses the same m_ipAddr, only the first one contacts the device, and later ones report success
 * with a packet holding no table. Each instance serves one request.
 */
package swdl.Bridge;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

import pnm.ui.UIDialog;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.GetVersionEvent;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.VersionWindowProperties;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.NmaVerEntry;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.VersionPropertyManager;

/**
 * SrvcShopGetVersionController class. 
 *  Purpose: Encapsulate the functionality of displaying version information.
 * Design Pattern: Controller. Each action is handled in a new thread 
 * because multiple device actions can be performed and each action may take 
 * time to finish (snmp time outs).
 * Each instance is responsible for one get version action and cannot be 
 * reused.
 */

public class SrvcShopGetVersionController extends Thread 
  implements SwdlConstants 
{

  protected static String FILE 
    = Thread.currentThread().getName() + ":SrvcShopGetVersionController.java";

  /**
   * Row index passed to every VersionWindowProperties built here.
   */
  protected static int c_rowIndex = 0;
  /**
   * Passed unchanged as the second VersionWindowProperties argument in both window builders.
   */
  protected static int [] c_columnsToSelect = {0, 2, 22, 5};
  /**
   * Used as the test column when the property file gives -1.
   */
  protected static int c_defaultTestColumn = 0;   


  protected long m_requestId;
  /**
   * Fixed single-entry arrays; run reads only index 0 of the zone, site and LAN arrays for every
   * packet.
   */
  protected int[] m_ssType = {1};
  protected int[] m_siteId = {1};
  protected int[] m_lanId = {1};
  protected int[] m_zoneId = {1};
  /**
   * Indexed alongside m_deviceId in run, so it needs at least as many entries; index 0 also picks
   * the type filter in requestVersionInformation.
   */
  protected int[] m_devType;
  protected String m_ipAddr;
  protected int[] m_deviceId;
  /**
   * IPs already queried by this instance; requestVersionInformation adds an IP only after a query
   * that throws no DeviceException.
   */
  protected Vector<String> m_devicesVisited; 

  /**
   * Shared by all instances; setPnmEventListener replaces it for every event sent afterwards.
   */
  protected static PnmActiveObject c_pnmActiveObject = SwdlBridge.instance();

  protected ShowVersionGuiPacket m_showVersionGuiPacket;

  /**
   * When true, each query is filtered by the device type at m_devType[0].
   */
  boolean m_returnSelection;

  /**
   * Created when the class loads and shared by all instances as the parent of error dialogs shown
   * from worker threads.
   */
  protected static JFrame defaultFrame = new JFrame();

  protected SrvcShopGetVersionController() {
    SwdlLogger.error(FILE, "In default constructor SrvcShopGetVersionController. "+
                     "Default constructor shouldn't be called.");
  }

  /**
   * Returns before any device is contacted; results arrive only as GetVersionEvents tagged with
   * the returned id.
   */
  public static long getVersion(String ipAddr, int[] devType, 
                                int[] deviceId, boolean returnSelection) 
  {
    SwdlLogger.warn(FILE, "In method getVersion. ");
    long requestId = (new Date()).getTime();
    new SrvcShopGetVersionController(requestId, ipAddr, devType, 
      deviceId, returnSelection).start();
    SwdlLogger.warn(FILE, "Started SrvcShopGetVersionController on new "+
      "thread with request id of " + requestId);
    return requestId;
  }

  protected SrvcShopGetVersionController(long requestId, String ipAddr, 
                                         int[] devType, int[] deviceId,
                                         boolean returnSelection) {
    SwdlLogger.warn(FILE, "In constructor with requestId " + requestId);
    m_requestId = requestId;
    m_ipAddr = ipAddr;
    m_devType = devType;
    m_deviceId = deviceId;
    m_devicesVisited = new Vector<String>();
    m_returnSelection = returnSelection;
  }

  /**
   * Copies the column indices selected by OVERVIEW_MASK into an array sized by getColumnCount, so
   * the enumeration must yield no more indices than that count.
   */
  protected VersionWindowProperties getOverviewWindowProperties
  (VersionPropertyManager vpm) 
  {
    int flag = VersionPropertyManager.OVERVIEW_MASK;

    int numColumnsToSelect = vpm.getColumnCount(flag);
    int[] columnsToSelect = new int[numColumnsToSelect];
    int colIndex = 0;

    Enumeration columnIndices = vpm.getColumnIndices(flag);
    while (columnIndices.hasMoreElements()) {
      Integer currentColIndex = (Integer)columnIndices.nextElement();
      columnsToSelect[colIndex++] = currentColIndex.intValue();
    }

    int testColumn = vpm.getTestColumnIndex();
    // For example, a property file with no valid test column gives -1 here, so column 0 is used
    // and becomes the first colour key below.
    if (testColumn == -1) {
      SwdlLogger.warn(FILE, "An invalid value for the testColumn " + 
		      "was returned");
      testColumn = c_defaultTestColumn;
    }

    // Three entries map column keys to values: the test column to "6", key -5 to "1", key -12 to
    // "Invalid (1)"; the keys and values are passed on as given.
    Hashtable coloredValues = new Hashtable();
    Integer columnIndex = new Integer(testColumn);
    Integer statusColumnIndex = new Integer(-5);
    Integer methodColumnIndex = new Integer(-12);

    coloredValues.put(columnIndex, String.valueOf(6));
    coloredValues.put(statusColumnIndex, String.valueOf(1));
    coloredValues.put(methodColumnIndex, 
                      String.valueOf("Invalid (1)"));

    VersionWindowProperties versionProps = 
      new VersionWindowProperties(c_rowIndex, c_columnsToSelect, 
                                  columnsToSelect, coloredValues);
    return versionProps;
  }

  /**
   * Builds the column selection the same way as the overview, with DETAILS_MASK, but passes an
   * empty map where the overview passes its colour entries.
   */
  protected VersionWindowProperties getDetailsWindowProperties
  (VersionPropertyManager vpm) 
  {
    int flag = VersionPropertyManager.DETAILS_MASK;
    int numColumnsToSelect = vpm.getColumnCount(flag);
    int[] columnsToSelect = new int[numColumnsToSelect];
    int colIndex = 0;

    Enumeration columnIndices = vpm.getColumnIndices(flag);
    while (columnIndices.hasMoreElements()) {
      Integer currentColIndex = (Integer)columnIndices.nextElement();
      columnsToSelect[colIndex++] = currentColIndex.intValue();
    }

    int testColumn = vpm.getTestColumnIndex();
    if (testColumn == -1) {
      SwdlLogger.warn(FILE, "An invalid value for the testColumn was " + 
		      "returned");
      testColumn = c_defaultTestColumn;
    }
    
    Hashtable coloredValues = new Hashtable();

    VersionWindowProperties versionProps = 
      new VersionWindowProperties(c_rowIndex, c_columnsToSelect,
				  columnsToSelect, coloredValues);
    return versionProps;
  }

  public void run() {
    SwdlLogger.warn(FILE, "In run method of SrvcShopGetVersionController "+
      "thread with requestId of " + m_requestId);
    // One packet and one event are produced per entry in m_deviceId; an empty array sends nothing.
    int numDevices = m_deviceId.length;

    // load the version window properties object from the text file
    VersionPropertyManager vpm = 
      new VersionPropertyManager("NmaVerTableProperties"); 

    // Both property objects are built once and shared by all the packets created in the loop.
    VersionWindowProperties overviewWindowProperties = 
      getOverviewWindowProperties(vpm); 
    VersionWindowProperties detailsWindowProperties = 
      getDetailsWindowProperties(vpm); 

    for(int i=0; i < numDevices; i++) {
      // request the version information of each device and send the result
      DeviceType.instance(m_devType[i]);

      // A fresh packet and window id for each device; m_showVersionGuiPacket is the field
      // addToShowVersionGuiPacket writes into, so it must be set before the query.
      m_showVersionGuiPacket = 
	      new ShowVersionGuiPacket
	      (SwdlBridge.getNextWindowId(), 
         overviewWindowProperties, detailsWindowProperties,
	       "SrvcShopGetVersion", m_zoneId[0], m_siteId[0], 
         m_lanId[0], m_deviceId[i]);

      boolean filterByType = false;
      if (m_returnSelection) {
        filterByType = true;
      }
      String deviceIdentifier = "Device at IP: " + m_ipAddr;
      // Every device in the loop is queried at the same m_ipAddr.
      boolean result = requestVersionInformation
        (m_ipAddr, deviceIdentifier, filterByType);

      // now create the event that we are going to send, containing the 
      // request id, the result state (success or failure) and the gui packet
      SwdlLogger.warn(FILE, "Creating GetVersionRspEvent");
      // Sent whether the query failed or not; the Boolean tells the receiver which.
      GetVersionEvent event = new GetVersionEvent
        (new Long(m_requestId), new Boolean(result), m_showVersionGuiPacket);
      SwdlLogger.warn(FILE, "Sending GetVersionRspEvent");
      PnmEventDistributor.generateEvent(event, c_pnmActiveObject);
    }
  }

  /**
   * @return true if succeed
   */
  protected boolean requestVersionInformation
  (String ip, String deviceIdentifier, boolean filterByType)
  {
    SwdlLogger.warn(FILE, "In requestVersionInformation method with " + 
		    "IP of " + ip + " and type " + deviceIdentifier);
    boolean result = true;
    Enumeration updateComponentIterator = null;
    try {
      if (!m_devicesVisited.contains(ip)) {
        // delegate to the IPDevice class to actually execute the get called on 
        // the device
        SwdlLogger.warn(FILE, "Requesting version information for " + ip);
        // The filter always comes from m_devType[0], whatever device the loop is on; a null
        // DeviceType falls back to an unfiltered request.
        if (filterByType) {
          if (DeviceType.instance(m_devType[0]) != null) {
            updateComponentIterator = 
              IPDevice.requestVersionInfo
                (ip, DeviceType.instance(m_devType[0]));
          }
          else {
            SwdlLogger.warn(FILE, "Device type passed into " + 
            "requestVersionInformation is NULL, not filtering.");
            updateComponentIterator = IPDevice.requestVersionInfo(ip, null);
          }
        }
        else {
          updateComponentIterator = IPDevice.requestVersionInfo(ip, null);
        }

        // check to see if we found any nodes returned from the device.  If we  
        // didn't, then we should indicate that an error has occurred.
        if (!updateComponentIterator.hasMoreElements()) {
          result = false;
          // since we didn't find any components, we need to stop the version  
          // info request.                                                
          UIDialog.showErrorDialog
            (defaultFrame, 
              "The device at IP: " + ip + 
              " returned no version information of the type requested.\n" +
              "\n Aborting Get Version! \n\nCheck the device and try again.",
              false);
        }

        // add this node's information to the gui packet
        addToShowVersionGuiPacket(ip, DeviceType.instance(m_devType[0]), 
          updateComponentIterator, filterByType);
        // Only reached without an exception, so an IP whose request threw may be tried again by a
        // later call.
        m_devicesVisited.addElement(ip);
      }
    }
    catch (DeviceException e) {
      SwdlLogger.warn(FILE, "Exception thrown in requestVersionInformation");
      result = false;
    }
    return result;
  }

  /**
   * Takes the column headers from the first entry's labels and fills one row per entry from its
   * string values in order, so no entry may have more values than the first has labels.
   */
  protected void addToShowVersionGuiPacket
  (String ipAddress, DeviceType deviceType, Enumeration versionEntries, 
   boolean filterByType)
  {
    SwdlLogger.warn(FILE, "In addToShowVersionGuiPacket method with IP address " + 
		    "of " + ipAddress + " and device type of " + 
		    (deviceType == null ? null : deviceType.getDisplayName()));
    //we're going to add these entries to the gui packet if they're not null.
    if (versionEntries != null) {
      SwdlLogger.warn(FILE, "versionEntries is not null");
      Vector headers = new Vector();
      
      Vector verEntries = new Vector();
      // The entries are copied into a vector because the headers must be read from the first entry
      // before the row count is known.
      if (versionEntries.hasMoreElements()) {
        NmaVerEntry verEntry = null;
        verEntry = (NmaVerEntry)versionEntries.nextElement();
        Enumeration colHeaders = verEntry.getVerEntryLabels();
        while (colHeaders.hasMoreElements()) {
          headers.addElement((String)colHeaders.nextElement());
        }
        verEntries.addElement(verEntry);
        while (versionEntries.hasMoreElements()) {
          verEntries.addElement((NmaVerEntry)versionEntries.nextElement());
        }
      }
      
      int numColumns = headers.size();
      int numRows = verEntries.size();
      Object[][] data = new Object[numRows][numColumns];
      NmaVerEntry verEntry = null;
      for (int i = 0; i < numRows; i++) {
        verEntry = (NmaVerEntry)verEntries.elementAt(i);
        int colIndex = 0;
        Enumeration values = verEntry.getVerEntryStringValues();
        while (values.hasMoreElements()) {
    	    String value = (String)values.nextElement();
    	    data[i][colIndex] = value;
    	    colIndex++;
        }
      }
      
      // The packet's table is keyed by the IP and device type; the trailing 2, null and null are
      // passed through unchanged.
      m_showVersionGuiPacket.addNewTable
        (ipAddress, deviceType, headers, data, 
         filterByType, 2, null, null);
    }
  }

  /**
   * Static, so the new target applies to events sent by every instance, including threads already
   * running.
   */
  public static void setPnmEventListener(PnmActiveObject pnmActiveObject) {
    SwdlLogger.warn(FILE, "In setPnmEventListener ");
    c_pnmActiveObject = pnmActiveObject;
  }
}
