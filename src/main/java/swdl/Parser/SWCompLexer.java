package swdl.Parser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import swdl.SWRepository.SWComponent;

/**
 * Lexer of a fileset's configuration file (swdl.cfg, swdlv1.cfg, swdlv3.cfg, slk.cfg): section headers
 * [FILEINTEGRITY], [SWDL], [FILESET], [FILE] and "Keyword = value" lines; keywords are case-insensitive.
 * The offset of the [SWDL] header is handed to the component: the configuration file checksum covers the file
 * from there to its end.
 */
public class SWCompLexer extends CfgLexer {
	/**
	 * Keys must be lower case because CfgLexer lowercases each word before looking it up. '[' is
	 * not a delimiter, so "[SWDL]" is one word, while "[ SWDL ]" would not match.
	 */
	private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
	static {
		KEYWORDS.put("[fileintegrity]", SWCompSym.TK_FILEINTEGRITY_HEADER);
		KEYWORDS.put("configfilechecksum", SWCompSym.TK_CONFIGFILE_CHECKSUM);
		KEYWORDS.put("[swdl]", SWCompSym.TK_SWDL_HEADER);
		KEYWORDS.put("[fileset]", SWCompSym.TK_FILESET_HEADER);
		KEYWORDS.put("filesetname", SWCompSym.TK_FILESET_NAME);
		KEYWORDS.put("filesetversion", SWCompSym.TK_FILESET_VERSION);
		KEYWORDS.put("proxyagent", SWCompSym.TK_PROXY_AGENT);
		KEYWORDS.put("targetagent", SWCompSym.TK_TARGET_AGENT);
		KEYWORDS.put("proxypath", SWCompSym.TK_PROXY_PATH);
		KEYWORDS.put("xferdirection", SWCompSym.TK_XFER_DIRECTION);
		KEYWORDS.put("totalunits", SWCompSym.TK_TOTAL_UNITS);
		KEYWORDS.put("filesetindex", SWCompSym.TK_FILESET_INDEX);
		KEYWORDS.put("filesettype", SWCompSym.TK_FILESET_TYPE);
		KEYWORDS.put("vertype", SWCompSym.TK_VER_TYPE);
		KEYWORDS.put("hardwareid", SWCompSym.TK_HARDWAREID);
		KEYWORDS.put("applicationid", SWCompSym.TK_APPLICATIONID);
		KEYWORDS.put("[file]", SWCompSym.TK_FILESECTION_HEADER);
		KEYWORDS.put("targetpath", SWCompSym.TK_FILE_TARGETPATH);
		KEYWORDS.put("checksum", SWCompSym.TK_FILE_CHECKSUM);
	}

	private SWComponent _comp;

	/** Lexer reading a fileset configuration file from in. */
	public SWCompLexer(Reader in) {
		// There are no delimiters and no number or boolean symbols, so every value that is not a
		// keyword stays a stringWO_WS or quotedString.
		super(in, KEYWORDS, "", SWCompSym.stringWO_WS, SWCompSym.quotedString, -1, -1, -1);
	}

	/** Sets the component the file describes. */
	public void setSWComponent(SWComponent component) {
		_comp = component;
	}

	@Override
	protected java_cup.runtime.Symbol word(String text, int left, int right) {
		java_cup.runtime.Symbol token = super.word(text, left, right);
		// left is the character offset of the '[' of the header, and the checksum starts there.
		// The component must be set before lexing reaches the header, and a later [SWDL] header
		// overwrites the offset.
		if (token.sym == SWCompSym.TK_SWDL_HEADER && _comp != null)
			_comp.setswdlSectionStart(left);
		return token;
	}
}
