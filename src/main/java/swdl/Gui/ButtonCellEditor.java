/*
 * Works as a JTable cell editor that shows a button and, when it is pressed, clicks the Start
 * Operation button on the site panel matching the edited row. getTableCellEditorComponent records
 * the table and row, and actionPerformed later reads them. The row's hidden system key maps to an
 * operation id, then to a multisite adapter. Its main panel is searched for the button by
 * component name.
 */
package swdl.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Util.SwdlLogger;

/**
 * Editor of the Summary's Start Operation cells: a button (one per row, so its
 * enabled state stays with the row) that presses the Start Operation button of
 * the row's site tab.
 */
public class ButtonCellEditor extends DefaultCellEditor implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private static final String FILE = "ButtonCellEditor";

    /** Hidden column of the Summary model holding the row's system key. */
    private static final String SYSTEMKEY_COLUMN = "_systemkey";

    private final JButton m_button = new JButton();

    private JTable m_table;

    private int m_row;

    public ButtonCellEditor(JCheckBox checkBox)
    {
        // DefaultCellEditor needs an editor component to be constructed, but the table never shows
        // the check box because getTableCellEditorComponent returns the button instead.
        super(checkBox);
        m_button.setOpaque(true);
        m_button.addActionListener(this);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // actionPerformed reads this table and row, so the table must request the editor for a row
        // before its button can be pressed.
        m_table = table;
        m_row = row;
        m_button.setText((value == null) ? "" : value.toString());
        return m_button;
    }

    @Override
    public Object getCellEditorValue()
    {
        return m_button.getText();
    }

    /**
     * Stops editing and starts the operation of the row's site.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Editing stops first, so the table takes the button text as the cell value before the
        // site's operation begins.
        fireEditingStopped();
        AbstractTableModel model = (AbstractTableModel) m_table.getModel();
        String systemKey = (String) model.getValueAt(m_row, model.findColumn(SYSTEMKEY_COLUMN));
        Integer operationId = MultisiteAdapterFactory.SystemKeyToOperationId.get(systemKey);
        MultisiteAdapter adapter = (null == operationId) ? null : MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
        AbstractButton start = (null == adapter) ? null : findButton((Container) adapter.getMainPanel(), "btnStartOperation");
        // If the key has no operation id, the id has no adapter, or no matching button is found,
        // the result is null: the editor logs a warning and clicks nothing.
        if (null == start)
        {
            SwdlLogger.warn(FILE, "No Start Operation button for " + systemKey);
            return;
        }
        start.doClick();
    }

    /**
     * Searches depth first in component order and returns the first named match, or null.
     */
    private static AbstractButton findButton(Container container, String name)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof AbstractButton && name.equals(c.getName()))
            {
                return (AbstractButton) c;
            }
            if (c instanceof Container)
            {
                AbstractButton found = findButton((Container) c, name);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
