package pnm.ui;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pnm.config.misc.Constants;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.EventManager;
import swdl.Util.SwdlLogger;

public class ConfigTableModel extends AbstractTableModel implements TableModelListener, Constants
{
	private final static long serialVersionUID = -3538002679701908240L;

	private static final String FILE = "ConfigTableModel";

	private static int c_rowId = 1;

	private String[] m_columnNames; // column names
	private int 	 m_rowCount;		// number of rows
	private int		 m_columnCount; // number of columns

	private Vector<Object> m_dataVector;
	public boolean m_updateDisplay = false;
	private boolean m_isDynamic;
	private Vector<Object> m_callbackObjVector;
	private Vector<Object> m_cellEditability;
	private Vector<Boolean> m_rowEditability;
	private int m_dataColStartIndex; //start index for data columns (not counting ID & Icon column)
	private Object [] m_defaultValues;
	private boolean m_forceValueChange = false;
	
	private boolean m_isTableEditable = true;
	
	//<JTableFilteredModel>
	private int[] indexes;

	
	
	/**
	 * Table constructor.
	 *
	 * @param columnNames Array of column names.
	 * @param isDynamic to indicate whether table is dynamic
	 */
	public ConfigTableModel(String[] columnNames, boolean isDynamic)
	{
		m_isDynamic = isDynamic;
		m_columnNames = new String[columnNames.length + 2];
		m_defaultValues = new Object[columnNames.length + 2];
		m_columnNames[ID_COLUMN] = new String("H_ID");
		m_columnNames[ICON_COLUMN] = new String("  ");
		m_defaultValues[ID_COLUMN] = null;
		m_defaultValues[ICON_COLUMN] = UIConstants.CLEAR_ICON;
		m_dataColStartIndex = ICON_COLUMN + 1;

		for(int index = 0; index < columnNames.length; index++)
		{
			m_columnNames[index+m_dataColStartIndex] = columnNames[index];
		}

		m_columnCount = m_columnNames.length;
		m_rowCount = 0;

		m_dataVector = new Vector<Object>(25,10);
		m_callbackObjVector = new Vector<Object>(25,10);
		m_cellEditability = new Vector<Object>(25,10);
		m_rowEditability = new Vector<Boolean>(25,10);
	}


	/**
	 * Returns dynamically generated row id.
	 *
	 */
	public static synchronized int getId()
	{
		return c_rowId++;
	}

	public boolean getForceValueChange()
	{
		return m_forceValueChange;
	}

	public void setForceValueChange(boolean forceValueChange)
	{
		m_forceValueChange = forceValueChange;
	}

	/**
	 * Returns reference to data vector.
	 */
	public Vector getDataVector()
	{
		return m_dataVector;
	}


	public void setDefaultValue(Object value, int index)
	{
		m_defaultValues[index+m_dataColStartIndex] = value;
	}

	/**
	 * Removes row at given index and fires rows deleted event.
	 *
	 */
	public void removeRow(int index)
	{
		if(index >= 0 && index < m_rowCount)
		{
			m_rowCount--;
			m_dataVector.removeElementAt(index);
			m_callbackObjVector.removeElementAt(index);
			m_cellEditability.removeElementAt(index);
			m_rowEditability.removeElementAt(index);
			fireTableRowsDeleted(index,index);
		}
	}

	/**
	 * Clears the vectors and fires rows deleted event.
	 *
	 */
	public void clearTableData()
	{
		{
			m_dataVector.removeAllElements();
			m_callbackObjVector.removeAllElements();
			m_cellEditability.removeAllElements();
			m_rowEditability.removeAllElements();
			int row = m_rowCount;
			m_rowCount = 0;

			if(row > 0)
				fireTableRowsDeleted(0,row-1);
		}
	}

	/**
	 * Inserts new row at given index. Also fires row inserted event.
	 *
	 */
	public void insertRow(int index, Object uniqueId, Object[] rowData, Object[] callbackObjs)
	{
      try
      {
		Object[] rowData_local = new Object[m_columnCount];
		Object[] callbackObjs_local = new Object[m_columnCount];
		Object[] cellEdit = new Object[m_columnCount];

		rowData_local[ID_COLUMN] = uniqueId;
		callbackObjs_local[ID_COLUMN] = null;
		cellEdit[ID_COLUMN] = Boolean.FALSE;

		rowData_local[ICON_COLUMN] = m_defaultValues[ICON_COLUMN];
		callbackObjs_local[ICON_COLUMN] = null;
		cellEdit[ICON_COLUMN] = Boolean.FALSE;

		if(rowData == null)
		{
			int datacolumns = m_columnCount - (ICON_COLUMN + 1);

			for(int i = 0; i < datacolumns; i++)
			{
				Object defaultObj = m_defaultValues[i+m_dataColStartIndex];
				rowData_local[i+m_dataColStartIndex] = (defaultObj != null) ? defaultObj : "";
				callbackObjs_local[i+m_dataColStartIndex] = null;
				cellEdit[i+m_dataColStartIndex] = Boolean.TRUE;
			}
		}
		else
		{
			for(int i = 0; i < rowData.length; i++)
			{
				rowData_local[i+m_dataColStartIndex] = rowData[i];
				callbackObjs_local[i+m_dataColStartIndex] = callbackObjs[i];
				cellEdit[i+m_dataColStartIndex] = Boolean.TRUE;
			}
		}

		if(index >= m_dataVector.capacity())
		{
            m_dataVector.ensureCapacity(index);
            m_callbackObjVector.ensureCapacity(index);
            m_cellEditability.ensureCapacity(index);
            m_rowEditability.ensureCapacity(index);
		}
		
		m_dataVector.insertElementAt(rowData_local, index);
		m_callbackObjVector.insertElementAt(callbackObjs_local, index);
		m_cellEditability.insertElementAt(cellEdit, index);
		m_rowEditability.insertElementAt(Boolean.TRUE, index);
		m_rowCount++;
		fireTableRowsInserted(index, index);
		}
		catch (ArrayIndexOutOfBoundsException ai_exp)
		{
			SwdlLogger.error(FILE, "ArrayIndexOutOfBoundsException caught inside insertRow");
		}
	}

	/**
	 * Returns configuration table row data.
	 *
	 */
	public Object[] getRowData(int index)
	{
		if(index >= 0 && index < m_rowCount)
			return (Object[])m_dataVector.elementAt(index);

		return null;
	}
	

	/* Get value at [row, column].
	 * Use the row and column numbers to retrieve elements from the dataVector.
     */
	public Object getValueAt(int row, int column)
	{
		Object[] tableRow = (Object [])m_dataVector.elementAt(row);
		Object returnObj = tableRow[column];
		return returnObj;
	}


	/* Set value at [row, column].
   * Use the row and column numbers to set elements in the dataVector.
     */
	public void setValueAt(Object value, int row, int column)
	{
		if(value != null && value.toString().equals(""))
			value = null;

		Object[] tableRow = (Object [])m_dataVector.elementAt(row);
		Object originalValue = tableRow[column];
		tableRow[column] = value;

		Object obj = ((Object[])m_callbackObjVector.elementAt(row))[column];
		//If value is changed or it is forced changed
		if(obj != null && (m_forceValueChange == true || 
				   (originalValue != null && value == null) ||
				   (originalValue == null && value != null) ||
				   (originalValue != null && originalValue.equals(value) == false)))
		{
				m_forceValueChange = false;
				
				Object[] params = new Object[1];
				params[0] = value;
				PnmEventDistributor.generateEvent(EventManager.createEvent("fld2__value_change", params), (PnmActiveObject)obj);
		}
	}
	
	public void setCellValue(Object value, int row, int col){
		Object[] tableRow = (Object [])m_dataVector.elementAt(row);
		tableRow[col] = value;
		
		// Map the model row to its position in the filtered view, once.
		if(indexes != null){
			for(int index = 0; index < indexes.length; index++)
			{
				if(indexes[index] == row)
				{
					row = index;
					break;
				}
			}
			
			indexes = null;
		}
		fireTableCellUpdated(row, col);
	}
	
	//<JTableFilteredModel>
	public void setIndexes(int[] indexes){
		this.indexes = indexes;
	}
	//</JTableFilteredModel>
	
	/**
	 * Sets callback object for cell.
	 */
	public void setCallback(Object obj, int row, int column)
	{
		((Object[])m_callbackObjVector.elementAt(row))[column] = obj;
	}

	public Object getCallback(int row, int column)
	{
		return ((Object[])m_callbackObjVector.elementAt(row))[column];
	}

	public void setCellEditable(boolean flag, int row, int column)
	{
		((Object[])m_cellEditability.elementAt(row))[column] = (flag ? Boolean.TRUE : Boolean.FALSE);		
		fireTableCellUpdated(row,column);
	}

	/**
	 * Returns number of columns in table.
	 */
	public int getColumnCount()
	{
		return m_columnCount;
	}

	/**
	 * Returns number of rows.
	 */
	public int getRowCount()
	{
		return m_rowCount;
	}

	/**
	 * Returns column name.
	 */
	public String getColumnName(int col)
	{
		return m_columnNames[col];
	}

	/**
	 * Forwards the event to the table model listeners.
	 */
	public void tableChanged(TableModelEvent e)
	{
		fireTableChanged(e);
	}

	/**
	 * Returns Class type for given column.
	 */
	public Class<?> getColumnClass(int c)
	{
		Object result = getValueAt(0, c);
		if(result == null)
		{
			return new String().getClass();
		}
		else
		{
			return result.getClass();
		}
	}

	/**
	 * Returns boolean value to indicate is editable or not.
	 */
	public boolean isCellEditable(int row, int col)
	{
		Object[] cellEdit = (Object[])m_cellEditability.elementAt(row);
		return (m_isTableEditable && ((Boolean)cellEdit[col]).booleanValue() && m_rowEditability.elementAt(row).booleanValue()) ;
	}

	public void setRowEditable(int row, boolean editable)
	{
		m_rowEditability.setElementAt(editable ? Boolean.TRUE : Boolean.FALSE, row);
		fireTableRowsUpdated(row,row);
	}

	public void setAllRowsEditable(boolean editable)
	{
		m_isTableEditable = editable;
		if(getRowCount() != 0)
			fireTableRowsUpdated(0,getRowCount()-1);
	}
}
