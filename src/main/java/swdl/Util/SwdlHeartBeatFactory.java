package swdl.Util;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import swdl.SystemComponents.ApiParameters;
import swdl.SystemComponents.WatchdogTmrIF;

/**
 * The Class SwdlHeartBeatFactory.
 */
public class SwdlHeartBeatFactory 
{	
	/**
	 * This map holds the heart beats for each device index. Only the synchronized methods below
	 * touch the map and its ArrayLists. ConcurrentHashMap rejects a null key, so a null pDeviceId
	 * throws NullPointerException.
	 */
	private final static Map<Integer, ArrayList<SwdlHeartBeatTimer>> _swdlHeartBeats = 
			new ConcurrentHashMap<Integer, ArrayList<SwdlHeartBeatTimer>>();
		
	/**
	 * Creates a new SwdlHeartBeatTimer object and adds it to the list of
	 * heart beats kept for the device.
	 * 
	 * @param pApiParams
	 *            The API parameters passed down from SwdlThread command.
	 * @param listener
	 *            The object that will be listening for notification.
	 * @param pDeviceId
	 *            Device Index in SwdlThread list of devices to download.
	 * @return An instance of a SwdlHeartBeatTimer object.
	 */
	public static synchronized SwdlHeartBeatTimer createHeartBeat(
			ApiParameters pApiParams, WatchdogTmrIF listener, Integer pDeviceId)
	{
		// The constructor already sends the first heart beat over SNMP and starts the timer. As a
		// result, the class lock is held during that SNMP call, and the timer is running before it
		// is added to the list.
		SwdlHeartBeatTimer heartBeat = new 
			  SwdlHeartBeatTimer(pApiParams, listener);
		
		ArrayList<SwdlHeartBeatTimer> heartBeatList = 
				_swdlHeartBeats.get(pDeviceId);
		
		if(null == heartBeatList) 
		{
			heartBeatList = new ArrayList<SwdlHeartBeatTimer>();
		}
		
		// add new object
		heartBeatList.add(heartBeat);
		
		// This put is needed when the list is new. For an existing list it stores the same list
		// again.
		_swdlHeartBeats.put(pDeviceId, heartBeatList);
		
		return heartBeat;
	}	
	
	/**
	 * Stops all heart beat threads for a particular device.
	 * 
	 * @param pDeviceId
	 *            Device Index in SwdlThread list of devices to download.
	 */
	public static synchronized void stopAllHeartBeats(Integer pDeviceId) 
	{
		ArrayList<SwdlHeartBeatTimer> heartBeatList = 
				_swdlHeartBeats.get(pDeviceId);
		
		if(null == heartBeatList) 
		{
			return;
		}
		
		for(SwdlHeartBeatTimer hb : heartBeatList) 
		{
			hb.stopHeartBeat();
		}
		
		// Removing the entry means the next createHeartBeat for this device starts a fresh list.
		_swdlHeartBeats.remove(pDeviceId);
	}
	
	/**
	 * Stops a specific heart beat thread for a particular device.
	 * 
	 * @param pHB
	 *            Heart beat object thread to stop.
	 * @param pDeviceId
	 *            Device Index in SwdlThread list of devices to download.
	 */
	public static synchronized void stopHeartBeat(SwdlHeartBeatTimer pHB, Integer pDeviceId) 
	{
		ArrayList<SwdlHeartBeatTimer> heartBeatList = 
				_swdlHeartBeats.get(pDeviceId);
		
		if(null == heartBeatList) 
		{
			return;
		}
		
		for(SwdlHeartBeatTimer hb : heartBeatList) 
		{			
			if(pHB == hb) 
			{
				hb.stopHeartBeat();
				break;
			}
		}
			
		// This runs even if pHB was not found. Removal uses equals, which is identity here because
		// SwdlHeartBeatTimer does not override it. The device entry stays in the map even when its
		// list becomes empty.
		heartBeatList.remove(pHB);
	}
}
