/*
 * Holds lookup tables of which upgrade or convert actions apply from one device type to another.
 * iMatrix is an 18 by 18 grid of bit flags U, P and C, indexed through hashDeviceTypes, which the
 * constructor fills from device type strings. getVal reads one cell, and getAvailableOptions ORs a
 * whole column. The static getConvertIndexMask instead puts each type into one of three families,
 * base radio, site controller or comparator, and reads the 3 by 3 cMatrix. A failed lookup yields
 * 0 (__).
 */
package swdl.SystemComponents;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import swdl.Util.SwdlLogger;

class UpgradeConvertModel {

    /**
     * Taken from the name of the thread that first loads the class, and shared by all later log
     * calls.
     */
    protected static String FILE = Thread.currentThread().getName() + " UpgradeConvertModel";
    /**
     * Bits ORed together in iMatrix cells; getVal's log names them UPGRADE, UPGRADE PROXY and
     * CONVERT. U fills the whole diagonal, so every type maps to itself with U.
     */
    public static final int __ = 0;
    public static final int U = 0x01;
    public static final int P = 0x02;
    public static final int C = 0x04;
    // row: "from" device type index, column: "to" device type index (indices as in hashDeviceTypes)
    static private final int[][] iMatrix = {

            {U, C, C, C, __, __, __, __, C, __, C, C, __, __, __, __, __, __},
            {C, U, C, C, __, __, __, __, C, __, C, C, __, __, __, __, __, __},
            {C, C, U, C, __, __, __, __, C, __, C, C, __, __, __, __, __, __},
            {C | P, C, C, U, __, __, __, __, C, __, C, C, __, __, __, __, __, __},

            {__, __, __, __, U, C, C, C, __, C, __, P, __, C, C, __, __, __},
            {__, P, __, __, C, U, C, C, __, C, __, __, __, C, C, __, __, __},
            {__, __, P, __, C, C, U, C, __, C, __, __, __, C, C, __, __, __},
            {__, __, __, __, C, C, C, U, __, __, __, __, __, __, __, __, __, __},
            {C, C, C, C, __, __, __, __, U, __, C, C, __, __, __, __, __, __},
            {__, __, __, __, C, C, C, __, __, U, __, __, __, C, C, __, __, __},
            {C, C, C, C, __, __, __, __, C, __, U, C, __, __, __, __, __, __},
            {C, C, C, C, __, __, __, __, C, __, C, U, __, __, __, __, __, __},

            {__, __, __, __, __, __, __, __, __, __, __, __, U, __, __, __, __, __},

            {__, __, __, __, C, C, C, __, __, C, __, __, __, U, C, __, __, __},
            {__, __, __, __, C, C, C, __, __, C, __, __, __, C, U, __, __, __},

            {__, __, __, __, __, __, __, __, __, __, __, __, __, __, __, U, __, __},
            {__, __, __, __, __, __, __, __, __, __, __, __, __, __, __, __, U, __},
            {__, __, __, __, __, __, __, __, __, __, __, __, __, __, __, __, __, U}

    };

    /**
     * Family bits in the order base radio, site controller, comparator. Site controller and
     * comparator convert into each other with CM | SC (6).
     */
    private static final int BR = 0x01;
    private static final int SC = 0x02;
    private static final int CM = 0x04;
    static private final int[][] cMatrix = {

        // to    BR  SC  CM
            {BR, __, __},                // BR
            {__, SC, CM | SC},     // SC
            {__, CM | SC, CM}     // CM
    };

    //Map deviceTypes to array index
    Hashtable<String, Integer> hashDeviceTypes = new Hashtable<String, Integer>();

    /**
     * Type numbers are not mapped in order: type 2 gets index 3 and type 0 gets index 4, so matrix
     * rows follow this table, not the numbers. Hashtable rejects a null key, so type 11 is added
     * only when its instance and string exist. Without it, index 12 is unreachable.
     */
    UpgradeConvertModel() {
        DeviceType tempDevice = null;
        String devTypeString = null;

        hashDeviceTypes.put(DeviceType.instance(1).getDeviceTypeString(), Integer.valueOf(0));
        hashDeviceTypes.put(DeviceType.instance(3).getDeviceTypeString(), Integer.valueOf(1));
        hashDeviceTypes.put(DeviceType.instance(5).getDeviceTypeString(), Integer.valueOf(2));
        hashDeviceTypes.put(DeviceType.instance(2).getDeviceTypeString(), Integer.valueOf(3));
        hashDeviceTypes.put(DeviceType.instance(0).getDeviceTypeString(), Integer.valueOf(4));
        hashDeviceTypes.put(DeviceType.instance(4).getDeviceTypeString(), Integer.valueOf(5));
        hashDeviceTypes.put(DeviceType.instance(6).getDeviceTypeString(), Integer.valueOf(6));
        hashDeviceTypes.put(DeviceType.instance(17).getDeviceTypeString(), Integer.valueOf(7));
        hashDeviceTypes.put(DeviceType.instance(7).getDeviceTypeString(), Integer.valueOf(8));
        hashDeviceTypes.put(DeviceType.instance(8).getDeviceTypeString(), Integer.valueOf(9));
        hashDeviceTypes.put(DeviceType.instance(9).getDeviceTypeString(), Integer.valueOf(10));
        hashDeviceTypes.put(DeviceType.instance(10).getDeviceTypeString(), Integer.valueOf(11));
        tempDevice = DeviceType.instance(11);
        devTypeString = (tempDevice != null) ? tempDevice.getDeviceTypeString() : null;
        if (devTypeString != null) {
            hashDeviceTypes.put(devTypeString, Integer.valueOf(12));
        }
        hashDeviceTypes.put(DeviceType.instance(12).getDeviceTypeString(), Integer.valueOf(13));
        hashDeviceTypes.put(DeviceType.instance(13).getDeviceTypeString(), Integer.valueOf(14));
        hashDeviceTypes.put(DeviceType.instance(14).getDeviceTypeString(), Integer.valueOf(15));
        hashDeviceTypes.put(DeviceType.instance(15).getDeviceTypeString(), Integer.valueOf(16));
        hashDeviceTypes.put(DeviceType.instance(16).getDeviceTypeString(), Integer.valueOf(17));
    }

    /**
     * An unknown or null name fails the Hashtable lookup or the unboxing with
     * NullPointerException, which is caught and gives 0. Example: type 2's string to type 1's
     * string reads row 3, column 0, which is C | P = 6.
     */
    public int getVal(String swTypeFrom, String swTypeTo) {
        int iRet = UpgradeConvertModel.__;
        int iRow = UpgradeConvertModel.__;
        int iCol = UpgradeConvertModel.__;
        try {
            iRow = (hashDeviceTypes.get(swTypeFrom)).intValue();
            iCol = (hashDeviceTypes.get(swTypeTo)).intValue();
            iRet = UpgradeConvertModel.iMatrix[iRow][iCol];

        } catch (NullPointerException e) {
            SwdlLogger.warn(FILE, "Cannot search for nothing. Wrong S/W type."
                    + "e = " + e.getMessage());
            return UpgradeConvertModel.__;
        } catch (ArrayIndexOutOfBoundsException e) {
            SwdlLogger.fatal(FILE, "Unable to find match S/W type." + e.getMessage());
            return UpgradeConvertModel.__;
        }
        SwdlLogger.info(FILE, "Flags:\nUPGRADE=" + U + "\nUPGRADE PROXY=" + P
                + "\nCONVERT=" + C + "\nUPGRADE PROXY | CONVERT= " + P
                + " | " + C + " = " + (P | C) + "\n getVal("
                + swTypeFrom + "," + swTypeTo + ") return " + iRet);

        return iRet;
    }

    /**
     * method helps to find the perfect index in cMatrix array, to process
     * if SW from is compatible with SW to.
     *
     * @param fromComp device type converted from
     * @param toComp device type converted to
     *
     * @return appropriate int bit mask, 0 if no index is found
     */
    public static int getConvertIndexMask(DeviceType fromComp, DeviceType toComp) {
        // A type in none of the three families keeps index -1. The out-of-bounds read is caught, 0
        // is returned, and the finally block logs either way. Checks run in order, so a type in
        // several families takes the first. Example: site controller to comparator reads
        // cMatrix[1][2] = 6.
        int mask = __;
        int fromIdx = -1;
        int toIdx = -1;

        SwdlLogger.debug(FILE, ".getConvertIndexMask " + fromComp.getDeviceTypeString() + " ==>> " + toComp.getDeviceTypeString());

        if (fromComp.isThisDeviceABaseRadio()) {
            fromIdx = 0;
        } else if (fromComp.isThisDeviceASiteController()) {
            fromIdx = 1;
        } else if (fromComp.isThisDeviceAComparator()) {
            fromIdx = 2;
        }

        if (toComp.isThisDeviceABaseRadio()) {
            toIdx = 0;
        } else if (toComp.isThisDeviceASiteController()) {
            toIdx = 1;
        } else if (toComp.isThisDeviceAComparator()) {
            toIdx = 2;
        }

        try {
            mask = cMatrix[fromIdx][toIdx];
        } catch (ArrayIndexOutOfBoundsException e) {
            SwdlLogger.fatal(FILE, " invalid index mask (fromIdx=" + fromIdx
                    + " toIdx=" + toIdx + ")\n" + e.getMessage());
        } finally {
            SwdlLogger.debug(FILE, ".getConvertIndexMask return " + mask);
        }

        return mask;
    }

    /**
     * this method is useful if GUI needs to display proper select box action,
     * based on an existing device type.
     * Pass in device type, the method returns the option flags (U, P, C)
     * found in the iMatrix column of that device type.
     *
     * @param deviceType device type to look up
     *
     * @return set of available option flags, empty if the device type is unsupported
     */
    public Set<Integer> getAvailableOptions(DeviceType deviceType) {
        // Reads this type's column across all rows, collecting every flag by which any type
        // reaches it. Example: type 10 maps to index 11, whose column holds U, P and C, giving {1,
        // 2, 4}; type 11 (index 12) gives only {1}. Unknown types give an empty set.
        Set<Integer> ret = new HashSet<Integer>();
        int[] flagArray = {U, P, C};
        int flagAvail = UpgradeConvertModel.__;
        int row = UpgradeConvertModel.__;
        String devKey = deviceType.getDeviceTypeString();

        Integer loc = hashDeviceTypes.get(devKey);
        if (null != loc) {
            row = loc.intValue();
        } else {
            row = -1;
            SwdlLogger.error(FILE, "Unsupported device type: " + devKey);
        }

        if (row >= 0) {
            // pair is a row; pair[row] picks the looked-up type's column.
            for (int[] pair : iMatrix) {
                flagAvail |= pair[row];
            }

            for (int flag : flagArray) {
                // Each flag is a single bit, so this only checks whether that bit is present.
                if ((flag & flagAvail) == flag) {
                    ret.add(Integer.valueOf(flag));
                }
            }
        }

        return ret;
    }
}
