/*
 * Ends a console run by printing the exit code with its text from SwdlConstants.SwdlErrorCodes. It
 * releases both AppLock singletons except for codes 2 and 6, then exits.
 */
package swdl.Util;

import swdl.ConsoleSwdl;

public class ConsoleExit implements ExitManager {

	@Override
	public void exit(int code) {
		// print result
		String exitMsg = new String("Console SWDL returned with code: " + code + " (" + SwdlConstants.SwdlErrorCodes[code] + ")");

		if (0 == code) {
			ConsoleSwdl.getInstance().printlnInfo(exitMsg);
		} else {
			ConsoleSwdl.getInstance().printlnError(exitMsg);
		}

		// for exit codes 2 and 6 the lock files are kept
		if (2 != code && 6 != code) {
			AppLock.getInstance().releaseLock();
			AppLock.getOperationInstance().releaseLock();
		}

		System.exit(code);
	}

}
