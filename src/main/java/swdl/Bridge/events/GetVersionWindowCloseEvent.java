/*
 * Treats the window's close button as a cancel. It wraps the operation id from the first event
 * attribute in a VersionWindowCancelRqstEvent and passes it straight to EventManager's cancel
 * handler.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Util.SwdlLogger;

public class GetVersionWindowCloseEvent extends PnmEvent {

	private final static String FILE = "GetVersionWindowCloseEvent";

	public GetVersionWindowCloseEvent(){
	}
	
	public GetVersionWindowCloseEvent(String eventName, Object[] eventAttrValues){
		super(eventName,eventAttrValues);
	}

	public void handleEvent() {
		SwdlLogger.warn(FILE,"Received Close button X in Get Version Window");	
		Object[] eventAttrValues = getAttributeValues();
		Integer opId = (Integer) eventAttrValues[0];
		EventManager.handleVersionWindowCancelRqstEvent(new VersionWindowCancelRqstEvent(opId));
	}

}
