/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpEngineTable of the AdventNet SNMP API,
 * which can't be had. Only what SWDL calls.
 */
package com.adventnet.snmp.snmp2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The known remote engines, by host and port. */
public class SnmpEngineTable {

	private final Map<String, SnmpEngineEntry> m_entries = new ConcurrentHashMap<String, SnmpEngineEntry>();

	public void addEntry(SnmpEngineEntry entry) {
		m_entries.put(entry.getRemoteHost() + ":" + entry.getRemotePort(), entry);
	}

	/** Returns the engine at host:port, or null. */
	public SnmpEngineEntry getEntry(String host, int port) {
		return m_entries.get(host + ":" + port);
	}

	public void removeEntry(String host, int port) {
		m_entries.remove(host + ":" + port);
	}
}
