/*
 * Base for modal dialogs that let the user pick a device type, one of that device's fileset
 * versions from the local software depot, and a label, then hand the result to a subclass for
 * storage. Construction builds and sizes the widgets, fetches the depot, lists the supported
 * devices (which fills in the versions for the selected device) and then preselects the values of
 * the component being edited, if there is one. Changing the device refills the version list. OK
 * validates the choices, may ask before reusing an existing label, and calls the subclass's
 * sendDataToSWDepot; the dialog closes only if that call succeeds.
 */
package swdl.Gui.FileManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SWDLLog;

public abstract class editSWDepotComponentDialog extends JDialog {
    private static	ResourceBundle	c_res					= SWDLResourceBundle.getResourceBundle();
    /**
     * Layout sizes in pixels. computeConstants recomputes the label and button widths from the
     * localized text and derives the panel width from them.
     */
    private int LABEL_WIDTH = 140;
    private int COMPONENT_HEIGHT = 24;
    private int MAINPANEL_WIDTH = 524;
    private int COMBO_BOX_WIDTH = 250;
    private int BUTTON_WIDTH = 80;
    
    
    private JPanel     Button_Panel;
    private JButton        Cancel_Button;
    private JPanel     Component_Panel;
    private JComboBox      Device_ComboBox;
    private JLabel         Device_Label;
    private JPanel     Device_Panel;
    private JButton        GenLabel_Button;
    private JPanel     Label_Panel;
    private JTextField     Label_Textbox;
    private JLabel         Label_label;
    private JPanel         Main_Panel;
    private JButton        OK_Button;
    private JComboBox      Version_ComboBox;
    private JLabel         Version_Label;
    private JPanel     Version_Panel;
    
	/**
	 * Sentinels returned by validateData; any other return value is an error message to show the
	 * user.
	 */
	public static final String SUCCESSSTRING = "Success";
	public static final String DONOTOVERWRITE = "Do not overwrite";

	public editSWDepotComponentDialog(JFrame parent, String title, SWComponent component){
		super(parent, title, true);
		// Set before initialize, which reads it in applyComponentToEdit; null means a new
		// component is being created.
		_localComponent = component;
		initialize(title);
	}
	
    /**
     * Widens the labels and buttons to fit the longest localized text, measured with the font
     * metrics of comp. Example: if the widest label is 90 px and the widest button 45 px,
     * LABEL_WIDTH becomes 100, BUTTON_WIDTH becomes 85 and MAINPANEL_WIDTH becomes 100 + 250 + 85
     * + 50 = 485.
     */
    private void computeConstants(JComponent comp){
    	String labels[] = {
    			c_res.getString("EDIT.Label.Dev"),
    			c_res.getString("EDIT.Label.Ver"),
    			c_res.getString("EDIT.Label.Label")
    	};
    	
    	int maxLabelLength = 0;
    	int maxButtonLength = 0;
    	String buttons[] = {
    			c_res.getString("EDIT.Button.Label"),
    			c_res.getString("EDIT.Button.OK"),
    			c_res.getString("EDIT.Button.Cancel")
    	};
    	try{
	    	// Needs comp to supply a graphics context; if this or the measuring throws, the catch
	    	// below keeps the default widths.
	    	FontMetrics fm = comp.getGraphics().getFontMetrics();
	    	int length;
	    	for (int i = 0; i < labels.length; i++){
	    		length = fm.stringWidth(labels[i]);
	    		if (length > maxLabelLength)
	    			maxLabelLength = length;
	    	}
	    	for (int i = 0; i < buttons.length; i++){
	    		length = fm.stringWidth(buttons[i]);
	    		if (length > maxButtonLength)
	    			maxButtonLength = length;
	    	}
	    	// A zero maximum, for example when all the strings are empty, keeps the defaults
	    	// instead of shrinking the widths to padding alone.
	    	if (maxLabelLength > 0)
	    		LABEL_WIDTH = maxLabelLength + 10;
	    	if (maxButtonLength > 0)
	    		BUTTON_WIDTH = maxButtonLength + 40;
	    	MAINPANEL_WIDTH = LABEL_WIDTH + COMBO_BOX_WIDTH + BUTTON_WIDTH + 50;
    	}catch(Exception e){
    		//Nothing to do, the default widths are kept in that case
    	}
    }
    /**
     * Order matters. The widgets must exist before the depot is loaded, the depot must be loaded
     * before a device selection triggers version lookups, and both lists must be filled before the
     * edited component's values can be selected in them.
     */
    private void initialize(String title){
    	initComponents();
    	this.setTitle(title);
    	loadSWDepot();
    	fillDeviceTypes();
    	applyComponentToEdit();
    }

    private void initComponents() {

        Main_Panel = new JPanel();
        Component_Panel = new JPanel();
        Version_Panel = new JPanel();
        Version_Label = new JLabel();
        Version_ComboBox = new JComboBox<Object>();
        Device_Panel = new JPanel();
        Device_Label = new JLabel();
        Device_ComboBox = new JComboBox<Object>();
        Label_Panel = new JPanel();
        GenLabel_Button = new JButton();
        Label_label = new JLabel();
        Label_Textbox = new JTextField();
        Button_Panel = new JPanel();
        OK_Button = new JButton();
        Cancel_Button = new JButton();

        setTitle(""); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        Main_Panel.setLayout(new BorderLayout());

        Component_Panel.setBorder(new EtchedBorder());
        // Three rows: device, version, label.
        Component_Panel.setLayout(new GridLayout(3, 1, 0, 0));

        Version_Panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 15));

        Device_Panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 15));

        Label_Panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 15));

        Button_Panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        Device_Label.setHorizontalAlignment(SwingConstants.RIGHT);
        Device_Label.setText(c_res.getString("EDIT.Label.Dev")); // NOI18N
        Device_Panel.add(Device_Label);

        // Every selection change in the device list refills the version list for that device.
        Device_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Device_ComboBoxActionPerformed(evt);
            }
        });
        Device_Panel.add(Device_ComboBox);

        Component_Panel.add(Device_Panel);

        Version_Label.setHorizontalAlignment(SwingConstants.RIGHT);
        Version_Label.setText(c_res.getString("EDIT.Label.Ver")); // NOI18N
        Version_Panel.add(Version_Label);

        Version_Panel.add(Version_ComboBox);

        Component_Panel.add(Version_Panel);

        GenLabel_Button.setText(c_res.getString("EDIT.Button.Label")); // NOI18N
        GenLabel_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GenLabel_ButtonActionPerformed(evt);
            }
        });

        Label_label.setHorizontalAlignment(SwingConstants.RIGHT);
        Label_label.setText(c_res.getString("EDIT.Label.Label")); // NOI18N
        Label_Panel.add(Label_label);

        Label_Panel.add(Label_Textbox);

        Label_Panel.add(GenLabel_Button);

        Component_Panel.add(Label_Panel);

        Main_Panel.add(Component_Panel, BorderLayout.CENTER);

        OK_Button.setText(c_res.getString("EDIT.Button.OK")); // NOI18N
        OK_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OK_ButtonActionPerformed(evt);
            }
        });

        Button_Panel.add(OK_Button);

        Cancel_Button.setText(c_res.getString("EDIT.Button.Cancel")); // NOI18N
        Cancel_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Cancel_ButtonActionPerformed(evt);
            }
        });

        Button_Panel.add(Cancel_Button);

        Main_Panel.add(Button_Panel, BorderLayout.SOUTH);

        getContentPane().add(Main_Panel, BorderLayout.CENTER);

        // The first pack makes the components displayable, so computeConstants can get graphics
        // and measure the localized strings.
        pack();
        
        //set preferred width and height
        computeConstants(Device_Label);
        // The width comes from computeConstants; the height is fixed at 180.
        Main_Panel.setMinimumSize(new Dimension(MAINPANEL_WIDTH, 180));
        Main_Panel.setPreferredSize(new Dimension(MAINPANEL_WIDTH, 180));
        //component panel gets resized with its default layout manager based on others.

        Device_Label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Device_Label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Device_ComboBox.setName("cbDevice"); // NOI18N
        Device_ComboBox.setMinimumSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        Device_ComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));

        GenLabel_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        GenLabel_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));

        Label_Textbox.setName("txtComponentLabel"); // NOI18N
        Label_Textbox.setMinimumSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        Label_Textbox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));

        Label_label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Label_label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        Version_Label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Version_Label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Version_ComboBox.setName("cbVersion"); // NOI18N
        Version_ComboBox.setMinimumSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        Version_ComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));

        OK_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        OK_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        
        Cancel_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        Cancel_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        
        // The second pack applies the fixed sizes set above.
        pack();
    }
    
    private void OK_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String result = validateData();
        // Identity comparison matches here because, for its two non-error outcomes, validateData
        // returns these constant objects themselves.
        if (result == SUCCESSSTRING){
        	try{
        		sendDataToSWDepot();
        		// Reached only if the subclass stored the data without throwing; on failure the
        		// dialog stays open for another try.
        		exitWindow();
        	}catch(Exception e){
        		SWDLLog.log("editSWDepotComponentDialog: OK_ButtonActionPerformed: SW Depot Component error "+ e.getMessage());
        		FileManagerWindow.warnUser(c_res.getString("EDIT.Error"), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        		// Reloads the versions for the current device from the depot, so the user picks
        		// from what the depot now holds.
        		updateVersions(); // fill the version choice
        	}
        }
        else if (result == DONOTOVERWRITE){
        	//User chose not to update already existing Label
        	return;
        }else
        	FileManagerWindow.warnUser(c_res.getString("EDIT.Error"), c_res.getString("EDIT.Choices.Error")+result, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Rejects the two localized placeholder entries the combo boxes can show; expects a non-null
     * choice.
     */
    private boolean isValidChoice(String choice){
    	if (choice.equals(c_res.getString("EDIT.No.Choice.Made")))
    		return false;
    	if (choice.equals(c_res.getString("EDIT.No.Choice.Avail")))
    		return false;
    	return true;
    }
    
    /**
     * Checks the device, the version and the label in that order, and returns the message for the
     * first one missing. A label already in the depot needs confirmation unless it is the edited
     * component's own current label. Editing a component labelled X and keeping X passes without a
     * question, while a new component using X prompts the user, giving SUCCESSSTRING on yes and
     * DONOTOVERWRITE on no.
     */
    public String validateData(){
    	String choice = (String)Device_ComboBox.getSelectedItem();
    	if (!isValidChoice(choice))
    		return c_res.getString("EDIT.Missing.Dev");
    	choice = (String)Version_ComboBox.getSelectedItem();
    	if (!isValidChoice(choice))
    		return c_res.getString("EDIT.Missing.Ver");
    	
    	String newLabel = Label_Textbox.getText();
    	// An empty label is rejected; a label made only of spaces passes this check.
    	if (newLabel.length() ==0)
    		return c_res.getString("IMPORT.Label.Invalid");
    	if(_depot.doesLabelExist(newLabel)){
    		// label already set – let's see if this is the same component or not
    		if ( _localComponent == null || (!_localComponent.getNmaVerComponentName().equals(newLabel))){
    			String question = c_res.getString("EDIT.Overwrite") + newLabel + " " + c_res.getString("EDIT.Overwrite2");
    			int ok = FileManagerWindow.askUser(c_res.getString("EDIT.Overwrite.Title"),question,
    					JOptionPane.YES_NO_OPTION);
    			if (ok == JOptionPane.YES_OPTION){
    				SWDLLog.log("editSWDepotComponentDialog: validateData: label "+newLabel +
    						" exists in the depot and user chose to overwrite");
    				return SUCCESSSTRING;
    			}else{
    				SWDLLog.log("editSWDepotComponentDialog: validateData: label " + newLabel +
    						" exists in the depot and user chose not to overwrite");
    				return DONOTOVERWRITE;
    			}
    		}
        	return SUCCESSSTRING;
    	}
    	return SUCCESSSTRING;
    }


	/**
	 * Sends the edited component to the software depot.
	 */
    protected abstract void sendDataToSWDepot() throws Exception;

    private void Cancel_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        exitWindow();
    }
    
    /**
     * Fills the label field with the selected version string, replacing anything typed, and
     * refuses when no real version is selected.
     */
    private void GenLabel_ButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() == GenLabel_Button) {
            String sLabel = new String();
        	String choice = (String)Version_ComboBox.getSelectedItem();
        	if (!isValidChoice(choice)){
        		FileManagerWindow.warnUser(c_res.getString("EDIT.Error"), c_res.getString("EDIT.Missing.Ver"), JOptionPane.ERROR_MESSAGE);
        		return;
        	}
            sLabel = sLabel.concat((String)Version_ComboBox.getItemAt(Version_ComboBox.getSelectedIndex()));
            Label_Textbox.setText(sLabel);
        }
    }

	
    private void loadSWDepot() {
        try {
        	// On failure _depot stays null. The later lookup in updateVersions then throws into
        	// its own catch, so the version list shows only the no-choice entry.
        	_depot = SWRepos.instance().getLocalDepot();
        } catch (Exception e) {
        	FileManagerWindow.warnUser(c_res.getString("EDIT.Error"), c_res.getString("EDIT.SWRepos")+e.getMessage(), JOptionPane.ERROR_MESSAGE);
        	
        }
	}
    
    private boolean areSLKFilesetsAvailable() {
    	return !(_slkList.isEmpty());        
	}


    private void Device_ComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        updateVersions();
    }
    
    /**
     * Does nothing while no device is selected, so clearing the device selection leaves the
     * version list as it is. Otherwise it rebuilds the list from the depot's fileset versions for
     * that device. When there are none, or the lookup fails after warning the user, the list is
     * disabled and holds only the no-choice placeholder, which validateData then rejects.
     */
    private void updateVersions() {
    	String selected = (String)Device_ComboBox.getSelectedItem();
    	if (selected != null){
    		Version_ComboBox.removeAllItems();
    		Vector<String> versions = new Vector<String>();
    		try{
    			// One device display name is looked up in the depot under a shorter name.
    			if (selected.equals("GPB 8000 Reference Distribution Module")){
    				selected = "Reference Distribution Module";
    			}
	    		versions = _depot.getSWDLFilesetVersions(selected);
    		}catch(Exception e){
    			FileManagerWindow.warnUser(c_res.getString("EDIT.Error"), 
    					               c_res.getString("EDIT.Dev.Missing") +selected+":\n"+e.getMessage(), JOptionPane.ERROR_MESSAGE);
    		}
			if (versions.size() == 0 ){
				Version_ComboBox.setEnabled(false);
				Version_ComboBox.addItem(c_res.getString("EDIT.No.Choice.Avail"));
			}else{
				Version_ComboBox.setEnabled(true);
		        for (Enumeration<String> e = versions.elements(); e.hasMoreElements();) {
		        	Version_ComboBox.addItem(e.nextElement());
		        }
			}
    	}
    	
        
    }
    
    /**
     * Preselects the edited component's label, device and version. Selecting the device fires the
     * device listener, which reloads the versions before the version is chosen. These non-editable
     * boxes cannot select a value missing from their list, so in that case a no-choice placeholder
     * is inserted at the top and selected, and the user must choose before validateData accepts.
     */
    private void applyComponentToEdit(){
    	if (_localComponent != null){
    		String fullLabelName = _localComponent.getNmaVerComponentName();
    		if (fullLabelName != null){
    			Label_Textbox.setText(fullLabelName);
    		}
    		String device = _localComponent.getDeviceType().getLongDisplayName();
    		// Clearing first means the comparison below sees no stale selection when the device is
    		// not in the list; the listener ignores the null selection.
    		Device_ComboBox.setSelectedIndex(-1);
    		Device_ComboBox.setSelectedItem(device);
    		// selection stays empty when the device is not in the list
    		if (!device.equals(Device_ComboBox.getSelectedItem())){
    			//Not set yet
    			int index = 0;
    			Device_ComboBox.insertItemAt(c_res.getString("EDIT.No.Choice.Made"), index);
    			Device_ComboBox.setSelectedIndex(index);
    			// Adds the placeholder only when the version list starts with a real version, not
    			// when it already shows a placeholder.
    			if (isValidChoice((String)Version_ComboBox.getItemAt(0))){
    				Version_ComboBox.insertItemAt(c_res.getString("EDIT.No.Choice.Made"), index);
    				Version_ComboBox.setSelectedIndex(index);
    			}
    		}else{
    			//set the version now
    			String version = _localComponent.getNmaVersionString();
    			Version_ComboBox.setSelectedIndex(-1);
    			Version_ComboBox.setSelectedItem(version);
    			if (!version.equals(Version_ComboBox.getSelectedItem())){
    				// The count check avoids reading item 0 of an empty list.
    				if (Version_ComboBox.getItemCount() > 0 && isValidChoice(Version_ComboBox.getItemAt(0).toString())){
	    				int index = 0;
	    				Version_ComboBox.insertItemAt(c_res.getString("EDIT.No.Choice.Made"), index);
	    				Version_ComboBox.setSelectedIndex(index);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Builds a new component that carries only the selected version and the label text. The log
     * entry records these two values and also the SLK version, which this method does not set.
     */
    public SWComponent compileUserChoices() throws Exception {
    	SWComponent component = new SWComponent();
		try {
	        String version   = (String)Version_ComboBox.getSelectedItem();
            String label     = Label_Textbox.getText(); 
            
            component.setNmaVersionString(version);
            component.setNmaVerComponentName(label);
            SWDLLog.log("editSWDepotComponentDialog: compileUserChoices: \nBuilt component to send to the SWDepot with the values:\n" + 
            				"setNmaVersionString -> " + component.getNmaVersionString() + "\n" +  
            				"setNmaVerComponentName -> " + component.getNmaVerComponentName() + "\n" +  
            				"setSLKVersionString -> " + component.getSLKVersionString() + "\n");
            
		} catch (Exception e) {
			throw e;
		}
		return component;
    }


    /** Closes the dialog */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    	exitWindow();
    }
    
    /**
     * Shared close path for OK, Cancel and the window's close button.
     */
    private void exitWindow(){
        dispose();
    }
    
    /**
     * Lists the supported device types, then loads the versions for whichever device ends up
     * selected. The explicit call makes sure the version list matches that final selection even if
     * the device listener did not run for it.
     */
    private void fillDeviceTypes(){
    	Device_ComboBox.removeAllItems();
    	Vector<String> types = DeviceType.getSupportingDevices();
    	for (Enumeration<String> e= types.elements(); e.hasMoreElements(); )
        	Device_ComboBox.addItem(e.nextElement());
    	this.updateVersions();
    }
    
    /**
     * Component being edited, or null when a new one is being created; subclasses pass it as the
     * entry to replace.
     */
    protected SWComponent 			_localComponent	   = null;
    
	protected Vector<String>		_slkList			= new Vector<String>();
	/**
	 * Local depot fetched in loadSWDepot; stays null if that fetch failed.
	 */
	protected SWDepot 				_depot				= null;
}
