package swdl.TreeTableGUI;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import swdl.SiteStateDB.OperationStatus;

/**
 * Represents a node in a tree-table.
 *
 */
public class OperationNode extends DefaultMutableTreeNode {

	String _name;
	String _progressBarName; // name of progress bar to be displayed
	//Value of the progress bar
	OperationStatus _progressState = new OperationStatus(OperationStatus.State.INPROGRESS_SUCCESS);
	private static final long serialVersionUID = 1L;

	public OperationNode(String name, String progressBarname) {
		_name  = name;
		_progressBarName = progressBarname;
	}
	
	public String getProgressBarName()
	{
		return _progressBarName;
	}
	
	@Override
	public String toString() {
		return _name;
	}

	/**
	 * The key is ignored, so every non-tree column of this row shows the same progress.
	 */
	public OperationStatus getValue(String key)
	{
		return _progressState;
	}

	public OperationStatus getProgress()
	{
		return _progressState;
	}
	
	public void setProgress(OperationStatus value)
	{
		_progressState=value;
	}

	/**
	 * 1. Update _progressState with new state
	 * 2. Make all of its children take the new state.
	 * @param _operationState the new state
	 */
	public void setOperationStateRecursive(final OperationStatus.State _operationState) {
		// Every descendant must be an OperationNode or the cast below throws. The whole subtree is
		// set to 100 with the given state.
		Enumeration e= children();
		
		setProgress(new OperationStatus(_operationState, 100));
		//Recursively set all children.
		while (e.hasMoreElements()) {			
			OperationNode on = (OperationNode)e.nextElement();

			on.setOperationStateRecursive(_operationState);
		}		
	}

}
