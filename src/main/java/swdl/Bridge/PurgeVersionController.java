package swdl.Bridge;

import java.util.Enumeration;
import java.util.Vector;

import pnm.ui.UIDialog;

import swdl.Gui.ShowVersionGuiPacket;
import swdl.SystemComponents.DeviceException;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.NmaVerEntry;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Runs one purge on its own thread: ask for confirmation, purge the entry, refresh the table, then
 * unlock and show the window. Each instance is started once, by purgeVersion.
 */
public class PurgeVersionController extends Thread implements SwdlConstants {

  /**
   * Evaluated once at class load, so the prefix carries the name of the thread that loaded the
   * class, not the purge thread.
   */
  protected static String FILE 
    = Thread.currentThread().getName() 
    + ": PurgeVersionController.java";

  protected ShowVersionGuiPacket m_guiPacket;
  protected String m_hostId;
  protected Integer m_versionIndex;
  protected String m_tableHeader;

  /**
   * Leaves every field null, and run() dereferences m_guiPacket, so only the four-argument
   * constructor yields a usable instance.
   */
  protected PurgeVersionController() {
    SwdlLogger.error
      (FILE, "In default constructor for PurgeVersionController. Default " +
       "constructor shouldn't be called.");
  }

  /**
   * Starts the purge of a version entry on a new thread.
   * @param guiPacket The ShowVersionGuiPacket object of the Version Details 
   *  window that this Purge operation is performed from.  It is needed to 
   *  refresh the table in the Version Details window after the Purge is 
   *  successful.  The gui packet is unlocked and shown when processing is 
   *  complete.
   * @param hostId The host ID of the device that is being requested to purge
   *  a version entry from the version table.
   * @param versionIndex Unique identifier for the version entry that will be 
   *  purged in the device.
   * @param tableHeader The table header that is currently being displayed in 
   *  the Version Details window.
   */
  public static void purgeVersion
  (ShowVersionGuiPacket guiPacket, String hostId, Integer versionIndex, 
   String tableHeader)
  {
    SwdlLogger.warn
      (FILE, "In method purgeVersion with hostId of " +
       hostId + ", versionIndex of " + versionIndex + 
       ", and table header of " + tableHeader);
   // Returns as soon as the thread starts. The purge and the refresh finish later, so the caller
   // cannot rely on the table being updated on return.
   new PurgeVersionController
      (guiPacket, hostId, versionIndex, tableHeader).start();
  }

  protected PurgeVersionController
  (ShowVersionGuiPacket guiPacket, String hostId, Integer versionIndex, 
   String tableHeader)
  {
    SwdlLogger.warn(FILE, "In constructor with requestId ");
    m_guiPacket = guiPacket;
    m_hostId = hostId;
    m_versionIndex = versionIndex;
    m_tableHeader = tableHeader;
  }

  public void run() {
    SwdlLogger.warn(FILE, "In run method of PurgeVersionController thread");
   
    boolean okToContinue = true;
   
    // display a confirm warning dialog before continuing on with the purge
    okToContinue = displayWarningDialog();

    // if the user didn't say 'Yes' to the warning, then we're done
    if (okToContinue) {
      // delegate to the IPDevice class to actually perform the purge
      try {
        // if successful, no indication
        SwdlLogger.warn
          (FILE, "Performing purge on host with id " + m_hostId + 
           ", and version index of " + m_versionIndex);
        // Only a DeviceException is turned into an error dialog. Any other exception ends the
        // thread before the window is unlocked.
        IPDevice.purgeVersionInfo(m_hostId, m_versionIndex);
      }
      catch (DeviceException de) {
        SwdlLogger.error
          (FILE, "DeviceException received after calling " +
           "IPDevice.purgeVersionInfo with hostId of " + m_hostId + 
           ", and versionIndex of " + m_versionIndex);
        UIDialog.showErrorDialog(m_guiPacket, de.getMessage(), true);
        // since something went wrong with the purge, let's make sure we don't 
        // continue
        okToContinue = false;
      }
    }
   
    // if okToContinue is still true, then the purge was successful 
    // and we should update the table in the Version Details window
    if (okToContinue) {
      // wait briefly to let things catch up on the agent before attempting to 
      // refresh the window
      try {
        // A 100 ms pause. If the sleep is interrupted, that is only logged and the refresh still
        // runs.
        Thread.sleep(100);  
      }
      catch (Exception ie) {
        SwdlLogger.error
          (FILE, "Exception while waiting after purge and before " + 
           "updateTable" + ie.getMessage());
      }
      updateTable();
    }
   
    // unlock/show the gui packet
    m_guiPacket.unlockWindow();
    m_guiPacket.showWindow();
  }
   
  /**
   * Re-reads the whole version table from the device. If the device cannot be reached, the window
   * keeps its old rows and the user is told the purge itself succeeded.
   */
  protected void updateTable() {

    boolean okToContinue = true;
    
    // delegate to the IPDevice class to re-execute a get version on the device 
    // so we can get an updated version table, since one entry has just been 
    // purged
    Enumeration versionEntries = null;
    try {
      // no exception thrown means successful version request
      SwdlLogger.warn
	(FILE, "Performing version request on host with id " + m_hostId);
      // filter on the device type of this device
      DeviceType filterDeviceType = m_guiPacket.getCurrentDeviceType();
      // true filters the request by the window's current device type, and false asks for entries
      // of every type.
      if (m_guiPacket.getReturnType()) {
        versionEntries = IPDevice.requestVersionInfo(m_hostId, filterDeviceType);
      }
      else {
        versionEntries = IPDevice.requestVersionInfo(m_hostId, null);
      }
    }
    catch (DeviceException de) {
      SwdlLogger.error
        (FILE, "DeviceException caught in updateTable: " + de.getMessage());
      // tell the user that the device could not be contacted
      UIDialog.showErrorDialog(m_guiPacket, 
                               "Purge successful but device could not" + 
                               "\nbe contacted to refresh window.", true);
      // set okToContinue to false since the device could not be contacted
      okToContinue = false;
    }
    
    // create the new data from the set of name value pairs that the delegate 
    // returned
    if (versionEntries != null && okToContinue) {
      // first, put the entries in a vector so we can iterate over them twice
      int numRows = 0;
      int numCols  = 0;
      Vector v = new Vector();
      // The column count comes from the first entry's labels, and the first entry is kept because
      // the enumeration cannot be rewound. For example, 4 labels give rows of 4 cells, so no later
      // entry may yield more than 4 values.
      if (versionEntries.hasMoreElements()) {
        NmaVerEntry verEntry = null;
        verEntry = (NmaVerEntry)versionEntries.nextElement();
        Enumeration labels = verEntry.getVerEntryLabels();
        while (labels.hasMoreElements()) {
          labels.nextElement();
          numCols++;
        }
        numRows++;
        v.addElement(verEntry);
        while (versionEntries.hasMoreElements()) {
          v.addElement((NmaVerEntry)versionEntries.nextElement());
          numRows++;
        }
      }
      
      // An empty result gives a 0 x 0 array, so the window is updated to an empty table rather
      // than left unchanged.
      Object[][] data = new Object[numRows][numCols];
      NmaVerEntry verEntry = null;
      for (int i = 0; i < numRows; i++) {
        verEntry = (NmaVerEntry)v.elementAt(i);
        int colIndex = 0;
        Enumeration strValues = verEntry.getVerEntryStringValues();
        while (strValues.hasMoreElements()) {
	        String d = (String)strValues.nextElement();
	        data[i][colIndex] = d;
	        colIndex++;
        }
      }
      
      // update the table in the gui packet so everything is correct when we 
      // show the gui packet after returning from here
      m_guiPacket.updateTable(m_tableHeader, data);
    }
  }
   
  /**
   * Returns the user's answer. false skips the purge, but run() still unlocks and shows the
   * window.
   */
  protected boolean displayWarningDialog() {
    String message = "Purging an entry in the Version table can\n" +
      "have serious adverse effects on the system\n" +
      "if the version is in use or is scheduled\n" +
      "to be installed. Do you want to continue\n" +
      "with the Purge?";
    boolean response = UIDialog.showConfirmDialog(m_guiPacket, message);
    return response;
  }
}
