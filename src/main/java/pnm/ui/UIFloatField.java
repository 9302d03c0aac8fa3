/*
 * Decimal text field that checks both single keystrokes and the whole text against sign, decimal
 * point, precision and maximum rules. With no extra allowed characters the text must parse as a
 * double no larger than the maximum. With extra characters only the lengths of the integer and
 * fraction parts are checked. The setters store the value as the valid text and show it in the
 * text field.
 */
package pnm.ui;

import pnm.config.misc.Constants;

import swdl.Util.SwdlLogger;

public class UIFloatField extends UITextField implements Constants
{
   private static final String FILE = "UIFloatField";
   protected static final char  DECIMAL_POINT = '.';
   protected static final char  SIGN = '-';
   protected static final int   MAX_LENGTH = 30;
   private int m_maxIntLength;
   private double m_maxValue;
   private int    m_precision;
   private String m_allowedCharacter;

   public UIFloatField(String name, boolean initialState, boolean initialVisibility, 
		       boolean labelFlag, int precisionValue, String initialValue, 
		       String allowedCharValue, double maxValue, double minValue)
   {
      super(name, initialState, initialVisibility, labelFlag, initialValue, 6);
      m_maxValue = maxValue;
      m_precision = precisionValue;

      m_allowedCharacter = allowedCharValue;
      // Digit count of the maximum's integer part, e.g. 999.5 truncates to 999, giving 3; a
      // negative maximum such as -1 gives 2, since the sign is counted.
      m_maxIntLength = Integer.toString(new Double((maxValue)).intValue()).length();
	
      SwdlLogger.warn(FILE, "Float field created, max=" + m_maxValue);
 }


   public boolean isValidChar(char input)
   {
      boolean validChar = false;
      // Digits, '-' and '.' are always accepted, plus any character in the extra allowed string.
      if ((Character.isDigit( input )) || (input == SIGN) || (input == DECIMAL_POINT) || 
	  ((m_allowedCharacter != null) && (m_allowedCharacter.indexOf(input) >= 0)))
         validChar = true;
      return validChar;
   }


   public boolean isValidString(String input)
   {
      boolean validInput = false;
      int maxLength = MAX_LENGTH;
      int maxIntLengthSigned;
      
      // consider negative signs in the calculation of the
      // the max length of the signed field (add + 1)
      if (input.indexOf(SIGN) != -1)
         maxIntLengthSigned = m_maxIntLength + 1;
      else 
	 maxIntLengthSigned = m_maxIntLength;

      // Without extra characters the text must parse as a number; a lone "-" passes so the user
      // can start typing a negative value.
      if (m_allowedCharacter == null)
      {
         // signed floating point numbers are allowed. cap the digits to the
         // right of the decimal point to m_precision. Allow a single negative sign.
         if ((input.length() == 1) && (input.equals("-")))
         {
            validInput = true;
         }
         else
         {
            try
            {
               // A leading point gets a zero and the text field is updated, e.g. ".5" becomes
               // "0.5" before parsing.
               if (input.startsWith("."))
               {
                  input = "0" + input;
                  m_textField.setText(input);               
               }
               double result = Double.valueOf(input).doubleValue();
               // A negative maximum turns off the upper bound, so only the 30-character limit
               // applies.
               if ((result <= m_maxValue || m_maxValue < 0) && (input.length() <= maxLength))
               {
                  int pointIndex = input.indexOf(DECIMAL_POINT);
                  if (pointIndex >= 0)
                  {
                     // The substring keeps the point, so with precision 2 the text "3.25" leaves
                     // ".25", length 3, which passes.
                     if ( (input.substring(pointIndex)).length() <= m_precision + 1)
                        validInput = true;
                   }
                   else
                      validInput = true;
               }
            }
            catch (NumberFormatException nfe)
            {
               //bad number
               SwdlLogger.warn(FILE, "Number format exception " + nfe);
	    }
         }
      }
      else
      {
        // Extra characters may not parse, so only lengths are checked: the point's index is the
        // integer digit count, e.g. max 100 allows "123.4" because the index 3 is within 3.
        if (input.length() <= maxLength)
         {
            int pointIndex = input.indexOf(DECIMAL_POINT);
            if (pointIndex >= 0)
            {
               if ((input.substring(pointIndex)).length() <= m_precision + 1 
		   && pointIndex <= maxIntLengthSigned)
                  validInput = true;
             }
             else if (input.length() <= maxIntLengthSigned)
                 validInput = true;
           }
        }
      return validInput;
   }
  
	 
   public void setValue(Double value)
   { 
      m_validValue = value.toString();
      m_textField.setText(m_validValue);	 
   }

   /**
    * Double.toString may give exponent form, e.g. 1.0E7, and that string is shown as it stands.
    */
   public void setValue(double value)
   {
      m_validValue = Double.toString(value);
      m_textField.setText(m_validValue);   
   }
		
}
