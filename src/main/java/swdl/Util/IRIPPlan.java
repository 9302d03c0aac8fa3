package swdl.Util;

import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;

////////////////////////////////////////////////////////////////////////////////
/**
 * This class has all the details on IP Plan and Host Names that have been in
 * place for SmartDownload.
 */
////////////////////////////////////////////////////////////////////////////////
public class IRIPPlan 
{

    // Site related info for ip address plan
    public static final int IR_MAX_SITES    = 150;
    public static final int IR_MIN_SITES    = 1;

    private static final int IR_MIN_LANID   = 0;
    public static final int IR_MAX_LANID    = 1;

    private static final int IR_MIN_SC_DEVICEID = 1;
    public static  final int IR_MAX_SC_DEVICEID = 2;

    private static final int IR_MIN_SR_DEVICEID = 1;
    public static  final int IR_MAX_SR_DEVICEID = 28;


    private static final int[] ISC_ID_DNS_RANGE = {IR_MIN_SC_DEVICEID, IR_MAX_SC_DEVICEID};
    private static final int[] ISR_ID_DNS_RANGE = {IR_MIN_SR_DEVICEID, IR_MAX_SR_DEVICEID};

    /**
     * FILE is built once when the class is initialized, so it holds the name of whichever thread
     * first loaded the class, not the thread that is logging.
     */
    private static final String FILE = Thread.currentThread().getName() + " IRIPPlan.java";

    //-----------------------------------------
    // This section will define the formats of DNS names
    //--------------------------------------------

    // Utility routine to create a fully qualified DNS name from the device properties
    // This routine returns the DNS name associated with an IntelliSite device.
    // The DNS specifications defines the name associated with an IP address, e.g. ISC1 has
    // DNS name isc1.site2.zone1
    // To accommodate to the fact that different platform use different formats, this routine defines
    // the source of truth for computing the DNS name in all of SmartDownload
    public static String getDnsName(int deviceType, int zoneId, int siteId, int deviceId)
    {
        // An unknown device type falls through and returns this empty string, not null.
        String dnsName = "";

        if (deviceType == DeviceType.ISC)
        {
            dnsName = getISCDnsName(zoneId, siteId, deviceId);
        }
        else if (deviceType == DeviceType.ISR)
        {
            dnsName = getISRDnsName(zoneId, siteId, deviceId);
        }

        return dnsName;
    }

    public static Enumeration<String> getAllDnsNames(int deviceType, int zoneId, int siteId)
    {
        // By default we will return an enumeration of zero length
        Enumeration<String> toRet = new Vector<String>().elements();

        Vector<String> vec = new Vector<String>();
        // An unknown device type leaves this range empty, so the early return below gives an empty
        // enumeration instead of an exception.
        int[] dnsRange = {};
        if (deviceType == DeviceType.ISC) dnsRange = ISC_ID_DNS_RANGE;
        else if (deviceType == DeviceType.ISR) dnsRange = ISR_ID_DNS_RANGE;

        if (dnsRange.length == 0) return toRet;

        // Both bounds are inclusive. ISC yields device ids 1 and 2, and ISR yields 1 through 28.
        // Zone and site are not range-checked here, unlike in computeIP.
        for(int i=dnsRange[0]; i<= dnsRange[1]; i++)
        {
            vec.addElement(getDnsName(deviceType, zoneId, siteId, i));
        }

        toRet = vec.elements();
        return toRet;
    }


    // Private utility routine which returns ISC DNS name given namming convention
    private static String getISCDnsName(int zoneId, int siteId, int deviceId)
    {
        // Example: zone 1, site 2, device 1 gives "isc1.site2.zone1".
        String iscDnsName = new String("isc" + deviceId + "." +
                                        "site" + siteId + "." +
                                        "zone" + zoneId );
        SwdlLogger.warn(FILE, "IntelliSite Controller DNS Name " + iscDnsName);
        return iscDnsName;
     }

    // Private utility routine which returns ISR DNS name given namming convention
    private static String getISRDnsName(int zoneId, int siteId, int deviceId)
    {
        // Repeaters use the "chan" prefix. Example: zone 3, site 5, device 7 gives
        // "chan7.site5.zone3".
        String iscDnsName = new String( "chan" + deviceId + "." +
                                         "site" + siteId + "." +
                                     "zone" + zoneId );
        SwdlLogger.warn(FILE, "IntelliSite Repeater DNS Name " + iscDnsName);
        return iscDnsName;
    }


    // Utility routine to compute the IP address from the device properties
    protected static String computeIP(int deviceType, int zoneId, int siteId,
                                      int laneId, int deviceId)
    {
        String returnIp = null;

        // First check the parameters
        if  (zoneId > 7 || zoneId < 1)
        {
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Zone Id = " + zoneId);
            return returnIp;
        }

        // laneId is validated against 0..1 but does not appear in the computed address.
        if (laneId > IRIPPlan.IR_MAX_LANID || laneId < IRIPPlan.IR_MIN_LANID)
        {
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Lan Id = " + laneId);
            return returnIp;
        }

        // Site 1..150 goes straight into the third octet, so it always stays a valid byte.
        if (siteId > IRIPPlan.IR_MAX_SITES || siteId < IRIPPlan.IR_MIN_SITES)
        {
            SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Site Id = " + siteId);
            return returnIp;
        }

        switch (deviceType)
        {
            case DeviceType.ISC:
                 if ((deviceId < IRIPPlan.IR_MIN_SC_DEVICEID) ||
                     (deviceId > IRIPPlan.IR_MAX_SC_DEVICEID))
                {
                    SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                    return returnIp;
                }
                // Controllers take host octets 201..202. Example: zone 1, site 2, device 1 gives
                // 10.101.2.201.
                returnIp = new String("10." + (100 + zoneId) + "." + siteId + "." + (200 + deviceId));
                break;

            case DeviceType.ISR:
                 if ((deviceId < IRIPPlan.IR_MIN_SR_DEVICEID) ||
                     (deviceId > IRIPPlan.IR_MAX_SR_DEVICEID))
                {
                    SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                    return returnIp;

                }
                // Repeaters use the device id as the host octet (1..28). Example: zone 3, site 5,
                // device 7 gives 10.103.5.7.
                returnIp =  new String("10." + (100 + zoneId) + "." + siteId + "." + (0 + deviceId));
                break;
            default:
                SwdlLogger.error(FILE, "computeIP: Unknown device type: " + deviceType + " undefined for automatic IP calculation ");
                // An unknown type leaves returnIp null, which is still logged and returned below.
                break;
        }
        SwdlLogger.warn(FILE, "computeIP: the returnIp is " + returnIp);
        return returnIp;

    }

}
