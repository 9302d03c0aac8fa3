package swdl.Gui.Summary;

/**
 * This class represents event of changing Start button state in Summary view.
 */
public class UpdateStartOperationButtonState extends SummaryEvent {

    public UpdateStartOperationButtonState(String systemKey, Object... attributes) {
        super(systemKey, attributes);
    }

    /**
     * Updates the Start button state of the event's system key with the first attribute
     */
    @Override
    public void handleEvent() {
        // Only the first attribute is used as the Start button state. An empty attribute list
        // fails in get(0).
        SummaryAdapter.getInstance().updateSummaryCellValue(
                getSystemKey(), SummaryAdapter.SummaryId.START_ID, getAttributes().get(0));
    }
}
