/*
 * Ends an install run successfully. execute only writes begin and end audit lines and reports
 * COMPLETED_SUCCESS through stepFinished. doNextStep then records install success in the site
 * state store, either on one device or on every LAN of a site. It finishes the subsystem at 100
 * percent, registers the proxy installation end date and tells the multisite adapter that the
 * install completed. doNextStep reads _ctx, so execute or setContext must run first.
 */
package swdl.SystemComponents.StateMachine.Install;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.LastState;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

public class InstallSuccessState extends LastState
{	
	private final String FILE = this.getClass().getSimpleName() + ".java";
	private InstallStateContext _ctx;
	private String auditString="";
	private String auditStringPreffix = "";
	
	public InstallSuccessState(int operationId) 
	{
		super(operationId);
	}
	
	@Override
    public synchronized void execute(IStateContext ctx)
    {
		_ctx = (InstallStateContext) ctx;
		// The prefix puts the LAN instance id and alias in brackets, and every audit line of this
		// state reuses it.
		auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" + "[" + _ctx.getLan().getLanAlias() + "] ";
		auditString = auditStringPreffix +  "begin execute InstallSuccessState";
		SwdlLogger.info(FILE, auditString);
		
		auditString = auditStringPreffix + "end execute InstallSuccessState. Operation completed successfully";
		SwdlLogger.info(FILE, auditString);
		
		// No install work is done here, so the step reports success straight away.
		stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
	
	}
	
	
	@Override
	public void doNextStep()
	{
        SubSystem subSystem;
		SiteStateDB siteStateDB = SiteStateDB.getInstance();
        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
        
        // Only the single-device modes (SWDL site and console) take this branch, and one of the
        // two inner branches always sets iAddress. Every other mode updates the whole site
        // instead.
        if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE || multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) {
            String iAddress = null;
            if(multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) {
                iAddress = multiSiteAdapter.getConsoleMode().getIpAddress();
            } else if(multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
                iAddress = multiSiteAdapter.getSingleMode().getIpAddress();
            }
            
            Device singleDevice = siteStateDB.getSingleDevice(iAddress);
            subSystem = singleDevice.getSubsystem();
            singleDevice.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));

        } else {
            // The site is looked up by the zone, site and subsite ids held in the context.
            Site site = siteStateDB.getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
            subSystem = site.getSubSystem();
            site.setStatusForAllLans(OperationType.INSTALL, new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
        }
        // The subsystem is finished at 100 percent only after the device or site status has been
        // set to success.
        subSystem.finish(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS , 100));
		siteStateMgr.getProxyDeviceInstallationInformation().registerEndDate();
		MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId()).handleOperationCompleted(OperationType.INSTALL, OperationStatus.State.COMPLETED_SUCCESS);
	}

	/**
	 * Lets a caller give this state a context without running execute, so that doNextStep can
	 * still reach _ctx.
	 */
	public void setContext(InstallStateContext ctx)
	{
		_ctx = ctx;
	}
	
}
