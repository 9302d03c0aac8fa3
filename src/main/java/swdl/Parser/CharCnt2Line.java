package swdl.Parser;

import java.io.IOException;
import java.io.RandomAccessFile;

import swdl.Util.SwdlLogger;

/**
 * Convert a char count to a line number
 *
 */
public class CharCnt2Line
{
	private final String FILE= this.getClass().getSimpleName();
	
	protected RandomAccessFile _raf= null;
	protected String _filePath= null;

	// current character position when executing convert()
	protected int _char_pos=0;
	// current line number
    	protected int _line_no=0;
	// current character number
    	protected int _char_no=0;
	// current line when executing convertBuff(): line where _char_pos occurs
    	protected StringBuffer _buf=null;

	private CharCnt2Line(){ };


	/**
	* CharCnt2Line constructor with input file to initialize an reader
    *
	* @param filePath file to read from
	*/
	public CharCnt2Line(String filePath){

		_filePath= new String(filePath);

		try{
			// If opening fails, _raf stays null, the error is only logged, and every later convert
			// returns 0.
			_raf= new RandomAccessFile(_filePath,"r");
		}
		catch(IOException e)
		    {
			SwdlLogger.warn(FILE, "CharCnt2Line constructor, got IOException when creating RandomAccessFile :" + _filePath + " exception : " + e.getMessage());
		    }
	}

	public void finalizer(){
		close();
	}

	/**
	* close reader
	*/
	public void close(){
		if(_raf != null) {
			try{
				_raf.close();
			}
			catch(IOException e){
				SwdlLogger.warn(FILE, "Got IOException when closing reader in CharCnt2Line file: "+ _filePath + "\n" + e.getMessage());
			}
			// Cleared so a second close does nothing and later conversions return 0.
			_raf= null;
		}
	}

	/**
	 * convert char count to a (only) a line number
	 */
    	public synchronized int convert(int charPos){

		// Synchronized because calls share the file pointer and these fields. A result of 0 means
		// no open file or a read error, since lines start at 1.
		_char_pos= charPos;
		_line_no= 1;  // the first line is #1
		_char_no= 1;  // first char is #1

             	SwdlLogger.debug(FILE, " convert, value: " + charPos);

		int cnt= 0;
		int ch;
		char c;

		if(_raf == null){
			_line_no= 0;
			return _line_no;
		}

		// first reset raf to beginning
		try{
			_raf.seek(0);
		}
		catch(IOException e)
		{
			SwdlLogger.warn(FILE, "Got IOException when reseting reader in CharCnt2Line file: "+ _filePath + "\n" + e.getMessage());
			_line_no= 0;
			return _line_no;
		}

		// now walk through raf until charPos or end of file
		try{
			// Reads offsets 0 through charPos, one byte per read(), so a newline at charPos itself
			// counts. For "ab\ncd" and charPos 3 it reads a, b, \n, c and returns 2.
			while((cnt <= _char_pos) && ((ch= _raf.read()) != -1)){
				c= (char) ch;
				cnt++;

				switch(c){
				case '\n':
					_line_no++;
					// reset char no at beginning of next line
					_char_no= 0;
					break;
				// A carriage return is skipped, so CRLF and LF files give the same numbers.
				case '\r':
					// Just ignore if carriage return
					break;
				default:
					_char_no++;
				}
			}
		}
		catch(IOException e){
			SwdlLogger.warn(FILE, "Got IOException when reading in CharCnt2Line file: "+ _filePath + "\n" + e.getMessage());
			_line_no= 0;
		}

		return _line_no;
    }

    /**
    ** Convert char count to a (only) a line number and also
    ** keep the String of that line, available through getLine()
    */
    public synchronized int convertBuff(int charPos) {

		_char_pos= charPos;
		_line_no= 1;  // the first line is #1
		_char_no= 1;  // first char is #1

		if(_raf == null){
			// Empty so getLine() returns an empty string when no file is open.
			_buf= new StringBuffer();
			_line_no= 0;
			return _line_no;
		}

		// first reset raf to beginning
		try{
			_raf.seek(0);
		}
		catch(IOException e){
			SwdlLogger.warn(FILE, "Got IOException when reseting reader in CharCnt2Line file: "+ _filePath + "\n" + e.getMessage());
			_line_no= 0;
			return _line_no;
		}

		int cnt= 0;
		_buf= new StringBuffer();
		char c= 0;
		int ch;

		// now walk through raf up to the end of the line holding charPos, or end of file
		try{
			// After charPos, reads on to the next newline or end of file so _buf holds the whole
			// line. For "ab\ncd\nef" and charPos 3 it returns 2 and getLine() gives "cd".
			while(((cnt <= _char_pos) || (c != '\n')) && ((ch= _raf.read()) != -1)){
				c= (char) ch;
				cnt++;

				switch(c){
				case '\n':
					// only count newlines up to charPos
					if(cnt <= _char_pos) {
						_line_no++;
						_buf= new StringBuffer();
						// reset char no at beginning of next line
						_char_no= 1;
					}
					break;
				case '\r':
					// Just ignore if carriage return
					break;
				default:
					_buf.append(c);
					if(cnt <= _char_pos)
						_char_no++;
				}
			}
		}
		catch(IOException e){
			SwdlLogger.warn(FILE, "Got IOException when reading in CharCnt2Line file: "+ _filePath + "\n" + e.getMessage());
			_line_no= 0;
		}

		return _line_no;
    }

    public int getLineNo(){
    	return _line_no;
    }

    public int getCharNo(){
    	return _char_no;
    }

    public String getLine(){
    	return _buf.toString();
    }

}
