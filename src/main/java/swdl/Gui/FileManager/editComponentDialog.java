/*
 * Edits an existing depot component. The inherited dialog opens with that component's values
 * filled in. On confirmation this class writes the user's choices over the original entry,
 * announces the change and refreshes the file manager panel that opened the dialog.
 */
package swdl.Gui.FileManager;

import java.util.ResourceBundle;

import javax.swing.JFrame;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLFileManagerEvent;
import swdl.Gui.FileManagerPanel;
import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.Util.SWDLLog;

public class editComponentDialog extends editSWDepotComponentDialog {
	
	private static final long serialVersionUID = 2721160185811579725L;
    private static	ResourceBundle	c_res					= SWDLResourceBundle.getResourceBundle();
    private FileManagerPanel localFileManagerPanel;
    
	public editComponentDialog(JFrame parent, FileManagerPanel m_p, SWComponent component) {
        super(parent, c_res.getString("EDIT.Title"), component);
        localFileManagerPanel = m_p;
	}

    protected void sendDataToSWDepot() throws Exception {
    	try{
    		SWComponent newComponent = compileUserChoices();
    		// Replaces the original entry in the depot configuration with the newly built one.
    		_depot.replaceInSWDepotConfigurationFile(_localComponent, newComponent);
    		// Both the old and the new component are announced, because a changed label or version
    		// can make them differ.
    		if (_localComponent != null)
    			DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(_localComponent, "Changed"));
    		DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(newComponent, "Changed"));
			localFileManagerPanel.refresh(true);
    	}catch(Exception e){
    		SWDLLog.log("editComponentDialog: sendDataToSWDepot: Exception calling replaceInSWDepotConfigurationFile "+ e.getMessage());
    		// Rethrown so that the base OK handler shows the error and keeps the dialog open.
    		throw e;
    	}
	}
}
