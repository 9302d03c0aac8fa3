/*
 * Base for Swing-based modes. Errors, warnings and information appear as modal JOptionPane dialogs
 * parented on the MultisiteManager window, and almost every operation call is forwarded to the
 * IOperationPanel supplied by the subclass. Subclasses provide that panel and handle disconnect,
 * reset, cancel, the start of transfer/install, and the secure FTP choice. _containerMap keeps
 * components by name for lookup through getObjectByName.
 */
package swdl.Gui.Multisite;

import com.google.common.base.Predicate;

import java.awt.Component;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;

import pnm.ui.UIDialog;

import swdl.SiteStateDB.LogsContainer;
import swdl.SiteStateDB.OperationStatus;
import swdl.Util.ActionMenuMode;
import swdl.Util.OperationType;

public abstract class GuiSWDLMode implements SWDLMode{
	
	/**
	 * A ConcurrentHashMap allows access from several threads but rejects null keys and values, so
	 * a lookup with a null name throws NullPointerException.
	 */
	protected Map<String, Component> _containerMap = new ConcurrentHashMap<String, Component>();
	
	/**
	 * Called again on every delegation below, so it must return a usable panel whenever these
	 * methods are used.
	 */
	protected abstract IOperationPanel getOperationPanel();
	
	protected abstract void handleDisconnect();
	
	protected abstract void resetOperation() ;
	
	protected abstract void handleTransferInstallOperationStarted(OperationType operationType);
	
	protected abstract void handleCancelOperation();
	
	public abstract void setSecureFtp(boolean isSecure);
	
	
	@Override
	public void showError(String message) {
		// showMessageDialog blocks the calling thread until the user closes the dialog.
		JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(),message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void showWarning(String message) {
		JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(),message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	@Override
	public void showInfo(String message) {
		JOptionPane.showMessageDialog(MultisiteManager.getMultisiteManager(),message, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Passes a null parent, unlike the three dialogs above, which use the MultisiteManager window.
	 */
	public boolean showConfirmation(String message) {
		return UIDialog.showConfirmDialog(null, message);
	}

	@Override
	public OperationType getOperationType(){
		// Reads the type from the panel, not from shared state.
		return getOperationPanel().getOperationType();
	}
	
	@Override
	public void handleOperationCompleted(OperationType operationType, OperationStatus.State endState){
		getOperationPanel().handleOperationCompleted(operationType, endState);
	}
	
	public Object getObjectByName(String objectName){
		// Returns null when no component is registered under the name.
		return _containerMap.get(objectName);
	}
	
	public void setOperationId(Integer operationId){
		getOperationPanel().setOperationId(operationId);
	}
	
	public void handleNewSoftwareComponent(Integer buttonIndex, String version){
		getOperationPanel().handleNewSoftwareComponent(buttonIndex, version);
	}
	
	@Override
	public String getSelectedSoftwareComponentIndex(Integer indexOfSWComponentVersion) {
		return getOperationPanel().getSelectedSoftwareComponentIndex(indexOfSWComponentVersion);
	}

	@Override
	public void setSelectedSoftwareComponent(Integer indexOfActionMenuFrame, String selectedVersion) {
		getOperationPanel().setSelectedSoftwareComponent(indexOfActionMenuFrame, selectedVersion);
	}
	
	@Override
	public boolean isSoftwareComponentSelected(Integer indexOfSWComponentSelect){
		return getOperationPanel().isSoftwareComponentSelected(indexOfSWComponentSelect);
	}
	
	public void deleteAllSoftwareComponents(Integer indexOfSWComponentSelect){
		getOperationPanel().deleteAllSoftwareComponents(indexOfSWComponentSelect);
	}
	
	public void handleStartOperation(){
		getOperationPanel().handleStartOperation();
	}

	@Override
	public void setCancelOperationAvailable(boolean isAvailable){
		getOperationPanel().setCancelOperationAvailable(isAvailable);
	}
	
	public void handleOperationCreationError(){
		getOperationPanel().handleOperationCreationError();
	}
	
	public void registerLogsObservers(LogsContainer logsContainer){
		// Every level is accepted, and entries go to the panel's log service rather than to this
		// object.
		logsContainer.register(new Predicate<ILogService.LogLevel>() {
	    	@Override
	    	public boolean apply(ILogService.LogLevel level) {
	    		return true;
	    	}
        }, getOperationPanel().getLogService());
	}
	
	public ActionMenuMode getActionMenuMode(){
		return getOperationPanel().getActionMenuMode();
	}
	
	public void expandTreeInSelectedTab(){
		getOperationPanel().expandTreeInSelectedTab();
	}
	
	public void collapseTreeInSelectedTab(){
		getOperationPanel().collapseTreeInSelectedTab();
	}
	
	public void clearMessageBox(){
		getOperationPanel().clearMessageBox();
	}
	
	public void unselectSoftwareComponent(Integer indexOfActionMenuFrame){
		getOperationPanel().unselectSoftwareComponent(indexOfActionMenuFrame);
	}
	
	public void enableBtnStartOperation(){
		getOperationPanel().enableBtnStartOperation();
	}
}
