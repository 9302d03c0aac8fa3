package swdl.Gui.Multisite;

import swdl.SiteStateDB.OperationStatus;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.OperationType;

/**
 * The mode a MultisiteAdapter works in: a Site Mode tab, a Single Device Mode tab or the console.
 * It gives the adapter the user's choices and shows it the results.
 */
public interface SWDLMode {

	/** @return the type of the system the mode works on */
	SubSystemType getAstroSiteType();

	/** @return a key naming the system: site key or ip address */
	String getSystemIdentificator();

	/** @return true if a connection to the system may be started */
	boolean canConnect();

	/** Called when the connection to the system starts. */
	void handleConnect();

	/** @return true if the system is connected */
	boolean isConnected();

	/**
	 * Builds the system of the operation.
	 * 
	 * @return the first step not completed
	 */
	int initSystem(Integer operationId);

	/** Called when the connection to the system has completed. */
	void handleConnectionCompleted();

	/** @return the operation type chosen */
	OperationType getOperationType();

	/** @return true if the software component at the given index is selected */
	boolean isSoftwareComponentSelected(Integer indexOfSWComponentSelect);

	/** @return the version chosen for the software component at the given index */
	String getSelectedSoftwareComponentIndex(Integer indexOfSWComponentVersion);

	/** Selects a version for the software component at the given index. */
	void setSelectedSoftwareComponent(Integer indexOfSWComponentSelect, String softwareVersionSelected);

	/** Called when an operation has completed. */
	void handleOperationCompleted(OperationType operationType, OperationStatus.State state);

	/** Makes the cancel of the operation available or not. */
	void setCancelOperationAvailable(boolean isAvailable);

	/** Shows an error message. */
	void showError(String message);

	/** Shows a warning message. */
	void showWarning(String message);

	/** Shows an information message. */
	void showInfo(String message);
}
