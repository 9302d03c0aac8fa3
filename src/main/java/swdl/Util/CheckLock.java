/*
 * Makes sure the shared lock directory under the ALLUSERSPROFILE folder exists, then takes the
 * application-wide AppLock on a file inside it. If the lock cannot be taken, the reason is shown
 * through the multisite adapter and the process exits with code 1.
 */
package swdl.Util;

import java.io.File;

import swdl.Gui.Multisite.MultisiteAdapter;

public class CheckLock {
    private static final String FILE = "CheckLock";

    private static final String LOCKFILEDIR = "ExampleCorp" + File.separator + "swdl";
    private static final String LOCKFILENAME = "lock";

    public void checkLockFile(MultisiteAdapter msAdapter) {
        String appDataDir = System.getenv("ALLUSERSPROFILE");
        String filePath = appDataDir + File.separator + LOCKFILEDIR;
        if (!(new File(filePath)).exists()) {
            SwdlLogger.info(FILE, "Creating SWDL lock directory: " + filePath);
            // A failed mkdirs is only logged; the later tryLock then cannot open the file and
            // reports the file-access error.
            if ((new File(filePath)).mkdirs()) {
                SwdlLogger.info(FILE, "SWDL lock directory created");
            } else {
                SwdlLogger.error(FILE, "SWDL lock directory creation failed");
            }
        } else {
            SwdlLogger.info(FILE, "SWDL lock directory already exist");
        }

        // Debug bit 128 turns on AppLock's trace logging.
        boolean doDebug = ApplParams.instance().checkDebugFlag(128);
        AppLock.getInstance().init(filePath + File.separator + LOCKFILENAME, doDebug);
        if (false == AppLock.getInstance().tryLock()) {
            SwdlLogger.error(FILE, "WARNING: Attempt to launch a second session of SWDL. ");
            String description = AppLock.getInstance().getFailReason() + "The second instance is not allowed.";
            msAdapter.getSWDLMode().showError(description);
            // shut down SWDL in consistent manner.
            new AppExit().exit(1);
        }
    }
}
