package pnm.util;

import java.io.IOException;
import java.net.InetAddress;

import swdl.Util.SwdlLogger;

/**
 * Checks that a host answers (ICMP echo, or a TCP connection attempt to its echo port
 * where ICMP is not allowed) and measures the time it took.
 */
public class Ping {

	/** Milliseconds to wait for each answer unless told. */
	public static final int DEFAULT_TIMEOUT = 4000;

	private static final String FILE = "Ping.java";

	/**
	 * Pings a host with the default timeout.
	 *
	 * @param ip
	 *            address of the host
	 * @param count
	 *            number of tries
	 * @return milliseconds of the first answer, or -1 if none came
	 */
	public int ping(String ip, long count) {
		return ping(ip, count, DEFAULT_TIMEOUT);
	}

	/**
	 * Pings a host.
	 *
	 * @param ip
	 *            address of the host
	 * @param count
	 *            number of tries
	 * @param timeout
	 *            milliseconds to wait for each answer
	 * @return milliseconds of the first answer, or -1 if none came
	 */
	public int ping(String ip, long count, int timeout) {
		try {
			InetAddress address = InetAddress.getByName(ip);
			for (long i = 0; i < count; i++) {
				long start = System.currentTimeMillis();
				if (address.isReachable(timeout)) {
					return (int) (System.currentTimeMillis() - start);
				}
			}
		} catch (IOException e) {
			SwdlLogger.warn(FILE, "ping " + ip + " failed: " + e.getMessage());
		}
		return -1;
	}
}
