/*
 * Wraps an integer code for a true/false value, with 1 for TRUE, 2 for FALSE and -1 for unknown.
 * toString renders the code through a static label table, and valueOf turns a label prefix back
 * into a code.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

public class NmaBoolean
{
	private Integer m_value;

	private static String c_trueStringValue = "TRUE";
	private static String c_falseStringValue = "FALSE";
	private static String c_unknownStringValue = "Unknown Value";

	private static Integer c_trueIntegerValue = new Integer(1);
	private static Integer c_falseIntegerValue = new Integer(2);
	private static Integer c_unknownIntegerValue = new Integer(-1);

	private static Hashtable<Integer, String> c_enumeration = new Hashtable<Integer, String>();

	static
	{
		c_enumeration.put(c_trueIntegerValue, c_trueStringValue);
		c_enumeration.put(c_falseIntegerValue, c_falseStringValue);
		c_enumeration.put(c_unknownIntegerValue, c_unknownStringValue);
    }

    /**
     * Constructor for a boolean value.
     *
     * @param value Integer value to assign the bit as
     *
     */
	public NmaBoolean(Integer value)
	{
		m_value = value;
	}

	public String toString()
	{
		// Codes other than 1, 2 and -1, such as 0, print as "Unknown Value (0)". A null code makes
		// the Hashtable lookup throw.
		String desc = c_enumeration.get(m_value);
		if (desc == null)
			desc = c_enumeration.get(c_unknownIntegerValue);

		return desc.concat(" (" + m_value + ")");
	}

    public static Integer valueOf(String stringContents)
    {
		Integer value;
		// The prefix test is case-sensitive: "TRUE (1)" gives 1, but "true" gives -1.
		if(stringContents.startsWith(c_trueStringValue))
		{
			value = c_trueIntegerValue;
		}
		else if(stringContents.startsWith(c_falseStringValue))
		{
			value = c_falseIntegerValue;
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
