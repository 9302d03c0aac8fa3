package swdl.Gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows a popup menu where the mouse asks for it; on a table it first selects
 * the row under the mouse (the version tables' Purge acts on the selected row).
 */
public class JPopupMenuDisplayer extends MouseAdapter
{
    private final JPopupMenu m_popupMenu;

    public JPopupMenuDisplayer(JPopupMenu popupMenu)
    {
        m_popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
        {
            return;
        }
        if (e.getComponent() instanceof JTable)
        {
            JTable table = (JTable) e.getComponent();
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0)
            {
                table.setRowSelectionInterval(row, row);
            }
        }
        m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
