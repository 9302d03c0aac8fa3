package swdl.SWRepository;

import Ftp.FTPUserListSecuritySource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Parser.ParserException;
import swdl.Parser.SWDepotParser;
import swdl.SystemComponents.DeviceType;
import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SWDLLog;
import swdl.Util.SwdlLogger;
import swdl.Util.Util;

/**
 * Abstracts the concept of a Software Depot directory which contains 
 * the firmware, the manifest and files associated.
 * Models a Software depot configuration file.
 * It is identified by a name and the IP Address of the machine on which the depot resides.
 */
public class SWDepot {
   
   /**
    * Evaluated once, when the class is loaded, so it holds the name of the loading thread for
    * every later log line, whichever thread logs.
    */
   protected static String FILE = Thread.currentThread().getName()+": SWDepot.java";
   
   /**
    * Represents the mask to be used to print the name of the SW depot.
    */
   public static final int MASK_NAME = 0x1;
   
   /**
    * Represents the mask to be used to print the detail of the SW depot.
    */
   public static final int MASK_DETAIL = 0x2;
   
   /**
    * Represents the mask to be used to print the one line component information 
    * (group name and version).
    */
   public static final int MASK_COMP_ONELINE = 0x4;
   
   /**
    * Represents the mask to be used to print the mandatory components information 
    * (group name and version).
    */
   public static final int MASK_COMP_MANDATORY = 0x8;
   
   /**
    * Represents the mask to be used to print all components information 
    * (group name, version and boot files).
    */
   public static final int MASK_COMP_ALL = 0x10;
   
   /**
    * Represents that all information (name, detail, one-line source component information)
    * must be printed.
    */
   public static final int MASK_SHORT = MASK_NAME + MASK_DETAIL + MASK_COMP_ONELINE;
   
   /**
    * Represents that all information (name, detail, all component information)
    * must be printed.
    */
   public static final int MASK_ALL = MASK_NAME + MASK_DETAIL + MASK_COMP_ALL;
   
   
   /** debugging flag */
   protected static boolean _debugOn = ApplParams.instance().checkDebugFlag(1024);   
   
   /**
    * Set only when the two-argument constructor receives REMOTE; it makes that constructor refresh
    * components after parsing.
    */
   protected boolean m_strRemoteDepotFlag = false;
   
   /** Stores the absolute path to the configuration file. Either the remote or local file 
    */
   protected String m_strDepotConfigFileAbsPath = null;
   
   /**
    * Stores the identifier for the remote depot.
    */
   public static final String REMOTE = "Remote.SWDL";
   
   /** stores the error encountered during parsing */
   public String m_strParserError = null;
   
   /** stores the error encountered during filesets information retrieval */
   public String m_strFilesetErrors = null;
   
   /** name of the depot component, generally a hostName of a machine with swdl installed */ 
   protected String _name;
   
   /**
    * Read once at construction; later changes to the parameters are not reflected.
    */
   protected String _depotInfoFilePath = ApplParams.instance().getSWDepotPath();
   
   /** IP address of the depot component */ 
   protected InetAddress _ip;
   
   /** if the depot is a the one used by the system by default */
   protected boolean _localDepot = true;
   
   /** flag set to true if the depot contains files for SWDL */
   protected boolean _valid = false;
   
   /**
    * One group per OID, kept in OID order by addToStorage.
    */
   protected Vector<SWComponentGroup> _swcomponentgroups = new Vector<SWComponentGroup>();
   
   protected String m_strPath = null;
   
   /**
    * These two caches are set only by getSWDLFilesetVersions and getSLKFilesetVersions.
    * replaceInSWDepotConfigurationFile needs the device one and addInfoToSWDLComponent reads the
    * SLK one, so a version search must run first.
    */
   protected FTPServerLoginDir lastAccessedDeviceFTPServerDir = null;
   protected FTPServerLoginDir lastAccessedSLKFTPServerDir = null;
   
   /** stores the source for the ftp server id and password information, if it is loaded */
   protected FTPUserListSecuritySource _FTPsource;
     
   /**
    * Default SW depot, this should be used when there is no configuration file set in the param file
    */
   public SWDepot() {
       // Failures are only logged. _name may already be set while _FTPsource and _ip stay null.
       try {         
          initialize(ApplParams.instance().getSwdlManagerIpAddress().getHostName());
       } catch(Exception err) {
         SWDLLog.logError("Error in SWDepot(). \n" + err.getMessage());
      }
   }
   
   
   /**
    * Initializes member variables.
    * 
    * @param strName name of the depot to be searched.
    */
   private void initialize(String strName) throws Exception {
	   _name = strName;
	   
	   clearParserError();
	   try {
		   // On failure _ip is never assigned; printFmt copes with that by printing a placeholder.
		   _FTPsource = new FTPUserListSecuritySource(ApplParams.instance().getFtpDirInfoFile());
	   } catch(Exception e) {
		   String err = Util.addNewLine("Fatal Error: "+
      	            		"\nDetails: "+e.getMessage());
		   SWDLLog.logError(err);
		   throw new Exception(err);
	   }
	   // The IP is always the manager's own address, whatever name the depot was given.
	   _ip = ApplParams.instance().getSwdlManagerIpAddress();
   }
   
   /**
    * Instantiates SW depot to search for a string representation of the name of a depot.
    * generally this name is a hostName of a machine with swdl installed but can also be 
    * the Remote.SWDL option
    * this requires the SWDepotPath to contain a valid configuration file
    * @param strName name of the depot to be searched.
    * @exception Exception if the configuration file cannot be found
    */
   public SWDepot(String strName) throws Exception {
      
      // this constructor parses the SW depot config file for the name passed
      // and update the member variables.
      
      if(_debugOn)
         SWDLLog.log("SWDepot, creating with name : " + strName);
          
      initialize(strName);
      
      // used to read the configuration file
      readDepot(); 
   
 	  // readDepot never throws. Its path is still null only when the configured depot path was
 	  // empty and the ROM scan found nothing. The new File(null) inside readDepot then fails and
 	  // is caught there. Every other read failure leaves a constructed but invalid depot.
 	  if(m_strDepotConfigFileAbsPath == null)
      {
 		String err = "Cannot find the Software Depot Configuration File.";
        SWDLLog.logError(err);
        throw new Exception(err);
      }
      
   }
   
   /**
    * Instantiates SW depot for a given name, and a file, generally this name is a 
    * hostName of a machine with swdl installed but can also be the Remote.SWDL and
    * this file can be the SW configuration file, the SLK configuration file
    * or one of the SWDL configuration files.
    * @param strName name of the depot to be searched.
    * @exception Exception file must not be null
    */
   public SWDepot(String strName, File file) throws Exception {
      
      // this constructor parses the SW depot config file for the name passed
      // and update the member variables.

      if(file == null)
      {
         String err = "Error: Please enter a valid filename to create a Software Depot.";
         SWDLLog.logError(err);
         throw new Exception(err);
      }
      
      if(_debugOn)
         SWDLLog.log("SWDepot, creating with name : "+strName + 
                     " and "+"file: " + file.getAbsolutePath());
      
      m_strDepotConfigFileAbsPath = file.getAbsolutePath();
      
      // A remote depot skips initialize, so _name, _ip and _FTPsource stay null. The parser error
      // is cleared explicitly because initialize would have done it.
      if(strName != null && strName.equals(REMOTE)) {
    	  if(_debugOn)
    		  SWDLLog.log("SWDepot, creating a REMOTE depot");
    	  m_strRemoteDepotFlag = true;
    	  clearParserError();
      } else {
    	  initialize(strName);
      }
      
      if(!file.exists())
      {
         String inValidMsg = Util.addNewLine("The "+file.getName()+ " file needed for the " +  
                             "Software Depot information " +
                             "\ncould not be found on the local machine.",
                             "Expected to be found at the following path : "+
                             file);
         SWDLLog.logError(inValidMsg);
         setInvalid(inValidMsg);
         throw new Exception(inValidMsg);   	 
      }
      
      String strFileName = file.getName();
      
      // The file name decides how the file is read, compared without regard to case; any other
      // name is rejected.
      if(strFileName.equalsIgnoreCase(ApplParams.instance().getSWConfigFileName())) {
          // For the depot configuration file itself, the depot root is its own directory.
          m_strPath = file.getParent();
          
         // used to read the configuration file
         SWDepotParser parser = new SWDepotParser(this,
            // read configuration file.
            m_strDepotConfigFileAbsPath);
    
         // parse and catch any Parser Exception
         try {
            parser.parse();
         } catch(Exception pe) {           
            throw pe;
         }
         
         // After parsing, components of a remote depot are refreshed from their fileset files and
         // any flagged ones are regrouped.
         if(m_strRemoteDepotFlag) {
        	 updateSWComponents();
         }
      } else if(strFileName.equalsIgnoreCase(ApplParams.instance().getSLKConfigFileName()) ||
    		  	strFileName.equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileName()) ||
    		  	strFileName.equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV1()) ||
    		  	strFileName.equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV3()) ) {
    	  //validate the device-slk fileset structure
    	  try {
    		  FTPServerLoginDir.validateFileStructure(m_strDepotConfigFileAbsPath);
    	  } catch(Exception e) {
    		  throw e;
    	  }
    	  // Fileset configuration files sit one directory below the depot root, so the root is the
    	  // grandparent. For "/d/v1/x.cfg" the depot path is "/d".
    	  m_strPath = file.getParentFile().getParent();
    	  SWComponent retval = null;
    	  try {	  
    		  retval = new SWComponent(this, m_strDepotConfigFileAbsPath);
    	  } catch(Exception e) {
    		  String err = Util.addNewLine("Error during parsing "+
  				m_strDepotConfigFileAbsPath, "Details: "+e.getMessage());
    		  SWDLLog.logError(err);
    		  throw new Exception(err);
    	  }
    	  
    	  /**
    	   * Set the name for retrieval.
    	   */
    	  retval.setNmaVerComponentName(retval.getNmaVersionString());
    	  retval.setSWDLDepotPath(""); //Since this is a 'local' config file.
    	  addToStorage(retval);
    	  
      } else {//Unknown config file type.
    	  String inValidMsg = Util.addNewLine("Invalid file name: "+strFileName);
    	  SWDLLog.logError(inValidMsg);
          throw new Exception(inValidMsg);
      }
     
   }
   
   /**
    * Clears the vector containing the swcomponentgroups
    * AND
    * Reads the Software Depot Configuration File to load the 
    * vector with information required for each SW component.
    * @return true if the reading depot was successful, false otherwise.
    */
   public boolean readDepot() {
      
      String strSWDepotFileName = "";
      
      String strConfigFileName = ApplParams.instance().getSWConfigFileName();
      
      // The groups are emptied first, so rereading does not duplicate components.
      clearContents();
      clearParserError();
      
      
      try
      {
        if(_localDepot == false) { 
          
           // this is a remote depot 
          m_strDepotConfigFileAbsPath = ApplParams.instance().getLogPath() +
          strConfigFileName;
          String strTFTPFile = ApplParams.instance().getSWDepotTFTPPath() +
            strConfigFileName;
          
          // This branch always throws, so a non-local depot ends with _valid false and the message
          // logged.
          throw new Exception(
          "Remote depots are not yet supported"+SWDLLog.LINESEP+
          " please exclude this depot : "+_name+SWDLLog.LINESEP+
          " from the SWDepots parameter in the applparams.cfg file.");
        
        } else {

          String strSWDepotDir = 
              Util.cleanPath(ApplParams.instance().getSWDepotPath());
          
          // An empty configured depot path switches to the ROM scan, which can return null.
          if(strSWDepotDir.compareTo("") == 0) // The "empty" path
          {
             // check the ROM Images directory
             strSWDepotFileName = getROMDepotPath(strConfigFileName);
          } else {
             // will use the "local" depot
        	 m_strPath = new File(strSWDepotDir).getPath();
             strSWDepotFileName = strSWDepotDir + File.separatorChar
                                  +strConfigFileName;
          }
          
          m_strDepotConfigFileAbsPath = strSWDepotFileName;
          // check if Software Depot Configuration File exist.
      
          
          File remoteFile = new File(strSWDepotFileName);
          if(!remoteFile.exists())
          {
        	  String inValidMsg = Util.addNewLine("The "+strConfigFileName+ " file needed for the " +  
                    "Software Depot information " +
                    "\ncould not be found on the local machine.",
                    "Expected to be found at the following path : "+
                    strSWDepotFileName);
        	  setInvalid(inValidMsg);
        	  SWDLLog.logError(inValidMsg);
        	  throw new Exception(inValidMsg);   	 
          }
          
          if(_debugOn)
          SWDLLog.log("SWDepot, creating depot with file "+m_strDepotConfigFileAbsPath);
          
        }  
         SWDepotParser parser = new SWDepotParser(this,
            // read configuration file.
            strSWDepotFileName);
            // _valid becomes true before parsing and is reset to false by any exception below, so
            // it ends true only after a complete parse.
            _valid = true;
             // parse and catch any Parser Exception
          parser.parse();
        
        // read remote file then delete reference to remote file.
        
        if(_localDepot == false)
        {
                           
           File remoteFile = new File(strSWDepotFileName);
           remoteFile.delete();
        }
        
      }
      catch(ParserException pe)
      {
         _valid = false;
         // Parse errors are reported to the event controller rather than the error log.
         DiscriminatorCtrl.instance().addEventErr(pe, 64);
         
      }
      catch (Exception ex) {
         _valid = false;
         // Log this error.
         String strErrMsg = "Got exception in readDepot: " +
         SWDLLog.LINESEP + ex.getMessage();
         SWDLLog.logError(strErrMsg);
        
      }
     
      return _valid;
   }
   
   /**Get the path to the ROM Depot, which contains the required configuration file.
    * @param fileName represents the name of the configuration file to be searched for.
    * @return the absolute path to the file if found, or null otherwise.
   */
   public String getROMDepotPath(String fileName)
   {
	   String swROMDepot = ApplParams.instance().getSWDepotROMPath();
       String driveScanStart = ApplParams.instance().getDriveScanStart();
       String driveScanEnd = ApplParams.instance().getDriveScanEnd();

       File path = new File(swROMDepot);

       // The configured path is used directly only if it is absolute, is a directory and is not
       // writable; a writable location falls through to the drive scan.
       if(path.isAbsolute()) {
    	   if(path.isDirectory())
    		   if(!path.canWrite()) {
    			   m_strPath = path.getPath();
    			   return new File(path, fileName).getPath();
    		   }
    	   }
       

       File[] roots = File.listRoots();
       for(int i = 0; i < roots.length; i++) {	    	  	
	    	  // Only the first character of each filesystem root is compared, case-sensitively and
	    	  // inclusive at both ends. With start "D" and end "F", roots "D:\", "E:\" and "F:\"
	    	  // are scanned. The first root holding a read-only copy of the file wins, in
	    	  // File.listRoots order.
	    	  if(roots[i].getPath().substring(0,1).compareTo(driveScanStart) >= 0 
	    		 && roots[i].getPath().substring(0,1).compareTo(driveScanEnd) <= 0) {
	    		  // The ROM path and the file name are joined by plain concatenation, so the
	    		  // configured ROM path has to end with a separator. For example, root "E:\", path
	    		  // "swIMAGES\" and file "a.cfg" give "E:\swIMAGES\a.cfg".
	    		  File f = new File(roots[i], swROMDepot + fileName);
	    		  if(f.exists()) {
	    			  if(!f.canWrite()) {
	    				  //We found the configuration file, however we want the path
	    				  //to swIMAGES
	    				  m_strPath = new File(roots[i], swROMDepot).getPath();
	    				  return f.getPath();
	    			  }
	    		  }
	    	  }
		     
	    }
       
       return null;
   }
   
   /**
    * This method returns true if the SW depot contains a component with matching version
    * and BRC table oid.
    * @param strVersion is the nma version string for the component.
    * @return true if the SW depot contains a component with matching oids and versions.
    */
   public boolean hasBrcComponent(String strVersion)
   {
      // Only components with exactly this table OID count, compared as plain strings, unlike
      // getSWComponent(oid, version), which uses OIDStorage.compareOIDs.
      Vector components = getSWComponents(0,true);
      Enumeration enumComp = components.elements();
      
      while(enumComp.hasMoreElements())
      {
         SWComponent component = (SWComponent) enumComp.nextElement();
         if(component.getNmaVerTableOID().equals(".1.3.6.1.4.1.161.3.6.7.2.5"))
         {
            if(component.getNmaVersionString().equals(strVersion))
               return true;
         }
      }
      return false;
      
   }

   /**
    * This method returns true if the SW depot contains a component with matching version.
    * @param strVersion is the nma version string for the component.
    * @return true if the SW depot contains a component with matching version.
    */
   public boolean hasComponent(String strVersion)
   {
      boolean found = false;
      Vector components = getSWComponents(0,true);
      Enumeration enumComp = components.elements();
      while(enumComp.hasMoreElements())
      {
         SWComponent component = (SWComponent) enumComp.nextElement();
         if(component.getNmaVersionString().equals(strVersion))
         {
            found = true;
            break;
         }  
      }
    
      return found;
   }
   /**
    * Getter for the path to the depot
    * @return the path to the depot, or null if it has not been set.
    */
   public String getSWDepotPath()
   {
	   return m_strPath;
   }
   /**
    * Removes all the information contained in the depot.
    */
   public void clearContents() {
      _swcomponentgroups.removeAllElements();
      _valid = false;
   }
   
   
   /**
    * Get all SWComponents in the software depot that match the oid.<br>
    * If an oid of type NULL_SPEC is passed, all the components with unknown oids 
    * of types NULL_SPEC, SLK_SPEC, EMER_SPEC, etc will be returned.<br>
    * @return SWComponent vector that matches the oid, <b>an empty vector</b>
    * if the specified oid is <b>null</b>, or <b>NULL</b> if no group matches
    */
   public Vector<SWComponent> getSWComponents(String oid) {
      return getSWComponents(oid, 3);
   }
   
   
   
   
   /**
    * Get matching SWComponents in the software depot that 
    * match the oid and the validation level.<br>
    * If an oid of type NULL_SPEC is passed, all the components with 
    * unknown oids of types NULL_SPEC, SLK_SPEC, EMER_SPEC, etc 
    * will be returned.<br>
    * @param oid a String-formated OID
    * @param valLevel the validation level
    * @return a Vector of matching SWComponents, an empty vector if the
    * specified oid is <b>null</b>, or <b>null</b> if no group matches
    */
   public Vector<SWComponent> getSWComponents(String oid, int valLevel) {
      // A null OID gives an empty vector, while an OID with no matching group gives null; callers
      // must check for both.
      if(oid == null) {
         SWDLLog.logError("getSWComponents(oid) contains a null argument.");
         return new Vector<SWComponent>();
      } else {
        // Fileset errors are reset on every query, so they describe only the most recent one.
        clearFilesetErrors();
    	Enumeration swcgroups = _swcomponentgroups.elements();
    	SWComponentGroup group = null;
    	while(swcgroups.hasMoreElements()) {
    		group = (SWComponentGroup)swcgroups.nextElement();
    		if(group.matches(oid)) {
    		    Vector targetGroup = group.getSWComponents(valLevel);
    		    if(group.getErrorMessage() != null)
                    setFilesetErrors(group.getErrorMessage());
    		    
    			// Only the first matching group in sorted order is returned.
    			return targetGroup;
    		}
    	}
    	
       return null;
      }
   }
   
   /**
    * Get all valid SWComponents in the software depot.
    * @return SWComponent vector of the valid components
    */
   public Vector<SWComponent> getSWComponents() {
      return getSWComponents(
                             3, true);
      
   }
   
   /**
    * Get SWComponents in the software depot at the given validation level.
    * @param valLevel the validation level
    * @param validate skips components with invalid oids or versions when true
    * @return SWComponent vector of the selected components
    */
   public Vector<SWComponent> getSWComponents(int valLevel, boolean validate) {
      
      if(_debugOn)
         SWDLLog.log("In method  - getSWComponents() with validatio Level " +
                     valLevel);
      
      clearFilesetErrors();
      
      Vector<SWComponent> selectedComp = new Vector<SWComponent>();
      StringBuffer matchErrors = new StringBuffer();
      
      for(SWComponentGroup group: _swcomponentgroups )
      {
    	  if(_debugOn)
              SWDLLog.log("SWDepot getSWComponents: Calling getSWComponents on the group");
         // The "Invalid Oid" group collects components stored without an OID; validation skips it
         // entirely.
         if(validate && group.matches("Invalid Oid"))
            continue;
         
         Vector tempgroup = group.getSWComponents(valLevel);
         
         Enumeration swcomponents = tempgroup.elements();
         while(swcomponents.hasMoreElements())
         {
            SWComponent swc = (SWComponent) swcomponents.nextElement();
            String version = swc.getNmaVersionString();
            if(validate && (version == "Invalid Version"))
               continue;
            selectedComp.addElement(swc);
         }
         // Errors from all groups are gathered into one message; setFilesetErrors drops an exact
         // repeat of existing text.
         if(group.getErrorMessage() != null)
            matchErrors.append(group.getErrorMessage());

      }
      
      if(matchErrors.length() != 0)
         setFilesetErrors(matchErrors.toString());
      
      if(_debugOn)
         SWDLLog.log("SWDepot getSWComponents: Ending method getSWComponents");            
      
      return selectedComp;
   }
   /**
    * Retrieves the SWComponent with the matching OID/version or null if none found.
    * The search will be slower if a large number of oids exists.
    * @param oid is the Table Object Identifier
    * @param version is the NMA Version String
    * @return SWComponent that matches the oid/version, or null if none found.
    */
   public SWComponent getSWComponent(String oid, String version)
   { 
	   if((oid== null) || (version == null))
	   {
		   SWDLLog.logError("Error: getSWComponent(oid, version) contains a null argument.");
		   return null;
	   }
      for(Iterator swgroupiterator = _swcomponentgroups.iterator();swgroupiterator.hasNext();)
      {
         SWComponentGroup group = (SWComponentGroup) swgroupiterator.next();
         
         for(SWComponent swcomp: group.getSWComponents())
         {
        	// The first component in group order whose OID and version both match is returned.
        	if(OIDStorage.compareOIDs(oid, swcomp.getNmaVerTableOID())
        			&& swcomp.versionMatches(version))
        		return swcomp;
         }
      }
      return null;
   }
   
   /**
    * Retrieves the SWComponent with the matching version and DeviceType.
    * The search will be slower if a large number of oids exists.
    * @param version a String representing a String Version of an SWcomponent
    * @param deviceType represents an SWT/MCH (SWComponent Type)
    * @return SWComponent that matches the version and device type, or <b>null</b> if 
    * none found, or if device type or version is <b>null</b>.
    */
   public SWComponent getSWComponent(String version, DeviceType deviceType)
   {
	   SWComponent retval = null;
	   if(deviceType == null || version == null)
		return retval;
	   
	   // This uses the default validation level 3; a device OID with no group yields null.
	   Vector vecComponents = getSWComponents(deviceType.getOid());
	   if(vecComponents == null)
		   return retval;
	   
	   Enumeration enumComponents = vecComponents.elements();
	   SWComponent currentComponent = null;
	   while(enumComponents.hasMoreElements()) {
			currentComponent = (SWComponent) enumComponents.nextElement();
			if(currentComponent.getNmaVersionString().equals(version)){
				retval = currentComponent;
				break;
			}
	   }
	   return retval;
	}
   
   
   /** 
    * Adds the SW component specified to this depot according to its OID and \
    * verifying the swversions of the SWComponents in the group.
    */
   public void addElement(SWComponent component) {
         
	   if(_debugOn){
		   SWDLLog.log("SWDepot addElement: Add element called. " +
		   "Adding element");
	   }
	   
      // A null component is logged and ignored, so nothing is added.
      if(component == null)
      {
         SWDLLog.logError("Error: SWDepot: Adding null component");
         return;
      }
      
      // add this depot to this component
      component.setSWDepot(this);
      // Validate the component's path to the NMA file
      component.validatePath();
      
      // add the component to the storage
      addToStorage(component);
      if(_debugOn)
    	  SWDLLog.log("SWDepot addElement: Element added");
   }

   /**
    * Returns <code>true</code> if the SW depot is used to download files,
    * else returns <code>false</code>.
    * @return <code>true</code> if this SW depot is local, 
    * <code>false</code> otherwise.
    */ 
   public boolean isLocalDepot() {
      return _localDepot;
   }
   
   /**
    * Returns <code>true</code> if the SW depot contains files configuration
    * information needed to initiate downloads.
    * @return <code>true</code> if this depot can perform download from this set
    * of files.
    */
   public boolean isValid() {
      return _valid;
   }
   
   public void setInValid() {
      _valid = false;
   }
   
   /**
    * An error already contained in the message, even as a substring, is not added again. "A" then
    * "B" gives "A\nB"; "A" then "A" stays "A".
    */
   public void setInvalid(String error) {
	   setInValid();
	   if(error==null)
		   return;
	   if(m_strParserError==null)
		   m_strParserError = error;
	   else
		   if(m_strParserError.indexOf(error)==-1)
			   m_strParserError+= "\n" + error;
   }
   
   private void clearParserError() {
	   m_strParserError = null;
   }
   
   public String getParserError() {
	   return m_strParserError;
   }
   
   public String getFilesetErrors() {
	   return m_strFilesetErrors;
   }
   
   
   
   /**
    * Same accumulation rule as setInvalid: a message already contained as a substring is dropped,
    * otherwise it is appended after a newline.
    */
   public void setFilesetErrors(String error) {
	   if(error==null)
		   return;
	   if(m_strFilesetErrors==null)
		   m_strFilesetErrors = error;
	   else
		   if(m_strFilesetErrors.indexOf(error)==-1)
			   m_strFilesetErrors+= "\n" + error;
   }
   
   
   public void clearFilesetErrors() {
	   m_strFilesetErrors = null;
   }
   
   /**
    * Prints the information related to this SW depot
    * @param indent characters to prefix this print
    * @param mask selects which information is printed
    * @return the formatted information related to this SW depot
    */
   public String printFmt(String indent, int mask) {
      
      // The masks are bit flags. MASK_SHORT is 0x1+0x2+0x4 = 0x7 and MASK_ALL is 0x1+0x2+0x10 =
      // 0x13.
      StringBuffer result = new StringBuffer();
      
      if(_debugOn)
    	  SWDLLog.log("SWDepot PrintFmt: Starting to print");
      
      // if short, only print the name/ip address
      if((mask & MASK_NAME) != 0)
      {
         result.append(indent);
         result.append("Depot name: " +
              "\t"); 
         result.append(_name);
         result.append("\t");
         result.append("IP:" + "\t");
         
		 // _ip is null for remote depots or after a failed initialize; the exception is caught and
		 // a placeholder is printed instead.
		 try {
			 result.append(_ip.getHostAddress());
		} catch(Exception err)
		{
			result.append("Host invalid IP");
		}
		 
         result.append(SWDLLog.LINESEP);
      }
      
      // if long, print comprehensive information
      if((mask & MASK_DETAIL) != 0)
      {
         result.append(indent + "  ");
         result.append("Valid:\t"+_valid);
         result.append("\t"+"IsLocal:\t"+_localDepot);
         result.append(SWDLLog.LINESEP);   
      }
      
      // print entire swcomponent info
      
      if((mask & (MASK_COMP_ONELINE | MASK_COMP_MANDATORY | 
                  MASK_COMP_ALL)) != 0)
      {
    	 if(_debugOn)
        	 SWDLLog.log("SWDepot PrintFmt: Getting swcomponents");
    	 
         // Level 0 without validation, so invalid components are listed too.
         Vector swcomponents = getSWComponents(0, false);
         
         if(swcomponents.size() == 0)
         {
            result.append(indent + "    ");
            result.append("No Components in this depot");
         }
         else
         {
         
         Enumeration enumComponentGroup = swcomponents.elements();
         
         if(_debugOn)
        	 SWDLLog.log("SWDepot PrintFmt: This depot contains elements");
         
         while(enumComponentGroup.hasMoreElements()) {
        	 
            // If several component masks are set, MASK_COMP_ALL wins over MASK_COMP_MANDATORY,
            // which wins over the one-line form. The numbers passed on are SWComponent's own print
            // masks.
            if((mask & MASK_COMP_ALL) != 0){
            result.append(indent + "   " + 
                    "------------------------------------------------------------"+
                    SWDLLog.LINESEP);
               result.append(((SWComponent)enumComponentGroup. 
                           nextElement()).printFmt(indent+"   ",
                  4095));
            }
            else
              if((mask & MASK_COMP_MANDATORY) != 0){
                     result.append(indent + "   " + 
                             "------------------------------------------------------------"+
                             SWDLLog.LINESEP);
                        result.append(((SWComponent)enumComponentGroup. 
                                    nextElement()).printFmt(indent+"   ",
                          31));
                 }
                
              // only print the name of the component.
              else
                 result.append(((SWComponent)enumComponentGroup.nextElement()).
                     printFmt(indent+"   ", 4096));
         }
         }
      }
      return result.toString();
   }


public String getDepotInfoFilePath() {
	return _depotInfoFilePath;
}

	/**
	 * Returns a collection of current SWDL fileset versions available for a given device type.
	 * 
	 * @param strDisplayName the name of the device type we are interested in
	 * @return a Vector of contains SWDL fileset Versions, or an empty vector if none are found.
	 * @throws Exception
	 */
	public Vector<String> getSWDLFilesetVersions(String strDisplayName) throws Exception { // Search for any valid SWDL filesets
		Vector<String> vectVersions = new Vector<String>();
		
		if(strDisplayName == null)
			return vectVersions;

		SwdlLogger.warn(this.getClass().getSimpleName(), "before getInstanceByDisplayName for "+strDisplayName);
		DeviceType deviceType = DeviceType.getInstanceByDisplayName(strDisplayName);
		SwdlLogger.warn(this.getClass().getSimpleName(), "after getInstanceByDisplayName for "+strDisplayName);
		if(_debugOn)
			SWDLLog.log("SWDepot: getSWDLFilesetsVersions: Searching for versions for display name "+strDisplayName);
		
		try {
			// An unknown display name returns an empty vector and leaves the cached device
			// directory from an earlier call in place.
			if(deviceType!= null)  {
				FTPServerLoginDir FTPdir = 
					new FTPServerLoginDir(this, deviceType.getFtpLogin());
				vectVersions = FTPdir.getUniqueFilesetVersions();
				lastAccessedDeviceFTPServerDir = FTPdir;
			} 
		} catch(Exception e) {
			throw e;
		}
		
		return vectVersions;
		
	}

	/**
	 * Returns a collection of current SLK Fileset Versions available.
	 * 
	 * @return a collection of unique amd valid local SLK fileset versions
	 * @see FTPServerLoginDir
	 */
	public Vector<String> getSLKFilesetVersions() throws Exception {
		Vector<String> vectVersions = new Vector<String>();
		
		try {
			FTPServerLoginDir FTPdir = 
				new FTPServerLoginDir(this, FTPServerLoginDir.SLK);
			vectVersions = FTPdir.getUniqueFilesetVersions();
			lastAccessedSLKFTPServerDir = FTPdir;
		} catch(Exception e) {
			throw e;
		}
		return vectVersions;
		
	}

	public boolean doesLabelExist(String label) {
		boolean bRetval = true;
		// A label counts as taken only by a component that passes validation at level 0.
		if(getSWComponent(label, 0, true) == null)
			bRetval = false;
		return bRetval;

	}
	
	/**
     * Replaces old SWComponent to the new one in the Software Depot 
     * configuration file.  If the old component is <b>null</b>, then the new
     * one is simply added (overwrite).  If the new component is <b>null</b>, 
     * then the element is simply removed.
     * */
    public void replaceInSWDepotConfigurationFile(SWComponent oldComponent,
    		SWComponent newComponent) throws Exception {
    	replaceInSWDepotConfigurationFile(oldComponent, newComponent, true);
    }
    
    /**
     * Replaces old SWComponent to the new one in the Software Depot 
     * configuration file.  If the old component is <b>null</b>, then the new
     * one is simply added where the overwrite parameter an allow for or deny
     * new components from overwriting existing ones.  If the new component 
     * is <b>null</b>, then the element is simply removed.
     * */
	public void replaceInSWDepotConfigurationFile(SWComponent oldComponent,
			SWComponent newComponent, boolean overwrite) throws Exception
			{
		
		// At least one component is required; with both null there is nothing to replace.
		if(oldComponent == null && newComponent == null)
			throw new Exception("Operation failed. Corrupted fileset.");
		
		boolean bRemovedFromStorage = false;
		// A failed removal is only logged, not rethrown. bRemovedFromStorage records whether the
		// old component really left storage, so later failure paths re-add it only in that case.
		if(oldComponent != null) {	// remove the old component
			try {
				removeElement(oldComponent);
				bRemovedFromStorage = true;
			} catch(Exception oldfail) {
				SWDLLog.logError(Util.addNewLine("SWDepot: replace in swdepot config file."+
						"\nCannot find component that has to be removed. Label: "+
						oldComponent.getNmaVerComponentName(),"Details: "+oldfail.getMessage()));
			}
		}  
		
		SWComponent newComponentToWrite = null;
		if(newComponent != null) {	
			// editing a component, or adding a new one to depot.
			String targetVersion = newComponent.getNmaVersionString();
			//lastAccessedDeviceFTPServerDir is supposed to be ready at this point
			if(lastAccessedDeviceFTPServerDir == null) {
				String err = "Cannot proceed with operation."+
					"\nPlease check "+ApplParams.instance().getFtpDirInfoFile()+" file.";
				SWDLLog.logError("SWDepot: transferSWComponent: "+
						"lastAccessedDeviceFTPServerDir  is null.");
				throw new Exception(err);
			}
			
			// Only the version of newComponent is used to select the fileset; the stored component
			// comes from the directory cached by the last getSWDLFilesetVersions call. Its label
			// and SLK data are then copied over from newComponent.
			SWComponent userSelectedComp = 
				lastAccessedDeviceFTPServerDir.getSWComponent(targetVersion);
			if(userSelectedComp == null) {
				SWDLLog.logError("SWDepot: error in replaceInSWDepotConfig. "+
						"\nuserSelectedComp == null. Trying to add non-existing component "+	
						targetVersion);
				if(bRemovedFromStorage)
					addToStorage(oldComponent);
				throw new Exception(Util.addNewLine("Cannot edit component.",
						"Selected Version does not exist"));
			} else {
				try {
					// user selected editable component
					newComponentToWrite = addInfoToSWDLComponent(
							userSelectedComp, newComponent);
					newComponentToWrite.validate();
				} catch(Exception e) {
					String err = Util.addNewLine("Cannot edit component.",
							"Details: "+e.getMessage());
					SWDLLog.logError(err);
					if(bRemovedFromStorage)
						addToStorage(oldComponent);
					throw new Exception(err);
				}
			}	
		}
		
		SWComponent rollBack1 = null;
		if(newComponentToWrite != null) {
			String compLabel = newComponentToWrite.getNmaVerComponentName();
			// When old and new share a label, the old one has already been removed above, so this
			// check only sees a different component holding the label. With overwrite, that holder
			// is kept in rollBack1 so a failed write can restore it.
			if(doesLabelExist(compLabel)) {
				if(!overwrite) {
					String err = Util.addNewLine("The label "+compLabel+" has already been used for"+
          			"\nanother fileset component in the Software Depot configuration file.");
                    SWDLLog.logError(err);
                    if(bRemovedFromStorage)
                    	addToStorage(oldComponent);
                    // Cause 5 lets callers tell a label clash apart from other failures.
                    throw new SWRepositoryException(err, 5);
				} else {
					rollBack1 = getSWComponent(compLabel, 0, true);
					removeFromStorage(rollBack1);
				}
			}
			addToStorage(newComponentToWrite);
		}
		
		// Storage has already been changed at this point. On a write failure the steps are undone
		// in reverse: the new component is removed, the component it displaced by label is
		// restored, then the old component is re-added.
		try {
			writeSWDepotConfigurationFile();		// writes config file to disk
		} catch(Exception writeErr) {
			// rolling back
			if(newComponentToWrite != null) {
				removeElement(newComponentToWrite);
				if(rollBack1 != null) { // if exists another component with that label
					addToStorage(rollBack1);
				}
			}
			if(oldComponent != null)
				addToStorage(oldComponent);
			
			String err = Util.addNewLine(writeErr.getMessage());
			SWDLLog.logError(err);
			throw new Exception(err);
		}
		
	}

    
	/**
	 * Transfers a component from another depot to this one.
	 * A new temporary component with user-selected information (version,label,slk version) is
	 * used only to select the target component from the importSourceDepot.
	 * 
	 * @param importSourceDepot
	 * @param component
	 * @param overwrite
	 * @throws Exception
	 */
	public void transferSWComponent(SWDepot importSourceDepot, SWComponent component, boolean overwrite)
	throws Exception {
		
		// Both arguments are required; either one null aborts the transfer.
		if(importSourceDepot == null || component == null) {
			SWDLLog.logError("SWDepot: transferswcomponent: Both parameters are null");
			throw new Exception("Transfer failed.");
		}
		
		// isEmpty counts only valid components, so a source holding only invalid entries is
		// rejected here.
		if(importSourceDepot.isEmpty()) {
			SWDLLog.logError("SWDepot: transferswcomponent: Remote depot is empty");
			throw new Exception("Transfer failed. \nPlease import a valid fileset configuration file.");
		}
		DeviceType deviceType = null;
		FTPServerLoginDir FTPdir = null;
		try {
			// SLK components use the SLK FTP login; any other component needs a device type
			// resolved from its OID.
			if(component.isSlkType()) 
				FTPdir = new FTPServerLoginDir(this, FTPServerLoginDir.SLK);
			else {
				deviceType = component.getDeviceType();
				if(deviceType == null) {
					SWDLLog.logError("Error: SWDepot - transferSWComponent: The oid "+
						component.getNmaVerTableOID() + "is not supported.");
					throw new Exception("This Application type is not supported.");
				}
				FTPdir = new FTPServerLoginDir(this, deviceType.getFtpLogin());
			}	
		} catch(Exception e) {
			String err = Util.addNewLine("Transfer failed",
					"Details: "+e.getMessage());
			SWDLLog.logError(err);
			throw new Exception(err);
		}
		
		String compVersion = component.getNmaVersionString();
		
		// This should be the actual full component that must be added to this depot.
		SWComponent tempComponent = null;
		String err = null;
		
		if(component.isSlkType()) {
			// For SLK components the version string is looked up as a label, at level 3 and
			// skipping invalid entries, and no user-selected information is merged in.
			tempComponent = importSourceDepot.getSWComponent(compVersion);
		} else {
			tempComponent = importSourceDepot.getSWComponent(compVersion, 
				deviceType);
			if(tempComponent == null) {
				err = Util.addNewLine("Selected Application type and Version "+
					 "do not exist in the import source",
					"Transfer failed.");
				SWDLLog.logError(err);
				throw new Exception(err);
			} else {
				try {
					tempComponent = addInfoToSWDLComponent(tempComponent, component);
					if(_debugOn)
						SWDLLog.log("SWDepot: transferSWComponent: Info updated. Proceeding to transfer");
				}catch(Exception e) {
					throw e;
				}
			}
		}
		
		try {
			tempComponent.validate();
		} catch(Exception e) {
			err = Util.addNewLine("Fileset is invalid", "Details: "+e.getMessage());
			SWDLLog.logError(err);
			throw new Exception(err);
		}
		
		boolean bOverWriting = false;
		// get any previously (and valid) copy of the software currently laying in the depot, if folder exists
		SWComponent compToOverwrite = FTPdir.getSWComponent(compVersion);
		if(compToOverwrite != null) 
			bOverWriting = true;
		
		if(bOverWriting && !overwrite) {
			err = Util.addNewLine("Fileset Version "+compVersion+" already exists "+
					"\nin the local Software Depot at "+compToOverwrite.getLocalAbsolutePath());
			if(_debugOn)
				SWDLLog.log("SWDepot, Import - Software version "+
						err+" Overwrite is not permitted");
			
			// Cause 3 marks an existing version that may not be overwritten.
			throw new SWRepositoryException(err, 3);
		}
			
		SWComponent fileSetAdded = null;
		try {
			// Checksums are verified before any file is copied or overwritten. A failure is thrown
			// as cause 6 and passes through the catch below unwrapped, so callers can recognise
			// it.
			boolean bValidChecksum = tempComponent.verifyChecksums(tempComponent.getAbsoluteConfigFilePath());
			if(!bValidChecksum) {
	 			  throw new SWRepositoryException(null, 
	 					  6);
	        }
			if(bOverWriting && overwrite) {	// with valid checksums
				if(_debugOn)
					SWDLLog.log("SWDepot, Import - Software version "+compVersion+
							" already exists in the local depot. Overwriting "+
							"existing version.");
				
				fileSetAdded = FTPdir.overwrite(compToOverwrite, tempComponent);
			} else if(!bOverWriting) {
				if(_debugOn)
					SWDLLog.log("SWDepot, Import - Software version "+compVersion+
							" is not present in the depot. Transferring files.");
				fileSetAdded = FTPdir.transfer(tempComponent);
			}
		} catch(Exception e) {
			if(e instanceof SWRepositoryException && 
					((SWRepositoryException) e).getErrorCause() == 6)
				throw e;
			else {
				err = Util.addNewLine("Error: "+
					"\nDetails: "+e.getMessage());
				if(!tempComponent.isSlkType())
					err = Util.addNewLine(err," The fileset component will not be" +
							" added to the Software Depot configuration file.");
				SWDLLog.logError(err);
				throw new Exception(err);
			}
		}	
		/**
		 * By now, the new fileset has been added to the local depot files,
		 * we must still add it to the local depot configuration file and to storage
		 * 
		 * */
		if(!fileSetAdded.isSlkType()) {
			addToStorage(fileSetAdded);
			try {
				writeSWDepotConfigurationFile();					// this writes the configfile with added swcomponents
			} catch(Exception e) {
				// Only the in-memory entry is rolled back here; the files already transferred stay
				// in the depot.
				removeElement(fileSetAdded);
				err = Util.addNewLine("The filesets were successfully tranferred, "+
						"\nbut there was an error in autogenerating the configuration "+
						"file "+m_strDepotConfigFileAbsPath,
					"Details: "+e.getMessage());
				SWDLLog.logError(err);
				throw new Exception(err);
	  		}
		}
	}
	
	/**
	 * Adds the fileset information collected from the user (label and associated
	 * SLK fileset) to the given fileset (SWDL) and returns it.
	 * 
	 * @param tempComponent
	 * @return SWComponent
	 */
	private SWComponent addInfoToSWDLComponent(SWComponent tempComponent, SWComponent component) throws Exception {
		
		tempComponent.setNmaVerComponentName(component.getNmaVerComponentName());
		
		// The label is always overwritten. An empty SLK association is used when none is wanted,
		// when no SLK version was given, or when no SLK search has run. Only a requested version
		// that is absent from the searched SLK directory throws.
		if(!component.isSLKAssociated() )
			tempComponent.associateEmptySLKFileset();
		else {
			String slkVersion = component.getSLKVersionString();
			if(slkVersion == null) {
				tempComponent.associateEmptySLKFileset();	
			}	
			else {	
				if(this.lastAccessedSLKFTPServerDir == null) {
					SWDLLog.logError("SWDepot: addInfoToSWComponent: Error: No search for SLK Versions was performed.\nOr there could be a problem in the users.dat file" );
					tempComponent.associateEmptySLKFileset();					//Problem with Users.dat file
				} else {
					SWComponent cmp = this.lastAccessedSLKFTPServerDir.getSWComponent(slkVersion);
					if(cmp == null) {
						SWDLLog.logError("Error: SWDepot - transferSWComponents: No matching slk filesets found in local depot.");
						throw new Exception(
								Util.addNewLine("Cannot associate invalid SLK fileset",
										"Selected Version does not exist"));
					}
					tempComponent.setSLKVersionString(slkVersion);
					tempComponent.setSLKDepotPath(cmp.getSWDLDepotPath());
				}
			}
		}
		return tempComponent;
	}
	
	/**
	 * Writes the new Software Depot Configuration File based 
	 * on the current contents of the swcomponent vector.<br>
	 * <code>m_strDepotConfigFileAbsPath</code> specifies the absolute path
	 * to the fileset configuration file.
	 */
	private void writeSWDepotConfigurationFile() throws Exception {
		
		if(m_strDepotConfigFileAbsPath == null) {
			String err = Util.addNewLine("Error in writing the Software Depot configuration file.",
					"Please contact the System Administrator");
			SWDLLog.logError("Error: WriteSWDepotConfigurationFile: "+
					"the absolute path to the configuration file was not initialized.");
			throw new Exception(err);
		}
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		// check if a previous file exist should remove it before creating a new one.
		
		File configFile = new File(m_strDepotConfigFileAbsPath);
		
		// After a successful write this backup is left on disk. The next write first tries to
		// delete it and, failing that, picks a numbered name.
		File backupFile = new File(m_strDepotConfigFileAbsPath + ".backup");
		
		if(configFile.exists())
		{
			//If the backup file exists, attempt to delete it.
			if(backupFile.exists()) {
				//Try to delete the backup file.
				if(!backupFile.delete()) {
					String err = "Delete file at "+backupFile.getAbsolutePath()+" before proceeding.";
					// A stale backup that cannot be deleted is sidestepped rather than fatal. For
					// "depot.cfg", the backup becomes "depot.cfg.backup1", or the next free
					// number.
					backupFile = findTempFile(m_strDepotConfigFileAbsPath); 
					SWDLLog.logError(err);
				}
			}
			
			// The current file is moved aside before anything is opened for writing. If the rename
			// fails, nothing has been written and the original file is untouched.
			if(!configFile.renameTo(backupFile)) {
				String err = Util.addNewLine("Cannot change current Software Depot configuration file at "+
						configFile.getAbsolutePath()); 
				SWDLLog.logError(err);
				throw new Exception(err);
			} else {
				if(_debugOn)
					SWDLLog.log("SWDepot, Backup file stored at "+backupFile.getAbsolutePath());
			}
		} else {
     	  // With no existing file there is nothing to back up; the parent directories are created
     	  // instead.
     	  configFile.getParentFile().mkdirs();
		}
		try {
			if(_debugOn)
			SWDLLog.log("SWDepot, Writing to File: " + m_strDepotConfigFileAbsPath);
	        fileWriter = new FileWriter(m_strDepotConfigFileAbsPath);
		    bufferedWriter = new BufferedWriter(fileWriter);
		} catch(Exception e) {
			// Opening the writer failed, so the moved file is renamed back to its original name
			// before reporting.
			if(backupFile.renameTo(configFile)){
				String err = Util.addNewLine("Cannot change current Software Depot configuration file at "+
				m_strDepotConfigFileAbsPath);
				SWDLLog.logError(err);
				throw new Exception(err);
			} else {
				String err = "Cannot change current Software Depot configuration file.";
				if(backupFile.exists())
					err = Util.addNewLine(err,
						"Replace with backup at "+backupFile.getAbsolutePath());
				SWDLLog.logError(err);
				throw new Exception(err);
			}		
		}
		try {
			Vector swcomponentdstrep = null;	
			Enumeration enumComp = _swcomponentgroups.elements();
	 		while(enumComp.hasMoreElements())
	 		{
	 			SWComponentGroup swcompgroup = 
	 				(SWComponentGroup) enumComp.nextElement();
	         	// The "Invalid Oid" group is never written, so components stored without an OID
	         	// drop out of the file on the next write.
	         	if(!swcompgroup.matches("Invalid Oid")) {
		 			swcomponentdstrep = swcompgroup.getSWComponents(0);
		  			Enumeration enums = swcomponentdstrep.elements();
		  			while(enums.hasMoreElements()){
		  				SWComponent comp = (SWComponent) enums.nextElement();
		  				writeSWComponentContents(comp, bufferedWriter);
		  			}
	         	}
	 		}
		} catch(Exception e) {
			if(backupFile.renameTo(configFile)){
				if(backupFile.delete()){
					String err = Util.addNewLine("Cannot change current Software Depot configuration file " +
						"\nat "+configFile.getAbsolutePath());
					SWDLLog.logError(err +"\n"+e.getMessage());
					throw new Exception(err);
				} else {
					String err="Software Depot configuration file could not be changed successfully. "; 
					if(backupFile.exists())
							err=Util.addNewLine(err, "Please delete backup file at "+backupFile.getAbsolutePath());
					
					SWDLLog.logError(err +"\n"+e.getMessage());
					throw new Exception(err);
				}
			} else {
				String err = "Cannot change current Software Depot configuration file "
					+configFile.getAbsolutePath(); 
				if(backupFile.exists())
						err = Util.addNewLine(err,
						"Replace with backup at "+backupFile.getAbsolutePath());
				SWDLLog.logError(err+"\n"+e.getMessage());
				throw new Exception(err);
			}
	 	} finally {
	  		if(bufferedWriter != null)
	  			bufferedWriter.close();
	  		if(fileWriter != null)
	  			fileWriter.close();
		}
	}
	
	/**
	 * Writes the contents of a given component to the specified bufferedwriter stream
	 * in a format that matches the requirements of a Software Depot Component
	 * @param component	the SWComponent to write
	 * @param bufferedWriter the stream to print to
	 * @throws Exception
	 */
	private void writeSWComponentContents(SWComponent component, BufferedWriter bufferedWriter)
	throws Exception{
		// Each component is written as a newline, "{", the component's own contents, then "}".
		final String configBlockDivider = "{";
		final String configBlockEnd = "}";
		
		try {
			bufferedWriter.newLine();

			bufferedWriter.write(configBlockDivider);

			component.writeContents(bufferedWriter);

			bufferedWriter.write(configBlockEnd);

		} catch (Exception ex) {
			throw ex;
		}		
	}
	
	/**
	 * This method returns the reference to the stored SW component with the same 
	 * label, narrowed by oid, version and SLK version when several match.
	 * @param component SWComponent to match
	 * @param valLevel the validation level of searched component
	 * 
	 */
	private SWComponent getSWComponent(SWComponent component, int valLevel) {
		if(component == null)
			return null;
		String fileSetComponentName = component.getNmaVerComponentName();
		String fileSetOidString = component.getNmaVerTableOID();
		String fileSetVersionString = component.getNmaVersionString();
		String slkVersionString = component.getSLKVersionString();
		
		SWComponent foundMatch = null;
		
		if(fileSetComponentName == null)
			return null;
		
		Vector vecSiblingComponents = new Vector();
		
		Enumeration enumSWDepot = _swcomponentgroups.elements();
 		while(enumSWDepot.hasMoreElements()) {
 			SWComponentGroup group = (SWComponentGroup) enumSWDepot.nextElement();
 			//The label, Oid, version and slk file version are used to retrieve only 1 component
 			//from this set made of components with matching labels.
 			//WARNING:In case of equal strings for two components, the order is not controllable.
 			Enumeration enumMatchingComps = 
 				group.getSWComponents(valLevel).elements();
 			while(enumMatchingComps.hasMoreElements()) {
 				SWComponent matchingComp = (SWComponent) enumMatchingComps.nextElement();
 				if(matchingComp.labelMatches(fileSetComponentName))
 					vecSiblingComponents.addElement(matchingComp);
 				
 			}
 			
 		}
 		//Now we have all elements with the same label as the one we're looking for.
 		//select according to oid
 		if(vecSiblingComponents.size() > 1) {
 			vecSiblingComponents = 
 				filterMatchingSWComponents(vecSiblingComponents, "oid", fileSetOidString);
 		}
 		if(_debugOn)
 			SWDLLog.log("SWDepot: After oid filtering: "+vecSiblingComponents.size());
 		
 		
 		if(vecSiblingComponents.size() > 1) {
 			vecSiblingComponents = 
 				filterMatchingSWComponents(vecSiblingComponents, "version", fileSetVersionString);
 		}
 		if(_debugOn)
 			SWDLLog.log("SWDepot: After version filtering: "+vecSiblingComponents.size());
 		
 		// Each filter runs only while more than one candidate remains, and a filter can drop every
 		// candidate. For example, two components share the label, have different OIDs, and the
 		// key's OID matches neither: the list becomes empty and null is returned although the
 		// label matched.
 		if(vecSiblingComponents.size() > 1) {
 			vecSiblingComponents = 
 				filterMatchingSWComponents(vecSiblingComponents, "slkVersion", slkVersionString);
 		}
 		if(_debugOn)
 			SWDLLog.log("SWDepot: After slk filtering: "+vecSiblingComponents.size());
 		
 		// Several candidates left after all three filters means they agree on label, OID, version
 		// and SLK version; the first one in group order is returned.
 		if(vecSiblingComponents.size() > 1) {
 			// no exact match, return the first found match
 			foundMatch = (SWComponent) vecSiblingComponents.elementAt(0);
 		} else if(vecSiblingComponents.size() == 1) {
 			foundMatch = (SWComponent) vecSiblingComponents.elementAt(0);
 		} else if(vecSiblingComponents.size() == 0) {
 			foundMatch = null;
 		}
 		return foundMatch;
	}
	
	/**
	 * Only the criteria "oid", "version" and "slkVersion" are recognised; any other string matches
	 * nothing and returns an empty vector.
	 */
	private Vector<SWComponent> filterMatchingSWComponents(Vector<SWComponent> components, String strCriteria, String strKey) {
		Vector<SWComponent> vecFilter = null;
		vecFilter = new Vector<SWComponent>();
		Enumeration enum2Filter = components.elements();
		while(enum2Filter.hasMoreElements()) {
			SWComponent criticalComponent = (SWComponent) enum2Filter.nextElement();
			if(
				(strCriteria.equals("oid") 
						&& criticalComponent.oidMatches(strKey)) ||
				(strCriteria.equals("version") &&
						criticalComponent.versionMatches(strKey)) ||
				(strCriteria.equals("slkVersion") &&
						criticalComponent.slkVersionMatches(strKey))
				)
			vecFilter.addElement(criticalComponent);
		}
		return vecFilter;
	}

	/**
	 * Given a label and a minimum validation level, retrieves the matching SWComponent
	 * from the repository if applicable, or returns null if not found.
	 * @param label the label to match
	 * @param valLevel the validation level
	 * @param validate skips components with invalid oids or versions when true
	 * @return null in case of label==null or no match found
	 */
	public SWComponent getSWComponent(String label, int valLevel, boolean validate) {
		
		if(label == null)
			return null;
		
		Enumeration enumSWDepot = _swcomponentgroups.elements();
 		while(enumSWDepot.hasMoreElements()) {
 			SWComponentGroup group = (SWComponentGroup) enumSWDepot.nextElement();
 			if(validate && group.matches("Invalid Oid"))
  	            continue;
 			//WARNING:In case of equal strings for two components, the order is not controllable.
 			Enumeration enumMatchingComps = 
 				group.getSWComponents(valLevel).elements();
 			
 			while(enumMatchingComps.hasMoreElements()) {
 				
 				SWComponent matchingComp = (SWComponent) enumMatchingComps.nextElement();
 				if(validate && matchingComp.versionMatches("Invalid Version"))
 		            continue;                     
 				if(matchingComp.labelMatches(label))
 					return matchingComp;
 				
 			}
 		}
 		return null;
	}
	
	
	/**
	 * Retrieve the first valid element with the same label found in the storage.
	 * @param label to match
	 * @return the matching component, or null if none was found
	 */
	private SWComponent getSWComponent(String label) {
		return getSWComponent(label, 3, true);
	}
	
	private void removeFromStorage(SWComponent targetComponent)
	throws Exception{
		String targetOid = targetComponent.getNmaVerTableOID();
		// A null OID is mapped to the same "Invalid Oid" group that addToStorage uses for such
		// components.
		if(targetOid == null)
			targetOid = "Invalid Oid"; //This will remove
		//elements with invalid oids.
		try {
			// When no group matches, getSWComponents returns null. That, like any other exception
			// here, is reported as the component not existing.
			Vector groupvector = getSWComponents(targetOid, 
					0);
			groupvector.remove(targetComponent);
		} catch(Exception e) {
			String err = "Could not remove. The requested fileset component "+
			"\ndoes not exist in the Software Depot configuration file.";
			SWDLLog.logError(err);
			throw new Exception(err);
		}
		
	}
	/**
	 * Removes the specified component form the software depot and memory
	 * @throws Exception
	 */
	private void removeElement(SWComponent component)
	throws Exception{
		try {	
			
			// Level 0 is used so that components with invalid OIDs or versions can still be found
			// and removed.
			SWComponent storedComponent = getSWComponent(component, 0);
			if(storedComponent == null) {
				String err = Util.addNewLine("Error, cannot find fileset with Label: "
						+component.getNmaVerComponentName());
				SWDLLog.logError(err);
				throw new Exception(err);
			}
				
			removeFromStorage(storedComponent);
		} catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * @param strPath the path to this depot location
	 */
	public void setSWDepotPath(String strPath)
	{
		m_strPath = Util.cleanPath(strPath);
	}
	
	/*
	 * Add the swcomponent to the group with the same OID, or to a new group
	 * inserted according to the OID ordering.
	 */
	private void addToStorage(SWComponent component) {
		if(component == null)
			return;
		if(_debugOn)
			SWDLLog.log("SWDepot addToStorage: Adding element to storage");
      // add this depot to this component
      component.setSWDepot(this);
      // A component without an OID is changed to carry "Invalid Oid" and is filed in that shared
      // group.
      if(component.getNmaVerTableOID() == null) {
    	  component.setNmaVerTableOID("Invalid Oid");
      }
      
      if(_debugOn) {
    	  SWDLLog.log("SWDepot: addToStorage: Depot size: "+_swcomponentgroups.size());
      }
      // Search the group to see if the component with the same OID exists
      // already in this depot.
      Enumeration enumComp = _swcomponentgroups.elements();
      SWComponentGroup group = null;
      
      // for each component group
      while(enumComp.hasMoreElements())
      {
    	  group = (SWComponentGroup) enumComp.nextElement();
    	  if(_debugOn)
    		  SWDLLog.log("SWDepot.addElement(), comparing with swgroup number: " + 
    				  group.getNmaVerTableOID());
         // The first group whose matches() accepts the OID takes the component and no new group is
         // created.
         if(group.matches(component.getNmaVerTableOID()))
         {
        	 if(_debugOn)
        		 SWDLLog.log("SWDepot.addElement(), got a match adding comp to group");
        	 group.addElement(component);
        	 if(_debugOn)
        		 try {
        			 SWDLLog.log(printFmt("----", SWDepot.MASK_ALL));
        		 }
        	 catch(Exception e) { }
        	 return;
         }
      }
      
      // create a new group with this component
      if(_debugOn)
    	  SWDLLog.log(" SWDepot.addElement(), creating new SWComponentGroup");
      group = new SWComponentGroup(component);
      // insert the group in the vector
      
      int i = 0;
      // find the place where this group should be inserted
      // by comparing with the OID of each group
      while(i < _swcomponentgroups.size() && 
           group.compareTo(_swcomponentgroups.elementAt(i).
           getNmaVerTableOID()) >= 0)
      {
         ++i;
      }
      if(_debugOn)
         SWDLLog.log(" SWDepot.addElement(), inserting SWComponentGroup at position : "+i);
      _swcomponentgroups.insertElementAt(group,i);
      if(_debugOn)
       {
         SWDLLog.log(" contents of SWDepot after adding new SWComponentGroup :");
    	 try {
           SWDLLog.log(printFmt("----", SWDepot.MASK_ALL));
         }
    	 catch (Exception ex) {
           /*  do nothing  */
         }
       }
      if(_debugOn)
    	  SWDLLog.log("SWDepot addToStorage: Printed contents of the depot from addtostorage()");
   
		
	}

	public boolean isRemoteDepot() {
		return m_strRemoteDepotFlag;
	}


	private void updateSWComponents() throws Exception {
		Vector invalidComponents = new Vector();
		
		clearFilesetErrors();
		Enumeration enumComp = _swcomponentgroups.elements();
		SWComponentGroup group = null; 
 		while(enumComp.hasMoreElements())
 		{
 			group = (SWComponentGroup) enumComp.nextElement();
 			Vector vecFullGroup = group.getSWComponents(0);
 			
 			Iterator iterator = vecFullGroup.iterator();
 			
 			while(iterator.hasNext()) {
 				SWComponent newcomponent = (SWComponent) iterator.next();
 				
 				
 				new SWComponent();
				// The relative path and the label are saved before updateFilesetInfo and written
				// back afterwards, so the refresh cannot replace the values read from the depot
				// configuration file.
				String remoteFilesetRelativePath = newcomponent.getSWDLDepotPath();
				String label = newcomponent.getNmaVerComponentName();
				String oid = newcomponent.getNmaVerTableOID();
				String version = newcomponent.getNmaVersionString();
				
				try {
					// Components with no relative fileset path are left exactly as parsed; they
					// are neither refreshed nor moved.
					if(remoteFilesetRelativePath == null) {
						continue;
					}
					
					newcomponent.updateFilesetInfo();
					setFilesetErrors(newcomponent.getParserError());
					
					newcomponent.setSWDLDepotPath(remoteFilesetRelativePath);
					newcomponent.setNmaVerComponentName(label);
					if((oid != null && oid == "Invalid Oid")
						|| (version != null && version == "Invalid Version")) {
						//move invalid components out of their group
						invalidComponents.addElement(newcomponent);
						// Flagged components are only collected here and re-added after the group
						// loop. addToStorage can insert a new group into _swcomponentgroups, and
						// that vector is being enumerated at this point.
						iterator.remove();
					}
				}
				catch(Exception e) {
		 			  SWDLLog.logError("SWDepot: UpdateSWComponents: "+e.getMessage());
		         }
 			}
		} //END WHILE
 		Enumeration invalidEnum = invalidComponents.elements();
 		while(invalidEnum.hasMoreElements()) {
 			SWComponent comptoadd = (SWComponent)invalidEnum.nextElement();
 			addToStorage(comptoadd);
 		}
	} //END METHOD
	
	/**
	 * Returns null both when no group matches and when the group has no valid component; a null
	 * OID also ends in null, through an empty vector.
	 */
	public Vector<SWComponent> getValidSWComponents(String oidtofetch) {
		
		
		Vector returnvec = new Vector();
		Vector swcomponentsvec = getSWComponents(oidtofetch);
		if(swcomponentsvec == null)
			return null;
		Enumeration enumComp = swcomponentsvec.elements();
		
		while(enumComp.hasMoreElements()) {
			SWComponent comp = (SWComponent) enumComp.nextElement();
			if(comp.isValid())
				returnvec.addElement(comp);
		}
		if(returnvec.size() == 0)
			return null;
		return returnvec;				
	}
	
	/**
	 * Verify if a folder is astro-compatible.
	 * @return	<code>true</code>	if the folder is defined to support Astro devices
	 * or does not contain only Dimetra devices, else returns 
	 * <code>false</code>
	 */
	public boolean isAstroSWDepot() throws Exception {		
		// The first group that passes its own compatibility check returns true at once. False is
		// returned only if at least one group is of the excluded kind and no group is of any other
		// kind. A depot with no groups returns true.
		boolean bIsDimetra = false, bIsNotDimetra = false;
		Enumeration enumComp = _swcomponentgroups.elements();
		
 		while(enumComp.hasMoreElements()) {		// count how many conditions make the depot
 			SWComponentGroup group = (SWComponentGroup) enumComp.nextElement();
 			if(group.isAstro())
 				return true;
 			else if (group.isDimetra()) 
 				bIsDimetra = true;
 			else bIsNotDimetra = true;
 		}
 		
 		if(bIsDimetra && (!bIsNotDimetra)) {
 			String err = "Depot Configuration File contains \nDimetra devices.";
 			SWDLLog.logError(err);
 			SwdlLogger.error(FILE, err);
 			
 			return false;
 		}
 		
 		return true;
	} 
	
	
	public FTPUserListSecuritySource getFTPServerLoginInfoSource() {
		return _FTPsource;
	}
	
	/** @return <code>true</code> if this fileset does not contain any valid fileset component */
	public boolean isEmpty() {
		// Only components passing validation at level 0 count.
		if(getSWComponents(0, true).size() == 0)
				return true;
 		return false;
	}
	
	public void setConfigFileAbsolutePath(String configPath) {
		m_strDepotConfigFileAbsPath = configPath;
	}
	
	public String getConfigFileAbsolutePath() {
		return m_strDepotConfigFileAbsPath;
	}
	
	/**
	 * Finds an available numbered backup file name where the previous
	 * configuration can be stored.
	 */
	private File findTempFile(String strPath) {
		
		File tempFile = null;
		String backupfilename = strPath+".backup";
		boolean bFound = false;
		// The search stops at the first number with no existing file and has no upper bound.
		for(int i=1; !bFound; i++) {
			tempFile = new File(backupfilename+i);

			if(!tempFile.exists()) {
				bFound = true;
			}
		}
		
		return tempFile;
	}
}
