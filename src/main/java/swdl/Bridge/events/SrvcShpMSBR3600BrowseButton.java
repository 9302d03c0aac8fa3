/*
 * Starts a software browse for device type index 12 from a service shop window. The operation id
 * in the first attribute selects the window from the bridge's download window list. The handler
 * logs the device type's display name and, only if a window exists for the id, passes it with its
 * version and index 12 to EventManager.handleBrowseButton.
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
public class SrvcShpMSBR3600BrowseButton extends PnmEvent
{
    private static final String FILE = SrvcShpMSBR3600BrowseButton.class.getSimpleName();
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SrvcShpMSBR3600BrowseButton()
    {
        super();
    }

    public SrvcShpMSBR3600BrowseButton(String id, Object[] attrValues)
    {
        super(id, attrValues);
    }

    @Override
    public void handleEvent()
    {
        Integer opId = (Integer) this.getAttributeValues()[0];
        SrvcShopWindow srvcShpWin = (SrvcShopWindow)
                swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
        DeviceType replicatedDevice = DeviceType.instance(12);
        // A null device type gives an empty display name instead of stopping the log line.
        String displayName = (replicatedDevice!= null) ? replicatedDevice.getDisplayName() : "";
        SwdlLogger.warn(FILE, "Starting a Browse for " + displayName + " with opId = " + opId);
        // When the list holds no window for this id, the handler does nothing beyond logging.
        if (srvcShpWin != null) {
            EventManager.handleBrowseButton(srvcShpWin, srvcShpWin.
                            getVersion(), 12);
        }
    }
}
