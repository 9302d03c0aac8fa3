/*
 * Presents a tree of nodes as a two-column tree-table whose first column is the tree itself,
 * labelled "Name", and whose remaining columns come from the caller's names. Child and leaf
 * queries go straight to the TreeNode methods of the node passed in. Cell values are read from
 * OperationNode, so every node given to getValueAt must be one.
 */
package swdl.TreeTableGUI;

import javax.swing.JProgressBar;
import javax.swing.tree.TreeNode;

/**
 * Defines a table-tree model data filter
 */
public class TransferOperationModel extends AbstractTreeTableModel {

	protected String[] m_colNames;

	protected final String treeColName = "Name";                    // names the tree column

	protected final Class[] c_colTypes = new Class[]{
			TreeTableModel.class,
			JProgressBar.class
	};

	// Creates a table-tree model with no rows or columns
	public TransferOperationModel(TreeNode root) {
		super(root);
		// With no column names even the tree column is left out, so getColumnCount returns 0.
		m_colNames = new String[0];
	}

	/**
	 * Creates a table-tree model.
	 *
	 * @param colNames column name
	 */
	public TransferOperationModel(String[] colNames, TreeNode root) {
		super(root);
		// Example: {"Progress"} becomes {"Name", "Progress"}, so column 1 maps to the caller's
		// first name.
		m_colNames = new String[colNames.length + 1];    // allow for space for the tree column name
		m_colNames[0] = treeColName;
		for (int i = 0; i < colNames.length; i++)
			m_colNames[i + 1] = colNames[i];
	}

	//////////////////////////////////////////////////////////////////////////////
	// Child methods
	//////////////////////////////////////////////////////////////////////////////

	public int getChildCount(Object node) {
		// Each node passed to these methods must be a TreeNode, or the cast throws
		// ClassCastException.
		return ((TreeNode) node).getChildCount();
	}

	public Object getChild(Object node, int row) {
		return ((TreeNode) node).getChildAt(row);
	}

	public boolean isLeaf(Object node) {
		return ((TreeNode) node).isLeaf();
	}

	//////////////////////////////////////////////////////////////////////////////
	// Column methods
	//////////////////////////////////////////////////////////////////////////////

	public int getColumnCount() {
		return m_colNames.length;
	}

	public String getColumnName(int col) {
		if (col >= 0 && col < m_colNames.length)
			return m_colNames[col];
		else
			return null;
	}

	@Override
	public Class getColumnClass(int col) {
		// Only columns 0 and 1 have a declared type; any larger index throws
		// ArrayIndexOutOfBoundsException.
		return c_colTypes[col];
	}

	//////////////////////////////////////////////////////////////////////////////
	// Node methods
	//////////////////////////////////////////////////////////////////////////////

	public Object getValueAt(Object node, int col) {
		// Column 0 shows the node's name. OperationNode.getValue ignores the column name and
		// returns the node's single progress status, so every later column shows that same status.
		if (col == 0)
			return ((OperationNode) node).toString();

		else if (col > 0 && col < m_colNames.length)
			return ((OperationNode) node).getValue(m_colNames[col]);
		else
			return null;
	}

	public void setValueAt(Object node, Object value, int col) {
	}

	public boolean isCellEditable(Object node, int col) {
		boolean valueToRet = super.isCellEditable(node, col);

		if (valueToRet == false) {
			if (getColumnClass(col) == Version.class) {
				try {
					Version tempVersion = (Version) getValueAt(node, col);

					tempVersion.getNonProxy();
					valueToRet = true;
				} catch (Exception exc) {
					// don't need to do anything
				}

			}
		}
		return valueToRet;
	}
}
