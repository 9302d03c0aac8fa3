package swdl.Gui.Multisite;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import pnm.srvmgr.TransferService;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.EventManager;
import swdl.Gui.ContinueDialog;
import swdl.Gui.Summary.ChangeOperationTypeEvent;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.Summary.UpdateStartOperationButtonState;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.JTreeTable;
import swdl.TreeTableGUI.ProgressBarCellRenderer;
import swdl.TreeTableGUI.TransferOperationModel;
import swdl.Util.ActionMenuMode;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * The MultisitePanel represents a {@link javax.swing.JPanel} with a form to specify
 * fields like zone, site and subsite ID as well as the sub-system type of
 * the Multisite system (SIMULCAST, IRSITE, HPDSITE).
 * <p>
 * The panel consists of a Connection Setup area, an Operation Setup area with the
 * software components and operation type, and a Software Download Status area with
 * the Site View, Operation Status and Message Box tabs.
 */
public class MultisitePanel extends javax.swing.JPanel implements IOperationPanel
{
    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = -2508432095273974898L;

    /**
     * Filename for log messages.
     */
    private static final String FILE = "MultisitePanel.java";

    /**
     * Suffix added to the transfer mode label to advise the user that a not allowed
     * transfer mode was detected.
     */
    private static final String TRANSFER_NOT_ALLOWED_INFO = " - Transfer not allowed";

    /**
     * Blocks enabling of the software component check boxes when new software components are reported.
     */
    private boolean blockEnableCheckSoftwareComponent = false;
    
    /**
     * The zone model default combo box model.
     */
    private DefaultComboBoxModel<Integer> zoneModel = new DefaultComboBoxModel<>();
    
    /**
     * The site model default combo box model owned by the panel.
     */
    private DefaultComboBoxModel<Integer> siteModel = new DefaultComboBoxModel<>();
    
    /**
     * The subsite model default combo box enabled model owned by the panel.
     */
    private DefaultComboBoxModel<Integer> subsiteModel = new DefaultComboBoxModel<>();
    
    /**
     * The subsite model default combo box disabled model by default.
     */
    private DefaultComboBoxModel<Integer> subsiteDisabledModel = new DefaultComboBoxModel<>();
    
     /**
     * The model application 1 containing list of software components.
     */
    private FilesetComboModel modelApplication1 = new FilesetComboModel();

    /**
     * The model application 2 containing list of software components.
     */
    private FilesetComboModel modelApplication2 = new FilesetComboModel();
    
    /**
     * The model application 3 containing list of software components.
     */
    private FilesetComboModel modelApplication3 = new FilesetComboModel();
    
    /**
     * The model application 4 containing list of software components.
     */
    private FilesetComboModel modelApplication4 = new FilesetComboModel();
    
    /**
     * The array containing all attributes assigned to the panel.
     */
    private Object[] _attrs;

    /**
     * The operation id.
     */
    private Integer _opId;

    /**
     * RDM module availability.
     */
    private boolean _isRDMAvailable = true;

    /**
     * Either the uM-FNEs are connected.
     */
    private boolean _isConnected = false;

    /**
     * Either the software component 1 (main controller) is available.
     */
    private boolean _isSoftwareComponent1Available = false;

    /**
     * Either the software component 2 (comparator) is available.
     */
    private boolean _isSoftwareComponent2Available = false;

    /**
     * Either the software component 3 (simulcast radio) is available.
     */
    private boolean _isSoftwareComponent3Available = false;

    /**
     * Either the software component 4 (RDM module) is available.
     */
    private boolean _isSoftwareComponent4Available = false;
    
    /**
     * The enabled state of this button is what isConnected() reports.
     */
    private javax.swing.JButton btnDisconnect;

    private javax.swing.JButton btnConnect;
    
    private javax.swing.JButton btnStartOperation;
    
    private javax.swing.JButton btnCancelOperation;
    
    private javax.swing.JButton btnFileManager;
    
    private javax.swing.JCheckBox checkSoftwareComponent1;
    
    private javax.swing.JCheckBox checkSoftwareComponent2;
    
    private javax.swing.JCheckBox checkSoftwareComponent3;
    
    private javax.swing.JCheckBox checkSoftwareComponent4;
    
    private javax.swing.JComboBox cmbMultipleChannels;
    
    private javax.swing.JComboBox cmbAstroSiteType;
    
    private javax.swing.JComboBox cmbSubsiteId;
    
    private javax.swing.JComboBox cmbSiteId;
    
    private javax.swing.JComboBox cmbZoneId;
    
    private javax.swing.JComboBox cmbApplicationType1;
    
    private javax.swing.JComboBox cmbApplicationType2;
    
    private javax.swing.JComboBox cmbApplicationType3;
    
    private javax.swing.JComboBox cmbApplicationType4;
    
    private javax.swing.JComboBox cmbOperationType;
    
    private javax.swing.JLabel lblOperationType;
    
    private javax.swing.JLabel lblApplicationType;
    
    private javax.swing.JLabel lblZoneId;
    
    private javax.swing.JLabel lblSubsiteId;
    
    private javax.swing.JLabel lblAstroSiteType;
    
    private javax.swing.JLabel lblSiteIdConnection;
    
    private javax.swing.JLabel lblSiteId;
    
    private javax.swing.JLabel lblMultipleChannelInstall;
    
    private javax.swing.JLabel lblRuthless;
    
    private javax.swing.JLabel lblSoftwareComponent;
    
    private javax.swing.JLabel lblTransferMode;
    
    private javax.swing.JLabel lblTransferModeType;
    
    private javax.swing.JMenu jMenu1;
    
    private javax.swing.JMenu jMenu2;
    
    private javax.swing.JMenuBar jMenuBar1;
    
    private javax.swing.JMenuItem changeVlanMenuItem;
    
    private javax.swing.JMenuItem getVersionMenuItem;
    
    private javax.swing.JMenuItem viewErrorsMenuItem;
    
    private javax.swing.JMenuItem clearMessageBoxMenuItem;
    
    private javax.swing.JMenuItem expandAllOperationStatusMenuItem;
    
    private javax.swing.JMenuItem collapseAllOperationStatusMenuItem;
    
    private javax.swing.JMenuItem expandAllSiteViewMenuItem;
    
    private javax.swing.JMenuItem collapseAllSiteViewMenuItem;
    
    private javax.swing.JPanel panelConnectionSetup;
    
    private javax.swing.JPanel panelEmpty;
    
    private javax.swing.JPanel panelOperationSetup;
    
    private javax.swing.JPanel panelSiteStatus;
    
    private javax.swing.JPopupMenu messageBoxPopupMenu;
    
    private javax.swing.JPopupMenu operationStatusPopupMenu;
    
    private javax.swing.JPopupMenu siteViewPopupMenu;
    
    private javax.swing.JScrollPane scrollpaneMessageBox;
    
    private javax.swing.JScrollPane scrollpaneOperationStatus;
    
    private javax.swing.JScrollPane scrollpaneSiteView;
    
    private javax.swing.JTabbedPane tabbedpaneSiteStatus;
    
    private javax.swing.JTable tableSiteView;
    
    private javax.swing.JTextPane txtareaMessageBox;

    /**
     * Instantiates a new multisite panel with the target operation identifier.
     *
     * @param opId the identifier of the operation that is assigned to the panel.
     */
    public MultisitePanel(Integer opId)
    {
        super();        

        // The operation id is kept both as attribute and as field.
        _attrs = new Object[1];
        // _attrs[0] and _opId must stay equal. setOperationId updates both, and getAttributes
        // hands out this same array, so holders see later changes.
        _attrs[0] = opId;
        _opId = opId;

        // Runs before the loops below fill the models. The combos share these model instances, so
        // items added afterwards still appear in them.
        this.initComponents();

        // Hidden until the last entry in the channel list, meaning all channels, is chosen.
        lblRuthless.setVisible(false);
        
        /* Initialize zones */
        for (int i = 1; i < 8; i++)
        {
            // Zones 1..7.
            zoneModel.addElement(i);
        }
        
        /* Initialize sites */
        this.refreshSiteModel();

        // Subsites 0..32. The label texts in cmbSubsiteIdActionPerformed treat 0 as a standalone
        // or co-located site.
        for (int i = 0; i < 33; i++)
        {
            subsiteModel.addElement(i);
        }
        
        // The only entry of the model used for SIMULCAST and IRSITE, so those types report subsite
        // -1.
        subsiteDisabledModel.addElement(-1);
    }

    /**
     * Gets the identifier associated with the panel.
     *
     * @return operation id.
     */
    public Integer getOperationId()
    {
        return _opId;
    }

    /**
     * Get the panel attributes.
     * @return attributes
     */
    public Object[] getAttributes()
    {
        return _attrs;
    }

    /**
     * Gets the predefined model object for zone components.
     * The model for zones is instantiated by this panel.
     *
     * @return The model containing Zone Ids.
     */
    private ComboBoxModel<Integer> getZoneModel()
    {
        return this.zoneModel;
    }

    /**
     * Gets the predefined model object for site combo box.
     * The model for sites is instantiated by this panel.
     *
     * @return The model containing Site Ids.
     */
    private ComboBoxModel<Integer> getSiteModel()
    {
        return this.siteModel;
    }

     /**
     * Gets the predefined model object for sub site combo box.
     * The model for sub sites is instantiated by this panel.
     *
     * @return The model containing SUB Site Ids.
     */
    private ComboBoxModel<Integer> getSubsiteModel()
    {
        return this.subsiteModel;
    }

    /**
     * Gets the predefined model object for subsite combo box by default disabled.
     * The model for disabled subsites is instantiated by this panel.
     *
     * @return disabled combo box selection containing only -1 value.
     */
    private ComboBoxModel<Integer> getSubsiteDisableModel()
    {
        return this.subsiteDisabledModel;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        messageBoxPopupMenu = new javax.swing.JPopupMenu();
        clearMessageBoxMenuItem = new javax.swing.JMenuItem();
        operationStatusPopupMenu = new javax.swing.JPopupMenu();
        expandAllOperationStatusMenuItem = new javax.swing.JMenuItem();
        collapseAllOperationStatusMenuItem = new javax.swing.JMenuItem();
        siteViewPopupMenu = new javax.swing.JPopupMenu();
        changeVlanMenuItem = new javax.swing.JMenuItem();
        getVersionMenuItem = new javax.swing.JMenuItem();
        viewErrorsMenuItem = new javax.swing.JMenuItem();
        expandAllSiteViewMenuItem = new javax.swing.JMenuItem();
        collapseAllSiteViewMenuItem = new javax.swing.JMenuItem();
        panelConnectionSetup = new javax.swing.JPanel();
        lblSiteIdConnection = new javax.swing.JLabel();
        cmbSiteId = new javax.swing.JComboBox<>();
        lblZoneId = new javax.swing.JLabel();
        lblAstroSiteType = new javax.swing.JLabel();
        lblSubsiteId = new javax.swing.JLabel();
        btnDisconnect = new javax.swing.JButton();
        btnConnect = new javax.swing.JButton();
        cmbSubsiteId = new javax.swing.JComboBox<>();
        lblSiteId = new javax.swing.JLabel();
        cmbAstroSiteType = new javax.swing.JComboBox<>();
        cmbZoneId = new javax.swing.JComboBox<>();
        panelOperationSetup = new javax.swing.JPanel();
        checkSoftwareComponent1 = new javax.swing.JCheckBox();
        lblApplicationType = new javax.swing.JLabel();
        lblSoftwareComponent = new javax.swing.JLabel();
        cmbApplicationType1 = new javax.swing.JComboBox<>();
        checkSoftwareComponent2 = new javax.swing.JCheckBox();
        cmbApplicationType2 = new javax.swing.JComboBox<>();
        checkSoftwareComponent3 = new javax.swing.JCheckBox();
        cmbApplicationType3 = new javax.swing.JComboBox<>();
        checkSoftwareComponent4 = new javax.swing.JCheckBox();
        cmbApplicationType4 = new javax.swing.JComboBox<>();
        lblMultipleChannelInstall = new javax.swing.JLabel();
        lblRuthless = new javax.swing.JLabel();
        cmbOperationType = new javax.swing.JComboBox<>();
        lblOperationType = new javax.swing.JLabel();
        lblTransferMode = new javax.swing.JLabel();
        lblTransferModeType = new javax.swing.JLabel();
        btnStartOperation = new javax.swing.JButton();
        btnCancelOperation = new javax.swing.JButton();
        btnFileManager = new javax.swing.JButton();
        cmbMultipleChannels = new javax.swing.JComboBox<>();
        panelSiteStatus = new javax.swing.JPanel();
        tabbedpaneSiteStatus = new javax.swing.JTabbedPane();
        scrollpaneSiteView = new javax.swing.JScrollPane();
        tableSiteView = new javax.swing.JTable();
        scrollpaneOperationStatus = new javax.swing.JScrollPane();
        scrollpaneMessageBox = new javax.swing.JScrollPane();
        // getLogService casts this pane to ILogService, so it must remain a LogTextArea.
        txtareaMessageBox = new LogTextArea();
        panelEmpty = new javax.swing.JPanel();

        jMenu1.setText("File");
        jMenuBar1.add(jMenu1);

        jMenu2.setText("Edit");
        jMenuBar1.add(jMenu2);

        clearMessageBoxMenuItem.setText("Clear Message Box");
        clearMessageBoxMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                clearMessageBoxMenuItemActionPerformed(evt);
            }
        });
        messageBoxPopupMenu.add(clearMessageBoxMenuItem);

        expandAllOperationStatusMenuItem.setText("Expand All");
        expandAllOperationStatusMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                expandAllOperationStatusMenuItemActionPerformed(evt);
            }
        });
        operationStatusPopupMenu.add(expandAllOperationStatusMenuItem);

        collapseAllOperationStatusMenuItem.setText("Collapse All");
        collapseAllOperationStatusMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                collapseAllOperationStatusMenuItemActionPerformed(evt);
            }
        });
        operationStatusPopupMenu.add(collapseAllOperationStatusMenuItem);

        changeVlanMenuItem.setText("Change VLAN");
        changeVlanMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                changeVlanMenuItemActionPerformed(evt);
            }
        });
        siteViewPopupMenu.add(changeVlanMenuItem);

        getVersionMenuItem.setText("Get Version");
        getVersionMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                getVersionMenuItemActionPerformed(evt);
            }
        });
        siteViewPopupMenu.add(getVersionMenuItem);

        viewErrorsMenuItem.setText("View Errors");
        viewErrorsMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                viewErrorsMenuItemActionPerformed(evt);
            }
        });
        siteViewPopupMenu.add(viewErrorsMenuItem);

        expandAllSiteViewMenuItem.setText("Expand All");
        expandAllSiteViewMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                expandAllSiteViewMenuItemActionPerformed(evt);
            }
        });
        siteViewPopupMenu.add(expandAllSiteViewMenuItem);

        collapseAllSiteViewMenuItem.setText("Collapse All");
        collapseAllSiteViewMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                collapseAllSiteViewMenuItemActionPerformed(evt);
            }
        });
        siteViewPopupMenu.add(collapseAllSiteViewMenuItem);

        setName("temp_name"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        panelConnectionSetup.setBorder(javax.swing.BorderFactory.createTitledBorder("Connection Setup"));
        panelConnectionSetup.setFont(panelConnectionSetup.getFont());
        panelConnectionSetup.setMinimumSize(new java.awt.Dimension(750, 106));
        panelConnectionSetup.setName("panelConnectionSetup"); // NOI18N
        panelConnectionSetup.setPreferredSize(new java.awt.Dimension(750, 106));
        panelConnectionSetup.setLayout(new java.awt.GridBagLayout());

        lblSiteIdConnection.setText("Standalone or Co-Located Site ID:");
        lblSiteIdConnection.setName("lblSiteIdConnection"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 25, 0, 0);
        panelConnectionSetup.add(lblSiteIdConnection, gridBagConstraints);
        lblSiteIdConnection.getAccessibleContext().setAccessibleName("");

        cmbZoneId.setModel(this.getZoneModel());
        cmbZoneId.setKeySelectionManager(new DigitKeySelectionManager());
        cmbZoneId.setMinimumSize(new java.awt.Dimension(50, 22));
        cmbZoneId.setName("cmbZoneId"); // NOI18N
        cmbZoneId.setPreferredSize(new java.awt.Dimension(50, 22));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        panelConnectionSetup.add(cmbZoneId, gridBagConstraints1);

        lblZoneId.setText("Zone:");
        lblZoneId.setName("lblZoneId"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new java.awt.Insets(9, 25, 0, 0);
        panelConnectionSetup.add(lblZoneId, gridBagConstraints2);

        lblAstroSiteType.setText("<html>ASTRO&#xAE;25 Site Type:</html>"); // NOI18N
        lblAstroSiteType.setName("lblAstroSiteType"); // NOI18N
        lblAstroSiteType.setPreferredSize(new java.awt.Dimension(169, 14));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new java.awt.Insets(5, 22, 0, 0);
        panelConnectionSetup.add(lblAstroSiteType, gridBagConstraints3);

        lblSubsiteId.setText("Subsite:");
        lblSubsiteId.setEnabled(false);
        lblSubsiteId.setName("lblSubsiteId"); // NOI18N
        GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 5;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.insets = new java.awt.Insets(9, 5, 0, 0);
        panelConnectionSetup.add(lblSubsiteId, gridBagConstraints4);

        btnDisconnect.setText("Disconnect");
        btnDisconnect.setEnabled(false);
        btnDisconnect.setMaximumSize(new java.awt.Dimension(120, 23));
        btnDisconnect.setMinimumSize(new java.awt.Dimension(120, 23));
        btnDisconnect.setName("btnDisconnect"); // NOI18N
        btnDisconnect.setPreferredSize(new java.awt.Dimension(120, 23));
        btnDisconnect.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnDisconnectActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 8;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        panelConnectionSetup.add(btnDisconnect, gridBagConstraints5);

        btnConnect.setText("Connect");
        btnConnect.setMaximumSize(new java.awt.Dimension(120, 23));
        btnConnect.setMinimumSize(new java.awt.Dimension(120, 23));
        btnConnect.setName("btnConnect"); // NOI18N
        btnConnect.setPreferredSize(new java.awt.Dimension(120, 23));
        btnConnect.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnConnectActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 7;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 0);
        panelConnectionSetup.add(btnConnect, gridBagConstraints6);

        // Starts disabled with the single -1 entry, matching SIMULCAST as the first site type.
        cmbSubsiteId.setModel(this.getSubsiteDisableModel());
        cmbSubsiteId.setEnabled(false);
        cmbSubsiteId.setKeySelectionManager(new DigitKeySelectionManager());
        cmbSubsiteId.setMinimumSize(new java.awt.Dimension(50, 22));
        cmbSubsiteId.setName("cmbSubsiteId"); // NOI18N
        cmbSubsiteId.setPreferredSize(new java.awt.Dimension(50, 22));
        cmbSubsiteId.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmbSubsiteIdActionPerformed(e);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 6;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.gridheight = 2;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 0, 0);
        panelConnectionSetup.add(cmbSubsiteId, gridBagConstraints7);

        lblSiteId.setText("Site:");
        lblSiteId.setName("lblSiteId"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints8.insets = new java.awt.Insets(9, 5, 0, 0);
        panelConnectionSetup.add(lblSiteId, gridBagConstraints8);

        cmbAstroSiteType.setModel(new javax.swing.DefaultComboBoxModel<>(new SubSystemType[]
        { SubSystemType.SIMULCAST, SubSystemType.IRSITE, SubSystemType.HPDSITE }));
        cmbAstroSiteType.setName("cmbAstroSiteType"); // NOI18N
        cmbAstroSiteType.setPreferredSize(new java.awt.Dimension(169, 22));
        cmbAstroSiteType.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbAstroSiteTypeActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints9.insets = new java.awt.Insets(5, 22, 0, 0);
        panelConnectionSetup.add(cmbAstroSiteType, gridBagConstraints9);

        cmbSiteId.setModel(this.getSiteModel());
        cmbSiteId.setKeySelectionManager(new DigitKeySelectionManager());
        cmbSiteId.setMinimumSize(new java.awt.Dimension(50, 22));
        cmbSiteId.setName("cmbSiteId"); // NOI18N
        cmbSiteId.setPreferredSize(new java.awt.Dimension(50, 22));
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 4;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.gridheight = 2; 
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints10.insets = new java.awt.Insets(5, 5, 0, 0);
        panelConnectionSetup.add(cmbSiteId, gridBagConstraints10);

        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;

        add(panelConnectionSetup, gridBagConstraints11);

        panelOperationSetup.setBorder(javax.swing.BorderFactory.createTitledBorder("Operation Setup"));
        panelOperationSetup.setEnabled(false);
        panelOperationSetup.setMinimumSize(new java.awt.Dimension(740, 287));
        panelOperationSetup.setName("panelOperationSetup"); // NOI18N
        panelOperationSetup.setPreferredSize(new java.awt.Dimension(740, 287));
        panelOperationSetup.setLayout(new java.awt.GridBagLayout());

        checkSoftwareComponent1.setText("Multisite Controller");
        checkSoftwareComponent1.setEnabled(false);
        checkSoftwareComponent1.setMaximumSize(null);
        checkSoftwareComponent1.setName("checkSoftwareComponent1"); // NOI18N
        checkSoftwareComponent1.setPreferredSize(new java.awt.Dimension(169, 23));
        checkSoftwareComponent1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                checkSoftwareComponent1ActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints12.insets = new java.awt.Insets(0, 17, 0, 0);
        panelOperationSetup.add(checkSoftwareComponent1, gridBagConstraints12);

        lblApplicationType.setText("Application Type:");
        lblApplicationType.setEnabled(false);
        lblApplicationType.setMaximumSize(null);
        lblApplicationType.setName("lblApplicationType"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 2; 
        gridBagConstraints13.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints13.insets = new java.awt.Insets(10, 22, 3, 0); 
        panelOperationSetup.add(lblApplicationType, gridBagConstraints13);

        lblSoftwareComponent.setText("Software Version:");
        lblSoftwareComponent.setEnabled(false);
        lblSoftwareComponent.setName("lblSoftwareComponent"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 2; 
        gridBagConstraints14.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints14.insets = new java.awt.Insets(11, 30, 3, 0); 
        panelOperationSetup.add(lblSoftwareComponent, gridBagConstraints14);

        cmbApplicationType1.setModel(getModelApplication1());
        cmbApplicationType1.setEnabled(false);
        cmbApplicationType1.setMinimumSize(new java.awt.Dimension(260, 22));
        cmbApplicationType1.setName("cmbApplicationType1"); // NOI18N
        cmbApplicationType1.setPreferredSize(new java.awt.Dimension(260, 22));
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 3; 
        gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints15.insets = new java.awt.Insets(2, 30, 0, 0); 
        panelOperationSetup.add(cmbApplicationType1, gridBagConstraints15);

        checkSoftwareComponent2.setText("Comparator");
        checkSoftwareComponent2.setEnabled(false);
        checkSoftwareComponent2.setMaximumSize(null);
        checkSoftwareComponent2.setName("checkSoftwareComponent2"); // NOI18N
        checkSoftwareComponent2.setPreferredSize(new java.awt.Dimension(169, 23));
        checkSoftwareComponent2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                checkSoftwareComponent2ActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 4;
        gridBagConstraints16.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints16.insets = new java.awt.Insets(0, 17, 0, 0); 
        panelOperationSetup.add(checkSoftwareComponent2, gridBagConstraints16);

        cmbApplicationType2.setModel(getModelApplication2());
        cmbApplicationType2.setEnabled(false);
        cmbApplicationType2.setMinimumSize(new java.awt.Dimension(260, 22));
        cmbApplicationType2.setName("cmbApplicationType2"); // NOI18N
        cmbApplicationType2.setPreferredSize(new java.awt.Dimension(260, 22));
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 4;
        gridBagConstraints17.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints17.insets = new java.awt.Insets(2, 30, 0, 0); 
        panelOperationSetup.add(cmbApplicationType2, gridBagConstraints17);
        
        checkSoftwareComponent3.setText("Multisite Base Radio");
        checkSoftwareComponent3.setEnabled(false);
        checkSoftwareComponent3.setMaximumSize(null);
        checkSoftwareComponent3.setName("checkSoftwareComponent3"); // NOI18N
        checkSoftwareComponent3.setPreferredSize(new java.awt.Dimension(169, 23));
        checkSoftwareComponent3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                checkSoftwareComponent3ActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 5;
        gridBagConstraints18.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints18.insets = new java.awt.Insets(0, 17, 0, 0); 
        panelOperationSetup.add(checkSoftwareComponent3, gridBagConstraints18);

        cmbApplicationType3.setModel(getModelApplication3());
        cmbApplicationType3.setEnabled(false);
        cmbApplicationType3.setMinimumSize(new java.awt.Dimension(260, 22));
        cmbApplicationType3.setName("cmbApplicationType3"); // NOI18N
        cmbApplicationType3.setPreferredSize(new java.awt.Dimension(260, 22));
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.gridy = 5;
        gridBagConstraints19.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints19.insets = new java.awt.Insets(2, 30, 0, 0); 
        panelOperationSetup.add(cmbApplicationType3, gridBagConstraints19);
        
        checkSoftwareComponent4.setText("Reference Distribution Module");
        checkSoftwareComponent4.setEnabled(false);
        checkSoftwareComponent4.setMaximumSize(null);
        checkSoftwareComponent4.setName("checkSoftwareComponent4"); // NOI18N
        checkSoftwareComponent4.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                checkSoftwareComponent4ActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 6;
        gridBagConstraints20.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints20.insets = new java.awt.Insets(0, 17, 0, 0); 
        panelOperationSetup.add(checkSoftwareComponent4, gridBagConstraints20);

        cmbApplicationType4.setModel(getModelApplication4());
        cmbApplicationType4.setEnabled(false);
        cmbApplicationType4.setMinimumSize(new java.awt.Dimension(260, 22)); 
        cmbApplicationType4.setName("cmbApplicationType4"); // NOI18N
        cmbApplicationType4.setPreferredSize(new java.awt.Dimension(260, 22)); 
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 6;
        gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints21.insets = new java.awt.Insets(2, 30, 0, 0); 
        panelOperationSetup.add(cmbApplicationType4, gridBagConstraints21);

        lblMultipleChannelInstall.setText("Simultaneous Channels Install:");
        lblMultipleChannelInstall.setEnabled(false);
        lblMultipleChannelInstall.setName("lblSimultaneousChannelInstall"); // NOI18N
        lblMultipleChannelInstall.setPreferredSize(new java.awt.Dimension(169, 23));
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 7;
        gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints22.insets = new java.awt.Insets(10, 22, 0, 0); 
        panelOperationSetup.add(lblMultipleChannelInstall, gridBagConstraints22);
        lblMultipleChannelInstall.getAccessibleContext().setAccessibleName("Simultaneous Channels Install:");

        lblRuthless.setText("All Channels Install (Ruthless)"); // NOI18N
        lblRuthless.setName("lblRuthless"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 8;
        gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints23.insets = new java.awt.Insets(7, 30, 0, 0); 
        panelOperationSetup.add(lblRuthless, gridBagConstraints23);

        cmbOperationType.setModel(this.getOperationTypeModel());
        // Selected before the action listener is attached, so construction does not run
        // cmbOperationTypeActionPerformed, which needs this operation's adapter.
        cmbOperationType.setSelectedItem(OperationType.TRANSFER_INSTALL);
        cmbOperationType.setEnabled(false);
        cmbOperationType.setMaximumSize(null);
        cmbOperationType.setMinimumSize(new java.awt.Dimension(169, 22));
        cmbOperationType.setName("cmbOperationType"); // NOI18N
        cmbOperationType.setPreferredSize(new java.awt.Dimension(169, 22));
        cmbOperationType.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbOperationTypeActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 1;
        gridBagConstraints24.gridy = 1;
        gridBagConstraints24.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints24.insets = new java.awt.Insets(4, 30, 0, 0); 
        panelOperationSetup.add(cmbOperationType, gridBagConstraints24);

        lblOperationType.setText("Operation Type:");
        lblOperationType.setEnabled(false);
        lblOperationType.setMaximumSize(null);
        lblOperationType.setName("lblOperationType"); // NOI18N
        lblOperationType.setPreferredSize(new java.awt.Dimension(169, 14));
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 1; 
        gridBagConstraints25.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints25.insets = new java.awt.Insets(7, 22, 0, 0); 
        panelOperationSetup.add(lblOperationType, gridBagConstraints25);

        lblTransferMode.setText("Secure");
        lblTransferMode.setEnabled(false);
        lblTransferMode.setMaximumSize(new java.awt.Dimension(169, 14));
        lblTransferMode.setMinimumSize(new java.awt.Dimension(169, 14));
        lblTransferMode.setName("lblTransferMode"); // NOI18N
        lblTransferMode.setPreferredSize(new java.awt.Dimension(169, 14));
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 0;
        gridBagConstraints26.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints26.insets = new java.awt.Insets(7, 30, 0, 0); 
        panelOperationSetup.add(lblTransferMode, gridBagConstraints26);

        lblTransferModeType.setText("Transfer Mode:");
        lblTransferModeType.setEnabled(false);
        lblTransferModeType.setName("lblTransferModeType"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints27.insets = new java.awt.Insets(7, 22, 0, 0); 
        panelOperationSetup.add(lblTransferModeType, gridBagConstraints27);

        btnStartOperation.setText("Start Operation");
        btnStartOperation.setEnabled(false);
        btnStartOperation.setMaximumSize(new java.awt.Dimension(120, 23));
        btnStartOperation.setMinimumSize(new java.awt.Dimension(120, 23));
        btnStartOperation.setName("btnStartOperation"); // NOI18N
        btnStartOperation.setPreferredSize(new java.awt.Dimension(120, 23));
        btnStartOperation.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnStartOperationActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 2;
        gridBagConstraints28.gridy = 9;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints28.insets = new java.awt.Insets(5, 5, 5, 0); 
        panelOperationSetup.add(btnStartOperation, gridBagConstraints28);

        btnCancelOperation.setText("Cancel Operation");
        btnCancelOperation.setEnabled(false);
        btnCancelOperation.setMaximumSize(new java.awt.Dimension(120, 23));
        btnCancelOperation.setMinimumSize(new java.awt.Dimension(120, 23));
        btnCancelOperation.setName("btnCancelOperation"); // NOI18N
        btnCancelOperation.setPreferredSize(new java.awt.Dimension(120, 23));
        btnCancelOperation.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelOperationActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 3;
        gridBagConstraints29.gridy = 9; 
        gridBagConstraints29.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints29.insets = new java.awt.Insets(5, 5, 5, 5); 
        panelOperationSetup.add(btnCancelOperation, gridBagConstraints29);

        btnFileManager.setText("File Manager");
        btnFileManager.setMaximumSize(new java.awt.Dimension(120, 23));
        btnFileManager.setMinimumSize(new java.awt.Dimension(120, 23));
        btnFileManager.setName("btnFileManager"); // NOI18N
        btnFileManager.setPreferredSize(new java.awt.Dimension(120, 23));
        btnFileManager.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnFileManagerActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 2;
        gridBagConstraints30.gridy = 1;
        gridBagConstraints30.anchor = GridBagConstraints.EAST;
        gridBagConstraints30.insets = new java.awt.Insets(1, 5, 0, 0); 
        panelOperationSetup.add(btnFileManager, gridBagConstraints30);

        cmbMultipleChannels.setEnabled(false);
        cmbMultipleChannels.setName("cmbMultipleChannels"); // NOI18N
        cmbMultipleChannels.setPreferredSize(new java.awt.Dimension(50, 22));
        cmbMultipleChannels.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmbMultipleChannelsActionPerformed(e);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 8; 
        gridBagConstraints31.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints31.insets = new java.awt.Insets(5, 22, 0, 0); 
        panelOperationSetup.add(cmbMultipleChannels, gridBagConstraints31);

        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 1;
        gridBagConstraints32.fill = java.awt.GridBagConstraints.BOTH;
        add(panelOperationSetup, gridBagConstraints32);

        panelSiteStatus.setBorder(javax.swing.BorderFactory.createTitledBorder("Software Download Status"));
        panelSiteStatus.setEnabled(false);
        panelSiteStatus.setName("panelSiteStatus"); // NOI18N
        panelSiteStatus.setLayout(new java.awt.GridBagLayout());

        tabbedpaneSiteStatus.setName("tabbedpaneSiteStatus"); // NOI18N

        scrollpaneSiteView.setAutoscrolls(true);
        scrollpaneSiteView.setEnabled(false);
        scrollpaneSiteView.setMinimumSize(new java.awt.Dimension(600, 200));
        scrollpaneSiteView.setName("scrollpaneSiteView"); // NOI18N
        scrollpaneSiteView.setPreferredSize(new java.awt.Dimension(800, 200));

        tableSiteView.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {
                "Name", "Communication Status",
                "VLAN", "Running Version (Index)",
                "Alternate Version (Index)", "Transfer Mode"
            }
        )
        {
            // One flag per column. The array must grow with the column list, or isCellEditable
            // throws for a new column.
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        tableSiteView.setEnabled(false);
        tableSiteView.setName("tableSiteView"); // NOI18N
        scrollpaneSiteView.setViewportView(tableSiteView);

        tabbedpaneSiteStatus.addTab("Site View ", scrollpaneSiteView);

        scrollpaneOperationStatus.setName("scrollpaneOperationStatus"); // NOI18N
        scrollpaneOperationStatus.setPreferredSize(new java.awt.Dimension(700, 333));
        tabbedpaneSiteStatus.addTab("Operation Status", scrollpaneOperationStatus);

        scrollpaneMessageBox.setName("scrollpaneMessageBox"); // NOI18N

        txtareaMessageBox.setComponentPopupMenu(messageBoxPopupMenu);
        txtareaMessageBox.setName("txtareaMessageBox"); // NOI18N
        scrollpaneMessageBox.setViewportView(txtareaMessageBox);

        tabbedpaneSiteStatus.addTab("Message Box", scrollpaneMessageBox);

        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 1;
        gridBagConstraints33.gridwidth = 2;
        gridBagConstraints33.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints33.weightx = 0.5;
        gridBagConstraints33.weighty = 0.5;
        panelSiteStatus.add(tabbedpaneSiteStatus, gridBagConstraints33);

        java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.gridx = 0;
        gridBagConstraints34.gridy = 2;
        gridBagConstraints34.gridwidth = 2;
        gridBagConstraints34.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints34.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints34.weightx = 0.5;
        gridBagConstraints34.weighty = 0.5;
        add(panelSiteStatus, gridBagConstraints34);

        panelEmpty.setName("panelEmpty"); // NOI18N

        javax.swing.GroupLayout panelEmptyLayout = new javax.swing.GroupLayout(panelEmpty);
        panelEmpty.setLayout(panelEmptyLayout);
        panelEmptyLayout.setHorizontalGroup(
            panelEmptyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 77, Short.MAX_VALUE)
        );
        panelEmptyLayout.setVerticalGroup(
            panelEmptyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 393, Short.MAX_VALUE)
        );

        java.awt.GridBagConstraints gridBagConstraints35 = new java.awt.GridBagConstraints();
        gridBagConstraints35.gridx = 1;
        gridBagConstraints35.gridy = 0;
        gridBagConstraints35.gridheight = 2;
        gridBagConstraints35.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints35.anchor = java.awt.GridBagConstraints.EAST;
        add(panelEmpty, gridBagConstraints35);

    }

    private void clearMessageBoxMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_clearMessageBoxMenuItemActionPerformed
    {//GEN-HEADEREND:event_clearMessageBoxMenuItemActionPerformed
        clearMessageBox();
    }//GEN-LAST:event_clearMessageBoxMenuItemActionPerformed

    private void btnStartOperationActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnStartOperationActionPerformed
    {//GEN-HEADEREND:event_btnStartOperationActionPerformed
        final MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        final SiteStateMgr siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(_opId);
        // The type is captured before the dialog opens. The operation started is therefore the one
        // selected when the button was pressed.
        final OperationType operationType = (OperationType) this.cmbOperationType.getSelectedItem();

        ContinueDialog dialog = new ContinueDialog(MultisiteManager.getMultisiteManager(), true);      
        // Title example: zone 2, site 15 gives "Zone2 Site15". HPDSITE appends the subsite, e.g.
        // "Zone2 Site15 SubSite3".
        String site = "Zone" + multisiteAdapter.getSiteMode().getZoneId() + " Site" + multisiteAdapter.getSiteMode().getSiteId();
        if(multisiteAdapter.getSubSystemType().equals(SubSystemType.HPDSITE))
        {
           site = site + " SubSite" + multisiteAdapter.getSiteMode().getSubsiteId();
        }
        dialog.setTitle(site);

        // A plain TRANSFER never triggers the failsoft warning. Every other type triggers it when
        // the site state manager reports failsoft mode.
        if(operationType != OperationType.TRANSFER && siteStateMgr.checkFailsoftMode())
        {
            dialog.setWarningMessage("Warning! Site will go into failsoft during the install.");
            dialog.setFailsoft(true);
        }
        else
        {
            dialog.setFailsoft(false);
        }

        if(false == SiteStateDB.getInstance().isNetworkManagerUserStarted())
        {
            dialog.setWarningMessage("Warning! Check if Network Manager settings are correct.");
        }

        // Only a true result from the dialog proceeds. Any other answer leaves the panel
        // unchanged.
        if(true == dialog.start().booleanValue())
        {
            // The adapter call runs on its own thread, so the Swing event thread is not held while
            // it works. Whether to suspend or to start is decided when the thread runs.
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    if (multisiteAdapter.operationShouldBeSuspended())
                    {
                        multisiteAdapter.handleSuspendOperation();
                    }
                    else
                    {
                        multisiteAdapter.handleStartOperation(new StartSiteOperation(operationType));
                    }
                }
            });

            thread.setName("Failsoft Warning");
            thread.start();
        }
    }//GEN-LAST:event_btnStartOperationActionPerformed

    private void btnCancelOperationActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelOperationActionPerformed
    {//GEN-HEADEREND:event_btnCancelOperationActionPerformed
        final MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.handleCancelOperation();
    }//GEN-LAST:event_btnCancelOperationActionPerformed

    private void btnFileManagerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnFileManagerActionPerformed
    {//GEN-HEADEREND:event_btnFileManagerActionPerformed
        final MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.runFileManager();
    }//GEN-LAST:event_btnFileManagerActionPerformed

    private void btnDisconnectActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDisconnectActionPerformed
    {//GEN-HEADEREND:event_btnDisconnectActionPerformed
        final MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.handleDisconnect();
    }//GEN-LAST:event_btnDisconnectActionPerformed

    /**
     * Action Performed for the Connect button
     */
    private void btnConnectActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnConnectActionPerformed
    {//GEN-HEADEREND:event_btnConnectActionPerformed
        final MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.handleConnect();
    }//GEN-LAST:event_btnConnectActionPerformed

    /**
     * Refresh Site ComboBox as per the selected Subsite
     */
    private void cmbSubsiteIdActionPerformed(ActionEvent evt)
    {
        // -1 comes from the disabled model used for SIMULCAST and IRSITE. 0 is a standalone or
        // co-located HPD site, and 1..32 is a co-located subsite.
        final Integer subsiteId = (Integer)((javax.swing.JComboBox)evt.getSource()).getSelectedItem();
        // Runs first because the site range depends on the new subsite: 1..150 for subsite 0,
        // 1..64 otherwise.
        refreshSiteModel();
        if(subsiteId > 0)
        {
            lblSiteIdConnection.setText("Co-Located Site ID:");
        }
        else if(subsiteId == 0)
        {
            lblSiteIdConnection.setText("Standalone or Co-Located Site ID:");
        }
        else //subsiteId == -1
        {
            lblSiteIdConnection.setText("Site ID:");
        }
    }

    /*
     * Action Performed for The Site Type combobox
     */
    private void cmbAstroSiteTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmbAstroSiteTypeActionPerformed
    {//GEN-HEADEREND:event_cmbAstroSiteTypeActionPerformed
        final SubSystemType siteType = (SubSystemType)((javax.swing.JComboBox)evt.getSource()).getSelectedItem();
        MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.changeOperationSetupPanel(siteType);
        
        if(SubSystemType.SIMULCAST == siteType || SubSystemType.IRSITE == siteType)
        {
            lblSubsiteId.setEnabled(false);
            cmbSubsiteId.setEnabled(false);
            // The single -1 entry replaces the 0..32 list. getSubsiteId then returns -1 for these
            // site types, and every site key carries -1.
            cmbSubsiteId.setModel(this.getSubsiteDisableModel());
            // setSelectedItem fires this combo's action listener, so cmbSubsiteIdActionPerformed
            // also refreshes the site list and sets the label before the explicit text below.
            cmbSubsiteId.setSelectedItem(-1); 
            lblSiteIdConnection.setText("Site ID:");
        }
        else
        {
            lblSubsiteId.setEnabled(true);
            cmbSubsiteId.setEnabled(true);
            cmbSubsiteId.setModel(this.getSubsiteModel());
            // Subsite 0 is the default, which gives the 1..150 site range in refreshSiteModel.
            cmbSubsiteId.setSelectedItem(0);             
            lblSiteIdConnection.setText("Standalone or Co-Located Site ID:");
        }
        
        // Recomputes the range for the new type. SIMULCAST and IRSITE allow 64 and 150 sites even
        // though both use subsite -1.
        refreshSiteModel();
        multisiteAdapter.refreshSoftwareComponentLists();
    }//GEN-LAST:event_cmbAstroSiteTypeActionPerformed
    
    /*
     * Refresh site combo list according to selected site type
     */
    private void refreshSiteModel()
    {
        // Site ranges per type: SIMULCAST 1..64, IRSITE 1..150, and HPDSITE 1..150 for subsite 0
        // or 1..64 for any other subsite.
        final SubSystemType siteType = (SubSystemType)cmbAstroSiteType.getSelectedItem();
        int maxSitesInSystem = 0;
        switch(siteType){
            case SIMULCAST:
                maxSitesInSystem = 64; 
                break;
                
            case IRSITE: 
                maxSitesInSystem = 150;
                break;
                
            case HPDSITE:
                // Unboxing needs a selected subsite. The 0..32 model always has one, because
                // DefaultComboBoxModel selects the first element added.
                int subsite = (Integer) cmbSubsiteId.getSelectedItem() ;
                maxSitesInSystem = (0 == subsite) ? 150 : 64;
                break;
            default:
                break;
        }

        // The old site id is read before the list is cleared so it can be restored afterwards. On
        // the first call, from the constructor, the list is still empty, so 1 is used.
        int siteId = (0 == cmbSiteId.getItemCount()) ? 1 : (Integer) cmbSiteId.getSelectedItem();
        // Clearing the model drops the selection. DefaultComboBoxModel then selects the first
        // element added, so site 1 becomes the fallback.
        siteModel.removeAllElements();

        for (int i = 1; i <= maxSitesInSystem; i++)
        {
            siteModel.addElement(i);
        }
        cmbSiteId.setModel(this.siteModel);
        // An id above the new maximum is not in the list, so JComboBox ignores it and keeps the
        // fallback. Example: site 100 under IRSITE becomes site 1 after switching to SIMULCAST.
        cmbSiteId.setSelectedItem(siteId);
    }

    /**
     * Disable the Multiple CHannels install option if the operationType is not install (includes TransferInstall)
     */
    private void cmbOperationTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmbOperationTypeActionPerformed
    {//GEN-HEADEREND:event_cmbOperationTypeActionPerformed
        OperationType operationType = (OperationType) ((javax.swing.JComboBox) evt.getSource()).getSelectedItem();
        MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);

        // Simultaneous channel install is offered only for INSTALL and TRANSFER_INSTALL.
        if(OperationType.INSTALL == operationType || OperationType.TRANSFER_INSTALL == operationType)
        {
            this.cmbMultipleChannels.setEnabled(true);
            this.lblMultipleChannelInstall.setEnabled(true);
        }
        else
        {
            this.cmbMultipleChannels.setEnabled(false);
            this.lblMultipleChannelInstall.setEnabled(false);
        }

        // The selection is null while the list is empty, for example during removeAllItems in
        // enableCmbOperationTypes.
        if(null != operationType)
        {
            SummaryAdapter.getInstance().handleEvent(new ChangeOperationTypeEvent(multisiteAdapter.getSWDLMode().getSystemIdentificator(), operationType.toString()));
        }
        
        multisiteAdapter.refreshSoftwareComponentListsIfOperationTypeChanged();
    }//GEN-LAST:event_cmbOperationTypeActionPerformed


    /**
     * Enable the Application Type combo of the corresponding Software Component on check box action
     */
    private void checkSoftwareComponent4ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_checkSoftwareComponent4ActionPerformed
    {//GEN-HEADEREND:event_checkSoftwareComponent4ActionPerformed
        JCheckBox checkbox = ((JCheckBox) evt.getSource());
        this.cmbApplicationType4.setEnabled(checkbox.isSelected());
        
        // Rows 3 and 4 change the site's override restriction counter when either of their device
        // types failed to connect. Selecting increments the counter and deselecting decrements it,
        // so every selection must be matched by a deselection.
        if(isDeviceTypeConnectionFail(checkSoftwareComponent3.getText()) || isDeviceTypeConnectionFail(checkSoftwareComponent4.getText()))
        {
            updateAllowOverrideRestriction(checkbox);
        }
        
        enableBtnStartOperation();
    }//GEN-LAST:event_checkSoftwareComponent4ActionPerformed

    private void checkSoftwareComponent3ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_checkSoftwareComponent3ActionPerformed
    {//GEN-HEADEREND:event_checkSoftwareComponent3ActionPerformed
        JCheckBox checkbox = ((JCheckBox) evt.getSource());
        this.cmbApplicationType3.setEnabled(checkbox.isSelected());
        
        if(isDeviceTypeConnectionFail(checkSoftwareComponent3.getText()) || isDeviceTypeConnectionFail(checkSoftwareComponent4.getText()))
        {
            updateAllowOverrideRestriction(checkbox);
        }
        
        enableBtnStartOperation();
    }//GEN-LAST:event_checkSoftwareComponent3ActionPerformed

    private void checkSoftwareComponent2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_checkSoftwareComponent2ActionPerformed
    {//GEN-HEADEREND:event_checkSoftwareComponent2ActionPerformed
        JCheckBox checkbox = ((JCheckBox) evt.getSource());
        this.cmbApplicationType2.setEnabled(checkbox.isSelected());
        
        // Rows 1 and 2 both use only row 2's device type for the override restriction check.
        if(isDeviceTypeConnectionFail(checkSoftwareComponent2.getText()))
        {
            updateAllowOverrideRestriction(checkbox);
        }
        
        enableBtnStartOperation();
    }//GEN-LAST:event_checkSoftwareComponent2ActionPerformed

    private void checkSoftwareComponent1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_checkSoftwareComponent1ActionPerformed
    {//GEN-HEADEREND:event_checkSoftwareComponent1ActionPerformed
        JCheckBox checkbox = ((JCheckBox) evt.getSource());
        this.cmbApplicationType1.setEnabled(checkbox.isSelected());
        
        // Same rule as row 2: the counter moves only when row 2's device type failed to connect.
        if(isDeviceTypeConnectionFail(checkSoftwareComponent2.getText()))
        {
           updateAllowOverrideRestriction(checkbox);
        }
        
        enableBtnStartOperation();
    }//GEN-LAST:event_checkSoftwareComponent1ActionPerformed

    /*
     * Show Information about the Multiple Install
     */
    private void cmbMultipleChannelsActionPerformed(java.awt.event.ActionEvent evt)
    {                                            
        int channels = SiteStateMgrFactory.getSiteStateMgr(_opId).getNumberOfChannels();
        // The last entry means all channels at once. With 4 channels, index 3 (entry "4") shows
        // the Ruthless label.
        if(cmbMultipleChannels.getSelectedIndex() == channels - 1)
        {
            lblRuthless.setVisible(true);
        }
        else
        {
            lblRuthless.setVisible(false);
        }
        
        MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.displayChannelInstallationGroupingsInfo();
        
    }

    /**
     * Action performed for the "expand all" menu item related to the Operation Status
     * popup.
     */
    private void expandAllOperationStatusMenuItemActionPerformed(ActionEvent e)
    {
        // Precondition: the operation status view must be a JTreeTable, as created by the two tree
        // table factories below.
        JTreeTable treeTable = (JTreeTable) scrollpaneOperationStatus.getViewport().getView();
        expandAll(treeTable);
    }

     /**
     * Action performed for the "collapse all" menu item related to the Operation Status
     * popup.
     */
    private void collapseAllOperationStatusMenuItemActionPerformed(ActionEvent e)
    {
        JTreeTable treeTable = (JTreeTable) scrollpaneOperationStatus.getViewport().getView();
        collapseAll(treeTable);
    }
    
    /**
     * Performed when the change VLAN menu button is clicked.
     * 
     * @param event the action event
     */
    private void changeVlanMenuItemActionPerformed(ActionEvent event)
    {
        try
        {
            Integer[] objectArguments = new Integer[1];
            objectArguments[0] = _opId;
            // Any exception from the lookup or the start is logged as an invalid operation id and
            // not rethrown.
            final MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
            multiSiteAdapter.handleStartOperation(new StartChangeVlan());
        }
        catch (Exception e)
        {
            SwdlLogger.warn(FILE, "Invalid operation id: " + _opId);
        }
    }

    private void getVersionMenuItemActionPerformed(ActionEvent event) 
    {
       // Sends the event with this operation id to this operation's site state manager.
       PnmEventDistributor.generateEvent(EventManager.createEvent("GetVersionButton", new Object[] { _opId }), SiteStateMgrFactory.getSiteStateMgr(_opId));
    }
    
/**
     * Performed when the "Expand All" menu button is clicked for the tree structure in the Site View area.
     *
     * @param evt the evt
     */
    private void expandAllSiteViewMenuItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_expandAllSiteViewMenuItemActionPerformed
    {//GEN-HEADEREND:event_expandAllSiteViewMenuItemActionPerformed
        // Precondition: the site view must hold a JTreeTable. The JTable set by initComponents and
        // setTableModel fails this cast.
        JTreeTable treeTable = (JTreeTable) scrollpaneSiteView.getViewport().getView();
        expandAll(treeTable);
    }//GEN-LAST:event_expandAllSiteViewMenuItemActionPerformed

    private void collapseAllSiteViewMenuItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_collapseAllSiteViewMenuItemActionPerformed
    {//GEN-HEADEREND:event_collapseAllSiteViewMenuItemActionPerformed
        JTreeTable treeTable = (JTreeTable) scrollpaneSiteView.getViewport().getView();
        collapseAll(treeTable);
    }//GEN-LAST:event_collapseAllSiteViewMenuItemActionPerformed

    /**
     * Expand all nodes of provided tree table.
     *
     * @param treeTable the tree table related to the tree expanded by this method.
     */
    private void expandAll(JTreeTable treeTable)
    {
        JTree tree = treeTable.getTree();

        // getRowCount is read again on every pass. Rows revealed by an expansion are therefore
        // visited too, and the whole tree opens.
        for (int i = 0; i < treeTable.getRowCount(); ++i)
        {
            tree.expandRow(i);
        }
    }

    /**
     * Collapse all nodes of provided tree table.
     *
     * @param treeTable the tree table related to the tree collapsed by this method.
     */
    private void collapseAll(JTreeTable treeTable)
    {
        JTree tree = treeTable.getTree();

        // Collapsing a row hides its descendants, so the loop moves on to the next row that is
        // still visible. With a visible root, collapsing row 0 hides everything else.
        for (int i = 0; i < treeTable.getRowCount(); ++i)
        {
            tree.collapseRow(i);
        } 
    }

     private void viewErrorsMenuItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_viewErrorsMenuItemActionPerformed
    {//GEN-HEADEREND:event_viewErrorsMenuItemActionPerformed     
    
        PnmEventDistributor.generateEvent(EventManager.createEvent("ViewErrorsButton", new Object[] { _opId }), SiteStateMgrFactory.getSiteStateMgr(_opId));
    }//GEN-LAST:event_viewErrorsMenuItemActionPerformed
     
    /**
     * The popup menu interface of the Site View Tab.
     * @return The associated JPopupMenu
    */
    JPopupMenu getSiteViewPopupMenu() 
    {
        return siteViewPopupMenu;
    }
    
    /**
     * The site view scroll panel item interface.
     * @return the JScrollPane related to the Site View Tab on the Panel
    */
    JScrollPane getSiteView()
    {
        return scrollpaneSiteView;
    } 
    
    /**
     * Displays the transfer/install operation status by setting a new viewport view for the
     * operation transfer scroll pane and disables all items in the operation panel.
     *
     * @param operationTreeTable the tree table containing operation tree model.
     */
    private void fillOperationsGUIComponents(JTreeTable operationTreeTable)
    {
        // Set before disabling, so components reported later cannot re-enable the check boxes.
        // handleConnect clears it.
        blockEnableCheckSoftwareComponent = true;
        setPanelEnableState(this.panelOperationSetup, false);
        // Re-enabled after the recursive disable, because the File Manager button sits inside
        // panelOperationSetup.
        this.btnFileManager.setEnabled(true);

        // Show the operation tree in the View Port.
        this.scrollpaneOperationStatus.setViewportView(operationTreeTable);

        // Switch the selection to the Operation Status tab.
        this.tabbedpaneSiteStatus.setSelectedComponent(this.scrollpaneOperationStatus);

        // Make sure that the panel is up to date.
        this.repaint();
    }

    /**
     * Makes the change VLAN menu item enabled or disabled.
     * @param enable true - to enable the menu item.
     */
    private void setChangeVlanMenuEnabled(boolean enable)
    {   
        this.changeVlanMenuItem.setEnabled(enable);
    }
    
    /**
     * Makes the getVersion menu item enabled or disabled.
     * @param enable true - to enable the menu item.
     */
    private void setGetVersionMenuEnabled(boolean enable)
    {   
        this.getVersionMenuItem.setEnabled(enable);
    }
    
    
    /**
     * Handles the  request to start the transfer install operation and displays the transfer/install operation
     * status by setting a new viewport view for the operation transfer scroll pane and disables all items in the
     * operation panel.
     *
     * @param operationType the type of the operation selected by the user.
     */
    public void handleTransferInstallOperationStarted(OperationType operationType)
    {
        JTreeTable treeTable = createTransferInstallOperationTreeTable(operationType);
        fillOperationsGUIComponents(treeTable);
    }

   /**
     * Enables or disables all components on the provided panel and its sub-panels.
     *
     * @param panel the panel containing components whose state is changed.
     * @param enabled indicates whether enabled or disabled.
     */
    private void setPanelEnableState(JPanel panel, boolean enabled)
    {
        panel.setEnabled(enabled);

        for (Component cmp : panel.getComponents())
        {
            // Only nested JPanels are walked. Other containers, such as scroll panes, get their
            // own flag set but not their children's.
            if (cmp instanceof JPanel)
            {
                setPanelEnableState((JPanel) cmp, enabled);
            }
            else
            {
                cmp.setEnabled(enabled);
            }
        }
    }

    /**
     * Creates a new instance of JTreeTable based on the instance of TransferOperationModel.
     *
     * @param operationType the type of the operation for which this method creates a special tree table component.
     *
     * @return a new instance of JTreeTable used to display transfer/install status per site.
     */
    private JTreeTable createTransferInstallOperationTreeTable(OperationType operationType)
    {
        MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        TransferOperationModel transferOperationModel = multisiteAdapter.createTransferInstallOperationModel(operationType);
        JTreeTable chbxTreeTable = new JTreeTable(transferOperationModel);
        chbxTreeTable.setName("operationStatusTreeTable");
        // set custom ProgressBarCellRenderer
        ProgressBarCellRenderer progressCellRenderer = new ProgressBarCellRenderer();
        // Cells whose column class is JProgressBar are drawn by the progress renderer.
        chbxTreeTable.setDefaultRenderer(JProgressBar.class, progressCellRenderer);
        // This popup offers Expand All and Collapse All, which cast the view to JTreeTable.
        chbxTreeTable.setComponentPopupMenu(operationStatusPopupMenu);

        return chbxTreeTable;
    }

    /**
     * Handles the  request to start the transfer/install operation during the Change VLAN procedure and displays the transfer/install operation
     * status by setting a new viewport view for the operation transfer scroll pane and disables all items in the
     * operation panel.
     *
     * @param model the Model associated with the operation status treetable
     */
    void handleChangeVlanOperationStarted(final TransferOperationModel model)
    {
        fillOperationsGUIComponents(createTransferOperationTreeTableForChangeVlan(model));
    }
    
    /**
     * Creates a new instance of JTreeTable used to display transfer/install status per site.
     *
     * @param model the Model associated with the operation status treetable
     *
     * @return a new instance of JTreeTable used to display transfer/install status per site.
     */
    protected JTreeTable createTransferOperationTreeTableForChangeVlan(final TransferOperationModel model)
    {
        JTreeTable treeTable = new JTreeTable(model);
        ProgressBarCellRenderer progressCellRenderer = new ProgressBarCellRenderer();
        treeTable.setDefaultRenderer(JProgressBar.class, progressCellRenderer);
        treeTable.setName("operationStatusTreeTable");
        treeTable.setComponentPopupMenu(operationStatusPopupMenu);
        return treeTable;
    }
    
    /**
     * Sets up GUI components in the operation panel after an operation completed.
     */
    void resetOperation()
    {
        // handle operation termination
        handleOperationCompleted((OperationType)this.cmbOperationType.getSelectedItem(), 
                                 OperationStatus.State.NOT_STARTED);
        // replace the operation status view with an empty panel
        this.scrollpaneOperationStatus.setViewportView(new JPanel());
        // Rebuilds the site view as an empty read-only table. The handleOperationCompleted call
        // above passes the selected type as the completed type. The combined-run branch needs
        // TRANSFER_INSTALL selected and TRANSFER completed at once, so that branch never applies
        // here and the panel always takes the final-completion path.
        setTableModel();
    }

    /**
     * Handles the completion of an operation, see IOperationPanel interface.
     *
     * @param operationType the type of the operation that is completed.
     * @param operationState indicates the state of the completed operation.
     */ 
    @Override
    public void handleOperationCompleted(OperationType operationType, OperationStatus.State operationState)
    {
        MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        OperationType selectedOperationType = (OperationType) this.cmbOperationType.getSelectedItem();
        // A finished TRANSFER while TRANSFER_INSTALL is selected is the first phase of a combined
        // run. Unless it was cancelled or failed, the install phase still follows. So only Cancel
        // is disabled, the VLAN menu is offered, and Disconnect stays off.
        if (OperationType.TRANSFER_INSTALL == selectedOperationType 
            && OperationType.TRANSFER == operationType 
            && false == multisiteAdapter.isOperationCancelled() 
            && false == operationState.equals(OperationStatus.State.COMPLETED_FAILURE))
        {
            setCancelOperationAvailable(false);
            setChangeVlanMenuEnabled(true);
            btnDisconnect.setEnabled(false);
        }
        else
        {
            // Final completion. The setup panel stays disabled until a new connection, and
            // blockEnableCheckSoftwareComponent stops newly reported components from enabling the
            // check boxes again in the meantime.
            setPanelEnableState(this.panelOperationSetup, false);
            
            // This cast requires getSWDLMode to return a SiteSWDL. Any other mode throws
            // ClassCastException here.
            if(true == ((SiteSWDL)multisiteAdapter.getSWDLMode()).getWaitForResetFlag())
            {
                JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(), "Wait a few minutes. Some devices are resetting.", "Warning", JOptionPane.WARNING_MESSAGE);
            }
            
            blockEnableCheckSoftwareComponent = true;
            this.btnDisconnect.setEnabled(true);
            // The File Manager button sits inside panelOperationSetup, so it must be re-enabled
            // after setPanelEnableState has disabled everything there.
            this.btnFileManager.setEnabled(true);
            setCancelOperationAvailable(false);
            setChangeVlanMenuEnabled(false);
        }
    }
    
    /**
     * Setter for Connected status.
     * @param status TRUE when uM-FNEs are connected, otherwise FALSE
     */
    void setIsConnected(boolean status)
    {
        _isConnected = status;
    }

    /**
     * Enables the related cmbs and components on the panel after a successful validation.
     */
    void handleValidationCompleted()
    {
        // Runs first so that an operation type is selected by the time applyOperationTypeSelection
        // reads it at the end.
        enableCmbOperationTypes();
        // The check boxes are not enabled here. enableCheckSoftwareComponents does that, and only
        // for available components.
        panelOperationSetup.setEnabled(true);
        lblOperationType.setEnabled(true);
        lblApplicationType.setEnabled(true);
        lblSoftwareComponent.setEnabled(true);
        lblTransferModeType.setEnabled(true);
        lblTransferMode.setEnabled(true);
        lblMultipleChannelInstall.setEnabled(true);
        // applyOperationTypeSelection below disables this again when TRANSFER is selected.
        cmbMultipleChannels.setEnabled(true);
        panelSiteStatus.setEnabled(true);
        btnDisconnect.setEnabled(true);
        applyOperationTypeSelection();
        setChangeVlanMenuEnabled(true);
        setGetVersionMenuEnabled(true);
    }

    /**
     * Changes operation setup panel depending on the site type.
     *
     * @param subSystemType the type of the subsys that is supported.
     */
    void handleChangeOperationSetupPanel(SubSystemType subSystemType)
    {
        // Only SIMULCAST shows rows 3 and 4. The texts for rows 1 and 2 set here are the keys
        // looked up in DeviceTypeMap.
        if (SubSystemType.SIMULCAST == subSystemType)
        {
            this.checkSoftwareComponent3.setVisible(true);
            this.checkSoftwareComponent4.setVisible(true);
            this.cmbApplicationType3.setVisible(true);
            this.cmbApplicationType4.setVisible(true);
            this.checkSoftwareComponent1.setText("Multisite Controller");
            this.checkSoftwareComponent2.setText("Comparator");
        }
        else
        {
            this.checkSoftwareComponent3.setVisible(false);
            this.checkSoftwareComponent4.setVisible(false);
            this.cmbApplicationType3.setVisible(false);
            this.cmbApplicationType4.setVisible(false);

            if (SubSystemType.IRSITE == subSystemType)
            {
                this.checkSoftwareComponent1.setText("Repeater Site Controller");
                this.checkSoftwareComponent2.setText("Site Repeater");
            }
            else // type == HPDSITE
            {
                this.checkSoftwareComponent1.setText("HPD Site Controller");
                this.checkSoftwareComponent2.setText("HPD Base Radio");
            }
        }
    }

    /**
     * Get the number of selected and available software components.
     *
     * @return number of active components that are selected by the user.
     */
    Integer getNumberOfSelectedSoftwareComponents()
    {
        Integer cmpsSelected = 0;
        
        // A check box can stay selected after its list was deleted, because
        // deleteAllSoftwareComponents only disables it. So the availability flag is required as
        // well.
        if (this.checkSoftwareComponent1.isSelected() && _isSoftwareComponent1Available)
        {
            cmpsSelected += 1;
        }
        if (this.checkSoftwareComponent2.isSelected() && _isSoftwareComponent2Available)
        {
            cmpsSelected += 1;
        }
        if (this.checkSoftwareComponent3.isSelected() && _isSoftwareComponent3Available)
        {
            cmpsSelected += 1;
        }
        if (this.checkSoftwareComponent4.isSelected() && _isSoftwareComponent4Available)
        {
            cmpsSelected += 1;
        }
        return cmpsSelected;
    }

    /**
     * Adds a detected software component version to its combo box and, when connected,
     * enables the software component check boxes.
     *
     * @param comboIndex the index of software component presented in GUI
     * @param softwareComponentVersion the version of software component.
     */
    @Override
    public void handleNewSoftwareComponent(Integer comboIndex, String softwareComponentVersion)
    {
        switch(comboIndex)
        {
            case 1:
                // The availability flag is read before it is set. So the first version reported
                // for a slot clears the placeholder entry, and later versions are added in front.
                // Example: versions A then B are reported; the list becomes [A], then [B, A].
                addCmbApplicationTypeItem(_isSoftwareComponent1Available, modelApplication1,
                        softwareComponentVersion);
                _isSoftwareComponent1Available = true;
                break;
            case 2:
                addCmbApplicationTypeItem(_isSoftwareComponent2Available, modelApplication2,
                        softwareComponentVersion);
                _isSoftwareComponent2Available = true;
                break;
            case 3:
                addCmbApplicationTypeItem(_isSoftwareComponent3Available, modelApplication3,
                        softwareComponentVersion);
                _isSoftwareComponent3Available = true;
                break;
            case 4:
                addCmbApplicationTypeItem(_isSoftwareComponent4Available, modelApplication4,
                        softwareComponentVersion);                
                _isSoftwareComponent4Available = true;
                break;
            // Indexes outside 1..4 add nothing, but they still reach the enabling step below.
            default:
                break;
        }

        // Check boxes are enabled only while connected and while not blocked by a started or
        // completed operation. handleConnect lifts the block.
        if (_isConnected && false == blockEnableCheckSoftwareComponent)
        {
            enableCheckSoftwareComponents();
        }
    }

    
    /**
     * Private method for adding a new software component to the chosen combo box model.
     *
     * @param isAvailable the indicator whether a combo with a software component
     * exists in a GUI.
     * @param model the combo box model to which the new software component is added.
     * @param softwareCompVersion the version of the software component.
     */
    private void addCmbApplicationTypeItem(boolean isAvailable, FilesetComboModel model,
            String softwareCompVersion)
    {
        if (!isAvailable)
        {
            // Removes the placeholder text put in by removeAllCmbApplicationTypeItems or
            // updateRDMState, so it never sits beside real versions.
            model.removeAllElements();
        }
        // The newest reported version always goes to the top of the list.
        model.insertElementAt(softwareCompVersion, 0);
    }

    /**
     * Get a selected software component from a combo box.
     *
     * @param comboIndex the index of software component presented in GUI
     * @return the software component version
     */
    @Override
    public String getSelectedSoftwareComponentIndex(Integer comboIndex)
    {
        switch (comboIndex)
        {
            case 1:
                return (String) modelApplication1.getSelectedItem();
            case 2:
                return (String) modelApplication2.getSelectedItem();
            case 3:
                return (String) modelApplication3.getSelectedItem();
            case 4:
                return (String) modelApplication4.getSelectedItem();
            // Unknown indexes yield an empty string rather than null.
            default: return "";
        }
    }

    /**
     * Sets selected software component in combo box based on the input parameters.
     *
     * @param comboIndex the index of the combo box.
     * @param softwareVersion the software component version.
     */
    @Override
    public void setSelectedSoftwareComponent(Integer comboIndex, String softwareVersion)
    {
        FilesetComboModel[] models = {modelApplication1, modelApplication2, modelApplication3, modelApplication4 };

        if (comboIndex >= 1 && comboIndex <= models.length)
        {
            // Indexes 1..4 map to array positions 0..3. A version missing from the list is ignored
            // without logging; only an index out of range is logged.
            FilesetComboModel selectedModel = models[(comboIndex-1) ];

            // make sure that the given index exists in combo box model
            if (-1 != selectedModel.getIndexOf(softwareVersion))
            {
                selectedModel.setSelectedItem(softwareVersion);
            }
        }
        else
        {
            SwdlLogger.warn(FILE, "setSelectedSoftwareComponent(), cannot set selected software component, "
                    + " comboIndex: " + comboIndex + ", softwareVersion: " + softwareVersion + ", opId: " + _opId);
        }
    }

    /**
     * Checks whether a given comboIndex parameter suggests that a software component was selected by the user.
     *
     * @param comboIndex the index of software component to be checked.
     * @return true if a software component was selected by the user, false - otherwise.
     */
    @Override
    public boolean isSoftwareComponentSelected(Integer comboIndex)
    {
        switch (comboIndex)
        {
            case 1:
                return this.checkSoftwareComponent1.isSelected();
            case 2:
                return this.checkSoftwareComponent2.isSelected();
            case 3:
                return this.checkSoftwareComponent3.isSelected();
            case 4:
                return this.checkSoftwareComponent4.isSelected();
            default: return false;
        }
    }

    /**
     * Unselect the check box for the software component that is on the index that is identified by int comboIndex parameter.
     *
     * @param comboIndex the index of the check box
     */
    @Override
    public void unselectSoftwareComponent(Integer comboIndex)
    {
        switch (comboIndex)
        {
            case 1:
                // setSelected does not fire action listeners. The override counter, the version
                // combo and the start button are therefore not updated here, unlike the doClick
                // path in handleDisconnect.
                this.checkSoftwareComponent1.setSelected(false);
                break;
            case 2:
                this.checkSoftwareComponent2.setSelected(false);
                break;
            case 3:
                this.checkSoftwareComponent3.setSelected(false);
                break;
            case 4:
                this.checkSoftwareComponent4.setSelected(false);
                break;
            default:
                SwdlLogger.warn(FILE, "unselectSoftwareComponent(), incorrect comboIndex: " + comboIndex
                    + ", opId: " + _opId);
        }        
    }

    /**
     * Deletes all software components on the provide combo box.
     *
     * @param comboIndex the index of the combo box from which the software items will be removed
     */
    @Override
    public void deleteAllSoftwareComponents(Integer comboIndex)
    {
        // Indexes outside 1..4 leave everything unchanged and are not logged.
        switch (comboIndex)
        {
            case 1:
                removeAllCmbApplicationTypeItems(cmbApplicationType1);
                this.checkSoftwareComponent1.setEnabled(false);
                this.cmbApplicationType1.setEnabled(false);
                _isSoftwareComponent1Available = false;
                break;
            case 2:
                removeAllCmbApplicationTypeItems(cmbApplicationType2);
                this.checkSoftwareComponent2.setEnabled(false);
                this.cmbApplicationType2.setEnabled(false);
                _isSoftwareComponent2Available = false;
                break;
            case 3:
                removeAllCmbApplicationTypeItems(cmbApplicationType3);
                this.checkSoftwareComponent3.setEnabled(false);
                this.cmbApplicationType3.setEnabled(false);
                _isSoftwareComponent3Available = false;
                break;
            case 4:
                // When RDM is unavailable, the "RDM unavailable" text from updateRDMState is kept
                // instead of being replaced by the generic placeholder.
                if (_isRDMAvailable)
                {
                    removeAllCmbApplicationTypeItems(cmbApplicationType4);
                }
                this.checkSoftwareComponent4.setEnabled(false);
                this.cmbApplicationType4.setEnabled(false);
                // Resetting the flag makes the next reported version for this slot replace the
                // placeholder instead of being added beside it.
                _isSoftwareComponent4Available = false;
                break;
        }
    }

    /**
     * Private method removing all items from the given jcb.
     *
     * @param jcb the instance of javax.swing.JComboBox that is subject of this method.
     */
    private void removeAllCmbApplicationTypeItems(JComboBox jcb)
    {
        jcb.removeAllItems();
        // The placeholder keeps the combo from appearing empty. handleNewSoftwareComponent removes
        // it when the first version arrives.
        jcb.addItem("No Software Component available");
    }

    /**
     * Clears content of all tab and text field components.
     */
    void clearAllSiteStatusTabs()
    {
        // Leaves the operation status tab without a view, so getActionMenuMode returns NONE for
        // that tab.
        this.scrollpaneOperationStatus.setViewportView(null);
        this.txtareaMessageBox.setText("");
    }

    /**
     * Enables or disables the cancel operation button, see IOperationPanel interface.
     *
     * @param enable indicates whether the cancel operation shall be available.
     */
    @Override
    public void setCancelOperationAvailable(boolean enable)
    {
        this.btnCancelOperation.setEnabled(enable);
    }
    
    /**
     * Gets the operation type selected.
     *
     * @return the operation type identifier.
     */
    @Override
    public OperationType getOperationType()
    {
        return (OperationType)this.cmbOperationType.getSelectedItem();
    }

    /**
     * Sets the new operation identifier associated with the panel.
     *
     * @param opId the new operation identifier
     */
    @Override
    public void setOperationId(Integer opId)
    {
        // Keeps the attribute array and the field in step.
        this._attrs[0] = opId;
        this._opId = opId;
    }

    /**
     * Gets the entered zone ID
     * @return the entered zone ID
     */
    public Integer getZoneId()
    {
        return (Integer)this.cmbZoneId.getSelectedItem();
    }

    /**
     * Gets the entered Site ID
     * @return the entered Site ID
     * @see #cmbSiteId
     */
    public Integer getSiteId()
    {
        return (Integer)this.cmbSiteId.getSelectedItem();
    }

    /**
     * Get the Sub site ID.
     * @return the entered sub site ID
     * @see #cmbSubsiteId
     */
    public Integer getSubsiteId()
    {
        // Returns -1 for SIMULCAST and IRSITE, whose combo holds only that entry.
        return (Integer)this.cmbSubsiteId.getSelectedItem();
    }

    /**
     * Gets the selected site type
     * @return the selected site type
     * @see #cmbAstroSiteType
     */
    public SubSystemType getSiteType()
    {
        return (SubSystemType)this.cmbAstroSiteType.getSelectedItem();
    }

    /**
     * Handles the start of the connection at MultisiteAdapter level.
     * This method is responsible for disabling certain parts of this panel.
     */
    public void handleConnect()
    {
        // Lets components reported during this connection enable their check boxes again.
        blockEnableCheckSoftwareComponent = false;
        // Every SiteStateDB key built in this panel reads zone, site and subsite from these
        // combos. They stay disabled for the whole connection so the key cannot change.
        this.cmbAstroSiteType.setEnabled(false);
        this.lblSubsiteId.setEnabled(false);
        this.cmbSubsiteId.setEnabled(false);
        this.lblSiteId.setEnabled(false);
        this.cmbSiteId.setEnabled(false);
        this.lblZoneId.setEnabled(false);
        this.cmbZoneId.setEnabled(false);
        this.btnConnect.setEnabled(false);
        this.lblSiteIdConnection.setEnabled(false);
        this.lblAstroSiteType.setEnabled(false);
        setChangeVlanMenuEnabled(false);
        setGetVersionMenuEnabled(false);
    }

    /**
     * Handles the start of operation..
     * This method is responsible for disabling certain parts of this panel.
     */
    @Override
    public void handleStartOperation()
    {
        // With Disconnect disabled, isConnected() reports false while the operation runs.
        this.btnDisconnect.setEnabled(false);
        setChangeVlanMenuEnabled(false);
    }

    /**
     * Get the logging service interface that can be used to pass the log messages to log area.
     * @return logging service interface
     */
    @Override
    public ILogService getLogService()
    {
        // The message box text area is the logging service.
        return (ILogService) this.txtareaMessageBox;
    }

    /**
     * Private method that gets an operation types model.
     *
     * @return a new instance of comboBox model containing the accepted operation types.
     */
    private ComboBoxModel<OperationType> getOperationTypeModel()
    {
        return new DefaultComboBoxModel<>(OperationType.operations());
    }
    
    /**
     * Handles the transfer mode refresh request. Transfer mode value 
     * is displayed in a label in the operation panel.
     *
     * @param transferMode current transfer mode value without any operation pending.
     */
    @Override
    public void handleRefreshTransferMode(TransferService.TransferMode transferMode)
    {
        String transferModeLabelText = transferMode.name();
        // Example: SECURE becomes "Secure", and MISMATCH becomes "Mismatch - Transfer not
        // allowed".
        transferModeLabelText = (transferModeLabelText.substring(0,1)) + 
                                (transferModeLabelText.substring(1)).toLowerCase();
        
        //inform user that transfer in mismatch mode is not allowed
        if(transferMode.equals(TransferService.TransferMode.MISMATCH))
        {
            transferModeLabelText += TRANSFER_NOT_ALLOWED_INFO;
        }
        
        this.lblTransferMode.setText(transferModeLabelText);
        
        //handle the operation type combobox
        enableCmbOperationTypes();       
    }
    
    /**
     * Gets the information about RDM availability.
     *
     * @return <b>true</b> if RDM is on the systems list, <b>false</b> - otherwise.
     */
    public boolean isRDMAvailable()
    {
        return _isRDMAvailable;
    }

    /**
     * Sets the information about RDM availability.
     *
     * @param isAvailable <b>true</b> RDM is available in system
     * <b>false</b> RDM is not available in system
     */
    public void setIsRDMAvailable(boolean isAvailable)
    {
        _isRDMAvailable = isAvailable;
    }

    /**
     * Updates the combobox items indicating whether RDM is currently available.
     */
    public void updateRDMState()
    {
        if (!isRDMAvailable())
        {
            // Acts only when RDM is unavailable. With RDM available, the list is left as reported.
            cmbApplicationType4.removeAllItems();
            cmbApplicationType4.addItem("RDM unavailable");
        }
    }
    
    /**
     * Handle the Disconnect button and hence change the panel to the Connection Setup State.
     */
    void handleDisconnect()
    {
        // Resets the default type. This fires cmbOperationTypeActionPerformed, which notifies the
        // Summary panel of the type.
        this.cmbOperationType.setSelectedItem(OperationType.TRANSFER_INSTALL);
        MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
        multisiteAdapter.refreshSoftwareComponentListsIfOperationTypeChanged();
        
        // This is cleared before the check boxes are clicked off. The start-button updates those
        // clicks trigger are therefore not forwarded to the Summary panel, and the explicit update
        // further down sends false once.
        _isConnected = false;

        this.panelSiteStatus.setEnabled(false);

        if (checkSoftwareComponent1.isSelected())
        {
            // doClick has an effect only while the box is enabled. Then it clears the box and runs
            // its action handler, which disables the version combo, decrements the site's override
            // counter when that rule applies, and rechecks the start button. A box already
            // disabled by a finished operation is cleared by setSelected alone, without running
            // the handler.
            checkSoftwareComponent1.doClick();
            checkSoftwareComponent1.setSelected(false);
        }
        checkSoftwareComponent1.setEnabled(false);
        cmbApplicationType1.setEnabled(false);

        if (checkSoftwareComponent2.isSelected())
        {
            checkSoftwareComponent2.doClick();
            checkSoftwareComponent2.setSelected(false);
        }
        checkSoftwareComponent2.setEnabled(false);
        cmbApplicationType2.setEnabled(false);

        if (checkSoftwareComponent3.isSelected())
        {
            checkSoftwareComponent3.doClick();
            checkSoftwareComponent3.setSelected(false);
        }
        checkSoftwareComponent3.setEnabled(false);
        cmbApplicationType3.setEnabled(false);

        if (checkSoftwareComponent4.isSelected())
        {
            checkSoftwareComponent4.doClick();
            checkSoftwareComponent4.setSelected(false);
        }
        checkSoftwareComponent4.setEnabled(false);
        cmbApplicationType4.setEnabled(false);

        cmbOperationType.setEnabled(false);
        panelOperationSetup.setEnabled(false);
        lblOperationType.setEnabled(false);
        lblApplicationType.setEnabled(false);
        lblSoftwareComponent.setEnabled(false);
        lblTransferMode.setEnabled(false);
        lblTransferModeType.setEnabled(false);
        lblMultipleChannelInstall.setEnabled(false);
        this.cmbMultipleChannels.setEnabled(false);
        // The list stays empty until fillMultipleChannelsCombo refills it.
        this.cmbMultipleChannels.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { }));

        setCancelOperationAvailable(false);
        lblRuthless.setVisible(false);
        this.tabbedpaneSiteStatus.setSelectedComponent(this.scrollpaneSiteView);

        // Only HPDSITE has a subsite choice to re-enable.
        if(cmbAstroSiteType.getSelectedItem().toString().equals(SubSystemType.HPDSITE.toString()))
        {
            this.lblSubsiteId.setEnabled(true);
            this.cmbSubsiteId.setEnabled(true);
        }

        this.cmbAstroSiteType.setEnabled(true);
        this.lblSiteId.setEnabled(true);
        this.cmbSiteId.setEnabled(true);
        this.lblZoneId.setEnabled(true);
        this.cmbZoneId.setEnabled(true);
        this.btnConnect.setEnabled(true);
        this.lblSiteIdConnection.setEnabled(true);
        this.lblAstroSiteType.setEnabled(true);
        this.btnDisconnect.setEnabled(false);
        
        /* reset start operation button state in Summary Panel */
        SummaryAdapter.getInstance().handleEvent(new UpdateStartOperationButtonState(multisiteAdapter.getSWDLMode().getSystemIdentificator(), false));
        this.setTableModel();
        
        /* Clear override restriction counter */
        SiteStateDB siteStateDb = SiteStateDB.getInstance();
        // The connection combos were not touched above, so this is the same site key that was used
        // during the connection. It clears whatever the check box handlers left in the override
        // counters.
        siteStateDb.clearOverrideRestrictionSiteMaps(siteStateDb.createSiteKey(getZoneId(), getSiteId(), getSubsiteId()));
    }

     /**
      * Enables the check boxes of the available software components.
      */
     void enableCheckSoftwareComponents()
     {
        // Component 1 needs only a reported version. Components 2 and 3 also need their device
        // type among the types contacted at this site, looked up by the current check box text.
        if(_isSoftwareComponent1Available)
        {
            checkSoftwareComponent1.setEnabled(true);
            // The version combo is enabled only for a box that is already selected.
            if(checkSoftwareComponent1.isSelected())
            {
                cmbApplicationType1.setEnabled(true);
            }
        }

        if(_isSoftwareComponent2Available && isDeviceTypeAvaliable(checkSoftwareComponent2.getText()))
        {
            checkSoftwareComponent2.setEnabled(true);
            if(checkSoftwareComponent2.isSelected())
            {
                cmbApplicationType2.setEnabled(true);
            }
        }

        if(_isSoftwareComponent3Available && isDeviceTypeAvaliable(checkSoftwareComponent3.getText()))
        {
            checkSoftwareComponent3.setEnabled(true);
            if(checkSoftwareComponent3.isSelected())
            {
                cmbApplicationType3.setEnabled(true);
            }
        }

        // Component 4 is explicitly disabled when RDM is unavailable. Components 1 to 3 are never
        // disabled by this method.
        if(_isRDMAvailable && _isSoftwareComponent4Available)
        {
            checkSoftwareComponent4.setEnabled(true);
            if(checkSoftwareComponent4.isSelected())
            {
                cmbApplicationType4.setEnabled(true);
            }
        }
        else
        {
            checkSoftwareComponent4.setEnabled(false);
        }
     }

    /**
     * Handle completion of the operation if operation creation failed.
     */
    @Override
    public void handleOperationCreationError()
    {
        // Restores the enabled state for another attempt: version combos follow their check boxes,
        // then the validation state and the start button are recomputed.
        enableCmbApplications();
        handleValidationCompleted();
        applyOperationTypeSelection();
        enableBtnStartOperation();
    }

    /**
     * Select/Deselect MultipleChannels Install based on the selected Operation Type
     */
    private void applyOperationTypeSelection()
    {
        // Every type except TRANSFER enables the channel choice, and a null selection does too.
        boolean enableMcis = OperationType.TRANSFER != this.cmbOperationType.getSelectedItem();
        lblMultipleChannelInstall.setEnabled(enableMcis);
        cmbMultipleChannels.setEnabled(enableMcis);
    }

    /**
     * Enables each Application Type drop down whose check box is selected
     */
    private void enableCmbApplications()
    {
        this.cmbApplicationType1.setEnabled(this.checkSoftwareComponent1.isSelected());
        this.cmbApplicationType2.setEnabled(this.checkSoftwareComponent2.isSelected());
        this.cmbApplicationType3.setEnabled(this.checkSoftwareComponent3.isSelected());
        this.cmbApplicationType4.setEnabled(this.checkSoftwareComponent4.isSelected());
    }

    /**
     * disable all the Application Type drop downs
     */
    private void disableCmbApplications()
    {
        this.cmbApplicationType1.setEnabled(false);
        this.cmbApplicationType2.setEnabled(false);
        this.cmbApplicationType3.setEnabled(false);
        this.cmbApplicationType4.setEnabled(false);
    }

    /**
     * Enables or disables the Start Operation button and, when connected, updates the Summary panel
     */
    @Override
    public void setStartOperationState(Boolean isEnabled)
    {
        btnStartOperation.setEnabled(isEnabled);
        // The Summary panel is updated only while _isConnected is set. The Disconnect button's
        // state is not consulted here.
        if(_isConnected)
        {
            MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
            SummaryAdapter.getInstance().handleEvent(new UpdateStartOperationButtonState(multisiteAdapter.getSWDLMode().getSystemIdentificator(), isEnabled));
        }
    }

     /**
     * Initiate Site View Table model
     */
    private void setTableModel()
    {
        tableSiteView.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {

                },
                new String[]
                {
                    "Name", "Communication Status",
                    "VLAN", "Running Version (Index)",
                    "Alternate Version (Index)", "Transfer Mode"
                }
        ) {
            // Same column rule as the table built in initComponents; both column lists and flag
            // arrays must stay in step.
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        tableSiteView.setEnabled(false);
        scrollpaneSiteView.setViewportView(tableSiteView);
    }

    /**
     * Add Available Operations for the particular site to the combo
     */
    private void enableCmbOperationTypes()
    {
        List<OperationType> availableOperations = MultisiteAdapterFactory.getMultiSiteAdapter(_opId).getAvailableOperationTypes();
       
        // Removing the items clears the selection and fires cmbOperationTypeActionPerformed with a
        // null selection. That handler checks for null before using it.
        cmbOperationType.removeAllItems();
        
        for (OperationType operationType : availableOperations)
        {
            cmbOperationType.addItem(operationType);
        }
        
        if(availableOperations.isEmpty())
        {
            // No operation is available, so nothing is selected. getSelectedIndex() then returns
            // -1, which keeps Start Operation disabled.
            cmbOperationType.setSelectedIndex(-1);
        }
        else if(availableOperations.size() == 1)
        {
            // A single type is selected, but the combo is not enabled by this branch.
            cmbOperationType.setSelectedItem(availableOperations.get(0));
        }
        else 
        {
            // If TRANSFER_INSTALL is not among the offered types, JComboBox ignores this call and
            // the first added type stays selected.
            cmbOperationType.setSelectedItem(OperationType.TRANSFER_INSTALL);
            cmbOperationType.setEnabled(true);
        }
    }
    
    /**
     * Enables or disables Start Operation button, see IOperationPanel interface.
     */
    @Override
    public void enableBtnStartOperation()
    {
       SiteStateDB siteStateDb = SiteStateDB.getInstance();
       
       // Start is allowed only if all of these hold: at least one selected component has a
       // reported version, an operation type is selected, and the site is not a split VLAN. In
       // addition, either no override restriction applies to the site or the override has been
       // selected. Every check uses the site key read from the connection combos.
       Boolean isEnabled;
        // allow start operation if one or more SCs have been selected and operation type is set
        if( getNumberOfSelectedSoftwareComponents() > 0 && cmbOperationType.getSelectedIndex() != -1 && false == siteStateDb.isSplitVlan(siteStateDb.createSiteKey(getZoneId().intValue(), getSiteId().intValue(), getSubsiteId().intValue())) &&
                (!siteStateDb.isOverrideRestrictionAllowed(siteStateDb.createSiteKey(getZoneId(), getSiteId(), getSubsiteId()))
                || true == siteStateDb.isOverrideRestrictionSelected(siteStateDb.createSiteKey(getZoneId().intValue(), getSiteId().intValue(), getSubsiteId().intValue()))))
        {
            isEnabled = new Boolean(true);

        }
       else
       {
           isEnabled = new Boolean(false);
       }
        
        setStartOperationState(isEnabled);
        if(_isConnected)
        {
            MultisiteAdapter multisiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);
            SummaryAdapter.getInstance().handleEvent(new UpdateStartOperationButtonState(multisiteAdapter.getSWDLMode().getSystemIdentificator(), isEnabled));
        }
    }
    
    /**
     * Fills multiple channels combo on the panel. First, we read number of channels
     * installed on connected FNEs.
     */
    public void fillMultipleChannelsCombo()
    {
        cmbMultipleChannels.setModel(new DefaultComboBoxModel<String>(getChannelArray()));
        // Requires at least one channel. On an empty list, setSelectedIndex(0) throws
        // IllegalArgumentException.
        cmbMultipleChannels.setSelectedIndex(0);
    }
    
    /**
     * For multiple channels install, we gather all channels numbers.
     * @return an array of number of channels.
     */
    private String[] getChannelArray()
    {
        List<String> channelsList = new ArrayList<String>();
        int numberOfChannels = SiteStateMgrFactory.getSiteStateMgr(_opId).getNumberOfChannels();
        
        // Example: 4 channels give "1", "2", "3", "4". Zero or fewer channels give an empty array.
        for (int i = 1; i <= numberOfChannels; i++)
        {
            channelsList.add(i+"");
        }
        
        String[] channelsArray = channelsList.toArray(new String[]{});
        return channelsArray;
    }
    
    /**
     * Get the number of multiple channels installation.
     * @return number of multiple channels installation.
     */
    public int getMultipleChannelsInstall()
    {
        // Parses the selected entry, which is one of the decimal strings built by getChannelArray.
        return Integer.valueOf(cmbMultipleChannels.getSelectedItem().toString());
    }

    /**
     * @return modelApplication1 ComboBoxModel
     */
    public FilesetComboModel getModelApplication1()
    {
        return modelApplication1;
    }

    /**
     * @return modelApplication2 ComboBoxModel
     */
    public FilesetComboModel getModelApplication2()
    {
        return modelApplication2;
    }
    
    /*
     * Get the Radio Model
     */
    public FilesetComboModel getModelApplication3()
    {
        return modelApplication3;
    }
    
    /*
     * Get the RDM Application Model
     */
    public FilesetComboModel getModelApplication4()
    {
        return modelApplication4;
    }

    public boolean isConnected()
    {
        // Uses the Disconnect button rather than _isConnected. The button is off while an
        // operation runs and between the phases of a combined run, so this returns false then.
        return btnDisconnect.isEnabled();
        
    }

    private boolean isSimulcastWithFailedSubsites()
    {
        MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(_opId);

        boolean isSimulcast = adapter.getSubSystemType().equals(SubSystemType.SIMULCAST);
        boolean hasInvalidSubsites = adapter.getTreeController().hasInvalidSubsites();

        return isSimulcast && hasInvalidSubsites;
    }

    /**
     * Selects the appropriate popup menu based on the selected tab on the panel.
     * @return The selected popup menu.
     */
    @Override
    public ActionMenuMode getActionMenuMode()
    {
        ActionMenuMode mode = ActionMenuMode.NONE;
        Component component = tabbedpaneSiteStatus.getSelectedComponent();
        if (component == scrollpaneMessageBox)
        {
            mode = ActionMenuMode.MESSAGE_BOX;
        }
        else if (component == scrollpaneOperationStatus)
        {
            // The operation status menu needs an enabled view. A tab emptied by
            // clearAllSiteStatusTabs has no view and yields NONE.
            if ((scrollpaneOperationStatus.getViewport().getView() != null)
                    && scrollpaneOperationStatus.getViewport().getView().isEnabled())
            {
                mode = ActionMenuMode.OPERATION_STATUS;
            }
        }
        else if (component == scrollpaneSiteView)
        {
            if ((scrollpaneSiteView != null) && scrollpaneSiteView.getViewport().getView().isEnabled())
            {
                // An enabled operation status view means an operation has run. This case takes
                // precedence over the failed-subsite mode.
                if ((scrollpaneOperationStatus.getViewport().getView() != null) &&
                        scrollpaneOperationStatus.getViewport().getView().isEnabled())
                {
                    // site view menu item enabled only if there was an operation
                    mode = ActionMenuMode.SITE_VIEW_AFTER_OPERATION;
                }
                else if (isConnected() && isSimulcastWithFailedSubsites())
                {
                    // Failed-subsite mode also needs isConnected(), i.e. an enabled Disconnect
                    // button, so it is not offered while an operation runs.
                    mode = ActionMenuMode.SITE_VIEW_WHEN_FAILED_SUBSITES;
                }
                else
                {
                    mode = ActionMenuMode.SITE_VIEW;
                }
            }
        }
        return mode;
    }

    /**
     * @see IOperationPanel#expandTreeInSelectedTab()
     */
    @Override
    public void expandTreeInSelectedTab()
    {
        // Precondition: the selected tab must show a JTreeTable. The message box pane and the
        // initial site view JTable fail this cast with ClassCastException.
        JScrollPane scrollpane = (JScrollPane) tabbedpaneSiteStatus.getSelectedComponent();
        JTreeTable treeTable = (JTreeTable) scrollpane.getViewport().getView();
        expandAll(treeTable);
    }

    /**
     * @see IOperationPanel#collapseTreeInSelectedTab()
     */
    @Override
    public void collapseTreeInSelectedTab()
    {
        JScrollPane scrollpane = (JScrollPane) tabbedpaneSiteStatus.getSelectedComponent();
        JTreeTable treeTable = (JTreeTable) scrollpane.getViewport().getView();
        collapseAll(treeTable);
    }
    
    /**
     * Clears the message box.
     */
    @Override
    public void clearMessageBox()
    {
        this.txtareaMessageBox.setText("");
    }
    
    // define device name to device type map
    private final static HashMap<String, Integer> DeviceTypeMap = new HashMap<String, Integer>()
    {
        {
            // The keys are the exact check box texts set in initComponents and
            // handleChangeOperationSetupPanel. If a text is renamed, its device type is no longer
            // found.
            put("Repeater Site Controller", 3);
            put("Multisite Controller", 1);
            put("HPD Site Controller", 5);
            put("Comparator", 2);
            put("Site Repeater", 4);
            put("HPD Base Radio", 6);
            put("Multisite Base Radio", 0);
            put("Reference Distribution Module", 10);
        }
    };
    
    /**
     * Checks if the device type specified by name passed as a parameter is available on site.
     *
     * @param deviceName the name of device to be checked
     *
     * @return true if selected device is available on site, false otherwise.
     */
    public boolean isDeviceTypeAvaliable(String deviceName)
    {
        Integer deviceType = DeviceTypeMap.get(deviceName);
        SiteStateDB instance = SiteStateDB.getInstance();
        // Requires SiteStateDB to hold a site for the selected zone, site and subsite.
        return instance.getSite(getZoneId(), getSiteId(), getSubsiteId()).getContactedDeviceTypes().contains(deviceType);

    }
    
    /**
     * Checks whether the connection to the device type with the given name failed on the site.
     *
     * @param deviceName the name of device to be checked
     *
     * @return true if connection with a device failed.
     */
    public boolean isDeviceTypeConnectionFail(String deviceName)
    {
        boolean connectionFail = false;
        Integer deviceType = DeviceTypeMap.get(deviceName);
        SiteStateDB instance = SiteStateDB.getInstance();
        
        // A text missing from DeviceTypeMap, or a site not present in SiteStateDB, counts as no
        // connection failure.
        if(null != deviceType && null != instance.getSite(getZoneId(), getSiteId(), getSubsiteId()))
        {
            connectionFail = instance.getSite(getZoneId(), getSiteId(), getSubsiteId()).getConnectionFailDeviceTypes().contains(deviceType);
        }
        return connectionFail;
    }
    
    /**
     * Increments or decrements the override restriction counter in site
     * depending on whether the check box is selected or deselected.
     *
     * @param checkSoftwareComponent the check box selected
     */
    private void updateAllowOverrideRestriction(JCheckBox checkSoftwareComponent)
    {
        SiteStateDB instance = SiteStateDB.getInstance();

        // This reads the state after the click. A click that selects increments the counter, and a
        // click that deselects decrements it.
        if (checkSoftwareComponent.isSelected())
        {
            instance.incrementAllowOverrideRestriction(instance.createSiteKey(getZoneId(), getSiteId(), getSubsiteId()));
        }
        else
        {
            instance.decrementAllowOverrideRestriction(instance.createSiteKey(getZoneId(), getSiteId(), getSubsiteId()));
        }
    }
    
    
     /**
     * Custom key selection manager ensuring that user can select number based on key sequence.
     * Digits typed within one second of each other are combined into a multi-digit value.
     */
    private final class DigitKeySelectionManager implements JComboBox.KeySelectionManager
    {
        /**
         * Time in milliseconds of the last accepted digit. Each combo box gets its own instance,
         * so each keeps its own typing window.
         */
        long lastKeyTime = 0;

        /**
         * Returns the model index to select for a typed key. The model must hold consecutive
         * ascending integers, because every index is computed as a value minus the first element.
         * Example for the site list 1..150: with 1 selected, typing '2' within a second gives 12,
         * which is index 11. A further '5' within a second gives 125, which is index 124. A
         * further '0' would give 1250, which is above the last element, so the 0 starts over alone
         * and yields index -1. JComboBox then leaves the selection as it is.
         */
        public int selectionForKey(char aKey, ComboBoxModel aModel)
        {
            // digits can be used to select item
            if (!Character.isDigit(aKey) || Character.digit(aKey, 10) > aModel.getSize())
            {
                return ((Integer) aModel.getSelectedItem() - (Integer) aModel.getElementAt(0));
            }

            // This is the selected value, not its index. The combining arithmetic works on values,
            // and the last line converts the result back to an index.
            int currentIndex = ((Integer) aModel.getSelectedItem());
            int newIndex = Character.digit(aKey, 10);

            long time = System.currentTimeMillis();
            // A digit is appended only if it comes less than 1000 ms after the previous accepted
            // digit and the combined value does not exceed the last element. Otherwise the digit
            // alone becomes the new value.
            if (!(time - lastKeyTime < 1000 && (currentIndex * 10 + newIndex <= (Integer) aModel.getElementAt(aModel.getSize() - 1))))
            {
                newIndex = Character.digit(aKey, 10);
            }
            else
            {
                newIndex = currentIndex * 10 + newIndex;
            }

            // Only accepted digits reset the timer. Keys rejected above return before this line,
            // so they neither extend nor restart the one-second window.
            lastKeyTime = time;
            return newIndex - (Integer) aModel.getElementAt(0);
        }
    }
}
