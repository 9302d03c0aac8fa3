/*
 * Integer codes for the terminal symbols of the parameters grammar; EOF and error must match
 * APParser's EOF_sym and error_sym.
 */
package swdl.Parser;

public class APSym {
	public final static int EOF = 0;
	public final static int error = 1;
	public final static int TK_ASSIGN = 2;
	public final static int stringWO_WS = 3;
	public final static int quotedString = 4;
	public final static int TYPE_integer = 5;
	public final static int TYPE_long = 6;
	public final static int TYPE_boolean = 7;

}
