package swdl.TreeTableGUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose first column is a tree: a JTree renders that column row by row,
 * the table's model is an adapter that turns the tree's visible rows into
 * table rows, and mouse events on the tree column go to the tree so that its
 * nodes expand and collapse.
 */
public class JTreeTable extends JTable
{
    private static final long serialVersionUID = 1L;

    protected TreeTableCellRenderer tree;

    public JTreeTable(TreeTableModel treeTableModel)
    {
        super();
        tree = new TreeTableCellRenderer(treeTableModel);
        super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        if (tree.getRowHeight() < 1)
        {
            setRowHeight(18);
        }
        else
        {
            setRowHeight(tree.getRowHeight());
        }
    }

    /**
     * @return the tree that renders the first column
     */
    public JTree getTree()
    {
        return tree;
    }

    /**
     * Keeps the rows of the tree as high as the rows of the table.
     */
    @Override
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        if (tree != null && tree.getRowHeight() != rowHeight)
        {
            tree.setRowHeight(getRowHeight());
        }
    }

    /**
     * The renderer of the tree column: one JTree, painted shifted so that the
     * requested row shows in the cell.
     */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        protected int visibleRow;

        public TreeTableCellRenderer(TreeTableModel model)
        {
            super(model);
        }

        @Override
        public void setBounds(int x, int y, int w, int h)
        {
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g)
        {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /**
     * The editor of the tree column: it never edits, it hands mouse events to
     * the tree (expand, collapse).
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c)
        {
            return tree;
        }

        public Object getCellEditorValue()
        {
            return null;
        }

        @Override
        public boolean isCellEditable(EventObject e)
        {
            if (e instanceof MouseEvent)
            {
                MouseEvent me = (MouseEvent) e;
                for (int counter = getColumnCount() - 1; counter >= 0; counter--)
                {
                    if (getColumnClass(counter) == TreeTableModel.class)
                    {
                        MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                                me.getX() - getCellRect(0, counter, true).x, me.getY(), me.getClickCount(),
                                me.isPopupTrigger(), me.getButton());
                        tree.dispatchEvent(newME);
                        break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Table model over the visible rows of the tree; it tells the table when
     * a node expands or collapses.
     */
    static class TreeTableModelAdapter extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        private final JTree m_tree;

        private final TreeTableModel m_treeTableModel;

        TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree)
        {
            m_tree = tree;
            m_treeTableModel = treeTableModel;
            tree.addTreeExpansionListener(new TreeExpansionListener()
            {
                public void treeExpanded(TreeExpansionEvent event)
                {
                    fireTableDataChanged();
                }

                public void treeCollapsed(TreeExpansionEvent event)
                {
                    fireTableDataChanged();
                }
            });
        }

        public int getColumnCount()
        {
            return m_treeTableModel.getColumnCount();
        }

        @Override
        public String getColumnName(int column)
        {
            return m_treeTableModel.getColumnName(column);
        }

        @Override
        public Class getColumnClass(int column)
        {
            return m_treeTableModel.getColumnClass(column);
        }

        public int getRowCount()
        {
            return m_tree.getRowCount();
        }

        protected Object nodeForRow(int row)
        {
            TreePath treePath = m_tree.getPathForRow(row);
            return treePath.getLastPathComponent();
        }

        public Object getValueAt(int row, int column)
        {
            return m_treeTableModel.getValueAt(nodeForRow(row), column);
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return m_treeTableModel.isCellEditable(nodeForRow(row), column);
        }

        /**
         * Hands the value to the model as (value, node, column), the order of
         * ValidationModel.
         */
        @Override
        public void setValueAt(Object value, int row, int column)
        {
            m_treeTableModel.setValueAt(value, nodeForRow(row), column);
        }
    }
}
