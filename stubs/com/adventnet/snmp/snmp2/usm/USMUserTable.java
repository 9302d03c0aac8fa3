/*
 * Stand-in for com.adventnet.snmp.snmp2.usm.USMUserTable of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2.usm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.SnmpAPI;

/** The USM users by user name and engine ID; each is also a user of the API's snmp4j USM. */
public class USMUserTable {

	private final SnmpAPI m_api;
	private final Map<String, USMUserEntry> m_entries = new ConcurrentHashMap<String, USMUserEntry>();

	public USMUserTable(SnmpAPI api) {
		m_api = api;
	}

	/** Adds (or replaces) the user. */
	public boolean addEntry(USMUserEntry entry) {
		m_entries.put(key(entry.getUserName(), entry.getEngineID()), entry);
		m_api.getUsm().addUser(entry.toUsmUser(), new OctetString(entry.getEngineID()));
		return true;
	}

	/** Returns the user of that name towards that engine, or null. */
	public USMUserEntry getEntry(byte[] userName, byte[] engineID) {
		return m_entries.get(key(userName, engineID));
	}

	public void removeEntry(USMUserEntry entry) {
		removeEntry(entry.getUserName(), entry.getEngineID());
	}

	public void removeEntry(byte[] userName, byte[] engineID) {
		m_entries.remove(key(userName, engineID));
		m_api.getUsm().removeAllUsers(new OctetString(userName), new OctetString(engineID));
	}

	private static String key(byte[] userName, byte[] engineID) {
		return new OctetString(userName).toHexString() + "/" + new OctetString(engineID).toHexString();
	}
}
