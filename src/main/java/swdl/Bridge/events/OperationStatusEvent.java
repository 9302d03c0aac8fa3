package swdl.Bridge.events;

import pnm.srvmgr.ServerManager;
import pnm.util.PnmEvent;

import swdl.Bridge.DownloadInfo;
import swdl.Bridge.StatusInfo;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.ProgressLogs.OperationStep;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.OperationType;
import swdl.Util.SwdlHeartBeatFactory;
import swdl.Util.SwdlLogger;

/**
 * This class encapsulates the status of an operation. We use PnmEvent here so
 * that this facility can be used between thread. This class contains an
 * operation-id and a operation-status.
 */

public class OperationStatusEvent extends PnmEvent {
	/**
	 * Static strings
	 */
	private static final String FILE = "OperationStatusEvent";

	protected int m_operationId;

	protected int m_operationStatus;

	/**
	 * public static constants.
	 */
	public static final String c_eventName = "OperationStatusEvent";

	/**
	 * Only OPERATION_STARTED, OPERATION_INSTALL_STARTED and OPERATION_COMPLETED trigger work in
	 * handleEvent. Any other value goes to the default case and does nothing.
	 */
	public static final int OPERATION_STARTED = 1;

	public static final int OPERATION_INSTALL_STARTED = 2;

	public static final int OPERATION_TRANSFER_PARTIAL_SUCCESS = 3;

	public static final int OPERATION_COMPLETED = 4;

	public static final int OPERATION_CANCEL_COMPLETED = 5;

	public static final int OPERATION_CANCEL_FAILED = 6;

	public OperationStatusEvent() {
		super();
	}

	/**
	 * Constructor to construct PnmEvent that represents information about an
	 * operation
	 * 
	 * @param operationId
	 *            The operation related to the event.
	 * @param operationStatus
	 *            The status of the operation represented by the event.
	 */
	public OperationStatusEvent(int operationId, int operationStatus) {
		// The ids are kept in fields, not in the attribute array, which is always empty for this
		// event.
		super(c_eventName, new Object[0]);

		/**
		 * Store the input operation-id and operation-status.
		 */
		m_operationId = operationId;
		m_operationStatus = operationStatus;
	}

	/**
	 * @return the operation-id.
	 */
	public int getOperationId() {
		return m_operationId;
	}

	/**
	 * @return the operation-status.
	 */
	public int getOperationStatus() {
		return m_operationStatus;
	}

	/**
	 * The PnmEvent call-back that handles the change of the operation status.
	 */
	public void handleEvent() {
		int operationId = getOperationId();
		int operationStatus = getOperationStatus();

		SwdlLogger.debug(FILE, "Handling Operation Status Change for Operation "
				+ operationId + " with status of " + operationStatus);

		DownloadInfo downloadInfo = new DownloadInfo();
		// The adapter for this operation id supplies the download info, the subsystem type and the
		// site mode used below.
		MultisiteAdapter internalInfo = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		downloadInfo = internalInfo.getDownloadInfo();

		switch (operationStatus) {
		case OperationStatusEvent.OPERATION_STARTED: {
			// Records the transfer start step for this operation in the progress log.
			SWDLProgressLogEvent startTime = new SWDLProgressLogEvent(OperationStep.TRANSFER_STARTED,"Current Time",this.m_operationId);
			DiscriminatorCtrl.instance().addEvent(startTime);
			setInProgress(internalInfo, OperationType.TRANSFER);
			break;
		}
		case OperationStatusEvent.OPERATION_INSTALL_STARTED: {
			//Set the transfer complete time here, this represents the time when the last CM in the site finishes the transfer.
			SWDLProgressLogEvent transferCompleteTime = new SWDLProgressLogEvent(OperationStep.INSTALL_STARTED,"Current Time",this.m_operationId);
			DiscriminatorCtrl.instance().addEvent(transferCompleteTime);
			setInProgress(internalInfo, OperationType.INSTALL);
			boolean isActive = false;
			
            // The query runs under the SiteStateDB lock. The finally block releases the lock even
            // if areActiveTransfers throws.
            SiteStateDB siteStateDB=SiteStateDB.getInstance();
            siteStateDB.lock.lock(); 
            try {	
				isActive = SiteStateDB.getInstance().areActiveTransfers(downloadInfo.getTransferMode());
            } finally {
            	siteStateDB.lock.unlock(); 
            }
			/**
			 * If ActiveInstalls are still happening in some other site/subsite or operation,
			 * server shutdown would endanger them
			 */
			if(false == isActive) {
				SwdlLogger.debug(FILE, "handleOperationStatus(): Stopping transfer service, transfer mode: "
						+ downloadInfo.getTransferMode());				
	
				ServerManager serverManager = ServerManager.getInstance();
				serverManager.stopServer(downloadInfo.getTransferMode());
			}
			break;
		}
		case OperationStatusEvent.OPERATION_COMPLETED: {
			
			// Order matters here: the operation is finished and its heartbeats are stopped before
			// the active-transfer check can stop the server.
			internalInfo.finishOperations();

			// Stop frequency of showing the percentage time elapsed in the progress bar
			SwdlHeartBeatFactory.stopAllHeartBeats(operationId);

            boolean isActive = false;
            // The same locked check as the install case. Only transfers in this operation's
            // transfer mode are counted.
            SiteStateDB siteStateDB=SiteStateDB.getInstance();
            siteStateDB.lock.lock(); 
            try { 
				isActive = SiteStateDB.getInstance().areActiveTransfers(downloadInfo.getTransferMode());
            } finally {
            	siteStateDB.lock.unlock(); 
            }

			/**
			 * If ActiveInstalls are still happening in some other site/subsite or operation,
			 * server shutdown would endanger them
			 */
            if (false == isActive) {
            	SwdlLogger.debug(FILE, "handleOperationStatus(): Stopping transfer service, transfer mode: " + downloadInfo.getTransferMode());
            	ServerManager serverManager = ServerManager.getInstance();
            	serverManager.stopServer(downloadInfo.getTransferMode());
            }

			// Now call clear session on the SubSystem in our database.
			if (!internalInfo.getSubSystemType().equals(SubSystemType.SS_SWDLSITE) &&
				!internalInfo.getSubSystemType().equals(SubSystemType.CONSOLE)) {

				int zoneId = internalInfo.getSiteMode().getZoneId();
                int siteId = internalInfo.getSiteMode().getSiteId();
                int subsiteId = internalInfo.getSiteMode().getSubsiteId();
			  
	            Site thisSite = SiteStateDB.getInstance().getSite(zoneId,siteId,subsiteId);

				// If the site or its subsystem is not in the DB, this step is skipped without
				// logging.
				if(null != thisSite) {
	            	
	            	SubSystem thisSubSystem = thisSite.getSubSystem();

	            	if (null != thisSubSystem) {
	            		SwdlLogger.debug(FILE, "Resetting the init flags");

	            		// The init flags are reset before the session is cleared.
	            		thisSubSystem.resetinitflag();

	            		SwdlLogger.debug(FILE, "Clearing the in session flags");

	            		StatusInfo clearSessionStatus = thisSubSystem.clearSession();
	            		SwdlLogger.debug(FILE, "In session clear completed: Status - " + clearSessionStatus.getStatusString(clearSessionStatus.getStatus()));
	            	}
				}
			}
			else {
		    	SwdlLogger.debug(FILE, "Skipping the clear session flags in single/console mode");
		    }

			// The completion step is queued before the request to write the progress log file.
			SWDLProgressLogEvent stopTime = new SWDLProgressLogEvent(OperationStep.OPERATION_COMPLETED,"Current Time",this.m_operationId);
			DiscriminatorCtrl.instance().addEvent(stopTime);
						
			// This event carries no operation step. Its description names the write action.
			SWDLProgressLogEvent writeProgressFile = new SWDLProgressLogEvent(null,"Write Progress to Log File", this.m_operationId);
			DiscriminatorCtrl.instance().addEvent(writeProgressFile);
			
			break;
		}
		default:
			break;

		} // switch operation-status
	} // handle(event)

	/**
	 * Records in the site state DB that the transfer or install of the operation's device or site runs
	 * (the Transfer and Install end states record how it ended).
	 */
	private void setInProgress(MultisiteAdapter adapter, OperationType type) {
		OperationStatus status = new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS);
		SiteStateDB db = SiteStateDB.getInstance();
		// Console and single-device operations are keyed by device IP address. Site operations set
		// the status on every LAN of the site found by zone, site and subsite id.
		if (adapter.getSubSystemType() == SubSystemType.CONSOLE) {
			db.getSingleDevice(adapter.getConsoleMode().getIpAddress()).setOperationStatus(type, status);
		} else if (adapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
			db.getSingleDevice(adapter.getSingleMode().getIpAddress()).setOperationStatus(type, status);
		} else {
			DownloadInfo info = adapter.getDownloadInfo();
			db.getSite(info.getZoneId(), info.getSiteId(), info.getSubSiteId()).setStatusForAllLans(type, status);
		}
	}
}
