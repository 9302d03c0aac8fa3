package swdl.Gui.Multisite;

/**
 * A receiver of the log messages of an operation (the message box of a tab, or the console).
 */
public interface ILogService {

	/**
	 * Severity of a log message.
	 */
	enum LogLevel {
		NORMAL, SUCCESS, WARN, ERROR
	}

	/**
	 * Logs a message with the given level.
	 * 
	 * @param logLevel
	 *            the level of the message
	 * @param message
	 *            the message text
	 */
	void logMessage(LogLevel logLevel, String message);
}
