/*
 * Builds a fixed-size "Get Version" window where the user enters zone, site, application type, LAN
 * and device ID. Its Fetch and Cancel buttons post the named events, together with eventParam, to
 * the given active object, and closing the window posts the cancel event. The device code passed
 * in chooses which group of application types is offered, and each later type change rebuilds the
 * LAN list through actionPerformed. The device ID field accepts a trailing 'b' only for type 2 and
 * turns it into an offset ID.
 */
package swdl.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UIComboField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIIntField;
import pnm.util.PnmActiveObject;

import swdl.Util.ApplParams;
import swdl.Util.SwdlConstants;

public class GetVersionGuiPacket extends GUIWindow implements SwdlConstants, ActionListener
{
    private static final long serialVersionUID = 6294722443787386752L;
	private UIButton m_getver,m_cancel ;
    public boolean m_returnSelectionFlag = false;
    private UIIntField zone,site,deviceId;
    private UIComboField lan,deviceType;
    /**
     * When false and the install bypass parameter is on, the window is never shown and Fetch is
     * clicked at once; with the bypass off, false only disables the application type choice.
     */
    protected  boolean m_bDisplay = true;
    /**
     * LAN number given at creation, kept so actionPerformed can rebuild the fixed LAN entry for
     * types 5 and 6.
     */
    protected int m_iSubSite;
    /**
     * Added to the numeric part of a device ID that ends in 'b'.
     */
    private static final int STANDBY_COMPARATOR_DEVICEID_OFFSET = 100;

    /**
     * Opens for zone 1, site 1, LAN 0 and device type 1, and is always displayed.
     */
    public GetVersionGuiPacket( PnmActiveObject pnmActiveObject, Object[] eventParam)
    {
        this(pnmActiveObject, eventParam, 1, 1, 0, 1);
    }
    
    /**
     * Same defaults, with bool deciding display under the m_bDisplay rule.
     */
    public GetVersionGuiPacket(PnmActiveObject pnmActiveObject, Object[] eventParam, boolean bool)
    {
        this(pnmActiveObject, eventParam, 1, 1, 0, 1, bool);
    }

    public GetVersionGuiPacket(PnmActiveObject pnmActiveObject, Object[] eventParam, int zoneNo, int siteNo, int lanNo, int deviceType) {
        super("Get Version");
        // the device type argument is not used here; the window always opens with device type 1
        createWindow(pnmActiveObject, eventParam, zoneNo, siteNo, lanNo, 1);
    }

    public GetVersionGuiPacket(PnmActiveObject pnmActiveObject, Object[] eventParam, int zoneNo, int siteNo, int lanNo, int deviceType,boolean display)
    {
        super("Get Version");
        m_bDisplay = display;
        createWindow(pnmActiveObject, eventParam, zoneNo, siteNo, lanNo, deviceType);
    }
    

    protected void createWindow(PnmActiveObject pnmActiveObject, Object[] eventParam, int zoneNo, int siteNo, int lanNo, int device) {
        m_iSubSite = lanNo;
        this.setWindowIcon("sw_download_256.png");
        m_getver = new UIButton("Fetch");
        m_getver.setButtonEvent(pnmActiveObject, "GetVersionFetchButton",
                eventParam);
        m_cancel = new UIButton("Cancel");
        m_cancel.setButtonEvent(pnmActiveObject, "GetVersionCancelButton",
                eventParam);
        setCloseEvent("GetVersionCancelButton", eventParam, pnmActiveObject);

        zone = new UIIntField("Zone", false, false, false, 10, String.valueOf(zoneNo), "0123456789",7,1);
        zone.getComponent().setName("versionZone");
        // Both expressions reduce to constants: zoneStart is 1 and zoneEnd is 150. They go into
        // the site field in the same trailing positions where the zone field receives 7 and 1.
        int zoneStart = Math.min(Math.min(1, 1), 1);
		int zoneEnd = Math.max(Math.max(150, 64),Math.max(64, 150));
        site = new UIIntField("Site", false, false, false, 10, String.valueOf(siteNo), "0123456789",zoneEnd, zoneStart);
        site.getComponent().setName("versionSite");
        lan=new UIComboField("Lan",true,false,false);
        lan.getComponent().setName("versionLAN");
        
        deviceType=new UIComboField("Application Type",true,false,false);
		deviceType.getComponent().setName("cmbDeviceType");
		
        // the device type determines the list of lans offered
        if( device == 0 || device == 10 )
        {
            Vector<String> l=new Vector<String>();
            Vector<Integer> v=new Vector<Integer>();
            Integer defaultNo = new Integer(1);
            // Types 0 and 10 get LANs 1 through 32, with 1 as the default, and the list stays
            // selectable.
            for( int i = 1 ; i <= 32 ;i++)
            {
                l.addElement(String.valueOf(i));
                v.addElement( new Integer( i ) );
            }
            lan.setItems(l,v,defaultNo);
            lan.setEnabled( true );
        }
        else if  (( device == 6 || device == 5) && lanNo != 0 )
        {
            // For types 5 and 6 with a nonzero LAN, the list holds only that LAN and is locked;
            // for example, device 6 with lanNo 3 offers just "3". Every other case, including
            // lanNo 0, falls to a single locked "Prime Lan" entry with value 0.
            Vector<String> l=new Vector<String>();
            Vector<Integer> v=new Vector<Integer>();
            Integer defaultNo = new Integer(lanNo);
            l.addElement(String.valueOf(lanNo));
            v.addElement( new Integer(lanNo ) );
            lan.setItems(l,v,defaultNo);
            lan.setEnabled( false );
        }
        else
        {
            Vector<String> l=new Vector<String>();
            Vector<Integer> v=new Vector<Integer>();
            Integer defaultNo = new Integer(0);
            l.addElement("Prime Lan");
            v.addElement(new Integer(0));
            lan.setItems(l,v,defaultNo);
            lan.setEnabled(false);
        }

        UIConfigGroup top=new UIConfigGroup(null);
        top.setPreferredGridSize(60,50);

        Vector<String> l = new Vector<String>();
        Vector<Integer> v = new Vector<Integer>();
        // The initial device code becomes the default choice, and only its group is listed: codes
        // 0, 1, 2 and 10 share one group, 3 and 4 another, 5 and 6 another, and 7 stands alone.
        // Any other code leaves the list empty. Labels pair with values by position, so "Multisite
        // Base Radio" maps to 0.
        Integer defaultNo=new Integer(device);
        if (device == 1
                || device == 2
                || device == 0
                || device == 10) 
        {
        	l.addElement("Multisite Controller");
        	l.addElement("Comparator");
        	l.addElement("Multisite Base Radio");
        	l.addElement("Reference Distribution Module");
        	v.addElement(new Integer(1));
        	v.addElement(new Integer(2));
        	v.addElement(new Integer(0));
        	v.addElement(new Integer(10));
        }
        else if (device == 3
                || device == 4)
        {
            l.addElement("Repeater Site Controller");
            l.addElement("Site Repeater");
            v.addElement(new Integer(3));
            v.addElement(new Integer(4));
        }
        else if (device == 6
                || device == 5) 
        {
            l.addElement("HPD Site Controller");
            l.addElement("HPD Base Radio");
            v.addElement(new Integer(5));
            v.addElement(new Integer(6));
        }
		else if (device == 7) 
        {
            l.addElement("Conventional Site Controller");
            v.addElement(new Integer(7));
        }
        
        // The listener registered next makes actionPerformed run on later type changes; the LAN
        // list built above already matches the initial type.
        deviceType.setItems(l,v,defaultNo);
        
        ((JComboBox) deviceType.getComponent()).addActionListener(this);
        
        deviceId = new UIIntField("Device ID",true,true,false,10, "1", "",15,0)
        {
            public Object getValue()
            {
                // Empty text yields null; otherwise the result is the trimmed text with a trailing
                // 'b' converted, so "5b" becomes 5 + 100 = "105", while "5" stays "5".
                String ret,val = m_textField.getText();
                if( val.length() == 0)
                    ret = null;
                else
                    ret = val.trim();

                if( ret != null && ret.endsWith( "b" ) )
                {
                    // strip the final 'b' then add 100
                    ret = String.valueOf( Integer.parseInt( ret.replace( "b", "" ) ) + STANDBY_COMPARATOR_DEVICEID_OFFSET );
                }

                return ret;
            }

            @Override
            public boolean isValidChar( char c )
            {
                // Digits are always accepted; a 'b' may be typed only while the selected
                // application type has value 2.
                int selectedItem = ((Integer) (deviceType.getValueFor((String) ((JComboBox) deviceType.getComponent()).getSelectedItem())))
                        .intValue();
                return Character.isDigit( c ) 
                        || ( Character.valueOf( c ).toString().equals( "b" ) && ( selectedItem == 2 ) );
            }

            @Override
            public boolean isValidString( String sValue )
            {
                // Accepts at most three characters, with no 'b' at the start and any 'b' only in
                // the last position: "12b" passes, while "b1" and "1b2" fail. The empty string
                // also passes.
                return ( ( ( sValue.indexOf( "b" ) == -1 ) 
                        || ( sValue.indexOf( "b" ) == sValue.length() - 1 ) ) 
                        && ( sValue.indexOf( "b" ) != 0 ) 
                        && ( sValue.length() <= 3 ) ) ? true : false;
            }
        };
        deviceId.getComponent().setName("versionDeviceId");
        // Zone and site form the first row of fields; type, LAN and device ID form the second.
        Vector v1=new Vector();
        v1.addElement(zone);
        v1.addElement(site);
        top.addFields(v1);
        Vector v2=new Vector();
        v2.addElement(deviceType);
        v2.addElement(lan);
        v2.addElement(deviceId);
        top.addFields(v2);
        top.addButton(m_getver);
        top.addButton(m_cancel);

        addFieldGroup(top);
        centerWindow();

        setResizable(false);
        // With the bypass parameter on and display off, doClick fires the Fetch event without the
        // window ever appearing.
        if(ApplParams.instance().getEnableInstallBrowseFetchBypass())
        {
			if( m_bDisplay == true )
				showWindow();
			else
				m_getver.doClick();
        }
        else //always show UI
        {
            deviceType.setEnabled(m_bDisplay);
            showWindow();
        }
        
    }

    public void actionPerformed( ActionEvent ae )
    {
        boolean isLansEnaabled = false;
        // Recomputes the LAN list for the newly selected type using the same three cases as at
        // construction, with the stored m_iSubSite as the LAN for types 5 and 6.
        int selectedItem = ((Integer) (deviceType.getValueFor((String) ((JComboBox) deviceType.getComponent()).getSelectedItem())))
                .intValue();
        if (selectedItem == 0
                || selectedItem == 10)
            isLansEnaabled = true;

        if (isLansEnaabled) {
            Vector<String> l = new Vector<String>();
            Vector<Integer> v = new Vector<Integer>();
            Integer defaultNo = new Integer(1);
            for (int i = 1; i <= 32; i++)
            {
                l.addElement(String.valueOf(i));
                v.addElement(new Integer(i));
            }
            lan.setItems(l, v, defaultNo);
            lan.setEnabled(true);
        }
        else if ((selectedItem == 6 || selectedItem == 5)
                && m_iSubSite != 0)
        {
            Vector<String> l = new Vector<String>();
            Vector<Integer> v = new Vector<Integer>();
            Integer defaultNo = new Integer(m_iSubSite);
            l.addElement(String.valueOf(m_iSubSite));
            v.addElement(new Integer(m_iSubSite));
            lan.setItems(l, v, defaultNo);
            lan.setEnabled(false);
        }
        else {
            Vector<String> l = new Vector<String>();
            Vector<Integer> v = new Vector<Integer>();
            Integer defaultNo = new Integer(0);
            l.addElement("Prime Lan");
            v.addElement(new Integer(0));
            lan.setItems(l, v, defaultNo);
            lan.setEnabled(false);
        }
    }
    
    /**
     * Each getter parses the field's current value as an int; for the device ID this is the value
     * after the 'b' conversion, so "3b" yields 103.
     */
    public int getDeviceType()
    {
        return new Integer(deviceType.getValue().toString()).intValue();
    }
    
    public int getSiteId()
    {
        return new Integer(site.getValue().toString()).intValue();
    }
    
    public int getZoneId()
    {
        return new Integer(zone.getValue().toString()).intValue();
    }
    
    public int getLanId()
    {
        return new Integer(lan.getValue().toString()).intValue();
    }
    
    public int getDeviceId()
    {
        return new Integer(deviceId.getValue().toString()).intValue();
    }
}
