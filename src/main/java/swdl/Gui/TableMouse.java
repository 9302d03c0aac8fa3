/*
 * Turns clicks on a table header into sortFileTable calls on the file manager panel. The last
 * clicked column and a Boolean toggle are stored as client properties on the header, so that state
 * belongs to that header.
 */
package swdl.Gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class TableMouse extends MouseAdapter
{
	private FileManagerPanel _fManager;
	private JTableHeader _header;
	
	public TableMouse(FileManagerPanel fileManager, JTableHeader header)
	{
		_fManager = fileManager;
		_header = header;
	}

	private int getColumn(MouseEvent e)
	{
		TableColumnModel columnModel = _header.getTable().getColumnModel();
		int columnNumber = columnModel.getColumnIndexAtX(e.getX());
		return columnNumber;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		int termColumn, lastColumn;
		termColumn = getColumn(e);
		// Clicks on column 0 are ignored and leave the stored column and state unchanged.
		if(termColumn == 0) return; 
		Integer columnNumber = (Integer) _header.getClientProperty("HeaderMouseListener.column");
		lastColumn = columnNumber == null ? -1 : columnNumber.intValue();
		_header.putClientProperty("HeaderMouseListener.column", new Integer(termColumn));
		// Clicking a new column starts at TRUE, and clicking the same column again flips the
		// state; for example, clicking column 2 three times sends TRUE, FALSE, TRUE.
		if (lastColumn != termColumn)
		{
			_header.putClientProperty("HeaderMouseListener.state", Boolean.TRUE);
		} 
		else
		{
			Boolean state = (Boolean) _header.getClientProperty("HeaderMouseListener.state");
			if (state == Boolean.TRUE)
			{
				_header.putClientProperty("HeaderMouseListener.state", Boolean.FALSE);
			} 
			else
			{
				_header.putClientProperty("HeaderMouseListener.state", Boolean.TRUE);
			}
		}
		_fManager.sortFileTable(termColumn, (Boolean) _header.getClientProperty("HeaderMouseListener.state"));
	}
}
