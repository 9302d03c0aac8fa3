package swdl.Discriminator;

import java.util.Enumeration;
import java.util.Vector;

import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;

/** This is a discriminator control object which queues SWDLEvents, and then dispatches the event to
 * interested GUI entitities. A list of interested SWDL event recipients, along with the object that should receive the
 * notificaion is maintained. When a SWDLEvent is posted (queued), it is scrolled through this list of discriminating
 * classes and each of them are asked whether the event should be handled by that class. If so, the associated
 * "user object" is then handled by calling the piece of code associated with that object. */
public class DiscriminatorCtrl extends Thread
{
	/**
	 * Debug flags are read once at class load, so later changes to the parameters are not picked
	 * up.
	 */
	private static boolean _debugOn;
	private static boolean _debugOnDetails;
	static {
		ApplParams applParams = ApplParams.instance();
    	_debugOn = applParams.checkDebugFlag(1);
    	_debugOnDetails = applParams.checkDebugFlag(2);
	}

   /**
    * instance() builds the thread but never starts it. Some caller must call start() before any
    * queued event is dispatched.
    */
   protected static DiscriminatorCtrl _instance = null;
   protected static final String CLASS_NAME = "swdl.Dicriminator.DiscriminatorCtrl";

   /**
    * Error events and error callbacks are kept apart from the normal ones. An error event stays
    * queued until some error discriminator matches it, so an error posted before anyone registers
    * is delivered once a matching callback registers.
    */
   protected Vector<SWDLEvent> _queuedSWDLEvents_Error = new Vector<SWDLEvent>();
   protected Vector<DiscrEntry> _discriminators_Error = new Vector<DiscrEntry>();
   
   protected Vector<SWDLEvent> _queuedSWDLEvents = new Vector<SWDLEvent>();
   protected Vector<DiscrEntry> _discriminators  = new Vector<DiscrEntry>();

   /** Since there is only one queue, if one thread is blocked in wait(), will all others that need access.
    * So, the queue is locked while queue operations are underway (addEvent()), and also where we wait for new events
    * to arrive (run). By using separate locks, the operations are independent (except for the queue). */
   protected Object     _queue_lock = new Object();

   /**
    * Set by every add and every error registration. It makes the run loop rescan pending error
    * events only after something new has arrived.
    */
   protected boolean _Error_change = false;
   
   protected boolean m_bContinue = true;

   public static synchronized DiscriminatorCtrl instance()
   {
      if ( _instance == null )
      {
         _instance = new DiscriminatorCtrl();
      }
      return _instance;
   }

   public void run()
   {
      String FUNC = CLASS_NAME + ".run(), ";

      DiscrEntry workingDiscrEntry;

      while ( m_bContinue)
      {
         //
         //  wait until a new SWDL event is queued before looking through the queued events
         //
         synchronized( _queue_lock )
         {
         		// The thread waits only when the normal queue is empty and there is no error work.
         		// Error work needs pending error events, at least one error discriminator and a
         		// change since the last scan. There is one wait per pass, and after any wake-up
         		// both queues are checked again.
         		if(_queuedSWDLEvents.isEmpty() && ((_queuedSWDLEvents_Error.isEmpty() || _discriminators_Error.isEmpty()) || (!_Error_change)))
				{
					if ( _debugOnDetails )
					{
						SWDLLog.log( FUNC +" ready for _queue_lock.wait" );
					}
					try
					{
						// An interrupt is logged and then ignored, and the loop carries on.
						_queue_lock.wait();
					}
					catch ( java.lang.InterruptedException e )
					{
						System.err.println( FUNC + " interrupted in wait()" );
						SWDLLog.log( FUNC + " Warning :interrupted in wait()" );
					}
				}
			if ( _debugOnDetails )
			{
				SWDLLog.log( FUNC + " notified on _queue_lock.wait " );
				SWDLLog.log( FUNC + " _queuedSWDLEvents_Error.isEmpty() : "+_queuedSWDLEvents_Error.isEmpty()+" _Error_change "+_Error_change);
				SWDLLog.log( FUNC + " _queuedSWDLEvents.isEmpty() : "+_queuedSWDLEvents.isEmpty());
			}
         }

		// Dispatch runs outside _queue_lock so callbacks can post new events without deadlocking.
		if ((!_queuedSWDLEvents_Error.isEmpty()) && (!_discriminators_Error.isEmpty()) && (_Error_change))
		{
			if ( _debugOnDetails )
			{
				SWDLLog.log( FUNC + " examining _queuedSWDLEvents_Error" );
			}
			// Cleared before the scan, so an add that happens during the scan triggers another
			// pass.
			_Error_change = false;
			int i = 0;
			// this is a copy of the contents of this vector so that users
			// can register for errors without waiting for us.
			Vector<DiscrEntry> clonedDiscriminators_Error = ( Vector<DiscrEntry> ) _discriminators_Error.clone();
			boolean matched;
			// Every error discriminator sees each event, and an event matched by at least one of
			// them is removed. For example, with queue [a, b, c] and only b matching, [a, c] stays
			// queued.
			while ( i < _queuedSWDLEvents_Error.size() )
			{
				matched = false;
				SWDLEvent workingSWDLEvent = _queuedSWDLEvents_Error.elementAt( i );
				if ( _debugOnDetails )
					SWDLLog.log( FUNC + "- Examining ERROR event :" + workingSWDLEvent.getId() );
				for ( final Enumeration e = clonedDiscriminators_Error.elements(); e.hasMoreElements();)
				{
					workingDiscrEntry = ( DiscrEntry ) e.nextElement();
					if ( workingDiscrEntry.getDiscrIF().matches( workingSWDLEvent ) )
					{
						if ( _debugOnDetails )
							SWDLLog.log( FUNC + " - matching " + workingDiscrEntry.name() );
						workingDiscrEntry.getCbIF().statusCb(
								workingSWDLEvent, workingDiscrEntry.getCb_Object() );
						matched = true;
					}
				}
				if ( matched )
				{
					if ( _debugOnDetails )
						SWDLLog.log( FUNC + " removing last examined element :" + workingSWDLEvent.toString() );
					// i is not advanced because the next element shifts into slot i.
					_queuedSWDLEvents_Error.removeElementAt( i );
				}
				else
					i = i + 1;
			}
		}
         
         // examine the queue.
         if ( !_queuedSWDLEvents.isEmpty() )
		 {
			// this is a copy of the contents of this vector so that users
			// can register without waiting for us.
			 Vector<DiscrEntry> clonedDiscriminators = ( Vector<DiscrEntry> ) _discriminators.clone();

			// Only the oldest normal event is handled per pass. Unlike error events, it is removed
			// even when no discriminator matches.
			SWDLEvent workingSWDLEvent = _queuedSWDLEvents.firstElement();
			if ( _debugOnDetails )
				SWDLLog.log( FUNC + "- Examining event :" + workingSWDLEvent.getId() + " "
						+ ( workingSWDLEvent.getIP() == null ? " (no ip)" : workingSWDLEvent.getIP().getHostAddress() ) );
			for ( final Enumeration e = clonedDiscriminators.elements(); e.hasMoreElements();)
			{
				workingDiscrEntry = ( DiscrEntry ) e.nextElement();
				if ( workingDiscrEntry.getDiscrIF().matches( workingSWDLEvent ) )
				{
					if ( _debugOnDetails )
						SWDLLog.log( FUNC + " - matching " + workingDiscrEntry.name() );
					workingDiscrEntry.getCbIF().statusCb(
							workingSWDLEvent, workingDiscrEntry.getCb_Object() );
				}
			}
			// Removal happens after the callbacks run, so getQueuedEventNumber still counts the
			// event being dispatched.
			_queuedSWDLEvents.removeElementAt( 0 );
         }

      }
   }

   public void addEventErr( java.lang.Exception e, int status )
   {
      SWDLEvent anEvent = new SWDLEvent( e, status );
      addEventErr( anEvent );
   }
   
   /**
    * Locks this and then _queue_lock. It also sets _Error_change, so any normal event causes
    * pending error events to be scanned again.
    */
   public synchronized void addEvent( final SWDLEvent event )
   {
      if ( _debugOn )
      {
         String FUNC = CLASS_NAME + ".addEvent() ";

         SWDLLog.log( FUNC + "size of queue, before adding : " + _queuedSWDLEvents.size() + " event: " + event.getId() + " "
               + ( event.getIP() == null ? " (no ip)" : event.getIP().getHostAddress() ) );
      }
      synchronized( _queue_lock )
      {
         _queuedSWDLEvents.addElement(event);
         _Error_change = true;
         _queue_lock.notify(); // tells DiscriminatorCtrl thread to take look at queue.
         if ( _debugOn )
         {
            String FUNC = CLASS_NAME + ".addEvent() ";
            SWDLLog.log( FUNC + "size of queue, after adding and notify: " + _queuedSWDLEvents.size() );
         }
      }
   }

   /**
    * Locks only _queue_lock, not this.
    */
   public void addEventErr( final SWDLEvent event )
   {
      synchronized( _queue_lock )
      {
         _queuedSWDLEvents_Error.addElement(event);
         _Error_change = true;
         _queue_lock.notify(); // tells DiscriminatorCtrl thread to take look at queue.
      }
   }

   /**
    * Adds without _queue_lock and without notify, so the entry applies from the next dispatched
    * event onward. Registering the same triple twice makes its callback fire twice.
    */
   public void registerStatusCb( final DiscriminatorIF discriminator, final DiscrStatusCbIF callback,
         final Object cb_Object )
   {
      DiscrEntry newEntry = new DiscrEntry( discriminator, callback, cb_Object );
      if ( _debugOn )
      {
         String FUNC = CLASS_NAME + ".registerStatusCb() ";
         SWDLLog.log( FUNC + "DiscrEntry: " + newEntry.name() + " - number of discriminators : " + _discriminators.size() );
      }
      _discriminators.addElement( newEntry );
   }
   
   
   /**
    * Notifies the thread so that error events already pending are offered to the new entry.
    */
   public void registerErrorCb( final DiscriminatorIF discriminator, final DiscrStatusCbIF callback,
         final Object cb_Object )
   {
      DiscrEntry newEntry = new DiscrEntry( discriminator, callback, cb_Object );
      if ( _debugOn )
      {
         String FUNC = CLASS_NAME + ".registerErrorCb() ";
         SWDLLog.log( FUNC + "DiscrEntry: " + newEntry.name() + " - number of discriminators : " + _discriminators_Error.size() );
      }
      synchronized( _queue_lock )
      {
      	_discriminators_Error.addElement( newEntry );
         _Error_change = true;
         _queue_lock.notify(); // tells DiscriminatorCtrl thread to take look at queue.
      }
   }


   

   /** Deregister a callback.
    * This unconditionally removes all instances of the entry.
    * @return the number of deregistered callbacks.
    */
   public int deregisterStatusCb( final DiscriminatorIF discriminator, final DiscrStatusCbIF callback,
         final Object cb_Object )
   {
      int numRemoved = 0;
      String FUNC = CLASS_NAME + ".deregisterStatusCb(discr,cb_if,o), ";
      if ( _debugOn )
         SWDLLog.log( FUNC + "discr: " + discriminator.name() + " cb_if: " + callback.name() + " - number of discriminators : " + _discriminators.size() );
      // critical section to protect the changing of _discriminators.
      synchronized( _discriminators )
      {
         for ( int i = 0; i < _discriminators.size(); )
         {
            DiscrEntry entry = _discriminators.elementAt( i );
            if ( (entry.getDiscrIF() == discriminator)
                 && (entry.getCbIF() == callback)
                 && (entry.getCb_Object() == cb_Object ))
            {
               if ( _debugOn )
                  SWDLLog.log( FUNC + " - matching callback inst found: " + SWDLLog.LINESEP + entry.name() );
               _discriminators.removeElementAt( i );
               numRemoved++;
            }
            else
               i++;
         }
      }
      if ( _debugOn )
         SWDLLog.log( FUNC + " at exit , number of matches found : " + numRemoved
         		+ SWDLLog.LINESEP +"\t\t - number of discriminators : " + _discriminators.size() );
      return numRemoved;
   }

   /**
    * Matches on the callback alone, across every discriminator and object it was registered with.
    */
   public int deregisterStatusCb( final DiscrStatusCbIF callback )
   {
      int numRemoved = 0;
      String FUNC = CLASS_NAME + ".deregisterStatusCb(cb_if), ";

      if ( _debugOn )
         SWDLLog.log( FUNC + " entry, cb_if: " + callback.name() + " - number of discriminators : " + _discriminators.size() );
      // critical section to protect the changing of _discriminators.
      synchronized( _discriminators )
      {
         for ( int i = 0; i < _discriminators.size(); )
         {
            DiscrEntry entry = _discriminators.elementAt( i );
            if ( (entry.getCbIF() == callback) )
            {
               if ( _debugOn )
                  SWDLLog.log( FUNC + " - matching callback inst found: " + SWDLLog.LINESEP + entry.name());
               _discriminators.removeElementAt( i );
               numRemoved++;
            }
            else
               i++;
         }
      }
      if ( _debugOn )
         SWDLLog.log( FUNC + " exit , number of matches found : " + numRemoved 
        		 + SWDLLog.LINESEP + "\t\t - number of discriminators : " + _discriminators.size() );
      return numRemoved;
   }

     
   /** Deregister a callback object
    * This unconditionally removes all instances of the entry.
    * @return the number of deregistered callbacks.
    */
   public int deregisterStatusCb( final Object callbackOject )
   {
      int numRemoved = 0;
      String FUNC = CLASS_NAME + ".deregisterStatusCb( o ), ";
      if ( _debugOn )
         SWDLLog.log( FUNC + "entry, o: " + callbackOject.getClass().getName() + " - number of discriminators : " + _discriminators.size() );
      // critical section to protect the changing of _discriminators.
      synchronized( _discriminators )
      {
         for ( int i = 0; i < _discriminators.size(); )
         {
            DiscrEntry entry = _discriminators.elementAt( i );
            if ( (entry.getCb_Object() == callbackOject ))
            {
               if ( _debugOn )
                  SWDLLog.log( FUNC + " - matching callback inst found: " + SWDLLog.LINESEP + entry.name() );
               _discriminators.removeElementAt( i );
               numRemoved++;
            }
            else
               i++;
         }
      }
      if ( _debugOn )
         SWDLLog.log( FUNC + " exit , number of matches found : " + numRemoved 
        		 + SWDLLog.LINESEP + "\t\t - number of discriminators : " + _discriminators.size() );
      return numRemoved;
   }

  
   /**
    * Counts only normal events, including the one being dispatched.
    */
   public int getQueuedEventNumber()
   {
      return _queuedSWDLEvents.size();
   }
   
   /***
    * stop the thread gracefully.
    */
   public void exit()
   {
	   // The flag is cleared first, then the wake-up event ends the wait. That event may still be
	   // dispatched in the final pass before the loop condition is tested.
	   m_bContinue = false;
	   // make sure the thread is not stuck in a wait.
	   addEvent(new SWDLEvent(new Object(), ""));
   }

}
