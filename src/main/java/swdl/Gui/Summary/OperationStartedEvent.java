package swdl.Gui.Summary;

/**
 * Event telling the Summary tab that an operation started on a system.
 */
public class OperationStartedEvent extends SummaryEvent {

	public OperationStartedEvent(String systemKey, Object... attributes) {
		super(systemKey, attributes);
	}

	/**
	 * Writes the start into the details cell of the system's summary row
	 */
	@Override
	public void handleEvent() {
		SummaryAdapter.getInstance().updateSummaryCellValue(getSystemKey(), SummaryAdapter.SummaryId.DETAILS_ID,
				"Operation started...");
	}
}
