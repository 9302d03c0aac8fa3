/*
 * Renders table cells on a light gray background, set once when the renderer is built.
 */
package swdl.Gui;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

class CustomTableCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 4744220366056280899L;

	public CustomTableCellRenderer () {
		super();
		// DefaultTableCellRenderer keeps this as its unselected color, so selected cells still use
		// the table's selection background.
		setBackground(Color.lightGray);
	}
	
}
