/*
 * Each constant binds a display text, a short label and its own log behaviour. generateLogs passes
 * a constant-specific generator object, together with the bundle id, to the shared log manager.
 * toString yields the display text, which also keys a lookup map built once after all constants
 * exist.
 */
package swdl.Util;

import java.util.HashMap;
import java.util.Map;

import swdl.ProgressLogs.GenerateChangeVlanLog;
import swdl.ProgressLogs.GenerateInstallLog;
import swdl.ProgressLogs.GenerateTransferInstallLog;
import swdl.ProgressLogs.GenerateTransferLog;
import swdl.ProgressLogs.SWDLLogManager;

/**
 * Enumeration of operations, each with a display value and a short name.
 */
public enum OperationType {
    TRANSFER("Transfer Only", "Transfer") {
        @Override
        public void generateLogs(int bundleId) {
            SWDLLogManager.getInstance().generateLogs(new GenerateTransferLog(), bundleId);
        }
    },
    INSTALL("Install Only", "Install") {
        @Override
        public void generateLogs(int bundleId) {
            SWDLLogManager.getInstance().generateLogs(new GenerateInstallLog(), bundleId);
        }
    },
    TRANSFER_INSTALL("Transfer and Install", "Transfer and Install") {
        @Override
        public void generateLogs(int bundleId) {
            SWDLLogManager.getInstance().generateLogs(new GenerateTransferInstallLog(), bundleId);
        }
    },
    CHANGE_VLAN("Change VLAN", "Change VLAN") {
        @Override
        public void generateLogs(int bundleId) {
            SWDLLogManager.getInstance().generateLogs(new GenerateChangeVlanLog(), bundleId);
        }
    },
    /**
     * The generateLogs body is empty, so requesting logs for a connect operation produces nothing.
     */
    CONNECT("Connect", "Connect") {
		@Override
		public void generateLogs(int bundleId) {
			
		}
	};

    private final String _value;
    private final String _shortName;
    /**
     * Keyed by display text, not by constant name or short name; the five display values are all
     * distinct, so no entry overwrites another.
     */
    private static final Map<String, OperationType> mapValues = new HashMap<String, OperationType>();

    static {
		for (OperationType type : OperationType.values())
			mapValues.put(type._value, type);
	}

    private OperationType(String value, String shortName) {
        _value = value;
        _shortName = shortName;
    }

    @Override
    public String toString() {
        return _value;
    }

    public String getShortName() {
        return _shortName;
    }

    /**
     * Returns a fresh array on each call holding only the three transfer and install choices;
     * CHANGE_VLAN and CONNECT are left out.
     */
    public static OperationType[] operations() {
		return new OperationType[] { TRANSFER, INSTALL, TRANSFER_INSTALL };
	}
    
    /**
     * Generates the job logs
     */
    public abstract void generateLogs(int bundleId);
}
