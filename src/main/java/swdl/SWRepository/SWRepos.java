package swdl.SWRepository;

import java.io.File;

import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;

/**
 * The software repositories: the local depot (the swdepot.cfg of the
 * SWDEPOTPATH folder), read once and kept, and the remote depots, read from
 * a fileset configuration file each time they are asked for.
 */
public class SWRepos {

	private static SWRepos c_instance = null;
	private SWDepot _localDepot = null;

	public static synchronized SWRepos instance() {
		if (null == c_instance) {
			c_instance = new SWRepos();
		}
		return c_instance;
	}

	/**
	 * @return the local depot, or null if it cannot be made
	 */
	public synchronized SWDepot getLocalDepot() {
		if (null == _localDepot) {
			try {
				_localDepot = new SWDepot(ApplParams.instance().getSwdlManagerIpAddress().getHostName());
			} catch (Exception e) {
				SWDLLog.logError("SWRepos: cannot read the local depot: " + e.getMessage());
			}
		}
		return _localDepot;
	}

	/**
	 * @param configFilePath path of the configuration file of the filesets to import
	 * @return the depot of the filesets the file describes
	 * @throws Exception if the file cannot be read
	 */
	public SWDepot getRemoteSWDepot(String configFilePath) throws Exception {
		return new SWDepot(SWDepot.REMOTE, new File(configFilePath));
	}
}
