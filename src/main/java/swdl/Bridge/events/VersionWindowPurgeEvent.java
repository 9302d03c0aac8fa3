/*
 * Purges a version on a host when handled, on behalf of a version window's gui packet. The handler
 * resolves the host id to an IP address with IPPlan.resolveDNS. It then passes the packet,
 * address, version index and table header to PurgeVersionController.purgeVersion. If resolution
 * throws UnknownHostException, the error is logged and no purge is made.
 */
package swdl.Bridge.events;

import java.net.UnknownHostException;

import pnm.util.PnmEvent;

import swdl.Bridge.PurgeVersionController;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Util.IPPlan;
import swdl.Util.SwdlLogger;

public class VersionWindowPurgeEvent extends PnmEvent
{
    /**
     * Tag that names this class in every log line it writes.
     */
    private static final String  FILE    = "VersionWindowPurgeEvent";
    protected ShowVersionGuiPacket m_guiPacket;
    protected Integer m_versionIndex;
    protected String  m_hostId;
    protected String  m_tableHeader;

    public VersionWindowPurgeEvent()
    {
    }

    public VersionWindowPurgeEvent(ShowVersionGuiPacket guiPacket, Integer verIndex, String hostId, String tableHeader)
    {
        // No attribute values go to the base event; the packet, index, host and header are kept in
        // fields.
        super( c_eventName, new Object[0] );
        this.m_guiPacket = guiPacket;
        this.m_versionIndex = verIndex;
        this.m_hostId  = hostId;
        this.m_tableHeader = tableHeader;
    }

    public ShowVersionGuiPacket getGuiPacket()
    {
        return m_guiPacket;
    }

    public Integer getVersionIndex()
    {
        return m_versionIndex;
    }

    public String getHostId()
    {
        return m_hostId;
    }

    public String getTableHeader()
    {
        return m_tableHeader;
    }

    public void     handleEvent()
    {
        handleVersionWindowPurgeEvent();
    }

    public static String c_eventName = "VersionWindowPurgeEvent";

    protected void handleVersionWindowPurgeEvent()
    {
        SwdlLogger.warn( FILE, "Handling VersionWindowPurgeEvent" );

        ShowVersionGuiPacket guiPacket = getGuiPacket();
        Integer versionIndex = getVersionIndex();
        String tableHeader = getTableHeader();

        String hostId = getHostId();
        // Assigned only inside the try; the catch returns, so the purge call below only ever runs
        // with a resolved address.
        String ipAddress;
        // Resolve address first try using nslookup an if that fails use the IPplan object.
        try
        {
            SwdlLogger.warn( FILE, " Resolving address for hostid = " + hostId );
            ipAddress = IPPlan.resolveDNS( hostId );
            SwdlLogger.warn( FILE, " Found address " + ipAddress + " for hostid = " + hostId );
        }
        catch ( UnknownHostException e )
        {
            SwdlLogger.error( FILE, hostId + " could not be resolved either by DNS for DNS Lookup or IP plan." );
            return;
        }

        PurgeVersionController.purgeVersion( guiPacket, ipAddress, versionIndex, tableHeader );

    }


}
