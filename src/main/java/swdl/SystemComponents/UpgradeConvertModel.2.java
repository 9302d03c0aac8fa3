package swdl.SystemComponents;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import swdl.Util.SwdlLogger;

class UpgradeConvertModel
{
    // for logging
    protected static String    FILE = Thread.currentThread().getName()+" UpgradeConvertModel";

    public static final int __ = 0; // no operation (no s/w type operations are defined)
    public static final int U = 1; // upgrade
    public static final int P = 2; // use upgrade proxy
    public static final int C = 4; // convert

    // rows: "from" s/w type index, columns: "to" s/w type index (indices as in hashDeviceTypes)
    private static final int[][] iMatrix =
    new int[][]{
    {U,    C,    C,    C,    0,    0,    0,    0,    C,    0,    C,    C,    0,    0,    0,    0,    0,    0},
    {C,    U,    C,    C,    0,    0,    0,    0,    C,    0,    C,    C,    0,    0,    0,    0,    0,    0},
    {C,    C,    U,    C,    0,    0,    0,    0,    C,    0,    C,    C,    0,    0,    0,    0,    0,    0},
    {C|P,  C,    C,    U,    0,    0,    0,    0,    C,    0,    C,    C,    0,    0,    0,    0,    0,    0},
    {0,    0,    0,    0,    U,    C,    C,    C,    0,    C,    0,    P,    0,    C,    C,    0,    0,    0},
    {0,    P,    0,    0,    C,    U,    C,    C,    0,    C,    0,    0,    0,    C,    C,    0,    0,    0},
    {0,    0,    P,    0,    C,    C,    U,    C,    0,    C,    0,    0,    0,    C,    C,    0,    0,    0},
    {0,    0,    0,    0,    C,    C,    C,    U,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0},
    {C,    C,    C,    C,    0,    0,    0,    0,    U,    0,    C,    C,    0,    0,    0,    0,    0,    0},
    {0,    0,    0,    0,    C,    C,    C,    0,    0,    U,    0,    0,    0,    C,    C,    0,    0,    0},
    {C,    C,    C,    C,    0,    0,    0,    0,    C,    0,    U,    C,    0,    0,    0,    0,    0,    0},
    {C,    C,    C,    C,    0,    0,    0,    0,    C,    0,    C,    U,    0,    0,    0,    0,    0,    0},
    {0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    U,    0,    0,    0,    0,    0},
    {0,    0,    0,    0,    C,    C,    C,    0,    0,    C,    0,    0,    0,    U,    C,    0,    0,    0},
    {0,    0,    0,    0,    C,    C,    C,    0,    0,    C,    0,    0,    0,    C,    U,    0,    0,    0},
    {0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    U,    0,    0},
    {0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    U,    0},
    {0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    0,    U}
    };

    private static final int BR=1,SC=2, CM=4;
    
    private static final int cMatrix[][] = 
    {{BR, 0, 0}, //BR
     {0, SC, CM|SC},//SC
     {0, CM|SC, CM}//CM
    };

    Hashtable<String,Integer> hashDeviceTypes = new Hashtable<String,Integer>();

    UpgradeConvertModel()
    {
        DeviceType devType = null;

        hashDeviceTypes.put( DeviceType.instance(1).getDeviceTypeString(), new Integer(0) );
        hashDeviceTypes.put( DeviceType.instance(3).getDeviceTypeString(), new Integer(1) );
        hashDeviceTypes.put( DeviceType.instance(5).getDeviceTypeString(), new Integer(2) );
        hashDeviceTypes.put( DeviceType.instance(2).getDeviceTypeString(), new Integer(3) );
        hashDeviceTypes.put( DeviceType.instance(0).getDeviceTypeString(), new Integer(4) );
        hashDeviceTypes.put( DeviceType.instance(4).getDeviceTypeString(), new Integer(5) );
        hashDeviceTypes.put( DeviceType.instance(6).getDeviceTypeString(), new Integer(6) );
        hashDeviceTypes.put( DeviceType.instance(17).getDeviceTypeString(),new Integer(7));       
        hashDeviceTypes.put( DeviceType.instance(7).getDeviceTypeString(),new Integer(8));       
        hashDeviceTypes.put( DeviceType.instance(8).getDeviceTypeString(),new Integer(9));       
        hashDeviceTypes.put( DeviceType.instance(9).getDeviceTypeString() ,new Integer(10));       
        hashDeviceTypes.put( DeviceType.instance(10).getDeviceTypeString(),new Integer(11));       
        devType = DeviceType.instance(11);
        hashDeviceTypes.put( devType != null ? devType.getDeviceTypeString() : null ,new Integer(12));       
        hashDeviceTypes.put( DeviceType.instance(12).getDeviceTypeString(),new Integer(13));       
        hashDeviceTypes.put( DeviceType.instance(13).getDeviceTypeString(),new Integer(14));       
        hashDeviceTypes.put( DeviceType.instance(14).getDeviceTypeString(),new Integer(15));       
        hashDeviceTypes.put( DeviceType.instance(15).getDeviceTypeString(),new Integer(16));       
        hashDeviceTypes.put( DeviceType.instance(16).getDeviceTypeString(),new Integer(17));       
    }
    
    public int getVal(String first, String second)
    {
        int firstIndex;
        int secondIndex;

        try{
            firstIndex = ((Integer)hashDeviceTypes.get(first)).intValue();
            secondIndex = ((Integer)hashDeviceTypes.get(second)).intValue();
        }
        catch(NullPointerException npe)
        {
            SwdlLogger.warn(FILE,  "Cannot search for nothing. Wrong S/W type.e = " +npe.getMessage());
            return 0;
        }
        
        try
        {
            int retVal = iMatrix[firstIndex][secondIndex];
            SwdlLogger.info(FILE,  "Flags:"+
                               "\nUPGRADE=1"+
                               "\nUPGRADE PROXY=2"+
                               "\nCONVERT=4"+
                               "\nUPGRADE PROXY | CONVERT= 2 | 4 = 6"+
                               "\n getVal("+first+ ","+second+")"+" return "+retVal);
            return(retVal);
        }
        catch(ArrayIndexOutOfBoundsException imbe)
        {
            SwdlLogger.fatal(FILE,  "Unable to find match S/W type."+ imbe.getMessage());
            return(0); 
        }
    }

    /**
     * given the from and to device types, returns the appropriate predefined mask.
     * from and to can be BR, SC or CM only. only masks applicable for convert are
     * returned (ie UPGRADE and UPGRADE PROXY are not applicable here)
     * @param from the current device type
     * @param to the target device type
     * @return the mask, or 0 if there is none
     */
    public static int getConvertIndexMask(DeviceType from, DeviceType to) {
    	
		int  mask = 0;
    	int fromIdx = -1;
    	int toIdx = -1;
    	
    	SwdlLogger.debug(FILE,  ".getConvertIndexMask "+
    			from.getDeviceTypeString()+ " ==>> "+ to.getDeviceTypeString());
    	
        if( from.isThisDeviceABaseRadio() )
            fromIdx = 0;
        else if( from.isThisDeviceASiteController() )
            fromIdx = 1;
        else if( from.isThisDeviceAComparator() )
            fromIdx = 2;
        
        if( to.isThisDeviceABaseRadio() )
            toIdx = 0;
        else if( to.isThisDeviceASiteController() )
            toIdx = 1;
        else if( to.isThisDeviceAComparator() )
            toIdx = 2;
        
        try {
        	mask = cMatrix[fromIdx][toIdx];
		} 
        catch(ArrayIndexOutOfBoundsException imbe)
        {
            SwdlLogger.fatal(FILE,  " invalid index mask "+
            		"(fromIdx="+fromIdx+" toIdx="+toIdx+")"+
            		"\n"+ imbe.getMessage());
        }
        finally
        {
            SwdlLogger.debug(FILE,  ".getConvertIndexMask "+
            		"return "+mask);
        }
        
        return(mask);
	}
    
    /**
     * 
     * @param deviceType
     * @return the operation flags (U, P, C) available for converting to the given device type
     */
    public Set<Integer> getAvailableOptions(DeviceType deviceType) {
        Set<Integer> rv = new HashSet<Integer>();
        int[] flags = new int[] { U, P, C };
        int combined = 0;
        
        String devTypeName = deviceType.getDeviceTypeString();
        Integer sn = (Integer) hashDeviceTypes.get(devTypeName);
        if (null != sn) {
            for (int[] ia: iMatrix) {
                combined |= ia[sn];
            }
            
            for (int f: flags) {
                if ( (f & combined) == f ) {
                    rv.add(f);
                }
            }
        } else {
            String message = "Unsupported device type: " + devTypeName;
            SwdlLogger.error(FILE, message);                                   
        }
        return rv;
    }
}
