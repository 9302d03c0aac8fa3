package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

/**
 * This class defines the event to be generated when Convenience BR browse button
 * is selected
 * 
 */
public class ConvBRBrowse extends PnmEvent
{
	private static final String FILE = "ConvBRBrowse";
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public ConvBRBrowse()
	{
	}

	public ConvBRBrowse(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the Convenience BR browse event
	 */
	public void handleEvent()
	{
		// The three convenience browse events differ only in the last argument: 7 for SC, 8 here
		// for BR, 9 for CM; all pass the SC version.
		Integer opId = (Integer) getAttributeValues()[0];
		// A window must exist for opId, otherwise getSCVersion throws.
		CentralizedDownloadWindow packet = (CentralizedDownloadWindow) swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);

		SwdlLogger.warn(FILE , "Starting a Browse with opId = " + opId);

		// Begin browse logic
		// Browse will be called with current version if the user has
		// version information
 		EventManager.handleBrowseButton(packet, packet.getSCVersion(), 8);
	}
}
