package swdl.Sftp;

import java.io.File;
import java.io.IOException;
import java.net.SocketAddress;

import org.apache.sshd.common.io.IoSession;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.sftp.SftpSubsystemAuthorizator;

import pnm.usrmgr.UserDoesNotExistException;
import pnm.usrmgr.UserManagerImpl;

import swdl.Util.SwdlLogger;

/**
 * <code>SftpAuthorizator</code> is responsible for
 * generating answers to client requests for the file transfer.<br>
 *
 */
public class SftpAuthorizator implements SftpSubsystemAuthorizator
{    
    /**
     * Clients may only read inside their home directory. Opening is allowed in read mode only, and
     * write, remove, mkdir, rmdir and rename are always refused.
     */
    private static final String FILE = "SftpAuthorizator";
    
    /**
     * Stores string with remote IP.
     */
    protected String remoteIP ;
    
    /**
     * Validates specified user name.
     * 
     * @param user User name to be validated.
     * @return Returns true if specified user name can be used in the process of file transfer.
     */
    protected boolean acceptUser(String user)
    {
        // Every user name is accepted here, so acceptPath depends only on the home directory
        // lookup and the path check. A subclass can narrow this.
        return true;
    }
    
    /**
     * Retrieves absolute path to home directory of specified user.
     * 
     * @param user User name.
     * @return Returns absolute path to home directory of specified user, or null if such directory
     * cannot be retrieved(e.g. specified user does not exist).
     */
    public File getRootDir(ServerSession session, String user)
    {
        // Stays null when the user manager throws UserDoesNotExistException, and acceptPath treats
        // a null root as a refusal.
        File retval = null;
        
        try
        {
            // The home directory is looked up on every call and is not stored on this object.
            retval = new File( UserManagerImpl.getInstance().getHomeDir(user) );
            SwdlLogger.debug(FILE, getRemoteIP(session) + " getRootDir - root directory for user " + user + " " +
                             "is set to " + retval.getAbsolutePath());
        }
        catch(UserDoesNotExistException ude)
        {
            SwdlLogger.error(FILE, getRemoteIP(session) + " getRootDir - unknown user " + user);
        }
        
        return retval;
    }
    
    /**
     * Validates specified file path.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to make some operation related with the file.
     * @param f File with path to be validated.
     * @return Returns true if specified file can be used for specified user, otherwise false.
     */
    protected boolean acceptPath(ServerSession session, String user, File f)
    {
        File rootDir = getRootDir(session, user);
        // All three conditions must hold. A null file or an unknown user goes to the else branch
        // and is logged without touching the file system.
        boolean retval = rootDir != null && f != null && acceptUser(user);
        
        if(retval)
        {
            try
            {
                // Both paths are canonicalized before comparing, so ".." segments and symbolic
                // links are resolved and cannot lead outside the home directory.
                String path1 = rootDir.getCanonicalPath();
                String path2 = f.getCanonicalPath();
                
                // A plain prefix test is not enough. With root /home/u, the path /home/u2/x also
                // starts with it.
                retval = path2.startsWith(path1);
                
                // Equal lengths mean the file is the root directory itself, which stays accepted.
                // Example with '/' as separator: root /home/u has length 7. /home/u/a has '/' at
                // index 7 and passes, while /home/u2 has '2' there and fails.
                if((retval) && (path1.length() < path2.length()))
                {
                    char ch = path2.charAt(path1.length());
                    
                    //the character following the root directory prefix must be a separator,
                    //otherwise path2 only shares a name prefix with the root directory
                    retval = (ch == File.separatorChar);
                }
                
                if(!retval)
                    SwdlLogger.error(FILE, getRemoteIP(session) + " acceptPath - user " + user + " " +
                                           "cannot access file " + f.getAbsolutePath());
            }
            catch(IOException ioe)
            {
                 SwdlLogger.error(FILE, getRemoteIP(session) + " acceptPath - paths could not be canonicalized");
                 // A path that cannot be canonicalized is refused rather than compared in raw
                 // form.
                 retval = false;
            }
        }
        else
        {
            SwdlLogger.error(FILE, getRemoteIP(session) + " acceptPath - path " + (f==null? "null" :f.getPath()) + " " +
                                   "could not be accepted");
        }
        
        return retval;
    }
    
    /**
     * Validates open operation(e.g. create handle) per file. 
     * Boolean value of this method does not have any interpretation in the case when
     * in the following methods(e.g. acceptWrite, acceptRead and etc.) boolean value
     * is defined depending just on the checking of permissions. But each call of such method
     * should be preceded with the calling of this one.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to open the file.
     * @param f File for which open file is performed.
     * @param mode Value  SSH_FXF_XXXX flags allow the combination
     *             SSH_FXF_READ, with SSH_FXF_WRITE, etc.
     * @return Returns true if a handle will be allocated for specified file and user,
     * otherwise false.
     */
    public boolean acceptOpen(ServerSession session, String user, File f,
                                int mode)
    {
    	
    	SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptOpen - requested for user " + user + " and file " + f.getAbsolutePath());
        //value 1 is OpenMode.Read
        boolean retval = (mode == 1);
        
        // Only the exact value 1 passes. Read combined with any other flag is refused, and the
        // path is checked only after the mode.
        if(retval)
        {
            retval = acceptPath(session, user, f);
        }
        else
        {
            SwdlLogger.error(FILE, getRemoteIP(session) + " acceptOpen - file " + f.getPath() + " " +
                                   "cannot by open in mode=" + mode);
        }
        
        return retval;
    }
    
    /**
     * Validates reading operation.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to open the file.
     * @param f File for which open file is performed.
     * @return Returns true if specified user is allowed to read from specified file.
     */
    public boolean acceptRead(ServerSession session, String user, File f)
    {    
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptRead - requested for user " + user + " and file " + f.getAbsolutePath());
        
        // Read, stat, opendir, readdir and realpath all reduce to the same home directory check in
        // acceptPath.
        return acceptPath(session, user, f);
    }
    
    /**
     * Validates write operation. Currently we do not support write operation.
     * Therefore in this case <code>false</code> is always returned, which means
     * that write operations are not supported.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to upload file.
     * @param f File for which write file is performed.
     * @return <code>false</code> always returns.
     */
    public boolean acceptWrite(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptWrite - requested for user " + user + " and file " + f.getAbsolutePath());
        
        //currently we don't support uploading files
        return false;
    }
    
    /**
     * Validates stat operation. Only one file can be passed and only stat or lstat requests.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to get information about file.
     * @param f File for which stat operation is performed.
     * @return Returns true if specified user can access file.
     */
    public boolean acceptStat(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptStat - requested for user " + user + " and file " + f.getAbsolutePath());
        
        return acceptPath(session, user, f);
    }
    
    /**
     * Validates opendir operation(e.g. create handle on directory).
     * Boolean value of this method does not have any interpretation in the case when
     * in the following methods(e.g. acceptReadDir) boolean value
     * is defined depending just on the checking of permissions. But each call of such method
     * should be preceded with the calling of this one.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to get list of available files.
     * @param f Directory for which list of files should be returned.
     * @return Returns true if specified user can access files.
     */
    public boolean acceptOpenDir(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptOpenDir - requested for user " + user + " and directory " + f.getAbsolutePath());
        
        return acceptPath(session, user, f);
    }
    
    /**
     * Validates readdir operation(e.g. returning of files in the directory).
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to get list of available files.
     * @param f Directory for which list of files should be returned.
     * @return Returns true if specified user can access files. 
     */
    public boolean acceptReadDir(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptReadDir - requested for user " + user + " and directory " + f.getAbsolutePath());
        return acceptPath(session, user, f);
    }
    
    /**
     * Validates remove file operation. Currently we do not support remove operation.
     * Therefore in this case <code>false</code> is always returned, which means
     * that remove operation is not supported.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to remove the file.
     * @param f File to be removed.
     * @return <code>false</code> always returns.
     */
    public boolean acceptRemove(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptRemove - requested for user " + user + " and file " + f.getAbsolutePath());
        
        //currently we do not support file removal
        return false;
    }
    
    /**
     * Validates mkdir operation. Currently we do not support directory creation, so
     * <code>false</code> is always returned.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to create specified directory.
     * @param f Directory to be created.
     * @return <code>false</code> always returns.
     */
    public boolean acceptMkDir(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptMkDir - requested for user " + user + " and directory " + f.getAbsolutePath());
        
        //currently we do not support directory creation
        return false;
    }
    
    /**
     * Validates rmdir operation. Currently we do not support directory removal, so
     * <code>false</code> is always returned.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send request to remove specified directory.
     * @param f Directory to be removed.
     * @return false always returns.
     */
    public boolean acceptRmDir(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptRmDir - requested for user " + user + " and directory " + f.getAbsolutePath());
        
        //currently we do not support directory removal
        return false;
    }
    
    /**
     * Validates realpath operation(convertion of non-absolute path to absolute one).
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send this request.
     * @param f File for which real path should be retrieved.
     * @return Returns true if specified user can access specified path.
     */
    public boolean acceptRealPath(ServerSession session, String user, File f)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptRealPath - requested for user " + user + " and path " + f.getAbsolutePath());
        
        return acceptPath(session, user, f);
    }
    
    /**
     * Validates rename operation. Currently we do not support rename operation, so
     * <code>false</code> is always returned.
     * 
     * @param session Currently used session from which source the request is sent.
     * @param user User name who has send this request.
     * @param oldFile Name of file to be renamed.
     * @param newFile Name of file after renaming.
     * @return <code>false</code> always returns.
     */
    public boolean acceptRename(ServerSession session, String user, File oldFile, File newFile)
    {
        SwdlLogger.debug(FILE, getRemoteIP(session) + " acceptRename - requested for user " + user + ", " +
                               "oldpath " + oldFile.getAbsolutePath() + " and newpath " + newFile.getAbsolutePath());
        
        //currently we do not support rename
        return false;
    }
    
    /**
     * Retrieves reference to remote side as string
     * @return String with IP:port of client side.
     */
    protected String getRemoteIP(ServerSession session)
    {
    	
    	// The first address found is cached on this object and returned for all later calls, even
    	// ones with a different session. Nothing is cached while the lookup fails, so it is
    	// retried on the next call.
    	if(remoteIP != null)
    		return this.remoteIP;
    	if(session != null)
    	{
    		IoSession io = session.getIoSession();
    		if(io != null)
        	{
        		SocketAddress address = io.getRemoteAddress();
        		if(address != null)
        		{
        			this.remoteIP = address.toString();
        			return remoteIP;
        		}
        			
        	}
    	}
    	// An empty string keeps the log messages readable when no address is known.
    	return "";
    }
    
}
