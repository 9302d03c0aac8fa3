/*
 * Draws each combo box entry with one reused opaque label whose colors follow the list's selection
 * state; a VersionItem value supplies the text and icon, and the selected item's icon description
 * becomes the list's tooltip.
 */
package swdl.TreeTableGUI;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ComboBoxRenderer extends JLabel implements ListCellRenderer {

	public ComboBoxRenderer() {
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		VersionItem item = null;
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Replaces the constructor's centered alignment on every call, so entries are drawn
		// left-aligned.
		setHorizontalAlignment(LEFT);

		if (value == null)
			return this;

		if (value instanceof VersionItem)
			item = (VersionItem) value;

		if (item == null)
			return this;

		setText(item.toString());
		setIcon(item.getImage());

		if (isSelected) {
			list.setToolTipText(item.getImage().getDescription());
		}
		return this;
	}

}
