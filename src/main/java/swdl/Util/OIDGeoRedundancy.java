/*
 * Keeps one lazily created shared instance that reports whether a controller is set up for
 * geo-redundancy, read over SNMP. getGeoRedundancy asks getConfigTableParam for
 * scSiteGeoRedundancy in scBoxConfigTable. That method builds the OID from the OIDStorage prefix,
 * the common MIB id and the table and column suffixes, then sends a get-next. Any failed read
 * becomes null, which getGeoRedundancy treats as false.
 */
package swdl.Util;

import pnm.util.PnmSnmp;

import swdl.snmpUtil.objectIds;

////////////////////////////////////////////////////////////////////////////////
/**
 * This singleton class provides access to OIDs related to GeoRedundancy
 */
////////////////////////////////////////////////////////////////////////////////
public class OIDGeoRedundancy
{

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile OIDGeoRedundancy _instance = null;

    private final String FILE = this.getClass().getSimpleName() + ".java";

    ///////////////////////////////////////////////////////////////////////////////
    ///
    /// Function: getInstance()  (static)
    /// --------
    ///
    /// Description:
    /// ------------
    /// With singleton pattern, access the instance.
    ///
    /// Output:
    /// ------
    /// RETURN THE CREATED INSTANCE
    ///
    ///////////////////////////////////////////////////////////////////////////////
    public static OIDGeoRedundancy getInstance ()
    {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each creating one.
        if (_instance == null)
        {
            synchronized ( OIDGeoRedundancy.class )
            {
                if (_instance == null)
                {
                    _instance = new OIDGeoRedundancy();
                }
            }
        }
        return _instance;
    }


    ///////////////////////////////////////////////////////////////////////////////
    ///
    /// Function: getConfigTableParam
    /// --------
    ///
    /// Description:
    /// ------------
    /// Reads the first value of a parameter from a configuration table via
    /// SNMP get-next; returns null if it cannot be read.
    ///
    ///////////////////////////////////////////////////////////////////////////////
    public Integer getConfigTableParam(String ipAddress, String table, String param)
    {
        Integer toRet = null;
        OIDStorage oidStorage = OIDStorage.instance();
        // No row index is appended, so get-next returns the column's first instance, the value
        // from the first row.
        String oids[] = {
                         oidStorage.retrieveOIDPrefix()+
                         oidStorage.retrievescCommonMIBID()+
                         oidStorage.retrieveOIDSuffix(table)+"."+
                         oidStorage.retrieveOIDSuffix(param)
                        };
        Object nextOids[] = new Object[oids.length];
        Object[] values = new Object[oids.length];
        int status = PnmSnmp.snmpGetNext(ipAddress,oids,nextOids,values);
        // A get-next that runs past the column returns an OID outside this prefix, and the
        // startsWith test rejects it. A nonzero status or a null OID is also treated as
        // unreadable.
        if ((0 == status )&&(null != nextOids[0])&&(nextOids[0].toString().startsWith(oids[0])))
        {
            toRet = (Integer)values[0];
            SwdlLogger.info(FILE,"getConfigTableParam, table: "+table+", param: "+param+", returned: "+toRet+" for IP: "+ ipAddress);
        }
        else
        {
            SwdlLogger.warn(FILE,"getConfigTableParam, cannot get table: "+table+", param: "+param+" for IP: "+ipAddress+", nextOIds[0]="+nextOids[0]);

        }
        return toRet;
    }


    ///////////////////////////////////////////////////////////////////////////////
    ///
    /// Function: getGeoRedundancy
    /// --------
    ///
    /// Description:
    /// ------------
    /// Returns true if the site is configured for GeoRedundancy.
    ///
    ///////////////////////////////////////////////////////////////////////////////
    public boolean getGeoRedundancy(String ipAddress)
    {
        boolean toRet = false;
        Integer nRet = getConfigTableParam(ipAddress,"scBoxConfigTable","scSiteGeoRedundancy");
        if ((null != nRet)&&(nRet.intValue() == objectIds.NmaYesNo.NMA_YES.getValue()))
        {
            toRet = true;
        }
        return toRet;
    }
}
