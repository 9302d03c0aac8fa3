package Ftp;

/**
 * Security source for an anonymous-only server (jftpd.properties anonymousonly=true):
 * the user "anonymous" logs in with an e-mail address as password and works in
 * the anonymous directory with the configured download, upload and delete rights.
 */
public class FTPAnonSecuritySource extends FTPSecuritySource
{
    private String m_directory;
    private boolean m_download;
    private boolean m_upload;
    private boolean m_delete;
    private boolean m_validateEmail;

    /**
     * @param directory home directory of anonymous users
     * @param download true if files may be downloaded
     * @param upload true if files may be stored
     * @param delete true if files and directories may be deleted
     * @param validateEmail true if the password must look like an e-mail address
     */
    public FTPAnonSecuritySource(String directory, boolean download, boolean upload,
                                 boolean delete, boolean validateEmail)
    {
        m_directory = directory;
        m_download = download;
        m_upload = upload;
        m_delete = delete;
        m_validateEmail = validateEmail;
    }

    /**
     * @return an anonymous user tagged with the given e-mail address, or null
     *         if the name is not anonymous or the address is not accepted
     */
    public FTPUser userWithUsernameAndPassword(String username, String password)
    {
        if (!isAnonymousUsername(username) || password == null
            || (m_validateEmail && !isValidEmail(password)))
        {
            return null;
        }
        return new FTPUser(username + "(" + password + ")", password, m_directory, true);
    }

    public boolean canDownload(FTPUser user, String path)
    {
        return m_download;
    }

    public boolean canUpload(FTPUser user, String path)
    {
        return m_upload;
    }

    public boolean canDelete(FTPUser user, String path)
    {
        return m_delete;
    }

    /** A rename stores the new name and removes the old one. */
    public boolean canRename(FTPUser user, String path, String newpath)
    {
        return m_upload && m_delete;
    }
}
