package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The timer thread's call backs and its stop.
 */
public class PnmTimerTest
{
	@Test
	public void intervalTimerCallsIntervalMessagesThenFinalWhileActive( ) throws Exception
	{
		final List<String> calls = new CopyOnWriteArrayList<String>( );
		final PnmTimer[] timer = new PnmTimer[ 1 ];
		timer[ 0 ] = new PnmTimer( 200, 4, msg -> calls.add( msg + ":" + timer[ 0 ].getThreadActive( ) ),
				"interval", "final", "transferAPI" );
		long start = System.currentTimeMillis( );
		timer[ 0 ].start( );
		timer[ 0 ].join( 2000 );

		assertFalse( timer[ 0 ].isAlive( ) );
		assertEquals( "[interval:true, interval:true, interval:true, final:true]", calls.toString( ) );
		assertTrue( System.currentTimeMillis( ) - start >= 200 );
	}

	@Test
	public void stopThreadEndsTimerWithoutFurtherCallBacks( ) throws Exception
	{
		final List<Object> calls = new CopyOnWriteArrayList<Object>( );

		// stopped from outside while waiting: ends at once, no call back
		PnmTimer oneShot = new PnmTimer( 60000, calls::add, "deregister", "deregisterAPI" );
		oneShot.start( );
		oneShot.stop_thread( );
		oneShot.join( 1000 );
		assertFalse( oneShot.isAlive( ) );
		assertFalse( oneShot.getThreadActive( ) );

		// stopped from its own call back, as the heart beat does: no later call back
		final PnmTimer[] timer = new PnmTimer[ 1 ];
		timer[ 0 ] = new PnmTimer( 100, 5, msg -> {
			calls.add( msg );
			timer[ 0 ].stop_thread( );
		}, "interval", "final", "goAPI" );
		timer[ 0 ].start( );
		timer[ 0 ].join( 2000 );
		assertFalse( timer[ 0 ].isAlive( ) );
		assertEquals( "[interval]", calls.toString( ) );
	}
}
