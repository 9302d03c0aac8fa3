package swdl.SiteStateDB;

/**
 * The state and progress (0-100) of an operation, or of one of its parts
 * (a lan, a device, a node of the operation tree).
 * Statuses compare by how unsuccessful they are, so that the greatest status
 * of the parts is the status of the whole.
 */
public class OperationStatus implements Comparable<OperationStatus> {

	/**
	 * The states of an operation.
	 */
	public enum State {
		UNDEFINED(0),
		NOT_STARTED(2),
		INPROGRESS_SUCCESS(5),
		INPROGRESS_FAILURE(7),
		COMPLETED_SUCCESS(1),
		COMPLETED_FAILURE(6),
		PARTIAL_SUCCESS(4),
		CANCELED(3);

		/** Rank among the states: the higher, the less successful. */
		private final int _severity;

		private State(int severity) {
			_severity = severity;
		}
	}

	private final State _state;
	private final int _value;

	/** An undefined status with no progress. */
	public OperationStatus() {
		this(State.UNDEFINED, 0);
	}

	public OperationStatus(State state) {
		this(state, 0);
	}

	public OperationStatus(State state, int value) {
		_state = state;
		_value = value;
	}

	public State getState() {
		return _state;
	}

	/**
	 * @return the progress in percent
	 */
	public int getValue() {
		return _value;
	}

	/**
	 * @return true while the operation is in progress, whether it has failed yet or not
	 */
	public boolean isWorking() {
		return State.INPROGRESS_SUCCESS == _state || State.INPROGRESS_FAILURE == _state;
	}

	/**
	 * Orders by state, from the most successful (undefined, then completed
	 * successfully) to the least (failures, in-progress failure last).
	 */
	public int compareTo(OperationStatus other) {
		return _state._severity - other._state._severity;
	}

	public String toString() {
		return _state + " (" + _value + "%)";
	}
}
