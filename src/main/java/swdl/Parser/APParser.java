package swdl.Parser;

import java.lang.reflect.Method;

import java_cup_swdl.runtime.Scanner;
import java_cup_swdl.runtime.lr_parser;

import swdl.Util.ApplParams;

//----------------------------------------------------
//  Parser of the application parameters file
//----------------------------------------------------

public class APParser extends lr_parser {

	/** Default constructor. */
	public APParser() {
		super();
	}

	/** Constructor which sets the default scanner. */
	public APParser(Scanner s) {
		super(s);
	}

	/** Production table. */
	protected static final short _production_table[][] = unpackFromStrings(new String[] {

""
	});

	/** Access to production table. */

	public short[][] production_table() {
		return _production_table;
	}

	/** Parse-action table. */
	protected static final short[][] _action_table = unpackFromStrings(new String[] {

""
	});

	/** Access to parse-action table. */

	public short[][] action_table() {
		return _action_table;
	}

	/** Reduce-goto table. */
	protected static final short[][] _reduce_table = unpackFromStrings(new String[] {

""
	});

	/** Access to reduce-goto table. */

	public short[][] reduce_table() {
		return _reduce_table;
	}

	/** instance of the action encapsulation class */
	protected CUP$APParser$actions action_obj;

	/** action encapsulation object initializer */

	protected void init_actions() {
		action_obj = new CUP$APParser$actions(this);
	}

	/** Invoke a user supplied parse action. */

	public java_cup_swdl.runtime.Symbol do_action(int act_num, java_cup_swdl.runtime.lr_parser parser, java.util.Stack stack, int top)
			throws java.lang.Exception {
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
		return 0;
	}

	/** Indicates error symbol. */

	public int error_sym() {
		return 1;
	}

	/** Scans to get the next Symbol. */

	public java_cup_swdl.runtime.Symbol scan() throws java.lang.Exception
	{
		return getScanner().next_token();
	}

	// -----------------------------------------------------------------------

	/** Les données */

	private ApplParams _ap;
	private Method _applmethods[] = null;

	/** Assigne les paramètres de l'application au parser */
	public void setApplParam(ApplParams applparam) {
		dbg.println("setApplParams --- ");
		_ap = applparam;
		_applmethods = _ap.getClass().getMethods();
		dbg.println("setApplParams, after  _applmethods = ap.getClass.getMethod(); ");
	}

	public ApplParams getApplParams() {
		return _ap;
	}

	public Method[] getMethods() {
		return _applmethods;
	}
	// -----------------------------------------------------------------------
}
