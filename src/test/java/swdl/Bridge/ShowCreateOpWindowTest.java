/*
 * Drives the download manager's main window on the Swing event thread. Before any test, the class
 * rule's temporary folder becomes the configuration and depot paths. The test builds the window
 * through the bridge. It then sends a left press to the empty-titled "+" tab and clicks each popup
 * item found by its label. Both mode tabs must appear and the "+" tab must stay last. A recursive
 * search by name or button text locates components, and teardown disposes the window before
 * exiting the discriminator controller.
 */
package swdl.Bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Operations.OperationsManager;

/**
 * Opens the "Software Download Manager" window as Swdl.main does
 * (SwdlBridge.ShowCreateOpWindow) and opens both modes from its "+" tab.
 */
public class ShowCreateOpWindowTest
{
    @ClassRule
    public static TemporaryFolder s_tmp = new TemporaryFolder();

    /**
     * Runs once for the class, after the class rule has created its root folder.
     */
    @BeforeClass
    public static void setUpPaths() throws Exception
    {
        usePaths(s_tmp);
    }

    /** Points the program at an empty configuration and depot in tmp (SwdlCentMenuTest uses it too). */
    public static void usePaths(TemporaryFolder tmp) throws Exception
    {
        // TemporaryFolder.newFolder throws if the name already exists, so usePaths can run only
        // once per TemporaryFolder.
        File cfg = tmp.newFolder("cfg");
        File depot = tmp.newFolder("depot");
        // The configuration holds only LogPath, pointing at cfg/log with a trailing slash.
        Files.write(new File(cfg, "applparams.cfg").toPath(),
                ("LogPath = " + new File(cfg, "log").getPath() + "/\n").getBytes("ISO-8859-1"));
        // The depot's swdepot.cfg is created empty, so the depot starts with no entries.
        new File(depot, "swdepot.cfg").createNewFile();
        System.setProperty("SWDLCFGPATH", cfg.getPath());
        System.setProperty("SWDEPOTPATH", depot.getPath());
    }

    @AfterClass
    public static void tearDown() throws Exception
    {
        // invokeAndWait makes the window's disposal finish on the event thread before the
        // controller's exit is called.
        SwingUtilities.invokeAndWait(() -> MultisiteManager.getMultisiteManager().dispose());
        DiscriminatorCtrl.instance().exit();
    }

    @Test
    public void plusTabOpensSiteAndSingleDeviceModes() throws Exception
    {
        // Runnable cannot throw checked exceptions, so they are wrapped, and invokeAndWait
        // rethrows the wrapper inside an InvocationTargetException that fails the test.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                SwdlBridge.instance().ShowCreateOpWindow(OperationsManager.instance().getNextOpId(), false);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        MultisiteManager manager = MultisiteManager.getMultisiteManager();
        // The pane is found by the component name "tabbedPane", not by its text.
        JTabbedPane tabs = (JTabbedPane) find(manager, JTabbedPane.class, "tabbedPane");
        assertEquals("Software Download Manager", manager.getTitle());
        assertEquals("Summary", tabs.getTitleAt(0));

        openFromPlus(tabs, "Open Site Mode");
        openFromPlus(tabs, "Open Single Device Mode");

        // An index above 0 means the tab exists and is not the Summary tab at 0. The empty title
        // on the last tab shows new tabs go in before "+".
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(tabs.indexOfTab("Site Mode") > 0);
            assertTrue(tabs.indexOfTab("Single Device Mode") > 0);
            assertEquals("", tabs.getTitleAt(tabs.getTabCount() - 1));
        });
    }

    /** Presses the "+" tab and chooses the item of its popup menu. */
    private static void openFromPlus(JTabbedPane tabs, String item) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // indexOfTab gives -1 when no tab has an empty title, and getBoundsAt(-1) then throws
            // IndexOutOfBoundsException.
            Rectangle plus = tabs.getBoundsAt(tabs.indexOfTab(""));
            // A single press at the tab's centre, click count 1, not a popup trigger, reaches the
            // pane's listeners without any real mouse input.
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, plus.x + plus.width / 2, plus.y + plus.height / 2, 1, false,
                    MouseEvent.BUTTON1));
            AbstractButton menuItem = null;
            // All windows are searched because the popup may sit in a window of its own. Once an
            // item is found, the ternary skips the remaining searches, so the first match is kept.
            for (Window w : Window.getWindows())
            {
                menuItem = (menuItem != null) ? menuItem : (AbstractButton) find(w, AbstractButton.class, item);
            }
            assertNotNull(item, menuItem);
            menuItem.doClick();
        });
    }

    /** @return the component of the class named or labelled so below the container */
    private static Component find(Container container, Class<?> type, String name)
    {
        // Depth-first over children in component order, returning the first match by type plus
        // name or button text. The container itself is never tested, and null means no match.
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c) && (name.equals(c.getName())
                    || (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))))
            {
                return c;
            }
            if (c instanceof Container)
            {
                Component found = find((Container) c, type, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
