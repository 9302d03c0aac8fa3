/*
 * Base for states that finish without waiting on other states. The status is stored and doNextStep
 * runs directly on the calling thread.
 */
package swdl.SystemComponents.StateMachine;

import java.util.concurrent.atomic.AtomicInteger;

import swdl.SiteStateDB.OperationStatus;
import swdl.Util.SwdlLogger;

/**
 * 
 * Abstract state class representing common behavior for all non sync states
 *
 */

public abstract class NonSyncState extends State
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private static AtomicInteger _counter = new AtomicInteger(0);
	private String _key = "";
	
	public NonSyncState(int operationId) 
	{
		super(operationId);
		// The counter is shared by all instances, so each state gets its own key: operation 5 with
		// counter value 3 gives "5.3".
		this._key = operationId + "." + _counter.getAndIncrement();
	}
	
	@Override
	public String getStateKey() 
	{
		return this._key;
	}
	
	@Override
	public void stepFinished(OperationStatus status) 
	{
		if (null != status)
		{
			SwdlLogger.debug(FILE, "NonSyncState::stepFinished with status:" + status.getState());	
		}
		else
		{
			SwdlLogger.debug(FILE, "NonSyncState::stepFinished with NULL status");
		}
		
		siteStateMgr.updateOperationStatus(_key, status);
		doNextStep();
	}
}
