/*
 * Builds the operation-setup area of a download window: a row with an operation-type combo
 * (Transfer Only, Transfer and Install, Install Only) and a transfer-mode label, a column-title
 * row, and one row per DevicePanel. There are three construction paths. The message-only path
 * shows just a text and has no device rows. The sub-system path keys on zone and site. The offline
 * path keys on an IP address and also appends a bank-selection row. Each combo index maps through
 * m_downloadTypeValues to a type code, and actionPerformed compares that code with the previous
 * one. On a change it toggles the bank row in offline mode, retitles the version column and posts
 * a selection event to DiscriminatorCtrl. init must run before addElements or addOfflineElements,
 * because those position the combo and label that init creates.
 */
package swdl.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import pnm.srvmgr.TransferService;
import pnm.util.PnmActiveObject;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;

public class DevicesPanel extends JPanel implements SwdlConstants,ActionListener{
	
	public static final String FILE="DevicesPanel";
	
	protected static boolean s_bDebug = ApplParams.instance().checkDebugFlag(512);
	
	private final String TRANSFER_VERSION_TITLE="Software Component:";
	
	private final String OFFLINE_INSTALL_VERSION_TITLE="    Version:";
	
	private final String INSTALL_ONLY_VERSION_TITLE="    Version (Index):";
	
	private final String DEVICE_TYPE_TITLE="Application Type:";
	
	private final String TRANSFER_MODE_TITLE=" Transfer Mode:";
	
	/**
	 * Index of the only device panel that setDevices forwards to.
	 */
	private final int FIRST_INDEX_VALUE=0;
	
	/**
	 * number of devices.
	 */
	private int m_numOfDevices=0;
	
	/**
	 * Each entry gets its own grid row after the fixed rows; this array stays null in the
	 * message-only constructor, so loops bounded by m_numOfDevices do nothing there.
	 */
	private DevicePanel[] m_devicePanels;
	
	/**
	 * which type of download
	 */
	protected JComboBox m_downloadType;

	/**
	 * operation type values, by combo box index.
	 */
	private int[] m_downloadTypeValues = new int[] 
	  { 1, 3, 2 };
	
	/**
	 * Code of the last handled selection, used by actionPerformed to detect a change; starts at 3,
	 * the code for index 1 ("Transfer and Install"), matching init's default selection.
	 */
	protected int m_currDownloadType;
	
	/**
	 * zone\site labels.
	 */
	private JLabel m_zoneSite;
	
	/**
	 * Used only by the offline constructor, where it holds the IP label as the first grid row.
	 */
	private JPanel m_transferModePanel = new JPanel();
	
	/**
	 * Transfer Mode of the selected devices (if any)
	 */
	private TransferService.TransferMode m_transferMode;
	
	/**
	 * transfer mode
	 */
	private JLabel m_transferModeTitleLb = new JLabel(TRANSFER_MODE_TITLE);
	/**
	 * transfer mode info gui
	 */
	private JLabel m_transferModeGUI = new JLabel();

	/**
	 * Main Panel
	 */
	private JPanel m_topPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
	
	/**
	 * Ruthless install panel
	 */
	private JPanel m_ruthlessInstallPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
	
	/**
	 * Devices titles panel.
	 */
	private JPanel m_deviceTitlesPanel = new JPanel();
	
	/**
	 * Device Title Labels.
	 */
	private JLabel m_deviceTypeLabel  = new JLabel();
	private JLabel m_versionLabel	  = new JLabel();
	/**
	 * Replaced in init by the " Operation Type:" label.
	 */
	private JLabel m_opType    	      = new JLabel();
	
	/**
	 * Bank selection panel and its elements.
	 */
	private JPanel m_bankSelectionPanel = new JPanel();
	private int m_currBankSelectionMode = 0;
	/**
	 * Created only by initBankSelectionPanel, so the bank-selection methods need the offline path
	 * with at least one device.
	 */
	private JComboBox m_chooseBank;
	private JLabel m_bankSelectionLabel	  = new JLabel();
	
	private int m_zone=0;
	private int m_site=0;
	private int m_iSubSite=0;
	
	/**
	 * IP address that the operation will be sent to
	 */
	private String m_ipAddress;
	
	/**
	 * flag to indicate that this is not a sub-system-designated panel.
	 */
	private boolean m_isSingleDeviceMode = false;
	
	/**
	 * Delegates to the message-only constructor with a default prompt.
	 */
	public DevicesPanel()
	{
		this("  Setup Connect");
	}
	
	/**
	 * Leaves m_numOfDevices at 0 and never creates m_downloadType, so addElements sets the border
	 * and a three-row grid but adds no rows.
	 */
	public DevicesPanel(String initialMsg)
	{
		 super();
		 this.m_numOfDevices=0;
		 
		 m_zoneSite = new JLabel(initialMsg);
		 m_zoneSite.setForeground(Color.red);
		 
		 // Replaces the right-aligned FlowLayout panels from the field initializers with default
		 // panels.
		 m_topPanel = new JPanel();
		 m_ruthlessInstallPanel = new JPanel();
		 
		 m_topPanel.add(m_zoneSite);
		 addElements();
	}

	public DevicesPanel(DevicePanel[] devicePanels, int zone, int site, int iSubSite)
	{
		super();
		
		this.m_devicePanels = devicePanels;
		this.m_zoneSite = new JLabel();
		this.m_zone = zone;
		this.m_site = site;
		this.m_iSubSite = iSubSite;
		
		// Added before init appends the operation-type label and combo, so all four share the top
		// row.
		m_topPanel.add(m_transferModeTitleLb);
		m_topPanel.add(m_transferModeGUI);
		
		// init must precede addElements, which sets bounds on the combo and label that init
		// creates.
		init();
		addElements();
	}
	
	/**
	 * Construtor for offline use.
	 * @param devicePanels
	 * @param ipAddress
	 */
	public DevicesPanel(DevicePanel[] devicePanels, String ipAddress)
	{
		super();
		// Switches the version title to the offline wording and lets operation-type changes show
		// or hide the bank row.
		m_isSingleDeviceMode = true;
		this.m_devicePanels = devicePanels;
		this.m_zoneSite = new JLabel("IP Address: " + ipAddress + " ");
		this.m_ipAddress = ipAddress;
		
		m_transferModePanel.add(m_zoneSite);
		
		init();
		
		m_currBankSelectionMode = 0; 
		
		addOfflineElements();
	}
	
	private void init()
	{
		// The device count fixes the number of grid rows built afterwards.
		m_numOfDevices = m_devicePanels.length;
		
		String [] str = new String[3];
		str[0]="Transfer Only";
		str[1]="Transfer and Install";
		str[2]="Install Only";
		m_downloadType = new JComboBox(str);
		m_downloadType.setSelectedItem(str[1]);
		m_downloadType.setName("cmbOperationType");
		m_currDownloadType = m_downloadTypeValues[1];

		// Registered after the default selection is set, so building the combo does not trigger
		// actionPerformed.
		m_downloadType.addActionListener(this);
		
		m_opType = new JLabel(" Operation Type:");
		m_topPanel.add(m_opType);
		m_topPanel.add(m_downloadType);
	}

	private void addElements()
	{
		setBorder(new TitledBorder("Setup Operation"));
		// Example: two devices give a 5-row grid.
		this.setLayout(new GridLayout(m_numOfDevices + 3, 1, 0, 0));// the 3 rows are the top, ruthless install and titles panels

		// With no devices nothing is added, leaving an empty bordered panel.
		if(m_numOfDevices>0)
		{
			this.add(m_topPanel);
			this.add(m_ruthlessInstallPanel);
			
			// Null layout, so the setBounds calls below alone place these components.
			m_topPanel.setLayout(null);
			m_ruthlessInstallPanel.setLayout(null);
			
			m_opType.setBounds(175, 0, 100, 23);
			m_downloadType.setBounds(269, 0, 165, 23);
			
			m_transferModeTitleLb.setBounds(25, 0, 100, 23);
			m_transferModeGUI.setBounds(105, 0, 100, 23);

			m_deviceTypeLabel.setText(DEVICE_TYPE_TITLE);
			m_versionLabel.setMinimumSize(new Dimension(246, 23));
			m_versionLabel.setPreferredSize(new Dimension(246, 23));
			m_versionLabel.setMaximumSize(new Dimension(246, 23));
			m_deviceTypeLabel.setMinimumSize(new Dimension(145, 23));
			m_deviceTypeLabel.setPreferredSize(new Dimension(145, 23));
			m_deviceTypeLabel.setMaximumSize(new Dimension(145, 23));
			m_deviceTitlesPanel.add(m_deviceTypeLabel);
			m_deviceTitlesPanel.add(m_versionLabel);
			
			this.add(m_deviceTitlesPanel);
			for ( int i = 0 ; i < m_numOfDevices ; i++)
			{
				this.add(m_devicePanels[i]);
			}
			// The title text follows the current combo selection.
			updateVersionTitle();
		}
	}
	
	private void addOfflineElements()
	{
		setBorder(new TitledBorder("Setup Operation"));
		// Example: two devices give 6 rows: transfer-mode/IP row, top row, titles row, two device
		// rows and the bank row.
		this.setLayout(new GridLayout(m_numOfDevices + 4, 1, 0, 0));
		//plus 1 offset for the bank selection GUI

		if(m_numOfDevices>0)
		{
			m_transferModePanel.setLayout(null);
			m_transferModeTitleLb.setText(TRANSFER_MODE_TITLE);
			m_transferModeTitleLb.setBounds(37, 0, 100, 23);
			m_transferModeGUI.setBounds(127, 0, 100, 23);
			m_transferModeGUI.setName("lblTransferModeGUI");
			m_topPanel.add(m_transferModeTitleLb);
			m_topPanel.add(m_transferModeGUI);
			
			this.add(m_transferModePanel);
			this.add(m_topPanel);

			m_topPanel.setLayout(null);
			
			Dimension d = new Dimension(580, 23);
			m_topPanel.setMinimumSize(d);
			m_topPanel.setPreferredSize(d);
			m_topPanel.setMaximumSize(d);
			
			// m_zoneSite sits in m_transferModePanel here, so these bounds apply inside that
			// null-layout panel.
			m_zoneSite.setBounds(40, 0, 160, 23);
			m_opType.setBounds(279, 0, 100, 23);
			m_downloadType.setBounds(379, 0, 145, 21);

			m_deviceTitlesPanel.setLayout(null);
			m_deviceTitlesPanel.setMaximumSize(d);
			m_deviceTitlesPanel.setPreferredSize(d);
			m_deviceTitlesPanel.setMinimumSize(d);

			m_deviceTypeLabel.setText(DEVICE_TYPE_TITLE);
			m_deviceTypeLabel.setBounds(40, 0, 100, 23);

			m_versionLabel.setBounds(282, 0, 120, 23);
			
			m_deviceTitlesPanel.add(m_deviceTypeLabel);
			m_deviceTitlesPanel.add(m_versionLabel);
			this.add(m_deviceTitlesPanel);
			
			for ( int i = 0 ; i < m_numOfDevices ; i++)
			{
				this.add(m_devicePanels[i]);
			}
			updateVersionTitle();
			
			// Added last so the bank selection takes the final grid row.
			initBankSelectionPanel();
		}
	}
	@Override
	public void setPreferredSize(Dimension dim)
	{
		super.setPreferredSize(dim);
		super.setSize(dim);
		
		// Height is split by device count plus 2, not by the grid's row count; example: height 300
		// with 4 devices gives rows of 300 / 6 = 50.
		Dimension d=new Dimension(dim.width, dim.height / (m_numOfDevices + 2));
		m_deviceTitlesPanel.setPreferredSize(d);
		m_deviceTitlesPanel.setSize(d);
		// Panels already switched to a null layout skip the gap tweak.
		if (m_deviceTitlesPanel.getLayout() instanceof FlowLayout)
			((FlowLayout)m_deviceTitlesPanel.getLayout()).setVgap(1);
		
		m_topPanel.setPreferredSize(d);
		m_topPanel.setSize(d);
		if (m_topPanel.getLayout() instanceof FlowLayout)
			((FlowLayout)m_topPanel.getLayout()).setVgap(1);
		
		for ( int i = 0 ; i < m_numOfDevices ; i++)
		{
			m_devicePanels[i].setPreferredSize(d);
			m_devicePanels[i].setSize(d);
		}
	}
	
	public void setMessage(String str)
	{
		// Updates the initial message label, or the IP label in the offline panel.
		this.m_zoneSite.setText(str);
	}
		
	public void setEvents(PnmActiveObject listener, Object[] attr )
	{
		for ( int i = 0 ; i < m_numOfDevices ; i++)
		{
			m_devicePanels[i].setEvents(listener, attr);
		}
	}
	
	public void setZoneSite(int zone, int site, int iSubSite)
	{
		this.m_zone = zone;
		this.m_site = site;
		this.m_iSubSite = iSubSite;
	}
	
	/**
	 * set transfer mode GUI
	 * @param transferMode
	 */
	public void setTransferMode(TransferService.TransferMode transferMode)
	{
		m_transferMode = transferMode;
		// Mismatch gets fixed text; every other mode is looked up in transferTypeToGuiName.
		if (TransferService.TransferMode.MISMATCH == transferMode)
		{
			m_transferModeGUI.setText("Mismatch");
		}
		else
		{
			 m_transferModeGUI.setText(transferTypeToGuiName.get(transferMode));
		}
	}
	

	public void setIP(String ipAddress)
	{
		this.m_ipAddress = ipAddress;
	}
	
	/**
	 * passes the device selection to the first panel if it is an offline device panel
	 */
	public void setDevices(boolean isc, boolean isr, boolean siteController, boolean lss,
			boolean cr, boolean hpdsc, boolean hpdbr, boolean convsc, boolean comparator,
			boolean cvbr, boolean convcm, boolean rdm, boolean vpm, boolean sxc,
			boolean tmg, boolean msbr3600, boolean irbr3600, boolean ac)
	{
		// Requires at least one device panel; only an OfflineDevicePanel in slot 0 receives the
		// selection.
		DevicePanel devicePanel = m_devicePanels[FIRST_INDEX_VALUE];
       	if(devicePanel instanceof OfflineDevicePanel)
       	{
       		// If this changes the selection, the combo fires actionPerformed, which retitles the
       		// version column and posts a selection event.
       		m_downloadType.setSelectedItem("Transfer and Install");
     		((OfflineDevicePanel)devicePanel).setDevices(
    			isc, isr, siteController, lss, cr, hpdsc, hpdbr, convsc, comparator,
    			cvbr, convcm, rdm, vpm, sxc, tmg, msbr3600, irbr3600, ac);
       	}
    }
	
	public DevicePanel getDevicePanel(int index)
	{
		// Returns null for an out-of-range index or when there are no devices.
		if(m_numOfDevices>0 && index>=0 && index<m_devicePanels.length)
			return m_devicePanels[index];
		else
			return null;
	}
	
	public SwdlVersionField getVersion(int index)
	{
		if(index>=0 && index<m_devicePanels.length)
			return (SwdlVersionField)m_devicePanels[index].getVersion();
		else
			return null;
	}
	
	public void resetAll()
	{
		for ( int i = 0 ; i < m_numOfDevices ; i++)
		{
			m_devicePanels[i].resetDevice();
			
		}
	}
	
	private void resetAll(int downloadType)
	{
		int mode;
		// Only the bank row is affected, and only in single-device mode: Install Only (code 2)
		// hides it, codes 1 and 3 show it, and any other code hides it.
		switch(downloadType)
		{
		case 2:
			mode = 2;
			if(m_isSingleDeviceMode){
				setBankSelectionPanelVisible(false);
			}			
			break;

		case 1:
		case 3:
			mode = 1;
			if(m_isSingleDeviceMode){
				setBankSelectionPanelVisible(true);
			}
			break;

		default:
			mode = 0;
			if(m_isSingleDeviceMode){
				setBankSelectionPanelVisible(false);
			}			
		}
	}

	public void enableAll(boolean bEnable)
	{
		// The count and null checks cover the message-only panel, which has no combo.
		if (0 != m_numOfDevices && null != m_downloadType)
		{
			m_downloadType.setEnabled(bEnable);
		}
		
		for ( int i = 0 ; i < m_numOfDevices ; i++)
			m_devicePanels[i].setEnabled(bEnable);
	}
	/**
	 * Enables or disables only the operation type, e.g. 'Transfer'
	 * @param bEnable
	 */
	public void enableOperationType(boolean bEnable)
	{
		if (null != m_downloadType)
			m_downloadType.setEnabled(bEnable);
	}
	/**
	 * Check if the selection has changed to or from 'Install Only' and 
	 * update the version title.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == m_downloadType)
		{
			// Maps the index to a code; example: "Install Only" at index 2 gives code 2.
			int downloadType =  m_downloadTypeValues[m_downloadType.getSelectedIndex()];
			
			if(downloadType != m_currDownloadType)
			{
				// The bank row changes only when moving into or out of Install Only; switching
				// between codes 1 and 3 leaves it as is.
				if(	(2 == downloadType) ||
					(2 == m_currDownloadType))
				{
					resetAll(downloadType);
				}
				updateVersionTitle();
			}
			// Stored even when unchanged, and the discriminator is notified for every combo
			// action.
			m_currDownloadType = downloadType;
			
			// notify the discriminator that the operation type selection changed
			DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, null));
		}
	}
	
	private void updateVersionTitle() {
		// Install Only gives "    Version:" offline and "    Version (Index):" otherwise; the
		// transfer codes give "Software Component:".
		if( 2 == m_downloadTypeValues[ m_downloadType.getSelectedIndex()])
		{
			if(true == m_isSingleDeviceMode)
			{
				m_versionLabel.setText(OFFLINE_INSTALL_VERSION_TITLE);
			}
			else
			{
				m_versionLabel.setText(INSTALL_ONLY_VERSION_TITLE);
			}
		}
		else
		{
			m_versionLabel.setText(TRANSFER_VERSION_TITLE);
		}
	}

	private void initBankSelectionPanel()
	{
		m_bankSelectionPanel.setLayout(null);
		
		Dimension d = new Dimension(500, 45);
		m_bankSelectionPanel.setMinimumSize(d);
		m_bankSelectionPanel.setPreferredSize(d);
		m_bankSelectionPanel.setMaximumSize(d);
		
		// Replaces the label created by the field initializer.
		m_bankSelectionLabel = new JLabel("Bank Selection:");
		m_bankSelectionPanel.add(m_bankSelectionLabel);
		m_bankSelectionLabel.setBounds(180, 3, 80, 20);

		String [] str = new String[3];
		str[0]="Automatic";
		str[1]="Bank 1";
		str[2]="Bank 2";
		
		m_chooseBank = new JComboBox(str);
		// Index 0, "Automatic", is the default bank choice.
		m_chooseBank.setSelectedIndex(0);
		m_chooseBank.setName("cmbChooseBank");
		m_bankSelectionPanel.add(m_chooseBank);
		m_chooseBank.setBounds(283, 3, 145, 21);
		m_chooseBank.setEnabled(true);
		
		this.add(m_bankSelectionPanel);
	}
	
	protected void resetBankSelectionValues()
	{
		// Restores the "Automatic" default; requires initBankSelectionPanel to have run, or
		// m_chooseBank is null.
		m_chooseBank.setSelectedIndex(0);
		m_chooseBank.setEnabled(true);
	}
	
	protected void setBankSelectionPanelEnabled(boolean bval)
	{
		m_chooseBank.setEnabled(bval);
	}	
	
	protected void setBankSelectionPanelVisible(boolean bval)
	{
		m_bankSelectionPanel.setVisible(bval);
	}

	protected boolean isBankSelectionPanelVisible()
	{
		return m_bankSelectionPanel.isVisible();
	}	

}
