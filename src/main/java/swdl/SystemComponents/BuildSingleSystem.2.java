package swdl.SystemComponents;

import pnm.util.PnmSnmp;

import swdl.ConsoleSwdl;
import swdl.Gui.Multisite.ConsoleSWDLMode;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.Gui.Multisite.SingleSWDL;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SwdlApplication;
import swdl.Util.SwdlLogger;

public class BuildSingleSystem extends BuildSystem{

    /**
     * @param operationId
     */
    public BuildSingleSystem(Integer operationId) {
        super(operationId);
    }

    private final String FILE = this.getClass().getSimpleName();
    
	/**
     * Initialize single console sub-system
     *
     * @return -1 if the SNMP version check fails, 0 otherwise
     */
	public synchronized int initSystem(){
       
        Integer operationId = getOperationId();
        MultisiteAdapter multiSiteAdapter = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
        SubSystemType subSystemType = multiSiteAdapter.getSubSystemType();
        String ipAddress = null;
        int ret = 1;
        
        if (SubSystemType.CONSOLE == subSystemType)
        {
        	ipAddress = multiSiteAdapter.getConsoleMode().getIpAddress();
        	SwdlLogger.debug(FILE, "ip " + ipAddress + " for console mode");
        	        	
        }
        else if (SubSystemType.SS_SWDLSITE == subSystemType)
        {
        	ipAddress = multiSiteAdapter.getSingleMode().getIpAddress();
        	SwdlLogger.debug(FILE, "ip " + ipAddress + " for single device mode");
        }
        SiteStateDB.getInstance().addUndefinedSingleDeviceDuringConnectionphase(ipAddress);
        
        if (PnmSnmp.ping(ipAddress, 4000) != -1)
        {
        	SwdlLogger.debug(FILE, "create single device system for ip " + ipAddress + " and operation id " + operationId);
        	SiteStateDB.getInstance().putOperationId(ipAddress, operationId);
        	        	
        	if(SubSystemType.CONSOLE == subSystemType){
        		ConsoleSwdl.getInstance().setSnmpCredentials();
        	}
        	
        	if (0 != PnmSnmp.checkSnmpVersion(ipAddress))
        	{
        		if (!PnmSnmp.getStopFlag(ipAddress))
        		{
        			SwdlLogger.warn(FILE, "CheckSnmpVersion Failed!");
	        		multiSiteAdapter.getSWDLMode().showError("Authorization Failed!");
	        		if (SubSystemType.CONSOLE == subSystemType)
	        		{
	        			SwdlApplication.getInstance().getExitManager().exit(8);
	        		}
        		}
        		multiSiteAdapter.handleDisconnect();
        		return -1;
        	}
        	if (SubSystemType.CONSOLE == subSystemType)
        	{
        		ret = multiSiteAdapter.getConsoleMode().getSwApplicationInfo().setIP(ipAddress);
        	}
        	else if (SubSystemType.SS_SWDLSITE == subSystemType)
        	{
        		ret = multiSiteAdapter.getSingleMode().getSwApplicationInfo().setIP(ipAddress);
        	}
        	
        }
        else
        {
        	ret = 0;
        }
        
		if (ret == 0)
		{
    		SwdlLogger.warn(FILE, "No valid device for Single Device Mode SWDL can be contacted at the specified IP Address");
    		multiSiteAdapter.getSWDLMode().showError("No valid device for Single Device Mode SWDL can be contacted at the specified IP Address. \nPlease confirm the IP Address and that the device is supported by Single Device Mode SWDL and try again.");
    		if (SubSystemType.CONSOLE == subSystemType)
    		{
    			SwdlApplication.getInstance().getExitManager().exit(7);
    		}
    		multiSiteAdapter.handleDisconnect();
	    }
		else
		{
			DeviceType deviceType = null;			
			if (SubSystemType.CONSOLE == subSystemType)
			{
				ConsoleSWDLMode cMode = multiSiteAdapter.getConsoleMode();				
				deviceType = cMode.getSwApplicationInfo().getSWAppType();				
				cMode.setDeviceType(deviceType);
				multiSiteAdapter.setTransferMode(cMode.getSwApplicationInfo().getTransferProtocol());
			}
			else if (SubSystemType.SS_SWDLSITE == subSystemType)
			{
				SingleSWDL singleMode = multiSiteAdapter.getSingleMode();				
				deviceType = singleMode.getSwApplicationInfo().getSWAppType();				
				singleMode.setDeviceType(deviceType);
				multiSiteAdapter.setTransferMode(singleMode.getSwApplicationInfo().getTransferProtocol());
			}
			
			// Add a single device to sitestatedb
	        SiteStateDB.getInstance().addSingleDevice(0, ipAddress, "0.0.0", deviceType.getDeviceType(), ipAddress);

        	int zoneId = 0;
			SubSystem subSystem = new SubSystem(zoneId, ipAddress, SubSystemType.SS_SWDLSITE);
			subSystem.setInstanceId(String.valueOf(zoneId));
			
			SwdlLogger.warn(FILE,"Adding SubSystem with instance id of " + subSystem.getInstanceId());
			SiteStateDB.getInstance().getSingleDevice(ipAddress).setSubSystem(subSystem);
			
		    multiSiteAdapter.handleConnectionCompleted();
		}
		
		return 0;
        
	}     
}
