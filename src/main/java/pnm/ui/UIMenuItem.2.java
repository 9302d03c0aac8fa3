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

public class UIMenuItem extends JMenuItem
   implements ActionListener, FocusListener, UIFocusLostListener, UIComponentIfc
{
   private final static String FILE = "UIMenuItem";
   private static int      c_id       = 0;
   private int             m_id       = 0;

   // Vector with listeners to the focus change events.
   private Vector<UIFocusGainedListener> m_focusListeners = null;

   // Event sent when the item is selected.
   private String                 m_eventName;
   private Object[]               m_eventAttrs;
   private PnmActiveObject        m_eventDestination;


   // CONSTRUCTORS

   public UIMenuItem(String label)
   {
      super(Translator.defaultTranslate(3, label));
      m_id = getId();
      addActionListener(this);
      setSize(new Dimension(label.length(),1));
   }


   // METHODS

   public static synchronized int getId()
   {
     return c_id++;
   }


   public String toString()
   {
      return Integer.toString(m_id);
   }


   public void setButtonEvent(Object[] attrs)
   {
      m_eventAttrs = attrs;
   }


   public void setButtonEvent(PnmActiveObject destination, String name, Object[] attrs)
   {
      m_eventName = name;
      m_eventAttrs = attrs;
      m_eventDestination = destination;
   }


   public void actionPerformed(ActionEvent event)
   {
      if (m_eventName != null)
         PnmEventDistributor.generateEvent(EventManager.createEvent(m_eventName, m_eventAttrs), m_eventDestination);
      else
         SwdlLogger.error(FILE, "No event defined for menu item - " + this);
   }


   public void addUIFocusListener(UIFocusGainedListener listener)
   {
      if (m_focusListeners == null)
      {
         addFocusListener(this);
         m_focusListeners = new Vector<>();
      }

      m_focusListeners.addElement(listener);
   }


   public void ignoreFocusEvents()
   {
      // Stop listening to focus changes if listening was started
      if (m_focusListeners != null)
         removeFocusListener(this);
   }


   ///////////////////////////////////////////////////////////////////////////////////
   // FocusListener implementation
   //
   public void fieldFocusLost() { }


   public void focusGained(FocusEvent e)
   {
      Enumeration enumFocusListeners = m_focusListeners.elements();

      // The item itself is passed as the old field in focus
      while (enumFocusListeners.hasMoreElements())
         ((UIFocusGainedListener)enumFocusListeners.nextElement()).fieldFocusGained(this, this);
   }


   public void focusLost(FocusEvent e)  {}


   public Component getComponent()
   {
      return (Component)this;
   }

}
