package swdl.Bridge.events;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;
import swdl.Gui.ShowVersionGuiPacket;
import swdl.Gui.SwdlVersionField;
import swdl.Util.SwdlConstants;

/**
 * Carries a Get Version response. The request id, success flag and window packet are held in
 * fields, not in the attribute values.
 */
public class GetVersionEvent extends
		PnmEvent {

	private SwdlBridge swdlBridge = SwdlBridge.instance();
	/**
	 * unique id for the selected sub system instance
	 */
	protected Long m_requestId;

	/**
	 * pass or fail
	 */
	protected Boolean m_successFlag;

	/**
	 * details of window to be displayed
	 */
	protected ShowVersionGuiPacket m_showVersionGuiPacket;

	/**
	 * constant variable for the event name
	 */
	public final static String c_eventName = "GetVersionEvent";

	/**
	 * Constructor.
	 *
	 */
	public GetVersionEvent(){
	};

	/**
	 * Constructor.
	 *
	 */
	public GetVersionEvent(Long p_requestId,
                         Boolean p_successFlag, ShowVersionGuiPacket p_showVersionGuiPacket) {
		// Passes an empty attribute array, so handlers must use the getters.
		super(c_eventName,
				new Object[0]);
		m_requestId = p_requestId;
		m_successFlag = p_successFlag;
		m_showVersionGuiPacket = p_showVersionGuiPacket;
	}

	/**
	 * @return unique id for the selected sub system instance
	 */
	public Long getRequestId() {
		return m_requestId;
	}

	/**
	 * @return pass or fail
	 */
	public Boolean getSuccessFlag() {
		return m_successFlag;
	}

	/**
	 * @return details of window to be displayed
	 */
	public ShowVersionGuiPacket getShowVersionGuiPacket() {
		return m_showVersionGuiPacket;
	}

     	public void handleEvent() {
          	handleGetVersionRspEvent();
     	}

     	/**
      	 * Function to be called when a GetVersionRsp event arrives.
    	  */
    	 protected void handleGetVersionRspEvent() {

		Integer showWindowId = null;
		
		// Unboxing requires a non-null flag. The no-argument constructor leaves it null.
		if (getSuccessFlag()) {
			ShowVersionGuiPacket showGuiPacket = getShowVersionGuiPacket();
			showWindowId = new Integer(showGuiPacket.getWindowId());
			// The packet is registered under its window id before the window is shown.
			swdlBridge.getShowGuiPacket().put(showWindowId, showGuiPacket);			
			
			// Correlate the ShowGuiId with originating swdlVersionField so that the cancel request
			// can removed the swdlVersionField from the swdlBrowseFieldAssoc
			SwdlVersionField swdlVersionField = swdlBridge.getBrowseFieldAssoc().remove(getRequestId());
			if (swdlVersionField != null) {
				swdlBridge.getBrowseFieldAssoc().put(showWindowId, swdlVersionField);
			}

			showGuiPacket.showWindow();
		}
		else {
               UIDialog.showInfoDialog(null, "Get Version failed",
                                   EventManager.getReasonText(SwdlConstants.NO_VERSION_INFO), false);
               // On failure, a Browse selection event is queued after the dialog, the same as an
               // invalid fetch.
               DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null,"Browse"));
		}
	}
}
