package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.CentralizedDownloadWindow;
import swdl.Util.SwdlLogger;

/**
 * This class defines the event to be generated when
 * Convenience Module Browse button is selected
 * 
 */
public class ConvCMBrowse extends PnmEvent
{
	private static final String FILE = "ConvCMBrowse";
	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public ConvCMBrowse()
	{
	}

	public ConvCMBrowse(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the Convenience Module browse event
	 */
	public void handleEvent()
	{
		// Same flow as the SC and BR browse events, with 9 as the last argument; all three pass
		// the SC version.
		Integer opId = (Integer) getAttributeValues()[0];
		// A window must exist for opId, otherwise getSCVersion throws.
		CentralizedDownloadWindow packet = (CentralizedDownloadWindow) swdlBridge.getSwdlMainDownloadWindowPacketList().get(opId);

		SwdlLogger.warn(FILE , "Starting a Browse with opId = " + opId);

		// Begin browse logic
		// Browse will be called with current version if the user has
		// version information
		EventManager.handleBrowseButton(packet, packet.getSCVersion(), 9);
	}
}
