/*
 * Registers the FTP and SFTP services with the ServerManager singleton, starts each on a free
 * loopback port and drives it as a device would. The FTP test logs in with an account from a users
 * file and downloads a depot file over a passive data connection. The SFTP test logs in with a
 * generated temporary account that may only read inside its transfer folder. Setup points the
 * configuration and depot properties at a temporary folder only when no configuration path is set
 * yet, and each test stops its server and waits for the port to be released.
 */
package pnm.srvmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.EnumSet;

import org.apache.sshd.ClientSession;
import org.apache.sshd.SshClient;
import org.apache.sshd.client.SftpClient;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Ftp.FTPHandler;
import pnm.srvmgr.TransferService.TransferMode;
import pnm.usrmgr.UserManagerImpl;
import swdl.Sftp.Sftpd;
import swdl.Util.ApplParams;
import swdl.Util.FtpPasswordEncrypter;
import swdl.Util.Ftpd;
import swdl.Util.UserNameGenerator;

/**
 * The FTP and SFTP services as the program registers them with the ServerManager:
 * a device fetches a depot file, and what it may not do is refused.
 */
public class TransferServicesTest
{
    /**
     * One temporary folder for the whole class, holding the configuration, the depot, the users
     * file and the FTP logs.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Written into each served file and expected back byte for byte by each client.
     */
    private static final byte[] CONTENT = "fileset data\n".getBytes();

    private static File depot;

    @BeforeClass
    public static void setUpParams() throws IOException
    {
        File cfg = tmp.newFolder("cfg");
        depot = tmp.newFolder("depot");
        // The configuration folder gets an applparams.cfg that exists but is empty.
        new File(cfg, "applparams.cfg").createNewFile();
        // When SWDLCFGPATH is already set, both properties are left as they are.
        if (System.getProperty("SWDLCFGPATH") == null)
        {
            System.setProperty("SWDLCFGPATH", cfg.getPath());
            System.setProperty("SWDEPOTPATH", depot.getPath());
        }
        ApplParams.instance().setSwdlManagerIpAddress(InetAddress.getByName("127.0.0.1"));
    }

    @Test
    public void ftpServesDepotFileToUsersDatAccountOnly() throws Exception
    {
        // The FTP account's home folder, so RETR fetches fs1.bin by its bare name.
        File home = new File(depot, "sc");
        home.mkdirs();
        Files.write(new File(home, "fs1.bin").toPath(), CONTENT);
        File users = tmp.newFile("users.dat");
        // Each line is login, password encrypted with the login as key, and the absolute home
        // folder, after a comment line.
        Files.write(users.toPath(), ("# login,password,homedir\nswdl_sitecontroller,"
            + new FtpPasswordEncrypter().encryptPassword("swdl_sitecontroller", "swdl") + "," + home.getAbsolutePath() + "\n").getBytes());

        Ftpd ftpd = new Ftpd();
        int port = freePort();
        // the keys jftpd.properties would hold
        Field f = Ftpd.class.getDeclaredField("handler");
        f.setAccessible(true);
        FTPHandler handler = (FTPHandler) f.get(ftpd);
        handler.setParameter("port", String.valueOf(port));
        handler.setParameter("userfilename", users.getPath());
        handler.setParameter("timeout", "0");
        handler.setParameter("logfile", new File(tmp.getRoot(), "ftpd.log").getPath());
        handler.setParameter("errorlog", new File(tmp.getRoot(), "ftpd.err").getPath());

        ServerManager manager = ServerManager.getInstance();
        manager.registerService(ftpd);
        // startServer returns true once the CLEAR service is up, and getServerPort then reports
        // the port set above.
        assertTrue(manager.startServer(TransferMode.CLEAR));
        try (Socket control = new Socket("127.0.0.1", port))
        {
            assertEquals(port, (int) manager.getServerPort(TransferMode.CLEAR));
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream()));
            PrintStream out = new PrintStream(control.getOutputStream(), true);
            assertTrue(in.readLine().startsWith("220"));
            // A wrong password gives 530 and leaves the session unauthenticated, so RETR is
            // refused too and USER must be sent again.
            assertTrue(command(in, out, "USER swdl_sitecontroller").startsWith("331"));
            assertTrue(command(in, out, "PASS wrong").startsWith("530"));
            assertTrue(command(in, out, "RETR fs1.bin").startsWith("530"));
            command(in, out, "USER swdl_sitecontroller");
            assertTrue(command(in, out, "PASS swdl").startsWith("230"));
            command(in, out, "TYPE I");
            // The PASV reply holds six numbers in parentheses, and the data port is the fifth
            // times 256 plus the sixth; for example (127,0,0,1,195,80) gives 195*256+80 = 50000.
            String[] pasv = command(in, out, "PASV").replaceAll(".*\\((.*)\\).*", "$1").split(",");
            // The data connection is opened before RETR is sent.
            try (Socket data = new Socket("127.0.0.1", Integer.parseInt(pasv[4]) * 256 + Integer.parseInt(pasv[5])))
            {
                assertTrue(command(in, out, "RETR fs1.bin").startsWith("150"));
                // readAllBytes returns once the server closes the data connection.
                assertArrayEquals(CONTENT, data.getInputStream().readAllBytes());
            }
            // The 226 completion reply follows the end of the data transfer.
            assertTrue(in.readLine().startsWith("226"));
            assertTrue(command(in, out, "QUIT").startsWith("221"));
            // After QUIT, null means the server closed the control connection.
            assertNull(in.readLine());
        }
        finally
        {
            // Runs even when an assertion fails, so the port is not left bound.
            manager.stopServer(TransferMode.CLEAR);
        }
        assertPortFree(port);
    }

    @Test
    public void sftpTransferAccountOnlyReadsItsXferFolder() throws Exception
    {
        File xfer = new File(depot, "xfer");
        xfer.mkdirs();
        Files.write(new File(xfer, "fs1.bin").toPath(), CONTENT);
        // secret.txt lies one level above xfer, outside the account's root.
        Files.write(new File(depot, "secret.txt").toPath(), CONTENT);
        int port = freePort();
        // The port must be set before Sftpd is started.
        ApplParams.instance().setSftpPort(port);

        ServerManager manager = ServerManager.getInstance();
        manager.registerService(new Sftpd());
        assertTrue(manager.startServer(TransferMode.SECURE));
        // The base name plus the generator's counter; a base of abc gives abc1 on the run's first
        // call.
        String user = UserNameGenerator.getInstance().generateUserName(ApplParams.instance().getSftpUserName());
        // The account's root is xfer, so "/fs1.bin" below resolves inside it.
        UserManagerImpl.getInstance().createUser(user, xfer.getPath());
        UserManagerImpl.getInstance().enableAccount(user, "Pw12".toCharArray(), 60000);
        SshClient client = SshClient.setUpDefaultClient();
        client.start();
        try
        {
            ClientSession session = client.connect("127.0.0.1", port).await().getSession();
            assertTrue(session.authPassword(user, "Pw12").await().isSuccess());
            SftpClient sftp = session.createSftpClient();
            try (InputStream in = sftp.read("/fs1.bin"))
            {
                assertArrayEquals(CONTENT, in.readAllBytes());
            }
            // Writing, removing, creating folders and renaming are all refused, since the account
            // may only read.
            assertRefused(() -> sftp.open("/new.bin", EnumSet.of(SftpClient.OpenMode.Write, SftpClient.OpenMode.Create)));
            assertRefused(() -> sftp.remove("/fs1.bin"));
            assertRefused(() -> sftp.mkdir("/dir"));
            assertRefused(() -> sftp.rename("/fs1.bin", "/fs2.bin"));
            // Climbing above the root is refused both through an absolute path and through a
            // relative one.
            assertRefused(() -> sftp.open("/../secret.txt", EnumSet.of(SftpClient.OpenMode.Read)));
            assertRefused(() -> sftp.stat("../secret.txt"));
            // The refused remove and rename left the file in place.
            assertTrue(new File(xfer, "fs1.bin").isFile());
            sftp.close();
            session.close(false).await();
        }
        finally
        {
            // The client stops first, then the server, then the temporary account is deleted.
            client.stop();
            manager.stopServer(TransferMode.SECURE);
            UserManagerImpl.getInstance().deleteUser(user);
        }
        assertPortFree(port);
    }

    /**
     * Needed because the SFTP calls throw IOException, which Runnable does not allow.
     */
    private interface SftpCall
    {
        void run() throws IOException;
    }

    /** The request must fail with SSH_FX_PERMISSION_DENIED */
    private static void assertRefused(SftpCall call)
    {
        try
        {
            call.run();
            fail("request was not refused");
        }
        catch (IOException e)
        {
            // Any other IOException, a missing file for example, fails with its message shown.
            assertTrue(e.getMessage(), e.getMessage().startsWith("SFTP error (3)"));
        }
    }

    private static String command(BufferedReader in, PrintStream out, String line) throws IOException
    {
        // FTP commands end with CRLF; print and flush give that on every platform, where println
        // would not.
        out.print(line + "\r\n");
        out.flush();
        // Only the first reply line is read, which is where the asserted codes are.
        return in.readLine();
    }

    private static int freePort() throws IOException
    {
        // Port 0 lets the system pick; the socket is closed before returning so the service can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /** The listener closes a moment after the stop: wait up to two seconds for it */
    private static void assertPortFree(int port) throws Exception
    {
        // Tries up to 21 times with 100 ms pauses after each failure except the last, then
        // rethrows the bind error.
        for (int i = 0; ; i++)
        {
            try
            {
                new ServerSocket(port).close();
                return;
            }
            catch (IOException e)
            {
                if (i == 20)
                    throw e;
                Thread.sleep(100);
            }
        }
    }
}
