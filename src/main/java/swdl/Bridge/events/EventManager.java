package swdl.Bridge.events;

import java.lang.reflect.Constructor;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Bridge.DownloadInfo;
import swdl.Bridge.SrvcShopGetVersionController;
import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.GetVersionGuiPacket;
import swdl.Gui.MainDownloadWindow;
import swdl.Gui.ShowGuiPacket;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.SrvcShopWindow;
import swdl.Gui.SwdlVersionField;
import swdl.Util.IPPlan;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Shared handling of the bridge events: makes events from their names, starts
 * the version browses and get versions, and answers the version windows.
 */
public class EventManager
{
    private static final String FILE = "EventManager";

    /** Package of the event classes named by createEvent. */
    private static final String EVENT_PACKAGE = "swdl.Bridge.events.";

    /**
     * Makes the event of the given name: an instance of the class of that name
     * in this package, made with (name, attributes); a name without a class
     * gives an event that only carries its name and attributes.
     */
    public static PnmEvent createEvent(String eventName, Object[] attributes)
    {
        try
        {
            // A class that exists but is not a PnmEvent, or has no public (String, Object[])
            // constructor, throws here and is logged as an error before the fallback below.
            Class<? extends PnmEvent> eventClass = Class.forName(EVENT_PACKAGE + eventName).asSubclass(PnmEvent.class);
            Constructor<? extends PnmEvent> constructor = eventClass.getConstructor(String.class, Object[].class);
            return constructor.newInstance(eventName, attributes);
        }
        catch (ClassNotFoundException e)
        {
            SwdlLogger.debug(FILE, "No event class for " + eventName);
        }
        catch (Exception e)
        {
            SwdlLogger.error(FILE, "Cannot create event " + eventName, e);
        }
        // The fallback is an anonymous subclass that carries only the name and attributes, so this
        // method never returns null.
        return new PnmEvent(eventName, attributes)
        {
        };
    }

    /**
     * Starts a browse for the version of a device type. In single device mode
     * the device at the window's IP address is asked; otherwise the Get Version
     * window asks which device of the window's site to ask. The chosen version
     * goes into the field; the window's operation type is locked until the
     * browse ends (a "Browse" selection event).
     */
    public static void handleBrowseButton(MainDownloadWindow window, SwdlVersionField field, int deviceType)
    {
        // This stays disabled until the "Browse" selection event ends the browse.
        window.enableOperationType(false);
        if (window.isSingleDeviceMode())
        {
            // In single device mode the window must be a SrvcShopWindow, or this cast throws.
            showSrvcShopGetVersion(window, ((SrvcShopWindow) window).getIPAddress(), deviceType, field);
            return;
        }
        SwdlBridge bridge = SwdlBridge.instance();
        DownloadInfo info = window.getDownloadInfo();
        // A fresh window id keys both the packet and the field, so the answer finds the field and
        // a cancel can remove both.
        Integer windowId = Integer.valueOf(SwdlBridge.getNextWindowId());
        GetVersionGuiPacket packet = new GetVersionGuiPacket(bridge, new Object[] { windowId }, info.getZoneId(),
                info.getSiteId(), info.getSubSiteId(), deviceType, false);
        packet.m_returnSelectionFlag = true;
        bridge.getVersionGuiPacketList().put(windowId, packet);
        if (field != null)
        {
            bridge.getBrowseFieldAssoc().put(windowId, field);
        }
    }

    /**
     * Asks the device at the IP address for its versions; the version window
     * opens when the answer (GetVersionEvent) comes. With a field, a version
     * can be chosen in the window and goes into the field.
     *
     * @param window the window asking, may be null
     */
    public static void showSrvcShopGetVersion(MainDownloadWindow window, String ipAddress, int deviceType,
            SwdlVersionField field)
    {
        SwdlLogger.info(FILE, "Get version of device type " + deviceType + " at " + ipAddress);
        long requestId = SrvcShopGetVersionController.getVersion(ipAddress, new int[] { deviceType }, new int[] { 1 },
                field != null);
        if (field != null)
        {
            // The field map is keyed by Integer window ids here and by Long request ids. An
            // Integer never equals a Long, so the two kinds of key cannot clash.
            SwdlBridge.instance().getBrowseFieldAssoc().put(Long.valueOf(requestId), field);
        }
    }

    /**
     * Closes the version window and forgets its field.
     */
    public static void handleVersionWindowCancelRqstEvent(VersionWindowCancelRqstEvent event)
    {
        SwdlBridge bridge = SwdlBridge.instance();
        ShowGuiPacket packet = bridge.getShowGuiPacket().remove(event.getWindowId());
        bridge.getBrowseFieldAssoc().remove(event.getWindowId());
        if (packet != null)
        {
            packet.kill();
        }
        // The "Browse" selection event is sent even when no packet was found, so a cancelled
        // browse always ends.
        DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, "Browse"));
    }

    /**
     * Switches the version window between its overview and details.
     */
    public static void handleVersionWindowDetailRqstEvent(VersionWindowDetailRqstEvent event)
    {
        // This assumes the packet under this window id is a ShowVersionGuiPacket. Any other packet
        // type makes the cast throw.
        ShowVersionGuiPacket packet = (ShowVersionGuiPacket) SwdlBridge.instance().getShowGuiPacket().get(event.getWindowId());
        if (packet != null)
        {
            packet.toggleDetails();
        }
    }

    /**
     * Checks that the device addresses can be worked out.
     *
     * @return 0 when no IP resolution is chosen (the operator is told), 1 when
     *         addresses are computed from the IP plan, 2 when a DNS file is loaded
     */
    public static int isDNSAvailable(DownloadInfo downloadInfo)
    {
        switch (IPPlan.modeOfIPCalculation)
        {
            case IPPlan.IP_CALC_MODE_FILE:
                return 2;
            case IPPlan.IP_CALC_MODE_AUTO:
                return 1;
            // Any mode other than FILE or AUTO counts as no resolution. Callers test for 0 to
            // stop.
            default:
                SwdlLogger.warn(FILE, "No IP resolution chosen for zone " + downloadInfo.getZoneId() + " site "
                        + downloadInfo.getSiteId());
                UIDialog.showErrorDialog(null, "No IP resolution is chosen.\n"
                        + "Load a DNS file or choose Compute Standard IP in the Action menu.", true);
                return 0;
        }
    }

    /**
     * @return the text of a failure code of the operation creation, the get
     *         version (9) or the reading of a configuration file (10)
     */
    public static String getReasonText(int reason)
    {
        switch (reason)
        {
            case SwdlConstants.MALFORMED_PACKET:
                return "The numbers of device types and versions differ.";
            case SwdlConstants.SS_BUILD_FAILED:
                return "The subsystem could not be built.";
            case SwdlConstants.UNSUPPORTED_TRANSACTION:
                return "The operation type is not supported.";
            case SwdlConstants.OPMGR_GENERAL_ERROR:
                return "The operation could not be registered.";
            case SwdlConstants.NO_SUCH_SS:
                return "The subsystem does not exist.";
            case SwdlConstants.NO_VERSION_INFO:
                return "No version information could be read from the device.";
            case SwdlConstants.NO_CONFIG_INFO:
                return "The configuration file could not be read.";
            case SwdlConstants.SS_UNCONFIGURED:
                return "Unconfigured channels and/or subsites were found in the subsystem.";
            case SwdlConstants.INSESSION_FAILURE:
                return "The in-session flags of the subsystem could not be set.";
            case SwdlConstants.SS_BUILD_ABORTED:
                return "The build of the subsystem was aborted.";
            // An unknown code still shows its number, so the text can be traced.
            default:
                return "Unknown reason (" + reason + ").";
        }
    }

    /**
     * Forgets the open version windows and browses of the previous operation.
     */
    public static void removeAllEntriesFromHashTables()
    {
        // Any answer that arrives after this finds no field and no packet to fill.
        SwdlBridge bridge = SwdlBridge.instance();
        bridge.getShowGuiPacket().clear();
        bridge.getBrowseFieldAssoc().clear();
        bridge.getVersionGuiPacketList().clear();
    }
}
