package pnm.srvmgr;

import java.security.PublicKey;

/**
 * This interface specifies what TransferService manager
 * expects from it.
 * <ul>
 * <li> It can be started
 * <li> It can be stopped
 * <li> It reveals its public key 
 * <li> It has attribute returning port on which it is running
 * </ul>
 */
public interface TransferService
{
    /**
     * ServerManager keys services by mode, so getTransferMode must not return null, and one mode
     * maps to one service.
     */
    public enum TransferMode{NONE, CLEAR, SECURE, MISMATCH}
    public boolean startService();
    public void stopService();
    public PublicKey getPublicKey();
    public Integer getServicePort();
    public TransferMode getTransferMode();
    /**
     * ServerManager checks this before stopping, reporting a port or computing a fingerprint.
     */
    public boolean isStarted();
}
