package swdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;

import Ftp.FTPHandler;
import pnm.srvmgr.ServerManager;
import pnm.srvmgr.TransferService.TransferMode;
import pnm.util.PnmSnmp;
import sitedevice.SiteDevice;
import swdl.Util.AppLock;
import swdl.Util.Crc32BitAdd;
import swdl.Util.ExitManager;
import swdl.Util.FileIntegrityChecker;
import swdl.Util.Ftpd;
import swdl.Util.SwdlConstants;

/**
 * The console program (ConsoleSwdl.main) against a stand-in device (sitedevice.SiteDevice) on loopback:
 * a fileset imported with -f is transferred and installed, bad command lines end with the usage and an
 * invalid fileset with the import error.
 * The program's exits go to an ExitManager that records the code and stops the caller instead of ending the JVM.
 */
public class ConsoleSwdlTest {

	private static final String DEVICE_IP = "127.0.0.41";
	private static final String VPM_OID = ".1.3.6.1.4.1.161.3.4.43.2";

	@ClassRule
	public static TemporaryFolder s_tmp = new TemporaryFolder();

	/**
	 * Filled by the exit manager; runConsole clears it before each run and waits on it, so an exit
	 * made on another thread after main returned is still seen.
	 */
	private static final BlockingQueue<Integer> s_exitCodes = new LinkedBlockingQueue<Integer>();
	private static SiteDevice s_device;
	private static File s_deviceFolder;
	/** The thread running ConsoleSwdl.main: an exit there must not go on with main */
	private static volatile Thread s_testThread;
	/** log4j.properties as the classpath holds it: main writes this run's log path into it */
	private static File s_log4j;
	private static byte[] s_log4jContent;

	/** What the program ends with instead of System.exit */
	private static class ExitCalled extends RuntimeException {
		ExitCalled(int code) {
			super("exit " + code);
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// The classpath file itself, not a copy; its bytes are kept so tearDown can write back
		// what main changes.
		s_log4j = new File(ConsoleSwdlTest.class.getResource("/log4j.properties").toURI());
		s_log4jContent = Files.readAllBytes(s_log4j.toPath());
		File cfg = s_tmp.newFolder("cfg");
		File depot = s_tmp.newFolder("depot");
		new File(depot, "swdepot.cfg").createNewFile();
		// One port for both sides: TargetSnmpPort in applparams.cfg and the device's "port", so
		// the console reaches the device. The port is only known free when checked.
		int snmpPort = freeUdpPort();
		Files.write(new File(cfg, "applparams.cfg").toPath(), ("LogPath = " + s_tmp.newFolder("log").getPath() + "/\n"
				+ "TargetSnmpPort = " + snmpPort + "\n").getBytes());
		// as run/cfg/users.dat: the VPM's FTP account (password "swdl") and the SLK account the depot needs
		Files.write(new File(cfg, "users.dat").toPath(), ("swdl_vorfresh,-91|-79|-126|46|112|92|81|-36,xfer/VPM\n"
				+ "slk_hpdsitecontroller,-84|27|-126|-99|48|-105|121|106,.\n").getBytes());
		// Points the program at this run's cfg and depot folders.
		System.setProperty("SWDLCFGPATH", cfg.getPath());
		System.setProperty("SWDEPOTPATH", depot.getPath());
		PnmSnmp.setLocalTrapPort(freeUdpPort());
		// Records the code and releases both AppLocks so the next run of main can take them again.
		// Only on the test thread does it throw to stop main; exits on other threads return and
		// let that thread go on.
		SwdlApplication.getInstance().setExitManager(new ExitManager() {
			@Override
			public void exit(int code) {
				s_exitCodes.add(code);
				AppLock.getInstance().releaseLock();
				AppLock.getOperationInstance().releaseLock();
				if (Thread.currentThread() == s_testThread) {
					throw new ExitCalled(code);
				}
			}
		});

		s_deviceFolder = s_tmp.newFolder("device");
		Properties device = new Properties();
		device.setProperty("port", String.valueOf(snmpPort));
		device.setProperty("stepDelay", "0");
		device.setProperty("folder", s_deviceFolder.getPath());
		device.setProperty("type", "VPM");
		device.setProperty("sysObjectID", VPM_OID);
		device.setProperty("ftpUser", "swdl_vorfresh");
		device.setProperty("ftpPassword", "swdl");
		device.setProperty("v3", "noAuthNoPriv");              // the console's default security level
		device.setProperty("ver.1", "VPM_APP, R01.00.00, 6, 2, 3");
		s_device = new SiteDevice(DEVICE_IP, device);
		s_device.start();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Stops the FTP service that main registered.
		ServerManager.getInstance().stopServer(TransferMode.CLEAR);
		// The device's SNMP session is closed through its private field.
		Field snmp = SiteDevice.class.getDeclaredField("m_snmp");
		snmp.setAccessible(true);
		((Snmp) snmp.get(s_device)).close();
		// Puts log4j.properties back as setUp read it.
		Files.write(s_log4j.toPath(), s_log4jContent);
	}

	@Test(timeout = 90000)
	public void importsTransfersAndInstallsFileset() throws Exception {
		File fileset = s_tmp.newFolder("VPM_R02");
		File swdlCfg = writeFileset(fileset, "R02.00.00");
		File log = new File(s_tmp.getRoot(), "console.log");

		// The log must show the running version and both the transfer and the install operation.
		assertEquals(SwdlConstants.SWDL_SUCCESS, runConsole(null, "-i", DEVICE_IP, "-n", "127.0.0.1", "-f", swdlCfg.getPath(), "-o", "ti", "-l", log.getPath()));

		String output = new String(Files.readAllBytes(log.toPath()));
		assertTrue(output, output.contains("Running version: R01.00.00"));
		assertTrue(output, output.contains("Start transfer operation") && output.contains("Start install operation"));
		// the device runs the new version from the version row it fetched the files into
		Field running = SiteDevice.class.getDeclaredField("m_running");
		Field mib = SiteDevice.class.getDeclaredField("m_mib");
		running.setAccessible(true);
		mib.setAccessible(true);
		Object row = running.get(s_device);
		assertEquals("R02.00.00", String.valueOf(((Map<?, ?>) mib.get(s_device)).get(new OID("1.3.6.1.4.1.161.3.5.1.5.1.3." + row))));
		assertTrue(new File(s_deviceFolder, "v" + row + "/bin/app.bin").isFile());
	}

	@Test(timeout = 90000)
	public void usageOnHelpAndOnMissingOrContradictoryOptions() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(SwdlConstants.SWDL_SUCCESS, runConsole(out, "-h"));
		assertTrue(out.toString(), out.toString().contains("usage: ConsoleSwdl"));

		out.reset();
		// Without -i, and then -v together with -f: both end with the usage and the command-line
		// error code.
		assertEquals(SwdlConstants.SWDL_ERROR_INCORRECT_COMMAND_LINE_PARAMETERS, runConsole(out, "-v", "R02.00.00"));
		assertTrue(out.toString(), out.toString().contains("usage: ConsoleSwdl"));

		out.reset();
		assertEquals(SwdlConstants.SWDL_ERROR_INCORRECT_COMMAND_LINE_PARAMETERS, runConsole(out, "-i", DEVICE_IP, "-v", "R02.00.00", "-f", "swdl.cfg"));
		assertTrue(out.toString(), out.toString().contains("usage: ConsoleSwdl"));
	}

	@Test(timeout = 90000)
	public void invalidFilesetEndsWithImportError() throws Exception {
		File swdlCfg = writeFileset(s_tmp.newFolder("VPM_BAD"), "R03.00.00");
		// Removing the HardwareID line makes the fileset invalid, so the import fails with the
		// depot error code.
		Files.write(swdlCfg.toPath(), new String(Files.readAllBytes(swdlCfg.toPath())).replace("HardwareID = 1\n", "").getBytes());

		assertEquals(SwdlConstants.SWDL_ERROR_FILESETS_CANNOT_BE_RETRIEVED_FROM_DEPOT, runConsole(new ByteArrayOutputStream(), "-i", DEVICE_IP, "-n", "127.0.0.1", "-f", swdlCfg.getPath(), "-o", "c"));
	}

	/**
	 * Runs ConsoleSwdl.main with a fresh console instance printing to out (when given) and returns its exit code.
	 * The FTP service main registers gets a free port before the device asks for the fileset.
	 */
	private static int runConsole(ByteArrayOutputStream out, String... args) throws Exception {
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		// A code left by an earlier run must not be taken for this one.
		s_exitCodes.clear();
		try {
			if (null != out) {
				System.setOut(new PrintStream(out, true));
			}
			ConsoleSwdl.setInstance(new ConsoleSwdl());
			s_testThread = Thread.currentThread();
			try {
				ConsoleSwdl.main(args);
				// Reached only when main returns without exiting: the FTP handler gets a free TCP
				// port before the device asks for the fileset.
				Ftpd ftpd = (Ftpd) ServerManager.getInstance().getTransferService(TransferMode.CLEAR);
				Field handler = Ftpd.class.getDeclaredField("handler");
				handler.setAccessible(true);
				((FTPHandler) handler.get(ftpd)).setParameter("port", String.valueOf(freeTcpPort()));
			} catch (ExitCalled e) {
				// main ended the program
			}
			// Waits up to 60 s for an exit made on another thread; -1 when none comes.
			Integer code = s_exitCodes.poll(60, TimeUnit.SECONDS);
			return null == code ? -1 : code;
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
	}

	/** A fileset folder: bin/app.bin and swdl/swdl.cfg with the file's checksum; returns the swdl.cfg */
	private static File writeFileset(File root, String version) throws Exception {
		File app = new File(root, "bin/app.bin");
		app.getParentFile().mkdirs();
		// 3000 zero bytes. The checksum in swdl.cfg is computed by the program's own checker with
		// Crc32BitAdd, so it matches whatever that algorithm yields.
		Files.write(app.toPath(), new byte[3000]);
		long checksum = new FileIntegrityChecker().generateChecksum(app.getPath(), 0, new Crc32BitAdd());
		File swdlCfg = new File(root, "swdl/swdl.cfg");
		swdlCfg.getParentFile().mkdirs();
		Files.write(swdlCfg.toPath(), ("[FILEINTEGRITY]\nConfigFileChecksum = 0\n[SWDL]\n[FILESET]\nFileSetName = VPM_APP\nFileSetVersion = \"" + version + "\"\n"
				+ "TargetAgent = " + VPM_OID + "\nProxyAgent = " + VPM_OID + "\nFileSetType = 6\n"
				+ "FileSetIndex = 1\nHardwareID = 1\nTotalUnits = 1\n[FILE]\nTargetPath = bin/app.bin\nChecksum = 0x"
				+ Long.toHexString(checksum) + "\nFileSetType = 6\n").getBytes());
		return swdlCfg;
	}

	private static int freeUdpPort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static int freeTcpPort() throws Exception {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
