/*
 * Declares how rule results are passed in as a Vector and summarized into prime LAN and LAN node
 * values plus warning enumerations.
 */
package swdl.TreeTableGUI;

import java.util.Enumeration;
import java.util.Vector;

public interface ValidateRulesSummaryIF
{

    public abstract void addValues(Vector vector);

    public abstract String calculatePrimeLanNodeValue();

    public abstract String calculateLanNodeValue();

    public abstract Enumeration getPrimeLanWarnings();

    public abstract Enumeration getLanWarnings();
}
