package swdl.SystemComponents.StateMachine.ChangeVlan;

import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.LastState;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * Last state of the Change VLAN machine when all (completed success) or some
 * (partial success) of the devices moved to their new VLAN.
 */
public class ChangeVlanSuccessState extends LastState
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private ChangeVlanStateContext _ctx;
	private OperationStatus.State _state;
	
	/**
	 * @param operationId	Unique operation id
	 * @param state	Final state of the operation
	 */
	public ChangeVlanSuccessState(int operationId, OperationStatus.State state) 
	{
		super(operationId);
		_state = state;
	}
	
	@Override
	public void execute(IStateContext ctx)
	{
		_ctx = (ChangeVlanStateContext) ctx;
		SwdlLogger.info(FILE, "execute " + getClass().getSimpleName() + ". Operation completed with " + _state);
		stepFinished(new OperationStatus(_state));
	}
	
	@Override
	public void doNextStep()
	{
		Site site = SiteStateDB.getInstance().getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
		site.setStatusForAllLans(OperationType.CHANGE_VLAN, new OperationStatus(_state, 100));
		_ctx.getSubSystem().finish(new OperationStatus(_state, 100));
		MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId()).handleOperationCompleted(OperationType.CHANGE_VLAN, _state);
	}
}
