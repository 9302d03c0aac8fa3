package swdl.SiteStateDB;

import java.util.concurrent.ConcurrentHashMap;

import swdl.SystemComponents.DeviceType;

/**
 * Represents a channel of the site being burned. Each channel has its number
 * and contains the devices working on it, keyed by device IP address.
 * Keeps the channel's roles, which set the order the channels are installed in,
 * and counts its devices' installs.
 */
public class Channel {

	private int _channelId = -1;
	private String _channelAlias = "";
	private String _channelInstanceId = "";
	private ConcurrentHashMap<String, Device> _deviceMap = new ConcurrentHashMap<String, Device>();

	private boolean _isControlCapable = false;
	private boolean _isVoiceChannel = false;
	private boolean _isActiveChannel = false;
	private boolean _isControlChannel = false;
	private boolean _isHighestChannel = false;

	private int _numberOfSuccessInstall = 0;
	private int _numberOfFailureInstall = 0;

	/**
	 * @param channelId channel number
	 * @param channelAlias channel alias
	 * @param channelInstanceId channel instance id
	 */
	public Channel(int channelId, String channelAlias, String channelInstanceId) {
		_channelId = channelId;
		_channelAlias = channelAlias;
		_channelInstanceId = channelInstanceId;
	}

	public int getChannelId() {
		return _channelId;
	}

	public String getAlias() {
		return _channelAlias;
	}

	public String getInstanceId() {
		return _channelInstanceId;
	}

	/**
	 * @return the devices of this channel, keyed by ip address
	 */
	public ConcurrentHashMap<String, Device> getAllDevices() {
		return _deviceMap;
	}

	public synchronized void addDevice(Device device) {
		_deviceMap.put(device.getIpAddress(), device);
	}

	/**
	 * @return the number of comparators of this channel
	 */
	public int getNumberOfCM() {
		int result = 0;
		for (Device device : _deviceMap.values()) {
			DeviceType type = DeviceType.instance(device.getType());
			if (null != type && type.isThisDeviceAComparator()) {
				result++;
			}
		}
		return result;
	}

	public boolean getIsControlCapable() {
		return _isControlCapable;
	}

	public void setIsControlCapable(boolean isControlCapable) {
		_isControlCapable = isControlCapable;
	}

	public boolean getIsVoiceChannel() {
		return _isVoiceChannel;
	}

	public void setIsVoiceChannel(boolean isVoiceChannel) {
		_isVoiceChannel = isVoiceChannel;
	}

	public boolean getIsActiveChannel() {
		return _isActiveChannel;
	}

	public void setIsActiveChannel(boolean isActiveChannel) {
		_isActiveChannel = isActiveChannel;
	}

	public boolean getIsControlChannel() {
		return _isControlChannel;
	}

	public void setIsControlChannel(boolean isControlChannel) {
		_isControlChannel = isControlChannel;
	}

	public void setIsHighestChannel(boolean isHighestChannel) {
		_isHighestChannel = isHighestChannel;
	}

	/*
	 * Install order: the channels with the greatest sum of priorities go
	 * first, so the channels the site needs least are installed first and the
	 * control channel last. Each role weighs more than all the roles after it.
	 */

	public int getIsControlCapablePriority() {
		return _isControlCapable ? 0 : 8;
	}

	public int getIsActiveChannelPriority() {
		return _isActiveChannel ? 0 : 4;
	}

	public int getIsVoiceChannelPriority() {
		return _isVoiceChannel ? 0 : 2;
	}

	public int getIsControlChannelPriority() {
		return _isControlChannel ? 0 : 1;
	}

	public synchronized void updateNumberOfSuccessInstall() {
		_numberOfSuccessInstall++;
	}

	public synchronized void updateNumberOfFailureInstall() {
		_numberOfFailureInstall++;
	}

	public String toString() {
		return _channelAlias;
	}
}
