package Ftp;

/** 
 * Abstract class representing a security source for the FTP protocol
 */
public abstract class FTPSecuritySource {
    // username representing anonymous user
    protected static final String ANONYMOUS_USERNAME = "anonymous";

    // Retrieves the user object given a username and a password

    /**
     * Returns an FTPUser object representing the given username and password
     *
     * @param username The username.
     * @param password The password.
     * @return FTPUser
     */
    public abstract FTPUser userWithUsernameAndPassword(String username, String password);

    // user, file name, return: can user read file
    /**
     * Return true if the user can download a file
     *
     * @param user The user doing the download.
     * @param path The file being downloaded.
     * @return boolean
     */
    public abstract boolean canDownload(FTPUser user, String path);

    // user, file name, return: can user write file
    /**
     * Returns true if the user can upload to a file.
     *
     * @param user The user doing the creation.
     * @param path The file being created.
     * @return boolean
     */
    public abstract boolean canUpload(FTPUser user, String path);

    // user, file name, return: can user delete file
    /**
     * Returns true if the user can delete the specified file.
     *
     * @param user The user doing the removal.
     * @param path The file in question.
     * @return boolean
     */
    public abstract boolean canDelete(FTPUser user, String path);

    // user, file name, new name, return: can user rename file
    /**
     * Returns true if the user can rename (move) the specified file.
     *
     * @param user The user doing the renaming.
     * @param path The file in question.
     * @param newpath The new name for the file. Note that this path could reside in a different path!
     * @return boolean
     */
    public abstract boolean canRename(FTPUser user, String path, String newpath);

    /**
     * Returns true if the given username is that of an anonymous user
     *
     * @param username The anonymous username (ex. "anonymous").
     * @return boolean
     */
    public boolean isAnonymousUsername(String username) {
        // The match is exact and case-sensitive; a null username gives false.
        return ANONYMOUS_USERNAME.equals(username);
    }

    /**
     * Checks for the validity of an email address
     */
    public boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }

        int x = email.indexOf('@'), y = email.lastIndexOf('.');
        if (x <= 0 || y <= (x + 1) || y >= (email.length() - 1)) {
            return false;
        }
        return true;
    }
}
