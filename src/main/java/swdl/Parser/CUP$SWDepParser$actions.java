/*
 * Supplies the semantic actions that a java_cup LR parser runs on each reduction while reading a
 * software depot description, turning key = value entries into SWComponent objects stored in the
 * parser's SWDepot. The parser calls CUP$SWDepParser$do_action with a production number and the
 * symbol stack. Each case reads the right-hand-side symbols from the stack, does its work, and
 * returns a new Symbol that covers the reduced span. Parameter entries fill one shared component
 * held in _comp, which getComp creates on demand. When a complete start/end block is reduced, that
 * component is added to the depot and _comp is reset, so the next block starts with a new
 * component. Error productions call formatPE instead, which maps character offsets to lines,
 * reports the problem to stderr, the log and the DiscriminatorCtrl event queue, and marks the
 * depot invalid.
 */
package swdl.Parser;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.Util.SWDLLog;

/**
 * Holds the owning SWDepParser and the component under construction. Both the helper methods and
 * the action switch share this state, so one instance serves one parse.
 */
class CUP$SWDepParser$actions
{
    /**
     * Goes through the stored parser field. Inside do_action the name parser refers to the
     * lr_parser parameter instead, so action code reaches the depot through this method.
     */
    public SWDepot getSWDepot()
    {
        log( " in action . getSWDepot()" );
        return parser.getSWDepot();
    }

    /**
     * Writes only while the static SWDepParser._debugOn flag is set. The trace strings passed in
     * are still built by the caller either way, because Java evaluates arguments before the call.
     */
    private void log( String msg )
    {
        if ( SWDepParser._debugOn )
        {   
            SWDLLog.log( msg );
        }
    }

    /**
     * The owning parser, set once in the constructor. formatPE uses it to reach the scanner for
     * the file name, and every depot access goes through it.
     */
    private final SWDepParser parser;

    /**
     * Component used to build up new component defs.
     */
    private SWComponent _comp = null;


    /**
     * Creates the component on the first call after a reset and returns the same object
     * afterwards. In a block with a version entry followed by a checksum entry, the version action
     * creates the component and the checksum action fills the same one.
     */
    private SWComponent getComp()
    {
        if ( _comp == null )
        {
            _comp = new SWComponent( getSWDepot() );
        }
        return _comp;
    }

    /**
     * Dropping the reference makes the next getComp call build a new SWComponent. The
     * complete-block action at case 3 is the only caller, and it runs just after the component is
     * added to the depot.
     */
    private void clearComp()
    {
        _comp = null;
    }


    /**
     * Format a ParserException object.
     */
    public ParserException formatPE( int pos1, int pos2, String fileName, String msg, String details )
    {
        // Declared outside the try so the finally block can reach it.
        CharCnt2Line c2l = null;
	try {
		
		
		// Every call in this class passes null here. As a result, the message always ends in this
		// default text, and the specific error text travels in details.
		if ( msg == null )
		{
			msg = "Parser error: ";
		}
		
		// The fully qualified file name is used in the message.
		fileName = ((SWDepLexer) parser.getScanner()).getFileName();

		// Opens the same file the scanner reads, so the character offsets taken from symbol
		// left/right values map onto that file's lines.
		c2l = new CharCnt2Line(((SWDepLexer) parser.getScanner()).getFileName() );

		// getLine is read straight after each convertBuff call, so each line number is paired with
		// the text of that line. For a single-token error, pos1 and pos2 fall on the same line.
		int firstLine = c2l.convertBuff( pos1 );
		String firstLineStr = c2l.getLine();


		// The end offset is converted the same way, giving the last line touched by the erroneous
		// span.
		int lastLine = c2l.convertBuff( pos2 );
		String lastLineStr = c2l.getLine();
		
		// Set the value returned in the exception.
		String expl = "The error shown below indicates a problem found when\n"+
		"parsing the Software Depot.\n"+
		"This will cause the Software Depot to be invalid.\n\n" ;

		// The fixed explanation is placed in front of msg, so the exception message reads as the
		// explanation followed by the default prefix.
		ParserException pe = new ParserException( fileName, 
				firstLine, lastLine, firstLineStr, lastLineStr, 
				expl + msg, details );
		
		// Write an error message.
		System.err.println( pe.getMessage() + "\n" + " details: " + pe.getParserDetails() + "\n" );
		// The log receives the same text that was just printed to stderr, including the details
		// string.
		String logStr = ( pe.getMessage() + "\n" + " details: " +
                                              pe.getParserDetails() + "\n"
				);
		SWDLLog.logError(logStr);
                // Wraps the exception in an SWDLEvent with the code 64 used here, so the error can
                // be queued for DiscriminatorCtrl below.
                SWDLEvent eventErr = new SWDLEvent( pe, 64 );
		// A single error marks the whole depot invalid. The complete-block action does not check
		// this flag, so later well-formed blocks are still added.
		parser.getSWDepot().setInvalid( pe.getMessage() );
		DiscriminatorCtrl.instance().addEventErr( eventErr );
		
		// The exception is returned, not thrown. The action cases ignore the return value, and
		// parsing continues with error recovery.
		return pe;
	} finally {
		// Releases the CharCnt2Line reader whether building the report finished normally or threw.
		c2l.finalizer();
	}
    }

    // class constructor
    CUP$SWDepParser$actions(SWDepParser parser) {
        // Keeps the owning parser for the lifetime of this action object.
        this.parser = parser;
    }

    // action code
    public final java_cup.runtime.Symbol CUP$SWDepParser$do_action(
        int                        act_num,
        java_cup.runtime.lr_parser    parser,
        java.util.Stack            stack,
        int                        top)
        throws java.lang.Exception
        {
            /* Symbol object for return from actions */
            java_cup.runtime.Symbol result;

            // act_num selects the production being reduced. For a production with n right-hand
            // symbols, stack.elementAt(top-0) is the last symbol and top-(n-1) is the first. Each
            // new Symbol takes its left offset from the first symbol and its right offset from the
            // last, so it spans the whole match. The parser removes the right-hand symbols after
            // the action returns.
            switch (act_num) {
                /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 0:
                    {
                        // Yields symbol 1 with a null value, spanning the single symbol on top of
                        // the stack.
                        Object RESULT = null;
                        RESULT = null;
                        
                        result = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 1:
                    {
                        Object RESULT = null;
                        // The value of the symbol one below the top becomes the result, and symbol
                        // 0 spans that symbol and the top one.
                        int swdepleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
                        int swdepright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
                        String swdep = (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)).value;
                        
                        RESULT = swdep;
                        result = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
                    }
                    // done_parsing is called on the lr_parser parameter, not the field. It ends
                    // the parse loop, so this reduction's value is the final parse result.
                    parser.done_parsing();
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 2:
                    {
                        // A second form of symbol 1 spanning two stacked symbols. It carries no
                        // value, so all of the work for the depot is done in the actions for its
                        // parts.
                        Object RESULT = null;
                        
                        RESULT = null;
                        result = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 3: // compSpec ::= TK_COMPSTART param_entries TK_COMPEND 
                    {
                        // A complete block: its parameter entries have already been applied to
                        // _comp by the param_entry actions, so this action only adds the component
                        // to the depot and resets _comp.
                        Object RESULT = null;
                        
                        RESULT = null;
                        log( " compSpec ::= TK_COMPSTART param_entries TK_COMPEND" );
                        // Because log's argument is built before the debug check, getComp and
                        // printFmt run here even with tracing off. If the block had entries,
                        // getComp returns the component they filled.
                        log( "---- adding component : " +
                                getComp().printFmt( "###", 4095 ) );
                        // Adds the filled component to the depot reached through the parser field.
                        getSWDepot().addElement(getComp());
                        log( "---- depot contents after adding:" );
                        getSWDepot();
                        // Resets _comp after adding it, so entries in the next block go into a new
                        // component rather than the one just stored.
                        clearComp();
                        // The span runs from the start of TK_COMPSTART to the end of TK_COMPEND.
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 4: // compSpec ::= TK_COMPSTART param_entries error 
                    {
                        Object RESULT = null;
                        // TK_COMPSTART sits two below the top and the error symbol sits on top, so
                        // the report covers the block start through the end of the bad input.
                        int specleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).left;
                        int specright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).right;
                        String spec = (String)((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).value;
                        int errleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).left;
                        int errright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).right;
                        Object err = (Object)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).value;
                        
                        RESULT = null;
                        log("compSpec ::= TK_COMPSTART param_entries error" );
                        // Reports a block whose end marker was not reached. Nothing is added to
                        // the depot here.
                        formatPE(specleft, errright, "swdepot.cfg", null,
                                "Found error within fileset component entry");
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 5: // compSpec ::= param_entries TK_COMPEND 
                    {
                        Object RESULT = null;
                        // An end marker with no start marker before the entries. Only the
                        // TK_COMPEND token's own span is reported.
                        int infoleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).left;
                        int inforight = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right;
                        String info = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).value;
                        
                        RESULT = null;
                        log( " compSpec ::= param_entries TK_COMPEND" );
                        // The report covers only the end marker, not the entries before it.
                        formatPE(infoleft, inforight, "swdepot.cfg", null,
                                "Found error within fileset component entry");
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*param_entries*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 6: // compSpec ::= TK_COMPSTART TK_COMPEND 
                    {
                        Object RESULT = null;
                        // An empty block. getComp is never called, so no component is created and
                        // none is added.
                        int stleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).left;
                        int stright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).right;
                        String st = (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).value;
                        int eaColeft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).left;
                        int eaColright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right;
                        String eaCol = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).value;
                        
                        RESULT = null;
                        log( " { <no info> }" +
                                " component not added." );
                        
                        // The report spans from the start marker through the end marker.
                        formatPE(stleft, eaColright, "swdepot.cfg", null,
                                "No parameters declared in component entry");
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 7: // compSpec ::= TK_COMPSTART error TK_COMPEND 
                    {
                        Object RESULT = null;
                        // Bad input between the start and end markers. The start offset comes from
                        // two below the top and the end offset from the top symbol.
                        int stleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).left;
                        int stright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).right;
                        String st = (String)((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).value;
                        int eaColleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).left;
                        int eaColright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right;
                        String eaColon = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).value;
                        
                        RESULT = null;
                        log("compSpec ::= TK_COMPSTART error TK_COMPEND" );
                        // The report covers the whole block, from the start marker to the end
                        // marker.
                        formatPE(stleft, eaColright, "swdepot.cfg", null,
                                "Found error within fileset component entry");
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPSTART*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 8: // compSpec ::= TK_COMPSTART error 
                    {
                        Object RESULT = null;
                        // A start marker followed by bad input with no end marker. The report
                        // spans from the start marker to the end of the error symbol.
                        int stleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).left;
                        int stright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).right;
                        String st = (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).value;
                        int eaColleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).left;
                        int eaColright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).right;
                        Object eaColon = (Object)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).value;
                        
                        RESULT = null;
                        log("compSpec ::= TK_COMPSTART error" );
                        formatPE(stleft, eaColright, "swdepot.cfg", null,
                                "Found error within fileset component entry");
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_COMPSTART*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 9: // compSpec ::= error TK_COMPEND 
                    {
                        Object RESULT = null;
                        // Bad input before an end marker. The report starts at the error symbol
                        // one below the top (eaColleft) and ends at TK_COMPEND on top
                        // (eaColright1).
                        int eaColleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).left;
                        int eaColright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).right;
                        Object eaColon = (Object)((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).value;
                        int eaColleft1 = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).left;
                        int eaColright1 = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right;
                        String eaColon1 = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).value;
                        
                        RESULT = null;
                        log("compSpec ::= error TK_COMPEND" );
                        formatPE(eaColleft, eaColright1, "swdepot.cfg", null,
                                "Found error within fileset component entry");
                        
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_COMPEND*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 10: // compSpec ::= error 
                    {
                        Object RESULT = null;
                        // A bare error with no markers. Both report offsets come from the error
                        // symbol alone.
                        int errleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).left;
                        int errright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).right;
                        Object err = (Object)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).value;
                        
                        RESULT = null;
                        log("compSpec ::= error");
                        formatPE(errleft, errright, "swdepot.cfg", null,
                                "Found error within fileset component entry");
                        result = new java_cup.runtime.Symbol(2/*compSpec*/, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*error*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 11:
                    {
                        // Yields symbol 3 with a null value, spanning the single top symbol.
                        Object RESULT = null;
                        
                        RESULT = null;
                        result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 12:
                    {
                        // A second form of symbol 3, spanning two stacked symbols, again with no
                        // value.
                        Object RESULT = null;
                        
                        RESULT = null;
                        result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 13: // param_entry ::= TK_OID TK_ASSIGN string 
                    {
                        Object RESULT = null;
                        // In every key = value action the value sits on top of the stack and the
                        // key token two below it. The key token supplies only the left offset of
                        // the result.
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_OID  TK_ASSIGN string " + string.toString() );
                        // Stores the value on the shared component, creating that component if
                        // this is the first entry of the block.
                        getComp().setNmaVerTableOID( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_OID*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 14: // param_entry ::= TK_VERSION TK_ASSIGN   string 
                    {
                        Object RESULT = null;
                        // The version value is the only string that is edited before it is stored.
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_VERSION  TK_ASSIGN   string  " +
                                string.toString() );
                        
                        // strip a trailing ".brc", ".br" or ".tsc" (case-insensitive) from the version
                        String str = string.toString();
                        // The lowercase copy is used only for matching, so the part that is kept
                        // preserves its original case. For example, "5.1.0.BR" matches ".br" and
                        // is stored as "5.1.0".
                        String dbStr = str.toLowerCase();
                        String[] TRAILING_STRINGS = { ".brc", ".br", ".tsc" };
                        
                        // The suffixes are tried in array order, and the break stops after the
                        // first removal, so at most one suffix is stripped. For example,
                        // "2.0.br.tsc" loses ".tsc" and becomes "2.0.br".
                        for ( int sx = 0; sx < TRAILING_STRINGS.length; ++sx )
                        {
                            if ( dbStr.endsWith( TRAILING_STRINGS[ sx ] ) )
                            {
                                // Since endsWith matched, lastIndexOf finds the suffix at the end.
                                // pos therefore equals the string length minus the suffix length,
                                // and the substring keeps everything before it.
                                int pos = dbStr.lastIndexOf( TRAILING_STRINGS[ sx ] );
                                if ( pos != -1 )
                                {
                                    // string found, remove the trailing string
                                    str = str.substring( 0, pos );
                                    break;
                                }
                            }
                        }
                        // A value with none of the suffixes, such as "3.2", is stored unchanged.
                        getComp().setNmaVersionString( str );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_VERSION*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 15: // param_entry ::= TK_COMPNAME TK_ASSIGN   string 
                    {
                        Object RESULT = null;
                        // The component name is stored as given, with no trimming or checks here.
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_COMPNAME TK_ASSIGN   string " +
                                string.toString() );
                        getComp().setNmaVerComponentName( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_COMPNAME*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 16: // param_entry ::= TK_INFO     TK_ASSIGN   string 
                    {
                        // Stores the free-text information value. When it comes from several
                        // quoted strings, the value holds them joined by line separators.
                        Object RESULT = null;
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_INFO     TK_ASSIGN   string  " + string.toString() );
                        getComp().setInfo( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_INFO*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 17: // param_entry ::= TK_DEPOTPATH  TK_ASSIGN string 
                    {
                        // Stores the depot path string as given.
                        Object RESULT = null;
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_DEPOTPATH  TK_ASSIGN string " + string.toString() );
                        getComp().setSWDLDepotPath( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_DEPOTPATH*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 18: // param_entry ::= TK_SLKDEPOTPATH  TK_ASSIGN string 
                    {
                        // Stores the second depot path, set through setSLKDepotPath.
                        Object RESULT = null;
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_SLKDEPOTPATH  TK_ASSIGN string " + string.toString() );
                        getComp().setSLKDepotPath( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_SLKDEPOTPATH*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 19: // param_entry ::= TK_CHECKSUM TK_ASSIGN string 
                    {
                        Object RESULT = null;
                        // The checksum must have the form 0x followed by hex digits and must fit
                        // in 32 bits. Any other value is logged and leaves the checksum null.
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_CHECKSUM TK_ASSIGN string " + string.toString() );
                        // validate checksum value as a hexadecimal
                        // number string 0xhh (32 bit)
                        try {
                            
                            // A value shorter than two characters cannot hold the prefix. Throwing
                            // here sends it to the same catch block as every other bad form, for
                            // example "7".
                            if ( string.length() < 2 )
                            {
                                throw new NumberFormatException();
                            }
                            // string starts with 0x?
                            String tlString = string.toString().substring( 0, 2 );
                            String hexString = string.toString().substring( 2 );
                            // The prefix is compared ignoring case, so both "0x1a" and "0X1A" pass
                            // this check.
                            if ( !tlString.equalsIgnoreCase( "0x" ) )
                            {
                                throw new NumberFormatException();
                            }
                            else
                            {
                                // Parses the digits after the prefix in base 16. An empty
                                // remainder, as in "0x", or a non-hex character makes parseLong
                                // throw. For example, "0x1A2B" yields 6699.
                                long number = Long.parseLong( hexString, 16 );
                                // Rejects anything wider than 32 bits. For example, "0x100000000"
                                // parses to 4294967296, which is one more than the limit.
                                if ( number > 0xFFFFFFFFL )
                                {
                                    throw new NumberFormatException();
                                }
                                else
                                {
                                    // The narrowing cast keeps the low 32 bits, so values above
                                    // 0x7FFFFFFF become negative ints. For example, "0xFFFFFFFF"
                                    // is stored as -1.
                                    getComp().setChecksum( (int) number );
                                }
                            }
                        } catch ( NumberFormatException nfe )
                        {
                            // leave the checksum field null
                            log( " Checksum is not a 32 bit integer " +
                                    "in hex representation: " + string.toString() );
                            
                            // A malformed checksum does not call formatPE. The entry still reduces
                            // normally and the depot stays valid; only the checksum is null.
                            getComp().setChecksum( null );
                        }
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_CHECKSUM*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 20: // param_entry ::= TK_FILESETID  TK_ASSIGN string 
                    {
                        Object RESULT = null;
                        // Stores the fileset identifier string as given.
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_FILESETID  TK_ASSIGN string " + string.toString() );
                        getComp().setFilesetId( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_FILESETID*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 21: // param_entry ::= TK_REQDBCONV TK_ASSIGN TYPE_boolean  
                    {
                        Object RESULT = null;
                        // The TYPE_boolean symbol already carries a Boolean object, which is
                        // passed to the component unchanged.
                        int boolleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_boolean*/).left;
                        int boolright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_boolean*/).right;
                        Boolean bool = (Boolean)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_boolean*/).value;
                        
                        RESULT = null;
                        log( " TK_REQDBCONV TK_ASSIGN TYPE_boolean  " +
                                bool.toString() );
                        getComp().setRequiresDbConversion( bool );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_REQDBCONV*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_boolean*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 22: // param_entry ::= TK_DBCONVPATH  TK_ASSIGN string 
                    {
                        // Stores the conversion tool path string as given.
                        Object RESULT = null;
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_DBCONVPATH  TK_ASSIGN string " + string.toString() );
                        getComp().setDbConvToolPath( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_DBCONVPATH*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 23: // param_entry ::= TK_DBVERSION TK_ASSIGN   string 
                    {
                        Object RESULT = null;
                        // Unlike TK_VERSION, the database version string is stored without any
                        // suffix stripping.
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        log( " TK_DBVERSION  TK_ASSIGN   string  " +
                                string.toString() );
                        getComp().setNmaDBVersionString( string );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_DBVERSION*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 24: // param_entry ::= TK_XFERTOTAL    TK_ASSIGN   TYPE_number 
                    {
                        Object RESULT = null;
                        // TYPE_number always carries a Long, because the action for TYPE_integer
                        // widens its value. That is why this cast holds for both integer and long
                        // literals.
                        int numberleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_number*/).left;
                        int numberright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_number*/).right;
                        Long number = (Long)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_number*/).value;
                        
                        RESULT = null;
                        log( " TK_XFERTOTAL    TK_ASSIGN   TYPE_number " +
                                number.toString() );
                        Long xferTotal = new Long( number.longValue() );
                        // The primitive long value is what reaches the component.
                        getComp().setXferTotalUnits( number.longValue() );
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*TK_XFERTOTAL*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_number*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 25: // param_entry ::= error TK_ASSIGN 
                    {
                        Object RESULT = null;
                        // A key that failed to parse, followed by "=" with no value. The report
                        // spans from the error start to the end of the assignment token.
                        int errleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).left;
                        int errright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).right;
                        Object err = (Object)((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).value;
                        int assignleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_ASSIGN*/).left;
                        int assignright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_ASSIGN*/).right;
                        String assign = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_ASSIGN*/).value;
                        
                        RESULT = null;
                        formatPE(errleft, assignright, "swdepot.cfg", null,
                                "param_entry ::= error TK_ASSIGN");
                        
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*error*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TK_ASSIGN*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 26: // param_entry ::= error TK_ASSIGN string 
                    {
                        Object RESULT = null;
                        // A bad key followed by "=" and a value. The value is read from the stack
                        // but is not stored.
                        int errleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*error*/).left;
                        int errright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*error*/).right;
                        Object err = (Object)((java_cup.runtime.Symbol)stack.elementAt(top-2)/*error*/).value;
                        int assignleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_ASSIGN*/).left;
                        int assignright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_ASSIGN*/).right;
                        String assign = (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)/*TK_ASSIGN*/).value;
                        int stringleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int stringright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        // The report ends at the assignment token, so the value string is not
                        // included in the reported span.
                        formatPE(errleft, assignright, "swdepot.cfg", null,
                                "param_entry ::= error TK_ASSIGN string ");
                        
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*error*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 27: // param_entry ::= string TK_ASSIGN string 
                    {
                        Object RESULT = null;
                        // A key given as a plain string instead of a known keyword token. Here
                        // assignleft and assignright hold the offsets of the value string on top,
                        // not of the "=" token.
                        int str1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*string*/).left;
                        int str1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*string*/).right;
                        String str1 = (String)((java_cup.runtime.Symbol)stack.elementAt(top-2)/*string*/).value;
                        int assignleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).left;
                        int assignright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right;
                        String string = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).value;
                        
                        RESULT = null;
                        // Nothing is stored on the component. The report spans from the key string
                        // to the end of the value.
                        formatPE(str1left, assignright, "swdepot.cfg", null,
                                "param_entry ::= string TK_ASSIGN string ");
                        result = new java_cup.runtime.Symbol(4/*param_entry*/, ((java_cup.runtime.Symbol)stack.elementAt(top-2)/*string*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*string*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 28: // string ::= stringWO_WS 
                    {
                        Object RESULT = null;
                        // An unquoted string passes through unchanged as the value of string.
                        int strwowsleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*stringWO_WS*/).left;
                        int strwowsright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*stringWO_WS*/).right;
                        String strwows = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*stringWO_WS*/).value;
                        
                        RESULT = strwows;
                        log( " string ::= stringWO_WS " );
                        result = new java_cup.runtime.Symbol(5/*string*/, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*stringWO_WS*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*stringWO_WS*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 29: // string ::= quotedStringList 
                    {
                        Object RESULT = null;
                        // A list of quoted strings passes its joined text through unchanged.
                        int strlistleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedStringList*/).left;
                        int strlistright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedStringList*/).right;
                        String strlist = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedStringList*/).value;
                        
                        RESULT = strlist;
                        log( " string ::= quotedStringList " );
                        result = new java_cup.runtime.Symbol(5/*string*/, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedStringList*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedStringList*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 30: // quotedStringList ::= quotedStringList quotedString 
                    {
                        Object RESULT = null;
                        // The list is built left to right. For the input "a" "b" "c", case 31
                        // first yields "a". This case then gives "a", a separator and "b", and
                        // finally appends another separator and "c". On systems whose separator is
                        // "\n", the result is three lines.
                        int qstring1left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*quotedStringList*/).left;
                        int qstring1right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*quotedStringList*/).right;
                        String qstring1 = (String)((java_cup.runtime.Symbol)stack.elementAt(top-1)/*quotedStringList*/).value;
                        int qstring2left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).left;
                        int qstring2right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).right;
                        String qstring2 = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).value;
                        
                        log( " quotedStringList ::= quotedStringList quotedString " );
                        // join the quoted strings into a single entry, separated by line separators
                        String qstring = new String ( qstring1 ) + 
                        System.getProperty( "line.separator" ) + 
                        qstring2;
                        RESULT = qstring;
                        result = new java_cup.runtime.Symbol(6/*quotedStringList*/, ((java_cup.runtime.Symbol)stack.elementAt(top-1)/*quotedStringList*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 31: // quotedStringList ::= quotedString 
                    {
                        Object RESULT = null;
                        // A single quoted string starts the list, and its text becomes the list
                        // value as is.
                        int qstringLeft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).left;
                        int qstringRight = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).right;
                        String qstring = (String)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).value;
                        
                        RESULT = qstring;
                        log( " quotedStringList ::= quotedString " );
                        result = new java_cup.runtime.Symbol(6/*quotedStringList*/, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*quotedString*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 32: // TYPE_number ::= TYPE_integer
                    {
                        Object RESULT = null;
                        // Widens the Integer to a Long, so TYPE_number always holds a Long. For
                        // example, Integer 42 becomes Long 42.
                        int intVariableleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_integer*/).left;
                        int intVariableright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_integer*/).right;
                        Integer intVariable = (Integer)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_integer*/).value;
                        
                        log( " TYPE_number ::= TYPE_integer" + intVariable.toString() );
                        RESULT = new Long( intVariable.longValue() );
                        result = new java_cup.runtime.Symbol(7/*TYPE_number*/, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_integer*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_integer*/).right, RESULT);
                    }
                    return result;
                    /*. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .*/
                case 33: // TYPE_number ::= TYPE_long 
                    {
                        Object RESULT = null;
                        // A long literal already has the Long type that TYPE_number carries, so it
                        // passes through unchanged.
                        int longVariableleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_long*/).left;
                        int longVariableright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_long*/).right;
                        Long longVariable = (Long)((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_long*/).value;
                        
                        RESULT = longVariable;
                        log( " TYPE_number ::= TYPE_long" + longVariable.toString() );
                        result = new java_cup.runtime.Symbol(7/*TYPE_number*/, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_long*/).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)/*TYPE_long*/).right, RESULT);
                    }
                    return result;
                    /* . . . . . .*/
                default:
                    // An action number without a case means the parse tables and this switch
                    // disagree. The exception aborts the parse.
                    throw new Exception("Invalid action number found in internal parse table");
                    
            }
        }
}
