/*
 * Holds one queued request: matching arrays of attribute names and values, plus the id used to
 * look up the device.
 */
package swdl.SubsystemValidation;

/**
 * Validation request class for the queue
 */

public class SubsystemValidationRequest
{
	public String[] attrName;
	public String[] attrValue;
	int requestId;

	public SubsystemValidationRequest(String[] aName,String[] aValue, int id)
	{
		attrName =  aName;
		attrValue = aValue;
		requestId = id;
	}
}
