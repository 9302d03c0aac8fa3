/*
 * Starts a browse for one operation's centralized download window. It passes the window's SC
 * version field and the fixed value 13 to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

public class IRBR3600BrowseButton
	extends PnmEvent {
    private final static String FILE = "IRBR3600BrowseButton";

    private SwdlBridge swdlBridge = SwdlBridge.instance();

    public IRBR3600BrowseButton() {
    }

    public IRBR3600BrowseButton(String eventName, Object[] eventAttrValues) {
	super(eventName, eventAttrValues);
    }

    public void handleEvent() {
	Object[] eventAttrValues = getAttributeValues();

	Integer opId = (Integer) eventAttrValues[0];
	CentralizedDownloadWindow swdlContainer = (CentralizedDownloadWindow)
	    swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
	SwdlLogger.warn(FILE, "Starting a Browse with opId = " + opId);
	// When no window is registered under the operation id, the handler only logs and starts no
	// browse.
	if (swdlContainer != null) {
	    EventManager.handleBrowseButton(swdlContainer, swdlContainer.getSCVersion(), 13);
	}
    }
}
