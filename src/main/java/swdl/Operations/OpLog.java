package swdl.Operations;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import swdl.Discriminator.SWDLEvent;
import swdl.Transactions.TransactionIF;
import swdl.Util.ApplParams;
import swdl.Util.Log;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlLogger;

/**
 * Definition of class OpLog
 */


public class OpLog extends Log
{

	protected static String FILE = "OpLog.java";
	
    private Operation _op;              // The operation holding the log
    
    /**
     * When true, the file is opened for appending and logHeader writes nothing.
     */
    private boolean _exist = false;      // Indicate if a header already exists


	// -- protected constructor
	protected OpLog ( )
	{
	}
	/**
	 * The constructor
	 * 
	 * @param op
	 *            the operation that will hold the log
	 * @throws Exception
	 */
	public OpLog( Operation op ) throws Exception
	{
		this();
	
		_op = op;
	
		// Open file if it exists , of create it
		String sOpPath = ApplParams.instance().getLogPath();
		File fp = new File( sOpPath );
	
		if (!fp.exists())
		{
			// need to create this new directory
			fp.mkdirs();
		} else
		{
			if (!fp.isDirectory()) // is a file - test that is the right type
			{
				throw new Exception(
								"ERROR : The OpPath parameter (possibly set in applparams.cfg) is not a directory : "
												+ sOpPath);
			}
		}
	
		// The file name is prefix + op id + suffix; for example, "op", 42 and ".log" give
		// "op42.log".
		String sFile = new String(ApplParams.instance().getOpFilePrefix() + Integer.toString(_op.getOpId())+
									ApplParams.instance().getLogSuffix() );
										
		File fop = new File( fp, sFile );
        if (fop.exists())
        {
            if (!fop.isFile())
                throw new Exception( 
                			"ERROR : The file : " + sFile + LINESEP
                          + " which should be an operation file  "
                          + " is not a regular file"
                				);
            _exist = true;
        }
        
		// Appends when the file already existed, so reopening an operation keeps its earlier
		// entries.
		_writer = new BufferedWriter( new FileWriter( fop.toString(), _exist ) );
	}

	public static String getlogFileAndPathname(int opId)
	{
		// Built by plain concatenation, so the log path must end with a separator to name the same
		// file the constructor opens.
		return	new String( ApplParams.instance().getLogPath()
		 							+ ApplParams.instance().getOpFilePrefix() + opId +
									ApplParams.instance().getLogSuffix() );
	}
	/**
	 * logHeader() - writes a header if no header already exists. The header holds the
	 * operation id, the user remarks, the system properties, the application parameters and
	 * the jobs with their transactions, and ends with the line //headerEnd
	 */
	public void logHeader()
	{
	
	
	    // Make sure not to overwrite an old file
	    if (!_exist)
	    {
	        try 
	        {
	            // The header sections are written in this order and closed by //headerEnd. _exist
	            // is set only after all of them succeed, so an IOException lets a later call write
	            // the header again.
	            _logStart();
	            _logDescription();
	            _logSystemProp();
	            _logApplParams();

	            _logJobsWTransactions();
	
	            _logOpHeaderEnd();
	            _exist = true;
	        } catch (java.io.IOException e )
	        {
		    SwdlLogger.error( FILE, "Error: got an exception while writing oplog:" 
					+ LINESEP 
		    			+  e.getMessage());
		}
	    }
	}

	private void _logStart() throws IOException
	{
		_do_log( "SWDL Operation Log Id: " + String.valueOf( _op.getOpId() ) + LINESEP );
	}

	private void _logDescription() throws IOException
	{
		_do_log( "UserRemarks: {"+ LINESEP + _op.getDescription( ) + LINESEP + "}" + LINESEP );
	}

	private void _logSystemProp() throws IOException
	{
	
		// System properties are captured once and stored on the operation. Later headers reuse
		// that stored text.
		if (_op.getSystemProps() == null)
		{
			final StringBuffer stringbuffer = new StringBuffer();
			final String newLine = LINESEP;
			final String connector = " ";
	
			String s = new String();
			Properties systemProp = System.getProperties();
			for( Enumeration e = systemProp.propertyNames(); e.hasMoreElements(); )
			{
				final String s1 = (String) e.nextElement();
				final String s2 = systemProp.getProperty(s1);
				// Each property becomes one line of the form "key value".
				stringbuffer.append(s1 + connector + s2 + newLine);
			}
			s = stringbuffer.toString();
	
			_op.setSystemProps( s );
		}
	
		_do_log("SystemProperties: {"+ LINESEP + _op.getSystemProps() + "}" + LINESEP );
	} // end logSystemProperties;

	private void _logApplParams()
	{
		logApplParams();
	} // end _logApplParams()

	public StringBuffer formatOpWJobs( String before, boolean catTrans )
	{
		Enumeration e;
	
		StringBuffer result = new StringBuffer();
	
		// A null or empty job vector produces an error line instead of throwing.
		if (_op.getJobIFs() == null)
		{
			result.append(before+" ERROR: the jobs vector was not initialized (null)" + LINESEP);
		} else if (_op.getJobIFs().isEmpty())
		{
			result.append(before+" ERROR: no jobs was found in this operation"
							+ LINESEP);
		} else
		{
			// for all jobs, log the subsystem and zone and, if requested, all transactions
			e = _op.getJobIFs().elements();
	
			while( e.hasMoreElements() )
			{
				Job currentJob = (Job) e.nextElement();

				result.append(before+ "Job: "+currentJob.getSubSystem().getSsAlias()
								+ " ZoneId: "+currentJob.getZoneId()
								+ " ZoneAlias: "+currentJob.getZoneAlias()
								+ " Type: "+currentJob.getSubSystemType()
								+ " Id: "+currentJob.getJobId()
								+ " Alias: "+currentJob.getJobAlias()
								+LINESEP);
				
				if ( catTrans )
				{
					Enumeration et = currentJob.getAllTransactions().elements();
					while( et.hasMoreElements() )
					{
						TransactionIF currentTran = (TransactionIF) et.nextElement();
	
						// With catTrans, each transaction's params go on their own tab-indented
						// line ending in ';'.
						result.append(before+ "\t" + currentTran.getParams() + ";" + LINESEP);
					}
				}
	
			}
	
		}
		return ( result );
	} // end formatOpWJobs

	private void _logJobsWTransactions() throws IOException
	{
		StringBuffer result = formatOpWJobs( "" , true );
		
		_do_log( result );
	}

	private void _logOpHeaderEnd() throws IOException
	{
	
		_do_log( "//headerEnd" + LINESEP );
	
		_writer.flush();
	}

	private void _inclTargetId( StringBuffer sb, Job j )
	{
	
		// Manager type 0 labels the target by subsystem type. Any other manager type labels every
		// target EBTS.
		if( ApplParams.instance().getManagerType() == 0 )
		{
			switch( j.getSubSystemType() )
			{
				case SIMULCAST:
					sb.append( "[ MULTISITE ");
					break;
				case IRSITE:
					sb.append( "[ RPTRSITE ");
					break;
				case SS_SWDLSITE:
					sb.append( "[ OFF-LINE ");
					break;
				case CONSOLE:
					sb.append( "[ CONSOLE ");
					break;
				case HPDSITE:
					sb.append( "[ HPDSITE ");
					break;
				default :
					sb.append( "[ SUBSYSTEM ");
					break;
			}
			
		} else {
			sb.append( "EBTS ");
		}
		sb.append( j.getSubSystem().getSsAlias());
		sb.append(" ]");
	}

	private void _inclTransaction(StringBuffer sb, TransactionIF t)
	{
		sb.append( t.getName() );
	}
	
	private String _str2log( String s )
	{
		StringBuffer sb = new StringBuffer( s );
		int i;
		
		for( i = 0; i < sb.length(); i++ )
		{
			switch( sb.charAt(i) )
			{
			// Change { and } to \{ and \}
			case '{': 
			case '}': 
				sb.insert( i, '\\' ); 
				// Skips past the brace that just shifted right. Without this step the same brace
				// would be found again forever.
				i++;
				break;
				
			}
		}
		return ( sb.toString() );
	}
		/**
		 * log() - this is the main function for writing to an operation log
		 * 
		 * @param j... a Job Object
		 * @param t... a TransactionIF Object
		 * @param s... a String
		 * 
		 * writes the string: <sysTime> <Id|Alias> {<TransactionName> <s>} to the
		 * file String s is any informative string
		 */
	
	public void log( Job j, TransactionIF t, String s )
	{
	
		// These checks only report a problem and do not stop the method. A null argument fails
		// instanceof and is then still used below.
		if( !(((Object) j) instanceof Job) )
		{
			SwdlLogger
							.error( FILE,
											" error in log( thisJob, thisTrans, s )  thisJob is not a Job" );
		}
	
		if( !(((Object) t) instanceof TransactionIF) )
		{
			SwdlLogger
							.error(
											FILE,
											" error in log( thisJob, thisTrans, s )  thisTrans is not a TransactionIF" );
		}
	
		if( !(((Object) s) instanceof String) )
		{
			SwdlLogger
							.error( FILE,
											" error in log( thisJob, thisTrans, s )  s is not a String" );
		}
	
		// Entry format: timestamp, target label, then {transaction name and message}.
		StringBuffer sb = _getTimeStamp();
	
		_inclTargetId(sb, j);
	
		sb.append('{'); 
		_inclTransaction( sb, t );
		sb.append(' ');
		sb.append(_str2log(s));
		sb.append("}" + LINESEP );
	
		_do_log( sb );
	}
	/**
	 * log() - this is the main function for writing to an operation log
	 * 
	 * @param j... a Job object
	 * @param s... a String
	 * 
	 * writes the string: <sysTime> <Id|Alias> {<s>} to the file String s is any informative
	 * string
	 */
	public void log( Job j, String s )
	{
		StringBuffer sb = _getTimeStamp();
	
		_inclTargetId(sb, j);
		sb.append('{');
		sb.append(_str2log(s));
		sb.append("}" + LINESEP );
	
		_do_log( sb );
	
	}
	/**
		 * log() - this is the main function for writing to an operation log version with just a
		 * text string as input
		 * 
		 * @param s ... a String
		 * 
		 * writes the string: <sysTime> {<s>} to the file String s is any informative string
		 */
	public void log( String s )
	{
	
		StringBuffer sb = _getTimeStamp();
	
		sb.append('{'); 
		sb.append(_str2log(s));
		sb.append("}" + LINESEP );
		_do_log( sb );
	}
	/**
		 * logError() - this is the main function for writing to an operation log the string
		 * could be the string returned by an exception
		 * 
		 * @param j... a Job object
		 * @param trans... a Transaction Object
		 * @param s... a String
		 * 
		 * writes the string: <sysTime> <Id|Alias> {<TransactionName> Error: <s>} to the file String s
		 * contains the error string description of an exception
		 */
	public void logError( Job j, TransactionIF trans, String s )
	{
		// Local append to swdl error log
		StringBuffer sbAppend = new StringBuffer("[ Op:");
		sbAppend.append( _op.getOpId() );
		sbAppend.append(", job:");
		sbAppend.append( j.getSubSystem().getSsAlias() );
		sbAppend.append(", trans: ");
		sbAppend.append( trans.getName() );
		sbAppend.append(" ]");
		sbAppend.append( s );
		// Errors are written both to the SWDL error log and to the operation log.
		SWDLLog.logError( sbAppend.toString() );
		
		StringBuffer sb = _getTimeStamp();
	
		_inclTargetId(sb, j);
		sb.append('{');
		_inclTransaction(sb, trans);
		sb.append(" Error: ");
		sb.append(_str2log(s));
		sb.append("}" + LINESEP );
		_do_log( sb );
	}

	public void logError( Job j, String s )
	{
		// Local append to swdl error log
		StringBuffer sbAppend = new StringBuffer("[ Op:");
		sbAppend.append( _op.getOpId() );
		sbAppend.append(", job:");
		sbAppend.append( j.getSubSystem().getSsAlias() );
		sbAppend.append(" ]");
		sbAppend.append( s );
		SWDLLog.logError( sbAppend.toString() );
		
		StringBuffer sb = _getTimeStamp();
	
		_inclTargetId(sb, j);
		sb.append("{ Error: ");
		sb.append(_str2log(s));
		sb.append("}" + LINESEP );
		_do_log( sb );
	}
	/**
	 * logError() - version with one parameter - this is the main function for writing
	 * errors to an operation log
	 * 
	 * @param s... a String
	 * 
	 * writes the string: <sysTime> { Error: <s>} to the file String s contains the error
	 * string returned by an exception (exeption.toString()) or a constructed error sting.
	 */
	public void logError(String s )
	{
		// Local append to swdl error log
		StringBuffer sbAppend = new StringBuffer("[ Op:");
		sbAppend.append( _op.getOpId() );
		sbAppend.append(" ]");
		sbAppend.append( s );
		SWDLLog.logError( sbAppend.toString() );
		
		StringBuffer sb = _getTimeStamp();
	
		sb.append("{ Error: ");
		sb.append(_str2log(s));
		sb.append("}" + LINESEP );
		_do_log( sb );
	}

    public void logSWDLEvent(SWDLEvent e)
    {
        
    }
}
