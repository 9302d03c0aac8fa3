/*
 * Ends a state machine run. The state registers for synchronization under its operation id. When
 * it finishes, a new thread records the status, waits on the barrier, and then lets one thread per
 * key and barrier call doNextStep. setBarrier must run before stepFinished, because that thread
 * reads both the barrier and the key built from it.
 */
package swdl.SystemComponents.StateMachine;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import swdl.SiteStateDB.OperationStatus;
import swdl.Util.SwdlLogger;

public abstract class LastState extends State implements ILastState 
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private CyclicBarrier _cb;
	private String		  _key;
	private Integer		  _operationId;
	/**
	 * Shared by all instances. An entry marks a key and barrier pair as already advanced, so later
	 * threads for the same pair skip doNextStep.
	 */
	private static ConcurrentHashMap<String, Boolean> _finishedStateMachines = new ConcurrentHashMap<String, Boolean>();
	private String		  _finishedMSKey;
	
	public LastState(int operationId) 
	{
		super(operationId);
		_operationId = operationId;
		_key = _operationId.toString();
		
		siteStateMgr.addStateToSync(_key, this);
		SwdlLogger.debug(FILE, "LastState:[" + _key + "] added for " + "synchronizing" + "," +"operationId:[" + _operationId + "]");
	}
	
	@Override
	public String getStateKey() 
	{
		return _key;
	}
	
	@Override
	public void setBarrier(CyclicBarrier cb) 
	{
		_cb = cb;
		// The barrier's identity keeps runs apart: operation 7 with a barrier whose identity hash
		// is 12345 gives "7.12345", and a new barrier gives a new key.
		_finishedMSKey = _key + "." + System.identityHashCode(_cb);
		SwdlLogger.debug(FILE, "synchronizing barrier set,hash:" + System.identityHashCode(_cb) + ", key:" + _key + ", operationId:" + _operationId);
	}
	
	@Override
	public void stepFinished(final OperationStatus operationStatus) 
	{
		if (null != operationStatus)
		{
			SwdlLogger.debug(FILE, "LastState::stepFinished with status:" + operationStatus.getState());				
		}
		else
		{
			SwdlLogger.debug(FILE, "LastState::stepFinished with NULL status");
		}
		
		Thread thread = new Thread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				try 
				{
					siteStateMgr.updateOperationStatus(_key, operationStatus);

					/*
					 * Mark subsite as non-active in case of failure
					 */
					if (operationStatus.getState() == OperationStatus.State.COMPLETED_FAILURE)
					{
						siteStateMgr.decrementNumberOfActiveSubsites();
					}
					
					SwdlLogger.debug(FILE, "wait for barrier " + System.identityHashCode(_cb) + ",key " + _key + ", operationId " + _operationId + ". Number of waiting for barrier " + _cb.getNumberWaiting());
					// On interruption or a broken barrier the error is only logged, and the thread
					// still goes on to the finish check below.
					_cb.await();
				} 
				catch (InterruptedException | BrokenBarrierException e) 
				{
					SwdlLogger.error(FILE, "exception caught for barrier " + System.identityHashCode(_cb) + ", operationId " + _operationId + ", exception " + e.getMessage());
				}
				
				synchronized(_finishedStateMachines)
				{
					// The check and the mark share one lock, so once a pair is marked, no other
					// thread for that pair calls doNextStep.
					if (null == _finishedStateMachines.get(_finishedMSKey)){
						siteStateMgr.clearAfterStateMachine();
						if (siteStateMgr.getOperationStatus(_key).getState() == OperationStatus.State.COMPLETED_FAILURE)
						{
							if (true == IFailState.class.isInstance(LastState.this))
							{
								doNextStep();
							}
							else
							{
								SwdlLogger.warn(FILE, "LastState failure; current machine state is not FAILURE - wait for the next one, key " + _key + ", operationId " + _operationId);
								// Returning without marking leaves the pair open, so a LastState
								// with the same key and barrier that implements IFailState can
								// still advance the machine.
								return;
							}
						}
						else
						{
							doNextStep();
						}
						_finishedStateMachines.put(_finishedMSKey,true);
					}
				}

				SwdlLogger.debug(FILE, "LastState::stepFinished end");
			}
		});
		
		thread.setName("LastStateStepFinished");
		thread.start();
	}
}
