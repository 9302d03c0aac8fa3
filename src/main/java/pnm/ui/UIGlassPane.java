package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import swdl.Util.SwdlLogger;

/* UIGlassPane - put a glass pane in front of a window to block user input and display an hourglass cursor. 
*/

public class UIGlassPane extends JPanel
{
    /*                        member variables                                */
    private final String FILE = "UIGlassPane";
    private final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    private final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private final ImageIcon c_hourglassIcon = ImageFactory.getImage("hourglass.gif");
    private JLabel m_hourglass;
    /**
     * This is static, so all glass panes share it. Only the first capture saves the manager, and
     * the first release restores it.
     */
    private static FocusManager m_defaultFocusManager;
   private KeyEventBlockerFocusManager m_keyEventBlockerFocusManager = new KeyEventBlockerFocusManager();

    /*                          Constructor                                    */
    public UIGlassPane()
    {
        setLayout(new BorderLayout());

        setOpaque(false);
        setCursor(defaultCursor);
        // Registering listeners, even empty ones, makes the pane the target of these events. They
        // then stop here instead of reaching the components underneath.
        addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent event) {}
            public void keyReleased(KeyEvent event) {}
            public void keyTyped(KeyEvent event) {}
        });

        addMouseListener(new MouseAdapter()
        {
        });
    }


    /*                          Methods                                 */
    // Let the glasspane lock the parent window
    public void setCaptured(boolean isCaptured)
    {
        SwdlLogger.warn(FILE, "setCaptured called - locking window? " + isCaptured);

        if (isCaptured)
        {
            // This guard keeps a second capture from saving the blocker itself as the manager to
            // restore.
            if (m_defaultFocusManager == null)
            {
                // Remember the current focus manager so it can be restored on release
                m_defaultFocusManager = FocusManager.getCurrentManager();
                FocusManager.setCurrentManager(m_keyEventBlockerFocusManager);
            }
        }
        else
        {
            if (m_defaultFocusManager != null)
            {
                FocusManager.setCurrentManager(m_defaultFocusManager);
                // Cleared so the next capture saves whichever manager is current at that time.
                m_defaultFocusManager = null;
            }
        }

        // The pane is shown before grabFocus, because a hidden component cannot take focus.
        setVisible(isCaptured);

        if (isCaptured)
        {
            validate();
            grabFocus();
            // This points traversal back to the pane so Tab cannot reach the components behind it.
            // It is cleared on release.
            setNextFocusableComponent(this);
            setCursor(waitCursor);
            SwdlLogger.warn(FILE, "Focus grabbed.");
        }
        else
        {
            setCursor(defaultCursor);
            setNextFocusableComponent(null);
        }

        repaint();
    }


   /* Our own fake focusmanager to prevent keyboard events getting distributed */

   private class KeyEventBlockerFocusManager extends DefaultFocusManager
   {
       public void processKeyEvent(Component focusedComponent, KeyEvent anEvent)
       {
           // Keys for other windows (e.g. a dialog the locked window opens) pass
           if (SwingUtilities.getRoot(focusedComponent) != SwingUtilities.getRoot(UIGlassPane.this))
           {
               super.processKeyEvent(focusedComponent, anEvent);
               return;
           }
           // Do nothing, just eat it!
           anEvent.consume();
       }
   }
   

}
