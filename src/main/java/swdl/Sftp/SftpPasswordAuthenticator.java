package swdl.Sftp;

import java.net.SocketAddress;
import java.util.Arrays;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.io.IoSession;
import org.apache.sshd.common.util.Buffer;
import org.apache.sshd.server.UserAuth;
import org.apache.sshd.server.session.ServerSession;

import pnm.usrmgr.UserManagerImpl;

import swdl.Util.SwdlLogger;

/**
 * Password-only authentication that decides in a single step. A request to change the password
 * ends the attempt with an exception.
 */
public class SftpPasswordAuthenticator implements UserAuth
{	
	private static final String FILE = "SftpPasswordAuthenticator";
	/**
	 * Authentication method name.
	 */
	public static final String AUTH_METHOD_NAME = "password";

	/**
	 * Inner factory class.
	 *
	 */
	public static class Factory implements NamedFactory<UserAuth>
	{
		/**
		 * Retrieves authentication method name.
		 * 
		 * @return Returns authentication method name.
		 */
		public String getName()
		{
			return SftpPasswordAuthenticator.AUTH_METHOD_NAME;
		}

		/**
		 * Create new instance of <code>SftpPasswordAuthenticator</code>.
		 * 
		 * @return Returns new instance of <code>SftpPasswordAuthenticator</code>.
		 */
		public UserAuth create()
		{
			return new SftpPasswordAuthenticator();
		}
	}
	
    /**
     * Stores string with remote IP.
     */
    protected String remoteIP;
    
    /**
     * Stores name of authenticated user.
     */
    protected String user;
    

	/**
	 * Perform the authentication of specified user with specified password.
	 * 
	 * @param session Currently used session from which source the request is sent.
	 * @param username User name.
	 * @param service Name of service(might be ssh-userauth in our case)
	 * @param buffer byte buffer from which authentication information is retrieved
	 * @return Boolean value which is true if authentication succeeded.
	 */
	public Boolean auth(ServerSession session, String username, String service, Buffer buffer) throws Exception 
	{
		SwdlLogger.debug(FILE, getRemoteIP(session) + " auth - authentication of user " + username + " started");
		
        // The first field of the password request is the change-password flag. When it is set, a
        // new password follows, and that form is not handled.
        if(buffer.getBoolean())
        	
        {
        	SwdlLogger.error(FILE, getRemoteIP(session) + " auth - password changes are not supported");
            throw new IllegalStateException("Password changes are not supported");
        }
        
        // The password is kept in byte and char arrays so that it can be wiped after use
        int len = buffer.rpos();
        // len marks the read position before the password string. getBytes reads a 4-byte length
        // and then the bytes, so the wipe range below covers only the password bytes.
        byte[] passwordBytes = buffer.getBytes();
        // wipe the password in the packet buffer (after its 4-byte length prefix)
        Arrays.fill(buffer.array(), len + 4, buffer.rpos(), (byte) 0);

        char[] passwordChars = new char[ passwordBytes.length ];
        
        // Each byte becomes one char from 0 to 255, and the mask undoes sign extension. Byte -23
        // (0xE9) becomes char 0xE9, not 0xFFE9. Multi-byte encodings are not decoded.
        for (int i=0; i<passwordChars.length; i++)
            passwordChars[ i ]= (char) (((char)passwordBytes[ i ]) & 0xFF);
        Arrays.fill(passwordBytes, (byte)0);
        boolean ok = UserManagerImpl.getInstance().authenticate(session, username, passwordChars);

        //wipe the password
        Arrays.fill(passwordChars, '\0');
        
        if(ok)
        {
        	// user is set only on success. getUserName therefore returns null before any
        	// successful attempt and is not cleared by later failures.
        	this.user = username;
        	SwdlLogger.debug(FILE, getRemoteIP(session) + " auth - authentication of user " + username + " succeeded");
        }
        else
        {
        	SwdlLogger.error(FILE, getRemoteIP(session) + " auth - authentication of user " + username + " falied");
        }

		return ok;
	}
	
    /**
     * Retrieves reference to remote side as string
     * @return String with IP:port of client side.
     */
    protected String getRemoteIP(ServerSession session)
    {
    	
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
    	return "";
    }

	/**
	 * Handles a further authentication step.
	 * No further authentication steps are needed.
	 * 
	 * @param buffer Instance of <code>Buffer</code> class.
	 * @return True always returns.
	 */
	public Boolean next(Buffer buffer) throws Exception 
	{
		// Always true, because the whole decision is made in auth.
		return true;
	}
	
	/**
	 * Returns authenticated name of the user
	 * 
	 * @return Name of user who was authenticated.
	 */
	public String getUserName() throws Exception
	{
		//return the last valid user name
		return user;
	}

	/**
	 * Clears internal structures used for authentication.
	 */
	public void destroy() 
	{
        // Empty strings rather than null, so getRemoteIP afterwards returns "" from the cache
        // instead of asking the session again.
        remoteIP = "";
        user     = "";
	}

}
