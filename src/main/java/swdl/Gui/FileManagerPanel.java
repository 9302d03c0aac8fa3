/*
 * Displays the components of the local software depot in a single-selection table, with a refresh
 * button and a right-click menu to edit, delete or view details of the selected component. The
 * constructor fetches the local depot, logs any parse errors, may offer to copy an older depot
 * directory when the depot is empty, and then builds the panel through refresh. Each refresh
 * rereads the depot, creates or updates the shared table model, rebuilds all child components,
 * reattaches the popup menu and sorts the rows. Before any action reads a component, the selected
 * row is mapped to a component index through the first column of the model's row data.
 */
package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import pnm.ui.UIConstants;

import swdl.ConsoleSwdl;
import swdl.Gui.FileManager.FileManagerWindow;
import swdl.Gui.FileManager.componentDetailsDialog;
import swdl.Gui.FileManager.editComponentDialog;
import swdl.Gui.FileManager.newComponentDialog;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SWRepository.SWRepos;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;
import swdl.Util.Util;

public class FileManagerPanel extends JPanel implements
		ActionListener {

	private static final long serialVersionUID = 5690776555731416361L;
	private static ResourceBundle c_res = SWDLResourceBundle.getResourceBundle();
	private static String REFRESH = c_res.getString("FILE.panel_button.refresh");
	/**
	 * Evaluated once when the class loads; when true, the constructor and refresh write extra
	 * diagnostic lines to the log.
	 */
	private static final boolean _debugOn = ApplParams.instance().checkDebugFlag(512);

	/**
	 * Same value JTable.getSelectedRow returns when nothing is selected, so getTableRowSelected
	 * can pass that case straight through.
	 */
	private final int NOROWSELECTED = -1;
	/**
	 * Created once and kept across rebuilds: defaultSetup re-adds this same button each time, and
	 * its action listener is registered only once, in the constructor.
	 */
	private JButton _refresh = new JButton(REFRESH);
	/**
	 * Created on the first setupTableModel call and reused afterwards; each rebuilt table is bound
	 * to this same instance.
	 */
	private SWDepotTableModel _fileDataModel;
	private SWDepot _depot;
	private TableMouse _mouse;
	private JTable _fileTable; // filedata table
	private JScrollPane _fileList; // scrollpanel holding the jtable

	private JPanel _tablePanel;
	
	/**
	 * When b is true the constructor returns at once, leaving the depot, model and table unset and
	 * adding no listeners or children.
	 */
	public FileManagerPanel(boolean b) throws Exception {

		if (b)
			return;

		_depot = SWRepos.instance().getLocalDepot();
		
		if (_depot == null)
		{
			// Without a local depot, construction fails and the exception reaches the caller.
			throw new NullPointerException();
		}
		// init the components so that we can check for errors in the file
		_depot.getSWComponents();
		// Any parser or fileset errors gathered by the preceding call are written to a separate
		// report file rather than shown to the user.
		testDepotStatusAndLog(_depot);
		
		if (_depot.isEmpty())
		{
			SWDLLog.log("FileManagerPanel: repository returned an empty depot with path " + _depot.getSWDepotPath());
			// Dialogs are offered only in GUI mode; in console mode an empty depot is only logged.
			if (false == ConsoleSwdl.getInstance().isConsoleSwdlMode())
			{
				String oldDepotPath = "c:\\swdepot\\";
				String oldConfigFile;
				String swConfigFileName = ApplParams.instance().getSWConfigFileName();
				
				String swDepotPath = ApplParams.instance().getSWDepotPath();
				
				try 
				{
					oldConfigFile = oldDepotPath + swConfigFileName;
					// Migration is offered only when the config file exists at the fixed old
					// location. After a yes, the whole old directory is copied into the configured
					// depot path, and the refresh at the end of the constructor rereads the depot
					// so the copied components can appear.
					if (new File(oldConfigFile).exists())
					{
						if (FileManagerWindow.askUser(
								"File Manager question.", 
								"There are no components in the SWDepot. Do you want to import them from old location? (c:\\swdepot)",
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						{
							Util.copyDir(oldDepotPath, swDepotPath);
						}
					}
					else
					{
						FileManagerWindow.warnUser(c_res.getString("FILEMAN.Error.title"),
								c_res.getString("FILEMAN.Msg.Nocomp"),
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
				catch (Exception e)
				{
					// Any failure while checking or copying is only logged, and construction
					// continues with whatever the depot holds.
					SWDLLog.log("Exception while migrating old SWDepot: "+e);
				}	
			}
		}
		
		
		
		if (_debugOn)
		{
			SWDLLog.log("FileManagerPanel constructor, LocalDepot isValid : " + (_depot.isValid() ? " Valid" : " NOT valid"));
		}

		// Set up the listener for the refresh button and for a component event on the panel.
		_refresh.addActionListener(this);

		// If this panel is shown, refresh the data.
		addComponentListener(new ComponentAdapter() {
			// Rebuilds the panel every time it becomes visible, so depot changes made elsewhere
			// show up without pressing Refresh.
			public void componentShown(ComponentEvent e) {
				refresh(true);
			}
		});

		refresh(false);
	}

	private void defaultSetup() {

		// Removing every child first means repeated refreshes leave only the newly built table
		// panel and button panel instead of stacking old ones.
		removeAll();

		JPanel buttonPanel = new JPanel();

		setLayout(new BorderLayout());

		setPreferredSize(new Dimension(1024, 480));

		_refresh.setToolTipText(c_res.getString("FILEMAN.Tooltip.Refresh"));

		buttonPanel.add(_refresh);

		add(buttonPanel, BorderLayout.SOUTH);

	}

	private void createFileManagerPanel() {

		defaultSetup();

		_tablePanel = new JPanel();
		_tablePanel.setLayout(new BoxLayout(_tablePanel, BoxLayout.Y_AXIS));
		// A new table is built on every refresh, but always over the same model. With automatic
		// column creation off, the structure-changed events fired by sortFileTable keep these
		// columns and the renderers and width set on them.
		_fileTable = new JTable(_fileDataModel);
		_fileTable.setName("tblComponentsInTheSoftwareDepot");
		_fileTable.setAutoCreateColumnsFromModel(false);

		JLabel tabLabel1 = new JLabel(c_res.getString("FILE.config2_panel_labe1_1"));
		JLabel tabLabel2 = new JLabel(c_res.getString("FILE.config2_panel_labe1_2"));

		_fileTable.setColumnSelectionAllowed(false);
		_fileTable.setRowSelectionAllowed(true);
		_fileTable.setShowGrid(true);
		_fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// Single selection means getTableRowSelected deals with at most one row.
		_fileTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		_fileList = new JScrollPane(_fileTable);
		_fileList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_fileList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		_fileList.setAlignmentX(Component.LEFT_ALIGNMENT);

		_tablePanel.add(tabLabel1);
		_tablePanel.add(_fileList);
		_tablePanel.add(tabLabel2);
		_tablePanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 15, 25));

		this.add(_tablePanel, BorderLayout.CENTER);

		// Renderers attach to the columns of the table just created, so this call has to follow
		// the table's creation on every rebuild.
		setTableCellRender();

		JTableHeader tableHeader = _fileTable.getTableHeader();

		// Table header Mouse Listener
		_mouse = new TableMouse(this, tableHeader);
		// A fresh listener goes onto each new header, since the previous header is discarded along
		// with its table.
		tableHeader.addMouseListener(_mouse);

		// Table header columns can't be moved
		tableHeader.setReorderingAllowed(false);

	}

	/**
	 * Every header cell uses the custom header renderer, while column 0 gets its own cell renderer
	 * and is capped at 20 pixels wide.
	 */
	private void setTableCellRender() {

		HeaderCellRenderer headerRender = new HeaderCellRenderer();
		_fileTable.getTableHeader().setDefaultRenderer(headerRender);

		ConfigTwoTableCellRenderer renderer = new ConfigTwoTableCellRenderer();
		_fileTable.getColumnModel().getColumn(0).setCellRenderer(renderer);

		_fileTable.getColumnModel().getColumn(0).setMaxWidth(20);
	}

	/**
	 * Only the Refresh button is routed here; the popup items have their own listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == _refresh) {
			refresh(true);
		}

	}

	/**
	 * Order matters: the depot is reread before the model updates from it, and the model must be
	 * ready before the table is built on it. The Refresh button stays disabled only while the
	 * depot is being read.
	 */
	public void refresh(boolean calledfromRefreshButton) {
		if (_debugOn)
		{
			SWDLLog.log(this," Refresh button method called.");
		}
		_refresh.setEnabled(false);
		readSoftwareCd();
		_refresh.setEnabled(true);
		setupTableModel();
		createFileManagerPanel();
		if (_fileTable == null)
		{
			SWDLLog.log("FileManagerPanel: refresh: createFileManagerPanel failed to create table");
			}
		else
		{
			// The popup listener is added to the newly created table; the discarded table took its
			// listener with it.
			initPopupMenu();
		}
		// Rows end up ordered by column 3 with the ascending flag false, whatever sort the header
		// applied before the rebuild.
		_fileDataModel.sortAllRowsBy(3, false);
		updateUI();
	}
	
	
	private void setupTableModel() {
		// The first call binds a new model to the depot; later calls make the existing model
		// reload, so the same instance stays attached to each rebuilt table.
		if (_fileDataModel == null)
			_fileDataModel = new SWDepotTableModel(_depot);
		else
			_fileDataModel.updatedata();
	}

	private void readSoftwareCd() {
		_depot.readDepot();
	}

	/* show details of the selected component */
	public void configTwoCompDetails() {

		// Builds multi-line text from localized labels, each followed by the component's name,
		// device type display name, version string, info and validation info, and shows it in a
		// details dialog; with no row selected, only the error dialog appears.
		if (isRowSelected()) {

			String details = new String();
			SWComponent c = (SWComponent) _fileDataModel
					.getComponent(getTableRowSelected());

			details = details.concat(c_res.getString("FILEMAN.Msg.Config2DetailsA")+ c.getNmaVerComponentName() + "\n\n");

			String displayName = c.getDeviceType().getLongDisplayName();
			details = details.concat(c_res.getString("FILEMAN.Msg.Config2DetailsB")+ displayName + "\n")
					.concat(c_res.getString("FILEMAN.Msg.Config2DetailsC")+ c.getNmaVersionString() + "\n")
					.concat(c_res.getString("FILEMAN.Msg.Config2DetailsE")	+ c.getInfo() + "\n")
					.concat(c_res.getString("FILEMAN.Msg.Config2DetailsF") + c.getValidationInfo() + "\n");

			// view details of component
			JFrame compDetails = new JFrame();
			// The owning frame is not made visible here; it only carries the application icon for
			// the dialog it owns.
			compDetails.setIconImage(new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());
			componentDetailsDialog cd = new componentDetailsDialog(compDetails, details);
			cd.setVisible(true);

		}
	}

	private void initPopupMenu() {

		// Items are added in the order edit, delete, details, and each one calls the matching
		// handler for the currently selected row; the finished menu is handed to a
		// FileManagerPopupListener on the table.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem menuItem;

		//		 Add listener to components that can bring up popup menus.
        menuItem = new JMenuItem(c_res.getString("FILEMAN.Title.Popup1"));
        menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tablePopupEdit_ButtonActionPerformed(ae);
			}
		});
        popup.add(menuItem);

        menuItem = new JMenuItem(c_res.getString("FILEMAN.Title.Popup2"));
        menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tablePopupDelete_ButtonActionPerformed(ae);
			}
		});
        popup.add(menuItem);

        menuItem = new JMenuItem(c_res.getString("FILEMAN.Title.Popup3"));
        menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tablePopupDetails_ButtonActionPerformed(ae);
			}
		});
        popup.add(menuItem);
 

        _fileTable.addMouseListener(new FileManagerPopupListener(popup));

	}

	
	private void tablePopupEdit_ButtonActionPerformed(ActionEvent evt) {

		handleCompoonentEdit();

	}

	public void handleCompoonentEdit() {
		
		// The selected component and this panel are passed to the edit dialog; with no selection,
		// only the error dialog appears.
		if (isRowSelected()) {

			SWComponent c = (SWComponent) _fileDataModel
					.getComponent(getTableRowSelected());

			JFrame editComp = new JFrame();
			editComp.setIconImage(new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());
			editComponentDialog e = new editComponentDialog(editComp, this, c);
			e.setVisible(true);
		}

	}

	private void tablePopupDelete_ButtonActionPerformed(ActionEvent evt) {

		handleDeleteCommand();
	}

	public void handleDeleteCommand() {

		// After a yes, the component's entry is replaced with null in the depot configuration
		// file; on failure, the exception message is appended to a localized error and shown.
		if (isRowSelected()) {
			SWComponent swComponent = (SWComponent) _fileDataModel
					.getComponent(getTableRowSelected());

			// confirms the deletion
			String warnMsg = "Remove component with label "+
			                  swComponent.getNmaVerComponentName()+" from the Software depot?";

			int n = FileManagerWindow.askUser(c_res.getString("FILEMAN.Del.ask"),
					warnMsg, JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {

				SWDLLog.log("FileManagerPanel: handleDeleteCommand: Deleting component " + swComponent.getNmaVerComponentName() + " from the SWDepot");
				// remove the component from the depot configuration
				try 
				{
					_depot.replaceInSWDepotConfigurationFile(swComponent, null);
					
				} 
				catch (Exception e) 
				{
					FileManagerWindow.warnUser(c_res.getString("FILEMAN.Error.title"),
							c_res.getString("FILEMAN.Del.error") + e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
				// The panel is rebuilt even when the rewrite failed, so the table reflects
				// whatever the depot reads back afterwards.
				refresh(false);
			}
		}

	}

	private void tablePopupDetails_ButtonActionPerformed(ActionEvent evt) {
		configTwoCompDetails();
	}

	/**
	 * Needs no selection; the dialog receives this panel and an owner frame that carries the icon
	 * but is not shown.
	 */
	public void handleNewCompoonent() {
		
		JFrame newComp = new JFrame();
		newComp.setIconImage(new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());
		newComponentDialog n = new newComponentDialog(newComp, this);
		n.setVisible(true);

	}

	/**
	 * Shows the error dialog as a side effect when nothing is selected, so callers only check the
	 * result and return.
	 */
	private boolean isRowSelected() {
		// tell user that he must choice a row to edit or show details
		if (getTableRowSelected() == NOROWSELECTED) {
			FileManagerWindow.warnUser(c_res.getString("FILEMAN.Error.title"),
					                   c_res.getString("FILEMAN.Row.error"),
					                   JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Column 0 of each model row holds the component's index as text. For example, if the selected
	 * displayed row's data begins with "4", the result is 4, the index that getComponent is then
	 * called with.
	 */
	private int getTableRowSelected() {

		int rowSorted = _fileTable.getSelectedRow();

		// no row selected yet
		if (rowSorted == -1)
			return NOROWSELECTED;

		// Get the location of the selected row
		Vector<String> v = _fileDataModel._data.elementAt(rowSorted);

		// Translate row number of sorted table to row number of unsorted
		// table.
		Integer tmp = new Integer(v.elementAt(0));

		return tmp.intValue();
	}

	/**
	 * Sorts the model rows, repaints the header and then fires a structure change so the table
	 * redraws every row in the new order.
	 */
	public void sortFileTable(int col, boolean ascending) {

		_fileDataModel.sortAllRowsBy(col, ascending);
		_fileTable.getTableHeader().resizeAndRepaint();
		_fileDataModel.fireTableStructureChanged();

	}
	/**
	 * Does nothing when both errors are null. Otherwise a missing one is reported as "None", both
	 * are combined under headings into one report written through SWDLLogManager, and only the
	 * returned file name goes to the main log.
	 */
	public static void testDepotStatusAndLog(SWDepot depot)
	{
		
		String parserError = depot.getParserError();
		String filesetError = depot.getFilesetErrors();
		
		if ((parserError != null) || (filesetError != null))
		{
			if (parserError == null)
				parserError = "None";
			if (filesetError == null)
				filesetError = "None";
			
			String depotErrors = "Errors found when parsing the " + ApplParams.instance().getSWConfigFileName() +" file:\n";
			depotErrors += "----------------------------------------------\n\n";
			depotErrors += parserError;
			depotErrors += "\n\n\n";
			depotErrors += "Errors found when parsing the existing fileset versions in the software depot:\n";
			depotErrors += "-----------------------------------------------------------------------------\n\n";
			depotErrors += filesetError;
			
			String logFileName = SWDLLogManager.writeSWDepotInfoToFile("FileManager", depotErrors);
			SWDLLog.log("Errors found when parsing the SWDepot. Refer to the file \""+ logFileName +"\" for details.");
		}
	}
}
