package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pnm.config.misc.Constants;
import pnm.util.PnmActiveObject;
import pnm.util.Translator;

import swdl.Util.SwdlLogger;

/**
 * Model columns are laid out as 0 = hidden row id, 1 = indicator icon, 2 onward = data. Column 0
 * is removed from the view, so view column v is model column v+1. Public methods take a zero-based
 * data column and add 1 for the view or 2 for the model, e.g. data column 0 is view 1 and model 2.
 */
public class UIConfigTable extends JTable implements Constants, UIFocusLostListener {
    private static final String FILE = "UIConfigTable";
    /**
     * Shared by all instances so that each table gets a distinct id from getId().
     */
    private static int                          c_id                    = 0;
    private ConfigTableModel                    m_tableModel;
    private boolean                             m_isDynamic             = false;
    private int                                 m_numColumns;
    private JPopupMenu                          m_popupMenu             = null;
    private Object[]                            m_columnEditors;
    private Object                              m_valuesCallback        = null; 
    private UIButton                            m_valuesButton          = new UIButton("...");
    private JPanel                              m_textCellPanel         = new JPanel(new BorderLayout());
    private Boolean[]                           m_isAValuesColumn;
    private DefaultCellEditor                   m_cellWithFocus;
    private UIFocusGainedListener               m_focusListener;
    private String                              m_id;
    JScrollPane                                 m_scrollPaneHandle;
    /**
     * Row count below which the scroll pane grows to fit the table; see setTablePreferredSize.
     */
    private int                                 maxGuiRows = 10;
    
    /**
     * Constructor
     */    
    public UIConfigTable(String[] header, boolean dynamic) {
        
        String fontName = System.getProperty("pnm.config.font");
        if (fontName != null)
            setFont(new Font(fontName, Font.PLAIN, 14));
        
        m_isDynamic = dynamic;
        m_tableModel = new ConfigTableModel(header, m_isDynamic);
        
        setModel(m_tableModel);
        m_numColumns = m_tableModel.getColumnCount();
	
        if (m_isDynamic)
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        else
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        getTableHeader().setReorderingAllowed(false);  // the columns may not be reordered
        setColumnSelectionAllowed(false);              // columns are not selected
        setCellSelectionEnabled(true);                 // cells can be selected
        setRowSelectionAllowed(true);	               // rows can be selected
        setOpaque(true);
        setBackground(Color.white);
	
        setAutoResizeMode(AUTO_RESIZE_OFF);
        // Resizing the table itself also re-evaluates the auto-resize mode, not only resizing the
        // scroll pane.
        addComponentListener((ComponentListener)new ScrollPaneResizeListener());
                
        // Set columns to size of contents
        TableColumn    column;
        Enumeration columns = getColumnModel().getColumns(); 
        while (columns.hasMoreElements()) {
            column = (TableColumn)columns.nextElement();
            column.sizeWidthToFit();
            column.setPreferredWidth(column.getWidth());
        }

        // Still indexed by model column here, since column 0 has not been removed yet, so this
        // pins the indicator column to 20 px.
        getColumnModel().getColumn(1).setMaxWidth(20);
        getColumnModel().getColumn(1).setMinWidth(20);
        getColumnModel().getColumn(1).setPreferredWidth(20);
		
        // Set up whether a column is to have a values button or not
        m_columnEditors = new Object[m_numColumns];
        m_columnEditors[0] = null;   // Hidden id column
        m_columnEditors[1] = null;   // Indicator column
	
        m_isAValuesColumn = new Boolean[m_numColumns];
        for (int i=0;i<m_numColumns;i++)
            m_isAValuesColumn[i] = Boolean.FALSE;

        // Must come after the width setup above; removing first would shift index 1 onto the first
        // data column. Only the view column goes, and the model still holds the ids.
        super.removeColumn(getColumnModel().getColumn(0));
        setRowHeight(20);
        m_id = "UIConfigTable"+Integer.toString(getId());
    }
    
    private static synchronized int getId() {
        // Synchronized so tables built on different threads never share an id.
        return c_id++;
    }

    /**
     * Returns the id of this table
     */
    public String toString() {
        return m_id;
    }

    /**
     * Add a column editor
     */
    public void setColumnEditor(int col, UIConfigField cfgField) {
        // View index; m_columnEditors below is indexed by model column, hence col + 1 again.
        col += 1;  // Add 1, since the first column is an indicator icon
        Component comp = cfgField.getComponent();
        DefaultCellEditor cellEditor = null;
        if (comp instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox)comp;
            cellEditor = new DefaultCellEditor(checkBox) {
                public Object getCellEditorValue() {
                    // Stores the Constants int values, not a Boolean, so the renderer can parse
                    // the cell as an integer.
                    return (((JCheckBox)editorComponent).isSelected()) ? Constants.INT_TRUE : Constants.INT_FALSE;
                }
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                    //Don't care about selection - could be a cycle button clicked to edit
                    ((JCheckBox)editorComponent).setSelected(
                                                             (Integer.valueOf(value.toString()).intValue() == 1));   
                    ((JCheckBox)editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
                    
                    // Each editor records itself so that cancelEditing and fieldFocusLost can
                    // reach whichever cell is being edited.
                    tableCellGainedFocus(this);
                    return editorComponent;
                }
            };
            getColumnModel().getColumn(col).setCellRenderer(new CheckBoxCellRenderer());
        } else if (comp instanceof JComboBox) {
            // A JComboBox component is only accepted from a UIComboField; any other field type
            // throws ClassCastException here.
            final UIComboField _comboField = (UIComboField)cfgField;
            cellEditor = new DefaultCellEditor((JComboBox)comp) {
                public Object getCellEditorValue() {
                    String currentItem = (String)((JComboBox)editorComponent).getSelectedItem();
                    // Converts the displayed label back to the stored value, so the model never
                    // holds labels.
                    return _comboField.getValueFor(currentItem); 
                }
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                    // Combo cells must hold an integer-parsable value, as in the renderer.
                    _comboField.setValue(Integer.valueOf(value.toString()));

                    tableCellGainedFocus(this);

                    return editorComponent;
                }
            };

            getColumnModel().getColumn(col).setCellRenderer(new ComboBoxCellRenderer((UIComboField)cfgField));
        }
        else if (comp instanceof JTextField) {
            cellEditor = new DefaultCellEditor((JTextField)comp) {
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                    ((JTextField)editorComponent).setText((String) value);
                    // One panel and one values button are shared by every text column, so the
                    // panel is emptied before each edit.
                    m_textCellPanel.removeAll();
                    m_textCellPanel.add(editorComponent, BorderLayout.CENTER);
                    // column is a view index; +1 gives the model index used by m_isAValuesColumn.
                    if (m_isAValuesColumn[column+1] ) {
                        Object[] args = {null};
                        // The button fires with the callback stored for this row, set through
                        // setCallbackObject.
                        args[0] = m_tableModel.getCallback(row,column+1);
                        m_valuesButton.setButtonEvent(args);
                        m_textCellPanel.add(m_valuesButton, BorderLayout.EAST);
                    }

                    tableCellGainedFocus(this);

                    return m_textCellPanel;
                }
            };
            getColumnModel().getColumn(col).setCellRenderer(new StringCellRenderer());
        } else
            SwdlLogger.error(FILE, "unsupported cell editor given to setColumnEditor");
		
        if (cellEditor != null) {
            // Every editor type starts on a single click.
            cellEditor.setClickCountToStart(1);
            getColumnModel().getColumn(col).setCellEditor(cellEditor);
            // Kept by model index so setItems can find the field with data column + 2.
            m_columnEditors[col + 1] = cfgField;
        }
    }
	
    /**
     * Set the values information associated with a given text field column.
     *
     * @param values The values callback object
     * @param event  The method to be invoked on the button click.
     * @param col    The column to be set.
     */
    public void setColumnValuesInfo(Object values, String event, int col) {
        col += 2;  // Add 2, since the first two columns refer to hidden ID and indicator columns
        // Only the first call per column takes effect. The callback and event go to the single
        // shared button, so the last column newly marked sets them for all columns.
        if( !m_isAValuesColumn[col] ) {
            m_isAValuesColumn[col] = Boolean.TRUE;
            m_valuesCallback = values; 
            m_valuesButton.setButtonEvent((PnmActiveObject)m_valuesCallback, event, null);
        }
    }
	
    /**
     * Update the combo box for a given field
     */
    public void setItems(Vector names, Vector values, int id, Integer defaultValue, int col) {
        Object obj = m_columnEditors[col + 2];
        if (obj instanceof UIEnumField) {   // Number enum
            // A repeated call with the same list id leaves the items and default untouched.
            if (((UIEnumField)obj).getEnumListId() != id) {   // List has now changed, so change it
                ((UIEnumField)obj).setItems(names, values, defaultValue, id);
                m_tableModel.setDefaultValue(defaultValue, col); 
            }
        }
        else
            SwdlLogger.error(FILE, "setItems called on a non-enum column!");
    }
	
    /**
     * Mark the currently selected row for deletion from a dynamic table
     */
    public void markSelectedRowForDelete() {
        if (m_isDynamic) {
            int selRowIndex = super.getSelectedRow();
            if (selRowIndex != -1) {
                int row = selRowIndex;           
                // The row is only greyed and flagged with the deleted icon; it stays in the model
                // until deleteRow.
                m_tableModel.setRowEditable(row, false);   // Grey out the row 
                m_tableModel.setCellValue(UIConstants.ITEM_DELETED_ICON,row,1);
            }	
        } else
            SwdlLogger.error(FILE, "markSelectedRowForDelete - not supported!");
    }
	
    /**
     * Unmark the currently selected row for deletion from a dynamic table.  The given icon,
     * which was previously stored in the cell will be used to restore the indicator column.
     */
    public void markSelectedRowForUndelete(ImageIcon prevIcon) {
        if (m_isDynamic) {
            int selRowIndex = super.getSelectedRow();
            if (selRowIndex != -1) {
                int row = selRowIndex;           
                m_tableModel.setRowEditable(row, true);   // Un-grey out the row 
                // The caller has to supply the icon that was shown before the delete mark, because
                // it is not kept here.
                m_tableModel.setCellValue(prevIcon,row,1);
            }	
        } else
            SwdlLogger.error(FILE, "markSelectedRowForUndelete - not supported!");
    }
	
    /**
     * Set the cell editor to the given cell
     */
    public void editCellAt(Object id, int col, boolean forceValueChange) {
        int row = getRowIndexFromId(id);
        if (row != -1) {
            col += 1;
            setRowSelectionInterval(row,row);
            setColumnSelectionInterval(col,col);
            // Row and column are selected first so the editor opens on a visible selected cell.
            boolean editing = editCellAt(row,col);
            Component comp = (editing && m_cellWithFocus != null) ? m_cellWithFocus.getComponent() : null;
            if (comp instanceof JTextField) {
                // col - 1 turns the view index back into the data index getValueAt expects.
                Object obj = getValueAt(id, col-1);
                if (obj != null) {
                    // Places the caret after the existing text, e.g. "abc" puts it at 3.
                    int textLen = (obj.toString()).length();
                    ((JTextField)comp).setCaretPosition(textLen);
                } 
                else {
                    ((JTextField)comp).setCaretPosition(0);
                }
                comp.requestFocus();
            }
            // Applied whenever the row is found, even if editing did not start.
            m_tableModel.setForceValueChange(forceValueChange);
        } else
            SwdlLogger.error(FILE, "editCellAt - cannot find rowIndex from rowId!");
    }
	
	
    /**
     * Add the given tooltip to the give header column
     */
    public void setColumnToolTip(int col, String tooltip) {
        col = col+1;  // Add 1 to correct column alignment (first column is hidden)
        TableColumn column = getColumnModel().getColumn(col);
        if (column != null) {
            TableCellRenderer renderer = column.getHeaderRenderer();
            // The tooltip is only applied when the column has its own DefaultTableCellRenderer as
            // header renderer; otherwise the call does nothing.
            if (renderer instanceof DefaultTableCellRenderer) 
                ((DefaultTableCellRenderer)renderer).setToolTipText(Translator.defaultTranslate(UIConstants.TOOLTIP_BUNDLE, tooltip));
        } else 
            SwdlLogger.error(FILE, "setColumnToolTip: cannot find column with index: "+col);            
    }   
	
    /**
     * Add a row at the given row (after given row) 
     */
    public Object addRow(int row) {
        // The returned id is the handle for every id-based method here; row indexes shift as rows
        // are added and removed.
        Integer id = new Integer(ConfigTableModel.getId());
        m_tableModel.insertRow(row, id, null, null);
        // Grows the scroll pane to fit the new row.
        setTablePreferredSize();
        return id;
    }	
	
    /**
     * Delete the row with the given id 
     */
    public void deleteRow(Object id) {
        int row = getRowIndexFromId(id);
        if (row != -1)
            m_tableModel.removeRow(row);
        else
            SwdlLogger.error(FILE, "deleteRow - cannot get rowIndex from rowId!");
    }	
	
    /**
     * Set the value of a given cell.
     */
    public void setValueAt(Object value, Object id, int col) {
        int row = getRowIndexFromId(id);
        if (row != -1) {
            m_tableModel.setCellValue(value, row, col+2);
            // Editing state is checked in view coordinates, hence col + 1.
            if (isEditing() && isCellSelected(row, col+1)) {

                // user is trying to set value while editing - overide the editing value
                // getValue will return new value in cell editor.
                if (m_cellWithFocus!=null) {
                    Component comp = m_cellWithFocus.getComponent();
                    if (comp instanceof JTextField) {
                        ((JTextField)comp).setText(value == null ? "" : value.toString());
                    } 
                }
            } else {                // Column is not being edited
                // getColumn throws for an index beyond the view, so the column is checked first.
                if (getColumnModel().getColumnCount() > col + 1) { //check if column is shown then call cancel editing
                    CellEditor cellEditor = getColumnModel().getColumn(col+1).getCellEditor();        
                    if (cellEditor != null)
                        cellEditor.cancelCellEditing();
                }
            }
        } else
            SwdlLogger.error(FILE, "setValueAt - cannot find rowIndex from rowId!");
    }
	
    /**
     * Get the value from the given cell
     */
    public Object getValueAt(Object id, int col) {
        int row = getRowIndexFromId(id);
        Object value = null;
        if (row != -1) {
            // Null is returned both for an unknown id and for an empty cell.
            value = m_tableModel.getValueAt(row, col+2);
        } else
            SwdlLogger.error(FILE, "getValueAt - cannot find rowIndex from rowId!");
        return value;
    }   
	
    /**
     * Sets the callback object associated with a given row.
     */
    public void setCallbackObject(Object object, Object id, int col) {
        int row = getRowIndexFromId(id);
        if (row != -1)
            m_tableModel.setCallback(object, row, col+2);
        else
            SwdlLogger.error(FILE, "setCallbackObject - cannot find rowIndex from rowId!");
    }
	
    /**
     * Display the given icon to the left of the given row (only on first column)
     */
    public void setRowIndicator(Object id, ImageIcon icon) {
        int row = getRowIndexFromId(id);
        if (row != -1)
            m_tableModel.setCellValue(icon, row, 1);
        else
            SwdlLogger.error(FILE, "setRowIndicator - cannot find rowIndex from rowId!");
    }

    /**
     * Enable/disable the given cell (on a dynamic table)
     */
    public void setEditable(boolean editable, Object id, int col) {
        int row = getRowIndexFromId(id);
        if (row != -1) 
            m_tableModel.setCellEditable(editable, row, col+2);
        else
            SwdlLogger.error(FILE, "setCellEditable - cannot find rowIndex from rowId!");
    }
	
    /**
     * Disable/enable the given row
     * The sub cells will also be diabled/enabled but not drawn as greyed out
     */
    public void setRowState(Object id, boolean enable) {
        int row = getRowIndexFromId(id);
        if (row != -1) 
            m_tableModel.setRowEditable(row,enable);
        else
            SwdlLogger.error(FILE, "setRowState - cannot find rowIndex from rowId!");	    
    }
    
    /**
     * Enable/Disable the currently selected row
     */
    public void setSelectedRowState(boolean enable) {
        int row = super.getSelectedRow();
        if (row != -1)
            m_tableModel.setRowEditable(row,enable);
        else
            SwdlLogger.error(FILE, "setSelectedRowState called with no row selected!");
    }
	
    /**
     * Enable/disable all the cells
     */
    public void setAllRowsEnabled(boolean enable) {
        m_tableModel.setAllRowsEditable(enable);
    }

    /**
     * Select all the rows
     */
    public void selectAllRows() {
        super.selectAll();
    }
    
    /* 
     * Clear table, but don't remove the headers
     */
    public void clearTable() {
        m_tableModel.clearTableData();
    }

    /**
     * Return the id of the selected row, null if there are no rows selected
     */
    public Object getRowSelected() {
        Object id = null;
        int row = super.getSelectedRow();
        if (row != -1) 
            id = m_tableModel.getValueAt(row,0);
        return id;
    }	
	
    /**
     * Turn on/off horizontal lines
     */
    public void showHorizontalLines(boolean on) {
        super.setShowHorizontalLines(on);
    }
	
    /**
     * Turn on/off vertical lines
     */
    public void showVerticalLines(boolean on) {
        super.setShowVerticalLines(on);
    }

    /**
     * Disables the entire table (all the rows)
     */
    public void setEnabled(boolean enable) {	
        // Does not call super: the component stays enabled and only cell editability in the model
        // changes.
        m_tableModel.setAllRowsEditable(enable);
    }

    /**
     * Get the table model, so the main table model can do updates
     */
    public ConfigTableModel getTableModel() {
        return m_tableModel;
    }
	
    /**
     * Notify the table model that its data has changed
     */
    public void updateTable() {
        m_tableModel.fireTableDataChanged();
    }

    public void setResizeOn() {
        super.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    }

    public void setResizeOff() {
        super.setAutoResizeMode(AUTO_RESIZE_OFF);
    }

    public void cancelEditing() {
        if (m_cellWithFocus != null) {
            m_cellWithFocus.cancelCellEditing();
        }
    }


    public void tableCellGainedFocus(DefaultCellEditor cellEditor) {
        SwdlLogger.warn(FILE, "new table cell has focus in window");
        // Also called from each editor's getTableCellEditorComponent, so the reference always
        // points at the last editor opened.
        m_cellWithFocus = cellEditor;
        if (m_focusListener != null) {
            m_focusListener.fieldFocusGained(this, null);
        }
    }

    public void setUIFocusListener(UIFocusGainedListener focusListener) {
        m_focusListener = focusListener;
    }


    /**
     * Checkbox table cell renderer
     */
    class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // One renderer instance draws every cell, so each state below must be set again on
            // every call. column becomes the model index.
            column += 1; 
            row = row;
            boolean setToDefault = true;
            // If the user has selected the row, the color it background
            if (table.isRowSelected(row) && !hasFocus) {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
                // Stops the branches below from overwriting the selection colours.
                setToDefault = false;
            } 
			
            boolean enabled = m_tableModel.isCellEditable(row, column);
								
            if (enabled) {
                // Reset because a previous cell may have left this shared component disabled.
                setEnabled(true);
                if (setToDefault)
                    setBackground(Color.white);
            } else {
                if (table.isRowSelected(row)) {
                    if (setToDefault) {
                        setBackground(SystemColor.textHighlight);
                        setForeground(SystemColor.textHighlightText);
                    }
                } else {  // It's not selected, so color it grey
                    setEnabled(false);
                    if (setToDefault)
                        setBackground(Color.lightGray);
                }
            }
            // Same integer precondition as the checkbox editor: 1 is checked, and null throws.
            setSelected((Integer.valueOf(value.toString()).intValue() == 1));
            setHorizontalAlignment(CENTER);
            return this;
        }
    }

    /**
     * String table cell renderer
     */
    class StringCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            Font  f = null;
            // The font property is read again on every render.
            String fontName = System.getProperty("pnm.config.font");
            if (fontName != null)
                setFont(new Font(fontName, Font.PLAIN, 14));

            // View to model index for isCellEditable.
            column = column + 1; 
            row = row;
            // If the user has selected the row, the color it background
            if (table.isRowSelected(row) && !hasFocus) {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            } else {
                boolean enabled = m_tableModel.isCellEditable(row, column);
								
                if (enabled) {
                    setBackground(Color.white);
                    setForeground(Color.black);
                } else {
                    if (table.isRowSelected(row)) {
                        setBackground(SystemColor.textHighlight);
                        setForeground(SystemColor.textHighlightText);
                    } else {  // It's not selected, so color it grey
                        setBackground(Color.lightGray);
                        setForeground(Color.black);  // Needs changing back for Linux										
                    }
                }
            }
            // Null cells are drawn as empty text.
            setText(value != null ? value.toString() : "");
            return this;
        }
    }

    /**
     * Combo box table cell renderer
     */
    class ComboBoxCellRenderer extends DefaultTableCellRenderer {
        private UIComboField m_comboBox;
        public ComboBoxCellRenderer(UIComboField comboBox) {
            m_comboBox = comboBox;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // View to model index for isCellEditable.
            column = column + 1; 
            row = row;
            // If the user has selected the row, the color it background
            if (table.isRowSelected(row) && !hasFocus) {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            } else {
                boolean enabled = m_tableModel.isCellEditable(row, column);
								
                if (enabled) {
                    setBackground(Color.white);
                    setForeground(Color.black);
                } else {
                    if (table.isRowSelected(row)) {
                        setBackground(SystemColor.textHighlight);
                        setForeground(SystemColor.textHighlightText);
                    } else {  // It's not selected, so color it grey
                        setBackground(Color.lightGray);
                        setForeground(Color.black);
                    }
                }
            }
            Object obj = value;
            // The cell must hold an integer-parsable value; null throws. A value with no label is
            // drawn empty.
            String displayedItem = m_comboBox.getLabelFor(Integer.valueOf(obj.toString()));
			
            setText(displayedItem != null ? displayedItem.toString() : "");
            return this;
        }
    }

    /**
     * Stop editing the cell that has focus
     */
    public void fieldFocusLost() {
        if (m_cellWithFocus != null) {
            // Stops the edit rather than cancelling it, so the typed value is committed.
            m_cellWithFocus.stopCellEditing();
        }
    }
    
    /**
     * Lets the table know about its parent scroll pane  
     */
    public void setScrollPaneHandle(JScrollPane pane) {
        m_scrollPaneHandle = pane;
        ScrollPaneResizeListener s = new ScrollPaneResizeListener();
        // Each call adds another listener, so this should be called once per pane.
        m_scrollPaneHandle.addComponentListener(s);
    }
    
    /* This function sets the preferredSize of this JTable
       so that it fits the current number of rows/columns 
       perfectly without any additional white space
       */
    private void setTablePreferredSize() {
        if (m_scrollPaneHandle != null) {
            Dimension prefTableSize = getPreferredSize();
            Dimension prefScrollPaneSize = m_scrollPaneHandle.getPreferredSize();
            int prefScrollPaneWidth = (int)prefScrollPaneSize.getWidth();

            // we have to convert pref table height to int, new size
            int prefScrollPaneHeight = (int)prefScrollPaneSize.getHeight();
            // Below maxGuiRows the pane height follows the table plus 40 px. At 20 px rows, 5 rows
            // give 100, so the pane gets 140. From 10 rows the pane keeps its current height and
            // the table scrolls.
            if (getRowCount() < maxGuiRows)
                prefScrollPaneHeight = ((int)prefTableSize.getHeight()) + 40;
            
            // The width is kept unchanged; only the height follows the row count.
            m_scrollPaneHandle.setPreferredSize(new Dimension(prefScrollPaneWidth,prefScrollPaneHeight));
        }
    }
    
    // Internal class for UIConfigTable ScrollPane
    private class ScrollPaneResizeListener implements ComponentListener {
        public void componentResized(ComponentEvent e) {
            if (m_scrollPaneHandle != null) {
                Dimension prefTableSize = getPreferredSize();
                Dimension scrollPaneSize = m_scrollPaneHandle.getSize();
                // Columns stretch to fill the pane when the table fits; otherwise auto-resize is
                // off so the table can scroll horizontally.
                if (((int)prefTableSize.getWidth()) <= (int)scrollPaneSize.getWidth()) 
                    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
                else
                    setAutoResizeMode(AUTO_RESIZE_OFF);
            }
        }
        public void componentHidden(ComponentEvent e) {}
        public void componentShown(ComponentEvent e) {}
        public void componentMoved(ComponentEvent e) {}
    }
    
    /*
     * Get the row index of the given row id from the table model
     */
    private int getRowIndexFromId(Object id) {
        // Linear scan that returns the first match, or -1 when the id is absent or null.
        int row = -1;
        for(int i=0; i<m_tableModel.getRowCount(); i++) {
            Object valueFromTable = m_tableModel.getValueAt(i,0);
            if ((valueFromTable != null) && (valueFromTable.equals(id))) {
                row = i;         // Contains the given row id, so set row to i
                break;
            }
        }
        return row;
    }   
}
