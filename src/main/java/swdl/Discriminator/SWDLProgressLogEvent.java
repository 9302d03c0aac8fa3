/*
 * Event with the fixed id "ProgressLogEvent" that carries a status object, message and operation
 * id. The string constants are public labels, and nothing in this class reads them.
 */
package swdl.Discriminator;

public class SWDLProgressLogEvent extends SWDLEvent {

    static public final String PROGRESSLOG_EVENT = "ProgressLogEvent";

    static public final String INITIALIZE        = "Initialize";
    static public final String UPDATETREETABLE        = "Update TreeTable";
    static public final String UPDATEOPSETUP        = "Update Operation Setup table";
    static public final String UPDATEDEVSETUP        = "Update Device Setup table";
    static public final String UPDATETIME        = "Current Time";
    static public final String UPDATESINGLELINE  = "Update Single Line";
    static public final String UPDATEWARNING  = "Update Warning";
    static public final String WRITEPROGRESSTOLOGFILE = "Write Progress to Log File";
    static public final String WRITELOGFILE = "Write Log File";
    static public final String UPDATE_DEVICES_GROUP_INSTALLATION_INFO = "Update Devices Group Installation Info";


    /**
     * Constructor for Progress Log type events
     */
    public SWDLProgressLogEvent(Object statusObj,
                                   String additionalMsg,
                                   Integer operationId)
    {

        _statusObj = statusObj;
        _additionalMsg = additionalMsg;
        // A fixed id replaces setid, so the id carries no sequence number even though _no is still
        // assigned by the base constructor.
        _id = PROGRESSLOG_EVENT;
        // 511, the same as SOURCETYPE_ANY: all nine source bits set, so no single-bit prefix
        // applies.
        _sourceType = 1+2+4+8+16+32+64+128+256;
        _origin = null;
        _operationId = operationId;
    }
}
