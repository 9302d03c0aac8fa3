/*
 * Shows a modal dialog listing every non-loopback address of the host's network interfaces and
 * lets the user pick one as the SWDL manager address. The constructor builds the table and makes
 * the dialog visible, so it blocks until the dialog is hidden. NetTableModel fills the rows and
 * records the row of the currently stored address in the shared rowInUse field, which checkbox
 * editing, both renderers and the Apply handler all read. Apply writes the chosen address to
 * ApplParams and ServerManager when it differs from the stored one, and Close and the window close
 * button both go through closing().
 */
package swdl.Gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import pnm.srvmgr.ServerManager;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * Dialog to choose the network interface address used by SWDL.
 */
public class NetworkManager extends JDialog
                            implements ActionListener, TableModelListener {

    /**
     * Background for the chosen row; both renderers use it so the checkbox cell matches the rest
     * of the row.
     */
    private static final Color BLUE = new Color(189, 216, 244);

    private static final String FILE = "NetworkManager.java";
    // Display components
    JPanel mainPnl;
    JPanel buttonPnl;
    JButton applyBtn;
    JButton closeBtn;

    /**
     * Button labels double as action commands, since a JButton's default action command is its
     * text; actionPerformed compares against these strings.
     */
    String applyStr = "Apply";
    String closeStr = "Close";

    JScrollPane scrollPane;

    JTable netTable;
    /**
     * Model row index of the chosen address, or -1 when none is chosen; set by NetTableModel while
     * loading and again when a checkbox is ticked.
     */
    int rowInUse = -1;

    // Constructor
    public NetworkManager(JFrame parent, String title) {
        super(parent, title, true);
        // The dialog is modal and initComponents ends with setVisible(true), so this call returns,
        // and the debug line below runs, only after the dialog has been hidden.
        initComponents();

        SwdlLogger.debug(FILE, "NetworkManager started.");
    }


    private void initComponents() {

        // closing is handled in processWindowEvent
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // create the info box
        mainPnl = new JPanel();
        mainPnl.setLayout(new BoxLayout(mainPnl, BoxLayout.LINE_AXIS));
        mainPnl.setBorder(BorderFactory.createTitledBorder(" Network Interfaces: "));
        mainPnl.setPreferredSize(new Dimension(400, 120));

        // Table-Model - list of interfaces and the selected one
        netTable = new JTable(new NetTableModel());
        netTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The dialog listens to its own model so that any cell update repaints the whole table,
        // which keeps the blue highlight in step when the chosen row moves.
        netTable.getModel().addTableModelListener(this);

        scrollPane = new JScrollPane(netTable);

        initColumnWidth();

        mainPnl.add(scrollPane);

        // control buttons
        buttonPnl = new JPanel();

        buttonPnl.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 10));
        applyBtn = new JButton(applyStr);
        applyBtn.addActionListener(this);
        closeBtn = new JButton(closeStr);
        closeBtn.addActionListener(this);
        buttonPnl.add(applyBtn);
        buttonPnl.add(closeBtn);

        // lasty add
        getContentPane().add(mainPnl, BorderLayout.CENTER);
        getContentPane().add(buttonPnl, BorderLayout.PAGE_END);

        setSize(new Dimension(400, 120));
        setLocation(300, 250);
        pack();
        // Kept last because for a modal dialog this blocks until the dialog is hidden, so all
        // components and listeners must be set up before it.
        setVisible(true);
    }

    /**
     * Initialize Colum Size
     */
    private void initColumnWidth() {
        TableColumn column = null;
        // Matches the model's four displayed columns; the fifth element of each row array is not a
        // table column.
        int numCol = 4;

        for (int i = 0; i < numCol; i++) {
            column = netTable.getColumnModel().getColumn(i);

            switch (i) {
                case 0:
                    column.setPreferredWidth(30);
                    break;
                case 1:
                    column.setPreferredWidth(70);
                    break;
                case 2:
                    column.setPreferredWidth(20);
                    break;
                case 3:
                    column.setPreferredWidth(140);
                    break;
            }
        }

        // Object.class covers the address and name columns; Boolean.class is picked for column 0
        // through NetTableModel.getColumnClass.
        netTable.setDefaultRenderer(Object.class, new NetRenderer());
        netTable.setDefaultRenderer(Boolean.class, new NetRendererCheck());
    }

    private void closing() {

        // With nothing chosen the user must confirm closing; answering No keeps the dialog open.
        if (rowInUse == -1)
            if (JOptionPane.showConfirmDialog(this,
                    "No Network Interface has been choosen - upgrade operation can be impossible.\n" +
                    "Do you want to continue?",
                    "Information",JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
                return;

        setVisible(false);
        dispose();
    }

    /**
     * Only window closing is acted on here, which together with DO_NOTHING_ON_CLOSE routes the
     * title-bar close through closing().
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            closing();
    }

    public void actionPerformed(ActionEvent e) {

        String str = e.getActionCommand();

        if (str.equals(closeStr)) {
            closing();
        }
        else
        if (str.equals(applyStr)) {
        	if (rowInUse == -1) {
            	JOptionPane.showMessageDialog(this,
            		"No Network Interface has been choosen. You have to select one.", "Information",JOptionPane.INFORMATION_MESSAGE);
            } else {

            	// Column 4 is the InetAddress object kept in each row array beyond the four
            	// displayed columns, read straight from the model.
            	InetAddress newAdr = (InetAddress) netTable.getModel().getValueAt(rowInUse, 4) ;

            	if (newAdr != null) {
	            	InetAddress oldAdr = ApplParams.instance().getSwdlManagerIpAddress();

	            	// Only a new or changed address is stored and pushed to the server; choosing
	            	// the stored one again just closes the dialog.
	            	if (oldAdr == null || !oldAdr.equals(newAdr)) {
	                	ApplParams.instance().setSwdlManagerIpAddress(newAdr);

	                	SwdlLogger.warn(FILE, "SwdlManagerIpAddress set to: " + newAdr.getHostAddress());

	                	// update the server with the new address
	        			ServerManager.getInstance().setServerIp(newAdr.getHostAddress());
	            	}
            	} else {
            		// issue log
            		SwdlLogger.error(FILE, "SwdlManagerIpAddress newAdr is null - ServerManager won't be updated");
            	}

            	// The dialog closes after Apply even when the address was null and nothing was
            	// updated.
            	setVisible(false);
                dispose();
            }
        }
    }

    public void tableChanged(TableModelEvent e) {
        netTable.repaint();
    }


    /**
     * Each row is an Object[] of five: used flag, host address string, interface name, display
     * name and the InetAddress itself; only the first four are exposed as columns.
     */
    class NetTableModel extends AbstractTableModel {
        // container of data
        private ArrayList<Object[]> data = new ArrayList<Object[]>();

        private String[] colNames = {"Used", "Address", "Name", "Display Name"};

        // Constructor
        public NetTableModel() {

            // Stays null when no address is stored, so no row can match and rowInUse stays -1.
            String oldAdrName = null;

            // A SocketException ends the scan; rows added before it stay in the table.
            try {

            	InetAddress oldAdr = ApplParams.instance().getSwdlManagerIpAddress();

                if (oldAdr!=null) {
                	oldAdrName = oldAdr.getHostAddress();
                }
                else {
                	// log error
                	SwdlLogger.error(FILE, "Failed to get LocalHost address");
                }

                int icount = 0;

                for (NetworkInterface netint : Collections.list(NetworkInterface.getNetworkInterfaces())) {

                	String displayName = netint.getDisplayName();
                    String name = netint.getName();

		             for (InetAddress addr : Collections.list(netint.getInetAddresses())) {
	                    if (!addr.isLoopbackAddress()) {

	                        boolean isUsed;
	                        String adrName = addr.getHostAddress();

	                        if (adrName.equals(oldAdrName)) {
	                        	isUsed = true;
	                            // data.size() before the add is the index this row will get; if
	                            // several rows carry the stored address, each is flagged but
	                            // rowInUse ends on the last one.
	                            rowInUse = data.size();
	                        } else {
	                        	isUsed = false;
	                        }

	                        Object[] item = { isUsed , adrName,  name, displayName, addr };
	                        data.add(item);
	                    }
	                }
                }

            } catch (SocketException e ) {

                // issue log point about error:
                SwdlLogger.error(FILE, "Exception: " + e.getMessage());

                // Print some more details
                e.printStackTrace();
            }
        }

        public int getColumnCount() {
            return colNames.length;
        }

        public String getColumnName(int col) {
            return colNames[col];
        }

        public int getRowCount() {
            return data.size();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return true;
            }
            else
                return false;
        }


        public Class getColumnClass(int columnIndex) {
            if (columnIndex == 0) {
                return Boolean.class;
            }
            else
                return Object.class;
        }

        public Object getValueAt(int row, int col) {
            return data.get(row)[col];
        }


        public void setValueAt(Object value, int row, int col) {

            // Ticking a new row clears the old row's flag and moves rowInUse; e.g. with row 0
            // chosen, ticking row 2 sets row 0 to false, row 2 to the edited value and rowInUse to
            // 2. Editing the already chosen row changes nothing, so it cannot be unticked.
            if (col==0 && rowInUse!=row ) {
                if (rowInUse != -1) {
                    data.get(rowInUse)[col] = false;
                }
                data.get(row)[col] = (Boolean)value;
                rowInUse = row;
            }
            // Only this cell is reported, but tableChanged repaints the whole table, which also
            // redraws the row that was cleared.
            fireTableCellUpdated(row ,col );
        }

    }

    // renderer for the rows
    class NetRenderer extends DefaultTableCellRenderer {

        public NetRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table,
        		Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
              Component c =
              super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,column);

           	  // The chosen row is painted blue with black text and every other row white, whether
           	  // or not the table selection includes it.
           	  if (row == rowInUse) {
        		  c.setForeground(Color.black);
        		  c.setBackground(BLUE);
        	  } else {
                  c.setForeground(Color.black);
        	      c.setBackground(Color.white);
        	  }
           	  return c;
        }
    }

    //renderer for the Checkbox
    class NetRendererCheck extends DefaultTableCellRenderer {

        /**
         * One checkbox is reused for every cell in the column; a null value leaves its previous
         * ticked state and paints it white.
         */
        private JCheckBox checkBox;

        public NetRendererCheck() {
        	checkBox = new  JCheckBox();
            checkBox.setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
        		Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
        	  if (value != null)
        		  checkBox.setSelected(((Boolean) value).booleanValue());

        	  if (value != null ? ((Boolean) value).booleanValue() : false ) {
        		  checkBox.setBackground(BLUE);
        	  } else {
        	      checkBox.setBackground(Color.white);
        	  }

              return checkBox;
        }
    }

}
