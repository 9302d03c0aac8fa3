package swdl.Gui.Multisite;

import swdl.Util.OperationType;

/**
 * Starts a transfer and/or install on the device of a Single Device Mode tab.
 */
public class StartSingleOperation extends StartOperation {

	public StartSingleOperation(OperationType operationType) {
		super(operationType);
	}

	@Override
	public void startOperation(Integer operationId) {
		startTransferInstall(operationId, true);
	}
}
