package swdl.SystemComponents.StateMachine;

/**
 * State machine interface.
 * 
 *
 */

public interface IStateContext extends Runnable
{
	/**
	 * Sets new state to be executed.
	 * 
	 * @param state	New state to be executed.   
	 */
	public void setState(IState state);
	
	/**
	 * Runs currently set state.
	 */
	public void execute();
	
	/**
	 * Returns operationId, representing unique id of the state machine.
	 * 
	 * @return Unique Id of the state machine. 
	 */
	public int getOperationId();
}
