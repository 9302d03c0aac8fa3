package pnm.usrmgr;

/**
 * Encapsulates errors from hashing algorithm
 */
public class GeneralHashException extends Exception {

    /**
     * Carries no message or cause; the detail is logged before throwing.
     */
    private static final long serialVersionUID = 7082625316722600011L;

}
