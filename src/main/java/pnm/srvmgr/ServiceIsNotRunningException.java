package pnm.srvmgr;

/**
 * Thrown by service manager when action cannot be done when
 * services are not running. For instance, when fingerprint is
 * requested but server is not started.   
 */
public class ServiceIsNotRunningException extends Exception
{
    /**
     * This exception carries no message. getServerFingerprint throws it when the requested service
     * is missing or not started.
     */
    private static final long serialVersionUID = 1L;
}
