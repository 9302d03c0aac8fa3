/*
 * A Swing panel drives a software transfer to one device: the user enters an IPv4 address,
 * connects, picks an option, operation type, application type, software version and bank, starts
 * the operation, and then follows progress in a tree table and a message box. Each user action is
 * sent to the MultisiteAdapter that MultisiteAdapterFactory returns for this panel's operation id.
 * The adapter calls back into the public handle and set methods, which move the panel between
 * three enable states: before connect, after connect, and after an operation completed. Changes to
 * the Start button state are also sent to SummaryAdapter as UpdateStartOperationButtonState events
 * keyed by the adapter's system identificator.
 */
package swdl.Gui.Multisite;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.PatternSyntaxException;

import javax.swing.ComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;

import pnm.srvmgr.TransferService;

import swdl.Gui.ContinueDialog;
import swdl.Gui.Summary.ChangeOperationTypeEvent;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.Summary.UpdateStartOperationButtonState;
import swdl.Gui.SwdlValidationLayerUI;
import swdl.Gui.ValidationObserver;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.DeviceType;
import swdl.TreeTableGUI.JTreeTable;
import swdl.TreeTableGUI.ProgressBarCellRenderer;
import swdl.TreeTableGUI.TransferOperationModel;
import swdl.Util.ActionMenuMode;
import swdl.Util.BankSelection;
import swdl.Util.OperationType;
import swdl.Util.OptionType;
import swdl.Util.RegexFormatter;
import swdl.Util.SwdlLogger;

/**
 * Implements IOperationPanel with a single software version combo, so every comboIndex parameter
 * below is ignored, except in isSoftwareComponentSelected, which only compares it with 1.
 */
public class SingleDeviceModePanel extends JPanel implements IOperationPanel {
	private static final long serialVersionUID = -9154667776785662780L;
	/**
	 * Key used by every handler to fetch this panel's adapter from MultisiteAdapterFactory; it is
	 * set by the constructor before any component exists.
	 */
	private Integer _operationId;
	private final String FILE = this.getClass().getSimpleName();

	public SingleDeviceModePanel(Integer operId) {
		// The id is stored before the components are built, so any handler that runs during or
		// after construction can already resolve its adapter.
		setOperationId(operId);
		initComponents();
	}

	/**
	 * Builds the layout in the outer GridBagLayout: Connection Setup in row 0, Device Information
	 * in row 1, Operation Setup in row 2 and the status tabs in row 3, with an empty spacer in
	 * column 1 spanning rows 0 to 2. Apart from the File Manager button, only the connection
	 * controls start enabled. The setGui methods change enable state later.
	 */
	private void initComponents() {
		operationStatusPopupMenu = new javax.swing.JPopupMenu();
		expandAllOperationStatusMenuItem = new javax.swing.JMenuItem();
		collapseAllOperationStatusMenuItem = new javax.swing.JMenuItem();
		messageBoxPopupMenu = new javax.swing.JPopupMenu();
		clearMessageBoxMenuItem = new javax.swing.JMenuItem();
		panelDeviceInformation = new javax.swing.JPanel();
		lblCurrentlSoftwareVersion = new javax.swing.JLabel();
		lblCurrentlSoftwareVersion2 = new javax.swing.JLabel();
		lblSoftwareType = new javax.swing.JLabel();
		lblSoftwareType2 = new javax.swing.JLabel();
		lblSelectOption = new javax.swing.JLabel();
		cmbOperationOption = new JComboBox<String>();
		panelConnectionSetup = new javax.swing.JPanel();
		lblSetDeviceIP = new javax.swing.JLabel();
		btnConnect = new javax.swing.JButton();
		btnDisconnect = new javax.swing.JButton();
		// The formatter accepts only digits and dots while typing; the full IPv4 check is done by
		// the validation layer that postTxtIpAddressAdding installs.
		txtIpAddress = new javax.swing.JFormattedTextField(createIpMaskFormatter());
		panelOperationSetup = new javax.swing.JPanel();
		lblApplicationType = new javax.swing.JLabel();
		cmbApplicationType = new JComboBox<String>();
		cmbSoftwareVersion = new javax.swing.JComboBox();
		cmbOperationType = new JComboBox<String>();
		lblOperationType = new javax.swing.JLabel();
		lblTransferMode2 = new javax.swing.JLabel();
		lblTransferMode = new javax.swing.JLabel();
		btnStartOperation = new javax.swing.JButton();
		btnCancelOperation = new javax.swing.JButton();
		btnFileManager = new javax.swing.JButton();
		lblOperSetupSoftwareVersion = new javax.swing.JLabel();
		lblOperSetupBankSelection = new javax.swing.JLabel();
		cmbBankSelection = new JComboBox<String>();
		panelSiteStatus = new javax.swing.JPanel();
		tabbedpaneSiteStatus = new javax.swing.JTabbedPane();
		scrollpaneOperationStatus = new javax.swing.JScrollPane();
		scrollpaneMessageBox = new javax.swing.JScrollPane();
		txtareaMessageBox = new LogTextArea();
		panelEmpty = new javax.swing.JPanel();

		expandAllOperationStatusMenuItem.setText("Expand All");
		expandAllOperationStatusMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				expandAllOperationStatusMenuItemActionPerformed(evt);
			}
		});
		operationStatusPopupMenu.add(expandAllOperationStatusMenuItem);

		collapseAllOperationStatusMenuItem.setText("Collapse All");
		collapseAllOperationStatusMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				collapseAllOperationStatusMenuItemActionPerformed(evt);
			}
		});
		operationStatusPopupMenu.add(collapseAllOperationStatusMenuItem);

		clearMessageBoxMenuItem.setText("Clear Message Box");
		clearMessageBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearMessageBoxMenuItemActionPerformed(evt);
			}
		});
		messageBoxPopupMenu.add(clearMessageBoxMenuItem);

		// Each time the panel becomes visible, formComponentShown gives the address field focus,
		// but only while the field is still enabled, which means before a connection.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});
		setLayout(new java.awt.GridBagLayout());

		panelDeviceInformation.setBorder(javax.swing.BorderFactory.createTitledBorder("Device Information"));
		// Starts disabled; setGuiAfterConnect enables this panel and its labels once a device is
		// connected.
		panelDeviceInformation.setEnabled(false);
		panelDeviceInformation.setMinimumSize(new java.awt.Dimension(750, 110));
		panelDeviceInformation.setName("panelDeviceInformation"); // NOI18N
		panelDeviceInformation.setPreferredSize(new java.awt.Dimension(750, 110));
		panelDeviceInformation.setLayout(new GridBagLayout());

		lblCurrentlSoftwareVersion.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lblCurrentlSoftwareVersion.setText("Software Version:");
		lblCurrentlSoftwareVersion.setEnabled(false);
		lblCurrentlSoftwareVersion.setName("lblCurrentlSoftwareVersion"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 2, 0);
			panelDeviceInformation.add(lblCurrentlSoftwareVersion, gridBagConstraints);
		}

		lblCurrentlSoftwareVersion2.setText("N/A");
		lblCurrentlSoftwareVersion2.setEnabled(false);
		lblCurrentlSoftwareVersion2.setName("lblCurrentlSoftwareVersion2"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 0);
			panelDeviceInformation.add(lblCurrentlSoftwareVersion2, gridBagConstraints);
		}

		lblSoftwareType.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lblSoftwareType.setText("Software Type:");
		lblSoftwareType.setEnabled(false);
		lblSoftwareType.setName("lblSoftwareType"); // NOI18N
		lblSoftwareType.setPreferredSize(new java.awt.Dimension(130, 14));
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 2, 0);
			panelDeviceInformation.add(lblSoftwareType, gridBagConstraints);
		}

		lblSoftwareType2.setText("N/A");
		lblSoftwareType2.setEnabled(false);
		lblSoftwareType2.setName("lblSoftwareType2"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 0);
			panelDeviceInformation.add(lblSoftwareType2, gridBagConstraints);
		}

		lblSelectOption.setText("Select an Option:");
		lblSelectOption.setEnabled(false);
		lblSelectOption.setName("lblSelectOption"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 15, 0);
			panelDeviceInformation.add(lblSelectOption, gridBagConstraints);
		}

		// The items are OptionType constants rather than strings, and
		// cmbOperationOptionActionPerformed and getOptionType cast the selection back to
		// OptionType.
		cmbOperationOption.setModel(new javax.swing.DefaultComboBoxModel<OptionType>(OptionType.values()));
		// The default selection is set before the listener below is attached, so building the
		// panel makes no call to the adapter.
		cmbOperationOption.setSelectedItem(OptionType.UPGRADE);
		cmbOperationOption.setEnabled(false);
		cmbOperationOption.setMaximumSize(null);
		cmbOperationOption.setMinimumSize(new java.awt.Dimension(169, 22));
		cmbOperationOption.setName("cmbOperationOption"); // NOI18N
		cmbOperationOption.setPreferredSize(new java.awt.Dimension(169, 22));
		cmbOperationOption.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbOperationOptionActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
			panelDeviceInformation.add(cmbOperationOption, gridBagConstraints);
		}

		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			add(panelDeviceInformation, gridBagConstraints);
		}

		panelConnectionSetup.setBorder(javax.swing.BorderFactory.createTitledBorder("Connection Setup"));
		panelConnectionSetup.setMinimumSize(new java.awt.Dimension(750, 86));
		panelConnectionSetup.setName("panelConnectionSetup"); // NOI18N
		panelConnectionSetup.setPreferredSize(new java.awt.Dimension(750, 86));
		panelConnectionSetup.setLayout(new GridBagLayout());

		lblSetDeviceIP.setText("Set Device IP Address:");
		lblSetDeviceIP.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		lblSetDeviceIP.setName("lblSetDeviceIP"); // NOI18N
		lblSetDeviceIP.setPreferredSize(new java.awt.Dimension(130, 20));
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 0, 0);
			panelConnectionSetup.add(lblSetDeviceIP, gridBagConstraints);
		}

		btnConnect.setText("Connect");
		btnConnect.setMaximumSize(new java.awt.Dimension(120, 23));
		btnConnect.setMinimumSize(new java.awt.Dimension(120, 23));
		btnConnect.setName("btnConnect"); // NOI18N
		btnConnect.setPreferredSize(new java.awt.Dimension(120, 23));
		btnConnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnConnectActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints.weightx = 0.5;
			gridBagConstraints.insets = new java.awt.Insets(5, 5, 6, 0);
			panelConnectionSetup.add(btnConnect, gridBagConstraints);
		}

		btnDisconnect.setText("Disconnect");
		// Disconnect stays disabled until setGuiAfterConnect or setGuiAfterOperationCompleted
		// enables it.
		btnDisconnect.setEnabled(false);
		btnDisconnect.setMaximumSize(new java.awt.Dimension(120, 23));
		btnDisconnect.setMinimumSize(new java.awt.Dimension(120, 23));
		btnDisconnect.setName("btnDisconnect"); // NOI18N
		btnDisconnect.setPreferredSize(new java.awt.Dimension(120, 23));
		btnDisconnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDisconnectActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints.insets = new java.awt.Insets(5, 5, 6, 6);
			panelConnectionSetup.add(btnDisconnect, gridBagConstraints);
		}

		txtIpAddress.setHorizontalAlignment(javax.swing.JTextField.LEFT);
		txtIpAddress.setAlignmentX(0.0F);
		txtIpAddress.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
		txtIpAddress.setMinimumSize(new java.awt.Dimension(135, 23));
		txtIpAddress.setName("txtIpAddress"); // NOI18N
		txtIpAddress.setPreferredSize(new java.awt.Dimension(135, 23));
		txtIpAddress.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtIpAddressActionPerformed(evt);
			}
		});
		// The two key hooks split the work: a key press may trigger Connect on Enter, and a key
		// release trims the text to 15 characters.
		txtIpAddress.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtIpAddressKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt) {
				txtIpAddressKeyReleased(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
			panelConnectionSetup.add(txtIpAddress, gridBagConstraints);
		}

		// Must run after txtIpAddress has been added above, because it removes the field from this
		// panel and adds it back wrapped in a JLayer.
		postTxtIpAddressAdding();
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			add(panelConnectionSetup, gridBagConstraints);
		}

		panelOperationSetup.setBorder(javax.swing.BorderFactory.createTitledBorder("Operation Setup"));
		panelOperationSetup.setEnabled(false);
		panelOperationSetup.setMinimumSize(new java.awt.Dimension(740, 180));
		panelOperationSetup.setName("panelOperationSetup"); // NOI18N
		panelOperationSetup.setPreferredSize(new java.awt.Dimension(740, 180));
		panelOperationSetup.setLayout(new GridBagLayout());

		lblApplicationType.setText("Application Type:");
		lblApplicationType.setEnabled(false);
		lblApplicationType.setMaximumSize(null);
		lblApplicationType.setName("lblApplicationType"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 0, 0);
			panelOperationSetup.add(lblApplicationType, gridBagConstraints);
		}

		cmbApplicationType.setEnabled(false);
		cmbApplicationType.setMinimumSize(new java.awt.Dimension(260, 22));
		cmbApplicationType.setName("cmbApplicationType"); // NOI18N
		cmbApplicationType.setPreferredSize(new java.awt.Dimension(260, 22));
		cmbApplicationType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbApplicationTypeActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
			panelOperationSetup.add(cmbApplicationType, gridBagConstraints);
		}

		// softwareVersionModel is a field with an initializer, and initializers run before the
		// constructor body, so the model already exists when initComponents reads it here.
		cmbSoftwareVersion.setModel(getSoftwareVersionModel());
		cmbSoftwareVersion.setEnabled(false);
		cmbSoftwareVersion.setMinimumSize(new java.awt.Dimension(260, 22));
		cmbSoftwareVersion.setName("cmbSoftwareVersion"); // NOI18N
		cmbSoftwareVersion.setPreferredSize(new java.awt.Dimension(260, 22));
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
			panelOperationSetup.add(cmbSoftwareVersion, gridBagConstraints);
		}

		// The list comes from OperationType.operations(); TRANSFER_INSTALL is preselected before
		// the listener is attached, so no change event reaches the adapter during construction.
		cmbOperationType.setModel(getOperationTypeModel());
		cmbOperationType.setSelectedItem(OperationType.TRANSFER_INSTALL);
		cmbOperationType.setEnabled(false);
		cmbOperationType.setMaximumSize(null);
		cmbOperationType.setMinimumSize(new java.awt.Dimension(169, 22));
		cmbOperationType.setName("cmbOperationType"); // NOI18N
		cmbOperationType.setPreferredSize(new java.awt.Dimension(169, 22));
		cmbOperationType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbOperationTypeActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
			panelOperationSetup.add(cmbOperationType, gridBagConstraints);
		}

		lblOperationType.setText("Operation Type:");
		lblOperationType.setEnabled(false);
		lblOperationType.setName("lblOperationType"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 0, 0);
			panelOperationSetup.add(lblOperationType, gridBagConstraints);
		}

		// This placeholder text is shown until handleRefreshTransferMode writes the mode reported
		// for the device; setGuiBeforeConnect sets it back to this value.
		lblTransferMode2.setText("Secure");
		lblTransferMode2.setEnabled(false);
		lblTransferMode2.setMaximumSize(new java.awt.Dimension(40, 14));
		lblTransferMode2.setMinimumSize(new java.awt.Dimension(40, 14));
		lblTransferMode2.setName("lblTransferMode2"); // NOI18N
		lblTransferMode2.setPreferredSize(new java.awt.Dimension(40, 14));
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 0);
			panelOperationSetup.add(lblTransferMode2, gridBagConstraints);
		}

		lblTransferMode.setText("Transfer Mode:");
		lblTransferMode.setEnabled(false);
		lblTransferMode.setName("lblTransferMode"); // NOI18N
		lblTransferMode.setPreferredSize(new java.awt.Dimension(130, 14));
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 2, 0);
			panelOperationSetup.add(lblTransferMode, gridBagConstraints);
		}

		btnStartOperation.setText("Start Operation");
		// Start stays disabled until setGuiAfterConnect finds at least one real software component
		// or setStartOperationState enables it.
		btnStartOperation.setEnabled(false);
		btnStartOperation.setMaximumSize(new java.awt.Dimension(120, 23));
		btnStartOperation.setMinimumSize(new java.awt.Dimension(120, 23));
		btnStartOperation.setName("btnStartOperation"); // NOI18N
		btnStartOperation.setPreferredSize(new java.awt.Dimension(120, 23));
		btnStartOperation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnStartOperationActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints.weightx = 0.5;
			gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
			panelOperationSetup.add(btnStartOperation, gridBagConstraints);
		}

		btnCancelOperation.setText("Cancel Operation");
		btnCancelOperation.setEnabled(false);
		btnCancelOperation.setMaximumSize(new java.awt.Dimension(120, 23));
		btnCancelOperation.setMinimumSize(new java.awt.Dimension(120, 23));
		btnCancelOperation.setName("btnCancelOperation"); // NOI18N
		btnCancelOperation.setPreferredSize(new java.awt.Dimension(120, 23));
		btnCancelOperation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelOperationActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 6);
			panelOperationSetup.add(btnCancelOperation, gridBagConstraints);
		}

		// File Manager is never disabled for long: every state method in this class leaves it
		// enabled, including fillOperationsGUIComponents, which turns it back on after disabling
		// the whole panel.
		btnFileManager.setText("File Manager");
		btnFileManager.setMaximumSize(new java.awt.Dimension(120, 23));
		btnFileManager.setMinimumSize(new java.awt.Dimension(120, 23));
		btnFileManager.setName("btnFileManager"); // NOI18N
		btnFileManager.setPreferredSize(new java.awt.Dimension(120, 23));
		btnFileManager.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnFileManagerActionPerformed(evt);
			}
		});
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 0);
			panelOperationSetup.add(btnFileManager, gridBagConstraints);
		}

		lblOperSetupSoftwareVersion.setText("Software Version:");
		lblOperSetupSoftwareVersion.setEnabled(false);
		lblOperSetupSoftwareVersion.setName("lblOperSetupSoftwareVersion"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 0, 0);
			panelOperationSetup.add(lblOperSetupSoftwareVersion, gridBagConstraints);
		}

		lblOperSetupSoftwareVersion.getAccessibleContext().setAccessibleName("");

		lblOperSetupBankSelection.setText("Bank Selection:");
		lblOperSetupBankSelection.setEnabled(false);
		lblOperSetupBankSelection.setName("lblOperSetupBankSelection"); // NOI18N
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(5, 22, 0, 0);
			panelOperationSetup.add(lblOperSetupBankSelection, gridBagConstraints);
		}

		// A new model built from BankSelection.values(); setGuiBeforeConnect installs a fresh one,
		// which resets the bank choice.
		cmbBankSelection.setModel(getBankSelectionModel());
		cmbBankSelection.setEnabled(false);
		cmbBankSelection.setMaximumSize(null);
		cmbBankSelection.setMinimumSize(new java.awt.Dimension(169, 22));
		cmbBankSelection.setName("cmbBankSelection"); // NOI18N
		cmbBankSelection.setPreferredSize(new java.awt.Dimension(169, 22));
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
			panelOperationSetup.add(cmbBankSelection, gridBagConstraints);
		}

		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			add(panelOperationSetup, gridBagConstraints);
		}

		panelSiteStatus.setBorder(javax.swing.BorderFactory.createTitledBorder("Software Download Status"));
		panelSiteStatus.setEnabled(false);
		panelSiteStatus.setName("panelSiteStatus"); // NOI18N
		panelSiteStatus.setLayout(new GridBagLayout());

		tabbedpaneSiteStatus.setName("tabbedpaneSiteStatus"); // NOI18N

		scrollpaneOperationStatus.setName("scrollpaneOperationStatus"); // NOI18N
		// The viewport is empty until fillOperationsGUIComponents places a JTreeTable here when an
		// operation starts.
		scrollpaneOperationStatus.setPreferredSize(new Dimension(700, 333));
		tabbedpaneSiteStatus.addTab("Operation Status", scrollpaneOperationStatus);

		scrollpaneMessageBox.setName("scrollpaneMessageBox"); // NOI18N
		scrollpaneMessageBox.setWheelScrollingEnabled(false);

		// The right-click menu offers only "Clear Message Box", which empties the text through
		// clearMessageBox.
		txtareaMessageBox.setComponentPopupMenu(messageBoxPopupMenu);
		txtareaMessageBox.setName("txtareaMessageBox"); // NOI18N
		scrollpaneMessageBox.setViewportView(txtareaMessageBox);

		tabbedpaneSiteStatus.addTab("Message Box", scrollpaneMessageBox);

		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.weightx = 0.5;
			gridBagConstraints.weighty = 0.5;
			panelSiteStatus.add(tabbedpaneSiteStatus, gridBagConstraints);
		}

		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints.weightx = 0.5;
			gridBagConstraints.weighty = 0.5;
			add(panelSiteStatus, gridBagConstraints);
		}

		panelEmpty.setName("panelEmpty"); // NOI18N

		// An empty spacer: GroupLayout gaps with a minimum of 0, preferred sizes of 52 by 376 and
		// unbounded maximums, so this column can shrink or grow as needed.
		GroupLayout panelEmptyLayout = new GroupLayout(panelEmpty);
		panelEmpty.setLayout(panelEmptyLayout);
		panelEmptyLayout.setHorizontalGroup(panelEmptyLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 52, Short.MAX_VALUE));
		panelEmptyLayout.setVerticalGroup(panelEmptyLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGap(0, 376, Short.MAX_VALUE));

		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridheight = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			add(panelEmpty, gridBagConstraints);
		}

		getAccessibleContext().setAccessibleName("");
	}

	private void txtIpAddressKeyReleased(java.awt.event.KeyEvent evt) {
		String s = txtIpAddress.getText();
		if (s.length() > 15) {
			txtIpAddress.setText(s.substring(0, 15));
		}
	}

	private void formComponentShown(java.awt.event.ComponentEvent evt) {
		// The field is enabled only before a connection, so focus is not moved onto a locked
		// field.
		if (txtIpAddress.isEnabled()) {
			txtIpAddress.requestFocusInWindow();
		}
	}

	private void clearMessageBoxMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		clearMessageBox();
	}

	private void postTxtIpAddressAdding() {
		SwdlValidationLayerUI validationUI = new SwdlValidationLayerUI(
				"(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
		// The Connect button is handed to the observer. No method in this class sets the button
		// back to enabled after setGuiBeforeConnect disables it.
		validationUI.addValidationObserver(new ValidationObserver(btnConnect));
		// The bare field is removed and the JLayer is added in its place, so the validation UI
		// wraps the field on screen. The layer is added without constraints, so it gets default
		// GridBagConstraints rather than the ones given when the field was first added.
		panelConnectionSetup.remove(txtIpAddress);
		panelConnectionSetup.add(new JLayer<javax.swing.JTextField>(txtIpAddress, validationUI));
	}

	/**
	 * Runs on every selection change of the application type combo. It turns the displayed name
	 * back into a DeviceType and asks the adapter to fill the software version list for that
	 * device type and the current operation type.
	 */
	protected void cmbApplicationTypeActionPerformed(java.awt.event.ActionEvent evt) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(getOperationId());
		// The selection is null after removeAllItems empties the combo, for example in
		// setGuiBeforeConnect or deleteAllApplicationTypes, so the adapter is not called then.
		if (cmbApplicationType.getSelectedItem() != null) {
			String currentApplicationTypeName = cmbApplicationType.getSelectedItem().toString();
			SwdlLogger.warn(this.getClass().getSimpleName(), "before getInstanceByDisplayName for " + currentApplicationTypeName);
			DeviceType currentApplicationType = DeviceType.getInstanceByDisplayName(currentApplicationTypeName);
			SwdlLogger.warn(this.getClass().getSimpleName(), "after getInstanceByDisplayName for " + currentApplicationTypeName);
			multiSiteAdapter.populateSoftwareComponentListSingleDevice(
					(OperationType) cmbOperationType.getSelectedItem(), currentApplicationType.getDeviceType());
		}
	}

	protected void btnFileManagerActionPerformed(java.awt.event.ActionEvent evt) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		multiSiteAdapter.runFileManager();
	}

	protected void btnCancelOperationActionPerformed(java.awt.event.ActionEvent evt) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		multiSiteAdapter.handleCancelOperation();
	}

	/**
	 * Shows a modal ContinueDialog titled with the device's IP address. Only when the dialog
	 * returns true does the adapter either suspend the operation or start a new
	 * StartSingleOperation with the selected operation type, as operationShouldBeSuspended
	 * decides.
	 */
	protected void btnStartOperationActionPerformed(java.awt.event.ActionEvent evt) {
		ContinueDialog dialog = new ContinueDialog(MultisiteManager.getMultisiteManager(), true);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(getOperationId());
		dialog.setTitle(multiSiteAdapter.getSingleMode().getIpAddress());
		dialog.setFailsoft(false);
		// The warning line is added only when SiteStateDB reports that the network manager was not
		// started by the user.
		if (false == SiteStateDB.getInstance().isNetworkManagerUserStarted()) {
			dialog.setWarningMessage("Warning! Check if Network Manager settings are correct.");
		}
		if (true == dialog.start()) {
			OperationType operationType = (OperationType) cmbOperationType.getSelectedItem();
			if (multiSiteAdapter.operationShouldBeSuspended()) {
				multiSiteAdapter.handleSuspendOperation();
			} else {
				multiSiteAdapter.handleStartOperation(new StartSingleOperation(operationType));
			}
		}
	}

	/**
	 * Keeps the bank combo consistent with the operation type, lets the adapter refresh its
	 * component lists, and then tells the summary view about the new type.
	 */
	private void cmbOperationTypeActionPerformed(java.awt.event.ActionEvent evt) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(getOperationId());
		OperationType operationType = (OperationType) ((JComboBox<?>) evt.getSource()).getSelectedItem();
		// For INSTALL the bank is forced to AUTOMATIC and locked; any other type, including a null
		// selection, unlocks the bank combo again.
		if (OperationType.INSTALL == operationType) {
			cmbBankSelection.setSelectedItem(BankSelection.AUTOMATIC);
			cmbBankSelection.setEnabled(false);
		} else {
			cmbBankSelection.setEnabled(true);
		}
		multiSiteAdapter.refreshSoftwareComponentListsIfOperationTypeChanged();

		// The summary event carries operationType.toString(), so it is sent only when a type is
		// selected.
		if (null != operationType) {
			SummaryAdapter.getInstance().handleEvent(
					new ChangeOperationTypeEvent(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), operationType
							.toString()));
		}
	}

	private void btnConnectActionPerformed(java.awt.event.ActionEvent evt) {
		// The address field is locked before the adapter is asked to connect, so the address
		// cannot change while the connection is set up; setGuiBeforeConnect unlocks it again on
		// disconnect or on error.
		txtIpAddress.setEnabled(false);
		txtIpAddress.setEditable(false);
		MultisiteAdapterFactory.getMultiSiteAdapter(_operationId).handleConnect();
	}

	private void btnDisconnectActionPerformed(java.awt.event.ActionEvent evt) {
		MultisiteAdapterFactory.getMultiSiteAdapter(_operationId).handleDisconnect();
	}

	private void txtIpAddressActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Dispatches UPGRADE, PROXY_UPGRADE and CONVERT to their adapter handlers; any other
	 * OptionType value leads to no call.
	 */
	private void cmbOperationOptionActionPerformed(java.awt.event.ActionEvent evt) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(getOperationId());
		OptionType optionType = (OptionType) cmbOperationOption.getSelectedItem();
		if (optionType.equals(OptionType.UPGRADE)) {
			multiSiteAdapter.handleSelectionOptionUpgrade();

		} else if (optionType.equals(OptionType.PROXY_UPGRADE)) {
			multiSiteAdapter.handleSelectionOptionProxyUpgrade();
		} else if (optionType.equals(OptionType.CONVERT)) {
			multiSiteAdapter.handleSelectionOptionConvert();
		}
	}

	private void expandAllOperationStatusMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// The Expand All and Collapse All menu is attached only to the table built in
		// createTransferInstallOperationTreeTable, so the viewport view is that JTreeTable
		// whenever the menu can be used.
		JTreeTable table = (JTreeTable) scrollpaneOperationStatus.getViewport().getView();
		expandAll(table);
	}

	private void collapseAllOperationStatusMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		JTreeTable table = (JTreeTable) scrollpaneOperationStatus.getViewport().getView();
		collapseAll(table);
	}

	private void txtIpAddressKeyPressed(java.awt.event.KeyEvent evt) {
		// The Enter key's character equals VK_ENTER (10), so pressing Enter in the field acts like
		// clicking Connect, but only while the button is enabled.
		if (btnConnect.isEnabled() && evt.getKeyChar() == KeyEvent.VK_ENTER) {
			btnConnect.doClick();
		}
	}

	/**
	 * @return the operationId
	 */
	public Integer getOperationId() {
		return _operationId;
	}

	/**
	 * @param operId
	 *            the operationId to set
	 */
	@Override
	public void setOperationId(Integer operId) {
		this._operationId = operId;
	}

	// Variables declaration - do not modify
	private javax.swing.JButton btnCancelOperation;
	private javax.swing.JButton btnConnect;
	private javax.swing.JButton btnDisconnect;
	private javax.swing.JButton btnFileManager;
	private javax.swing.JButton btnStartOperation;
	private javax.swing.JMenuItem clearMessageBoxMenuItem;
	private JComboBox cmbApplicationType;
	private JComboBox cmbBankSelection;
	private JComboBox cmbOperationOption;
	private JComboBox cmbOperationType;
	private javax.swing.JComboBox cmbSoftwareVersion;
	private javax.swing.JMenuItem collapseAllOperationStatusMenuItem;
	private javax.swing.JMenuItem expandAllOperationStatusMenuItem;
	private javax.swing.JLabel lblApplicationType;
	private javax.swing.JLabel lblCurrentlSoftwareVersion;
	private javax.swing.JLabel lblCurrentlSoftwareVersion2;
	private javax.swing.JLabel lblOperSetupBankSelection;
	private javax.swing.JLabel lblOperSetupSoftwareVersion;
	private javax.swing.JLabel lblOperationType;
	private javax.swing.JLabel lblSelectOption;
	private javax.swing.JLabel lblSetDeviceIP;
	private javax.swing.JLabel lblSoftwareType;
	private javax.swing.JLabel lblSoftwareType2;
	private javax.swing.JLabel lblTransferMode;
	private javax.swing.JLabel lblTransferMode2;
	private javax.swing.JPopupMenu messageBoxPopupMenu;
	private javax.swing.JPopupMenu operationStatusPopupMenu;
	private javax.swing.JPanel panelConnectionSetup;
	private javax.swing.JPanel panelDeviceInformation;
	private javax.swing.JPanel panelEmpty;
	private javax.swing.JPanel panelOperationSetup;
	private javax.swing.JPanel panelSiteStatus;
	private javax.swing.JScrollPane scrollpaneMessageBox;
	private javax.swing.JScrollPane scrollpaneOperationStatus;
	private javax.swing.JTabbedPane tabbedpaneSiteStatus;
	private javax.swing.JFormattedTextField txtIpAddress;
	private javax.swing.JTextPane txtareaMessageBox;

	// End of variables declaration

	JComboBox<String> getOperationTypeCombo() {
		return cmbOperationType;
	}

	/**
	 * Returns the raw field text without validation; isConnected uses it as the key for
	 * SiteStateDB.
	 */
	String getIpAddress() {
		return txtIpAddress.getText();
	}

	private ComboBoxModel<BankSelection> getBankSelectionModel() {
		return new javax.swing.DefaultComboBoxModel<BankSelection>(BankSelection.values());
	}

	private ComboBoxModel<OperationType> getOperationTypeModel() {
		return new javax.swing.DefaultComboBoxModel<OperationType>(OperationType.operations());
	}

	/**
	 * Removes the status table and empties the message box. After this, getActionMenuMode sees a
	 * null view in the Operation Status tab.
	 */
	public void clearAllSingleDeviceStatusTabs() {
		scrollpaneOperationStatus.setViewportView(null);
		txtareaMessageBox.setText("");
	}

	/**
	 * Leaves the placeholder "No Software Component available" as the only entry.
	 * setGuiAfterConnect checks for exactly this single entry to keep Start disabled, and the
	 * summary is told at once that Start is unavailable.
	 */
	@Override
	public void deleteAllSoftwareComponents(Integer comboIndex) {
		getSoftwareVersionModel().removeAllElements();
		getSoftwareVersionModel().insertElementAt("No Software Component available", 0);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), false));
	}

	/**
	 * Removes the placeholder first and then inserts at index 0, so the newest version comes
	 * first. Starting from the placeholder, adding "A" gives [A], and then adding "B" gives [B,
	 * A].
	 */
	@Override
	public void handleNewSoftwareComponent(Integer comboIndex, String softwareVersion) {
		getSoftwareVersionModel().removeElement("No Software Component available");
		getSoftwareVersionModel().insertElementAt(softwareVersion, 0);
		cmbSoftwareVersion.setEnabled(true);
	}

	/**
	 * Adding the first item to an empty combo selects it, which fires
	 * cmbApplicationTypeActionPerformed and loads the software versions for that type.
	 */
	public void handleNewApplicationType(DeviceType applicationType) {
		cmbApplicationType.addItem(applicationType.getDisplayName());
	}

	/**
	 * Clears the previous run's table and messages and disables Disconnect while the operation
	 * runs.
	 */
	@Override
	public void handleStartOperation() {
		clearAllSingleDeviceStatusTabs();
		btnDisconnect.setEnabled(false);
	}

	public JTextPane getMessageBox_TextArea() {
		return txtareaMessageBox;
	}

	public String getApplicationType() {
		// Returns the displayed name of the application type, or null when the combo is empty.
		return (String) cmbApplicationType.getSelectedItem();
	}

	/**
	 * Returns the selected version text rather than an index; when no component is available this
	 * is the placeholder string.
	 */
	@Override
	public String getSelectedSoftwareComponentIndex(Integer comboIndex) {
		return (String) cmbSoftwareVersion.getSelectedItem();
	}

	/**
	 * Emptying the combo fires its action listener with a null selection, which
	 * cmbApplicationTypeActionPerformed skips. Start is then disabled here and in the summary
	 * view.
	 */
	public void deleteAllApplicationTypes() {
		cmbApplicationType.removeAllItems();
		btnStartOperation.setEnabled(false);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), false));
	}

	public void handleRefreshSoftwareType(DeviceType currentApplicationType) {
		// Shows the type reported by the connected device; setGuiBeforeConnect puts back "N/A".
		lblSoftwareType2.setText(currentApplicationType.getDisplayName());
	}

	public void handleRefreshRunningSoftwareVersion(String currentSwVersion) {
		lblCurrentlSoftwareVersion2.setText(currentSwVersion);
	}

	/**
	 * Called when a transfer or install starts: builds a table over the adapter's model and shows
	 * it, with the setup controls locked.
	 */
	public void handleTransferInstallOperationStarted(OperationType operationType) {
		fillOperationsGUIComponents(createTransferInstallOperationTreeTable(operationType));
	}

	private JTreeTable createTransferInstallOperationTreeTable(OperationType operationType) {
		// The adapter owns the tree model, so progress updates reach the table through that model
		// rather than through this panel.
		TransferOperationModel treeTransferOperationModel = MultisiteAdapterFactory.getMultiSiteAdapter(getOperationId())
				.createTransferInstallOperationModelSingleDevice(operationType);

		JTreeTable table = new JTreeTable(treeTransferOperationModel);
		table.setName("operationStatusTreeTable");

		ProgressBarCellRenderer progressBarCellRenderer = new ProgressBarCellRenderer();
		// Cells whose column class is JProgressBar are drawn as progress bars.
		table.setDefaultRenderer(JProgressBar.class, progressBarCellRenderer);

		table.setComponentPopupMenu(operationStatusPopupMenu);
		return table;
	}

	/**
	 * Disables every child of both setup panels recursively, then re-enables only the panel
	 * containers and File Manager, so the setup choices cannot be changed during the run. It then
	 * shows the new table and switches to its tab.
	 */
	private void fillOperationsGUIComponents(JTreeTable table) {
		setPanelEnableState(panelDeviceInformation, false);
		panelDeviceInformation.setEnabled(true);
		setPanelEnableState(panelOperationSetup, false);
		panelOperationSetup.setEnabled(true);
		btnFileManager.setEnabled(true);
		scrollpaneOperationStatus.setViewportView(table);
		tabbedpaneSiteStatus.setSelectedComponent(scrollpaneOperationStatus);
		repaint();
	}

	/**
	 * Recursive: nested JPanels are walked and their children set as well, while any other
	 * component is set directly, so a single call covers the whole subtree.
	 */
	private void setPanelEnableState(JPanel panel, boolean enabled) {
		panel.setEnabled(enabled);
		for (Component component : panel.getComponents()) {
			if (component instanceof JPanel) {
				JPanel currentPanel = (JPanel) component;
				setPanelEnableState(currentPanel, enabled);
			} else {
				component.setEnabled(enabled);
			}
		}
	}

	/**
	 * The pattern allows any mix of dots and digits, including an empty string.
	 * setAllowsInvalid(false) rejects keystrokes that would break it, and
	 * setCommitsOnValidEdit(true) commits each valid edit at once. If the pattern fails to
	 * compile, the error is logged and null is returned.
	 */
	private RegexFormatter createIpMaskFormatter() {
		RegexFormatter formatter = null;
		try {
			formatter = new RegexFormatter("[\\.\\d]*");
			formatter.setAllowsInvalid(false);
			formatter.setOverwriteMode(false);
			formatter.setCommitsOnValidEdit(true);
		} catch (PatternSyntaxException ex) {
			Logger.getLogger(SingleDeviceModePanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		return formatter;
	}

	@Override
	public OperationType getOperationType() {
		return (OperationType) cmbOperationType.getSelectedItem();
	}

	public int getOptionType() {
		// Maps the selected option to a number: UPGRADE gives 1, PROXY_UPGRADE gives 2, CONVERT
		// gives 4, and any other value keeps the default of 0.
		int result = 0;
		OptionType optionType = (OptionType) cmbOperationOption.getSelectedItem();
		if (optionType.equals(OptionType.UPGRADE)) {
			result = 1;
		} else if (optionType.equals(OptionType.PROXY_UPGRADE)) {
			result = 2;
		} else if (optionType.equals(OptionType.CONVERT)) {
			result = 4;
		}
		return result;
	}

	public BankSelection getBankSelectionMode() {
		return (BankSelection) cmbBankSelection.getSelectedItem();
	}

	/**
	 * True only for index 1; the panel's own selection state is not consulted.
	 */
	@Override
	public boolean isSoftwareComponentSelected(Integer comboIndex) {
		return 1 == comboIndex.intValue();
	}

	@Override
	public void unselectSoftwareComponent(Integer comboIndex) {
	}

	/**
	 * Expects the Operation Status tab to be selected and to hold a table; with the Message Box
	 * tab selected, the view is a JTextPane and the cast to JTreeTable fails.
	 */
	@Override
	public void expandTreeInSelectedTab() {
		JScrollPane scrollPane = (JScrollPane) tabbedpaneSiteStatus.getSelectedComponent();
		JTreeTable table = (JTreeTable) scrollPane.getViewport().getView();

		expandAll(table);
	}

	/**
	 * getRowCount() is read again on each pass, so rows revealed by an expansion are reached later
	 * in the same loop. With two collapsed roots that each have one child, expanding row 0 makes
	 * the child row 1, and the loop then goes on through the new rows.
	 */
	private void expandAll(JTreeTable table) {
		JTree tree = table.getTree();

		for (int i = 0; i < table.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	@Override
	public void collapseTreeInSelectedTab() {
		JScrollPane scrollPane = (JScrollPane) tabbedpaneSiteStatus.getSelectedComponent();
		JTreeTable table = (JTreeTable) scrollPane.getViewport().getView();

		collapseAll(table);
	}

	/**
	 * Collapsing row i hides its children, so the row at i+1 is the next visible node; the loop
	 * therefore walks the remaining visible rows rather than every node in the tree.
	 */
	private void collapseAll(JTreeTable table) {
		JTree tree = table.getTree();

		for (int i = 0; i < table.getRowCount(); i++) {
			tree.collapseRow(i);
		}
	}

	/**
	 * Same effect as setCancelButtonState; this is the IOperationPanel entry point.
	 */
	@Override
	public void setCancelOperationAvailable(boolean cancelAvailable) {
		btnCancelOperation.setEnabled(cancelAvailable);
	}

	/**
	 * Both arguments are ignored: every outcome leads to the same post-operation layout.
	 */
	@Override
	public void handleOperationCompleted(OperationType operationType, OperationStatus.State operationState) {
		setGuiAfterOperationCompleted();
	}

	void handleRefreshOptionTypes(OptionType[] optionTypes) {
		// A new model replaces the option list, and the selection is then reset to UPGRADE.
		cmbOperationOption.setModel(new javax.swing.DefaultComboBoxModel<OptionType>(optionTypes));
		cmbOperationOption.setSelectedItem(OptionType.UPGRADE);
	}

	/**
	 * setGuiAfterConnect(true) may report Start as unavailable when only the placeholder is
	 * listed, but the event sent right after it reports true, so the summary's last value after a
	 * completed connection is true.
	 */
	public void handleConnectionCompleted() {
		setGuiAfterConnect(true);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), true));
	}

	/**
	 * Like handleConnectionCompleted, but the status tabs are not cleared and no summary event is
	 * sent here.
	 */
	@Override
	public void handleOperationCreationError() {
		setGuiAfterConnect(false);
	}

	/**
	 * Returns to the connected layout without clearing the status tabs.
	 */
	void resetOperation() {
		setGuiAfterConnect(false);
	}

	@Override
	public void clearMessageBox() {
		txtareaMessageBox.setText("");
	}

	/**
	 * getIndexOf returns -1 for a name that is not in the model, and such names are ignored, so
	 * the selection never points at a missing entry.
	 */
	@Override
	public void setSelectedSoftwareComponent(Integer comboIndex, String compName) {
		if (-1 != getSoftwareVersionModel().getIndexOf(compName)) {
			getSoftwareVersionModel().setSelectedItem(compName);
		}
	}

	/**
	 * Locks Connect and its label while a connection is in progress; setGuiAfterConnect or
	 * setGuiBeforeConnect later decides the final state.
	 */
	public void handleConnect() {
		btnConnect.setEnabled(false);
		lblSetDeviceIP.setEnabled(false);
	}

	/**
	 * Asks SiteStateDB using the current text of the address field, so the answer depends on what
	 * the field holds at the time of the call.
	 */
	public boolean isConnected() {
		return SiteStateDB.getInstance().isSingleDeviceConnected(getIpAddress());
	}

	/**
	 * Disconnect and a connection error both return to the full pre-connect state, including
	 * cleared status tabs.
	 */
	public void handleDisconnect() {
		setGuiBeforeConnect();
	}

	public void handleConnectionError() {
		setGuiBeforeConnect();
	}

	void setCancelButtonState(boolean enabled) {
		btnCancelOperation.setEnabled(enabled);
	}

	/**
	 * Sets the local button and mirrors the same value to the summary view, so the two stay in
	 * step.
	 */
	@Override
	public void setStartOperationState(Boolean enabled) {
		btnStartOperation.setEnabled(enabled);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), enabled));
	}

	@Override
	public void enableBtnStartOperation() {
	}

	/**
	 * Locks every setup control but leaves Disconnect, File Manager and the status panel enabled,
	 * so results can be read and the device released. The status tabs are kept.
	 */
	private void setGuiAfterOperationCompleted() {
		panelConnectionSetup.setEnabled(true);
		btnDisconnect.setEnabled(true);
		btnConnect.setEnabled(false);
		lblSetDeviceIP.setEnabled(false);
		txtIpAddress.setEnabled(false);
		txtIpAddress.setEditable(false);
		panelDeviceInformation.setEnabled(false);
		lblSoftwareType.setEnabled(false);
		lblSoftwareType2.setEnabled(false);
		lblCurrentlSoftwareVersion.setEnabled(false);
		lblCurrentlSoftwareVersion2.setEnabled(false);
		lblSelectOption.setEnabled(false);
		cmbOperationOption.setEnabled(false);
		panelOperationSetup.setEnabled(false);
		lblTransferMode.setEnabled(false);
		lblTransferMode2.setEnabled(false);
		lblOperationType.setEnabled(false);
		cmbOperationType.setEnabled(false);
		lblApplicationType.setEnabled(false);
		cmbApplicationType.setEnabled(false);
		lblOperSetupSoftwareVersion.setEnabled(false);
		lblOperSetupBankSelection.setEnabled(false);
		cmbBankSelection.setEnabled(false);
		btnStartOperation.setEnabled(false);
		btnCancelOperation.setEnabled(false);

		btnFileManager.setEnabled(true);

		panelSiteStatus.setEnabled(true);
	}

	/**
	 * Enables the device and operation setup controls and locks the connection controls. Start
	 * depends on the software list, and the status tabs are cleared only when clearTabs is true.
	 */
	private void setGuiAfterConnect(boolean clearTabs) {
		panelConnectionSetup.setEnabled(true);
		btnDisconnect.setEnabled(true);
		btnConnect.setEnabled(false);
		lblSetDeviceIP.setEnabled(false);
		txtIpAddress.setEnabled(false);
		txtIpAddress.setEditable(false);
		panelDeviceInformation.setEnabled(true);
		lblSoftwareType.setEnabled(true);
		lblSoftwareType2.setEnabled(true);
		lblCurrentlSoftwareVersion.setEnabled(true);
		lblCurrentlSoftwareVersion2.setEnabled(true);
		lblSelectOption.setEnabled(true);
		cmbOperationOption.setEnabled(true);
		panelOperationSetup.setEnabled(true);
		lblTransferMode.setEnabled(true);
		lblTransferMode2.setEnabled(true);
		lblOperationType.setEnabled(true);
		cmbOperationType.setEnabled(true);
		lblApplicationType.setEnabled(true);
		cmbApplicationType.setEnabled(true);
		lblOperSetupSoftwareVersion.setEnabled(true);

		lblOperSetupBankSelection.setEnabled(true);
		cmbBankSelection.setEnabled(true);

		// Start is blocked only when the list holds exactly one entry and that entry is the
		// placeholder. [placeholder] disables Start; [B, A] enables it; an empty list also takes
		// the enabling branch, because the item count is 0.
		if (1 == cmbSoftwareVersion.getItemCount()
				&& cmbSoftwareVersion.getItemAt(0).equals("No Software Component available")) {
			cmbSoftwareVersion.setEnabled(false);
			btnStartOperation.setEnabled(false);
			MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
			SummaryAdapter.getInstance().handleEvent(
					new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), false));
		} else {
			cmbSoftwareVersion.setEnabled(true);
			btnStartOperation.setEnabled(true);
			MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
			SummaryAdapter.getInstance().handleEvent(
					new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), true));
		}
		btnCancelOperation.setEnabled(false);

		btnFileManager.setEnabled(true);

		panelSiteStatus.setEnabled(true);

		if (clearTabs) {
			clearAllSingleDeviceStatusTabs();
		}
	}

	/**
	 * Resets the panel for a new connection: labels go back to "N/A" and "Secure", the application
	 * and version combos are emptied, the bank model is replaced, the status tabs are cleared, and
	 * the summary is told that Start is unavailable.
	 */
	private void setGuiBeforeConnect() {
		panelConnectionSetup.setEnabled(true);
		btnDisconnect.setEnabled(false);
		// Connect is disabled here as well; the address field is unlocked and focused for a new
		// entry.
		btnConnect.setEnabled(false);
		lblSetDeviceIP.setEnabled(true);
		txtIpAddress.setEnabled(true);
		txtIpAddress.setEditable(true);
		txtIpAddress.requestFocus();
		panelDeviceInformation.setEnabled(false);
		lblSoftwareType.setEnabled(false);
		lblSoftwareType2.setEnabled(false);
		lblSoftwareType2.setText("N/A");
		lblCurrentlSoftwareVersion.setEnabled(false);
		lblCurrentlSoftwareVersion2.setEnabled(false);
		lblCurrentlSoftwareVersion2.setText("N/A");
		lblSelectOption.setEnabled(false);
		cmbOperationOption.setEnabled(false);
		panelOperationSetup.setEnabled(false);
		lblTransferMode.setEnabled(false);
		lblTransferMode2.setEnabled(false);
		lblTransferMode2.setText("Secure");
		lblOperationType.setEnabled(false);
		cmbOperationType.setEnabled(false);
		lblApplicationType.setEnabled(false);
		cmbApplicationType.setEnabled(false);
		cmbApplicationType.removeAllItems();
		lblOperSetupSoftwareVersion.setEnabled(false);
		cmbSoftwareVersion.setEnabled(false);
		// This leaves the version list with no items at all, so the placeholder check in
		// setGuiAfterConnect matches only after deleteAllSoftwareComponents has inserted the
		// placeholder again.
		cmbSoftwareVersion.removeAllItems();
		lblOperSetupBankSelection.setEnabled(false);
		cmbBankSelection.setEnabled(false);
		// A fresh model drops any bank the user chose earlier and returns to the model's default
		// selection.
		cmbBankSelection.setModel(getBankSelectionModel());
		btnCancelOperation.setEnabled(false);
		btnStartOperation.setEnabled(false);
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		SummaryAdapter.getInstance().handleEvent(
				new UpdateStartOperationButtonState(multiSiteAdapter.getSWDLMode().getSystemIdentificator(), false));
		btnFileManager.setEnabled(true);
		panelSiteStatus.setEnabled(false);
		clearAllSingleDeviceStatusTabs();
	}

	/**
	 * The same model instance backs cmbSoftwareVersion, so the adapter's component methods and the
	 * combo always see the same list.
	 */
	public FilesetComboModel getSoftwareVersionModel() {
		return softwareVersionModel;
	}

	private FilesetComboModel softwareVersionModel = new FilesetComboModel();

	/**
	 * Locks the type combo while busy and always resets it to TRANSFER_INSTALL; if the selection
	 * changes, cmbOperationTypeActionPerformed runs and updates the bank combo and the summary.
	 */
	public void handleOperationType(boolean isBusy) {
		cmbOperationType.setEnabled(!isBusy);
		cmbOperationType.setSelectedItem(OperationType.TRANSFER_INSTALL);
	}

	/**
	 * Picks the action menu for the visible tab. The Message Box tab gives
	 * MESSAGE_BOX_SINGLE_CONNECTED when connected and MESSAGE_BOX otherwise. The Operation Status
	 * tab gives OPERATION_STATUS_SINGLE_CONNECTED when an enabled table is shown,
	 * SINGLE_DEVICE_CONNECTED when it is connected but has no enabled table, and NONE otherwise.
	 */
	@Override
	public ActionMenuMode getActionMenuMode() {
		ActionMenuMode mode = ActionMenuMode.NONE;
		Component selectedTab = tabbedpaneSiteStatus.getSelectedComponent();
		if (selectedTab == scrollpaneMessageBox) {
			if (isConnected()) {
				mode = ActionMenuMode.MESSAGE_BOX_SINGLE_CONNECTED;
			} else {
				mode = ActionMenuMode.MESSAGE_BOX;
			}
		} else if (selectedTab == scrollpaneOperationStatus) {
			if (null != scrollpaneOperationStatus.getViewport().getView()
					&& scrollpaneOperationStatus.getViewport().getView().isEnabled()) {
				mode = ActionMenuMode.OPERATION_STATUS_SINGLE_CONNECTED;
			} else if (isConnected()) {
				mode = ActionMenuMode.SINGLE_DEVICE_CONNECTED;
			}
		}
		return mode;
	}

	@Override
	public ILogService getLogService() {
		// The message pane is created as a LogTextArea in initComponents, which is what lets this
		// cast succeed.
		return (ILogService) txtareaMessageBox;
	}

	@Override
	public void handleRefreshTransferMode(TransferService.TransferMode transferMode) {
		// Turns the constant name into a display word: the first character is kept and the rest is
		// lower-cased, so a constant named "FOO_BAR" would be shown as "Foo_bar".
		String secureOrUnsecureTransferMode = transferMode.name();
		String lowerCasedStringWithoutFirstLetter = secureOrUnsecureTransferMode.substring(1).toLowerCase();
		String resultMode = secureOrUnsecureTransferMode.substring(0, 1) + lowerCasedStringWithoutFirstLetter;
		lblTransferMode2.setText(resultMode);
	}
}
