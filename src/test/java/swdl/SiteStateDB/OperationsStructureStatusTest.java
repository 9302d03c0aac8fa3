/*
 * Drives OperationsStructure through updateProgressBar and finishAllOperations on a tree of two
 * operations with two devices each, and checks the state and progress that roll up to each
 * operation node and to the result returned. setUp builds the device keys that the update helper
 * must name exactly, and transferState reads the first operation node back.
 */
package swdl.SiteStateDB;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import swdl.SiteStateDB.OperationStatus.State;
import swdl.TreeTableGUI.OperationNode;
import swdl.Util.OperationType;

/**
 * The status an operation reports from its devices' states: the operation tree of
 * OperationsStructure takes the least successful state of its children.
 */
public class OperationsStructureStatusTest {

	private OperationsStructure _structure;

	/** Transfer and Install of two devices each. */
	@Before
	public void setUp() {
		_structure = new OperationsStructure();
		for (String[] step : new String[][] { { "Transfer", "1" }, { "Install", "2" } }) {
			OperationNode node = new OperationNode(step[0], null);
			node.add(new OperationNode("dev A", step[1] + ":127.0.0.2"));
			node.add(new OperationNode("dev B", step[1] + ":127.0.0.3"));
			_structure.getOperationRootNode().add(node);
		}
	}

	private OperationStatus update(String key, State state, float progress) {
		// The float progress is passed twice: once truncated to int as the status value and once
		// as the progress argument.
		return _structure.updateProgressBar(key, new OperationStatus(state, (int) progress), progress, null);
	}

	private State transferState() {
		return ((OperationNode) _structure.getOperationRootNode().getChildAt(0)).getProgress().getState();
	}

	@Test
	public void devicesInProgressDoneAndFailedGiveTheLeastSuccessfulState() {
		update("1:127.0.0.2", State.COMPLETED_SUCCESS, 100);
		// Only dev A has reported so far, so Transfer is still in progress.
		assertEquals(State.INPROGRESS_SUCCESS, transferState());

		update("1:127.0.0.3", State.COMPLETED_SUCCESS, 100);
		assertEquals(State.COMPLETED_SUCCESS, transferState());
		assertEquals(100, ((OperationNode) _structure.getOperationRootNode().getChildAt(0)).getProgress().getValue());

		OperationStatus root = update("2:127.0.0.2", State.COMPLETED_FAILURE, 100);
		assertEquals(State.COMPLETED_FAILURE, root.getState());

		root = update("2:127.0.0.3", State.INPROGRESS_FAILURE, 40);
		assertEquals(State.INPROGRESS_FAILURE, root.getState());
		// 85 is the mean of the four device values, (100 + 100 + 100 + 40) / 4, and also the mean
		// of Transfer 100 and Install 70.
		assertEquals(85, root.getValue());
	}

	@Test
	public void finishingMarksUnfinishedDevicesAndCancelledInstallShowsOnTheOperation() {
		update("1:127.0.0.2", State.COMPLETED_SUCCESS, 100);
		// Transfer's dev B and both Install devices have never reported, so finishing fails the
		// whole operation and Transfer as well.
		assertEquals(State.COMPLETED_FAILURE, _structure.finishAllOperations(OperationType.TRANSFER_INSTALL).getState());
		assertEquals(State.COMPLETED_FAILURE, transferState());

		// This rebuilds a fresh tree within the same test, because @Before ran only once for it.
		setUp();
		update("1:127.0.0.2", State.COMPLETED_SUCCESS, 100);
		update("1:127.0.0.3", State.COMPLETED_SUCCESS, 100);
		_structure.cancelInstallOperation();
		assertEquals(State.CANCELED, _structure.finishAllOperations(OperationType.TRANSFER_INSTALL).getState());
		// The cancel shows only on the overall result; the finished Transfer keeps its success.
		assertEquals(State.COMPLETED_SUCCESS, transferState());
	}
}
