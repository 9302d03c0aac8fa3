/*
 * Event with the fixed id "buttonDisplayUpdate" that carries a status object, message and
 * operation id; the implicit base constructor still numbers and timestamps it.
 */
package swdl.Discriminator;

public class SWDLButtonDisplayEvent extends SWDLEvent {

    static public final String BUTTON_DISPLAY_EVENT = "buttonDisplayUpdate";

    /**
     * Constructor for button display update events
     */
    public SWDLButtonDisplayEvent(Object statusObj,
                                   String additionalMsg,
                                   Integer operationId)
    {

        _statusObj = statusObj;
        _additionalMsg = additionalMsg;
        _id = BUTTON_DISPLAY_EVENT;
        // The sum is 511, which equals SOURCETYPE_ANY, so every source bit is set.
        _sourceType = 1+2+4+8+16+32+64+128+256;
        _origin = null;
        _operationId = operationId;
    }
}
