/*
 * Builds full SNMP OIDs for a site controller by joining a prefix, a MIB identifier and a named
 * suffix, all read from OIDStorage. The MIB type is either passed in or probed over SNMP. The
 * string constructor first queries the Common MIB entry-count OID and, if the agent answers 'No
 * Such Name', tries the PL MIB one. retrieveOID then uses whichever MIB identifier matches the
 * type. When neither probe succeeds the type stays SCNOMIB and every later retrieveOID call
 * returns null.
 */
package swdl.Util;

import pnm.util.PnmSnmp;

public class AgentOIDs {
    private static final int SCNOMIB = 0;
    public static final int SCCOMMONMIB = 1;
    public static final int SCPLMIB = 2;
    private int m_intmibType;
    private OIDStorage m_oidStorage = OIDStorage.instance();

    protected static String FILE = "AgentOIDs.java";

    /**
     * Sets the MIB type directly with no probe; a value other than SCCOMMONMIB or SCPLMIB makes
     * buildOID return null.
     */
    public AgentOIDs(int type) {
        m_intmibType = type;
    }

    public AgentOIDs(String strIP) throws Exception {
        String strOID = new String(m_oidStorage.retrieveOIDPrefix() + m_oidStorage.retrievescCommonMIBID() + m_oidStorage.retrieveOIDSuffix("scChlConfigNumOfEntries"));
        String[] strOIDs = new String[1];
        strOIDs[0] = strOID;
        // Receives the SNMP result values; only the returned error code is used to choose the MIB
        // type.
        Object[] objArray = new Object[strOIDs.length];

        // Starts as unknown, so returning after both probes answer 'No Such Name' leaves the
        // object in the no-MIB state.
        m_intmibType = SCNOMIB;
        SwdlLogger.warn(FILE, "Checking for the Common MIB structure with the OID " + strOID);
        int iErr = PnmSnmp.snmpGet(strIP, strOIDs, objArray);

        if (iErr == PnmSnmp.TIMEOUT) {
            SwdlLogger.warn(FILE, "Unable to contact the Site Controller to determine the MIB structure");
            throw new Exception("Can not contact site controller to determine MIB structure type");
        }

        // error code 2 means 'No Such Name'
        if (iErr != 2) {
            // Any result other than 'No Such Name' is taken as the Common MIB structure
            m_intmibType = SCCOMMONMIB;
        } else {
            // Check for the PL MIB OIDs.
            strOID = new String(m_oidStorage.retrieveOIDPrefix() + m_oidStorage.retrievescPLMIBID() + m_oidStorage.retrieveOIDSuffix("scChlConfigNumOfEntries"));
            strOIDs[0] = strOID;
            SwdlLogger.warn(FILE, "Checking for the PL MIB structure with the OID " + strOID);
            iErr = PnmSnmp.snmpGet(strIP, strOIDs, objArray);

            if (iErr != 2) {
                m_intmibType = SCPLMIB;
            } else {
                SwdlLogger.warn(FILE, "The MIB structure could not be determined!");
                return;
            }
        }
    }

    public String retrieveOID(String strSuffix) {
        SwdlLogger.warn(FILE, "Retrieving OID for " + strSuffix);
        return buildOID(m_oidStorage.retrieveOIDSuffix(strSuffix));
    }

    /**
     * Returns null when the suffix name is unknown to OIDStorage or the MIB type is SCNOMIB;
     * otherwise, for prefix P, Common MIB id C and suffix S, the result is P+C+S.
     */
    private String buildOID(String strOIDSuffix) {
        String strOID = strOIDSuffix;
        String strMIBId = new String();

        if (strOID == null) {
            SwdlLogger.warn(FILE, "buildOID: Unknown OID suffix for parameter passed in.");
            return null;
        }

        if (m_intmibType == SCCOMMONMIB) {
            strMIBId = m_oidStorage.retrievescCommonMIBID();
        } else if (m_intmibType == SCPLMIB) {
            strMIBId = m_oidStorage.retrievescPLMIBID();
        } else {
            SwdlLogger.warn(FILE, "buildOID: AgentOIDs build call returned null. The MIB structure type is unknown");
            return null;
        }

        strOID = new String(m_oidStorage.retrieveOIDPrefix() + strMIBId + strOIDSuffix);
        SwdlLogger.warn(FILE, "AgentOIDs: Returning OID " + strOID);
        return strOID;
    }

    public int getOIDStructure() {
        return (m_intmibType);
    }
}
