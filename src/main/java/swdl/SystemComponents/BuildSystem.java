/*
 * Abstract base for subsystem builders that keeps the operation id and receives RSBuilder
 * completion callbacks. Subclasses supply initSystem. Failure statuses from the builder are turned
 * into CreateOperationStatus events, which go to the site state manager for the same operation.
 */
package swdl.SystemComponents;

import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.CreateOperationStatus;
import swdl.RSBuilder.RSBuilderCallbackIF;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.Util.SwdlLogger;

/**
 * Abstract factory class used to build either site or single device systems.
 */
public abstract class BuildSystem implements RSBuilderCallbackIF {

	/**
	 * Log tag from the runtime class, so messages carry the concrete subclass name.
	 */
	private final String FILE = this.getClass().getSimpleName();
	private Integer _operationId;
	
	/**
	 * 
	 * @param operationId
	 */
	public BuildSystem(Integer operationId){
		
		_operationId = operationId;
	}
	
	/**
	 * Get operation id associated with the instance of the builder
	 * 
	 * @return integer - operation id
	 */
	Integer getOperationId(){
		// Package-private, so only builders in this package can read the id.
		return _operationId;
	}
	
	/**
	 * Initialize sub-system
	 */
	public abstract int initSystem();
	
	/**
	 * Handle message from RSBuilder
	 */
	public void buildRequestComplete(int requestId, int status) {
		SwdlLogger.warn(FILE, "Inside buildRequestComplete");
        // Status 0 is only logged. Statuses -3 and -1 both send error code 11, and -4 sends 15.
        // Any other value, e.g. -2, is logged as pending or unknown and sends no event.
        switch (status) {
            /* success */
            case 0: 
            	SwdlLogger.warn(FILE, "Successful subsystem build for requestId = " + requestId + " and opId " + _operationId);
                break;

            /* failure */
            case -3:
            	PnmEventDistributor.generateEvent(createErrorEvent(_operationId, 11),
            																				SiteStateMgrFactory.getSiteStateMgr(_operationId));
                break;

            case -1:
            	PnmEventDistributor.generateEvent(createErrorEvent(_operationId, 11),
						SiteStateMgrFactory.getSiteStateMgr(_operationId));
                break;

            case -4:
            	PnmEventDistributor.generateEvent(createErrorEvent(_operationId, 15),
						SiteStateMgrFactory.getSiteStateMgr(_operationId));
                break;
                
            /* pending or unknown request */
            default :
            	SwdlLogger.warn(FILE, "Pending or unknown request message from RSBuilder") ;
                break;
                    
        }		
	}
	
	/**
	 * Handle message from RSBuilder with data
	 */
	public void buildRequestComplete(int requestId, int status, Object data) {
        // The extra data is ignored; handling depends only on the status.
        buildRequestComplete(requestId, status);        
	}
	
	private PnmEvent createErrorEvent(int operationId, int errorCode){
		SwdlLogger.error(FILE, "Error creating operation :" + operationId + " and Error Code :" + errorCode);

		// Event parameters are the operation id, a fixed 0, and the error code; e.g. operation 7
		// with status -4 gives [7, 0, 15].
		Object[] params = new Object[3];
		params[0] = new Integer(operationId);
		params[1] = new Integer(0);
		params[2] = new Integer(errorCode);
		return new CreateOperationStatus("CreateOperationStatus", params);
	}
}
