/*
 * Starts a software browse for device type index 11 from a service shop window. The operation id
 * in the first attribute selects the window from the bridge's download window list. The handler
 * logs the device type's display name and, if the window exists, passes it with its version and
 * index 11 to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.SrvcShopWindow;
import swdl.SystemComponents.DeviceType;
import swdl.Util.SwdlLogger;

/**
 * SrvcShpVPMBrowseButton - starts the SWDL browse for the VPM.
 */
public class SrvcShpVPMBrowseButton extends PnmEvent
{
    private static final String FILE = SrvcShpVPMBrowseButton.class.getSimpleName();
    
    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SrvcShpVPMBrowseButton()
    {
        super();
    }

    public SrvcShpVPMBrowseButton(String id, Object[] attrValues)
    {
        super(id, attrValues);
    }

    @Override
    public void handleEvent()
    {
        Integer opId = (Integer) this.getAttributeValues()[0];
        SrvcShopWindow srvcShpWin = (SrvcShopWindow)
                swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);

        DeviceType replicatedDevice = DeviceType.instance(11);
        // If DeviceType.instance(11) is null, the log line uses an empty display name.
        String displayName = (replicatedDevice!= null) ? replicatedDevice.getDisplayName() : "";
        SwdlLogger.warn(FILE, "Starting a Browse for " + displayName + " with opId = " + opId);
        // Without a window for this id, the handler returns after logging.
        if (srvcShpWin != null) {
        	EventManager.handleBrowseButton(srvcShpWin,srvcShpWin.
        					getVersion(),11);
        }
    }

}
