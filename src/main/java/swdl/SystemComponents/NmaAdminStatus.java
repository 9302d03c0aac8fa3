/*
 * Holds an integer status code and converts it to and from text labels. toString looks the code up
 * in a static table and valueOf maps a label back to a code. Codes 1, 2 and 3 map to None,
 * Invalidate and Purge, and -1 stands for any unrecognised value.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

public class NmaAdminStatus
{
	private Integer m_value;

	private static String c_noneStringValue = "None";
	private static String c_invalidateStringValue = "Invalidate";
	private static String c_purgeStringValue = "Purge";
	private static String c_unknownStringValue = "Unknown Value";

	private static Integer c_noneIntegerValue = new Integer(1);
	private static Integer c_invalidateIntegerValue = new Integer(2);
	private static Integer c_purgeIntegerValue = new Integer(3);
	private static Integer c_unknownIntegerValue = new Integer(-1);

	private static Hashtable<Integer, String> c_enumeration = new Hashtable<Integer, String>();

	static
	{
		c_enumeration.put(c_noneIntegerValue, c_noneStringValue);
		c_enumeration.put(c_invalidateIntegerValue, c_invalidateStringValue);
		c_enumeration.put(c_purgeIntegerValue, c_purgeStringValue);
		c_enumeration.put(c_unknownIntegerValue, c_unknownStringValue);
    }

    /**
     * Constructor for the admin status of a software load.
     *
     * @param value Integer value to assign the bit as
     *
     */
	public NmaAdminStatus(Integer value)
	{
		m_value = value;
	}

	public String toString()
	{
		// An unmapped code such as 7 falls back to the -1 label and prints as "Unknown Value (7)".
		// A null code makes the Hashtable lookup throw NullPointerException.
		String desc = c_enumeration.get(m_value);
		if(desc == null)
			desc = c_enumeration.get(c_unknownIntegerValue);

		return desc.concat(" (" + m_value + ")");
	}

    public static Integer valueOf(String stringContents)
    {
		Integer value;
		// Matching is case-sensitive and by prefix, so toString output such as "Purge (3)" parses
		// back to 3, while "purge" yields -1.
		if(stringContents.startsWith(c_noneStringValue))
		{
			value = c_noneIntegerValue;
		}
		else if(stringContents.startsWith(c_invalidateStringValue))
		{
			value = c_invalidateIntegerValue;
		}
		else if(stringContents.startsWith(c_purgeStringValue))
		{
			value = c_purgeIntegerValue;
		}
		else
		{
			value = c_unknownIntegerValue;
        }

		return value;
    }

    public Integer getValue()
    {
		return m_value;
    }
}
