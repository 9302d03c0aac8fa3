package swdl.Bridge.events;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

import pnm.ui.UIDialog;
import pnm.util.PnmEvent;

import swdl.Gui.ProgressSplashWindow;
import swdl.Util.ApplParams;
import swdl.Util.IPPlan;
import swdl.Util.SwdlLogger;

/** 
 * @purpose: 
 * Implements the DNS reading and setting logic.
 */
public class LoadDNS extends PnmEvent {

	private final static String FILE = "LoadDNS";

	public LoadDNS(){
	}
	
	public LoadDNS(String eventName,Object[] eventAttrValues){
		super(eventName,eventAttrValues);
	}

	public void handleEvent() {

		if (handleLoadDNS() == true) 
		{
			// A loaded and validated file sets modeOfIPCalculation to 2. Cancel, no selection or
			// failed validation all set it to -1.
			IPPlan.modeOfIPCalculation = 2;
		} 
		else 
		{
			SwdlLogger.warn(FILE,"Reseting IP resolution since loading a DNS file failed");
			IPPlan.modeOfIPCalculation = -1;
		}
    
	}

	/**
	 * @purpose: This function is to handle the event when the LoadDNS button is
	 * pressed. This will bring up the file chooser dialog, store the chosen
	 * DNS file name in ApplParams and call loadDnsProperties in IPPlan.
	 * 
	*/
	public boolean handleLoadDNS() {

		// Stays false unless a file is chosen and passes validation, so cancelling counts as a
		// failure.
		boolean result = false;

		// Open a File Loader widget to select a DNS properties file.
		JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setDialogTitle("Select DNS File");
		fileChooser.setApproveButtonToolTipText("Select");
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setMultiSelectionEnabled(false);

		int returnVal = fileChooser.showDialog(null, "Select");

		if (returnVal == JFileChooser.APPROVE_OPTION) { 

		    // Set the File Path property.
			File dnsFile = fileChooser.getSelectedFile();
			if (dnsFile != null) {
				
				SwdlLogger.warn(FILE,"File chosen is" + dnsFile.getParent() + File.separator + dnsFile.getName());
				ProgressSplashWindow progressSplashWindow = new ProgressSplashWindow("Loading the DNS file");
							
				// The file is validated before its path is stored in ApplParams. An invalid file
				// leaves the previous name in place.
				if (validateDNSFile(dnsFile) == true) {
						
					ApplParams.instance().setDnsFileName(dnsFile.getAbsolutePath());
			 
					// Load the DNS properties.
		            IPPlan.loadDnsProperties(ApplParams.instance().getDnsFileName()); 
			  
					result = true;
				}
				else {
					SwdlLogger.warn(FILE, "Invalid DNS file chosen");
					result = false;
				}
				// The progress window is closed whether validation passed or failed.
				progressSplashWindow.killWindow();
			}
			else
				SwdlLogger.warn(FILE, "No File chosen");
		}
		else
   		{
			SwdlLogger.warn(FILE, "User pressed cancel on the file dialog box");
		}

	return (result);
	}

	/**
	 * @purpose: Check to see if the DNS file that was chosen by the user is
	 * formatted properly.  Each line in the DNS file must have a '=' sign or
	 * the line can start with a '#' or the line can be empty.  All other
	 * lines in the DNS file will be consider improper format.
	 * 
	 */
	private boolean validateDNSFile(File dnsFileToValidateFile)
	{
		// Returns true only when the loop reaches the end of the file without finding a bad line.
		boolean passedDNSValidation = false;

		try {

			FileInputStream fstream = new FileInputStream(dnsFileToValidateFile);

			// Convert our input stream to a BufferedReader
			BufferedReader readBuffer = new BufferedReader(new InputStreamReader(fstream));
			
			String line;
			// The counter starts at 1 and rises once per accepted line. It is therefore the
			// 1-based number of the line being checked, and ends one past the line count.
			int numberOfLines = 1;
			while ((line = readBuffer.readLine()) != null) {
				
				String trimLine = line.trim();
	            if( null != line ) {
				  // Lines are trimmed first, so a line of only spaces, or one with leading spaces
				  // before '#', counts as acceptable.
				  if ((trimLine.length() != 0) && // zero length line is OK
					(!trimLine.startsWith("#")) && // lines starting with # are comments and OK
					(trimLine.indexOf("=") == -1)) // otherwise there must be the '=' sign for proper format of DNS file
				  {
						SwdlLogger.warn(FILE, "Error: DNS file stopped check at line " + numberOfLines);
						UIDialog.showInfoDialog(
							null,
							"DNS file check Error",
							"The selected DNS file failed validation at line " + numberOfLines + ".\n" +
							"This file is not a valid DNS file. Please correct the error or select another file.",
							false);
						// Validation stops at the first bad line, and only that line number is
						// reported.
						return (passedDNSValidation);
				  }
				  else
				  { 
					  ++numberOfLines;
				  }
	            }
			}
			// A counter still at 1 means the file had no lines, so an empty file is rejected.
			if (numberOfLines == 1)
			{
				  SwdlLogger.warn(FILE, "Error: DNS file stopped check at line " + numberOfLines);
				  UIDialog.showInfoDialog(
							null,
							"DNS file check Error",
							"The selected DNS file failed a parse check at line " + numberOfLines + "\n\n" +
							"Check the file and try again.",
							false);
				  return (passedDNSValidation);
			}
			
			passedDNSValidation = true; // yaahhh!  It passed!
			// A file with 3 accepted lines is logged as passing with 4 lines, since the counter
			// ends one past the count.
			SwdlLogger.warn(FILE, "DNS file passed check with " + numberOfLines + " lines.");

		} // end try
		catch (Exception e) {
			// Any exception while reading, such as a missing file, shows a dialog and returns
			// false.
			SwdlLogger.warn(FILE, "Exception: " + e);
			UIDialog.showInfoDialog(
				   			null,
				   			"Exception when loading DNS file",
				   			"Exception when loading DNS file\n\n" + e,
				   			false);
		}

		return (passedDNSValidation);
	}

}
