package swdl.Parser;

import java.util.Stack;

import java_cup_swdl.runtime.Scanner;
import java_cup_swdl.runtime.Symbol;
import java_cup_swdl.runtime.lr_parser;

import swdl.SWRepository.SWDepot;
import swdl.Util.SWDLLog;

public class SWDepParser extends lr_parser {
    /**
     * Default constructor.
     */
    public SWDepParser() {
        super();
    }

    /**
     * Constructor which sets the default scanner.
     */
    public SWDepParser(Scanner s) {
        super(s);
    }

    /**
     * Production table.
     */
    protected static final short _production_table[][] =
            unpackFromStrings(new String[]{
                    ""
            });

    /**
     * Access to production table.
     */
    @Override
    public short[][] production_table() {
        return _production_table;
    }

    /**
     * Parse-action table.
     */
    protected static final short[][] _action_table =
            unpackFromStrings(new String[]{
                    ""
            });

    /**
     * Access to <code>parse action</code> table.
     */
    @Override
    public short[][] action_table() {
        return _action_table;
    }

    /**
     * <code>reduce_goto</code> table.
     */
    protected static final short[][] _reduce_table =
            unpackFromStrings(new String[]{
                    ""
            });

    /**
     * Access to <code>reduce_goto</code> table.
     */
    @Override
    public short[][] reduce_table() {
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
        return 0;
    }

    /**
     * Indicates start production.
     */
    @Override
    public int start_production() {
        return 1;
    }

    /**
     * <code>EOF</code> Symbol index.
     */
    @Override
    public int EOF_sym() {
        return 0;
    }

    /**
     * <code>error</code> Symbol index.
     */
    @Override
    public int error_sym() {
        return 1;
    }

    private SWDepot _depot;

    @Override
    public Symbol scan() throws Exception {
        return getScanner().next_token();
    }

    private Symbol _err_token = null;

    static boolean _debugOn = false;

    public void setSWDepot(SWDepot depot) {
        log(" parser.setDepot called, depot : " + depot.printFmt("", 7));
        _depot = depot;

        SWDepLexer scanner = (SWDepLexer) getScanner();
        scanner.setSWDepot(depot);
    }

    public SWDepot getSWDepot() {
        log(" in parser .getSWDepot() ");
        log(" contents of the depot : ");
        log(_depot.printFmt("", 7));
        return _depot;
    }

    private void log(String msg) {
        if (_debugOn) {
            SWDLLog.log(msg);
        }
    }

    public void setDebugOn(boolean on) {
        _debugOn = on;
        SWDepLexer scanner = (SWDepLexer) getScanner();
        scanner.setDebugOn(on);
    }

    @Override
    public void syntax_error(Symbol cur_token) {
        _err_token = cur_token;
    }

    public Symbol getErrorToken() {
        return _err_token;
    }
}
