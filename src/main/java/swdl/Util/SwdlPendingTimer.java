package swdl.Util;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the devices a connection is waiting for: each device to contact is
 * pending from the time its request is made until its answer comes. While the
 * timers run, a device pending longer than the SwdlPendingTimeout parameter is
 * reported and dropped.
 */
public class SwdlPendingTimer {

	private static final String FILE = "SwdlPendingTimer.java";
	private static SwdlPendingTimer c_instance = null;

	/** Pending devices by ip address, with the time their request was made. */
	private final Map<String, Date> _pending = new ConcurrentHashMap<String, Date>();
	private Timer _timer = null;

	public static synchronized SwdlPendingTimer instance() {
		if (null == c_instance) {
			c_instance = new SwdlPendingTimer();
		}
		return c_instance;
	}

	/**
	 * Marks a device as pending since the given time, or as answered if the time is null.
	 */
	public void updateTimers(String ip, Date requestTime) {
		if (null == requestTime) {
			_pending.remove(ip);
		} else {
			_pending.put(ip, requestTime);
		}
	}

	/** Forgets all pending devices. */
	public void clearTimers() {
		_pending.clear();
	}

	/**
	 * Starts checking the pending devices every SwdlPendingPeriod ms, after SwdlPendingDelay ms.
	 */
	public synchronized void startTimers() {
		stopTimers();
		_timer = new Timer("SwdlPendingTimer", true);
		_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				checkTimeouts(new Date());
			}
		}, ApplParams.instance().getSwdlPendingDelay(), ApplParams.instance().getSwdlPendingPeriod());
	}

	/** Stops checking the pending devices. */
	public synchronized void stopTimers() {
		if (null != _timer) {
			_timer.cancel();
			_timer = null;
		}
	}

	private void checkTimeouts(Date now) {
		long timeout = ApplParams.instance().getSwdlPendingTimeout();
		Iterator<Map.Entry<String, Date>> entries = _pending.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, Date> entry = entries.next();
			if (now.getTime() - entry.getValue().getTime() > timeout) {
				SwdlLogger.warn(FILE, "No answer from " + entry.getKey() + " within " + timeout + " ms");
				entries.remove();
			}
		}
	}
}
