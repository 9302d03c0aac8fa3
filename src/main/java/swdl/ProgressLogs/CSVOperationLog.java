/*
 * Writes an operation log as comma-separated text to a ".csv" file in the application log path.
 * openLogFile must run first: it creates the FileWriter that every write method uses and writes
 * the document title, and closeLogFile closes it. Rows are values joined by commas and ended by a
 * newline; the start markers are empty strings, so bold header rows look the same as plain rows.
 * Most write failures are caught and logged as warnings instead of being thrown to the caller.
 */
package swdl.ProgressLogs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import swdl.TreeTableGUI.ObjectNode;
import swdl.TreeTableGUI.ValidationModel;
import swdl.TreeTableGUI.Version;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

public class CSVOperationLog implements OperationLogIF
{

    /**
     * Simple class name, used as the prefix of warning messages.
     */
    private final String FILE	= this.getClass().getSimpleName();

    private FileWriter logOutStream;
    private String m_fileName   = null;
    private String m_docTitle   = null;
    private static String TABLE_START         = new String();
    private static String TABLE_END           = "\n";
    private static String TABLE_ROW_BEGINNING = new String();
    private static String TABLE_ROW_ENDING    = "\n";
    private static String TABLE_ROW_MIDDLE    = ",";
    private static String BOLD_TABLE_ROW_BEGINNING = new String();
    private static String BOLD_TABLE_ROW_ENDING    = "\n";
    private static String BOLD_TABLE_ROW_MIDDLE    = ",";
    private static String LEVEL2_START        = new String();
    private static String LEVEL2_END          = "\n";
    private static String PARAGRAPH_END       = "\n";
    private static String TITLE_START         = new String();
    private static String TITLE_END           = "\n\n";

	public CSVOperationLog(String fileName, String docTitle){
		m_fileName     = fileName;
        m_docTitle     = docTitle;
    }

    /**
     * Writes one header row built from the model's column names, then every node from the root
     * down. If the log file was never opened, the failed write is caught and logged here.
     */
    public void writeTreeTable(ValidationModel model){
		try{
			if(model == null){
				throw new Exception("System root node not found!");
			}
            logOutStream.write(TABLE_START);
            int columnCount = model.getColumnCount();
            Vector headerVector = new Vector();
            for(int colIndex = 0; colIndex < columnCount; colIndex++){
                headerVector.addElement(model.getColumnName(colIndex));
            }

            logOutStream.write(buildBoldTableRow(headerVector.elements()));

            ObjectNode root = (ObjectNode) model.getRoot();
            writeRowInTable(columnCount, root, model);

            logOutStream.write(TABLE_END);
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".writeTreeTable", "Error writing treetable info to log file. " +
					"Details: " + e.toString());
		}    	    	
    }

    /**
     * Writes the node's row, then recurses into each child in index order, giving a depth-first
     * listing. Each call has its own catch, so a failing node loses only its own subtree and its
     * siblings are still written.
     */
    private void writeRowInTable(int columnCount, ObjectNode node, ValidationModel model){
        if (node == null){
            SwdlLogger.warn(FILE, "*** In writeRowInTable method but node is null");
            return;
        }
		try{
            Vector rowVector = new Vector();
            for(int index = 0; index < columnCount; index++) {
                String nodeInfo = "Not available";
                Object obj = model.getValueAt(node, index);
                // make sure it is a version object
                if(obj.getClass().getName().equalsIgnoreCase(
                                                             "swdl.TreeTableGUI.Version")) {
                    Version version = (Version) obj;
                        
                    String nonProxyRev = null;
                    // A Version shows its proxy revision, followed by the non-proxy one when
                    // present: proxy "2.1" and non-proxy "2.0" give "2.1:2.0".
                    nodeInfo = version.getProxy();
                    try {
                        nonProxyRev = version.getNonProxy();
                    } catch (Exception e) {
                        // There is no nonproxy revision for this node (doesn't
                        // matter here)
                        SwdlLogger.debug(FILE, 
                                                    "writeRowInTable: Exception found when getNonProxy: " + 
                                                    e.getMessage());       
                    }
                    if (nonProxyRev != null) {
                        nodeInfo += ":" + nonProxyRev;
                    }
                } else {
                    // A value that is neither a Version nor a String throws ClassCastException,
                    // which skips this row and its subtree.
                    nodeInfo = (String) obj;
                }

                rowVector.addElement(nodeInfo);
            }

            logOutStream.write(buildTableRow(rowVector.elements()));

            for(int childIndex = 0; childIndex < node.getChildCount(); childIndex++){
                ObjectNode child = (ObjectNode) node.getChildAt(childIndex); 
                writeRowInTable(columnCount, child, model);
            }
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".writeRowInTable", "Exception found when writing out table row for node: "
					+ node.getId() + " Details: " + e.toString());
			System.out.print(FILE + ".writeRowInTable: "
					+ "Exception found when writing out table row for node: "
					+ node.getId() + " Details: " + e.toString() + "\n");
		}
    }

    /**
     * Each single line is prefixed with "> " so it stands apart from table rows.
     */
    public void writeSingleLine(String singleLine){
		try{
			 logOutStream.write("> " + singleLine + PARAGRAPH_END);
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".writeSingleLine", "Error writing single line : " + singleLine + " to log file. " +
					"Details: " + e.toString());
		}
    }

	public void writeTitle(String header){
		try{
			 logOutStream.write(TITLE_START + header + TITLE_END);
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".writeTitle", "Error writing header: " + header + " to log file. " +
					"Details: " + e.toString());
		}
	}
    
     public void writeLevelTwoTitle(String title){
		try{
            logOutStream.write(LEVEL2_START + title + LEVEL2_END);
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".writeLevelTwoTitle", "Error generating Operation Subsystem State log file: " + e.toString());
		}
    }
     
    /**
     * The header row is written only when both headers are non-null. Rows follow the Hashtable's
     * key enumeration order, which is unspecified, and values are cast to String.
     */
    public void write2ColTable(String headerCol1, String headerCol2, Hashtable colValues){
		try{
            logOutStream.write(TABLE_START);
            
            if(headerCol1 != null && headerCol2 != null){
                Vector headerVector = new Vector();
                headerVector.addElement(headerCol1);
                headerVector.addElement(headerCol2);
                logOutStream.write(buildBoldTableRow(headerVector.elements()));
            }
            Enumeration keys = colValues.keys();
            while(keys.hasMoreElements()){
                String col1 = (String) keys.nextElement();
                Vector rowVector = new Vector();
                rowVector.addElement(col1);
                String col2 = (String) colValues.get(col1);
                rowVector.addElement(col2);
                logOutStream.write(buildTableRow(rowVector.elements()));
            }
            logOutStream.write(TABLE_END);
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".writeTable", "Error writing 2 col table to log file. " +
					"Details: " + e.toString());
		}
	}

    /**
     * Joins the elements with the middle marker between them: elements a, b and c give "a,b,c\n".
     * An empty enumeration returns null instead of a row.
     */
    private String buildTableRow(Enumeration rowElements){
        if(rowElements.hasMoreElements()){
            /* Start the row with the row beginning marker. */
            String row = new String(TABLE_ROW_BEGINNING);

            /* Add the next elements, separated by column indicators. */
            row += rowElements.nextElement();
            while(rowElements.hasMoreElements()){
                row += (TABLE_ROW_MIDDLE + rowElements.nextElement());
            }

            /* End the row with the row ending marker. */
            row += TABLE_ROW_ENDING;
            return row;
        }
        return null;
    }

    /**
     * Same joining as buildTableRow but with the bold markers, which currently produce identical
     * text.
     */
    private String buildBoldTableRow(Enumeration rowElements){
        if(rowElements.hasMoreElements()){
            /* Start the bold row with the bold row beginning marker. */
            String row = new String(BOLD_TABLE_ROW_BEGINNING);

            /* Add the next elements, separated by column indicators. */
            row += rowElements.nextElement();
            while(rowElements.hasMoreElements()){
                row += (BOLD_TABLE_ROW_MIDDLE + rowElements.nextElement());
            }

            /* End the row with the bold row ending marker. */
            row += BOLD_TABLE_ROW_ENDING;
            return row;
        }
        return null;
    }

    public boolean openLogFile(){
		try{
			// The file is the given name plus ".csv" under the log path. FileWriter replaces any
			// existing file of that name.
			File outputFile = new File(ApplParams.instance().getLogPath(), m_fileName + ".csv");
			logOutStream = new FileWriter(outputFile);
            writeTitle(m_docTitle);
		}catch(Exception  e){
			SwdlLogger.warn(FILE + ".openLogFile", "Error generating Operation Subsystem State log file: " + e.toString());
			// On failure the writer stays unset, so later writes fail and are only logged.
			return false;
		}
		return true;
    }
    
    /**
     * Returns a display name built from the file name on success, or an error string if closing
     * fails.
     */
    public String closeLogFile(){
		try{
			logOutStream.close();
		}catch(Exception e){
			SwdlLogger.warn(FILE + ".closeLogFile", "Error closing logfile. Details: " + e.toString());
			return "Error writing file";
		}
		return m_fileName + ".htm";
    }

	@Override
	public void writeTable(List<ILogTableRow> table) {
		try{
			logOutStream.write(TABLE_START);
            if(!table.isEmpty()){
                logOutStream.write(buildBoldTableRow(table.get(0).getHeader()));

            }
            for(ILogTableRow row:table){
            	logOutStream.write(buildTableRow(row.toCsvRow()));
            }
            
            logOutStream.write(TABLE_END);
		}catch(IOException e){
			System.out.println("*** Error writing table info to log file. Details: " + e.toString());
			SwdlLogger.warn(FILE + ".writeTable", "Error writing table info to log file. " +
					"Details: " + e.toString());
		}
	}
}
