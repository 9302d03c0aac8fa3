/*
 * Holds one version entry: a base version string with an optional numeric index, the icon for its
 * proxy or non-proxy type, several integer attributes and a validity flag. setVersion splits text
 * such as "A1P01 (2)" into version and index, and toString joins them again. equals compares only
 * version and index. clone gives the copy its own strings and icon.
 */
package swdl.TreeTableGUI;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 *  A single version entry, shown with a proxy or non-proxy icon.
 */
class VersionItem implements Cloneable
{
    /**
     * These names are also image file names (for example "images/Proxy.gif"). MISMATCH is the
     * cause recorded when an item is marked invalid.
     */
    static final String PROXY = "Proxy";
    static final String NONPROXY = "nonProxy";
    static final String MISMATCH = "Mismatch";

    protected ImageIcon m_image; //proxy or non-proxy
    protected String m_strVersion; //"A1P01" or whatever
    /**
     * Index taken from the parentheses in the version text; 0 means there is no index.
     */
    protected int m_iVerIndex=0;
    protected int m_iVerFilesetType=0;
    protected int m_iVerType=0;
    protected int m_iVerOpStatus=0;
    protected int m_iVerLocationID=0;

    protected boolean m_bIsValid = true;
    protected String m_strInvalidCause="";

    public VersionItem(String strVersion)
    {
        this(PROXY, strVersion);
    }

    public VersionItem(String type, String strVersion)
    {
        setImage( type );
        setVersion(strVersion);
    }

    /**
     * An index of 0 is left out, so "A1P01" with index 2 prints "A1P01 (2)" and with index 0
     * prints "A1P01".
     */
    public String toString() {
        String version = getVersion();
        int verIndex = getVerIndex();
        if (verIndex>0)
            version += " (" + verIndex + ")";
        return version;
    }

    /**
     * Ignores the image, type fields and status; two items are equal when their base version and
     * index match.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof VersionItem)) return false;
        VersionItem item = (VersionItem) obj;
        if (!getVersion().equals(item.getVersion())) return false;
        if (getVerIndex() != item.getVerIndex()) return false;
        return true;
    }

    public void setProxy() {
        setImage( PROXY );
    }

    public void setNonProxy() {
        setImage( NONPROXY );
    }

    protected void setImage( String strVal ) {
        // First looks for the image next to this class on the classpath. If it is not found, falls
        // back to a file path relative to the working directory.
        URL url = VersionItem.class.getResource("images/" + strVal + ".gif");
        if (url == null) {
            m_image = new ImageIcon("images/" + strVal + ".gif");
        } else {
            m_image = new ImageIcon(url);
        }
        // The type name is stored as the icon description, so callers can read back which kind of
        // image is set.
        m_image.setDescription(strVal);
    }

    public ImageIcon getImage() {
        return m_image;
    }

    /**
     * A null argument leaves the old version and index in place. Text without '(' resets the index
     * to 0.
     */
    public void setVersion(String strVersion)
    {
        if (strVersion == null)
            return;

        String strV = strVersion;
        int iIndex = 0;
        int iLeft = strVersion.indexOf('(');
        int iRight= strVersion.indexOf(')');

        if (iLeft==-1) {
            strV = strVersion;
        } else {
            strV = strVersion.substring(0, iLeft).trim();
            // Needs a ')' after the '(' with an integer between them. "A1P01 (3)" gives "A1P01"
            // and 3, while other text throws a runtime exception.
            iIndex= Integer.valueOf(strVersion.substring(iLeft+1,iRight)).intValue();
        }
        m_strVersion = strV;
        m_iVerIndex = iIndex;			
    }

    public String getVersion()
    {
        return m_strVersion;
    }
    public int getVerIndex()
    {
        return m_iVerIndex;
    }

    public void setVerFilesetType( int iValue )
    {
        m_iVerFilesetType = iValue;
    }
    public int getVerFilesetType()
    {
        return m_iVerFilesetType;
    }

    public void setVerType( int iValue )
    {
        m_iVerType = iValue;
    }
    public int getVerType()
    {
        return m_iVerType;
    }

    public void setVerOpStatus( int iValue )
    {
        m_iVerOpStatus = iValue;
    }
    public int getVerOpStatus()
    {
        return m_iVerOpStatus;
    }

    public void setVerLocationID( int iValue )
    {
        m_iVerLocationID = iValue;
    }
    public int getVerLocationID()
    {
        return m_iVerLocationID;
    }

    /**
     * Marking the item invalid records MISMATCH as its cause. Marking it valid again leaves the
     * earlier cause as it was.
     */
    public void setStatus(boolean bStatus)
    {
        m_bIsValid = bStatus;

        if (m_bIsValid==false)
            m_strInvalidCause = MISMATCH;
    }

    public boolean getStatus()
    {
        return m_bIsValid;
    }

    public String getCause()
    {
        return m_strInvalidCause;
    }

    /**
     * super.clone copies the int and boolean fields. The strings and the icon are then replaced
     * with new objects.
     */
    public Object clone()
    {
        try {
            VersionItem item = (VersionItem) super.clone();
            
            if (m_strInvalidCause != null) {
                item.m_strInvalidCause = new String(m_strInvalidCause);
            }
            if (m_strVersion != null) {
                item.m_strVersion = new String(m_strVersion);
            }
            if (m_image != null) {
                // The new icon wraps the same underlying Image, so only the icon object itself is
                // new.
                item.m_image = new ImageIcon(m_image.getImage());
            }
            return item;
        } catch (CloneNotSupportedException e) {
            // Should not get here.
            return null;
        }            
    }

}

//end class VersionItem
