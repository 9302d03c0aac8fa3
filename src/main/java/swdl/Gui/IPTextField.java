package swdl.Gui;

import java.awt.event.KeyEvent;

import pnm.config.misc.Constants;
import pnm.ui.UIButton;
import pnm.ui.UITextField;
import pnm.util.IntegerFormat;
import pnm.util.Translator;

import swdl.Util.SwdlLogger;

/**
 * Text field holding one part of an IP address. Accepts only the characters
 * allowed by the radix and the additional allowed characters, moves to the
 * next field on a period key and clicks the assigned button on enter.
 */
public class IPTextField extends UITextField implements Constants {
	private static final String FILE = " UIFloatField.java";

	protected static final char SIGN = '-';  // negative sign
	protected static final int MAX_LENGTH = 20; // default maximum string length
	private int m_maxValue;              // maximum integer value

	private int m_radix;                  // Hex, decimal, etc ...
	/**
	 * Defaults to 20 characters. For a radix other than 10, the constructor replaces it with the
	 * digit count of maxValue in that radix.
	 */
	private int m_maxLength = MAX_LENGTH;
	private String m_allowedCharacter;    // additional accepted characters

	// Next field to move to...
	private IPTextField nextField = null;

	// Reference to the button to activate on return
	private UIButton collaborateButton = null;

	/**
	 * Create an integer text-field, which only accepts the characters as
	 * defined by the radix, any number specified in allowedChars and
	 * the negative sign (if running in base 10).
	 *
	 * @param radix determines what is valid in the field. Decimal = 10.
	 * @param maxValue is the maximum integer value.
	 * @param allowedChars characters allowed in addition to the radix and
	 * negative sign.
	 */
	public IPTextField( String argLabel, boolean modifiable,
					boolean clearFieldFlag, boolean requiredFlag, int radix,
					String descriptionString, String allowedChars,
					int maxValue, int resultType )
	{
		super( argLabel, modifiable, clearFieldFlag, requiredFlag,
		       descriptionString, 3 );
		m_maxValue = maxValue;
		m_radix = radix;
		if( allowedChars != null ) {
			m_allowedCharacter = Translator.defaultTranslate(3, allowedChars );
		} else {
			m_allowedCharacter = null;
		}  // if

		// if radix != 10 then always fix field width
		if( m_radix != 10 )
		{
			// Example: maxValue 255 in radix 16 gives "ff", so the width becomes 2. In radix 10
			// the width stays at 20.
			String maxHexString = Integer.toString( m_maxValue, m_radix );
			m_maxLength = maxHexString.length();
		}
	}

	/**
	 * Only allows the characters as defined by the radix, the negative
	 * sign (if running in base 10) and any other characters allowed by
	 * the client.
	 */
	public boolean isValidChar( char ch )
	{
		boolean result;

		// The '-' hyphen char is the string delimiter.
		if ( ch == SIGN) {
			result = false;
		} else {
			result = ( Character.digit( ch, m_radix ) >= 0 )
			 || (( m_radix == 10 ) && ( ch == SIGN ))
			 || ( m_allowedCharacter != null &&
			      m_allowedCharacter.indexOf( ch ) >= 0 );
		}
		return result;
	}

	/**
	 * Both the main-keyboard period and the keypad decimal key move focus to the next field. Enter
	 * clicks the assigned button. All other keys are ignored here.
	 */
	public void keyPressed(java.awt.event.KeyEvent event)
	{
		// Spin through keys to see if we need to move along...
		switch( event.getKeyCode() )
		{
			case KeyEvent.VK_PERIOD:
			case KeyEvent.VK_DECIMAL:
				// Move along only if one has been assigned...
				if(null!=nextField) {
					nextField.requestFocus(true);
				}
				break;
			case KeyEvent.VK_ENTER:
				// Collaborate if one has been assigned...
				if(null!=collaborateButton) {
					collaborateButton.doClick();
				}
				break;
		}

	}

	/**
	 * Only allowed are strings that represent values less then "maxValue"
	 * or are the empty string.
	 */
	public boolean isValidString( String aString )
	{
		boolean result = false;
		int setFieldWidth = MAX_LENGTH;
		int maxFieldLength;
		int integerValue;

		// If the string contains a '-', one extra character is allowed for the sign.
		if (-1 == aString.indexOf(SIGN))  {
			maxFieldLength = m_maxLength;
		} else {
			maxFieldLength = m_maxLength + 1; // allow for negative sign
		}

		// if no other char's allowed
		if( m_allowedCharacter == null ) {
			// A lone "-" is accepted so that a negative number can be typed starting with its
			// sign.
			if ((aString.length() == 1)  && (aString.equals("-")) ) {
				// this is the leading negative  sign for this string
				result = true;
			} else {
				// Go ahead and validate the number.
				try {
					// Example: with maxValue 255, "200" passes and "256" is rejected. A parse
					// failure is only logged and leaves the string rejected.
					integerValue = Integer.parseInt( aString, m_radix );
					if ( (integerValue <= m_maxValue) &&
							(aString.length() <= maxFieldLength) ) {
						// value within range, valid case
						result = true;
					}
				} catch( NumberFormatException ex ) {
					SwdlLogger.warn(FILE, "Number format exception " + ex);
				}
			}
		} else {
			// otherwise always valid
			// this case exists for use as an integer field, but
			// not a general purpose field
			if( aString.length() <= (Integer.toString( m_maxValue )).length() ) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * Overide the default implementation to handle leading zero cases.
	 *
	 * @param o Integer representing value.
	 */
	public void setValue( Integer o )
	{
		// A null argument throws NullPointerException when it is unboxed.
		Integer integerValue = o;
		setValue(integerValue.intValue());
	}

	/**
	 * Set the integer value.
	 *
	 * @param value to be set in the text field.
	 */
	public void setValue( int value )
	{
		// Convert using the field's radix
		m_validValue = Integer.toString( value, m_radix );
		if( m_radix != 10 )
		{
			IntegerFormat.addLeadingZeros( m_validValue, m_maxLength );
		}
		m_textField.setText( m_validValue );
	}

	/**
	 * With no next field set, the period keys do nothing. With no collaborate button set, Enter
	 * does nothing.
	 */
	public final void setNextField(IPTextField nextField) {
		this.nextField = nextField;
	}

	public final void setCollaborateButton(UIButton pb) {
		this.collaborateButton = pb;
	}

}
