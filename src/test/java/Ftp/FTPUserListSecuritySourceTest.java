/*
 * Checks that FTPUserListSecuritySource reads an account file of comma-separated lines, skipping
 * comment lines, and accepts a login only with the password encrypted under that same login.
 */
package Ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * users.dat accounts: the password is decrypted with the login as key.
 */
public class FTPUserListSecuritySourceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void passwordIsKeyedByLogin() throws Exception
    {
        String home = tmp.getRoot().getCanonicalPath();
        // Built over an empty file and used here only to call encryptPassword.
        FTPUserListSecuritySource writer = new FTPUserListSecuritySource(tmp.newFile("empty.dat").getPath());
        File users = tmp.newFile("users.dat");
        // Both accounts carry the ciphertext of "secret" keyed by dev1, so only the first line's
        // password matches its own login.
        Files.write(users.toPath(), ("# comment\n"
            + "dev1," + writer.encryptPassword("dev1", "secret") + "," + home + "\n"
            + "dev2," + writer.encryptPassword("dev1", "secret") + "," + home + "\n").getBytes());

        FTPUserListSecuritySource source = new FTPUserListSecuritySource(users.getPath());
        assertEquals(home, source.userWithUsernameAndPassword("dev1", "secret").getHomeDirectory());
        // A password that differs only in case finds no user.
        assertNull(source.userWithUsernameAndPassword("dev1", "Secret"));
        // encrypted under another login's name: that password does not open dev2
        assertNull(source.userWithUsernameAndPassword("dev2", "secret"));
    }
}
