package swdl.Gui.Multisite;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import swdl.Util.SwdlLogger;

/**
 * The Message Box of a tab: shows each logged message on its own line, coloured by its level.
 */
public class LogTextArea extends JTextPane implements ILogService {

	private static final long serialVersionUID = -2961717346017640372L;
	private static final String FILE = "LogTextArea.java";

	public LogTextArea() {
		setEditable(false);
	}

	/**
	 * Appends the message at the end of the text, on the Swing thread.
	 */
	@Override
	public void logMessage(final LogLevel logLevel, final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				StyleConstants.setForeground(attributes, getColor(logLevel));
				if (LogLevel.ERROR == logLevel) {
					StyleConstants.setBold(attributes, true);
				}
				Document document = getDocument();
				try {
					document.insertString(document.getLength(), message + "\n", attributes);
				} catch (BadLocationException e) {
					SwdlLogger.error(FILE, "Cannot log message: " + message);
				}
				setCaretPosition(document.getLength());
			}
		});
	}

	private static Color getColor(LogLevel logLevel) {
		switch (logLevel) {
		case SUCCESS:
			return new Color(0, 128, 0);
		case WARN:
			return new Color(204, 102, 0);
		case ERROR:
			return Color.RED;
		default:
			return Color.BLACK;
		}
	}
}
