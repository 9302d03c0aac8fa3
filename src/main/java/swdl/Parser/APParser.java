/*
 * Parses the application parameters file with the java_cup LR runtime, which drives the whole
 * parse. The runtime pulls tokens through scan(), looks up the action and reduce-goto tables, and
 * hands each reduction to do_action, which forwards it to the action object built in init_actions.
 * The class also holds an ApplParams instance and the array of its public methods, both filled by
 * setApplParam and exposed by getApplParams and getMethods. Until setApplParam runs, both getters
 * return null.
 */
package swdl.Parser;

import java.lang.reflect.Method;

import java_cup.runtime.Scanner;
import java_cup.runtime.lr_parser;

import swdl.Util.ApplParams;

//----------------------------------------------------
//  Parser of the application parameters file
//----------------------------------------------------

public class APParser extends lr_parser {

	/** Default constructor. */
	public APParser() {
		// No scanner is set here, so one has to be supplied before parsing, because scan() reads
		// it through getScanner().
		super();
	}

	/** Constructor which sets the default scanner. */
	public APParser(Scanner s) {
		super(s);
	}

	/** Reports a syntax error on System.err; recovery goes on. */
	@Override
	public void syntax_error(java_cup.runtime.Symbol cur_token) {
		report_error("Syntax error", cur_token);
	}

	/** Production table. */
	protected static final short _production_table[][] = unpackFromStrings(new String[] {
    "\000\017\000\002\004\003\000\002\002\004\000\002\004" +
    "\004\000\002\005\005\000\002\005\004\000\002\005\005" +
    "\000\002\005\005\000\002\005\003\000\002\003\003\000" +
    "\002\006\003\000\002\006\003\000\002\006\003\000\002" +
    "\006\003\000\002\007\003\000\002\007\003" });

	/** Access to production table. */

	public short[][] production_table() {
		// Returns the shared static array itself, so a caller that changes it changes the table
		// for every instance.
		return _production_table;
	}

	/** Parse-action table. */
	protected static final short[][] _action_table = unpackFromStrings(new String[] {
    "\000\023\000\006\003\005\005\006\001\002\000\010\002" +
    "\001\003\001\005\001\001\002\000\012\002\ufffa\003\ufffa" +
    "\004\024\005\ufffa\001\002\000\004\004\ufff9\001\002\000" +
    "\010\002\023\003\005\005\006\001\002\000\004\004\011" +
    "\001\002\000\016\003\016\005\017\006\013\007\014\010" +
    "\020\011\012\001\002\000\010\002\ufff5\003\ufff5\005\ufff5" +
    "\001\002\000\010\002\ufff3\003\ufff3\005\ufff3\001\002\000" +
    "\010\002\ufff7\003\ufff7\005\ufff7\001\002\000\010\002\ufff8" +
    "\003\ufff8\005\ufff8\001\002\000\010\002\ufffb\003\ufffb\005" +
    "\ufffb\001\002\000\010\002\ufff4\003\ufff4\005\ufff4\001\002" +
    "\000\010\002\ufff6\003\ufff6\005\ufff6\001\002\000\010\002" +
    "\ufffe\003\ufffe\005\ufffe\001\002\000\010\002\uffff\003\uffff" +
    "\005\uffff\001\002\000\004\002\000\001\002\000\020\002" +
    "\ufffd\003\ufffd\005\017\006\013\007\014\010\020\011\012" +
    "\001\002\000\010\002\ufffc\003\ufffc\005\ufffc\001\002" });

	/** Access to parse-action table. */

	public short[][] action_table() {
		// Same shared-array rule as the production table: callers must not modify it.
		return _action_table;
	}

	/** Reduce-goto table. */
	protected static final short[][] _reduce_table = unpackFromStrings(new String[] {
    "\000\023\000\010\003\007\004\006\005\003\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\006" +
    "\003\007\005\021\001\001\000\002\001\001\000\006\006" +
    "\020\007\014\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\006\006\024\007\014\001" +
    "\001\000\002\001\001" });

	/** Access to reduce-goto table. */

	public short[][] reduce_table() {
		// Shared static array as well; edits would affect every parser.
		return _reduce_table;
	}

	/** instance of the action encapsulation class */
	protected CUP$APParser$actions action_obj;

	/** action encapsulation object initializer */

	protected void init_actions() {
		// The runtime calls this at the start of a parse, so action_obj is null until then and
		// do_action cannot run before it.
		action_obj = new CUP$APParser$actions(this);
	}

	/** Invoke a user supplied parse action. */

	public java_cup.runtime.Symbol do_action(int act_num, java_cup.runtime.lr_parser parser, java.util.Stack stack, int top)
			throws java.lang.Exception {
		// Delegates by production number; the action object reads the symbols below top on the
		// stack and returns the symbol for the reduced left-hand side.
		return action_obj.CUP$APParser$do_action(act_num, parser, stack, top);
	}

	/** Indicates start state. */

	public int start_state() {
		return 0;
	}

	/** Indicates start production. */

	public int start_production() {
		return 1;
	}

	/** Indicates end-of-file symbol. */

	public int EOF_sym() {
		// Must equal APSym.EOF so the scanner's end token is recognised.
		return 0;
	}

	/** Indicates error symbol. */

	public int error_sym() {
		// Must equal APSym.error, the code the runtime uses for error recovery.
		return 1;
	}

	/** Scans to get the next Symbol. */

	public java_cup.runtime.Symbol scan() throws java.lang.Exception
	{
		return getScanner().next_token();
	}

	// -----------------------------------------------------------------------

	/** Les données */

	private ApplParams _ap;
	/**
	 * Stays null until setApplParam runs.
	 */
	private Method _applmethods[] = null;

	/** Assigne les paramètres de l'application au parser */
	public void setApplParam(ApplParams applparam) {
		dbg.println("setApplParams --- ");
		_ap = applparam;
		// getMethods returns only public methods, inherited ones included, of the runtime class of
		// applparam, which may be a subclass. A null applparam throws NullPointerException here.
		_applmethods = _ap.getClass().getMethods();
		dbg.println("setApplParams, after  _applmethods = ap.getClass.getMethod(); ");
	}

	public ApplParams getApplParams() {
		return _ap;
	}

	public Method[] getMethods() {
		// Returns the stored array itself rather than a copy.
		return _applmethods;
	}
	// -----------------------------------------------------------------------
}
