/*
 * Turns a numeric SWDL error code plus an optional semicolon-separated detail text into a readable
 * cause sentence. buildCause switches on the code and writes a group prefix for transfer,
 * validate, start and purge codes. When the detail text has enough fields it builds a
 * device-specific sentence, otherwise it falls back to a fixed message. Fields that carry
 * addresses as 7 or 8 hex digits go through convertIpHex2Dec, which renders dotted decimal or
 * wraps unrecognised text in brackets. Both methods are static and share only the constants.
 */
package swdl.Util;

/**
 * The Class SwdlErrorCodes.
 */
public class SwdlErrorCodes 
{
	/** The Constant HEX_IP_PATTERN. */
	private final static String HEX_IP_PATTERN = "[0-9a-fA-F]{7,8}";
	
	/** The Constant FILE. */
	protected static String FILE = "SwdlErrorCodes.java";

	// public errors.
	/** The Constant NO_ERROR_ID. */
	private final static int NO_ERROR_ID = 0x00000000;
	
	/** The Constant DEVICE_UNEXP_RESET_ID. */
	private final static int DEVICE_UNEXP_RESET_ID = 0x00010001;
							
	// TRANSFER FAILURE ERROR CODE ID's - These ID's start with "0xDD02"
	/** The Constant TF_CONN_PROBLEM_ID. */
	private final static int TF_CONN_PROBLEM_ID = 0xDD020001; 
	
	/** The Constant TF_OUT_OF_SPACE_ID. */
	private final static int TF_OUT_OF_SPACE_ID = 0xDD020002;
	
	/** The Constant TF_INVALID_INDEX_ID. */
	private final static int TF_INVALID_INDEX_ID = 0xDD020003; 
	
	/** The Constant TF_CONFIG_FILE_ERR_ID. */
	private final static int TF_CONFIG_FILE_ERR_ID = 0xDD020004; 
	
	/** The Constant TF_MISMATCH_ID. */
	private final static int TF_MISMATCH_ID = 0xDD020005; 
	
	/** The Constant TF_INVALID_OP_TYPE_ID. */
	private final static int TF_INVALID_OP_TYPE_ID = 0xDD020006; 
	
	/** The Constant TF_BOOT1_WRITE_FAIL_ID. */
	private final static int TF_BOOT1_WRITE_FAIL_ID = 0xDD020007; 
	
	/** The Constant TF_FILE_NOT_FOUND_ID. */
	private final static int TF_FILE_NOT_FOUND_ID = 0xDD020008; 
	
	/** The Constant TF_FILE_INTEGR_FAIL_ID. */
	private final static int TF_FILE_INTEGR_FAIL_ID = 0xDD020009; 
	
	/** The Constant TF_SECURE_CONF_ERR_ID. */
	private final static int TF_SECURE_CONF_ERR_ID = 0xDD02000A; 
	
	// VALIDATE FAILURE ERROR CODE ID's - These ID's start with "0xDD08"
	/** The Constant VF_CONN_PROBLEM_ID. */
	private final static int VF_CONN_PROBLEM_ID = 0xDD080001; 
	
	/** The Constant VF_SLK_CONFIG_ERR_ID. */
	private final static int VF_SLK_CONFIG_ERR_ID = 0xDD080002; 
	
	/** The Constant VF_NO_SLK_ENTRY_ID. */
	private final static int VF_NO_SLK_ENTRY_ID = 0xDD080003; 

	// --------------------------------------------------------------------------------
	
	// START FAILURE ERROR CODE ID's - These ID's start with "0xAA01"
	/** The Constant ST_MNGR_TIME_OUT_ID. */
	private final static int ST_MNGR_TIME_OUT_ID = 0xAA010001; 
	
	// PURGE FAILURE ERROR CODE ID's - These ID's start with "0xEE01"
	/** The Constant PF_DELETE_FILE_FAIL_ID. */
	private final static int PF_DELETE_FILE_FAIL_ID = 0xEE010001;
	
	// --------------------------------------------------------------------------------

	/** The Constant NO_ERROR_MSG. */
	// MESSAGES
	private final static String NO_ERROR_MSG = "No error.";
	
	/** The Constant TF_MSG. */
	private final static String TF_MSG = "Transfer failure: ";
	
	/** The Constant VF_MSG. */
	private final static String VF_MSG = "Validate failure: ";
	
	/** The Constant ST_MSG. */
	private final static String ST_MSG = "Start failure: ";
	
	/** The Constant PF_MSG. */
	private final static String PF_MSG = "Purge failure: ";
	
	/** The Constant DEVICE_UNEXP_RESET_MSG. */
	private final static String DEVICE_UNEXP_RESET_MSG = "Device unexpected reset.";
	
	/** The Constant TF_CONN_PROBLEM_MSG. */
	private final static String TF_CONN_PROBLEM_MSG = "Connection problem.";
	
	/** The Constant TF_OUT_OF_SPACE_MSG. */
	private final static String TF_OUT_OF_SPACE_MSG = "Out of space.";
	
	/** The Constant TF_INVALID_INDEX_MSG. */
	private final static String TF_INVALID_INDEX_MSG = "Invalid version entry index.";
	
	/** The Constant TF_CONFIG_FILE_ERR_MSG. */
	private final static String TF_CONFIG_FILE_ERR_MSG = "SWDL config file error.";
	
	/** The Constant TF_MISMATCH_MSG. */
	private final static String TF_MISMATCH_MSG = "Hardware/Software mismatch.";
	
	/** The Constant TF_INVALID_OP_TYPE_MSG. */
	private final static String TF_INVALID_OP_TYPE_MSG = "Invalid operation type.";
	
	/** The Constant TF_BOOT1_WRITE_FAIL_MSG. */
	private final static String TF_BOOT1_WRITE_FAIL_MSG = "Boot1 writing failure.";
	
	/** The Constant TF_FILE_NOT_FOUND_MSG. */
	private final static String TF_FILE_NOT_FOUND_MSG = "File not found.";
	
	/** The Constant TF_FILE_INTEGR_FAIL_MSG. */
	private final static String TF_FILE_INTEGR_FAIL_MSG = "File integrity check failure.";
	
	/** The Constant TF_SECURE_CONF_ERR_MSG. */
	private final static String TF_SECURE_CONF_ERR_MSG = "Secure config mismatch.";
	
	/** The Constant VF_CONN_PROBLEM_MSG. */
	private final static String VF_CONN_PROBLEM_MSG = "Connection problem.";
	
	/** The Constant VF_SLK_CONFIG_ERR_MSG. */
	private final static String VF_SLK_CONFIG_ERR_MSG = "SLK config file error.";
	
	/** The Constant VF_NO_SLK_ENTRY_MSG. */
	private final static String VF_NO_SLK_ENTRY_MSG = "SLK entry does not exist for device.";
	
	/** The Constant ST_MNGR_TIME_OUT_MSG. */
	private final static String ST_MNGR_TIME_OUT_MSG = "Manager timed out.";
	
	/** The Constant PF_DELETE_FILE_FAIL_MSG. */
	private final static String PF_DELETE_FILE_FAIL_MSG = "Failed to delete files.";
	
	/** The Constant ERROR_CODE_NOT_SUPP. */
	private final static String ERROR_CODE_NOT_SUPP = "Unknown error code.";
	
	/**
	 * Builds the error cause from the error code and error text.
	 * 
	 * @param pstrErrorCode
	 *            The error code.
	 * @param errorText
	 *            The error text.
	 * @return The formatted error text.
	 */
	public static String buildCause(int pstrErrorCode, String errorText)
	{ 
		// convert cause code to string for readability.
		
		StringBuilder strBuilder = new StringBuilder();
		
		// Holds the first detail field in the single-field cases; the multi-field cases index
		// errorStrSplit directly instead.
		String error = "";
		String[] errorStrSplit = null;
		
		// Logged before the switch, so unknown codes are recorded too. The int is printed in
		// signed decimal, so 0xDD020001 appears as -587071487 because its high bit is set.
		SwdlLogger.info(FILE, "Building error cause for error code: " + 
				pstrErrorCode + " and error text: " + errorText);
		
		// The case labels are compile-time constants grouped by their upper 16 bits (0xDD02
		// transfer, 0xDD08 validate, 0xAA01 start, 0xEE01 purge). A new code needs both an ID
		// constant and a case here, or it lands in default.
		switch (pstrErrorCode) 
		{	
			case NO_ERROR_ID:
				strBuilder.append(NO_ERROR_MSG);
				break;
			
			case DEVICE_UNEXP_RESET_ID:
				if(errorText != null) 
				{
					errorStrSplit = errorText.split(";");
					error = errorStrSplit[0];					
					strBuilder.append("Device: " + convertIpHex2Dec(error) +
							" has performed an unexpected reset.");
				}
				else
				{
					strBuilder.append(DEVICE_UNEXP_RESET_MSG);
				}
				break;
				
			case TF_CONN_PROBLEM_ID:
				strBuilder.append(TF_MSG);
				// Multi-field cases split only when the text is non-null and contains ';'. The
				// length check after the split then guards the array indexing.
				if(errorText != null && errorText.contains(";")) 
				{
					// String.split drops trailing empty fields, so "C0A80001;0A000001;" gives 2
					// fields, not 3, and the fixed connection message is used even though ';' is
					// present.
					errorStrSplit = errorText.split(";");
					// 3 fields
					if(errorStrSplit.length > 2) {
						// Layout is device address, peer address, then free-text failure message.
						// Both addresses are converted, and fields after the third are ignored.
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered some connection problems while ");
						strBuilder.append("trying to connect to: ");
						strBuilder.append(convertIpHex2Dec(errorStrSplit[1]) + ". ");
						strBuilder.append("Failure message: " + errorStrSplit[2] + ".");
					}
					else {
						strBuilder.append(TF_CONN_PROBLEM_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_CONN_PROBLEM_MSG);
				}				
				break;
				
			case TF_OUT_OF_SPACE_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");
					// 2 fields
					if(errorStrSplit.length > 1) {
						// Layout is device address then failure message; only the first field is
						// converted.
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" does not have enough space to download fileset. " +
								"Failure message: " + errorStrSplit[1] + ".");
					}
					else {
						strBuilder.append(TF_OUT_OF_SPACE_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_OUT_OF_SPACE_MSG);
				}				
				break;
				
			case TF_INVALID_INDEX_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered an invalid version entry index: ");
						// The second field is appended verbatim as the index, with no numeric
						// check.
						strBuilder.append(errorStrSplit[1] + ".");						
					}
					else {
						strBuilder.append(TF_INVALID_INDEX_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_INVALID_INDEX_MSG);
				}				
				break;
				
			case TF_CONFIG_FILE_ERR_ID:
				strBuilder.append(TF_MSG);
				// Any non-null text produces the device sentence from its first field, and the
				// rest of the text is ignored. The fixed message is used only for null.
				if(errorText != null) 
				{
					errorStrSplit = errorText.split(";");
					error = errorStrSplit[0];					
					strBuilder.append("Device: " + convertIpHex2Dec(error) +
							" has encountered an error while trying to ");
					strBuilder.append("transfer and process the config file.");
				}
				else 
				{
					strBuilder.append(TF_CONFIG_FILE_ERR_MSG);
				}				
				break;
				
			case TF_MISMATCH_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null) 
				{
					errorStrSplit = errorText.split(";");					
					error = errorStrSplit[0];					
					// As in the config-file case, only the first field is read, and no ';' is
					// required.
					strBuilder.append("Device: " + convertIpHex2Dec(error) +
							" has encountered a hardware/software mismatch while ");
					strBuilder.append("trying to transfer software files for this hardware.");
				}
				else 
				{
					strBuilder.append(TF_MISMATCH_MSG);
				}				
				break;
				
			case TF_INVALID_OP_TYPE_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");					
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered an invalid operation type value: ");
						// The operation type value is copied verbatim from the second field.
						strBuilder.append(errorStrSplit[1] + ".");
					}
					else {
						strBuilder.append(TF_INVALID_OP_TYPE_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_INVALID_OP_TYPE_MSG);
				}				
				break;
				
			case TF_BOOT1_WRITE_FAIL_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");					
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered a boot1 writing failure while ");
						strBuilder.append("trying to flash index: ");
						// The flash index is taken as text from the second field, without
						// conversion.
						strBuilder.append(errorStrSplit[1] + ".");
					}
					else {
						strBuilder.append(TF_BOOT1_WRITE_FAIL_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_BOOT1_WRITE_FAIL_MSG);
				}				
				break;
				
			case TF_FILE_NOT_FOUND_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");				
					// 3 fields
					if(errorStrSplit.length > 2) {
						// Same three-field layout as the connection case: device, depot address,
						// message.
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered some problems while trying ");
						strBuilder.append("to access fileset from depot on: ");
						strBuilder.append(convertIpHex2Dec(errorStrSplit[1]) + ". ");
						strBuilder.append("Failure message: " + errorStrSplit[2] + ".");
					}
					else {
						strBuilder.append(TF_FILE_NOT_FOUND_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_FILE_NOT_FOUND_MSG);
				}				
				break;
				
			case TF_FILE_INTEGR_FAIL_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");					
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered File Integrity Check failure ");
						strBuilder.append("while validating fileset. ");
						// The second field is free text and is not converted.
						strBuilder.append("Failure message: " + errorStrSplit[1] + ".");
					}
					else {
						strBuilder.append(TF_FILE_INTEGR_FAIL_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_FILE_INTEGR_FAIL_MSG);
				}				
				break;
				
			case TF_SECURE_CONF_ERR_ID:
				strBuilder.append(TF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");					
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered a security settings mismatch. ");
						// As in the integrity case, the second field is appended as the failure
						// message.
						strBuilder.append("Failure message: " + errorStrSplit[1] + ".");
					}
					else {
						strBuilder.append(TF_SECURE_CONF_ERR_MSG);
					}
				}
				else 
				{
					strBuilder.append(TF_SECURE_CONF_ERR_MSG);
				}				
				break;
			
			case VF_CONN_PROBLEM_ID:
				strBuilder.append(VF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");					
					// 3 fields
					if(errorStrSplit.length > 2) {
						// Three fields are needed here: device, SLK depot address, message.
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered some connection problems while ");
						strBuilder.append("trying to connect to SLK depot on: ");
						strBuilder.append(convertIpHex2Dec(errorStrSplit[1]) + ". ");
						strBuilder.append("Failure message: " + errorStrSplit[2] + ".");						
					}
					else {
						strBuilder.append(VF_CONN_PROBLEM_MSG);
					}
				}
				else 
				{
					strBuilder.append(VF_CONN_PROBLEM_MSG);
				}				
				break;
				
			case VF_SLK_CONFIG_ERR_ID:
				strBuilder.append(VF_MSG);
				if(errorText != null) 
				{
					errorStrSplit = errorText.split(";");					
					// Converted before appending, so error holds dotted decimal here rather than
					// the raw field.
					error = convertIpHex2Dec(errorStrSplit[0]);
					strBuilder.append("Device: " + error +
							" has encountered some problems while trying to ");
					strBuilder.append("process the SLK config file.");
				}
				else 
				{
					strBuilder.append(VF_SLK_CONFIG_ERR_MSG);
				}				
				break;
				
			case VF_NO_SLK_ENTRY_ID:
				strBuilder.append(VF_MSG);
				if(errorText != null) 
				{
					errorStrSplit = errorText.split(";");					
					// Only the first field is used; the fixed message appears only for null text.
					strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
							" has encountered some problems while trying to ");
					strBuilder.append("access the SLK entry.");
				}
				else 
				{
					strBuilder.append(VF_NO_SLK_ENTRY_MSG);
				}				
				break;
			
			case ST_MNGR_TIME_OUT_ID:
				strBuilder.append(ST_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");	
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered some problems while trying to ");
						strBuilder.append("connect to the SWDL Manager on: ");
						// The second field is the manager address, converted like the device
						// address; the sentence ends with " - " and a fixed timeout phrase.
						strBuilder.append(convertIpHex2Dec(errorStrSplit[1]) + " - ");
						strBuilder.append("The Manager has timed out.");
					}
					else {
						strBuilder.append(ST_MNGR_TIME_OUT_MSG);
					}
				}
				else 
				{
					strBuilder.append(ST_MNGR_TIME_OUT_MSG);
				}				
				break;
				
			case PF_DELETE_FILE_FAIL_ID:
				strBuilder.append(PF_MSG);
				if(errorText != null && errorText.contains(";")) 
				{
					errorStrSplit = errorText.split(";");
					// 2 fields
					if(errorStrSplit.length > 1) {
						strBuilder.append("Device: " + convertIpHex2Dec(errorStrSplit[0]) +
								" has encountered some problems while trying to ");
						// The index is appended without a trailing period, unlike the other
						// sentences.
						strBuilder.append("delete file with index: " + errorStrSplit[1]);
					}
					else {
						strBuilder.append(PF_DELETE_FILE_FAIL_MSG);
					}
				}
				else 
				{
					strBuilder.append(PF_DELETE_FILE_FAIL_MSG);
				}				
				break;
				
			// Reached by any code without a case. No group prefix is written, so the result is
			// just the unknown-code message.
			default:
				strBuilder.append(ERROR_CODE_NOT_SUPP);
				break;
		}		
		
		// Every path appends at least one message, so the result is never empty.
		return strBuilder.toString();
	}
	
	
	/**
	 * Converts the device IP address in hexadecimal string format to a decimal
	 * string format.
	 * 
	 * @param pHexValue
	 *            The hexadecimal string to convert.
	 * @return The formatted string.
	 */
	public static String convertIpHex2Dec(String pHexValue)
	{
		// Boxed Long because toString() is called on it when assembling octets.
		Long tempLongIp;
		// Accumulates octets from right to left; stays empty until the first pair is parsed.
		String tempIp = "";

		// make sure we have valid data
		if(pHexValue.matches(HEX_IP_PATTERN))
		{
			// String.matches needs the whole input to be 7 or 8 hex digits, so dotted or padded
			// text takes the bracket branch. A null argument would throw from matches, but
			// buildCause only passes split fields, which are non-null.
			while(pHexValue.length() > 0)
			{
				String tempStr;

				// Strips two digits from the right per pass. With 7 digits the last pass holds a
				// single leading digit, e.g. "A000001" ends with "A", giving 10.0.0.1.
				if(pHexValue.length() > 2)
				{
					tempStr = pHexValue.substring(pHexValue.length() - 2,
							pHexValue.length());
					pHexValue = pHexValue.substring(0, pHexValue.length() - 2);
				}
				else
				{
					tempStr = pHexValue;
					pHexValue = "";
				}

				// At most two hex digits, so the value is 0 to 255, and the pattern already
				// guarantees valid hex characters.
				tempLongIp = Long.parseLong(tempStr, 16);

				// Prepending keeps the leftmost digits as the first octet. For "C0A80001" the
				// passes give 1, 0.1, 168.0.1, then 192.168.0.1.
				if(tempIp.length() > 0)
				{
					tempIp = tempLongIp.toString() + "." + tempIp;
				}
				else
				{
					tempIp = tempLongIp.toString();
				}
			}
		}
		else
		{
			tempIp = "[" + pHexValue + "]";
		}

		// Either the dotted form with four octets, or the bracketed original text.
		return tempIp;
	}
}
