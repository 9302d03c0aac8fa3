package pnm.usrmgr;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.sshd.server.session.ServerSession;

import pnm.util.PnmEventDistributor;

import swdl.Bridge.SwdlBridge;
import swdl.Bridge.events.SftpAuthenticationStatus;
import swdl.SWDLResourceBundle;
import swdl.Util.SwdlLogger;

/**
 * Manages user accounts
 */
public class UserManagerImpl implements UserManager, AuthenticationManager {
    
	/**
	 * Only slots 1 and 4 are filled; the rest stay null.
	 */
	private static final int EVENT_ARG_ARRAY_SIZE = 8;
	/**
     * this field contains user login as a hashmap key and sftpUser reference
     * (representing this user) as a value of the hashmap
     */
    private HashMap<String, SftpUser> users;

    /** File name */
    static private final String FILE = "UserManagerImpl";

    /** UserManagerImpl instance */
    static private UserManagerImpl instance = null;

   
    /**
     * Constructor.
     */
    private UserManagerImpl() {
       
    	//initialize hashmap 
    	users = new HashMap<String, SftpUser>();
       
    }

    /**
     * returns singleton of user manager 
     * @return  user manager implementation
     */
    public static UserManagerImpl getInstance() {
        // Created on the first call and reused afterwards.
        if (UserManagerImpl.instance == null) {
        	UserManagerImpl.instance = new UserManagerImpl();
        }
        return UserManagerImpl.instance;
    }

    /**
     * Authenticates account using user login and password
     * @param   session         server session of the remote client
     * @param   userLogin       user login
     * @param   password        password
     * @return  true if user typed correct password.
     * @throws GeneralHashException  thrown in case of errors during hashing.
     */
    public synchronized boolean authenticate(ServerSession session, 
    										 String userLogin, 
    										 char[] password) 
    	throws GeneralHashException {
       
    	  ResourceBundle m_resourceBundle = SWDLResourceBundle.getResourceBundle();

    	// The bare host IP goes into the status events, while the logs use getRemoteIP. The cast
    	// requires the remote address to be an InetSocketAddress.
    	String remoteAddress = "";
    	if( session != null) {
    		if( session.getIoSession() != null) {
    			if( session.getIoSession().getRemoteAddress() != null) {
    				if( ((InetSocketAddress)session.getIoSession().getRemoteAddress()).getAddress() != null)
    					remoteAddress = ((InetSocketAddress)session.getIoSession().getRemoteAddress()).getAddress().getHostAddress();
    			}
    		}
    	}
    	
        // Checks run in order: exists, enabled, expired, then password. Disabled or expired
        // accounts never reach the password check, so they add no failures and send no status
        // event.
        boolean authenticated = false;
        SftpUser user = this.users.get(userLogin);
        if (user == null) {
            SwdlLogger.warn(FILE,getRemoteIP(session) +
                             " authenticate - no such user: "
                             + userLogin);
		} else if (!user.isEnabled()) {
		    SwdlLogger.warn(FILE,getRemoteIP(session) +
		                             " authenticate - user account "
		                             + userLogin + " is disabled");
		} else if (user.isExpired()) {
		    SwdlLogger.warn(FILE,getRemoteIP(session) +
		                             " authenticate - user account "
		                             + userLogin + " expired nad has been disabled");
		    // The first attempt after expiry disables the account; later attempts take the
		    // disabled branch.
		    user.disable();
		} else if (user.authenticate(password)) {
            //authentication succeeded
            authenticated = true;
            SwdlLogger.warn(FILE,getRemoteIP(session) +
                    " authenticate - user authentication succeeded for "
                    + userLogin);
            
            // The failure count is not reset on success. Only setUserPass clears it, so the limit
            // counts every failure since the password was last set.
            sendAuthStatusEvent( m_resourceBundle.getString("SFTP.authentication.message")+" "+
            		             remoteAddress+" "+
            		             m_resourceBundle.getString("SFTP.authentication.success") );
            
        }  else      { 
            SwdlLogger.warn(FILE,getRemoteIP(session) +
                    " authenticate - user authentication failed for " 
                    + userLogin);
            user.increaseFailedLogins();
            // Failures 1 and 2 send an error event. The third disables the account and sends an
            // error plus lock event.
            if( user.getFailedLogins() >= 3) {
            	user.disable();
            	
            	sendAuthStatusEvent( m_resourceBundle.getString("SFTP.authentication.message")+" "+
    		             remoteAddress+" "+
    		             m_resourceBundle.getString("SFTP.authentication.error")+ " " +
    		             m_resourceBundle.getString("SFTP.account.lock"));
            	
            	SwdlLogger.warn(FILE,getRemoteIP(session) +
                        " authenticate - too many failed logon attempts." + 
                        "User account " + userLogin + " has been locked");
            } else {
            	sendAuthStatusEvent( m_resourceBundle.getString("SFTP.authentication.message")+" "+
    		             remoteAddress+" "+
    		             m_resourceBundle.getString("SFTP.authentication.error"));
            }
            
        }
        
        return authenticated;
    }

    /**
     * Slot 1 holds 0 and slot 4 the text; the event goes to the bridge instance.
     */
    private void sendAuthStatusEvent(String statusMessage) {
    	
		Object[] eventAttributes = new Object[EVENT_ARG_ARRAY_SIZE];
		eventAttributes[1] = 0;
		eventAttributes[4] = statusMessage;
		PnmEventDistributor.generateEvent(new SftpAuthenticationStatus("SftpAuthenticationStatus",
																	 eventAttributes), SwdlBridge.instance());
	}

    
    /**
     * Returns home directory for particular user account
     * @param   userLogin       user login
     * @return  user home directory
     * @throws  UserDoesNotExistException thrown if this user account was never created
     */
    public synchronized String getHomeDir(String userLogin)
            throws UserDoesNotExistException{
    	
        SftpUser user = this.users.get(userLogin);
        if (user == null) {
            SwdlLogger.error(FILE, "getHomeDir - no such user: "
                                    + userLogin);
            throw new UserDoesNotExistException();
        } 
        return user.getHomeDir();
 
    }

    /**
     * Creates SftpUser account instance
     * @param   userLogin       user login
     * @param   homeDir         users home directory
     * @throws  UserAlreadyExistsException thrown if user account with specified login already exists
    */
    public synchronized void createUser(String userLogin, String homeDir)
            throws UserAlreadyExistsException{

        //getting the user that represents user account specified by userLogin
        SftpUser user = this.users.get(userLogin);

        //if user object already exists then throw an appropriate exception
        if (user != null) {
            SwdlLogger.warn(FILE,"createUser - user already exist: "
                                   + userLogin);
            throw new UserAlreadyExistsException();
        } else {
            //creating and saving new user in hashmap
            user = new SftpUser(userLogin,
                                homeDir,
                                new SHA1HasherImpl());
            // Each user gets its own hasher and so its own salt; the same instance must be kept to
            // verify passwords.
            this.users.put(userLogin, user);
            
            SwdlLogger.info(FILE,"User account created for "+ userLogin);
            
        }
    }

    /**
     * Deletes SftpUser account instance
     * @param   userLogin       user login
     * @throws  UserDoesNotExistException if user account does not exist
     */
    public synchronized void deleteUser(String userLogin)
            throws UserDoesNotExistException{
        SftpUser user = this.users.get(userLogin);
        if (user == null) {
            SwdlLogger.warn(FILE,"deleteUser - no such user: "
                                   + userLogin);
            throw new UserDoesNotExistException();
        }
        else { //remove user account
            // Removing the user drops its hash and salt; a recreated account starts disabled with
            // no password.
            this.users.remove(userLogin);
            SwdlLogger.info(FILE, "User account deleted for "+ userLogin);
        }
    }

    /**
     * This method is used to enable account and to set up the password for it. Account
     * will be active in accoordance with accountActivityDuration parameter
     * @param   userLogin       user  login
     * @param   password        password
     * @param   accountActivityDuration  time in mills, through which user account will be active
     * @throws  UserDoesNotExistException user account with specified login does not exist
     * @throws  PassSameAsPreviousException thrown if new password is the same as the old one.
     * @throws  GeneralHashException thrown if error occurred during password hashing.
     * 
     * */
    public synchronized void enableAccount(String userLogin, char[] password, long accountActivityDuration)
        throws UserDoesNotExistException, PassSameAsPreviousException, GeneralHashException{
  
        //the user account might have been already created - just getting it
        SftpUser user = this.users.get(userLogin);

        if (user == null) {
            SwdlLogger.warn(FILE,"enableAccount - no such user: " 
            					+ userLogin);
            throw new UserDoesNotExistException();
        } else {
            // A null or empty password is only logged inside setUserPass, so the call returns
            // normally and a new account stays disabled.
            user.setUserPass(password, accountActivityDuration);
        }
    }

    public synchronized void disableAccount(String userLogin)
        throws UserDoesNotExistException {
       
        SftpUser sftpUser = users.get(userLogin);
        if (sftpUser == null) {
            SwdlLogger.warn(FILE,"disableAccount - no such user: " 
            						+ userLogin);
            throw new UserDoesNotExistException();
        }
        sftpUser.disable();
        SwdlLogger.info(FILE,"Sftp user account disabled");
             
    }

    /**
     * Reports expiry without disabling, unlike isAccountEnabled.
     */
    public synchronized boolean isAccountExpired(String userLogin)
		throws UserDoesNotExistException {
    
	    //just getting user object from array
	    SftpUser sftpUser = users.get(userLogin);
	
	    if (sftpUser == null) {
	        SwdlLogger.warn(FILE,"isAccountExpired - no such user: " 
	        					+ userLogin);
	        throw new UserDoesNotExistException();
	    }
	    //check if the time of the passwords lifetime has expired.
	    return (sftpUser.isExpired());
    }
    
    public synchronized boolean isAccountEnabled(String userLogin)
		throws UserDoesNotExistException {
    
    //just getting user object from array
    SftpUser sftpUser = users.get(userLogin);

    if (sftpUser == null) {
        SwdlLogger.warn(FILE,"isAccountEnabled - no such user: " 
        					+ userLogin);
        throw new UserDoesNotExistException();
    }
    //check if the time of the passwords lifetime has expired.
    if (((sftpUser.isEnabled()) && (sftpUser.isExpired())) ) {
    	// Reading the state disables an expired account as a side effect.
    	sftpUser.disable();
    }
    
    return (sftpUser.isEnabled());
   }
    
   /**
    * @param userLogin user login
    * @return true if an account exists for the login
    */
   public synchronized boolean accountExists(String userLogin) {
	    // Synchronized like the other methods so it sees a consistent map.
	    return (this.users.containsKey(userLogin));
   }

   /**
    * Returns remote socket address if available,
    * empty string is returned otherwise.
    * @param session server session
    * @return remote socket address or empty string
    */
   protected String getRemoteIP(ServerSession session) {
	   // Returns the SocketAddress text, which can include the port, and is used only for log
	   // prefixes.
	   if (session != null) {
		   if (session.getIoSession() != null) {
			   if (session.getIoSession().getRemoteAddress() != null) {
				   return session.getIoSession().getRemoteAddress().toString();
			   }
		   }
	   }
	   return "";
   }
}
