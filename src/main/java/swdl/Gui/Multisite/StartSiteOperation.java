package swdl.Gui.Multisite;

import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.Util.OperationType;

/**
 * Starts a transfer and/or install on the site of a Site Mode tab.
 */
public class StartSiteOperation extends StartOperation {

	public StartSiteOperation(OperationType operationType) {
		super(operationType);
	}

	@Override
	public void startOperation(Integer operationId) {
		SiteStateMgrFactory.getSiteStateMgr(operationId).setMultipleChannelsInstall(
				MultisiteAdapterFactory.getMultiSiteAdapter(operationId).getMultipleChannelsInstall()); // "Simultaneous Channels Install"
		startTransferInstall(operationId, true);
	}
}
