/*
 * Starts a SiteDevice on a loopback address with v3 authNoPriv and the program's community, then
 * points PnmSnmp at its port. It runs UseSNMPV1, then DiscoverSNMP. After the first, no engine
 * entry can be made and version 1 is chosen; after the second, an entry is made. Each test gets
 * fresh folders and a fresh device, stopped afterwards.
 */
package swdl.Bridge.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;

/**
 * Action → Use Only SNMPv1 (UseSNMPV1 when ticked, DiscoverSNMP when cleared) against a
 * stand-in device that speaks SNMPv1 and SNMPv3 on 127.0.0.71.
 */
public class SnmpVersionChoiceTest
{
    private static final String IP = "127.0.0.71";

    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private SiteDevice m_device;
    private int m_port;

    @Before
    public void startDevice() throws Exception
    {
        Files.write(m_tmp.newFile("applparams.cfg").toPath(), "SwdlManagerIpAddress = 127.0.0.1\n".getBytes());
        System.setProperty("SWDLCFGPATH", m_tmp.getRoot().getPath());
        System.setProperty("SWDEPOTPATH", m_tmp.newFolder("depot").getPath());
        // Binding port 0 lets the system pick a free UDP port on that address. The socket closes
        // before the device binds the same port.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(IP)))
        {
            m_port = socket.getLocalPort();
        }
        Properties cfg = new Properties();
        cfg.setProperty("port", String.valueOf(m_port));
        cfg.setProperty("community", PnmSnmp.getCommunity());
        cfg.setProperty("folder", m_tmp.newFolder("device").getPath());
        cfg.setProperty("v3", "authNoPriv");
        cfg.setProperty("authPassword", "authpass1");
        m_device = new SiteDevice(IP, cfg);
        m_device.start();
        // A 1000 ms timeout with 0 retries bounds each unanswered request to about one second.
        PnmSnmp.setRemotePort(m_port);
        PnmSnmp.setTimeOut(1000);
        PnmSnmp.setRetries(0);
    }

    @After
    public void stopDevice() throws Exception
    {
        m_device.stop();
    }

    @Test
    public void onlySnmpV1SkipsTheV3DiscoveryUntilCleared() throws Exception
    {
        // the menu's attributes carry the operation id of a window the multisite GUI does not have
        Object[] attr = { Integer.valueOf(1) };

        // Order matters: DiscoverSNMP below is checked against the state UseSNMPV1 left behind.
        new UseSNMPV1("UseSNMPV1", attr).handleEvent();
        assertNull(PnmSnmp.createEngineEntry(IP, m_port));
        assertEquals(1, PnmSnmp.getSnmpVerToUse(IP));

        new DiscoverSNMP("DiscoverSNMP", attr).handleEvent();
        assertNotNull(PnmSnmp.createEngineEntry(IP, m_port));
    }
}
