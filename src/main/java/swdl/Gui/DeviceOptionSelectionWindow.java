package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UILabelField;
import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.SystemComponents.SWApplicationInfo;
import swdl.Util.SwdlConstants;

/**
 * Device option selection window of the Software Download application.
 */
public class DeviceOptionSelectionWindow extends GUIWindow implements
		SwdlConstants, ActionListener {

	private UIButton m_exit;
	private UIButton m_devopContinue;
	private UIButton m_devopBack;
	private UIButton m_devopReturnToMain;
	private UICheckField m_upgrade;
	private UICheckField m_convert;
	private UILabelField m_ipAddress;
	private UILabelField m_deviceDetected;
	private UILabelField m_versionString;

	/**
	 * Constructor that takes the caller parameters.
	 * 
	 * @param caller
	 * @param callerID
	 */
	public DeviceOptionSelectionWindow(PnmActiveObject caller, Object[] callerID) {
		super("Software Download - Device Options");
		setWindowIcon("sw_download_32.gif");
		createGUIWindow(caller, callerID);
	}

	/**
	 * Constructor that also fills in the device information from the given
	 * application info.
	 * 
	 * 
	 * @param caller
	 * @param callerID
	 * @param swai
	 */
	public DeviceOptionSelectionWindow(PnmActiveObject caller, Object[] callerID, SWApplicationInfo swai) {

		super("Software Download - Device Options");
		setWindowIcon("sw_download_32.gif");

		createGUIWindow(caller, callerID);

		// The application info decides which of the two options can be chosen; a disabled box
		// cannot be clicked. swai and its software type must not be null, because both are
		// dereferenced here.
		setUpgradeCheckbox(swai.upgrade_sw());
		setConvertCheckbox(swai.convert_sw());

		// Set the information displayed in the group boxes.
		setIPField(swai.getIP());
		setSoftWare(swai.getSWAppType().getDisplayName());
		setVerStrg(swai.get_SW_version_string());
	}

	/**
	 * Creates the GUI window.
	 * 
	 * @param caller
	 * @param callerID
	 */
	public void createGUIWindow(PnmActiveObject caller, Object[] callerID) {

		UIConfigGroup fieldGroup = new UIConfigGroup(null);
		fieldGroup.setPreferredGridSize(100, 100);

		// device information 
		UIConfigGroup deviceInfoGroup = new UIConfigGroup(
				"Device Information");
		// The "None" placeholders stay until the setters replace them. The constructor that takes
		// application info fills them in right away.
		m_ipAddress = new UILabelField("", false, "Current IP Address: None");
		m_deviceDetected = new UILabelField("", false, "Device detected: None");
		m_versionString = new UILabelField("", false, "Version String: None");

		deviceInfoGroup.addField(m_ipAddress);
		deviceInfoGroup.addField(m_deviceDetected);
		deviceInfoGroup.addField(m_versionString);

		Vector v_deviceinfo = new Vector();
		v_deviceinfo.addElement(deviceInfoGroup);
		fieldGroup.addFields(v_deviceinfo);

		// ask user to select option upgrade or convert
		UIConfigGroup selectionGroup = new UIConfigGroup(
				"Select an option");

		// Both boxes start unchecked, which is why Continue starts disabled at the end of this
		// method.
		m_upgrade = new UICheckField("Upgrade Software Application", true,
				false, false);
		m_convert = new UICheckField("Convert Software Application", true,
				false, false);
		selectionGroup.addField(m_upgrade);
		selectionGroup.addField(m_convert);

		Vector v_selection = new Vector();
		v_selection.addElement(selectionGroup);
		fieldGroup.addFields(v_selection);

		// status bar.
		addStatusBar();

		// Create pulldown menus.
		addPulldownMenu("File", "");
		addPulldownMenu("Help", "");

		// add menu items to File menu.
		UIMenuItem file_exit = new UIMenuItem("Exit");
		addPulldownMenuItem("File", file_exit, "        ");
		file_exit.setButtonEvent(caller, "DEVOPEXIT", callerID);

		// add menu items to Help menu.
		UIMenuItem help_help = new UIMenuItem("Help");
		addPulldownMenuItem("Help", help_help, "        ");
		help_help.setButtonEvent(caller, "HELP", callerID);

		UIMenuItem help_about = new UIMenuItem("About");
		addPulldownMenuItem("Help", help_about, "        ");
		help_about.setButtonEvent(caller, "ABOUT", callerID);

		// create window buttons.
		m_exit = new UIButton("Exit");
		m_exit.setButtonEvent(caller, "DEVOPEXIT", callerID);

		m_devopContinue = new UIButton("Continue >");
		m_devopContinue.setButtonEvent(caller, "DEVOP_CONTINUE", callerID);

		m_devopBack = new UIButton("< Back");
		m_devopBack.setButtonEvent(caller, "DEVOP_BACK", callerID);
		
		m_devopReturnToMain = new UIButton("Site Mode");
		m_devopReturnToMain.setButtonEvent(caller, "DEVOP_R2MAIN", callerID);

		// Order on window will follow order added below.
		fieldGroup.addButton(m_devopReturnToMain);
		fieldGroup.addButton(m_devopBack);
		fieldGroup.addButton(m_devopContinue);
		fieldGroup.addButton(m_exit);

		addFieldGroup(fieldGroup);
		centerWindow();

		setSize(400, 290);
		setResizable(false);
		showWindow();

		// add listeners.
		((JCheckBox)m_upgrade.getComponent()).addActionListener(this);
		((JCheckBox)m_convert.getComponent()).addActionListener(this);
		
		// Closing the window sends the same DEVOPEXIT event as the Exit button and the Exit menu
		// item.
		setCloseEvent("DEVOPEXIT", callerID, caller);

		// Continue stays disabled until one option is checked. actionPerformed re-evaluates it on
		// every click of either box.
		m_devopContinue.setEnabled(false);
	}

	/**
	 * Handle button pushes.
	 */
	public void actionPerformed(ActionEvent event) {
		Object target = event.getSource();

		// Any click on upgrade clears convert, so at most one box is selected. Continue then
		// follows upgrade's new state, so unchecking upgrade disables Continue again.
		if (target == m_upgrade.getComponent()) {
			m_convert.setValue(new Integer(0));
			m_devopContinue.setEnabled(((JCheckBox)m_upgrade.getComponent()).isSelected());

		}

		// Mirror of the upgrade case: convert clears upgrade and Continue follows convert's state.
		if (target == m_convert.getComponent()) {
			m_upgrade.setValue(new Integer(0));
			m_devopContinue.setEnabled(((JCheckBox)m_convert.getComponent()).isSelected());

		}

	}

	/**
	 * Return the value of the checkbox that is currently checked.
	 * 
	 * @return 1 for upgrade, 4 for convert, 0 if none is checked
	 */
	public int getCheckedBox() {
		// Upgrade is tested first. If both boxes were ever selected, 1 would be returned.
		if (((JCheckBox)m_upgrade.getComponent()).isSelected()) return 1;
		if (((JCheckBox)m_convert.getComponent()).isSelected()) return 4;
		return 0;
	}

	/**
	 * Set the upgrade checkbox enabled state so user can choose which way they
	 * would like to go for this version.
	 * 
	 * @param enabled
	 */
	public void setUpgradeCheckbox(boolean enabled) {
		m_upgrade.setEnabled(enabled);
	}

	/**
	 * Set the convert checkbox enabled state so user can choose which way they
	 * would like to go for this version.
	 * 
	 * @param enabled
	 */
	public void setConvertCheckbox(boolean enabled) {
		m_convert.setEnabled(enabled);
	}

	/**
	 * Set the IP Address field.
	 * 
	 * @param ip
	 */
	public void setIPField(String ip) {
		// A null IP, or one that is only whitespace, shows "IP not found" rather than the prefix
		// followed by nothing.
		if ((null == ip) || (ip.trim().length() == 0)) {
			m_ipAddress.setValue("IP not found");
		} else {
			m_ipAddress.setValue("IP Address: " + ip);
		}

	}

	/**
	 * Set the software application name.
	 * 
	 * @param sw
	 */
	public void setSoftWare(String sw) {
		// A null name shows as "null", because string concatenation is used.
		m_deviceDetected.setValue("Software Application: " + sw);
	}

	/**
	 * Set the current version string.
	 * 
	 * @param ver_strg
	 */
	public void setVerStrg(String ver_strg) {
		m_versionString.setValue("Current Software Version: " + ver_strg);
	}

	/**
	 * Terminate this window.
	 * 
	 */
	public void killWindow() {
		dispose();
	}

}
