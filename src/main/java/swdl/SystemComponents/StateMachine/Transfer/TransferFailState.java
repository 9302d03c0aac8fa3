/*
 * Records a failed file transfer for a device or site and tears down what the transfer set up.
 * execute runs first: it caches the transfer context, logs with a LAN-specific prefix, may start
 * another sequential transfer, and reports COMPLETED_FAILURE through stepFinished. doNextStep then
 * reads the same cached context. It marks the transfer as failed, decrements the active-transfer
 * count, deletes the SFTP user of a secure transfer, finishes the subsystem, updates the summary
 * view and tells the multisite adapter that the transfer failed. setContext can supply the context
 * instead of execute, and one of them must run before doNextStep.
 */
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

/**
 * State class for failure conditions
 *
 */
public class TransferFailState extends LastState implements IFailState {

    /**
     * Filename for log file (constant string)
     */
    private final String FILE = this.getClass().getSimpleName() + ".java";
    
    /**
     * Transfer FSM context
     */
    private TransferStateContext _ctx;
    /**
     * Audit text is rebuilt on each execute call; the prefix tags every log line with the LAN's
     * instance id and alias.
     */
    private String auditString = "";
    private String auditStringPreffix = "";

    /**
     * Creates new transfer failure state object
     * @param operationId operation id
     */
    public TransferFailState (int operationId) {
        super(operationId);
    }
    
    @Override
    public void execute(IStateContext context) {
        _ctx = (TransferStateContext)context;
        // For example, instance id 7 and alias LanA give the prefix "[7][LanA] ".
        this.auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "][" + _ctx.getLan().getLanAlias() + "] ";
        this.auditString = this.auditStringPreffix + "begin execute TransferFailState";
        SwdlLogger.error(FILE, this.auditString);

        this.auditString = this.auditStringPreffix + "end execute TransferFailState. Operation failed";
        SwdlLogger.error(FILE, this.auditString);

        // In sequential-transfer mode, a failure still lets the next transfer start, keyed by this
        // LAN's instance id.
        if (SiteStateDB.getInstance().isSequentialTransfer()) {
            siteStateMgr.startAnotherSequentialTransfer(_ctx.getLan().getInstanceId());
        }
        
        // stepFinished to perform next step in finish state
        this.stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
    }


    /**
     * Perform actual actions for transfer failure
     * 1. set site status
     * 2. cleanup 
     * 3. notify next step
     */
    @Override
    public void doNextStep() {

        // Each of the three branches below assigns this, so the finish call after cleanup always
        // has a target.
        SubSystem subsystem;
        MultisiteAdapter multiSiteAdapter =
                MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());

        // Set the status on the single device or on all LANs of the site, depending on the subsystem type
        if (multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) {
            // In console mode, the device is found by the console-mode IP address, and only that
            // one device's status changes.
            Device singleDevice = SiteStateDB.getInstance().getSingleDevice(multiSiteAdapter.getConsoleMode().getIpAddress());
            subsystem = singleDevice.getSubsystem();
            singleDevice.setOperationStatus(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            // For a combined transfer-and-install operation, the install half is shown as
            // NOT_STARTED because the failed transfer prevents it.
            if(multiSiteAdapter.getOperationType().equals(OperationType.TRANSFER_INSTALL)){
            singleDevice.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.NOT_STARTED));
        }
        }else if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
            // Single-site mode does the same as console mode, but takes the IP address from the
            // single-mode settings.
            Device singleDevice = SiteStateDB.getInstance().getSingleDevice(multiSiteAdapter.getSingleMode().getIpAddress());
            subsystem = singleDevice.getSubsystem();
            singleDevice.setOperationStatus(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            if(multiSiteAdapter.getOperationType().equals(OperationType.TRANSFER_INSTALL)){
            singleDevice.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.NOT_STARTED));
        }
        } else {
            // Any other subsystem type works on a whole site, found by zone, site and subsite ids,
            // and every LAN of that site is marked failed.
            Site site = SiteStateDB.getInstance()
                    .getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
            subsystem = site.getSubSystem();
            site.setStatusForAllLans(OperationType.TRANSFER, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
            if(multiSiteAdapter.getOperationType().equals(OperationType.TRANSFER_INSTALL)){
            site.setStatusForAllLans(OperationType.INSTALL, new OperationStatus(OperationStatus.State.NOT_STARTED));
        }
        }
        // The decrement happens while holding SiteStateDB's shared lock, so the active-transfer
        // counter changes under that lock.
        SiteStateDB.getInstance().lock.lock();
        SiteStateDB.getInstance().decrementAndGetActiveTranfers();
        SiteStateDB.getInstance().lock.unlock();
        // delete the sftp user used for the secure transfer
        if (TransferService.TransferMode.SECURE == _ctx.getTransferMode()) {
            // Only secure transfers create an SFTP user. A user that no longer exists is logged as
            // a warning and does not stop the rest of the cleanup.
            try {
                SwdlLogger.info(FILE, "Deleting sftp user");
                UserManagerImpl.getInstance().deleteUser(_ctx.getSftpUserName());
            } catch (UserDoesNotExistException ex) {
                SwdlLogger.warn(FILE, "User deletion failed");
            }
        }

        // The subsystem is finished only after the status updates and cleanup above.
        subsystem.finish(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100));

        //update summary screen
        SummaryAdapter.getInstance().handleEvent(
                new UpdateProgressInfoEvent(_ctx.getSystemKeyIdentificator(), "Transfer finished."));

        // The adapter is fetched again by operation id and is told that the TRANSFER step ended in
        // failure.
        MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId()).
                handleOperationCompleted(OperationType.TRANSFER, OperationStatus.State.COMPLETED_FAILURE);

    }


    /**
     * Sets new transfer FSM context
     * @param context The context to set.
     */
    public void setContext(TransferStateContext context) {
        // Lets callers inject the context so that doNextStep can run without a prior execute.
        _ctx = context;
    }

}
