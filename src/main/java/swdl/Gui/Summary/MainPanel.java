/*
 * Top-level summary view: a vertical split with SummaryPanel above and HistoryPanel below, a
 * ControlPanel underneath, and a row of two buttons at the top. Each of those buttons opens a new
 * tab with a fresh operation id. The subpanel fields are package-visible, and the methods here
 * forward clearing, removal and progress updates to the matching subpanel.
 */
package swdl.Gui.Summary;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import swdl.Gui.Multisite.MultisiteManager;
import swdl.Operations.OperationsManager;
import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;

public class MainPanel extends JPanel
{
	/**
	 * Source tag passed to SwdlLogger with each error logged here.
	 */
	public static String FILE = "MainPanel.java"; 
    private static final long serialVersionUID = -8562707703790781914L;
    
    /** Creates new form MainPanel */
	public MainPanel() 
	{
		initComponents();
	}
        
    /**
     * Clear history logs
     */
    void clearHistoryLogs()
    {
    	historyPanel2.clearHistoryLogs();
    }
    
	/**
	 * Remove system from Summary Panel according with the System Key.
	 * @param systemKey
	 * @return whether the summary row was removed
	 */
	boolean removeSystem(String systemKey)
	{
		// Both panels lose their highlights even when no row was removed; the result only reports
		// whether the removal happened.
		boolean result = summaryPanel1.removeRow(systemKey);
		summaryPanel1.deselectSummaryRows();
		historyPanel2.deselectHistoryRows();
		return result;
	}
	
	/**
	 * Set the text inside the progress bar 
	 * @param systemKey
	 * @param status
	 */
	void updateProgress(String systemKey, OperationStatus status) {
	    // Pure delegation; this panel keeps no progress state of its own.
	    summaryPanel1.updateProgress(systemKey,status);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jSplitPane1 = new SplitLogoPane();
		summaryPanel1 = new SummaryPanel();
		historyPanel2 = new HistoryPanel();
		controlPanel2 = new ControlPanel();
		jPanel1 = new JPanel();
        jButton1 = new JButton();
        jPanel2 = new JPanel();
        jButton2 = new JButton();

		setLayout(new java.awt.GridBagLayout());

		jSplitPane1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setTopComponent(summaryPanel1);
		// In a vertical split the right component is the bottom one, so the history sits below the
		// summary.
		jSplitPane1.setRightComponent(historyPanel2);
		
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        // Extra height is shared 0.9 to the split and 0.1 to the control bar; the button row at
        // gridy 0 keeps the default weight of zero.
        gridBagConstraints.weighty = 0.9D;
        this.add(jSplitPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0.1D;
        this.add(controlPanel2, gridBagConstraints);

        
        // Fixed 350x50 size for the button row at the top.
        jPanel1.setMinimumSize(new java.awt.Dimension(350, 50));
        jPanel1.setPreferredSize(new java.awt.Dimension(350, 50));
        jPanel1.setLayout(new GridBagLayout());

        jButton1.setText("Open Site Mode");
        jButton1.setMaximumSize(new java.awt.Dimension(160, 23));
        jButton1.setMinimumSize(new java.awt.Dimension(160, 23));
        jButton1.setPreferredSize(new java.awt.Dimension(160, 23));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // Default constraints place each component in the next column, giving the order: first
        // button, the empty jPanel2 as a gap, then the second button.
        jPanel1.add(jButton1, new GridBagConstraints());
        jPanel1.add(jPanel2, new GridBagConstraints());

        jButton2.setText("Open Single Device Mode");        
        jButton2.setMaximumSize(new java.awt.Dimension(160, 23));
        jButton2.setMinimumSize(new java.awt.Dimension(160, 23));
        jButton2.setPreferredSize(new java.awt.Dimension(160, 23));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2, new GridBagConstraints());
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        this.add(jPanel1, gridBagConstraints);        
        
	}

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        MultisiteManager multisiteManager = MultisiteManager.getMultisiteManager();
        try {
            // Each click takes the next operation id from OperationsManager and opens a tab of the
            // SIMULCAST subsystem type; any exception is logged under FILE instead of propagating.
            multisiteManager.addNewTab(OperationsManager.instance().getNextOpId(),
            						   SubSystemType.SIMULCAST);
        } catch (Exception e) {
            SwdlLogger.error(FILE, "cant get next operation id!" , e);
        }
    }                                        

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        MultisiteManager multisiteManager = MultisiteManager.getMultisiteManager();
        try {
            // Same flow as the other button, but the tab uses the SS_SWDLSITE subsystem type.
            multisiteManager.addNewTab(OperationsManager.instance().getNextOpId(),
            						   SubSystemType.SS_SWDLSITE);
        } catch (Exception e) {
            SwdlLogger.error(FILE, "cant get next operation id!" , e);
        } 
    }                                        

    
	// Variables declaration
	ControlPanel controlPanel2;
	/**
	 * Package-visible so other classes in this package can reach the subpanels directly.
	 */
	HistoryPanel historyPanel2;
	private SplitLogoPane jSplitPane1;
	SummaryPanel summaryPanel1;
	private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jButton2;
	// End of variables declaration
}
