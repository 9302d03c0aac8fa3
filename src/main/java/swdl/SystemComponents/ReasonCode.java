/*
 * Abstract base for reason codes. Each carries a numeric value, a description and an error text.
 * Subclasses fill the error text in processReasonCode through setReasonErrorText. Two shared
 * constants pair the values -1 and -2 with their descriptions.
 */
package swdl.SystemComponents;

public abstract class ReasonCode {
    
    protected int m_reasonCodeValue;
    protected String m_reasonCodeDesc;
    protected String m_reasonErrorText;
    
    public static final int PREVIOUS_SWDL_SESSION_VALUE = -1;
    public static final int GENERAL_API_FAILURE_VALUE = -2;
    public static final String PREVIOUS_SWDL_SESSION_DESC = "Agent Already in SWDL Session";
    public static final String GENERAL_API_FAILURE_DESC = "General Api Failure";
    
    
    public int getReasonCodeValue() {
        return m_reasonCodeValue;
    }
    
    
    public void setReasonCodeDesc(String desc) {
        this.m_reasonCodeDesc = desc;
    }
    
    public String getReasonCodeDesc() {
        return m_reasonCodeDesc;
    }
    
    public void setReasonErrorText(String errorText) {
        this.m_reasonErrorText = errorText;
    }
    
    public String getReasonErrorText() {
        return this.m_reasonErrorText;
    }
    
    /**
     * Leaves out the error text; use getReasonErrorText for that.
     */
    public String toString () {
        return("Reason Code Value: " + m_reasonCodeValue + " Reason Code Description: " + m_reasonCodeDesc);
    }
    
    /**
     * The error text is not set here, so getReasonErrorText returns null until processReasonCode
     * or setReasonErrorText has run.
     */
    public ReasonCode(int value, String desc) {
        this.m_reasonCodeValue = value;
        this.m_reasonCodeDesc = desc;
    }
    
    public abstract void processReasonCode();
    
}
