/*
 * Renders a version cell in a table as text, icon and tooltip, and colours the text by a status
 * word at its start. When a Version has both a proxy and a non-proxy line, the cell shows its
 * proxy image and a click hint. Otherwise the cell keeps the renderer's original icon. Text that
 * matches no status prefix gets the table's foreground colour.
 */
package swdl.TreeTableGUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This is the custom class used in Software Download tool to show the
 * different versions of a device in the Version Column.
 */

public class VersionCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Captured once in the constructor, before any cell changes the icon, so single-line versions
	 * can get back the renderer's starting icon.
	 */
	Icon m_iconDefault;
	/**
	 * Checked in order and the first prefix that matches wins, ignoring case, so a text such as
	 * "fail: timeout" becomes FAIL_COLOR.
	 */
	Pair [] m_pairs = new Pair [] {
		new Pair( "Fail",	        ObjectNode.FAIL_COLOR ),
		new Pair( "Warning",        ObjectNode.WARNING_COLOR ),
		new Pair( "Not Available", ObjectNode.WARNING_COLOR ),
		new Pair( "Success",     ObjectNode.SUCCESS_COLOR ),
		new Pair( "Connection Problem", ObjectNode.VERSION_TABLE_ERROR_COLOR )
	};
        
	public VersionCellRenderer()
	{
            super();
            m_iconDefault = getIcon();
	}

	/**
	 * Displays the cell in the column with an image. The text color is
	 * chosen by the status the version text starts with.
	 * 
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {

            boolean b_success = false;
            Version version = null;
            String vcontent = null;

            if (value == null)
            {
                // A null value returns the renderer as it was left by the previous cell, without
                // resetting its text, icon or colour.
                return this;
            }

            if (value instanceof Version) {				
                version= (Version) value;
            }

            if (version != null)
            {
                vcontent = version.getProxy();
                setText(vcontent);
                try {
                        // Called only to probe: it throws when the version has no second line,
                        // which sends control to the catch block.
                        version.getNonProxy();
                        setIcon(version.getProxyImage());
                        setToolTipText("Click to display all versions");
                } catch (Exception noProxy) {
                        // Use default icon, if the version has only one line of
                        // text.
                        setIcon(m_iconDefault);
                        setToolTipText(null);
                }
            }

            if (vcontent != null && m_pairs != null)
            {
                for ( int i=0; i < m_pairs.length; i++ )
                {
                    // Case-insensitive prefix test of the pair's length. For example, "Success
                    // (2)" matches "Success" over its 7 characters.
                    if ( vcontent.regionMatches(true, 0, m_pairs[i].getString(), 0, (m_pairs [i].getString()).length()) )
                    {
                        setForeground( m_pairs [i].getColor() );
                        b_success = true;
                        break;
                    }
                }
            }

            // The renderer is shared by every cell, so without this reset a colour from an earlier
            // status row would stay on this row.
            if (!b_success)
                setForeground(table.getForeground() );

            // DefaultTableCellRenderer keeps a colour passed to setForeground as its unselected
            // foreground, so the chosen colour appears only on rows that are not selected.
            super.getTableCellRendererComponent(table, value, isSelected,  hasFocus, row, column);
            return this;
	}

	/**
	 * Pairs a status prefix with its colour and replaces nulls, so the loop always gets a non-null
	 * string and colour.
	 */
	class Pair
	{
            private Object m_obj1;
            private Object m_obj2;
            public Pair( String s, Color c )
            {
                m_obj1 = s;
                m_obj2 = c;
                if ( m_obj1 == null ) m_obj1 = "!@#$%";
                if ( m_obj2 == null ) m_obj2 = ObjectNode.DEFAULT_COLOR;
            }
            public String getString() { return (String)m_obj1; }
            public Color getColor() { return (Color)m_obj2; }
	}
}
