/*
 * Defines the operation log contract: open the log, write headings, lines, and tables in any
 * order, then close it to get the file name.
 */
package swdl.ProgressLogs;

import java.util.Hashtable;
import java.util.List;

import swdl.TreeTableGUI.ValidationModel;

public interface OperationLogIF
{
    public boolean openLogFile();
    public void writeTreeTable(ValidationModel inTreeModel);
    public void writeSingleLine(String inLine);
    public void writeTitle(String inName);
    public void writeLevelTwoTitle(String inName);
    public void write2ColTable(String inColumn1, String inColumn2, Hashtable inKeyValues);
    public String closeLogFile();

    /**
     * Each list element supplies its own cells, and the first one also supplies the header.
     */
    void writeTable(List<ILogTableRow> table);
}
