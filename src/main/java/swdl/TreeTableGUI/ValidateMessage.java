/*
 * Collects validation messages in a Hashtable keyed by message id, so adding the same id twice
 * leaves one entry holding the latest text. add(int) and remove(int) look up the key and text in a
 * fixed table whose row index equals the numeric constants. add(String, String) accepts any key
 * and text. toString joins the stored texts one per line, and toLog returns the same text.
 */
package swdl.TreeTableGUI;

import java.util.Enumeration;
import java.util.Hashtable;

public class ValidateMessage {
	
	/**
	 * Each constant is used directly as a row index into m_strMessages, so its value must equal
	 * the position of its row; row 0 has no constant here.
	 */
	public static final int NO_SELECTED_DEVICES = 1;
	public static final int SUBSITE_NOT_COMMUNICATE = 2;
	public static final int NO_SUBSITES = 3;
	public static final int SPLIT_VLAN = 4;
	public static final int SC_FAIL_COMMUNICATE = 5;
	public static final int PROXY_FAIL_COMMUNICATE = 6;
	public static final int SOME_FAIL_COMMUNICATE = 7;
	public static final int SOME_FAIL_VERSION = 8;
	public static final int TRANSFER_MODE_MISMATCH = 9;
	public static final int ALL_CLEAR_BUT_SECURE_CAPABLE = 10;
	public static final int RDM_FAIL_COMMUNICATE = 11;	
	
	protected Hashtable<String, String> m_hashMessages;
	
	/**
	 * Each row pairs a key with its text, and the int methods take the key from column 0; for
	 * example, add(SPLIT_VLAN) stores the row-4 text under key "4".
	 */
	protected String[][] m_strMessages = {
	{"0","Validation Complete"},
    {"1", "No devices with versions have been selected for download."},
    {"2", "One or more subsites have no responsive devices. If all these are ASTRO-TAC Receiver subsites, click 'Remove All ASTRO-TAC Subsites' in 'Action' menu to proceed with the current operation."},
    {"3", "No subsites were contacted.  Will not be able to start an operation to a subsite lan device."},
    {"4", "On one or more LANs there exists a split VLAN condition."},
    {"5", "A site controller in the subsystem is non-responsive at the expected IP address. An operation cannot be performed."},
    {"6", "One or more devices on the highest (proxy) channel were non-responsive at their expected IP address. Some operations may be blocked. Select \"Override restriction\" from Action menu to proceed."},
    {"7", "WARNING: One or more devices in the subsystem were non-responsive at their expected IP address. Some operations may be blocked. Select \"Override restriction\" from Action menu to proceed."},
    {"8", "WARNING: At least one LAN has a device version string and/or index mismatch."},
    {"9", "Transfer operation is disabled due to mismatch in transfer mode configuration. All devices must use the same transfer protocol."},
    {"10", "WARNING: All devices are capable of secure transfer mode but are configured for unsecure clear mode.  For secure management of the System, secure transfer mode should be configured and utilized on the devices. The secure transfer mode configuration may be set via the UNC or CSS."},
    {"11", "One or more RDMs are not responding. The SWDL operation cannot be performed."}
	};
	
	
	public ValidateMessage() {
		m_hashMessages = new Hashtable<String, String>();
	}
	
	public void add(String key, String strMessage) {
		// Hashtable throws NullPointerException for a null key or text, and a key already present
		// has its text replaced.
		m_hashMessages.put(key, strMessage);
	}
	
	public void add(int nMessageId) {		
		// An id outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		add(m_strMessages[nMessageId][0], 
			m_strMessages[nMessageId][1]);		
	}
	
	public void remove(String key) {
		m_hashMessages.remove(key);
	}
	
	public void remove(int nMessageId) {
		remove(m_strMessages[nMessageId][0]);
	}	
	
	public String toString() {
		// Hashtable enumeration order is not the order in which messages were added, so lines may
		// come out in any order.
		Enumeration enumer = m_hashMessages.elements();
		String strResult = "";		
		while (enumer.hasMoreElements()) {
			strResult += (enumer.nextElement() + "\n");
		}
		// Drops the final newline; an empty table gives an empty string.
		strResult = (strResult.length() > 1) ? strResult.substring(0, strResult.length()-1) : strResult;
		return strResult;
	}
	
	public String toLog() {
		return toString();
	}
}
