/*
 * Runs the semantic actions of an LR parser for a fileset configuration file and fills in the
 * SWComponent that the owning SWCompParser supplies. The CUP runtime calls
 * CUP$SWCompParser$do_action once per reduction, passing a rule number and the symbol stack. Each
 * case reads its right-hand-side symbols just below the stack top, stores any parsed value on the
 * component, and returns one Symbol that spans those entries. Top-level settings are written
 * straight to the component. File section settings wait in four pending fields until the whole
 * section is reduced, when addNewFileSection commits them and clears them. Error rules go through
 * formatPE, which locates, prints, logs and posts the error and records it on the component; its
 * result is thrown only when a second fileset section appears.
 */
package swdl.Parser;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SWRepository.SWComponent;
import swdl.Util.SWDLLog;

/**
 * Holds the state that the actions share across reductions: the pending file section values and
 * the two fileset counters. Nothing in this class resets the counters, so they keep growing for
 * the life of the instance. Every action reaches the parser, and through it the component, via the
 * final parser field.
 */
class CUP$SWCompParser$actions {
	/**
	 * Pending values of the file section being parsed. Each starts null and is set by the file
	 * section parameter actions (cases 40 to 43). addNewFileSection hands them to the component
	 * and clears them when the section is reduced, so a key missing from a section reaches
	 * addFileSection as null.
	 */
	String _targetPath = null;
	/**
	 * Holds the Long that setFileSectionChecksum produces, not the raw text. It stays null if the
	 * text had an unrecognised format.
	 */
	Long _checksum = null;
	String _hardwareId = null;
	Integer _fileSetType = null;
	
	private void setFileSectionTargetPath(String path) {
		_targetPath=path;
	}
	
	/**
	 * Accepts only the literal 0 or text with a lowercase 0x prefix, parsed as base 16: "0x1F"
	 * gives 31 and "0" gives 0. Anything else, including null, an uppercase 0X prefix or a plain
	 * decimal such as "31", leaves _checksum as it was. That case is reported only through log,
	 * which prints nothing unless debugging is on.
	 */
	private void setFileSectionChecksum(String checksum) {
		// The exact "0" is tested before the prefix because it has no 0x prefix and would
		// otherwise fall into the invalid-format branch.
		if (checksum != null && checksum.equals("0")) {
			_checksum = new Long(0);
		} else if (checksum != null && checksum.startsWith("0x")) {
			// Long.parseLong is signed and strict. A value above 0x7FFFFFFFFFFFFFFF, such as
			// sixteen F digits, or any non-hex character after the prefix throws
			// NumberFormatException, which leaves the action and ends the parse.
			_checksum = Long.parseLong(checksum.substring(2), 16);
		} else {
			log("Error parsing checksum - does not look like valid hex number: "
					+ checksum);
		}
	}
	private void setFileSectionHardwareId(String id) {
		_hardwareId = id;
	}
	private void setFileSectionFileSetType(Integer fileSetType) {
		_fileSetType = fileSetType;
	}
	/**
	 * Commits the four pending values as one file section on the component, then resets each to
	 * null. Without the reset, a key set in one section would carry into the next section that
	 * omits it. Only the successful fileSection reduction in case 36 calls this.
	 */
	private void addNewFileSection() {
		getComp().addFileSection(_targetPath, _checksum, _hardwareId, _fileSetType);
		_targetPath = null;
		_checksum = null;
		_hardwareId = null;
		_fileSetType = null;
		
	}
    /**
     * Fetches the component from the parser on every call, so actions write to whatever
     * SWComponent the parser holds at that moment. The two log lines print only when debugging is
     * on.
     */
    public SWComponent getComp() {
    	log(" in action . getSWComponent()");
    	log("getSWComponent() from action code.");
    	return parser.getSWComponent();
    }
    

	/**
	 * Gates all debug output on the parser's _debugOn flag. Callers still build their message
	 * strings before this check runs, including the toString calls on token values.
	 */
	private void log(String msg) {
		if (parser._debugOn) {
			SWDLLog.log(msg);
		}
	}
	
	/**
	 * Incremented by each successful fileset section reduction in case 14, and the second
	 * increment makes that action throw. Sections reduced through the error rule in case 15 are
	 * never counted.
	 */
	private int numFilesets = 0;  // need only 1 fileset section
	// count number of fileset sections
	private int filesetSectionsCount = 0;
	/**
	 * The owning parser, fixed at construction. Actions read its scanner, component, _fileName and
	 * _debugOn through this field.
	 */
	private final SWCompParser parser;
	/**
	 * Turns a pair of character offsets into a ParserException. It builds a CharCnt2Line helper
	 * from the lexer's file name and converts the start offset first, then the end offset. The
	 * exception is printed to standard error, logged as an error, posted to DiscriminatorCtrl as
	 * an SWDLEvent, and its message is set on the component. It is returned rather than thrown, so
	 * each caller decides whether parsing stops; only case 14 throws it.
	 */
	public ParserException formatPE(int start, int end, String fileName,
			String kind, String message) {
		CharCnt2Line fco = null;
		try {
			// A null kind gets the generic prefix. Every call in this class passes null, so every
			// report carries this prefix.
			if (kind == null)
				kind = "Parser error: ";
			// The scanner is cast to SWCompLexer to get the file name, so this works only while
			// the parser's scanner is that lexer type.
			fco = new CharCnt2Line(((SWCompLexer) parser.getScanner()).getFileName());
			String filename = ((SWCompLexer) parser.getScanner()).getFileName();
			// getLine takes no argument, so each convertBuff must be followed at once by its
			// getLine. Reordering these four lines would pair the start line number with the end
			// line's text.
			int sl = fco.convertBuff(start);
			String s_msg = fco.getLine();
			int el = fco.convertBuff(end);
			String e_msg = fco.getLine();
			ParserException pe = new ParserException(
					filename,
					sl,
					el,
					s_msg,
					e_msg,
					"The error shown below indicates a problem found when\nparsing the fileset configuration file.\n"
							+ kind, message);
			// Goes to standard error whatever the debug flag says, unlike output from log, and is
			// also written through SWDLLog.logError.
			System.err.println("SWCompParser: " + pe.getMessage() + "\n"
					+ " details: " + pe.getParserDetails() + "\n");
			SWDLLog.logError("SWCompParser: " + pe.getMessage() + "\n"
					+ " details: " + pe.getParserDetails() + "\n");

			SWDLEvent evt = new SWDLEvent(pe, 64);
			DiscriminatorCtrl.instance().addEventErr(evt);
			getComp().setParserError(pe.getMessage());

			return pe;
		} finally {
			// Calls the helper's finalizer on both the normal return and any exception thrown
			// while building or reporting.
			fco.finalizer();
		}
	}

    /**
     * Takes the parser whose reductions these actions serve. getComp, log and formatPE all go
     * through it.
     */
    CUP$SWCompParser$actions(SWCompParser parser) {
		this.parser = parser;
	}

	/**
	 * Executes the action for one reduction. For a rule of n right-hand-side symbols, the first
	 * symbol sits at top-(n-1) and the last at top, so a three-symbol rule reads top-2, top-1 and
	 * top. Each case returns a Symbol whose first argument identifies the left-hand side, with its
	 * left position from the first entry and its right position from the last. Its value is null
	 * unless the rule passes a string up (cases 1 and 49 to 52). Any exception thrown inside a
	 * case propagates out of this method to the caller of the parse.
	 */
	public final Symbol CUP$SWCompParser$do_action(
int CUP$SWCompParser$act_num,
lr_parser CUP$SWCompParser$parser,
Stack CUP$SWCompParser$stack,
int CUP$SWCompParser$top)
throws java.lang.Exception
{
  /* Symbol object for return from actions */
  java_cup.runtime.Symbol CUP$SWCompParser$result;

  /* select the action based on the action number */
  switch (CUP$SWCompParser$act_num)
    {
      // A three-symbol rule with no action code: the result spans from two below the top to the
      // top and carries no value.
      case 0:
	{
		CUP$SWCompParser$result = new Symbol(6, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // The accepting rule. Its value comes from the entry just below the top, and done_parsing
      // tells the runtime to stop its parse loop after this reduction returns.
      case 1:
	{
		Object RESULT = null;
		int start_valleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int start_valright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String start_val = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		RESULT = start_val;
		CUP$SWCompParser$result = new Symbol(0, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      /* ACCEPT */
      CUP$SWCompParser$parser.done_parsing();
      return CUP$SWCompParser$result;

      // A four-symbol rule with no action code; the result spans from three below the top to the
      // top.
      case 2:
	{
		CUP$SWCompParser$result = new Symbol(6, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 3)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // Only logs. Values carried by the section's parameters were stored earlier by their own
      // reductions, such as case 7. The result spans from the header's start to the parameters'
      // end.
      case 3: // fileintegritySection ::= fileintegritySectionHeader fileintegritytSectionParams 
	{
		Object RESULT = null;
		int fileintegritySectionleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int fileintegritySectionright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String fileintegritySection = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" fileintegritySection ::= fileintegritySectionHeader fileintegritytSectionParams  ");
		CUP$SWCompParser$result = new Symbol(5, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A recovery rule. The range reported is that of the error entry itself. The ParserException
      // that formatPE returns is dropped, so the parser carries on after recovery and can report
      // more errors from the same file.
      case 4: // fileintegritySection ::= error 
	{
		Object RESULT = null;
		int fileintegritySectionleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int fileintegritySectionright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object fileintegritySection = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		// Add a new error entry
		log("fileintegritySection ::= error: e1");
		
		formatPE(fileintegritySectionleft, fileintegritySectionright,
				parser._fileName, null, "Found error in fileintegritySection declaration");
		CUP$SWCompParser$result = new Symbol(5, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Cases 5 and 6 reduce a parameter list of one entry, or of one entry followed by more. They
      // only pass positions up and store nothing.
      case 5:
	{
		CUP$SWCompParser$result = new Symbol(8, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      case 6:
	{
		CUP$SWCompParser$result = new Symbol(8, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // Keyword, assignment and string: the value at the top is stored as the component's config
      // file checksum as text. File section checksums are converted to a Long by
      // setFileSectionChecksum instead.
      case 7:
	{
		Object RESULT = null;
		int string2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int string2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String string2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("ConfigFileChecksum token found:" + string2.toString());
		getComp().setConfigFileChecksum(string2);
		log("***********" + getComp().getConfigFileChecksum());

		CUP$SWCompParser$result = new Symbol(7, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Reported like the other error rules; the rule text in the message shows which kind of
      // entry failed.
      case 8: // fi_param_entry ::= error 
	{
		Object RESULT = null;
		int parambkleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int parambkright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object parambk = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		// Add a new error entry
		formatPE(parambkleft, parambkright, parser._fileName, null, "fi_param_entry ::= error ");
		CUP$SWCompParser$result = new Symbol(7, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A string followed by one more entry. That entry's value is printed through String.valueOf,
      // so a null shows as the word null. The reported range covers only the string, while the
      // returned symbol spans both entries.
      case 9:
	{
		Object RESULT = null;
		int string2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int string2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String string2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int endleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int endright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object end = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		formatPE(string2left, string2right, parser._fileName, null,
				    "fi_param_entry ::= string: " + string2.toString()
							+ " error: " + String.valueOf(end));
		CUP$SWCompParser$result = new Symbol(7, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // An error entry followed by a string. The report runs from the start of the error entry to
      // the end of the string, which here is the whole span of the rule.
      case 10:
	{
		Object RESULT = null;
		int errorpeleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int errorperight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		Object errorpe = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int stringwoleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int stringworight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String stringwo = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;

		formatPE(errorpeleft, stringworight, parser._fileName, null,
				"fi_param_entry ::= error TK_ASSIGN");
		CUP$SWCompParser$result = new Symbol(7, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Three entries. The report runs from the error entry's start to the end of the middle
      // entry, so the last string lies outside the reported range. The returned symbol still spans
      // all three.
      case 11:
	{
		Object RESULT = null;
		int errorpeleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left;
		int errorperight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).right;
		Object errorpe = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).value;
		int stringwoleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int stringworight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String stringwo = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int string2245left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int string2245right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String string2245 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;

		formatPE(errorpeleft, stringworight, parser._fileName, null,
				"fi_param_entry ::= error TK_ASSIGN string ");
		CUP$SWCompParser$result = new Symbol(7, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // The last, or only, fileset section in the list. Nothing is counted here, because case 14
      // already counted the section itself.
      case 12: // filesetSections ::= filesetSection 
	{
		CUP$SWCompParser$result = new Symbol(2, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // The list is right-recursive, so this runs once for each section before the last. With
      // three sections, case 12 reduces the final one and this case runs twice, leaving
      // filesetSectionsCount at 2. The counter is only written to the debug log.
      case 13: // filesetSections ::= filesetSection filesetSections 
	{
		Object RESULT = null;
		filesetSectionsCount++;
		log(" filesetSections ::= filesetSection filesetSections "
				+ filesetSectionsCount);
		CUP$SWCompParser$result = new Symbol(2, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A fileset section reduces here as soon as its parameters end, before any later section is
      // parsed, so a second section is caught right away. Trace: the first section raises
      // numFilesets to 1 and returns normally. The second raises it to 2, and formatPE reports the
      // error before the throw ends the parse.
      case 14: // filesetSection ::= filesetSectionHeader filesetSectionParams 
	{
		Object RESULT = null;
		int filesetSectionleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int filesetSectionright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String filesetSection = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" filesetSection ::= filesetSectionHeader filesetSectionParams  ");
		numFilesets++;
		if (numFilesets > 1) {
			throw formatPE(filesetSectionleft, filesetSectionright,
					parser._fileName, null, "Found more than one fileset declaration\n");
		}
		CUP$SWCompParser$result = new Symbol(1, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A fileset section that fails to parse is reported but not counted, so it never triggers
      // the one-section limit.
      case 15: // filesetSection ::= error 
	{
		Object RESULT = null;
		int filesetSectionleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int filesetSectionright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object filesetSection = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		// Add a new error entry
		log("filesetSection ::= error: e1");
		
		formatPE(filesetSectionleft, filesetSectionright,
				parser._fileName, null, "Found error in fileset declaration");
		CUP$SWCompParser$result = new Symbol(1, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Cases 16 and 17 build the list of top-level parameter entries from one entry, or from one
      // entry and the rest. Neither stores anything.
      case 16:
	{
		CUP$SWCompParser$result = new Symbol(4, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      case 17:
	{
		CUP$SWCompParser$result = new Symbol(4, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // The string value reaches this rule already assembled by cases 49 to 52, so a quoted list
      // arrives joined with line separators. It is stored as the component name, and the debug
      // line reads it back from the component.
      case 18: // param_entry ::= TK_FILESET_NAME TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth3left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth3right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth3 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_FILESET_NAME  TK_ASSIGN string " + meth3.toString());
		this.getComp().setNmaVerComponentName(meth3.toString());
		log("***********"
				+ getComp()
						.getNmaVerComponentName());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Stored as text with no check of its form. Any later use of this version is the component's
      // business.
      case 19: // param_entry ::= TK_FILESET_VERSION TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth4left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth4right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth4 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_FILESET_VERSION  TK_ASSIGN string " + meth4.toString());
		this.getComp().setNmaVersionString(meth4);
		log("***********"
				+ getComp().getNmaVersionString());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Stored as given, with no read-back to the debug log, unlike the neighbouring entries.
      case 20: // param_entry ::= TK_PROXY_AGENT TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth5left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth5right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth5 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_PROXY_AGENT  TK_ASSIGN string " + meth5.toString());
		this.getComp().setProxyAgentOID(meth5);

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      case 21: // param_entry ::= TK_TARGET_AGENT TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth6left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth6right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth6 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_TARGET_AGENT  TK_ASSIGN string " + meth6.toString());
		this.getComp().setNmaVerTableOID(meth6.toString());
		log("***********"
				+ getComp().getNmaVerTableOID());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      case 22: // param_entry ::= TK_PROXY_PATH TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth7left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth7right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth7 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_PROXY_PATH  TK_ASSIGN string " + meth7.toString());
		this.getComp().setSWDLDepotPath(meth7);
		log("***********"
				+ getComp().getSWDLDepotPath());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Integer.valueOf accepts only a decimal integer with an optional sign: "1" gives 1, while
      // text such as "in" or " 1" throws NumberFormatException. That exception is not routed
      // through formatPE and ends the parse.
      case 23: // param_entry ::= TK_XFER_DIRECTION TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth8left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth8right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth8 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_XFER_DIRECTION  TK_ASSIGN string " + meth8.toString());
		this.getComp().setXferDirection(
				Integer.valueOf(meth8));
		log("***********"
				+ getComp().getXferDirection());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Parsed with Long.valueOf, so a value beyond the int range, such as 5000000000, is
      // accepted. Non-numeric text throws NumberFormatException out of the action, as in case 23.
      case 24: // param_entry ::= TK_TOTAL_UNITS TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth11left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth11right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth11 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_TOTAL_UNITS  TK_ASSIGN string " + meth11.toString());
		this.getComp()
				.setXferTotalUnits(Long.valueOf(meth11));
		log("***********"
				+ getComp().getXferTotalUnits());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Parsed with Integer.valueOf, under the same exception rule as case 23.
      case 25: // param_entry ::= TK_FILESET_INDEX TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth12left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth12right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth12 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_FILESET_INDEX  TK_ASSIGN string " + meth12.toString());
		this.getComp()
				.setFilesetIndex(Integer.valueOf(meth12));
		log("***********"
				+ getComp().getFilesetIndex());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Sets the component-wide file set type. The same keyword inside a file section is reduced
      // by case 43 and goes only into that section's pending value.
      case 26: // param_entry ::= TK_FILESET_TYPE TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth13left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth13right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth13 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" TK_FILESET_TYPE  TK_ASSIGN string " + meth13.toString());
		this.getComp().setFileSetType(
				Integer.valueOf(meth13));
		log("***********"
				+ getComp().getFileSetType());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Three-symbol entry whose value is only logged; nothing is stored on the component.
      case 27:
	{
		Object RESULT = null;
		int meth1left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth1right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth1 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("VerType token found:" + meth1.toString());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Component-wide hardware ID, stored as text. A hardware ID inside a file section is kept
      // separately through case 42.
      case 28:
	{
		Object RESULT = null;
		int meth10left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth10right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth10 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("HardwareID token found:" + meth10.toString());
		this.getComp().setHardwareID(meth10.toString());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Application ID, stored on the component as text without conversion.
      case 29:
	{
		Object RESULT = null;
		int meth9left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth9right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth9 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("ApplicationID token found:" + meth9.toString());
		this.getComp().setApplicationID(meth9.toString());

		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A broken top-level parameter entry. It is reported over the error entry's range, and
      // parsing continues with the next entry.
      case 30: // param_entry ::= error 
	{
		Object RESULT = null;
		int parambkleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int parambkright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object parambk = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		// Add a new error entry
		formatPE(parambkleft, parambkright, parser._fileName, null, "param_entry ::= error ");
		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Same shape as case 9, for top-level entries: only the string's range is reported, and the
      // following entry's value is printed through String.valueOf.
      case 31:
	{
		Object RESULT = null;
		int string2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int string2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String string2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int endleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int endright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object end = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		formatPE(string2left, string2right, parser._fileName, null,
				    "param_entry ::= string: " + string2.toString()
							+ " error: " + String.valueOf(end));
		CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Same shape as case 10: the report covers the error entry and the string after it.
      case 32:
	{
		Object RESULT = null;
		int errorpeleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int errorperight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		Object errorpe = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int stringwoleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int stringworight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String stringwo = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;

		formatPE(errorpeleft, stringworight, parser._fileName, null,
				"param_entry ::= error TK_ASSIGN");

			CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Same shape as case 11: the report ends at the middle entry, while the returned symbol
      // spans all three.
      case 33:
	{
		Object RESULT = null;
		int errorpeleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left;
		int errorperight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).right;
		Object errorpe = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).value;
		int stringwoleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int stringworight = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String stringwo = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int string2245left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int string2245right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String string2245 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;

		formatPE(errorpeleft, stringworight, parser._fileName, null,
				"param_entry ::= error TK_ASSIGN string ");

			CUP$SWCompParser$result = new Symbol(3, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // The last, or only, file section in the list. By now that section was committed by case 36.
      case 34:
	{
		CUP$SWCompParser$result = new Symbol(9, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // Each section in this right-recursive list was committed by case 36 when it reduced, before
      // this rule runs, so this rule only logs.
      case 35: // fileSections ::= fileSection fileSections 
	{
		Object RESULT = null;
		log(" fileSections ::= fileSection fileSections ");
		CUP$SWCompParser$result = new Symbol(9, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Header and parameters have both reduced, so the pending fields hold what this section's
      // parameter actions set. addNewFileSection commits them and clears them for the next
      // section. Example: a section with only a target path adds an entry whose checksum, hardware
      // ID and file set type are all null.
      case 36: // fileSection ::= fileSectionHeader fileSectionParams 
	{
		Object RESULT = null;
		int fileSectionleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int fileSectionright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String fileSection = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" fileSection ::= fileSectionHeader fileSectionParams  ");
		addNewFileSection();
		CUP$SWCompParser$result = new Symbol(10, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A broken section is reported but not committed. Any pending values its entries managed to
      // set stay in place and are committed with the next successful section, unless that section
      // sets them again.
      case 37: // fileSection ::= error 
	{
		Object RESULT = null;
		int fileSectionleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int fileSectionright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object fileSection = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		// Add a new error entry
		log("fileSection ::= error: e1");
		
		formatPE(fileSectionleft, fileSectionright,
				parser._fileName, null, "Found error in fileSection declaration");
		CUP$SWCompParser$result = new Symbol(10, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Cases 38 and 39 build a section's parameter list from one entry, or from one entry and
      // more. The values themselves are stored by cases 40 to 43.
      case 38:
	{
		CUP$SWCompParser$result = new Symbol(11, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      case 39:
	{
		CUP$SWCompParser$result = new Symbol(11, ((Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				null);
	}
      return CUP$SWCompParser$result;

      // Sets the pending target path. If the key is repeated in the same section, each later entry
      // overwrites the earlier one, so the last one wins.
      case 40:
	{
		Object RESULT = null;
		int meth2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("TargetPath token found:" + meth2.toString());
		setFileSectionTargetPath(meth2);
		log("***********"
				+ meth2);

		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // The checksum text goes through setFileSectionChecksum. An unrecognised format leaves the
      // pending checksum unchanged, but the rule still succeeds. The debug line echoes the raw
      // text, not the converted number.
      case 41:
	{
		Object RESULT = null;
		int meth3left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth3right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth3 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("Checksum token found:" + meth3.toString());
		setFileSectionChecksum(meth3);
		log("***********" + meth3);

		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Sets the pending hardware ID for the current file section only; the component-wide
      // hardware ID from case 28 is not touched.
      case 42:
	{
		Object RESULT = null;
		int meth3left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth3right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth3 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("FileSection HardwareID token found:" + meth3.toString());
		setFileSectionHardwareId(meth3);
		log("***********" + meth3);

		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Converted with Integer.valueOf before it is stored as pending. Non-numeric text throws
      // NumberFormatException out of the action instead of being reported through formatPE.
      case 43: // filesection_param_entry ::= TK_FILESET_TYPE TK_ASSIGN string 
	{
		Object RESULT = null;
		int meth3left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int meth3right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String meth3 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("FileSection FileSetType  TK_ASSIGN string " + meth3.toString());
		setFileSectionFileSetType(Integer.valueOf(meth3));
		log("***********"
				+ meth3);

		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Keyword, operator and string are joined with no separators into a debug message and then
      // dropped. Entries matched by this rule store nothing and do not fail the parse.
      case 44:
	{
		Object RESULT = null;
		int FKeywordleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left;
		int FKeywordright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).right;
		String FKeyword = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).value;
		int FOperatorleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int FOperatorright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String FOperator = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int string2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int string2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String string2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log("Unhandled entry: " + FKeyword.toString() + FOperator.toString()
				+ string2.toString());

		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A broken file section entry, reported over the error entry's range. Values already pending
      // for the section are left as they are.
      case 45: // filesection_param_entry ::= error 
	{
		Object RESULT = null;
		int parambkleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int parambkright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object parambk = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		// Add a new error entry
		formatPE(parambkleft, parambkright, parser._fileName, null, "filesection_param_entry ::= error ");
		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // A keyword followed by one more entry, whose value is printed through String.valueOf. The
      // report covers only the keyword's range.
      case 46:
	{
		Object RESULT = null;
		int FKeywordleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int FKeywordright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String FKeyword = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int Op2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int Op2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		Object Op2 = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		formatPE(FKeywordleft, FKeywordright, parser._fileName, null,
				    "filesection_param_entry ::= string: "
							+ FKeyword.toString() + " error: "
							+ String.valueOf(Op2));
		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // An error entry followed by a string; the report runs from the error entry's start to the
      // string's end.
      case 47:
	{
		Object RESULT = null;
		int FKeywordleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int FKeywordright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		Object FKeyword = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int Ristrleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int Ristright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String Ristr = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		formatPE(FKeywordleft, Ristright, parser._fileName, null,
				"filesection_param_entry ::= error TK_ASSIGN");
		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Three entries. The report ends at the middle entry, so the last string lies outside its
      // range, while the returned symbol spans all three.
      case 48:
	{
		Object RESULT = null;
		int FKeywordleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left;
		int FKeywordright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).right;
		Object FKeyword = (Object) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).value;
		int Ristrleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int Ristright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String Ristr = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int Op2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int Op2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String Op2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		formatPE(FKeywordleft, Ristright, parser._fileName, null,
				"filesection_param_entry ::= error TK_ASSIGN string ");
		CUP$SWCompParser$result = new Symbol(12, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 2)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				RESULT);
	}
      return CUP$SWCompParser$result;

      // Passes the token's string value up as the value of the result. Most other cases leave the
      // value null, but here it is what param entries later read from the top of the stack.
      case 49: // string ::= stringWO_WS 
	{
		Object RESULT = null;
		int stringWO_WSleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int stringWO_WSright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String stringWO_WS = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" string ::= stringWO_WS ");
		CUP$SWCompParser$result = new Symbol(13, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				stringWO_WS);
	}
      return CUP$SWCompParser$result;

      // The quoted string list arrives already joined by cases 51 and 52 and passes up unchanged.
      case 50: // string ::= quotedStringList 
	{
		Object RESULT = null;
		int quotedStringListleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int quotedStringListright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String quotedStringList = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" string ::= quotedStringList ");
		CUP$SWCompParser$result = new Symbol(13, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				quotedStringList);
	}
      return CUP$SWCompParser$result;

      // Left-recursive, so the pieces join in source order with the platform line separator
      // between them. Trace: quoted strings a, b and c give a, then a-separator-b, then
      // a-separator-b-separator-c. No separator goes before the first piece or after the last.
      case 51: // quotedStringList ::= quotedStringList quotedString 
	{
		Object RESULT = null;
		int str1left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left;
		int str1right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).right;
		String str1 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).value;
		int str2left = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int str2right = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String str2 = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" quotedStringList ::= quotedStringList quotedString ");
		String theString = new String(str1);
		theString += System.getProperty("line.separator") + str2;
		CUP$SWCompParser$result = new Symbol(14, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 1)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				theString);
	}
      return CUP$SWCompParser$result;

      // A single quoted string starts the list with its own value unchanged.
      case 52: // quotedStringList ::= quotedString 
	{
		Object RESULT = null;
		int quotedStringleft = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left;
		int quotedStringright = ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).right;
		String quotedString = (String) ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).value;
		log(" quotedStringList ::= quotedString ");
		CUP$SWCompParser$result = new Symbol(14, ((java_cup.runtime.Symbol) CUP$SWCompParser$stack
				.elementAt(CUP$SWCompParser$top - 0)).left,
				((java_cup.runtime.Symbol) CUP$SWCompParser$stack.elementAt(CUP$SWCompParser$top - 0)).right,
				quotedString);
	}
      return CUP$SWCompParser$result;

      // Reached for any action number outside 0 to 52. The exception leaves do_action and ends the
      // parse.
      default:
        throw new Exception(
          "Invalid action number found in internal parse table");

    }
}
}
