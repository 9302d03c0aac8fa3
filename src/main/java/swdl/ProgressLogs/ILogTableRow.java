/*
 * Provides one report row's cells for CSV, HTML, and header output.
 */
package swdl.ProgressLogs;

import java.util.Enumeration;

public interface ILogTableRow
{
    Enumeration<String> toCsvRow();
    Enumeration<String> toHTMLRow();
    Enumeration<String> getHeader();
}
