package swdl.TreeTableGUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders objects in ValidateTable.  Colors the cell foreground based on the 
 * cell text. 
 */

class ValidateTableCellRenderer extends DefaultTableCellRenderer {
	
    private static final long serialVersionUID = 987935490059730372L;
    
    /**
     * Checked in order and the first match wins; each name is a case-insensitive prefix, so
     * "FAILED" takes the fail color.
     */
    Pair[] m_pairs = { 
        new Pair("Fail",	ObjectNode.FAIL_COLOR),
        new Pair("Disabled",ObjectNode.DISABLED_COLOR),
        new Pair("Clear",	ObjectNode.DEFAULT_COLOR),
        new Pair("Secure",	ObjectNode.DEFAULT_COLOR),
        new Pair("Critical",ObjectNode.FAIL_COLOR),
        new Pair("Split",	ObjectNode.FAIL_COLOR),
        new Pair("Warning",	ObjectNode.WARNING_COLOR),
        new Pair("Not Available",	ObjectNode.FAIL_COLOR),
        new Pair("Success",	ObjectNode.SUCCESS_COLOR),
        new Pair("Connection Problem",	ObjectNode.VERSION_TABLE_ERROR_COLOR)
    };

    /**
     * Builds a renderer.
     */
	public ValidateTableCellRenderer() {
		super();
	}

	/**
	 * Returns this renderer, with the foreground colored by the cell text.
	 * 
	 * @param table  the table
	 * @param value  the value to assign to the cell at
	 *      <code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus true if cell has focus
	 * @param row the row of the cell to render
	 * @param column the column of the cell to render
	 * @return the default table cell renderer
	 */
	public Component getTableCellRendererComponent(
									JTable table, 
									Object value, 
									boolean isSelected,
									boolean hasFocus,
									int row,
									int column) 
	{
		boolean matched = false;
		String stringValue = null;
		
		// A null value returns the component as last configured, without updating its text or
		// color.
		if (value == null) return this; // Nada			
		
		if (value instanceof String) stringValue = (String) value;
		
		if (stringValue != null && m_pairs != null) {
			for (int i=0; i<m_pairs.length; i++) {
				// Compares only the first getString().length() characters; a shorter value never
				// matches.
				if (stringValue.regionMatches(true, 0, 
					m_pairs[i].getString(), 
					0, m_pairs[i].getString().length())) {
					
					// DefaultTableCellRenderer keeps this as the unselected foreground, so
					// selected cells still use the table's selection color.
					super.setForeground(m_pairs[i].getColor());
					matched = true;
					break;
				}
			}
		}
		// One renderer serves all cells, so an unmatched cell must be reset or it keeps the
		// previous cell's color.
		if (matched == false) {
			super.setForeground(table.getForeground());
		}
		
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		return this;
	}

	class Pair {
		private Object name;
		private Object color;
		
		public Pair(String name, Color color) {
			super();
			this.name = name;
			this.color = color;
			// The placeholder keeps getString from returning null.
			if (this.name == null) this.name = "!@#$%";
			if (this.color == null) this.color = ObjectNode.DEFAULT_COLOR;
		}
		
		public String getString() {
			return (String) name;
		}
		
		public Color getColor() {
			return (Color) color;
		}
	}
}
