/*
 * Reads a software configuration file into a depot, shows its components in a table, and reports
 * the outcome as an event. readConfigFile builds a SWDepot from the file, asks it for components
 * of the given device type, and writes nine display columns per component into a
 * ShowConfigFileGuiPacket. It also adds each component to the repository's local depot. Whether
 * parsing succeeds, yields no component vector or throws, exactly one ReadConfigFileRspEvent goes
 * to c_pnmActiveObject, carrying the request id, a success flag and the packet (null on failure).
 * A single shared instance, from instance(), also remembers the last directory read from.
 */
package swdl.Bridge;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.ReadConfigFileRspEvent;
import swdl.Gui.ShowConfigFileGuiPacket;
import swdl.Gui.VersionWindowProperties;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.NmaSwdlDirection;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/*
 * ReadConfigFileController 
 * Purpose: Encapsulate the functionality of reading a configuration file.
 *
 */

public class ReadConfigFileController implements SwdlConstants {

  /**
   * Computed once when the class initializes, so the prefix is the name of the thread that loaded
   * the class, not of the thread that later logs.
   */
  protected static String FILE = 
    Thread.currentThread().getName() + ":ReadConfigFileController.java";

  /**
   * Row index handed to every VersionWindowProperties built here; nothing in this class changes
   * it.
   */
  protected int c_rowIndex = 0;  

  protected static ReadConfigFileController c_instance = null;

  /**
   * Starts at the depot path from ApplParams and is replaced by the parent folder of each file
   * passed to readConfigFile.
   */
  protected String m_lastDirectory = ApplParams.instance().getSWDepotPath();

  protected static PnmActiveObject c_pnmActiveObject = SwdlBridge.instance();

  // Default column indices for version window
  protected static int c_filesetNameColIndex = 0;
  /**
   * These positions must match the order in which readConfigFile writes each row's cells and
   * header names; c_totalNumOfColumns sizes each row, so a new column needs an index here, a
   * header, a cell write and a larger count.
   */
  protected static int c_filesetVerColIndex = 1;
  protected static int c_proxyAgentOidColIndex = 2;
  protected static int c_targetAgentOidColIndex = 3;
  protected static int c_proxyPathColIndex = 4;
  protected static int c_xferDirectionColIndex = 5;
  protected static int c_totalUnitsColIndex = 6;
  protected static int c_filesetIndexColIndex = 7;
  protected static int c_filesetTypeColIndex = 8;
  // number of columns in the version window
  protected static int c_totalNumOfColumns = 9;

  protected ReadConfigFileController() {
    SwdlLogger.warn(FILE, "In default constructor ");
  }

  /**
   * Creates the shared instance on the first call and returns that same object on every later
   * call.
   */
  public static ReadConfigFileController instance() {
      if (c_instance == null) {
          c_instance = new ReadConfigFileController();
      }
      return c_instance;
  }

  public void readConfigFile
  (int requestId, File file, DeviceType deviceType) 
  {
    ReadConfigFileRspEvent event;
    SWDepot depot;

    try {
      // Done before the depot is built, so the directory is remembered even when the file then
      // fails to parse.
      setLastDirectory(file.getParent() + File.separator);
      depot = new SWDepot 
	(ApplParams.instance().getSwdlManagerIpAddress().
	 getHostName(), file);

      // All nine columns are selected, in the same order as the headers and the per-row cell
      // writes below.
      int[] columnsToSelect = {
        c_filesetNameColIndex,
        c_filesetVerColIndex,
        c_proxyAgentOidColIndex,
        c_targetAgentOidColIndex,
        c_proxyPathColIndex,
        c_xferDirectionColIndex,
        c_totalUnitsColIndex,
        c_filesetIndexColIndex,
        c_filesetTypeColIndex
      };
      
      // we're grouping by filesetVersion
      int testColumn = c_filesetVerColIndex;
      
      // Rows are keyed and tested on the fileset version column alone; the "*" group filter is
      // passed through unchanged.
      int[] keyColumns = {testColumn};
      String groupFilter = "*";
      VersionWindowProperties windowProps = 
	new VersionWindowProperties
	(c_rowIndex, keyColumns, columnsToSelect, testColumn, groupFilter);
      
      ShowConfigFileGuiPacket guiPacket = 
	new ShowConfigFileGuiPacket
	(requestId, file.getPath(), windowProps);

      // Get all components of desired deviceType.
      String deviceTypeOid = "";
      // With a null deviceType the OID stays an empty string, and the depot decides which
      // components that selects.
      if (deviceType != null) {
	deviceTypeOid = deviceType.getOid();
      }
      Vector component = depot.getSWComponents(deviceTypeOid);
      
      // Only a null vector takes the failure branch; an empty vector still succeeds, with a
      // zero-row table.
      if (component != null) {
	Vector headers = new Vector();
	headers.addElement("Fileset Name");
	headers.addElement("Fileset Version");
	headers.addElement("Proxy Agent OID");
	headers.addElement("Target Agent OID");
	headers.addElement("Proxy Path");
	headers.addElement("Transfer Direction");
	headers.addElement("Total Units");
	headers.addElement("Fileset Index");
	headers.addElement("Fileset Type");
	int numRows = component.size();
	SwdlLogger.warn(FILE, "Number of rows are " + numRows);
	// One row per component and nine cells per row; colIndex restarts at 0 for each component, so
	// each row is filled left to right.
	Object[][] tableData = new Object[numRows][c_totalNumOfColumns];
	SwdlLogger.warn(FILE, "Instantiated tableData");
	int rowIndex = 0;
	int colIndex = 0;
	SWComponent currentComponent;

	// save a reference to local depot, because we don't need to instantiate 
	// it every time through the loop
	SWDepot localDepot = SWRepos.instance().getLocalDepot();

	Enumeration e = component.elements();
	while (e.hasMoreElements()) {
	  // Get the info from the swComponent.
	  colIndex = 0;
	  currentComponent = (SWComponent)e.nextElement();
	  
	  //now stuff the info into the tableData
	  tableData[rowIndex][colIndex++] = 
	    currentComponent.getNmaVerComponentName();
	  tableData[rowIndex][colIndex++] = 
	    currentComponent.getNmaVersionString();
	  tableData[rowIndex][colIndex++] = 
	    currentComponent.getProxyAgentOID();
	  tableData[rowIndex][colIndex++] = 
	    currentComponent.getNmaVerTableOID();
	  tableData[rowIndex][colIndex++] = 
	    currentComponent.getSWDLDepotPath();
	  // The stored direction is an int; wrapping it in an NmaSwdlDirection supplies the display
	  // text.
	  tableData[rowIndex][colIndex++] = 
	    (new NmaSwdlDirection
	     (new Integer(currentComponent.getXferDirection()))).
	    toString();
	  tableData[rowIndex][colIndex++] = 
	    String.valueOf(currentComponent.getXferTotalUnits());
	  tableData[rowIndex][colIndex++] = 
	    String.valueOf(currentComponent.getFilesetIndex());
	  tableData[rowIndex][colIndex++] = 
	    String.valueOf(currentComponent.getFileSetType());
	  
	  rowIndex++;
	  // add the software component to the local depot
	  localDepot.addElement(currentComponent);
	}
	SwdlLogger.warn(FILE, "Done initializing tableData");
	
	// The packet gets a single table, with an empty string as its first argument.
	guiPacket.addNewTable("", headers, tableData, true);
	
	event = new ReadConfigFileRspEvent
	  (new Integer(requestId), new Boolean(true), guiPacket);
      }
      else {
	event = new ReadConfigFileRspEvent
	  (new Integer(requestId), new Boolean(false), null);
      }
    }
    catch (Exception e) {
      SwdlLogger.error
        (FILE, file.getName() + " cannot be read or parsed." + e);
      // Any exception, including one from getSWComponents or the local depot, ends here as a
      // failure event with no packet; the event is then sent below just as on success.
      event = new ReadConfigFileRspEvent
	(new Integer(requestId), new Boolean(false), null);
    }

    // send the read config file response event
    PnmEventDistributor.generateEvent(event, c_pnmActiveObject);
  }

  /**
   * Expected to end in a path separator, as readConfigFile sets it.
   */
  public void setLastDirectory(String lastDir) {
    m_lastDirectory = lastDir;
  }

  public String getLastDirectory() {
    return m_lastDirectory;
  }
}
