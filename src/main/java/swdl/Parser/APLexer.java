package swdl.Parser;

import java.io.Reader;
import java.util.Collections;

/**
 * Lexer of applparams.cfg: lines "Name = value", where value is a number (Integer, or Long when too big),
 * true/false, a "quoted string" or a word; '#' starts a comment.
 */
public class APLexer extends CfgLexer {

	/** Lexer reading applparams.cfg from in. */
	public APLexer(Reader in) {
		super(in, Collections.<String, Integer>emptyMap(), "", APSym.stringWO_WS, APSym.quotedString,
				APSym.TYPE_integer, APSym.TYPE_long, APSym.TYPE_boolean);
	}
}
