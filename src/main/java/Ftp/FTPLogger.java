package Ftp;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer of FTP connections: appends each FTPEvent as one line to the log file
 * (actions below 10000) or to the error log file (actions from 10000 on), and
 * echoes it to standard out when asked to.
 */
public class FTPLogger implements Observer
{
    /** Words for the actions 1000..1013 that FTPConnection broadcasts */
    private static final String[] ACTIONS = { "connected", "logged in", "login failed",
        "changed directory", "download started", "download finished", "upload started",
        "upload finished", "created directory", "deleted file", "removed directory",
        "renamed", "quit", "disconnected" };

    /** Words for the errors 10000..10003 */
    private static final String[] ERRORS = { "no home directory", "command failed",
        "download failed", "upload failed" };

    private PrintWriter m_log;
    private PrintWriter m_errorLog;
    private boolean m_echo = false;
    private boolean m_errorEcho = false;
    private SimpleDateFormat m_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Opens (appends to) the two log files.
     * @param logFilename the log of normal events
     * @param errorFilename the log of errors
     * @throws IOException if a file cannot be opened
     */
    public FTPLogger(String logFilename, String errorFilename) throws IOException
    {
        // Both files are opened for appending, and the second true turns on autoflush, so each
        // println reaches the file at once.
        m_log = new PrintWriter(new FileWriter(logFilename, true), true);
        m_errorLog = new PrintWriter(new FileWriter(errorFilename, true), true);
    }

    /** Echo normal events to standard out */
    public void setEchoEnabled(boolean echo)
    {
        m_echo = echo;
    }

    /** Echo errors to standard out */
    public void setErrorEchoEnabled(boolean echo)
    {
        m_errorEcho = echo;
    }

    /** Writes an FTPEvent broadcast by a connection. */
    public void update(Observable o, Object arg)
    {
        if (!(arg instanceof FTPEvent))
            return;
        FTPEvent event = (FTPEvent) arg;
        int action = event.getAction();
        // Actions from 10000 on go to the error log. For example, 10002 gives index 2, which is
        // "download failed", and 1002 gives index 2 in ACTIONS, which is "login failed".
        boolean error = action >= 10000;
        String[] names = error ? ERRORS : ACTIONS;
        int index = action - (error ? 10000 : 1000);

        StringBuffer line;
        // SimpleDateFormat keeps state while formatting, and update can be called for several
        // connections at once, so each use holds the format's lock.
        synchronized (m_format)
        {
            line = new StringBuffer(m_format.format(event.getDate()));
        }
        line.append(' ').append(event.getInetAddress() == null ? "-" : event.getInetAddress().getHostAddress());
        line.append(' ').append(event.getUser() == null ? "-" : event.getUser().getUsername());
        // An action outside the word tables, including one below 1000, which gives a negative
        // index, is written as its number.
        line.append(' ').append(index >= 0 && index < names.length ? names[index] : String.valueOf(action));
        Object[] args = event.getArguments();
        // a failed login carries the typed password as second argument: keep it out of the log
        int count = args == null ? 0 : (action == 1002 ? 1 : args.length);
        for (int i = 0; i < count; i++)
            line.append(' ').append(args[i]);

        // A single lock covers both writers, so writes from different connections happen one at a
        // time.
        synchronized (this)
        {
            (error ? m_errorLog : m_log).println(line);
        }
        if (error ? m_errorEcho : m_echo)
            System.out.println(line);
    }
}
