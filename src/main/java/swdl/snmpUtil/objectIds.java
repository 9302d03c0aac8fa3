/*
 * Holds SNMP object identifier strings and enums that pair each named setting with the integer
 * code sent over SNMP, so callers use getValue rather than ordinal.
 */
package swdl.snmpUtil;

/**
 * Defines the SNMP object ids and values used for software download.
 *
 */
public class objectIds {
    /* Base objectIds: */
    public static final String OBJECT_EBTS_OID = ".1.3.6.1.4.1.161.3.6.7.2.1";
    /**
     * The base OIDs share one prefix and differ only in their last arc.
     */
    public static final String OBJECT_SC_OID = ".1.3.6.1.4.1.161.3.6.7.2.2"; 
    public static final String OBJECT_BR_OID = ".1.3.6.1.4.1.161.3.6.7.2.4"; 
    public static final String OBJECT_BRC_OID = ".1.3.6.1.4.1.161.3.6.7.2.5";
    public static final String OBJECT_X21_OID = ".1.3.6.1.4.1.161.3.6.7.2.13"; 
    
    /**
     * Ends in .0, so it names a scalar instance that can be read directly.
     */
    public static final String oidNmaSwdlVLanActual = ".1.3.6.1.4.1.161.3.5.6.4.0";

    /* EBTS */
    public static enum NmaEnableDisable{
        NMA_ENABLE(1), 
        NMA_DISABLE(2);
        
        private int value;
        
        NmaEnableDisable(int value){
            this.value=value;
        }
        
        /**
         * Returns the SNMP code fixed at construction, e.g. NMA_DISABLE gives 2.
         */
        public int getValue(){
            return value;
        }
    }

    /* BR-C */ 
    public static final int NMA_CHANNEL_STATE_ENABLED = 2;
    
    /* SC */ 
    public static enum NmaYesNo{
        NMA_YES(1), 
        NMA_NO(2);
        
        private int value;
        
        NmaYesNo(int value){
            this.value=value;
        }
        
        public int getValue(){
            return value;
        }
    }
    
    /* BR-X */    
    public static enum  cmRedundancy{
        /**
         * Declaration order does not follow the codes: NON_REDUNDANT has ordinal 0 but value 2, so
         * mapping by ordinal() gives the wrong code.
         */
        NON_REDUNDANT(2), 
        REDUNDANT(1),
        REDUNDANT_NON_PREFERRED(3),
        REDUNDANT_PREFERRED(4);
        
        private int value;
        
        cmRedundancy(int value){
            this.value=value;
        }
        
        public int getValue(){
            return value;
        }
    }
}
