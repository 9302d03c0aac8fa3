package swdl.SystemComponents.StateMachine.Install;

import swdl.SWRepository.SWComponent;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.StateMachine.TransferInstallStateContext;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;

/**
 * This class is context for the state machine that upgraded the Remote site device.</BR>
 * The derived modes are:
 * <ul>
 * <li><b>Site mode</b> upgrade all devices on the remote site that are
 * configured to be upgraded by Central 
 * <li><b>Subsite mode</b> upgrade all devices that are configured to be
 * upgraded by the Subsite in the selected site on the remote site.
 * <li><b>Device mode</b> upgrade the selected device on the remote
 * site.
 * </ul>
 */
public class InstallStateContext 
extends TransferInstallStateContext
{
	/**
	 * Source name passed to every SwdlLogger call from this context.
	 */
	private final String FILE = this.getClass().getSimpleName()+".java";
	
	// Second proxy in dual lan
	private Device _secondProxy = null;
	
	
	/**
	 * This is a temp field to store the way back vlan for the passed device
	 */
	private int _vlan = 0;
	/**
	 * This is a temp field to store the new vlan for the passed device
	 */
	private int _newVlan = 0;
	
	/**
	 * The version fields stay -1 or "" until their setters are called. On a dual lan,
	 * InstallProxyState copies either the proxy pair or the general pair onto the proxy device.
	 */
	private int _proxyVerIdx = -1;
	private int _verIdx = -1;
	private int _nonProxyVerIdx = -1;
	
	private String _proxyVerString = "";
	private String _verString = "";
	private String _nonProxyVerString = "";
	
	/**
	 * These are static, so all contexts share them. Each constructor overwrites the prefix with
	 * its own lan.
	 */
	private static String auditString = "";
	private static String auditStringPreffix = "";
	
	/**
	 * The call to the constructor sets the initial state of the
	 * machine to ComputeVlanInstallState.
	 * @param lan - the lan to be upgraded
	 * @param swcomp - Software Component [] to be used in the upgrade
	 * @param operationId - int the install operation Id
	 * @param sysType - subsystem type of type enum SubSystemType
	 * @param lanId - int the lan Id
	 */
	public InstallStateContext(Lan lan,
			SWComponent[] swcomp, int operationId, SubSystemType sysType, int lanId)
	{
		super(2, lan, swcomp, operationId, sysType, lanId);
		
		auditStringPreffix = "[" + _lan.getInstanceId() + "][" + _lan.getLanAlias() + "] ";
		auditString = auditStringPreffix + "begin InstallStateContext";
		
		SwdlLogger.info(FILE, auditString);
		
		//The context machine is created execution of the 
		//initial state has to be explicitly started
		setState(new ComputeVlanInstallState(_operationId));
		
		auditString = auditStringPreffix + "end InstallStateContext";
		SwdlLogger.info(FILE, auditString);		
	}

	public int getVlan()
	{
		return _vlan;
	}
	
	public void setVlan(int _vlan)
	{
		this._vlan = _vlan;
	}
	
	public int getNewVlan()
	{
		return _newVlan;
	}
	
	public void setNewVlan(int _newVlan)
	{
		this._newVlan = _newVlan;
	}
	
	public void setProxyVerIdx(int proxyVerIdx)
	{
		_proxyVerIdx = proxyVerIdx;
	}
	
	public int getProxyVerIdx()
	{
		return _proxyVerIdx;
	}
	
	public void setVerIdx(int verIdx)
	{
		_verIdx = verIdx;
	}
	
	public int getVerIdx()
	{
		return _verIdx;
	}
	
	public void setNonProxyVerIdx(int nonProxyVerIdx)
	{
		_nonProxyVerIdx = nonProxyVerIdx;
	}
	
	public int getNonProxyVerIdx()
	{
		return _nonProxyVerIdx;
	}
	
	public void setProxyVerString(String proxyVerString)
	{
		_proxyVerString = proxyVerString;
	}
	
	public String getProxyVerString()
	{
		return _proxyVerString;
	}
	
	public void setVerString(String verString)
	{
		_verString = verString;
	}
	
	public String getVerString()
	{
		return _verString;
	}
	
	public void setNonProxyVerString(String nonProxyVerString)
	{
		_nonProxyVerString = nonProxyVerString;
	}
	
	public String getNonProxyVerString()
	{
		return _nonProxyVerString;
	}
	
	/**
	 * Remains null unless set.
	 */
	public void setSecondProxy(Device secondProxy) 
	{
		_secondProxy = secondProxy;
	}
	
	public Device getSecondProxy() 
	{
		return _secondProxy;
	}
}
