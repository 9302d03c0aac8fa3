package swdl.TreeTableGUI;

import java.util.Hashtable;
import java.util.Vector;

import swdl.Bridge.DownloadInfo;

/**
 *<code><pre>
 *CLASS:        implements all rules for a specific validation
 *              processes needs to implement this interface
 *
 *RESPONSIBILITIES:   
 *  Defines the rules for a validation sheet.
 *
 *</pre></code>
 */

public interface ValidateRulesIF
{
    /**
     * These column names must match those delivered by SubsystemValidationInfo. getVersions uses
     * the literal version column strings, which must stay equal to VERSION_COLUMN and
     * ALTVERSION_COLUMN.
     */
    public static final String VLAN_COLUMN = "VLAN";
    public static final String COMMUNICATE_COLUMN = "Communication Status";
    public static final String VERSION_COLUMN = "Running Version (Index)";
    public static final String ALTVERSION_COLUMN = "Alternate Version (Index)";
    public static final String TRANSFERMODE_COLUMN = "Transfer Mode";
    
    public static final String REMOVE_SUBSITES = "Remove all Astro-TAC Receive Only subsites";
	public static final String OVERRIDE = "Override restriction - WARNING: Operation may FAIL";
    public static final String FAIL_PROXY = "Fail - Highest Channel";
    /**
     * Cells starting with N_A or VERSION_NONE are skipped by prefix when versions are collected.
     */
    public static final String N_A = "Not Available";
    public static final String SPLIT = "Split";
    /**
     * Communication Status may carry text after this value, so callers test it with startsWith
     * instead of equals.
     */
    public static final String COMMUNICATE_CONTACTED = "Contacted";
    public static final String COMMUNICATE_FAIL = "Fail";
    public static final String VERSION_CONTACTED = "Contacted";
    public static final String VERSION_FAIL = "Fail";
    public static final String TRANSFERMODE_FAIL = "Fail";

    public static final String VERSION_NONE = "None";
    public static final String VERSION_WRONG_FILESET = "Wrong type of fileset";
    public static final String VERSION_WRONG_OP_STATUS = "Wrong operation status";
    public static final String VERSION_WRONG_LOCATION_ID = "Wrong location ID";



    public static final String COMMUNICATE_NOIP = " - No IP found";
    public static final String COMMUNICATE_WRONGDEVICE = " - Wrong Application Type";
    

    
    /**
     * new Integer always creates a distinct instance, so compare against VLAN_FAIL with equals,
     * not ==.
     */
    public static final Integer VLAN_FAIL = new Integer(-1);

    public static final String MESSAGE_PREFIX = "* ";
    

    /**
     * Prime LAN is handled in a different way.
     */
    public ObjectNode primelanSummary(ObjectNode lans, String column, 
            Vector<VersionPack> primeLanDeviceInfos, Vector<VersionPack> otherlLanDeviceInfos);
    
    
    /**
     * Processes all the individual data in an lan.  Takes all the data that
     * was gathered by the lans and uses it to determine what should be put in
     * the lan summary.
     */
    public ObjectNode lanSummary(ObjectNode lan, String column, Vector spData, Vector allData);

    /**
     * Processes all the data in the different lans of a site.  Takes the 
     * properties determined by the lan sumamries and uses it to determine
     * what should be put in the site summary.
     */
    public ObjectNode siteSummary(ObjectNode site, String column, Vector allValues);
    
    /**
     * Translate the table into the internal information.
     */
    public ObjectNode translateCell(ObjectNode cell, Hashtable values);
    
    /**
     * Call the method to update a field in SWDLBridge to the
     * user selection from the window.
     */
    public void updateOpSelection(DownloadInfo selected);
    
    /**
     * Updates the validation window display for the given root node.
     * @param root - root node of the validation tree
     * @param operationId - Multisite operation id
     * @return the updated root node
     */
    public ObjectNode updateWindowDisplay(ObjectNode root, Integer operationId);
    
    
}
