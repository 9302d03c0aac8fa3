package swdl.Gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

//class to draw sort arrows on table header:
class HeaderCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 2879806742551966120L;

	public Component getTableCellRendererComponent(JTable header, Object value, 
	            boolean isSelected, boolean hasFocus, 
	            int row, int column) {
	        
			Component cell = super.getTableCellRendererComponent(header, value, 
	                isSelected, hasFocus, row, column);
	
			// Column of the last sort, stored on the header:
			JTableHeader th = header.getTableHeader();
			// The sort listener sets this on the header, and it must be an Integer or the cast
			// throws. With no value, -1 matches no column.
			Integer o = (Integer) th.getClientProperty("HeaderMouseListener.column");             
	        int colNum = (o == null) ? -1 : (int) o;
	
	        // Set background color to original (must find this color on runtime):
	        this.setBackground(UIManager.getColor(new JButton()));
	      
	        // Set arrow for header cell that performed last sort:
	        if (colNum == column) {
	        	
	            // This is read after super has set the text from value, so the arrow is appended
	            // to the column title.
	            String columnName = this.getText();
	            
	            // Only Boolean.TRUE gives the up arrow; false or an absent property gives the down
	            // arrow.
	            if (th.getClientProperty("HeaderMouseListener.state") == Boolean.TRUE) {
	            	this.setText(columnName + "   \u25B2");
	            }
	            else {
	            	this.setText(columnName + "   \u25BC");
	            }
	            
	            this.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, 
	                    Color.white.darker(), Color.gray, Color.lightGray));
	        } 
	        else {
	        	this.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, 
	                    Color.white.darker(), Color.gray, Color.lightGray));
	        }
	
	        return cell;
   }
}
