package swdl.SystemComponents;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerated type containing all the suported subsystem types
 *
 *
 */
public enum SubSystemType
{
	UNKNOWN_SUBSYSTEMTYPE("UNKNOWN"),	/** Unknown subsystem type */
	SIMULCAST("Simulcast/STRV Site"),	/** Simulcast subsystem type */
	IRSITE("Repeater Site"),			/** Intelligent Repeater Site subsystem type */
	HPDSITE("HPD Site"),				/** Intelligent HPD subsystem type */
	CONVSITE("Conventional Site"),		/** Conventional subsystem type */
	SS_SWDLSITE("Single Device"),		/** Swdl Site subsystem type */
	CONSOLE("Console");					/** Console subsystem type */

	/** String value of the enum type */
	private final String value;

	/** A map containing a string Key eq to a SubSystemType enum value */
	private static final Map<String, SubSystemType> mapValues;
	/**
	 * The map is keyed by display string, so these strings must stay distinct or a later constant
	 * overwrites an earlier one.
	 */
	static
	{
		mapValues = new HashMap<String, SubSystemType>();
		for (SubSystemType subSystemType : SubSystemType.values())
		{
			mapValues.put(subSystemType.value, subSystemType);
		}
	}

	/**
	 * Constructs a SubSystemType enum from a String value
	 *
	 * @param value String representation of the SubSystemType enum to instantiate
	 */
	private SubSystemType(String value)
	{
		this.value = value;
	}

	/**
	 * Method to get an enum equivalent of a String
	 *
	 * @param str The String representation of a SubSystemType enum value
	 *
	 * @return A SubSystemType enum equivalent to a string
	 */
	public static SubSystemType fromString(String str)
	{
		// The match is exact and case-sensitive. An unknown string gives null, not
		// UNKNOWN_SUBSYSTEMTYPE.
		return mapValues.get(str);
	}

	/**
	 * Returns the string representation of a SubSystemType enum
	 */
	public String toString()
	{
		// This returns the display text, not name(), so valueOf(toString()) does not round-trip.
		// Use fromString.
		return value;
	}
}
