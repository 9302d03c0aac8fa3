/*
 * Holds a version as one or two VersionItem entries in m_verItems: slot 0 is the proxy item, and
 * slot 1, which exists only when a two-argument constructor built the array, is the nonProxy item.
 * Accessors without a Proxy or NonProxy prefix, and toString, read the proxy item. Every nonProxy
 * accessor first calls checkNonProxyExists, which throws when there is no nonProxy item. equals,
 * equalsNonProxy, contains and toLog catch that exception to skip the nonProxy part. clone copies
 * the array and each item so that the copy can change independently.
 */
package swdl.TreeTableGUI;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import swdl.SWDLResourceBundle;
import swdl.Util.SWDLLog;

public class Version implements Cloneable {
    
    private static ResourceBundle c_resourceBundle = SWDLResourceBundle.getResourceBundle();
    
    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key, which would fail
     * class initialization; the text is the message used when a one-slot Version is asked for its
     * nonProxy item.
     */
    public static String c_strNoNonProxyExc = c_resourceBundle.getString("VALIDATE.VER_c_NoNonProxyExc");  

    // Internally, use 0-based array of VersionItems 
	// 0 = Proxy; 1 = nonProxy
    final static int PROXY   = 0;
    final static int NONPROXY = 1;
    final static String NONE = "None";
    /**
     * Length 1 means there is no nonProxy item; length 2 may still hold a null slot 1.
     */
    protected VersionItem[] m_verItems;
    
    ////////////////////////////////////////////////////////////////////////////
   
    // Constructors 
    
    protected Version(VersionItem verItem) {
        m_verItems = new VersionItem[1];
        // Cloned so this Version does not share the item; setNonProxyToProxy relies on this to
        // return an independent copy.
        m_verItems[PROXY] = (VersionItem)verItem.clone();
    }
    
    public Version(String strProxy) {
        m_verItems = new VersionItem[1];
        m_verItems[PROXY] = new VersionItem("Proxy", strProxy);
    }
    
    public Version(String strProxy, String strNonProxy) {
        m_verItems = new VersionItem[2];
        m_verItems[PROXY] = new VersionItem("Proxy", strProxy);
        m_verItems[NONPROXY] = new VersionItem("nonProxy", strNonProxy);
    }   
    
    public Version(Version proxy, Version nonProxy) {
        m_verItems = new VersionItem[2];
        // A null proxy becomes a one-slot Version with proxy text "None", so slot 0 can be filled.
        if (proxy == null) proxy = new Version(NONE);
        try {
            // getItem returns the array element itself, so both slots share items with the
            // argument Versions, and setNonProxy below also marks the item held by nonProxy.
            m_verItems[PROXY] = proxy.getItem(0);  
            // With a null nonProxy, the array still has length 2 but slot 1 stays null, so
            // checkNonProxyExists fails with a NullPointerException; callers that catch Exception
            // still treat the item as absent.
            if (nonProxy != null) {
                m_verItems[NONPROXY] = nonProxy.getItem(0);
                m_verItems[NONPROXY].setNonProxy();
            } 
        } catch (Exception e) {
            // A getItem failure, such as an item with null text, is only logged, and the slot
            // stays unset.
            SWDLLog.log(this, e.getMessage());
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    // Version class API
    
    public VersionItem getItem(int verItem) throws Exception {
        VersionItem item = null;
        // A negative index is clamped to 0, so getItem(-3) returns the proxy item; index 1 on a
        // one-slot Version throws with the resource message.
        verItem = Math.max(0, verItem);
        if (verItem >= m_verItems.length) throw new Exception(c_strNoNonProxyExc);
        if (m_verItems[verItem].toString() == null) {
            throw new Exception("Version item[" +verItem+ "] is null.");
        }
        item = m_verItems[verItem];
        return item;
    }
    
    public String toString() {
        return getProxy();
    }
    
    public String getProxy() {
        return m_verItems[PROXY].toString();
    }
    
    /**
     * The catch only rethrows, so the exception from checkNonProxyExists reaches the caller
     * unchanged; the same pattern is used in every nonProxy accessor below.
     */
    public String getNonProxy() throws Exception {
        try {
            checkNonProxyExists();
            return m_verItems[NONPROXY].toString();
        } catch (Exception e) { throw e; }
    }
    
    public ImageIcon getProxyImage() {
        return m_verItems[PROXY].getImage();
    }
    
    public ImageIcon getNonProxyImage() throws Exception {
        try {
            checkNonProxyExists();
            return m_verItems[NONPROXY].getImage();
        } catch (Exception e) { throw e; }
    }
    
	public void setProxy(String strVal) {
        m_verItems[PROXY].setVersion(strVal);
	}
	
	public void setNonProxy(String strVal) {
	    // Unlike the other nonProxy setters, this one ignores a Version without a nonProxy item
	    // instead of throwing.
	    if (m_verItems.length > 1 && m_verItems[NONPROXY] != null) {
	        m_verItems[NONPROXY].setVersion(strVal);
	    }
	}
	
    // Version values
    
	// Assume proxy version
	public String getVersion()            { return getProxyVersion(); }
	/**
	 * These unprefixed getters all read slot 0; a nonProxy value has to be read through the
	 * NonProxy-prefixed methods.
	 */
	public int    getVerIndex()           { return getProxyVerIndex(); }
    public int    getVerFilesetType()     { return getProxyVerFilesetType(); }
    public int    getVerType()            { return getProxyVerType(); } 
    public int    getVerOpStatus()        { return getProxyVerOpStatus(); }
    public int    getVerLocationID()      { return getProxyVerLocationID(); }
    public boolean   getStatus()             { return getProxyStatus(); }
    public String getCause()             { return getProxyCause(); }

	// Proxy version
	protected String getProxyVersion()              { return m_verItems[PROXY].getVersion(); }
    protected int    getProxyVerIndex()             { return m_verItems[PROXY].getVerIndex(); }
    public void   setProxyVerFilesetType(int nVal) { m_verItems[PROXY].setVerFilesetType(nVal); }
    public int    getProxyVerFilesetType()         { return m_verItems[PROXY].getVerFilesetType(); }
    public void   setProxyVerType(int nVal)        { m_verItems[PROXY].setVerType(nVal); }

	protected int getProxyVerType()           { return m_verItems[PROXY].getVerType(); }
	public void setProxyVerOpStatus(int nVal) { m_verItems[PROXY].setVerOpStatus(nVal); }
    protected int getProxyVerOpStatus()       { return m_verItems[PROXY].getVerOpStatus(); }
    public void   setProxyVerLocationID(int nVal) { m_verItems[PROXY].setVerLocationID(nVal); }
    protected int getProxyVerLocationID()         { return m_verItems[PROXY].getVerLocationID(); }
    public void setProxyStatus(boolean nVal)      { m_verItems[PROXY].setStatus(nVal); }
    protected boolean getProxyStatus()                { return m_verItems[PROXY].getStatus(); }
    
    // nonProxy version
    protected String getNonProxyVersion() throws Exception { 
        // The check comes first, so a one-slot Version throws the resource message here instead of
        // ArrayIndexOutOfBoundsException.
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getVersion();
        } catch (Exception e) { throw e; }
    }
    
    protected int getNonProxyVerIndex() throws Exception { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getVerIndex();
        } catch (Exception e) { throw e; }
    }
    
    protected void setNonProxyVerFilesetType(int nVal) throws Exception { 
        try {
           checkNonProxyExists();
           m_verItems[NONPROXY].setVerFilesetType(nVal);
        } catch (Exception e) { throw e; }
    }
    
    protected int getNonProxyVerFilesetType() throws Exception { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getVerFilesetType();
        } catch (Exception e) { throw e; }
    }
    
    protected void setNonProxyVerType(int nVal) throws Exception { 
        try {
           checkNonProxyExists();
           m_verItems[NONPROXY].setVerType(nVal);
        } catch (Exception e) { throw e; }
    }
    
    protected int getNonProxyVerType() throws Exception { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getVerType();
        } catch (Exception e) { throw e; }
    }
    
    protected void setNonProxyVerOpStatus(int nVal) throws Exception { 
        try {
           checkNonProxyExists();
           m_verItems[NONPROXY].setVerOpStatus(nVal);
        } catch (Exception e) { throw e; }
    }
    
    protected int getNonProxyVerOpStatus() throws Exception { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getVerOpStatus();
        } catch (Exception e) { throw e; }
    }
    
    protected void setNonProxyVerLocationID(int nVal) throws Exception { 
        try {
           checkNonProxyExists();
           m_verItems[NONPROXY].setVerLocationID(nVal);
        } catch (Exception e) { throw e; }
    }
    
    protected int getNonProxyVerLocationID() throws Exception { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getVerLocationID();
        } catch (Exception e) { throw e; }
    }
    
    protected void setNonProxyStatus(boolean bStatus) throws Exception { 
        try {
           checkNonProxyExists();
           m_verItems[NONPROXY].setStatus(bStatus);
        } catch (Exception e) { throw e; }
    }
    
    protected boolean getNonProxyStatus() throws Exception { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getStatus();
        } catch (Exception e) { throw e; }
    } 
    
    // Cause
    protected String getProxyCause()    
    { 
    	return m_verItems[PROXY].getCause();    	
    }
        
    protected String getNonProxyCause() throws Exception    
    { 
        try {
           checkNonProxyExists();
           return m_verItems[NONPROXY].getCause();
        } catch (Exception e) { throw e; }
    }
	
    /**
     * Returns a one-slot Version built from a clone of the nonProxy item, so its proxy values are
     * this Version's nonProxy values and are not shared with this Version.
     */
    public Version setNonProxyToProxy() throws Exception {
     	try {
            checkNonProxyExists();
            return new Version(m_verItems[NONPROXY]);
        } catch (Exception e) { throw e; }
    }
    
    protected void checkNonProxyExists() throws Exception {
        // Length is tested before slot 1 is read, so a one-slot array never gets indexed past its
        // end.
        if (m_verItems.length == 1) throw new Exception(c_strNoNonProxyExc);
        if (m_verItems[NONPROXY].toString() == null) {
            throw new Exception("nonProxy version is null."); 
        }
    }
    
    public String toLog() {
        // Gives "A : B" for proxy "A" and nonProxy "B", or just "A" when there is no nonProxy
        // item; the exception only drops the suffix.
        String result = getProxy();
        try {
            result += (" : " + getNonProxy()); 
        } catch (Exception e) { }
        return result;
    }
    
    public boolean equals(Object obj) {
        if (!(obj instanceof Version)) return false;
        Version version = (Version)obj;
        String proxy = getProxy();
        String nonProxy = null;
        
        if (!proxy.equals(version.getProxy())) return false;
        try {
            // nonProxy texts are compared only when both exist: if either getNonProxy call throws,
            // the catch falls through to true, so new Version("A", "B") equals new Version("A").
            nonProxy = getNonProxy();
            if (!nonProxy.equals(version.getNonProxy())) return false;
        } catch (Exception e) { 
            // OK if one or both don't have nonProxy version
        }
        
        return true;
        
    }

    public boolean equalsProxy(Object obj) {
        if (!(obj instanceof Version)) return false;
        Version version = (Version)obj;
        String proxy = getProxy();
        
        // Only proxy texts are compared; nonProxy items are ignored.
        if (!proxy.equals(version.getProxy())) return false;
		
        return true;
    }
    
    public boolean equalsNonProxy(Object obj) {
        if (!(obj instanceof Version)) return false;
        Version version = (Version)obj;
        String nonProxy = null;
        
        try {
            // Returns true whenever either side lacks a nonProxy item, so two one-slot Versions
            // always match here.
            nonProxy = getNonProxy();            
            if (!nonProxy.equals(version.getNonProxy())) return false;
        } catch (Exception e) { 
            // OK if one or both don't have nonProxy version
        }
        
        return true;
    }
    
    public boolean contains(String text) {
        // The proxy test is a case-sensitive prefix match, while the nonProxy test needs the whole
        // text to match ignoring case; proxy "R17.1" contains "R17", but nonProxy "R17.1" does
        // not.
        if (getProxy().startsWith(text)) return true;
        try {
            if (getNonProxy().equalsIgnoreCase(text)) return true;
        } catch (Exception e) { 
            // OK if the version doesn't have nonProxy
        }
        return false;
    }
    
	public Object clone() {
		Version version = null;
		try {
			// super.clone copies only the array reference, so the array and each item are cloned
			// next to keep the copy from sharing items with this Version.
			version = (Version) super.clone();
			version.m_verItems = m_verItems.clone();
			version.m_verItems[PROXY] = (VersionItem) m_verItems[PROXY].clone();
			// Slot 1 is cloned only when it exists and is not null, which covers one-slot Versions
			// and the null slot that Version(Version, Version) leaves when its nonProxy argument
			// is null.
			if (m_verItems.length > NONPROXY && m_verItems[NONPROXY] != null)
				version.m_verItems[NONPROXY] = (VersionItem)
					m_verItems[NONPROXY].clone();				
		} catch (CloneNotSupportedException e) { } // OK     	
		return version;
	} 
}
