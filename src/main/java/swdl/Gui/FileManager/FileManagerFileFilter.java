/*
 * Lets file choosers show directories and only those files whose names match, ignoring case, one
 * of the four config file names read from ApplParams.
 */
package swdl.Gui.FileManager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import swdl.Util.ApplParams;

/**
 *
 * Filter for use in various FileChoosers to allow only the SWDepot config files
 * to be visible.
 *
 */
public class FileManagerFileFilter extends FileFilter {
    public boolean accept(File f) {
        // A null file is rejected.
        if (f != null) {
            // Directories always pass so the user can browse into folders.
            if (f.isDirectory()) {
                return true;
            }

            // Names are matched whole and ignoring case, not by extension, and ApplParams is
            // queried again for each comparison.
            if (f.getName().equalsIgnoreCase(ApplParams.instance().getSWConfigFileName())) {
                return true;
            } else if (f.getName().equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileName())) {
                return true;
            } else if (f.getName().equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV1())) {
                return true;
            } else if (f.getName().equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV3())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public String getDescription() {
        // Fixed text shown in the chooser's filter list.
        return "SWDepot config files (*.cfg)";
    }
}
