/*
 * Event with the fixed id "ValidateEvent" that carries a status object, message and operation id,
 * with all nine source bits set; the four string constants are public state labels that this class
 * never reads.
 */
package swdl.Discriminator;

public class SWDLValidateEvent extends SWDLEvent {

    static public final String VALIDATE_EVENT = "ValidateEvent";

    //The following are the states possible
    static public final String INITIALIZE        = "Initialize";
    static public final String UPDATE        = "Update";
    static public final String UPDATE_COMPLETE     = "Update Complete";
    static public final String SITE_UPDATE_COMPLETE     = "Site Node Complete";


    /**
     * Constructor for validation events
     */
    public SWDLValidateEvent(Object statusObj,
                                   String additionalMsg,
                                   Integer operationId)
    {

        _statusObj = statusObj;
        _additionalMsg = additionalMsg;
        // Bypasses setid, so getId returns this same string for every instance.
        _id = VALIDATE_EVENT;
        _sourceType = 1+2+4+8+16+32+64+128+256;
        _origin = null;
        _operationId = operationId;
    }
}
