/*
 * Runs a finish-only task on the LAN's proxy, one selected software component at a time, then
 * routes the install onward. execute starts the task for the component at index
 * _swComponentsFinished and registers this state as the task's listener. progressUpdate counts
 * each completed task and then records success, asks the context to run again for the next
 * component, or records failure once the count passes the total. doNextStep uses the recorded
 * status plus the first-channel and override flags to choose MoveNonProxyToVlanState or
 * InstallFailState. When the first channel failed, it first logs not-started progress for the
 * channels and the second proxy.
 */
package swdl.SystemComponents.StateMachine.Install;

import java.util.Iterator;

import org.apache.mina.util.ConcurrentHashSet;

import swdl.Gui.Multisite.ILogService;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.SystemComponents.StateMachine.NonSyncState;
import swdl.SystemComponents.Task;
import swdl.SystemComponents.TaskListnerIF;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class FinishInstallProxyState extends NonSyncState implements SwdlConstants, TaskListnerIF
{

    private final String FILE = this.getClass().getSimpleName() + ".java";
    private InstallStateContext _ctx;
    /**
     * Total taken in execute from the component list size; progressUpdate compares the finished
     * count against it.
     */
    private int _swComponentsToFinish = 0;
    /**
     * Not reset by execute, so each rerun of execute picks the next component: index 0 on the
     * first run, 1 after one progressUpdate, and so on.
     */
    private int _swComponentsFinished = 0;
    private String auditString = "";
    private String auditStringPreffix = "";

    public FinishInstallProxyState(int key)
    {
        super(key);
    }

    @Override
    public void execute(IStateContext ctx)
    {
        _ctx = (InstallStateContext) ctx;
        auditStringPreffix = "[" + _ctx.getLan().getInstanceId() + "]" + "[" + _ctx.getLan().getLanAlias() + "] ";

        auditString = auditStringPreffix + "begin execute FinishInstallProxyState";
        SwdlLogger.info(FILE, auditString);

        Device dev = _ctx.getProxy();

        // A proxy of type 0 skips the finish-only pass and succeeds at once; no task or listener
        // is created.
        if (dev.getDevType() == 0) // non dual LAN proxy
        {
            auditString = auditStringPreffix + "FinishInstallProxyState - non Dual Lan, skip";
            SwdlLogger.info(FILE, auditString);
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
        }
        else
        {
            _swComponentsToFinish = _ctx.getSWComponents().size();

            Task task = new Task(TASK_FINISH_ONLY, dev.getInstanceId(), dev.getDevAlias(), _ctx);
            task.addListner(this);

            auditString = auditStringPreffix + "do finish only on " + dev.getDevAlias();
            SwdlLogger.info(FILE, auditString);
            // No status is recorded here; it is recorded later in progressUpdate when the task
            // reports back.
            dev.doFinishOnly(task, _ctx.getOperationId(), _ctx.getSWComponents().get(_swComponentsFinished));
        }
    }

    @Override
    public void progressUpdate(Task task)
    {
        // Each call counts one component as done, whatever the task outcome. With 3 components,
        // calls 1 and 2 start the next run and call 3 records success.
        ++_swComponentsFinished;

        // When all objects are finished then go to the next step
        if (_swComponentsToFinish == _swComponentsFinished)
        {
            auditString = auditStringPreffix + "end execute FinishInstallProxyState. Execute MoveNonProxyToVlanState";
            SwdlLogger.info(FILE, auditString);
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_SUCCESS));
        }
        else if (_swComponentsFinished < _swComponentsToFinish) // If not all are finished go to the next object
        {
            auditString = auditStringPreffix + "perform finish only on next software component";
            SwdlLogger.info(FILE, auditString);            
            // Asks the context to run again; execute then uses the incremented counter as the
            // index of the next component.
            _ctx.execute();
        }
        else
        {
            auditString = auditStringPreffix + "something went wrong in finish install proxy state. All software components to finish [" + _swComponentsToFinish + "] "
                    + "software components already finished [" + _swComponentsFinished + "]";            
            SwdlLogger.error(FILE, auditString);
            stepFinished(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE));
        }
    }

    @Override
    public void percentUpdate(Task task)
    {
    }

    @Override
    public void doNextStep()
    {
        boolean overrideRestrictionSelected = false;
        SiteStateDB siteStateDB = SiteStateDB.getInstance();
        // Read up front because it lets the run go on to MoveNonProxyToVlanState even after the
        // first channel install failed.
        overrideRestrictionSelected = siteStateDB.isOverrideRestrictionSelected(siteStateMgr.getMultisiteAdapter().getSiteMode().getSystemIdentificator());
        
        if (OperationStatus.State.COMPLETED_FAILURE == siteStateMgr.getOperationStatus(this.getStateKey()).getState())
        {
            auditString = auditStringPreffix + "end execute InstallProxyState. Install Proxy failed. Execute InstallFailState";
            SwdlLogger.info(FILE, auditString);
            _ctx.setState(new InstallFailState(_ctx.getOperationId()));
        }
        else if (true == siteStateMgr.isFirstChannelInstallFailed() && !overrideRestrictionSelected)
        {
            auditString = auditStringPreffix + "end execute FinishInstallProxyState. First channel install failed. Execute InstallFailState";            
            SwdlLogger.info(FILE, auditString);            
             
            // Synchronized on the shared manager and guarded by areChannelsProgressLogged, so the
            // not-started messages are written only once until InstallFailState.doNextStep clears
            // the flag.
            synchronized (siteStateMgr) {
                
                if (false == siteStateMgr.areChannelsProgressLogged()) {
                    // if install failed log a message for each channel
                    ConcurrentHashSet<Channel> channels = new ConcurrentHashSet<Channel>();
                    // Collects channels from index 1 up to one below getNumberOfChannels.
                    for (int chindex = 1; chindex < siteStateMgr.getNumberOfChannels(); chindex++) {
                        Channel ch = siteStateMgr.getChannel(chindex);
                        channels.add(ch);
                    }
            
                    Iterator<Channel> it = channels.iterator();
                    while (it.hasNext()) {
                        Channel ch = it.next();
                        Task task = new Task(TASK_INSTALL, ch.getInstanceId(), "chn", _ctx);
                        task.updateGUI(new OperationStatus(OperationStatus.State.NOT_STARTED), "Install Channel Index " + ch.getChannelId() + ", " + _ctx.getLan().getLanAlias() + " not started", Float.valueOf("100.00"), ILogService.LogLevel.ERROR);
                    }
                    siteStateMgr.setChannelsProgressLogged(true);
                }
            }
        
            Device secondProxy = _ctx.getSecondProxy();
            if (null != secondProxy)
            {
                String instanceId = secondProxy.getInstanceId();
                // For type 10 the instance id becomes the LAN instance id plus the last character
                // of the proxy's id; for example, LAN 4.1 and proxy id x.2 give 4.1.2.
                if (10 == secondProxy.getDevType()) // RDM
                {
                    instanceId = _ctx.getLan().getInstanceId() + "." + instanceId.substring(instanceId.length() - 1);
                }
                // One not-started update is sent per software component, each tagged with that
                // component's device type.
                for (SWComponent component : _ctx.getSWComponents())
                {
                    Task task = new Task(TASK_MOVE_TO_VLAN, instanceId, "Task to update progress bar for second proxy", _ctx);
                    task.setDeviceType(component.getDeviceType().getDeviceType());
                    task.updateGUI(new OperationStatus(OperationStatus.State.NOT_STARTED), null, Float.valueOf("100.00"), ILogService.LogLevel.ERROR);
                }
            }
            
            //Transition to next state
            _ctx.setState(new InstallFailState(_ctx.getOperationId()));            
        }
        else
        {
            auditString = auditStringPreffix + "end execute FinishInstallProxyState. Execute MoveNonProxyToVlanState";            
            SwdlLogger.info(FILE, auditString);
            _ctx.setState(new MoveNonProxyToVlanState(_ctx.getOperationId()));
        }
        _ctx.execute();
    }

    public void setContext(InstallStateContext ctx)
    {
        _ctx = ctx;
    }
}
