/*
 * Deletes the plain files in the configured log directory once the user confirms, keeping any
 * entry named "lock" and any subdirectory, then reports in an info dialog.
 */
package swdl.Bridge.events;

import java.io.File;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Util.ApplParams;

public class CleanLogFiles extends PnmEvent
{
	public CleanLogFiles()
	{
	}

	public CleanLogFiles(String eventname, Object[] attribs)
	{
		super(eventname, attribs);
	}

	/**
	 * Handles the Clean Log Files event from Config FIle menu
	 */
	public void handleEvent()
	{
		final String lockfile ="lock";
		String location = ApplParams.instance().getLogPath();
		File startingDirectory = new File(location);
 		// list() returns null when the path is not a readable directory, so a missing log
 		// directory takes the same "No Log Files present" branch as an empty one.
 		String[] children = startingDirectory.list();
		if (children != null && children.length != 0)
		{

			boolean confirm = UIDialog.showConfirmDialog(null, "All Operation and Operation Log Files will be deleted. Are you sure you want to proceed?");
			if (confirm)
			{
 				for (int i=0; i<children.length; i++) 
				{
					String filename = new String(children[i]);
					File filetodelete = new File(startingDirectory,filename);
					if (filetodelete.isFile() && !filename.equals(lockfile))
					{
						// Delete only files
						filetodelete.delete();
					}
				}
 				UIDialog.showInfoDialog(null, "Deleting Log Files", "Log Files Deleted", false);
			}
		}
		else
			UIDialog.showInfoDialog(null, "Deleting Log Files", "No Log Files present", false);
 	}
}
