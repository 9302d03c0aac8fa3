package swdl.Gui.Multisite;

import swdl.SystemComponents.SWApplicationInfo;
import swdl.Util.OperationType;

/**
 * Starts the transfer and/or install of the console program (ConsoleSwdl) on its device: an upgrade
 * with the console's bank selection, without a GUI.
 */
public class StartConsoleOperation extends StartOperation {

	public StartConsoleOperation(OperationType operationType) {
		super(operationType);
	}

	@Override
	public void startOperation(Integer operationId) {
		ConsoleSWDLMode consoleMode = MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getConsoleMode();
		SWApplicationInfo applicationInfo = consoleMode.getSwApplicationInfo();
		applicationInfo.setOpType(SWApplicationInfo.SW_OPTION_UPGRADE);
		applicationInfo.setBankSelectionMode(consoleMode.getBankSelectionMode());

		startTransferInstall(operationId, false);
	}
}
