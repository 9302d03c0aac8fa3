/*
 * Writes an operation report as an HTML file in the application's log directory. openLogFile must
 * run first: it creates the shared writer and writes the document opening, title block, H1 heading
 * and body start. The other write methods then append paragraphs, headings and tables to that same
 * writer, and closeLogFile writes the closing tags and closes it. Every public method other than
 * the constructor catches its own exceptions and reports them as SwdlLogger warnings instead of
 * throwing, so a write before opening or after closing only logs a warning.
 */
package swdl.ProgressLogs;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import swdl.TreeTableGUI.ObjectNode;
import swdl.TreeTableGUI.ValidationModel;
import swdl.TreeTableGUI.Version;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

public class HTMLOperationLog implements OperationLogIF
{
    /**
     * Stays null until openLogFile succeeds in creating it and is closed by closeLogFile; every
     * write method goes through it, so their output appears in call order.
     */
    private java.io.FileWriter logOutStream;
    /**
     * Used as the prefix of the source tag on every warning this class logs, followed by the
     * method name.
     */
    private static String AuditFileName = "HTMLOperationLog.java";
    /**
     * Base name without extension; ".htm" is appended both when the file is created and in the
     * name closeLogFile returns.
     */
    private String m_fileName = null;
    private String m_docTitle = null;
    private static String TABLE_START = "<TABLE BORDER=2>";
    private static String TABLE_END = "</TABLE> \n";
    private static String TABLE_ROW_BEGINNING = "<TR> <TD>";
    private static String TABLE_ROW_ENDING = "</TD> </TR> \n";
    private static String TABLE_ROW_MIDDLE = "</TD> <TD>";
    private static String BOLD_TABLE_ROW_BEGINNING = "<TR> <TD><H3>";
    private static String BOLD_TABLE_ROW_ENDING = "</H3></TD> </TR> \n";
    private static String BOLD_TABLE_ROW_MIDDLE = "</H3></TD> <TD><H3>";
    private static String LEVEL1_START = "<H1>";
    private static String LEVEL1_END = "</H1> \n";
    private static String LEVEL2_START = "<H2>";
    private static String LEVEL2_END = "</H2> \n";
    private static String PARAGRAPH_START = "<P>";
    private static String PARAGRAPH_END = "</P> \n";
    private static String BODY_BEGINNING = "<BODY>";
    private static String BODY_END = "</BODY> \n";
    private static String FILE_BEGINNING = "<HTML>";
    private static String FILE_END = "</HTML> \n";
    private static String TITLE_START = " <HEAD> \n <TITLE>";
    private static String TITLE_END = "</TITLE> \n</HEAD> \n";
  
  
    public HTMLOperationLog(String inFileName, String inDocTitle)
    {
        m_fileName = inFileName;
        m_docTitle = inDocTitle;
    }
  
  
    public boolean openLogFile()
    {
        try
        {
            // For a base name of "install" this opens "install.htm" under the configured log path;
            // FileWriter replaces any existing file of that name rather than appending to it.
            File f = new File((ApplParams.instance()).getLogPath(), m_fileName + ".htm");

            logOutStream = new java.io.FileWriter(f);
      
            //Do any setup specific to html that will always be present
            logOutStream.write(FILE_BEGINNING);

            //Output a title vs narrative levels below
            writeTitle(m_docTitle);

            writeBlankLines(2);

            //Output a title vs narrative levels below
            writeLevelOneTitle(m_docTitle);

            writeBlankLines(2);

            logOutStream.write(BODY_BEGINNING);

            writeBlankLines(2);

        }
        catch (Exception reason)
        {
            // Any failure, including an unwritable log path, yields false; the writer may already
            // exist and hold a partial header.
            SwdlLogger.warn(AuditFileName + ".HTMLOperationLog", 
            "Error generating Operation Subsystem State log file: " + reason.toString());
            return false;
        }
        return true;
    }


    /**
     * creates a formatted table out of the data in the treetable table and writes it to the log file
     */
    public void writeTreeTable(ValidationModel inTreeModel)
    {
        try
        {
            String errorMessage = null;

            // A null model is turned into an exception that the catch below reports, so no table
            // tags are written for it.
            if (inTreeModel != null)
            {
                writeBlankLines(2);

                logOutStream.write(TABLE_START);

                int colCount = inTreeModel.getColumnCount();
          
                Object headerData;

                Vector rowVector = new Vector();

                // Column names become the bold header row, so the header and every data row have
                // the same colCount cells.
                for (int nCount = 0; nCount < colCount; ++nCount)
                {
                    headerData = inTreeModel.getColumnName(nCount);
                    rowVector.addElement(headerData);
                }

                logOutStream.write(this.buildBoldTableRow(rowVector.elements()));
                // The root node is written first, and writeRowInTable then descends through the
                // whole tree from it.
                ObjectNode rootNode = (ObjectNode)inTreeModel.getRoot();
                writeRowInTable(colCount, rootNode, inTreeModel);
                logOutStream.write(TABLE_END);
                writeBlankLines(2);
            }
            else
            {
              errorMessage = new String("System root node not found!");
              throw(new Exception(errorMessage));
            }
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".writeTreeTable", 
            "Error writing treetable info to log file. Details: " + reason.toString());            
        }
    }


    /**
     * Writes one row for the node and then recurses into its children in index order, so rows
     * appear depth first with each parent directly above its subtree. The catch sits inside each
     * call, so a failure skips only that node and its descendants while its siblings are still
     * written.
     */
    private void writeRowInTable(int colCount, ObjectNode inTreeNode, ValidationModel inTreeModel )
    {
        if ( inTreeNode == null )
        {
            return;
        }

        try
        {
            Vector rowVector = new Vector();
            Object value;
            String unavailText = new String("Not available");

            for (int nCount = 0; nCount < colCount; ++nCount)
            {
                // A null cell value throws at getClass below, which drops this node's row and its
                // subtree.
                value = inTreeModel.getValueAt(inTreeNode, nCount);
                String currentVersionString = null;

                // Only the exact Version class matches this name test; any other value must be a
                // String, or the cast below throws and the row is skipped.
                if (value.getClass().getName().equalsIgnoreCase("swdl.TreeTableGUI.Version"))
                {
                    Version currentVersion = (Version)value;
                    String nextLevel = null;
                    String nonProxy = null;
        			// A Version cell shows its proxy part, extended with the non-proxy part when
        			// there is one: proxy "2.1" and non-proxy "B" give "2.1:B".
        			nextLevel = currentVersion.getProxy();
                    try
                    {
                        // A failure here is swallowed and the cell shows the proxy part alone.
                        nonProxy = currentVersion.getNonProxy();
                    }
                    catch (Exception e)
                    {
                    }
                    if ( nonProxy != null )
                    {
                        nextLevel += ":" + nonProxy;
                    }

                    currentVersionString = nextLevel;
                }
                else
                {
                    currentVersionString = (String)value;
                }
                rowVector.addElement(currentVersionString);
            }
            logOutStream.write(this.buildTableRow(rowVector.elements()));
            for (int w = 0; w < inTreeNode.getChildCount(); w++)
            {
                writeRowInTable(colCount, (ObjectNode)inTreeNode.getChildAt(w), inTreeModel );
            }
        }
        catch ( Exception e )
        {
            SwdlLogger.warn(AuditFileName + ".writeRowInTable", 
                            "Exception found when writing out table row for node: " +
                            inTreeNode.getId() + " Details: " + e.toString());
            // The same message also goes to standard output, so a row failure is visible without
            // the log configuration.
            System.out.print(AuditFileName + ".writeRowInTable: " +
                            "Exception found when writing out table row for node: " +
                            inTreeNode.getId() + " Details: " + e.toString() + "\n");

        }
    }


    public void writeSingleLine(String inLine)
    {
        try
        {
            // The trailing newline only separates paragraphs in the file source; it has no effect
            // on the rendered page.
            logOutStream.write(PARAGRAPH_START + inLine + PARAGRAPH_END + "\n");
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".writeTreeTable", 
                "Error writing single line : " + inLine + " to log file. Details: " + reason.toString());            
        }
    }


    /**
     * HTML collapses the newlines, so this produces one empty paragraph used as vertical spacing;
     * the count only changes the file source, and zero gives "<P></P>".
     */
    private void writeBlankLines(int inNumLines)
    {
        try
        {
            logOutStream.write(PARAGRAPH_START);

            for (int nCount = 0; nCount < inNumLines; ++nCount)
            {
                logOutStream.write("\n");
            }

            logOutStream.write(PARAGRAPH_END);
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".writeBlankLines", 
                "Error writing blank lines to log file. Details: " + reason.toString());            
        }
    }


    /**
     * writes a header line to the log file
     */
    public void writeTitle(String inName)
    {
        try
        {
            // Writes the head block with its title element; openLogFile calls this directly after
            // the HTML start tag, where a head belongs.
            logOutStream.write(TITLE_START + inName + TITLE_END + "\n");
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".writeTitle", 
                "Error writing header: " + inName + " to log file. Details: " + reason.toString());            
        }
    }


    private void writeLevelOneTitle(String inName)
    {
        try
        {
            logOutStream.write(LEVEL1_START + inName + LEVEL1_END + "\n");
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".writeLevelOneTitle", 
                "Error writing header: " + inName + " to log file. Details: " + reason.toString());            
        }
    }


    public void writeLevelTwoTitle(String inName)
    {
        try
        {
            logOutStream.write(LEVEL2_START + inName + LEVEL2_END + "\n");
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".writeLevelTwoTitle", 
                "Error generating Operation Subsystem State log file: " + reason.toString());
        }
    }


    /**
     * writes a 2 column table to the log file
     * @param inColumn1 : header of the first column, written only together with inColumn2
     * @param inColumn2 : header of the second column, written only together with inColumn1
     * @param inKeyValues : key/value pairs forming the lines in the table
     */
    public void write2ColTable(String inColumn1, String inColumn2, Hashtable inKeyValues)
    {
        Enumeration keyList;
        String key;
        String value;

        try
        {
            logOutStream.write(TABLE_START);

            // The bold header row is written only when both column names are given; otherwise the
            // table holds only data rows.
            if (inColumn1 != null && inColumn2 != null)
            {
                Vector rowVector = new Vector();

                rowVector.addElement(inColumn1);
                rowVector.addElement(inColumn2);

                logOutStream.write(this.buildBoldTableRow(rowVector.elements()));
            }

            // Rows follow the Hashtable's enumeration order, not insertion or sorted order. Keys
            // and values must be Strings; anything else throws, and writing stops before the table
            // end tag.
            keyList = inKeyValues.keys();

            while (keyList.hasMoreElements())
            {
                key = (String)keyList.nextElement();
                Vector rowVector = new Vector();

                value = (String)inKeyValues.get(key);

                rowVector.addElement(key);
                rowVector.addElement(value);

                logOutStream.write(this.buildTableRow(rowVector.elements()));
            }
            logOutStream.write(TABLE_END);
        }
        catch (Exception exception)
        {
            SwdlLogger.warn(AuditFileName + ".writeTable", 
                "Error writing 2 col table to log file. Details: " + exception.toString());
        }
    }


    /**
     * writes closing syntax to the log file.
     * @return : the name of the log file
     */
    public String closeLogFile()
    {
        try
        {
            // Body end, a spacer paragraph and HTML end are written before the writer is closed,
            // which also flushes all buffered output to disk.
            logOutStream.write(BODY_END);
            writeBlankLines(2);
            logOutStream.write(FILE_END);
            logOutStream.close();
        }
        catch (Exception reason)
        {
            SwdlLogger.warn(AuditFileName + ".closeLogFile", 
                "Error closing logfile. Details: " + reason.toString());
            // This fixed text replaces the file name on failure, so callers cannot tell the name
            // from the return value in that case.
            return "Error writing file";
        }
        return m_fileName + ".htm";
    }


    /**
     * Joins the elements' string forms into one row: "a", "b", "c" give "<TR> <TD>a</TD>
     * <TD>b</TD> <TD>c</TD> </TR>" plus a newline. An empty enumeration returns null, and passing
     * that null to Writer.write throws, which ends the calling method in its catch.
     */
    private String buildTableRow(Enumeration inElements)
    {
        String row;
        if (inElements.hasMoreElements())
        {
            row = new String(TABLE_ROW_BEGINNING);
            row += inElements.nextElement();
        }
        else
        {
            return null;
        }
        while (inElements.hasMoreElements())
        {
            row += TABLE_ROW_MIDDLE;
            row += inElements.nextElement();
        }
        row += TABLE_ROW_ENDING;
        return row;
    }


    /**
     * Same joining as buildTableRow, but each cell is wrapped in an H3 heading so header rows
     * stand out.
     */
    private String buildBoldTableRow(Enumeration inElements)
    {
        String row;
        if (inElements.hasMoreElements())
        {
            row = new String(BOLD_TABLE_ROW_BEGINNING);
            row += inElements.nextElement();
        }
        else
        {
            return null;
        }
        while (inElements.hasMoreElements())
        {
            row += BOLD_TABLE_ROW_MIDDLE;
            row += inElements.nextElement();
        }
        row += BOLD_TABLE_ROW_ENDING;
        return row;
    }

    public void writeTable(List<ILogTableRow> table) {
        try
        {

            writeBlankLines(2);

            logOutStream.write(TABLE_START);

            // The header cells come from the first row only, so every row is expected to share its
            // column layout; an empty list yields an empty table with no header.
            if (!table.isEmpty()) {
                ILogTableRow header = table.get(0);
                logOutStream.write(this.buildBoldTableRow(header.getHeader()));
            }

            // The first row is written again as a data row here, because only its getHeader cells
            // went into the bold row above.
            for (ILogTableRow row : table) {
                logOutStream.write(this.buildTableRow(row.toHTMLRow()));
            }

            logOutStream.write(TABLE_END);
            writeBlankLines(2);
        }
        catch (Exception reason)
        {
            System.out.println("*** Error writing table info to log file. Details: " + reason.toString());
            SwdlLogger.warn(AuditFileName + ".writeTable",
                "Error writing table info to log file. Details: " + reason.toString());
        }
    }
}
