package swdl.Util;

import java.util.Timer;
import java.util.TimerTask;

import pnm.util.PnmSnmp;
import pnm.util.PnmTimer;
import pnm.util.PnmTimerIF;

import swdl.SystemComponents.ApiParameters;
import swdl.SystemComponents.SwdlHeartBeatMsg;
import swdl.SystemComponents.WatchdogTmrIF;

/**
 * The Class SwdlHeartBeatTimer.
 */
public class SwdlHeartBeatTimer implements PnmTimerIF, nmaSwdlConstants
{
	/** The primary heart beat timer. */
	protected PnmTimer m_primaryHeartBeat;
	
	/** The primary heart beat message to send the heart beat on. */
	protected SwdlHeartBeatMsg m_primaryMsg;
	
	/** The m send oid. */
	protected String m_sendOid[] = {".1.3.6.1.4.1.161.3.5.6.11.0"};
	
	/** The m new value. */
	protected String m_newValue[];
	
	/** The m value syntax. */
	protected byte m_valueSyntax[] = {2};	

	/** The m api params. */
	protected ApiParameters m_apiParams;
	
	/** The m continue spawning threads. */
	protected boolean m_continueSpawningThreads = true;
	
	/** The m watchdog tmr value. */
	protected int m_watchdogTmrValue;
	
	/** The m listener. */
	protected WatchdogTmrIF m_listener;
	
	/** The m watchdog tmr. */
	protected Timer m_watchdogTmr = null;

	/** The Constant FILE. */
	protected static String FILE = Thread.currentThread().getName() + " SwdlHeartBeatTimer.java";

	
	/**
	 * SwdlHeartBeatTimer constructor.
	 * 
	 * @param pApiParams
	 *            The API parameters passed down from SwdlThread command.
	 * @param listener
	 *            The object that will be listening for notification.
	 */
	SwdlHeartBeatTimer(ApiParameters pApiParams, WatchdogTmrIF listener)
	{
		m_apiParams = pApiParams;
		m_listener = listener;
		
		// FILE is static and takes the name of the thread that first loaded this class. Every
		// instance therefore logs under that one thread name.
		String logMsg = new String("Starting SwdlHeartBeatTimer for device: " + 
				m_apiParams.getDeviceIp());
		SwdlLogger.warn(FILE, logMsg);
		
		// maximum time out in seconds
		int timeout = ApplParams.instance().getSwdlMaximumTimeout();
		// The maximum timeout in seconds is the value written to the device on every heart beat.
		String val = new String(String.valueOf(timeout));
		
		m_newValue = new String[1];
		m_newValue[0] = val;
		
		// add 7.5 minutes (in milliseconds) to the watchdog timer to cover 'downTime' 
		// +/- a little bit
		m_watchdogTmrValue = 5 * 90 * 1000 + timeout * 1000;
		
		// The order matters. sendHeartBeat starts the watchdog on its first call and sends one
		// heart beat immediately, before the periodic timer starts. Watchdog example: a 600 s
		// timeout gives 450000 + 600000 = 1050000 ms. The int sum overflows for timeouts above
		// 2147033 s.
		createHeartBeats();
		sendHeartBeat();
		startTimers();
	}

	/**
	 * Creates the primary heart beat timer and the message it sends with an
	 * SNMP SET.
	 */
	private void createHeartBeats()
	{
		// each time the primary heartbeat is created it should create a new
		// heartbeat message and not reuse an old one
		m_primaryMsg = new SwdlHeartBeatMsg(
				m_sendOid, m_newValue, m_valueSyntax, 1);
		
		m_primaryHeartBeat = new PnmTimer(ApplParams.instance().getSwdlHeartBeatInterval(), 
				this, m_primaryMsg);
	}
	
	/**
	 * Starts the primary heart beat timer thread.
	 */
	private void startTimers()
	{
		//start heartbeat
		m_primaryHeartBeat.setName("PnmTimer");
		m_primaryHeartBeat.start();			
	}
	
	/* (non-Javadoc)
	 * @see pnm.util.PnmTimerIF#timeElapsed(java.lang.Object)
	 */
	@Override
	public void timeElapsed(Object msg)
	{		
		sendHeartBeat();
			
		// The elapsed timer is stopped and replaced with a fresh timer and message. This keeps
		// m_primaryHeartBeat pointing at the latest timer, which is the one stopHeartBeat stops.
		// No replacement is made once the flag is cleared.
		m_primaryHeartBeat.stop_thread();
		
		// Start new timer threads
		if(m_continueSpawningThreads)
		{
			createHeartBeats();
			startTimers();
		}		
	}	
	
	/**
	 * Sends a heart beat to the device.
	 */
	private void sendHeartBeat()
	{
		String logMsg = "Entering SwdlHeartBeatTimer sendHeartBeat sending HeartBeat to " +
				m_apiParams.getDeviceIp();	
		
		SwdlLogger.info(FILE, logMsg);

		// test watchdog to start it first time
		if(m_watchdogTmr == null)
			startWatchdogTmr();
		
		// A non-zero result counts as a failed SET. The watchdog is reset only on success, so it
		// expires once no heart beat has succeeded for m_watchdogTmrValue ms.
		if(PnmSnmp.snmpSet(m_apiParams.getDeviceIp(), m_sendOid, 
					m_valueSyntax, m_newValue) != 0) 
		{
			logMsg = ("Could Not Send HeartBeat to Agent " + 
					m_apiParams.getDeviceIp());
			SwdlLogger.error(FILE, logMsg);			
		}
		else
		{
			logMsg = "HeartBeat sent to " + m_apiParams.getDeviceIp();
			SwdlLogger.debug(FILE, logMsg);			
			
			// reset watchdog
			m_watchdogTmr.cancel();
			// A cancelled java.util.Timer accepts no more tasks, so each reset needs a new Timer.
			startWatchdogTmr();
		}
	}
		
	/**
	 * Stops the heart beat timer and the watchdog timer.
	 */
	void stopHeartBeat()
	{
		SwdlLogger.warn(FILE, "Stopping SwdlHeartBeatTimer & watchdogTmr for device " + 
				m_apiParams.getDeviceIp());
		
		// The flag is cleared first because timeElapsed and startWatchdogTmr check it before
		// creating new timers.
		m_continueSpawningThreads = false;
		
		if(m_primaryHeartBeat != null)
			m_primaryHeartBeat.stop_thread();
		else
			SwdlLogger.error(FILE, "Heartbeat Timer is null for device " +
					m_apiParams.getDeviceIp());
		
		if(m_watchdogTmr != null)
			m_watchdogTmr.cancel();
	}
	
	/**
	 * Start HeartBeat watchdog timer for this device.
	 */
	private void startWatchdogTmr()
	{
		// check to see if we we are stopping heartbeats
		if(m_continueSpawningThreads)
		{
			SwdlLogger.debug(FILE, "Start HeartBeat watchdog timer for device: " + 
					m_apiParams.getDeviceIp());
			
			m_watchdogTmr = new Timer();
			m_watchdogTmr.schedule(new WatchdogTmrTask(), m_watchdogTmrValue);
		}
		else
		{
			SwdlLogger.error(FILE, "Attempt to start watchdog after stopping the heartbeat. " +
					"Device IP: " + m_apiParams.getDeviceIp());
		}
		
	}
	
	/**
	 * This internal class notifies expired WatchdogTmr.
	 */
	class WatchdogTmrTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Cancelling its own Timer lets that timer's thread end, so the task fires only once.
			m_watchdogTmr.cancel();
			
			SwdlLogger.warn(FILE, "HeartBeat watchdog timer expires for device :" + 
					m_apiParams.getDeviceIp() + ", fail the operation");

			// The listener receives the watchdog period in milliseconds.
			m_listener.WatchdogTmrExpired(m_watchdogTmrValue);
		}
	}
}
