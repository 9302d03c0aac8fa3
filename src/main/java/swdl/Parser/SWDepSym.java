package swdl.Parser;

/**
 * Terminal symbol numbers of the depot parser.
 */
public class SWDepSym {
    /**
     * Terminal number meaning "end of file"
     */
    public static final int EOF = 0;
    /**
     * Terminal number meaning "error"
     */
    public static final int error = 1;
    /**
     * Terminal number TK_ASSIGN
     */
    public static final int TK_ASSIGN = 2;
    /**
     * Terminal number TK_COMPSTART
     */
    public static final int TK_COMPSTART = 3;
    /**
     * Terminal number TK_COMPEND
     */
    public static final int TK_COMPEND = 4;
    /**
     * Terminal number TK_OID
     */
    public static final int TK_OID = 5;
    /**
     * Terminal number TK_VERSION
     */
    public static final int TK_VERSION = 6;
    /**
     * Terminal number TK_COMPNAME
     */
    public static final int TK_COMPNAME = 7;
    /**
     * Terminal number TK_INFO
     */
    public static final int TK_INFO = 8;
    /**
     * Terminal number TK_DEPOTPATH
     */
    public static final int TK_DEPOTPATH = 9;
    /**
     * Terminal number TK_SLKDEPOTPATH
     */
    public static final int TK_SLKDEPOTPATH = 10;
    /**
     * Terminal number TK_CHECKSUM
     */
    public static final int TK_CHECKSUM = 11;
    /**
     * Terminal number TK_FILESETID
     */
    public static final int TK_FILESETID = 12;
    /**
     * Terminal number TK_REQDBCONV
     */
    public static final int TK_REQDBCONV = 13;
    /**
     * Terminal number TK_DBCONVPATH
     */
    public static final int TK_DBCONVPATH = 14;
    /**
     * Terminal number TK_DBVERSION
     */
    public static final int TK_DBVERSION = 15;
    /**
     * Terminal number TK_XFERTOTAL
     */
    public static final int TK_XFERTOTAL = 16;
    /**
     * Terminal number stringWO_WS
     */
    public static final int stringWO_WS = 17;
    /**
     * Terminal number quotedString
     */
    public static final int quotedString = 18;
    /**
     * Terminal number TYPE_boolean
     */
    public static final int TYPE_boolean = 19;
    /**
     * Terminal number TYPE_long
     */
    public static final int TYPE_long = 20;
    /**
     * Terminal number TYPE_integer
     */
    public static final int TYPE_integer = 21;
}
