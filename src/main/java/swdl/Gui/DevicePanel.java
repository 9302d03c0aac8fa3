package swdl.Gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SystemComponents.DeviceType;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;

/**
 * This class is a container for the device type specific properties. The panels
 * declared for the device types shall be contained in the main setup tabbed
 * pane. It contains a checkbox with the device type name, a combobox for with
 * the defined SW load versions that are valid for the device type.
 */

public class DevicePanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID  = 1L;

   /**
    * Default ResourceBundle for this class.
    */
    private static ResourceBundle c_resourceBundle = SWDLResourceBundle.getResourceBundle();
   /** 
    * Flag to control the debugging information output.
    */
    protected static boolean s_bDebug = ApplParams.instance().checkDebugFlag(512);
    
    /**
     * Constant name of the version.
     * 
     */
    public static String c_strVersion = c_resourceBundle.getString("SETUP.Transfer.Version");
    
    /**
     * Constant for no operation type.
     * @see DevicePanel#DevicePanel(String, int, String, String)
     */
    public static final int OP_NONE = 0;
    /**
     * Constant for transfer operation type.
     * @see DevicePanel#DevicePanel(String, int, String, String)
     */
    public static final int OP_TRANSFER = 1;
    /**
     * Constant for install operation type.
     * @see DevicePanel#DevicePanel(String, int, String, String)
     */
    public static final int OP_INSTALL = 2;

    /**
     * Device type display name.
     * 
     */
    protected String m_strDeviceName;
    
    /**
     * Device type index.
     * 
     */
    protected int m_iDeviceType;
    
    /**
     * A checkbox indicating whether the Device is selected for
     * download/install operation.
     * 
     */
    protected JCheckBox m_chkboxDeviceType;
    
    /**
     * Label showing the device type display name.
     * 
     */
    protected JLabel m_lblDeviceType;
    
    /**
     * The combo box containing the valid versions for the
     * selected device type.
     * 
     */
    protected JComboBox m_comboVersion;
    
    /**
     * Software load version currently selected for the device type.
     * 
     */
    protected String m_strVersion;
    
    /**
     * Operation associated with the panel.
     * @see DevicePanel#DevicePanel(String, int, String, String)
     * @see DevicePanel#DevicePanel(int)
     * @see DevicePanel#DevicePanel(String, int)
     * 
     */
    protected int m_iOperationType = OP_TRANSFER;
    
    /**
     * A device type shall be selectable when the transfer software
     * has been selected and a software version is selected for 
     * the other device types.
     * 
     */
    protected boolean m_bDeviceIsSelectable = true;

    /**
     * A device type can be always selected for a radio model type that
     * has only one such device type.
     * 
     */
    protected boolean m_bAlwaysSelected = false;
    
    /**
     * The OID of this DevicePanel.
     * 
     */
    protected String m_strOID;
    
    /**
     * Reference to a vector of SWComponent-s for this device.
     * 
     */
    protected Vector<SWComponent> m_vectSWComponents;
 
    /**
     * Reference to a device specific DevicePanel.
     * 
     */
    protected DevicePanel m_devpnl = null;
    
    /**
     * Reference to a device specific transfer DevicePanel.
     * 
     */
    private DevicePanel m_devpnlTransfer = null;
    /**
     * Reference to a device specific install DevicePanel.
     * 
     */
    private DevicePanel m_devpnlInstall = null;
    /**
     * Reference to the topmost container for this panel.
     * Used when a need exists to display messages to the user.
     * 
     */
    Container m_cntParent = this;

    /**
     * Hide the constructor for use by subclasses.
     * 
     */
    protected DevicePanel(){}

    /**
     * Construct a DevicePanel instance.
     * 
     * @param strDeviceName
     *            device name (i.e. "Transfer S/W", "MCC7500/9600")
     * @param iDeviceType
     *  		  device type index (i.e. 1, 2, 3, etc.). 
     */
    protected DevicePanel(String strDeviceName, int iDeviceType)
    {

        // These fields are set here, before any subclass constructor builds widgets. The OID
        // decides which depot components setVersions offers for this device type.
        m_strDeviceName = strDeviceName;
        m_iDeviceType   = iDeviceType;
        m_strVersion    = "";
        m_strOID        = DeviceType.instance(iDeviceType).getOid();
        
        // An empty name marks a device type that is always selected. createComponents then clicks
        // and hides its checkbox and leaves out the label. The display name is looked up so the
        // name is never left empty.
        if (m_strDeviceName.equalsIgnoreCase(""))
        {
        	m_bAlwaysSelected = true;  //a device type always selected
        	// Set display name as it is needed by the FileManager in 
        	// file import operation with no File Include filter specified.
        	m_strDeviceName = DeviceType.instance(iDeviceType).getDisplayName();
        }

    }  // ctor()
    
    /**
     * The outer panel builds no widgets of its own. It owns a transfer panel and an install panel
     * and forwards its calls to m_devpnl, which starts out as the transfer panel.
     */
    public DevicePanel(String strDeviceName, int iDeviceType, String strVersion, String strOid)
    {
        this(strDeviceName, iDeviceType);
        
        m_devpnlTransfer = new DeviceTransferPanel(strDeviceName, iDeviceType);
        m_devpnlInstall  = new DeviceInstallPanel(strDeviceName, iDeviceType);
        
        m_devpnl = m_devpnlTransfer;
    }  // ctor()
    
    public DevicePanel(int iDeviceType)
    {
    	this(iDeviceType, true);
    }  // ctor()
    
    /**
     * Both inner panels get an empty name, so both are always selected. bShowMessage is passed on
     * and decides whether the transfer panel warns when the depot has no components.
     */
    public DevicePanel(int iDeviceType, boolean bShowMessage)
    {
    	this("", iDeviceType);

        m_devpnlTransfer = new DeviceTransferPanel("", iDeviceType, bShowMessage);
        m_devpnlInstall  = new DeviceInstallBrowsePanel("", iDeviceType);
        
        m_devpnl  = m_devpnlTransfer;
    }
    
    /**
     * To be redefined when inherited by an extended class.
     * 
     */
    protected void createComponents()
    {
        m_lblDeviceType = new JLabel(m_strDeviceName);
        m_chkboxDeviceType = new JCheckBox();
        // The listener must be attached before the doClick below, because that click relies on
        // actionPerformed to load and list the versions.
        m_chkboxDeviceType.addActionListener(this);
        m_chkboxDeviceType.setName("chk" + m_strDeviceName);
        m_comboVersion  = new JComboBox<String>(); 
        m_comboVersion.addActionListener(this);
        
        // Minimum, preferred and maximum sizes are all 250 x 21, so the layout never resizes the
        // combo box.
        m_comboVersion.setMinimumSize(new Dimension(250, 21));
        m_comboVersion.setPreferredSize(new Dimension(250, 21));
        m_comboVersion.setMaximumSize(new Dimension(250, 21));
        m_comboVersion.setName("cmb" + m_strDeviceName);
        m_lblDeviceType.setPreferredSize(new Dimension(145, 21));
        m_lblDeviceType.setSize(145, 21);
        
        add(m_chkboxDeviceType);
        if (!m_bAlwaysSelected)
        {
            add(m_lblDeviceType);
            m_chkboxDeviceType.setEnabled(m_bDeviceIsSelectable);
            m_comboVersion.setEnabled(false);
        }
        else
        {
            // doClick fires actionPerformed synchronously, so versions are loaded here, during
            // construction. The panel has no parent container yet, so any warning dialog is owned
            // by this panel itself.
            m_chkboxDeviceType.doClick();
            m_chkboxDeviceType.setVisible(false);
        }
        add(m_comboVersion);
    }

    /**
     * Reset the device.
     * 
     */
    public void resetDevice()
    {
        if (m_devpnlTransfer != null) m_devpnlTransfer.resetDevice();
        if (m_devpnlInstall != null) m_devpnlInstall.resetDevice();
        
        // m_devpnl is the same object as m_devpnlTransfer, so it is only reset when neither inner
        // panel is set; otherwise that panel would be reset twice.
        if ((m_devpnlTransfer == null) && (m_devpnlInstall == null) && (m_devpnl != null)) m_devpnl.resetDevice();
    }
    
    protected void deregister()
    {
        if(s_bDebug)
            SWDLLog.log(this, "deregister(): in: device type id: " + m_iDeviceType );
        // The cast throws ClassCastException unless the runtime class implements DiscrStatusCbIF,
        // as DeviceTransferPanel does.
        DiscriminatorCtrl.instance().deregisterStatusCb((DiscrStatusCbIF)this);
    }
    
    /**
     * Select the valid list versions in the combo boxes.
     * 
     * @return  true when selected versions were retrieved, false otherwise
     */
    protected boolean setVersions()
    {
    	boolean result = false;
        
    	// Without a delegate no versions are retrieved and false is returned.
    	if (m_devpnl != null) result = m_devpnl.setVersions();
    	
        return result;
    }
    
    /**
     * Registers the GUI component for the event handler, and the
     * event IDs which are of interest to the event handler.
     * 
     * @param objDeviceHandler a reference to the event handler.
     * @param aobjEvtList a list (array) of event IDs the handler is
     * interested in.
     */
    public void setEvents(Object objDeviceHandler, Object[] aobjEvtList)
    {
        if (m_devpnl != null) m_devpnl.setEvents(objDeviceHandler, aobjEvtList);
        
    }
    /**
     * Obtain the software version currently selected for  
     * the device panel.
     * 
     * @return String object containing the software version
     * obtained from the Software Depot.
     */
    public Object getVersion()
    {
    	// Needs m_devpnl, which only the public constructors set.
    	return m_devpnl.getVersion();
    }

    /**
     * Obtain the device name associated with the device panel.
     * 
     * @return device name string.
     */
    public String getDeviceName()
    {
        return m_strDeviceName;
    }
    
    /**
     * Obtain the device type associated with the device panel.
     * 
     * @return device type index.
     */
    public int getDeviceType()
    {
        return m_iDeviceType;
    }

    public DownloadInfo getDeviceDownloadInfo(int iIndex,
            DownloadInfo DlDevInfo)
    {
        // Forwards to the inner panel, whose combo box and component list hold the selection.
        return m_devpnl.getDownloadInfo(iIndex, DlDevInfo);
    }
    
    /**
     * Obtain the device download information associated with the device panel.
     * 
     * @param iIndex an index within the DownloadInfo object for the tuple 
     * 	  for this device panel. This construct is required to deal with the 
     * 	  case when two or more device panel classes return the same device
     * 	  type ID.
     * @param info the DownloadInfo object to populate with the 
     *        download tuple information from this device panel.
     * @return DownloadInfo object containing the device download information.
     */
    protected DownloadInfo getDownloadInfo(int iIndex, DownloadInfo info)
    {
        if(s_bDebug)
            SWDLLog.log(this, "getDownloadInfo(): iIndex: " + iIndex );
        
        SWComponent SWComp = null;
        // Combo items are built in the same order as m_vectSWComponents, so the selected index
        // picks the matching component. With nothing selected the index is -1, Vector.get throws
        // ArrayIndexOutOfBoundsException, and the catch leaves SWComp null.
        int iIndx = m_comboVersion.getSelectedIndex();
        
        try 
        {
            if (m_vectSWComponents != null) SWComp = m_vectSWComponents.get( iIndx );
        } 
        catch ( ArrayIndexOutOfBoundsException exception ) 
        {
            SWDLLog.log(this, "getDownloadInfo(): " + exception.getMessage() );
        }
            
        // The device type is always written, even with no component selected. The other tuple
        // fields are only written when a component was found.
        info.setDeviceType(iIndex, m_iDeviceType);
        if(null != SWComp)
        {
            info.setVersionOfFileset( iIndex, SWComp.getNmaVersionString() );
            info.setVersionIndex( iIndex, SWComp.getNmaVerIndex() );
            info.setFilesetType( iIndex, SWComp.getFileSetType() );
            info.setLocationId( iIndex, SWComp.getLocationID() );
            info.setSWComponent( iIndex, SWComp );
            if(s_bDebug)
            {
                SWDLLog.log(this, "getDownloadInfo(): ");
                SWDLLog.log("- DeviceType: " + m_iDeviceType );
                SWDLLog.log("- DeviceType: " + SWComp.getDeviceType().getDisplayName());
                SWDLLog.log("- ProxyAgentOID: " + SWComp.getProxyAgentOID());
                SWDLLog.log("- NmaVersionString: " + SWComp.getNmaVersionString());
                SWDLLog.log("- NmaVerIndex: " + SWComp.getNmaVerIndex());
                SWDLLog.log("- FileSetType: " + SWComp.getFileSetType());
                SWDLLog.log("- LocationID: " + SWComp.getLocationID());
            }
        }
        
        return info;
    } //getDownloadInfo
    

    /**
     * Populate the contents of the list in the combo box.
     * 
     */
    protected void populateVersionList()
    {
        String strVer = null;
        // The combo box is cleared before the null check, so a missing component list leaves it
        // empty.
        m_comboVersion.removeAllItems();
        if (m_vectSWComponents == null) return;

        for (Enumeration<SWComponent> e = m_vectSWComponents.elements(); e.hasMoreElements(); ) 
        {
            SWComponent SWComp = e.nextElement();
            strVer = SWComp.getNmaVersionString();
            m_comboVersion.addItem(strVer);
        }
        // The combo box is enabled even when the vector is empty.
        m_comboVersion.setEnabled(true);
    }

    // Event Handling methods.

    /**
     * DevicePanel event handler.
     * 
     * @param evt action event.
     * @see #resetDevice()
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == m_chkboxDeviceType)
        {
            if (!m_chkboxDeviceType.isSelected())
            {
                m_comboVersion.removeAllItems();
                m_comboVersion.setEnabled(false);
                m_comboVersion.setToolTipText(null);
            }
            else
            {
                // The topmost container is found at click time, because the panel may not have
                // been added to a window when it was built. Dialogs shown in setVersions use it as
                // their owner.
                while(null != m_cntParent.getParent())
                {
                    m_cntParent = m_cntParent.getParent();
                }                
            
                // When no versions are available the checkbox is unticked and shown again, and no
                // selection event is posted.
                if (!setVersions())
                {
                	m_chkboxDeviceType.setSelected(false);
                    m_chkboxDeviceType.setVisible(true);
                	return;
                }
            
                populateVersionList();
            }
            
            // A selection event is posted both when a device is unticked and when its versions
            // load.
            DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, null));        
        }        
    }
}
