/*
 * Installs channels in batches that follow the global installation order. The constructor reads
 * the batch size, and execute builds the first batch and hands it to InstallListOfChannelsState,
 * or goes to FinishInstallProxyState when there are no channels. doNextStep either stops early on
 * a failed batch or builds the next batch until every channel has been taken, then moves to
 * FinishInstallProxyState. Both paths share the _currentChannelIdx cursor, which
 * prepareListOfChannelIdx advances.
 */
package swdl.SystemComponents.StateMachine.Install;

import java.util.ArrayList;

import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.SyncState;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

public class PrepareInstallChannelsState extends SyncState implements SwdlConstants,nmaSwdlConstants
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private InstallStateContext _ctx;
	private ArrayList<Integer> _listOfChannelIdx;
	/**
	 * Batch size, read once from siteStateMgr in the constructor.
	 */
	private int _multipleChannelsInstall;
	/**
	 * Position in the installation order of the next channel to batch.
	 */
	private int _currentChannelIdx = 0;
	private String auditString="";
	private String auditStringPreffix = "";
	
	public PrepareInstallChannelsState(int operationId) 
	{
		super(operationId);
		_multipleChannelsInstall = siteStateMgr.getMultipleChannelsInstall();
	}
	
	@Override
	public void execute(IStateContext ctx)
	{
		_ctx = (InstallStateContext) ctx;
		auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" +"[" + _ctx.getLan().getLanAlias() + "] ";
		auditString = auditStringPreffix + "begin execute PrepareInstallChannelsState";
		SwdlLogger.info(FILE, auditString);
		
		_listOfChannelIdx = prepareListOfChannelIdx();
		
		// The list comes back empty when the channel count is 0 or less.
		if (_listOfChannelIdx.size() > 0)
		{
			auditString = auditStringPreffix + "execute InstallListOfChannelsState for " + _listOfChannelIdx;
			SwdlLogger.info(FILE, auditString);
			
			_ctx.setState(new InstallListOfChannelsState(this, _listOfChannelIdx, _ctx));
		}
		else
		{
			auditString = auditStringPreffix + "no channels to install. Execute FinishInstallProxyState";
			SwdlLogger.info(FILE, auditString);
			
			_ctx.setState(new FinishInstallProxyState(_ctx.getOperationId()));
		}
		
		_ctx.execute();
	}
	
	
	@Override
	public void doNextStep()
	{
		boolean isOverrideRestrictionSelected = SiteStateDB.getInstance()
				.isOverrideRestrictionSelected(siteStateMgr.getMultisiteAdapter().getSiteMode().getSystemIdentificator());

		// A batch that should not be continued stops the install only when override restriction is
		// not selected for the site's system; with override, batching carries on.
		if (true != siteStateMgr.continueChannelInstall(_listOfChannelIdx) && !isOverrideRestrictionSelected)
		{
			_ctx.setState(new FinishInstallProxyState(_ctx.getOperationId()));
			auditString = auditStringPreffix + "end execute PrepareInstallChannelsState. Something goes wrong while installing first channel batch. Execute FinishInstallProxyState";
			SwdlLogger.info(FILE, auditString);
		}
		else if(_currentChannelIdx < siteStateMgr.getNumberOfChannels())
		{
			_listOfChannelIdx = prepareListOfChannelIdx();
			_ctx.setState(new InstallListOfChannelsState(this, _listOfChannelIdx, _ctx));
		}
		else
		{
			_ctx.setState(new FinishInstallProxyState(_ctx.getOperationId()));
			auditString = auditStringPreffix + "end execute PrepareInstallChannelsState. Execute FinishInstallProxyState";
			SwdlLogger.info(FILE, auditString);
		}
		
		_ctx.execute();
	}
	
	private ArrayList<Integer> prepareListOfChannelIdx()
	{
		ArrayList<Integer> channelsToBeInstalled = new ArrayList<Integer>();
		
		int localMultipleChannelsInstall;
		int numberOfChannels = siteStateMgr.getNumberOfChannels();
		
		if (numberOfChannels > 0)
		{
			//set localMultipleChannelsInstall
			Site site = SiteStateDB.getInstance().getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
			boolean shouldOnlyOneChannelBeInstalledInFirstBatch = site.shouldOnlyOneChannelBeInstalledInFirstBatch();
				
			// For example, with 5 channels and a batch size of 2, the first-batch rule gives order
			// positions [0], [1,2], [3,4]; without it they are [0,1], [2,3], [4].
			if (shouldOnlyOneChannelBeInstalledInFirstBatch && _currentChannelIdx == 0)
			{
				localMultipleChannelsInstall = 1;
			}
			else if ((_currentChannelIdx + _multipleChannelsInstall) <= numberOfChannels)
			{
				localMultipleChannelsInstall = _multipleChannelsInstall;
			}
			else
			{
				// The last batch takes whatever channels remain.
				localMultipleChannelsInstall = numberOfChannels - _currentChannelIdx;
			}
			
			//add to local list localMultipleChannelsInstall channel Idx (from global channels order list)
			
			for (int i = 0; i < localMultipleChannelsInstall; i++)
			{
				// The list holds the channel indexes mapped from order positions, not the
				// positions themselves.
				channelsToBeInstalled.add(siteStateMgr.getChannelIndexForInstallationOrder(_currentChannelIdx + i));
				
	    		auditString = auditStringPreffix + "channel index " + siteStateMgr.getChannelIndexForInstallationOrder(_currentChannelIdx + i) + " successfully added to list of channel indexes";
	    		SwdlLogger.info(FILE, auditString);
			}
			// The cursor moves past this batch, so the next call carries on from there.
			_currentChannelIdx += localMultipleChannelsInstall;
		}
		return channelsToBeInstalled;
	}
	
	public void setContext(InstallStateContext ctx)
	{
		_ctx = ctx;
	}
}
