package swdl.SystemComponents.StateMachine;

/**
 * Marks state as the last one in the machine
 * 
 * Allows synchronization.
 * Makes sure all Sync state in state machine are executed synchronously before moving to last state.
 * 
 *
 */

public interface ILastState extends ISyncState
{
	
}
