/*
 * Wraps an integer operational-status code, with the labels Invalid, Present, InUse and Transfered
 * for 1 to 4 and Unknown Value for -1. toString looks the code up in the static table, and the
 * static valueOf reads a label, or toString output, back into a code by prefix. The two round-trip
 * for the mapped codes.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

public class NmaOpStatus
{
	private Integer m_value;

	private static String c_invalidStringValue = "Invalid";
	private static String c_presentStringValue = "Present";
	private static String c_inUseStringValue = "InUse";
	private static String c_transferedStringValue = "Transfered";
	private static String c_unknownStringValue = "Unknown Value";

	private static Integer c_invalidIntegerValue = new Integer(1);
	private static Integer c_presentIntegerValue = new Integer(2);
	private static Integer c_inUseIntegerValue = new Integer(3);
	private static Integer c_transferedIntegerValue = new Integer(4);
	private static Integer c_unknownIntegerValue = new Integer(-1);

	/**
	 * Keys are matched with equals, so any Integer of the same value finds its label, whichever
	 * boxed object it is.
	 */
	private static Hashtable<Integer, String> c_enumeration = new Hashtable<Integer, String>();

	static
	{
		c_enumeration.put(c_invalidIntegerValue, c_invalidStringValue);
		c_enumeration.put(c_presentIntegerValue, c_presentStringValue);
		c_enumeration.put(c_inUseIntegerValue, c_inUseStringValue);
		c_enumeration.put(c_transferedIntegerValue, c_transferedStringValue);
		c_enumeration.put(c_unknownIntegerValue, c_unknownStringValue);
    }

    /**
     * Constructor for the op status of a software load.
     *
     * @param value Integer value to assign the bit as
     *
     */
	public NmaOpStatus(Integer value)
	{
		m_value = value;
	}

	public String toString()
	{
		// Code 5 prints as "Unknown Value (5)", and valueOf of that text yields -1, not 5.
		String desc = c_enumeration.get(m_value);
		if(desc == null)
			desc = c_enumeration.get(c_unknownIntegerValue);

		return desc.concat(" (" + m_value + ")");
	}

    public static Integer valueOf(String stringContents)
    {
		Integer value;
		// No label is a prefix of another, so the order of these tests does not change the result;
		// for example "InUse (3)" gives 3.
		if(stringContents.startsWith(c_invalidStringValue))
		{
			value = c_invalidIntegerValue;
		}
		else if(stringContents.startsWith(c_presentStringValue))
		{
			value = c_presentIntegerValue;
		}
		else if(stringContents.startsWith(c_inUseStringValue))
		{
			value = c_inUseIntegerValue;
		}
		else if(stringContents.startsWith(c_transferedStringValue))
		{
			value = c_transferedIntegerValue;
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
