/*
 * Builds the "Action" menu for the central download window. It replaces the inherited action items
 * with IP-source radio buttons, tab-specific commands, SNMP and override-restriction check boxes
 * and transfer-mode items. Clicks become PnmEventDistributor events or calls on the multisite
 * adapter for a tab operation id. That id is read from the selected tab each time the menu opens
 * in menuSelected, which also swaps the enabled item set to the tab's ActionMenuMode. Items are
 * addressed by their label text in enableMenuItem, so labels, that method and ActionMenuMode's
 * item lists must agree.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.ComputeStandardIP;
import swdl.Bridge.events.DiscoverSNMP;
import swdl.Bridge.events.EventManager;
import swdl.Bridge.events.LoadDNS;
import swdl.Bridge.events.ResetDNSServer;
import swdl.Bridge.events.UseSNMPV1;
import swdl.Gui.Multisite.GuiSWDLMode;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Gui.Multisite.StartChangeVlan;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.Util.ActionMenuMode;
import swdl.Util.ApplParams;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;

/**
 * SW Download Menu
 */
public class SwdlCentMenu extends SwdlDownloadMenu
                          implements SwdlConstants,
                                     ItemListener,
                                     MenuListener {

    /**
     * Default serialVersionUID
     */
    private static final long serialVersionUID = -6605919151577922675L;

    /**
     * Public so other GUI code can read or set the IP-source radio buttons and the SNMPv1 check
     * box directly.
     */
    public JRadioButtonMenuItem m_actionResetDNS;
    public JRadioButtonMenuItem m_actionLoad;
    public JRadioButtonMenuItem m_actionStandard;
    public JCheckBoxMenuItem m_useSNMPv1;

    protected JCheckBoxMenuItem overrideRestriction;

    /**
     * Remembers the last radio button chosen among "Use Standard ASTRO IPs" and "Use DNS Server",
     * so a DNS file load can restore it; it starts as the DNS server button.
     */
    private JRadioButtonMenuItem m_action_currentlySelected;
    private JMenuItem m_changeVlan;
    private JMenuItem m_getVersion;
    private JMenuItem m_viewErrors;
    private JMenuItem m_expandAll;
    private JMenuItem m_collapseAll;
    private JMenuItem m_clearMessageBox;
    private JMenuItem m_removeAstroTacSubsites;
    private JMenuItem m_setSecureTransfer;
    private JMenuItem m_setClearTransfer;

    /**
     * Last action menu mode applied; compared on each menu open so items are only re-enabled when
     * the selected tab's mode differs.
     */
    private ActionMenuMode actionMenuMode;
    /**
     * Operation id of the tab selected when the menu was last opened; every tab-specific handler
     * in actionPerformed uses this cached value.
     */
    private Integer operationId;

    /**
     * Constructor
     */
    public SwdlCentMenu(JFrame parentWindow) {
        super(parentWindow);
    }

    /**
     * Creates all the menu items.
     */
    protected void createMenus() {
        super.createMenus();

        // The group keeps at most one of the three IP-source buttons selected, and "Use DNS
        // Server" starts selected.
        ButtonGroup group = new ButtonGroup();
        m_actionLoad = new JRadioButtonMenuItem("Load DNS File");
        group.add(m_actionLoad);
        m_actionStandard = new JRadioButtonMenuItem("Use Standard ASTRO IPs");
        group.add(m_actionStandard);
        m_actionResetDNS = new JRadioButtonMenuItem("Use DNS Server");
        m_actionResetDNS.setSelected(true);
        m_action_currentlySelected = m_actionResetDNS;
        group.add(m_actionResetDNS);

        m_useSNMPv1 = new JCheckBoxMenuItem("Use Only SNMPv1");
        overrideRestriction = new JCheckBoxMenuItem("Override Restriction");

        m_changeVlan = new JMenuItem("Change VLAN");
        m_getVersion = new JMenuItem("Get Version");
        m_viewErrors = new JMenuItem("View Errors");

        m_expandAll = new JMenuItem("Expand All");
        m_collapseAll = new JMenuItem("Collapse All");
        m_clearMessageBox = new JMenuItem("Clear Message Box");

        m_removeAstroTacSubsites = new JMenuItem("Remove All ASTRO-TAC Subsites");

        m_setSecureTransfer = new JMenuItem("Set Secure Transfer");
        m_setClearTransfer = new JMenuItem("Set Clear Transfer");

        // Clears the items the superclass put in this menu, including "Clean Log Files", before
        // adding this class's layout.
        m_actionMenu.removeAll();
        m_actionMenu.add(m_actionLoad);
        m_actionMenu.add(m_actionStandard);
        m_actionMenu.add(m_actionResetDNS);
        m_actionMenu.addSeparator();

        m_actionMenu.add(m_changeVlan);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_getVersion);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_viewErrors);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_clearMessageBox);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_expandAll);
        m_actionMenu.add(m_collapseAll);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_useSNMPv1);
        m_actionMenu.addSeparator();
        m_actionMenu.add(overrideRestriction);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_removeAstroTacSubsites);
        m_actionMenu.addSeparator();
        m_actionMenu.add(m_setSecureTransfer);
        m_actionMenu.add(m_setClearTransfer);

        // All tab-dependent commands start disabled; menuSelected enables them according to the
        // selected tab's ActionMenuMode.
        overrideRestriction.setEnabled(false);
        m_changeVlan.setEnabled(false);
        m_getVersion.setEnabled(false);
        m_viewErrors.setEnabled(false);
        m_expandAll.setEnabled(false);
        m_collapseAll.setEnabled(false);
        m_clearMessageBox.setEnabled(false);
        m_removeAstroTacSubsites.setEnabled(false);
        m_setSecureTransfer.setEnabled(false);
        m_setClearTransfer.setEnabled(false);

        // transfer mode items are only shown in expert mode
        if (ApplParams.instance().getExpertMode() != 0) {
    	// Only visibility is decided here, once at creation; the enabled state is updated on each
    	// menu open from the tab's connection state.
    	m_setSecureTransfer.setVisible(true);
	m_setClearTransfer.setVisible(true);
        } else {
    	m_setSecureTransfer.setVisible(false);
	m_setClearTransfer.setVisible(false);
        }
        
    }
    /**
     * Provides this object with access to an object implementing
     * the Pnm Listener interface and an array of parameters.
     */
    public void addListener(PnmActiveObject listener,
                            Object [] attr) {
        // Relies on createMenus having already built every item, since each field below is
        // dereferenced.
        super.addListener(listener, attr);
        m_actionLoad.addActionListener(this);
        m_actionStandard.addActionListener(this);
        m_actionResetDNS.addActionListener(this);
        m_changeVlan.addActionListener(this);
        m_getVersion.addActionListener(this);
        m_viewErrors.addActionListener(this);
        m_clearMessageBox.addActionListener(this);
        m_expandAll.addActionListener(this);
        m_collapseAll.addActionListener(this);
        overrideRestriction.addActionListener(this);
        // SNMPv1 uses an item listener rather than an action listener, so it reacts to both
        // selection and deselection, including changes made with setSelected.
        m_useSNMPv1.addItemListener(this);
        m_removeAstroTacSubsites.addActionListener(this);
        m_setSecureTransfer.addActionListener(this);
        m_setClearTransfer.addActionListener(this);

        // The menu listener lets menuSelected refresh operationId and the enabled items every time
        // the menu is opened.
        m_actionMenu.addMenuListener(this);
    }

    /**
     * Finds the item by its exact label; labels not owned by this class go to the superclass, so
     * renaming an item in createMenus requires the matching string here.
     */
    public void enableMenuItem(String item, boolean value) {

        if (item.equals("Change VLAN")) {
            m_changeVlan.setEnabled(value);
        }
        else if (item.equals("Clear Message Box")) {
            m_clearMessageBox.setEnabled(value);
        }
        else if (item.equals("Collapse All")) {
            m_collapseAll.setEnabled(value);
        }
        else if (item.equals("Expand All")) {
            m_expandAll.setEnabled(value);
        }
        else if (item.equals("View Errors")) {
            m_viewErrors.setEnabled(value);
        }
        else if (item.equals("Get Version")) {
            m_getVersion.setEnabled(value);
        }
        else if (item.equals("Load DNS File")) {
            m_actionLoad.setEnabled(value);
        }
        else if (item.equals("Use Standard ASTRO IPs")) {
            m_actionStandard.setEnabled(value);
        }
        else if (item.equals("Use DNS Server")) {
            m_actionResetDNS.setEnabled(value);
        }
        else if (item.equals("Use Only SNMPv1")) {
            m_useSNMPv1.setEnabled(value);
        }
        else if (item.equals("Override Restriction")) {
            overrideRestriction.setEnabled(value);
        }
        else if (item.equals("Remove All ASTRO-TAC Subsites")) {
            m_removeAstroTacSubsites.setEnabled(value);
        }
        else if (item.equals("Set Secure Transfer")) {
        	m_setSecureTransfer.setEnabled(value);
        }
        else if (item.equals("Set Clear Transfer")) {
        	m_setClearTransfer.setEnabled(value);
        }
        else {
            super.enableMenuItem(item, value);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();

        if (obj == m_actionLoad) {

            // The load event is sent first; IPPlan.modeOfIPCalculation is read afterwards to
            // decide whether the load took effect.
            PnmEventDistributor.generateEvent(new LoadDNS("LoadDNS", m_attr), m_listener);

            // For any mode other than 2, the radio selection moves back to the previously chosen
            // button and that button's event is sent again. Example: with "Use Standard ASTRO IPs"
            // active, a load that leaves the mode unchanged reselects it and resends
            // ComputeStandardIP.
            if (IPPlan.modeOfIPCalculation != 2) {
                m_action_currentlySelected.setSelected(true);

                if (m_action_currentlySelected == m_actionStandard) {
                    PnmEventDistributor.generateEvent(new ComputeStandardIP("ComputeStandardIP", m_attr), m_listener);
                }
                else if (m_action_currentlySelected == m_actionResetDNS) {
                    PnmEventDistributor.generateEvent(new ResetDNSServer("ResetDNSServer", m_attr), m_listener);
                }
            }
        }
        else if (obj == m_actionStandard) {
            PnmEventDistributor.generateEvent(new ComputeStandardIP("ComputeStandardIP", m_attr), m_listener);
            // Records the choice so a later DNS file load can fall back to it.
            m_action_currentlySelected = m_actionStandard;
        }
        else if (obj == m_actionResetDNS) {
            PnmEventDistributor.generateEvent(new ResetDNSServer("ResetDNSServer", m_attr), m_listener);
            m_action_currentlySelected = m_actionResetDNS;
        }
        else if (obj == m_expandAll) {
            // Expand, collapse, change VLAN and clear use the tab id captured when the menu
            // opened, not the tab selected now.
            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getGuiMode().expandTreeInSelectedTab();
        }
        else if (obj == m_collapseAll) {
            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getGuiMode().collapseTreeInSelectedTab();
        }
        else if (obj == m_changeVlan) {
            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).handleStartOperation(new StartChangeVlan());
        }
        else if (obj == m_getVersion) {
            // Version and error requests go to the site state manager for the tab rather than to
            // m_listener, and carry the operation id as their only parameter.
            PnmEventDistributor.generateEvent(EventManager.createEvent("GetVersionButton",
                    new Object[] {operationId}), SiteStateMgrFactory.getSiteStateMgr(operationId));
        }
        else if (obj == m_viewErrors) {
            PnmEventDistributor.generateEvent(EventManager.createEvent("ViewErrorsButton",
                                 new Object[] {operationId}), SiteStateMgrFactory.getSiteStateMgr(operationId));
        }
        else if (obj == m_clearMessageBox) {
            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getGuiMode().clearMessageBox();
        }
        else if (obj == m_removeAstroTacSubsites) {
            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).handleRemoveAstroTacSubsites();
        }
        else if (obj == overrideRestriction) {
            // Selecting the box asks for confirmation; "No" or closing the dialog clears the box
            // again and nothing is stored. Clearing the box stores false for the tab's system
            // directly.
            if (overrideRestriction.isSelected()) {
                int val;
                String question;

                question = new String("Override restriction: Operation may FAIL!\n          Do you want to continue?");

                val = JOptionPane.showConfirmDialog(MultisiteManager.getMultisiteManager(),
                        question,
                        "Warning",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);

                if (val == JOptionPane.YES_OPTION) {
                    SiteStateDB.getInstance().setOverrideRestrictionSelected(
                            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getSWDLMode().getSystemIdentificator(), true);
                }
                else {
                    overrideRestriction.setSelected(false);
                }
            }
            else {
                SiteStateDB.getInstance().setOverrideRestrictionSelected(
                        MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getSWDLMode().getSystemIdentificator(), false);
            }
            // Runs after either branch, so the tab's start-operation button is re-evaluated
            // whenever the override state may have changed.
            MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getSiteMode().enableBtnStartOperation();
        }
        else if (obj == m_setSecureTransfer) {
            // The transfer-mode items look up the currently selected tab instead of the cached
            // operationId.
            MultisiteAdapterFactory.getMultiSiteAdapter(
                    MultisiteManager.getMultisiteManager().getSelectedTabOperationId())
                        .getGuiMode().setSecureFtp(true);
        }
        else if (obj == m_setClearTransfer) {
            MultisiteAdapterFactory.getMultiSiteAdapter(
                    MultisiteManager.getMultisiteManager().getSelectedTabOperationId())
                        .getGuiMode().setSecureFtp(false);
        }
        else {
            super.actionPerformed(evt);
        }
    }

    /**
     * Deselecting SNMPv1 sends DiscoverSNMP and selecting it sends UseSNMPV1; events from other
     * sources are ignored.
     */
    public void itemStateChanged(ItemEvent evt) {

        if (evt.getItemSelectable() == m_useSNMPv1) {

            if (evt.getStateChange() == ItemEvent.DESELECTED) {
                PnmEventDistributor.generateEvent(new DiscoverSNMP("DiscoverSNMP", m_attr), m_listener);
            }
            else {
                PnmEventDistributor.generateEvent(new UseSNMPV1("UseSNMPV1", m_attr), m_listener);
            }
        }
    }

    @Override
    public void menuSelected(MenuEvent e) {
        ActionMenuMode newActionMenuMode;
        // Cached here for actionPerformed; null means no tab is selected.
        operationId = MultisiteManager.getMultisiteManager().getSelectedTabOperationId();

        if (operationId != null) {
            newActionMenuMode = MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getGuiMode().getActionMenuMode();

            // The old mode's items are disabled before the field changes, then the new mode's
            // items are enabled. Items present in both modes end up enabled. A null mode leaves
            // the current items as they are.
            if (newActionMenuMode != null && !newActionMenuMode.equals(actionMenuMode)) {
                setMenuItemsEnabled(false);
                actionMenuMode = newActionMenuMode;
                setMenuItemsEnabled(true);
            }
            // Re-read from SiteStateDB on every open because the allowed and selected flags are
            // kept per system, and tabs may refer to different systems.
            setOverrideRestrictionMenuProperties();
            if (MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getGuiMode().isConnected()) {
                m_setSecureTransfer.setEnabled(true);
                m_setClearTransfer.setEnabled(true);
            }
            else {
                m_setSecureTransfer.setEnabled(false);
                m_setClearTransfer.setEnabled(false);
            }
        }
        else {
            // With no tab, the current mode's items are disabled; clearing actionMenuMode makes
            // the next opening with a tab re-enable its items even if the mode is equal.
            setMenuItemsEnabled(false);
            actionMenuMode = null; // a tab's items are enabled again when it is selected
        }
    }

    @Override
    public void menuDeselected(MenuEvent e) {}

    @Override
    public void menuCanceled(MenuEvent e) {}

    /**
     * Resets the check box to disabled and unselected first, so a system where override is not
     * allowed never shows a stale tick from another tab. Requires operationId to be non-null.
     */
    protected void setOverrideRestrictionMenuProperties() {
        GuiSWDLMode curSiteMode = MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getGuiMode();

        overrideRestriction.setEnabled(false);
        overrideRestriction.setSelected(false);

        if (SiteStateDB.getInstance().isOverrideRestrictionAllowed(curSiteMode.getSystemIdentificator())) {

            overrideRestriction.setEnabled(true);

            if (SiteStateDB.getInstance().isOverrideRestrictionSelected(curSiteMode.getSystemIdentificator())) {
                overrideRestriction.setSelected(true);
            }
        }
    }

    /**
     * Applies only the labels listed by the current mode, each through enableMenuItem; with no
     * mode nothing changes.
     */
    private void setMenuItemsEnabled(boolean enable) {

        if (actionMenuMode != null) {

            for (String menuIt : actionMenuMode.getEnabledMenuItems()) {
                enableMenuItem(menuIt, enable);
            }
        }
    }
}
