package swdl.TreeTableGUI;

import java.util.Enumeration;
import java.util.Vector;

import swdl.SiteStateDB.Device;
import swdl.Util.SwdlLogger;

/**
 * Counts and flags accumulate across every addValues and refine call and are never reset.
 */
public class VersionSummary implements ValidateRulesSummaryIF {
    
    //filename for log.  
    public static final String FILE = Thread.currentThread().getName()+" VersionSummary.java";
    
    protected boolean b_pendingFlag = false;
    protected boolean b_anyFail     = false;
    protected int int_numNotAvail   = 0;
    protected int int_totalNumVales = 0;
    
    private static final String VERSION_NONE = "None";

    /**
     * gather collection of version strings.
     * deliver summary by using rules
     */
    public void addValues ( Vector versions ) {
        
        Vector proxyVersions    = new Vector();  
        Vector nonProxyVersions = new Vector();
        
        //convert incoming objs to Version
        
        Enumeration eachVer = versions.elements();
        while ( eachVer.hasMoreElements() ) {
            
            Version tempVer = convertToVersion( eachVer.nextElement() );
            
            // Every entry contributes a proxy string; a non-proxy string is added only when
            // getNonProxy does not throw.
            proxyVersions.add( tempVer.getProxy() );
            try {
                //put this on a vector, there's an exception
                //so this object will not be added for processing
                nonProxyVersions.add( tempVer.getNonProxy() ); 
            } catch ( Exception e ) {
                
            } 
        }
        
        // Proxy and non-proxy strings are compared only among themselves, so a proxy line that
        // differs from a non-proxy line is not a mismatch here.
        processStrings( proxyVersions );
        processStrings( nonProxyVersions );
        this.int_totalNumVales += proxyVersions.size() + nonProxyVersions.size();
        
    }
    
    /**
     * Overloaded method to examine if proxy/non-proxy device versions match when
     * it comes to proxy table
     * Proxied Devices with no proxy version match ALL Proxy devices 
     */
    void refineIncludingProxy ( Vector proxyDevices, Vector proxiedDevices ) {
        refineIncludingProxy( proxyDevices, proxiedDevices, null );
    }
    
    /**
     * Overloaded method to examine if proxy/non-proxy device versions match when
     * it comes to proxy table
     * Proxied Devices with no proxy version match ALL Proxy devices 
     */
    void refineIncludingProxy (Vector proxyDevices, Vector proxiedDevices, String fileset)
    {
        // An existing mismatch already decides the outcome.
        if (b_anyFail) {
            return;
        }

        String proxyfirstVer = getFirstProxyDeviceVersion( proxyDevices );
        String proxiefirstVer = getFirstProxiedDeviceVersion( proxiedDevices );

        // If either side has no usable version, nothing is judged.
        if (proxyfirstVer == null || proxiefirstVer == null) {
            return;
        } else if (!proxiefirstVer.equals(proxyfirstVer)) {
            // The exemption is checked against the first proxied entry only, whichever entry
            // supplied the version.
            boolean isD = isDeviceAtac(proxiedDevices.firstElement(), proxiefirstVer, fileset);

            if (!isD) 
            {
                b_anyFail = true;
            }
        }     
   }
    
   /**
    * An ATAC 9600 reporting no version for the alternate version fileset is not considered a mismatch.
    */
   private boolean isDeviceAtac(Object packedDevice, String version, String fileset)
   {
       if (VERSION_NONE.equalsIgnoreCase(version) && "Alternate Version (Index)".equalsIgnoreCase(fileset))
       {
           if (packedDevice instanceof VersionPack)
           {
               VersionPack nextElement = (VersionPack) packedDevice;
               Device d = nextElement.getDevice(); 
               if (d!= null && d.getDeviceSysDescription() == Device.DeviceSysDescription.ATAC9600)
               {
                   return true;
               }
           }
       }
       return false;
   }
            
   private String getFirstProxyDeviceVersion (Vector proxyDevices)
   {
        String nonproxyver=null;
        String temp=null;
         
        Enumeration eachProxyDevice = proxyDevices.elements();
        
        while ( eachProxyDevice.hasMoreElements() ) {
            
            Version tempVer = convertToVersion( eachProxyDevice.nextElement() );
            
             try {
                 temp = tempVer.getNonProxy();
             } catch ( Exception e ) {
                 SwdlLogger.warn( FILE, "There is no nonProxy version string for one of the proxy devices");
              }

            // Pending and unavailable values are skipped; the first other non-proxy string stands
            // for all proxy devices.
            if ( temp != null && ! ((temp.equals("Not Available")) || (temp.equals("Pending...")))) {
                nonproxyver = temp;
                break;
            }
        }
        return nonproxyver;
   }
   
   private String getFirstProxiedDeviceVersion(Vector proxiedDevices)
   {
        String proxyver=null;  
        String temp2 = "";
        Object temp3;

        Enumeration eachProxiedDevice = proxiedDevices.elements();

        while ( eachProxiedDevice.hasMoreElements() ) {
            temp3 = eachProxiedDevice.nextElement();

            Version tempVer = convertToVersion(temp3);

            temp2 = tempVer.getProxy();

            if ( temp2 != null && !((temp2.equals( "Not Available" ) || (temp2.equals( "Pending...")))) ) {
                proxyver = temp2;
                break;
            }
        }
        return proxyver;      
   }
   
   private Version convertToVersion(Object versionObj)
   {
       Object obj;
       // VersionPack entries are unwrapped; strings are reparsed, and any other type counts as a
       // "Warning" version.
       if (versionObj instanceof VersionPack) {
           obj = ((VersionPack) versionObj).getVersion();
       } else {
           obj = versionObj;
       }
       
       Version tVer;
       
       if ( !(obj instanceof Version) ) {
           //we hand off strings.  Convert back to check!
           if ( obj instanceof String ) {
                tVer = new Version( (String) obj );
           } else {   
                tVer = new Version( "Warning" );
           }
       } else {
           tVer = (Version) obj;
       }
       return tVer;       
   }
   
   private boolean areAllNotAvailable () {
       // This is also true when nothing was added, since both counts are 0; the lan value is then
       // "Not Available".
       return ( this.int_numNotAvail == this.int_totalNumVales );
   }
   
   private boolean getFailState() {
       return this.b_anyFail;
   }
   
   private boolean getPendingState () {
       return this.b_pendingFlag;
   }
   
   private void processStrings ( Vector strings ) {
       
       String firstFound = "";       
       Enumeration eachStr = strings.elements();
       
        // compare every version against the first one found
        while ( eachStr.hasMoreElements() ) {
            
            String currStr = (String) eachStr.nextElement();
            
            // Pending and unavailable values are kept out of the comparison; every other string
            // must equal the first one exactly, case included.
            if ( currStr.equals("Pending...") ) {
                  this.b_pendingFlag = true;
            } else if ( currStr.equals("Not Available") ) {
                  this.int_numNotAvail++;
            } else if ( firstFound.equals("") ) {
                firstFound = currStr;
            } else if ( currStr.equals(firstFound) ) {
                //do nothing. It's the same as it was
            } else {
                this.b_anyFail = true;
            }
        }   
   }
   
    /**
     * Calculate prime lan status value 
     */
    public String calculatePrimeLanNodeValue () {    	
        
        // A pending version outranks a mismatch, and unlike the lan value no all-unavailable check
        // is made.
        if ( getPendingState() ) {
            //no value while a version is still pending
            return null;            
        } else if ( getFailState() ) {
            return "Warning: Mismatch";
        }

        return "Success";	
    }

    /**
     * Calculate lan status value
     */
    public String calculateLanNodeValue () {
        
        // Order matters: all-unavailable beats pending, which beats mismatch.
        if ( areAllNotAvailable() ) {
            return "Not Available";
        } else if ( getPendingState() ) {
            //no value while a version is still pending
            return null;            
        } else if ( getFailState() ) {
            return "Warning: Mismatch";
        }
        return "Success";
    }    

    /**
     * Returns the warning codes for a version mismatch on the lan node
     */
    public Enumeration getLanWarnings () {
        Vector warnings = new Vector();
        // While a version is pending the lan node reports no warning, whereas the prime lan node
        // does.
        if ( getFailState() && !getPendingState() ) {
            warnings.addElement( new Integer ( 8 ) );
        }
        return warnings.elements();
    }
    
    /**
     * Returns the warning codes for a version mismatch on the prime lan node
     */
    public Enumeration getPrimeLanWarnings () {
        Vector warnings = new Vector();
        if ( getFailState() ) {
            warnings.addElement( new Integer ( 8 ) );
        }
        return warnings.elements();
    }    

}
