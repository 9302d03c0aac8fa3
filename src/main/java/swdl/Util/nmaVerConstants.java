package swdl.Util;

/**
 * Provide nmaVer* MIB definitions for PS SC Paging Controller.<br>
 * nmaVerEntry is indexed by nmaVerIndex. <br>
 * Following Location IDs defined:<br>
 * &nbsp; VER_LOCATION_RAM_VERSION - 1. (RAM copy of S/W used by current operations)<br>
 * &nbsp; VER_LOCATION_BANK1_VERSION - 2.(Secondary copy of S/W downloaded from CRT)<br>
 * &nbsp; VER_LOCATION_BANK2_VERSION - 3.(Bank B fail-safe copy falling back from bank A)<br>
 * Following Softare types defined:<br>
 * &nbsp; VER_TYPE_NONE - 1.(Invalid zero)<br>
 * &nbsp; VER_TYPE_SOFTWARE- 2 (zip file containing S/W)<br>
 * &nbsp; VER_TYPE_HARDWARE - 3.(FPGA )<br>
 * &nbsp; VER_TYPE_FIRMWARE - 4.( BootLoader )<br>
 * &nbsp; VER_TYPE_DATA_SET_STURCTURE - 5.(Compound entries )<br>
 * &nbsp; VER_TYPE_FILESET - 6.(content is not intepreted by this structure )<br>
 * &nbsp; VER_TYPE_FILE - 7.(content is not intepreted by this structure )<br>
 * &nbsp; VER_TYPE_OVERRIDE_METHODS - 8.(file containing override methods )<br>
 * &nbsp; VER_TYPE_METADATA - 9.(MetaData file )<br>
 * &nbsp; VER_TYPE_FIELD_SERVICE - 10.(Field Service File)<br>
 * &nbsp; VER_TYPE_FIELD_HELP - 11.(Field Help File)<br>
 * &nbsp; VER_TYPE_OVERRIDE_METHODS_WITH_HEADERS - 12.(File containing override methods along with headers)<br>
 * &nbsp; VER_TYPE_METADATA_WITH_HEADERS - 13.(MetaData file along with headers)<br>
 * &nbsp; VER_TYPE_FIELD_SERVICE_WITH_HEADERS - 14.(Field Service File along with headers)<br>
 * &nbsp; VER_TYPE_FIELD_HELP_WITH_HEADERS - 15.(Field Help File along with headers)<br>
 * Following Operation Status defined:<br>
 * &nbsp; VER_OP_STATUS_INVALID - 1<br>
 * &nbsp; VER_OP_STATUS_PRESENT - 2<br>
 * &nbsp; VER_OP_STATUS_INUSE - 3<br>
 * &nbsp; VER_OP_STATUS_TRANSFERED - 4<br>
 * Following Admin Status defined:<br>
 * &nbsp; ADMIN_STATUS_NONE_VAL - 1(Nothing)<br>
 * &nbsp; ADMIN_STATUS_INVALIDATE_VAL - 2(Invalidate Online DB and contents)<br>
 * &nbsp; ADMIN_STATUS_PURGE_VAL - 3(Invalidate Online DB and remove all contents)<br>
 * Following States Defined:<br>
 * &nbsp; VER_STATE_NONE - 1(Invalid ZERO)<br>
 * &nbsp; VER_STATE_NO_FILE - 2(When nmaSWVer DB present without content)<br>
 * &nbsp; VER_STATE_CRC_ERROR - 3(When content verification fails)<br>
 * &nbsp; VER_STATE_INVALID - 4(When nmaVerOpStatus is invalidate)<br>
 * &nbsp; VER_STATE_TRANS_IN_PROG - 5(When Transfer of S/W while this is performed)<br>
 * &nbsp; VER_STATE_TRANS_INCOMPLETE - 6<br>
 * &nbsp; VER_STATE_PREP_INCOMPLETE - 7(Current state if not valid or not recoverable)<br>
 * Following File Set Types Defined:<br>
 * &nbsp; VER_FILESET_TYPE_SC - "1"<br>
 * &nbsp; VER_FILESET_TYPE_CM - "2"<br>
 * &nbsp; VER_FILESET_TYPE_LSS - "3"<br>
 * &nbsp; VER_FILESET_TYPE_VPM - "100"<br>
 * &nbsp; VER_FILESET_TYPE_SXC - "100"<br>
 * &nbsp; VER_FILESET_TYPE_TMG - "100"<br>
 */
public interface nmaVerConstants {

    /*
      nmaVer OID Tree
       
      nmaVer(1.3.6.1.4.1.161.3.5.1)
          nmaVerAgentStdRevNum(1.3.6.1.4.1.161.3.5.1.1.0)
          nmaVerMIBRevNum(1.3.6.1.4.1.161.3.5.1.2)
          nmaVerNumOfEntries(1.3.6.1.4.1.161.3.5.1.3.0)
          nmaVerSnmpVerNum(1.3.6.1.4.1.161.3.5.1.4.0)
          nmaVerTable(1.3.6.1.4.1.161.3.5.1.5)
  
        OID is defined for nmaVerTable and
        its field.
  
     */

    //Root OID nmaVer
    public static final String nmaVer = ".1.3.6.1.4.1.161.3.5.1";

    // nmaVer.nmaVerAgentStdRevNum 
    public static final String nmaVerAgentStdRevNum = nmaVer + ".1.0";

    // nmaVer.nmaVerMIBRevNum 
    public static final String nmaVerMIBRevNum = nmaVer + ".2";

    // nmaVer.nmaVerNumOfEntries
    public static final String nmaVerNumOfEntries = nmaVer + ".3.0";

    // nmaVer.nmaVerSnmpVerNum
    public static final String nmaVerSnmpVerNum = nmaVer + ".4.0";

    // nmaVer Table - 5
    public static final String nmaVerTable = nmaVer + ".5";

    //nmaVerEntry 
    public static final String nmaVerEntry = nmaVerTable + ".1";

    // nmaVerIndex 
    public static final String nmaVerIndex = nmaVerEntry + ".1";

    //nmaVerComponentName
    public static final String nmaVerComponentName = nmaVerEntry + ".2";

    //nmaVerVersionString 
    public static final String nmaVerVersionString = nmaVerEntry + ".3";

    //nmaVerObjectID
    public static final String nmaVerObjectID = nmaVerEntry + ".4";

    //nmaVerInstanceID
    public static final String nmaVerInstanceID = nmaVerEntry + ".5";

    //nmaVerLocationID
    public static final String nmaVerLocationID = nmaVerEntry + ".6";

    /**
     * Values of the nmaVerLocationID column (row index 5): 1 is the RAM copy in use, 2 and 3 are
     * the two stored banks.
     */
    public static final int VER_LOCATION_RAM_VERSION = 1;
    public static final int VER_LOCATION_BANK1_VERSION = 2;

    public static final int VER_LOCATION_BANK2_VERSION = 3;

    //nmaVerType 
    public static final String nmaVerType = nmaVerEntry + ".7";

    /**
     * Like the other enumerations in this file, this one starts at 1; no constant here has the
     * value 0.
     */
    public static final int VER_TYPE_NONE = 1; //Invalid ZERO      
    public static final int VER_TYPE_SOFTWARE = 2;
    public static final int VER_TYPE_HARDWARE = 3;
    public static final int VER_TYPE_FIRMWARE = 4;
    public static final int VER_TYPE_DATA_SET_STURCTURE = 5;
    public static final int VER_TYPE_FILESET = 6;
    public static final int VER_TYPE_FILE = 7;

    /**
     * Codes 8 to 11 and 12 to 15 list the same four kinds in the same order. Each _WITH_HEADERS
     * code is its plain code plus 4, for example METADATA 9 and METADATA_WITH_HEADERS 13.
     */
    public static final int VER_TYPE_OVERRIDE_METHODS = 8;
    public static final int VER_TYPE_METADATA = 9;
    public static final int VER_TYPE_FIELD_SERVICE = 10;
    public static final int VER_TYPE_FIELD_HELP = 11;

    public static final int VER_TYPE_OVERRIDE_METHODS_WITH_HEADERS = 12;
    public static final int VER_TYPE_METADATA_WITH_HEADERS = 13;
    public static final int VER_TYPE_FIELD_SERVICE_WITH_HEADERS = 14;
    public static final int VER_TYPE_FIELD_HELP_WITH_HEADERS = 15;

    //nmaVerFilepath
    public static final String nmaVerFilepath = nmaVerEntry + ".8";

    //nmaVerFilesetID
    public static final String nmaVerFilesetID = nmaVerEntry + ".9";

    //nmaVerArchiveFlag 
    public static final String nmaVerArchiveFlag = nmaVerEntry + ".10";

    //nmaVerSize
    public static final String nmaVerSize = nmaVerEntry + ".11";

    //nmaVerMaxSize
    public static final String nmaVerMaxSize = nmaVerEntry + ".12";

    //nmaVerOpStatus
    public static final String nmaVerOpStatus = nmaVerEntry + ".13";

    /**
     * Values of the nmaVerOpStatus column, which sits at row index 12.
     */
    public static final int VER_OP_STATUS_INVALID = 1;
    public static final int VER_OP_STATUS_PRESENT = 2;
    public static final int VER_OP_STATUS_INUSE = 3;
    public static final int VER_OP_STATUS_TRANSFERED = 4;

    //nmaVerAdminStatus
    public static final String nmaVerAdminStatus = nmaVerEntry + ".14";

    /**
     * The _STR constants are the decimal text of the int constants below, for example "2" and 2
     * for invalidate. Change both together, or string and int comparisons will disagree.
     */
    public static final String ADMIN_STATUS_NONE_VAL_STR = "1";
    public static final String ADMIN_STATUS_INVALIDATE_VAL_STR = "2";
    public static final String ADMIN_STATUS_PURGE_VALUE_STR = "3";
    public static final int ADMIN_STATUS_NONE_VAL = 1;
    public static final int ADMIN_STATUS_INVALIDATE_VAL = 2;
    public static final int ADMIN_STATUS_PURGE_VAL = 3;

    //nmaVerState
    public static final String nmaVerState = nmaVerEntry + ".15";

    /**
     * Values of the nmaVerState column, which sits at row index 14.
     */
    public static final int VER_STATE_NONE = 1; //Invalid ZERO
    public static final int VER_STATE_NO_FILE = 2;
    public static final int VER_STATE_CRC_ERROR = 3;
    public static final int VER_STATE_INVALID = 4;
    public static final int VER_STATE_TRANS_IN_PROG = 5;
    public static final int VER_STATE_TRANS_INCOMPLETE = 6;
    public static final int VER_STATE_PREP_INCOMPLETE = 7;

    //nmaVerCause
    public static final String nmaVerCause = nmaVerEntry + ".16";

    //nmaVerCurrentIndex
    public static final String nmaVerCurrentIndex = nmaVerEntry + ".17";

    //nmaVerNextIndex
    public static final String nmaVerNextIndex = nmaVerEntry + ".18";

    //nmaVerFallbackIndex 
    public static final String nmaVerFallbackIndex = nmaVerEntry + ".19";

    //nmaVerSysUpgradeDate
    public static final String nmaVerSysUpgradeDate = nmaVerEntry + ".20";

    //nmaVerBoxUpgradeDate 
    public static final String nmaVerBoxUpgradeDate = nmaVerEntry + ".21";

    //nmaVerActivationDate 
    public static final String nmaVerActivationDate = nmaVerEntry + ".22";

    //nmaVerFileSetType 
    public static final String nmaVerFileSetType = nmaVerEntry + ".23";

    /**
     * Fileset types are Strings, not ints, so compare them with equals() against the column's text
     * value.
     */
    public static final String VER_FILESET_TYPE_SC = "1";
    public static final String VER_FILESET_TYPE_CM = "2";
    public static final String VER_FILESET_TYPE_LSS = "3";
    public static final String VER_FILESET_TYPE_VPM = "100";
    public static final String VER_FILESET_TYPE_SXC = "100";
    public static final String VER_FILESET_TYPE_TMG = "100";

    // nmaVer Table Column Size
    public static final int VER_TABLE_COLUMN_SIZE = 23;

    // nmaVer Table - Column Indexes
    public static final int VER_TABLE_INDEX = 0;
    /**
     * Each row index is the column's OID sub-identifier minus one. For example, nmaVerFileSetType
     * ends in .23 and sits at index 22. This is why VER_TABLE_COLUMN_SIZE is 23. Adding a column
     * means updating the OID, the index and the size together.
     */
    public static final int VER_TABLE_COMPONENT_NAME_INDEX = 1;
    public static final int VER_TABLE_VERSION_STRING_INDEX = 2;
    public static final int VER_TABLE_OBJECT_ID_INDEX = 3;
    public static final int VER_TABLE_INSTANCE_ID_INDEX = 4;
    public static final int VER_TABLE_LOCATION_ID_INDEX = 5;
    public static final int VER_TABLE_TYPE_INDEX = 6;
    public static final int VER_TABLE_FILEPATH_INDEX = 7;
    public static final int VER_TABLE_FILESET_ID_INDEX = 8;
    public static final int VER_TABLE_ARCHIVE_FLAG_INDEX = 9;
    public static final int VER_TABLE_SIZE_INDEX = 10;
    public static final int VER_TABLE_MAX_SIZE_INDEX = 11;
    public static final int VER_TABLE_OP_STATUS_INDEX = 12;
    public static final int VER_TABLE_ADMIN_STATUS_INDEX = 13;
    public static final int VER_TABLE_STATE_INDEX = 14;
    public static final int VER_TABLE_CAUSE_INDEX = 15;
    public static final int VER_TABLE_CURRENT_INDEX = 16;
    public static final int VER_TABLE_NEXT_INDEX = 17;
    public static final int VER_TABLE_FALLBACK_INDEX = 18;
    public static final int VER_TABLE_SYS_UPGRADE_DATE_INDEX = 19;
    public static final int VER_TABLE_BOX_UPGRADE_DATE_INDEX = 20;
    public static final int VER_TABLE_ACTIVATION_DATE_INDEX = 21;
    public static final int VER_TABLE_FILESET_TYPE_INDEX = 22;

    /**
     * A site row keeps only 7 of the 23 columns, packed in the same relative order. Its positions
     * differ from the full row: the version string is at 1 here but at 2 in the full row. Use only
     * the VER_TABLE_SITE_* indexes on site rows.
     */
    public static final int VER_TABLE_SITE_COLUMN_SIZE = 7;

    public static final int VER_TABLE_SITE_INDEX = 0;
    public static final int VER_TABLE_SITE_VERSION_STRING_INDEX = 1;
    public static final int VER_TABLE_SITE_OBJECT_ID_INDEX = 2;
    public static final int VER_TABLE_SITE_LOCATION_ID_INDEX = 3;
    public static final int VER_TABLE_SITE_TYPE_INDEX = 4;
    public static final int VER_TABLE_SITE_OP_STATUS_INDEX = 5;
    public static final int VER_TABLE_SITE_FILESET_TYPE_INDEX = 6;
}
