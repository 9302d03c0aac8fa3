/*
 * Parses a software depot configuration file into the SWDepot given to the constructor, using an
 * SWDepLexer feeding an SWDepParser. parse first checks that a file name was set and names an
 * existing regular file, throwing otherwise. It then wires the lexer, parser, depot and debug flag
 * together before parsing. On any failure other than ParserException it builds a message locating
 * the failing token's lines, logs it, marks the depot invalid and posts an error event, then
 * throws.
 */
package swdl.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import java_cup.runtime.Symbol;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.SWRepository.SWDepot;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;

public class SWDepotParser 
{
	protected SWDepParser _swDepParser;
	private SWDepot _depot;
	protected String _filename ; 
	
	/**
	 * Read once when the class loads; the same flag is passed to both lexer and parser in parse.
	 */
	protected static boolean _debugOn = ApplParams.instance().
		checkDebugFlag(1032);
	
	
	protected SWDepotParser() {}
	
	public SWDepotParser(SWDepot x, String fname) 
	{
		_depot = x;
		_filename = fname;
	}
	
	public void parse() throws Exception 
	{	
		if(_filename == null)
		{
			String str = "Error: Cannot parse file.\nPlease specify a filename.";
            SWDLLog.logError(
        	"Error: SWDepotParser: filename is null.");
            throw new Exception(str);
		}
		
		File f = new File(_filename);
		if(!f.exists())
		{
			String str = "Error: Cannot parse " + _filename + 
				".\nFile does not exist.";
			SWDLLog.logError(str);
			throw new Exception(str);
		}
		
		if(!f.isFile())
		{
			String str = "Error. Not a file.\nCannot parse " + 
				_filename;
			SWDLLog.logError(str);
			throw new Exception(str);
		}
		
		// An empty file is logged but is not an error: parse returns without building a parser, so
		// the depot is left unchanged.
		if(f.length() == 0)
		{
			SWDLLog.logError(_filename + " is an empty file");
			return;
		}
		
		
		FileReader ifs	= new FileReader(_filename);
		Reader ifs2 = new BufferedReader(ifs);
		SWDepLexer l	= new SWDepLexer(ifs2);
		_swDepParser	= new SWDepParser(l);
	
		// The depot must be handed to the parser before parse is called, since the parser fills it
		// while reading the file.
		l.setFileName(_filename);
		_swDepParser.setSWDepot(_depot);
		
		l.setDebugOn(_debugOn);
		_swDepParser.setDebugOn(_debugOn);
		
		java_cup.runtime.Symbol parse_result = null;
	
		try 
		{
			parse_result = _swDepParser.parse();
		} 
		catch (ParserException pe) 
		{
			// ParserException is rethrown as is, so the depot is not marked invalid; the finally
			// block still closes the readers.
			throw pe;
		} 
		catch (Throwable e) 
		{
			String prefix = "Error/Exception while parsing file swdepot.cfg :";
			String str = e.getMessage();
		
			// The error token's left and right positions are converted to line numbers, and
			// getLine returns that line's text. Without a token, str stays as the bare exception
			// message.
			Symbol sym = _swDepParser.getErrorToken();
			if (sym != null) 
			{
				CharCnt2Line c2l = new CharCnt2Line(_filename);
				int x = c2l.convertBuff(sym.left);
				String xstr = c2l.getLine();
				int y = c2l.convertBuff(sym.right);
				String ystr = c2l.getLine();
				
				c2l.finalizer();
			
				StringBuilder msg = new StringBuilder(); 
				SWDepLexer lex	= (SWDepLexer) _swDepParser.getScanner();
				
				msg.append("The error shown below indicates a problem found when\n");
				msg.append("parsing the Software Depot.\n");
				msg.append("This will cause the Software Depot to be invalid.\n");
				msg.append("\n");
				msg.append(str).append("\n");
				msg.append("The error in the 'swdepot.cfg' file describing the Software Depot ");
				msg.append("\n");
				str = msg.toString();
				
				// If the token starts and ends on the same line, for example 12, the message names
				// one line instead of a range.
				if(x == y)
				{
					str += "seems to be in line " +  x + "\n";
					str += (" line " + x + ":  " + xstr + "\n");
					str += "Please contact the System Administrator to solve this problem.";
				}
				else
				{
					str += "seems to be between line " +  x + " and line " + y + "\n";
					str += (" line " + x + ":  " + xstr + "\n");
					str += (" line " + y + ":  " + ystr + "\n");
					str += "Please contact the System Administrator to solve this problem.";
				}
			}
		
			SWDLLog.logError(str);
			// Execution then falls through to the null check below, which throws because
			// parse_result was never assigned.
			_depot.setInvalid(str);
			DiscriminatorCtrl.instance().addEventErr(
				new SWDLEvent(str, 64));
		} 
		finally 
		{
			// The buffered reader is closed before the FileReader it wraps.
			ifs2.close();
			ifs.close();
		}
	
		if(_debugOn)
			SWDLLog.log(" parse_result : " + parse_result);
	
		// This also covers a parser that returns null without throwing.
		if (parse_result == null) 
		{
			throw new Exception("ERROR : swdepot.cfg Parse failed !!!");
		}
	}
}
