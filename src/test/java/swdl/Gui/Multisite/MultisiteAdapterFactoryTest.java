package swdl.Gui.Multisite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import swdl.SystemComponents.SubSystemType;

/**
 * The registry rules jobs rest on: an adapter follows its operation id when a new operation starts, and an
 * adapter of a closed tab leaves the open tabs at once but stays reachable by id until the next tab is created.
 */
public class MultisiteAdapterFactoryTest {

	@Test
	public void adapterFollowsOperationIdAndClosedTabIsDroppedAtNextCreation() {
		MultisiteAdapter first = MultisiteAdapterFactory.createMultiSiteAdapter(9001, SubSystemType.CONSOLE);
		MultisiteAdapter second = MultisiteAdapterFactory.createMultiSiteAdapter(9002, SubSystemType.CONSOLE);

		MultisiteAdapterFactory.changeMultiSiteAdapterOperationId(9001, 9005);
		assertSame(first, MultisiteAdapterFactory.getMultiSiteAdapter(9005));
		assertNull(MultisiteAdapterFactory.getMultiSiteAdapter(9001));

		MultisiteAdapterFactory.markAdapterToRemove(9005);
		assertFalse(MultisiteAdapterFactory.getMultisiteAdapters().contains(first));
		assertTrue(MultisiteAdapterFactory.getMultisiteAdapters().contains(second));
		assertSame(first, MultisiteAdapterFactory.getMultiSiteAdapter(9005));

		MultisiteAdapter third = MultisiteAdapterFactory.createMultiSiteAdapter(9003, SubSystemType.CONSOLE);
		assertNull(MultisiteAdapterFactory.getMultiSiteAdapter(9005));
		assertSame(second, MultisiteAdapterFactory.getMultiSiteAdapter(9002));
		assertTrue(MultisiteAdapterFactory.getMultisiteAdapters().contains(third));
	}
}
