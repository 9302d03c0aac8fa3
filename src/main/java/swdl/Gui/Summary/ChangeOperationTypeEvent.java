package swdl.Gui.Summary;

/**
 * Event that updates the operation column of a system's row in the Summary Panel.
 */
public class ChangeOperationTypeEvent extends SummaryEvent 
{
        
    public ChangeOperationTypeEvent(String systemId, Object... attributes) 
    {
        super(systemId, attributes);        
    }

    /**
     * Writes the first attribute into the operation cell of the summary row
     */
    @Override
    public void handleEvent()
    {
    	// Only the first attribute is read and written as the operation cell value; any further
    	// attributes are ignored.
    	SummaryAdapter
    		.getInstance()
   			.updateSummaryCellValue(getSystemKey(), 
   									SummaryAdapter.SummaryId.OPERATION_ID, 
    								getAttributes()
									.get(0)
				);
    }
}
