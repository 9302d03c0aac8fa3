package swdl.Gui.Multisite;

import pnm.srvmgr.TransferService;

import swdl.SiteStateDB.OperationStatus;
import swdl.Util.ActionMenuMode;
import swdl.Util.OperationType;

/**
 * The panel of a tab (MultisitePanel, SingleDeviceModePanel) as its GuiSWDLMode and MultisiteAdapter use it.
 */
public interface IOperationPanel {

	/** Sets the operation identifier the panel belongs to. */
	void setOperationId(Integer operationId);

	/** @return the operation type chosen by the user */
	OperationType getOperationType();

	/** Adds a software component version to the list at the given index. */
	void handleNewSoftwareComponent(Integer index, String version);

	/** @return the version chosen in the list at the given index */
	String getSelectedSoftwareComponentIndex(Integer index);

	/** Selects a version in the list at the given index. */
	void setSelectedSoftwareComponent(Integer index, String version);

	/** @return true if the software component at the given index is selected */
	boolean isSoftwareComponentSelected(Integer index);

	/** Unselects the software component at the given index. */
	void unselectSoftwareComponent(Integer index);

	/** Removes all versions from the list at the given index. */
	void deleteAllSoftwareComponents(Integer index);

	/** Sets up the panel for a started operation. */
	void handleStartOperation();

	/** Sets up the panel for a completed operation. */
	void handleOperationCompleted(OperationType operationType, OperationStatus.State operationState);

	/** Sets up the panel after the creation of an operation failed. */
	void handleOperationCreationError();

	/** Enables or disables the cancel operation button. */
	void setCancelOperationAvailable(boolean isAvailable);

	/** Enables or disables the Start Operation button. */
	void setStartOperationState(Boolean isEnabled);

	/** Enables the Start Operation button if the choices allow it. */
	void enableBtnStartOperation();

	/** Shows the transfer mode of the system. */
	void handleRefreshTransferMode(TransferService.TransferMode transferMode);

	/** @return the log service showing the messages of the tab */
	ILogService getLogService();

	/** @return the Action menu mode of the selected status tab */
	ActionMenuMode getActionMenuMode();

	/** Expands the tree of the selected status tab. */
	void expandTreeInSelectedTab();

	/** Collapses the tree of the selected status tab. */
	void collapseTreeInSelectedTab();

	/** Clears the message box. */
	void clearMessageBox();
}
