package swdl.Util;

import pnm.util.PnmSnmp;

import swdl.snmpUtil.objectIds;

////////////////////////////////////////////////////////////////////////////////
/**
 * This singleton class provides access to OIDs related to Multi-Channel
 * functionality
 */
////////////////////////////////////////////////////////////////////////////////
public class OIDMultichannel
{
    /**
     * Returned by getMinimumToTrunk when the site value cannot be read.
     */
    private static final int MINIMUM_TO_TRUNK_DEFAULT = 2;
    /**
     * The field is volatile so that double-checked locking in getInstance never exposes a
     * partially constructed instance to another thread.
     */
    private static volatile OIDMultichannel _instance = null;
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
    public static OIDMultichannel getInstance()
    {
        if (_instance == null)
        {
            synchronized ( OIDMultichannel.class )
            {
                if (_instance == null)
                {
                    _instance = new OIDMultichannel() ;
                }
            }
        }

        return _instance ;
    }


    /**
     * getConfigTableParam Gets a parameter from configuration tables.
     *
     */
    public Integer getConfigTableParam(String ipAddress, int rowNumber, String table, String param)
    {
        Integer toRet = null;
        OIDStorage oidStorage = OIDStorage.instance();
        // Unlike the geo-redundancy lookup, this is an exact get: rowNumber is appended as the
        // table index, so channel 3 reads "<column>.3".
        String oids[] = {
                          oidStorage.retrieveOIDPrefix()+
                          oidStorage.retrievescCommonMIBID()+
                          oidStorage.retrieveOIDSuffix(table)+"."+
                          oidStorage.retrieveOIDSuffix(param)+
                          "."+
                          rowNumber
                        };

        Object[] values = new Object[oids.length];

        int status = PnmSnmp.snmpGet(ipAddress,oids,values);
        // Only a zero status is checked. values[0] is then cast without a type test, so a
        // non-integer reply throws ClassCastException.
        if (0 == status)
        {
            toRet = (Integer)values[0];
            SwdlLogger.info(FILE,"getConfigTableParam, table: "+table+", param: "+param+", returned: "+toRet+" for IP: "+ ipAddress+", tableIndex: "+ rowNumber);
        }
        else
        {
            toRet = null;
            SwdlLogger.error(FILE,"getConfigTableParam, failed to get table: "+table+", param: "+param+" for IP: "+ipAddress+", tableIndex: "+rowNumber);

        }

        return toRet;
    }


    /**
     * getIsControlCapableChannel Identifies if a channel is control capable.
     *
     */
    public boolean getIsControlCapableChannel(String ipAddress, int channelNumber)
    {
        boolean toRet = false;
        // channelNumber is used directly as the row index of scChlConfigTable.
        Integer nRet = getConfigTableParam(ipAddress, channelNumber, "scChlConfigTable","scChlControl");
        if ((null != nRet)&& (objectIds.NmaEnableDisable.NMA_ENABLE.getValue() == nRet.intValue()))
        {
            toRet = true;
        }
        return toRet;
    }


    /**
     * getIsVoiceCapableChannel Identifies if a channel is voice capable.
     *
     */
    public boolean getIsVoiceCapableChannel(String ipAddress, int channelNumber)
    {
        boolean toRet = false;
        Integer nRet = getConfigTableParam(ipAddress, channelNumber, "scChlConfigTable","scChlVoice");
        if ((null != nRet)&& (objectIds.NmaEnableDisable.NMA_ENABLE.getValue() == nRet.intValue()))
        {
            toRet = true;
        }
        return toRet;
    }

    /**
     * getIsActiveChannel Identifies if a channel is an active channel.
     *
     * An active channel can be used for call processing, hence the channel:
     *   - is not in service mode
     *   - the common channel and requested states are enabled
     */
    public boolean getIsActiveChannel(String ipAddress, int channelNumber)
    {
        // Each check is a separate SNMP request, and evaluation short-circuits, so a channel in
        // service mode costs one request and a fully active one costs three. A failed service-mode
        // read counts as not in service, leaving the state checks to decide.
        boolean retVal = !getIsChannelInServiceMode(ipAddress, channelNumber) &&
                         getIsCommonChannelStateEnabled(ipAddress, channelNumber) &&
                         getIsCommonChannelRequestedStateEnabled(ipAddress, channelNumber);

        SwdlLogger.debug(FILE, "Getting if channel is active: " + retVal + ", ipAddress: " + ipAddress + ", channelNo: " + channelNumber);

        return retVal;
    }


    /**
     * getIsChannelInServiceMode Identifies if a channel is in service mode.
     *
     */
    private boolean getIsChannelInServiceMode(String ipAddress, int channelNumber)
    {
        Integer configTableParam = getConfigTableParam(ipAddress, channelNumber, "scChlConfigTable","scChlServiceMode");
        // An unreadable value counts as not in service mode.
        boolean retVal = (null != configTableParam) && (objectIds.NmaEnableDisable.NMA_ENABLE.getValue() == configTableParam.intValue());

        SwdlLogger.debug(FILE, "Getting if channel is in service mode, configTableParam = " + configTableParam + ", retVal = " + retVal + ", ipAddress: " + ipAddress + ", channelNo: " + channelNumber);

        return retVal;
    }


    /**
     * getIsCommonChannelStateEnabled Checks if the Common Channel State is
     * enabled.
     *
     * Channels can be in 2 states, DISABLED or ENABLED. To be included as a
     * voice channel in the active channels list, common channel state must be
     * enabled, which is also confirmed by getIsCommonChannelRequestedStateEnabled
     * check.
     *
     */
    private boolean getIsCommonChannelStateEnabled(String ipAddress,
                                                   int channelNumber)
    {
        Integer configTableParam = getConfigTableParam(ipAddress, channelNumber, "scCommonChlTable", "scCommonChlState");
        // Only the raw value 2 counts as enabled, compared directly rather than through
        // objectIds.NmaEnableDisable. A null or any other value gives false.
        boolean retVal = (null != configTableParam) && (2 == configTableParam.intValue());

        SwdlLogger.debug(FILE, "Getting if channel has Common Channel State enabled, configTableParam = " + configTableParam + ", retVal = " + retVal + ", ipAddress: " + ipAddress + ", channelNo: " + channelNumber);

        return retVal;
    }


    /**
     * getIsCommonChannelRequestedStateEnabled Checks if the Common Channel
     * Requested State is enabled.
     *
     * Channels can be in 2 states, DISABLED or ENABLED. To be included as a
     * voice channel in the active channels list, common channel requested
     * state must be enabled, which is also confirmed by
     * getIsCommonChannelStateEnabled.
     *
     */
    private boolean getIsCommonChannelRequestedStateEnabled(String ipAddress, int channelNumber)
    {
        Integer configTableParam = getConfigTableParam(ipAddress, channelNumber, "scCommonChlTable", "scCommonChlRequestedState");
        // This uses the same rule as the state check: only 2 counts as enabled, and null is false.
        boolean retVal = (null != configTableParam) && (2 == configTableParam.intValue());

        SwdlLogger.debug(FILE, "Getting if channel has Common Channel Requested State enabled, configTableParam = " + configTableParam + ", retVal = " + retVal + ", ipAddress: " + ipAddress + ", channelNo: " + channelNumber);

        return retVal;
    }


    /**
     * getMinimumToTrunk This function get a parameter from scSiteConfigTable.
     * Check if the value stored in scSiteConfigTable object is null, a
     * default value is returned
     *
     */
    public int getMinimumToTrunk(String ipAddress)
    {
        Integer toRet = null;
        // This is a site-wide setting, read from row 1 of scSiteConfigTable.
        Integer nRet = getConfigTableParam(ipAddress,1, "scSiteConfigTable","scSiteMinimumToTrunk");

        // null covers any SNMP failure, so an unreachable controller yields the default of 2.
        if(nRet == null)
        {
            toRet = MINIMUM_TO_TRUNK_DEFAULT;

        }
        else
        {
            toRet = nRet.intValue();
        }
        return toRet.intValue();
    }
}
