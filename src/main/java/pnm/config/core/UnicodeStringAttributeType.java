package pnm.config.core;

import pnm.config.misc.Constants;

/**
 * The attribute type of the string attributes that hold unicode text; a
 * field is a unicode string field when its label names both a
 * StringAttributeType and a UnicodeStringAttributeType.
 */
public class UnicodeStringAttributeType implements Constants
{
    private static final String KEYLETTER = "usattrtype";
    private static java.util.Hashtable<String, UnicodeStringAttributeType> classInstancesTable = new java.util.Hashtable<String, UnicodeStringAttributeType>();

    /**
     * @return the unicode string attribute type registered under the key, or null
     */
    public static UnicodeStringAttributeType getByKeys(String key)
    {
        String mapkey = KEYLETTER + "_" + key;
        return classInstancesTable.get(mapkey);
    }
}
