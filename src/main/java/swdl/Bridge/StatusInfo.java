/*
 * Holds one status code with optional extra text and turns it into a readable message. Negative
 * codes are errors and codes from 0 up describe the agent's session state; SUCCESS and
 * SESSION_SUCCESS share 0, so code 0 always reads as the session success message. Each setStatus
 * call first resets the text and cached message, so nothing from an earlier status carries over.
 */
package swdl.Bridge;

import swdl.Util.SwdlLogger;

/**
 * StatusInfo class.
 * Purpose: class to get nice strings of SnmpOid == status 
 *
 */
 
public class StatusInfo {

  private int status;
  private String extraText;
  private String statusString;
   
  // errors
  public static final int SUCCESS = 0;
  public static final int FAILURE = -4;
  public static final int SNMP_ERR = -3;
  public static final int SESSION_CLEAR_FAILURE = -2;
  public static final int SESSION_FAILURE = -1;
   
  // In session flag info
  public static final int SESSION_SUCCESS = 0;
  public static final int SESSION_CLEAR_SUCCESS = 1;
  public static final int AGENT_NOT_SUPPORT_SWDL = 2;
  public static final int AGENT_NOT_SUPPORT_INSESSION = 3;
  public static final int AGENT_IN_SESSION = 4;
  public static final int AGENT_SUPPORT_SWDL = 5;

  public static final int DEV_NOT_MATCHED = 11;

  protected static String FILE 
    = Thread.currentThread().getName() + " StatusInfo.java";

  /**
   * A new object reports SESSION_FAILURE, with no extra text, until setStatus is called.
   */
  public StatusInfo() {
      extraText = null;
      statusString = null;
      status = SESSION_FAILURE;
    }

  public int getStatus() {
        return status;
  }
     
  public void setStatus(int status) {
        clearStatus();
        this.status = status;
  }
     
  /**
   * For example, setStatus(SNMP_ERR, "timeout") makes getStatusString() return "SNMP Error.
   * timeout".
   */
  public void setStatus(int status, String text) {
        clearStatus();
        this.status = status;
        this.extraText = text;
  }
     
  /**
   * Resets to the constructor's state; a later setStatus without text therefore drops any text set
   * before.
   */
  private void clearStatus() {
        extraText = null;
        statusString = null;
        status = SESSION_FAILURE;
  }
     
  public String getStatusString() {
        return getStatusString(status);
  }

  /**
   * Uses this object's extraText whatever code is passed, and stores the message in statusString
   * before returning it.
   */
  public String getStatusString(int status_num)
  {
    String temp;
     
    // Null text becomes an empty string, so with SESSION_FAILURE and no text the message ends in
    // "failed: ".
    if (extraText == null) {
      temp = new String("");
    } 
    else {
      temp = extraText;
    }
     
    switch (status_num)
    {
        // errors
        case FAILURE :
            statusString = new String("General error. "+temp);
        break;
         
        case SNMP_ERR :
            statusString = new String("SNMP Error. "+temp);
        break;
         
        case SESSION_CLEAR_FAILURE :
            statusString = new String("Cannot clear the inSession information: "+temp);
        break;
         
        case SESSION_FAILURE :
            statusString = new String("Snmp get/set failed: "+temp);
        break;
         
        // successes
        case SESSION_SUCCESS :
            statusString = new String("Successfully set the inSession information: "+temp);
        break;
         
        case SESSION_CLEAR_SUCCESS :
            statusString = new String("Successfully clear the inSession information: "+temp);
        break;
         
        case AGENT_NOT_SUPPORT_SWDL :
            statusString = new String("Agent does not support Software Download: "+temp);
        break;
         
        case AGENT_NOT_SUPPORT_INSESSION :
            statusString = new String("Agent does not support inSession flag: "+temp);
        break;
         
        case AGENT_IN_SESSION :
            statusString = new String("Agent in another session: "+temp);
        break;
         
        case AGENT_SUPPORT_SWDL :
            // The only message that ignores the extra text.
            statusString = new String("Agent support SWDL");
        break;
         
        case DEV_NOT_MATCHED :
            // Returns just the extra text, which is empty when none was set.
            statusString = new String(temp);
        break;
         
        default:
            // An unknown code changes nothing, so the method returns the message cached by an
            // earlier call, or null if none was built since the last setStatus.
            SwdlLogger.warn(FILE, "StatusInfo, undefined status_num "+status_num);
        break;
     
    }
     
    return statusString;
  }
}
