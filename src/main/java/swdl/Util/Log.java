package swdl.Util;

import java.io.IOException;
import java.io.Writer;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

////////////////////////////////////////////////////////////////////////////////
/**
 * base log file holding the log date formatter, and some common functionality
 *
 */
////////////////////////////////////////////////////////////////////////////////
public class Log
{
    public static final String LINESEP = System.getProperty("line.separator");

    // these members will be used by all sub classes:
    protected Writer _writer = null; // writer to the file

    // format for time stamps is read from appl.params
    static protected SimpleDateFormat _dateFormat = new SimpleDateFormat( ApplParams.instance().getLogDateFormat());

    ////////////////////////////////////////////////////////////////////////////
    /**
     * This block sets the time zone of the format date to default.
    **/
    static
    {
        // Time stamps are rendered in the JVM's default time zone.
        _dateFormat.setTimeZone(TimeZone.getDefault());
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * default constructor
     */
    ////////////////////////////////////////////////////////////////////////////
    protected Log()
    {
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * finalize closes the writer if it was not explicitly closed before.
    **/
    ////////////////////////////////////////////////////////////////////////////
    @Override
    protected void finalize() throws Throwable
    {
        // The writer is cleared after closing, so a later call does nothing. When finalization
        // runs, if at all, is up to the garbage collector.
        if (_writer != null)
        {
            _writer.close();
            _writer = null;
        }
    }

    /** logApplParams writes all application parameter data to log
     */
    public void logApplParams()
    {
        // The parameter dump is wrapped in braces and ends with a line separator, as _do_log
        // expects complete lines.
        _do_log("ApplParams:"
            + " {"       + LINESEP
            + ApplParams.instance().getParams()
            + "}"        + LINESEP);
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * getTime Stamp gets the time stamp for logging
     *
     */
    ////////////////////////////////////////////////////////////////////////////
    protected synchronized static StringBuffer _getTimeStamp()
    {
        // This method is synchronized because every instance shares the one SimpleDateFormat,
        // which is not thread-safe. The result has the form "[ <date> ]".
        StringBuffer result = new StringBuffer("[ ");
        // format appends into the given buffer and returns it. FieldPosition(0) is required by the
        // signature, and its result is not used.
        result = _dateFormat.format(new Date(), result, new FieldPosition(0));
        result.append(" ]");

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * Function: _do_log() log message of base class to file
     * ---------
     *
     * Description:
     * ------------
     * Performs the log operation and handle the exceptions.
     * NOTE: this operation is not thread safe!
     *
     * Input:
     * ------
     * @param buf : data to log
     *
     */
    ////////////////////////////////////////////////////////////////////////////
    protected void _do_log(StringBuffer buf)
    {
      _do_log(buf.toString());
    }

    /** _do_log(String) base implementation of logging a string
     *  @param str data to be logged. It should be complete, i.e. it itself
     *  should have a line separator at the end.
     */
    protected void _do_log(String str)
    {
        try
        {
           // A subclass must assign _writer before any logging call. Only IOException is handled
           // here.
           _writer.write(str);
          // Flushing every message keeps the file current if the process stops abruptly, at the
          // cost of one flush per write.
          _writer.flush();
        }
        catch (IOException io)
        {
            // we cant do much here: show some help, and let'em continue
            System.out.println("ERROR: OpLog, got an exception when writing or flushing buffer:"
              + LINESEP + str + LINESEP + io.getMessage());
        }
    }
}
