/*
 * Starts a software browse for device type index 6 from a service shop window. The event's first
 * attribute is the operation id, which selects the window from the bridge's download window list.
 * The handler logs the device type's display name, then hands the window, its current version and
 * index 6 to EventManager.handleBrowseButton.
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
public class SrvcShpHPDBRBrowseButton extends PnmEvent
{
    private static final String FILE = SrvcShpHPDBRBrowseButton.class.getSimpleName();
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SrvcShpHPDBRBrowseButton()
    {
        super();
    }

    public SrvcShpHPDBRBrowseButton(String id, Object[] attrValues)
    {
        super(id, attrValues);
    }

    @Override
    public void handleEvent()
    {
        Integer opId = (Integer) this.getAttributeValues()[0];
        // The cast needs the window stored under this id to be a SrvcShopWindow, or it throws
        // ClassCastException.
        SrvcShopWindow srvcShpWin = (SrvcShopWindow)
                swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
        SwdlLogger.warn(FILE, "Starting a Browse for " + 
                        DeviceType.instance(6).getDisplayName() + 
                        " with opId = " + opId);
        EventManager.handleBrowseButton(srvcShpWin,
                                srvcShpWin.getVersion(),
                                6);
        
    }

}
