/*
 * Opens the main window with one Site Mode tab, switches between its tabs and checks which Action
 * menu items are enabled each time the menu's selection handler runs. ShowCreateOpWindowTest sets
 * up the configuration paths in this test's temporary folder before any window opens, and it tears
 * them down again at the end. All Swing work runs on the event thread through invokeAndWait, and
 * tabbed panes and menu items are found by searching the component and menu trees.
 */
package swdl.Gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import swdl.Bridge.ShowCreateOpWindowTest;
import swdl.Bridge.SwdlBridge;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Operations.OperationsManager;
import swdl.SystemComponents.SubSystemType;

/**
 * The Action menu enables the items of the selected tab's ActionMenuMode each time it opens.
 */
public class SwdlCentMenuTest
{
    @ClassRule
    public static TemporaryFolder s_tmp = new TemporaryFolder();

    @BeforeClass
    public static void setUpPaths() throws Exception
    {
        ShowCreateOpWindowTest.usePaths(s_tmp);
    }

    @AfterClass
    public static void tearDown() throws Exception
    {
        ShowCreateOpWindowTest.tearDown();
    }

    @Test
    public void itemsFollowTheSelectedTab() throws Exception
    {
        MultisiteManager manager = MultisiteManager.getMultisiteManager();
        // The window and the tab are created in one event-thread task, and checked exceptions are
        // wrapped because the Runnable cannot throw them.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                SwdlBridge.instance().ShowCreateOpWindow(OperationsManager.instance().getNextOpId(), false);
                manager.addNewTab(OperationsManager.instance().getNextOpId(), SubSystemType.SS_SWDLSITE);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        SwdlCentMenu menu = (SwdlCentMenu) manager.getJMenuBar();
        // These are two different panes: one holds the "Summary" tab and the other holds the
        // "Message Box" tab.
        JTabbedPane tabs = tabbedPaneWith(manager, "Summary");
        JTabbedPane status = tabbedPaneWith(manager, "Message Box");

        // a device tab's message box (MESSAGE_BOX), then the Summary tab (no mode), then back again
        assertEquals("[true, false]", itemsEnabled(menu, () -> status.setSelectedIndex(status.indexOfTab("Message Box"))));
        assertEquals("[false, false]", itemsEnabled(menu, () -> tabs.setSelectedIndex(0)));
        assertEquals("[true, false]", itemsEnabled(menu, () -> tabs.setSelectedIndex(1)));
        // the operation status of a device not connected yet (NONE)
        assertEquals("[false, false]", itemsEnabled(menu, () -> status.setSelectedIndex(status.indexOfTab("Operation Status"))));
    }

    /** Selects, opens the Action menu and tells whether Clear Message Box and Get Version are enabled. */
    private static String itemsEnabled(SwdlCentMenu menu, Runnable select) throws Exception
    {
        // A one-element array carries the result out of the lambda.
        String[] result = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            select.run();
            // menuSelected is called directly, with no event, to run the menu's enabling logic.
            // The items are read in the same event-thread task, so no queued event can change them
            // in between.
            menu.menuSelected(null);
            result[0] = "[" + item(menu, "Clear Message Box").isEnabled() + ", " + item(menu, "Get Version").isEnabled() + "]";
        });
        return result[0];
    }

    private static JMenuItem item(SwdlCentMenu menu, String text)
    {
        for (int i = 0; i < menu.getMenuCount(); i++)
        {
            JMenu m = menu.getMenu(i);
            // Only the menu titled "Action" is searched, because the title test is part of the
            // loop condition and other menus skip all their items.
            for (int j = 0; m.getText().equals("Action") && j < m.getItemCount(); j++)
            {
                // getItem gives null for separators, so the null check comes before the text
                // comparison.
                if (m.getItem(j) != null && text.equals(m.getItem(j).getText()))
                {
                    return m.getItem(j);
                }
            }
        }
        // Throwing here turns a missing or renamed item into a clear failure instead of a
        // NullPointerException later.
        throw new AssertionError("no Action item " + text);
    }

    private static JTabbedPane tabbedPaneWith(Container parent, String title)
    {
        // The search is depth first and returns the first pane with a tab of that title, or null
        // if there is none.
        for (Component c : parent.getComponents())
        {
            if (c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(title) >= 0)
            {
                return (JTabbedPane) c;
            }
            if (c instanceof Container)
            {
                JTabbedPane found = tabbedPaneWith((Container) c, title);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
