package pnm.ui;

/**
 * A window whose user interface can be locked while an event it generated is
 * handled.
 */
public interface PnmWindowIfc
{
	/**
	 * Stops the window's components from responding to the user.
	 */
	void lockWindow( );
}
