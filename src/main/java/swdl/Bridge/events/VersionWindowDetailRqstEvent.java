/*
 * Detail request event for a version window, identified by the window id given at construction.
 * Handling passes the event itself to EventManager.handleVersionWindowDetailRqstEvent, which can
 * read the id through getWindowId.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

public class VersionWindowDetailRqstEvent extends PnmEvent
{
    protected Integer m_windowId;

    public static final String c_eventName = "VersionWindowDetailRqstEvent";

    public VersionWindowDetailRqstEvent()
    {
        super();
    }

    public VersionWindowDetailRqstEvent(Integer windowId)
    {
        // The attribute array is empty because the window id is carried in its own field.
        super(c_eventName, new Object[0]);
        m_windowId = windowId;
    }

    public Integer getWindowId()
    {
        return m_windowId;
    }

    @Override
    public void handleEvent()
    {
        EventManager.handleVersionWindowDetailRqstEvent(this);
    }
}
