/*
 * Records a successful file transfer and decides whether the whole operation ends here or carries
 * on. execute caches the transfer context, logs with a LAN-specific prefix, may start another
 * sequential transfer, and reports COMPLETED_SUCCESS through stepFinished. doNextStep uses that
 * context. It marks the transfer succeeded on one device or on every LAN of a site, marks install
 * as canceled if the operation was canceled, decrements the active-transfer count, and removes a
 * secure transfer's SFTP user. It then either reports completion or starts the adapter's second
 * interval, turns off cancelling, and finishes the subsystem.
 */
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

/**
 * State class for success conditions
 * 
 */
public class TransferSuccessState extends LastState {

    /**
     * Filename for log file (constant string)
     */
    private final String FILE = this.getClass().getSimpleName() + ".java";
    
    /**
     * Transfer FSM context
     */
    private TransferStateContext _ctx;
    /**
     * Rebuilt on each execute call; the prefix holds the LAN's instance id and alias.
     */
    private String auditString = "";
    private String auditStringPreffix = "";

    /**
     * Creates new transfer success state object
     * @param operationId operation id
     */
    public TransferSuccessState (int operationId) {
        super(operationId);
    }
    

    @Override
    public void execute(IStateContext context) {
        _ctx = (TransferStateContext)context;
        this.auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
        this.auditString = this.auditStringPreffix + "begin execute TransferSuccessState";
        SwdlLogger.info(FILE, this.auditString);

        this.auditString = this.auditStringPreffix + "end execute TransferSuccessState. Operation completed successfully";
        SwdlLogger.info(FILE, this.auditString);

        // In sequential-transfer mode, the next transfer is started, keyed by this LAN's instance
        // id.
        if (SiteStateDB.getInstance().isSequentialTransfer()) {
            siteStateMgr.startAnotherSequentialTransfer(_ctx.getLan().getInstanceId());
        }

        // stepFinished to perform next step in finish state
        this.stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
    }

    /**
     * Perform actual actions for transfer success
     * 1. set site status
     * 2. cleanup 
     * 3. notify next step
     */
    @Override
    public void doNextStep() {
        SubSystem subSystem;
        MultisiteAdapter multiSiteAdapter =
                MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());

        // Set the status on the single device or on all LANs of the site, depending on the subsystem type
        if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE || multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) {
            // The enclosing condition guarantees that one of the two assignments below runs, so ip
            // is never left null here.
            String ip = null;
            if (multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE)
                ip = multiSiteAdapter.getConsoleMode().getIpAddress();
            else if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE)
                ip = multiSiteAdapter.getSingleMode().getIpAddress();
            Device singleDevice = SiteStateDB.getInstance().getSingleDevice(ip);
            subSystem = singleDevice.getSubsystem();
            singleDevice.setOperationStatus(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
            // A canceled operation will not go on to install, so the install status is set to
            // CANCELED.
            if(multiSiteAdapter.isOperationCancelled())
            singleDevice.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.CANCELED));

        } else {
            // Other subsystem types mark every LAN of the site identified by zone, site and
            // subsite ids.
            Site site = SiteStateDB.getInstance().getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
            subSystem = site.getSubSystem();
            site.setStatusForAllLans(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
            if(multiSiteAdapter.isOperationCancelled())
                site.setStatusForAllLans(OperationType.INSTALL, new OperationStatus(OperationStatus.State.CANCELED));
        }
        // The active-transfer counter is decremented under SiteStateDB's shared lock.
        SiteStateDB.getInstance().lock.lock();
        SiteStateDB.getInstance().decrementAndGetActiveTranfers();
        SiteStateDB.getInstance().lock.unlock();
        // delete the sftp user used for the secure transfer
        if (TransferService.TransferMode.SECURE == _ctx.getTransferMode())
            try {
                SwdlLogger.info(FILE, "Deleting sftp user");
                UserManagerImpl.getInstance().deleteUser(_ctx.getSftpUserName());
            }catch (UserDoesNotExistException ex) {
                SwdlLogger.warn(FILE, "User deletion failed");
            }
        
        // The operation ends here when it was transfer-only or was canceled. Otherwise a
        // transfer-and-install operation continues via startSecondInterval and does not report
        // completion yet.
        if (multiSiteAdapter.getDownloadInfo().getDownloadType() == OperationType.TRANSFER || multiSiteAdapter.isOperationCancelled()) {
            // Only console mode also distributes an OperationStatusEvent with code 4 for this
            // operation, sent through its site state manager.
            if (multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE)
                PnmEventDistributor.generateEvent(new OperationStatusEvent(_ctx.getOperationId(), 4), SiteStateMgrFactory.getSiteStateMgr(_ctx.getOperationId()));
            multiSiteAdapter.handleOperationCompleted(OperationType.TRANSFER, OperationStatus.State.COMPLETED_SUCCESS);
        } else {
            multiSiteAdapter.startSecondInterval();
        }

        // Cancelling is turned off on both paths before the subsystem is finished.
        multiSiteAdapter.setCancelOperationAvailable(false);

        // signal finish to subsystem
        subSystem.finish(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS, 100));
    }

    /**
     * Sets new transfer FSM context
     * @param context The context to set.
     */
    public void setContext(TransferStateContext context) {
        // Lets callers supply the context so that doNextStep can run without a prior execute.
        _ctx = context;
    }

}
