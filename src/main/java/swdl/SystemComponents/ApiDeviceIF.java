/*
 * Declares a device contract that takes upgrade parameters and returns method names as strings,
 * each taking no arguments except the VLAN-support flag.
 */
package swdl.SystemComponents;

public interface ApiDeviceIF
{
	public void setApiParameters(ApiParameters apiParams);
	public String getFirstTransferMethod();
	public String getFirstInstallMethod();
	public String getFirstVlanItMethod(boolean bSupportsVlan);
	public String getNextAPIMethod();
	public String getFirstFinishOnlyMethod();
}
