/*
 * Holds a window id and a version string for a version window selection, and a setter lets the
 * string be replaced after construction. Its handleEvent is empty, so handling one of these events
 * does nothing by itself.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

//Handle the VersionWindowSelectRqstEvent
public class VersionWindowSelectRqstEvent extends PnmEvent
{
    protected Integer   m_windowId;
    protected String    m_versionString;

    public VersionWindowSelectRqstEvent()
    {
    }

    public VersionWindowSelectRqstEvent(Integer windowId, String versionString)
    {
        super(c_eventName, new Object[0]);
        this.m_windowId = windowId;
        this.m_versionString = versionString;
    }

    public Integer getWindowId()
    {
        return this.m_windowId;
    }

    public String getVersionString()
    {
        return this.m_versionString;
    }

    public void setVersionString(String versionString)
    {
        this.m_versionString = versionString;
    }

    public void handleEvent()
    {
        //Not used
    }

    public static final String c_eventName = "VersionWindowSelectRqstEvent";
}
