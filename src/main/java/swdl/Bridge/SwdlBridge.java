/*
 * Runs as the single bridge object between the download GUI and the RSBuilder build service, and
 * starts the DiscriminatorCtrl thread when it is first created. It keeps tables of windows and GUI
 * packets keyed mostly by operation id, which other code reads and fills through the getters and
 * setters. It opens the multisite window for an operation, either bare or with a new SIMULCAST
 * tab. Events it receives run their own handleEvent. RSBuilder reports results through
 * buildRequestComplete, which takes the matching pending request out of its table, logs the
 * outcome and passes any failure to the multisite adapter stored under the same request id.
 */
package swdl.Bridge;

import java.util.Hashtable;
import java.util.List;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Gui.GetVersionGuiPacket;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.MultisiteManager;
import swdl.Gui.ProgressUpdateGuiPacket;
import swdl.Gui.ShowGuiPacket;
import swdl.Gui.ShowHTMLBrowser;
import swdl.Gui.SubsystemTypeSelectionWindow;
import swdl.Gui.SwdlVersionField;
import swdl.RSBuilder.RSBuilderCallbackIF;
import swdl.RSBuilder.RSBuilderManager;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.AppLock;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class SwdlBridge extends PnmActiveObject implements RSBuilderCallbackIF, SwdlConstants
{
    /**
     * Source tag passed to every SwdlLogger call in this class.
     */
    private static final String FILE = "SwdlBridge";

    public static final int FIRST_ARRAY_POSITION = 0;

    
    // Static variable to hold SwdlBridge instance
    protected static SwdlBridge c_instance = null;

    
    // Static window id for tabbed pane
    protected static int c_nextWindowId = 0;

    /**
     * Read and written only through setLastOpId and getLastOpId; nothing in this class sets it by
     * itself.
     */
    private int                                      m_lastOpId;
    private Hashtable<Object, SubsystemTypeSelectionWindow>       m_subsystemSelectionWindowPacketList;
    /**
     * Keyed by operation id; getWindow reads from this table.
     */
    private Hashtable<Integer, MainDownloadWindow>             m_swdlMainDownloadWindowPacketList;
    private Hashtable<Object, GetVersionGuiPacket>                m_getVersionGuiPacketList;
    private Hashtable<Integer, ProgressUpdateGuiPacket>        m_progressUpdateGuiPacketList;
    private Hashtable<Integer, ShowGuiPacket>                  m_showGuiPacket;
    /**
     * Keyed by Number, so Integer and Long keys with equal values are different entries.
     */
    private Hashtable<Number, SwdlVersionField>   m_browseFieldAssoc;
    private ShowHTMLBrowser                                          _showHTMLBrowser;
    /**
     * Keyed by RSBuilder request id; buildRequestComplete removes each entry as its result
     * arrives.
     */
    private Hashtable<Integer, RSBuilderManager>               m_pendingSSBuildRequests;

    /**
     * Private, so instance() is the only way to obtain the object. Every table is created here, so
     * the getters return non-null tables unless a setter later replaces one.
     */
    private SwdlBridge()
    {
        // The name is set before start() so the thread runs under that name from the beginning.
        DiscriminatorCtrl.instance().setName("DiscriminatorCtrl");
        DiscriminatorCtrl.instance().start();
        
        setSubsystemSelectionWindowPacketList( new Hashtable<Object, SubsystemTypeSelectionWindow>() );
        setSwdlMainDownloadWindowPacketList( new Hashtable<Integer, MainDownloadWindow>() );
        setVersionGuiPacketList( new Hashtable<Object, GetVersionGuiPacket>() );
        setProgressUpdateGuiPacketList( new Hashtable<Integer, ProgressUpdateGuiPacket>() );
        setShowGuiPacket( new Hashtable<Integer, ShowGuiPacket>() );
        setBrowseFieldAssoc( new Hashtable<Number, SwdlVersionField>() );
        setPendingSSBuildRequests( new Hashtable<Integer, RSBuilderManager>() );

    }

    /**
     * Releases the application-wide AppLock and logs a warning, but only when the garbage
     * collector finalizes this object.
     */
    @Override
    protected void finalize()
    {
        AppLock.getInstance().releaseLock();
	    SwdlLogger.warn(FILE, "In Destructor for the SwdlBridge");
    }
    
    // Implement singleton pattern instance
    public static SwdlBridge instance()
    {
        // Created lazily on the first call; every later call returns the same object.
        if (c_instance == null) {
            c_instance = new SwdlBridge();
        }
        
        return c_instance;
    }
    
    // Provide static id for tabbed panel pane key
    public static synchronized int getNextWindowId()
    {
        // Pre-increment, so the first id handed out is 1. Synchronized, so concurrent callers get
        // different ids.
        return ++c_nextWindowId;
    }
    
    /**
     * Builds the menu bar with opId as its only argument and shows the multisite window without
     * adding a tab, unlike start_SubSystemModeWindow.
     */
    public void ShowCreateOpWindow( int opId, boolean invokedByManager )
    {
        Object[] args = new Object[1];
        args[ 0 ] = opId;

        MultisiteManager multisiteManager = MultisiteManager.getMultisiteManager();
        multisiteManager.createMenuBar(MultisiteManager.getEventReceiver(), args);
        multisiteManager.showWindow();
    }

    /**
     * Required by PnmActiveObject; left as a no-op here.
     */
    @Override
    protected void setState(String arg0, Object[] arg1) {}

    /*
     * (non-Javadoc)
     * 
     * @see pnm.util.PnmActiveObject#receiveEvent(pnm.util.PnmEvent)
     */
    @Override
    public void receiveEvent(PnmEvent event)
    {
        // Each event carries its own behaviour; for example, an AboutBox event shows its frame.
        event.handleEvent();
    }

    // *******************************************************************************
    // ** start_SubSystemModeWindow
    // **
    // ** DESCRIPTION : The purpose of this function is to start tabbed window for
    // **field
    // ** unit upgrade
    // **
    // ** RETURNS : VOID
    // **
    // ** PARAMETERS:
    // ** IN Int opId - Current unique operation id
    // **
    // *******************************************************************************
    public void start_SubSystemModeWindow(Integer opId )
    {
        Object[] args = new Object[1];
        args[0] = opId;
        SwdlLogger.warn( FILE, "Starting a Centralized operation creation window with opId " + opId );
        
        // Create new tabbed pane with a mode
        MultisiteManager multisiteManager = MultisiteManager.getMultisiteManager();
        multisiteManager.createMenuBar(MultisiteManager.getEventReceiver(), args);
        
        // The tab is keyed by the same opId given to the menu bar and always opens in SIMULCAST
        // mode.
        multisiteManager.addNewTab((Integer)args[0], SubSystemType.SIMULCAST );
        multisiteManager.showWindow();
    }

    @Override
    public void buildRequestComplete(int requestId, int requestStatus)
    {
        // Passes a null info. The dual-LAN and RDM statuses then log an error instead of reading
        // info, and ALREADY_CONNECTED prints "null" in its message.
        buildRequestComplete(requestId, requestStatus, null);
    }

    public ProgressUpdateGuiPacket getProgressUpdateGuiPacketByKey(int key)
    {
        ProgressUpdateGuiPacket progressUpdateGuiPacket = null;
    
        // The int key is boxed to look it up; the result is null when no packet is stored under
        // that key.
        progressUpdateGuiPacket = getProgressUpdateGuiPacketList().get( new Integer( key ) );
        
        return progressUpdateGuiPacket;
    }    
    
    @Override
    public void buildRequestComplete(int requestId, int requestStatus, Object info)
    {
        // Guards against a table that setPendingSSBuildRequests replaced with null.
        if(getPendingSSBuildRequests() != null)
        {
            // The entry is removed before the status is examined, so a final status is handled
            // once; only the default branch puts it back.
            RSBuilderManager RSBManager = getPendingSSBuildRequests().remove(new Integer(requestId));
            // The request id also serves as the key of the multisite adapter that receives
            // failures for this build.
            MultisiteAdapter multiSite = MultisiteAdapterFactory.getMultiSiteAdapter(requestId);
            
            // An id with no pending entry is only logged, and no adapter method is called.
            if(RSBManager != null)
            {
                SwdlLogger.debug(FILE, "requestStatus=" + requestStatus);
                switch(requestStatus)
                {
                    case REQUESTSTATUS_SUCCESSFUL:
                        // got completed status OK
                        SwdlLogger.warn(FILE, "Successful build completion of subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+"\n");
                    break;
                    
                    case REQUESTSTATUS_FAILED:
                        // got completed status FAILED
                        SwdlLogger.warn(FILE, "Failed to complete build of subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+"\n");
                        // The adapter gets the same text that was logged, so the user sees the
                        // zone and site of the failed build.
                        multiSite.handleSSBuildFailure("Failed to complete build of subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+"\n");
                    break;

                    case REQUESTSTATUS_SC3_UNAVAILABLE:
                        // GeoRedundant site without its site controller
                        SwdlLogger.warn(FILE, "Failed to complete build of subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+". Site is configured as GeoRedundant, but GeoRedundant Site Controller (SC3) is not available.\n");
                        multiSite.handleSSBuildFailure("Failed to complete build of subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID() + ". Site is configured as GeoRedundant, but GeoRedundant Site Controller (SC3) is not available.\n");
                    break;
                    
                    case REQUESTSTATUS_UNCONFIGURED:
                        // unconfigured channels or subsites
                        SwdlLogger.warn(FILE, "Unconfigured Channels and/or Subsites detected in  subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+"\n");
                        multiSite.handleSSBuildFailure("Unconfigured Channels and/or Subsites detected in subsystem Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID());
                    break;

                    // This status reports a fact, not a failure; info must be a Boolean and is
                    // passed on as the RDM availability.
                    case REQUESTSTATUS_IS_DUAL_LAN:
                        // dual LAN information
                        Boolean duallan;
                        if(info != null)
                        {
                            duallan = (Boolean)info;
                            multiSite.setRDMIsAvailable(duallan);
                            SwdlLogger.warn(FILE, "Is Dual Lan Site: " + duallan + "\n");
                        }
                        else
                            SwdlLogger.error(FILE, "REQUESTSTATUS_IS_DUAL_LAN, additionalInfo is null");
                    break;                    

                    // Here info identifies the device already connected; it is used as it stands
                    // in both the log and the dialog text.
                    case REQUESTSTATUS_ALREADY_CONNECTED:
                        // already connected in single device mode
                        SwdlLogger.error(FILE, "Cannot connect to Zone " + RSBManager.getZoneID() + 
                                       " Site " + RSBManager.getSiteID() + ". Already connected to " + info + " in single device mode.");
                        multiSite.handleSSBuildFailure("Already connected to " + info +" in single device mode. Please disconnect from "+info+" first.");
                    break;

                    // Here info must be a List of String with one status line per module.
                    case REQUESTSTATUS_RDM_UNAVAILABLE:
                        // not all Reference Distribution Modules are reachable
                        List infoList = null;
                        
                        if(info != null)
                        {
                            infoList = (List)info;
                            StringBuffer message = new StringBuffer();
                            for(int res = 0; res < infoList.size(); res++)
                            {
                                String str = (String)infoList.get(res);                                
                                if(str != null)
                                { 
                                    // Entries without the "Not accessible" marker get ":
                                    // Connected" appended, and null entries are skipped. Example:
                                    // ["RDM1", "RDM2 Not accessible"] gives "RDM1: Connected\nRDM2
                                    // Not accessible\n".
                                    if(str.indexOf("Not accessible") == -1)
                                        str += ": Connected";

                                    message.append(str);
                                    message.append("\n");
                                }
                            }
                            SwdlLogger.warn(FILE, "Not all Reference Distribution Modules can be accessed! Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+"\n" + message.toString());
                            // The adapter text puts a blank line between the header and the module
                            // list; the log text does not.
                            multiSite.handleSSBuildFailure("Not all Reference Distribution Modules can be accessed! Zone: " + RSBManager.getZoneID() + ", Site: " + RSBManager.getSiteID()+"\n\n" + message.toString());
                        }
                        else
                        {
                            SwdlLogger.error(FILE, "REQUESTSTATUS_RDM_UNAVAILABLE, additionalInfo is null");
                            // Without a module list, the result is treated as a disconnect instead
                            // of a build failure.
                            multiSite.handleDisconnect();
                        }
                    break;

                    default:
                        // got a request pending status or an unknown value
                        SwdlLogger.warn(FILE, "Pending or unknown request message from RSBuilder\n");
                        // Puts the request back under its id, so a later final status for the same
                        // request still finds its manager.
                        getPendingSSBuildRequests().put(new Integer(requestId), RSBManager);
                }
            }
            else
            {
                SwdlLogger.warn(FILE, "Invalid request Id " + requestId + " received from RSBuilder\n");
            }
        }
    }


    // +++++++++++++++ Swdl Main Download Window Packet List +++++++++++++++

    public MainDownloadWindow getWindow(int opId)
    {
        // opId is boxed for the lookup; the result is null if no window is registered for that
        // operation.
        return getSwdlMainDownloadWindowPacketList().get(opId);
    }

    public void setSwdlMainDownloadWindowPacketList(Hashtable<Integer, MainDownloadWindow> swdlMainDownloadWindowPacketList)
    {
        // Stores the given table itself, so later changes made through either reference are
        // visible to both.
        this.m_swdlMainDownloadWindowPacketList = swdlMainDownloadWindowPacketList;
    }

    public Hashtable<Integer, MainDownloadWindow> getSwdlMainDownloadWindowPacketList()
    {
        return m_swdlMainDownloadWindowPacketList;
    }
    
    // +++++++++++++++ Browse Field Association +++++++++++++++

    public void setBrowseFieldAssoc( Hashtable<Number, SwdlVersionField> browseFieldAssoc )
    {
        this.m_browseFieldAssoc = browseFieldAssoc;
    }

    public Hashtable<Number, SwdlVersionField> getBrowseFieldAssoc()
    {
        return m_browseFieldAssoc;
    }

    // +++++++++++++++ Show Gui Packet List +++++++++++++++

    public void setShowGuiPacket(Hashtable<Integer, ShowGuiPacket> showGuiPacket)
    {
        this.m_showGuiPacket = showGuiPacket;
    }

    public Hashtable<Integer, ShowGuiPacket> getShowGuiPacket()
    {
        return m_showGuiPacket;
    }

    // +++++++++++++++ Pending Subsystem Build Requests +++++++++++++++
    public void setPendingSSBuildRequests(Hashtable<Integer, RSBuilderManager> mpendingSSBuildRequests)
    {
        // Replacing this table drops every request still pending in the old one, as far as
        // buildRequestComplete can tell.
        this.m_pendingSSBuildRequests = mpendingSSBuildRequests;
    }

    public Hashtable<Integer, RSBuilderManager> getPendingSSBuildRequests()
    {
        return m_pendingSSBuildRequests;
    }
    
    // ------------- Progress Update Gui Packet List -------------

    public void setProgressUpdateGuiPacketList(Hashtable<Integer, ProgressUpdateGuiPacket> progressUpdateGuiPacketList)
    {
        this.m_progressUpdateGuiPacketList = progressUpdateGuiPacketList;
    }
    
    public Hashtable<Integer, ProgressUpdateGuiPacket> getProgressUpdateGuiPacketList()
    {
        return m_progressUpdateGuiPacketList;
    }
    
    // ------------- Get Version Gui Packet List -------------

    public void setVersionGuiPacketList(Hashtable<Object, GetVersionGuiPacket> getVersionGuiPacketList)
    {
        this.m_getVersionGuiPacketList = getVersionGuiPacketList;
    }
    
    public Hashtable<Object, GetVersionGuiPacket> getVersionGuiPacketList()
    {
        return m_getVersionGuiPacketList;
    }

    // ------------- Show HTML Browser -------------
    public void setShowHTMLBrowser (ShowHTMLBrowser showHTMLBrowser)
    {
        this._showHTMLBrowser = showHTMLBrowser;
    }
    
    public ShowHTMLBrowser getShowHTMLBrowser ()
    {
        return this._showHTMLBrowser;
    }
    
    // ------------- Subsystem Selection Windows List -------------
    
    public void setSubsystemSelectionWindowPacketList(Hashtable<Object, SubsystemTypeSelectionWindow> subsystemSelectionWindowPacketList)
    {
        this.m_subsystemSelectionWindowPacketList = subsystemSelectionWindowPacketList;
    }

    public Hashtable<Object, SubsystemTypeSelectionWindow> getSubsystemSelectionWindowPacketList()
    {
        return m_subsystemSelectionWindowPacketList;
    }

    // ---------- Last Operation Id ----------

    public void setLastOpId(int opId)
    {
        this.m_lastOpId = opId;
    }

    public int getLastOpId()
    {
        return m_lastOpId;
    }
    
} // end of SwdlBridge
