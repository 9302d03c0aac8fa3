/*
 * Stand-in for the interface of the patched Apache SSHD the program was built
 * against (no served SSHD has it): swdl.Sftp.SftpAuthorizator implements it and
 * AuthorizingSftpSubsystem asks it before each SFTP request.
 */
package org.apache.sshd.server.sftp;

import java.io.File;

import org.apache.sshd.server.session.ServerSession;

/**
 * Decides the root folder of an SFTP user and which requests the user may make
 * on which files.
 */
public interface SftpSubsystemAuthorizator
{
    /** @return the folder the user's SFTP view starts at, or null if the user is unknown */
    File getRootDir(ServerSession session, String user);

    /** @param mode the SSH_FXF_* open flags */
    boolean acceptOpen(ServerSession session, String user, File f, int mode);

    boolean acceptRead(ServerSession session, String user, File f);

    boolean acceptWrite(ServerSession session, String user, File f);

    boolean acceptStat(ServerSession session, String user, File f);

    boolean acceptOpenDir(ServerSession session, String user, File f);

    boolean acceptReadDir(ServerSession session, String user, File f);

    boolean acceptRemove(ServerSession session, String user, File f);

    boolean acceptMkDir(ServerSession session, String user, File f);

    boolean acceptRmDir(ServerSession session, String user, File f);

    boolean acceptRealPath(ServerSession session, String user, File f);

    boolean acceptRename(ServerSession session, String user, File oldFile, File newFile);
}
