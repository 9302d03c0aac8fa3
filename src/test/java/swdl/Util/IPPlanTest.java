package swdl.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import swdl.Bridge.events.ComputeStandardIP;
import swdl.Bridge.events.ResetDNSServer;

/**
 * How device names become addresses after Action → Load DNS File, Use Standard ASTRO IPs
 * and Use DNS Server (only computed here: the standard plan's 10.x addresses are never contacted).
 */
public class IPPlanTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    @Test
    public void dnsFileNamesTheAddressesAndCmpAliasesBecomeChannels() throws Exception
    {
        File dns = m_tmp.newFile("site.dns");
        // A comment line, a blank line and spaces around '=' are all in the file, so the loader
        // must take each of them.
        Files.write(dns.toPath(), ("# zone 1 site 1\n\nssc1.site1.zone1 = 127.0.0.81\ncmp2.site1.zone1=127.0.0.82\n").getBytes());
        // what Load DNS File does with a file that passed its check
        IPPlan.loadDnsProperties(dns.getPath());
        // The loaded names are only looked up here in file mode, which the test sets itself.
        IPPlan.modeOfIPCalculation = IPPlan.IP_CALC_MODE_FILE;

        assertEquals("127.0.0.81", IPPlan.resolveDNS("ssc1.site1.zone1"));
        // The file names cmp2, and the same entry answers to chan2.
        assertEquals("127.0.0.82", IPPlan.resolveDNS("chan2.site1.zone1"));
        // A name the file does not hold must throw UnknownHostException rather than give an
        // address.
        assertUnresolved("ssc2.site1.zone1");

        new ResetDNSServer("ResetDNSServer", null).handleEvent();
        assertEquals(IPPlan.IP_CALC_MODE_UNDEFINED, IPPlan.modeOfIPCalculation);
        // With the mode undefined, an address literal still comes back unchanged.
        assertEquals("127.0.0.9", IPPlan.resolveDNS("127.0.0.9")); // an address is taken as it is
    }

    @Test
    public void standardAstroPlanComputesSimulcastAddresses() throws Exception
    {
        // The mode is static and shared by both tests, so each test sets the mode it needs before
        // resolving.
        new ComputeStandardIP("ComputeStandardIP", null).handleEvent();

        // Zone 2 gives 10.102, site 5 the third byte, and ssc1 the last byte .201.
        assertEquals("10.102.5.201", IPPlan.resolveDNS("ssc1.site5.zone2"));
        assertEquals("10.102.5.200", IPPlan.resolveDNS("ssc3.site5.zone2")); // the last controller id takes .200
        assertEquals("10.102.5.7", IPPlan.resolveDNS("cmp7.site5.zone2"));
        assertEquals("10.102.5.57", IPPlan.resolveDNS("cmp1b.site5.zone2")); // stand-by comparators from .57 ...
        assertEquals("10.102.5.98", IPPlan.resolveDNS("cmp29b.site5.zone2")); // ... and from .98 after the 28th
        // a linear station packs site, subsite and id into the last two bytes: (3 << 10 | 2 << 6 | 3) = 12.131
        assertEquals("10.151.12.131", IPPlan.resolveDNS("lss3.ss2.site4.zone1"));
        assertUnresolved("ssc1.site5.zone8"); // zones 1 to 7 only
        assertUnresolved("chan1b.site5.zone2"); // a name the plan cannot read fails as unresolved
    }

    /**
     * Passes only if resolveDNS throws UnknownHostException; a resolved name fails with its
     * address, and any other exception fails the test.
     */
    private static void assertUnresolved(String name)
    {
        try
        {
            fail(name + " resolved to " + IPPlan.resolveDNS(name));
        }
        catch (UnknownHostException expected)
        {
        }
    }
}
