/*
 * Times the installation of one group of devices and renders it as a three-column log row: a
 * description supplied by the subclass, a running count of concurrently installed devices, and the
 * elapsed time. Start and end stamps, the count and a set of pausing installations are recorded
 * while work runs, and both stamps must be set before a row is built. Time spent in the pausing
 * installations is subtracted from this group's elapsed time.
 */
package swdl.Util;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.mina.util.ConcurrentHashSet;

import swdl.ProgressLogs.ILogTableRow;

public abstract class DevicesGroupInstallationInformation implements ILogTableRow {

	private static final String BATCH_INSTALLATION_TOTAL_TIME = "Batch Installation Total Time";
	private static final String CONCURRENTLY_INSTALLED_DEVICES_COUNT = "Concurrently Installed Devices Count";
	private static final String DEVICES_GROUP = "Devices Group";

	private Date startDate;
	private Date endDate;
	private int concurrentlyInstalledDevicesCount;

	private Set<DevicesGroupInstallationInformation> pausingInstallations = new ConcurrentHashSet<>();

	public synchronized void regiterStartDate() {
		// Only the first call sets the start; later calls keep it.
		if (startDate == null) {
			this.startDate = new Date();
		}
	}

	public synchronized void registerEndDate() {
		this.endDate = new Date();
	}

	/**
	 * Adds the argument rather than one, so callers pass how many devices they are adding.
	 */
	public synchronized void incrementConcurrentlyInstalledDevicesCount(int concurrentlyInstalledDevicesCount) {
		this.concurrentlyInstalledDevicesCount += concurrentlyInstalledDevicesCount;
	}

	@Override
	public Enumeration<String> getHeader() {
		List<String> list = new LinkedList<String>();
		list.add(DEVICES_GROUP);
		list.add(CONCURRENTLY_INSTALLED_DEVICES_COUNT);
		list.add(BATCH_INSTALLATION_TOTAL_TIME);
		return Collections.enumeration(list);
	}

	private Enumeration<String> toRow() {
		List<String> list = new LinkedList<String>();
		list.add(getDevicesGroupDescription());
		list.add(new Integer(concurrentlyInstalledDevicesCount).toString());
		long elapsedTimeInSeconds = getDuration();
		long hours = elapsedTimeInSeconds / 3600;
		long hourRemainder = elapsedTimeInSeconds % 3600;
		long minutes = hourRemainder / 60;
		long minutesRemainder = hourRemainder % 60;
		long seconds = minutesRemainder;
		// Zero hours or minutes are left out: for example, 3725 s gives 1h:2min:5sec, 3605 s gives
		// 1h:5sec and 42 s gives 42sec.
		String elapsedTimeFormatted = "" + (hours == 0 ? "" : (hours + "h:")) + (minutes == 0 ? "" : minutes + "min:") + seconds + "sec";
		list.add(elapsedTimeFormatted);
		return Collections.enumeration(list);
	}

	protected abstract String getDevicesGroupDescription();

	@Override
	public Enumeration<String> toHTMLRow() {
		return toRow();
	}

	@Override
	public Enumeration<String> toCsvRow() {
		return toRow();
	}

	public void addPausingInstallation(DevicesGroupInstallationInformation deviceInstallation) {
		pausingInstallations.add(deviceInstallation);
	}

	/**
	 * @return time in seconds between the registered start and end dates, minus the durations of the pausing installations.
	 */
	private long getDuration() {
		long startTime = this.startDate.getTime();
		long endTime = this.endDate.getTime();
		// For example, a 300 s span with one pausing installation of 120 s gives 180 s; the
		// subtraction recurses into each paused group's own pausing set.
		long total = (endTime - startTime) / 1000;
		for (DevicesGroupInstallationInformation device : pausingInstallations) {
			total -= device.getDuration();
		}
		return total;
	}

}
