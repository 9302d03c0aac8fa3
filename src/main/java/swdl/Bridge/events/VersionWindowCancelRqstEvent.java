/*
 * Cancel request event for a version window, identified by the window id given at construction.
 * Handling passes the whole event to EventManager.handleVersionWindowCancelRqstEvent, which can
 * read the id through getWindowId.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

public class VersionWindowCancelRqstEvent extends PnmEvent
{
    protected Integer m_windowId;

    public static final String c_eventName = "VersionWindowCancelRqstEvent";

    public VersionWindowCancelRqstEvent()
    {
        super();
    }

    public VersionWindowCancelRqstEvent(Integer windowId)
    {
        // Attributes are left empty; the window id is kept in a field instead.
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
        EventManager.handleVersionWindowCancelRqstEvent(this);
    }
}
