/*
 * Handles the new-operation button by taking the window stored under the event's operation id and
 * reserving a fresh id from the operations manager. It registers that same window under the new id
 * and has the multisite adapter for the new id start the operation. The event manager's hash
 * tables are cleared afterwards, whether or not those steps succeeded.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Operations.OperationsManager;
import swdl.Util.SwdlLogger;

public class NewOperationButton extends PnmEvent {
	
	private static final String FILE = "NewOperationButton";

	private SwdlBridge swdlBridge = SwdlBridge.instance();
	
	public NewOperationButton(){
		super();
	}
	
	public NewOperationButton(String eventName,Object[] attributes){
		super(eventName,attributes);
	}
	
	public void handleEvent() {
		// Attribute 0 must be an Integer, or the cast throws outside the try block; if no window
		// is stored under that id, null is carried along and stored.
		Integer thisOpId = (Integer)(this.getAttributeValues())[0];
		MainDownloadWindow thisDownloadWindow = swdlBridge.getSwdlMainDownloadWindowPacketList().get(thisOpId);
		
		try {
				
				int operationId = OperationsManager.instance().getNextOpId();
				SwdlLogger.warn(FILE, "Setting new operation with opId " + operationId);
				MultisiteAdapter myAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
				Object[] myAttributeValues = new Object[1];
				myAttributeValues[0] = new Integer(operationId);

				// The old key is not removed, so afterwards the window is stored under both ids,
				// for example 3 and 4.
				swdlBridge.getSwdlMainDownloadWindowPacketList().put(new Integer(operationId), thisDownloadWindow);
					
				myAdapter.newOperation(swdlBridge, myAttributeValues);
		
		} catch (Exception e) {
			// Any exception in the block lands here with the same message, not only a failure to
			// get an id.
			SwdlLogger.panic(10,FILE,"Error: Unable to obtain operation-id from Operation Manager" + e);
		}
	EventManager.removeAllEntriesFromHashTables();

	}
}
