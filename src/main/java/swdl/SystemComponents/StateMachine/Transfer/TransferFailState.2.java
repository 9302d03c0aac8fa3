package swdl.SystemComponents.StateMachine.Transfer;

import pnm.srvmgr.TransferService;
import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Summary.SummaryAdapter;
import swdl.Gui.Summary.UpdateProgressInfoEvent;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.StateMachine.IFailState;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.LastState;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

public class TransferFailState extends LastState implements IFailState {
    private final String FILE = this.getClass().getSimpleName() + ".java";
    private TransferStateContext _ctx;
    private String auditString = "";
    private String auditStringPreffix = "";

    public TransferFailState(int operationId) {
        super(operationId);
    }

    @Override
    public void execute(IStateContext ctx) {
        _ctx = (TransferStateContext) ctx;
        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
        auditString = auditStringPreffix + "begin execute TransferFailState";
        SwdlLogger.error(FILE, auditString);
        auditString = auditStringPreffix + "end execute TransferFailState. Operation failed";
        SwdlLogger.error(FILE, auditString);
        if (SiteStateDB.getInstance().isSequentialTransfer()) {
            siteStateMgr.startAnotherSequentialTransfer(_ctx.getLan().getInstanceId());
        }
        stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
    }

    @Override
    public void doNextStep() {
        Device device;
        Site site;
        SubSystem ss;
        MultisiteAdapter mulSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
        if (mulSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) {
            device = SiteStateDB.getInstance().getSingleDevice(mulSiteAdapter.getConsoleMode().getIpAddress());
            ss = device.getSubsystem();
            device.setOperationStatus(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            if (mulSiteAdapter.getOperationType().equals(OperationType.TRANSFER_INSTALL)) {
                device.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.NOT_STARTED));
            }
        } else if (mulSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
            device = SiteStateDB.getInstance().getSingleDevice(mulSiteAdapter.getSingleMode().getIpAddress());
            ss = device.getSubsystem();
            device.setOperationStatus(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            if (mulSiteAdapter.getOperationType().equals(OperationType.TRANSFER_INSTALL)) {
                device.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.NOT_STARTED));
            }
        } else {
            site = SiteStateDB.getInstance().getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
            ss = site.getSubSystem();
            site.setStatusForAllLans(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            if (mulSiteAdapter.getOperationType().equals(OperationType.TRANSFER_INSTALL)) {
                site.setStatusForAllLans(OperationType.INSTALL, new OperationStatus(OperationStatus.State.NOT_STARTED));
            }
        }
        SiteStateDB.getInstance().lock.lock();
        SiteStateDB.getInstance().decrementAndGetActiveTranfers();
        SiteStateDB.getInstance().lock.unlock();
        if (TransferService.TransferMode.SECURE == _ctx.getTransferMode()) {
            try {
                SwdlLogger.info(FILE, "Deleting sftp user");
                UserManagerImpl.getInstance().deleteUser(_ctx.getSftpUserName());
            } catch (UserDoesNotExistException e) {
                SwdlLogger.warn(FILE, "User deletion failed");
            }
        }
        ss.finish(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100));
        SummaryAdapter.getInstance().handleEvent(new UpdateProgressInfoEvent(_ctx.getSystemKeyIdentificator(),
                "Transfer finished."));
        MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId())
                .handleOperationCompleted(OperationType.TRANSFER, OperationStatus.State.COMPLETED_FAILURE);
    }

    public void setContext(TransferStateContext ctx) {
        _ctx = ctx;
    }

}
