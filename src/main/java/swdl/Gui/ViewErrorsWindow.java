package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import swdl.Util.ErrorsReader;
import swdl.Util.SwdlLogger;

/**
 * Class implements view errors window which displays errors from devices that
 * are being inventored.
 * 
 */
public class ViewErrorsWindow extends JDialog implements ActionListener,
        TableModelListener {
    private static final long serialVersionUID = -6188144067815421651L;

    private static final String FILE = "ViewErrorsWindow.java";
    // Panels
    private JPanel mainPnl = null;
    private JPanel buttonPnl = null;
    private JPanel labelPnl = null;

    // Table
    private JTable errTable = null;
    private ErrTableModel errTableModel = null;
    private JScrollPane scrollPane = null;

    // Buttons
    private JButton refreshBtn = null;
    private String refreshStr = "Refresh";
    private JButton closeBtn = null;
    private String closeStr = "Close";

    // Labels
    private JLabel statusLbl = null;
    private JLabel statusLblFinish = null;
    private JLabel statusLblError = null;

    // Error Messages
    private final String loading = "Retrieving data from the devices... This may take a couple of minutes if some devices are unavailable.";
    private final String finish = "All data has been retrieved.";
    private final String error = "Error occured while retrieving data!";

    // data,logic
    private String ipAddr = ""; // set when the window is opened for a single device
    /**
     * Zone, site and subsite stay 0 when the window is opened for a single device. ipAddr stays
     * empty and devType stays 0 when it is opened for several devices. All of these go to
     * ErrorsReader unchanged.
     */
    private int zoneId = 0;
    private int siteId = 0;
    private int subSiteId = 0;
    private int devType = 0;
    /**
     * Cleared at the start of every retrieval. refreshWndStatus reads it to choose between the
     * finish label and the error label.
     */
    private boolean errFlag = false;

    /**
     * Index of the Message column. It must match that column's position in ErrTableModel's column
     * names.
     */
    private final static int ERR_TEXT_COL = 3;
    private final static int ERR_CODE_COL_SIZE = 80;
    private final static int DEV_TYPE_COL_SIZE = 130;
    private final static int ERR_TEXT_COL_SIZE = 470;
    /**
     * The four preferred widths add up to 760 pixels, which fits inside the 790 pixel panel, so no
     * horizontal scrolling is needed until the message column grows.
     */
    private final static int IP_COL_SIZE = 80;

    /**
     * Matches the four column names in ErrTableModel.
     */
    public static final int NUM_OF_COLUMNS = 4;

    /**
     * Constructor for view errors window that does not retrieve any errors.
     * 
     * @param parent
     *            the parent to this window.
     */
    public ViewErrorsWindow(JFrame parent) {
        // This dialog is not modal, is not shown and starts no retrieval. The caller decides when
        // to show it.
        super(parent, "View Errors");
        createAndShowGUI();
    }

    /**
     * Constructor for view errors window called for only one device.
     * 
     * @param parent
     *            the parent to this window.
     * @param ipAddr
     *            the IP Address of the device.
     * @param deviceType
     *            the device type.
     */
    public ViewErrorsWindow(JFrame parent, String ipAddr, int deviceType) {
        // createAndShowGUI must run first because getErrors clears the table model it creates. The
        // device filter is stored before getErrors, which passes it to the reader thread.
        // setVisible comes last because on this modal dialog it blocks until the window is closed.
        super(parent, "View Errors", true);
        createAndShowGUI();
        this.ipAddr = ipAddr;
        this.devType = deviceType;
        getErrors();
        setVisible(true);
    }

    /**
     * Constructor for view errors window called for multiple devices.
     * 
     * @param parent
     *            the parent to this window.
     * @param zoneID
     *            the Zone ID.
     * @param siteID
     *            the Site ID.
     * @param subSiteId
     *            the SubSite ID.
     */
    public ViewErrorsWindow(JFrame parent, int zoneID, int siteID, int subSiteId) {
        super(parent, "View Errors", true);
        // Same order of steps as the single-device constructor.
        createAndShowGUI();
        this.zoneId = zoneID;
        this.siteId = siteID;
        this.subSiteId = subSiteId;
        getErrors();
        setVisible(true);
    }

    /**
     * Method for creating error window GUI.
     */
    private void createAndShowGUI() {
        // Initialize and place components
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // panel--------------------------------------------------------------
        mainPnl = new JPanel();
        mainPnl.setLayout(new BoxLayout(mainPnl, BoxLayout.LINE_AXIS));
        mainPnl.setBorder(BorderFactory.createTitledBorder(" Errors: "));
        mainPnl.setPreferredSize(new Dimension(790, 145));

        errTableModel = new ErrTableModel();
        errTable = new JTable(errTableModel);
        errTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // disable multiple selections
        scrollPane = new JScrollPane(errTable);
        // Keeps the preferred column widths set below. Wider content is reached through the scroll
        // pane's horizontal bar.
        errTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        initColumnWidth();
        mainPnl.add(scrollPane);
        // end mainPnl------------------------------------------------------------------

        buttonPnl = new JPanel();
        buttonPnl.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 10));
        refreshBtn = new JButton(refreshStr);
        refreshBtn.addActionListener(this);
        // refreshWndStatus enables this again, so a refresh cannot start while a retrieval is
        // still shown as running.
        refreshBtn.setEnabled(false);
        closeBtn = new JButton(closeStr);
        closeBtn.addActionListener(this);
        buttonPnl.add(refreshBtn);
        buttonPnl.add(closeBtn);

        labelPnl = new JPanel();
        labelPnl.setLayout(new BoxLayout(labelPnl, BoxLayout.PAGE_AXIS));
        statusLbl = new JLabel(loading);
        statusLbl.setAlignmentX(Component.CENTER_ALIGNMENT);
        labelPnl.add(statusLbl);
        statusLblFinish = new JLabel(finish);
        statusLblFinish.setAlignmentX(Component.CENTER_ALIGNMENT);
        labelPnl.add(statusLblFinish);
        // Only one of the three status labels is visible at a time, and the loading label shows
        // first.
        statusLblFinish.setVisible(false);
        statusLblError = new JLabel(error);
        statusLblError.setAlignmentX(Component.CENTER_ALIGNMENT);
        labelPnl.add(statusLblError);
        statusLblError.setVisible(false);

        getContentPane().add(labelPnl, BorderLayout.PAGE_START);
        getContentPane().add(mainPnl, BorderLayout.CENTER);
        getContentPane().add(buttonPnl, BorderLayout.PAGE_END);

        // set frame properties-------------------------------------------------------------
        this.setSize(new Dimension(400, 120));
        this.setLocation(240, 250);
        pack();
    }// end create gui method------------------------------------------------------------

    /**
     * Initializes table column widths.
     */
    private void initColumnWidth() {
        TableColumn tc = null;

        // IP Address
        tc = errTable.getColumnModel().getColumn(0);
        tc.setPreferredWidth(IP_COL_SIZE);

        // Device Name
        tc = errTable.getColumnModel().getColumn(1);
        tc.setPreferredWidth(DEV_TYPE_COL_SIZE);

        // Error Code
        tc = errTable.getColumnModel().getColumn(2);
        tc.setPreferredWidth(ERR_CODE_COL_SIZE);

        // Error Text
        tc = errTable.getColumnModel().getColumn(3);
        tc.setPreferredWidth(ERR_TEXT_COL_SIZE);
    }

    /**
     * Method sets error flag, which indicates if there are errors.
     * 
     * @param value
     *            the flag value.
     */
    public void setErrorFlag(boolean value) {
        this.errFlag = value;
    }

    /*
     * Events
     */
    public void actionPerformed(ActionEvent ae) {
        String action =  ae.getActionCommand();

        // Buttons are told apart by their action command, which defaults to the button text.
        // Renaming a button requires changing the matching string here.
        if (action.equals(closeStr)) {
            this.setVisible(false);
            this.dispose();
        } else if (action.equals(refreshStr)) {
            // The status labels are reset and Refresh is blocked before the new retrieval starts.
            statusLblFinish.setVisible(false);
            statusLblError.setVisible(false);
            refreshBtn.setEnabled(false);
            statusLbl.setVisible(true);
            repaint();
            getErrors();
        }
    }// end action listener

    /**
     * Show finish status on GUI.
     */
    public void refreshWndStatus() {
        // Restores the cursor set by getErrors. errFlag must be set through setErrorFlag before
        // this call, since it decides which label appears.
        statusLbl.setVisible(false); // disable loading label

        this.setCursor(Cursor.getDefaultCursor()); // set mouse cursor to default

        if (errFlag) {
            statusLblError.setVisible(true); // enable error label
        } else {
            statusLblFinish.setVisible(true); // enable finish label
        }

        refreshBtn.setEnabled(true);
        repaint();
    }

    // Closing the window hides and disposes the dialog

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // The superclass method is not called, so only the closing event is acted on and window
        // listeners on this dialog receive no events.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.setVisible(false);
            this.dispose();
        }
    }

    public void tableChanged(TableModelEvent e) {
        errTable.repaint();
    }

    /**
     * Add new row in table.
     * 
     * @param row_data
     *            the data belonging to the new row that is added.
     */
    public void addRowToModel(Vector<String> row_data) {
        errTableModel.addRow(row_data);

        // After each new row, the message column is measured again over all rows, so it widens to
        // fit the longest text.
        resizeColumn(ERR_TEXT_COL, ERR_TEXT_COL_SIZE);
    }

    /**
     * Resize table column.
     * 
     * @param column
     *            the column to be resized.
     * @param widthMin
     *            the minimum width.
     */
    private void resizeColumn(int column, int widthMin) {
        TableColumn tableColumn = errTable.getColumnModel().getColumn(column);

        // For example, a minimum of 470 with the widest message rendering at 600 pixels gives 610.
        // If every message is narrower, the result is 480. The width never drops below the minimum
        // plus both margins.
        final int margin = 5;
        int width = widthMin;

        for (int r = 0; r < errTable.getRowCount(); r++) {
            TableCellRenderer renderer = errTable.getCellRenderer(r, column);
            Component comp = renderer.getTableCellRendererComponent(errTable, errTable.getValueAt(r, column), false, false, r, column);

            width = Math.max(width, comp.getPreferredSize().width);
        }

        tableColumn.setPreferredWidth(width + 2 * margin);
    }

    /**
     * Method to start thread for retrieving errors from devices. This method
     * is called from the constructors and from the refresh event, so the table
     * is cleared first.
     */
    private void getErrors() {
        // The table and errFlag are reset before the reader starts, so results from an earlier run
        // do not mix with the new ones. The reader runs on its own thread, which keeps the dialog
        // responsive, and each call starts a new thread.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        errTableModel.clearTable();
        errFlag = false;

        SwdlLogger.info(ViewErrorsWindow.FILE, "Creating thread for getting errors from devices.");
        ErrorsReader errorsReader = new ErrorsReader(this, ipAddr, devType, zoneId, siteId, subSiteId);
        Thread thread = new Thread(errorsReader);
        thread.start();
    }

    /**
     * Method to sort table.
     */
    public void sortTable() {
        // Without this, fireTableStructureChanged would rebuild the columns and drop the widths
        // set on them.
        errTable.setAutoCreateColumnsFromModel(false);

        // The model's own row list is sorted in place through a temporary array.
        Vector data = errTableModel.getDataD();
        Object[] objects = new Object[errTableModel.getRowCount()];

        for (int i = 0; i < objects.length; i++)
            objects[i] = data.get(i);

        Arrays.sort(objects, new ColumnSorter());

        for (int i = 0; i < objects.length; i++)
            data.set(i, (Vector) objects[i]);

        errTableModel.fireTableStructureChanged();
    }

    /**
     * Inner class for sorting column, sort used IP Addr.
     */
    class ColumnSorter implements Comparator<Object> {
        public ColumnSorter() {
        };

        public int compare(Object o1, Object o2) { // Data: String IP_Addr,
                                                    // String device_name,
                                                    // String error_code,
                                                    // String message
            String i1 = null;
            String i2 = null;

            // A row that is not a Vector, or is empty, counts as having no IP address.
            if (o1 instanceof java.util.Vector) {
                if (((java.util.Vector) o1).size() > 0)
                    i1 = (String) ((java.util.Vector) o1).get(0);
            }

            if (o2 instanceof java.util.Vector) {
                if (((java.util.Vector) o2).size() > 0)
                    i2 = (String) ((java.util.Vector) o2).get(0);
            }

            // Rows without an address are placed after all rows that have one.
            if (i1 == null && i2 == null)
                return 0;
            else if (i1 == null)
                return 1;
            else if (i2 == null)
                return -1;
            else
                return i1.compareTo(i2);
        } // end compare------------------------------------------------------------------------
    }

    /**
     * Inner class for view errors table.
     */
    class ErrTableModel extends AbstractTableModel {
        private static final long serialVersionUID = -62382589056912282L;

        private String[] colNames;
        private Vector<Vector<String>> data;

        /**
         * Class constructor.
         */
        public ErrTableModel() {
            super();
            colNames = new String[] { "IP Address", "Device Name", "Error Code", "Message" };
            data = new Vector<Vector<String>>();
        }

        /**
         * Method for clearing data from table.
         */
        public void clearTable() {
            data.clear(); // clear all data
            fireTableDataChanged();
        }

        /**
         * Add a row to table.
         * 
         * @param rowData
         *            the data added to the new row.
         */
        public void addRow(Vector<String> rowData) {
            // Stores the given vector itself, not a copy. Each row should hold four strings in
            // column order: IP address, device name, error code, message. getValueAt fails on a
            // shorter row.
            data.add(rowData);
            fireTableDataChanged();
        }

        public int getColumnCount() {
            return colNames.length;
        }

        public String getColumnName(int col) {
            return colNames[col];
        }

        public int getRowCount() {
            return data.size();
        }

        /**
         * Returns the live row list. Changes made to it show in the table only after a table event
         * is fired.
         */
        public Vector<Vector<String>> getDataD() {
            return data;
        }

        public Object getValueAt(int row, int col) {
            return data.get(row).get(col);
        }

    }// end view errors table------------------------------------------------------------------------------


}// end view errors window========================================================================
