/*
 * Applies each "name = value" entry of a parameter file to an ApplParams object while a CUP LR
 * parser reduces grammar rules. The parser calls CUP$APParser$do_action with a rule number and its
 * symbol stack. Value rules pass typed values upward. The entry rule then looks up a setter named
 * "set" plus the parameter name through findMethod, converts the value to that setter's single
 * argument type and invokes it on the parser's ApplParams. Each rejected entry, and each syntax
 * error recovered through the error token, goes through formatPE, which maps character offsets to
 * lines and reports the problem to standard error and to DiscriminatorCtrl. Parsing ends when the
 * start rule calls done_parsing.
 */
package swdl.Parser;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Util.ApplParams;

/** CUP generated parser actions class.
  */
//----------------------------------------------------------------------------


class CUP$APParser$actions {
	/**
	 * Parser this action object serves; it supplies the scanner used for error positions, the
	 * candidate setter methods and the ApplParams instance they are invoked on.
	 */
	private final APParser parser;

	/**
	 * Target of every setter invocation in the entry rule, fetched from the parser on each call.
	 */
	public ApplParams getApplParams() {
		dbg.println(" in action . getApplParams()");
		return parser.getApplParams();
	}

	/**
	 * Method array that findMethod scans; the method it returns is later invoked reflectively on
	 * getApplParams().
	 */
	public Method [] getMethods() {
		return parser.getMethods();
	}

	/**
	 * Returns the first method whose name is exactly "set" followed by simpleName, or null when
	 * none matches. The match is case-sensitive, so "Port" finds setPort but "port" finds only
	 * setport. Parameter types are not compared, so with overloaded setters the first one in array
	 * order wins, and the entry rule then checks its argument count.
	 */
	public Method findMethod( String simpleName ) {
		String methodName = new String("set") + simpleName;
		dbg.println(" findMethod, looking for : " + methodName );
		for( int i=0; i<getMethods().length; i++ )
			if ( methodName.equals( getMethods()[ i ].getName())) {
				dbg.println(" got a method :" + getMethods()[ i ].getName());
				return getMethods()[ i ];
			}
		return null;
	}

	/**
	 * Builds a ParserException for the text between character offsets left and right, and reports
	 * it unless it is the suppressed case below. Each call re-reads the lexer's file through a new
	 * CharCnt2Line to turn both offsets into line numbers and line text; parsedFileName is only
	 * the name carried in the exception. The exception is returned, never thrown, and the action
	 * code ignores the return value.
	 */
	public ParserException formatPE( int left,
									 int right,
									 String parsedFileName,
									 String message,
									 String parserDetails ) {
		// Line numbers and line text come from the file the lexer is reading, not from
		// parsedFileName.
		CharCnt2Line cc2l = new CharCnt2Line(  ((APLexer) parser.getScanner()).getFileName() );
		int leftLineNb = cc2l.convertBuff( left );
		String leftLineStr = cc2l.getLine();
		int rightLineNb = cc2l.convertBuff( right );
		String rightLineStr = cc2l.getLine();
		APLexer lexer2 = (APLexer) parser.getScanner();
		// The message is prefixed with a warning because the bad entry is not applied and parsing
		// carries on with the next one.
		ParserException pe = new ParserException( parsedFileName,
												  leftLineNb,
												  rightLineNb,
												  leftLineStr,
												  rightLineStr,
												  new StringBuilder().append("The error shown below may lead to unexpected behaviour of the\napplication:\n").append(message).toString(),
												  parserDetails);
		// a bare parsing error at position 0 is not reported
		if( left==0 && right==0 &&
			parserDetails.compareTo( "applparam_entry ::= error" ) == 0  &&
			message.compareTo( "Parsing error" ) == 0 )
			return pe;
			// Reached only when the suppression test above fails; it is not inside that if despite
			// its indentation.
			System.err.println( pe.getMessage() +
								"\n details: " +
								pe.getParserDetails() +
								"\n"  );
		// Besides the console output, the error is queued as an event with the DiscriminatorCtrl
		// singleton.
		SWDLEvent sme = new SWDLEvent( pe, 128 );
		DiscriminatorCtrl.instance().addEventErr( sme );

		return pe;

	}

//----------------------------------------------------------------------------
  CUP$APParser$actions(APParser parser) {
    this.parser = parser;
  }

//----------------------------------------------------------------------------
  public final java_cup.runtime.Symbol CUP$APParser$do_action(
    int                        action_number,
    java_cup.runtime.lr_parser      parser,
    java.util.Stack            stack,
    int                        top)
    throws java.lang.Exception
    {

      /* local variable declarations */
      java_cup.runtime.Symbol CUP$APParser$result;

      // Each case reduces one grammar rule. The last right-hand symbol sits at top and the first
      // at top-(n-1). Each result Symbol spans from the first symbol's left offset to the last
      // symbol's right offset, and error reports take their positions from these spans.
      switch ( action_number )
	{
	/* . . . . . . . . . . . . . . . . . . . .*/
        case 0: // prog ::= applparam_entry 
          {
           // prog carries no value; it only records the span of the entries read so far.
           return new java_cup.runtime.Symbol(2/*prog*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right,null) ;
          }

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 1: // $START ::= prog EOF 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Object e1 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = e1;
              // Tells the LR driver to stop after this reduction; RESULT is the prog value, which
              // the prog rules always leave null.
              parser.done_parsing();
                CUP$APParser$result = new java_cup.runtime.Symbol(0/*START*/,((java_cup.runtime.Symbol)stack.elementAt(top-1)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 2: // prog ::= prog applparam_entry 
          {
           // Widens the span from the first entry to this one.
           return new java_cup.runtime.Symbol(2/*prog*/,((java_cup.runtime.Symbol)stack.elementAt(top-1)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right,null) ;
          }

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 3: // applparam_entry ::= parameter TK_ASSIGN value 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		// e1 is the parameter name from rule 8 and e2 the value from rules 9 to 12: a String,
		// Integer, Long or Boolean. The value's class decides which conversion below accepts it.
		String e1 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int e2left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e2right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Object e2 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // Once error is set, every later step is skipped, so each entry reports at most one problem
	 // and the setter runs only for a fully converted value.
	 boolean error=false;
	 
	 dbg.println("applparam_entry ::= Parameter TK_ASSIGN value");
	 dbg.println(" e1:" + e1.toString());
	 dbg.println(" e2:" + e2.toString() + " type : " + e2.getClass().getName() );	

	 // argumentValues[0] stays null unless a conversion branch fills it, and the final step uses
	 // that to detect an unhandled parameter type.
	 Class<?>[] argumentTypes = { null };
	 Object[] argumentValues = new Object[ 1 ];

	// check if this method exists in ApplParams
	 Method thisMethod = findMethod( e1.toString() );
	 // No setter for this name, for example "colour = 3" with no setcolour method, so the entry is
	 // reported and skipped.
	 if( thisMethod == null ) {
		 formatPE( e1left,
				   e2right,
				   "applparams.cfg",
				   "No parameter of this name, ",
				   "thisMethod == null" );
		error = true;				   
	 } else
		// set argument Type based on the method handler
		argumentTypes = thisMethod.getParameterTypes();
		
	 // do we have only one parameter ??
	 if( !error && argumentTypes.length != 1 ) {
		 	// A setter with zero or several parameters cannot take a single value, so it is
		 	// reported rather than invoked.
		 	formatPE( e1left,
					  e2right,
					  "applparams.cfg",
					  "This parameter can not be set, ",
					  "argumentTypes.length != 1" );
			error = true;		  
	 }
	 // From here a chain of separate ifs tries each supported parameter type in turn: InetAddress,
	 // String, primitive long, primitive int and primitive boolean.
	 if( !error ) {
		 dbg.println(" argument : " + argumentTypes[0].getName() );

		 dbg.println(" argumentTypes[0].isPrimitive() " +
					 argumentTypes[0].isPrimitive() );
		// check simple arguments
		if( argumentTypes[0].isInstance( InetAddress.getByName( "" ))) {
			dbg.println("argument of type InetAddress");							
			// Only a string value can name a host; a number or boolean is rejected. A failed
			// lookup of the string is caught and reported instead of ending the parse.
			if( e2 instanceof String ) {
				try {			
					argumentValues[ 0 ] = (Object) InetAddress.getByName(( String ) e2 );	
				} catch ( UnknownHostException e ) {
					formatPE( e1left,
							  e2right,
							  "applparams.cfg",
							  "Could not find host '" + e2 + "', ",
							  "UnknownHostException" );			
					error = true;									
				}
			} else {
					formatPE( e1left,
							  e2right,
							  "applparams.cfg",
							  "Unable to convert to inetaddress",
							  " ! e2 instanceof String  "  );			
					error = true;								
			} // end of argument InetAddress
			
		 }
	 }
	 // isInstance on a String object matches String and any of its supertypes. A Number value is
	 // converted with toString, so "timeout = 30" hands a String setter "30", while a Boolean
	 // value is rejected.
	 if( !error )
		if( argumentTypes[0].isInstance( new String())) {
			dbg.println("argument of type String ");							
			if( e2 instanceof String ) 
				 argumentValues[ 0 ] = e2;
			else if( e2 instanceof Number )
				 argumentValues[ 0 ] = e2.toString();
			else {
					formatPE( e1left,
							  e2right,
							  "applparams.cfg",
							  "The parameter " + e1.toString() +
							  " should have been a string, could not convert it \n",
							  "value not string or number "  );			
				error = true;									
			}
			} // end of argument String
	 // Only the primitive long type matches here; a setter taking the Long wrapper fails every
	 // test and ends in the unmatched report below. Any Number goes through longValue, so an
	 // Integer 7 becomes 7L.
	 if( !error ) {
	 		// check simple arguments
		if( argumentTypes[ 0 ] == Long.TYPE ) {
			dbg.println("argument of type long");							
			if( e2 instanceof Number ) 
				 argumentValues[ 0 ] = new Long( ((Number) e2).longValue());
			else {
					formatPE( e1left,
							  e2right,
							  "applparams.cfg",
							  "The parameter " + e1.toString() +
							  " should have been a number (long), could not convert it \n",
							  "value not number "  );			
				error = true;							
			}
			} // end of long
		}
	 // Same for primitive int. intValue keeps only the low 32 bits of a Long, so 4294967297L
	 // becomes 1.
	 if( !error ) {
	 		// check simple arguments
		if( argumentTypes[ 0 ] == Integer.TYPE ) {
			dbg.println("argument of type int ");							
			if( e2 instanceof Number ) 
				 argumentValues[ 0 ] = new Integer( ((Number) e2).intValue());
			else {
					formatPE( e1left,
							  e2right,
							  "applparams.cfg",
							  "The parameter " + e1.toString() +
							  " should have been a number (integer), could not convert it \n",
							  "value not number "  );			
				error = true;					   			
			}
			} // end of int
		}

	// Numbers become booleans by a zero test on longValue: 0 gives false, while 5 or -1 give true.
	// A Boolean passes through unchanged, and a string such as "yes" is rejected.
	if( !error ) {
			// check simple arguments
		if( argumentTypes[ 0 ] == Boolean.TYPE ) {
			dbg.println("argument of type boolean ");										
			if( e2 instanceof Number ) 
				if(((Number) e2).longValue() == 0 )
					argumentValues[ 0 ] = new Boolean( false );
				else 
					argumentValues[ 0 ] = new Boolean( true );
			else  if( e2 instanceof Boolean )
				 argumentValues[ 0 ] = (Boolean) e2;
			else {
					formatPE( e1left,
							  e2right,
							  "applparams.cfg",
							  "The parameter " + e1.toString() +
							  " should have been a boolean, could not convert it \n",
							  "value not number or boolean "  );			
				error = true;			
			}
			} // end of boolean
		}
		

		
	 if( !error ) {
			// A null argument here means no branch handled the setter's parameter type, for
			// example double, so it is reported as an internal error instead of being invoked.
			if(  argumentValues[ 0 ] != null ) {
					dbg.println(" just before calling appl params method ");
					
					// Runs the setter on the ApplParams instance. Exceptions from the reflective
					// call or from the setter are not caught here and propagate out of do_action.
					thisMethod.invoke( getApplParams(), argumentValues );
					
					dbg.println(" after calling appl params method");
		} else {
			dbg.println(" no arguments match found !!! *** !!!");
			formatPE( e1left,
					  e2right,
					  "applparams.cfg",
					  "Internal Programming Error\nThe argument used for setting the parameter " + e1.toString() + "\n is not handled in the AP.cup file",
					  "argument not matched in AP.cup file "  );
			error = true;		  
		}
	 }
	// The entry yields no value; its whole effect is the setter call.
	RESULT = null;
              CUP$APParser$result = new java_cup.runtime.Symbol(3/*applparam_entry*/,((java_cup.runtime.Symbol)stack.elementAt(top-2)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 4: // applparam_entry ::= error TK_ASSIGN 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Object e1 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int e2left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e2right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String e2 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	  // Recovery reached the '=' with nothing usable before it, and the reported span runs from
	  // the error token to the '='.
	  formatPE( e1left,
				e2right,
				"applparams.cfg",
				"Parsing error",
				"applparam_entry ::= error TK_ASSIGN"  );
	RESULT = null;
              CUP$APParser$result = new java_cup.runtime.Symbol(3/*applparam_entry*/,((java_cup.runtime.Symbol)stack.elementAt(top-1)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 5: // applparam_entry ::= error TK_ASSIGN value 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Object e1 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int e2left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int e2right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		String e2 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int e3left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e3right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Object e3 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	  // The reported span ends at the '=' (e2right), while the result symbol still covers the
	  // value after it.
	  formatPE( e1left,
				e2right,
				"applparams.cfg",
				"Parsing error",
				"applparam_entry ::= error TK_ASSIGN value"  );
	RESULT = null;
              CUP$APParser$result = new java_cup.runtime.Symbol(3/*applparam_entry*/,((java_cup.runtime.Symbol)stack.elementAt(top-2)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 6: // applparam_entry ::= parameter TK_ASSIGN error 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		String e1 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int e2left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int e2right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		String e2 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int e3left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e3right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Object e3 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	  // Name and '=' were read but the value failed to parse; the reported span covers the entry
	  // up to the end of the error token.
	  formatPE( e1left,
				e3right,
				"applparams.cfg",
				"Parsing error",
				"applparam_entry ::= parameter TK_ASSIGN eror"  );
	RESULT = null;
              CUP$APParser$result = new java_cup.runtime.Symbol(3/*applparam_entry*/,((java_cup.runtime.Symbol)stack.elementAt(top-2)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 7: // applparam_entry ::= error 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Object e1 = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // This is the rule whose report formatPE drops when both offsets are 0.
	 formatPE( e1left,
			   e1right,
			   "applparams.cfg",
			   "Parsing error",
			   "applparam_entry ::= error"  );
	RESULT = null;
              CUP$APParser$result = new java_cup.runtime.Symbol(3/*applparam_entry*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 8: // parameter ::= stringWO_WS 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String e1 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // The token text becomes the parameter name that case 3 prefixes with "set".
	 RESULT = e1;
	 	 dbg.println(" parameter ::= stringWO_WS, e1:" + e1 +
				 " e1left : " + e1left  + 
				 " e1right : " + e1right );              CUP$APParser$result = new java_cup.runtime.Symbol(1/*parameter*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 9: // value ::= string 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String e1 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // Text values stay strings; case 3 later either resolves them as a host for an InetAddress
	 // setter or passes them to a String setter.
	 RESULT = e1;
	 dbg.println(" value ::= string"  );              CUP$APParser$result = new java_cup.runtime.Symbol(4/*value*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 10: // value ::= TYPE_integer 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer e1 = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // An Integer from the lexer; the Number checks in case 3 let int, long, boolean and String
	 // setters accept it.
	 RESULT = e1;
	 dbg.println(" value ::= TYPE_integer"  );              CUP$APParser$result = new java_cup.runtime.Symbol(4/*value*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 11: // value ::= TYPE_long 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Long e1 = (Long)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // A Long from the lexer, handled by the same Number checks as the integer rule.
	 RESULT = e1;
	 dbg.println(" value ::= TYPE_long"  );              CUP$APParser$result = new java_cup.runtime.Symbol(4/*value*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 12: // value ::= TYPE_boolean 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Boolean e1 = (Boolean)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
	 // A Boolean from the lexer; only a primitive boolean setter accepts it, and every other
	 // branch reports it.
	 RESULT = e1;
	 dbg.println(" value ::= TYPE_boolean"  );              CUP$APParser$result = new java_cup.runtime.Symbol(4/*value*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 13: // string ::= stringWO_WS 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String e1 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
		RESULT = e1;
		dbg.println(" string ::= stringWO_WS ");
              CUP$APParser$result = new java_cup.runtime.Symbol(5/*string*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . . . . . . . . . . . . . . .*/
        case 14: // string ::= quotedString 
          {
            Object RESULT =null;
		int e1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int e1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String e1 = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		
		// The quoted form reduces to the same nonterminal as a bare word, so case 3 cannot tell
		// the two apart.
		RESULT = e1;
		dbg.println(" string ::=  quotedString  ");
              CUP$APParser$result = new java_cup.runtime.Symbol(5/*string*/,((java_cup.runtime.Symbol)stack.elementAt(top-0)).left,((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return CUP$APParser$result;

	/* . . . . . . */
	default:
          // Reached only if the parse tables and this switch disagree about rule numbers.
          throw new Exception("Invalid action number found in internal parse table");

        }
    }
}
