package swdl.Parser;

/**
 *
 * Custom wrapper for both Lexer and Parser errors.
 *
 */
public class ParserException extends Exception
{
    /**
     * Source kinds kept in _source_type; getMessage() and the thrownBy methods branch on them.
     */
    public final static int UNKNOWN= 0;
    public final static int LEXER_ERROR= 1;
    public final static int PARSER_ERROR= 2;

    protected int _source_type= ParserException.UNKNOWN;
    protected String _filename= null;
    protected int _firstLineNo= 0;
    protected int _lastLineNo= 0;
    protected String _firstLine= null;
    protected String _lastLine= null;
    protected String _parseDetails= null;
    protected String _msg= null;
    /**
     * Set only by the lexer constructor and stays 0 otherwise.
     */
    protected int _charnum;

    /**
    ** Constructor for a lexer error
    */
    public ParserException(String message, int firstLineNo, int charNum) {

	    super(message);
	    // In the lexer form _lastLineNo stays 0, and getMessage() returns this message plus the
	    // contact note.
	    _firstLineNo = firstLineNo;
	    _charnum = charNum;
	    _source_type= ParserException.LEXER_ERROR;
    }


    /**
    ** Constructor using a message string and details
    */
    public ParserException(String message, String details) {
	    super(message + System.getProperty("line.separator") + details);
	    // Marked as a parser error, so getMessage() goes through getParserError(). Both line
	    // numbers stay 0, which gives its single-line form.
	    _source_type= ParserException.PARSER_ERROR;
    }


    /**
    ** Constructor to initialise
    */
    public ParserException(  String filename
    						, int firstLineNo
 							, int lastLineNo
 							, String firstLine
 							, String lastLine
 							, String msg
 							, String parseDetails) {

	    // There is no super(message) call here, so the message text comes entirely from these
	    // fields via getParserError().
	    _source_type= ParserException.PARSER_ERROR;
	    _filename = filename;
	    _firstLineNo = firstLineNo;
	    _lastLineNo = lastLineNo;
	    _firstLine= firstLine;
	    _lastLine= lastLine;
	    _msg= msg;
	    _parseDetails= parseDetails;
    }


    /**
    ** Override getMessage from parent Exception class
    */
    @Override
    public String getMessage() {

	    String msg= null;

	    if(_source_type == ParserException.PARSER_ERROR) {
		msg= this.getParserError();
	    }
	    else if(_source_type == ParserException.LEXER_ERROR) {
		msg= this.getLexerError();
	    }
	    else {
		msg= super.getMessage();
	    }
	    return msg;
    }


    /**
    ** Has this exception been thrown by the parser?
    */
    public boolean thrownByParser() {

	    boolean sourceOfFailure= false;

	    if( _source_type == ParserException.PARSER_ERROR) {
		    sourceOfFailure= true;
	    }
	    return sourceOfFailure;
    }


    /**
    ** Has this exception been thrown by the lexer
    */
    public boolean thrownByLexer() {

	    boolean sourceOfFailure= false;

	    if( _source_type == ParserException.LEXER_ERROR) {
		    sourceOfFailure= true;
	    }
	    return sourceOfFailure;
    }


    /**
    ** Produce an error message in the standard format
    ** for a parser exception using the attributes
    ** of this class
    */
    protected String getParserError() {

        // get all the class level attributes
    	    StringBuffer buffer = new StringBuffer("");
    	    if(_msg != null ) {
    		buffer.append(_msg);
    	    }
    	    else
    	    {
    			buffer.append("Parser error occured: ");
    	    }
        if(_parseDetails != null )
        {
            buffer.append(_parseDetails);
        }

        buffer.append(" in file ");
        // A null file name or line text is appended as the word null.
        buffer.append(_filename);

        // Equal numbers print a single line; otherwise both ends of the range and both line texts
        // are printed.
        if(_firstLineNo == _lastLineNo)
        {
            buffer.append(" in line number: ");
            buffer.append(_firstLineNo);
            buffer.append("\n line ");
            buffer.append(_firstLineNo);
            buffer.append(":  ");
            buffer.append(_firstLine);
        }
        else
        {
            buffer.append(" between line numbers: ");
            buffer.append(_firstLineNo);
            buffer.append(" and ");
            buffer.append(_lastLineNo);
            buffer.append("\n line ");
            buffer.append(_firstLineNo);
            buffer.append(":  ");
            buffer.append(_firstLine);
            buffer.append("\n line ");
            buffer.append(_lastLineNo);
            buffer.append(":  ");
            buffer.append(_lastLine);
        }

    	    buffer.append("\n\nPlease contact the System Administrator to solve this problem.");

    	    return (buffer.toString());
    }


    /**
    ** Produce an error message in the standard format
    ** for a Receptor Lexer exception using information
    ** available in the super class
    */
    protected String getLexerError() {

        // This must use super.getMessage(). getMessage() is overridden to call this method, so
        // calling it here would recurse without end.
        StringBuffer buffer = new StringBuffer(super.getMessage());

        buffer.append("\n\nPlease contact the System Administrator to solve this problem.");

        return (buffer.toString());
    }


    /**
    ** Accessor method to return the line where
    ** the parse error has occured
    */
    public int getFirstLineNo() {

        return _firstLineNo;
    }


    /**
    ** Accessor method to return the line where
    ** the parse error has occured
    */
    public int getLastLineNo() {

        return _lastLineNo;
    }


    /**
    ** Accessor method to return the Strign in the line
    ** where the parse error has occured
    */
    public String getFirstLine() {

        return _firstLine;
    }


    /**
    ** Accessor method to return the String in the line
    ** where the parse error has occured
    */
    public String getLastLine() {
        return _lastLine;
    }


    /**
    ** return text string on error scenario
    */
    public String getParserDetails() {
    		return _parseDetails;
    }


    /**
    ** Accessor method to return the character number
    ** where the error has occured
    */
    public int getCharNum() {
    		return _charnum;
    }



}
