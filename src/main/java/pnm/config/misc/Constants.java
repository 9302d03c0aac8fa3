package pnm.config.misc;

/**
 * These are shared integer codes, and classes implement this interface so they can use the names
 * unqualified.
 */
public interface Constants
{
    int TRUE = 1;
    int FALSE = 0;
    /**
     * Boxed forms of TRUE and FALSE for places that need objects.
     */
    Integer INT_TRUE = new Integer(1);
    Integer INT_FALSE = new Integer(0);

    //Constants for math_op
    int DIVIDE = 1;
    int MULTIPLY = 2;
    int ADD = 3;
    int SUBTRACT = 4;

    int MAX_FRACTION_DIGS = 10;

    //Constants for type of list elements
	int UNIQUE = 0;
	int EXIST = 1;

    //Constants for list element conversion in table
    int ASIS = 1;
    int TO_HEX = 2;
    int TO_STAR = 3;
    int TO_LOWER = 4;
    int TO_UPPER = 5;
    int TO_DEC = 6;
    int TO_FLOAT = 7;
    int TO_INET_ADDRESS = 8;
    int TO_INET_ADDRESS_OCTETSTRING = 9;
    int TO_EPOCH = 10;
    int ASIS_UPDATE_ALL = 11;

    //Constants for field state
    int CLEAR = 0;
    int DIRTY = 1;
    int ERROR = 2;
    int NEW_ROW = 3;

    //Constants for Config Table
    int ID_COLUMN = 0;
    /**
     * The ID and icon columns are the two fixed leading columns, so data columns start at
     * ICON_COLUMN + 1.
     */
    int ICON_COLUMN = 1;
}
