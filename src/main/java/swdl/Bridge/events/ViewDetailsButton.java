/*
 * Shows the View Details window for an operation whose id is the first attribute value. The id
 * looks up a progress update gui packet in the bridge's list. A found packet is shown; otherwise a
 * warning is logged and an information dialog tells the user that no window exists for the
 * operation.
 */
package swdl.Bridge.events;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.ProgressUpdateGuiPacket;
import swdl.Util.SwdlLogger;

public class ViewDetailsButton extends PnmEvent
{

	private static final String FILE = "ViewDetailsButton";
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public ViewDetailsButton()
	{
	}

	public ViewDetailsButton(String s, Object[] objArray)
	{
		super(s, objArray);
	}
	
	/**
	 * Brings up the View Details Window attached to the operation
	 *
	 */
	public void handleEvent()
	{
        Integer operationIdKey = (Integer) getAttributeValues()[0];
		ProgressUpdateGuiPacket packet = swdlBridge.getProgressUpdateGuiPacketList().get(operationIdKey);
		if(packet != null)
		{
			packet.showWindow();
		}
		else
		{
			SwdlLogger.warn(FILE, "Veiw Details window not found for Operation " + operationIdKey);
			UIDialog.showInfoDialog(null, "View Details window not found" , "There is no View Details window associated with the current operation - " + operationIdKey, false);
		}
	}
}
