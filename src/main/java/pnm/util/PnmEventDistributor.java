package pnm.util;

import swdl.Util.SwdlLogger;

/**
 * Delivers pnm events to the active objects they are generated for. The
 * receivers run no threads of their own: an event is handed over on the
 * thread that generates it (the Swing thread or an SNMP callback thread).
 */
public class PnmEventDistributor
{
	private static final String FILE = "PnmEventDistributor";

	/**
	 * Generates an event for an active object, whose receiveEvent runs before
	 * this returns. A failing handler is logged; it does not reach the
	 * generating thread.
	 * @param event the event
	 * @param receiver the active object the event is meant for
	 */
	public static void generateEvent( PnmEvent event, PnmActiveObject receiver )
	{
		if ( ( event == null ) || ( receiver == null ) ) {
			SwdlLogger.warn( FILE, "Event " + event + " for receiver " + receiver + " dropped" );
			return;
		}
		try {
			receiver.receiveEvent( event );
		} catch ( RuntimeException e ) {
			SwdlLogger.error( FILE, "Handling of event " + event.getEventName( ) + " failed", e );
		}
	}
}
