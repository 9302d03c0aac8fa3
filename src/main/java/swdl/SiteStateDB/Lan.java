package swdl.SiteStateDB;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents the Lan being burned. Each Lan has a Lan ID. Each Lan contains 
 * multiple devices stored in the device map, keyed by device IP address.  
 */
public class Lan implements Comparable<Lan>
{
		
	private int _lanId= -1;
	private String _lanAlias = "";
	private String _lanInstanceId = "";
	private Integer _numberOfSWComponentsToTransfer = 0;
	private Integer _numberOfProxyTransfer = 0;
	private Integer _numberOfFinishedProxyTransfer = 0;
	private Integer _numberOfNonProxyTransfer = 0;
	private Integer _numberOfFinishedNonProxyTransfer = 0;
	private Integer _numberOfSWComponentsToInstall = 0;
	private Integer _numberOfProxyInstall = 0;
	private Integer _numberOfFinishedProxyInstall = 0;
	private Integer _numberOfNonProxyInstall = 0;
	private Integer _numberOfFinishedNonProxyInstall = 0;
	private ConcurrentHashMap<String, Device> _deviceMap;
	
	private boolean _isPrimeLan= false;
	private boolean _isDualLan = false;
	
	/**
	 * Stores the given Lan ID, Lan Alias, Lan Instance ID into a lan object
	 * 
	 * @param lanId Lan ID
	 * @param lanAlias Lan Alias
	 * @param lanInstanceId Lan Instance ID
	 */
	public Lan( int lanId, String lanAlias, String lanInstanceId)
	{
		_lanId = lanId;
		_lanAlias = lanAlias;
		_lanInstanceId = lanInstanceId;
		// Only LAN id 0 becomes the prime LAN. The other constructors leave the id at -1, so LANs
		// built by them are never prime.
		if (_lanId == 0) {
			_isPrimeLan = true;
		}
		_deviceMap = new ConcurrentHashMap<String, Device>();
		
		
	}
	
	public Lan( )
	{
		_deviceMap = new ConcurrentHashMap<String, Device>();
	}
	
	public Lan( String lanAlias )
	{
		_deviceMap = new ConcurrentHashMap<String, Device>();
		_lanAlias = lanAlias;
	}
	
	
	/**
	 * Returns true if this is the prime lan.
	 * 
	 * @return true if it is the Prime lan.
	 */
	public boolean isPrimeLan()
	{
		return _isPrimeLan;
	}
	/**
	 * Return's the lan alias. 
	 * @return _lanAlias
	 */
	public String getAlias()
	{
		return _lanAlias;
	}
	
	/**
	 * Return's the lan instance ID. 
	 * @return _lanInstanceId
	 */
	public String getInstanceId()
	{
		return _lanInstanceId;
	}
	
	
	/**
	 * Return's the lan ID. 
	 * @return _lanId
	 */
	public int getLanId()
	{
		return _lanId;
	}
	
	/**
	 * Return's the the number of all transfers for all devices in this LAN 
	 * @return _numberOfSWComponentsToTransfer
	 */
	public int getNumberOfAllTransfers()
	{
		return _numberOfSWComponentsToTransfer;
	}
	
	
	/**
	 * Return's the the number of all installations for all devices in this LAN 
	 * @return _numberOfSWComponentsToInstall
	 */
	public int getNumberOfAllInstalls()
	{
		return _numberOfSWComponentsToInstall;
	}
	
	/**
	 * Update a number of proxy transfers: 
	 * increment _numberOfProxyTransfer and _numberOfSWComponentsToTransfer
	 */
	public void updateNumberOfProxyTransfer()
	{
		synchronized(this.getClass()){
			// Each call counts once in its own total and once in the overall total, so
			// _numberOfSWComponentsToTransfer always equals proxy plus non-proxy transfers.
			_numberOfProxyTransfer++;
			_numberOfSWComponentsToTransfer++;
		}
	}
	
	/**
	 * Update a number of finished proxy transfers: 
	 * increment _numberOfFinishedProxyTransfer
	 * 
	 */
	synchronized public void updateNumberOfFinishedProxyTransfer()
	{
		_numberOfFinishedProxyTransfer++;		
	}

	/**
	 * Get a number of finished proxy transfers 
	 * 
	 * @return _numberOfFinishedProxyTransfer
	 */
	public int getNumberOfFinishedProxyTransfer()
	{
		return _numberOfFinishedProxyTransfer;	
	}
	
	/**
	 * Update a number of finished non-proxy transfers: 
	 * increment _numberOfFinishedNonProxyTransfer
	 * 
	 */
	synchronized public void updateNumberOfFinishedNonProxyTransfer()
	{
		_numberOfFinishedNonProxyTransfer++;		
	}

	/**
	 * Get a number of finished non-proxy transfers 
	 * 
	 * @return _numberOfFinishedNonProxyTransfer
	 */
	public int getNumberOfFinishedNonProxyTransfer()
	{
		return _numberOfFinishedNonProxyTransfer;	
	}
	
	/**
	 * Update a number of finished proxy install: 
	 * increment _numberOfFinishedProxyInstall
	 * 
	 */
	synchronized public void updateNumberOfFinishedProxyInstall()
	{
		_numberOfFinishedProxyInstall++;		
	}

	/**
	 * Get a number of finished proxy installs 
	 * 
	 * @return _numberOfFinishedProxyInstall
	 */
	public int getNumberOfFinishedProxyInstall()
	{
		return _numberOfFinishedProxyInstall;	
	}
	
	/**
	 * Update a number of finished non-proxy installs: 
	 * increment _numberOfFinishedNonProxyInstall
	 * 
	 */
	synchronized public void updateNumberOfFinishedNonProxyInstall()
	{
		_numberOfFinishedNonProxyInstall++;		
	}

	/**
	 * Get a number of finished non-proxy installs 
	 * 
	 * @return _numberOfFinishedNonProxyInstall
	 */
	public int getNumberOfFinishedNonProxyInstall()
	{
		return _numberOfFinishedNonProxyInstall;	
	}
	
	/**
	 * Update a number of proxy installs: 
	 * increment _numberOfProxyInstall and _numberOfSWComponentsToInstall
	 */
	public void updateNumberOfProxyInstall()
	{
		// The same rule holds for installs: _numberOfSWComponentsToInstall always equals proxy
		// plus non-proxy installs.
		synchronized(this.getClass()){
			_numberOfProxyInstall++;
			_numberOfSWComponentsToInstall++;
		}
	}
	
	/**
	 * Returns the the number of proxy transfers for this LAN
	 * @return _numberOfProxyTransfer
	 */
	public int getNumberOfProxyTransfer()
	{
		return _numberOfProxyTransfer;
	}
	
	/**
	 * Returns the the number of proxy installs for this LAN
	 * @return _numberOfProxyInstall
	 */
	public int getNumberOfProxyInstall()
	{
		return _numberOfProxyInstall;
	}
	
	/**
	 * Update a number of non-proxy transfers: 
	 * increment _numberOfNonProxyTransfer and  _numberOfSWComponentsToTransfer
	 */
	public void updateNumberOfNonProxyTransfer()
	{
		synchronized(this.getClass()){
			_numberOfNonProxyTransfer++;
			_numberOfSWComponentsToTransfer++;
		}
	}
	
	/**
	 * Update a number of non-proxy installs: 
	 * increment _numberOfNonProxyInstall and  _numberOfSWComponentsToInstall
	 */
	public void updateNumberOfNonProxyInstall()
	{
		synchronized(this.getClass()){
			_numberOfNonProxyInstall++;
			_numberOfSWComponentsToInstall++;
		}
	}
	
	/**
	 * Returns the the number of non-proxy transfers for this LAN
	 * @return _numberOfNonProxyTransfer
	 */
	public int getNumberOfNonProxyTransfer()
	{
		return _numberOfNonProxyTransfer;
	}
	
	/**
	 * Returns the the number of non-proxy installs for this LAN
	 * @return _numberOfNonProxyInstall
	 */
	public int getNumberOfNonProxyInstall()
	{
		return _numberOfNonProxyInstall;
	}
 
	/**
	 * Reset all numbers of transfer/install 
	 * 
	 */
	public void clearAllOperations()
	{
		// Resets only the counters; the devices and the prime and dual flags stay as they are.
		_numberOfSWComponentsToTransfer = 0;
		_numberOfProxyTransfer = 0;
		_numberOfFinishedProxyTransfer = 0;
		_numberOfNonProxyTransfer = 0;
		_numberOfFinishedNonProxyTransfer = 0;
		_numberOfSWComponentsToInstall = 0;
		_numberOfProxyInstall = 0;
		_numberOfFinishedProxyInstall = 0;
		_numberOfNonProxyInstall = 0;
		_numberOfFinishedNonProxyInstall = 0;		
	}
	
	/**
	 * Return's the map that holds the devices for this lan, keyed by ip address
	 * @return _deviceMap
	 */
	public ConcurrentHashMap<String, Device>  getAllDevices()
	{
		// Returns the live map, not a copy, so changes made by callers change this LAN's devices.
		return _deviceMap;
	}
	
	/**
	 * Set the devices parameter then adds the device to the devices map
	 * @param deviceId device id
	 * @param deviceAlias device alias
	 * @param deviceInstanceId Device Instance ID
	 * @param deviceType device type
	 * @param ipAddress device ip address
	 */
	public synchronized void addDevice(int deviceId, String deviceAlias, String deviceInstanceId, int deviceType, String ipAddress  )
	{
		Device device = new Device(deviceId, deviceAlias, deviceInstanceId, deviceType, ipAddress);
		// Devices are keyed by ip address, so adding one whose address is already present replaces
		// the earlier device. A null address throws NullPointerException because ConcurrentHashMap
		// rejects null keys.
		_deviceMap.put(device.getIpAddress(), device);
	}
	
	/**
	 * Adds the given device to the devices map
	 * @param device the device to add
	 */
	public synchronized void addDevice( Device device )
	{
		_deviceMap.put(device.getIpAddress(), device);
	}	
	/**
	 * removes the given device from the devices map
	 * @param ipAddress device ip address as the key
	 */
	public synchronized void removeDevice( String ipAddress )
	{
		_deviceMap.remove(ipAddress);
	}
	
	/**
	 * Returns the device corresponding to the given ip address from the devices map
	 * @param ipAddress device ip address as the key
	 */
	public synchronized Device getDevice( String ipAddress )
	{
		return _deviceMap.get(ipAddress);
	}
	
	/**
	 * Set flag if this LAN is a dual LAN or not
	 * @param isDualLan true if it is dual LAN
	 */
	public void setIsDualLan( boolean isDualLan )
	{
		_isDualLan = isDualLan;
	}
	
	/**
	 * Returns true if the LAN is a dual LAN
	 * @return true if it is dual LAN
	 */
	public boolean isDualLan()
	{
		return _isDualLan;
	}
	
	/**
	 * Returns true if the given deviceType exists in this Lan.
	 * 
	 * @param deviceType device type to check
	 * @return true if device with the given device type is in this LAN
	 */
	public boolean deviceTypeExistsInLan( int deviceType )
	{
		// Which types a LAN accepts depends on its role. The prime LAN takes types 1 to 6. Any
		// other LAN takes type 0, and takes type 10 only when marked dual via setIsDualLan().
		// Every other type returns false.
		boolean exists = false;
		
		//check the device type on prime and backup lan
		if( isPrimeLan() )
		{
			switch( deviceType )
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				exists = true;
				break;
			default:
				exists = false;
			}
		}
		else if( !isPrimeLan() )
		{
			switch( deviceType )
			{
			case 0:
				exists = true;
				break;
			case 10:
				if( isDualLan() )
				{
					exists = true;
				}
				else
				{
					exists = false;
				}
				break;
			default:
				exists = false;
			}
		}
		return exists;
	}

	@Override
	public int compareTo( Lan otherLan )
	{
		// Orders LANs by ascending id, and the result is the id difference; for example, ids 2 and
		// 5 give -3.
		return getLanId() - otherLan.getLanId();
	}
	
	/*
	 * Returns the first proxy device type in this lan 
	 * If no proxy device exists, -1 is returned. 
	 */
	public int getProxyDeviceType() 
	{
		int type = -1;
		
		Map<String, Device> devices = getAllDevices();
		if (null == devices) {
			return type;
		}

		// ConcurrentHashMap defines no iteration order, so when proxy devices of different types
		// are present, which type is returned is not fixed.
		Collection<Device> deviceList = devices.values();
		for (Device device : deviceList) {
			if (device.isProxyDeviceType())
			{
				type = device.getType();
				break;
			}
		}
		
		return type; 
	}
	
	public boolean isLatestSwCompTransferInProgress()
	{
		boolean res = false;
		// Components still open are all components to transfer minus finished proxy and non-proxy
		// transfers, and the result is true only when exactly one is left. For example, 5 to
		// transfer with 2 proxy and 2 non-proxy finished gives 1, so true; 3 finished of 5 gives
		// 2, so false.
		Integer nInProgress = _numberOfSWComponentsToTransfer - _numberOfFinishedProxyTransfer - _numberOfFinishedNonProxyTransfer;

		if (nInProgress == 1) {
			res = true;
		}
		return res;
	}



}
