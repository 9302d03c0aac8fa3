package swdl.Bridge;

import pnm.srvmgr.TransferService;

import swdl.SWRepository.SWComponent;
import swdl.Util.OperationType;

/**
 * This is a container object class that is used internally by the SwdlBridge.
 */
class OperationData
{

	/**
	 * Plain public fields with no checks. Array lengths are not tied to each other or to the site
	 * counts.
	 */
	public String ipAddress;
	public int operationId;
        public OperationType operationType;
	public int numberOfSitesInOperation;
	public int numberOfReadySites;

	public String ssType;

	public int[] zoneIdList;
	public int[] siteIdList;

	public int[] devTypes;
	public SWComponent[] versionOfFilesets;
        public TransferService.TransferMode transferMode;

}
