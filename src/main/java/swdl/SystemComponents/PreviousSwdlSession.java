/*
 * Reason code used when some agents are already in a software-download session. processReasonCode
 * sets error text telling the user how many whole minutes to wait before retrying.
 */
package swdl.SystemComponents;

import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

public class PreviousSwdlSession extends ReasonCode implements SwdlConstants {
    
    protected static String FILE = Thread.currentThread().getName()+" PreviousSwdlSesion.java";
   
    public PreviousSwdlSession(int value,String desc) {
        
        super(value,desc);
        
    }

    public void processReasonCode() {
        
        SwdlLogger.warn(FILE, "Processing Previous SWDL Session ");
        
        // Integer division of the maximum timeout by 60, treated as minutes in the message: 600
        // gives 10, and 90 gives 1.
        int waitTime = ApplParams.instance().getSwdlMaximumTimeout()/60;
        
        super.setReasonErrorText(" Some of Agents are already involved in a SWDL session, please wait " + waitTime + " minute(s) before trying another SWDL session to this SubSystem.");

    }
}
