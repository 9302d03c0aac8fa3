/*
 * Names the stages of an operation; only start and completion carry a label, so only those two
 * report isDisplayed as true.
 */
package swdl.ProgressLogs;

public enum OperationStep
{
    OPERATION_STARTED("Operation Started:"),
    TRANSFER_STARTED, 
    INSTALL_STARTED, 
    OPERATION_COMPLETED("Operation Completed:");
    
    private String presentationName = null;
    
    OperationStep()
    {
    }
    
    OperationStep(String presentation)
    {
        this.presentationName = presentation;
    }
    
    public String getPresentationName()
    {
        return presentationName;
    }

    public boolean isDisplayed() {
        // The label is null for steps built with the no-argument constructor.
        return presentationName != null;
    }
}
