package swdl.Gui.Summary;

import java.util.List;

/**
 * Event telling the Summary tab that an operation completed on a system. Attributes: the details text of
 * the summary row, the operation id (String), the summary of the operation (String, lines shown one under another) and the durations in
 * seconds (List of Long: one, or two for a transfer followed by an install).
 */
public class OperationCompletedEvent extends SummaryEvent {

	public OperationCompletedEvent(String systemKey, Object... attributes) {
		super(systemKey, attributes);
	}

	/**
	 * Updates the summary row and adds the operation to the history.
	 */
	@Override
	public void handleEvent() {
		SummaryAdapter summaryAdapter = SummaryAdapter.getInstance();
		summaryAdapter.updateSummaryCellValue(getSystemKey(), SummaryAdapter.SummaryId.DETAILS_ID, getAttributes().get(0));

		Object operationId = getAttributes().get(1);
		Integer op = Integer.valueOf((String) operationId);

		StringBuilder durations = new StringBuilder();
		for (Object duration : (List<?>) getAttributes().get(3)) {
			long seconds = (Long) duration;
			if (durations.length() > 0) {
				durations.append(", ");
			}
			durations.append(String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
		}

		summaryAdapter.addHistoryRow(getSystemKey(), operationId);
		summaryAdapter.updateHistoryCellValue(getSystemKey(), SummaryAdapter.HistoryId.NAME_ID, op,
				summaryAdapter.getOperationType(getSystemKey()) + " on " + SummaryAdapter.parseSystemKey(getSystemKey()));
		summaryAdapter.updateHistoryCellValue(getSystemKey(), SummaryAdapter.HistoryId.DURATION_ID, op, durations);
		summaryAdapter.updateHistoryCellValue(getSystemKey(), SummaryAdapter.HistoryId.DETAILS_ID, op,
				"<html>" + ((String) getAttributes().get(2)).trim().replace("\n", "<br>") + "</html>");
	}
}
