/*
 * Shows one row per site key in a Swing table with Name, Details, Operation, Status and Start
 * columns, plus two hidden model columns holding the site key and a highlight flag. Rows are added
 * and removed by site key, and every lookup scans the hidden key column. Each row owns its own
 * Start-column editor and renderer, kept in two lists whose indexes follow the model rows. The
 * enabled state of those per-row components also decides whether the Start cell is editable and
 * whether any operation can be started. Clicks highlight the matching rows here and in the history
 * view through SummaryAdapter, and a double click opens the site in a tab.
 */
package swdl.Gui.Summary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import swdl.Gui.ButtonCellEditor;
import swdl.Gui.ButtonCellRenderer;
import swdl.Gui.HighlightTableCellRenderer;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.SiteStateDB.OperationStatus;
import swdl.TreeTableGUI.ProgressBarCellRenderer;

/**
 * This panel is a view of the summary table.
 */
public class SummaryPanel extends JPanel {

    /**
     * Holds all row data, including the two hidden columns; the constructor installs it in place
     * of the model built by initComponents.
     */
    private final SummaryPanelTableModel summaryModel = new SummaryPanelTableModel();
    /**
     * One editor per model row, at the same index as the row; addRow and removeRow keep the two
     * lists and the model the same length.
     */
    private final Vector<TableCellEditor> _cellEditors = new Vector<TableCellEditor>();
    private final Vector<TableCellRenderer> _cellRenderers = new Vector<TableCellRenderer>();
    /**
     * This holds all table headers; the last two columns contain the system key
     * and the highlight flag, which are hidden from the operator
     */
    private final static String[] columnNames = {"Name", "Details", "Operation", "Status",
        "Start Operation", "_systemkey", "_highlight"};
    /**
     * These are model column indexes, not view indexes; the hidden columns are the last two, so
     * removing them from the view leaves indexes 0 to 4 the same in both.
     */
    final static Integer NAME_IDX = 0;
    final static Integer DETAILS_IDX = 1;
    final static Integer OPER_IDX = 2;
    final static Integer STATUS_IDX = 3;
    final static Integer START_IDX = 4;
    final static Integer SYSTEMKEY_IDX = 5;
    final static Integer HIGHLIGHT_IDX = 6;
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 6610118660281439068L;

    /**
     * This class supplies per-row editors and renderers for the Start column
     * and a highlight renderer for label cells.
     */
    private class SummaryTable extends JTable {

        /**
         * Serial version UID
         */
        private static final long serialVersionUID = -2216206929485103901L;

        /**
         *
         * @param row cell row
         * @param column cell column
         * @return cell editor
         */
        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            //get Start column editor from the per-row editor list
            if (column == SummaryAdapter.SummaryId.START_ID.getId()) {
                // The Start column hands out the row's own editor, so the enabled state set on one
                // row does not leak to the others.
                return _cellEditors.get(row);
            } else {
                return super.getCellEditor(row, column);
            }
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
        	// Checked before the Start column, so every JLabel cell gets a fresh highlight
        	// renderer on each call; the Start cell holds a String and falls through to its
        	// per-row renderer.
        	if (this.getModel().getValueAt(row, column) instanceof JLabel) {
        		return new HighlightTableCellRenderer();
        	}
            if (column == SummaryAdapter.SummaryId.START_ID.getId()) {
                return _cellRenderers.get(row);
            }
            return super.getCellRenderer(row, column);
        }
    }

    /**
     * This class overrides default methods of default table model
     */
    private class SummaryPanelTableModel extends DefaultTableModel {

        /**
         * Serial version UID
         */
        private static final long serialVersionUID = -7554763772709238045L;

        SummaryPanelTableModel() {
            super(new Object[][]{}, columnNames);
        }

        @Override
        public void addRow(Object[] rowData) {
            super.addRow(rowData);
        }

        @Override
        public Class getColumnClass(int c) {
            // Takes the type from row 0, so a column's class is whatever the first row stores in
            // it, e.g. JLabel for Name, Details and Operation.
            return getValueAt(0, c).getClass();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            return super.getRowCount();
        }

        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            return super.getValueAt(row, column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (column != SummaryAdapter.SummaryId.START_ID.getId()) {
                return false;
            }
            // The Start cell is editable only while the component returned by its row's editor is
            // enabled, the same state that updateCellValue switches.
            return summaryTable.getCellEditor(row, column).getTableCellEditorComponent(summaryTable,
                summaryTable.getValueAt(row, column), false, row, column).isEnabled();
        }
    }

    /**
     * Creates new summary panel
     */
    public SummaryPanel() {
        //create GUI
        initComponents();

        //set model for filling data
        summaryTable.setModel(summaryModel);

        //Add progress bar renderer to Status column - this will be used to show
        //status of processing and results (success or fail)
        summaryTable.getColumn(columnNames[STATUS_IDX]).setCellRenderer(new ProgressBarCellRenderer());
        // Together with the selection colours set below, this keeps clicked rows from looking
        // selected; highlighting is shown through the hidden flag instead.
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setColumnSelectionAllowed(false);

        //remove system key and highlight columns
        TableColumn column = summaryTable.getColumn(columnNames[SYSTEMKEY_IDX]);
        // removeColumn only takes the column out of the view; the value stays in the model, so
        // SYSTEMKEY_IDX and HIGHLIGHT_IDX still read it.
        summaryTable.removeColumn(column);
        column = summaryTable.getColumn(columnNames[HIGHLIGHT_IDX]);
        summaryTable.removeColumn(column);
        // Selection is painted in the panel background and black text, so a selected row looks
        // like an unselected one.
        summaryTable.setSelectionBackground(this.getBackground());
        summaryTable.setSelectionForeground(Color.BLACK);


        // Add MouseListener to obtain selected row
        summaryTable.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getSource() instanceof JTable) {
                    JTable currentSummaryTable = (JTable) event.getSource();
                    // No row sorter is installed, so this view row is also the model row used for
                    // the key lookup below.
                    int selectedRow = currentSummaryTable.getSelectedRow();
                    //deselect summary rows on summary table
                    currentSummaryTable.clearSelection();
                    if (selectedRow > -1) {
                        // Read before any change so the key belongs to the clicked row;
                        // SummaryAdapter then highlights history rows with this key, and the local
                        // call marks the single summary row.
                        String selectedSysKey = (String) currentSummaryTable.getModel().getValueAt(selectedRow, SYSTEMKEY_IDX);
                        //highlight selected rows on summary and history tables
                        SummaryAdapter.getInstance().highlightHistoryRows(selectedSysKey);
                        highlightSummaryRow(selectedSysKey);
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    /**
     * This method will add row for new site on tab.
     * @param siteKey key of new site
     */
    void addRow(String siteKey) {
        // The seven values follow columnNames in order: three labels, an OperationStatus for the
        // progress renderer, the Start text, the site key and a false highlight flag.
        summaryModel.addRow(new Object[]{new JLabel(SummaryAdapter.parseSystemKey(siteKey)),
                    new JLabel(""),
                    new JLabel(""),
                    new OperationStatus(),
                    new String("Start Operation"),
                    new String(siteKey),
                    new Boolean(false)});
        // Appended after the model row so editor and renderer index i matches model row i.
        _cellEditors.add(new ButtonCellEditor(new JCheckBox()));
        _cellRenderers.add(new ButtonCellRenderer());
    }

    boolean removeRow(String siteKey) {
        int rowIndex = getTableRow(siteKey);
        if (rowIndex > -1) {
            // Removing from all three at the same index keeps them aligned; e.g. with rows A, B,
            // C, removing B shifts C's row, editor and renderer down to index 1 together.
            summaryModel.removeRow(rowIndex);
            _cellEditors.remove(rowIndex);
            _cellRenderers.remove(rowIndex);
        }
        // Returns false when no row has this key and nothing is removed.
        return rowIndex > -1;
    }

    void updateCellValue(String systemKey, int columnIndex, Object cellValue) {
        int rowIndex = getTableRow(systemKey);
        if (rowIndex > -1) {
            // For the Start column cellValue must be a Boolean; it enables or disables the row's
            // editor and renderer components rather than changing model data, so the table is
            // repainted by hand.
            if (columnIndex == START_IDX) {
                summaryTable.getCellEditor(rowIndex, columnIndex).getTableCellEditorComponent(summaryTable,
                        summaryTable.getValueAt(rowIndex, columnIndex), false, rowIndex, columnIndex).setEnabled((Boolean) cellValue);
                summaryTable.getCellRenderer(rowIndex, columnIndex).getTableCellRendererComponent(summaryTable,
                        summaryTable.getValueAt(rowIndex, columnIndex), false, false, rowIndex, columnIndex).setEnabled((Boolean) cellValue);
                summaryTable.repaint();
            } else if (summaryModel.getColumnClass(columnIndex).equals(JLabel.class)) {
                //always set a new value
                summaryModel.setValueAt(new JLabel((String) cellValue), rowIndex, columnIndex);
            } else {
                // Other columns, such as Status, take the object as given.
                summaryModel.setValueAt(cellValue, rowIndex, columnIndex);
            }
        }
    }

    boolean checkIfCanStartAnyOperation() {
        int columnIndex = START_IDX;
        // A row count is never negative, so the loop always runs; on an empty table it makes no
        // pass and the method returns false.
        if (summaryModel.getRowCount() > -1) {
            for (int row = 0; row < summaryModel.getRowCount(); row++) {
                // Stops at the first row whose Start renderer component is enabled.
                if (true == summaryTable.getCellRenderer(row, columnIndex).getTableCellRendererComponent(summaryTable,
                        summaryTable.getValueAt(row, columnIndex), false, false, row, columnIndex).isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan of the hidden key column; returns the first matching model row, or -1 when the
     * key is absent.
     */
    private int getTableRow(String siteKey) {
        for (int row = 0; row < summaryModel.getRowCount(); row++) {
            if (((String) summaryModel.getValueAt(row, SYSTEMKEY_IDX)).equals(siteKey)) {
                return row;
            }
        }
        return -1;
    }

    void updateProgress(String siteKey, OperationStatus status) {
        int rowIndex = getTableRow(siteKey);
        if (rowIndex > -1) {
            summaryModel.setValueAt(status, rowIndex, STATUS_IDX);
            // Repaints just this row so the progress bar renderer shows the new status.
            summaryModel.fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    void deselectSummaryRows() {
        //deselect summary rows on summary table
        for (int row = 0; row < summaryModel.getRowCount(); row++) {
            summaryModel.setValueAt(Boolean.FALSE, row, HIGHLIGHT_IDX);
        }
        // Clears every flag before one event covering all rows, instead of one event per row.
        summaryModel.fireTableRowsUpdated(0, summaryModel.getRowCount() - 1);
    }

    void highlightSummaryRow(String systemKey) {
        // Clearing all flags first leaves at most one highlighted row after this call.
        deselectSummaryRows();
        for (int row = 0; row < summaryModel.getRowCount(); row++) {
            if (((String) summaryModel.getValueAt(row, SYSTEMKEY_IDX)).equals(systemKey)) {
                summaryModel.setValueAt(Boolean.TRUE, row, HIGHLIGHT_IDX);
                summaryModel.fireTableRowsUpdated(row, row);
                // Only the first row with the key is marked, matching getTableRow.
                break;
            }
        }
    }

    /**
     * Return list of system keys, that corresponds to all rows from this table
     *
     * @return list of system keys, where every system key is String
     */
    List<String> getAllSystemKeysOnSummaryTable() {
        // Keys are returned in model row order.
        List<String> systemKeys = new ArrayList<String>();
        for (int row = 0; row < summaryModel.getRowCount(); row++) {
            systemKeys.add((String) summaryModel.getValueAt(row, SYSTEMKEY_IDX));
        }
        return systemKeys;
    }

    String getOperationType(String siteKey) {
        int rowIndex = getTableRow(siteKey);
        // Returns the Operation label text, or an empty string when no row has this key.
        return rowIndex > -1 ? ((JLabel) summaryModel.getValueAt(rowIndex, OPER_IDX)).getText() : "";
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the scroll pane and table; the model set here is replaced in the constructor, so
        // its empty Start header and all-false canEdit flags do not last.
        summaryScrollPane = new JScrollPane();
        summaryTable = new SummaryTable();

        setMinimumSize(new Dimension(100, 200));
        setLayout(new GridBagLayout());

        summaryScrollPane.setName("summaryScrollPane"); // NOI18N

        summaryTable.setBackground(new Color(240, 240, 240));
        summaryTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Name", "Details", "Operation", "Status", "", "_systemkey", "_highlight"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        summaryTable.setFocusable(false);
        summaryTable.setName("summaryTable"); // NOI18N
        // A 24 pixel row height leaves room for the progress bar and Start button renderers.
        summaryTable.setRowHeight(24);
        summaryTable.setRowMargin(4);
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setShowHorizontalLines(false);
        summaryTable.setShowVerticalLines(false);
        summaryTable.getTableHeader().setReorderingAllowed(false);
        // This listener runs alongside the one added in the constructor; each click reaches both.
        summaryTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                summaryTableMouseClicked(evt);
            }
        });
        summaryScrollPane.setViewportView(summaryTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The scroll pane fills the whole panel in both directions, so the table grows with it.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(summaryScrollPane, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void summaryTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_summaryTableMouseClicked
        if (evt.getSource() instanceof JTable) {
            JTable summaryTable = (JTable) evt.getSource();
            int selectedRow = summaryTable.getSelectedRow();
            // Clicks on the Start column are ignored here, so pressing a row's button neither
            // opens a tab nor highlights history.
            if (summaryTable.getSelectedColumn() != SummaryAdapter.SummaryId.START_ID.getId() &&
                selectedRow > -1) {
                //if double clicked, open that site in new tab
                if (2 == evt.getClickCount()) {
                    // Tabs are opened by the text shown in the Name label, not by the hidden site
                    // key.
                    String siteName = ((JLabel) summaryTable.getModel().getValueAt(summaryTable.getSelectedRow(), NAME_IDX)).getText();
                    MultisiteManager.getMultisiteManager().openTab(siteName);
                } else if (1 == evt.getClickCount()) {
                    String selectedSysKey = (String) summaryTable.getModel().getValueAt(summaryTable.getSelectedRow(), SYSTEMKEY_IDX);
                    SummaryAdapter.getInstance().highlightHistoryRows(selectedSysKey);
                }
            }
        }
}//GEN-LAST:event_summaryTableMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane summaryScrollPane;
    /**
     * Declared as JTable but holds a SummaryTable, whose per-row editors and renderers
     * isCellEditable and updateCellValue rely on.
     */
    private JTable summaryTable;
    // End of variables declaration//GEN-END:variables
}
