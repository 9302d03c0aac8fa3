/*
 * Carries a version chosen in a version window back to the field that opened it. The constructor
 * stores the window id, version index, version string, file set type and location id. Handling
 * looks up the SwdlVersionField associated with that window id in the bridge and copies the other
 * four values into it. If no field is associated with the id, the event has no effect.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SwdlVersionField;

public class VersionWindowApplyRqstEvent extends PnmEvent
{
    
    private SwdlBridge swdlBridge = SwdlBridge.instance();
    
    /**
     * Key into the bridge's browse field association that identifies which version field receives
     * the selection.
     */
    protected Integer m_windowId;

    protected Integer m_versionIndex;
    protected String m_versionString;
    protected Integer m_fileSetType;
    protected Integer m_locationID;

    public static String c_eventName = "VersionWindowApplyRqstEvent";

    /**
     * Leaves every carried value null, so handling looks up a null window id.
     */
    public VersionWindowApplyRqstEvent()
    {
        super();
    }

    public VersionWindowApplyRqstEvent(Integer windowId, Integer versionId,
                    String versionNumberString, Integer fileSetType, Integer locationID)
    {
        // The attribute array is empty; the selection travels in the fields, not in the event
        // attributes.
        super(c_eventName, new Object[0]);
        m_windowId = windowId;
        m_versionIndex = versionId;
        m_versionString = versionNumberString;
        m_fileSetType = fileSetType;
        m_locationID = locationID;
    }

    public Integer getWindowId()
    {
        return m_windowId;
    }

    public Integer getVersionIndex()
    {
        return m_versionIndex;
    }

    public String getVersionString()
    {
        return m_versionString;
    }

    public Integer getFileSetType()
    {
        return m_fileSetType;
    }
    public Integer getLocationID()
    {
        return m_locationID;
    }

    @Override
    public void handleEvent()
    {
        // Handling is in a protected method, so subclasses can replace or extend it.
        handleVersionWindowApplyRqstEvent();
    }

    protected void handleVersionWindowApplyRqstEvent()
    {

        String selectedString = getVersionString();
        Integer versionID = getVersionIndex();
        Integer fileSetType = getFileSetType();
        Integer locationID = getLocationID();

        SwdlVersionField swdlVersionField = swdlBridge.getBrowseFieldAssoc()
                        .get(this.getWindowId());
        // Null when no version field is registered for this window; the event is then dropped
        // without error.
        if (swdlVersionField != null)
        {
            // All four setters run together, so the field's displayed string, index, file set type
            // and location stay consistent with one selection.
            swdlVersionField.setValue(selectedString);
            swdlVersionField.setVerIndex(versionID);
            swdlVersionField.setFileSetType(fileSetType);
            swdlVersionField.setLocationID(locationID);
        }
    }

}
