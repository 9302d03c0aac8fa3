/*
 * Holds the state for one LAN's software transfer: the SFTP credentials and transfer mode, on top
 * of the LAN, components and ids kept by TransferInstallStateContext. The constructor starts the
 * chain in FindTransferProxyState, which sets a proxy and leads to DeviceTransferState and finally
 * to TransferSuccessState or TransferFailState.
 */
package swdl.SystemComponents.StateMachine.Transfer;

import pnm.srvmgr.TransferService;

import swdl.SWRepository.SWComponent;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.StateMachine.TransferInstallStateContext;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.SwdlLogger;

public class TransferStateContext extends TransferInstallStateContext {
    private final String FILE = this.getClass().getSimpleName() + ".java";
    private byte[] _sftpPassword;
    private String _sftpUserName;
    private TransferService.TransferMode transferMode;
    private String auditString = "";
    private String auditStringPreffix = "";

    public TransferStateContext(Lan lan, SWComponent[] swComponents, int operationId, String sftpUserName,
            byte[] sftpPassword, TransferService.TransferMode transferMode, SubSystemType subSystemType, int systemKeyIdentificator) {
        super(1, lan, swComponents, operationId, subSystemType, systemKeyIdentificator);
        // _lan comes from the superclass and is read only after super returns.
        auditStringPreffix = "[" + _lan.getInstanceId() + "][" + _lan.getLanAlias() + "] ";
        auditString = auditStringPreffix + "begin TransferStateContext";
        SwdlLogger.info(FILE, auditString);
        this.transferMode = transferMode;
        // The password array is cloned, so later changes to the caller's array do not reach this
        // context; a null password leaves the field null.
        if (sftpPassword != null) {
            _sftpPassword = sftpPassword.clone();
        }
        this._sftpUserName = sftpUserName;
        // Sets FindTransferProxyState as the starting state of the transfer chain.
        setState(new FindTransferProxyState(this._operationId));
        auditString = auditStringPreffix + "end TransferStateContext";
        SwdlLogger.info(FILE, auditString);
    }

    public String getSftpUserName() {
        return _sftpUserName;
    }

    public void set_sftpUserName(String sftpUserName) {
        this._sftpUserName = sftpUserName;
    }

    /**
     * Returns the stored array, or null when no password was given.
     */
    public byte[] getsftpPassword() {
        return _sftpPassword;
    }

    public TransferService.TransferMode getTransferMode() {
        return transferMode;
    }
}
