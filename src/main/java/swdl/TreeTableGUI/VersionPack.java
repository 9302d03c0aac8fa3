/*
 * Pairs a device's cell value with an optional SiteStateDB Device for the summary rules, and the
 * device stays null when the one-argument constructor is used. Equality and hashing ignore the
 * device.
 */
package swdl.TreeTableGUI;

import swdl.SiteStateDB.Device;

public class VersionPack
{
    private Object version;
    private Device device =null;
    
    public VersionPack(Object version)
    {
        setValue(version);
    }
    
    public VersionPack(Object version, Device device)
    {
        setValue(version);
        setDevice(device);
    }
    
    
    public Object getVersion()
    {
        return version;
    }
   
    private void setValue(Object version)
    {
        this.version = version;
    }

    
    public Device getDevice()
    {
        return device;
    }

   
    private void setDevice(Device device)
    {
        this.device = device;
    }
    
    
    // Overrides inherited equals() method and is based on version object
    public boolean equals(Object obj)
    {
        // Two packs with equal versions are equal whatever their devices; both this method and
        // hashCode need a non-null version.
        if (!(obj instanceof VersionPack))
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        VersionPack pack = (VersionPack)obj;
        return (pack.version.equals(version));
    }
    
    // Overrides inherited hashCode() method and is based on the version object
    public int hashCode()
    {
        int hash = 17;
        hash = hash * 31 + version.hashCode(); 
        return hash;
    }

}
