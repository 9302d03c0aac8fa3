package swdl.Gui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What a version window shows of a table: the columns displayed, the columns
 * handed back on a selection, the column holding the version index, and which
 * rows are shown.
 * <p>
 * Rows are chosen either by a map column index to value (a row is shown when
 * every column holds its value; a negative index -i means column i must not
 * hold it), or by a test column and a group filter ("*" shows every row).
 */
public class VersionWindowProperties
{
    private final int m_rowIndex;

    private final int[] m_columnsToSelect;

    private final Vector<Integer> m_columnsToDisplay = new Vector<Integer>();

    private Hashtable<Integer, String> m_columnValuesToSelect = new Hashtable<Integer, String>();

    private int m_testColumn = -1;

    private String m_groupFilter = "*";

    private VersionWindowProperties(int rowIndex, int[] columnsToSelect, int[] columnsToDisplay)
    {
        m_rowIndex = rowIndex;
        m_columnsToSelect = columnsToSelect;
        for (int column : columnsToDisplay)
        {
            m_columnsToDisplay.addElement(Integer.valueOf(column));
        }
    }

    /**
     * @param rowIndex column of the version index
     * @param columnsToSelect columns handed back for the selected row
     * @param columnsToDisplay columns shown
     * @param columnValuesToSelect column index to the value a shown row holds there
     */
    public VersionWindowProperties(int rowIndex, int[] columnsToSelect, int[] columnsToDisplay,
            Hashtable columnValuesToSelect)
    {
        this(rowIndex, columnsToSelect, columnsToDisplay);
        m_columnValuesToSelect = columnValuesToSelect;
    }

    /**
     * @param rowIndex column of the version index
     * @param columnsToSelect columns handed back for the selected row
     * @param columnsToDisplay columns shown
     * @param testColumn column compared with the group filter
     * @param groupFilter value of the test column of the shown rows, "*" for all
     */
    public VersionWindowProperties(int rowIndex, int[] columnsToSelect, int[] columnsToDisplay, int testColumn,
            String groupFilter)
    {
        this(rowIndex, columnsToSelect, columnsToDisplay);
        m_testColumn = testColumn;
        m_groupFilter = groupFilter;
    }

    public int getRowIndex()
    {
        return m_rowIndex;
    }

    public int[] getColumnsToSelect()
    {
        return m_columnsToSelect;
    }

    public Vector getColumnsToDisplay()
    {
        return m_columnsToDisplay;
    }

    /**
     * @return true when the row is to be shown
     */
    public boolean selectRow(Object[] row)
    {
        if (!"*".equals(m_groupFilter) && !m_groupFilter.equals(String.valueOf(row[m_testColumn])))
        {
            return false;
        }
        for (Enumeration<Integer> e = m_columnValuesToSelect.keys(); e.hasMoreElements();)
        {
            int column = e.nextElement().intValue();
            boolean equal = m_columnValuesToSelect.get(column).equals(String.valueOf(row[Math.abs(column)]));
            if (equal == (column < 0))
            {
                return false;
            }
        }
        return true;
    }
}
