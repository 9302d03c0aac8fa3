/*
 * Base for states that must finish together. Each registers under its class name. On finishing, a
 * new thread stores the status, waits on the barrier given by setBarrier, then resets it and calls
 * doNextStep. Every thread released by the barrier runs doNextStep, not just one.
 */
package swdl.SystemComponents.StateMachine;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import swdl.SiteStateDB.OperationStatus;
import swdl.Util.SwdlLogger;

public abstract class SyncState  extends State implements ISyncState
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private CyclicBarrier _cb;
	private String _key;
	private int _operationId;
	
	public SyncState(int operationId) 
	{
		super(operationId);
		_operationId = operationId;
		// The key is the simple class name, so all instances of one subclass register and report
		// status under the same key.
		_key = this.getClass().getSimpleName();
		SwdlLogger.debug(FILE, "add state with key " + _key + " and operation id " + _operationId + " to synchronize");
		siteStateMgr.addStateToSync(_key, this);
	}

	@Override
	public void setBarrier(CyclicBarrier cb) 
	{
		_cb = cb;
		SwdlLogger.debug(FILE, "synchronizing barrier set,hash:" + System.identityHashCode(_cb) + ", key:" + _key + ", operationId:" + _operationId);
	}
	
	@Override
	public String getStateKey() 
	{
		return _key;
	}
	
	@Override
	public void stepFinished(final OperationStatus operationStatus) 
	{
		if (null != operationStatus)
		{
			SwdlLogger.debug(FILE, "SyncState::stepFinished with status:" + operationStatus.getState());				
		}
		else
		{
			SwdlLogger.debug(FILE, "SyncState::stepFinished with NULL status");
		}
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				siteStateMgr.updateOperationStatus(_key, operationStatus);
				
				
				SwdlLogger.debug(FILE, "wait for barrier " + System.identityHashCode(_cb) + ",key " + _key + ", operationId " + _operationId + ". Number of waiting for barrier " + _cb.getNumberWaiting());
				try 
				{
					// Blocks until the barrier's full party count has arrived. An interruption or
					// a broken barrier is only logged, and the thread still resets and advances.
					_cb.await();
				} 
				catch (InterruptedException | BrokenBarrierException e) 
				{
					SwdlLogger.error(FILE, "exception caught for barrier " + System.identityHashCode(_cb) + ", operationId " + _operationId + ", exception " + e.getMessage());
				}
				SwdlLogger.debug(FILE, "reset barrier " + System.identityHashCode(_cb) + ",key " + _key + ", operationId " + _operationId + ". Number of waiting for barrier " + _cb.getNumberWaiting());
				// Each released thread calls reset after the barrier trips. A reset breaks any
				// thread already waiting on the barrier again.
				_cb.reset();
				SwdlLogger.debug(FILE, "execute next step for barrier " + System.identityHashCode(_cb) + ",key " + _key + ", operationId " + _operationId + ".");
				doNextStep();
				SwdlLogger.debug(FILE, "next step executed for barrier " + System.identityHashCode(_cb) + ",key " + _key + ", operationId " + _operationId + ".");
			}
		});
		
		thread.setName("SyncStateStepFinished");
		thread.start();
	}
}
