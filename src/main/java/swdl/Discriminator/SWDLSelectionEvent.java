/*
 * Event with the fixed id "SelectionUpdate"; it keeps the source object as the status and the
 * string as the additional message, leaves the origin null, and sets all nine source bits.
 */
package swdl.Discriminator;

public class SWDLSelectionEvent extends SWDLEvent {

    static public final String SELECTION_EVENT = "SelectionUpdate";

    /**
     * Constructor for selection update events
     */
    public SWDLSelectionEvent(Object sourceObj, String statusString)
    {

        _statusObj = sourceObj;
        _additionalMsg = statusString;
        _id = SELECTION_EVENT;
        _sourceType = 1+2+4+8+16+32+64+128+256;
        _origin = null;
    }
}
