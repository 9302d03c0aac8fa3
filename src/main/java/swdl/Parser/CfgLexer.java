package swdl.Parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import swdl.Util.SwdlLogger;

/**
 * Hand-written lexer shared by the configuration file lexers (APLexer, SWDepLexer, SWCompLexer).
 * Blanks and '#' comments are skipped; '=' is TK_ASSIGN; "..." is a quoted string (value without the quotes,
 * it may span lines); any other run of non-blank characters is a word: a keyword (case-insensitive), a number
 * or boolean where the grammar has them, else stringWO_WS. Token positions are 0-based character offsets
 * (right is the offset after the token), as CharCnt2Line expects; EOF (symbol 0) sits at the end of the last token.
 */
abstract class CfgLexer implements Scanner {
	private final String FILE = getClass().getSimpleName();
	private static final int TK_ASSIGN = 2;

	private final Reader _in;
	private final Map<String, Integer> _keywords;
	private final String _delimiters;
	private final int _stringSym, _quotedSym, _intSym, _longSym, _boolSym;
	private int _next;
	/**
	 * Starting at -1 means the first advance reads the character at offset 0 and sets _pos to 0.
	 */
	private int _pos = -1;
	private int _line = 1;
	private int _lastEnd = 0;
	private String _fileName;
	private boolean _debugOn;

	/**
	 * @param keywords lower-case keyword → symbol number
	 * @param delimiters characters that are words by themselves (and end other words)
	 * @param intSym, longSym, boolSym symbol numbers of Integer, Long and Boolean values, -1 when the grammar has none
	 */
	CfgLexer(Reader in, Map<String, Integer> keywords, String delimiters, int stringSym, int quotedSym,
			int intSym, int longSym, int boolSym) {
		_in = in;
		_keywords = keywords;
		_delimiters = delimiters;
		_stringSym = stringSym;
		_quotedSym = quotedSym;
		_intSym = intSym;
		_longSym = longSym;
		_boolSym = boolSym;
	}

	/** Sets the name of the file read, used in error messages. */
	public void setFileName(String fileName) {
		_fileName = fileName;
	}

	/** Returns the name of the file read. */
	public String getFileName() {
		return _fileName;
	}

	/** Logs every token when on. */
	public void setDebugOn(boolean on) {
		_debugOn = on;
	}

	private void advance() throws IOException {
		// The line count goes up only when a '\n' is left behind, so _line is always the line of
		// _next.
		if (_next == '\n')
			_line++;
		_next = _in.read();
		_pos++;
	}

	private boolean endsWord(int c) {
		return c == -1 || Character.isWhitespace(c) || c == '=' || c == '"' || _delimiters.indexOf(c) >= 0;
	}

	/** Returns the next token, a fresh Symbol each time. */
	@Override
	public Symbol next_token() throws Exception {
		if (_pos < 0)
			advance();
		// A comment runs up to the '\n', which the next pass then skips as a blank. A '#' inside a
		// word does not end it, so "a#b" is one word.
		while (_next != -1 && (Character.isWhitespace(_next) || _next == '#')) {
			if (_next == '#')
				while (_next != -1 && _next != '\n')
					advance();
			else
				advance();
		}
		int left = _pos;
		Symbol token;
		if (_next == -1) {
			// EOF takes the position of the last token's end, not the end of the input, so errors
			// at EOF point just after the last token.
			token = new Symbol(0, _lastEnd, _lastEnd, null);
		} else if (_next == '=') {
			advance();
			token = new Symbol(TK_ASSIGN, left, _pos, "=");
		} else if (_next == '"') {
			// The line is taken at the opening quote, so a missing closing quote is reported where
			// the string began. There is no escape, so a value cannot contain '"'.
			int line = _line;
			StringBuilder text = new StringBuilder();
			for (advance(); _next != '"'; advance()) {
				if (_next == -1)
					throw new ParserException("Missing closing quote in file " + _fileName + " in line " + line, line, left);
				text.append((char) _next);
			}
			advance();
			token = new Symbol(_quotedSym, left, _pos, text.toString());
		} else {
			StringBuilder text = new StringBuilder();
			do {
				text.append((char) _next);
				advance();
			} while (_delimiters.indexOf(text.charAt(0)) < 0 && !endsWord(_next));
			token = word(text.toString(), left, _pos);
		}
		_lastEnd = token.right;
		if (_debugOn)
			SwdlLogger.debug(FILE, "token " + token.sym + " [" + token.left + "," + token.right + "] " + token.value);
		return token;
	}

	/** Turns a word into a keyword, number, boolean or plain string token. */
	protected Symbol word(String text, int left, int right) {
		// Keywords are checked first, so a keyword spelled like a number or a boolean stays a
		// keyword.
		Integer keyword = _keywords.get(text.toLowerCase());
		if (keyword != null)
			return new Symbol(keyword, left, right, text);
		if (_boolSym >= 0 && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")))
			return new Symbol(_boolSym, left, right, Boolean.valueOf(text));
		// Up to 19 digits are tried as an Integer, then as a Long. For example, "3000000000"
		// becomes a Long, and a 19-digit value beyond the Long range stays a plain string. "+5"
		// stays a string.
		if (_intSym >= 0 && text.matches("-?\\d{1,19}")) {
			try {
				return new Symbol(_intSym, left, right, Integer.valueOf(text));
			} catch (NumberFormatException e) {
				try {
					return new Symbol(_longSym, left, right, Long.valueOf(text));
				} catch (NumberFormatException tooLong) {
					// left as a plain string
				}
			}
		}
		return new Symbol(_stringSym, left, right, text);
	}
}
