package pnm.usrmgr;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import swdl.Util.SwdlLogger;

/**
 * SHA1 hashing algorithm implementation.
 */
public class SHA1HasherImpl implements Hasher {
    /** SHA1 hashing engine name */
    static private final String ALGORITHM = "SHA-1";

    /** salted, iterated SHA1 based engine name used for char data */
    static private final String PBE_ALGORITHM = "PBKDF2WithHmacSHA1";

    /** number of iterations for char data hashing */
    static private final int PBE_ITERATIONS = 10000;

    /** derived hash length in bits */
    static private final int PBE_KEY_LENGTH = 160;

    /** salt length in bytes */
    static private final int SALT_LENGTH = 16;

    /** random salt of this hasher instance */
    private final byte[] salt = createSalt();


    /** File name */
    static private final String FILE = " SHA1HasherImpl";

    /**
     * Hashes array of bytes using specific implementation.
     * @param   data input byte array data to be hashed
     * @return  hash value
     * @throws   GeneralHashException thrown if error occurred during hashing
     */
    public byte[] getHash(byte[] data) throws GeneralHashException{
        // The byte variant is plain unsalted SHA-1, so the same input gives the same 20-byte
        // digest from any instance.
        MessageDigest SHA1Hash = null;

        //first of all we should construct the SHA1 hash engine
        try {
            SHA1Hash = MessageDigest.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException nsae) {
            SwdlLogger.error(FILE,
                             "NoSuchAlgorithmException was thrown");
            throw new GeneralHashException();
        }

        SHA1Hash.reset();

        //after the hash block is constructed we can pass the data and get the digest
        SHA1Hash.update(data);
        return SHA1Hash.digest();
    }

    /**
     * Hashes array of chars using specific implementation.
     * @param   data input char array data to be hashed
     * @return  hash value
     * @throws   GeneralHashException thrown if error occurred during hashing
     */

    public byte[] getHash(char[] data) throws GeneralHashException {
        // PBKDF2 with 10000 iterations and a 160-bit key gives a 20-byte hash. Because the salt
        // belongs to this instance, only hashes from the same instance can be compared.
        PBEKeySpec spec = new PBEKeySpec(data, salt, PBE_ITERATIONS,
                                         PBE_KEY_LENGTH);
        // The finally block clears the key spec's password even when key generation throws.
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(PBE_ALGORITHM);
            return factory.generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException nsae) {
            SwdlLogger.error(FILE,
                             "NoSuchAlgorithmException was thrown");
            throw new GeneralHashException();
        } catch (InvalidKeySpecException ikse) {
            SwdlLogger.error(FILE,
                             "InvalidKeySpecException was thrown");
            throw new GeneralHashException();
        } finally {
            //after we produce the message hash  - we erase the password
            //from the key specification
            spec.clearPassword();
        }
    }

    /** Creates a random salt for this hasher instance. */
    private static byte[] createSalt() {
        byte[] bytes = new byte[SALT_LENGTH];
        // Every instance gets 16 fresh random bytes, so equal passwords hash differently in
        // different hasher instances.
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

}
