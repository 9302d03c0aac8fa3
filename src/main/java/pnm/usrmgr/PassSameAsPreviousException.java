package pnm.usrmgr;

/**
 * thrown by password setup function in case when old and new passwords are the same
 */
public class PassSameAsPreviousException extends Exception {

    /**
     * Thrown before the stored hash changes, so the old password stays active.
     */
    private static final long serialVersionUID = 2885727818295350646L;

}
