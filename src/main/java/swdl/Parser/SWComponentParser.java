package swdl.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import java_cup.runtime.Symbol;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SWRepository.SWComponent;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;

/** 
 Parses the configfile of a fileset using a Lexer (lexical analyzer)
 and a parser (syntax analyzer).
 The two main objects used in this class are:<ol>
  <li> a Lexer object, which parses the configFile and supplies tokens to 
      the Parser
  <li> a Parser object, which fills up the SWComponent from those tokens
</ol>
*/

public class SWComponentParser {

    /** The SWComponent structure to be filled up.
     */
    private SWComponent _component;

    /** The configFileName handled
     */
    protected String _filename;


    /* If set to true, the parsing will be done in verbose mode.
     */
    protected static boolean  _debugOn = ApplParams.instance().checkDebugFlag(1032);

    /** Protected to restrict invocation to subclasses */
    protected SWComponentParser(){}

    /** SWComponentParser constructor.
	Parse an existing fileName to fill up a SWComponent object
    */
    public SWComponentParser(SWComponent a_component, String a_filename){
	_component=a_component;
	_filename=a_filename;
    }


    /** Check that file exists, can be opened by the Lexer, 
	initialize the following objects: 
    <ol><li>Lexer
	<li>Parser
    */

    public void parse() throws Exception{

      if( _filename == null){
	String errText = "Error: Cannot parse file.\nPlease specify a filename.";
	SWDLLog.logError("Error: SWComponentParser: filename is null.");
	throw new Exception(errText);	
      }

      File theFile = new File(_filename);
      // initialize streams

      if (!theFile.exists()) 	{
	String errText = "Error: Cannot parse " + _filename + "."+
	  "\nFile does not exist.";

	SWDLLog.logError(errText);
	throw new Exception(errText);
      }
      if (!theFile.isFile())   	{
	String errText = "Error: Not a file.\nCannot parse "+ _filename;
	SWDLLog.logError(errText);
	throw new Exception(errText);
      }

      // An empty file only logs and returns. The component stays unfilled, and no exception or
      // error event is raised.
      if (theFile.length() == 0) 	{
	SWDLLog.logError("The configFile " + _filename + " is empty") ;
	return;
      }

      FileReader input = new FileReader(_filename);
      Reader buffer = new BufferedReader(input);

      // Creation of Lexer
      SWCompLexer lexer = new SWCompLexer(buffer);
      // Creation of the Parser
      SWCompParser parser = new SWCompParser(lexer);

      // the fileName handled with the lexer
      lexer.setFileName(_filename);
    	
      // the SWComponent to be filled with parsing operation
      parser.setSWComponent(_component);

      //parser & lexer debug 
      lexer.setDebugOn(_debugOn);
      parser.setDebugOn(_debugOn);  

      Symbol parse_result=null;

      // A ParserException from the grammar actions is rethrown as is, with no line report or
      // event. Any other Throwable is reported and swallowed here. That leaves parse_result null,
      // so the check below still throws.
      try{
	parse_result = parser.parse();
      } catch(ParserException e) {
	// Processing Exception from the actions, rethrow
	throw e;
      }
      catch (Throwable e) {
	String infoMsg = e.getMessage();
        
	Symbol symbol = parser.getErrorToken();

	// Without an error token, no line report is built and the component gets no parser error. The
	// event then carries only the throwable message, which may be null.
	if (symbol != null){
	    
	    int bLine, eLine; 
	    String bLineString;
	    String eLineString;
	    CharCnt2Line cc2line = null;
	    try {
	    //identify the line or lines in error
	    cc2line = new CharCnt2Line(_filename);
	    // The left and right positions of the error token are turned into line numbers. Equal
	    // lines give a one-line report, otherwise the first and last lines are shown.
	    bLine = cc2line.convertBuff(symbol.left);
	    bLineString = cc2line.getLine();
	    eLine = cc2line.convertBuff(symbol.right);
	    eLineString = cc2line.getLine();
	    StringBuilder sb = new StringBuilder();
	    
	    SWCompLexer lex = (SWCompLexer)parser.getScanner();
	    
	    sb.append ("The error shown below indicates a problem found when\nparsing the fileset configuration file.\n");
	    sb.append (infoMsg).append("\n");
	    sb.append ("The error in the fileset configuration file ").append("\n");
	    if(bLine == eLine){
	      sb.append("seems to be in line ").append(bLine).append("\n");
	      sb.append(" line ").append(bLine).append(":  ").append(bLineString).append("\n");
	    }else{
	      sb.append("seems to be between line ").append(bLine).append(" and line ").append(eLine).append("\n");
	      sb.append(" line ").append(bLine).append(":  ").append(bLineString).append("\n");
	      sb.append(" line ").append(eLine).append(":  ").append(eLineString).append("\n");
	    }
	    infoMsg = sb.toString();
	    } finally {
	      cc2line.finalizer(); //close the file to avoid stream leakage
	    }
	    // The component keeps the full report, so callers can show it after the generic exception
	    // below.
	    _component.setParserError(infoMsg);
	    System.err.println(infoMsg);
	}
	  DiscriminatorCtrl.instance().addEventErr(new SWDLEvent(infoMsg,64));
      }
      finally {
	input.close();
	buffer.close();		
      }


      if (_debugOn) {
	SWDLLog.log(" parse_result : " + parse_result);
      }

      // A null result means parsing failed after its error was already reported above.
      if (parse_result == null)
	throw new Exception("ERROR : SW Depot Parse failed !!! ");

    }
}
