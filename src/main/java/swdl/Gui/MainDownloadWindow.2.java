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

public abstract class MainDownloadWindow
extends JFrame
implements SwdlConstants, DiscrStatusCbIF {

	private static final long serialVersionUID = -2524522827931558834L;

	public static final String FILE = "MainDownloadWindow.java";

	// Our menu of operations:
	protected SwdlDownloadMenu m_menu;

	// tool bar with icons for all operations
	protected SwdlToolBar m_toolBar;

	// panel containing all items related to operation setup:
	protected JPanel m_opSetupArea;

	// panel containing both panels above:
	protected JPanel m_mainPanel;

	// other important member variables:
	protected PnmActiveObject m_listener		= null;
	protected Object[]        m_attr			= null;

	// singledevice or subsystem mode (Single -> singledevice, else subsystem)
	protected int 	m_iSwdlMode = MODE_SUBSYSTEM;
	protected static final int MODE_SUBSYSTEM = 1;
	protected static final int MODE_SINGLEDEVICE = 2;

	// allow or not enable of icons:
	protected int m_iCntEnableOpType;

	// set the IP type label
	public abstract void setIPTypeLabel(String text);

	// get DownloadInfo of the operation from the window
	public abstract DownloadInfo getDownloadInfo();

	public MainDownloadWindow(String title, String iconName) {

		SwdlLogger.warn(FILE, "Creating a download window with name " + title);

		this.setTitle(title);
		this.setIconImage(new ImageIcon(UIConstants.IMAGES_DIR + iconName).getImage());

		// For now have some default width:
		this.setSize(new Dimension(800, 10));

		m_mainPanel = new JPanel();
		this.getContentPane().add(m_mainPanel, BorderLayout.CENTER);
	}

	protected void createToolButtons() {
		SwdlLogger.warn(FILE, "Creating Tool Bar");

		// Create our toolbar with all our buttons:
		m_toolBar = new SwdlToolBar();

		// Set preffered size(we need to resize window also(according to buttons):
		m_toolBar.setPreferredSize(new Dimension(this.getWidth() - 10, 27));
		m_toolBar.setSize(this.getWidth() - 10, 27);

		// resize the window so all elements fit (height should be window.height + tools.height)
		this.getContentPane().setSize(this.getWidth(), this.getHeight() + m_toolBar.getHeight() + 2);
	}

	// see description of recreateWindow
	public void newOperation(final PnmActiveObject listener, final Object[] attr) {
		recreateWindow(listener, attr);
	}

	public void startOperation(String ifName) {
		// Disable the menu items that must not be used during an operation.

		// issue log point:
		SwdlLogger.warn(FILE, "Starting Operation");

		enableMenuItem("Clean Log Files",       false);
		enableMenuItem("Network Manager...",    false);
		enableMenuItem("Sequential Transfer",   false);
		enableMenuItem("Simultaneous Transfer", false);
	}

	public void resetOperation() {
		// issue log point:
		SwdlLogger.warn(FILE, "Reseting Operation");

		enableMenuItem("Clean Log Files",    true);
		enableMenuItem("Network Manager...", true);
	}

	public void finishOperation() {
		// issue log point:
		SwdlLogger.warn(FILE, "Finished Operation");

		enableMenuItem("Clean Log Files",    true);
		enableMenuItem("Network Manager...", true);
	}

	public void killWindow() {
		SwdlLogger.warn(FILE, "killWindow()");
		DiscriminatorCtrl.instance().deregisterStatusCb(this);

		this.dispose();
	}

	/**
	 * Store the listener and attributes of the new operation and reset the menu.
	 */
	public void recreateWindow(final PnmActiveObject listener, final Object[] attr) {

		// issue logging:
		SwdlLogger.warn(FILE, "Recreating window with new operation id " + attr[0].toString());

		m_attr = attr;
		m_listener = listener;

		// pass the listener and attributes to the menu and reset all the items
		m_menu.resetListener(listener, attr);
	}

	public void enableButton(String name, boolean enabled) {
		m_toolBar.enableButton(name, enabled);
	}

	protected void enableMenuItem(String name, boolean enabled) {
		m_menu.enableMenuItem(name, enabled);
	}

	public void reportSSBuildFailure(String iflocalize) {

		// we must stop the pending timer before the popup dialog, otherwise it will report failure too
		SwdlPendingTimer.instance().stopTimers();

		JOptionPane.showMessageDialog(	this,
						iflocalize,
						"Error",
						JOptionPane.ERROR_MESSAGE);

		// now lets enable the setup area
		resetOperation();
	}

	public int getDownloadCount() {
		return 0;
	}

	public String name() {
		return FILE;
	}

	public void enableOperationType(boolean disableall) {
		if (m_iCntEnableOpType < 2) {
			if (disableall) m_iCntEnableOpType--; else m_iCntEnableOpType++;
		}
		m_iCntEnableOpType = Math.max(0, m_iCntEnableOpType);
	}

	public boolean isSingleDeviceMode() {
		return (m_iSwdlMode == MODE_SINGLEDEVICE);
	}

	public void setSubSystemMode() {

		m_iSwdlMode = MODE_SUBSYSTEM;

		m_toolBar.setSubSystemMode();
	}

	public void setSingleDeviceMode() {

		m_iSwdlMode = MODE_SINGLEDEVICE;

		m_toolBar.setSingleDeviceMode();
	}

	public void statusCb(SWDLEvent e, Object obj) {
		String id = e.getId();
		String aidmsg;

		if (id.equals("SelectionUpdate")) {
			aidmsg = e.getAdditionalMsg();

			if (aidmsg != null) {
				if (aidmsg.compareTo("Browse") == 0) {
					enableOperationType(true);
				}
			}
		}
	}

	public SwdlToolBar getToolBar() {
		return m_toolBar;
	}

	public void setToolBar(SwdlToolBar toolBar) {
		m_toolBar = toolBar;
	}
}
