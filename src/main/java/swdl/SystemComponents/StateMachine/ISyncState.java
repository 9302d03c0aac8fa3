package swdl.SystemComponents.StateMachine;

import java.util.concurrent.CyclicBarrier;

/**
 *  Marks state as Synchronize one.
 *  
 *  Indicate to the state machine to execute state synchronously.
 *  Set barrier to allow synchronization of sync states. 
 *  
 *
 */

public interface ISyncState
{
	/**
	 * Set Synchronization barrier
	 * 	
	 * @param cb Barrier object. Allows synchronization of current state.
	 */
	public void setBarrier(CyclicBarrier cb);
}
