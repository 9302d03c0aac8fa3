package swdl.SystemComponents.StateMachine.ChangeVlan;

import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.StateMachine.IFailState;

/**
 * Last state of the Change VLAN machine when no device moved to its new VLAN.
 */
public class ChangeVlanFailState extends ChangeVlanSuccessState implements IFailState
{
	public ChangeVlanFailState(int operationId) 
	{
		super(operationId, OperationStatus.State.COMPLETED_FAILURE);
	}
}
