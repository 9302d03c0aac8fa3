/*
 * Builds and keeps a tree table of validation results for one subsystem, with a root node, one
 * child node per device collection (LAN) and one grandchild per device. The constructor registers
 * for validate and selection-update events, and setSubsystem (called by the second constructor or
 * by an "Initialize" event) builds the columns, rules, nodes, model and table. "Update" events,
 * handled only while processing, follow a dotted device id down the tree, let the rules fill the
 * cells, then recompute summaries for the prime LAN, the other LANs and the site. "Update
 * Complete" finishes the tree, stores contacted and failed devices in the site state database and
 * posts completion events. getVersions gathers the distinct running and alternate versions of a
 * device type from the finished tree.
 */
package swdl.TreeTableGUI;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrSelectionUpdate;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscrValidate;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLButtonDisplayEvent;
import swdl.Discriminator.SWDLEvent;
import swdl.Discriminator.SWDLValidateEvent;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisitePanel;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.Lan;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SubsystemValidation.DeviceCollection;
import swdl.SubsystemValidation.DeviceToContact;
import swdl.SubsystemValidation.SubsystemValidationInfo;
import swdl.SubsystemValidation.SubsystemValidationStatus;
import swdl.SystemComponents.DeviceType;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlLogger;

/**
 * Gets events through statusCb and moves m_state from INITIAL through PROCESSING to COMPLETE; a
 * selection that arrives while INITIAL is held in tempInfo until setSubsystem creates the rules
 * that take it.
 */
public class ValidateDataController implements DiscrStatusCbIF, ValidateDataIF
{
    
    // Debug variables
    static protected boolean s_bDebug = ApplParams.instance().checkDebugFlag(512);

    // State variables
    public static final int INITIAL = 0;
    private static final int PROCESSING = 1;
    public static final int COMPLETE = 2;      
    /**
     * Used as the log tag and returned by name() as the callback name for the event dispatcher.
     */
    public static final String FILE = "ValidateDataController";
    
    protected ValidationModel m_model;
    protected JTreeTable m_treeTable;
    protected ObjectNode m_systemRoot;
    /**
     * Gates event handling: Update events are applied only in PROCESSING, and selection events
     * update the display only in COMPLETE.
     */
    protected int m_state = INITIAL;
    protected ValidateRulesIF m_rules;
    protected String[] m_columns;
    /**
     * Holds the latest selection before the rules exist; setSubsystem hands it to the new rules.
     */
    protected DownloadInfo tempInfo;
    protected SubsystemValidationInfo m_SubsystemValidationInfo;
    /**
     * Compared with the operation id of every incoming event; events for any other operation are
     * dropped in statusCb.
     */
    private Integer _operationId;
    
    /**
     * Builds no tree yet; the tree is created when an "Initialize" validate event arrives. A null
     * operationId throws NullPointerException at the unboxing below.
     */
    public ValidateDataController(Integer operationId)
    {
        _operationId = operationId.intValue();
        // Starts with an empty DownloadInfo so setSubsystem has a selection to pass even if no
        // SelectionUpdate event arrives first.
        tempInfo = new DownloadInfo();
        
        // Register with the event passer
        DiscriminatorCtrl.instance().registerStatusCb( 
            new DiscrValidate(), this, null);
        DiscriminatorCtrl.instance().registerStatusCb( 
            new DiscrSelectionUpdate(), this, null);
    }
    
    /**
     * Builds the tree at once from the given subsystem instead of waiting for an "Initialize"
     * event.
     */
    public ValidateDataController (SubsystemValidationInfo subsystem)
    {
        // Register with the event passer
        DiscriminatorCtrl.instance().registerStatusCb( 
            new DiscrValidate(), this, null);
        DiscriminatorCtrl.instance().registerStatusCb( 
            new DiscrSelectionUpdate(), this, null);
        // tempInfo and _operationId must be set before setSubsystem, because it passes both to the
        // new ValidateRules.
        tempInfo = new DownloadInfo();
        _operationId = subsystem.getOperationId();
        setSubsystem(subsystem);
    }
    
    
    /**
     * The order matters: m_columns must exist before the rules, nodes and model that use it, and
     * the model must exist before createTreeTable reads m_model. Calling this again rebuilds the
     * whole tree and resets the state to PROCESSING.
     */
    public void setSubsystem(SubsystemValidationInfo subsystem)
    {
        m_SubsystemValidationInfo = subsystem;
        // The enumeration must yield no more names than getNumColumnNames reports, or the store
        // below throws ArrayIndexOutOfBoundsException.
        m_columns = new String[m_SubsystemValidationInfo.getNumColumnNames()];
        Enumeration en =m_SubsystemValidationInfo.retrieveColNames();
        int i = 0;
        while(en.hasMoreElements()) // Store the column information
        {
            m_columns[i++] = (String)en.nextElement();
        }
        m_rules = new ValidateRules(m_columns,_operationId);
        // Applies the held selection, which is still the empty default if no SelectionUpdate came
        // while INITIAL.
        m_rules.updateOpSelection(tempInfo);
        createNodes(m_SubsystemValidationInfo);
        m_model = createModel();
        m_treeTable = createTreeTable();
        // From here Update events are applied instead of ignored.
        m_state = PROCESSING;
        // Posts a button display event with null payloads, tagged with this operation id.
        DiscriminatorCtrl.instance().addEvent(new SWDLButtonDisplayEvent(null, null, _operationId));
    }

    /**
     * Reads in the subsystem object and manufactures the corresponding
     * ObjectNodes: one node per device collection, each holding one node
     * per device.
     */
    protected void createNodes(SubsystemValidationInfo subsystem)
    {
        ObjectNode filler;
        m_systemRoot = new ObjectNode(subsystem.retrieveDisplayName(), subsystem.retrieveID());
        // Grab all the sites with a counter.
        int i = 0;
        
        // Sized by getSize(); the loop stops on whichever runs out first, so if the enumeration
        // yields fewer collections the last slots stay null.
        ObjectNode[] sitelanNodes = new ObjectNode[subsystem.getSize()];
        Enumeration en = subsystem.retrieveElements();
        // Super loop
        while (i < sitelanNodes.length && en.hasMoreElements())
        {
            DeviceCollection collection = (DeviceCollection)en.nextElement();
            ObjectNode sitelanNode = new ObjectNode(m_systemRoot,
                    collection.getdisplayName(), collection.retrieveID());
            Enumeration deviceEn = collection.retrieveDevices();
            
            // Grab all the devices with a counter.
            int j = 0;
            sitelanNodes[i] = sitelanNode;
            // The inner loop counts only to getSize() and does not check the enumeration, so it
            // needs at least that many devices or nextElement throws NoSuchElementException.
            ObjectNode[] devices = new ObjectNode[collection.getSize()];
    
            // Loop through all the devices
            while (j < devices.length)
            {
                DeviceToContact device = (DeviceToContact)deviceEn.nextElement();
                filler = new ObjectNode(sitelanNode, device);
                devices[j++] = filler;
            }
            i++;
            sitelanNode.setChildren(devices);
        }
        // Children are attached as whole arrays once each level is filled.
        m_systemRoot.setChildren(sitelanNodes);
        m_systemRoot.setAllColumns(m_columns);
        
    }

    // create cell RENDERER and EDITOR
    protected JTreeTable createTreeTable()
    {
        // Needs m_model already set, which setSubsystem ensures by calling createModel first.
        JTreeTable treeTable = new JTreeTable(m_model);
        
        // Install the tree editor renderer and editor.
        treeTable.setDefaultRenderer(Object.class, new ValidateTableCellRenderer());
        // Version cells get their own renderer and editor; all other cell values use
        // ValidateTableCellRenderer.
        treeTable.setDefaultRenderer(Version.class, new VersionCellRenderer());
        treeTable.setDefaultEditor(Version.class, new VersionCellEditor());
        // The renderer registered for TreeTableModel is the JTreeTable's own tree renderer, which
        // the cast relies on; its node painting is swapped for TreeNodeCellRenderer.
        JTreeTable.TreeTableCellRenderer rend = (JTreeTable.TreeTableCellRenderer) treeTable.getDefaultRenderer(TreeTableModel.class);
        rend.setCellRenderer(new TreeNodeCellRenderer());
        return treeTable;
    }
    protected ValidationModel createModel()
    {
        return new ValidationModel(m_columns, m_systemRoot);
    }
    public JTreeTable getTreeTable()
    {
        return m_treeTable;
    }

    /**
     * The id is a dotted path: the first token must equal the root id and each later token picks a
     * child by id, e.g. "S1.L2.D5" goes root S1, then child L2, then device D5. An id with only
     * the root token updates the root node itself.
     */
    protected void updateEvent(String id, Hashtable values)
    {
        ObjectNode original = m_systemRoot;
        String tempId;
        StringTokenizer st = new StringTokenizer(id, ".");
        SwdlLogger.info(FILE, "ValidateDataController: updateEvent, " +
            "Updating values for : " + id);
        // An empty id has no token, so nextElement throws NoSuchElementException.
        tempId = (String) st.nextElement();
        if (tempId.equals(m_systemRoot.getId()))
        {
            while (st.hasMoreElements())
            {
                tempId = (String) st.nextElement();
                original = (ObjectNode) original.getChild(tempId);
                // On an unknown id the method returns before touching any cell or summary.
                if (original == null)
                {
                    SwdlLogger.warn(FILE, "Error: Couldn't find device " + 
                            "for updating with id: " + tempId);
                    return;
                }
            }
            // values is the SubsystemValidationStatus of the event, passed as a Hashtable;
            // summaries are rebuilt after every single device update.
            m_rules.translateCell(original, values);
            updateSummary();
        }
        else
        {
            SwdlLogger.warn(FILE, "Error: Couldn't find device for " +
                    "updating with id: " + tempId + " Site is " + m_systemRoot.getId());
        }
    }

    /**
     * Uses the model collection of rules to determine the
     * summary column for each of the rows.  Assumes that the model is sorted.
     */
    protected void updateSummary()
    {
        // Runs three passes in fixed order (prime LAN, other LANs, site), because the site pass
        // reads the summary values the LAN passes have just written into the LAN nodes.
        Enumeration en, tempEn;
        SwdlLogger.warn(FILE, "ValidateDataController: updateSummary " + "started");
        MultisiteAdapter msAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
        // The site comes from the zone, site and subsite of this operation's current multisite
        // mode.
        Site site = SiteStateDB.getInstance().getSite(msAdapter.getSiteMode().getZoneId(), msAdapter.getSiteMode().getSiteId(), 
                    msAdapter.getSiteMode().getSubsiteId());
        
        //*****************PRIME LAN ******************************************
        boolean geoRedundant = site.isGeoRedundant();
        // Devices beyond the leading prime-LAN devices are matched by IP address against this Lan;
        // the method returns null if the site is null or no LAN is marked prime.
        Lan primeLan = findPrimeLan(site);
        Vector allValuesPrimaryLAN;
        Vector allValuesOtherLAN;        
        for (int i = 0; i < m_columns.length; i++)
        {
            
            // The prime LAN is the first child of the root.
            ObjectNode subNode = (ObjectNode) m_systemRoot.getChildAt(0);
            // At least one device is needed on the prime LAN node, since its first device is read
            // without a check.
            en = subNode.children();

            // e.g. with five devices, a non-geo-redundant site puts two in the primary list and
            // three in the other list, while a geo-redundant one puts three in the primary list
            // and two in the other.
            allValuesPrimaryLAN = new Vector();
            
            // The first device is always added to allValuesPrimaryLAN collection
            allValuesPrimaryLAN.addElement(new VersionPack(((ObjectNode) en.nextElement()).getValue(m_columns[i])));
            
            // The second device, if present, is added to allValuesPrimaryLAN collection
            if (en.hasMoreElements())
            {
                allValuesPrimaryLAN.addElement(new VersionPack(((ObjectNode) en.nextElement()).getValue(m_columns[i])));
            }
            
            // For a GeoRed system the third device, if present, is also added to allValuesPrimaryLAN collection
            if(en.hasMoreElements() && geoRedundant)      
            {
                allValuesPrimaryLAN.addElement(new VersionPack(((ObjectNode) en.nextElement()).getValue(m_columns[i])));
            }
            
            // the rest of the devices are collected together with their prime LAN device
            allValuesOtherLAN = new Vector();
            ObjectNode childNode;
            String ipAddr = null;
            while(en.hasMoreElements())
            {
                childNode = (ObjectNode) en.nextElement();
               ipAddr = childNode.getIPAddress();
               Device device = primeLan.getDevice(ipAddr); 
               allValuesOtherLAN.addElement(new VersionPack(childNode.getValue(m_columns[i]), device));
               
            }
           // here call to method to set summary column values for the prime LAN
            ObjectNode newNode = m_rules.primelanSummary(subNode, m_columns[i], allValuesPrimaryLAN, allValuesOtherLAN );
            // The rules return the updated node, which replaces child 0, so the next column reads
            // the updated node.
            m_systemRoot.setChildAt(0, newNode);
         }
        
         //*****************LAN *************************************** 
        // Iterate through the remaining LANs
        for (int j = 1; j < m_systemRoot.getChildCount(); j++)
        {
            // Child 0 was handled above as the prime LAN, so this loop starts at index 1.
            ObjectNode subNode = (ObjectNode) m_systemRoot.getChildAt(j);
            SwdlLogger.debug(FILE, "ValidateDataController: summary " + "started for lan " + subNode.getId());
            // Iterate through the rows
            for (int i = 0; i < m_columns.length; i++)
            {
                // RDM devices go to their own vector so the rules can summarise them apart from
                // the other devices on the LAN.
                Vector allValuesSPInterface = new Vector();
                Vector allValues = new Vector();
                // Iterate through the devices
                tempEn = subNode.children();
                ObjectNode child;
                
                while (tempEn.hasMoreElements())
                {
                    child = (ObjectNode) tempEn.nextElement();
                    // device type 10 values are kept apart from the others
                    if(child.getdeviceType() == DeviceType.RDM)
                    {
                        allValuesSPInterface.addElement(child.getValue(m_columns[i]));
                    }
                    else
                    {             
                        allValues.addElement(child.getValue(m_columns[i]));
                    }
                }
                
                
                ObjectNode newNode = m_rules.lanSummary(subNode, m_columns[i], allValuesSPInterface, allValues  );
                // As on the prime LAN, the node returned by the rules replaces the LAN child for
                // the next column.
                m_systemRoot.setChildAt(j, newNode);
            }
        }

        //*****************SITE *************************************** 
        // Iterate through the rows
        for (int i = 0; i < m_columns.length; i++)
        {
            Vector allValues = new Vector();
            // Iterate through the collections
            en = m_systemRoot.children();
            while (en.hasMoreElements())
            {
                 // Reads each LAN node's summary value for the column, not its devices' values.
                 allValues.addElement(((ObjectNode) en.nextElement()).getValue(m_columns[i]));
            }
           // The rules may return a new root, which replaces m_systemRoot for the following
           // columns.
           m_systemRoot = m_rules.siteSummary(m_systemRoot, m_columns[i], allValues);
        }
        AbstractTableModel temp = (AbstractTableModel) m_treeTable.getModel();
        // Tells the table that every row may have changed so the whole tree table repaints.
        temp.fireTableDataChanged();
    }

	/**
	 * A device counts as not contacted when its communicate cell, cast to String, does not start
	 * with the contacted prefix; the result lists their IP addresses.
	 */
	private List<String> getFailedToContact() {
		List<String> ret = new ArrayList<String>();
		ObjectNode[] lans = m_systemRoot.m_children;
		for(ObjectNode lan : lans){
			for(ObjectNode device : lan.m_children) {
				if(!((String)device.getValue(ValidateRulesIF.COMMUNICATE_COLUMN)).startsWith(ValidateRulesIF.COMMUNICATE_CONTACTED)) {
					ret.add(device.getIPAddress());
				}
			}
		}
		return ret;
	}
	
	/**
	 * One entry per contacted device, so a device type shows up once for each such device.
	 */
	private List<Integer> getContactedDeviceTypes() {
		List<Integer> ret = new ArrayList<Integer>();
		ObjectNode[] lans = m_systemRoot.m_children;
		for(ObjectNode lan : lans){
			for(ObjectNode device : lan.m_children) {
				if(((String)device.getValue(ValidateRulesIF.COMMUNICATE_COLUMN)).startsWith(ValidateRulesIF.COMMUNICATE_CONTACTED)) {
					ret.add(device.getdeviceType());
				}
			}
		}
		return ret;
	}
        
        /**
         * The complement of getContactedDeviceTypes: types of devices whose communicate cell lacks
         * the contacted prefix, one entry per device.
         */
        private List<Integer> getConnectionFailDeviceTypes() {
		List<Integer> ret = new ArrayList<Integer>();
		ObjectNode[] lans = m_systemRoot.m_children;
		for(ObjectNode lan : lans){
			for(ObjectNode device : lan.m_children) {
				if(!((String)device.getValue(ValidateRulesIF.COMMUNICATE_COLUMN)).startsWith(ValidateRulesIF.COMMUNICATE_CONTACTED)) { 
					ret.add(device.getdeviceType());
				}
			}
		}
		return ret;
	}
    /**
     * Clean Up managed invalid subsites. Updated SiteValidationWindow tree when setting LAN nodes invalid status
     * @param sites - invalid sites to remove to/from tree table
     */
    public void updateRemovedSubsitesNodes(Vector<Integer> sites) {
    	// Only the ValidateRules implementation can remove subsite nodes; with other rules this
    	// just logs, but the split-VLAN flag and start button below are still updated.
    	if(m_rules instanceof ValidateRules)
    	{
    		((ValidateRules)m_rules).updateRemovedSubsitesNodes(m_systemRoot, sites);
    		m_treeTable.repaint();
    	}
    	else
    	{
    		SwdlLogger.error(FILE, "Invalid cast operation.");
    	}
    	MultisiteAdapter msAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
        // Stores the root's split-VLAN state under this operation's system identifier.
        SiteStateDB.getInstance().setSplitVlan(msAdapter.getSWDLMode().getSystemIdentificator(), m_systemRoot.isVlanSplit());                
    	((MultisitePanel)(msAdapter.getMainPanel())).enableBtnStartOperation();
    }
    
    /**
     * Returns the vector held by the ValidateRules object itself, so callers and the rules share
     * it; null when the rules are another implementation.
     */
    public Vector<Integer> getInvalidSubsites()
    {
    	Vector<Integer> invalidSubsites = null;
    	if(m_rules instanceof ValidateRules)
    		invalidSubsites = ((ValidateRules)m_rules).m_invalidSubsites;
    	else
    		SwdlLogger.error(FILE, "Invalid cast operation.");
    	return invalidSubsites;    	
    }
    
    public boolean hasInvalidSubsites()
    {
    	boolean status = false;
    	// getInvalidSubsites is called twice; both calls return the same field.
    	if(getInvalidSubsites() != null && getInvalidSubsites().size() != 0)
    		status = true;
		return status;    	
    }

    
    /**
     * The tree finish, summary refresh and window update run only if a subsystem was loaded (state
     * not INITIAL); the events and site state writes below run in every case.
     */
    public void finishUpdating()
    {
        SWDLValidateEvent event1 = null;
        
        if (m_state != INITIAL)
        {
	        m_state = COMPLETE;
	        // The tree is finished before updateSummary so the final summaries are built from the
	        // finished node values.
	        m_systemRoot.finishUpdating();
	        updateSummary();
	        
	        if(m_state == COMPLETE)
	        {
            	m_rules.updateWindowDisplay(m_systemRoot, _operationId);
				MultisiteAdapter msAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
				msAdapter.handleValidationCompleted();
	        }	        
        }  
        m_state = COMPLETE;                
        // Completion event with this controller as its source and "VPL" as its message.
        SWDLValidateEvent event = new SWDLValidateEvent(this, "VPL", _operationId);
        DiscriminatorCtrl.instance().addEvent(event);		
        // The three device lists are stored under the subsystem type, zone, site and subsite of
        // the loaded subsystem.
        SiteStateDB.getInstance().setFailedToContact(m_SubsystemValidationInfo.getSubSystemType(), m_SubsystemValidationInfo.retrieveZone(), m_SubsystemValidationInfo.retrieveSite(), m_SubsystemValidationInfo.retrieveSubsite(), getFailedToContact());
        SiteStateDB.getInstance().setContactedDeviceTypes(m_SubsystemValidationInfo.getSubSystemType(), m_SubsystemValidationInfo.retrieveZone(), m_SubsystemValidationInfo.retrieveSite(), m_SubsystemValidationInfo.retrieveSubsite(), getContactedDeviceTypes());
        SiteStateDB.getInstance().setConnectionFailDeviceTypes(m_SubsystemValidationInfo.getSubSystemType(), m_SubsystemValidationInfo.retrieveZone(), m_SubsystemValidationInfo.retrieveSite(), m_SubsystemValidationInfo.retrieveSubsite(), getConnectionFailDeviceTypes());
        // Second completion event, carrying the finished root node as its source.
        event1 = new SWDLValidateEvent(m_systemRoot, "Site Node Complete", _operationId);
        DiscriminatorCtrl.instance().addEvent(event1);    
    }

    /**
     * Method name for discrimintor for callbacks.
     */
    public String name()
    {
        return FILE;
    }
 
    
    /** Method that processes the statusCbs of different types */
    public void statusCb(SWDLEvent swdlEvent, Object data)
    {
        SwdlLogger.debug(FILE, "inside statusCb");
                
		// Events with no operation id or another operation's id are logged and ignored, so several
		// controllers can share the one dispatcher.
		if (null == swdlEvent.getOperationId() || (false == swdlEvent.getOperationId().equals(_operationId)))
		{
			String opId = swdlEvent.getOperationId() == null ? "null" : swdlEvent.getOperationId().toString();
			SwdlLogger.warn(FILE, "Invalid operation id = (swdl event)" + opId + ", (Validate Data Controller) = " + _operationId);
			return;
		}
    	
        SwdlLogger.debug(FILE, "ValidateDataController: Event recieved");            
        if (swdlEvent.getId().equals("ValidateEvent"))
        {
            if (swdlEvent.getAdditionalMsg().equals("Initialize"))
            {
                SwdlLogger.debug(FILE, "ValidateDataController: Recieved an " +
                    "INITIALIZE event");
                
                // An Initialize event rebuilds the whole tree through setSubsystem, whatever the
                // current state.
                setSubsystem((SubsystemValidationInfo)swdlEvent.getStatus());
            }
            else if (swdlEvent.getAdditionalMsg().equals("Update"))
            {
                SwdlLogger.debug(FILE, "ValidateDataController: Recieved an " +
                    "UPDATE event");
                    
                // Updates that come before initialization or after completion are only logged.
                if (m_state == PROCESSING)
                {
                    SubsystemValidationStatus s = (SubsystemValidationStatus)swdlEvent.getStatus();
                    updateEvent(s.getDeviceId(), s);
                }
                else
                {
                    SwdlLogger.debug(FILE, "ValidateDataController: Got an " +
                            "update event during a non-processing state.");
                }
            }
            else if (swdlEvent.getAdditionalMsg().equals("Update Complete"))
            {
                SwdlLogger.debug(FILE, "ValidateDataController: Recieved an " +
                        "UPDATE_COMPLETE event");
                
                finishUpdating();
            }
            else
            {
                SwdlLogger.warn(FILE, "Got unknown additional message: " 
                        + swdlEvent.getAdditionalMsg());
            }
        }
        else if (swdlEvent.getId().equals("SelectionUpdate"))
        {
            // No rules exist yet while INITIAL, so the selection is kept for setSubsystem to
            // apply.
            if (m_state == INITIAL)
            {
                SwdlLogger.debug(FILE, "ValidateDataController: Recieved an " +
                "SELECTION_EVENT event in INITIAL state");
                tempInfo = (DownloadInfo) swdlEvent.getStatus();
            }
            else
            {
                SwdlLogger.debug(FILE, "ValidateDataController: Recieved an " +
                "SELECTION_EVENT event while not in INITIAL state");
                // While processing, only the rules take the new selection; the window is refreshed
                // with it when updating finishes.
                m_rules.updateOpSelection((DownloadInfo) swdlEvent.getStatus());
                 
                if(m_state == COMPLETE)
                {
                       // After completion the display is redrawn at once and the returned root
                       // replaces the current one.
                       m_systemRoot =  m_rules.updateWindowDisplay(m_systemRoot, _operationId);
                }
            }
        }
        else
        {
            SwdlLogger.warn(FILE, "Got unsupported eventId: " + swdlEvent.getId());
        }
    }
    /**
     * Method to get the current model in the table.  Used for verification.
     */
    public ValidationModel getModel()
    {
        return m_model;
    }

    /**
     * Prints the model.
     */
    public String toString()
    {
        return m_model.toLog();
    }
    /**
     * Remove from map on destroy
     */
    public void deregister()
    {
        //deregister from event passer
        DiscriminatorCtrl.instance().deregisterStatusCb(this);
    }
    
    /**
     * Get array of Version Vectors. The first Version Vector contains the distinct
     * running versions, the second one the distinct alternate versions of the
     * given device type.
     * 
     * For channel-member device types the versions are converted from non proxy
     * to proxy versions before they are compared.
     * 
     * If there is more than one version in a Vector, the proxy status of all its
     * versions is cleared.
     * 
     * @param deviceType - device type to process.
     * @return array of Version Vectors.
     */
    public Vector[] getVersions(int deviceType)
    {
        if (s_bDebug)
        {
            SWDLLog.log(this, "getVersions()");
        }
        
        DeviceType deviceTypeObj = DeviceType.instance(deviceType);
        boolean isChannelMember = deviceTypeObj.isChannelMember();
        String typeStr = deviceTypeObj.getDeviceTypeString();
        // Matched case-insensitively against the device type string.
        boolean isLssOrRdm =
                typeStr.equalsIgnoreCase("LSS") ||
                typeStr.equalsIgnoreCase("RDM")
               ? true : false;
        
        // Index 0 is running versions and index 1 alternate versions, matching the two vectors in
        // ret.
        String[] columns = 
        {
            "Running Version (Index)",
            "Alternate Version (Index)"};        
        Vector[] ret = {new Vector(), new Vector()};
                
        String tmpStr = "";
        boolean hasLss = false;
        for (int i=0; i<ret.length; ++i)
        {
            m_systemRoot.getValue(columns[i]);
            Enumeration sites = m_systemRoot.children();
            // The first child is the prime LAN; it is used unless the LSS/RDM search below moves
            // on.
            ObjectNode tmfTmp = (ObjectNode)sites.nextElement();
            // The search starts at the second LAN and stops at the first whose summary value
            // starts with neither N_A nor "---"; if none matches, tmfTmp ends on the last LAN.
            if( isLssOrRdm )
            {   // If is LSS or RDM then skip through site LANs till find one
                // that has LSS objects
                while (sites.hasMoreElements())
                {
                    // Test only the LSS object as the instanceof parameter
                    tmfTmp = (ObjectNode)sites.nextElement();
                    Object objTmp = tmfTmp.getValue(columns[i]);
                    tmpStr = objTmp.toString();        
                    if( tmpStr.startsWith(ValidateRulesIF.N_A) ||
                        tmpStr.startsWith("---"))
                    {
                        // All devices on this site LAN are not LSS or RDM
                    }
                    else
                    {
                        hasLss = true;
                        break;
                    }
                }
            }
            Object objTmp = tmfTmp.getValue(columns[i]);
            int counter = 0;
            // Only the first two devices of the chosen LAN are read unless removeLimit is set.
            int limit = 2;
            boolean removeLimit = false;

            // for device type 0 whose first device is also of type 0, all devices are read
            if((deviceType == DeviceType.LSS)
                    &&(((ObjectNode)tmfTmp.children().nextElement()).getdeviceType()==DeviceType.LSS))
            {
                // Set when an LSS is asked for and the chosen LAN's first device is an LSS, so
                // every device on that LAN is read.
                removeLimit = true;
            }
            List deviceVersion = new ArrayList();
            // For device type 10 use the LAN whose first device is of that type.
            if (deviceType == DeviceType.RDM)
            {
                // getDualNodeLAN continues from the same partly used enumeration, so it checks
                // only the current LAN and those not yet passed.
                tmfTmp = getDualNodeLAN(sites, tmfTmp);
            }
            
            Enumeration devices = tmfTmp.children();
            while (devices.hasMoreElements() && (counter < limit || removeLimit ))
            {
                objTmp = ((ObjectNode)devices.nextElement()).getValue(columns[i]);
                if (objTmp instanceof Version)
                {                    
                    Version v = (Version)objTmp;
                    // Each pass adds exactly one entry (a Version or null), which keeps
                    // get(counter) pointing at the device just read.
                    deviceVersion.add(v);
                                        
                    if( isChannelMember )
                    {
                        try
                        {
                            // For channel members the stored entry is replaced by the result of
                            // setNonProxyToProxy before the comparison below.
                            if( deviceVersion.get(counter) != null )
                            {   // Is channel member so convert all versions to Proxy's
                                // as appropriate


                                deviceVersion.set(counter, ((Version)deviceVersion.get(counter)).setNonProxyToProxy());
                            }

                        }
                        catch (Exception ignored)
                        {
                            // Typically the Version object does not have a non proxy version
                            String msg = 
                                "getVersions(): Try to convert NonProxy to Proxy but Version " +
                                "object does not contain NonProxy. Value: " +
                                ((Version)deviceVersion.get(counter)).toString();
                            // Failure is only logged and the unconverted version stays in place.
                            SWDLLog.log(this, msg);
                        }
                    }
                    
                    // Skip NULL, "Not Available", "None" values
                    // If version is not one of the versions in collection then add it.
                    if( deviceVersion.get(counter) != null &&
                        !((Version)deviceVersion.get(counter)).toString().startsWith(ValidateRulesIF.N_A) &&
                        !((Version)deviceVersion.get(counter)).toString().startsWith(ValidateRulesIF.VERSION_NONE) )
                    {
                        // Duplicates are found with equalsProxy, e.g. two devices on the same
                        // version add one entry, and two different versions add two.
                        boolean addToSet = true;
                        Version tmpCompareVersion;
                    
                        // Compare the new version with all versions already collected
                        for (Enumeration e = ret[i].elements(); e.hasMoreElements() ; )
                        {
                            tmpCompareVersion = (Version)e.nextElement();                            

                            if( ((Version)deviceVersion.get(counter)).equalsProxy( tmpCompareVersion ))
                            {
                               addToSet = false;
                            }                            
                        }                        

                        if (addToSet)
                        {
                            ret[i].addElement(deviceVersion.get(counter));
                        }
                    }

                }
                else
                {
                    String msg = "getVersions(): " + columns[i] + " column cell does not contain a Version object. Value: " + objTmp.toString();
                    SWDLLog.log(this, msg);
                    deviceVersion.add(null);
                }
                counter++;
            }
            
            // With more than one distinct version, proxy status is cleared on every collected
            // version.
            if( ret[i].size() > 1 )
            {   // Set to indicate that there are more then one version i.e. not only one
                // Proxy version.
                Enumeration devPck = ret[i].elements();
                Version devTmp;
                while (devPck.hasMoreElements())
                {
                   devTmp = (Version) devPck.nextElement();
                   devTmp.setProxyStatus(false);
                }
            }
        } // for (int i=0; i<ret.length; ++i)
        
        return ret;
    }
    
    
    /**
     * Walks LANs from the given one until the first device of a LAN is an RDM and returns that
     * LAN; if none qualifies it returns the last LAN reached. Each LAN checked must have at least
     * one device.
     */
    private ObjectNode getDualNodeLAN(Enumeration sites, ObjectNode site)
    {
        ObjectNode dualNodeLan = (ObjectNode)site.children().nextElement();
               
        while (sites.hasMoreElements() && dualNodeLan.getdeviceType() != DeviceType.RDM)
        {
            site = (ObjectNode)sites.nextElement();
            dualNodeLan = (ObjectNode)site.children().nextElement();
        }
        return site;
    }
    
    /**
     * Goes through the LANs in sorted order and returns the first one marked prime, or null when
     * the site is null or no LAN is marked prime.
     */
    private Lan findPrimeLan(Site site){
        if(site!=null){
            for(Lan lan : site.getAllLansSorted()){
                if(lan.isPrimeLan())
                    return lan;
            }
        }
        return null;
    }
}
