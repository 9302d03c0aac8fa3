/*
 * Translates integer version-state codes to display labels and back. A static Hashtable maps the
 * codes 1 to 7, and -1 for unknown, to fixed strings. toString shows the label with the code in
 * brackets, for example 3 becomes "CRC Error (3)". valueOf reverses that by prefix match, so "CRC
 * Error (3)" gives 3.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

public class NmaVerState {

    private Integer m_value;
    
    private static String c_noneStringValue = "None";
    private static String c_noFileStringValue = "No File Present";
    private static String c_crcErrorStringValue = "CRC Error";
    private static String c_invalidStringValue = "NM Marked Invalid";
    private static String c_transInProgressStringValue = "Transfer In Progress";
    private static String c_transIncompleteStringValue = "Transfer Incomplete";
    private static String c_prepIncompleteStringValue = "Prepare To Install Incomplete";
    private static String c_unknownStringValue = "Unknown Value";
    
    private static Integer c_noneIntegerValue = new Integer(1);
    private static Integer c_noFileIntegerValue = new Integer(2);
    private static Integer c_crcErrorIntegerValue = new Integer(3);
    private static Integer c_invalidIntegerValue = new Integer(4);
    private static Integer c_transInProgressIntegerValue = new Integer(5);
    private static Integer c_transIncompleteIntegerValue = new Integer(6);
    private static Integer c_prepIncompleteIntegerValue = new Integer(7);
    private static Integer c_unknownIntegerValue = new Integer(-1);
    
    /**
     * Filled once in the static block below and only read afterwards.
     */
    private static Hashtable<Integer,String> c_enumeration = new Hashtable<Integer,String>();

    static {
        c_enumeration.put(c_noneIntegerValue, c_noneStringValue);
        c_enumeration.put(c_noFileIntegerValue, c_noFileStringValue);
        c_enumeration.put(c_crcErrorIntegerValue, c_crcErrorStringValue);
        c_enumeration.put(c_invalidIntegerValue, c_invalidStringValue);
        c_enumeration.put(c_transInProgressIntegerValue, c_transInProgressStringValue);
        c_enumeration.put(c_transIncompleteIntegerValue, c_transIncompleteStringValue);
        c_enumeration.put(c_prepIncompleteIntegerValue, c_prepIncompleteStringValue);
        c_enumeration.put(c_unknownIntegerValue, c_unknownStringValue);
    }
    
    public NmaVerState(Integer value) {
        this.m_value = value;
    }
    
    /**
     * Any code not in the table falls back to the unknown label but keeps its own number, so 9
     * gives "Unknown Value (9)". A null m_value makes Hashtable.get throw a NullPointerException.
     */
    public String toString() {
        String str = c_enumeration.get(this.m_value);
        if (str == null) {
            str = c_enumeration.get(c_unknownIntegerValue);
        }
        return str.concat(" ("+this.m_value+")");
    }
    
    /**
     * Matches by prefix, so the bracketed code that toString appends is ignored. Codes outside 1
     * to 7 come back as -1: "Unknown Value (9)" yields -1, not 9. A null str throws a
     * NullPointerException.
     */
    public static Integer valueOf(String str) {
        Integer value;

        if (str.startsWith(c_noneStringValue)) {
            value = c_noneIntegerValue;
        } else if (str.startsWith(c_noFileStringValue)) {
            value = c_noFileIntegerValue;
        } else if (str.startsWith(c_crcErrorStringValue)) {
            value = c_crcErrorIntegerValue;
        } else if (str.startsWith(c_invalidStringValue)) {
            value = c_invalidIntegerValue;
        } else if (str.startsWith(c_transInProgressStringValue)) {
            value = c_transInProgressIntegerValue;
        } else if (str.startsWith(c_transIncompleteStringValue)) {
            value = c_transIncompleteIntegerValue;
        } else if (str.startsWith(c_prepIncompleteStringValue)) {
            value = c_prepIncompleteIntegerValue;
        } else {
            value = c_unknownIntegerValue;
        }          
            
        return value;
    }
    
    public Integer getValue() {
        return this.m_value;
    }
    
}
