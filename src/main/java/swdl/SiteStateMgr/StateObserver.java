package swdl.SiteStateMgr;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import swdl.SystemComponents.StateMachine.ILastState;
import swdl.SystemComponents.StateMachine.ISyncState;
import swdl.Util.SwdlLogger;

/**
 * Hands out one CyclicBarrier per key, so states sharing a key wait for each other.
 */
public final class StateObserver
{

	private final String FILE = this.getClass().getSimpleName();
	private final StringBuilder _toString = new StringBuilder();
	private final ConcurrentHashMap<String, CyclicBarrier> _barriers = new ConcurrentHashMap<String, CyclicBarrier>();
	private final int _operationId;

	public StateObserver(int operationId)
	{
		_operationId = operationId;
		_toString.append(String.format("stateObserver,operationId:%d,hash:%d",
				_operationId,
				System.identityHashCode(this)));
	}

	/**
	 * Only forgets the barriers. States that already hold one keep it, and the next add for that
	 * key creates a fresh barrier.
	 */
	void clearObserver()
	{
		_barriers.clear();
	}

	/**
	 * Add a measurable state to the observer.
	 * 
	 * Set a barrier for the state provided. A barrier is created once per key
	 * and shared by all states added with the same key.
	 * 
	 * @param key The key for the state
	 * @param state The state
	 * @param count Number of parties to wait for this state before notifying the barrier 
	 */
	public synchronized void addStateToSync(final String key, final ISyncState state, int count)
	{
		// Synchronized, so two callers with the same key never create two barriers. The count of
		// the first caller for a key wins and later counts are ignored. CyclicBarrier rejects a
		// count below 1.
		CyclicBarrier barrier = _barriers.get(key);

		if (null == barrier)
		{
			barrier = new CyclicBarrier(count, new Runnable()
			{
				@Override
				public void run()
				{
					// Runs in the last party to arrive, once per trip of the barrier. It only
					// logs.
					SwdlLogger.debug(FILE, "run barrier for state[" + state + "],key[" + key + "]");
				}
			});
			_barriers.put(key, barrier);
			SwdlLogger.debug(FILE, "barrier (" + System.identityHashCode(barrier) + ") created for state[" + state + "],key[" + key
					+ "], number of active subsites[" + count + "]");
		}

		SwdlLogger.debug(FILE, "set barrier:" + this + " for state:" + state);
		state.setBarrier(barrier);
	}
	
	/**
	 * Add a measurable last state to the observer.
	 * 
	 * Set a barrier for the state provided. A barrier is created once per key
	 * and shared by all states added with the same key.
	 * 
	 * @param key The key for the state
	 * @param state The state
	 * @param count Number of subsites to wait for this last state before notifying the barrier 
	 */
	public synchronized void addStateToSync(final String key, final ILastState state, int count)
	{
		// Same rules as the ISyncState overload. Both overloads share one key space, so a key used
		// for one kind of state hands its barrier to the other.
		CyclicBarrier barrier = _barriers.get(key);

		if (null == barrier)
		{
			barrier = new CyclicBarrier(count, new Runnable()
			{
				@Override
				public void run()
				{
					SwdlLogger.debug(FILE, "run barrier for state[" + state + "],key[" + key + "]");
				}
			});
			_barriers.put(key, barrier);
			SwdlLogger.debug(FILE, "barrier (" + System.identityHashCode(barrier) + ") created for last state[" + state + "],key[" + key
					+ "], number of all subsites[" + count + "]");
		}

		SwdlLogger.debug(FILE, "set barrier:" + this + " for last state:" + state);
		state.setBarrier(barrier);
	}

	@Override
	public String toString()
	{
		return _toString.toString();
	}

}
