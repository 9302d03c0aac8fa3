package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIMenuItem;
import pnm.util.PnmActiveObject;

import swdl.Util.SwdlConstants;

/**
 * Site Type Selection Window. Used in the stand-alone version of the Software
 * Download application.
 * 
 */
public class SiteTypeSelectionWindow extends GUIWindow implements
		SwdlConstants, ActionListener {

	private UIButton m_exit;
	private UIButton m_siteContinue;
	private UIButton m_siteReturnToMain;
	private UICheckField m_simultcastSite;
	private UICheckField m_intelliRepeaterSite;

	/**
	 * Constructor
	 * 
	 * @param caller
	 * @param callerID
	 */
	public SiteTypeSelectionWindow(PnmActiveObject caller, Object[] callerID) {
		super("Software Download - Site Type Selection");
		setWindowIcon("sw_download_32.gif");
		// Create common GUI stuff;
		createGUIWindow(caller, callerID);
	}

	/**
	 * Create the GUI window.
	 * 
	 * @param caller
	 * @param callerID
	 */
	public void createGUIWindow(PnmActiveObject caller, Object[] callerID) {

		// create buttons.
		m_exit = new UIButton("Exit");
		m_exit.setButtonEvent(caller, "SITEEXIT", callerID);

		m_siteContinue = new UIButton("Continue >");
		m_siteContinue.setButtonEvent(caller, "SITE_CONTINUE", callerID);

		m_siteReturnToMain = new UIButton("Return To Start");
		m_siteReturnToMain.setButtonEvent(caller, "SITE_R2MAIN", callerID);

		UIConfigGroup fieldGroup = new UIConfigGroup(null);
		fieldGroup.setPreferredGridSize(100, 100);

		// user instruction.
		UIConfigGroup siteTypeGroup = new UIConfigGroup("Site Type Selection");

		// Both boxes start unchecked, which is why Continue starts disabled at the end of this
		// method.
		m_simultcastSite = new UICheckField("Multisite Subsystem", true,
				false, false);
		m_intelliRepeaterSite = new UICheckField("ASTRO 25 Repeater Site", true,
				false, false);
		siteTypeGroup.addField(m_simultcastSite);
		siteTypeGroup.addField(m_intelliRepeaterSite);

		addStatusBar();

		Vector v_site = new Vector();
		v_site.addElement(siteTypeGroup);
		fieldGroup.addFields(v_site);

		// Create pulldown menus.
		addPulldownMenu("File", "");
		addPulldownMenu("Help", "");

		// add menu items to File menu.
		UIMenuItem file_exit = new UIMenuItem("Exit");
		addPulldownMenuItem("File", file_exit, "        ");
		file_exit.setButtonEvent(caller, "SITEEXIT", callerID);

		// add menu items to Help menu.
		UIMenuItem help_help = new UIMenuItem("Help");
		addPulldownMenuItem("Help", help_help, "        ");
		help_help.setButtonEvent(caller, "HELP", callerID);

		UIMenuItem help_about = new UIMenuItem("About");
		addPulldownMenuItem("Help", help_about, "        ");
		help_about.setButtonEvent(caller, "ABOUT", callerID);

		fieldGroup.addButton(m_siteReturnToMain);
		fieldGroup.addButton(m_siteContinue);
		fieldGroup.addButton(m_exit);

		addFieldGroup(fieldGroup);

		centerWindow();

		setSize(400, 210);
		setResizable(false);

		showWindow();

		// add listeners.
		((JCheckBox)m_simultcastSite.getComponent()).addActionListener(this);
		((JCheckBox)m_intelliRepeaterSite.getComponent()).addActionListener(this);
		// Closing the window sends the same SITEEXIT event as the Exit button and the Exit menu
		// item.
		setCloseEvent("SITEEXIT", callerID, caller);

		m_siteContinue.setEnabled(false);
	}

	/**
	 * Handle button pushes.
	 */
	public void actionPerformed(ActionEvent event) {
		Object target = event.getSource();

		// A click on either box clears the other, which keeps the choice exclusive. Continue ends
		// up enabled only if the clicked box is now checked.
		if (target == m_simultcastSite.getComponent()) {
			m_siteContinue.setEnabled(true);
			m_intelliRepeaterSite.setValue(new Integer(0));
			if (!((JCheckBox)m_simultcastSite.getComponent()).isSelected()) {
				m_siteContinue.setEnabled(false);
			}
		}

		if (target == m_intelliRepeaterSite.getComponent()) {
			m_siteContinue.setEnabled(true);
			m_simultcastSite.setValue(new Integer(0));
			if (!((JCheckBox)m_intelliRepeaterSite.getComponent()).isSelected()) {
				m_siteContinue.setEnabled(false);
			}
		}

	}

	/**
	 * Get the checked box returns the constant associated with the checked
	 * box if possible. If no box is selected return 0.
	 * 
	 * @return 1 for multisite, 2 for repeater site, 0 if none is checked
	 */
	public int getCheckedBox() {
		// Multisite is tested first. If both boxes were ever selected, 1 would be returned.
		if (((JCheckBox)m_simultcastSite.getComponent()).isSelected())
			return 1;
		if (((JCheckBox)m_intelliRepeaterSite.getComponent()).isSelected())
			return 2;
		return 0;
	}

	/**
	 * Terminate this window.
	 * 
	 */
	public void killWindow() {
		dispose();
	}

}
