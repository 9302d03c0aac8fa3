/*
 * Read-only configuration field that shows translated text in a UILabel. Values are translated
 * before display, null shows as empty text, and getValue maps empty text back to null. State
 * changes and clear have no effect.
 */
package pnm.ui;

import java.awt.Component;

import pnm.util.Translator;

public class UILabelField extends UIConfigField implements UIComponentIfc
{
   private static final String FILE = "UILabelField";
   private UILabel m_label;

   public UILabelField(String name, boolean initialVisState, String initialValue)
   {
      super(name, false, false, initialVisState);
      m_label = new UILabel(Translator.defaultTranslate(3, initialValue));
   }

   public Component getComponent()
   {
     return (Component)m_label;
   }

   public void setState(boolean newState) {}

   public Object getValue()
   {
     String value = m_label.getText();
     // Empty text reads back as null, so setValue(null) followed by getValue gives null again.
     if (value.equals(""))   
         value =  null;
     return value;
   }

   public void clear()
   {
   }

   public void setValue(Object value)
   {
       setValue((String)value);
    }

    public void setValue(String value)
    {
        // Null is shown as empty text and not passed to the translator.
        String label = (value == null) ? "" : Translator.defaultTranslate(3, value);
        m_label.setText(label);
    }
}
