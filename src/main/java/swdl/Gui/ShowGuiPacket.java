/*
 * Abstract Swing window that keeps a list of table descriptions and rebuilds filtered tables from
 * them each time showWindow runs. VersionWindowProperties decides which rows appear (selectRow),
 * which columns appear (getColumnsToDisplay) and which original columns a selection returns
 * (getColumnsToSelect). Each built table records a map from its row keys back to indices in the
 * original data, so getSelectedValues reads from the unfiltered rows. Callers add or update tables
 * first and then call showWindow, since data changes reach the screen only on a rebuild.
 * Subclasses supply the buttons; in tab mode each table gets its own tab and a tab-index map.
 */
package swdl.Gui;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import pnm.ui.GUIWindow;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConfigTable;
import pnm.util.PnmActiveObject;

import swdl.Bridge.SwdlBridge;
import swdl.Util.SwdlLogger;

public abstract class ShowGuiPacket extends GUIWindow implements ActionListener {
    /**
     * One table's raw data plus the UI table last built from it.
     */
    protected class TableStruct {
        String m_tableHeader;

        /**
         * Headers for every column of the original data; buildUIConfigGroup keeps only those whose
         * index is in getColumnsToDisplay.
         */
        Vector m_columnHeaders;

        Object[][] m_tableData;

        // handed to addButtonsToGroup when the table's buttons are built
        boolean m_returnSelectionFlag;

        // the table currently displayed for this data
        UIConfigTable m_uiTable;

        /**
         * Maps each row key returned by UIConfigTable.addRow to the row's index in m_tableData. It
         * is cleared and refilled on every build.
         */
        Hashtable<Integer, Integer> m_displayedOriginalAssoc;

        public TableStruct(String tableHeader, Vector columnHeaders, Object[][] tableData,
                boolean returnSelectionFlag) {
            m_tableHeader = tableHeader;
            m_columnHeaders = columnHeaders;
            m_tableData = tableData;
            m_displayedOriginalAssoc = new Hashtable<Integer, Integer>();
            m_returnSelectionFlag = returnSelectionFlag;
        }
    }

    /**
     * Evaluated once at class load, so the prefix carries the name of the thread that loaded the
     * class.
     */
    protected static String FILE = Thread.currentThread().getName() + " ShowGuiPacket.java";

    /**
     * Insertion order is display order; without tabs the selection is always read from the first
     * element.
     */
    protected Vector<TableStruct> m_tableStructVector;

    /**
     * Tab index to table; only created when tabs are used, otherwise null.
     */
    protected Hashtable<Integer, TableStruct> m_tablesInTabs;

    protected boolean m_useTabs;

    protected int m_windowId;

    protected VersionWindowProperties m_windowProperties;

    /**
     * Static, so every window posts to the same object, and setPnmEventListener on any instance
     * replaces it for all of them.
     */
    protected static PnmActiveObject c_pnmActiveObject = SwdlBridge.instance();

    /**
     * Action commands that subclass buttons set and actionPerformed compares against.
     */
    protected static String c_OkButtonActionCmd = "OK_BUTTON_PRESSED";

    protected static String c_ApplyButtonActionCmd = "APPLY_BUTTON_PRESSED";

    protected static String c_CloseButtonActionCmd = "CLOSE_BUTTON_PRESSED";

    protected static int DEFAULT_WIDTH = 500;

    protected static int DEFAULT_HEIGHT = 600;

    protected MouseListener popupMenuDisplayer = null;

    public ShowGuiPacket(int windowId, String title, VersionWindowProperties windowProperties, boolean useTabs) {
        super(title);
        setWindowIcon("sw_download_256.png");
        SwdlLogger.warn(FILE, "Constructing ShowGuiPacket");
        m_tableStructVector = new Vector<TableStruct>();
        m_windowProperties = windowProperties;
        m_windowId = windowId;
        m_useTabs = useTabs;
        if (m_useTabs) {
            m_tablesInTabs = new Hashtable<Integer, TableStruct>();
        }
        centerWindow();
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public void showWindow() {
        SwdlLogger.warn(FILE, "In method showWindow.");
        if (m_useTabs) {
            // Tabs are recreated below and receive fresh indices, so old index entries must not
            // survive.
            m_tablesInTabs.clear();
        }
        // get the current size
        Dimension currentSize = getSize();
        // set up the tables/tabs in the center component
        removeCenterComponent();
        // Every table is rebuilt from its current data, which is how changes made by updateTable
        // become visible.
        Enumeration tableEnum = m_tableStructVector.elements();
        while (tableEnum.hasMoreElements()) {
            addTableToDisplay((TableStruct) tableEnum.nextElement());
        }
        // set back original size
        setSize(currentSize);
        super.showWindow();
    }

    /**
     * Replaces the data of the first table whose header equals tableHeader; with no match nothing
     * changes. The new data appears only after the next showWindow.
     */
    public void updateTable(String tableHeader, Object[][] tableData) {

        Enumeration tableEnum = m_tableStructVector.elements();
        while (tableEnum.hasMoreElements()) {
            TableStruct tstruct = (TableStruct) tableEnum.nextElement();
            if (tstruct.m_tableHeader.compareTo(tableHeader) == 0) {
                tstruct.m_tableData = tableData;
                break;
            }
        }
    }

    /**
     * Appends without checking for an existing header; with duplicates, updateTable only reaches
     * the first.
     */
    public void addNewTable(String tableHeader, Vector columnHeaders, Object[][] tableData, boolean returnSelectionFlag) {
        SwdlLogger.warn(FILE, "In method addNewTable with table header of " + tableHeader);

        TableStruct struct = new TableStruct(tableHeader, columnHeaders, tableData, returnSelectionFlag);
        m_tableStructVector.addElement(struct);
    }

    /**
     * Example: headers [Name, Version, Path] with columnsToDisplay {0, 2} give [Name, Path]. If
     * row 3 is the first row selectRow accepts, addRow(0) returns key k, k maps to 3, and its
     * original columns 0 and 2 fill display columns 0 and 1. Displayed columns follow original
     * index order, not the order in columnsToDisplay.
     */
    protected UIConfigGroup buildUIConfigGroup(TableStruct tableStruct) {
        Vector columnsToDisplay = m_windowProperties.getColumnsToDisplay();
        Vector headersToDisplay = new Vector();
        Enumeration columnHeadersEnum = tableStruct.m_columnHeaders.elements();
        int columnHeaderIndex = 0;
        while (columnHeadersEnum.hasMoreElements()) {
            String header = (String) columnHeadersEnum.nextElement();
            // The properties hold Integer objects, so indices are boxed before the lookup.
            if (columnsToDisplay.contains(new Integer(columnHeaderIndex))) {
                headersToDisplay.addElement(header);
            }
            columnHeaderIndex++;
        }
        String[] headersToDisplayAsArray = new String[headersToDisplay.size()];
        headersToDisplay.copyInto(headersToDisplayAsArray);

        // for every new group, clear the table that associates the original
        // rows to the ones being displayed
        tableStruct.m_displayedOriginalAssoc.clear();

        // for every new group, build a new table
        UIConfigGroup fieldsGroup = new UIConfigGroup("");

        UIConfigTable table = new UIConfigTable(headersToDisplayAsArray, false);
        if (popupMenuDisplayer != null) {
            table.addMouseListener(popupMenuDisplayer);
        }
        Object[][] tableData = tableStruct.m_tableData;
        // for every row in the table that we accept, add the row to
        // the displayed table
        int tableIndex = 0;
        for (int i = 0; i < tableData.length; i++) {
            if (m_windowProperties.selectRow(tableData[i])) {
                SwdlLogger.warn(FILE, "Adding row with index of " + i + " from the original table.");

                // add the row to the table and get the row key
                Object rowKey = table.addRow(tableIndex++);
                // The key must be an Integer, since getSelectedValues looks it up with the Integer
                // from getRowSelected.
                tableStruct.m_displayedOriginalAssoc.put((Integer) rowKey, new Integer(i));

                // now for every column of the original row that
                // we have marked to display, set the table value
                // to the corresponding column
                int displayIndex = 0;
                // Walks this row's own length, so a short row leaves its later display columns
                // unset.
                for (int j = 0; j < tableData[i].length; j++) {
                    if (columnsToDisplay.contains(new Integer(j))) {
                        table.setValueAt(tableData[i][j], rowKey, displayIndex++);
                    }
                }
            }
        }

        // determine the size of the columns based on the size of the items
        // they contain
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Auto-resize is off, so the preferred width set here is kept rather than stretched to fit
        // the viewport.
        Enumeration enumer = table.getColumnModel().getColumns();
        while (enumer.hasMoreElements()) {
            TableColumn column = (TableColumn) enumer.nextElement();
            column.sizeWidthToFit();
            column.setPreferredWidth(column.getWidth());
        }

        fieldsGroup.addTable(table);

        table.setEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);

        // let the subclass add its buttons
        addButtonsToGroup(fieldsGroup, tableStruct.m_returnSelectionFlag);

        // keep track of the table in the table struct
        tableStruct.m_uiTable = table;

        // The group is not yet on screen; addTableToDisplay places it.
        return fieldsGroup;

    }

    /**
     * Called once per built group, after the table is added and before m_uiTable is set; receives
     * the table's m_returnSelectionFlag.
     */
    protected abstract void addButtonsToGroup(UIConfigGroup fieldsGroup, boolean returnSelectionFlag);

    protected void addTableToDisplay(TableStruct struct) {
        SwdlLogger.warn(FILE, "In method addTableToDisplay with table " + struct.m_tableHeader);

        if (m_useTabs) {
            addTab(struct.m_tableHeader, struct.m_tableHeader);
            addFieldGroup(buildUIConfigGroup(struct), struct.m_tableHeader);
            // Takes the last tab as the one just added. For example, the third table yields a tab
            // count of 3 and key 2.
            Integer index = new Integer((((JTabbedPane) getCenterComponent()).getTabCount() - 1));
            m_tablesInTabs.put(index, struct);
        }
        else {
            addFieldGroup(buildUIConfigGroup(struct));
        }
    }

    /**
     * Returns null in tab mode when the selected tab index, such as -1 for none, has no entry.
     * Without tabs, firstElement throws NoSuchElementException if no table was ever added.
     */
    protected TableStruct getSelectedTableStruct() {
        TableStruct struct = null;
        SwdlLogger.warn(FILE, "In getSelectedTableStruct, m_usesTabs is " + m_useTabs);
        if (m_useTabs) {
            JTabbedPane tabbedPane = (JTabbedPane) getCenterComponent();
            Integer tabObject = new Integer(tabbedPane.getSelectedIndex());
            struct = m_tablesInTabs.get(tabObject);
        }
        else {
            struct = m_tableStructVector.firstElement();
        }
        return struct;
    }

    /**
     * Null when no table struct is selected.
     */
    protected String getTableHeader() {
        SwdlLogger.warn(FILE, "In getTableHeader");
        String table = null;
        TableStruct struct = getSelectedTableStruct();
        if (struct != null) {
            table = struct.m_tableHeader;
        }

        SwdlLogger.warn(FILE, "In getTableHeader, the table string is: " + table);
        return table;
    }

    /**
     * Returns null when no struct or no row is selected. Otherwise indices from getColumnsToSelect
     * address the original row, not the displayed columns. Example: {2, 0} with the selected key
     * mapping to row 3 gives [data[3][2], data[3][0]]. The cast requires those cells to be
     * Strings.
     */
    protected String[] getSelectedValues() {
        SwdlLogger.warn(FILE, "In getSelectedValues, m_usesTabs is " + m_useTabs);
        String[] values = null;
        TableStruct struct = getSelectedTableStruct();
        if (struct != null) {
            // get the selected row
            Integer selectedRowIndexObj = (Integer) struct.m_uiTable.getRowSelected();

            SwdlLogger.warn(FILE, "selectedRowIndexObj is " + selectedRowIndexObj);

            if (selectedRowIndexObj != null) {
                // index of the selected row in the original table data
                int selectedRowIndex = struct.m_displayedOriginalAssoc.get(selectedRowIndexObj)
                        .intValue();

                // get the column indices to deliver
                int[] columnsToSelect = m_windowProperties.getColumnsToSelect();
                SwdlLogger.warn(FILE, "columnsToSelect is " + columnsToSelect);
                values = new String[columnsToSelect.length];
                int columnIndex = 0;
                for (int i = 0; i < columnsToSelect.length; i++) {
                    columnIndex = columnsToSelect[i];
                    values[i] = (String) struct.m_tableData[selectedRowIndex][columnIndex];
                }
            }
        }
        return values;
    }

    public int getWindowId() {
        return m_windowId;
    }

    // this function will provide a way for other packets to deliver events
    // from the gui back to the components that spawn/enable the guis
    public void setPnmEventListener(PnmActiveObject pnmActiveObject) {
        SwdlLogger.warn(FILE, "In method setPnmEventListener");
        // Assigns the static field, so this changes the target for every window, not just this
        // one.
        c_pnmActiveObject = pnmActiveObject;
    }

}
