/*
 * Renders a table cell as either a success or an error icon with no text, chosen by the row's
 * first column. A value of "X" in any letter case gives the error icon, and any other value gives
 * the success icon.
 */
package swdl.Gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ConfigTwoTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -1158113773264410637L;

	/**
	 * Both icons load from classpath images each time a renderer is constructed.
	 */
	private ImageIcon ValidMessageIcon = new ImageIcon(getClass().getResource("/swdl/Gui/images/success.png"));
	private ImageIcon InvalidMessageIcon = new ImageIcon(getClass().getResource("/swdl/Gui/images/error.png"));

	public ConfigTwoTableCellRenderer() {
		super();
	}

	/** @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int) */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		Component c =
			super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);
		// Column 0 of every row must hold a non-null String; another type fails the cast.
		if (((String) table.getValueAt(row, 0)).equalsIgnoreCase("X")) {
			setIcon(InvalidMessageIcon);
			// Clearing the text leaves only the icon visible, whatever the cell's own value is.
			setText("");
		} else {
			setIcon(ValidMessageIcon);
			setText("");
		}
		return c;
	}
}
