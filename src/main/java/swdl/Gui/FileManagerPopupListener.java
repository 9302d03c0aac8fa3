package swdl.Gui;

import javax.swing.JPopupMenu;

/**
 * Shows the File Manager's popup menu on the file table, first selecting the
 * row under the mouse so that the menu acts on it.
 */
public class FileManagerPopupListener extends JPopupMenuDisplayer
{
    public FileManagerPopupListener(JPopupMenu popup)
    {
        super(popup);
    }
}
