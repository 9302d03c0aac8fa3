package pnm.util;

/**
 * Formatting of integer texts.
 */
public class IntegerFormat
{
	/**
	 * @param value the digits of a number
	 * @param length the length wanted
	 * @return the digits with zeros put in front up to the length
	 */
	public static String addLeadingZeros( String value, int length )
	{
		StringBuilder padded = new StringBuilder( );
		for ( int i = value.length( ); i < length; i++ ) {
			padded.append( '0' );
		}
		return padded.append( value ).toString( );
	}
}
