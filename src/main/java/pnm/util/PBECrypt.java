package pnm.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import swdl.Util.SwdlLogger;

/**
 * Reversible password based encryption (PBEWithMD5AndDES) keyed by a text, the
 * user name for the passwords kept in users.dat. There the encrypted bytes are
 * written as signed numbers separated by '|' (see FtpPasswordEncrypter).
 */
public class PBECrypt
{
    private static final String FILE = "PBECrypt";

    private static final String ALGORITHM = "PBEWithMD5AndDES";

    private static final byte[] SALT = { (byte) 0x53, (byte) 0x57, (byte) 0x44, (byte) 0x4c,
                                         (byte) 0x9a, (byte) 0x3e, (byte) 0x71, (byte) 0xc5 };

    private static final int ITERATIONS = 20;

    /**
     * Encrypts data with a key.
     * @param data the clear bytes
     * @param key the key text (the user name)
     * @return the encrypted bytes, or null if they cannot be made
     */
    public static byte[] cryptToBytes(byte[] data, String key)
    {
        try
        {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        }
        catch (Exception e)
        {
            SwdlLogger.error(FILE, "cryptToBytes failed: " + e);
            return null;
        }
    }

    /**
     * Decrypts what cryptToBytes made with the same key.
     * @param data the encrypted bytes
     * @param key the key text (the user name)
     * @return the clear text, or null if the data cannot be decrypted with this key
     */
    public static char[] decrypt2Chars(byte[] data, String key)
    {
        byte[] clear = null;
        try
        {
            clear = cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
            CharBuffer chars = Charset.defaultCharset().decode(ByteBuffer.wrap(clear));
            char[] result = new char[chars.remaining()];
            chars.get(result);
            Arrays.fill(chars.array(), '\0');
            return result;
        }
        catch (Exception e)
        {
            SwdlLogger.error(FILE, "decrypt2Chars failed: " + e);
            return null;
        }
        finally
        {
            if (clear != null)
                Arrays.fill(clear, (byte) 0);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception
    {
        PBEKeySpec spec = new PBEKeySpec(key.toCharArray());
        SecretKey secret = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
        spec.clearPassword();
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, secret, new PBEParameterSpec(SALT, ITERATIONS));
        return cipher;
    }
}
