package swdl.Parser;

/** 
 * This class supplies print/println for conditional compilation of debug
 * information
 */
class dbg 
{

    /** When true, print/println write their output. */
    public static final boolean Debug = false;
    public static final boolean Debug_parse = false;

    /** Print the String when debugging is enabled. */
    public static final void print(String s) 
    {
	// Debug is a compile-time constant, so with false these calls do nothing.
	if (Debug) System.out.print(s);
    }

    /** Print the String and a line break when debugging is enabled. */
    public static final void println(String s) 
    {
	if (Debug) System.out.println(s);
    }

}
