/*
 * Cancels one operation's get-version window. It drops the operation's entry from the bridge's
 * browse-field association, then kills the registered GetVersionGuiPacket if there is one.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.GetVersionGuiPacket;

public class GetVersionCancelButton extends PnmEvent {

     private SwdlBridge swdlBridge = SwdlBridge.instance();

     public GetVersionCancelButton(){
     }

     public GetVersionCancelButton(String eventName,Object[] eventAttrValues){
          super(eventName,eventAttrValues);
     }

	public void handleEvent() {

          Object[] eventAttrValues = getAttributeValues();
          Integer opId = (Integer) eventAttrValues[0];
          GetVersionGuiPacket guiPacket = swdlBridge.getVersionGuiPacketList().get(opId);
		// The association entry is removed even when no packet is found, so no field stays mapped
		// to a cancelled operation.
		swdlBridge.getBrowseFieldAssoc().remove(opId);
          if(guiPacket != null)
			guiPacket.kill();
		
	}
}
