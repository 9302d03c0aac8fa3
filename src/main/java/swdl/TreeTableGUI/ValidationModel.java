package swdl.TreeTableGUI;

import java.awt.Color;

import javax.swing.tree.TreeNode;

/**
 * The model for validation results. The model has
 * tree nodes for rows and columns for various information.
 *  
 */
public class ValidationModel extends AbstractTreeTableModel {

    /**
     * Column names, with index 0 the tree column; every other name is also the key for values and
     * colors on ObjectNode.
     */
    protected String[] m_colNames;

    // Names of the columns.
    // Note column 0 is the tree.
    protected final String treeColName = "Name";

    // Types of the columns.
    protected final Class[] c_colTypes = {
            TreeTableModel.class, String.class,
            String.class, Version.class, 
            Version.class, String.class
            };

    /**
     * Leaves no columns at all, so getColumnCount returns 0.
     */
    public ValidationModel(TreeNode root) {
        super(root);
        m_colNames = new String[0];
    }

    /**
     * Prepends the tree column, e.g. {"A","B"} gives {"Name","A","B"}.
     */
    public ValidationModel(String[] colNameStrs, TreeNode root) {
        super(root);
        m_colNames = new String[colNameStrs.length + 1];
        m_colNames[0] = treeColName;
        // throw in the column names.
        for (int index = 0; index < colNameStrs.length; index++) {
            m_colNames[index + 1] = colNameStrs[index];
        }
    }

    // Model API starts here
    // ---------------------
    //

    // Commands from JTable

    public int getChildCount(Object node) {
        return ((TreeNode) node).getChildCount();
    }

    public Object getChild(Object node, int index) {
        return ((TreeNode) node).getChildAt(index);
    }

    public boolean isLeaf(Object node) {
        return ((TreeNode) node).isLeaf();
    }

    /**
     * Returns the foreground color for rendering the cell.
     * 
     * @param node
     *            the node being rendered
     * @param column
     *            the column of the node being rendered
     * @return the foreground color for rendering
     */
    public Color getCellForeground(Object node, int column) {
        Color color = null;
        // Column 0 is colored by enabled state; columns outside the name range get null.
        if (column == 0) {
            if (!((ObjectNode) node).isEnabled()) {
                color = ObjectNode.DISABLED_COLOR;
            }
            else {
                color = ObjectNode.DEFAULT_COLOR;
            }
        }
        else if (column > 0 && column < m_colNames.length){
            color = ((ObjectNode) node).getColor(m_colNames[column]);
        }
        return color;
        
    }
    
    public int getColumnCount() {
        return m_colNames.length;
    }

    public String getColumnName(int column) {
        if (column >= 0 && column < m_colNames.length) {
            return m_colNames[column];
        }
        else {
            return null;
        }
    }

    /**
     * Types go by position and there are six, so a column index of six or more throws.
     */
    public Class getColumnClass(int column) {
            return c_colTypes[column];
    }

    public Object getValueAt(Object node, int column) {
        Object value = null;
        if (column == 0) {
            // The tree
            value = ((ObjectNode) node).toString();
        }
        else if (column > 0 && column < m_colNames.length){
            value = ((ObjectNode) node).getValue(m_colNames[column]);
        }
        return value;
    
    }

    /**
     * Called when the user makes a change to the table.  
     * Only String columns are stored on the node.
     */
    public void setValueAt(Object aValue, Object node, int column) {    
        ObjectNode tnode;
        // Only String-typed columns are stored; Version columns and column 0 are ignored.
        if (column > 0 && column < m_colNames.length 
                && c_colTypes[column] == String.class) {
            tnode = (ObjectNode)node;
            tnode.setValue(m_colNames[column], (String)aValue);
        } 
    }
	
	public boolean isCellEditable(Object node, int column) {
        boolean editable = super.isCellEditable(node, column);
		// A Version column becomes editable when its value has a nonProxy item; a null value,
		// another type or a missing nonProxy throws and yields false.
		if (!editable && this.getColumnClass(column) == Version.class ) {
			Version  version = null;
			Object   value   = null;
			
			try { 
				value = getValueAt(node, column);
				version = (Version) value;
				version.getNonProxy();
				return true;
			} catch (Exception e) { return false; }
		}
		return editable;
	}
    
    public String toLog() {
        String result = "";
        int width = 70;
        String blanks = "\t";
        String padding = blanks + blanks;
        String cell;
        // Header is two tabs, then each name padded to 70 characters and followed by a tab.
        for(int nCol = 0; nCol < m_colNames.length; nCol++) {
            cell = m_colNames[nCol];
            while(cell.length() < width) cell += " ";
            padding += cell + "\t";
        }
        padding += "\n"; 
        // The root must be an ObjectNode.
        result = ((ObjectNode)root).toLog(m_colNames, " + ", width);
        return padding + result;
    }
}
