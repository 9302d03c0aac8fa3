/*
 * Shows a fixed-size window where the user picks software download to sites or to a single device.
 * The two check fields behave as a mutually exclusive choice: checking one clears the other, and
 * Continue is enabled only while the clicked box is checked. Buttons, menu items and window close
 * send named events with attr to the given listener, which can then call getCheckedBox to read the
 * choice and killWindow to dispose of the window.
 */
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

public class SubsystemTypeSelectionWindow extends GUIWindow implements SwdlConstants, ActionListener{

	private UIButton m_exit;
	private UIButton m_subsysContinue;
	private UICheckField m_sites;
	private UICheckField m_singleDevice;
	

	
	/**
	 * Window for choosing between sites or single device.
	 */
	public SubsystemTypeSelectionWindow(PnmActiveObject listener, Object[] attr){
	
		super("Software Download - Subsystem Type Selection");
		setWindowIcon("sw_download_256.png");
		createGUIWindow(listener, attr);
	}
	
	/**
	 * Select desired mode of software download,  sites or individual device
	 */
	public void createGUIWindow(PnmActiveObject listener, Object[] attr){
		//build buttons
		
		m_exit = new UIButton("Exit");
		// Exit, the File menu's Exit item and closing the window all send the same "SUBSYSTEMEXIT"
		// event, so the listener handles every way of leaving in one place.
		m_exit.setButtonEvent(listener, "SUBSYSTEMEXIT", attr);
		m_subsysContinue = new UIButton("Continue >");
		m_subsysContinue.setButtonEvent(listener, "SUB_CONTINUE", attr);
		
		UIConfigGroup buttonGroup = new UIConfigGroup(null);
	    buttonGroup.setPreferredGridSize(100, 100);
		//build field
		UIConfigGroup buttonGroup2 = new UIConfigGroup("Subsystem Type Selection");
		m_sites = new UICheckField("Software Download to Sites", 
                                                 true, false, false);
		m_singleDevice = new UICheckField("Software Download to Single Device", 
                                                 true, false, false);
		buttonGroup2.addField(m_sites);
		buttonGroup2.addField(m_singleDevice);
	
		addStatusBar();
		Vector group = new Vector();
		
		
		group.addElement(buttonGroup2);
		buttonGroup.addFields(group);
		addPulldownMenu("File", "");
		addPulldownMenu("Help", "");
		
		UIMenuItem exit = new UIMenuItem("Exit");
		addPulldownMenuItem("File", 
				             exit, "        ");
		exit.setButtonEvent(listener, "SUBSYSTEMEXIT", attr);
		UIMenuItem help = new UIMenuItem("Help");
		addPulldownMenuItem("Help", 
				            help, "        ");
		help.setButtonEvent(listener, "OnlineHelp", attr);
		UIMenuItem about = new UIMenuItem("About");
		addPulldownMenuItem("Help", 
				            about, "        ");
		about.setButtonEvent(listener, "AboutBox", attr);
		buttonGroup.addButton(m_subsysContinue);
		buttonGroup.addButton(m_exit);
		addFieldGroup(buttonGroup);
		
      centerWindow();
		
		setSize(400, 210);
		setResizable(false);
		showWindow();
		
		((JCheckBox)m_sites.getComponent()).addActionListener(this);
		((JCheckBox)m_singleDevice.getComponent()).addActionListener(this);
		
		setCloseEvent("SUBSYSTEMEXIT", attr, listener);
		m_subsysContinue.setEnabled(false);
		
	}

	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();
		// Checking Sites clears Single Device; Continue then matches the Sites box, so unchecking
		// it leaves both boxes empty and Continue disabled.
		if(source == m_sites.getComponent())
	    {
			//UPDATES CHECK FIELD, CONTINUE BUTTON
			m_subsysContinue.setEnabled(true);
			m_singleDevice.setValue(new Integer(0));
			if(!((JCheckBox)m_sites.getComponent()).isSelected())
				m_subsysContinue.setEnabled(false);
		}
		
		// This mirrors the Sites branch: clicking Single Device while Sites is checked clears
		// Sites and enables Continue.
		if(source == m_singleDevice.getComponent())
		{
			//UPDATES CHECK FIELD, CONTINUE BUTTON
			m_sites.setValue(new Integer(0));
			m_subsysContinue.setEnabled(true);
			if(!((JCheckBox)m_singleDevice.getComponent()).isSelected())
				m_subsysContinue.setEnabled(false);
		}
	}
	
	/**
	 * @return 1 if sites are selected, 2 if single device is selected, 0 if nothing is selected
	 */
	public int getCheckedBox(){
		// Sites is tested first, so it wins if both boxes were ever checked at once.
		if (((JCheckBox)m_sites.getComponent()).isSelected()){
			return 1;
		}
		else if(((JCheckBox)m_singleDevice.getComponent()).isSelected()){
			return 2;
		}
		return 0;
	
	}
	
	public void killWindow(){
		this.dispose();
	}
}
