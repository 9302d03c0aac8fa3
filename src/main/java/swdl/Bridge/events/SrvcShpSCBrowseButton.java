/*
 * Starts a software browse for device type index 1 from a service shop window. The event's first
 * attribute holds the operation id, which selects the window from the bridge's download window
 * list. After a fixed log line, the handler passes the window, its version and index 1 to
 * EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.Util.SwdlLogger;

/**
 * This class implements the action that the BrowseButton does when pressed.
 */
public class SrvcShpSCBrowseButton extends PnmEvent
{
    private static final String FILE = SrvcShpSCBrowseButton.class.getSimpleName();

    private SwdlBridge swdlBridge = SwdlBridge.instance();
    
    public SrvcShpSCBrowseButton()
    {
        super();
    }

    public SrvcShpSCBrowseButton(String id, Object[] attrValues)
    {
        super(id, attrValues);
    }

    @Override
    public void handleEvent()
    {
        Integer opId = (Integer) this.getAttributeValues()[0];
        // The cast needs the stored window to be a SrvcShopWindow, or it throws
        // ClassCastException.
        SrvcShopWindow srvcShpWin = (SrvcShopWindow)
            swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);


        SwdlLogger.warn(FILE, "Starting a Browse for SC with opId = " + opId);
        EventManager.handleBrowseButton(srvcShpWin,
                                srvcShpWin.getVersion(),
                                1);

    }

}
