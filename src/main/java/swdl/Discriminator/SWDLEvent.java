/*
 * Event record for the discriminator. Every constructor first runs the protected no-argument one,
 * which assigns a sequence number and a timestamp, and then sets the status object, origin,
 * optional IP address and one source-type bit. setid must come after _sourceType is set, because
 * it builds the short id from that bit and the number.
 */
package swdl.Discriminator;

import java.net.InetAddress;
import java.util.Date;

import swdl.Operations.Job;
import swdl.Operations.Operation;
import swdl.Transactions.TransactionIF;
import swdl.Util.JobStatusType;
import swdl.Util.OpStatusType;
import swdl.Util.SWDLLog;
import swdl.Util.StatusType;

public class SWDLEvent
{

    /**
     * Each source type is a distinct power of two from 1 to 256, so values can be combined and
     * tested with &.
     */
    public static final int SOURCETYPE_POLL             =  1;
    public static final int SOURCETYPE_TRAP             =  2;
    public static final int SOURCETYPE_INTERNAL_DIV     =  4;
    public static final int SOURCETYPE_INTERNAL_OP      =  8;
    public static final int SOURCETYPE_INTERNAL_JOB     = 16;
    public static final int SOURCETYPE_INTERNAL_TRANS   = 32;
    public static final int SOURCETYPE_INTERNAL_ANY     = 60;
    public static final int SOURCETYPE_ERROR_WARN       = 64;
    public static final int SOURCETYPE_ERROR_MAJOR      = 128;
    public static final int SOURCETYPE_ERROR_CRITICAL   = 256;
    /**
     * Mask of the three error bits, 64+128+256 = 448, which the error constructors test against.
     */
    public static final int SOURCETYPE_ERROR_ANY                =  448;
    /**
     * All nine bits from 1 through 256 set; SOURCETYPE_PROGRESS (512) lies outside this mask.
     */
    public static final int SOURCETYPE_ANY                      =  511;

    /** Event type used for transaction progress GUI notification */
    public static final int SOURCETYPE_PROGRESS         = 512;


    /**
     * Shared by all instances and subclasses; each construction takes the current value and then
     * increments it, starting from 0.
     */
    protected static int currinst = 0;

    protected int _no;

    protected int _sourceType;
    protected Object _statusObj;
    protected String _id = null;
    protected Object _origin;
    protected long _timeStamp;
    protected InetAddress _ipaddr;
    protected String _additionalMsg = null;

    /**
     * Left null by every constructor of this class.
     */
    protected Integer _operationId = null;

    /**
     * Runs first in every constructor, including subclass constructors that call no super
     * constructor explicitly, so each event gets its number and a millisecond timestamp.
     */
    protected SWDLEvent()
    {
        _no = currinst++;
        _timeStamp = (new Date()).getTime();
    }


    /**
     * The source object becomes the origin and the type is SOURCETYPE_INTERNAL_DIV, so the id
     * reads like "Div 7".
     */
    public SWDLEvent( Object sourceObj, String statusString )
    {
            this();
            _statusObj = null;
            _ipaddr = null;
            _origin = sourceObj;
            _sourceType= SWDLEvent.SOURCETYPE_INTERNAL_DIV;
            setid();
    }

    public SWDLEvent( OpStatusType ost, Operation o)
    {
    this();
    _statusObj = ost;
    _ipaddr = null;
    _origin = o;
    _sourceType= SWDLEvent.SOURCETYPE_INTERNAL_OP;
    setid();
    }


    /**
     * The IP address comes from the job, so a null job throws NullPointerException.
     */
    public SWDLEvent( JobStatusType jst, Job j)
    {
    this();
    _statusObj = jst;
    _ipaddr = j.getIp();
    _origin = j;
    _sourceType= SWDLEvent.SOURCETYPE_INTERNAL_JOB;
    setid();
    }


    /**
     * The IP address comes from the transaction's parent job; a null transaction or parent job
     * throws NullPointerException.
     */
    public SWDLEvent( StatusType st, TransactionIF tif )
    {
    this();
    _statusObj = st;
    _origin = tif;
    _ipaddr = tif.getParentJob().getIp();
    _sourceType= SWDLEvent.SOURCETYPE_INTERNAL_TRANS;
    setid();
    }


    /**
     * @param e
     * @param st [SWDLEvent.SOURCETYPE_ERROR_WARN], [SWDLEvent.SOURCETYPE_ERROR_MAJOR], [SWDLEvent.SOURCETYPE_ERROR_CRITICAL]
     */
    public SWDLEvent( Exception e, int st )
    {
    this();
    _statusObj = e;
    _origin =  null;

    // Any st with at least one error bit is accepted. Otherwise _sourceType stays 0, the call is
    // logged and the id is the bare number. Example: 128 & 448 = 128 gives "ErrM n", while 8 & 448
    // = 0 is rejected.
    if( (st & ( SOURCETYPE_ERROR_ANY )) != 0)
        _sourceType = st;

    else
        SWDLLog.logError("SWDLEvent constructor (Exception) called with wrong parameter value : "+st);

    setid();

    }

    // New constructor to receive arbitrary error messages
    public SWDLEvent( String s, int st )
    {
    this();
    _statusObj = s;
    _origin =  null;

    if( (st & ( SOURCETYPE_ERROR_ANY )) != 0)
        _sourceType = st;
    else
        SWDLLog.logError("SWDLEvent constructor (Exception) called with wrong parameter value : "+st);
    setid();

    }

    /**
     * The progress type 512 has no text in getSourceTypeString, which therefore returns "()" for
     * these events.
     */
    public SWDLEvent( InetAddress ipaddr )
    {
        this();

        _statusObj = null;
        _ipaddr = ipaddr;
        _origin = null;
        _sourceType= SWDLEvent.SOURCETYPE_PROGRESS;

        setid();
    }

    protected void setid()
    {
    StringBuffer sb = new StringBuffer();
    // Only exact single-bit values get a prefix; combined values such as 192 or 511, or 0, fall to
    // default, giving e.g. "3" instead of "Op 3".
    switch( _sourceType ) {
            case SOURCETYPE_ERROR_WARN:      sb.append( "ErrW ");
                        break;

                case SOURCETYPE_ERROR_MAJOR:     sb.append( "ErrM ");
                        break;

                case SOURCETYPE_ERROR_CRITICAL:  sb.append( "ErrC ");
                        break;

                case SOURCETYPE_INTERNAL_DIV:    sb.append( "Div ");
                        break;

                case SOURCETYPE_INTERNAL_OP:     sb.append( "Op ");
                        break;

                case SOURCETYPE_INTERNAL_JOB:    sb.append( "Job ");
                        break;

                case SOURCETYPE_INTERNAL_TRANS:  sb.append( "Trans ");
                        break;

                case SOURCETYPE_TRAP:            sb.append( "Trap ");
                        break;

                case SOURCETYPE_POLL:            sb.append( "Poll ");
                        break;

                case SOURCETYPE_PROGRESS:        sb.append( "Prog ");
                        break;

                default:
            break;
        }

    sb.append( _no );
    _id = sb.toString();
    }



    public InetAddress getIP()
    {
    return _ipaddr;
    }


    public int getSourceType()
    {
    return _sourceType;
    }


    public String getSourceTypeString()
    {
    // Each of the nine bits is tested on its own, so combined flags list every set kind; for
    // example, 72 (8+64) yields "( Internal Oper Error Warn)".
    StringBuffer sb = new StringBuffer("(");

    if( (_sourceType & SOURCETYPE_POLL ) != 0 ) sb.append(" Poll");
    if( (_sourceType & SOURCETYPE_TRAP ) != 0 ) sb.append(" Trap");
    if( (_sourceType & SOURCETYPE_INTERNAL_DIV ) != 0 ) sb.append(" Internal Div");
    if( (_sourceType & SOURCETYPE_INTERNAL_OP ) != 0 ) sb.append(" Internal Oper");
    if( (_sourceType & SOURCETYPE_INTERNAL_JOB ) != 0 ) sb.append(" Internal Job");
    if( (_sourceType & SOURCETYPE_INTERNAL_TRANS ) != 0 ) sb.append(" Internal Trans");
    if( (_sourceType & SOURCETYPE_ERROR_WARN ) != 0 ) sb.append(" Error Warn");
    if( (_sourceType & SOURCETYPE_ERROR_MAJOR ) != 0 ) sb.append(" Error Major");
    if( (_sourceType & SOURCETYPE_ERROR_CRITICAL ) != 0 ) sb.append(" Error Critical");

    sb.append(")");

    return sb.toString();
    }



    public Object getSourceObj()
    {
    return _origin;
    }

    /**
     * Provide a method to set additional data such as
     * updated messages.
     * @param msg Additional message for set
     */

    public void setAdditionalMsg(String msg)
    {
        _additionalMsg = msg;
    }

    /**
     * Provide a method to get additional data such as
     * updated messages.
     * @return Additional message
     */
    public String getAdditionalMsg()
    {
        return _additionalMsg;
    }


    public Object getStatus()
    {
    return _statusObj;
    }

    public String getId()
    {
    return _id;
    }

    public Integer getOperationId()
    {
        return _operationId;
    }
}
