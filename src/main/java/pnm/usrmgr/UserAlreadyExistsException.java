package pnm.usrmgr;

/**
 * thrown by the user manager if it was requested to create user account, that already
 * exists
 */
public class UserAlreadyExistsException extends Exception {

    /**
     * Thrown by createUser; the existing account is left unchanged.
     */
    private static final long serialVersionUID = 3211524450077776504L;

}
