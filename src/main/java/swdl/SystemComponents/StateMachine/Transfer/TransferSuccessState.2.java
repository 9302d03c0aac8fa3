package swdl.SystemComponents.StateMachine.Transfer;

import pnm.srvmgr.TransferService;
import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;
import pnm.util.PnmEventDistributor;

import swdl.Bridge.events.OperationStatusEvent;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.LastState;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

public class TransferSuccessState extends LastState
{
    private final String FILE = this.getClass().getSimpleName() + ".java";

	private TransferStateContext _ctx; 
	private String auditString =""; 
	private String auditStringPreffix = "";

	public TransferSuccessState(int operationId)
	{
		super(operationId);
	}

	@Override
	public void execute(IStateContext ctx)
	{
		_ctx = (TransferStateContext) ctx;
        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
        auditString = auditStringPreffix + "begin execute TransferSuccessState";
        SwdlLogger.info(FILE, auditString);
        auditString = auditStringPreffix + "end execute TransferSuccessState. Operation completed successfully";
        SwdlLogger.info(FILE, auditString);
        if(SiteStateDB.getInstance().isSequentialTransfer())
        {
            siteStateMgr.startAnotherSequentialTransfer(_ctx.getLan().getInstanceId());
        }
        stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
	}

	@Override
	public void doNextStep()
	{
		Device device;
        Site site;
        SubSystem ss;
        MultisiteAdapter mulSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
        if (mulSiteAdapter.getSubSystemType() != SubSystemType.SS_SWDLSITE
                && mulSiteAdapter.getSubSystemType() != SubSystemType.CONSOLE)
        {
			site = SiteStateDB.getInstance().getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
			ss = site.getSubSystem();
            site.setStatusForAllLans(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
			if (mulSiteAdapter.isOperationCancelled())
			{
                site.setStatusForAllLans(OperationType.INSTALL,new OperationStatus(OperationStatus.State.CANCELED));
			}
		}
		else	
		{
			String ipAddress = null;
            if (mulSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE)
            {
                ipAddress = mulSiteAdapter.getConsoleMode().getIpAddress();
            }
            else if (mulSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE)
            {
                ipAddress = mulSiteAdapter.getSingleMode().getIpAddress();
            }
            device = SiteStateDB.getInstance().getSingleDevice(ipAddress);
			ss = device.getSubsystem();
            device.setOperationStatus(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
			if(mulSiteAdapter.isOperationCancelled())
			{
           	    device.setOperationStatus(OperationType.INSTALL,new OperationStatus(OperationStatus.State.CANCELED));
           	}
		}
	    SiteStateDB.getInstance().lock.lock();
        SiteStateDB.getInstance().decrementAndGetActiveTranfers();
        SiteStateDB.getInstance().lock.unlock();
        if(TransferService.TransferMode.SECURE == _ctx.getTransferMode())
        {
        	try
        	{
        	    SwdlLogger.info(FILE, "Deleting sftp user");
        		UserManagerImpl.getInstance().deleteUser(_ctx.getSftpUserName());
        	} 
        	catch (UserDoesNotExistException e)
        	{
        	    SwdlLogger.warn(FILE, "User deletion failed");
        	}
        }
		if((mulSiteAdapter.getDownloadInfo().getDownloadType() != OperationType.TRANSFER) && !mulSiteAdapter.isOperationCancelled())	
		{	
			mulSiteAdapter.startSecondInterval();
		}
        else
        {
            if (mulSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE)
            {
                PnmEventDistributor.generateEvent(new OperationStatusEvent(_ctx.getOperationId(), 4),
                        SiteStateMgrFactory.getSiteStateMgr(_ctx.getOperationId()));
            }
            mulSiteAdapter.handleOperationCompleted(OperationType.TRANSFER, OperationStatus.State.COMPLETED_SUCCESS);
        }
        mulSiteAdapter.setCancelOperationAvailable(false);
		ss.finish(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS, 100));
    }

	public void setContext(TransferStateContext ctx)
	{
		_ctx = ctx;
	}

}
