package pnm.usrmgr;

/**
 * Provides account management
 */
public interface UserManager {
    /**
     * Creates SftpUser account instance
     * @param   userLogin       user login
     * @param   homeDir         users home directory
     * @throws  UserAlreadyExistsException thrown if user account with specified login already exists
     */
    public void createUser(String userLogin, String homeDir)
            throws UserAlreadyExistsException;
    /**
     * Deletes SftpUser account instance
     * @param   userLogin       user login
     * @throws  UserDoesNotExistException if user account does not exist
     */
    public void deleteUser(String userLogin)
            throws UserDoesNotExistException;
    /**
     * This method is used to enable account and to set up the password for it. Account
     * will be active in accoordance with accountActivityDuration parameter
     * Notable about the password is the followinf:
     *  - It should differ from previously set
     *  - It should not be empty
     * @param   userLogin       user login
     * @param   password        password
     * @param   accountActivityDuration duration which shows how long account will be active
     * @throws  UserDoesNotExistException user account with specified login does not exist
     * @throws  PassSameAsPreviousException thrown if new password is the same as the old one.
     * @throws  GeneralHashException thrown if error occurred during password hashing.
     */
    public void enableAccount(String userLogin, char[] password, long accountActivityDuration)
        throws UserDoesNotExistException, PassSameAsPreviousException, GeneralHashException;
    /**
     * Disables SftpUser account
     * @param   userLogin       user login
     * @throws  UserDoesNotExistException user account with specified login does not exist
     */
    public void disableAccount(String userLogin)
            throws UserDoesNotExistException;

    /**
     * Checks if specified account is enabled (disables it first if expired)
     * @param   userLogin       user login
     * @return  true if account is enabled
     * @throws  UserDoesNotExistException user account with specified login does not exist
     */
    public boolean isAccountEnabled(String userLogin)
            throws UserDoesNotExistException;
    
    /**
     * Checks if specified account has expired
     * @param   userLogin       user login
     * @return  true if account has expired
     * @throws  UserDoesNotExistException user account with specified login does not exist
     */
    public boolean isAccountExpired(String userLogin)
    	throws UserDoesNotExistException;
 
}
