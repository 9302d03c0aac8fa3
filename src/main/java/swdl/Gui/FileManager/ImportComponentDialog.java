package swdl.Gui.FileManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import swdl.ConsoleSwdl;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLFileManagerEvent;
import swdl.Gui.FileManagerPanel;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.SWRepository.SWRepositoryException;
import swdl.SwdlApplication;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 *
 * This class implements the Import Component Dialog in the File Manager GUI:
 * FileManagerPanel
 *
 * <P>
 * Justification for removing javadocs warnings:
 * <UL>
 * <LI>1) Generated dialog class.
 * <LI>2) No changes to be made at all.
 * </UL>
 */
public class ImportComponentDialog extends javax.swing.JDialog {

    /*
     * Fields Declaration
     */
	private static final long serialVersionUID = 5189108245517136248L;
    /**
     * Type codes for componentType. loadInNewCFGFile always sets SWDL for an accepted config file.
     */
    private static final int SWDLCOMPONENTTYPE = 1;
    private static final int SLKCOMPONENTTYPE = 2;
    private final String FILE = getClass().getSimpleName();
    protected String _remoteDepotPath;
    protected int componentType = SWDLCOMPONENTTYPE; // SWDLCOMPONENTTYPE
    protected SWDepot _remoteDepot;
    protected SWDepot _localDepot;
    protected Vector _slkList = new Vector();
    //The file manager panel that opened this dialog
    private FileManagerPanel fileMan;
    // total widths
    private static int LABEL_WIDTH = 140,  // Initial Label button size load from message bundle
      COMPONENT_HEIGHT = 24,  // height of the combo boxes etc.
      COMBO_BOX_WIDTH = 325,
      BUTTON_WIDTH = 80,
      MAINPANEL_WIDTH = 550;
    //The fileset versions read from the selected remote depot
    protected Vector<SWComponent> _components = new Vector<SWComponent>();
    //Supported devices: display name to OID
    private Hashtable devNames = new Hashtable();  //Device names
    /**
     * Static and shared by every dialog. It starts from the configured depot path and follows the
     * last browsed directory.
     */
    private static String pathSWDepot = ApplParams.instance().getSWDepotPath();    //The last path used to select a cfg file
    private static ResourceBundle c_res = SWDLResourceBundle.getResourceBundle();
    /**
     * Returned on every successful path. importFileset compares against "Success" ignoring case.
     */
    final String SUCCESSSTRING = "Success";

    /*
     * Getter and setter of pathSWDEpot
     */
    public final String getPathSWDepot() {
        return pathSWDepot;
    }

    public final void setPathSWDepot(String pathSWDepot) {
        // Writes the static field, so the chosen directory applies to all instances.
        this.pathSWDepot = pathSWDepot;
    }

    /**
     * Computes the label, button and panel widths from the localized texts
     */
    private void computeConstants(JComponent label) {
        String[] c_label = new String[]{
                    c_res.getString("IMPORT.Label.File"),
                    c_res.getString("IMPORT.Label.Ver"),
                    c_res.getString("IMPORT.Label.Dev"),};
        int i, x;
        int biggestWidth = 0;
        int counter;
        int biggestButton = 0;
        String[] buttonLabel = new String[]{
                    c_res.getString("IMPORT.Button.Browse"),
                    c_res.getString("IMPORT.Button.Label"),
                    c_res.getString("IMPORT.Button.OK"),
                    c_res.getString("IMPORT.Button.Cancel"),};
        FontMetrics fm;

        fm = label.getGraphics().getFontMetrics();


        for (i = 0; i < c_label.length; i++) {

            x = fm.stringWidth(c_label[i]);
            if (x > biggestWidth) {
                biggestWidth = x;
            }
        }

        for (counter = 0; counter < buttonLabel.length; counter++) {
            x = fm.stringWidth(buttonLabel[counter]);
            if (x > biggestButton) {
                biggestButton = x;
            }

        }
        // A zero width, for example from empty bundle texts, keeps the previous width instead of
        // shrinking the column to 10 px.
        if (biggestWidth > 0) {
            LABEL_WIDTH = biggestWidth + 10;
        }
        if (biggestButton > 0) {
            BUTTON_WIDTH = biggestButton + 40;
        }
        MAINPANEL_WIDTH = LABEL_WIDTH + COMBO_BOX_WIDTH + BUTTON_WIDTH + 50;

        return;
    }

    /**
     * This method is created only for the QA team to test fast
     * So there are less checks for parameters
     */
    public ImportComponentDialog() {
        // Builds its own FileManagerPanel and hidden parent frame. Any exception is only logged,
        // so the dialog may be shown half built.
        super(new javax.swing.JFrame(), "Testing the Import component dialog", true);
        try {
            fileMan = new FileManagerPanel(false);
            initialize();
        } catch (Exception ex) {
            SwdlLogger.warn(FILE, "Exception caught starting the FileManagerPanel: " + ex);
        }
    }

    /**
     * This method is used to create the Import Dialog Window
     */
    public ImportComponentDialog(javax.swing.JFrame parent, FileManagerPanel m) {
        super(parent, c_res.getString("IMPORT.Title"), true);

        fileMan = m;
        initialize();
    }

    /**
     * Order matters here. The adapter gets this dialog first, because the getters below read the
     * widgets through MultisiteAdapterFactory. The local depot must be loaded before the SLK
     * filesets are read from it.
     */
    private void initialize() {
        /*
         * Before initializing the components, pass the dialog to the multisite adapter.
         */
        initImportDataInMultisiteAdapter();

        //Create the main Panel items
        initComponents();

        //Read in the local depot
        loadSWDepot();

        // If loadSWDepot failed, _localDepot is null. The resulting exception is caught inside and
        // reported as a missing-SLK error.
        loadSLKFilesets();
        //Read in the device names the this apps supports
        loadDeviceNames();

        // initComponents set the title to an empty string, so it is restored from the bundle here.
        setComponents();
    }

    private void initImportDataInMultisiteAdapter() {
        /* for initializing the components of the form in guiMode */
        MultisiteAdapter.setImportComponentDialog(this);

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Main_Panel = new javax.swing.JPanel();
        Component_Panel = new javax.swing.JPanel();
        Source_Panel = new javax.swing.JPanel();
        File_Label = new javax.swing.JLabel();
        FilePath_TextField = new javax.swing.JTextField();
        FileBrowse_Button = new javax.swing.JButton();
        VersionPanel = new javax.swing.JPanel();
        Version_Label = new javax.swing.JLabel();
        Version_ComboBox = new javax.swing.JComboBox();
        Device_Panel = new javax.swing.JPanel();
        Device_Label = new javax.swing.JLabel();
        CurrentDevice_Label = new javax.swing.JLabel();
        Label_Panel = new javax.swing.JPanel();
        GenLabel_Button = new javax.swing.JButton();
        Label_label = new javax.swing.JLabel();
        Label_Textbox = new javax.swing.JTextField();
        Button_Panel = new javax.swing.JPanel();
        OK_Button = new javax.swing.JButton();
        Cancel_Button = new javax.swing.JButton();

        setTitle("");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        Main_Panel.setLayout(new java.awt.BorderLayout());

        Button_Panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 5));

        Component_Panel.setLayout(new java.awt.GridLayout(4, 1, 0, 0));

        Component_Panel.setBorder(new javax.swing.border.EtchedBorder());
        File_Label.setText(c_res.getString("IMPORT.Label.File"));
        File_Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        FilePath_TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FilePath_TextFieldActionPerformed(evt);
            }
        });

        FileBrowse_Button.setText(c_res.getString("IMPORT.Button.Browse"));
        FileBrowse_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FileBrowse_ButtonActionPerformed(evt);
            }
        });

        Source_Panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));

        Source_Panel.add(File_Label);
        Source_Panel.add(FilePath_TextField);
        Source_Panel.add(FileBrowse_Button);

        VersionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));

        Version_Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        Version_Label.setText(c_res.getString("IMPORT.Label.Ver"));
        VersionPanel.add(Version_Label);

        Version_ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Version_ComboBoxActionPerformed(evt);
            }
        });

        VersionPanel.add(Version_ComboBox);

        Device_Panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));

        Device_Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        Device_Label.setText(c_res.getString("IMPORT.Label.Dev"));
        Device_Panel.add(Device_Label);

        CurrentDevice_Label.setText(c_res.getString("IMPORT.Current.Init"));
        Device_Panel.add(CurrentDevice_Label);

        Label_Panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));

        GenLabel_Button.setText(c_res.getString("IMPORT.Button.Label"));
        GenLabel_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GenLabel_ButtonActionPerformed(evt);
            }
        });

        Label_label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        Label_label.setText(c_res.getString("IMPORT.Label.Label"));
        Label_Panel.add(Label_label);

        Label_Panel.add(Label_Textbox);
        Label_Panel.add(GenLabel_Button);

        Component_Panel.add(Source_Panel);
        Component_Panel.add(VersionPanel);
        Component_Panel.add(Device_Panel);
        Component_Panel.add(Label_Panel);
        Main_Panel.add(Component_Panel, BorderLayout.CENTER);

        OK_Button.setText(c_res.getString("IMPORT.Button.OK"));
        OK_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OK_ButtonActionPerformed(evt);
            }
        });
        Button_Panel.add(OK_Button);

        Cancel_Button.setText(c_res.getString("IMPORT.Button.Cancel"));
        Cancel_Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Cancel_ButtonActionPerformed(evt);
            }
        });
        Button_Panel.add(Cancel_Button);
        Main_Panel.add(Button_Panel, BorderLayout.SOUTH);
        getContentPane().add(Main_Panel, BorderLayout.CENTER);
        // The first pack makes the dialog displayable. computeConstants needs that, because it
        // takes FontMetrics from File_Label.getGraphics().
        pack();

        computeConstants(File_Label);
        Main_Panel.setMinimumSize(new Dimension(MAINPANEL_WIDTH, 200));
        Main_Panel.setPreferredSize(new Dimension(MAINPANEL_WIDTH, 200));
        File_Label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        File_Label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        FilePath_TextField.setMinimumSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        FilePath_TextField.setPreferredSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        FileBrowse_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        FileBrowse_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        Version_Label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Version_Label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Version_ComboBox.setMinimumSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        Version_ComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        Device_Label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Device_Label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        CurrentDevice_Label.setMinimumSize(new Dimension(LABEL_WIDTH + 150, COMPONENT_HEIGHT));
        CurrentDevice_Label.setPreferredSize(new Dimension(LABEL_WIDTH + 150, COMPONENT_HEIGHT));
        GenLabel_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        GenLabel_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        Label_label.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Label_label.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        Label_Textbox.setName("txtComponentLabel");
        Label_Textbox.setMinimumSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        Label_Textbox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH, COMPONENT_HEIGHT));
        OK_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        OK_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        Cancel_Button.setMinimumSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        Cancel_Button.setPreferredSize(new Dimension(BUTTON_WIDTH, COMPONENT_HEIGHT));
        // Second pack applies the preferred sizes computed from the localized texts.
        pack();
    }

    private void loadSWDepot() {
        // Read in the depot lists
        try {
            _localDepot = SWRepos.instance().getLocalDepot();
        } catch (Exception ex) {
            FileManagerWindow.warnUser(c_res.getString("IMPORT.Error"),
                            c_res.getString("IMPORT.Depot.Error") + ex.getMessage(),
                            JOptionPane.ERROR_MESSAGE);
        }
    }

    private void loadSLKFilesets() {
    	// Read in the local depot list
    	_slkList.clear();

    	try {
    		// The list is replaced by the depot's vector rather than filled. On failure it stays
    		// cleared and empty.
    		_slkList = _localDepot.getSLKFilesetVersions();        	
    	} catch (Exception ex) {
    		FileManagerWindow.warnUser(c_res.getString("EDIT.Error"),
    				c_res.getString("EDIT.SLK.Missing") + ex.getMessage(),
    				JOptionPane.ERROR_MESSAGE);
    	}
    }

    /*************************************************************************************
     * Intent : To validate currently selected config file and list its fileset versions
     ***************************************************************************************/
    private void FilePath_TextFieldActionPerformed(ActionEvent evt) {
        validateAndLoadConfigFIle(FilePath_TextField.getText());
    }

    private void OK_ButtonActionPerformed(ActionEvent evt) {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        importFileset();

        this.setCursor(Cursor.getDefaultCursor());
    }

    public void importFileset()
    {
        String result = validateData();

        // Compared case-insensitively against the same text as SUCCESSSTRING. Only validation
        // failures are shown here, because sendDataToSWDepot reports its own errors before
        // returning.
        if (result.equalsIgnoreCase("Success")) {
            result = sendDataToSWDepot();
            if (result.equalsIgnoreCase("Success"))// We are successful so update files 
            {
                // The dialog closes only after both validation and the depot transfer succeed. Any
                // other result leaves it open for another try.
                exitWindow();
            }
        } else// We have an error 
        {
            displayImportErrorLabelExists(result);
        }
    }

    /*
     * Have to initialize all the fields of the dialog to default values.
     * Done to allow dialog to be reused repeatedly
     */
    private void setComponents() {

        setTitle(c_res.getString("IMPORT.Title"));

        clearData();
    }

    /*
     * Fill the version combo box with the choices for either SLK or SWDL Component
     */
    private void fillVersions() {
        // Starts empty, so a failed depot read falls through to the placeholder entry instead of
        // leaving the combo blank.
        Vector v = new Vector();//store the filesets versions from the file

        //Clear any old list
        Version_ComboBox.removeAllItems();

        //Reload the depot in case anything has changed
        // Read in the select remote depot

        try {
            // The remote depot is re-read from _remoteDepotPath on every call. _remoteDepot is
            // kept for the transfer in sendDataToSWDepot.
            _remoteDepot = SWRepos.instance().getRemoteSWDepot(_remoteDepotPath);
            v = _remoteDepot.getSWComponents();
        } catch (Exception ex) {
            FileManagerWindow.warnUser(c_res.getString("IMPORT.Error"),
                            c_res.getString("IMPORT.Filesets.Error") + "\n" + ex.getMessage(),
                            JOptionPane.ERROR_MESSAGE);
        }

        if (v.isEmpty()) {
            SWDLLog.log("ImportComponentDialog: fillVersions: remote depot for path: " + _remoteDepotPath +
                    " returned " + "no entries");
            // The placeholder is a real combo item with index 0. Later checks compare against this
            // text rather than testing for an empty combo.
            Version_ComboBox.addItem(c_res.getString("EDIT.No.Choice.Avail"));
        } else {
            for (int i = 0; i < v.size(); i++) {
                SWComponent swc = (SWComponent) v.get(i);
                _components.add(swc);
                Version_ComboBox.addItem(swc.getNmaVersionString());
            }
        }

        //Update the device corresponding to the selected version
        updateDeviceType();
    }

    //For a SWDL fileset, update the device type
    private void updateDeviceType() {
        //update the device type
        String item = (String) Version_ComboBox.getItemAt(0);
        String dev = null;

        if ((item != null) && !item.equals(c_res.getString("EDIT.No.Choice.Avail"))) {
            //Update the device type but only for SWDL
            if (componentType == SWDLCOMPONENTTYPE) {
                // Index into _components with the combo's selected index. This only lines up
                // because fillVersions adds one combo item per component, adds the placeholder
                // only when there are no components, and clearData empties _components before each
                // refill.
                SWComponent swc = _components.get(Version_ComboBox.getSelectedIndex());
                String oid = swc.getNmaVerTableOID();
                try {
                    // Devices are matched by OID prefix up to MINIMUM_SYSOID_LENGTH. Hashtable key
                    // order is unspecified, so if several display names match, which one is shown
                    // is not fixed.
                    Enumeration keyStrings = devNames.keys();
                    dev = null;
                    while (keyStrings.hasMoreElements()) {
                        String key = (String) keyStrings.nextElement();
                        if (OIDStorage.compareOIDs((String) devNames.get(key),
                                oid,
                                OIDStorage.MINIMUM_SYSOID_LENGTH)) {
                            dev = key;
                            break;
                        }
                    }
                    /*
                     * If the device type is still null, check whether the OID
                     * matches the generic enterprise id .1.3.6.1.4.1.161.3.4.20.
                     */
                    if (dev == null &&
                            OIDStorage.compareOIDs(oid, ".1.3.6.1.4.1.161.3.4.20",
                            OIDStorage.MINIMUM_SYSOID_LENGTH)) {
                        DeviceType dt = DeviceType.instance(3);
                        dev = dt.getLongDisplayName();
                    }

                    // The label text is later used as a devNames key by getNmaVerTableOID.
                    // Whatever is written here decides the OID that goes into the imported
                    // component.
                    if (dev != null) {
                        CurrentDevice_Label.setText(dev);
                    } else {
                        CurrentDevice_Label.setText(c_res.getString("IMPORT.SLK.NA"));
                    }
                } catch (Exception e) {
                    CurrentDevice_Label.setText(c_res.getString("IMPORT.SLK.NA"));
                }
            } else {
                // SLK Fileset type -> Not Applicable
                CurrentDevice_Label.setText(c_res.getString("IMPORT.SLK.NA"));
            }
        } else {
            CurrentDevice_Label.setText(c_res.getString("EDIT.No.Choice.Avail"));
        }
    }

    /**
     * Intent : To send compiled data to the SW Depot.
     * If the fileset already exists and the user elects to overwrite, the depot is refreshed.
     *
     * @return String indicating results of the action
     */
    protected String sendDataToSWDepot() {

        // Create the SWComponent and call the import method in SWDepot
        // It has NmaVersionString, NmaVerComponentName and NmaVerTableOID properties
        SWComponent swc;
        try {
            swc = compileUserChoices();
        } catch (Exception ex) {
            SWDLLog.log(
                    "ImportComponentDialog: sendDataToSWDepot: Got an exception calling the compileUserChoices method " +
                    ex.getMessage());
            FileManagerWindow.warnUser(c_res.getString("IMPORT.Error"),
                    c_res.getString("IMPORT.Choices.Error") + " - " +
                    ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return c_res.getString("IMPORT.Choices.Error");
        }
        try {
            // First attempt never overwrites. An existing fileset comes back as an
            // SWRepositoryException, and that exception drives the overwrite prompt below.
            _localDepot.transferSWComponent(_remoteDepot, swc, false);
            //Notify FileManager Discriminator
            DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(swc, "Changed"));
        } catch (SWRepositoryException swe) {
            // cause 6: checksum failure
            if (swe.getErrorCause() == 6) {
            	// Cause 6 is reported as a checksum failure. In console mode it ends the run with
            	// its own exit code, and in GUI mode it only shows the error.
            	MultisiteAdapterFactory.getFileManagerAdapter().getSWDLMode()
                        .showError(c_res.getString("CHECKSUM.Error") + ". " +
                            c_res.getString("CHECKSUM.Import.Error"));
                //Exit fatal occured
        		if(true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
        		{
        			SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_INCORRECT_FILESET_CHECKSUM);
        		}
            } else if (swe.getErrorCause() == 3) {
                //display the error to the user
                SWDLLog.log("ImportComponentDialog: sendDataToSWDepot: Got exception: " + swe.getMessage());
                //Check to see if this mapped ot an already exists exception
                int option = 0;
                // check the local depot to see if it exists
                if (_localDepot.hasComponent(swc.getNmaVersionString())) {
                    // Tell the user there is a problem and ask if they want to overwrite
                    // the current fileset.  Alter the pop dialog to ask this special question
                    option = displayImportErrorFilesetExists(swc.getNmaVersionString());
                }
                // option stays 0 when the local depot does not hold this version, so in that case
                // the overwrite runs without asking the user.
                if (0 == option) {
                    // perform a sync import overwriting previous files without user intervention
                    try {
                        SWDLLog.log(
                                "ImportComponentDialog: sendDataToSWDepot:  Trying to overwrite the current version\n\n");
                        // Second attempt passes true to overwrite the existing files. The
                        // discriminator event and the panel refresh are repeated here because this
                        // path returns early.
                        _localDepot.transferSWComponent(_remoteDepot, swc, true);
                        //Notify FileManager Discriminator
                        DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(swc, "Changed"));
                        fileMan.refresh(true);
                        return SUCCESSSTRING;
                    } catch (Exception ex) {
                    	// A checksum failure on the overwrite attempt is reported like the first
                    	// one. Any other failure returns its message and, in console mode, exits
                    	// with the depot-retrieval code.
                    	MultisiteAdapter guiMode = MultisiteAdapterFactory.getFileManagerAdapter();
                        if ((ex instanceof SWRepositoryException) &&
                                (((SWRepositoryException) ex).getErrorCause() == 6)) {
                            // report checksum failure and exit
                        	guiMode.getSWDLMode().showError(c_res.getString("CHECKSUM.Error") + ". " +
                                    c_res.getString("CHECKSUM.Import.Error"));
			    if (true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
			    {
			    	SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_INCORRECT_FILESET_CHECKSUM);
			    }
                        } else {
                            SWDLLog.log(
                                    "ImportComponentDialog: sendDataToSWDepot:  Got fatal exception from SWDepot: " +
                                    ex.getMessage());
                            //display the error to the user and exit
                        	guiMode.getSWDLMode()
                                    .showError(c_res.getString("IMPORT.Error") + ". " +
                                        c_res.getString("IMPORT.Fileset.Fail") + ex.getMessage());
                    		if(true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
                    		{
                    			SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_FILESETS_CANNOT_BE_RETRIEVED_FROM_DEPOT);
                    		}
                            return ex.getMessage();
                        }
                    }
                }
            }
            // Reached after cause 6 outside console mode, after a declined overwrite, and for any
            // cause other than 3 or 6. The caller gets this text instead of "Success", so the
            // dialog stays open.
            SWDLLog.log("ImportComponentDialog: sendDataToSWDepot:\n" +
                    " Got SWRepositoryException with unhandled cause -> " +
                    swe.getErrorCause());
            return c_res.getString("IMPORT.Error.Unhandled") + swe.getErrorCause();

        }catch (Exception e) {
            SWDLLog.log(
                    "ImportComponentDialog: sendDataToSWDepot:  Got fatal exception from SWDepot: " +
                    e.getMessage());
            //display the error to the user
            if(true == ConsoleSwdl.getInstance().isConsoleSwdlMode()) // the console has no window for it: exit 5 as above
            {
            	MultisiteAdapterFactory.getFileManagerAdapter().getSWDLMode()
                        .showError(c_res.getString("IMPORT.Error") + ". " + c_res.getString("IMPORT.Fileset.Fail") + e.getMessage());
            	SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_FILESETS_CANNOT_BE_RETRIEVED_FROM_DEPOT);
            }
            FileManagerWindow.warnUser(c_res.getString("IMPORT.Error"),
                    c_res.getString("IMPORT.Fileset.Fail") + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return e.getMessage();
        }
        // Refresh and the success string are reached only when the first transfer succeeded
        // without exception.
        fileMan.refresh(true);
        return SUCCESSSTRING;
    }

    /**
     * *************************************************************************
     * Intent : to compile SWComponent for both SLK and SWDLComponent
     *
     * @throws java.lang.Exception - On error
     * @return Updated SW Component
     * ***************************************************************************
     */
    public SWComponent compileUserChoices() throws Exception {
        //Create a new swcomponen

        String s = "";
        String nminame, str2;
        SWComponent swc = new SWComponent();
        try {
            //Create some status info to print to the main screen

            if (SLKCOMPONENTTYPE == componentType) {
                //For SLK Type
                swc.setTypeSLK();
                s = s.concat("Importing a SLK fileset from path: " + _remoteDepotPath + "\n\n");

                // This is a SLK type fileset, Select from available list
                if (((String) Version_ComboBox.getSelectedItem()).equals(
                        c_res.getString("EDIT.No.Choice.Avail"))) {
                    System.out.println("invalid choice in import");
                    throw new Exception("Invalid fileset version found. Can not import.");
                }

                // update the NmaVersionString
                swc.setNmaVersionString(getNmaVersionString());
                str2 = "- SLK NmaVersionString = " + swc.getNmaVersionString() + "\n";
                s = s.concat(str2);
            } else {
                //This is a SWDL Type fileset process accordingly
                s = s.concat("Importing a device fileset from path: " + _remoteDepotPath + "\n\n");

                //Validate the fileset version if the user made an interactive import selection
                checkInvalidFilesetVersion();

                // update the NmaVersionString
                swc.setNmaVersionString(getNmaVersionString());
                str2 = "- NmaVersionString = " + swc.getNmaVersionString() + "\n";
                s = s.concat(str2);

                // FileManager GUI User has entered the NMA Component Label
                nminame = getNmaVerComponentName();
                swc.setNmaVerComponentName(nminame);
                str2 = "- NmaVerComponentName = " + swc.getNmaVerComponentName() + "\n";
                s = s.concat(str2);

                //FileManager GUI User has selected the target device corresponding to the fileset
                // set SWDL fileset based on device
                String nmaVerTableOID = getNmaVerTableOID();

                // A null OID means the device label text matched no known device display name.
                if (null == nmaVerTableOID) {
                    throw new Exception("Invalid application identifier found. Can not import.");
                }

                swc.setNmaVerTableOID(nmaVerTableOID);
                str2 = "- NmaVerTableOID = " + swc.getNmaVerTableOID() + "\n";
                s = s.concat(str2);
            }

            // The summary is logged only when every step succeeded. Failures log their own message
            // and are rethrown to sendDataToSWDepot.
            SWDLLog.log(s);
        } catch (Exception e)//on any exception, pass to caller
        {
            SWDLLog.log("Got exception in compileUserChoices: " + e.getMessage());
            throw e;
        }

        //return updated compated SWComponent
        return swc;
    }

    /**
     * Displays error message to the user if the configuration file doesn't exist in the system
     */
    private void displayImportErrorConfigFileDoesNotExists(String path) {
    	MultisiteAdapterFactory.getFileManagerAdapter().getSWDLMode()
                    .showError(c_res.getString("IMPORT.Error") + ". " + c_res.getString("IMPORT.Remote.Error1") +
                    path + " " + c_res.getString("IMPORT.Remote.Error3"));
    	
    	//Exit fatal occured
		if(true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
		{
			SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_IMPORT_CONFIG_FILE_DOES_NOT_EXIST);
		}
    }

    private void displayImportErrorConfigFileInvalid(File file) {
        //Invalid config file is selected
    	MultisiteAdapter guiMode = MultisiteAdapterFactory.getFileManagerAdapter();
        String message = "";

    	//If the config file is for a SLK, issue a specific error message
    	if (file.getName().equalsIgnoreCase(ApplParams.instance().getSLKConfigFileName())) 
    	{
    		message = "\nSLK importation is no longer required.";
    	}
    	
    	guiMode.getSWDLMode().showError(c_res.getString("IMPORT.Error") + ". " +
                c_res.getString("IMPORT.Remote.Error1") + file.getAbsolutePath() + " " +
                c_res.getString("IMPORT.Remote.Error2") + message);
    	
    	//Exit fatal occured
		if(true == ConsoleSwdl.getInstance().isConsoleSwdlMode())
		{
			SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_IMPORT_CONFIG_FILE_INVALID);
		}
    }

    /**
     * Shows the import error with the given validation message
     */
    private void displayImportErrorLabelExists(String message) {
    	MultisiteAdapterFactory.getFileManagerAdapter().getSWDLMode()
                    .showError(c_res.getString("IMPORT.Error") + ". " +
                    c_res.getString("IMPORT.Import.Error") + message);

    }

    /**
     * Asks the user whether to overwrite an existing fileset
     * @return 0 for yes, 1 for no
     */
    private int displayImportErrorFilesetExists(String label) {
        int option = 0;
        MultisiteAdapter guiMode = MultisiteAdapterFactory.getFileManagerAdapter();
        if (guiMode.getGuiMode().showConfirmation(c_res.getString("IMPORT.Fileset.Exists1") + label +
                c_res.getString("IMPORT.Fileset.Exists2")) == true) {
            // return yes
            option = 0;
        } else {
            // no
            option = 1;
        }

        return option;
    }

    /**
     * Determine the Table OID for the selected device
     */
    private String getNmaVerTableOID() {
        String tblOID = null;

        String deviceType = CurrentDevice_Label.getText();
        // The device label's text is the lookup key. Text that is not a display name in devNames
        // gives null, and compileUserChoices then refuses the import.
        tblOID = (String) devNames.get(deviceType);

        return tblOID;
    }

    /**
     * Determine the NMA Version Component Name
     */
    private String getNmaVerComponentName() {
    	MultisiteAdapter guiModeData = MultisiteAdapterFactory.getFileManagerAdapter();
        return guiModeData.getImportVersionComponentName();
    }

    /**
     * by multisite adapter to hide the get data from gui
     */
    public String getImportVersionComponentName() {
        // Called through the adapter. Returns the typed label as is, and an empty text fails
        // validateData.
        return Label_Textbox.getText();
    }

    /**
     * Determine the NMA Version String
     */
    private String getNmaVersionString() {
    	MultisiteAdapter guiModeData = MultisiteAdapterFactory.getFileManagerAdapter();
        return guiModeData.getImportVersion();
    }

    /**
     * by multisite adapter to hide the get data from gui
     */
    public String getImportVersion() {
        // May return the placeholder text when no versions were read.
        String importCombobox = (String) Version_ComboBox.getSelectedItem();
        return importCombobox;
    }

    /***************************************************************************
     * Intent: Throw an exception if, outside the command line interface, no
     *         version from the list has been chosen, so that the wrong type
     *         of fileset version is not processed
     * *************************************************************************
     */
    private void checkInvalidFilesetVersion() throws Exception {
        // In console mode the combo is not checked, and the version comes from the adapter
        // instead.
        if (false == ConsoleSwdl.getInstance().isConsoleSwdlMode()) {
            if (((String) Version_ComboBox.getSelectedItem()).equals(
                    c_res.getString("EDIT.No.Choice.Avail"))) {
                throw new Exception("Invalid fileset version found. Can not import.");
            }
        }
    }

    private boolean checkFilesetMissing() {
    	MultisiteAdapter guiModeData = MultisiteAdapterFactory.getFileManagerAdapter();
        return guiModeData.checkImportFilesetMissing();
    }

    /**
     * by multisite adapter to hide the get data from gui
     */
    public boolean checkImportFilesetMissing() {
        // Only an empty combo gives -1. The placeholder item counts as a selection, and it is
        // rejected later by checkInvalidFilesetVersion.
        return (Version_ComboBox.getSelectedIndex() == -1);
    }

    /**
     * Validates that data labels do not already exist, has a valid label and a fileset is assigned
     * @return string indicating result
     */
    private String validateData() {
        //Validate the labels and filesets

        if (componentType == SWDLCOMPONENTTYPE) {
            //Check to see if the labeled entered exists
            String lab = getNmaVerComponentName();

            //We must have a valid label for this fileset
            if (lab.length() == 0) {
                return c_res.getString("IMPORT.Label.Invalid");
            }

            // Labels must be unique in the local depot. A name that is already used is rejected
            // before any transfer.
            if (_localDepot.doesLabelExist(lab)) {
                SWDLLog.log(
                        "validateData: label exists in the depot\n");
                return c_res.getString("IMPORT.Label.Exists");
            }
            //It exists, so check if a fileset has been selected
            if (checkFilesetMissing()) {
                return c_res.getString("IMPORT.Fileset.Missing");
            }
        }
        return SUCCESSSTRING;
    }

    /***************************************************************************
     * Intent: To load the supporting device names that this application supports
     ***************************************************************************/
    private void loadDeviceNames() {
        // The map is loaded only once per dialog. The Hashtable is replaced by the returned map,
        // which maps display name to OID.
        if (devNames.isEmpty()) {
            devNames = DeviceType.getSupportingDevicesDisplayNameToOIDMap();
        }

    }

    ////////////////////////////////AWT EVENT HANDLERS////////////////////////////////////
    /**
     * The cancel button closes this dialog
     */
    private void Cancel_ButtonActionPerformed(ActionEvent evt) {
        exitWindow();

    }

    /**
     * when user selects a fileset version, determine the applicable device
     */
    private void Version_ComboBoxActionPerformed(ActionEvent evt) {

        //update the Device if a selection has been made
        updateDeviceType();
    }

    /**
     * Generate a label for the imported fileset
     */
    private void GenLabel_ButtonActionPerformed(ActionEvent evt) {
        if (evt.getSource() == GenLabel_Button) {
            //Use the fileset currently selected as the label
            String fs = Version_ComboBox.getItemAt(Version_ComboBox.getSelectedIndex()).toString();
            String lab;

            try {
                lab = fs;
                Label_Textbox.setText(lab);
            } catch (Exception e) {
                FileManagerWindow.warnUser(c_res.getString("IMPORT.Error"),
                        c_res.getString("IMPORT.Label.GenError"), JOptionPane.ERROR_MESSAGE);
                SWDLLog.log("ImportComponentDialog: GenLabel_ButtonActionPerformed:\n" +
                        "Label can not be generated with current selections - " + e.getMessage());
            }
        }

    }

    /**
     * Lets the user browse for a config file
     */
    private void FileBrowse_ButtonActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser(getPathSWDepot());

        //Add the file manager file filter
        chooser.setFileFilter(new FileManagerFileFilter());

        // Open dialog and get user selection
        int res = chooser.showOpenDialog(this);

        if (res == chooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            // The parent directory is kept in the static pathSWDepot, so every later chooser in
            // this run opens there.
            String path = f.getParent();
            //Save the path for future use
            setPathSWDepot(path);

            // Rebuilds the full path from parent and name before validating, just as if it had
            // been typed.
            validateAndLoadConfigFIle(path.concat(File.separator + f.getName()));
        }
    }

    /**
     * Intent: To validate the config file currently selected:
     *         1) if the file does not exist or is not a SW/SWDL config file
     *            - display error
     *         2) if the new selected config file is SW.CFG or SWDL.CFG
     *            - fill out the version list from the remote depot
     */
    public void validateAndLoadConfigFIle(String path) {

        File f = new File(path);

        // Existence is checked before the name, so a missing file always gets the does-not-exist
        // message.
        if (!f.exists()) {
            //Display error saying the selected config file cannot be opened
        	displayImportErrorConfigFileDoesNotExists(path);
        } else {
            //try opening the file and validate it
            boolean isLoaded = loadInNewCFGFile(path);

            if (isLoaded == true) {
                // The text field, the component list and the versions change only for an accepted
                // file. A rejected file leaves the previous list in place.
                FilePath_TextField.setText(path);

                //clear old remote version list available for the config file
                clearData();

                //fill versions for the remote depot using config file
                fillVersions();
            } else {
                //Display a message box giving proper explanation for the invalid file type
            	displayImportErrorConfigFileInvalid(f);
            }
        }
    }

    /**
     * Have to initialize all the fields of the dialog to default values.
     * Done to allow dialog to be reused repeatedly
     */
    private void clearData() {

        // Only the component list is reset. The combo is refilled by fillVersions.
        _components.clear();
    }

    /**************************************************************************************
     * Intent : to load a new config file SW.cfg or SWDL.cfg.
     *
     * @param fileName File Name
     * @return true if the selected config file is a SW or SWDL config file, false otherwise
     ***************************************************************************************/
    private boolean loadInNewCFGFile(String fileName) {
        _remoteDepotPath = fileName;
        File f = new File(_remoteDepotPath);

        if (f.getName().equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileName()) == true ||
                f.getName().equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV1()) == true ||
                f.getName().equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV3()) == true ||
                f.getName().equalsIgnoreCase(ApplParams.instance().getSWConfigFileName()) == true) {
            //Change the type
            componentType = SWDLCOMPONENTTYPE;
            Label_Panel.setVisible(true);
            return true;
        }

        return false;
    }

    /*
     *  Closes and disposes the dialog. No other actions are
     *  required in this dialog.
     */
    private void exitWindow() {

        // dispose releases the dialog. The static widths and browse path stay set for the next
        // instance.
        this.dispose();

    }

    /**
     * Closes the dialog
     */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        exitWindow();
    }//GEN-LAST:event_exitForm

    // Lets the Import Component dialog load by itself.
    public static void main(String args[]) {

        // The adapter must exist before the dialog, because initialization and the getters go
        // through MultisiteAdapterFactory.
        MultisiteAdapterFactory.createMultiSiteAdapter(0, SubSystemType.UNKNOWN_SUBSYSTEMTYPE);
        ImportComponentDialog dialog = new ImportComponentDialog();

        dialog.setVisible(true);
    }
    // Variables declaration - do not modify
    private javax.swing.JButton Cancel_Button;
    private javax.swing.JPanel Button_Panel;
    private javax.swing.JPanel Component_Panel;
    private javax.swing.JLabel CurrentDevice_Label;
    private javax.swing.JPanel Device_Panel;
    private javax.swing.JLabel Device_Label;
    private javax.swing.JButton FileBrowse_Button;
    private javax.swing.JTextField FilePath_TextField;
    private javax.swing.JLabel File_Label;
    private javax.swing.JButton GenLabel_Button;
    private javax.swing.JPanel Label_Panel;
    private javax.swing.JTextField Label_Textbox;
    private javax.swing.JLabel Label_label;
    private javax.swing.JPanel Main_Panel;
    private javax.swing.JButton OK_Button;
    private javax.swing.JPanel Source_Panel;
    private javax.swing.JPanel VersionPanel;
    private javax.swing.JComboBox Version_ComboBox;
    private javax.swing.JLabel Version_Label;
// End of variables declaration//GEN-END:variables
}
