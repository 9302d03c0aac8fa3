package swdl.Bridge.events;

import pnm.util.PnmEvent;
import pnm.util.PnmSnmp;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.MainDownloadWindow;

/**
 * Switches SNMP to v1 only and resets the window's operation.
 */
public class UseSNMPV1 extends PnmEvent {
	
	private SwdlBridge swdlBridge = SwdlBridge.instance();
	
	public UseSNMPV1() {
		super();
	}
	
	public UseSNMPV1(String id, Object[] attrValues) {
		super(id, attrValues);
	}
	
	@Override
	public void handleEvent() {
		Integer opId = (Integer)getAttributeValues()[0];
		MainDownloadWindow win = swdlBridge.
		getSwdlMainDownloadWindowPacketList().get(opId);
		// The flag is set before the window check. It takes effect even when no window is
		// registered under this id.
		PnmSnmp.setSNMPv1OnlyFlag(true);
		if (win != null) win.resetOperation(); // only the single-window GUI has one

	}
}
