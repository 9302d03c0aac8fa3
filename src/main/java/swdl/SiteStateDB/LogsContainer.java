package swdl.SiteStateDB;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.common.base.Predicate;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.ILogService.LogLevel;

/**
 * The log messages of a site or single device, kept in order for the report,
 * and handed on to the registered log services whose filter accepts their level.
 */
public class LogsContainer {

	/** A log service with the filter of the levels it receives. */
	private static class Observer {
		final Predicate<LogLevel> _filter;
		final ILogService _service;

		Observer(Predicate<LogLevel> filter, ILogService service) {
			_filter = filter;
			_service = service;
		}
	}

	private final Map<String, LogLevel> _logs = new LinkedHashMap<String, LogLevel>();
	private final CopyOnWriteArrayList<Observer> _observers = new CopyOnWriteArrayList<Observer>();

	/**
	 * Registers a log service for the messages whose level the filter accepts.
	 */
	public void register(Predicate<LogLevel> filter, ILogService service) {
		_observers.add(new Observer(filter, service));
	}

	/**
	 * Keeps the message and hands it to the observers accepting its level.
	 */
	public void logMessage(LogLevel level, String message) {
		synchronized (_logs) {
			_logs.put(message, level);
		}
		for (Observer observer : _observers) {
			if (observer._filter.apply(level)) {
				observer._service.logMessage(level, message);
			}
		}
	}

	/**
	 * @return a copy of the messages logged so far, in order, with their levels
	 */
	public Map<String, LogLevel> getlogs() {
		synchronized (_logs) {
			return new LinkedHashMap<String, LogLevel>(_logs);
		}
	}
}
