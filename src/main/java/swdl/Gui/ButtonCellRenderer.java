package swdl.Gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This class implements a TableCellRenderer for
 * use with the Progress log. It renders the cell
 * value as a button in a column in a JTable.
 */

public class ButtonCellRenderer extends JButton implements TableCellRenderer {


	private static final long serialVersionUID = 1523190233722329411L;


	/**
     * Creates a disabled, opaque button renderer.
     */
	public ButtonCellRenderer() {
		super();
		// Disabled so the button looks inert; the table only paints this component and never
		// delivers clicks to it.
		setEnabled(false);
		setOpaque(true);
	}
    /**
     * This method configures the ButtonTableCellRenderer
     */
	public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
		// One instance paints every cell, so the colours and text are reset on each call;
		// selection and focus are ignored.
		this.setForeground(Color.black);
        this.setBackground(UIManager.getColor("Button.background"));
		setText((value == null) ? "" : value.toString() );
		return this;
		}    
}
