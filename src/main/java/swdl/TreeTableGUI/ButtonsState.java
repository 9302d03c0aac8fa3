/*
 * Holds the option choices, start flag, display message and invalid-subsite list as plain mutable
 * fields with getters and setters and no checks, so callers can set and read this state in any
 * order.
 */
package swdl.TreeTableGUI;

import java.util.Vector;

public class ButtonsState {

	/**
	 * Stays null until set, so readers can tell an unset flag from an explicit true or false.
	 */
	private Boolean startOperation = null;
	private String optionCheckbox = "";
	private String optionButton = "";
	private String displayMessage = null;
	protected Vector invalidSubsites = null;

	public Boolean getStartOperation() {
		return startOperation;
	}

	public void setStartOperation(Boolean startOperation) {
		this.startOperation = startOperation;
	}

	public void setOptionCheckbox(String type) {
		this.optionCheckbox = type;
	}

	public String getOptionCheckbox() {
		return optionCheckbox;
	}

	public String getOptionButton() {
		return optionButton;
	}

	public void setOptionButton(String optionButton) {
		this.optionButton = optionButton;
	}
	
	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	public void setInvalidSubsites(Vector invalidSubsites) {
		this.invalidSubsites = invalidSubsites;
	}

	public Vector getInvalidSubsites() {
		return invalidSubsites;
	}

}
