package swdl.SystemComponents.StateMachine;

/**
 * State interface.
 * Defines the main function execute.
 * 
 *
 */

public interface IState
{
	/**
	 * Defines state specific execution logic 
	 * 
	 * @param context State context
	 */
	public void execute(IStateContext context);
}
