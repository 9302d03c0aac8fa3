package swdl.Util;

/**
 * Makes the name of the temporary SFTP account of a transfer: the configured
 * base name (ApplParams SftpUserName) followed by a number that no earlier
 * transfer of this run has used.
 */
public class UserNameGenerator
{
    private static UserNameGenerator c_instance = null;

    private int m_counter = 0;

    private UserNameGenerator()
    {
    }

    /** @return the single generator */
    public static synchronized UserNameGenerator getInstance()
    {
        if (c_instance == null)
            c_instance = new UserNameGenerator();
        return c_instance;
    }

    /**
     * @param baseName the account name prefix
     * @return a user name not returned before
     */
    public synchronized String generateUserName(String baseName)
    {
        m_counter++;
        return baseName + m_counter;
    }
}
