package swdl.SWRepository;

import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;
import swdl.Util.ApplParams;
import swdl.Util.OIDStorage;
import swdl.Util.SWDLLog;

/**
 *
 *
 * Class to provide a grouping SWComponents for a given OID.
 * Contains only an OID and a vector of SWComponents which have that
 * OID.
 *
 */
class SWComponentGroup
{
    public static final String INVALID_GROUP = "Invalid Oid";
    public static final String INVALID_VERSION = "Invalid Version";

    private Vector<SWComponent> _swcomponents = new Vector<SWComponent>();
    private String _oid;
    private static boolean _debugOn = ApplParams.instance().checkDebugFlag(1024);
    private String _errorString = null;
    /**
     * setErrorMessage compares this separator by reference, so it is always appended, even though
     * the same text is already present.
     */
    private static final String _errStrCompSep = "   ----------------------------------------------------------";
    private boolean _isAstro = false;
    private boolean _isDimetra = false;

    protected SWComponentGroup()
    {
    }
    /**
     *  Constructor with SWComponent
     *
     *  @param sw1 contains the first element of the vector of
     *                  SWComponent
     *
     */
    public SWComponentGroup( SWComponent sw1 ) {
	if (_debugOn) { SWDLLog.log(" SWComponentGroup - Constructor, OID:" + sw1.getNmaVerTableOID()); }
	// A component with a real OID that is neither Astro nor Dimetra is not added. The group keeps
	// INVALID_GROUP and stays empty.
	if (isValidOid(sw1)) {
	    addElement(sw1);
	    
	    //now we know valid oid and number of elements we can set product type
	    if (sw1.isAstro()) {
		_isAstro = true;
	    } else if (sw1.isDimetra()) {
		_isDimetra = true;
	    }
	}
    }



    /**
     *  This method is used to obtain a list of SWComponents with the same OID
     *  it is all SWComponents with this OID - validated with a Validation
     *  Level of 3.
     *  Prefer using getSWComponents(int validationLevel)
     *
     *
     *  @return a vector of SWComponents which have the same OID as this group.
     *
     */
    public Vector<SWComponent> getSWComponents() {
	return getSWComponents(3); 
    }

    /**
     *  This method is used to obtain a list of SWComponents with the same OID
     *  based on the required level of validation
     *
     *  @param validationLevel the level of validation to apply
     *
     *  @return a vector of SWComponents which have the same OID as this group.
     *
     */
    public Vector<SWComponent> getSWComponents(int validationLevel) 
    {
	//Clear errors with each transaction
	clearErrorMessage();
	//Perform validation on all trees according to level
        // Display all invalid swcomponents 
	for (Enumeration<SWComponent> e = _swcomponents.elements(); e.hasMoreElements();) {
            SWComponent current = e.nextElement();
            try {
		current.validate(validationLevel);
		String parserError = current.getParserError();
		if (parserError != null) {
		    setErrorMessage(parserError);
		    setErrorMessage(_errStrCompSep);
		}
            } catch (Exception ex) {
		setErrorMessage(ex.getMessage());
		setErrorMessage(_errStrCompSep);
            }
        }
	return _swcomponents;	
    }
    private void setErrorMessage( String message)
    {
	if (message == null) {
	    return;
	}

	// The first message is stored without a trailing newline. Later messages get "\n", and any
	// message already contained in the text is dropped.
	if (_errorString == null) {
	    _errorString = message;
	} else {
	    
	    //A message is added only if not yet present;
	    //the component separator is always added

	    if (message == _errStrCompSep || 
		_errorString.indexOf(message) == -1) {
		
		_errorString = _errorString.concat(message + "\n");
	    }
	}
    }
    /**
     *  method to determine if the provided OID matches this SWComponentGroup
     *
     *  @param oid the OID to compare to
     *  @return boolean true if the OIDs match.
     */
    public boolean matches(String oid){
	// A null OID matches only the invalid group.
	if (oid == null) {
	    if (_oid.equals(INVALID_GROUP)) {
		return true;
	    }
	    return false;
	}
	
	// OIDs that resolve to the same device type match even when their strings differ.
	DeviceType d1 = DeviceType.getInstanceByOid(oid);
	DeviceType d2 = DeviceType.getInstanceByOid(_oid);
	
	if (d2 != null && (d1 != null) && d2.equals(d1)) {
	    return true;
	}
	return OIDStorage.compareOIDs(_oid,oid);	
    }
    /**
     *  method to compare the oid of this group with the provided oid.
     *
     *  @param oid the OID to compare to
     *
     *  @return the result of comparing the OIDs lexicographically
     */
    public int compareTo(String oid)
    {
	// This is a plain string comparison, not the device-type equivalence used by matches.
	return _oid.compareTo(oid);
    }


    /**
     *  method to get the OID of this SWComponentGroup.
     *  All SWComponents in the group must have the same OID
     *
     *  @return the OID of the group.
     */
    public String getNmaVerTableOID()
    {
	return _oid;
    }
    





    /**
     *  method to add a SWComponent to the vector within this class sorted by component
     *  name
     *
     *  @param sw the SWComponent to add
     */
    public void addElement(SWComponent sw)
    {
	int insertPosition;
        String currentCompName = sw.getNmaVerComponentName();	
	
	if (_debugOn) { SWDLLog.log(sw.printFmt("SWComponentGroup.addElement() adding SWComponent :",4096)); }

	// A missing name sorts as INVALID_VERSION and also marks the component's version string
	// invalid.
	if (currentCompName == null) { 
	    currentCompName = INVALID_VERSION; 
	    sw.setNmaVersionString(INVALID_VERSION);
	}

	// Keeps the list in descending name order, with new entries placed after equal names. For
	// example, adding B to [C, B, A] gives [C, B, B(new), A].
	for (insertPosition = 0;insertPosition < _swcomponents.size() &&
		 currentCompName.compareTo
		 (_swcomponents.elementAt(insertPosition).
		  getNmaVerComponentName()) <= 0; 
	     insertPosition++);
	if (_debugOn) { SWDLLog.log("SWComponentGroup.addElement() - inserting at position : " + insertPosition); }
	_swcomponents.insertElementAt(sw,insertPosition);	
    }

    public String getErrorMessage() {
	return _errorString;
    }

    public void clearErrorMessage() {
	_errorString = null;
    }

    

    ////////////////////////////////////////////////////////////////////////////////
    //NON PUBLIC
    private boolean isValidOid(SWComponent sw)
    {
	// A null OID is replaced by INVALID_GROUP on both the group and the component, and the
	// component is still accepted.
	String oid = sw.getNmaVerTableOID();
	
	if (oid == null) {
	    _oid = INVALID_GROUP;
	    sw.setNmaVerTableOID(_oid);
	    return true;
	} else if (oid.equals(INVALID_GROUP)) {
	    _oid = oid;
	    return true;
	} else if (!sw.isAstro() && !sw.isDimetra()) {
	    _oid = INVALID_GROUP;
	    return false;
	} 

	_oid = oid;
	return true;
    }



    public boolean isAstro() {
	return _isAstro;
    } 

    public boolean isDimetra() {
	return _isDimetra;
    } 
}
