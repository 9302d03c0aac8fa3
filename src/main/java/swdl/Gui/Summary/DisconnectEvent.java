package swdl.Gui.Summary;

public class DisconnectEvent extends SummaryEvent
{
	/**
	 * Adds a row into the History Panel. In this specific case this row will
	 * contain the name of the operation (in this case it will be disconnect
	 * from System) and its date.
	 * 
	 */
	public DisconnectEvent(String systemKey, Object... attributes) 
	{
		super(systemKey,attributes);		
	}
    
	@Override
    public void handleEvent()
	{
    	SummaryAdapter summaryAdapter = SummaryAdapter.getInstance();
    	
		// The history row and the button deregistration happen only when a summary row was really
		// removed. A repeated disconnect for the same key therefore adds no second history row.
		if (summaryAdapter.removeSystem(getSystemKey())) {
            summaryAdapter.addHistoryDisconnectRow(getSystemKey());
            summaryAdapter.deregisterStartButton(getSystemKey());
		}
		
    }
}
