/*
 * Starts a browse for the centralized download window stored under the event's operation id,
 * passing its SC version and the value 14 to the event manager.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

public class SXCBrowseButton extends PnmEvent {
    private static final String FILE = "SXCBrowseButton";

    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public SXCBrowseButton() {
        super();
    }

    public SXCBrowseButton(String eventName, Object[] attributes) {
        super(eventName, attributes);
    }

    public void handleEvent() {
        Integer thisOpId = (Integer)(this.getAttributeValues())[0];
        CentralizedDownloadWindow thisDownloadWindow = (CentralizedDownloadWindow)swdlBridge.getSwdlMainDownloadWindowPacketList().get(thisOpId);

    	SwdlLogger.warn(FILE, "Starting a Browse with opId = " + thisOpId);
        // When no window is stored under the id, the handler only logs and returns, unlike the SC
        // and RDM handlers.
        if (thisDownloadWindow != null) {
        	EventManager.handleBrowseButton(thisDownloadWindow, thisDownloadWindow.getSCVersion(), 14);
        }
    }
}
