package swdl.SiteStateDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import swdl.Bridge.DownloadInfo;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.RSBuilder.SubsystemIdentifier;
import swdl.SystemComponents.DeviceType;
import swdl.TreeTableGUI.OperationNode;
import swdl.Util.OperationType;
import swdl.Util.SwdlLogger;

@SuppressWarnings("unchecked")
public class OperationsStructure {
	/**
	 * Used as the tag in log messages.
	 */
	private final String FILE = this.getClass().getSimpleName();
	private boolean isPrimeLanDevice(int deviceType)
	{
		boolean isPrimeDevice = false;
		if (DeviceType.SITECONTROLLER == deviceType || 
			DeviceType.COMPARATOR == deviceType ||
			DeviceType.HPDSC == deviceType ||
			DeviceType.HPDBR == deviceType ||
			DeviceType.ISC == deviceType ||
			DeviceType.ISR == deviceType)
			isPrimeDevice = true;
		return isPrimeDevice;
	}
	// This is the Tree Root
	private OperationNode _rootOperationNode = new OperationNode("Operation Status", null);
	
	public void createTransferOperation(Integer adapterId) {
		createTransferOperationNode(_rootOperationNode, adapterId);
	}

	public void createInstallOperation(Integer adapterId) {
		createInstallOperationNode(_rootOperationNode, adapterId);
	}
	
	public void createTransferOperationSingleDevice(Integer adapterId) {
		createTransferOperationNodeSingleDevice(_rootOperationNode, adapterId);
	}

	public void createInstallOperationSingleDevice(Integer adapterId) {
		createInstallOperationNodeSingleDevice(_rootOperationNode, adapterId);
	}
	
	private void createTransferOperationNodeSingleDevice(OperationNode rootNode, Integer adapterId) {
		OperationNode transferNodeImg = new OperationNode("Transfer", null);
		rootNode.add(transferNodeImg);
		
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(adapterId);
		String ipAddress = multiSiteAdapter.getSingleMode().getIpAddress();
		int deviceType = DeviceType.getInstanceByDisplayName(multiSiteAdapter.getSingleMode().getApplicationType()).getDeviceType();
		
		// The key is "1:0.", then the IP address, a colon and the device type. Install uses the
		// same layout with "2:".
		OperationNode deviceNodeTransfer = new OperationNode(ipAddress, "1:" + "0." + ipAddress + ":" + deviceType);
		transferNodeImg.add(deviceNodeTransfer);
		
	}
	
	private void createInstallOperationNodeSingleDevice(OperationNode rootNode, Integer adapterId) {
		OperationNode installNodeImg= new OperationNode("Install", null);
		rootNode.add(installNodeImg);
		OperationNode _deviceNodeInstall;
		
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(adapterId);
		String ipAddress = multiSiteAdapter.getSingleMode().getIpAddress();
		int deviceType = DeviceType.getInstanceByDisplayName(multiSiteAdapter.getSingleMode().getApplicationType()).getDeviceType();
		
		_deviceNodeInstall = new OperationNode(ipAddress, "2:" + "0." + ipAddress + ":" + deviceType);
		
		installNodeImg.add(_deviceNodeInstall);
	}
		
	public void createTransferOperationNode(OperationNode rootNode, Integer adapterId) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(adapterId);
		SiteStateDB dbReference = SiteStateDB.getInstance();
		SubsystemIdentifier subsystemId = multiSiteAdapter.createSubsystemIdentifier();
		DownloadInfo downloadInfo = new DownloadInfo();

		int zoneId = subsystemId.getZoneId();
		int siteId = subsystemId.getSiteId();
		int subsiteId = subsystemId.getSubsiteId();
		downloadInfo.setZoneId(zoneId);
		downloadInfo.setSiteId(siteId);
		downloadInfo.setSubSiteId(subsiteId);

		Site currentSite = dbReference.getSite(zoneId, siteId, subsiteId);
		OperationNode transferNode = new OperationNode("Transfer", null);
		rootNode.add(transferNode); // Adding the node to the root
		List allLans = currentSite.getAllLansSorted();
		List impactedlan = new ArrayList();
		// Set to 1 when the prime LAN is impacted. Shared devices then skip child 0, which is that
		// LAN's node.
		int startIndex = 0;
		
		DownloadInfo dinfo = multiSiteAdapter.getDownloadInfo();
		// Create the lan nodes	and add them as childs to the transfer node
		for (int i = 0; i < allLans.size(); i++) {
			Lan lan = (Lan) allLans.get(i);
			// insert only those lans which are impacted by operations.
			if (isLanImpactedByOperation(lan, dinfo)) {
				if (lan.isPrimeLan()) {
					startIndex = 1;
				}

				// impactedlan and the children of transferNode are appended together, so index k
				// in both refers to the same LAN.
				impactedlan.add(lan);
				
				// The "1:" prefix keeps transfer keys apart from install keys ("2:") and
				// change-VLAN keys ("18:"). Progress updates have to carry the same prefix to
				// match.
				OperationNode lanNode = new OperationNode(
					lan.getAlias(), "1:"+makeKey(lan.getInstanceId(), null));
				transferNode.add(lanNode);
			}
		}
		
		int count = multiSiteAdapter.getDownloadInfo().getCount();
		for (int i = 0; i < count; i++) {
			int selectedDeviceType = multiSiteAdapter.getDownloadInfo().getDeviceType(i);
			// These types go under the first LAN node. Their key uses the instance id of the first
			// LAN in the sorted list.
			if (this.isPrimeLanDevice(selectedDeviceType)){
				// Insert the node under the prime
				OperationNode deviceNodeTransfer = new OperationNode(
					DeviceType.instance(selectedDeviceType).getDisplayName(), 
					"1:"+makeKey(((Lan)allLans.get(0)).getInstanceId(),  
						DeviceType.instance(selectedDeviceType)));
				(((OperationNode) transferNode.getFirstChild())).add(deviceNodeTransfer);
			}
			// Device Type = 0 and Extended SCCP manager (10) belong under all
			// LANs.
			else if (DeviceType.RDM == selectedDeviceType || DeviceType.LSS == selectedDeviceType) {
				// Create a node for the device Type under all LANs
				int childCount = transferNode.getChildCount();
				for (int k = startIndex; k < childCount; k++) {
					// Only the RDM type is limited to dual LANs. LSS is added under every impacted
					// LAN from startIndex on.
					Lan lan = (Lan)impactedlan.get(k);
					// include extended sccp devices in the left tree only for dual-lan
					if( DeviceType.RDM != selectedDeviceType || lan.isDualLan())
					{
						OperationNode deviceNodeTransfer = new OperationNode(
							DeviceType.instance(selectedDeviceType).getDisplayName(), 
							"1:"+makeKey(lan.getInstanceId(), DeviceType.instance(selectedDeviceType)));
						((OperationNode) transferNode.getChildAt(k)).add(deviceNodeTransfer);
					}
				}
			}
		}				
	}

	public OperationNode createInstallOperationNode(OperationNode rootNode, Integer adapterId) 
	{
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(adapterId);
		SubsystemIdentifier subsystemId =   multiSiteAdapter.createSubsystemIdentifier();
		int zoneId = subsystemId.getZoneId();
		int siteId = subsystemId.getSiteId();
		int subsiteId = subsystemId.getSubsiteId();
		SiteStateDB dbReference = SiteStateDB.getInstance();

		Site currentSite = dbReference.getSite(zoneId, siteId, subsiteId);
		OperationNode installNode = new OperationNode("Install", null);
		rootNode.add(installNode); // Adding the node to the root

		// Create the lan nodes	and add them as childs to the install node
		OperationNode installNonChannelsNode = new OperationNode("Non Channel Devices", null);
		// The non-channel group is attached only if at least one LAN node was added to it.
		if (this.createInstallLanNodes(currentSite, installNonChannelsNode, adapterId)) {
			installNode.add(installNonChannelsNode); // Adding the node to install nodes
		}
		// If the device type selected is channel. Then insert in the install tree a channel node
		// under which all the channels are present.
		if (isChannelDeviceTypeSelectedByOperation(multiSiteAdapter.getDownloadInfo())) {
			OperationNode installChannelsNode = new OperationNode("Channels", null);
			installNode.add(installChannelsNode); // Adding the tree
			addChannelNodesToParentNode(currentSite, installChannelsNode);
		}
		return installNode;
	}

	// Check if the lan is impacted by operation 
	// Return true if the deviceType installed of the Lan falls with in the list of the devices peovided in the operation.
	private boolean isLanImpactedByOperation(Lan lan, DownloadInfo dinfo) 
	{
		// An empty download selection means no LAN is impacted.
		int count = dinfo.getCount();
		boolean isImpacted = false;
		for (int i = 0; i < count; i++) {
			if (lan.deviceTypeExistsInLan(dinfo.getDeviceType(i))) {
				isImpacted = true;
				break;
			}
		}
		return isImpacted;
	}

	// Return true if any of the device selected by the user is of channel type.
	private boolean isChannelDeviceTypeSelectedByOperation(DownloadInfo dinfo) 
	{
		int count = dinfo.getCount();
		boolean isChannelIncluded = false;
		for (int i = 0; i < count; i++) {
			if (DeviceType.instance(dinfo.getDeviceType(i)).isChannelMember()) {
				isChannelIncluded = true;
				break;
			}
		}
		return isChannelIncluded;
	}

	private boolean isDeviceTypeSelectedByOperation(int deviceType, DownloadInfo dinfo) {
		boolean isDeviceTypeIncluded = false;
		int count = dinfo.getCount();
		for (int i = 0; i < count; i++) {
			if (dinfo.getDeviceType(i) == deviceType) {
				isDeviceTypeIncluded = true;
				break;
			}
		}
		return isDeviceTypeIncluded;
	}

	private boolean createInstallLanNodes(Site currentSite, OperationNode parentNode, Integer adapterId) 
	{
		boolean installNodesPresent = false;
		MultisiteAdapter multiSiteAdapter  = MultisiteAdapterFactory.getMultiSiteAdapter(adapterId);
		List allLans = currentSite.getAllLansSorted();
		DownloadInfo dinfo = multiSiteAdapter.getDownloadInfo();
		for (int i = 0; i < allLans.size(); i++){
			Lan lan = (Lan) allLans.get(i);
			// insert only those lans which are impacted by operations.
			if (isLanImpactedByOperation(lan, dinfo)) {
				OperationNode lanNode = new OperationNode(
					lan.getAlias(), "2:"+makeKey(lan.getInstanceId(), null));
				int proxyDeviceType = lan.getProxyDeviceType();

				// -1 means the lan has no proxy device
				if (-1 != proxyDeviceType) 
				{
					DeviceType proxyDeviceTypeFromDb = DeviceType.instance(proxyDeviceType);
					int proxiedForDeviceType = proxyDeviceTypeFromDb.getDeviceTypeProxiedFor();
					DeviceType proxiedForDeviceTypeFromDb = DeviceType.instance(proxiedForDeviceType);
					String proxyDeviceTypeName = proxyDeviceTypeFromDb.getDisplayName();
					String proxyForDeviceTypeName = proxiedForDeviceTypeFromDb.getDisplayName();

					if (this.isDeviceTypeSelectedByOperation(proxyDeviceType,dinfo)){
						OperationNode proxyNode = new OperationNode(proxyDeviceTypeName, null);
						lanNode.add(proxyNode);
						// Each proxy side gets its own key suffix: ".1", ".2", and ".3" only for
						// the prime LAN of a geo-redundant site.
						OperationNode proxySide1 = new OperationNode(proxyDeviceTypeName + "1", "2:"+makeKey(lan.getInstanceId() + ".1", 
								proxyDeviceTypeFromDb));
						proxyNode.add(proxySide1);
						OperationNode proxySide2 = new OperationNode(proxyDeviceTypeName + "2", "2:"+makeKey(lan.getInstanceId() + ".2", proxyDeviceTypeFromDb));
						proxyNode.add(proxySide2);
						if (currentSite.isGeoRedundant() && lan.isPrimeLan()) {
							OperationNode proxySide3 = new OperationNode(
									proxyDeviceTypeName + "3", 
									"2:"+makeKey(lan.getInstanceId() + ".3", proxyDeviceTypeFromDb));
							proxyNode.add(proxySide3);
						}
					}
					
					if (this.isDeviceTypeSelectedByOperation(proxiedForDeviceType, dinfo)) {
						OperationNode deviceNode = new OperationNode(proxyForDeviceTypeName + " Proxied by " + proxyDeviceTypeName, null);
						lanNode.add(deviceNode);
						// The labels reuse the proxy name, but the key carries the proxied-for
						// type. This keeps these keys distinct from the proxy's keys on the same
						// side.
						OperationNode side1 = new OperationNode(proxyDeviceTypeName + "1", "2:"+makeKey(
								lan.getInstanceId() + ".1", proxiedForDeviceTypeFromDb));
						deviceNode.add(side1);
						OperationNode side2 = new OperationNode(proxyDeviceTypeName + "2",  "2:"+makeKey((
								lan.getInstanceId() + ".2"), proxiedForDeviceTypeFromDb));
						deviceNode.add(side2);
						if (currentSite.isGeoRedundant() && lan.isPrimeLan()) {
							OperationNode side3 = new OperationNode(
								proxyDeviceTypeName + "3", 
								"2:"+makeKey(lan.getInstanceId()+".3", proxiedForDeviceTypeFromDb));
							deviceNode.add(side3);
						}
					}
				}
			
				// if we have some valid nodes. Then remember this, so that on the root level we can insert 'INSTALL' node.
				if (lanNode.getChildCount() > 0) {
					parentNode.add(lanNode);
					installNodesPresent = true;
				}
			}
		}
		return installNodesPresent;
	}
	
	private void addChannelNodesToParentNode(Site currentSite, OperationNode parentNode) {
		// Get all the channels.
		Map chanMap = currentSite.getAllChannels();
		Channel channels[] = (Channel[])(chanMap.values().toArray(new Channel[0]));
		
		// Sort the channels by channel number
		Arrays.sort(channels, new Comparator<Channel>(){
			public int compare(Channel chan1, Channel chan2){
				return chan1.getChannelId() - chan2.getChannelId();
			}
		});
		
		// iterate and insert. This will ensure all channels are sorted by channel number.
		for (int i =0; i < channels.length; i++) {
			Channel channel = channels[i];
			OperationNode channelNode = new OperationNode(channel.getAlias(), 	"2:"+makeKey(channel.getInstanceId(), null));
			parentNode.add(channelNode);
		}
	}

	/**
	 * With no device type the key is just the instance id. Otherwise it is the instance id, a
	 * colon and the type number, for example "A.1" becomes "A.1:" followed by getDeviceType().
	 */
	private String makeKey(String instanceId, DeviceType deviceType)
	{
		String key = instanceId; 
		if(deviceType != null)
			key += ":" + deviceType.getDeviceType();
		return key;
	}
	
	public OperationNode createTransferOperationNodeForChangeVlan(swdl.SystemComponents.Device[] devices, Integer adapterId) {
		MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(adapterId);
		SiteStateDB dbReference = SiteStateDB.getInstance();
		SubsystemIdentifier subsystemId = multiSiteAdapter.createSubsystemIdentifier();

		int zoneId = subsystemId.getZoneId();
		int siteId = subsystemId.getSiteId();
		int subsiteId = subsystemId.getSubsiteId();

		Site currentSite = dbReference.getSite(zoneId, siteId, subsiteId);

		// Add devices without any hierarchy
		for (int i = 0; i < devices.length; i++) {
			swdl.SystemComponents.Device device = devices[i];
			OperationNode deviceNode = new OperationNode(device.getDevAlias(),
					"18:"+makeKey(device.getInstanceId(), DeviceType.instance(device.getDevType())));
			// These device nodes go straight under the root, next to any Transfer or Install nodes
			// already there.
			_rootOperationNode.add(deviceNode);
		}

		return _rootOperationNode;
	}

	// This method updates the current level status based on the least successful state of its children.
	private OperationStatus updateCurrentLevelStatus(OperationNode node) {
		OperationStatus finalStatus = null;
		if (null == node)
			return finalStatus;
		
		Enumeration children = node.children();
		Integer progressBarValueAccumulator = new Integer(0);
		int count = 0;
		
		finalStatus = new OperationStatus(OperationStatus.State.UNDEFINED, 0);
		
		while (children.hasMoreElements()) {
			OperationNode child = (OperationNode) children.nextElement();
			OperationStatus currentStatus = child.getProgress();
			
			finalStatus = (finalStatus.compareTo(currentStatus) <= 0)?currentStatus:finalStatus;
			
			// If the child's state is not 'cancelled' then involve the progress 
			// of the child in the current progress computation.
			if(OperationStatus.State.CANCELED != child.getProgress().getState()) {
				progressBarValueAccumulator = new Integer(progressBarValueAccumulator.intValue() + currentStatus.getValue());
				count++;
			}
		}
		
		Integer progressBarValue = null;
		
		int totalNodesContributingToProgress = count;
		if(totalNodesContributingToProgress > 0) {
			progressBarValue = new Integer(progressBarValueAccumulator.intValue() / totalNodesContributingToProgress);
		} else {
			progressBarValue = progressBarValueAccumulator;
		}
		
		finalStatus = new OperationStatus(finalStatus.getState(), progressBarValue.intValue());
		node.setProgress(finalStatus);
		
		return finalStatus;
	}

	/**
	 * PARTIAL_SUCCESS is shown as INPROGRESS_FAILURE. The progress is cut to an int, so 42.9
	 * becomes 42.
	 */
	private OperationStatus flattenState(Float originalProgress, OperationStatus currentNodeStatus) {
		OperationStatus currentStatus = null;
		
		currentStatus = new OperationStatus(currentNodeStatus.getState(), originalProgress.intValue());
		
		if (OperationStatus.State.PARTIAL_SUCCESS == currentNodeStatus.getState()) {
			currentStatus = new OperationStatus(OperationStatus.State.INPROGRESS_FAILURE, originalProgress.intValue());
		}
		
		return currentStatus;
	}

	// This method recursively searches for the node corresponding to 'key'
	// Once found it updates the progress state of the node.
	private boolean updateChildren(OperationNode parent, String key, OperationStatus updatedStatus, Float originalProgress) {
		OperationStatus finalStatus = null;
		Enumeration children = parent.children();

		while (children.hasMoreElements()) {
			OperationNode child = (OperationNode) children.nextElement();

			// Only leaf nodes are matched, and by prefix: a key passes if it starts with the
			// leaf's progress bar name. The first such leaf in depth-first order is updated and
			// the search stops there.
			if (null != key && null != child.getProgressBarName() && true == key.startsWith(child.getProgressBarName()) 
					&& child.getChildCount() == 0) {
				// Failure states stick: a failed leaf only takes another failure or a cancel, and
				// a canceled leaf never changes again.
				switch (child.getProgress().getState()) {
					case INPROGRESS_FAILURE:
					case COMPLETED_FAILURE:
						// A failed node is only updated with another failure or a cancel.
						if(updatedStatus.getState().equals(OperationStatus.State.INPROGRESS_FAILURE)
							|| updatedStatus.getState().equals(OperationStatus.State.COMPLETED_FAILURE)	
							|| updatedStatus.getState().equals(OperationStatus.State.CANCELED)) {
							finalStatus = this.flattenState(originalProgress,
									updatedStatus);
							child.setProgress(finalStatus);
						}
						break;
					case CANCELED:
						// We cannot mark a node as successful if it was cancelled before.
						break;
					default:
						finalStatus = this.flattenState(originalProgress,
								updatedStatus);
						child.setProgress(finalStatus);
				}
				return true;
			} else {
				/*
				 * Since the current node is node our progress node, we need to recursively
				 * update the progress state to see if we can find the node that we are looking for.
				 * */
				if (this.updateChildren(child, key, updatedStatus, originalProgress)) {
					// We have updated the state of one of the children of this node, since it happened
					// we need to now update the state of this node.
					this.updateCurrentLevelStatus(child);
					return true;
				}
			}
		}
		return false;
	}

	private OperationNode findNode(String nodeName) {
		Enumeration children = _rootOperationNode.children();
		while (children.hasMoreElements()) {
			OperationNode node = (OperationNode) children.nextElement();
			if (nodeName.equals(node.toString()))
				return node;
		}
		return null;
	}

	// This method gets the number of children present with the given 'state';
	private Integer getChildNodesCount(OperationNode parent, OperationStatus.State desiredState) {
		Integer count = new Integer(0);
		Enumeration children = parent.children();

		while (children.hasMoreElements()) {
			OperationNode child = (OperationNode) children.nextElement();
			if (child.getProgress().getState().equals(desiredState))
				++count;
		}
		return count;
	}


	// This method updates the progress status of all the operations.
	// The method also updates the status of the root node.
	public OperationStatus finishAllOperations(OperationType type) {
		// Leaf operations that are still undefined or in progress successfully
		// are given a not started state. A parent whose children are all either
		// completed successfully or not started is marked completed_failure.
		
		OperationNode operationNode = null;
		switch (type) {
			case INSTALL:
				operationNode = this.findNode("Install");
				this.finishAllOperations(operationNode);
				this.updateCurrentLevelStatus(operationNode);
				break;
				
			case TRANSFER:
				operationNode = this.findNode("Transfer");
				this.finishAllOperations(operationNode);
				this.updateCurrentLevelStatus(operationNode);
				break;
				
			case TRANSFER_INSTALL:
				operationNode = this.getOperationRootNode();
				this.finishAllOperations(operationNode);
				break;
				
			default:
				SwdlLogger.error(FILE, "Unsupported operation type.");
		}

		OperationStatus operationStatus = this.updateCurrentLevelStatus(this.getOperationRootNode());
		return operationStatus;
	}

	public void finishAllOperations(OperationNode root) {
		if (null == root)
			return;

		Enumeration children = root.children();
		if (null == children)
			return;

		while (children.hasMoreElements()) {
			OperationNode child = (OperationNode) children.nextElement();
			if (child.getChildCount() == 0) {
				// This node does not have any children.
				switch (child.getProgress().getState()) {
					case UNDEFINED:
					case INPROGRESS_SUCCESS:
						child.setProgress(new OperationStatus(
								OperationStatus.State.NOT_STARTED, 100));
						break;
						
					case INPROGRESS_FAILURE:
						break;
				}
			} else {
				// This node has children.
				this.finishAllOperations(child);
				
				Integer completedNodes = this.getChildNodesCount(child, OperationStatus.State.COMPLETED_SUCCESS);
				Integer notStartedNodes = this.getChildNodesCount(child, OperationStatus.State.NOT_STARTED);
				
				// This ensures that only if the children are completed_success 
				// and not_started then the parent is marked completed_failure.
				if (completedNodes > 0 
					&& notStartedNodes > 0
					&& completedNodes + notStartedNodes == child.getChildCount()) {
					child.setProgress(new OperationStatus(OperationStatus.State.COMPLETED_FAILURE, 100));
				} else {
					this.updateCurrentLevelStatus(child);
				}
			}
		}
	}

	// This function updates the progress bar described by 'progressBarName' with 
	// the state represented by 'state'. 
	
	// The trigger focuses on a progress bar with a name progressBarName and 
	// updates its state to 'state', then updates the states of its parents.
	
	public OperationStatus updateProgressBar(String progressBarName, OperationStatus state, Float originalProgress, Integer deviceType) {
		SwdlLogger.debug(FILE, "updating progress bar with state: "+state.getState()+"["+originalProgress+"]");
		if (null == _rootOperationNode)
			return null;
		DeviceType devT = null;
		if(null != deviceType)
			devT = DeviceType.instance(deviceType);
		// The key must match the one built for the leaf, including the device type part when
		// deviceType is given.
		String key = makeKey(progressBarName, devT);
		this.updateChildren(_rootOperationNode, key, state, originalProgress);		
		
		// Indicate by the overall status of the Operation.
		return this.updateCurrentLevelStatus(_rootOperationNode);
	}
		
	public OperationNode getOperationRootNode() {
		return _rootOperationNode;
	}
	
	public void cancelInstallOperation() {
		SwdlLogger.debug(FILE, "Cancel Install Operation");
		Enumeration eachInstallOp = _rootOperationNode.children();
		//For each install operation, set its operation status to CANCELED
		// to freeze the process
		while(eachInstallOp.hasMoreElements()) {
			OperationNode node = (OperationNode) eachInstallOp.nextElement();
			String installNodeName = node.toString();
			// Only top-level nodes labelled "Install" are canceled. Transfer nodes keep their
			// state.
			if ("Install".equals(installNodeName)) {
				node.setOperationStateRecursive(OperationStatus.State.CANCELED);
			}
		}
	}
	
	/**
	 * The root object is kept and only emptied, so references from getOperationRootNode stay
	 * valid.
	 */
	public void clear() {
		this._rootOperationNode.setProgress(new OperationStatus());
		this._rootOperationNode.removeAllChildren();
	}
}
