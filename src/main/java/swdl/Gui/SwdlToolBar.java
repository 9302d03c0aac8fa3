/*
 * Builds a fixed, horizontal toolbar of nine buttons and switches which of them are enabled as an
 * operation moves through its stages. The label array, the tooltip array and m_buttons all share
 * the same index order. Each preset method passes a nine-entry boolean array in that order to
 * enableButtons. The toolbar listens to every button itself, and setSubSystemMode and
 * setSingleDeviceMode relabel the Return To Start button.
 */
package swdl.Gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.Timer;

import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class SwdlToolBar extends JToolBar implements SwdlConstants, ActionListener
{

	private static final long serialVersionUID = 6713079988688746005L;

	/**
	 * A String to identify this class in the log file
	 */
	public static final String FILE = "SwdlToolBar";
	
	/**
	 * Position of Change VLAN in m_buttons and in the label and tooltip arrays.
	 */
	public static final int CHANGE_VLAN_INDEX = 8;

	private JButton m_new, m_getVersion, m_startOperation;
	private JButton m_viewDetail, m_viewErrors;
	private JButton m_cancel;

	protected JButton m_returnToMain;
	protected JButton m_exit;
	protected JButton m_btnConnect;
	private JButton m_changeVlan;
	
	/**
	 * Must equal the length of both string arrays and of every state array passed to
	 * enableButtons, which loops up to this count.
	 */
	private int m_numOfButtons = 9;
	
	private JButton[] m_buttons = new JButton[m_numOfButtons];
	private String[] m_buttonStrings = { "New", "Connect", "Get Version", "Start Operation",
			"View Details", "View Errors", "Cancel", "Return To Start", "Change VLAN" };
	private String[] m_toolTipStrings = { "Create a new Operation",
				"Connect to the selected Site", "Display the Get Version Window",
				"Initiate the Operation", "View the detailed status of the current Operation",
				"View errors", "Cancel the current running Operation",
				"Return to Main - SWDL mode selection window", "Change VLAN" };

	protected Timer m_t1;
	protected int m_count1 = 0;
	protected int m_count2 = 0;
	protected boolean m_changeLabel = true;
	protected boolean m_changeLabel2 = false;
	protected String m_prevLabel;
	protected String m_buttonLabel;
	protected String m_buttonLabel2 = null;
	protected Color m_prevColor;
	protected int m_buttonIndex;
	protected boolean blinkingFlag = false;
	

	public SwdlToolBar()
	{

		setFloatable(false);
		
		m_new = new JButton(m_buttonStrings[0]);
		m_btnConnect = new JButton(m_buttonStrings[1]);
		m_getVersion = new JButton(m_buttonStrings[2]);
		m_startOperation = new JButton(m_buttonStrings[3]);
		m_viewDetail = new JButton(m_buttonStrings[4]);
		m_viewErrors = new JButton(m_buttonStrings[5]);
		m_cancel = new JButton(m_buttonStrings[6]);
		m_returnToMain = new JButton(m_buttonStrings[7]);
		m_changeVlan = new JButton(m_buttonStrings[8]);

		m_buttons[0] = m_new;
		m_buttons[1] = m_btnConnect;
		m_buttons[2] = m_getVersion;
		m_buttons[3] = m_startOperation;
		m_buttons[4] = m_viewDetail;
		m_buttons[5] = m_viewErrors;
		m_buttons[6] = m_cancel;
		m_buttons[7] = m_returnToMain;
		m_buttons[8] = m_changeVlan;

		// Set items

		for (int i = 0; i < m_buttons.length; i++)
		{
			// Tooltips are taken from the same index as the labels, so reordering one array
			// without the other gives buttons the wrong tooltips.
			m_buttons[i].setToolTipText(m_toolTipStrings[i]);
			m_buttons[i].addActionListener(this);
		}

		// initialize runs before addElements, so the buttons already have their starting enabled
		// state when they are added to the toolbar.
		initialize();
		addElements();

	} // end of constructor block

	private void addElements()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		for (int i = 0; i < m_numOfButtons; i++)
			add(m_buttons[i]);
	}

	public void initialize()
	{
		// In the starting state only Connect, View Details and Return To Start are enabled
		// (indexes 1, 4 and 7).
		boolean state[] = { false, true, false, false, true, false, false, true, false };
		enableButtons(state);
	}
	
	public void finishOperation()
	{
		// After an operation finishes, New, Get Version, View Details, View Errors and Return To
		// Start are enabled, while Connect, Start Operation, Cancel and Change VLAN are disabled.
		boolean state[] = { true, false, true, false, true, true, false, true, false };
		enableButtons(state);
	}

	public void newOperation()
	{
		// Every button except New and Cancel is enabled.
		boolean state[] = { false, true, true, true, true, true, false, true, true };
		enableButtons(state);
	}

	public void resetOperation()
	{
		try
		{
			// Sets the same state as newOperation, but any exception thrown while setting the
			// buttons is logged as a warning instead of being passed on.
			boolean state[] = { false, true, true, true, true, true, false, true, true };
			enableButtons(state);
		} catch (Exception e)
		{
			SwdlLogger.warn(FILE, "Caught exception in resetOperation()");
		}
	}

	public void startOperation(String selectedOp)
	{

		// While an operation runs, only Get Version, View Details and View Errors stay enabled.
		boolean state[] = { false, false, true, false, true, true, false, false, false };

		enableButtons(state);

	}

	/**
	 * Enables or disables the button with the given label
	 */
	public void enableButton(String buttonName, boolean state)
	{

		// Matches the given label against the fixed button names, and a name that matches none of
		// them changes nothing.
		if (buttonName == "New")
			m_new.setEnabled(state);

		else if (buttonName == "Connect")
			m_btnConnect.setEnabled(state);

		else if (buttonName == "Get Version")
			m_getVersion.setEnabled(state);

		else if (buttonName == "Start Operation")
			m_startOperation.setEnabled(state);

		else if (buttonName == "View Details")
			m_viewDetail.setEnabled(state);

		else if (buttonName.equals("View Errors"))
			m_viewErrors.setEnabled(state);

		else if (buttonName == "Cancel")
			m_cancel.setEnabled(state);

		else if (buttonName == "Return To Start")
			m_returnToMain.setEnabled(state);
		
		else if (buttonName == "Change VLAN")
			m_changeVlan.setEnabled(state);

	} // end of enableButton(String, boolean)

	private void enableButtons(boolean[] ops)
	{
		// ops needs at least m_numOfButtons entries; a shorter array throws
		// ArrayIndexOutOfBoundsException partway through the loop.
		for (int i = 0; i < m_numOfButtons; i++)
			m_buttons[i].setEnabled(ops[i]);
	}

	/**
	 * Disables the Connect and Return To Start buttons once they are pressed
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		// Connect and Return To Start disable themselves when pressed, while the other buttons
		// keep their state until a preset method runs.
		if (source == m_btnConnect)
			m_btnConnect.setEnabled(false);
		else if (source == m_returnToMain)
			m_returnToMain.setEnabled(false);

		for (int i = 0; i < m_buttons.length; i++)
		{
			if (source == m_buttons[i])
			{
			}
		}

	}// end of actionPerformed() method
	
	public void setSubSystemMode()
	{
		// The Return To Start button is relabelled to lead into single device mode, and
		// setSingleDeviceMode switches it back to site mode.
		m_returnToMain.setText("Single Device Mode");
		m_returnToMain.setToolTipText("Invoke Single Device Mode");
	}
	
	public void setSingleDeviceMode()
	{
		m_returnToMain.setText("Site Mode");
		m_returnToMain.setToolTipText("Invoke Site Mode");
	}

} // end of Class definition
