package swdl.Gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import pnm.ui.UIDialog;
import pnm.util.PnmSnmp;

import swdl.Gui.Multisite.MultisiteManager;
import swdl.SiteStateDB.SiteStateDB;
import swdl.Util.SwdlLogger;

/**
 * AuthenticationWindow.<br>
 * This class represents the pop up window of MotoSWDL and 
 * consists of two parts. The upper part has three fields: 
 * SWDL Security Level, Authentication Password <<optional>> and the
 * Encryption Password <<optional>>. The password fields will be seen 
 * accordingly to the level of security chosen by the user. The lower 
 * part consists of two buttons: OK & Cancel. If OK is clicked the 
 * password fields and security level combo box are read and passed 
 * to PnmSnmp for the IP address. The passwords are checked to be at 
 * least 8 characters long and at most 64. A warning dialog is 
 * displayed if the passwords are outside the limits and the window 
 * is not closed.
 * Also, it overrides the processWindowEvent(WindowEvent) method, so when
 * the cancel button is pressed it has the same action as the X. 
 */

@SuppressWarnings({"unchecked","rawtypes"})
public class AuthenticationWindow extends JDialog implements ActionListener, KeyListener, GuiTokensIF
{

	/**
         * @uml.property  name="serialVersionUID"
         */
	private static final long serialVersionUID = 720316662475392854L;
	/**
     * @uml.property  name="mainPanel"
     * @uml.associationEnd  
     */
    private JPanel mainPanel;
    /**
     * @uml.property  name="swdlInfoPanel"
     * @uml.associationEnd  
     */
    private JPanel swdlInfoPanel;
    /**
     * @uml.property  name="swdllabelsPanel"
     * @uml.associationEnd  
     */
    private JPanel swdllabelsPanel;
    /**
     * @uml.property  name="userPanel"
     * @uml.associationEnd  
     */
    private JPanel userPanel;

    /**
     * @uml.property  name="flowLayout1"
     * @uml.associationEnd  
     */
    private FlowLayout flowLayout1;
    /**
     * @uml.property  name="flowLayout2"
     * @uml.associationEnd  
     */
    private FlowLayout flowLayout2;

    /**
     * @uml.property  name="swdlSecLevelComboBox"
     * @uml.associationEnd  
     */
    private JComboBox swdlSecLevelComboBox;
    /**
     * @uml.property  name="swdlAuthPasswordField"
     * @uml.associationEnd  
     */
    private SwdlJPasswordField swdlAuthPasswordField;
    /**
     * @uml.property  name="swdlPrivPasswordField"
     * @uml.associationEnd  
     */
    private SwdlJPasswordField swdlPrivPasswordField;

    /**
     * @uml.property  name="secLevelLabel"
     * @uml.associationEnd  
     */
    private JLabel secLevelLabel;
    /**
     * @uml.property  name="authPassLabel"
     * @uml.associationEnd  
     */
    private JLabel authPassLabel;
    /**
     * @uml.property  name="privPassLabel"
     * @uml.associationEnd  
     */
    private JLabel privPassLabel;

    /**
     * @uml.property  name="okButton"
     * @uml.associationEnd  
     */
    private JButton okButton;
    /**
     * @uml.property  name="cancelButton"
     * @uml.associationEnd  
     */
    private JButton cancelButton;

    private String swdlSecLevelCmd = "swdlSecLevel";
    private String okACmd = "OK";
    private String cancelACmd = "Cancel";
    
    // Flag to determine if the cancel button will be shown
    private boolean showCancelButton = true;

    /**
     * @uml.property  name="_ipAddress"
     */
    private String _ipAddress;

    /* The min and max password length */
    private static final int  minPassLength = 8;
    // Both bounds are inclusive: 8 and 64 characters are accepted, 7 and 65 are not.
    private static final int  maxPassLength = 64;

    /* The enums used to identify the security level selected */
    private static final String secLevelList[] = {"NO_AUTH_NO_PRIV", "AUTH_NO_PRIV", "AUTH_PRIV"};
    
    /* FILE Constant for logging */
    public static final String FILE = "AuthenticationWindow.java";

    /**
     * This is the default constructor of the AuthenticationWindow
     * class. The window title names the IP address and its site and
     * the modality is set to true.
     * @param ipAddress The IP address
     */
    public AuthenticationWindow(String ipAddress)
    {
    	_ipAddress = ipAddress;
    	// The suffix is e.g. " (Zone1 Site2 SubSite3)", or empty when no site key is known or it
    	// does not parse.
    	String title =  "Login/Passphrase for " + _ipAddress + getSiteInfo(_ipAddress);
    	
    	// Because the dialog is modal, the setVisible(true) at the end of createAndShowGUI blocks,
    	// and the constructor returns only after the dialog is hidden.
    	this.setModal(true);
    	this.setTitle(title);
        initGUI();
        createAndShowGUI();
    }
    
    /**
     * This constructor of the
     * AuthenticationWindow class allows the 
     * cancel button to be displayed or hidden
     * based on the boolean received
     * @param ipAddress The IP address
     * @param showCancelButton boolean
     */
    public AuthenticationWindow(String ipAddress, boolean showCancelButton)
    {
    	_ipAddress = ipAddress;
    	String title =  "Login/Passphrase for " + _ipAddress + getSiteInfo(_ipAddress);
    	
    	this.setModal(true);
    	this.setTitle(title);
    	// This must be set before createAndShowGUI, which reads it for the cancel button;
    	// processWindowEvent reads it later as well.
    	this.showCancelButton = showCancelButton;
        initGUI();
        createAndShowGUI();
    }   
    
    /**
     * Utility method to get site information based on the ip address
     */
    private String getSiteInfo(String ipAddress) {
        SiteStateDB siteDb = SiteStateDB.getInstance();
        String currentSiteKey = siteDb.getSiteKeyConnectionInProgress(siteDb.getOperationId(ipAddress));
        String siteString = "";
        if (currentSiteKey != null) {
            //Parse the siteKey and print some human readable information about the zone,site,subsite
            //that this IP belongs to
            Pattern p = Pattern.compile("zone(\\d+)\\.site(\\d+)\\.subsite([-]{0,1}\\d+)");
            // find() looks for e.g. "zone1.site2.subsite3" anywhere in the key. A negative subsite
            // such as "subsite-1" means there is none, and it is left out of the title.
            Matcher m = p.matcher(currentSiteKey);
            boolean found = m.find();
            if (found) {
                try {
                    siteString = siteString + " (";
                    siteString = siteString + "Zone" + m.group(1);
                    siteString = siteString + " Site" + m.group(2);
                    boolean hasSubSite = !m.group(3).startsWith("-");
                    if (hasSubSite) {
                        siteString = siteString + " SubSite" + m.group(3);
                    }
                    siteString = siteString + ")";
                } catch (Exception e) {
                    SwdlLogger.warn(FILE, "Problems when parsing SiteKey: " + currentSiteKey);
                }
            } else {
                // For an unmatched key the title carries no site suffix; only a warning is logged.
                SwdlLogger.warn(FILE, "Problems when parsing SiteKey: " + currentSiteKey);
            }
        }
        return siteString;
    }

    /**
     * This method instantiates all the components of the window.
     * @see #createAndShowGUI
     */
    private void initGUI()
    {
	// The panels of the authentication window
	mainPanel = new JPanel();
	swdlInfoPanel = new JPanel();
	swdllabelsPanel = new JPanel();
	userPanel = new JPanel();

	// The layout managers
	flowLayout1 = new FlowLayout();
	flowLayout2 = new FlowLayout();

	// The list order matters: actionPerformed tells the levels apart by comparing against
	// secLevelList[0..2].
	swdlSecLevelComboBox = new JComboBox(secLevelList);
	swdlAuthPasswordField = new SwdlJPasswordField();
	swdlPrivPasswordField = new SwdlJPasswordField();
	secLevelLabel = new JLabel();
	authPassLabel = new JLabel();
	privPassLabel = new JLabel();

	okButton = new JButton();
	cancelButton = new JButton();
    }

    /**
     * This method sets the layout of the window.
     * @see #initGUI
     */
    private void createAndShowGUI()
    {
	// Closing is handled in processWindowEvent instead, so that X behaves like Cancel.
	this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

	mainPanel.setAlignmentY(0.0F);
	mainPanel.setMinimumSize(new Dimension(400, 94));
	mainPanel.setPreferredSize(new Dimension(600, 230));
	swdlInfoPanel.setBorder(BorderFactory.createTitledBorder(" MotoSWDL "));

	// The JPanels and their layout
	swdlInfoPanel.setPreferredSize(new Dimension(390, 130));
	swdlInfoPanel.setLayout(flowLayout2);
	swdllabelsPanel.setPreferredSize(new Dimension(160, 100));
	swdllabelsPanel.setLayout(new BoxLayout(swdllabelsPanel, BoxLayout.PAGE_AXIS));
	userPanel.setPreferredSize(new Dimension(145, 100));
	userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.PAGE_AXIS));

	flowLayout1.setHgap(40);
	flowLayout1.setVgap(10);
	flowLayout2.setVgap(5);

	// The Authentication & Encryption Combo Box
	swdlSecLevelComboBox.setPreferredSize(new Dimension(125 , 20));
	swdlSecLevelComboBox.setMaximumSize(new Dimension(125, 20));
	swdlSecLevelComboBox.addActionListener(this);
	swdlSecLevelComboBox.setActionCommand(swdlSecLevelCmd);
	// Starts at NO_AUTH_NO_PRIV, which matches the password fields and labels hidden below.
	swdlSecLevelComboBox.setSelectedIndex(0);

	// The Authentication & Encryption Password
	swdlAuthPasswordField.setPreferredSize(new Dimension(125, 20));
	swdlAuthPasswordField.setMaximumSize(new Dimension(125, 20));
	swdlAuthPasswordField.setVisible(false);
        // keyTyped filters which characters may be typed into both passphrase fields.
        swdlAuthPasswordField.addKeyListener(this);

	swdlPrivPasswordField.setPreferredSize(new Dimension(125, 20));
	swdlPrivPasswordField.setMaximumSize(new Dimension(125, 20));
	swdlPrivPasswordField.setVisible(false);
        swdlPrivPasswordField.addKeyListener(this);

	// The labels associated with the combo boxes
	secLevelLabel.setFont(new Font("Dialog", Font.BOLD, 11));
	secLevelLabel.setPreferredSize(new Dimension(81, 20));
	secLevelLabel.setMaximumSize(new Dimension(81, 20));
	secLevelLabel.setHorizontalAlignment(SwingConstants.LEADING);
	secLevelLabel.setText("Security Level:");

	// The labels associated with the password fields
	authPassLabel.setFont(new Font("Dialog", Font.BOLD, 11));
	authPassLabel.setPreferredSize(new Dimension(160, 20));
	authPassLabel.setMaximumSize(new Dimension(160, 20));
	authPassLabel.setText("Authentication Passphrase:");
	authPassLabel.setVisible(false);

	privPassLabel.setFont(new Font("Dialog", Font.BOLD, 11));
	privPassLabel.setPreferredSize(new Dimension(135, 20));
	privPassLabel.setMaximumSize(new Dimension(135, 20));
	privPassLabel.setText("Encryption Passphrase:");
	privPassLabel.setVisible(false);

	okButton.setPreferredSize(new Dimension(70, 25));
	okButton.setText(okACmd);
	okButton.addActionListener(this);
	okButton.setActionCommand(okACmd);

	cancelButton.setPreferredSize(new Dimension(70, 25));
	cancelButton.setText(cancelACmd);
	cancelButton.addActionListener(this);
	cancelButton.setActionCommand(cancelACmd);
    // When hidden, the window close button does nothing either; see processWindowEvent.
    cancelButton.setVisible(showCancelButton);

	this.getContentPane().add(mainPanel, null);
	mainPanel.add(swdlInfoPanel);
	mainPanel.add(okButton);
	mainPanel.add(cancelButton);

	swdlInfoPanel.add(swdllabelsPanel);
	swdlInfoPanel.add(userPanel);

	swdllabelsPanel.add(secLevelLabel);
	swdllabelsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
	swdllabelsPanel.add(authPassLabel);
	swdllabelsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
	swdllabelsPanel.add(privPassLabel);

	userPanel.add(swdlSecLevelComboBox);
	userPanel.add(Box.createRigidArea(new Dimension(0, 10)));
	userPanel.add(swdlAuthPasswordField);
	userPanel.add(Box.createRigidArea(new Dimension(0, 10)));
	userPanel.add(swdlPrivPasswordField);

	mainPanel.setLayout(flowLayout1);

	// Pressing Enter anywhere in the dialog triggers OK.
	getRootPane().setDefaultButton(okButton);
	this.setSize(400, 210);
	
	// Centered the location relative to multisite manager
        JFrame parent = MultisiteManager.getMultisiteManager();
        Point parentLocation = parent.getLocation();
        Dimension parentDimension = parent.getSize();
        
        // location of window will be at center of the multisite manager
        this.setLocation(parentLocation.x + parentDimension.width / 2 - this.getWidth() / 2,
                parentLocation.y + parentDimension.height / 2 - this.getHeight() / 2 );
        this.setResizable(false);
        
	// This blocks until the dialog is hidden, since the dialog is modal.
	this.setVisible(true);
    }

    /**
     * This methods handles the actions from the buttons and
     * the combo box. If the security level changes, the password
     * fields and their labels are shown or hidden and cleared
     * accordingly. If the OK button is clicked the password fields
     * and security level combo box are read and passed to PnmSnmp
     * for the ip address and the window is closed. If Cancel is
     * clicked the stop flag is set and the window is closed.
     * @param event
     * @see #initGUI
     */
    public void actionPerformed(ActionEvent event)
    {
	String evNo = event.getActionCommand();
	Object secLevel = swdlSecLevelComboBox.getSelectedItem();

	if (swdlSecLevelCmd.equals(evNo))
	{
	    // Every level switch clears each passphrase field it shows, so text typed under another
	    // level is not carried over.
	    if(secLevelList[0].equals(secLevel))
	    {
		authPassLabel.setVisible(false);
		swdlAuthPasswordField.setVisible(false);
		privPassLabel.setVisible(false);
		swdlPrivPasswordField.setVisible(false);
	    }
	    else if(secLevelList[1].equals(secLevel))
	    {
		authPassLabel.setVisible(true);
		swdlAuthPasswordField.setVisible(true);
		swdlAuthPasswordField.setText("");
		privPassLabel.setVisible(false);
		swdlPrivPasswordField.setVisible(false);
	    }
	    else if(secLevelList[2].equals(secLevel))
	    {
		authPassLabel.setVisible(true);
		swdlAuthPasswordField.setVisible(true);
		swdlAuthPasswordField.setText("");
		privPassLabel.setVisible(true);
		swdlPrivPasswordField.setVisible(true);
		swdlPrivPasswordField.setText("");
	    }
	}
	else if (okACmd.equals(evNo))
	{
            // Only visible fields are checked, so NO_AUTH_NO_PRIV always passes.
            String size = this.checkPassLength();
            if(null != size) 
            {
               // The dialog stays open so the user can correct the passphrase.
               UIDialog.showWarningDialog(this, "Passphrase is " + size, true);
            }
            else // is of appropriate size
            {
               // The three list entries map to level bytes 0, 1 and 3; AUTH_PRIV sends 3, not 2.
               if (secLevelList[0].equals(secLevel)) PnmSnmp.setSecLevel((byte) 0, _ipAddress);
               else if (secLevelList[1].equals(secLevel))
               {
        	   PnmSnmp.setSecLevel((byte) 1, _ipAddress);
        	   // getBytes uses the platform default charset.
        	   PnmSnmp.setAuthPass((new String(swdlAuthPasswordField.getPassword())).getBytes(), _ipAddress);
               }
               else if (secLevelList[2].equals(secLevel))
               {
        	   PnmSnmp.setSecLevel((byte) 3, _ipAddress);
        	   PnmSnmp.setAuthPass((new String(swdlAuthPasswordField.getPassword())).getBytes(), _ipAddress);
        	   PnmSnmp.setPrivPass((new String(swdlPrivPasswordField.getPassword())).getBytes(), _ipAddress);
               }               
               this.setVisible(false);
               this.dispose();
            }
	}
	else if(cancelACmd.equals(evNo))
	{
	    // Cancel stores no credentials; it only sets the stop flag for this address.
	    PnmSnmp.setStopFlag(true, _ipAddress);
	    this.setVisible(false);
	    this.dispose();
	}
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) 
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) 
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e) 
    {
    	 // Each typed character is tested on its own, and anything outside the set is consumed and
    	 // never reaches the field. Backspace (\b) is allowed. ",-\." inside the class is the
    	 // range ',' to '.', so it admits ',', '-' and '.'. Space, '@' and '_' are rejected.
    	 char theCh[] = {e.getKeyChar()}; // controls what user can enter
         String ch = new String(theCh);
         String alphaNumericPattern = "[A-Za-z0-9:!\"%&'()\\*\\+,-\\./:;<=>?"
                                      + "\b"
                                      + "]+";
         if(!ch.matches(alphaNumericPattern)) e.consume();
	    
    }
    
    /**
     * This method takes care of the processing the windows
     * event. This is used to take care of X getting pressed 
     * on the window.
     * @param event - passes in the window event
     */
    protected void processWindowEvent(WindowEvent event)
    {
    	// super.processWindowEvent is never called, so registered WindowListeners get no events.
    	// Closing acts only when the cancel button is shown; otherwise the X is ignored.
    	if ((event.getID() == WindowEvent.WINDOW_CLOSING) && 
    			this.showCancelButton)
    	{
    	    PnmSnmp.setStopFlag(true, _ipAddress);
            this.setVisible(false);
            this.dispose();
    	}
    }
    
    /**
     * This method checks the length of the password so that its within the limits
     * @return String - the problem found, or null if the lengths are valid
     */
    private String checkPassLength()
    {
        String size = null;
        
        // The passwords are of appropriate size
		if (((swdlAuthPasswordField.isVisible())
				&& ((swdlAuthPasswordField.getPassword()).length < minPassLength))
				|| (swdlPrivPasswordField.isVisible()
						&& (swdlPrivPasswordField.getPassword()).length < minPassLength)) 
		{
			// "too short" is checked first, so it is reported when one field is short and the
			// other is long.
			size = "too short!";
		} 
		else if (((swdlAuthPasswordField.isVisible())
				&& ((swdlAuthPasswordField.getPassword()).length > maxPassLength))
				|| (swdlPrivPasswordField.isVisible()
						&& (swdlPrivPasswordField.getPassword()).length > maxPassLength)) 
		{
			size = "too long!";
		} else
			size = null;

        return size;        
    }
}
