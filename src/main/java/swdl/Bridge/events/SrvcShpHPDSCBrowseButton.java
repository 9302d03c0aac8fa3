/*
 * Starts a software browse for device type index 5 from a service shop window. The operation id in
 * the first attribute picks the window from the bridge's download window list. The handler logs
 * the device type's display name and passes the window, its version and index 5 to
 * EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * This class implements the action that the BrowseButton does when pressed.
 */
public class SrvcShpHPDSCBrowseButton extends PnmEvent
{
    private static final String FILE = SrvcShpHPDSCBrowseButton.class.getSimpleName();

    private SwdlBridge swdlBridge = SwdlBridge.instance();
    
    public SrvcShpHPDSCBrowseButton()
    {
        super();
    }

    public SrvcShpHPDSCBrowseButton(String id, Object[] attrValues)
    {
        super(id, attrValues);
    }

    @Override
    public void handleEvent()
    {
        Integer opId = (Integer) this.getAttributeValues()[0];
        // The cast needs the entry for this operation id to be a SrvcShopWindow, or it throws
        // ClassCastException.
        SrvcShopWindow srvcShpWin = (SrvcShopWindow)
            swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);

        SwdlLogger.warn(FILE, "Starting a Browse for " + 
                        DeviceType.instance(5).getDisplayName() + 
                        " with opId = " + opId);
        EventManager.handleBrowseButton(srvcShpWin,
                                srvcShpWin.getVersion(),
                                5);
        
    }

}
