package swdl.Gui.Summary;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.StartSingleOperation;
import swdl.Gui.Multisite.StartSiteOperation;
import swdl.SiteStateDB.OperationStatus;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

/**
 * Single access point to the Summary tab (MainPanel): the summary table with a row per connected system,
 * the history table with a row per connection and operation, and the Start All Operations control.
 * The rest of the program changes it by SummaryEvents, which are applied on the Swing thread.
 */
public final class SummaryAdapter {

	private static final String FILE = "SummaryAdapter.java";
	private static final Pattern SITE_KEY = Pattern.compile("zone(-?\\d+)\\.site(-?\\d+)\\.subsite(-?\\d+)");

	/** Columns of the summary table. */
	public enum SummaryId {
		NAME_ID(0), DETAILS_ID(1), OPERATION_ID(2), STATUS_ID(3), START_ID(4);

		private final int _id;

		private SummaryId(int id) {
			_id = id;
		}

		/** @return the column index */
		public int getId() {
			return _id;
		}
	}

	/** Columns of the history table. */
	public enum HistoryId {
		DATE_ID(0), NAME_ID(1), OPERATION_ID(2), DURATION_ID(3), DETAILS_ID(4);

		private final int _id;

		private HistoryId(int id) {
			_id = id;
		}

		/** @return the column index */
		public int getId() {
			return _id;
		}
	}

	private static SummaryAdapter _instance = null;

	private MainPanel _mainPanel = null;
	/** The Start Operation button of each connected system's tab */
	private final Map<String, Object> _startButtons = new ConcurrentHashMap<String, Object>();
	/** Whether each system's operation can be started, by system key */
	private final Map<String, Boolean> _startStates = new ConcurrentHashMap<String, Boolean>();

	private SummaryAdapter() {
	}

	public static synchronized SummaryAdapter getInstance() {
		if (null == _instance) {
			_instance = new SummaryAdapter();
		}
		return _instance;
	}

	/**
	 * Sets the Summary tab's panel (a MainPanel) the adapter works on.
	 */
	public void setSummaryPanel(JPanel mainPanel) {
		_mainPanel = (MainPanel) mainPanel;
	}

	public MainPanel getMainSummaryPanel() {
		return _mainPanel;
	}

	/**
	 * Applies the event on the Swing thread. Without a Summary tab (console program) nothing is shown.
	 */
	public void handleEvent(final SummaryEvent event) {
		if (null == _mainPanel) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				event.handleEvent();
			}
		});
	}

	/**
	 * Turns a system key into the name shown for the system: "Zone1 Site2" (with " SubSite3" for a
	 * subsite), the same as the title of its tab; an ip address stays as it is.
	 */
	public static String parseSystemKey(String systemKey) {
		Matcher matcher = SITE_KEY.matcher(systemKey);
		if (!matcher.matches()) {
			return systemKey;
		}
		String name = "Zone" + matcher.group(1) + " Site" + matcher.group(2);
		if (Integer.parseInt(matcher.group(3)) >= 0) {
			name += " SubSite" + matcher.group(3);
		}
		return name;
	}

	/**
	 * Adds the summary row of a system, unless it has one.
	 */
	void addSummaryEmptyRow(String systemKey) {
		if (!_mainPanel.summaryPanel1.getAllSystemKeysOnSummaryTable().contains(systemKey)) {
			_mainPanel.summaryPanel1.addRow(systemKey);
		}
	}

	/**
	 * Sets a cell of the system's summary row; the Start cell also updates the Start All Operations button.
	 */
	void updateSummaryCellValue(String systemKey, SummaryId id, Object value) {
		switch (id) {
		case STATUS_ID:
			_mainPanel.updateProgress(systemKey, (OperationStatus) value);
			break;
		case START_ID:
			_startStates.put(systemKey, (Boolean) value);
			_mainPanel.summaryPanel1.updateCellValue(systemKey, id.getId(), value);
			updateStartOperationsButton();
			break;
		default:
			_mainPanel.summaryPanel1.updateCellValue(systemKey, id.getId(), value);
			break;
		}
	}

	/**
	 * Removes the system's summary row.
	 * 
	 * @return whether the system had a row
	 */
	boolean removeSystem(String systemKey) {
		boolean removed = _mainPanel.removeSystem(systemKey);
		_startStates.remove(systemKey);
		updateStartOperationsButton();
		return removed;
	}

	private void updateStartOperationsButton() {
		_mainPanel.controlPanel2.setStartOperationsButtonState(_mainPanel.summaryPanel1.checkIfCanStartAnyOperation());
	}

	/** @return the operation type shown in the system's summary row */
	String getOperationType(String systemKey) {
		return _mainPanel.summaryPanel1.getOperationType(systemKey);
	}

	void registerButton(String systemKey, Object startButton) {
		_startButtons.put(systemKey, startButton);
	}

	void deregisterStartButton(String systemKey) {
		_startButtons.remove(systemKey);
	}

	void addHistoryRow(String systemKey, Object operationId) {
		_mainPanel.historyPanel2.addRow(systemKey, operationId);
	}

	void addHistoryDisconnectRow(String systemKey) {
		_mainPanel.historyPanel2.addRowDisconnect(systemKey);
	}

	void updateHistoryCellValue(String systemKey, HistoryId id, int operationId, Object value) {
		_mainPanel.historyPanel2.updateCellValue(systemKey, id.getId(), operationId, value);
	}

	void clearHistoryLogs() {
		_mainPanel.clearHistoryLogs();
	}

	void highlightHistoryRows(String systemKey) {
		_mainPanel.historyPanel2.highlightHistoryRows(systemKey);
	}

	void highlightSummaryRow(String systemKey) {
		_mainPanel.summaryPanel1.highlightSummaryRow(systemKey);
	}

	/**
	 * @return the operation type of each system whose operation can be started, by system key, in table order
	 */
	Map<String, String> getListWithOperations() {
		Map<String, String> operations = new LinkedHashMap<String, String>();
		for (String systemKey : _mainPanel.summaryPanel1.getAllSystemKeysOnSummaryTable()) {
			if (Boolean.TRUE.equals(_startStates.get(systemKey))) {
				operations.put(systemKey, getOperationType(systemKey));
			}
		}
		return operations;
	}

	/**
	 * @return true if the operation chosen for the system's site will put the site into failsoft
	 */
	boolean checkFailsoftMode(String systemKey) {
		Integer operationId = MultisiteAdapterFactory.SystemKeyToOperationId.get(systemKey);
		MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		return SubSystemType.SS_SWDLSITE != adapter.getSubSystemType()
				&& OperationType.TRANSFER != adapter.getSWDLMode().getOperationType()
				&& SiteStateMgrFactory.getSiteStateMgr(operationId).checkFailsoftMode();
	}

	/**
	 * Starts the chosen operation of each system, one after another, in a thread of its own; an operation that
	 * has to wait for another transfer is suspended.
	 */
	void startOperations(final List<String> systemKeys) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (String systemKey : systemKeys) {
					MultisiteAdapter adapter = MultisiteAdapterFactory.getMultiSiteAdapter(
							MultisiteAdapterFactory.SystemKeyToOperationId.get(systemKey));
					OperationType operationType = adapter.getSWDLMode().getOperationType();
					SwdlLogger.info(FILE, "Starting " + operationType + " on " + systemKey);

					if (adapter.operationShouldBeSuspended()) {
						adapter.handleSuspendOperation();
					} else if (SubSystemType.SS_SWDLSITE == adapter.getSubSystemType()) {
						adapter.handleStartOperation(new StartSingleOperation(operationType));
					} else {
						adapter.handleStartOperation(new StartSiteOperation(operationType));
					}
				}
			}
		});
		thread.setName("Start All Operations");
		thread.start();
	}
}
