package pnm.usrmgr;

/**
 * thrown by the user manager if it was requested to perform action on user account
 * that was never created
 */
public class UserDoesNotExistException extends Exception {

    /**
     * Carries no message; the login is logged before it is thrown.
     */
    private static final long serialVersionUID = -3943142776534223319L;

}
