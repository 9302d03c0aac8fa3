package Ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import swdl.Util.FtpPasswordEncrypter;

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
        FTPUserListSecuritySource writer = new FTPUserListSecuritySource(tmp.newFile("empty.dat").getPath());
        File users = tmp.newFile("users.dat");
        Files.write(users.toPath(), ("# comment\n"
            + "dev1," + writer.encryptPassword("dev1", "secret") + "," + home + "\n"
            + "dev2," + writer.encryptPassword("dev1", "secret") + "," + home + "\n").getBytes());

        FTPUserListSecuritySource source = new FTPUserListSecuritySource(users.getPath());
        assertEquals(home, source.userWithUsernameAndPassword("dev1", "secret").getHomeDirectory());
        assertNull(source.userWithUsernameAndPassword("dev1", "Secret"));
        // encrypted under another login's name: that password does not open dev2
        assertNull(source.userWithUsernameAndPassword("dev2", "secret"));
    }

    @Test
    public void encrypterToolWritesTheUsersDatField() throws Exception
    {
        String home = tmp.getRoot().getCanonicalPath();
        File users = tmp.newFile("users.dat");
        // swdl.Util.FtpPasswordEncrypter is the operator's tool for this field
        Files.write(users.toPath(), ("tester," + new FtpPasswordEncrypter().encryptPassword("tester", "Secret#2026") + "," + home + "\n").getBytes());

        FTPUserListSecuritySource source = new FTPUserListSecuritySource(users.getPath());
        assertEquals(home, source.userWithUsernameAndPassword("tester", "Secret#2026").getHomeDirectory());
        assertNull(source.userWithUsernameAndPassword("tester", "secret#2026"));
    }
}
