package swdl.Gui.Multisite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;

/**
 * Registry of the MultisiteAdapters by operation id: one adapter per tab (or the console), found by the
 * operation id it currently works under.
 * <p>
 * An adapter marked to remove (its tab was closed) is no longer among the adapters of the open tabs,
 * but it can still be found by its id until the next adapter is created, so that late callbacks of its
 * operation find it. The first adapter created (the application's own, id 0) serves the File Manager.
 */
public final class MultisiteAdapterFactory {

	private static final String FILE = "MultisiteAdapterFactory.java";

	/** Operation id of each connected system, by the system's key (site key or ip address). */
	public static final Map<String, Integer> SystemKeyToOperationId = new ConcurrentHashMap<String, Integer>();

	private static final Map<Integer, MultisiteAdapter> _adapters = new ConcurrentHashMap<Integer, MultisiteAdapter>();
	private static final Set<Integer> _adaptersToRemove = ConcurrentHashMap.newKeySet();
	private static MultisiteAdapter _fileManagerAdapter = null;

	private MultisiteAdapterFactory() {
	}

	/**
	 * Creates the adapter of a new tab (or of the console) and registers it under the operation id.
	 * Adapters marked to remove are dropped first.
	 */
	public static synchronized MultisiteAdapter createMultiSiteAdapter(Integer operationId, SubSystemType subSystemType) {
		for (Integer id : _adaptersToRemove) {
			_adapters.remove(id);
		}
		_adaptersToRemove.clear();

		MultisiteAdapter adapter = new MultisiteAdapter(operationId, subSystemType);
		_adapters.put(operationId, adapter);
		if (null == _fileManagerAdapter) {
			_fileManagerAdapter = adapter;
		}
		if (SubSystemType.SIMULCAST == subSystemType) {
			adapter.refreshSoftwareComponentLists(); // a Site Mode tab opens on the default site type, which no choice refreshes
		}
		SwdlLogger.debug(FILE, "Created adapter " + subSystemType + " for operation #" + operationId);
		return adapter;
	}

	/**
	 * @return the adapter working under the operation id, or null
	 */
	public static MultisiteAdapter getMultiSiteAdapter(Integer operationId) {
		return _adapters.get(operationId);
	}

	/**
	 * @return the adapters of the open tabs (those not marked to remove)
	 */
	public static synchronized List<MultisiteAdapter> getMultisiteAdapters() {
		List<MultisiteAdapter> adapters = new ArrayList<MultisiteAdapter>();
		for (Map.Entry<Integer, MultisiteAdapter> entry : _adapters.entrySet()) {
			if (!_adaptersToRemove.contains(entry.getKey())) {
				adapters.add(entry.getValue());
			}
		}
		return adapters;
	}

	/**
	 * Marks the adapter of the operation id to remove (its tab was closed).
	 */
	public static synchronized void markAdapterToRemove(Integer operationId) {
		_adaptersToRemove.add(operationId);
	}

	/**
	 * Moves the adapter registered under the old operation id to the new one (a new operation started).
	 */
	public static synchronized void changeMultiSiteAdapterOperationId(Integer oldOperationId, Integer newOperationId) {
		MultisiteAdapter adapter = _adapters.remove(oldOperationId);
		if (null == adapter) {
			SwdlLogger.warn(FILE, "No adapter for operation #" + oldOperationId);
			return;
		}
		_adapters.put(newOperationId, adapter);
	}

	/**
	 * @return the adapter the File Manager reports through: the first adapter created
	 */
	public static MultisiteAdapter getFileManagerAdapter() {
		return _fileManagerAdapter;
	}
}
