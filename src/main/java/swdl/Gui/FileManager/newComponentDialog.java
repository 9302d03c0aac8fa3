/*
 * Creates a new depot component. The inherited dialog starts without a component to edit. On
 * confirmation this class stores the built component in the depot, announces it and refreshes the
 * panel that opened the dialog.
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

public class newComponentDialog extends editSWDepotComponentDialog {
	
	private static final long serialVersionUID = 1663396390632935230L;
	
    private static	ResourceBundle	c_res					= SWDLResourceBundle.getResourceBundle();
    private FileManagerPanel localFileManagerPanel;
    
	public newComponentDialog(JFrame parent, FileManagerPanel m_p) {
        // A null component leaves the fields unfilled, since applyComponentToEdit does nothing
        // without one.
        super(parent, c_res.getString("NEW.Title"), null);
        localFileManagerPanel = m_p;
	}

    protected void sendDataToSWDepot() throws Exception {
    	try{
    		SWComponent newComponent = compileUserChoices();
    		// _localComponent is null here, so no existing entry is named as the one being
    		// replaced.
    		_depot.replaceInSWDepotConfigurationFile(_localComponent, newComponent);
    		DiscriminatorCtrl.instance().addEvent(new SWDLFileManagerEvent(newComponent, "Changed"));
			localFileManagerPanel.refresh(true);
    	}catch(Exception e){
    		SWDLLog.log("newComponentDialog: sendDataToSWDepot: Exception calling replaceInSWDepotConfigurationFile "+ e.getMessage());
    		// Rethrown so that the base OK handler reports it and leaves the dialog open.
    		throw e;
    	}
	}
}
