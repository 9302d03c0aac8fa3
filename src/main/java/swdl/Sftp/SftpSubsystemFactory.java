/*
 * Supplies the SSH server's "sftp" subsystem; each create call wraps a new SftpAuthorizator in an
 * AuthorizingSftpSubsystem.
 */
package swdl.Sftp;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.server.Command;
import org.apache.sshd.server.sftp.AuthorizingSftpSubsystem;

public class SftpSubsystemFactory implements NamedFactory<Command>
{
	public final static String SFTP_SUBSYSTEM_NAME = "sftp";
	
	public SftpSubsystemFactory()
	{
		
	}
	
	public Command create()
	{
		// A fresh authorizator per subsystem keeps its cached remote address from being shared
		// between subsystems.
		return new AuthorizingSftpSubsystem(new SftpAuthorizator());
	}
	
	public String getName()
	{
		return SFTP_SUBSYSTEM_NAME;
	}
	
}
