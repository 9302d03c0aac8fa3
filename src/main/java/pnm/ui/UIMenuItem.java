package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

import swdl.Bridge.events.EventManager;
import swdl.Util.SwdlLogger;

/**
* Class represents menu item useful for constructing menus.
*/
public class UIMenuItem extends JMenuItem
        implements ActionListener, FocusListener, UIFocusLostListener, UIComponentIfc {
    private final static String FILE = "UIMenuItem";

    /**
     * Class-wide counter. getId is synchronized so items built on different threads get distinct
     * ids.
     */
    private static int c_id = 0;

    private int m_id = 0;
    private Vector<UIFocusGainedListener> m_focusListeners = null;
    private String m_eventName;
    private Object[] m_eventAttrs;
    private PnmActiveObject m_eventDestination;

    public UIMenuItem(String caption) {
        super(Translator.defaultTranslate(3, caption));
        m_id = UIMenuItem.getId();
        addActionListener(this);

        setSize(new Dimension(caption.length(), 1));
    }

    public static synchronized int getId() {
        return c_id++;
    }

    /**
     * The id is what appears in the "No event defined" log message.
     */
    public String toString() {
        return Integer.toString(m_id);
    }

    /**
     * Sets the event information associated with pressing the menu item. Used
     * by menus to pass information to a newly created menuitem.
     */
    public void setButtonEvent(Object[] eventAttrs) {
        // Only the attributes are set; without an event name, a click just logs an error.
        m_eventAttrs = eventAttrs;
    }

    /**
     * Sets event name, attributes and destination to be used
     * when button associated with this Button object is pressed.
     * @param  destination   destitnation associated with the specified event (required parameter)
     * @param  eventName     name of the event.
     * @param  eventAttrs    event attributes;
     */
    public void setButtonEvent(PnmActiveObject destination,
                                String eventName, Object[] eventAttrs)
    {
        m_eventName = eventName;
        m_eventAttrs = eventAttrs;
        m_eventDestination = destination;
    }

    /**
      * Generates the configured event, or logs an error if none is set.
      */
    public void actionPerformed(ActionEvent e) {
        // The event name decides whether an event is sent; the destination is passed on as stored.
        if (m_eventName != null) {
            PnmEventDistributor.generateEvent(
                EventManager.createEvent(m_eventName, m_eventAttrs),
                m_eventDestination);
        } else {
            SwdlLogger.error(FILE,
                "No event defined for menu item - " + this);
        }
    }

    /**
    * Registers a listener that is notified when this item gains focus.
    */
    public void addUIFocusListener(UIFocusGainedListener listener) {
        // The item adds itself as an AWT focus listener only once, when the first UI listener
        // arrives.
        if (m_focusListeners == null) {
            addFocusListener(this);
            m_focusListeners = new Vector<UIFocusGainedListener>();
        }

        m_focusListeners.addElement(listener);
    }

    /**
     * Unregisters the Focus listener, if any.
     */
    public void ignoreFocusEvents() {
        if (m_focusListeners != null) {
            removeFocusListener(this);
        }
    }

    public void focusGained(FocusEvent event) {
        // Only reached after addUIFocusListener, so the list is non-null here.
        for (Enumeration en = m_focusListeners.elements(); en.hasMoreElements();) {
            ((UIFocusGainedListener)(en.nextElement())).fieldFocusGained(this, this);
        }
    }

    public void focusLost(FocusEvent event) {}

    public void fieldFocusLost() {}

    public Component getComponent() {
        return this;
    }
}
