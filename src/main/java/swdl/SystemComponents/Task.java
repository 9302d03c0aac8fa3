/*
 * Task holds the progress record of one unit of work inside an operation group: its id, state,
 * percent complete, sub-state and description text. Each update method changes these fields and
 * then calls createAndSendProgressReport, which packs them into an 11-slot Object array and raises
 * a ProgressUpdate event. That event goes to the site state manager for the context's operation id
 * when a context is set, and to the bridge singleton otherwise. updateSubState also raises a
 * SiteStateMgrUpdate. incrementalUpdate and updateStatePercent then call back the registered
 * TaskListnerIF objects. Task ids come from one static counter shared by all instances.
 */
package swdl.SystemComponents;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.ProgressUpdate;
import swdl.Bridge.events.SiteStateMgrUpdate;
import swdl.Gui.Multisite.ILogService;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.StateMachine.IStateContext;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class Task implements SwdlConstants
{
      
    // constructor
    public Task( int taskType, String taskInstance, String detail, IStateContext ctx )
    {
        _ctx = ctx;

        // The group id comes from the context, so this constructor needs a non-null ctx. Reports
        // from such a task are routed through the site state manager.
        m_taskGroupId = ctx.getOperationId();
        m_taskId = getNextId();
        m_taskType = taskType;
        m_instanceId = taskInstance;
        m_state = new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS);
        m_subState = " ";
        // Index 0 of c_taskTypeDescription is a placeholder, so a task type indexes it directly.
        // For example, type 2 with detail "x" gives "Starting Install x". Types outside
        // 1..TASK_END get the generic text instead.
        if( taskType >= 1 && taskType <= TASK_END )
            m_progressDescription = c_taskTypeDescription[m_taskType]+detail;
        else
            m_progressDescription = "Undefined Task Type "+detail;

        m_taskGroupType = taskType;
        m_deviceType = null;
        m_percentComplete = new Float(0);
        m_startTime = new java.util.Date(System.currentTimeMillis());
        m_updateTime = new Date(System.currentTimeMillis());
        m_taskListners = new Vector<TaskListnerIF>();
    } 
    
    // constructor
    public Task( int taskType, String taskInstance, String detail, int taskGroupId )
    {
        // This constructor leaves _ctx null, so its progress reports go to the bridge until
        // setContext or the seven-argument constructor supplies a context.
        m_taskId = getNextId();
        SwdlLogger.debug(FILE, "Creating Task with taskType = "+taskType+" Task instance = " + taskInstance + " Task Group Id = " + taskGroupId);
        m_taskType = taskType;
        m_instanceId = taskInstance;
        m_taskGroupId = taskGroupId;
        m_state = new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS);
        m_subState = " ";
        // A null detail becomes a single space, so the description never ends in the text "null".
        if( detail == null ) detail = " ";

        if( taskType >= 1 && taskType <= TASK_END )
            m_progressDescription = c_taskTypeDescription[m_taskType]+detail;
        else
            m_progressDescription = "Undefined Task Type "+detail;

        m_taskGroupType = taskType;
        m_deviceType = null;
        m_percentComplete = new Float(0);
        m_startTime = new java.util.Date(System.currentTimeMillis());
        m_updateTime = new Date(System.currentTimeMillis());
        m_taskListners = new Vector<TaskListnerIF>();
    } 


    public Task(int taskType,
                String taskInstance,
                String detail,
                int taskGroupId,
                String ipAddress,
                IStateContext ctx,
                boolean isChangeVlanOnly) {
        // The base constructor runs first. Setting _ctx afterwards switches report routing to the
        // site state manager. _isChangeVlanOnly forces type code 18 in every event.
        this( taskType, taskInstance, detail,
                 taskGroupId);
        _ctx = ctx;
        _ipAddress = ipAddress;
        _isChangeVlanOnly = isChangeVlanOnly;
    }
    
    
    // default constructor to allow subclasses to perform initialization themselves
    protected Task() {
        SwdlLogger.debug(FILE, "Default Constructor for Task object");
    }
    
    // gives each task a unique id
    private synchronized int getNextId()
    {
      // This returns the current counter value and then advances it, so the first task created
      // gets id 0.
      return( c_nextId++ );
    } 

    
    public void setContext( IStateContext ctx )
    {
        _ctx = ctx;
    }

    
    /**
     * The description becomes the sub-state plus any extra text. The progress report omits state
     * and percent, and a second event then carries the group id, type code, state, percent,
     * sub-state and device type to the manager for m_taskGroupId.
     */
    public synchronized void updateSubState( String subState, String additionalText )
    {
        SwdlLogger.debug(FILE, "Updating SubState new SubState = "+subState+" Additional text = "+additionalText);
        m_subState = subState;

        if( additionalText == null )
            m_progressDescription = m_subState;
        else
            m_progressDescription = m_subState+additionalText;

        createAndSendProgressReport(false, null, null, ILogService.LogLevel.NORMAL);
        
        // fill in the data and update the site state manager
        Object[] pVect = new Object[11];
        pVect[0] = new Integer(m_taskGroupId);
        if( _isChangeVlanOnly )
        {
            pVect[1] = new Integer(18);
        }
        else
        {
            // Type codes collapse as follows: every group type of 2 or more except 6 is reported
            // as 2. For example, 5 becomes 2, while 6, 1 and 0 pass through unchanged.
            pVect[1] = (m_taskGroupType >= 2 && m_taskGroupType != 6) ? new Integer(2)
                    : new Integer(m_taskGroupType);
        }

        pVect[3] = m_state;
        pVect[5] = m_percentComplete;
        pVect[9] = m_subState;

        final int deviceType = getDeviceType();
        if (deviceType != -1) {
            pVect[6] = new Integer(deviceType);
        } else {
            pVect[6] = null;
        }

        SiteStateMgrUpdate evt = new SiteStateMgrUpdate( "SiteStateMgr", pVect );
        PnmEventDistributor.generateEvent(evt, SiteStateMgrFactory.getSiteStateMgr(m_taskGroupId));
    }

    /**
     * Slots are: 0 group id, 1 type code, 2 instance, 3 state, 4 description, 5 percent, 6 device
     * type, 7 update time, 8 detail, 9 sub-state, 10 log level. Unset slots stay null.
     */
    private void createAndSendProgressReport(final boolean sendPercentageAndState,
                                             final String detail,
                                             final String rdmState,
                                             final ILogService.LogLevel logLevel) {
        m_updateTime = new Date(System.currentTimeMillis());
        Object[] pVect = new Object[11];
        pVect[0] = new Integer(m_taskGroupId);
        if( _isChangeVlanOnly )
        {
            pVect[1] = new Integer(18);
        }
        else
        {
            pVect[1] = (m_taskGroupType >= 2 &&
                    m_taskGroupType != 6) ? new Integer(2) :
                    new Integer(m_taskGroupType);
        }
        pVect[2] = m_instanceId;
        pVect[7] = m_updateTime;
        pVect[4] = m_progressDescription == null ? null : m_progressDescription;
        // State and percent are sent only when the caller asks for them. Otherwise slots 3 and 5
        // stay null.
        if (sendPercentageAndState) {
            pVect[3] = m_state;
            pVect[5] = m_percentComplete;    
        } else {
            pVect[3] = null;
            pVect[5] = null;
        }
        // For a VLAN-only task whose sub-state starts with "VLAN It API", state, percent and
        // sub-state are always included, even when the flag is false.
        if( _isChangeVlanOnly && null != m_subState && m_subState.startsWith("VLAN It API") )
        {
            pVect[3] = m_state;
            pVect[5] = m_percentComplete;
            pVect[9] = m_subState;
        }

        final int deviceType = getDeviceType();
        if (deviceType != -1) {
            pVect[6] = new Integer(deviceType);
        } else {
            pVect[6] = null;
        }
        if (null != detail) {
            pVect[8] = detail;
        }
        
        pVect[10] = logLevel;
        
        SwdlLogger.debug(FILE, "Sending Progress Update to Bridge "+toString());
        ProgressUpdate evt = new ProgressUpdate( "ProgressUpdate",pVect );
        // With a context, the event goes to the manager for the context's operation id, which need
        // not equal m_taskGroupId in the constructors that take a separate group id.
        if(null != _ctx){
            PnmEventDistributor.generateEvent(evt, SiteStateMgrFactory.getSiteStateMgr(_ctx.getOperationId()));
        }
        else{
            PnmEventDistributor.generateEvent(evt, SwdlBridge.instance());
        }
    }

    /**
     * The report includes state and percent. A null text becomes a single space. Afterwards each
     * listener gets percentUpdate, in the order it was added.
     */
    public synchronized void incrementalUpdate( OperationStatus newState, String additionalText, Float percentage ) {
        SwdlLogger.debug(FILE, "Updating State Percentage, State = "+newState+" Additional text = "+additionalText+" Percentage = "+percentage);
        m_state = newState;
        m_percentComplete = percentage;

        if( additionalText == null )
            m_progressDescription = " ";
        else
            m_progressDescription = additionalText;

        createAndSendProgressReport(true, null, null, ILogService.LogLevel.NORMAL);

        SwdlLogger.debug(FILE, "Notifying task listners of percentage update");
        Enumeration enumeration = m_taskListners.elements();
        while( enumeration.hasMoreElements() )
        {
            TaskListnerIF listener = (TaskListnerIF)enumeration.nextElement();
            listener.percentUpdate(this);

            final String tmp = "Notifying Task Listener "+listener;
            SwdlLogger.warn(FILE,  tmp);
        }
    }

    /**
     * The report leaves out state and percent but carries _ipAddress as the detail in slot 8.
     * Afterwards each listener gets progressUpdate.
     */
    public synchronized void updateStatePercent( OperationStatus newState, String additionalText, Float percentage, ILogService.LogLevel logLevel )
    {
        SwdlLogger.debug(FILE, "Updating State new State = "+newState+" Additional text = "+additionalText+" Percentage = "+percentage);
        m_state = newState;
        m_percentComplete = percentage;

        if( additionalText == null )
            m_progressDescription = " ";
        else
            m_progressDescription = additionalText;

        createAndSendProgressReport(false, _ipAddress, m_subState, logLevel);

        SwdlLogger.debug(FILE, "Notifying task listners of state update");
        Enumeration enumeration = m_taskListners.elements();
        while( enumeration.hasMoreElements() )
        {
            TaskListnerIF listener = (TaskListnerIF)enumeration.nextElement();
            listener.progressUpdate(this);

            final String tmp = "Notifying Task Listener "+listener;
            SwdlLogger.debug(FILE, tmp);
        }
    }

    /**
     * Unlike the other updates, this one stores a null text as is and notifies no listeners.
     * State, percent and the IP detail are all sent.
     */
    public synchronized void updateGUI( OperationStatus newState, String additionalText, Float percentage, ILogService.LogLevel logLevel )
    {
        SwdlLogger.debug(FILE, "Updating State new State = "+newState+" Additional text = "+additionalText+" Percentage = "+percentage);
        m_state = newState;
        m_percentComplete = percentage;
        m_progressDescription = additionalText;
        createAndSendProgressReport(true, _ipAddress, m_subState, logLevel);
    }
    
    public synchronized void updateGUI( OperationStatus newState, String additionalText, Float percentage )
    {
        // The log level defaults to SUCCESS.
        updateGUI(newState, additionalText, percentage, ILogService.LogLevel.SUCCESS);
    }
    
    
    
    public void addListner( TaskListnerIF listener )
    {
        // Duplicates are detected with Vector.contains, which uses equals. A repeated listener is
        // logged and ignored, so it is called once per update.
        if( m_taskListners.contains(listener)== false )
            m_taskListners.addElement(listener);
        else
        {
            SwdlLogger.debug(FILE,  "Trying to add Listener multiple times to Task "+listener);
        }
    }
    
    
    public void removeAllListeners()
    {
        // Clears the vector in place, so later updates notify nobody.
        m_taskListners.removeAllElements();
    }
    
    // Accessor methods

    public int getTaskId()
    {
        return m_taskId;
    }

    public OperationStatus getState()
    {
        return m_state;
    }

    public String getSubState()
    {
        return m_subState;
    }

    public Float getPercentComplete()
    {
        return m_percentComplete;
    }

    public String getProgressDescription()
    {
        return m_progressDescription;
    }
    
    public Date getUpdateTime()
    {
        return m_updateTime;
    }

    public int getTaskGroupId()
    {
        return m_taskGroupId;
    }
    
    public int getTaskGroupType()
    {
        return m_taskGroupType;
    }
    
    public java.util.Date getStartTime()
    {
        return m_startTime;
    }

    public String getInstanceId()
    {
        return m_instanceId;
    }
    
    
    public int getTaskType()
    {
        return m_taskType;
    }
    
    /**
     * Returns -1 when no device type has been set. The report builders turn -1 into a null slot 6.
     */
    public int getDeviceType()
    {
        final int result;
        if (m_deviceType != null) {
            result = m_deviceType.getDeviceType();
        } else {
            result = -1;
        }
        return result;
    }
    
    public void setDeviceType( int deviceType )
    {
        // Stores the DeviceType object returned for the given code. getDeviceType reads its code
        // back from that object.
        m_deviceType = DeviceType.instance(deviceType);
    }
    
    @Override
    public String toString()
    {
        final StringBuffer buf = new StringBuffer("Task Type " );
        buf.append(m_taskType)
          .append(" For Instance ")
          .append(m_instanceId)
          .append(" With subState ")
          .append(m_subState)
          .append(" and progressDescription ")
          .append(m_progressDescription);
        return buf.toString();
    }

    // private member data 

    private int                     m_taskId;
    /**
     * This field has package access, unlike its neighbours, so classes in this package can read or
     * replace the state directly.
     */
    OperationStatus                 m_state;
    private String                  m_subState;
    private String                  m_progressDescription;
    private Vector<TaskListnerIF>   m_taskListners;
    private Float                   m_percentComplete;
    private Date                    m_startTime;
    private Date                    m_updateTime;
    private String                  m_instanceId;
    private int                     m_taskType;
    private int                     m_taskGroupId;
    /**
     * Set to the task type at construction and used only to derive the type code in events.
     */
    private int                     m_taskGroupType;
    private DeviceType              m_deviceType;
    /**
     * Null means progress events are sent to SwdlBridge.instance() instead of a site state
     * manager.
     */
    private IStateContext _ctx;

    /**
     * Sent as the detail slot by updateStatePercent and updateGUI. It stays null unless the
     * seven-argument constructor sets it.
     */
    private String                  _ipAddress;

    /**
     * When true, every event reports type code 18 instead of the mapped group type.
     */
    private boolean _isChangeVlanOnly = false;

    /**
     * Evaluated once, when the class is initialised, so the prefix is the name of whichever thread
     * first loaded Task.
     */
    protected static String        FILE                = Thread.currentThread().getName()+" Task.java";   // for logging
    
    // default task description values
    protected static String[] c_taskTypeDescription =
    {
        "Undefined Task Type ",
        "Starting Transfer ",
        "Starting Install ",
        "Installing prime lan proxy ",
        "Installing highest channel ", 
        "Installing next channel ",
        "Contacting Device ",
        "Moving Device to New VLAN ",
        "Compute VLAN ",
        "Find Control Channel ",
        "Get Version ",
        "Finish the Prime Lan Proxy ",
        "Compute VerIndex ",
        "Starting Install RDM ",
        "Contacting RDM Device ",
        "Moving RDM Device to New VLAN ",
        "Moving BR Device to New VLAN ",
        "Moving Redundant Comparator to New VLAN ",
        "Changing VLAN"
    };

    
    // used to generate taskIds
    protected static int c_nextId = 0;

}
