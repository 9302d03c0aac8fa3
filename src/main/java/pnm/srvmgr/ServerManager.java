package pnm.srvmgr;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.sshd.common.util.Buffer;

import pnm.srvmgr.TransferService.TransferMode;
import pnm.usrmgr.GeneralHashException;
import pnm.usrmgr.Hasher;
import pnm.usrmgr.SHA1HasherImpl;

import swdl.Util.SwdlLogger;

/**
 * Purpose of this class is to distinct whether it will be secure or clear
 * startup process performed or vise versa.<br>
 * In addition this layer is used for fingerprint calculation.<br>
 * Public methods are synchronized on instance to ensure consistence
 * of starting and stopping servers.<br>
 */
public class ServerManager
{
    private static final String FILE = "ServerManager";
    
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ServerManager instance;
    
    private HashMap<TransferMode, TransferService> services = new HashMap<TransferMode, TransferService>();

    private String serverIp;
    
    /**
     * Fingerprints are this hasher's digest over the SSH-encoded public key built by
     * prepareFingerprintData.
     */
    private Hasher hasher = new SHA1HasherImpl();
    
    protected ServerManager()
    {
        
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons, e.g. {0x0A, 0xFF} gives
     * "0A:FF". A negative byte still yields two digits. Null input returns null and an empty array
     * returns "".
     */
    public static String fingerprintToString(byte[] input)
    {
        String result = null;
        if (null != input)
        {
            StringBuffer fmtBuffer = new StringBuffer();
            for (int i = 0; i < input.length; i++)
            {
                if (i> 0)
                {
                    fmtBuffer.append(':');
                }
                fmtBuffer.append(String.format("%1$02X", input[i]));
            }
            result = fmtBuffer.toString();
        }
        return result;
    }
    
    /**
     * Get specified service
     * @param key Mode of service
     * @return Service specified by key or null if such service is not registered
     */
    public TransferService getTransferService(TransferMode key)
    {
        return services.get(key);
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static ServerManager getInstance()
    {
        if (null == instance)
            instance = new ServerManager();
        return instance;
    }
    
    /**
     * Register transfer services. Has to be called before startup is called.
     * @param service TransferService implementation
     */
    public synchronized void registerService(TransferService service)
    {
        if (null == service)
        {
            SwdlLogger.error(FILE, "null value cannot be registered as valid transfer service");
            throw new IllegalArgumentException("service parameter cannot be null");
        }
        // The mode is the map key, so a null mode cannot be stored or looked up.
        if (null == service.getTransferMode())
        {
            SwdlLogger.error(FILE, "transfer service returning null in getTransferMode method cannot be registered as valid transfer service");
            throw new IllegalArgumentException("getTransferMode method implemented by service parameter cannot return null");
        }
        // Registering a second service with the same mode replaces the first.
        services.put(service.getTransferMode(), service);
        SwdlLogger.debug(FILE, service.getTransferMode().toString() + " transfer service (port=" + service.getServicePort() + ") registered sucessfully");
    }
    
    /**
     * Starts service specified by key
     * @param key Mode of service
     * @return True if service started, false otherwise
     */
    public synchronized boolean startServer(TransferMode key)
    {
        boolean result=false;
        
        TransferService service = getTransferService(key);
        if(null != service)
        {
            if(service.startService())
            {
                result = true;
                SwdlLogger.debug(FILE, service.getTransferMode().toString()+" transfer service started successfully");
            }
            else
            {
                SwdlLogger.error(FILE, "Starting of "+key.toString()+" transfer service failed");
            }
        }
        else
        {
            SwdlLogger.error(FILE, key.toString()+" transfer service is not registered yet");
        }
        
        return result;
    }

    /**
     * Stops the service specified by key if it is running
     */
    public synchronized void stopServer(TransferMode key)
    {
        TransferService service = getTransferService(key);
        // Stopping a service that is unregistered or not started does nothing.
        if (null != service && true == service.isStarted())
        {
            service.stopService();
            SwdlLogger.debug(FILE, service.getTransferMode().toString()+" transfer service stopped successfully");
        }
    }
    
    /**
     * Returns fingerprint of the public key of the specified transfer service.<br>
     * <br> 
     * @return Byte string, or null if the service has no public key
     */
    public synchronized byte[] getServerFingerprint(TransferMode key) throws ServiceIsNotRunningException, GeneralHashException
    {
        TransferService service = getTransferService(key);
        byte[] result = null;
        // Throws when the service is missing or stopped. A started service without a public key
        // yields null rather than an exception.
        if (null != service && true == service.isStarted())
        {
            PublicKey publicKey = service.getPublicKey();
            if(null != publicKey)
            {
                byte[]publicKeyData = prepareFingerprintData(publicKey);
                result = hasher.getHash(publicKeyData);
                SwdlLogger.debug(FILE, "Computed fingerprint is: " + fingerprintToString(result));
            }
        }
        else
        {
            SwdlLogger.error(FILE, "Fingerprint cannot be calculated if none of transfer services is running");
            throw new ServiceIsNotRunningException();
        }
        return result;
    }

    /**
     * Encodes the public key in SSH wire format for fingerprint calculation.
     * @param key
     * @return  jschPublicKeyData
     */
    public static byte[] prepareFingerprintData(PublicKey key)
    {
        // Builds the SSH public key blob: the type name as a string, then the key parameters as
        // mpints in the order the format requires (DSA p, q, g, y; RSA e, n). Reordering them
        // changes the fingerprint.
        final Buffer buffer = new Buffer();

        if (key instanceof DSAPublicKey)
        {
            DSAPublicKey dsaKey = (DSAPublicKey) key;
            buffer.putString("ssh-dss");
            buffer.putMPInt(dsaKey.getParams().getP());
            buffer.putMPInt(dsaKey.getParams().getQ());
            buffer.putMPInt(dsaKey.getParams().getG());
            buffer.putMPInt(dsaKey.getY());
        }
        else if (key instanceof RSAPublicKey)
        {
            RSAPublicKey rsaKey = (RSAPublicKey) key;
            buffer.putString("ssh-rsa");
            buffer.putMPInt(rsaKey.getPublicExponent());
            buffer.putMPInt(rsaKey.getModulus());
        }
        else if (key == null)
        {
            // This is checked after the instanceof tests because instanceof is false for null, so
            // a null key reaches this branch.
            throw new IllegalArgumentException("Key argument cannot be null");
        }
        else
        {
            throw new IllegalArgumentException("Unsupported public key: " + key.getAlgorithm());
        }

        // Copies only the wpos bytes actually written, not the whole backing array.
        byte jschPublicKeyData[] = new byte[buffer.wpos()];
        buffer.getRawBytes(jschPublicKeyData, 0, buffer.wpos());
        // Zeroes the buffer's backing array after copying, and the returned copy is unaffected.
        Arrays.fill(buffer.array(), (byte) 0);
        return jschPublicKeyData;
    }

    public String getServerIp()
    {
        return serverIp;
    }

    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }

    public synchronized Integer getServerPort(TransferMode key)
    {
        Integer port=null;
        // A service must be registered for key. If it is registered but not started, null is
        // returned.
        if(true==getTransferService(key).isStarted())
            port=getTransferService(key).getServicePort();
        else
            SwdlLogger.error(FILE, "transfer service not started");
        return port;
    }
}
