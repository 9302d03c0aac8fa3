package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UILabelField;
import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.Util.SwdlConstants;

/**
 * Window to query the user for an IP address. Gets the IP address of the
 * product that is being updated. Used in the Stand_Alone version of the
 * Software Download application.
 */

public class IPValidationWindow extends GUIWindow implements SwdlConstants,
		ActionListener {

	private static final long serialVersionUID = -1603754929425086532L;

	private UIButton m_exit;
	private UIButton m_ipvalContinue;
	private UIButton m_ipvalReturnToMain;
	private IPTextField m_ipAddress1;
	private IPTextField m_ipAddress2;
	private IPTextField m_ipAddress3;
	private IPTextField m_ipAddress4;
	private UILabelField m_ipInstruct;
	private UILabelField m_wizard;
	private static final String m_STANDARDMESSAGE
			= "Enter the IP address below";
	private static final String m_DISABLEDMESSAGE
			= "*** Please wait while the device is contacted! ***";
	private static final String m_WIZARDMESSAGE
			= "Starting the SWDL Off-line setup wizard";

	/**
	 * Constructor
	 * 
	 * @param caller
	 * @param callerID
	 */
	public IPValidationWindow(PnmActiveObject caller, Object[] callerID) {
		super("Software Download - IP Validation");
		setWindowIcon("sw_download_32.gif");
		createGUIWindow(caller, callerID);
	}

	/**
	 * Create the GUI window.
	 * 
	 * @param caller
	 * @param callerID
	 */
	public void createGUIWindow(PnmActiveObject caller, Object[] callerID) {

		UIConfigGroup fieldGroup = new UIConfigGroup(null);
		fieldGroup.setPreferredGridSize(100, 100);

		// wizard information
		m_wizard = new UILabelField("", false, m_WIZARDMESSAGE);
		Vector v_wizard = new Vector();
		v_wizard.addElement(m_wizard);
		fieldGroup.addFields(v_wizard);

		// users instruction
		m_ipInstruct = new UILabelField("", false, m_STANDARDMESSAGE);
		Vector v_instruction = new Vector();
		v_instruction.addElement(m_ipInstruct);
		fieldGroup.addFields(v_instruction);

		// IP Address 1 Field.
		m_ipAddress1 = new IPTextField("IP Address", true, true, false,
				10, null, "0123456789", 255, 0);

		// IP Address 2 Field.
		m_ipAddress2 = new IPTextField(".", true, true, false,
				10, null, "0123456789", 255, 0);

		// IP Address 3 Field.
		m_ipAddress3 = new IPTextField(".", true, true, false,
				10, null, "0123456789", 255, 0);

		// IP Address 4 Field.
		m_ipAddress4 = new IPTextField(".", true, true, false,
				10, null, "0123456789", 255, 0);

		// IP Address.
		UIConfigGroup ipaddressGroup = new UIConfigGroup("");
		Vector v_ipaddress = new Vector();
		v_ipaddress.addElement(m_ipAddress1);
		v_ipaddress.addElement(m_ipAddress2);
		v_ipaddress.addElement(m_ipAddress3);
		v_ipaddress.addElement(m_ipAddress4);
		ipaddressGroup.addFields(v_ipaddress);

		Vector ipgroup = new Vector();
		ipgroup.addElement(ipaddressGroup);
		fieldGroup.addFields(ipgroup);

		// status bar.
		addStatusBar();

		// Create pulldown menus.
		addPulldownMenu("File", "");
		addPulldownMenu("Help", "");

		// add menu items to File menu.
		UIMenuItem file_exit = new UIMenuItem("Exit");
		addPulldownMenuItem("File", file_exit, "        ");
		file_exit.setButtonEvent(caller, "IPVALEXIT", callerID);

		// add menu items to Help menu.
		UIMenuItem help_help = new UIMenuItem("Help");
		addPulldownMenuItem("Help", help_help, "        ");
		help_help.setButtonEvent(caller, "HELP", callerID);

		UIMenuItem help_about = new UIMenuItem("About");
		addPulldownMenuItem("Help", help_about, "        ");
		help_about.setButtonEvent(caller, "ABOUT", callerID);

		// create window buttons.
		m_exit = new UIButton("Exit");
		m_exit.setButtonEvent(caller, "IPVALEXIT", callerID);

		m_ipvalContinue = new UIButton("Continue >");
		m_ipvalContinue.setButtonEvent(caller, "IPVAL_CONTINUE", callerID);

		m_ipvalReturnToMain = new UIButton("Site Mode");
		m_ipvalReturnToMain.setButtonEvent(caller, "IPVAL_R2MAIN", callerID);

		// Order on window will follow order added below.
		fieldGroup.addButton(m_ipvalReturnToMain);
		fieldGroup.addButton(m_ipvalContinue);
		fieldGroup.addButton(m_exit);

		addFieldGroup(fieldGroup);
		centerWindow();
		setSize(400, 200);
		setResizable(false);
		showWindow();

		// Closing the window sends the same IPVALEXIT event as the Exit button and the Exit menu
		// item.
		setCloseEvent("IPVALEXIT", callerID, caller);

		// default cursor
		m_ipAddress1.requestFocus(true);

		/* To move to the next field, first, next field should be provided,
		 * which is done here using the setNextField method.
		 */
		m_ipAddress1.setNextField(m_ipAddress2);
		m_ipAddress1.setCollaborateButton(m_ipvalContinue);

		m_ipAddress2.setNextField(m_ipAddress3);
		m_ipAddress2.setCollaborateButton(m_ipvalContinue);

		m_ipAddress3.setNextField(m_ipAddress4);
		m_ipAddress3.setCollaborateButton(m_ipvalContinue);

		// The last field has no next field, so a period there does nothing. Enter in any of the
		// four fields clicks Continue.
		m_ipAddress4.setCollaborateButton(m_ipvalContinue);
	}

	/**
	 * Handle button pushes.
	 */
	public void actionPerformed(ActionEvent event) {

	}

	/**
	 * Set the IP Address fields.
	 * 
	 * @param ip
	 */
	public void setIPAddress(String ip) {
		if (ip != null) {
			// Tokens fill the fields in order. Example: "10.0.1" sets the first three fields and
			// leaves the fourth unchanged. Tokens after the fourth are ignored.
			StringTokenizer st = new StringTokenizer(ip, ".");
			if (st.hasMoreTokens()) {
				if (st.hasMoreTokens())
					m_ipAddress1.setValue(st.nextToken());
				if (st.hasMoreTokens())
					m_ipAddress2.setValue(st.nextToken());
				if (st.hasMoreTokens())
					m_ipAddress3.setValue(st.nextToken());
				if (st.hasMoreTokens())
					m_ipAddress4.setValue(st.nextToken());
			}
		}
	}

	/**
	 * Get the IP Address fields.
	 * 
	 * @return String containing the IP Address.
	 */
	public String getIPAddress() {
		String ip_field1;
		String ip_field2;
		String ip_field3;
		String ip_field4;
		// get the contents of the IP address fields and
		// ensure that each one is a positive integer < 256
		{
			if ((ip_field1 = (String) m_ipAddress1.getValue()) == null) {
				return null;
			}
			if (Integer.parseInt(ip_field1) > 255) {
				return null;
			}
			if ((ip_field2 = (String) m_ipAddress2.getValue()) == null) {
				return null;
			}
			if (Integer.parseInt(ip_field2) > 255) {
				return null;
			}
			if ((ip_field3 = (String) m_ipAddress3.getValue()) == null) {
				return null;
			}
			if (Integer.parseInt(ip_field3) > 255) {
				return null;
			}
			if ((ip_field4 = (String) m_ipAddress4.getValue()) == null) {
				return null;
			}
			if (Integer.parseInt(ip_field4) > 255) {
				return null;
			}
		}
		// got a good address ( at least on the surface )
		return ip_field1 + "." + ip_field2 + "." + ip_field3 + "."
				+ ip_field4;
	}

	/**
	 * Disable the window controls while the device is being contacted.
	 * 
	 */
	public void disableWindowControls() {
		// Exit and Site Mode are disabled too, so the user cannot leave while the device is
		// contacted. reEnableWindowControls must restore this same set of controls.
		m_ipAddress1.setEnabled(false);
		m_ipAddress2.setEnabled(false);
		m_ipAddress3.setEnabled(false);
		m_ipAddress4.setEnabled(false);

		m_ipInstruct.setValue(m_DISABLEDMESSAGE);

		m_exit.setEnabled(false);
		m_ipvalContinue.setEnabled(false);
		m_ipvalReturnToMain.setEnabled(false);
	}

	/**
	 * Reenable the window controls after the device has been contacted.
	 * 
	 */
	public void reEnableWindowControls() {
		m_ipAddress1.setEnabled(true);
		m_ipAddress2.setEnabled(true);
		m_ipAddress3.setEnabled(true);
		m_ipAddress4.setEnabled(true);

		m_ipInstruct.setValue(m_STANDARDMESSAGE);

		m_exit.setEnabled(true);
		m_ipvalContinue.setEnabled(true);
		m_ipvalReturnToMain.setEnabled(true);
	}

	/**
	 * Terminate this window.
	 * 
	 */
	public void killWindow() {
		dispose();
	}
}
