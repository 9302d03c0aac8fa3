package pnm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Delivery of pnm events to receivers that run no thread of their own: a failing handler must not reach the
 * generator (an SNMP callback or a step timer), or the job waits for ever instead of failing.
 */
public class PnmEventDistributorTest
{
	/** A receiver as the program's receivers are written: it runs the event's handler. */
	static class Receiver extends PnmActiveObject
	{
		public void receiveEvent( PnmEvent event )
		{
			event.handleEvent( );
		}
		protected void setState( String state, Object[] args )
		{
		}
	}

	/** An event reading its attributes in its handler, as the events of swdl.Bridge.events do. */
	static class RecordingEvent extends PnmEvent
	{
		List<Object> handled = new ArrayList<Object>( );

		RecordingEvent( String name, Object[] attrs )
		{
			super( name, attrs );
		}
		public void handleEvent( )
		{
			// A null operation id makes the handler throw, the failure the distributor has to
			// contain.
			if ( getAttributeValues( )[ 0 ] == null ) {
				throw new IllegalStateException( "no operation id" );
			}
			handled.add( getAttributeValues( )[ 0 ] );
		}
	}

	@Test
	public void failingHandlerDoesNotReachGeneratorNorStopLaterEvents( )
	{
		Receiver receiver = new Receiver( );
		RecordingEvent bad = new RecordingEvent( "ViewErrorsButton", new Object[] { null } );
		RecordingEvent good = new RecordingEvent( "ViewErrorsButton", new Object[] { 3 } );

		// Each call must return normally: the throwing handler, a null event and a null receiver
		// are all absorbed by generateEvent.
		PnmEventDistributor.generateEvent( bad, receiver );
		PnmEventDistributor.generateEvent( null, receiver );
		// A null receiver drops the event without running its handler.
		PnmEventDistributor.generateEvent( good, null );
		// The earlier failure must not stop delivery of later events to the same receiver.
		PnmEventDistributor.generateEvent( good, receiver );

		assertEquals( 0, bad.handled.size( ) );
		// One entry only: just the delivery to the receiver ran the handler.
		assertArrayEquals( new Object[] { 3 }, good.handled.toArray( ) );
	}
}
