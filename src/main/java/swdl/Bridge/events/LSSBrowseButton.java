/*
 * Starts a browse for one operation's centralized download window. It passes the window's LSS
 * version field and the fixed value 0 to EventManager.handleBrowseButton.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

public class LSSBrowseButton extends PnmEvent {

	private final static String FILE = "LSSBrowseButton";
	private SwdlBridge swdlBridge = SwdlBridge.instance();
	
	public LSSBrowseButton(){
	}
	
	public LSSBrowseButton(String eventName,Object[] eventAttrValues){
		super(eventName,eventAttrValues);
	}

	public void handleEvent() {
		Object[] eventAttrValues = getAttributeValues();

			Integer opId = (Integer) eventAttrValues[0];
			// A window must be registered under this operation id, because getLSSVersion is called
			// on the lookup result directly.
			CentralizedDownloadWindow swdlContainer = (CentralizedDownloadWindow) swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
  		  	SwdlLogger.warn(FILE,"Starting a Browse with opId = "+opId);	  
			EventManager.handleBrowseButton(swdlContainer, swdlContainer.getLSSVersion(), 0);

	}
}
