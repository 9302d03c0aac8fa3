package swdl.Parser;

import java.util.Stack;

import java_cup_swdl.runtime.Scanner;
import java_cup_swdl.runtime.Symbol;
import java_cup_swdl.runtime.lr_parser;

import swdl.SWRepository.SWComponent;
import swdl.Util.SWDLLog;

public class SWCompParser 
	extends java_cup_swdl.runtime.lr_parser 
{

  public SWCompParser() {}

  public SWCompParser(Scanner s) {super(s);}


  protected static final short _production_table[][] = 
	unpackFromStrings(new String[] {""});

  public short[][] production_table()
	{return _production_table;}

  protected static final short[][] _action_table = unpackFromStrings(new String[] {""});

  public short[][] action_table() {return _action_table;}


  protected static final short _reduce_table[][] = 
	unpackFromStrings(new String[] {""});

  public short[][] reduce_table() {return _reduce_table;}


  protected CUP$SWCompParser$actions action_obj;

  protected void init_actions()
    {
      action_obj = new CUP$SWCompParser$actions(this);
    }

  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
    {
      return action_obj.CUP$SWCompParser$do_action(act_num, parser, stack, top);
    }


  public int start_state() {return 0;}

  public int start_production() {return 1;}

  public int EOF_sym() {return 0;}

  public int error_sym() {return 1;}

  public Symbol scan() throws java.lang.Exception {return this.getScanner().next_token();}

// User Code ----------------------------------------------------------------

    private SWComponent _comp; 
    public String _fileName = ((SWCompLexer)this.getScanner()).getFileName();   
    private Symbol _err_token = null;
    
    public void setSWComponent( SWComponent component )
    {
    	_comp = component;
    	((SWCompLexer)this.getScanner()).setSWComponent( component );
    }
    
    public  SWComponent getSWComponent() { return _comp; }    
    
    // Enable/Disable debug messages for this parser.
    // TODO: This variable need to be NON-static.
    static boolean _debugOn = false;
    private void log( String msg )
    {
		if( _debugOn )
	    	SWDLLog.log( msg );    
    }
    public void setDebugOn( boolean debug ) 
	{ 
		_debugOn = debug;    	
		((SWCompLexer)this.getScanner()).setDebugOn( debug );
	}
	
	
   /**
    * Records the offending token instead of printing an error message;
    * it can be retrieved with getErrorToken().
    */	   
    public void syntax_error(Symbol cur_token) { 	
    	_err_token = cur_token;
    }
    
    public Symbol getErrorToken()
    {
    	return _err_token;
    }
}
