package swdl.TreeTableGUI;

import java.util.Hashtable;
import java.util.Vector;

import swdl.Bridge.DownloadInfo;

public interface ValidateRulesIF {
	// constants
	static public final String VLAN_COLUMN = "VLAN";
	static public final String COMMUNICATE_COLUMN = "Communication Status";
	static public final String VERSION_COLUMN = "Running Version (Index)";
	static public final String ALTVERSION_COLUMN = "Alternate Version (Index)";
	static public final String TRANSFERMODE_COLUMN = "Transfer Mode";
	
	static public final String REMOVE_SUBSITES = "Remove all Astro-TAC Receive Only subsites";
	static public final String OVERRIDE = "Override restriction - WARNING: Operation may FAIL";
	static public final String FAIL_PROXY = "Fail - Highest Channel";
	static public final String N_A = "Not Available";
	static public final String SPLIT = "Split";
	
	static public final String COMMUNICATE_CONTACTED = "Contacted";
	static public final String COMMUNICATE_FAIL = "Fail";
	static public final String VERSION_CONTACTED = "Contacted";
	static public final String VERSION_FAIL = "Fail";
	static public final String TRANSFERMODE_FAIL = "Fail";
	static public final String VERSION_NONE = Version.NONE;
	static public final String VERSION_WRONG_FILESET = "Wrong type of fileset";
	static public final String VERSION_WRONG_OP_STATUS = "Wrong operation status";
	static public final String VERSION_WRONG_LOCATION_ID = "Wrong location ID";
	static public final String COMMUNICATE_NOIP = " - No IP found";
	static public final String COMMUNICATE_WRONGDEVICE = " - Wrong Application Type";
	static public final Integer VLAN_FAIL = new Integer(-1);
	public static final String MESSAGE_PREFIX = "* ";
	
	/**
	 * Summarizes the ValidateTable results for the whole message center
	 * @param 	root node in the table tree
	 * @param	String version passed from prime lan
	 * @param	Vector of proxy versions on all lans
	 * @param	Vector of non-proxy versions on all lans
	 */  
	ObjectNode primelanSummary(ObjectNode root, String primelanVersion, Vector<VersionPack> proxyVectors, Vector<VersionPack> nonproxyVectors);
	
	/**
	 * Summarizes the ValidateTable results for a particular LAN
	 * @param 	LAN node in the table tree
	 */  
	ObjectNode lanSummary(ObjectNode root, String lanVersion, Vector proxyVersions, Vector nonProxyVersions);
	
	/**
	 * Summarizes the ValidateTable results for a particular site
	 * @param 	site node in the table tree
	 */  
	ObjectNode siteSummary(ObjectNode root, String colName, Vector values);
	

	/**
	 * If any cell in a column matches one of the hashtable keys replace it
	 * with that hashtable value
	 * @param 	table root to translate
	 * @param 	customized hashtable
	 */  
	ObjectNode translateCell(ObjectNode root, Hashtable hashValues);
	
	/**
	 * Add or remove options from the message center Action menu
	 * @param 	info holds the enabled/disabled options
	 */  
	void updateOpSelection(DownloadInfo info);
	
	/**
	 * Using the treetable model as the ultimate indicator of the system,
	 * update the window display Action Menu, message center, operation display,
	 * and print preview   
	 * @param 	root table node for the system
	 * @param 	deviceSelectionMode device mode selected (i.e. contained in or not)
	 */  
	ObjectNode updateWindowDisplay(ObjectNode root, Integer deviceSelectionMode);

}
