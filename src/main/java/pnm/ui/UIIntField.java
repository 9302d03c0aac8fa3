/*
 * Integer text field in a chosen radix that checks keystrokes and the whole text against the
 * maximum and a length limit. Decimal fields allow 20 characters plus a minus sign. Other radices
 * take their length from the maximum written in that radix. With extra allowed characters only the
 * length is checked. Setters show the value in the field's radix.
 */
package pnm.ui;

import pnm.config.misc.Constants;
import pnm.util.IntegerFormat;
import pnm.util.Translator;

import swdl.Util.SwdlLogger;

public class UIIntField extends UITextField implements Constants
{
   private static final String FILE = "UIFloatField";
   protected static final char SIGN = '-';
   protected static final int  MAX_LENGTH = 20;
   private int      m_maxValue;
   private int      m_radix;
   private int      m_maxLength = MAX_LENGTH;
   private String   m_allowedCharacter;

   public UIIntField(String name, boolean initialState, boolean initialVisibility, boolean labelFlag, 
		     int radixValue, String initialValue, String allowedCharValue, int maxValue, int minValue)
   {
      super(name, initialState, initialVisibility, labelFlag, initialValue, 6);
      m_maxValue = maxValue;
      m_radix = radixValue;
     
      // The extra allowed characters are translated once here, and isValidChar then checks
      // keystrokes against the translated string.
      if (allowedCharValue != null)
        m_allowedCharacter = Translator.defaultTranslate(3, allowedCharValue);
      else
	m_allowedCharacter = null;

      // E.g. a maximum of 255 in radix 16 is "ff", so the limit is 2 characters; radix 10 keeps
      // the limit of 20.
      if (m_radix != 10)
        m_maxLength = Integer.toString(m_maxValue, m_radix).length();
   }

			  
   public boolean isValidChar(char inputChar)
   {
      boolean validChar = false;
      // Character.digit accepts radix digits such as 'a' in base 16; a minus sign is only allowed
      // in radix 10.
      if ((Character.digit(inputChar, m_radix) >= 0) || ((m_radix == 10) && (inputChar == SIGN))
	  || ((m_allowedCharacter != null) && (m_allowedCharacter.indexOf(inputChar) >= 0)))
         validChar = true;
      return validChar;
   }


   public boolean isValidString(String input)
   {
      boolean validInput = false;
      int maxLength =  MAX_LENGTH;
      int maxLengthSigned;

      // consider negative signs in the calculation of the
      // the max length of the signed field (add + 1)
      if (input.indexOf(SIGN) != -1)
	 maxLengthSigned = m_maxLength + 1;
      else 
	 maxLengthSigned = m_maxLength;      

      if (m_allowedCharacter == null)
      {
         if ((input.length() == 1) && (input.equals("-")))
         {
            validInput = true;
         }
         else
         {
            try
            {
               // The text is parsed in the field's radix, e.g. "ff" in base 16 gives 255, then
               // checked against the maximum and the length limit that counts the sign.
               int result = Integer.parseInt(input, m_radix);
               if ((result <= m_maxValue) && (input.length() <= maxLengthSigned))
                   validInput = true;
            }
            catch (NumberFormatException nfe)
            {
               //bad number
               SwdlLogger.warn(FILE, "Number format exception "+nfe);
	    }
         }
      }
      else
      {  // with extra allowed characters only the length is checked
         // The limit is the length of the maximum written in decimal, e.g. 65535 allows 5
         // characters, whatever the radix.
         if (input.length() <= Integer.toString(m_maxValue).length())
           validInput = true;
        }
      return validInput;
   }

   public void setValue(Integer value)
   {
      setValue(value.intValue());
   }

   public void setValue(int value)
   {
      // E.g. 10 in radix 16 becomes "a".
      m_validValue = Integer.toString(value, m_radix);
      if (m_radix != 10)
        IntegerFormat.addLeadingZeros(m_validValue, m_maxLength);
      
      m_textField.setText(m_validValue);
   }

}
