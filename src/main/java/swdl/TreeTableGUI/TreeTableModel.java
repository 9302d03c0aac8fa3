package swdl.TreeTableGUI;

import javax.swing.tree.TreeModel;

/**
 * Interface for a tree-table model
 */
public interface TreeTableModel extends TreeModel {
	// Returns the number of columns in the tree-table model.
    int getColumnCount();

    // Returns the name of the column at the specified index.
    String getColumnName(int col);

    // Returns the class type object for the column at the specified index.
    Class getColumnClass(int col);

    // Returns the value for the node's column specified.
    Object getValueAt(Object node, int col);

    // Returns whether or not the cell specified is editable. 
    boolean isCellEditable(Object node, int col);
    
    // Sets the value for the node's column specified.
    void setValueAt(Object node, Object value, int col);
}
