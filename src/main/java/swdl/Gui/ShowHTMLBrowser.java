package swdl.Gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

import swdl.Util.SwdlLogger;

//
//
//	  This class brings up the default HTML Browser for help.
//
//
public class ShowHTMLBrowser extends Thread {

    private Process m_proc = null;

    private static final String FILE = " ShowHTMLBrowser";

    /**
     * Static, so each new instance overwrites the path used by all instances.
     */
    private static File m_fileManual = null;

    /**
     * Hands the file to rundll32, so the help browser only opens on Windows.
     */
    private static final String defaultBrowserCmd = "rundll32 url.dll,FileProtocolHandler ";

    // ========================================================================
    // ShowHTMLBrowser - Constructor
    // ========================================================================
    public ShowHTMLBrowser() {
        // File and path names to help file.
        String helpFileName = "index.htm";

        String helpFilePath = new String(helpFileName);

        // The help system uses an 'index.htm' file which is located in the
        // 'help' subdirectory of the working directory.
        m_fileManual = new File(helpFileName);
        // index.htm is a relative name, so this branch always runs. The path is built with
        // backslashes under the working directory's help folder.
        if (!m_fileManual.isAbsolute()) {
            // If path not given...assume located in the 'help' directory
            // of the working directory.
            m_fileManual = new File(System.getProperty("user.dir") + "\\help", m_fileManual.getName());
            helpFilePath = System.getProperty("user.dir") + "\\help\\" + m_fileManual.getName();
        }

        SwdlLogger.warn(FILE, "Opening help file --> " + helpFilePath);
    }

    // ========================================================================
    // Remove - Release resources of Showing HTML Browser.
    // ========================================================================
    public void remove() {
        // m_proc is only set once run has started the process; calling this earlier throws
        // NullPointerException.
        m_proc.destroy();
    }

    // ========================================================================
    // run - Have HTML Browser open help file.
    // ========================================================================
    public void run() {
        String cmd = defaultBrowserCmd + m_fileManual.getPath();

        // Have the default HTML browser open the manual for this app by
        // running a 'dll' with the file name (.htm) as the argument.
        try {
            m_proc = Runtime.getRuntime().exec(cmd);
        }
        catch (IOException e) {
            StringBuffer debugMsg = new StringBuffer(" Got exception when doing exec( command )");
            debugMsg.append(" command : " + cmd);
            debugMsg.append(" exception message : " + e.getMessage());
            SwdlLogger.warn(FILE, "Attempt to start HTML Browser and show Manual failed" + " -> " + debugMsg);
            JOptionPane.showMessageDialog(null, "Attempt to start HTML Browser and show Manual failed",
                    "Unable to open manual", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Output is read to the end before error output, and each read loop blocks until the
        // process closes that stream.
        BufferedReader err_reader = new BufferedReader(new InputStreamReader(m_proc.getErrorStream()));

        BufferedReader inp_reader = new BufferedReader(new InputStreamReader(m_proc.getInputStream()));

        int ret_val = -1;

        StringBuffer std_out = new StringBuffer("Executed command: ");
        std_out.append(cmd + " ----- std out message: ");
        String line = null;
        try {

            while ((line = inp_reader.readLine()) != null) {
                std_out.append(line);
            }
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Attempt to start HTML Browser and show Manual failed",
                    "Unable to open manual", JOptionPane.ERROR_MESSAGE);
        }

        StringBuffer std_err = new StringBuffer(" ----- std error message: ");
        try {
            while ((line = err_reader.readLine()) != null) {
                std_err.append(line);
            }
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Attempt to start HTML Browser and show Manual failed",
                    "Unable to open manual", JOptionPane.ERROR_MESSAGE);
        }

        // exitValue does not wait and throws IllegalThreadStateException while the process is
        // still running. It is reached only after both streams have ended.
        ret_val = m_proc.exitValue();
        std_err.append(" return value from script : " + ret_val);

        // A nonzero exit shows the same dialog as a failed launch.
        if (ret_val != 0) {
            JOptionPane.showMessageDialog(null, "Attempt to start HTML Browser and show Manual failed",
                    "Unable to open manual", JOptionPane.ERROR_MESSAGE);
        }

    } // end of run ()

}
