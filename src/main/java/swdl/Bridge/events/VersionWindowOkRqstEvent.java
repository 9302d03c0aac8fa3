/*
 * Carries the user's confirmed choice from a version window, keyed by window id, and applies it
 * when handled. The handler takes the window's gui packet out of the bridge's packet table and, if
 * one was there, also takes the version field tied to that window id. It writes the version
 * string, index, file set type and location onto that field and kills the packet. Whether or not a
 * packet was found, it then queues a Browse selection event on the discriminator controller so the
 * values are rechecked.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.SwdlVersionField;

public class VersionWindowOkRqstEvent extends PnmEvent
{
    /**
     * Bridge singleton whose tables, keyed by window id, this handler takes its packet and field
     * entries out of.
     */
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    protected Integer   m_windowId;
    protected Integer   m_versionIndex;
    protected String    m_versionString;
    protected Integer   m_fileSetType;
    protected Integer   m_locationID;


    /**
     * Leaves every field null.
     */
    public VersionWindowOkRqstEvent()
    {
    }

    public VersionWindowOkRqstEvent(Integer windowId, Integer versionIndex,
            String versionString, Integer fileSetType, Integer locationID)
    {
        // No attribute values go to the base event; the data is kept in the fields below.
        super(c_eventName, new Object[0]);
        this.m_windowId = windowId;
        this.m_versionIndex = versionIndex;
        this.m_versionString = versionString;
        this.m_fileSetType  = fileSetType;
        this.m_locationID   = locationID;
    }

    public Integer getWindowId()
    {
        return this.m_windowId;
    }

    public Integer getVersionIndex()
    {
        return this.m_versionIndex;
    }

    public String getVersionString()
    {
        return this.m_versionString;
    }

    public Integer getFileSetType()
    {
        return m_fileSetType;
    }

    public Integer getLocationID()
    {
        return m_locationID;
    }

    public void handleEvent()
    {
        handleVersionWindowOkRqstEvent();
    }

    public static String c_eventName = "VersionWindowOkRqstEvent";

    protected void handleVersionWindowOkRqstEvent()
    {
        //Remove the gui packet from the hashtable
        ShowVersionGuiPacket showGuiPacket = (ShowVersionGuiPacket) swdlBridge.getShowGuiPacket().remove(getWindowId());
        
        // A null packet means nothing is held under this id any more, for example when the same
        // window id is handled a second time, since the first call removed it.
        if(showGuiPacket != null)
        {
            //Send the version string to the user interface
            String userSelection = getVersionString();
            Integer verIndex = getVersionIndex();
            Integer fileSetType = getFileSetType();
            Integer locationID  = getLocationID();


            //Remove the association so that the field can be used again
            SwdlVersionField field = swdlBridge.
                                     getBrowseFieldAssoc().remove(getWindowId());


            // The field may be missing even when the packet exists; the values are then dropped,
            // but the packet is still killed.
            if(field != null)
            {
                //Set the version string on the field.
                field.setValue(userSelection);
                field.setVerIndex(verIndex);
                field.setFileSetType(fileSetType);
                field.setLocationID(locationID);
            }

            showGuiPacket.kill();
        }

        //Force the values to be rechecked
        swdl.Discriminator.DiscriminatorCtrl.instance().addEvent(new swdl.
                Discriminator.SWDLSelectionEvent(null, "Browse"));
    }

}
