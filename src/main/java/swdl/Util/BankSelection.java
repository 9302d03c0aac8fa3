/*
 * Lists the bank choices with their display labels; toString returns the label, and the static
 * block indexes each constant by its label in mapValues.
 */
package swdl.Util;

import java.util.HashMap;
import java.util.Map;

public enum BankSelection 
{

   AUTOMATIC("Automatic"),
   BANK_1("Bank 1"),
   BANK_2("Bank 2");

   private final String _value;
   /**
    * Filled once at class load; the labels are distinct, so no entry overwrites another.
    */
   private static final Map<String, BankSelection> mapValues = new HashMap<String, BankSelection>();

   BankSelection(String value)
   {
      this._value = value;
   }

   static
   {
      for (BankSelection rc : BankSelection.values())
      {
         mapValues.put(rc._value, rc);
      }
   }
   
   @Override
   public String toString() {
      return _value;
   }

}
