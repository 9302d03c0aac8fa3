package swdl.SystemComponents.StateMachine;

import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SiteStateMgr.SiteStateMgrFactory;

/**
 * 
 * Abstract state class representing common behavior for all states
 *
 */

public abstract class State implements IState
{
	/**
	 * SiteStateMgr object
	 */
	protected SiteStateMgr siteStateMgr;
	
	/**
	 * Base for all states. The manager is looked up by operation id, so states of one operation
	 * share whatever the factory returns for that id. It can be replaced later through
	 * setSiteStateMgr.
	 */
	public State(int operationId)
	{		
		this.siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(operationId);
	}
	
	/**
	 * Calls containing machine and provide the current execution results 
	 * 
	 * @param status State execution status.
	 */
	public abstract void stepFinished(OperationStatus status);
	
	/**
	 * Execute next state in the container state machine.
	 */
	public abstract void doNextStep();
	
	/**
	 * Provides unique state key.
	 * 
	 * @return Unique key for the current state.
	 */
	public abstract String getStateKey();
	
	/**
	 * Returns SiteStateMgr object associated with current state object.
	 * @return SiteStateMgr object.
	 */
	public SiteStateMgr getSiteStateMgr() 
	{
		return siteStateMgr;
	}

	/**
	 * Sets SiteStateMgr object used to update configuration in memory database.
	 * @param siteStateMgr	SiteStateMgr object. 
	 */
	public void setSiteStateMgr(SiteStateMgr siteStateMgr) 
	{
		// Replaces the manager used by all later status updates of this state.
		this.siteStateMgr = siteStateMgr;
	}
    
}
