package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.ProgressUpdateGuiPacket;

/**
 * This class is used to pass the SFTP Authentication status to the user interface.
 */
public class SftpAuthenticationStatus extends PnmEvent {

	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public SftpAuthenticationStatus() {
		super();
	}

	public SftpAuthenticationStatus(String eventName, Object[] attributes) {
		super(eventName, attributes);
	}

	public void handleEvent() {
		// The target is the bridge's last op id, not an id carried by the event. If that operation
		// has no progress window, the event is dropped.
		ProgressUpdateGuiPacket myGuiPacket = swdlBridge.getProgressUpdateGuiPacketList().get(swdlBridge.getLastOpId());
		if (myGuiPacket != null) {
			myGuiPacket.updateWindow(this);
		}
	}
}
