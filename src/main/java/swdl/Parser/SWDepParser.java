/*
 * Parses software-depot descriptions with a table-driven LR parser built on the java_cup runtime.
 * The inherited parse loop pulls tokens through scan(), looks each one up in the unpacked action
 * table and the reduce-goto table, and on each reduction calls do_action, which hands off to the
 * action object created in init_actions. One SWDepot is shared by this parser and its SWDepLexer
 * through setSWDepot. The debug flag is static, so it is shared by every parser instance. Syntax
 * errors are not printed: the offending token is stored for callers to read after parsing.
 */
package swdl.Parser;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import swdl.SWRepository.SWDepot;
import swdl.Util.SWDLLog;

/**
 * Supplies the grammar tables and symbol numbering that lr_parser needs, plus hooks that connect a
 * SWDepot and a debug switch to both the parser and its lexer.
 */
public class SWDepParser extends lr_parser {
    /**
     * Default constructor.
     */
    public SWDepParser() {
        // Leaves the scanner unset, so setSWDepot and setDebugOn cannot be used until a SWDepLexer
        // has been supplied as the scanner.
        super();
    }

    /**
     * Constructor which sets the default scanner.
     */
    public SWDepParser(Scanner s) {
        // The given scanner must be a SWDepLexer, because setSWDepot and setDebugOn cast
        // getScanner() to that type.
        super(s);
    }

    /**
     * Production table.
     */
    protected static final short _production_table[][] =
            unpackFromStrings(new String[]{
    "\000\042\000\002\003\003\000\002\002\004\000\002\003" +
    "\004\000\002\004\005\000\002\004\005\000\002\004\004" +
    "\000\002\004\004\000\002\004\005\000\002\004\004\000" +
    "\002\004\004\000\002\004\003\000\002\005\003\000\002" +
    "\005\004\000\002\006\005\000\002\006\005\000\002\006" +
    "\005\000\002\006\005\000\002\006\005\000\002\006\005" +
    "\000\002\006\005\000\002\006\005\000\002\006\005\000" +
    "\002\006\005\000\002\006\005\000\002\006\005\000\002" +
    "\006\004\000\002\006\005\000\002\006\005\000\002\007" +
    "\003\000\002\007\003\000\002\010\004\000\002\010\003" +
    "\000\002\011\003\000\002\011\003" });

    /**
     * Access to production table.
     */
    @Override
    public short[][] production_table() {
        // Returns the shared static table rather than a copy, so every parser instance reads the
        // same array and none may change it.
        return _production_table;
    }

    /**
     * Parse-action table.
     */
    protected static final short[][] _action_table =
            unpackFromStrings(new String[]{
    "\000\102\000\042\003\025\005\026\007\024\010\023\011" +
    "\021\012\014\013\013\014\022\015\017\016\031\017\006" +
    "\020\010\021\020\022\015\023\005\024\012\001\002\000" +
    "\004\004\103\001\002\000\044\003\uffe5\004\uffe5\006\uffe5" +
    "\007\uffe5\010\uffe5\011\uffe5\012\uffe5\013\uffe5\014\uffe5\015" +
    "\uffe5\016\uffe5\017\uffe5\020\uffe5\021\uffe5\022\uffe5\023\uffe5" +
    "\024\uffe5\001\002\000\004\004\101\001\002\000\042\003" +
    "\ufff6\006\ufff6\007\ufff6\010\ufff6\011\ufff6\012\ufff6\013\ufff6" +
    "\014\ufff6\015\ufff6\016\ufff6\017\ufff6\020\ufff6\021\ufff6\022" +
    "\ufff6\023\ufff6\024\ufff6\001\002\000\004\004\077\001\002" +
    "\000\044\002\075\003\025\005\026\007\024\010\023\011" +
    "\021\012\014\013\013\014\022\015\017\016\031\017\006" +
    "\020\010\021\020\022\015\023\005\024\012\001\002\000" +
    "\044\003\uffe2\004\uffe2\006\uffe2\007\uffe2\010\uffe2\011\uffe2" +
    "\012\uffe2\013\uffe2\014\uffe2\015\uffe2\016\uffe2\017\uffe2\020" +
    "\uffe2\021\uffe2\022\uffe2\023\uffe2\024\uffe2\001\002\000\004" +
    "\004\073\001\002\000\004\004\071\001\002\000\004\004" +
    "\065\001\002\000\042\003\063\006\064\007\024\010\023" +
    "\011\021\012\014\013\013\014\022\015\017\016\031\017" +
    "\006\020\010\021\020\022\015\023\005\024\012\001\002" +
    "\000\004\004\061\001\002\000\004\004\057\001\002\000" +
    "\004\004\055\001\002\000\004\004\053\001\002\000\004" +
    "\004\051\001\002\000\004\004\047\001\002\000\050\002" +
    "\ufff7\003\ufff7\004\041\005\ufff7\006\046\007\ufff7\010\ufff7" +
    "\011\ufff7\012\ufff7\013\ufff7\014\ufff7\015\ufff7\016\ufff7\017" +
    "\ufff7\020\ufff7\021\ufff7\022\ufff7\023\ufff7\024\ufff7\001\002" +
    "\000\042\003\036\006\037\007\024\010\023\011\021\012" +
    "\014\013\013\014\022\015\017\016\031\017\006\020\010" +
    "\021\020\022\015\023\005\024\012\001\002\000\044\002" +
    "\001\003\001\005\001\007\001\010\001\011\001\012\001" +
    "\013\001\014\001\015\001\016\001\017\001\020\001\021" +
    "\001\022\001\023\001\024\001\001\002\000\044\003\uffe4" +
    "\004\uffe4\006\uffe4\007\uffe4\010\uffe4\011\uffe4\012\uffe4\013" +
    "\uffe4\014\uffe4\015\uffe4\016\uffe4\017\uffe4\020\uffe4\021\uffe4" +
    "\022\uffe4\023\uffe4\024\034\001\002\000\004\004\032\001" +
    "\002\000\006\023\005\024\012\001\002\000\042\003\uffed" +
    "\006\uffed\007\uffed\010\uffed\011\uffed\012\uffed\013\uffed\014" +
    "\uffed\015\uffed\016\uffed\017\uffed\020\uffed\021\uffed\022\uffed" +
    "\023\uffed\024\uffed\001\002\000\044\003\uffe3\004\uffe3\006" +
    "\uffe3\007\uffe3\010\uffe3\011\uffe3\012\uffe3\013\uffe3\014\uffe3" +
    "\015\uffe3\016\uffe3\017\uffe3\020\uffe3\021\uffe3\022\uffe3\023" +
    "\uffe3\024\uffe3\001\002\000\042\003\044\006\045\007\024" +
    "\010\023\011\021\012\014\013\013\014\022\015\017\016" +
    "\031\017\006\020\010\021\020\022\015\023\005\024\012" +
    "\001\002\000\050\002\ufff9\003\ufff9\004\041\005\ufff9\006" +
    "\040\007\ufff9\010\ufff9\011\ufff9\012\ufff9\013\ufff9\014\ufff9" +
    "\015\ufff9\016\ufff9\017\ufff9\020\ufff9\021\ufff9\022\ufff9\023" +
    "\ufff9\024\ufff9\001\002\000\044\002\ufffb\003\ufffb\005\ufffb" +
    "\007\ufffb\010\ufffb\011\ufffb\012\ufffb\013\ufffb\014\ufffb\015" +
    "\ufffb\016\ufffb\017\ufffb\020\ufffb\021\ufffb\022\ufffb\023\ufffb" +
    "\024\ufffb\001\002\000\044\002\ufffa\003\ufffa\005\ufffa\007" +
    "\ufffa\010\ufffa\011\ufffa\012\ufffa\013\ufffa\014\ufffa\015\ufffa" +
    "\016\ufffa\017\ufffa\020\ufffa\021\ufffa\022\ufffa\023\ufffa\024" +
    "\ufffa\001\002\000\042\003\uffe8\006\uffe8\007\uffe8\010\uffe8" +
    "\011\uffe8\012\uffe8\013\uffe8\014\uffe8\015\uffe8\016\uffe8\017" +
    "\uffe8\020\uffe8\021\uffe8\022\uffe8\023\005\024\012\001\002" +
    "\000\042\003\uffe7\006\uffe7\007\uffe7\010\uffe7\011\uffe7\012" +
    "\uffe7\013\uffe7\014\uffe7\015\uffe7\016\uffe7\017\uffe7\020\uffe7" +
    "\021\uffe7\022\uffe7\023\uffe7\024\uffe7\001\002\000\042\003" +
    "\ufff5\006\ufff5\007\ufff5\010\ufff5\011\ufff5\012\ufff5\013\ufff5" +
    "\014\ufff5\015\ufff5\016\ufff5\017\ufff5\020\ufff5\021\ufff5\022" +
    "\ufff5\023\ufff5\024\ufff5\001\002\000\046\002\ufffd\003\ufffd" +
    "\004\041\005\ufffd\007\ufffd\010\ufffd\011\ufffd\012\ufffd\013" +
    "\ufffd\014\ufffd\015\ufffd\016\ufffd\017\ufffd\020\ufffd\021\ufffd" +
    "\022\ufffd\023\ufffd\024\ufffd\001\002\000\044\002\ufffe\003" +
    "\ufffe\005\ufffe\007\ufffe\010\ufffe\011\ufffe\012\ufffe\013\ufffe" +
    "\014\ufffe\015\ufffe\016\ufffe\017\ufffe\020\ufffe\021\ufffe\022" +
    "\ufffe\023\ufffe\024\ufffe\001\002\000\044\002\ufff8\003\ufff8" +
    "\005\ufff8\007\ufff8\010\ufff8\011\ufff8\012\ufff8\013\ufff8\014" +
    "\ufff8\015\ufff8\016\ufff8\017\ufff8\020\ufff8\021\ufff8\022\ufff8" +
    "\023\ufff8\024\ufff8\001\002\000\006\023\005\024\012\001" +
    "\002\000\042\003\ufff4\006\ufff4\007\ufff4\010\ufff4\011\ufff4" +
    "\012\ufff4\013\ufff4\014\ufff4\015\ufff4\016\ufff4\017\ufff4\020" +
    "\ufff4\021\ufff4\022\ufff4\023\ufff4\024\ufff4\001\002\000\006" +
    "\023\005\024\012\001\002\000\042\003\ufff3\006\ufff3\007" +
    "\ufff3\010\ufff3\011\ufff3\012\ufff3\013\ufff3\014\ufff3\015\ufff3" +
    "\016\ufff3\017\ufff3\020\ufff3\021\ufff3\022\ufff3\023\ufff3\024" +
    "\ufff3\001\002\000\006\023\005\024\012\001\002\000\042" +
    "\003\uffef\006\uffef\007\uffef\010\uffef\011\uffef\012\uffef\013" +
    "\uffef\014\uffef\015\uffef\016\uffef\017\uffef\020\uffef\021\uffef" +
    "\022\uffef\023\uffef\024\uffef\001\002\000\006\023\005\024" +
    "\012\001\002\000\042\003\ufff2\006\ufff2\007\ufff2\010\ufff2" +
    "\011\ufff2\012\ufff2\013\ufff2\014\ufff2\015\ufff2\016\ufff2\017" +
    "\ufff2\020\ufff2\021\ufff2\022\ufff2\023\ufff2\024\ufff2\001\002" +
    "\000\006\023\005\024\012\001\002\000\042\003\uffea\006" +
    "\uffea\007\uffea\010\uffea\011\uffea\012\uffea\013\uffea\014\uffea" +
    "\015\uffea\016\uffea\017\uffea\020\uffea\021\uffea\022\uffea\023" +
    "\uffea\024\uffea\001\002\000\006\023\005\024\012\001\002" +
    "\000\042\003\uffee\006\uffee\007\uffee\010\uffee\011\uffee\012" +
    "\uffee\013\uffee\014\uffee\015\uffee\016\uffee\017\uffee\020\uffee" +
    "\021\uffee\022\uffee\023\uffee\024\uffee\001\002\000\004\004" +
    "\041\001\002\000\044\002\ufffc\003\ufffc\005\ufffc\007\ufffc" +
    "\010\ufffc\011\ufffc\012\ufffc\013\ufffc\014\ufffc\015\ufffc\016" +
    "\ufffc\017\ufffc\020\ufffc\021\ufffc\022\ufffc\023\ufffc\024\ufffc" +
    "\001\002\000\006\026\067\027\066\001\002\000\042\003" +
    "\uffe1\006\uffe1\007\uffe1\010\uffe1\011\uffe1\012\uffe1\013\uffe1" +
    "\014\uffe1\015\uffe1\016\uffe1\017\uffe1\020\uffe1\021\uffe1\022" +
    "\uffe1\023\uffe1\024\uffe1\001\002\000\042\003\uffe0\006\uffe0" +
    "\007\uffe0\010\uffe0\011\uffe0\012\uffe0\013\uffe0\014\uffe0\015" +
    "\uffe0\016\uffe0\017\uffe0\020\uffe0\021\uffe0\022\uffe0\023\uffe0" +
    "\024\uffe0\001\002\000\042\003\uffe9\006\uffe9\007\uffe9\010" +
    "\uffe9\011\uffe9\012\uffe9\013\uffe9\014\uffe9\015\uffe9\016\uffe9" +
    "\017\uffe9\020\uffe9\021\uffe9\022\uffe9\023\uffe9\024\uffe9\001" +
    "\002\000\006\023\005\024\012\001\002\000\042\003\ufff1" +
    "\006\ufff1\007\ufff1\010\ufff1\011\ufff1\012\ufff1\013\ufff1\014" +
    "\ufff1\015\ufff1\016\ufff1\017\ufff1\020\ufff1\021\ufff1\022\ufff1" +
    "\023\ufff1\024\ufff1\001\002\000\006\023\005\024\012\001" +
    "\002\000\042\003\ufff0\006\ufff0\007\ufff0\010\ufff0\011\ufff0" +
    "\012\ufff0\013\ufff0\014\ufff0\015\ufff0\016\ufff0\017\ufff0\020" +
    "\ufff0\021\ufff0\022\ufff0\023\ufff0\024\ufff0\001\002\000\004" +
    "\002\000\001\002\000\044\002\uffff\003\uffff\005\uffff\007" +
    "\uffff\010\uffff\011\uffff\012\uffff\013\uffff\014\uffff\015\uffff" +
    "\016\uffff\017\uffff\020\uffff\021\uffff\022\uffff\023\uffff\024" +
    "\uffff\001\002\000\006\023\005\024\012\001\002\000\042" +
    "\003\uffeb\006\uffeb\007\uffeb\010\uffeb\011\uffeb\012\uffeb\013" +
    "\uffeb\014\uffeb\015\uffeb\016\uffeb\017\uffeb\020\uffeb\021\uffeb" +
    "\022\uffeb\023\uffeb\024\uffeb\001\002\000\004\025\102\001" +
    "\002\000\042\003\uffec\006\uffec\007\uffec\010\uffec\011\uffec" +
    "\012\uffec\013\uffec\014\uffec\015\uffec\016\uffec\017\uffec\020" +
    "\uffec\021\uffec\022\uffec\023\uffec\024\uffec\001\002\000\006" +
    "\023\005\024\012\001\002\000\042\003\uffe6\006\uffe6\007" +
    "\uffe6\010\uffe6\011\uffe6\012\uffe6\013\uffe6\014\uffe6\015\uffe6" +
    "\016\uffe6\017\uffe6\020\uffe6\021\uffe6\022\uffe6\023\uffe6\024" +
    "\uffe6\001\002" });

    /**
     * Access to <code>parse action</code> table.
     */
    @Override
    public short[][] action_table() {
        // The parse loop reads this table with the current state and the terminal number of the
        // lookahead to decide whether to shift, reduce or report an error.
        return _action_table;
    }

    /**
     * <code>reduce_goto</code> table.
     */
    protected static final short[][] _reduce_table =
            unpackFromStrings(new String[]{
    "\000\102\000\016\003\010\004\026\005\015\006\006\007" +
    "\003\010\027\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\014\004\075\005\015\006\006\007\003\010\027\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\010\006\042\007\003\010\027\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\012\005\034\006\006\007\003\010\027\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\006\007\032\010\027\001\001\000\002\001\001\000" +
    "\002\001\001\000\010\006\042\007\003\010\027\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\006\007\041\010\027\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\006\007\047\010\027\001\001\000\002\001\001" +
    "\000\006\007\051\010\027\001\001\000\002\001\001\000" +
    "\006\007\053\010\027\001\001\000\002\001\001\000\006" +
    "\007\055\010\027\001\001\000\002\001\001\000\006\007" +
    "\057\010\027\001\001\000\002\001\001\000\006\007\061" +
    "\010\027\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\004\011\067\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\006\007\071\010" +
    "\027\001\001\000\002\001\001\000\006\007\073\010\027" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\006\007\077\010\027\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\006\007\103\010" +
    "\027\001\001\000\002\001\001" });

    /**
     * Access to <code>reduce_goto</code> table.
     */
    @Override
    public short[][] reduce_table() {
        // After a reduction, the parse loop uses this table with the exposed state and the reduced
        // nonterminal to find the next state.
        return _reduce_table;
    }

    /**
     * Instance of action encapsulation class.
     */
    protected CUP$SWDepParser$actions action_obj;

    /**
     * Action encapsulation object initializer.
     */
    @Override
    protected void init_actions() {
        // Called by the lr_parser machinery before parsing starts; do_action depends on action_obj
        // being set here.
        action_obj = new CUP$SWDepParser$actions(this);
    }

    /**
     * Invoke a user supplied parse action.
     */
    @Override
    public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top) throws Exception {
        /* call code in generated class */
        return action_obj.CUP$SWDepParser$do_action(act_num, parser, stack, top);
    }

    /**
     * Indicates start state.
     */
    @Override
    public int start_state() {
        // Parsing begins in state 0, the first row of the action and reduce-goto tables.
        return 0;
    }

    /**
     * Indicates start production.
     */
    @Override
    public int start_production() {
        // Production 1 is the augmented start production, whose reduction with end of input makes
        // the parse loop accept.
        return 1;
    }

    /**
     * <code>EOF</code> Symbol index.
     */
    @Override
    public int EOF_sym() {
        // Matches SWDepSym.EOF, which is 0, so the lexer's end-of-input token ends the parse.
        return 0;
    }

    /**
     * <code>error</code> Symbol index.
     */
    @Override
    public int error_sym() {
        // Matches SWDepSym.error, which is 1, the terminal used in error-recovery productions.
        return 1;
    }

    /**
     * Depot shared with the lexer, set only through setSWDepot and returned by getSWDepot.
     */
    private SWDepot _depot;

    /**
     * Overrides the default token source so that each token comes straight from the scanner set on
     * this parser.
     */
    @Override
    public Symbol scan() throws Exception {
        // Throws if no scanner has been set, for example after the no-argument constructor.
        return getScanner().next_token();
    }

    /**
     * Stays null until syntax_error runs, so a null value after parsing means no syntax error was
     * reported.
     */
    private Symbol _err_token = null;

    /**
     * Static and package-visible, so turning debug on for one parser turns it on for every
     * instance.
     */
    static boolean _debugOn = false;

    /**
     * Must be called before parsing so that the lexer and the parse actions see the same depot.
     */
    public void setSWDepot(SWDepot depot) {
        // The message text is built even when debugging is off, so a null depot throws
        // NullPointerException here before any state changes.
        log(" parser.setDepot called, depot : " + depot.printFmt("", 7));
        _depot = depot;

        // The cast fails with ClassCastException if the scanner is any other Scanner
        // implementation.
        SWDepLexer scanner = (SWDepLexer) getScanner();
        scanner.setSWDepot(depot);
    }

    /**
     * Throws NullPointerException if setSWDepot was never called, because _depot.printFmt runs
     * even when logging is off.
     */
    public SWDepot getSWDepot() {
        log(" in parser .getSWDepot() ");
        log(" contents of the depot : ");
        // The depot is formatted with the same arguments used in setSWDepot, so debug output
        // before and after parsing can be compared directly.
        log(_depot.printFmt("", 7));
        return _depot;
    }

    /**
     * Logging is gated here, but callers still build their message strings, so argument side
     * effects and their cost happen whether or not debug is on.
     */
    private void log(String msg) {
        if (_debugOn) {
            SWDLLog.log(msg);
        }
    }

    /**
     * Sets the shared static flag and also switches the lexer's debug output, so this call also
     * requires a SWDepLexer scanner.
     */
    public void setDebugOn(boolean on) {
        _debugOn = on;
        SWDepLexer scanner = (SWDepLexer) getScanner();
        scanner.setDebugOn(on);
    }

    /**
     * Replaces the runtime's default error report with silent recording. The runtime then goes on
     * with its own error recovery or failure handling.
     */
    @Override
    public void syntax_error(Symbol cur_token) {
        // Only the most recent offending token is kept, because each new syntax error overwrites
        // the previous one.
        _err_token = cur_token;
    }

    /**
     * Returns the last token recorded by syntax_error, or null if none was recorded. The value is
     * kept across parses on the same instance.
     */
    public Symbol getErrorToken() {
        return _err_token;
    }
}
