/*
 * Builds and drives the centralized software download window: it lays out a multisite manager
 * panel and a tree table area, offers zone, site, subsite and site type pickers, and handles
 * status events from DiscriminatorCtrl. Changes to the site type and subsite pickers rebuild the
 * site ID list through setSiteRange, so the pickers must exist before actionPerformed can run.
 * Status callbacks build the tree table once the multisite adapter for m_attr[0] has a tree
 * controller, re-enable the connection menu items, and send selection updates back to the
 * discriminator. One static text area holds the status messages for every instance.
 */
package swdl.Gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.OverlayLayout;
import javax.swing.border.TitledBorder;

import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ButtonsState;
import swdl.TreeTableGUI.ObjectNode;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class CentralizedDownloadWindow extends MainDownloadWindow implements SwdlConstants, ActionListener, DiscrStatusCbIF
{
    private static final long serialVersionUID = -876284077540840678L;
    private final static String FILE = "CentralizedDownloadWindow.java";
    /**
     * The order of these entries matches the selected indexes that actionPerformed switches on: 0
     * is Simulcast, 1 is IR site and 2 is HPD site.
     */
    private final static String[] siteTypes = { SubSystemType.SIMULCAST.toString(), 
						SubSystemType.IRSITE.toString(), SubSystemType.HPDSITE.toString() };
    
    private JLabel       m_ipDisplay = null;
    private JComboBox<Integer>      m_zoneCombo = null;
    private JComboBox<Integer>      m_siteCombo = null;    
    private DevicesPanel multiSiteDevices = null;
	private Vector              m_removedSubsites = null;
    private JPanel						m_treeTableArea = null;  
    private ValidateDataController				m_treeTableController;  
    private JComboBox<String> m_cmboxSiteType = new JComboBox<>(siteTypes);
    private JComboBox<Integer> m_cmboxSubsite;
    private JLabel            m_lblSubsite = new JLabel("Subsite");
    private JPanel            m_pnlSiteSel = new JPanel();
    /**
     * This field is static, so all windows share one text area, and setMessageDisplay can be
     * called without an instance.
     */
    private static JTextArea	   m_messageDisplay = new JTextArea();
    
    private final static String s_strTTSiteCombo = "For Co-Located HPD site the Site ID is that of the root site";
    private final static String s_strTTSubsiteCombo = "Subsite ID 0 indicates prime site";
    private final static String s_strTTSubsiteCombo2 = "Subsite ID indicates the Subsite on which the HPD site is Co-Located";
    private final static String s_strTTSiteType = "Site Type";

    /**
     * The listener and attributes are stored before createGUIWindow runs, because the menu built
     * there registers m_listener and m_attr.
     */
    public CentralizedDownloadWindow(PnmActiveObject li, Object[] attr)
    {
        super("Software Download Manager", "sw_download_256.png");
        m_listener = li;
        m_attr = attr;
        createGUIWindow();
    }
    
    /**
     * Removes this window from the DiscriminatorCtrl status callbacks and releases any tree table
     * controller before the parent class tears the window down, so no later events reach the
     * closed window.
     */
    public void killWindow()
    {
        DiscriminatorCtrl.instance().deregisterStatusCb(this);
        if (m_treeTableController != null) m_treeTableController.deregister();
        super.killWindow();
    }
    
    /**
     * The main panel stacks its children vertically: the shared multisite manager panel comes
     * first. The tree table area is created empty and only gets content later, in createTreeTable.
     */
    private void createGUIWindow()
    {
    	SwdlLogger.warn(FILE, "createGUIWindow(): Setting up Centralzed Download Window");
        m_mainPanel.setLayout(new BoxLayout(m_mainPanel, BoxLayout.Y_AXIS));     
        m_treeTableController	= null;
        m_menu = new SwdlCentMenu(this);
        m_menu.addListener(m_listener, m_attr);
        m_mainPanel.add(MultisiteManager.getMultisiteManager());
		m_treeTableArea = new JPanel();
        createTreeTableArea();
    }

    /**
     * Zone IDs run from 1 to 7 and site IDs from 1 to 64, which is the Simulcast default. Subsite
     * IDs run from 0 to 32, so a subsite's list index equals its ID, and actionPerformed relies on
     * that.
     */
    private void createConnectionArea(JPanel toolBarPanel)
    {
        m_ipDisplay = new JLabel("DNS (if available)             ");
        JPanel connectionArea = new JPanel(new FlowLayout(FlowLayout.LEFT));
        connectionArea.setBorder(new TitledBorder("Setup Connect"));

        JPanel siteTypesPanel = new JPanel();
        siteTypesPanel.setBorder(new TitledBorder("Select ASTRO 25 Site Type"));
        m_cmboxSiteType.setName("cmbSiteType");
        m_cmboxSiteType.addActionListener(this);
        m_cmboxSiteType.setToolTipText(s_strTTSiteType);
        m_cmboxSiteType.setPreferredSize( new Dimension(150,25));
        siteTypesPanel.add(m_cmboxSiteType);
        connectionArea.add(siteTypesPanel);
        
        // Create the content panel
        Vector zoneVector = new Vector<Integer>(7);
        for (int i=1; i<=7; i++)  zoneVector.addElement(new Integer(i));

        Vector siteVector = new Vector<Integer>(64);
        for (int i=1; i<=64; i++)  siteVector.addElement(new Integer(i));
        
        /** Add Subsite ID combo box between Site range and site type. */
        Vector subsiteVector = new Vector<Integer>(33);
        for (int i=0; i<=32; i++) subsiteVector.addElement(new Integer(i));
        

        m_zoneCombo  = new JComboBox<Integer>(zoneVector);
        m_zoneCombo.setName("cmbZone");
        m_zoneCombo.setPreferredSize( new Dimension(35,20));
        m_siteCombo  = new JComboBox<Integer>(siteVector);
        m_siteCombo.setName("cmbSite");
        
        m_cmboxSubsite  = new JComboBox<Integer>(subsiteVector);
        m_cmboxSubsite.setName("cmbSubsite");
        m_cmboxSubsite.setEnabled(true);
        // The subsite picker and its label start hidden and are shown only when the HPD site type
        // is chosen.
        m_cmboxSubsite.setVisible(false); //The default siteType is Simulcast
        m_lblSubsite.setEnabled(true);
        m_lblSubsite.setVisible(false); //The default siteType is Simulcast
        m_cmboxSubsite.addActionListener(this);
        m_cmboxSubsite.setToolTipText(s_strTTSubsiteCombo);
        JLabel zoneLabel = new JLabel("Zone ");
        JLabel siteLabel = new JLabel("Site ");
        m_pnlSiteSel.setBorder(new TitledBorder( "Select Site ID"));
        m_pnlSiteSel.add(zoneLabel);
        m_pnlSiteSel.add(m_zoneCombo);
        m_pnlSiteSel.add(siteLabel);
        m_pnlSiteSel.add(m_siteCombo);
        m_pnlSiteSel.add(m_lblSubsite);
        m_pnlSiteSel.add(m_cmboxSubsite);

        connectionArea.add(m_pnlSiteSel);
        toolBarPanel.add(connectionArea);
    }
    /**
     * OverlayLayout stacks the children of m_opSetupArea on top of each other inside a fixed 465
     * by 180 box. The content pane is then made taller by the height of that area.
     */
    private void createGUIWindowDeviceArea(JPanel optionsWindowPanel)
    {
    	m_opSetupArea.setLayout(new OverlayLayout(m_opSetupArea));
        final int w = 465; final int h = 180;
    	m_opSetupArea.setMinimumSize(new java.awt.Dimension(w,h));
        m_opSetupArea.setPreferredSize(new java.awt.Dimension(w,h));
        m_opSetupArea.setSize(w,h);
                
        int newHeight = this.getContentPane().getHeight()+m_opSetupArea.getHeight();
        this.getContentPane().setSize(this.getWidth(), newHeight);
        optionsWindowPanel.add(m_opSetupArea);
    }

    
    /**
     * The scroll pane sits above two empty panels that fill the remaining vertical space. The area
     * is sized 60 pixels shorter than the content pane, so a 500 pixel pane gives a 330 by 440
     * preferred size.
     */
    private void createMessageArea(JPanel optionsWindowPanel)
    {
    	   JPanel messageArea = new JPanel();
		   messageArea.setLayout(new BoxLayout(messageArea, BoxLayout.Y_AXIS));     
		   messageArea.setBorder(new TitledBorder("Status Messages"));
		   m_messageDisplay.setText("");
		   m_messageDisplay.setLineWrap(true);
		   m_messageDisplay.setEditable(false);
		   m_messageDisplay.setAutoscrolls(true);
		   m_messageDisplay.setWrapStyleWord(true);
		   m_messageDisplay.setColumns(40);
           m_messageDisplay.setRows(8);
		   messageArea.add(new JScrollPane(m_messageDisplay));
		   messageArea.add(new JPanel());
		   messageArea.add(new JPanel());
		   messageArea.setPreferredSize(new java.awt.Dimension(330, this.getContentPane().getHeight() - 60));
		   messageArea.setMinimumSize(new java.awt.Dimension(320, getContentPane().getHeight() - 60));
		   messageArea.setSize(330,getContentPane().getHeight() -60);
		   optionsWindowPanel.add(messageArea);
    }

    /**
     * The area is 5 pixels narrower than the content pane and 300 pixels tall. Because setSize
     * runs first, getHeight returns 300 and the content pane grows by that amount.
     */
    private void createTreeTableArea()
	{
 		m_treeTableArea.setLayout(new BoxLayout(m_treeTableArea, BoxLayout.Y_AXIS));
 		m_treeTableArea.setPreferredSize(new java.awt.Dimension(this.getContentPane().getWidth()-5,300));
 		m_treeTableArea.setSize(this.getContentPane().getWidth()-5,300);
 		int newHeight = this.getContentPane().getHeight()+m_treeTableArea.getHeight();
 		this.getContentPane().setSize(this.getWidth(), newHeight);
	}
	 
    /**
     * Does nothing until the multisite adapter chosen by m_attr[0], which must be an Integer,
     * returns a tree controller. Its tree table is then wrapped in a scroll pane sized to the area
     * and followed by a 5 pixel spacer.
     */
    private void createTreeTable(){
        if (null!= MultisiteAdapterFactory.getMultiSiteAdapter((Integer)m_attr[0]).getTreeController())
    	{
    	SwdlLogger.warn(FILE, "createTreeTable(): Creating the TreeTable");
		// Create the validatePanel - TreeTable 
		JScrollPane vPanel = new JScrollPane(MultisiteAdapterFactory.getMultiSiteAdapter((Integer)m_attr[0]).getTreeController().getTreeTable());
		vPanel.setPreferredSize(new java.awt.Dimension(m_treeTableArea.getWidth(),m_treeTableArea.getHeight()));
		vPanel.setSize(m_treeTableArea.getWidth(),m_treeTableArea.getHeight());
                
		m_treeTableArea.add(vPanel);
		m_treeTableArea.add(Box.createRigidArea(new Dimension(0,5)));
		// revalidate makes the layout account for the newly added children; repaint alone would
		// not position them.
		m_treeTableArea.revalidate();
		this.repaint();
    	}
    };
    
    /**
     * Deregisters and drops the controller, empties the tree table area and forgets the removed
     * subsites, so the next createTreeTable starts from a blank area.
     */
    private void resetTreeTable(){
    	SwdlLogger.warn(FILE, "resetTreeTable(): Reseting the Tree Table");
    	
      	if(m_treeTableController != null){
    		    m_treeTableController.deregister();
    		    m_treeTableController = null;
    	   	}
    	
    		m_treeTableArea.removeAll();
       		m_removedSubsites = null;
		this.repaint();
    };

    public void startOperation(String opLabel)
    {
        super.startOperation(opLabel);
    }
    private void setWindowTitle(String name)
	{
	   this.setTitle("Software Download Manager" + name);
	}
    /**
     * The tree table is cleared before the parent resets its state, and the toolbar is
     * reinitialized after the parent.
     */
    public void resetOperation()
    {
         this.resetTreeTable(); 
         super.resetOperation();
        m_toolBar.initialize();
    }

    /**
     * Also removes any suffix from the title, leaving the bare "Software Download Manager" text,
     * before the parent takes the new listener and attributes.
     */
    public void newOperation( PnmActiveObject lis, Object[] attr)
    {
        this.resetTreeTable();      
		this.setWindowTitle("");
        super.newOperation(lis,attr);
        m_toolBar.initialize();
    }

    /**
     * The label text is compared case-insensitively, and its trailing spaces must match exactly.
     * Each recognized label selects the matching menu action. Any other text only changes the
     * label. The initial label text matches the DNS server case.
     */
    public void setIPTypeLabel(String label)
    {
        m_ipDisplay.setText(label);
        if ((label.equalsIgnoreCase("Load DNS File") ||
             label.equalsIgnoreCase("DNS File Loaded        ")))
        {
            ((SwdlCentMenu)m_menu).m_actionLoad.setSelected(true);
        }
        else if ((label.equalsIgnoreCase("Use Standard ASTRO IPs") ||
                  label.equalsIgnoreCase("Using Standard ASTRO IP plan  ")))
        {
            ((SwdlCentMenu)m_menu).m_actionStandard.setSelected(true);
        }
        else if ((label.equalsIgnoreCase("Use DNS Server") ||
                  label.equalsIgnoreCase("DNS (if available)             ")))
        {
            ((SwdlCentMenu)m_menu).m_actionResetDNS.setSelected(true);
        }
    }

    public DownloadInfo getDownloadInfo()
    {
    	return null;
    }

    public int getDownloadCount()
	{
    	return super.getDownloadCount();
	}

    public SwdlVersionField getSCVersion()
    {
    	
    	return null;
    }
    public SwdlVersionField getChnlVersion()
    {
    	return null;
    }
    public SwdlVersionField getLSSVersion()
    {
    	return null;
    }

	/**
	 * Only the site type and subsite pickers are handled here. Both rebuild the site list and try
	 * to keep the current selection index.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
        Object obj = e.getSource();
        if (obj == m_cmboxSiteType) {

            switch (m_cmboxSiteType.getSelectedIndex())
            {
            	case 0: // Simulcast
            		m_cmboxSubsite.setVisible(false);
            		m_lblSubsite.setVisible(false);
            		m_pnlSiteSel.setBorder(new TitledBorder( "Select Site ID"));
            		m_siteCombo.setToolTipText(null);
            		setSiteRange(1,64);
            		break;
                case 1:	 // IR site
            		m_cmboxSubsite.setVisible(false);
            		m_lblSubsite.setVisible(false);
            		m_pnlSiteSel.setBorder(new TitledBorder( "Select Site ID"));
            		m_siteCombo.setToolTipText(null);
            		setSiteRange(1,150);
            		break;
                case 2: // HPD site
            		m_cmboxSubsite.setVisible(true);
            		m_lblSubsite.setVisible(true);
            		m_pnlSiteSel.setBorder(new TitledBorder( "Select Standalone or Co-Located Site ID"));
            		m_siteCombo.setToolTipText(s_strTTSiteCombo);
            		setSiteRange(1,150);
            		m_cmboxSubsite.setSelectedIndex(0);//Align the default value to Standalone
            		break;
            }
		}
		else if (obj == m_cmboxSubsite)	{
			// Because subsite indexes equal subsite IDs, choosing subsite 3 (a co-located HPD
			// site) limits sites to 1–64, while subsite 0 (standalone) allows 1–150.
			setSiteRange(1,m_cmboxSubsite.getSelectedIndex() > 0 ? 64 : 150);
		}
	}
	

	/**
	 * Sends the current download info to DiscriminatorCtrl as a selection event with an empty
	 * message.
	 */
	private void sendSelectionUpdate()
	{
		DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(getDownloadInfo(),""));
	}
	/**
	 * Dispatches on the event ID. A selection update always forwards a new selection event, and it
	 * enables the operation type only when the extra message is "Browse".
	 */
	public void statusCb(SWDLEvent evt, Object param)
	{
		if(evt.getId().equals("SelectionUpdate"))
		{
			String selType = evt.getAdditionalMsg();
			if((selType != null) && (selType.compareTo("Browse") == 0))
				this.enableOperationType(true);
			sendSelectionUpdate();
		}
		else if(evt.getId().equals("buttonDisplayUpdate"))
		{
            ButtonsState tempButtonState = (ButtonsState)evt.getStatus();

            // A null button state signals that the tree table is ready, so no menu items are
            // changed in that case.
            if (tempButtonState == null){
                    SwdlLogger.warn(FILE, "statusCb(): Recieved Event: The Tree table is ready for display");
            	createTreeTable();
            }
            else
			{

				this.repaint();
				// Any non-null button state re-enables the four connection and SNMP menu items,
				// whatever fields it carries.
				enableMenuItem("Load DNS File", true);
				enableMenuItem("Use Standard ASTRO IPs", true);
				enableMenuItem("Use DNS Server", true);
				enableMenuItem("Use Only SNMPv1", true);
		
                if(tempButtonState.getStartOperation() != null)
                {
                    if((evt.getAdditionalMsg() != null) && (evt.getAdditionalMsg().equals("Mismatch")))
                    {
                    }
                }

                if(tempButtonState.getDisplayMessage() != null)
                {
            		MultisiteAdapterFactory.getMultiSiteAdapter((Integer)m_attr[0]);

                }
                if(tempButtonState.getOptionButton() != null)
					if(tempButtonState.getOptionButton().equals(""))
					{
					}
				else
					{
					}
            		if(tempButtonState.getOptionCheckbox() != null)
            		if(tempButtonState.getOptionCheckbox().equals(""))
            		{
            		}
            		else
            		{
            		}
               	if (tempButtonState.getInvalidSubsites() != null)
            	{
            	}
       		}
		}
		else if(evt.getId().equals("ValidateEvent") && (evt.getAdditionalMsg().equals("Site Node Complete")) )
		{
			String selectedMode = null;
			ObjectNode selNode  = (ObjectNode) evt.getStatus();
			
			// Reads the "Transfer Mode" value from the completed site node. A missing node or
			// value is logged.
			if(selNode != null)
				selectedMode = (String)selNode.getValue("Transfer Mode");
			
			if(selectedMode != null)
			{
				int mode = 2;
				if(selectedMode.endsWith("Clear"))
					mode = 1;
				else if(selectedMode.endsWith("Secure"))
					mode = 3 ;
				else if(selectedMode.endsWith("Mismatch"))
					mode = 4 ;
			}
			else
				SwdlLogger.warn(FILE, "statusCb(): Recieved Event: Transfer mode is null");
		}
	}

	/**
	 * Rebuilds the site list from min to max inclusive, then tries to restore the old index. With
	 * site 101 selected (index 100) and a switch to 1–64, index 100 does not exist, so
	 * IllegalArgumentException is caught and logged as site 101. The picker then keeps the first
	 * added item, which becomes selected when it is added to the empty list.
	 */
	private void setSiteRange(int min, int max)
	{
		int        index = m_siteCombo.getSelectedIndex();
		m_siteCombo.removeAllItems();
		for (int i=min;i<=max;i++)	m_siteCombo.addItem(new Integer(i));
		try{m_siteCombo.setSelectedIndex(index);}
		catch(IllegalArgumentException ex){
			
			SwdlLogger.debug(FILE, "setSiteRange" + " to " + (index + 1) + " for site type " + m_cmboxSiteType.getSelectedIndex() + " is illegal. " + ex.toString());
		}
		
	}

	
	/**
	 * Appends a newline and the message to the shared text area. Messages are dropped while the
	 * area is not visible.
	 */
	public static final void setMessageDisplay(final String msg)
	{
		if (m_messageDisplay.isVisible())
			m_messageDisplay.setText(m_messageDisplay.getText() + "\n" + msg);
	}
	
	public String name()
	{
		return FILE;
	}
	public void updateTransferMode(int mode)
	{
		
	}


	public DevicesPanel getMultiSiteDevices() {
		return multiSiteDevices;
	}
}
