/*
 * Bottom bar of the summary view with two buttons. One gathers the operations known to
 * SummaryAdapter into a StartOperationsFrame; the other asks for confirmation and then clears the
 * history logs. The start button begins disabled, and after construction its state changes only
 * through setStartOperationsButtonState.
 */
package swdl.Gui.Summary;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ControlPanel extends JPanel {
   
	private static final long serialVersionUID = -6297963038104697646L;
	/** Creates new form ControlPanel */
    public ControlPanel() {
        // Text and enabled state are set after initComponents because the buttons are only created
        // there, with placeholder text.
        initComponents();
        jButton1.setText("Start All Operations");
        jButton1.setEnabled(false);
        jButton2.setText("Clear History");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        controlPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jButton1.setText("jButton1");
        jButton1.setMaximumSize(new java.awt.Dimension(150, 23));
        jButton1.setMinimumSize(new java.awt.Dimension(150, 23));
        jButton1.setName("StartAllOperations"); // NOI18N
        jButton1.setPreferredSize(new java.awt.Dimension(150, 23));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // Grid placement puts the start button in column 0, the empty controlPanel in column 1 as
        // a gap, and the clear button in column 2.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(jButton1, gridBagConstraints);

        jButton2.setText("jButton2");
        jButton2.setToolTipText("");
        jButton2.setMaximumSize(new java.awt.Dimension(150, 23));
        jButton2.setMinimumSize(new java.awt.Dimension(150, 23));
        jButton2.setName("jButton2"); // NOI18N
        jButton2.setPreferredSize(new java.awt.Dimension(150, 23));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints_2 = new java.awt.GridBagConstraints();
        gridBagConstraints_2.gridx = 2;
        gridBagConstraints_2.gridy = 0;
        this.add(jButton2, gridBagConstraints_2);

        controlPanel.setName("controlPanel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints_1 = new java.awt.GridBagConstraints();
        gridBagConstraints_1.gridx = 1;
        gridBagConstraints_1.gridy = 0;
        add(controlPanel, gridBagConstraints_1);
    }// </editor-fold>

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
	    Object[] options = {"Yes, please",
	            "No, thanks"};
	    // options[1] ("No, thanks") is the initial choice, so confirming the dialog without
	    // choosing keeps the history.
	    int answer = JOptionPane.showOptionDialog(
	    	SummaryAdapter.getInstance().getMainSummaryPanel(), 
	    	"Would you like to clear history logs?",
	    	"Remove history logs",
	    	JOptionPane.YES_NO_CANCEL_OPTION,
	    	JOptionPane.QUESTION_MESSAGE,
	    	null,
	    	options,
	    	options[1]);		            
	    // Only the first button yields YES_OPTION; the second button or closing the dialog leaves
	    // the history untouched.
	    if (answer == JOptionPane.YES_OPTION) {
	    	SummaryAdapter.getInstance().clearHistoryLogs();
	    }
	}

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
       // A new frame is built on every click; with an empty map it is still packed and shown, just
       // without rows.
       StartOperationsFrame  f = new StartOperationsFrame();
       Map<String, String> m = SummaryAdapter.getInstance().getListWithOperations();
       if (m.size() > 0) {
           Iterator i = m.keySet().iterator();
           while (i.hasNext()) {
               String key = (String) i.next();
               // Each row carries the map key, its mapped value and the failsoft flag that
               // SummaryAdapter reports for that key.
               f.addRow(key, 
                        m.get(key),
                        SummaryAdapter.getInstance().checkFailsoftMode(key));
           }
       }
       f.pack();
       f.setVisible(true);
    }    
    /**
     * Enables or disables the Start All Operations button
     * @param enable
     */
    void setStartOperationsButtonState(boolean enable)
    {
    	// Called from elsewhere in the package; besides the constructor, this is the only code
    	// that changes the start button's enabled state.
    	jButton1.setEnabled(enable);
    }
    
    // Variables declaration
    private javax.swing.JPanel controlPanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    
    // End of variables declaration
}
