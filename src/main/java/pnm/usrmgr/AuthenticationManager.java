package pnm.usrmgr;

import org.apache.sshd.server.session.ServerSession;

/**
 * Encapsulates user account authentication and its home directory retrieval
 */
public interface AuthenticationManager {
    /**
     * Authenticates account using user login and password
     * @param   session         server session of the remote client
     * @param   userLogin       user login
     * @param   password        password
     * @return  true if user typed correct password.
     * @throws GeneralHashException  thrown in case of errors during hashing.
     */
    public boolean authenticate(ServerSession session, String userLogin, char[] password) throws GeneralHashException;
    /**
     * Returns home directory for particular user account
     * @param   userLogin       user login
     * @return  user home directory
     * @throws  UserDoesNotExistException thrown if this user account was never created
     */
    public String getHomeDir(String userLogin)
            throws UserDoesNotExistException;
}
