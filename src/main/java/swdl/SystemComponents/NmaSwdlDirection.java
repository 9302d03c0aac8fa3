/*
 * Wraps an integer code for a transfer direction: 1 for From Depot, 2 for To Depot and -1 for
 * unknown. toString labels the code through a static table, and valueOf maps a label prefix back
 * to a code.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

public class NmaSwdlDirection
{
	private Integer m_value;

	private static String c_fromDepotStringValue = "From Depot";
	private static String c_toDepotStringValue = "To Depot";
	private static String c_unknownStringValue = "Unknown Value";

	/**
	 * Integer.valueOf parses the text to the number 1, and the table matches it by value like any
	 * other Integer key.
	 */
	private static Integer c_fromDepotIntegerValue = Integer.valueOf("1");
	private static Integer c_toDepotIntegerValue = Integer.valueOf("2");
	private static Integer c_unknownIntegerValue = new Integer(-1);

	private static Hashtable<Integer, String> c_enumeration = new Hashtable<Integer, String>();

	static
	{
		c_enumeration.put(c_fromDepotIntegerValue, c_fromDepotStringValue);
		c_enumeration.put(c_toDepotIntegerValue, c_toDepotStringValue);
		c_enumeration.put(c_unknownIntegerValue, c_unknownStringValue);
    }

    /**
     * Constructor for the swdl direction of a software load.
     *
     * @param value Integer value to assign the bit as
     *
     */
	public NmaSwdlDirection(Integer value)
	{
		m_value = value;
	}

	public String toString()
	{
		String desc = c_enumeration.get(m_value);
		if(desc == null)
			desc = c_enumeration.get(c_unknownIntegerValue);

		return desc.concat(" (" + m_value + ")");
	}

    public static Integer valueOf(String stringContents)
    {
		Integer value;
		// "To Depot (2)" gives 2, and anything not starting with either label, such as "from
		// depot", gives -1.
		if(stringContents.startsWith(c_fromDepotStringValue))
		{
			value = c_fromDepotIntegerValue;
		}
		else if(stringContents.startsWith(c_toDepotStringValue))
		{
			value = c_toDepotIntegerValue;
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
