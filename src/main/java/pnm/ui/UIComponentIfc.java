package pnm.ui;

import java.awt.Component;

/**
 * A user interface element that is shown through a Swing component.
 */
public interface UIComponentIfc
{
	/**
	 * @return the Swing component showing this element
	 */
	Component getComponent( );
}
