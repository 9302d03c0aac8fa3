package swdl.Gui.Summary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The name shown for a system in the Summary tab must be its tab's title (a double click opens the tab by it).
 */
public class SummaryAdapterTest {

	@Test
	public void systemKeyGivesTheTabTitle() {
		assertEquals("Zone1 Site12", SummaryAdapter.parseSystemKey("zone1.site12.subsite-1"));
		assertEquals("Zone3 Site4 SubSite0", SummaryAdapter.parseSystemKey("zone3.site4.subsite0"));
		assertEquals("127.0.0.2", SummaryAdapter.parseSystemKey("127.0.0.2"));
	}
}
