package swdl.TreeTableGUI;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo-box editor that offers a Version's proxy and nonProxy items.
 */
public class VersionCellEditor extends DefaultCellEditor {

	public VersionCellEditor() {
		super(new JComboBox());

		ComboBoxRenderer renderer = new ComboBoxRenderer();
		Component component = this.getComponent();

		if (component instanceof JComboBox) {
			((JComboBox) component).setRenderer(renderer);
		}
	}

	/**
	 * Returns the editor component, filled with the proxy and nonProxy
	 * items of the version in the cell at <code>[row, column]</code>.
	 * 
	 * @param table
	 *            the table
	 * @param value
	 *            the value to assign to the cell at
	 *            <code>[row, column]</code>
	 * @param isSelected
	 *            true if cell is selected
	 * @param row
	 *            the row of the cell to render
	 * @param column
	 *            the column of the cell to render
	 * @return the editor component
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JComboBox editor = null;
		Version version = null;

		Component component = super.getTableCellEditorComponent(table, value,
				isSelected, row, column);

		if (component == null)
			return component;

		if (component instanceof JComboBox)
			editor = (JComboBox) component;

		if (value == null)
			return component;

		if (value instanceof Version) {
			version = (Version) value;
		}

		if (editor != null && version != null) {
			// Refilled on every edit. Adding the first item to the emptied model selects it, so
			// the proxy item starts selected.
			editor.removeAllItems();

			try {
				editor.addItem(version.getItem(Version.PROXY));
				// Without a nonProxy this throws after the proxy was added, leaving one choice.
				editor.addItem(version.getItem(Version.NONPROXY));
			} catch (Exception e) { }

			return component;
		} else {
			return component;
		}
	}
	
	/**
	* Overrides <code>DefaultCellEditor.isCellEditable</code> to always
	* return true
	* @see javax.swing.DefaultCellEditor#isCellEditable
	*/
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}
	
	/**
	 * Overrides <code>DefaultCellEditor.shouldSelectCell</code> to always
	 * return true
	 * @see javax.swing.DefaultCellEditor#shouldSelectCell
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
}
