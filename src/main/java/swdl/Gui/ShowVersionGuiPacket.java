/*
 * Shows software version tables for one or more hosts in a window and turns its button and
 * popup-menu actions into events sent through PnmEventDistributor. Callers add one table per host
 * with addNewTable, and each table keeps its host id so a later Purge can tell which host the
 * selected row belongs to. The window switches between overview and details window properties with
 * toggleDetails, which the Details button requests by event. Purge collects the selected table's
 * header, host id and version index, then checks with SiteStateDB and the multisite adapter that
 * no operation is running before it locks the window and sends the purge event.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConfigTable;
import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.ui.UIMenuItem;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.VersionWindowApplyRqstEvent;
import swdl.Bridge.events.VersionWindowCancelRqstEvent;
import swdl.Bridge.events.VersionWindowDetailRqstEvent;
import swdl.Bridge.events.VersionWindowOkRqstEvent;
import swdl.Bridge.events.VersionWindowPurgeEvent;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWDLResourceBundle;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

//This class is a wrapper class that wraps UIConfigTable along
//with the needed arguments.
public class ShowVersionGuiPacket extends ShowGuiPacket implements ActionListener, SwdlConstants {
	/**
	 * Overview and details property sets; toggleDetails copies one of them into the inherited
	 * m_windowProperties, which getVersionIndex reads its column from.
	 */
	protected VersionWindowProperties    m_overviewWindowProperties;
	protected VersionWindowProperties    m_detailsWindowProperties;
	/**
	 * Chooses both the Details/Overview button label and which property set toggleDetails switches
	 * to next.
	 */
	protected boolean                     m_detailsSelected;
	
	/**
	 * Pairs a table with the host id it was built for, so getAssociatedHostId can report the host
	 * of whichever table is selected.
	 */
	protected class VersionTableStruct extends TableStruct {
		String              m_assocHostId;
		
		public VersionTableStruct(String assocHostId,
				                       String tableHeader,
		                                 Vector versionListVector,
		                               Object[][] m_tableData,
		                                  boolean included) {
			super(tableHeader, 
				  versionListVector, 
				  m_tableData,
				  included);
			m_assocHostId = assocHostId;
		}
	};
	  
	/**
	 * Built once when the class loads, so it holds the name of the thread that loaded the class,
	 * not the thread doing the logging.
	 */
	protected static String FILE = Thread.currentThread().getName() + " " +  "ShowVersionGuiPacket.java";
	protected static String c_DetailsButtonActionCmd = "DETAILS_BUTTON_PRESSED";
	protected UIMenuItem            purgeMenuItem = new UIMenuItem("Purge");
	protected static String c_purgeMenuItemActionCmd = "PURGE_MENU_ITEM";
    protected JFrame defaultFrame = new JFrame();
    /**
     * These three fields reflect only the most recent addNewTable call, even when several tables
     * have been added.
     */
    protected DeviceType _currentDeviceType;
    protected boolean _returnFlag;
    protected int _swdlMode;
      
	public ShowVersionGuiPacket(int id,
			                    VersionWindowProperties overviewWindowProperties,
			                    VersionWindowProperties detailsWindowProperties, 
			                    String serviceName,
			                    int zone,
			                    int site,
			                    int lan,
			                    int deviceId) {		
		// The default title reads, for example, "SrvcShopGetVersion: ZONE 1 SITE 2 LAN 0 DEVICE ID
		// 5"; for that service name it is then replaced below.
		super(id, new String(serviceName + ": " + "ZONE " + zone + " SITE " + site + " LAN " + lan + " DEVICE ID " + deviceId), 
			  overviewWindowProperties, 
			  true);
		ImageIcon icon = new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png");
		defaultFrame.setIconImage(icon.getImage());
		if(serviceName.compareTo("SrvcShopGetVersion") == 0)
		{
			setTitle("Version Information");
		}
		
		SwdlLogger.warn(FILE, "Constructing ShowVersionGuiPacket with id of " + id);
		String closeEventName = "GetVersionWindowCloseEvent";
		// m_windowId is read after super has run, so the close event carries this window's id to
		// SwdlBridge.
		Object[] closeArgs = new Object[1];
		closeArgs[0] = new Integer(m_windowId);
		setCloseEvent(closeEventName, closeArgs, SwdlBridge.instance());
		m_overviewWindowProperties = overviewWindowProperties;
		m_detailsWindowProperties  = detailsWindowProperties;
		m_detailsSelected          = false;
		addPopupMenu();
		
	}

	/**
	 * Builds the right-click menu with its single Purge item, whose action comes back to
	 * actionPerformed through c_purgeMenuItemActionCmd.
	 */
	protected void addPopupMenu() {
		popupMenu = new JPopupMenu();
		purgeMenuItem.addActionListener(this);
		purgeMenuItem.setActionCommand(c_purgeMenuItemActionCmd);
		purgeMenuItem.setEnabled(true);
		popupMenu.add(purgeMenuItem);
		popupMenuDisplayer = new JPopupMenuDisplayer(popupMenu);
	}
	
	public void showWindow() {
	    int screenWidth = UIConstants.SCREEN_WIDTH;
	    // Pins the window to the top-right corner: with a screen width of 1280 and a window width
	    // of 500, x is 780 and y is 0.
	    setLocation(screenWidth-getWidth(), 0);
	    super.showWindow();
	    UIConfigTable uiConfigTable;
	    for(Enumeration e = m_tableStructVector.elements();e.hasMoreElements();) {
	    	ShowGuiPacket.TableStruct tableStruct = (ShowGuiPacket.TableStruct) e.nextElement();
	    	uiConfigTable = tableStruct.m_uiTable;
	    }
	}   
	    
	/**
	* Used to fill the table with data
	*/
	public void addNewTable(String associatedHostId,
	                        DeviceType tableHeader, 
	                              Vector versionListVector,
	                        Object[][] m_tableData,
	                             boolean included,
	                                 int swdlMode,
	                              String windowTitle, 
	                              String displayName){
		SwdlLogger.warn(FILE, "In method addNewTable with table header of " + tableHeader.getDisplayName() + " and host id of " + associatedHostId);
		// 2 in swdlMode selects the single-device header below and also lets purge skip the device
		// type lookup.
		_swdlMode = swdlMode;
		_currentDeviceType = tableHeader;
		_returnFlag        = included;
		String assocTableHeader;
		if(windowTitle != null) 
			setTitle(windowTitle);

		assocTableHeader = new String();
		// 2 is the single device mode
		if(swdlMode == 2) {
			assocTableHeader = new String("Device at IP: " + associatedHostId);
		}
		else {
			// A non-null displayName takes precedence over the device type's own display name.
			assocTableHeader = (null == displayName) ? tableHeader.getDisplayName() : displayName;
		}
		// Tables are only appended here, so they appear in the order they were added.
		m_tableStructVector.addElement(new VersionTableStruct(associatedHostId, assocTableHeader, versionListVector, m_tableData, included));
	}
	
	/**
    * Overrides ShowGuiPacket to add the buttons to the group
    */
	protected void addButtonsToGroup(UIConfigGroup group, boolean editable) {
		UIButton okButton = new UIButton("Ok");
		okButton.setActionCommand(c_OkButtonActionCmd);
		okButton.addActionListener(this);
		
		UIButton applyButton = new UIButton("Apply");
		applyButton.setActionCommand(c_ApplyButtonActionCmd);
		applyButton.addActionListener(this);
		
		UIButton detailsButton;
		// The label shows the view the button will switch to: "Details" while the overview is
		// showing, "Overview" while the details are showing.
		if(!m_detailsSelected)
			detailsButton = new UIButton("Details");
		else
			detailsButton = new UIButton("Overview");
		detailsButton.setActionCommand(c_DetailsButtonActionCmd);
		detailsButton.addActionListener(this);
		
		UIButton closeButton = new UIButton("Close");
		closeButton.setActionCommand(c_CloseButtonActionCmd);
		closeButton.addActionListener(this);
		
		group.addButton(okButton);
		group.addButton(applyButton);
		
		// The Details button is added only when the group is not editable, and in that case Ok and
		// Apply are added but disabled.
		if (!editable){
			okButton.setEnabled(false);
			applyButton.setEnabled(false);
			group.addButton(detailsButton);
		}
		
		group.addButton(closeButton);	
		// Close is the default button, so pressing Enter in the window sends the cancel event.
		getRootPane().setDefaultButton(closeButton);

	}
	
	/**
	* Used to determine what hosts id is associated with 
	* the selected table
	* @return string value corresponding to the associated host id
	*/
	protected String getAssociatedHostId() {
		SwdlLogger.warn(FILE, "In getAssociatedHostId");
		String assocHostId = null;
		// Returns null when no table is selected; otherwise it returns the host id that was passed
		// to addNewTable for that table.
		VersionTableStruct tableStruct = (VersionTableStruct)getSelectedTableStruct();
		if(tableStruct != null)
		   assocHostId = tableStruct.m_assocHostId;
		
		
		return assocHostId;
	}
	
	/**
	* Used to return version index of the selected table
	* @return Integer value corresponding to the version index
	*/
	protected Integer getVersionIndex() {
		SwdlLogger.warn(FILE, "In getVersionIndex");
		Integer returnValue;
		// Returns null when no table or no row is selected; otherwise the selected displayed row
		// is mapped to its row in m_tableData, and the cell in the column given by the current
		// window properties is parsed as an Integer.
		ShowGuiPacket.TableStruct selectedTableStruct = getSelectedTableStruct();
		if(selectedTableStruct != null) {
		   Integer selectedRowIndexObj = (Integer) selectedTableStruct.m_uiTable.getRowSelected();
 		   SwdlLogger.warn(FILE, "selectedRowIndexObj is " + selectedRowIndexObj);
		   if (selectedRowIndexObj != null) {
		       // The displayed row number may differ from the data row, so it is translated
		       // through m_displayedOriginalAssoc; for example, displayed row 0 mapped to data row
		       // 3 with column 1 holding "7" yields 7.
		       int selectedRowIndex = selectedTableStruct.m_displayedOriginalAssoc.get(selectedRowIndexObj).intValue();
		       int columnToSelect = m_windowProperties.getRowIndex();
			   SwdlLogger.warn(FILE, "columnToSelect is " + columnToSelect);
		       // The cell must be a String holding a decimal integer, or the cast or the Integer
		       // constructor throws.
		       returnValue = new Integer((String)selectedTableStruct.m_tableData[selectedRowIndex][columnToSelect]);   
		   }
		   else 
		       returnValue = null;
		}
		else
		   returnValue = null;
		return returnValue;
	}
	
	/**
	* Handles the button and popup menu actions
	*/
	public void actionPerformed(ActionEvent event) {
		if(event.getActionCommand().equals(c_OkButtonActionCmd)) {
			SwdlLogger.warn(FILE, "Received OK button action");
			// getSelectedValues must supply at least four entries, and entries 0, 2 and 3 must
			// parse as integers, because Integer.valueOf throws on anything else.
			String[] 	values = getSelectedValues();
			if(values != null) {
				SwdlLogger.warn(FILE, "Selected values are " + values[0] + " and " + values[1] + " and " + values[2] + " and " + values[3]);
				PnmEventDistributor.generateEvent(new VersionWindowOkRqstEvent(new Integer(m_windowId),
						                                                       Integer.valueOf(values[0]),
						                                                       values[1],
						                                                       Integer.valueOf(values[2]),
						                                                       Integer.valueOf(values[3])),
						                                                       c_pnmActiveObject);
			}
		} 
		
		else if(event.getActionCommand().equals(c_ApplyButtonActionCmd)) {
			SwdlLogger.warn(FILE, "Received Apply button action");
			String[] 	values = getSelectedValues();
			if(values != null) {
				SwdlLogger.warn(FILE, "Selected values are " + values[0] + " and " + values[1] + " and " + values[2] + " and " + values[3]);
				PnmEventDistributor.generateEvent(new VersionWindowApplyRqstEvent(new Integer(m_windowId),
                        Integer.valueOf(values[0]),
                        values[1],
                        Integer.valueOf(values[2]),
	                    Integer.valueOf(values[3])),
	                    c_pnmActiveObject);
			}
		} else if(event.getActionCommand().equals(c_DetailsButtonActionCmd)) {
			SwdlLogger.warn(FILE, "Received Details button action");
			PnmEventDistributor.generateEvent(new VersionWindowDetailRqstEvent(new Integer(m_windowId)),
					                                                           c_pnmActiveObject);
		} else if(event.getActionCommand().equals(c_CloseButtonActionCmd)) {
			SwdlLogger.warn(FILE, "Received Cancel button action");
			
			PnmEventDistributor.generateEvent(new VersionWindowCancelRqstEvent(new Integer(m_windowId)),
                                                                               c_pnmActiveObject);
		} else if(event.getActionCommand().equals(c_purgeMenuItemActionCmd)) {
			SwdlLogger.warn(FILE, "Received PurgeMenuItem action");
			// The endsWith checks run in order and a later match overwrites an earlier one; for
			// example, "Multisite Base Radio" becomes "LSS", which is then looked up as a
			// DeviceType name.
			String tableHeaderStr = getTableHeader();
			//Now mapping table header to terminology in Service Mode Text
			if(getTableHeader().endsWith("Multisite Base Radio"))
				tableHeaderStr = "LSS";
			if(getTableHeader().endsWith("Multisite Controller"))
				tableHeaderStr = "SC";
			if(getTableHeader().endsWith("Comparator"))
				tableHeaderStr = "CM";
			if(getTableHeader().endsWith("Repeater Site Controller"))
				tableHeaderStr = "PSC";
			if(getTableHeader().endsWith("Site Repeater"))
				tableHeaderStr = "ISR";
			if(getTableHeader().endsWith("HPD Site Controller"))
				tableHeaderStr = "HPDSC";
			if(getTableHeader().endsWith("HPD Base Radio"))
				tableHeaderStr = "HPDBR";
			if(getTableHeader().endsWith("Reference Distribution Module"))
				tableHeaderStr = "RDM";
			DeviceType deviceType = null;
			boolean okToPurge = true;
			// 2 is the single device mode
			if(_swdlMode == 2) {
				SwdlLogger.warn(FILE, "Handling purge request: purge allowed for a Single Device Mode device");
			} else {
				deviceType = DeviceType.getInstanceByName(tableHeaderStr);
				if(null == deviceType) {
				   SwdlLogger.warn(FILE, "Handling purge request: Invalid TableHeader of value - " + getTableHeader());
				   okToPurge = false;
				}
				else
				   SwdlLogger.warn(FILE, "Handling purge request: ProxyDeviceType = " + deviceType.getProxyDeviceType(_swdlMode == 2)+ " and DeviceTpye = " + deviceType.getDeviceType());
			}				
			// The purge event receives the unmapped header from getTableHeader, not the short name
			// built above.
			String tableHeader   = getTableHeader();
			String assocHostId   = getAssociatedHostId();
			Integer versionIndex = getVersionIndex();
			boolean operationInProgress = false;
			// A host with no recorded operation id cannot be purged, and neither can one whose
			// multisite adapter reports an operation in progress.
			Integer opIdObj =    SiteStateDB.getInstance().getOperationId(
					                                                assocHostId);																	
			if(null == opIdObj)
			{
				//Error, no operation id for this host
				SwdlLogger.warn(FILE, "Purge, cannot get operation id for IP: " + assocHostId);
				okToPurge = false;
			}
			else if(MultisiteAdapterFactory.getMultiSiteAdapter(opIdObj).isOperationInProgress())
			{
				//Some operation in progress, we should not purge
				SwdlLogger.info(FILE, "Operation in progress. Purge will not be performed for IP: " + assocHostId);
				okToPurge = false;
				operationInProgress = true;
			}
			// The window is locked before the purge event is sent.
			if(tableHeader != null && assocHostId != null && versionIndex != null && okToPurge == true) {
	            SwdlLogger.warn(FILE, "Creating VersionWindowPurgeEvent, TableHeader is " + tableHeader + ", Associated Host Id is " + assocHostId + ", row index is " + versionIndex);
                lockWindow();
	       		PnmEventDistributor.generateEvent(new VersionWindowPurgeEvent(this, versionIndex, assocHostId, tableHeader),c_pnmActiveObject);
			} else {
				// Only a missing row selection or an operation in progress shows a warning dialog;
				// the other refusals are only logged.
				if(null == versionIndex){
					UIDialog.showWarningDialog(null, SWDLResourceBundle.getResourceBundle().getString("PURGE.Error"), true);
				}else if (true == operationInProgress)
					UIDialog.showWarningDialog(null, SWDLResourceBundle.getResourceBundle().getString("PURGE.OperationInProgress"), true);
				SwdlLogger.warn(FILE, "Not creating VersionWindowPurgeEvent, tableHeader is " + tableHeader + ", assocHostId is " + assocHostId + ", and versionIndex is " + versionIndex);
			}
			
		}
			
	}
	
	
	/**
	 * Returns the last added table's device type only when that table was added with included set
	 * to true, and null otherwise.
	 */
	public DeviceType getCurrentDeviceType() 
	{
		if (_returnFlag)
		{
		return (_currentDeviceType);
		} else {
			return null;
		}
	}
		
	public boolean getReturnType(){
		return _returnFlag;
	}
	
	/**
	 * Switches between the overview and the details window
	 * properties and shows the window again
	 */
	public void toggleDetails() {
		// Swaps the active window properties between the two sets and then calls showWindow.
		if(m_detailsSelected) {
			SwdlLogger.warn(FILE, "In toggleDetail. Setting details selected to false");
			m_detailsSelected = false;
			m_windowProperties = m_overviewWindowProperties;
		} else {
			SwdlLogger.warn(FILE, "In toggleDetail. Setting details selected to true");
			SwdlLogger.warn(FILE, "No table entry selected");
			m_detailsSelected = true;
			m_windowProperties = m_detailsWindowProperties;
		}
		showWindow();
	}
}
