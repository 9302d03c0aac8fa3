package swdl.Gui.Summary;

/**
 * This class represents event of changing progress bar status value in Summary view.
 */
public class UpdateProgressValueEvent extends SummaryEvent {

    public UpdateProgressValueEvent(String systemKey, Object... attributes) {
        super(systemKey, attributes);
    }

    /**
     * Updates the status cell of the event's system key with the first attribute
     */
    @Override
    public void handleEvent() {
        // Only the first attribute is used as the new status. An event with no attributes fails in
        // get(0).
        SummaryAdapter.getInstance().updateSummaryCellValue(
            getSystemKey(), SummaryAdapter.SummaryId.STATUS_ID, getAttributes().get(0));
    }
}
