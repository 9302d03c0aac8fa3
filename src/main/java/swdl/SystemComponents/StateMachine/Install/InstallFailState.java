/*
 * Terminal state of the install state machine. execute logs the failure, reports it on the
 * progress display according to the subsystem type, and records COMPLETED_FAILURE. doNextStep
 * marks the single device, or all LANs of the site, as failed in SiteStateDB, finishes the
 * subsystem and stores the end date. It then tells the multisite adapter that the install
 * completed with failure. The optional device type passed in by earlier states decides whether a
 * site-level failure line is shown.
 */
package swdl.SystemComponents.StateMachine.Install;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SiteStateDB.Device;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.StateMachine.IFailState;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.LastState;
import swdl.SystemComponents.SubSystem;
import swdl.SystemComponents.SubSystemType;
import swdl.SystemComponents.Task;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class InstallFailState extends LastState implements IFailState
{

    private final String FILE = this.getClass().getSimpleName() + ".java";
    private InstallStateContext _ctx;
    private String auditString = "";
    private String auditStringPreffix = "";
    /**
     * -1 means no failed device type was given, and the site branch of execute then reports
     * nothing.
     */
    private int _failedDevType = -1;

    public InstallFailState(int key)
    {
        super(key);
    }

    public InstallFailState(int key, int devType)
    {
        super(key);
        _failedDevType = devType;
    }
    
    @Override
    public void execute(IStateContext ctx)
    {
        _ctx = (InstallStateContext) ctx;
        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" + "[" + _ctx.getLan().getLanAlias() + "] ";

        auditString = auditStringPreffix + "begin execute InstallFailState";
        SwdlLogger.error(FILE, auditString);

        auditString = auditStringPreffix + "end execute InstallFailState. Operation failed";            
        SwdlLogger.error(FILE, auditString);
                
        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());
        
        if (multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE)
        {
            // In SS_SWDLSITE mode the task uses the LAN instance id plus the single-mode IP
            // address and device type.
            Task task = new Task(SwdlConstants.TASK_INSTALL, _ctx.getLan().getInstanceId(), "Installation Failed", _ctx.getOperationId(),multiSiteAdapter.getSingleMode().getIpAddress(), _ctx, false);
            task.setDeviceType(multiSiteAdapter.getSingleMode().getDeviceType().getDeviceType());
            task.updateGUI(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE), "Installation Failed", Float.valueOf("100.00"), ILogService.LogLevel.ERROR);            
        }
        else if(multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE)
        {
             // no task is created in console mode
        }
        else
        {
            // Only report the failure when a failed device type was set
            if(-1 != _failedDevType)
            {
                // The task is addressed to the LAN instance id with .1 appended, so 5.2 becomes
                // 5.2.1, and it carries the failed device type.
                String iccInstanceId = _ctx.getLan().getInstanceId() + ".1";
                Task task = new Task(SwdlConstants.TASK_INSTALL, iccInstanceId, null, _ctx);
                task.setDeviceType(_failedDevType);
                task.updateGUI(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE), null, Float.valueOf("100.00"));
            }
        } 
    
        stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
    }

    @Override
    public void doNextStep()
    {

        // Clears the flag that FinishInstallProxyState sets after logging channel progress, so a
        // later failed run can log it again.
        siteStateMgr.setChannelsProgressLogged(false);
        Site site = null;
        Device device = null;
        SubSystem subsystem = null;
        SiteStateDB db = SiteStateDB.getInstance();
        
        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId());

        // Console and SS_SWDLSITE modes update one device looked up by IP address; other modes
        // update every LAN of the site found by zone, site and subsite id. The lookup result is
        // used directly, so it must be non-null.
        if (multiSiteAdapter.getSubSystemType() == SubSystemType.CONSOLE) 
        {
            device = db.getSingleDevice(multiSiteAdapter.getConsoleMode().getIpAddress());
            subsystem = device.getSubsystem();
            device.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
        } else if(multiSiteAdapter.getSubSystemType() == SubSystemType.SS_SWDLSITE) {
            device = db.getSingleDevice(multiSiteAdapter.getSingleMode().getIpAddress());
            subsystem = device.getSubsystem();
            device.setOperationStatus(OperationType.INSTALL, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
        } else {
            site = db.getSite(_ctx.getZoneId(), _ctx.getSiteId(), _ctx.getSubsiteId());
            subsystem = site.getSubSystem();
            site.setStatusForAllLans(OperationType.INSTALL, new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
        }
        // Every branch above assigns subsystem, so finish runs for any subsystem type.
        subsystem.finish(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100));
        siteStateMgr.getProxyDeviceInstallationInformation().registerEndDate();
        
        // Reports the failed install to the adapter only after the database and subsystem have
        // been updated.
        MultisiteAdapterFactory.getMultiSiteAdapter(_ctx.getOperationId()).handleOperationCompleted(OperationType.INSTALL, OperationStatus.State.COMPLETED_FAILURE);
    }
    
    public void setContext(InstallStateContext _ctx)
    {
        this._ctx = _ctx;
    }
}
