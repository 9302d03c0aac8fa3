package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.ProgressUpdateGuiPacket;

/**
 * This class defines the close button for the progress window
 */
public class DetailsCloseButton extends PnmEvent
{
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public DetailsCloseButton()
	{
	}

	public DetailsCloseButton(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the Details Close event from the showguipacket list
	 */
	public void handleEvent()
	{
		Integer opId = (Integer) getAttributeValues()[0];

		// A packet must exist for opId; it is hidden but stays in the list.
		ProgressUpdateGuiPacket packet = swdlBridge.getProgressUpdateGuiPacketList().get(opId);

		packet.hideWindow();
	}
}
