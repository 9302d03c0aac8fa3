package swdl.Gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows the File Manager's popup menu on the file table, first selecting the
 * row under the mouse so that the menu acts on it.
 */
public class FileManagerPopupListener extends MouseAdapter
{
    private final JPopupMenu m_popup;

    public FileManagerPopupListener(JPopupMenu popup)
    {
        m_popup = popup;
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
        JTable table = (JTable) e.getComponent();
        int row = table.rowAtPoint(e.getPoint());
        if (row < 0)
        {
            return;
        }
        if (!table.isRowSelected(row))
        {
            table.setRowSelectionInterval(row, row);
        }
        m_popup.show(table, e.getX(), e.getY());
    }
}
