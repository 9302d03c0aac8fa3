package swdl.Gui;

import java.awt.Font;

/**
 * Holds only a back reference to its Main container and a shared font. refresh does nothing here.
 */
public class DownloadManagerPanel {

	/**
	 * Leaves m_main null; subclasses that use it must set it themselves.
	 */
	protected DownloadManagerPanel() {
		// Only sub-classes can access this
	}

	/**
	 * Constructor for the DownloadManagerPanel
	 * 
	 * @param isAlone
	 *            not used by this panel
	 *  @param main 
	 *  		  Container window that reference's this Panel
	 */
	public DownloadManagerPanel(boolean isAlone, Main main) {

		m_main = main;
	}

	public void refresh() {

	}

	/**
	 * Normal Font used in the DownloadManagerPanel
	 */
	public static final Font SWDL_FONT = new Font("Arial", Font.PLAIN, 12);

	/**
	 * Referenced parent <code>Main</code> obj
	 */
	protected Main m_main;

}
