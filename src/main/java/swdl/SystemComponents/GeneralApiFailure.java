package swdl.SystemComponents;

import swdl.Util.SwdlLogger;

/**
 * The reason code of an API step that failed on a device, with the cause the
 * device reported as its error text.
 */
public class GeneralApiFailure extends ReasonCode {

	protected static String FILE = "GeneralApiFailure.java";

	public GeneralApiFailure() {
		super(GENERAL_API_FAILURE_VALUE, GENERAL_API_FAILURE_DESC);
	}

	/**
	 * Makes the error text the device's cause, or the general description if the
	 * device gave none, led by a space to follow the failure message.
	 */
	public void processReasonCode() {
		String cause = getReasonErrorText();
		if (null == cause || cause.trim().isEmpty()) {
			cause = GENERAL_API_FAILURE_DESC + ".";
		}
		setReasonErrorText(" " + cause.trim());
		SwdlLogger.warn(FILE, "Processing General Api Failure:" + getReasonErrorText());
	}
}
