package swdl.RSBuilder;

/**
 * Defines interface used to report status of RSBuilder request.
 * 
 */
public interface RSBuilderCallbackIF
{
	/**
	 * Status value used to indicate that RSBuilder request resulted in a success.
	 */
	public static final int REQUESTSTATUS_SUCCESSFUL = 0;
	
	/**
	 * Status value used to indicate that RSBuilder request resulted in a failure.
	 */
	public static final int REQUESTSTATUS_FAILED = -1;
	
	/**
	 * Status value used to indicate that an RSBuilder request is still pending.
	 */
	public static final int REQUESTSTATUS_PENDING = -2;
	
	/**
	 * Status value used to indicate that an RSBuilder request did not proceed
	 * because the device is not configured.
	 */
	public static final int REQUESTSTATUS_UNCONFIGURED = -3;
	
	/**
	 * Status value used to indicate that an RSBuilder request was aborted.
	 */
	public static final int REQUESTSTATUS_ABORTED = -4;
	
	/**
	 * Status value used to indicate that an RSBuilder request failed because 
	 * RDMServer is not available
	 */
	public static final int REQUESTSTATUS_RDM_UNAVAILABLE = -5;
	
	/**
	 * Status value used to indicate that an RSBuilder request failed because 
	 * this device is already loaded with the system and will create a dual Lan
	 * situation
	 */
	public static final int REQUESTSTATUS_IS_DUAL_LAN = -6;
	
	/**
	 * Status value used to indicate that an RSBuilder request failed because 
	 * we are already connected to this device
	 */
	public static final int REQUESTSTATUS_ALREADY_CONNECTED  = -7;
	
	/**
	 * Status value used to indicate that an RSBuilder request failed because 
	 * SC3 is unavailable
	 */
	public static final int REQUESTSTATUS_SC3_UNAVAILABLE = -8;
	
	/**
	 * Called when an RSBuilder request is done.
	 *
	 * @param requestId -- the ID of the job that will service the request.
	 * @param requestStatus -- the status of the request.
	 */
	public void buildRequestComplete(int requestId, int requestStatus);
	
	/**
	 * Called when an RSBuilder request is done.
	 *
	 * @param requestId -- the ID of the job that will service the request.
	 * @param requestStatus -- the status of the request.
	 * @param extraData -- extra data relevant to the request, or null.
	 */
	public void buildRequestComplete(int requestId, int requestStatus, Object extraData);
}
