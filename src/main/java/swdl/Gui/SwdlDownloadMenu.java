/*
 * Adds an "Action" menu with a "Clean Log Files" item to the SwdlMenu bar and decides the order of
 * the top-level menus. Clicks on that item send a CleanLogFiles event to the registered listener;
 * other labels and event sources go to SwdlMenu.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.CleanLogFiles;
import swdl.Util.SwdlConstants;

/**
 * SW Download Menu
 */
public class SwdlDownloadMenu extends SwdlMenu
                              implements SwdlConstants,
                                         ActionListener {

    /**
     * Default serialVersionUID
     */
    private static final long serialVersionUID = -7921527136989746648L;
    
    // Action menu
    protected JMenu m_actionMenu;

    public JMenuItem m_actionCleanLogs;
    /**
     * Constructor
     */
    public SwdlDownloadMenu(JFrame parentWindow) {
        super(parentWindow);
    }

    /**
     * Creates all the menu items.
     */
    protected void createMenus() {
        super.createMenus();

        // Subclasses may call removeAll on this menu and rebuild it.
        m_actionMenu = new JMenu("Action");

        m_actionCleanLogs = new JMenuItem("Clean Log Files");
        m_actionMenu.add(m_actionCleanLogs);
    }

    /**
     * "protected" because needed by subclasses.
     */
    protected void addMenus() {
        // Menus appear in the bar in the order added: File, Action, Advanced, Help.
        add(m_fileMenu);
        add(m_actionMenu);
        add(m_advancedMenu);
        add(m_helpMenu);
    }
 
    /**
     * Provides this object with access to an object implementing
     * the Pnm Listener interface and an array of parameters.
     */
    public void addListener(PnmActiveObject listener,
                                Object [] attr) {
        super.addListener(listener, attr);

        m_actionCleanLogs.addActionListener(this);
    }

    public void enableMenuItem(String item, boolean value) {        

        // Matches the exact label given in createMenus; any other label goes to SwdlMenu.
        if (item.equals("Clean Log Files")) {
            m_actionCleanLogs.setEnabled(value);
        }
        else {
            super.enableMenuItem(item, value);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();

        if (obj == m_actionCleanLogs) {

            // The event is built with the listener attributes that addListener receives.
            PnmEventDistributor.generateEvent(
            new CleanLogFiles("CleanLogFiles", m_attr), m_listener);
        }
        else {
            super.actionPerformed(evt);
        }
    }
}
