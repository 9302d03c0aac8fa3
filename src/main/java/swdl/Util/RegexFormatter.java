package swdl.Util;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

/**
 * A formatter for formatted text fields that accepts only the texts matching
 * a regular expression.
 */
public class RegexFormatter extends DefaultFormatter {

	private static final long serialVersionUID = 4786536429367431735L;
	private final Pattern _pattern;

	/**
	 * @param pattern the regular expression the whole text must match
	 * @throws java.util.regex.PatternSyntaxException if the expression is invalid
	 */
	public RegexFormatter(String pattern) {
		_pattern = Pattern.compile(pattern);
	}

	/**
	 * @throws ParseException if the text does not match the expression
	 */
	@Override
	public Object stringToValue(String text) throws ParseException {
		if (!_pattern.matcher(text).matches()) {
			throw new ParseException("Text does not match " + _pattern.pattern(), 0);
		}
		return super.stringToValue(text);
	}
}
