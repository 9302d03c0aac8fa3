/*
 * Keeps string attribute types in a static table shared by all instances, keyed by "sattrtype_"
 * plus the attribute_type value. setAttributes fills an instance from a key/value vector and then
 * registers it, and getByKeys finds it under the same composed key.
 */
package pnm.config.core;

import pnm.config.misc.Constants;

import swdl.Util.SwdlLogger;

public class StringAttributeType implements Constants
{
    private static final String KEYLETTER = "sattrtype";
    private static final String FILE = "StringAttributeType.java";
    private static java.util.Hashtable<String, StringAttributeType> classInstancesTable = new java.util.Hashtable<String, StringAttributeType>();

    private String _key;
    private boolean _isAlive = true;
	private String attribute_type;

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    public static StringAttributeType getByKeys(String key)
    {
        // The key is built the same way as in setAttributes, so getByKeys("text") looks up
        // "sattrtype_text" and returns null if nothing was registered under it.
        String mapkey = KEYLETTER + "_" + key;
        return classInstancesTable.get(mapkey);
    }
    public String toString()
    {
        return _key;
    }
    public void setAttributes(java.util.Vector keysAndValues)
    {
        // Warn, and return if no attributes are supplied.
        SwdlLogger.warn(FILE, "setAttributes called for StringAttributeType");
        if(keysAndValues == null || keysAndValues.isEmpty())
        {
            return;
        }
        String key = null;
        Object value = null;
        java.util.Enumeration keysAndValuesEnum = keysAndValues.elements();
        while (keysAndValuesEnum.hasMoreElements()) 
        {
            // The vector must alternate String keys and their values, so the next two elements
            // read are always one key and its value.
            key = (String)keysAndValuesEnum.nextElement();
            value = keysAndValuesEnum.nextElement();
			if(key.equals("attribute_type")) {
				attribute_type = (String)value;
			} else if(key.equals("min_length")) {
	
			} else if(key.equals("max_length")) {
	
			} else if(key.equals("disallow_char_set")) {
	
			} 
        }

         // Register instance under its key.
        if (_key == null)
        {
            // The instance registers only on its first non-empty call, so a later call that
            // changes attribute_type keeps the old key. Registering the same type twice replaces
            // the earlier instance in the table.
            _key = "sattrtype" + "_" + attribute_type;
            classInstancesTable.put(_key, this);
        }

    }

}
