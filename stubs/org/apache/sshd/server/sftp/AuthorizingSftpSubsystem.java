/*
 * Stand-in for the patched Apache SSHD's SftpSubsystem(SftpSubsystemAuthorizator)
 * constructor: a subclass of the served sshd-core 0.9.0 SftpSubsystem that roots
 * the user's file view at the authorizator's getRootDir and asks the authorizator
 * before handing each request to the served subsystem.
 */
package org.apache.sshd.server.sftp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.sshd.common.file.FileSystemView;
import org.apache.sshd.common.file.nativefs.NativeFileSystemView;
import org.apache.sshd.common.util.Buffer;
import org.apache.sshd.server.session.ServerSession;

/**
 * SFTP (version 3) subsystem whose requests are granted by a SftpSubsystemAuthorizator.
 * Paths are seen from the user's root folder; a refused request is answered
 * with SSH_FX_PERMISSION_DENIED.
 */
public class AuthorizingSftpSubsystem extends SftpSubsystem
{
    private final SftpSubsystemAuthorizator m_authorizator;
    private ServerSession m_session;
    private String m_user;
    private File m_root;
    /** the file of each open handle, for requests that name a handle */
    private final Map<String, File> m_handleFiles = new HashMap<String, File>();
    /** the file an OPEN or OPENDIR being served is for */
    private File m_opening;

    public AuthorizingSftpSubsystem(SftpSubsystemAuthorizator authorizator)
    {
        m_authorizator = authorizator;
    }

    @Override
    public void setSession(ServerSession session)
    {
        super.setSession(session);
        m_session = session;
        m_user = session.getUsername();
        m_root = m_authorizator.getRootDir(session, m_user);
    }

    /** Replaces the whole-disk view of the server by one rooted at the user's root folder. */
    @Override
    public void setFileSystemView(FileSystemView view)
    {
        if (m_root == null)
        {
            super.setFileSystemView(view);
            return;
        }
        String path = m_root.getAbsolutePath();
        final String root = path.endsWith(File.separator) ? path : path + File.separator;
        super.setFileSystemView(new NativeFileSystemView(m_user, false)
        {
            @Override
            public String getPhysicalUserDir()
            {
                return root;
            }

            @Override
            public String getVirtualUserDir()
            {
                return "/";
            }
        });
    }

    @Override
    protected void process(Buffer buffer) throws IOException
    {
        int start = buffer.rpos();
        buffer.getInt();
        int type = buffer.getByte();
        int id = buffer.getInt();
        boolean ok = authorize(type, buffer);
        buffer.rpos(start);
        if (!ok)
        {
            sendStatus(id, SSH_FX_PERMISSION_DENIED, "Permission denied");
            return;
        }
        super.process(buffer);
        m_opening = null;
    }

    @Override
    protected void sendHandle(int id, String handle) throws IOException
    {
        m_handleFiles.put(handle, m_opening);
        super.sendHandle(id, handle);
    }

    private boolean authorize(int type, Buffer buffer)
    {
        if (m_root == null)
            return type == SSH_FXP_INIT;
        ServerSession s = m_session;
        String u = m_user;
        switch (type)
        {
        case SSH_FXP_OPEN:
            m_opening = file(buffer.getString());
            return m_authorizator.acceptOpen(s, u, m_opening, buffer.getInt());
        case SSH_FXP_OPENDIR:
            m_opening = file(buffer.getString());
            return m_authorizator.acceptOpenDir(s, u, m_opening);
        case SSH_FXP_CLOSE:
            m_handleFiles.remove(buffer.getString());
            return true;
        case SSH_FXP_READ:
            return m_authorizator.acceptRead(s, u, handleFile(buffer));
        case SSH_FXP_READDIR:
            return m_authorizator.acceptReadDir(s, u, handleFile(buffer));
        case SSH_FXP_WRITE:
        case SSH_FXP_FSETSTAT:
            return m_authorizator.acceptWrite(s, u, handleFile(buffer));
        case SSH_FXP_SETSTAT:
            return m_authorizator.acceptWrite(s, u, file(buffer.getString()));
        case SSH_FXP_FSTAT:
            return m_authorizator.acceptStat(s, u, handleFile(buffer));
        case SSH_FXP_STAT:
        case SSH_FXP_LSTAT:
        case SSH_FXP_READLINK:
            return m_authorizator.acceptStat(s, u, file(buffer.getString()));
        case SSH_FXP_REALPATH:
            return m_authorizator.acceptRealPath(s, u, file(buffer.getString()));
        case SSH_FXP_REMOVE:
            return m_authorizator.acceptRemove(s, u, file(buffer.getString()));
        case SSH_FXP_MKDIR:
            return m_authorizator.acceptMkDir(s, u, file(buffer.getString()));
        case SSH_FXP_RMDIR:
            return m_authorizator.acceptRmDir(s, u, file(buffer.getString()));
        case SSH_FXP_RENAME:
            return m_authorizator.acceptRename(s, u, file(buffer.getString()), file(buffer.getString()));
        case SSH_FXP_SYMLINK:
            return m_authorizator.acceptWrite(s, u, file(buffer.getString()));
        default:
            return true;
        }
    }

    /** The local file a client path names, taken from the root folder and not normalized. */
    private File file(String path)
    {
        return new File(m_root, path);
    }

    private File handleFile(Buffer buffer)
    {
        File f = m_handleFiles.get(buffer.getString());
        return f != null ? f : m_root;
    }
}
