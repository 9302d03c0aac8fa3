/*
 * Holds the settings of one download operation. Scalar fields cover zone, site, subsite, IP
 * address, subsystem type, operation type, bank selection and transfer mode. Four parallel arrays
 * hold per-device data, indexed by device slot 0 to 3. Accessors only store and return values. The
 * indexed ones ignore writes outside the slots and return a fixed default on out-of-range reads.
 * The count is stored on its own and is never checked against the array size.
 */
package swdl.Bridge;

import java.util.Vector;

import pnm.srvmgr.TransferService;

import swdl.SWRepository.SWComponent;
import swdl.Util.BankSelection;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;

public class DownloadInfo implements SwdlConstants
{
    public static final String FILE = "DownloadInfo";
    
    public static final int MAX_NUM_OF_DEVICES = 4;
    /**
     * Every per-device array is sized from this field when the object is built, and nothing
     * changes it afterwards, so capacity stays at four slots.
     */
    private int m_maxNumOfDevices = MAX_NUM_OF_DEVICES;

    /**
     * Set by callers and never used to bound an index, so slots at or past the count keep their
     * defaults of 0 or null.
     */
    private int m_count;  
    private int[] m_deviceType = new int[m_maxNumOfDevices];            // deviceType of the pre-selected fileset(client server can have multiple filesets
    private String[] m_versionOfFileset = new String[m_maxNumOfDevices];  // fileset version
    private String m_ssType;
    private int[] m_versionIndex = new int[m_maxNumOfDevices];          // version index
    private int[] m_filesetType = new int[m_maxNumOfDevices];           // fileset type
    private int[] m_locationId = new int[m_maxNumOfDevices];            // location id of the fileset
    private OperationType m_downloadType;
    private int m_zoneId;
    private int m_siteId;	
    private int m_SubSiteId;
    private String m_ipAddr = null;
    private boolean m_acceptOverride = false;
    private Vector m_removedSubsites = null;
    private SWComponent[] m_swcomps = new SWComponent[m_maxNumOfDevices];			// software component per device slot
    private BankSelection m_bankSelectionMode;
    /**
     * Starts as NONE, while the bank selection mode stays null until it is set.
     */
    private TransferService.TransferMode transferMode = TransferService.TransferMode.NONE;
   
    public DownloadInfo()
    {
    }
	
    public int getMaxNumOfDevices() { return m_maxNumOfDevices; }
    public void setCount(int val) { m_count = val; }
    public int getCount() { return m_count; }
    /**
     * The String copy constructor throws NullPointerException when given null, so a null subsystem
     * type cannot be stored.
     */
    public void setSSType(String ssType) { m_ssType = new String(ssType); }
    public String getSSType() { return m_ssType; }
    public void setDownloadType(OperationType val) { m_downloadType = val; }
    public OperationType getDownloadType() { return m_downloadType; }
    public void setZoneId(int val) { m_zoneId = val; }
    public int getZoneId() { return m_zoneId; }
    public void setSiteId(int val) { m_siteId = val; }
    public int getSiteId() { return m_siteId; }
    public void setSubSiteId(int val) { m_SubSiteId = val; }
    public int getSubSiteId() { return m_SubSiteId; }
    public void setIPAddr(String val) { m_ipAddr = val; }
    public String getIPAddr() { return m_ipAddr; }
    public void setAcceptOverride(boolean val) { m_acceptOverride = val; }
    public boolean getAcceptOverride() { return m_acceptOverride; }
    /**
     * Keeps the caller's Vector reference, so later changes the caller makes to that Vector show
     * through this getter.
     */
    public void setRemovedSubsites(Vector val) { m_removedSubsites = val; }
    public Vector getRemovedSubsites() { return m_removedSubsites; }
        
    public void setDeviceType(int i, int val) 
    { 
        // Out-of-range writes are dropped silently; for example, setDeviceType(4, x) leaves all
        // four slots as they were.
        if (i < 0 || i >= m_maxNumOfDevices)
                return;

        m_deviceType[i] = val; 
    }

    public int getDeviceType(int i)
    { 
        // Returns -1 for a bad index, which differs from the 0 of a slot that was never set.
        if (i < 0 || i >= m_maxNumOfDevices)
                return -1;
        return m_deviceType[i]; 
    }

    public void setVersionOfFileset(int i, String val) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return;
        m_versionOfFileset[i] = val;
    }
    
    public String getVersionOfFileset(int i) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return null;
        return m_versionOfFileset[i];
    }
    
    public void setVersionIndex(int i, int val) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return;
        m_versionIndex[i] = val;
    }
    
    public int getVersionIndex(int i) 
    { 
        // Returns 0 for a bad index, the same as an unset slot, so callers cannot tell the two
        // cases apart.
        if (i < 0 || i >= m_maxNumOfDevices)
                return 0;
        return m_versionIndex[i];
    }

    public void setFilesetType(int i, int val) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return;
        m_filesetType[i] = val;
    }
    
    public int getFilesetType(int i) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return 0;
        return m_filesetType[i];
    }

    public void setLocationId(int i, int val) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return;
        m_locationId[i] = val;
    }

    public int getLocationId(int i) 
    { 
        if (i < 0 || i >= m_maxNumOfDevices)
                return 0;
        return m_locationId[i];
    }

    /**
     * Returns null both for a bad index and for a slot that was never filled.
     */
    public SWComponent getSWComponent(int index)
    {
        if (index < 0 || index >= m_maxNumOfDevices)
            return null;

		return m_swcomps[index]; 
	} // getSWComponent()

    public void setSWComponent(int index, SWComponent val)
    {
        if (index < 0 || index >= m_maxNumOfDevices)
            return;

        m_swcomps[index] = val;
    } // setSWComponent()

    public BankSelection getBankSelectionMode() { return m_bankSelectionMode; }
    public void setBankSelectionMode(BankSelection val) { m_bankSelectionMode = val; }

    public TransferService.TransferMode getTransferMode() { return transferMode; }
    public void setTransferMode(TransferService.TransferMode transferMode) {
        this.transferMode = transferMode;
    }

} // class DownloadInfo
