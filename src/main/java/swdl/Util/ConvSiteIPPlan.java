package swdl.Util;

import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;

/**
 * The Class ConvSiteIPPlan.
 */
public class ConvSiteIPPlan {
    /** The Constant CONVSITE_MIN_SITE_ID. */
    public static final int CONVSITE_MIN_SITE_ID = 1;

    /** The Constant CONVSITE_MAX_SITE_ID. */
    public static final int CONVSITE_MAX_SITE_ID = 230;

    /**
     * NMD numbers are site ids offset by 1000, so site 5 is NMD 1005 and the valid range is 1001
     * to 1230.
     */
    protected static final int NMD_NUMBER = 1000;

    public static final int NMD_MIN_NUMBER = NMD_NUMBER + 1;

    public static final int NMD_MAX_NUMBER = NMD_NUMBER + CONVSITE_MAX_SITE_ID;

    /** The Constant CSC_DEVICEID. */
    public static final int CSC_DEVICEID = 1;

    protected static final int CSC_HOST = 95;

    /**
     * Evaluated once at class load, so it names whichever thread first loaded the class.
     */
    private static final String FILE = Thread.currentThread().getName() + " ConvSiteIPPlan.java";

    /**
     * Only CONVSC is supported, with zone 1 to 7, site 1 to 230 and device id 1. Any other type is
     * logged as an error and rejected.
     */
    private static boolean validAddress(int devType, int zone, int subsite, int deviceId) {
        boolean ret = true;

        if (DeviceType.CONVSC == devType) {

            if ((zone > 7) || (zone < 1)) {
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Zone Id = " + zone);
                ret = false;
            } else if ((subsite > CONVSITE_MAX_SITE_ID) || (subsite < 1)) {
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Site Id = " + subsite);
                ret = false;
            } else if (CSC_DEVICEID != deviceId) {
                SwdlLogger.warn(FILE, "computeIP: Invalid hostname parameter ->Device Id = " + deviceId);
                ret = false;
            }

            return (ret);

        } else {
            SwdlLogger.error(FILE, "computeIP: Unknown device type: " + devType + " undefined for automatic IP calculation ");
        }

        return (false);
    }

    /**
     * Get DNS address (L-string).
     * 
     * @param devType device type
     * @param zone zone id
     * @param subsite site id
     * @param deviceId device id
     * 
     * @return address
     */
    public static String getDnsName(int devType, int zone, int subsite, int deviceId) {
        // Stays empty when the address is invalid.
        String strIp = "";

        // Accepts either a site id or an NMD number, so 1005 is treated as site 5.
        if (subsite > NMD_NUMBER)
            subsite -= NMD_NUMBER;

        if (validAddress(devType, zone, subsite, deviceId)) {
            // Device 1, site 5, zone 2 gives "csc01.nmd5.zone2".
            strIp = new StringBuilder().append("csc0").append(deviceId).append('.').append("nmd").append(subsite).append('.').append("zone").append(zone).toString();
        }

        return (strIp);
    }

    /**
     * Holds exactly one name, which is empty when the inputs are invalid.
     */
    public static Enumeration getAllDnsNames(int type, int zone, int subsite) {

        Vector ret = new Vector(1);
        ret.addElement(ConvSiteIPPlan.getDnsName(type, zone, subsite, CSC_DEVICEID));

        return (ret.elements());
    }

    /**
     * Computes the IP for the inputs and returns the resulting string.
     * 
     * <br>
     * 
     * @param devType device type
     * @param zone zone id
     * @param subsite site id
     * @param deviceId device id
     * 
     * @return String IP
     */
    protected static String computeIP(int devType, int zone, int subsite, int deviceId) {
        String returnIp = "";

        // NMD numbers are not converted here, so values above 230 are rejected. Zone 2, site 5
        // gives 10.2.5.95. The device id is checked but not part of the address.
        if (validAddress(devType, zone, subsite, deviceId)) {
            returnIp = new String("10." + zone + '.' + subsite + '.' + CSC_HOST);
        } else {
            return (returnIp);
        }

        SwdlLogger.warn(FILE, "computeIP: the returnIp is " + returnIp);
        return (returnIp);
    }

}
