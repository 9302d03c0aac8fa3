package swdl.Sftp;

import java.io.IOException;
import java.security.PublicKey;
import java.util.LinkedList;
import java.util.List;

import org.apache.sshd.SshServer;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.AES128CBC;
import org.apache.sshd.common.compression.CompressionNone;
import org.apache.sshd.common.io.nio2.Nio2ServiceFactory;
import org.apache.sshd.common.mac.HMACSHA196;
import org.apache.sshd.common.random.BouncyCastleRandom;
import org.apache.sshd.common.random.JceRandom;
import org.apache.sshd.common.random.SingletonRandomFactory;
import org.apache.sshd.common.signature.SignatureDSA;
import org.apache.sshd.common.util.SecurityUtils;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.kex.DHG1;
import org.apache.sshd.server.kex.DHG14;
import org.apache.sshd.server.keyprovider.PEMGeneratorHostKeyProvider;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

import pnm.srvmgr.TransferService;

import swdl.SWDLResourceBundle;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * Class responsible for all functionality of SFTP service.
 *
 */
public class Sftpd implements TransferService
{
	private static final String FILE = "swdl.Sftp.Sftpd";
	
	/**
	 * Object responsible for all SFTP specific operations.
	 */
	private SshServer handler;
	
	/**
	 * Service start/stop state indicator.
	 */
	private boolean isStarted;
	
	/**
	 * String name which identifies algorithm which is supported by Sftp service.
	 */
	private final static String SUPPORTED_HOST_KEY = "ssh-dss";
	
	/**
	 * Name of key which is used for retrieving information about banner from resource bundle.
	 */
	private static final String BANNER_RESOURCE_KEY = "SFTP.banner.message";
	
		/**
	 * Initializes <code>Sftpd</code> class.
	 */
	public Sftpd()
	{
		// initialize runs only here. The algorithms, the host key provider and the port read from
		// ApplParams are fixed once the object exists.
		isStarted = false;
		handler = null;
		
		initialize();
	}
	
	/**
	 * Initializes SshServer instance.
	 */
	private synchronized void initialize()
	{
		//create basic object
		handler = SshServer.setUpDefaultServer();
		
		//create non-blocking IoService factory
		handler.setIoServiceFactory(new Nio2ServiceFactory());
		
		//check whether BouncyCastle library is registered
		boolean isBC = SecurityUtils.isBouncyCastleRegistered();
		
		if(!isBC)
		{
			SwdlLogger.warn(FILE, "BouncyCastle library not registered");
		}
		
		// When BouncyCastle is present the list holds DHG14 followed by DHG1. Without it, only
		// DHG1 is offered.
		List kexFactories = new LinkedList(); 
		
		if(isBC)
		{
			//this group requires BouncyCastle library - 2048 bits
			kexFactories.add(new DHG14.Factory());
			
			SwdlLogger.debug(FILE, "DHG14 key exchnge supported (from BouncyCastle)");
		}
		else
		{
			SwdlLogger.warn(FILE, "DHG14 key exchnge not supported by default JCE provider");
		}
		
		//this group is using standard JCE API
		kexFactories.add(new DHG1.Factory());
		
		handler.setKeyExchangeFactories(kexFactories);
		
		//creation of source of random generator
		if(isBC)
		{
			// The singleton wrapper hands the same generator instance to every user of the
			// factory.
			handler.setRandomFactory(new SingletonRandomFactory((NamedFactory) new BouncyCastleRandom.Factory()));
			SwdlLogger.debug(FILE, "BouncyCastle random number generator supported");
		}
		else
		{
			//if BC is not supported, use JCE based random number generator
			handler.setRandomFactory(new SingletonRandomFactory((NamedFactory) new JceRandom.Factory()));
			SwdlLogger.debug(FILE, "Default JCE random number generator used");
		}
		
		List compressionFactories; 
		List macFactories; 
		List channelFactories; 
		
		List signatureFactories; 
		
		//create cipher factories
		List cipherFactories = new LinkedList();
		// Exactly one algorithm is offered for cipher, compression, MAC and signature. A client
		// that supports none of them cannot connect.
		cipherFactories.add(new AES128CBC.Factory());
		
		handler.setCipherFactories(cipherFactories);
		
		//create compression factories
		compressionFactories = new LinkedList();
		compressionFactories.add(new CompressionNone.Factory());
		handler.setCompressionFactories(compressionFactories);
		
		//create MAC factories
		macFactories = new LinkedList();
		macFactories.add(new HMACSHA196.Factory());
		
		handler.setMacFactories(macFactories);
		
		//create channel factories
		channelFactories = new LinkedList();
		channelFactories.add(new ChannelSession.Factory());
		handler.setChannelFactories(channelFactories);
		
		//create signature factories
		signatureFactories = new LinkedList();
		// DSA signing must match the DSA host key pair below and the "ssh-dss" name used by
		// getPublicKey. Changing one without the others breaks key loading or signing.
		signatureFactories.add(new SignatureDSA.Factory());
		
		handler.setSignatureFactories(signatureFactories);
		
		//create host key provider
		if(isBC)
		{
			// Both branches produce 1024-bit DSA key pairs. Only the provider class depends on
			// BouncyCastle.
			handler.setKeyPairProvider( new PEMGeneratorHostKeyProvider(null, "DSA", 1024) );
			
			SwdlLogger.debug(FILE, "BouncyCastle host key pair generator supported");
		}
		else
		{
			handler.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(null, "DSA", 1024));
			
			SwdlLogger.debug(FILE, "Default JCE host key pair generator used");
		}
		

		String banner = SWDLResourceBundle.getResourceBundle().getString(BANNER_RESOURCE_KEY);
		
		//the key itself is returned when no banner text is defined
		if(banner.indexOf(BANNER_RESOURCE_KEY) == -1)
			handler.getProperties().put("banner-message",banner);
		
		
		//set authentication timeout
		handler.getProperties().put("auth-timeout", Long.toString(ApplParams.instance().getSftpAuthenticationTimeout()));
		
		// Limits are put into the properties map as strings, like the timeout above.
		handler.getProperties().put("max-auth-requests",Integer.toString(ApplParams.instance().getSftpMaxAuthenticationAttemptNumber()));
		
		List userAuthFactories = new LinkedList();
		// Password authentication is the only method registered.
		userAuthFactories.add(new SftpPasswordAuthenticator.Factory());
		
		handler.setUserAuthFactories(userAuthFactories);
		
		List subsystemFactories = new LinkedList(); 
		subsystemFactories.add( new SftpSubsystemFactory() );
		
		handler.setSubsystemFactories(subsystemFactories);
		
		//set up host port
		
		handler.setPort(ApplParams.instance().getSftpPort());
		
		// Asks the provider for the host key during construction, and logs whether a public key
		// was obtained.
		if(null == getPublicKey())
		{
			SwdlLogger.error(FILE, "Generation of host key pair failed");
		}
		else
		{
			SwdlLogger.debug(FILE, "Host key pair generated successfully");
		}
	}

	/**
	 * Start functionality of this service instance. This means that corresponding Ftp server
	 * is binded on apropriate port and listening for the further incoming connections.
	 * 
	 * @return true if SFTP service is started successfully, otherwise false.
	 */
	public synchronized boolean startService()
	{
		boolean retval = true; // success by default
		
		// A second start only logs a warning and still returns true.
		if(true == isStarted)
		{
			SwdlLogger.warn(FILE, "SFTP Service is already started");
		}
		else
		{
			try
			{
				handler.start();
				
				SwdlLogger.debug(FILE, "SFTP server started successfully");
				
				isStarted = true;
			}
			catch(IOException ioe)
			{
				SwdlLogger.error(FILE, "Starting of SFTP server failed: " + ioe.getMessage());
				
				//we want to notify the upper layer about failure
				retval = false;
			}
		}
		
		return retval;
	}
	
	/**
	 * Stop functionality of this service instance. This means that corresponding Ftp
	 * server is stopped and all host resources are freed. Afterwards all clients
	 * which want to connect will get negative response.
	 */
	public synchronized void stopService()
	{
		if(false == isStarted)
		{
			SwdlLogger.warn(FILE, "SFTP Service is already stopped");
		}
		else
		{
			try
			{
				// If stopping is interrupted, isStarted stays true, so a later call tries to stop
				// again.
				handler.stop();
				isStarted = false;
			}
			catch(InterruptedException ie)
			{
				SwdlLogger.error(FILE, "Stopping of SFTP server failed: " + ie.getMessage());
			}
		}
	}
	
	/**
	 * Retrieves host public key for corresponding SFTP service.
	 * 
	 * @return Host public key.
	 */
	public PublicKey getPublicKey()
	{
		// The "ssh-dss" name must match the DSA key pair the provider was created with.
		return handler.getKeyPairProvider().loadKey(SUPPORTED_HOST_KEY).getPublic();
	}
	
	/**
	 * Service port on which SFTP server of this service is started.
	 * 
	 * @return Service port represented as <code>Integer</code> class instance.
	 */
	public Integer getServicePort()
	{
		// This is the port from ApplParams, set once during initialize.
		return new Integer(handler.getPort());
	}
	
	/**
	 * Retrieves SFTP service transfer mode.
	 * 
	 * @return Secure transfer mode - enumeration element <code>TransferService.TransferMode.SECURE</code>.
	 */
	public TransferMode getTransferMode()
	{
		return TransferMode.SECURE;
	}
	
	/**
	 * Retrieves SFTP service start-stop state.
	 * 
	 * @return Boolean indicator which is true if this SFTP service is started, otherwise false.
	 */
	public synchronized boolean isStarted()
	{
		return isStarted;
	}
}
