package pnm.usrmgr;

import java.util.Arrays;
import java.util.Date;

import swdl.Util.SwdlLogger;

/**
 * Represents sftp user. All businass logic of this particular module is implemented here.
 */
public class SftpUser {
    /** user login */
    private String      userLogin;
    /** user home directory */
    private String      homeDir;
    /** password hash */
    private byte[]      userPassHash;
    /** time when particular password was activated */
    private long        activationTime;
    /** length of the time of the particular account's acitivity */
    private long        accountActivityDuration;
    /** failed logins to the particular account */
    private int         failedLogins;
    /** hasher implementation reference */
    private Hasher      hasher;
    /** true if account is active */
    private boolean     isEnabled;

    /** File name */
    static private final String FILE = " SftpUser";

    /**
     * Constructor.
     * @param hasher hasher implemenation
     * @param userLogin user login
     * @param homeDir user home directory
     */
    public SftpUser(String userLogin, String homeDir, Hasher hasher) {
        this.userLogin  = userLogin;
        this.homeDir    = homeDir;
        this.hasher     = hasher;
        
        // A duration of 0 means the account never expires, per isExpired. A new account is
        // disabled and has no hash until setUserPass succeeds.
        this.activationTime = 0;
        this.accountActivityDuration = 0;
        this.failedLogins = 0;
        this.isEnabled = false;
      
    }

    /**
     * updates user account password
     * @param   userPass    password to be set up
     * @param   accountActivityDuration duration which shows how long (in ms) account will be active
     * @throws  PassSameAsPreviousException thrown if new password is the same as the old one.
     * @throws  GeneralHashException thrown if error occurred during password hashing.
     */
    public void setUserPass(char[] userPass, long accountActivityDuration)
        throws PassSameAsPreviousException, GeneralHashException {
            
        //validating incoming user pass password
        if(!this.validatePass(userPass)) {
            // A null or empty password is only logged; no exception is thrown and the account
            // state is unchanged.
            SwdlLogger.warn(FILE,"setUserPass - incorrect user password"
                                   + "for user " + this.userLogin);
        } else {
            //ok - password looks appropriate          
            byte[] newPass = hasher.getHash(userPass);

            //reject a password identical to the current one
            if(Arrays.equals(newPass, this.userPassHash)) {
                // The check works because this user's hasher keeps one salt, so an identical
                // password yields an identical hash.
                SwdlLogger.warn(FILE,"setUserPass - password won't be changed"
                                        + "for user " + this.userLogin);
                throw new PassSameAsPreviousException();
            } else {
                // The hash is null before the first password is set. Otherwise the old hash is
                // zeroed before it is replaced.
                if (this.userPassHash != null) {
                    //need to make sure old one is deleted.
                    Arrays.fill(this.userPassHash, (byte)0);
                }
                this.userPassHash           = newPass;
                //save the time of changing the account password
                this.activationTime         = new Date().getTime();
                this.accountActivityDuration= accountActivityDuration;
                // Resetting the count and enabling the account also unlocks an account locked
                // after failed logins.
                this.failedLogins           = 0;
                this.isEnabled              = true;
                
                SwdlLogger.info(FILE,"User account " + this.userLogin
                                 + " enabled");           
            }
        }
    }

    /**
     * Authenticate with provided user pass
     * @param userPass  password to authenticate with
     * @return    true if password is correct
     * @throws GeneralHashException thrown if error occurred during password hashing.
     */
    public boolean authenticate(char[] userPass) throws GeneralHashException{
        //calulcate hash of the incoming user password
        byte[] tempHash = hasher.getHash(userPass);

        //compare it with the saved one and return the compare result
        return Arrays.equals(tempHash, this.userPassHash);
    }

    /**
     * checks if current account is active
     * @return true if account is expired
     */
    public boolean isExpired() {
        boolean isExpired = false;
        // Expiry needs a non-zero duration and elapsed time strictly greater than it. Activated at
        // 1,000,000 ms with 60,000 ms, the account expires after 1,060,000 ms. Enabled state is
        // not checked here.
        if( (this.accountActivityDuration != 0) &&
            ((new Date().getTime()) - this.activationTime
                > this.accountActivityDuration) ) {
            isExpired = true;
        }
        return isExpired;
    }

    /**
     * returns true if account has not been disabled.
     * @return true if account is enabled.
     */
    public boolean isEnabled() {
        return this.isEnabled;
    }


    /**
     * The hash and failure count are kept. To re-enable, setUserPass must be called with a
     * different password, because the same one throws.
     */
    public void disable() {
        this.isEnabled = false;
        
        SwdlLogger.info(FILE,"User account " + this.userLogin
                         + " disabled");
    }

    /**
     * @return user home directory
     */
    public String getHomeDir(){
        return this.homeDir;
    }

    /**
     * Returns true if incoming password is not null and not empty.
     * @param   pass incoming password
     * @return  true if password looks appropriate
     */
    private boolean validatePass(char[] pass){
        boolean isValidated = false;
        if (pass != null  && pass.length > 0) {
            isValidated = true;
        }
        return isValidated;
    }
    
    /**
     * Increase the number of failed logins count.
     */
    public void increaseFailedLogins() {
        // No limit is applied here; the manager disables the account at 3 failures.
        this.failedLogins++;   
    }
    
    /**
     * @return Returns the failedLogins.
     */
    public int getFailedLogins() {
        return this.failedLogins;
    }
   
}
