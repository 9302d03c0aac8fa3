package swdl.Gui.Multisite;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of the fileset (software component) versions offered for an operation.
 * The versions are put at the top of the list; the one put there last is the one selected.
 */
public class FilesetComboModel extends DefaultComboBoxModel<String> {

	private static final long serialVersionUID = 3355021861377617424L;

	/**
	 * Inserts a version; a version inserted at the top of the list becomes the selected one.
	 */
	@Override
	public void insertElementAt(String version, int index) {
		super.insertElementAt(version, index);
		if (0 == index) {
			setSelectedItem(version);
		}
	}
}
