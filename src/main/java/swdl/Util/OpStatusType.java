/*
 * Adds four job-outcome codes (1, 6, 7 and 8) to the parent status set. isInRange accepts them and
 * passes any other value to the parent check, while toString supplies its own text for 6, 7 and 8
 * and leaves 1 and every other value to the parent's wording.
 */
package swdl.Util;

public class OpStatusType extends StatusType {

	public static final int COMPLETED 			= 1;  
	public static final int CANCELLED_FAIL 		= 6; 
	public static final int RUN_FAIL 			= 7; 
	public static final int IN_RETRY_PREP          = 8;


	@Override
	protected boolean isInRange(final int iValue) {
		switch (iValue) {
			case COMPLETED:				
			case CANCELLED_FAIL:	
			case RUN_FAIL:
            case IN_RETRY_PREP:
				return true;
		}
		
		/* call parent */
		return super.isInRange(iValue);
	}
	
	@Override
	public String toString() {
		String str;
		
		switch (_value) {
			case CANCELLED_FAIL:
				str = "Cancelled and failed jobs";
				break;
			case RUN_FAIL:
				str = "Running and failed jobs";
				break;
            case IN_RETRY_PREP:
                return "In retry preparation";
			default:
				str = super.toString();
		}
		
		return str;
	}

}
