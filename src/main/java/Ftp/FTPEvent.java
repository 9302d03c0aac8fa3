package Ftp;

import java.net.InetAddress;
import java.util.Date;

/**
 * An action of an FTP connection, broadcast to its observers (FTPLogger, the
 * connection's activity list). Actions below 10000 are normal events, from 10000
 * on they are errors.
 */
public class FTPEvent
{
    private FTPUser m_user;
    private InetAddress m_address;
    private int m_action;
    private Object[] m_arguments;
    private Date m_date;

    /**
     * @param user the logged in user, or null
     * @param address the address of the client
     * @param action the action code
     * @param arguments the action's arguments, or null
     */
    public FTPEvent(FTPUser user, InetAddress address, int action, Object[] arguments)
    {
        m_user = user;
        m_address = address;
        m_action = action;
        m_arguments = arguments;
        m_date = new Date();
    }

    /** @return the logged in user, or null */
    public FTPUser getUser()
    {
        return m_user;
    }

    /** @return the address of the client */
    public InetAddress getInetAddress()
    {
        return m_address;
    }

    /** @return the action code */
    public int getAction()
    {
        return m_action;
    }

    /** @return the time of the event */
    public Date getDate()
    {
        return m_date;
    }

    /** @return the action's arguments, or null */
    public Object[] getArguments()
    {
        return m_arguments;
    }
}
