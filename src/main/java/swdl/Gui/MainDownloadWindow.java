package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pnm.ui.UIConstants;
import pnm.util.PnmActiveObject;

import swdl.Bridge.DownloadInfo;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.SwdlPendingTimer;

/**
 * common ancestor to the sub-system and the individual-device download window
 */
public abstract class MainDownloadWindow extends JFrame implements SwdlConstants, DiscrStatusCbIF
{
	private static final long serialVersionUID = -2524522827931558834L;
	public static final String FILE = "MainDownloadWindow.java";
	
	/**
	 * Download menu
	 */
	protected SwdlDownloadMenu m_menu;
	/**
	 * Swdl Tool bar
	 */
	protected SwdlToolBar m_toolBar;

	/**
	 * Operation Setup panel
	 */
	protected JPanel m_opSetupArea;
	protected JPanel m_mainPanel;

	/**
	 * Listener.
	 */
	protected PnmActiveObject m_listener = null;

	/**
	 * Operation ID.
	 */
	protected Object[] m_attr = null;

	/**
	 * swdl mode
	 */
	protected int m_iSwdlMode = MODE_SUBSYSTEM;
	/**
	 * swdl modes:k sub system OR singleDevice
	 */
	protected static final int MODE_SUBSYSTEM = 1;
	protected static final int MODE_SINGLEDEVICE = 2;

	/**
	 * cnt 'enable' operations of the OpType GUI field
	 */
	protected int m_iCntEnableOpType;

	/**
	 * The starting height of 10 is only a start. The width of 800 is what createToolButtons sizes
	 * the tool bar from.
	 */
	public MainDownloadWindow(String title, String icon)
	{
		SwdlLogger.warn(FILE, "Creating a download window with name " + title);

		// set all properties of the window
		this.setTitle(title);
		this.setIconImage(new ImageIcon(UIConstants.IMAGES_DIR + icon).getImage());
		this.setSize(new Dimension(800, 10));

		// instantiate the main panel.
		m_mainPanel = new JPanel();
		this.getContentPane().add(m_mainPanel, BorderLayout.CENTER);
	}
	/**
	 * Making up a label to display as IP ofr connection type.
	 * @param ipTypeLabel
	 */
	abstract public void setIPTypeLabel(String ipTypeLabel);
	
	/**
	 * @return DownloadInfo - a structure that includes transfer and install information
	 */
	abstract public DownloadInfo getDownloadInfo();

	/**
	 * Create and display tool buttons
	 */
	protected void createToolButtons()
	{
		SwdlLogger.warn(FILE, "Creating Tool Bar");
		m_toolBar = new SwdlToolBar();

		// resize the window in order to make the tool bar appear perfect
		// 2 is the visible gap between the tool bar and the content pane
		m_toolBar.setPreferredSize(new Dimension(getWidth()-10, 27));
		// At the starting width of 800 the tool bar is 790 wide. The content pane then grows by
		// the tool bar's 27 plus a 2-pixel gap.
		m_toolBar.setSize(getWidth()-10, 27);
		getContentPane().setSize(getWidth(), getHeight() + m_toolBar.getHeight() + 2);
	}

	/**
	 * new operation initialized
	 */
	public void newOperation(PnmActiveObject listener, Object[] attr)
	{
		// m_menu must already be created by the subclass, because recreateWindow calls it.
		recreateWindow(listener,attr);
	}

	/**
	 * start a new operation:
	 * - disable the ability to clean logs and switch address
	 * - disable the option for another operations
	 */
	public void startOperation(String type)
	{
		SwdlLogger.warn(FILE, "Starting Operation");
				
		//disable the ability to clean logs and switch address
		enableMenuItem("Clean Log Files", false);
		// Item names must match the menu's labels exactly. Only this method touches the two
		// transfer-order items; reset and finish leave them disabled.
		enableMenuItem("Network Manager...", false);
		enableMenuItem("Sequential Transfer",	false);
		enableMenuItem("Simultaneous Transfer",	false);
	}

	/**
	 * reset an operation only:
	 * - enable the ability to clean logs and switch address
	 */
	public void resetOperation()
	{
		SwdlLogger.warn(FILE, "Reseting Operation");

		//enable the ability to clean logs and switch address
		enableMenuItem("Clean Log Files", true);
		enableMenuItem("Network Manager...", true);
	}

	/**
	 * make up the end of a management operation:
	 * - enable the ability to clean logs and switch address
	 */
	public void finishOperation()
	{
		SwdlLogger.warn(FILE, "Finished Operation");

		//enable the ability to clean logs and switch address
		enableMenuItem("Clean Log Files", true);
		enableMenuItem("Network Manager...", true);
	}

	/**
	 * kill the window
	 */
	public void killWindow()
	{
		// Deregister before dispose so the discriminator stops sending status callbacks to a
		// disposed frame.
		SwdlLogger.warn(FILE, "killWindow()");
		//deregister from status callback
		DiscriminatorCtrl.instance().deregisterStatusCb(this);
		// free resources
		this.dispose();
	}

	/**
	 * recreate window with new attributes
	 * @param listener
	 * @param attr
	 */
	public void recreateWindow(PnmActiveObject listener, Object[] attr)
	{
		// Set all new attributsof the new operation.
		SwdlLogger.warn(FILE, "Recreating window with new operation id " + attr[0].toString());
		// attr must be non-empty: attr[0] is the operation id written to the log above.
		m_attr = attr;
		m_listener = listener;
		
		m_menu.resetListener(listener, attr);
	}

	/**
	 * enable\disable a button
	 * @param butt tool button
	 * @param enabled
	 */
	public void enableButton(String butt, boolean enabled)
	{
		m_toolBar.enableButton(butt, enabled);
	}

	/**
	 * enable\disable a menu item
	 * @param itemName
	 * @param enabled
	 */
	protected void enableMenuItem(String itemName, boolean enabled)
	{
		m_menu.enableMenuItem(itemName, enabled);

	}

	/**
	 * report a failure of making up an SS
	 */
	public void reportSSBuildFailure(String errMsg)
	{
		// Timers are stopped before the modal dialog, which blocks until it is dismissed. The
		// reset afterwards re-enables the menu items.
		SwdlPendingTimer.instance().stopTimers();
		JOptionPane.showMessageDialog(this, errMsg, "Error", 
			JOptionPane.ERROR_MESSAGE);
		this.resetOperation();
	}
	
	/**
	 * return number of devices in download operation
	 * @return number of devices in download operation
	 */
	public int getDownloadCount()
	{
		// Base value; windows that hold devices are expected to override it.
		return 0;
	}
	
	public String name()
	{
		return FILE;
	}
	/**
	 * Enables or disables only the operation type, e.g. 'Transfer'
	 * @param bEnable
	 */
	public void enableOperationType(boolean bEnable)
	{
		// Disable requests raise the count and enable requests lower it, but only while it is
		// below 2; it never goes below 0. Example: from 0, two disables give 2 and an enable at 0
		// stays 0.
		if (m_iCntEnableOpType < 2) 
		{
			if (bEnable)
			{
				m_iCntEnableOpType--;
			}
			else 
			{
				m_iCntEnableOpType++; 
			}
		}
		m_iCntEnableOpType = Math.max(0, m_iCntEnableOpType);
	}
	/**
	 * Is this Window in Single-Device Mode?
	 */
	public boolean isSingleDeviceMode()
	{
		return (MODE_SINGLEDEVICE == m_iSwdlMode);
	}
	
	public void setSubSystemMode() {
		m_iSwdlMode = MODE_SUBSYSTEM;
		// m_toolBar must already be set through createToolButtons or setToolBar.
		m_toolBar.setSubSystemMode();
	}
	
	public void setSingleDeviceMode() {
		m_iSwdlMode = MODE_SINGLEDEVICE;
		m_toolBar.setSingleDeviceMode();
	}
	
	public void statusCb(SWDLEvent ev, Object obj)
	{
		// Only a "SelectionUpdate" event whose message is exactly "Browse" counts as an enable;
		// all other events are ignored.
		if (ev.getId().equals("SelectionUpdate"))
		{
			String msg = ev.getAdditionalMsg();
			if (null != msg && msg.compareTo("Browse") == 0 )
			{
				enableOperationType(true);
			}
		}
	}

	public SwdlToolBar getToolBar()	{
		return m_toolBar;
	}
	
	/**
	 * Set the Toolbar
	 * @param toolBar
	 */
	public void setToolBar(SwdlToolBar toolBar)	{
		m_toolBar = toolBar;
	}
}
