/*
 * A non-editable text field that shows a version string and carries three integer tags: a version
 * index, a file set type and a location ID, each UNINITIALIZED (-1) by default. reset and setValue
 * change the text and post an SWDLSelectionEvent with null arguments to the DiscriminatorCtrl
 * instance. The individual setters change only their own field.
 */
package swdl.Gui;

import javax.swing.JTextField;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLSelectionEvent;

public class SwdlVersionField extends JTextField
{
	public static final int UNINITIALIZED = -1;
	protected int m_versionIndex;
	protected int m_fileSetType;
	protected int m_locationID;
	
	public SwdlVersionField(String sLabel, boolean bVisible, boolean bEnabled, int align,
			String sData, int maxChars, String toolTip, int verIndex, int type, int locationID)
	{
		m_versionIndex = verIndex;
		m_fileSetType = type;
		m_locationID = locationID;
		// Sets the field to 10 columns and makes it non-editable, whatever arguments are passed.
		setColumns(10);
		setEditable(false);
		setEnabled(false);
		setText(sData);
	}
	
	public SwdlVersionField(String sLabel)
	{
		// Creates an empty field with all three tags set to UNINITIALIZED.
		this(sLabel, false, false, 0, "", 20, "",
				UNINITIALIZED, UNINITIALIZED, UNINITIALIZED);
	}
	
	public void setVerIndex(int verIndex) { m_versionIndex = verIndex; }
	public int getVerIndex() { return m_versionIndex; }
	public String getVersionString() { return getText(); }
	
	/**
	 * Ignores every call, so the enabled state cannot be changed through this method.
	 */
	@Override
    public void setEnabled(boolean bVisible) { }

	/**
     * @param type the m_fileSetType to set
     */
    public void setFileSetType(int type)
   {
       this.m_fileSetType = type;
   }

    /**
     * @return the m_fileSetType
     */
    public int getFileSetType()
    {
        return m_fileSetType;
    }
    
    public void setLocationID(int locationID) { m_locationID = locationID; }
	public int getLocationID() { return m_locationID; }
	
	public void reset()  
	{ 
		m_versionIndex = UNINITIALIZED;
		m_fileSetType = UNINITIALIZED;
		m_locationID = UNINITIALIZED;
		setText(""); 
		// After clearing the field, posts the same null-argument selection event that setValue
		// sends, so both paths notify the discriminator.
		DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, null));
	}
	
	public void setValue(String value)
	{
		this.setText(value);
		DiscriminatorCtrl.instance().addEvent(new SWDLSelectionEvent(null, null));
	}
	
}
