package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Util.SwdlLogger;

/**
 * This class is intended to get events from the lower layers that relate to the SiteStateDBManager.
 * Currently the event attributes are only logged.
 *
 */
public class SiteStateMgrUpdate extends PnmEvent {

	private final String FILE = this.getClass().getSimpleName();

	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public SiteStateMgrUpdate() {
		super();
	}

	public SiteStateMgrUpdate(String eventName, Object[] attributes) {
		super(eventName, attributes);
	}

	public void handleEvent() {
		// At least ten attributes are required. With fewer, reading index 9 throws
		// ArrayIndexOutOfBoundsException before anything is logged.
		Object[] myAttributeValues = this.getAttributeValues();

		String publicIP = (String) myAttributeValues[9];
		
		// Every attribute is logged at debug level, indexed from 0.
		for(int i=0; i<myAttributeValues.length;i++) {
			SwdlLogger.debug(FILE, "Index " + i + " : " + myAttributeValues[i]);
		}
	}

}
