package swdl.Bridge.events;

import pnm.util.PnmEvent;
import pnm.util.PnmSnmp;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.MainDownloadWindow;

/**
 * Clears the SNMPv1-only flag and resets the operation
 * of the download window
 *
 */
public class DiscoverSNMP extends PnmEvent
{
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public DiscoverSNMP()
	{
	}

	public DiscoverSNMP(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the discovery information event
	 */
	public void handleEvent()
	{
		Integer opId = (Integer) getAttributeValues()[0];

		MainDownloadWindow packet = swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);
		// This static setter is not tied to opId, so the flag is cleared even when no window is
		// found.
		PnmSnmp.setSNMPv1OnlyFlag(false);
		if (packet != null) packet.resetOperation(); // only the single-window GUI has one
	}
}
