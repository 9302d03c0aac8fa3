package swdl.Parser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import swdl.SWRepository.SWDepot;

/**
 * Lexer of the depot's swdepot.cfg: one block "{ keyword = "value" ... }" per component, with the keywords
 * SWComponent.writeContents writes (oid, version, componentname, depotpath, info, slkdepotpath, checksum,
 * dbconverterpath, dbversion) and filesetid, requiresdbconversion (true/false), xfertotalunits (a number).
 */
public class SWDepLexer extends CfgLexer {
	private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
	static {
		KEYWORDS.put("{", SWDepSym.TK_COMPSTART);
		KEYWORDS.put("}", SWDepSym.TK_COMPEND);
		KEYWORDS.put("oid", SWDepSym.TK_OID);
		KEYWORDS.put("version", SWDepSym.TK_VERSION);
		KEYWORDS.put("componentname", SWDepSym.TK_COMPNAME);
		KEYWORDS.put("info", SWDepSym.TK_INFO);
		KEYWORDS.put("depotpath", SWDepSym.TK_DEPOTPATH);
		KEYWORDS.put("slkdepotpath", SWDepSym.TK_SLKDEPOTPATH);
		KEYWORDS.put("checksum", SWDepSym.TK_CHECKSUM);
		KEYWORDS.put("filesetid", SWDepSym.TK_FILESETID);
		KEYWORDS.put("requiresdbconversion", SWDepSym.TK_REQDBCONV);
		KEYWORDS.put("dbconverterpath", SWDepSym.TK_DBCONVPATH);
		KEYWORDS.put("dbversion", SWDepSym.TK_DBVERSION);
		KEYWORDS.put("xfertotalunits", SWDepSym.TK_XFERTOTAL);
	}

	private SWDepot _depot;

	/** Lexer reading a swdepot.cfg from in. */
	public SWDepLexer(Reader in) {
		super(in, KEYWORDS, "{}", SWDepSym.stringWO_WS, SWDepSym.quotedString,
				SWDepSym.TYPE_integer, SWDepSym.TYPE_long, SWDepSym.TYPE_boolean);
	}

	/** Sets the depot the file describes. */
	public void setSWDepot(SWDepot depot) {
		_depot = depot;
	}
}
