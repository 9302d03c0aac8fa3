package swdl.SystemComponents.StateMachine;

/**
 * Marker interface indicating failure state
 * Failure states can be executed even if state machine failed.
 *
 */

public interface IFailState
{

}
