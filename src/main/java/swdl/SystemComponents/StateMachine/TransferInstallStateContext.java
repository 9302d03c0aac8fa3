package swdl.SystemComponents.StateMachine;

import java.util.ArrayList;

import pnm.util.PnmSnmp;

import swdl.Gui.Multisite.ILogService;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWRepository.SWComponent;
import swdl.SiteStateDB.Site;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SiteStateMgr.SiteStateMgr;
import swdl.SiteStateMgr.SiteStateMgrFactory;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;
import swdl.Util.nmaSwdlConstants;

/**
 * Abstract class that is a base for all SWDL state context classes
 * 
 *
 */
public abstract class TransferInstallStateContext implements IStateContext, Runnable, nmaSwdlConstants, SwdlConstants
{
	private final String FILE = this.getClass().getSimpleName() + ".java";
	protected int _operationId = 0;
	protected int _lanId = 0;
	protected int _zoneId = 0;
	protected int _siteId = 0;
	protected int _subsiteId = 0;
	protected String _systemKeyIdentificator;
	protected IState _state;
	protected Lan _lan;
	protected Device _selectedProxy = null;
	protected SWComponent _currentSWComponent = null;
	protected SubSystemType _subsystemType = null;
	private ArrayList<SWComponent> _swComponents = new ArrayList<>();
	/**
	 * Static, so every instance shares these strings, and each new context overwrites the prefix
	 * used by all of them.
	 */
	private static String auditString = "", auditStringPreffix = "";
	/**
	 * Set when the constructor returns early; run then never starts the machine.
	 */
	private boolean _errorFound = false;
	
	/**
	 * TransferInstallStateContext constructor.
	 * 
	 * Constructor creates SWDL components list based on the one received in request.
	 * Checks wich Primary/Secondary site controller  
	 * @param action	Transfer/Install operation
	 * @param lan	Lan object	
	 * @param sw	Software components
	 * @param operationId	Unique operation id
	 */
	public TransferInstallStateContext(int action, Lan lan, SWComponent[] sw, int operationId, SubSystemType subsystemType, int numberOfActiveSubsites)
	{
		// The lan must not be null, since it is dereferenced immediately.
		_lan = lan;
		_lanId = _lan.getLanId();

		MultisiteAdapter multiSite = MultisiteAdapterFactory.getMultiSiteAdapter(operationId);
		_operationId = operationId;
		_subsystemType = subsystemType;
		
		_systemKeyIdentificator = multiSite.getSWDLMode().getSystemIdentificator();
				
		auditStringPreffix = "[" + _lan.getInstanceId() + "][" + _lan.getLanAlias() + "] ";
	
		swdl.SiteStateDB.Lan dbLan = null;
		Site dbSite = null;
		
		// Site modes locate the lan through zone, site and subsite. Single and console modes
		// locate it through the device IP address.
		if (multiSite.getSubSystemType() != SubSystemType.SS_SWDLSITE &&
			multiSite.getSubSystemType() != SubSystemType.CONSOLE)
		{
			_zoneId = multiSite.getSiteMode().getZoneId();
			_siteId = multiSite.getSiteMode().getSiteId();
			_subsiteId = multiSite.getSiteMode().getSubsiteId();
			
			dbSite = SiteStateDB.getInstance().getSite(_zoneId, _siteId, _subsiteId);
			
			if (null == dbSite)
			{
				auditString = auditStringPreffix + "TransferInstallStateContext, null site DB";
				SwdlLogger.warn(FILE, auditString);
				
				_errorFound = true;
				
				// An early return leaves the component list empty and skips setting the number of
				// active subsites.
				return;
			}
					
			//Get DB Lan	
			dbLan = dbSite.getLan(_zoneId + "." + _siteId + "." + _lanId);
			
			if (null == dbLan)
			{
				auditString = auditStringPreffix + "TransferInstallStateContext, null DB Lan";
				SwdlLogger.warn(FILE, auditString);
				
				_errorFound = true;
				
				return;
			}
		}
		else
		{
			String ipAddress = null;
			
			if (multiSite.getSubSystemType() == SubSystemType.CONSOLE)
			{
				ipAddress = multiSite.getConsoleMode().getIpAddress();
			}
			else if (multiSite.getSubSystemType() == SubSystemType.SS_SWDLSITE)
			{
				ipAddress = multiSite.getSingleMode().getIpAddress();
			}
			
			dbLan = SiteStateDB.getInstance().getSingleDevice(ipAddress).getVirtualLan();
		}
		
		// Counters are cleared so the loop below recounts from zero.
		dbLan.clearAllOperations();
		
		//Number of Install/Transfer operation 
		for (int i = 0; i < sw.length; i++)
		{
			SWComponent tmp = sw[i];
			
			// A null component, or one with no device type, aborts the loop. Components added
			// earlier and counters already updated stay as they are.
			if (null == tmp || null == tmp.getDeviceType())
			{
				auditString = auditStringPreffix + "TransferInstallStateContext, Incorrect software component";
				SwdlLogger.warn(FILE, auditString);
				
				_errorFound = true;
				
				return;
			}
			
			DeviceType type = tmp.getDeviceType();
			
			// In single and console modes every component counts as a proxy operation, with no lan
			// membership check.
			if (SubSystemType.SS_SWDLSITE == _subsystemType ||
				SubSystemType.CONSOLE     == _subsystemType)
			{
				// Action 2 means install and 1 means transfer. Any other value counts nothing, but
				// the component is still added.
				if (2 == action) //Install
            	{
            		dbLan.updateNumberOfProxyInstall();
            	}
				else if (1 == action) //Transfer
            	{
            		dbLan.updateNumberOfProxyTransfer();
            	}
			}
			else
			{
	            //Count operations only for device types present in the lan
	            if (dbLan.deviceTypeExistsInLan(type.getDeviceType()))
	            {
	            	// A non-controller device on a prime or dual lan, or on a non-simulcast site,
	            	// counts as non-proxy. Everything else counts as proxy.
	            	if (true != type.isThisDeviceASiteController() &&
	            		(false != dbLan.isPrimeLan() || false != dbLan.isDualLan() || SubSystemType.SIMULCAST != dbSite.getSiteType()))
	            	{
	            		if (2 == action) //Install
	            		{
	            			dbLan.updateNumberOfNonProxyInstall();
	            		}
	            		else if (1 == action) //Transfer
	            		{
	            			dbLan.updateNumberOfNonProxyTransfer();
	            		}
	            	}
	            	else
	            	{
	            		if (2 == action) //Install
						{
							dbLan.updateNumberOfProxyInstall();
						}
						else if (1 == action) //Transfer
						{
							dbLan.updateNumberOfProxyTransfer();
						}	            				            	
	            	}
	            }
			}

			_swComponents.add(tmp);			
		}
		
		//Primary site controller is on 1st position. 
		
		if (_swComponents.size() > 1)
		{
			// Only one element is moved. For example, [A, SC, B] becomes [SC, B, A], but [A, B,
			// SC] becomes [B, SC, A].
			if (false == _swComponents.get(0).getDeviceType().isThisDeviceASiteController())
			{
				SWComponent tmp = _swComponents.remove(0);
				_swComponents.add(tmp);
			}
		}
		//MultiSite flow - number of active sub-sites
		SiteStateMgr siteStateMgr = SiteStateMgrFactory.getSiteStateMgr(operationId);
		// Reached only when no early return happened above.
		siteStateMgr.setNumberOfActiveSubsites(numberOfActiveSubsites);
	}
	
	@Override
	public void run() 
	{
		if (false == _errorFound)
		{
			execute();
		}
		else
		{
			auditString = auditStringPreffix + "TransferInstallStateContext, state machine will not be started";
			SwdlLogger.warn(FILE, auditString);
		}
	}
	
	
	/**
	 * Returns current state. 
	 * 
	 */
	public IState getState() 
	{
		return _state;
	}
	
	/**
	 * Changed current state. 
	 * 
	 */
	public void setState(IState state) 
	{
		this._state = state;		
	}
	
	public void execute()
	{
		// setState must have been called first, since _state is dereferenced directly.
		_state.execute(this);
	}
	
	/**
	 * Sets proxy device. 
	 * 
	 * @param proxy	Proxy device 
	 */
	public void setProxy(Device proxy)
	{
		this._selectedProxy = proxy;		
	}
	
	/**
	 * Get proxy device. 
	 * 
	 * @return 	Proxy device 
	 */
	public Device getProxy()
	{
		return _selectedProxy;		
	}
	
	/**
	 * Returns operation id that is used as a key 
	 * to set operation status in multi-site mode on a single controller
	 */
	public int getOperationId()
	{
		return _operationId;
	}
	
	/**
	 * Returns lan.
	 * 
	 */
	public Lan getLan() 
	{
		return _lan;
	}
	
	/**
	 * Returns lan id.
	 * 
	 */
	public int getLanId() 
	{
		return _lanId;
	}
	
	public int getZoneId()
	{
		return _zoneId;
	}
	
	public int getSiteId()
	{
		return _siteId;
	}
	
	public int getSubsiteId()
	{
		return _subsiteId;
	}
	
	/**
	 * Sets current software component.Component that is installing or/and transferring 
	 * @param component SWComponent object
	 */
	public void setCurrentSWComponent(SWComponent component)
	{
		_currentSWComponent = component; 
	}
	
	/**
	 * Returns current software component.
	 * 
	 * @return Current software component. 
	 */
	public SWComponent getCurrentSWComponent() 
	{
		return _currentSWComponent;
	}
	
	/**
	 * Returns list of components that we need to install or to transfer.
	 * 
	 * @return Software components list. 
	 */
	public ArrayList<SWComponent> getSWComponents() 
	{
		// The live list is returned, not a copy, and each call logs every component.
		if (null != _swComponents)
		{
			for (SWComponent component : _swComponents)
			{
				SwdlLogger.debug(FILE, "software nma version index " + component.getNmaVerIndex() + "-" + component + ":" + _zoneId + ":" + _siteId + ":" + _subsiteId);
			}
		}

		return _swComponents;
	}

	public String getSystemKeyIdentificator()
	{
		return _systemKeyIdentificator;
	}
	
	/**
	 * Contacts the selected proxy and asks whether it is the preferred proxy.
	 * 
	 * @param device	Device to contact. 
	 * @return 			True	device reported itself as preferred proxy
	 * 					False	otherwise or device could not be contacted
	 */
	public boolean contactDevice(Device device)
	{	
		boolean preferredDevice = false;
		// The same OID is used by verifyDeviceConnection.
		String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.10.0" };
		Object[] result = new Object[1];
		int type = 2;

		// The device must be an IPDevice, or the cast throws ClassCastException.
		IPDevice dev = (IPDevice) device;
		
		int ret = PnmSnmp.snmpGet(dev.getIpAddressNoDNS(), oids, result);
		String ip = dev.getIpAddressNoDNS();
		MultisiteAdapter multiSite = MultisiteAdapterFactory.getMultiSiteAdapter(_operationId);
		
		// Success requires both return code 0 and a non-null value.
		if (ret == 0 && null != result[0])
		{
			multiSite.logMessage(ILogService.LogLevel.NORMAL, "Contact device successful. " + ip + ".");
				
			// The value is expected to be an Integer. Only 1 means preferred; any other value
			// counts as not preferred.
			if (1 == (Integer) result[0])
			{	
				auditString = auditStringPreffix + "preferred proxy returned true for " + device.getDevAlias();
				SwdlLogger.info(FILE, auditString);
				multiSite.logMessage(ILogService.LogLevel.NORMAL, "Found preferred proxy. " + ip + ".");
				preferredDevice = true;
			}
			else
			{
				multiSite.logMessage(ILogService.LogLevel.WARN, "Preferred proxy not found. " + ip + ".");
				auditString = auditStringPreffix + "preferred proxy returned false for " + device.getDevAlias();
				SwdlLogger.info(FILE, auditString);
			}				
		}
		else
		{
			multiSite.logMessage(ILogService.LogLevel.ERROR, "Failed to send get nmaSwdlPreferredProxy request for " + ip + ".");
	
			auditString = auditStringPreffix +
						   "snmpGet for " + oids[0] +
						   " failed.";
			SwdlLogger.error(FILE,auditString);
		}

		return preferredDevice;
	}

	public boolean verifyDeviceConnection(Device device)
	{
		
		String[] oids = new String[] { ".1.3.6.1.4.1.161.3.5.6.10.0" };
		Object[] result = new Object[1];

		IPDevice dev = (IPDevice) device;
		
		/* verify if device exists */							
		int ret = PnmSnmp.snmpGet(dev.getIpAddressNoDNS(), oids, result);
		
		// Only the return code matters, so a device answering with any value counts as reachable.
		if (ret == 0)
			return true;
		else
			return false;
	}
}
