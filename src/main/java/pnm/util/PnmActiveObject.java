package pnm.util;

/**
 * An object that receives pnm events: PnmEventDistributor hands it each event
 * generated for it.
 */
public abstract class PnmActiveObject
{
	/**
	 * Receives an event generated for this object.
	 * @param event the event
	 */
	public abstract void receiveEvent( PnmEvent event );

	/**
	 * Sets a named state of this object.
	 * @param state the state name
	 * @param args the state arguments
	 */
	protected abstract void setState( String state, Object[] args );
}
