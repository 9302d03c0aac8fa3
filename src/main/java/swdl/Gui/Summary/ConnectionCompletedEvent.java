/*
 * Reacts to a finished connection by adding a summary row marked "Connection completed",
 * registering a button for the system, and appending a history row. That history row holds the
 * connection name, the operation id, the formatted duration and the details. Attributes are read
 * by position: 0 is the operation id as numeric text, 1 the duration in seconds as numeric text, 2
 * the details, and 3 the object handed to registerButton.
 */
package swdl.Gui.Summary;

public class ConnectionCompletedEvent extends SummaryEvent {    
    
    public ConnectionCompletedEvent(String systemKey, Object... atributes) {
        super(systemKey, atributes);        
    }
    
    @Override
    public void handleEvent()
    {
    	SummaryAdapter summaryAdapter = SummaryAdapter.getInstance();
    	
    	// --- Add row in Summary Panel
    	summaryAdapter.addSummaryEmptyRow(getSystemKey());
    	
    	// The summary row must exist before this cell can be updated, which is why
    	// addSummaryEmptyRow runs first.
    	summaryAdapter.updateSummaryCellValue(getSystemKey(), 
    										  SummaryAdapter.SummaryId.DETAILS_ID, 
    										  "Connection completed");
    	
    	// --- Add a row in History Panel
    	
    	// Get operation info
		String systemName = SummaryAdapter.parseSystemKey(getSystemKey());
		
    	Object operationId = getAttributes().get(0);
    	// A non-String attribute throws ClassCastException here and non-numeric text throws
    	// NumberFormatException; the parsed value is the key the history updates below use to find
    	// their row.
    	Integer op = Integer.valueOf((String)operationId);
    	
    	// Parsed the same way, then split into hours, minutes and seconds; for example "3725"
    	// gives 3725/3600=1, (3725%3600)/60=2 and 3725%60=5, shown as 1:02:05.
    	Long duration = Long.valueOf((String)getAttributes().get(1));
    	
    	// Convert the time in seconds to hh:mm:ss representation
    	String durationFormat = String.format("%d:%02d:%02d", 
    								           duration / 3600, 
    								           (duration % 3600) / 60, 
    								           (duration % 60));
    	
    	// Other information related to the operation.
    	Object details = getAttributes().get(2);
    	
    	// Register button
    	summaryAdapter.registerButton(getSystemKey(), getAttributes().get(3));
    	
    	// Add history row to the view
    	summaryAdapter.addHistoryRow(getSystemKey(), operationId);
    	// Each of these updates locates its row by op, so they only take effect because
    	// addHistoryRow has already created that row.
    	summaryAdapter.updateHistoryCellValue(getSystemKey(), 
    										  SummaryAdapter.HistoryId.NAME_ID, op,
    										  "Connect to " + systemName);
		summaryAdapter.updateHistoryCellValue(getSystemKey(), 
											  SummaryAdapter.HistoryId.OPERATION_ID, op, 
											  operationId);    		  
		summaryAdapter.updateHistoryCellValue(getSystemKey(), 
											  SummaryAdapter.HistoryId.DURATION_ID, op, 
											  durationFormat);    		  
		summaryAdapter.updateHistoryCellValue(getSystemKey(),
    										  SummaryAdapter.HistoryId.DETAILS_ID, op,
    										  details);
    	
    }
}
