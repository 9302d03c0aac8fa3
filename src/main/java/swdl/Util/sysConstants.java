package swdl.Util;

/**
 * Define sysObjectId for PSC paging controller
 *
 */
public interface sysConstants {
    /* MIB-II sysObjectID instance OID */
    public static final String sysObjectID = ".1.3.6.1.2.1.1.2.0";
    /* Value of Paging controller System Object ID value */
    public static final String PSC_SYS_OID = ".1.3.6.1.4.1.161.3.4.20";

}
