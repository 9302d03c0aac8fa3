/*
 * Holds one row of software-version data for a component, as plain public fields with getters and
 * setters, plus a matching list of column labels. The constructor fills every field with a
 * placeholder (-1 or "?") and builds the label list. getVerEntryStringValues turns the fields into
 * display strings in exactly the label order. It renders the archive flag, op status, admin status
 * and state through their wrapper classes, and the three dates as locale date-times. getValueAt
 * picks one column by walking that same enumeration, so labels and values pair up by position.
 */
package swdl.SystemComponents;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import swdl.Util.SwdlLogger;

public class NmaVerEntry  {
    /**
     * Fields are public, so callers can write them directly as well as through the setters; any
     * Integer set to null makes getVerEntryStringValues throw a NullPointerException when it calls
     * toString.
     */
    public Integer m_nmaVerIndex;
    public String m_nmaVerComponentName;
    public String m_nmaVerVersionString;
    public String m_nmaVerObjectID;
    public String m_nmaVerInstanceID;
    public Integer m_nmaVerLocationID;
    public Integer m_nmaVerType;
    public String m_nmaVerFilepath;
    public Integer m_nmaVerFilesetID;
    public Integer m_nmaVerArchiveFlag;
    public Integer m_nmaVerSize;
    public Integer m_nmaVerMaxSize;
    public Integer m_nmaVerOpStatus;
    public Integer m_nmaVerAdminStatus;
    public Integer m_nmaVerState;
    /**
     * Declared here but placed last in both the label list and the value list; column position
     * follows those lists, not declaration order.
     */
    public Integer m_nmaVerFileSetType;
    
    public String m_nmaVerCause;
    public Integer m_nmaVerCurrentIndex;
    public Integer m_nmaVerNextIndex;
    public Integer m_nmaVerFallbackIndex;
    
    /**
     * The three date fields hold seconds, not milliseconds; getVerEntryStringValues multiplies
     * them by 1000. Their -1 default still formats, as one second before the epoch, rather than as
     * a blank.
     */
    public Integer m_nmaVerSysUpgradeDate;
    public Integer m_nmaVerBoxUpgradeDate;
    public Integer m_nmaVerActivationDate;

    /**
     * Has 23 labels, index-aligned with the 23 values from getVerEntryStringValues; adding a field
     * means inserting its label and its value at the same position in both.
     */
    protected Vector<String> m_verEntryLabels;

    /**
     * Captures the name of the thread that loads the class, prefixed to the file name; it is used
     * only as the logger tag.
     */
    protected static String FILE = Thread.currentThread().getName()+"NmaVerEntry.java";

    /**
     * Created empty in the constructor and returned by getOids as the same object, so anything a
     * caller adds is seen by every later caller of this entry.
     */
    private Vector _oids;

    /**
     * The placeholders keep every field non-null, so getVerEntryStringValues can run on a fresh
     * entry without a NullPointerException.
     */
    public NmaVerEntry() {
        
        m_nmaVerIndex = new Integer(-1);
        m_nmaVerComponentName = new String("?");
        m_nmaVerVersionString = new String("?");
        m_nmaVerObjectID = new String("?");
        m_nmaVerInstanceID = new String("?");
        m_nmaVerLocationID = new Integer(-1);
        m_nmaVerType = new Integer(-1);
        m_nmaVerFilepath = new String("?");
        m_nmaVerFilesetID = new Integer(-1);
        m_nmaVerArchiveFlag = new Integer(-1);
        m_nmaVerSize = new Integer(-1);
        m_nmaVerMaxSize = new Integer(-1);
        m_nmaVerOpStatus = new Integer(-1);
        m_nmaVerAdminStatus = new Integer(-1);
        m_nmaVerState = new Integer(-1);
        m_nmaVerCause = new String("?");
        m_nmaVerCurrentIndex = new Integer(-1);
        m_nmaVerNextIndex = new Integer(-1);
        m_nmaVerFallbackIndex = new Integer(-1);
        m_nmaVerSysUpgradeDate = new Integer(-1);
        m_nmaVerBoxUpgradeDate = new Integer(-1);
        m_nmaVerActivationDate = new Integer(-1);
        m_nmaVerFileSetType = new Integer(-1);

        _oids = new Vector();

        SwdlLogger.warn(FILE, "NmaVerEntry, new NmaVerEntry is instantiated.");
        
        // The order of these addElement calls defines the column numbers that getValueAt uses: 0
        // is Index, 22 is FileSet Type.
        m_verEntryLabels = new Vector();
        m_verEntryLabels.addElement("Index");
        m_verEntryLabels.addElement("Component Name");
        m_verEntryLabels.addElement("Version String");
        m_verEntryLabels.addElement("Object ID");
        m_verEntryLabels.addElement("Instance ID");
        m_verEntryLabels.addElement("Location ID");
        m_verEntryLabels.addElement("Version Type");
        m_verEntryLabels.addElement("File Path");
        m_verEntryLabels.addElement("Fileset ID");
        m_verEntryLabels.addElement("Archive Flag");
        m_verEntryLabels.addElement("Size");
        m_verEntryLabels.addElement("Max Size");
        m_verEntryLabels.addElement("Op Status");
        m_verEntryLabels.addElement("Admin Status");
        m_verEntryLabels.addElement("State");
        m_verEntryLabels.addElement("Cause");
        m_verEntryLabels.addElement("Current Index");
        m_verEntryLabels.addElement("Next Index");
        m_verEntryLabels.addElement("Fallback Index");
        m_verEntryLabels.addElement("System Upgrade Date");
        m_verEntryLabels.addElement("Box Upgrade Date");
        m_verEntryLabels.addElement("Activation Date");
        m_verEntryLabels.addElement("FileSet Type");
    }

    /**
     * Enumerates the live label vector, not a copy.
     */
    public Enumeration getVerEntryLabels() {
        return (m_verEntryLabels.elements());
    }
    /**
     * Returns "" for any column outside 0..22. For column 2, the loop runs three times, index ends
     * at 3 (= 2 + 1), and the Version String value is returned. For column 30, the loop stops
     * after 23 elements with index 23, so the result is "". A negative column skips the loop and
     * leaves "".
     */
    public String getValueAt(int column)
        {
            String stringVal = "";

            // Each call rebuilds every value, formatting three dates and writing a warn log line,
            // even though only one column is wanted.
            Enumeration stringValues = getVerEntryStringValues();
            if (stringValues.hasMoreElements())
            {
                int index = 0;
                String tempVal = "";
                
                while ((index <= column) &&(stringValues.hasMoreElements()))
                {
                    tempVal = (String)stringValues.nextElement();
                    index++;
                }

                // the loop has read the element at position column only if it ran column + 1 times
                if (index == column + 1)
                {
                    stringVal = tempVal;
                }
            }
            return(stringVal);
        }
    
    /**
     * Builds a fresh Vector on each call, so later changes to the entry do not affect an
     * enumeration already returned.
     */
    public Enumeration getVerEntryStringValues() {
        
        SwdlLogger.warn(FILE, "getVerEntryStringValues, getting all string values of nmaVerEntry.");         
        Vector stringValues = new Vector();
        
        stringValues.addElement(m_nmaVerIndex.toString());
        stringValues.addElement(m_nmaVerComponentName);
        stringValues.addElement(m_nmaVerVersionString);
        stringValues.addElement(m_nmaVerObjectID);
        stringValues.addElement(m_nmaVerInstanceID);
        stringValues.addElement(m_nmaVerLocationID.toString());
        stringValues.addElement(m_nmaVerType.toString());
        stringValues.addElement(m_nmaVerFilepath);
        stringValues.addElement(m_nmaVerFilesetID.toString());
        // These four integer codes pass through the toString of a wrapper built from the value, so
        // the display text comes from those classes, not from the raw number.
        stringValues.addElement(new NmaVerArchiveFlag(m_nmaVerArchiveFlag).toString());
        stringValues.addElement(m_nmaVerSize.toString());
        stringValues.addElement(m_nmaVerMaxSize.toString());
        stringValues.addElement(new NmaOpStatus(m_nmaVerOpStatus).toString());
        stringValues.addElement(new NmaAdminStatus(m_nmaVerAdminStatus).toString());
        stringValues.addElement(new NmaVerState(m_nmaVerState).toString());
        stringValues.addElement(m_nmaVerCause);
        stringValues.addElement(m_nmaVerCurrentIndex.toString());
        stringValues.addElement(m_nmaVerNextIndex.toString());
        stringValues.addElement(m_nmaVerFallbackIndex.toString());
        // dates are held in seconds
        stringValues.addElement(DateFormat.getDateTimeInstance().format( new Date( m_nmaVerSysUpgradeDate.longValue() * 1000) ));
        stringValues.addElement(DateFormat.getDateTimeInstance().format( new Date( m_nmaVerBoxUpgradeDate.longValue() * 1000) ));
        stringValues.addElement(DateFormat.getDateTimeInstance().format( new Date( m_nmaVerActivationDate.longValue() * 1000) ));                               
        stringValues.addElement(m_nmaVerFileSetType.toString());
        
        return(stringValues.elements());
    }
    


    /**
     * The getters and setters below read or replace the field with no checks or copying.
     */
    public Integer getNmaVerIndex () {
        return (m_nmaVerIndex);
    }
    /**
     * Despite its parameter name, this sets m_nmaVerIndex.
     */
    public void setNmaVerIndex (Integer m_nmaIndex) {
        this.m_nmaVerIndex = m_nmaIndex;
    }
    public String getNmaVerComponentName () {
        return (m_nmaVerComponentName);
    }
    public void setNmaVerComponentName (String m_nmaVerComponentName) {
        this.m_nmaVerComponentName = m_nmaVerComponentName;
    }
    public String getNmaVerVersionString () {
        return (m_nmaVerVersionString);
    }
    public void setNmaVerVersionString (String m_nmaVerVersionString) {
        this.m_nmaVerVersionString = m_nmaVerVersionString;
    }
    public String getNmaVerObjectID () {
        return (m_nmaVerObjectID);
    }
    public void setNmaVerObjectID (String m_nmaVerObjectID) {
        this.m_nmaVerObjectID = m_nmaVerObjectID;
    }
    public String getNmaVerInstanceID () {
        return (m_nmaVerInstanceID);
    }
    public void setNmaVerInstanceID (String m_nmaVerInstanceID) {
        this.m_nmaVerInstanceID = m_nmaVerInstanceID;
    }
    public Integer getNmaVerLocationID () {
        return (m_nmaVerLocationID);
    }
    public void setNmaVerLocationID (Integer m_nmaVerLocationID) {
        this.m_nmaVerLocationID = m_nmaVerLocationID;
    }
    public Integer getNmaVerType () {
        return (m_nmaVerType);
    }
    public void setNmaVerType (Integer m_nmaVerType) {
        this.m_nmaVerType = m_nmaVerType;
    }
       
    
    
    public String getNmaVerFilepath () {
        return (m_nmaVerFilepath);
    }
    public void setNmaVerFilepath (String m_nmaVerFilepath) {
        this.m_nmaVerFilepath = m_nmaVerFilepath;
    }
    
    
    public Integer getNmaVerFilesetID () {
        return (m_nmaVerFilesetID);
    }
    public void setNmaVerFilesetID (Integer m_nmaVerFilesetID) {
        this.m_nmaVerFilesetID = m_nmaVerFilesetID;
    }
    
    

    
    public Integer getNmaVerArchiveFlag () {
        return (m_nmaVerArchiveFlag);
    }
    public void setNmaVerArchiveFlag (Integer m_nmaVerArchiveFlag) {
        this.m_nmaVerArchiveFlag = m_nmaVerArchiveFlag;
    }
       
    
    public Integer getNmaVerSize () {
        return (m_nmaVerSize);
    }
    public void setNmaVerSize (Integer m_nmaVerSize) {
        this.m_nmaVerSize = m_nmaVerSize;
    }
    
    
    public Integer getNmaVerMaxSize () {
        return (m_nmaVerMaxSize);
    }
    public void setNmaVerMaxSize (Integer m_nmaVerMaxSize) {
        this.m_nmaVerMaxSize = m_nmaVerMaxSize;
    }
    
    
    
    
    public Integer getNmaVerOpStatus () {
        return (m_nmaVerOpStatus);
    }
    public void setNmaVerOpStatus (Integer m_nmaVerOpStatus) {
        this.m_nmaVerOpStatus = m_nmaVerOpStatus;
    }
       
    
    public Integer getNmaVerAdminStatus () {
        return (m_nmaVerAdminStatus);
    }
    public void setNmaVerAdminStatus (Integer m_nmaVerAdminStatus) {
        this.m_nmaVerAdminStatus = m_nmaVerAdminStatus;
    }

    
    public Integer getNmaVerState () {
        return (m_nmaVerState);
    }
    public void setNmaVerState (Integer m_nmaVerState) {
        this.m_nmaVerState = m_nmaVerState;
    }
       
    
    public String getNmaVerCause () {
        return (m_nmaVerCause);
    }
    public void setNmaVerCause (String m_nmaVerCause) {
        this.m_nmaVerCause = m_nmaVerCause;
    }

    
    public Integer getNmaVerCurrentIndex () {
        return (m_nmaVerCurrentIndex);
    }
    public void setNmaVerCurrentIndex (Integer m_nmaVerCurrentIndex) {
        this.m_nmaVerCurrentIndex = m_nmaVerCurrentIndex;
    }
    
    
    public Integer getNmaVerNextIndex () {
        return (m_nmaVerNextIndex);
    }
    public void setNmaVerNextIndex (Integer m_nmaVerNextIndex) {
        this.m_nmaVerNextIndex = m_nmaVerNextIndex;
    }
    
    
    public Integer getNmaVerFallbackIndex () {
        return (m_nmaVerFallbackIndex);
    }
    public void setNmaVerFallbackIndex (Integer m_nmaVerFallbackIndex) {
        this.m_nmaVerFallbackIndex = m_nmaVerFallbackIndex;
    }
    
    
    
    /**
     * Expects seconds, matching the conversion in getVerEntryStringValues.
     */
    public Integer getNmaVerSysUpgradeDate ()
    {
        return (m_nmaVerSysUpgradeDate);
    }
    public void setNmaVerSysUpgradeDate (Integer m_nmaVerSysUpgradeDate)
    {
        this.m_nmaVerSysUpgradeDate = m_nmaVerSysUpgradeDate;
    }
       
    
    public Integer getNmaVerBoxUpgradeDate () {
        return (m_nmaVerBoxUpgradeDate);
    }
    public void setNmaVerBoxUpgradeDate (Integer m_nmaVerBoxUpgradeDate) {
        this.m_nmaVerBoxUpgradeDate = m_nmaVerBoxUpgradeDate;
    }
    
    
    
    public Integer getNmaVerActivationDate () {
        return (m_nmaVerActivationDate);
    }
    public void setNmaVerActivationDate (Integer m_nmaVerActivationDate) {
        this.m_nmaVerActivationDate = m_nmaVerActivationDate;
    }
       
    
    public Integer getNmaVerFileSetType () {
        return (m_nmaVerFileSetType);
    }
    public void setNmaVerFileSetType (Integer m_nmaVerFileSetType) {
        this.m_nmaVerFileSetType = m_nmaVerFileSetType;
    }
    

   
    
    /**
     * Hands out the internal vector itself, not a copy.
     */
    public Vector getOids() {
        return _oids;
    }

    
}
