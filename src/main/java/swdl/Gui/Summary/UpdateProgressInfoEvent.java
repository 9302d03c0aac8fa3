package swdl.Gui.Summary;

/**
 * This class represents event of changing details cell value in Summary view.
 */
public class UpdateProgressInfoEvent extends SummaryEvent {

    public UpdateProgressInfoEvent(String systemKey, Object... attributes) {
        super(systemKey, attributes);
    }

    /**
     * Updates the details cell of the event's system key with the first attribute
     */
    @Override
    public void handleEvent() {
        // Only the first attribute is used. At least one attribute must be passed, or get(0)
        // throws.
        SummaryAdapter.getInstance().updateSummaryCellValue(
            getSystemKey(), SummaryAdapter.SummaryId.DETAILS_ID, getAttributes().get(0));
    }
}
