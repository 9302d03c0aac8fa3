/*
 * Event with the fixed id "FileManager" and all nine source bits set (511); the source object is
 * stored as the status, not as the origin.
 */
package swdl.Discriminator;

public class SWDLFileManagerEvent extends SWDLEvent {
    
    static public final String FILEMANAGER_EVENT = "FileManager";
    
    public SWDLFileManagerEvent(Object sourceObj, String statusString) {
        _statusObj = sourceObj;
        _additionalMsg = statusString;
        _id = FILEMANAGER_EVENT;
        _sourceType = 1+2+4+8+16+32+64+128+256;
        _origin = null;
    }
}
