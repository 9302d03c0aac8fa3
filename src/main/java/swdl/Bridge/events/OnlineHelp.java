/*
 * Opens the online help by starting a ShowHTMLBrowser thread and storing it in the bridge,
 * replacing any earlier one.
 */
package swdl.Bridge.events;

import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Gui.ShowHTMLBrowser;
import swdl.Util.SwdlLogger;

public class OnlineHelp extends PnmEvent {

	private static final String FILE = "OnlineHelp";

	private SwdlBridge swdlBridge = SwdlBridge.instance();

	public OnlineHelp() {
		super();
	}

	public OnlineHelp(String eventName, Object[] attributes) {
		super(eventName, attributes);
	}

	public void handleEvent() {
		SwdlLogger.warn(FILE, "Opening up the help file");

		// The condition is true only when a stored browser exists and is alive. It changes only
		// the log text, since both branches start and store a new browser.
		if (swdlBridge.getShowHTMLBrowser() != null
				&& (swdlBridge.getShowHTMLBrowser() == null || swdlBridge
						.getShowHTMLBrowser().isAlive())) {
			// If the help browser exists and is currently running
			SwdlLogger.warn(FILE,
					"Help file already opened, opening another window!");
			ShowHTMLBrowser thisHTMLBrowser = new ShowHTMLBrowser();
			// A non-daemon thread keeps the JVM running while the help window is open.
			thisHTMLBrowser.setDaemon(false);
			thisHTMLBrowser.start();
			// The earlier browser reference is overwritten, not stopped.
			swdlBridge.setShowHTMLBrowser(thisHTMLBrowser);
			SwdlLogger.warn(FILE, "Help file is now open");

		} else {
			ShowHTMLBrowser thisHTMLBrowser = new ShowHTMLBrowser();
			thisHTMLBrowser.setDaemon(false);
			thisHTMLBrowser.start();
			swdlBridge.setShowHTMLBrowser(thisHTMLBrowser);
			SwdlLogger.warn(FILE, "Help file is now open");

		}
	}
}
