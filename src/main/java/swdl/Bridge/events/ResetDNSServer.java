/*
 * Handles the user's request to go back to default DNS resolution by setting the shared static
 * IPPlan.modeOfIPCalculation to -1. Any code that reads that field afterwards sees the new value.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Util.IPPlan;
import swdl.Util.SwdlLogger;

public class ResetDNSServer extends PnmEvent {
    private static final String FILE = "ResetDNSServer";

	   public ResetDNSServer(){
		   super();
	    }
		 
	    public ResetDNSServer(String eventName, Object[] attributes)
	    {
	        super(eventName,attributes);
	    }
	
	public void handleEvent() {
		SwdlLogger.warn(FILE,
		"Resetting IP resolution to the default DNS at the users request");
		IPPlan.modeOfIPCalculation = -1;
	}
}
