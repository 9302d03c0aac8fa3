package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The interval timer's call backs: one at the end of each interval, the last one with the final message
 * (the jobs' step timers poll the device on the others; no job test waits for one).
 */
public class PnmTimerTest
{
	@Test
	public void intervalTimerCallsIntervalMessagesThenFinalWhileActive( ) throws Exception
	{
		final List<String> calls = new CopyOnWriteArrayList<String>( );
		// A one-element array lets the lambda read the timer it is handed to.
		final PnmTimer[] timer = new PnmTimer[ 1 ];
		timer[ 0 ] = new PnmTimer( 200, 4, msg -> calls.add( msg + ":" + timer[ 0 ].getThreadActive( ) ),
				"interval", "final", "transferAPI" );
		long start = System.currentTimeMillis( );
		timer[ 0 ].start( );
		// The join is bounded, so a timer that never ends fails on isAlive instead of hanging.
		timer[ 0 ].join( 2000 );

		assertFalse( timer[ 0 ].isAlive( ) );
		// Four intervals give three interval messages and then the final one, all while the thread
		// is still active.
		assertEquals( "[interval:true, interval:true, interval:true, final:true]", calls.toString( ) );
		assertTrue( System.currentTimeMillis( ) - start >= 200 );
	}
}
