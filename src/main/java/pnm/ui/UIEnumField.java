/*
 * Holds an enumerated configuration field whose current value is an Integer, with vectors for item
 * values and labels and a list id that starts at -1. Object and String inputs are routed to the
 * Integer setter, and clear resets the field by passing the initial value to that setter. On focus
 * loss, a pending forced change is reported once with the current value.
 */
package pnm.ui;

import java.util.Vector;

import pnm.config.misc.Constants;

import swdl.Util.SwdlLogger;

/****************************************************************
//
// UIEnumField - class declaration and implementation 
//
****************************************************************/
public class UIEnumField extends UIConfigField implements Constants 
{
   // STATIC MEMBERS
   private static final String FILE = "UIEnumField";

   // MEMBERS 
   protected Vector<Object>  m_itemValues;
   protected Vector<String>  m_itemLabels; 

   protected Integer  m_currentValue;
   protected Integer  m_initialValue;
   protected int      m_enumListId = -1;


   // CONSTRUCTORS
   public UIEnumField(String name, boolean initialState, boolean initialVisibility, boolean labelFlag)
   {
      super(name, initialState, initialVisibility, labelFlag);
   }


   // METHODS
   public Object getValue()
   {
     return m_currentValue;
   }


   public void clear() 
   {
   
     setValue(m_initialValue);

   } 

   public int getEnumListId()
   {
      return m_enumListId;
   }

   public void setValue(Integer value)
   {
   }


   /**
    * Integers go straight to the Integer overload; any other value is treated as a String and
    * parsed.
    */
   public void setValue(Object value)
   {
        if (value instanceof Integer)
            setValue((Integer) value);
        else
            setValue((String) value);
   }

   
   public void setValue(String value)
   {
        try
        {
            // Parses base 10, so "12" becomes 12; a null or non-numeric string throws, is logged,
            // and the Integer setter is not called.
            Integer val = Integer.valueOf(value);
            setValue(val);
        }
        catch(Exception e)
        {
            SwdlLogger.error(FILE, "setValue - " + e.getMessage());
        }
   }

 
   public void fieldFocusLost()
   {
      super.fieldFocusLost();
      if (m_forceValueChanged == true)
      {
         // The flag is reset before the event fires, so one forced request yields one
         // notification.
         m_forceValueChanged = false;
         generateValueChanged(m_currentValue);      
      }          
   }
}
