package swdl.TreeTableGUI;

import swdl.SiteStateDB.Device;

public class VersionPack {
    
    private Object version;
    private Device device = null;


    public VersionPack(Object version) {
        setValue(version);
    }
    
    public VersionPack(Object version, Device device) {
        setValue(version);
        setDevice(device);
    }
    
    public Object getVersion() {
        return version;
    }
    
    private void setValue(Object pVersion) {
        this.version = pVersion;
    }
    
    public Device getDevice() {
        return device;
    }

    private void setDevice(Device pDevice) {
        this.device = pDevice;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof VersionPack)) 
            return false;
        if (o == this)
            return true;
        
        return ((VersionPack)o).version.equals(version);
    }
    
    public int hashCode() {
    int result = 17;
        result = 31 * result + version.hashCode();
    return result;

    }
}
