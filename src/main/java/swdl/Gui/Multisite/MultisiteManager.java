/*
 * Runs the application's one main window: a tab pane with a fixed Summary tab, one tab per open
 * site or single-device operation, and a trailing '+' tab whose popup menu opens new operations.
 * _operationIdOnTabVector is kept parallel to the tab indices. Entry 0 stands for Summary and '+'
 * has no entry, so every mapping between an operation id and a tab is an indexOf or get on that
 * vector. addNewTab appends an entry and a ProgressTabComponent header. The header's close button
 * removes the tab and then calls deleteTab to drop the entry. Other code drives the headers
 * through startConnecting, stopConnecting, updateOperationProgress and setTabName, and quitting
 * goes through confirmExitApplication.
 */
package swdl.Gui.Multisite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import pnm.ui.UIConstants;
import pnm.ui.UIDialog;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

import swdl.Discriminator.DiscrButtonDisplayUpdate;
import swdl.Discriminator.DiscrFileManager;
import swdl.Discriminator.DiscrValidate;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Gui.Summary.MainPanel;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.SwdlCentMenu;
import swdl.Gui.SwdlDownloadMenu;
import swdl.Operations.OperationsManager;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SwdlApplication;
import swdl.SystemComponents.SubSystemType;
import swdl.TreeTableGUI.ValidateDataController;
import swdl.TreeTableGUI.ValidateDataControllerFactory;
import swdl.Util.AppLock;
import swdl.Util.SwdlLogger;

/**
 * Created lazily by getMultisiteManager; the constructor is private, so that method is the only
 * way to obtain the frame.
 */
public final class MultisiteManager extends JFrame
{

    private static final long serialVersionUID = -2597629115725606757L;

    /**
     * Set by the first getMultisiteManager call; getEventReceiver reads it directly, so that call
     * must come first.
     */
    private static MultisiteManager _multisiteManager = null;

    // Tab index that was opened as the last tab - this is used for restoring '+' element 
    private int _previousTabIdx = 0;
    // Index of 'Summary' tab
    private static final int    _summaryIdx = 0;
    // Operation ids corresponding to opening tabs
    private static Vector<Integer> _operationIdOnTabVector = new Vector<Integer>();

    /**
     * Seeds entry 0 for the Summary tab so that vector positions match tab positions from the
     * start: after one site tab is added, tabs [Summary, site, +] pair with vector [0, opId].
     */
    static
    {
        _operationIdOnTabVector.add(_summaryIdx);
    }
    
    
    /**
     * The class-level lock makes concurrent first calls build a single frame.
     */
    public static synchronized MultisiteManager getMultisiteManager()
    {
        if (null == _multisiteManager)
        {
            _multisiteManager = new MultisiteManager();
        }
        return _multisiteManager;
    }

    /**
     * Each call returns a new inner receiver bound to the existing frame.
     */
    public static synchronized EventReceiver getEventReceiver()
    {
        return _multisiteManager.new EventReceiver();
    }

    // Updates the first occurrence of oldOpId in _operationIdOnTabVector to newOpId.
    synchronized void updateOperationIdOnTabVector(Integer oldOpId, Integer newOpId)
    {
        // oldOpId must already be on a tab: indexOf gives -1 otherwise, and set then throws.
        int idx=  _operationIdOnTabVector.indexOf(oldOpId);
        _operationIdOnTabVector.set(idx, newOpId);
    }
    
    /**
     * Aligns the window to center.
     */
    public void centerWindow()
    {
        // Example: a 1920-wide screen and an 800-wide frame give x = (1920 - 800) / 2 = 560.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((dim.width - getSize().width) / 2, (dim.height - getSize().height) / 2);
    }

    public void openTab(String tabName)
    {
        // Looks the tab up by its title; an unknown title gives -1 and nothing changes.
        Integer index = Integer.valueOf(tabbedPane.indexOfTab(tabName));
        if(index > -1)
        {
            tabbedPane.setSelectedIndex(index);
            // Recorded so that a later press on '+' returns to this tab.
            _previousTabIdx = index;
        }
    }
    
    /**
     * Align the window to center and shows it.
     */
    public void showWindow()
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((dim.width - getSize().width) / 2, (dim.height - getSize().height) / 2);
        setVisible(true);
        this.toFront();
        this.requestFocus();
    }

    /**
     * Installs a SwdlCentMenu; the set...MenuItemsEnabled methods below cast the menu bar back to
     * it, so they rely on this call having been made.
     */
    public void createMenuBar(PnmActiveObject receiver, Object[] params)
    {
        SwdlDownloadMenu downloadMenu;
        downloadMenu = new SwdlCentMenu(this);
        /** Add gui as listener to the menu. */
        downloadMenu.addListener(receiver, params);
        setJMenuBar(downloadMenu);
    }

    @SuppressWarnings("deprecation")
    public int getMaxOpIdOnActiveTabs()
    {
        // Stays 0 when no tab title carries an id in brackets.
        int maxOpIdOnActiveTabs = 0;
        for( int i = 0 ; i <  tabbedPane.getTabCount(); i++ )
        {
            String s = tabbedPane.getTitleAt(i);
            // If 'New tab' is reached, exit as this is the last tab
            if(s.equals(""))
                break;
            // Matches titles ending in a space and a bracketed number, e.g. "Site A (42)" yields
            // 42; titles without it, such as "Summary", are skipped.
            Pattern p = Pattern.compile(".+ \\((\\d+)\\)");
            Matcher m = p.matcher(s);
            if( m.find() )
            {
                Integer currentOpId = Integer.valueOf(m.group(1));
                
                if( maxOpIdOnActiveTabs < currentOpId )
                    maxOpIdOnActiveTabs = currentOpId ;
            }
        }
        
        return maxOpIdOnActiveTabs;
    }   
    
    @SuppressWarnings("deprecation")
    public synchronized void addNewTab(Integer operationId, SubSystemType tabType)
    {
        // check maximum of opened tabs
        if (tabbedPane.getTabCount() >= 20)
        {
            // The count includes Summary and '+', so 18 operation tabs fill it; after the warning
            // the id is neither shown nor stored.
            JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(), 
                                          " Maximum 20 opened tabs is allowed. \n Please close one tab to open a new one.",
                                          "Warning",
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The '+' tab is found by its empty title; the new site tab takes over this position.
        Integer indexForNewTab = findNewTabIdx();

        // Keep the '+' component so it can be re-added after the new site tab
        Component plus = tabbedPane.getComponentAt(indexForNewTab);
        
        // The adapter owns the tab's panel and is registered for the three kinds of status
        // callbacks; confirmExitApplication and the tab's close button deregister it later.
        MultisiteAdapter adapter = MultisiteAdapterFactory.createMultiSiteAdapter(operationId, tabType);
        // the tab's fileset lists follow the File Manager's changes (deregistered when the tab closes)
        DiscriminatorCtrl.instance().registerStatusCb(new DiscrFileManager(), adapter, null);
        // and the validation's tree, results and buttons (statusCb: "VPL", "Site Node Complete", buttonDisplayUpdate)
        DiscriminatorCtrl.instance().registerStatusCb(new DiscrValidate(), adapter, null);
        DiscriminatorCtrl.instance().registerStatusCb(new DiscrButtonDisplayUpdate(), adapter, null);
        Component mainPanel = (Component) adapter.getMainPanel();
        
        // Only SS_SWDLSITE is labelled as single device; any other type, including SIMULCAST from
        // the popup, gets "Site Mode".
        if(tabType.equals(SubSystemType.SS_SWDLSITE))
            tabbedPane.addTab("Single Device Mode", mainPanel);
        else
            tabbedPane.addTab("Site Mode", mainPanel);
        
        // add '+' element to tabs, to have this element always at the last place
        tabbedPane.addTab("", new ImageIcon(getClass().getResource("/swdl/Gui/images/plus.png")), plus);
        
        // Re-adding plus, which the pane already holds, makes JTabbedPane drop its old tab first.
        // [Summary, +] becomes [Summary, +, Site] and then [Summary, Site, +], so the site tab
        // ends up at indexForNewTab, where its header and the selection are set. The header starts
        // with an empty OperationStatus.
        ProgressTabComponent progressTabComponent = new ProgressTabComponent(tabbedPane);
        progressTabComponent.setProgress(new OperationStatus());

        // select newly opened tab, and set it as current
        tabbedPane.setTabComponentAt(indexForNewTab, progressTabComponent);
        tabbedPane.setSelectedIndex(indexForNewTab);
        
        // keep operation ID for added site
        _operationIdOnTabVector.add(operationId);
        // The appended id lines up with the site tab, which now sits just before '+'.
        _previousTabIdx = indexForNewTab;
    }

    /**
     * A boxed Integer argument selects this overload, which finds the tab position from the
     * operation id. The pane's tab itself is not removed here.
     */
    public synchronized void deleteTab(Integer operationId)
    {
        deleteTab(operationId, _operationIdOnTabVector.indexOf(operationId));
    }
    
    /**
     * A primitive int selects this overload; ProgressTabComponent.closeTab calls it after it has
     * removed the tab from the pane.
     */
    public synchronized void deleteTab(int tabIndex)
    {
        deleteTab(_operationIdOnTabVector.get(tabIndex), tabIndex);
    }
    
    /**
     * Drops the tab's validate controller, marks its adapter for removal and removes the vector
     * entry, so later lookups by that id return -1.
     */
    private synchronized void deleteTab(Integer operationId, int tabIndex)
    {
        // delete validate controller for that tab
        ValidateDataControllerFactory.removeValidateDataController(operationId);
        
        MultisiteAdapterFactory.markAdapterToRemove(operationId);
        _operationIdOnTabVector.remove(tabIndex);
        
        // If the deleted tab is the previously opened one, select the last tab before the new-operation (+) tab
        if (tabIndex == _previousTabIdx)
        {
            // The caller has already removed the tab, so count - 2 is the tab left of '+': closing
            // B in [Summary, A, B, +] leaves [Summary, A, +], count 3, giving 1 (tab A).
            _previousTabIdx = tabbedPane.getTabCount() - 2;
            // With only Summary left, the selection falls back to Summary.
            if (_previousTabIdx < 0)
                _previousTabIdx = 0;
            
            tabbedPane.setSelectedIndex(_previousTabIdx);
        }
        // Otherwise shift the previously opened tab index back by one
        else
        {
            if(_previousTabIdx > 0)
                _previousTabIdx --;
        }
    }
    
        /**
         * Swing calls are re-posted to the event thread, where the queued call takes this branch's
         * other path. An id with no tab is ignored, and the overridden setTitleAt refreshes the
         * header's label.
         */
        synchronized void setTabName(Integer _operationId, String title)
    {
        // a connecting thread holds this frame's lock here: waiting for the tree lock off the Swing thread deadlocks
        if (!javax.swing.SwingUtilities.isEventDispatchThread())
        {
            javax.swing.SwingUtilities.invokeLater(() -> setTabName(_operationId, title));
            return;
        }
        int index = _operationIdOnTabVector.indexOf(_operationId);
        if (index > -1)
        {
            tabbedPane.setTitleAt(index, title);
        }
    }
    
        /**
         * Returns null for an unknown id, and for id 0, which matches the Summary entry whose tab
         * has no header component.
         */
        private synchronized ProgressTabComponent getProgressTabComponent(Integer operationId)
        {
        	ProgressTabComponent progress = null;
        	int index = _operationIdOnTabVector.indexOf(operationId);
            if (index > -1)
            {
            	progress = (ProgressTabComponent) tabbedPane.getTabComponentAt(index);
            }
            return progress;
        }
        
    /**
     * Starts the header's bouncing progress animation; an id without a header is ignored.
     */
    public synchronized void startConnecting(Integer operationId)
    {
    	ProgressTabComponent ptc = getProgressTabComponent(operationId);
    	if (null != ptc)
    	{
    		ptc.startInvalidated();
    		ptc.repaint();
    	}
    }

    /**
     * Stops the animation, so the header goes back to drawing the stored status.
     */
    public synchronized void stopConnecting(Integer operationId)
    {
    	ProgressTabComponent ptc = getProgressTabComponent(operationId);
    	if (null != ptc)
    	{
    		ptc.stopInvalidated();
    		ptc.repaint();
    	}
    }
    
    /**
     * setProgress only stores the status, so the repaint here is what makes the change visible.
     */
    synchronized void updateOperationProgress(Integer _operationId, OperationStatus progress)
    {
    	ProgressTabComponent ptc = getProgressTabComponent(_operationId);
    	if (null != ptc)
    	{
    		ptc.setProgress(progress);
    		ptc.repaint();
    	}
    }

    /**
     * Without a header, an UNDEFINED status is returned instead of null.
     */
    public synchronized OperationStatus getOperationStatus(Integer _operationId)
    {
    	ProgressTabComponent ptc = getProgressTabComponent(_operationId);
    	if (null != ptc)
    	{
    		return ptc.getProgress();
    	}
    	return new OperationStatus(OperationStatus.State.UNDEFINED);
    }
    
    public synchronized void setCancelOperationAvailable(Integer operationId, boolean available)
    {
    	
    }
    
    /**
     * Builds the frame, its tabs and its close handling, and hands the Summary panel to
     * SummaryAdapter.
     */
    private MultisiteManager()
    {
        /** The main menu label. */
        setTitle("Software Download Manager");

        // set icon for window
        setIconImage(
                new ImageIcon(UIConstants.IMAGES_DIR + "sw_download_256.png").getImage());

        /** Set default size for the main window, and size for minimizing */
        setSize(new Dimension(800, 10));
        // Since the 10-pixel height is below this minimum, the window is enlarged and opens at 800
        // x 750.
        setMinimumSize(new Dimension(800, 750)); 
        setCloseEvent();
        initComponents();
        // Must follow initComponents, which is where jPanel1 is created.
        SummaryAdapter.getInstance().setSummaryPanel(jPanel1);
    }
    
    private Integer findNewTabIdx()
    {
        // Relies on '+' being the only tab with an empty title; gives -1 if no such tab exists.
        return tabbedPane.indexOfTab("");
    }
    
    protected void setCloseEvent()
    {
        // The frame does not close by itself; confirmExitApplication decides, and declining its
        // prompts leaves the window open.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                confirmExitApplication();
            }
        });
    }
    
    public void confirmExitApplication()
    {
        // A second, red warning follows only when an operation is still running; answering no to
        // either prompt keeps the application running.
        if(UIDialog.showConfirmDialog(MultisiteManager.getMultisiteManager(),
                                      "Are you sure you want to Exit SWDL Manager?") == true)
        {
            boolean proceedWithExit = true;

            // If there is any operation in progress, warn user that closing the app will leave sites in undefined state.
            SiteStateDB siteStateDB = SiteStateDB.getInstance();
            if(siteStateDB.isAnyOperationInProgress())
            {
                // The red text is set globally in UIManager, so the old colour is saved here and
                // restored once the dialog closes.
                Color defForeground = UIManager.getColor("OptionPane.messageForeground");
                UIManager.put("OptionPane.messageForeground", Color.red);
                
                String message = "Some SWDL operations are still in progress.\n";
                message += "Closing SWDL Manager will leave sites/devices in undefined state.\n";
                message += "Are you sure you want to exit SWDL Manager?";
                
                // 0 is YES_OPTION; "No" or closing the dialog cancels the exit.
                if(JOptionPane.showConfirmDialog(MultisiteManager.getMultisiteManager(), 
                        message, "Close operation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != 0)
                {
                    proceedWithExit = false;
                }
                
                UIManager.put("OptionPane.messageForeground", defForeground);
            }
            
            if (proceedWithExit)
            {
                // remove state change call backs
                for (MultisiteAdapter adapter : MultisiteAdapterFactory.getMultisiteAdapters())
                {
                    ValidateDataController currentTreeController  = adapter.getTreeController();
                    
                    if (null != currentTreeController)
                    {
                        currentTreeController.deregister();
                    }
                    // deregister call back                
                    DiscriminatorCtrl.instance().deregisterStatusCb(adapter);
                }
      
                // release single instance mutex
                AppLock.getInstance().releaseLock();
                SwdlApplication.getInstance().getExitManager().exit(0);
            }
        }
    }
    
    /**
     * A tab index is also the vector index: 0 gives the Summary's 0, and the '+' index has no
     * entry.
     */
    public Integer getOperationId(int tabIdx)
    {
        return _operationIdOnTabVector.get(tabIdx);
    }
    
    public Integer getSelectedTabOperationId()
    {
        // The Summary tab yields null rather than its placeholder 0.
        if(tabbedPane.getSelectedComponent() != jPanel1)
        {
            return getOperationId(tabbedPane.getSelectedIndex());
        }
        
        // If selected component is not a site - return null
        return null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("serial")
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        // The header label reads its text from the pane each time it is asked, so after a title
        // change updateTitle makes the label pick up the new text.
        tabbedPane = new javax.swing.JTabbedPane() {
            public void setTitleAt(int index, String title) {
                super.setTitleAt(index, title);
                Component component = tabbedPane.getTabComponentAt(index);
                if (component instanceof ProgressTabComponent) {
                    ((ProgressTabComponent) component).updateTitle();
                }
            }
        };
        jPanel1 = new MainPanel();
        jPanel2 = new javax.swing.JPanel();

        jMenuItem1.setLabel("Open Site Mode");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setLabel("Open Single Device Mode");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem2);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        tabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        tabbedPane.setName("tabbedPane");
        // Pressing '+' opens the new-operation popup; pressing any other tab records it as the
        // last opened one.
        tabbedPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tabbedPaneMousePressed(evt);
            }
        });
        // Summary is always index 0, matching the seeded entry 0 in _operationIdOnTabVector.
        tabbedPane.addTab("Summary", new javax.swing.ImageIcon(UIConstants.IMAGES_DIR + "motologo_trans.png"), jPanel1);
        jPanel2.setName("+");
        // The empty title is how findNewTabIdx and getMaxOpIdOnActiveTabs recognise this tab.
        tabbedPane.addTab("", new javax.swing.ImageIcon(getClass().getResource("/swdl/Gui/images/plus.png")), jPanel2, "add new tab");

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(tabbedPane, gridBagConstraints);
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The id comes from OperationsManager; on any exception the failure is logged through
        // panic and no tab is added.
        try
        {
            // Add new tab
            addNewTab(OperationsManager.instance().getNextOpId(), SubSystemType.SIMULCAST);
        } catch (Exception e)
        {
            SwdlLogger.panic(10, this.getClass().getCanonicalName(), "Error: Unable to add simulcast site tab " + e);
        }
    }

    private void tabbedPaneMousePressed(java.awt.event.MouseEvent evt)
    {
        // The same pane is the source of every press handled here.
        JTabbedPane jTabbedPane = (JTabbedPane) evt.getSource();

        // check if opened tab is not '+' tab
        int indexAtLocation = jTabbedPane.indexAtLocation(evt.getX(), evt.getY());
        // indexAtLocation is -1 when the press misses every tab, so such presses change nothing.
        if (indexAtLocation == findNewTabIdx())    
        {
            // Mouse press done on '+' element - show popup menu
            jPopupMenu1.show((JTabbedPane) evt.getSource(), evt.getX(), evt.getY());
            
            // select previous opened tab
            ((JTabbedPane) evt.getSource()).setSelectedIndex(_previousTabIdx);
        }
        else
        {
            // Remembered so that pressing '+' can restore it.
            if(indexAtLocation > -1)
                _previousTabIdx = indexAtLocation;
        }
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Same path as the site-mode item, but it opens a single-device tab.
        try
        {
            // Add new tab
            addNewTab(OperationsManager.instance().getNextOpId(), SubSystemType.SS_SWDLSITE);
        } catch (Exception e)
        {
            SwdlLogger.panic(10, this.getClass().getCanonicalName(), "Error: Unable to add single device tab " + e);
        }
    }

    /**
     * Events passed to receiveEvent run their own handleEvent; setState ignores its input.
     */
    class EventReceiver extends PnmActiveObject
    {
        EventReceiver()
        {
            
        }
        
        protected void setState(String s, Object[] params)
        {
        }

        public void receiveEvent(PnmEvent evt)
        {
            evt.handleEvent();
        }
    }
    
    /**
     * The menu bar is null until createMenuBar has run, and then nothing is changed.
     */
    public void setNetworkInterfaceMenuItemEnabled(boolean enabled)
    {
        SwdlDownloadMenu menu = (SwdlDownloadMenu) getJMenuBar();
        if (null != menu)
        {
            menu.m_mnitmNetManager.setEnabled(enabled);
        }
    }
    
    public void setIPResolutionMenuItemsEnabled(boolean enabled)
    {
        // Assumes the installed menu is the SwdlCentMenu made by createMenuBar.
        SwdlCentMenu menu = (SwdlCentMenu) getJMenuBar();
        if (null != menu)
        {
            menu.m_actionLoad.setEnabled(enabled);
            menu.m_actionResetDNS.setEnabled(enabled);
            menu.m_actionStandard.setEnabled(enabled);
        }
    }
    
    public void setTransferSequentialSimultaneousMenuItemsEnabled(boolean enabled)
    {
        // Enables or disables both transfer-mode items together.
        SwdlCentMenu menu = (SwdlCentMenu) getJMenuBar();
        if (null != menu)
        {
            menu.m_sequentialTransfer.setEnabled(enabled);
            menu.m_simultaneousTransfer.setEnabled(enabled);
        }
    }


    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;

    /**
     * jPanel1 is the Summary tab's MainPanel; jPanel2 is the empty panel behind '+'.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JTabbedPane tabbedPane;

}
