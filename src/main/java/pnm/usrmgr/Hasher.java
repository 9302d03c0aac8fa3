package pnm.usrmgr;

/**
 * Hasher interface.
 */
public interface Hasher {
    /**
     * Hashes array of bytes using specific implementation.
     * @param   data input data to be hashed
     * @return  hash value
     * @throws  GeneralHashException thrown if error occurred during hashing
     */
    public byte[] getHash(byte[] data) throws GeneralHashException;

    /**
     * Hashes array of chars using specific implementation.
     * @param   data input data to be hashed
     * @return  hash value
     * @throws  GeneralHashException thrown if error occurred during hashing
     */
    public byte[] getHash(char[] data) throws GeneralHashException;
}
