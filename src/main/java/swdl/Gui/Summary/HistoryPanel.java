/*
 * Shows a read-only table of timestamped history entries for connections and disconnections, where
 * every cell is a JLabel except a Boolean highlight flag. Connection rows are created with only
 * date, operation id and system key filled in. Their name, duration and details are filled later
 * through updateCellValue, which finds the row by operation id. Two hidden model columns carry the
 * system key and the highlight flag. Clicking a row highlights every row of the same system here
 * and asks SummaryAdapter to highlight the matching summary row.
 */
package swdl.Gui.Summary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import swdl.Gui.HighlightTableCellRenderer;

public class HistoryPanel extends JPanel {

    /**
     * Single model used by every method; the constructor installs it in place of the model set up
     * in initComponents.
     */
    private final HistoryPanelTableModel historyModel = new HistoryPanelTableModel();
    
    /**
     * DefaultTableModel over columnNames that makes every cell read-only and takes each column's
     * class from the value in row 0.
     */
    private class HistoryPanelTableModel extends DefaultTableModel {
     
        private static final long serialVersionUID = -7554763772709238045L;

        HistoryPanelTableModel() {
            super(new Object[][]{},columnNames);
        }
        
        public void addRow(Object[] row) {
            super.addRow(row);            
        }
        
        @Override
        public Class getColumnClass(int column) {
            // The class comes from row 0's value, so the JLabel cells are drawn by the JLabel
            // renderer registered in the constructor; this lookup reads row 0 and so relies on a
            // row being present.
            return getValueAt(0,column).getClass();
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
        	// Read-only for every column, so clicks only select a row and never start an edit.
        	return false;
        }
    }
    
    private static final long serialVersionUID = -1064040621397950621L;
    /**
     * The header names double as lookup keys for getColumn, so they must stay unique and in the
     * same order as the index constants below.
     */
    private static final String[] columnNames = new String[] {
        "Date", "Name", "Operation Id", "Duration[hh:mm:ss]", "Details","_systemkey","_highlight"
    };
    
    /**
     * Chained from 0, the constants take the values 0 to 6 in the order of columnNames; they index
     * the model, which still holds the hidden columns.
     */
    static final Integer DATE_IDX = 0; 
    static final Integer NAME_IDX = DATE_IDX + 1; 
    static final Integer OPERATIONID_IDX = NAME_IDX + 1;
    static final Integer DURATION_IDX = OPERATIONID_IDX + 1;
    static final Integer DETAILS_IDX = DURATION_IDX + 1;
    static final Integer SYSTEMKEY_IDX = DETAILS_IDX + 1;
    static final Integer HIGHLIGHT_IDX = SYSTEMKEY_IDX +1;
    
    /** Creates new form HistoryPanel */
    public HistoryPanel() {
        initComponents();
        
        // Hide system key
        historyTable.setModel(historyModel);
        // Cells of class JLabel are drawn by HighlightTableCellRenderer.
        historyTable.setDefaultRenderer(JLabel.class,
        						        new HighlightTableCellRenderer());
        
        TableColumn systemKey = historyTable.getColumn(columnNames[SYSTEMKEY_IDX]);
        // removeColumn only hides the column from the view; the model keeps the system key and
        // highlight values, which are read by index.
        historyTable.removeColumn(systemKey);
        
        systemKey = historyTable.getColumn(columnNames[HIGHLIGHT_IDX]);
        historyTable.removeColumn(systemKey);
        
        // Set date column width
        systemKey = historyTable.getColumn(columnNames[DATE_IDX]);
        // The first four visible columns get fixed widths, leaving Details to take the remaining
        // width.
        systemKey.setMaxWidth(120);
        systemKey.setMinWidth(120);
        
        // Set name column width
        systemKey = historyTable.getColumn(columnNames[NAME_IDX]);
        systemKey.setMaxWidth(200);
        systemKey.setMinWidth(200);
                
        // Set operation id column width
        systemKey = historyTable.getColumn(columnNames[OPERATIONID_IDX]);
        systemKey.setMaxWidth(80);
        systemKey.setMinWidth(80);
              
        // Set duration column width
        systemKey = historyTable.getColumn(columnNames[DURATION_IDX]);
        systemKey.setMaxWidth(120);
        systemKey.setMinWidth(120);
        
        
        // Horizontal lines are switched on here, after initComponents switched them off.
        historyTable.setIntercellSpacing(new Dimension(0, 0));
        historyTable.setShowHorizontalLines(true);
        
        // Add a mouse listener
        historyTable.addMouseListener(new MouseListener(){

            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof JTable) {                
                    JTable table = (JTable) e.getSource();
                    // The selected row is read and the selection cleared at once, so row marking
                    // comes from the highlight flag rather than from Swing's selection; -1 means
                    // the click hit no row.
                    int selectedRow = table.getSelectedRow();
                    table.clearSelection();
                    
                    if (selectedRow > -1) {
	                    // Reads the hidden system-key column from the model by index, which works
	                    // because that column was removed from the view only.
	                    JLabel sysKeyLbl = (JLabel)table.getModel().getValueAt(selectedRow, SYSTEMKEY_IDX);
	                    String systemKey = sysKeyLbl.getText();
	                    SummaryAdapter.getInstance()
	                        .highlightSummaryRow(systemKey);
	                    highlightHistoryRows(systemKey);
                    }
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
            
        });
    }
        
    /**
     * Add a row in the historyTable
     * @param systemKey
     * @param operationId
     */
    void addRow(String systemKey, Object operationId) {        
        DateFormat dateFormat = 
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
        
        Date date = new Date();
        Boolean highlight = new Boolean(false);

        // Finds the first highlighted row; since highlightHistoryRows highlights all rows of one
        // system, that row identifies the selected system. If rows of system A are highlighted, a
        // new row for A starts highlighted and one for B does not; with no highlighted row the new
        // row starts unhighlighted.
        for (int row = 0; row < historyModel.getRowCount(); row++) {
        	Boolean cellValue = (Boolean) historyModel.getValueAt(row, HIGHLIGHT_IDX);
        	if (cellValue.equals(Boolean.TRUE)) {
        		JLabel sysKeyLbl = (JLabel)historyModel.getValueAt(row, SYSTEMKEY_IDX);
        		highlight = systemKey.equals(sysKeyLbl.getText());
        		break;
        	}
        }
        
        // Name, Duration and Details start empty and are filled later by updateCellValue; the
        // operation id is stored as text and parsed back by getTableRow.
        historyModel.addRow(new Object[]{
        	new JLabel(dateFormat.format(date)),
        	new JLabel(""),
        	new JLabel(operationId.toString()),
        	new JLabel(""),
        	new JLabel(""),
        	new JLabel(systemKey),
        	highlight
        });         
                
        // Repaints every row after the insert so highlight states show correctly.
        historyModel.fireTableRowsUpdated(0,historyModel.getRowCount()-1);
    }
    
    /**
     * Clears History Table Logs
     */
    void clearHistoryLogs()
    {
    	// The empty check skips the change event when there is nothing to clear.
    	if (historyModel.getRowCount() > 0)
    	{
    		// Rows are dropped directly from the data vector, which fires no event, so
    		// fireTableDataChanged tells the table to redraw.
    		historyModel.getDataVector().removeAllElements();
    		historyModel.fireTableDataChanged();
    	}
    }
    
    /**
     * Add disconnect row.
     * @param systemKey
     */
    void addRowDisconnect(String systemKey) {
        DateFormat dateFormat = 
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
        
        Date date = new Date();
        StringBuilder sb = new StringBuilder("Disconnect from ");
        sb.append(SummaryAdapter.parseSystemKey(systemKey));
        
        // Disconnect rows use "-" for operation id and duration; getTableRow skips "-", so
        // updateCellValue never matches these rows. They also start unhighlighted.
        historyModel.addRow(new Object[]{
            new JLabel(dateFormat.format(date)),
            new JLabel(sb.toString()),
            new JLabel("-"),
            new JLabel("-"),
            new JLabel(""),
            new JLabel(systemKey),
            Boolean.FALSE
        });         
    }
    
    /**
     * Updates a cell inside History Table
     * @param systemKey
     * @param column
     * @param value
     */
    void updateCellValue(String systemKey, int column , int operationId , Object value)
    {
    	// column is a model index such as DETAILS_IDX; when no row carries this operation id, the
    	// update is silently dropped.
    	int tableRow = getTableRow(operationId);
    	if (tableRow < 0) {
    		return;
    	}
    	// The value is wrapped in a JLabel through toString, matching the type of every other text
    	// cell.
    	historyModel.setValueAt(new JLabel(value.toString()),tableRow,column);
    	
    	// Now we have to reset the row height such as all data is visible
    	int rowHeight = historyTable.getRowHeight();
    	// The row height becomes the largest preferred height among the visible cells of this row,
    	// never less than the table's default; with a default of 20 and one cell preferring 34,
    	// the row gets 34.
    	for (int col = 0; col < historyTable.getColumnCount() ; col++) {
    		Component comp = historyTable.prepareRenderer(
    				historyTable.getCellRenderer(tableRow, col) , tableRow , col);
    		int h = comp.getPreferredSize().height;
    		rowHeight = Math.max(rowHeight, h);
    	}
    	historyTable.setRowHeight(tableRow, rowHeight);
    }
    
    void deselectHistoryRows()
    {
    	// Clears the highlight flag on every row, then repaints them all.
    	for (int row = 0; row < historyModel.getRowCount(); row++) {
    		historyModel.setValueAt(Boolean.FALSE,row,HIGHLIGHT_IDX);    		
    	}
    	historyModel.fireTableRowsUpdated(0,historyModel.getRowCount()-1);
    }
        
    void highlightHistoryRows(String systemKey)
    {    	
    	// Highlight the rows of the given system, reset all others
    	for (int row = 0; row < historyModel.getRowCount(); row++)
    	{
    		JLabel sysKeyLbl = (JLabel)historyModel.getValueAt(row, SYSTEMKEY_IDX);
    		String rowKey = sysKeyLbl.getText();
    		String rowSystem = systemKey;
    		// A row is highlighted only on an exact match of the full system key; every other row
    		// is reset.
    		if (rowKey.equals(rowSystem)) {
    			historyModel.setValueAt(Boolean.TRUE,row,HIGHLIGHT_IDX);    			
			} else {
				historyModel.setValueAt(Boolean.FALSE,row,HIGHLIGHT_IDX);
			}
    	}
    	
    	historyModel.fireTableRowsUpdated(0,historyModel.getRowCount()-1);
    }
    
    /**
     * Linear search returning the first row whose operation-id text parses to operationId, or -1.
     * "-" rows are skipped before parsing so Integer.valueOf never sees them; for example, the
     * text "12" matches 12.
     */
    private int getTableRow(int operationId) {
    	for (int row = 0 ; row < historyModel.getRowCount() ; row++) {
    		JLabel opIdLabel = (JLabel) historyModel.getValueAt(row, OPERATIONID_IDX);
    		String opId = opIdLabel.getText();
    		if ((!opId.equals("-"))&&(Integer.valueOf(opId).equals(operationId))) {
    			return row;    			
    		}
    	}
    	return -1;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        dummyPanel1 = new javax.swing.JPanel();
        historyPanel = new javax.swing.JPanel();
        historyLabel = new javax.swing.JLabel();
        dummyPanel = new javax.swing.JPanel();
        tablePanel = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        historyTable = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        dummyPanel1.setName("dummyPanel"); // NOI18N

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(dummyPanel1, gridBagConstraints);

        historyPanel.setName("historyPanel"); // NOI18N
        historyPanel.setLayout(new java.awt.GridBagLayout());

        historyLabel.setFont(new java.awt.Font("Arial", 1, 12));
        historyLabel.setText("History");
        historyLabel.setName("historyLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints_4 = new java.awt.GridBagConstraints();
        gridBagConstraints_4.gridx = 0;
        gridBagConstraints_4.gridy = 0;
        gridBagConstraints_4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints_4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints_4.weightx = 1.0;
        historyPanel.add(historyLabel, gridBagConstraints_4);

        java.awt.GridBagConstraints gridBagConstraints_1 = new java.awt.GridBagConstraints();
        gridBagConstraints_1.gridx = 0;
        gridBagConstraints_1.gridy = 1;
        gridBagConstraints_1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints_1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints_1.weightx = 1.0;
        gridBagConstraints_1.insets = new java.awt.Insets(0, 10, 0, 0);
        add(historyPanel, gridBagConstraints_1);

        dummyPanel.setName("dummyPanel"); // NOI18N

        java.awt.GridBagConstraints gridBagConstraints_2 = new java.awt.GridBagConstraints();
        gridBagConstraints_2.gridx = 0;
        gridBagConstraints_2.gridy = 2;
        add(dummyPanel, gridBagConstraints_2);

        tablePanel.setName("tablePanel"); // NOI18N
        tablePanel.setLayout(new java.awt.GridBagLayout());

        tableScrollPane.setName("tableScrollPane"); // NOI18N

        historyTable.setBackground(new java.awt.Color(240, 240, 240));
        // The constructor replaces this model and its column names with historyModel.
        historyTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Date", "Name", "Operation Id", "Duration", "Details","_systemkey","_highlight"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        historyTable.setFocusable(false);
        historyTable.setName("historyTable"); // NOI18N
        // Base height of 20 that updateCellValue keeps as the minimum when it resizes a row.
        historyTable.setRowHeight(20);
        historyTable.setShowHorizontalLines(false);
        historyTable.setShowVerticalLines(false);
        historyTable.getTableHeader().setReorderingAllowed(false);
        tableScrollPane.setViewportView(historyTable);

        java.awt.GridBagConstraints gridBagConstraints_3 = new java.awt.GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 0;
        gridBagConstraints_3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints_3.weightx = 1.0;
        gridBagConstraints_3.weighty = 1.0;
        tablePanel.add(tableScrollPane, gridBagConstraints_3);

        java.awt.GridBagConstraints gridBagConstraints_5 = new java.awt.GridBagConstraints();
        gridBagConstraints_5.gridx = 0;
        gridBagConstraints_5.gridy = 3;
        gridBagConstraints_5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints_5.weighty = 0.8;
        // weighty 0.8 gives the table area most of the extra vertical space.
        add(tablePanel, gridBagConstraints_5);
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JPanel dummyPanel;
    private javax.swing.JPanel dummyPanel1;
    private javax.swing.JLabel historyLabel;
    private javax.swing.JPanel historyPanel;
    private javax.swing.JTable historyTable;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JScrollPane tableScrollPane;
    // End of variables declaration
}
