package Ftp;

/** 
 * Class defining an FTP user.
 * 
 */
public class FTPUser {
    protected String username;
    protected String password;
    protected String homeDirectory;
    protected boolean isAnonymous;

    /**
     * The fields are kept as given and no check is made for null values.
     */
    public FTPUser(String userName, String passwd, String homeDir,
        boolean anon) {
        username = userName;
        password = passwd;
        homeDirectory = homeDir;
        isAnonymous = anon;
    }

    /**
     * Users built with this constructor are never anonymous.
     */
    public FTPUser(String userName, String passwd, String homeDir) {
        this(userName, passwd, homeDir, false);
    }

    /**
     * Gets the username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets the password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Gets the home directory.
     */
    public String getHomeDirectory() {
        return homeDirectory;
    }

    /**
     * Checks to see whether this user is anonymous.
     */
    public boolean isAnonymous() {
        return isAnonymous;
    }
}
