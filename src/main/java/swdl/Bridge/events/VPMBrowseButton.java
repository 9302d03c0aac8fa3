/*
 * Starts a browse for device type index 11 from a centralized download window. The first
 * attribute's operation id selects the window in the bridge's download window list. If the window
 * exists, it is passed with its SC version and index 11 to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

/**
 * VPMBrowseButton - starts the VPM browse from the centralized download window.
 */
public class VPMBrowseButton extends PnmEvent {

    private final static String FILE = VPMBrowseButton.class.getSimpleName();
    
	private SwdlBridge swdlBridge = SwdlBridge.instance();
        
    public VPMBrowseButton() {
        super();
    }
    
    public VPMBrowseButton(String id, Object[] attrValues) {
        super(id, attrValues);
    }
    
    @Override
    public void handleEvent() {
                
        Integer opId = (Integer) this.getAttributeValues()[0];
        // The cast needs the stored window to be a CentralizedDownloadWindow, or it throws
        // ClassCastException.
        CentralizedDownloadWindow win = (CentralizedDownloadWindow)swdlBridge
        .getSwdlMainDownloadWindowPacketList().get(opId);
       
        SwdlLogger.warn(FILE, "Starting a Browse with opId = " + opId);
        
        // A missing window for this id leaves only the log line.
        if (win != null) {
        	EventManager.handleBrowseButton(win,win.getSCVersion(),11);
        }
    }
}
