package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Gui.ShowVersionGuiPacket;

/**
 * Response event carrying the result of the version string query sent to the
 * bridge.
 *
 */
public class GetVersionRspEvent extends PnmEvent {

	/**
	 * The request id lets a receiver match this response to the query that produced it.
	 */
	protected Long m_requestId;
	protected Boolean m_successFlag;
	protected ShowVersionGuiPacket m_showVersionGuiPacket;

	public static final String c_eventName = "GetVersionEvent";

	/**
	 * Constructor
	 * @param requestId
	 * @param successFlag
	 * @param showVersionGuiPacket
	 */
	public GetVersionRspEvent(Long requestId, Boolean successFlag, ShowVersionGuiPacket showVersionGuiPacket) {
		// The event argument array is left empty; the results travel only in the fields of this
		// class.
		super(c_eventName, new Object[0] );

		m_requestId = requestId;
		m_successFlag = successFlag;
		m_showVersionGuiPacket = showVersionGuiPacket;
	}

	/**
	 * Retrieve the request id for the query.
	 * @return
	 */
	public Long getRequestId() {
		return m_requestId;
	}

	/**
	 * Retrieve the flag for the success or failure of the query.
	 * @return
	 */
	public Boolean getSuccessFlag() {
		return m_successFlag;
	}

	/**
	 * Retrieve the show version string data in a ShowVersionGuiPacket object.
	 * @return
	 */
	public ShowVersionGuiPacket getShowVersionGuiPacket() {
		return m_showVersionGuiPacket;
	}
}
