package swdl.Gui.Multisite;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.DownloadButton;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * An operation the MultisiteAdapter starts (see MultisiteAdapter.handleStartOperation): the adapter
 * prepares the new operation id, then hands it to startOperation.
 */
public abstract class StartOperation {

	private static final String FILE = "StartOperation.java";

	/** The operation type to start, or null */
	protected final OperationType _operationType;

	protected StartOperation(OperationType operationType) {
		_operationType = operationType;
	}

	/**
	 * Starts the operation.
	 * 
	 * @param operationId
	 *            the id the operation runs under
	 */
	public abstract void startOperation(Integer operationId);

	/**
	 * Starts a transfer/install: records the operation type in the adapter, lets the tab show the operation
	 * status (when it has a GUI), opens the operation's log (SWDLLogManager) and fires the DownloadButton event that creates the operation.
	 */
	protected void startTransferInstall(Integer operationId, boolean showInGui) {
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		SwdlLogger.info(FILE, "Starting " + _operationType + " for operation #" + operationId);

		adapter.setOperationType(_operationType);
		if (showInGui) {
			adapter.getGuiMode().handleTransferInstallOperationStarted(_operationType);
		}
		_operationType.generateLogs(operationId);
		PnmEventDistributor.generateEvent(new DownloadButton(SwdlConstants.DOWNLOAD_BUTTON, new Object[] { operationId }),
				SwdlBridge.instance());
	}
}
