/*
 * Runs a download operation from the command line: it parses and checks options with Apache
 * Commons CLI, stores them on one shared instance, and then hands control to a multisite adapter
 * that connects to the device. main fixes the order of work. It silences System.out and
 * System.err, sets up exit handling, logging and the adapter, and then parses and validates the
 * arguments. After that come the lock, help, access and log-file checks, SNMP and translator
 * setup, an optional fileset import, the network interface, FTP/SFTP registration and, last, the
 * connect call. Output that must reach the user goes through printlnInfo and printlnError. These
 * write to the console streams captured before redirection, or to the -l log file.
 */
package swdl;

import com.mot.auth.AuthService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Level;

import pnm.srvmgr.ServerManager;
import pnm.util.PnmSnmp;

import swdl.Gui.FileManager.ImportComponentDialog;
import swdl.Gui.Multisite.MultisiteAdapter;
import swdl.Gui.Multisite.MultisiteAdapterFactory;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWRepos;
import swdl.Sftp.Sftpd;
import swdl.SiteStateDB.SiteStateDB;
import swdl.SystemComponents.SubSystemType;
import swdl.Util.AppLock;
import swdl.Util.ApplParams;
import swdl.Util.ConsoleExit;
import swdl.Util.Ftpd;
import swdl.Util.OperationType;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Parsed settings live as instance fields on the single instance that getInstance returns. Public
 * getters let other code read what the user asked for after main has parsed the arguments.
 */
public class ConsoleSwdl extends SwdlApplication {
    private static final String FILE = "ConsoleSwdl";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConsoleSwdl _instance = null;

    public static final int OPERATION_ID = 0;

    private boolean _help = false;
    private String _networkInterface = null;
    private String _ip = null;
    private String _versionOfFileset = null;
    private String _filesetPath = null;
    private String _securityLevel = null;
    private byte[] _authPassword = null;
    private byte[] _privPassword = null;
    /**
     * Default operation when -o is absent. It equals TRANSFER_INSTALL_OPERATION_LONG_NAME, so
     * validateParams accepts it and requires -v or -f.
     */
    private String _requestedOperationType = "transferinstall";
    private OperationType _operationType;
    private String _logFile = null;
    private boolean _force = false;
    private MultisiteAdapter _msAdapter;
    private Options _options = null;
    private boolean _reportReady = false;

    private static final String HELP_NAME = "help";
    private static final String HELP_FLAG = "h";
    private static final String HELP_DESC = "print help message";
    private static final String HELP_LONG_OPT = "help";

    private static final String NETWORK_INTERFACE_NAME = "networkInterface";
    private static final String NETWORK_INTERFACE_FLAG = "n";
    private static final String NETWORK_INTERFACE_DESC = "IP address of network interface card used by SWDL (mandatory)";
    private static final String NETWORK_INTERFACE_LONG_OPT = "networkInterface";

    private static final String SECURITY_LEVEL_NAME = "securityLevel";
    private static final String SECURITY_LEVEL_FLAG = "s";
    private static final String SECURITY_LEVEL_DESC = "SNMPv3 security level (noAuthNoPriv, authNoPriv or authPriv). If it is omitted, the security level will be set to default value: noAuthNoPriv.";
    private static final String SECURITY_LEVEL_LONG_OPT = "securityLevel";

    private static final String AUTH_KEY_NAME = "authKey";
    private static final String AUTH_KEY_FLAG = "A";
    private static final String AUTH_KEY_DESC = "authentication password";
    private static final String AUTH_KEY_LONG_OPT = "authKey";

    private static final String PRIV_KEY_NAME = "privKey";
    private static final String PRIV_KEY_FLAG = "X";
    private static final String PRIV_KEY_DESC = "privacy password";
    private static final String PRIV_KEY_LONG_OPT = "privKey";

    private static final String IP_NAME = "device IP";
    private static final String IP_FLAG = "i";
    private static final String IP_DESC = "IP address of the VPM device";
    private static final String IP_LONG_OPT = "ip";

    private static final String VERSION_NAME = "version";
    private static final String VERSION_FLAG = "v";
    private static final String VERSION_LONG_OPT = "version";

    private static final String PATH_TO_FILESET_NAME = "path to fileset";
    private static final String PATH_TO_FILESET_FLAG = "f";
    private static final String PATH_TO_FILESET_DESC = "path to swdl.cfg in the fileset to be imported. Only one of options -v or -f should be chosen.";
    private static final String VERSION_DESC = "fileset name (this fileset has to be already imported to SWDL depot), e.g. VPM_R7.9.00.10. Only one of options -v or -f should be chosen.";
    private static final String PATH_TO_FILESET_LONG_OPT = "fileset";

    /**
     * Accepted values for -o. validateParams takes either the short or the long form of each.
     */
    public static final String TRANSFER_OPERATION_SHORT_NAME = "t";
    public static final String TRANSFER_OPERATION_LONG_NAME = "transfer";
    public static final String INSTALL_OPERATION_SHORT_NAME = "i";
    public static final String INSTALL_OPERATION_LONG_NAME = "install";
    public static final String TRANSFER_INSTALL_OPERATION_SHORT_NAME = "ti";
    public static final String TRANSFER_INSTALL_OPERATION_LONG_NAME = "transferinstall";
    public static final String CONNECT_OPERATION_SHORT_NAME = "c";
    public static final String CONNECT_OPERATION_LONG_NAME = "connect";

    private static final String OPERATION_TYPE_NAME = "operationType";
    private static final String OPERATION_TYPE_FLAG = "o";
    private static final String OPERATION_TYPE_DESC = "operation type: transfer(t), install(i), transferinstall(ti) or connect(c). Default: transferinstall";
    private static final String OPERATION_TYPE_LONG_OPT = "operation";

    private static final String LOG_FILE_NAME = "log file";
    private static final String LOG_FILE_FLAG = "l";
    private static final String LOG_FILE_DESC = "log file (silent mode - logging to file, not on standard output)";
    private static final String LOG_FILE_LONG_OPT = "log";

    private static final String FORCE_NAME = "force operation";
    /**
     * The same word serves as both short and long name, so printHelp's comparator looks up the
     * whole word in its ordering string.
     */
    private static final String FORCE_FLAG = "force";
    private static final String FORCE_DESC = "force operation (forces the operation regardless of if the requested fileset is already transferred / installed)";
    private static final String FORCE_LONG_OPT = "force";

    private static final String IP_ADDRESS_REG_EXP = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
    private static final String NO_AUTH_NO_PRIV = "noAuthNoPriv";
    private static final String AUTH_NO_PRIV = "authNoPriv";
    private static final String AUTH_PRIV = "authPriv";

    private static final String IMPORT_ERROR = "IMPORT.Error";
    private static final String IMPORT_FILESETS_ERROR = "IMPORT.Filesets.Error";

    /**
     * Captured when the instance is built, before disableStandardOutputAndError swaps the System
     * streams. Help text and console messages therefore still reach the real terminal. An instance
     * built after the swap would capture the in-memory buffers instead.
     */
    private final PrintStream _standardOut = System.out;
    private final PrintStream _standardErr = System.err;

    /**
     * In-memory streams installed as System.out and System.err, so stray prints from other code
     * are swallowed.
     */
    private PrintStream _outStream = null;
    private PrintStream _errStream = null;

    private static final int HELP_WIDTH = 80;


    /**
     * Each exit path goes through the exit manager with a distinct code: 2 for bad arguments, 0
     * for help, 8 for a failed access check, 1 for a log file that can't be written, and 5 for a
     * fileset that can't be read from the depot.
     */
    public static void main(String[] args) {
        getInstance().disableStandardOutputAndError();

        // An exit manager already installed on the application is kept. ConsoleExit is used only
        // when none is set.
        if (null == SwdlApplication.getInstance().getExitManager()) {
            SwdlApplication.getInstance().setExitManager(new ConsoleExit());
        }

        Level applicationLogLevel = SwdlLogger.initLogger(ApplParams.instance().getAuditLevel(), "SwdlApplication");
        SwdlApplication.getInstance().configureLoggingFileAndLevel(applicationLogLevel,null);

        // The adapter must exist before readParams fails, because printHelp and the error
        // reporting below show their messages through getAdapter().getSWDLMode().
        MultisiteAdapter adapter = getInstance().getAdapter();
        if (null == adapter) {
            adapter = MultisiteAdapterFactory.createMultiSiteAdapter(0, SubSystemType.CONSOLE);
            getInstance().setAdapter(adapter);
        }

        if (false == getInstance().readParams(args)) {
            printHelp();

            //exit 2: user tried to start ConsoleSwdl, but arguments were absent or not valid (exit code 2)
            SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_INCORRECT_COMMAND_LINE_PARAMETERS);
        }

        //check if application lock file is present:
        getInstance().checkLockFile(adapter);

        //if application lock file absent - create it:
        AppLock.getOperationInstance().tryLock();



        // Help is reported only after the lock steps above. readParams has already accepted the
        // arguments, since validateParams skips all checks when -h is set.
        if (getInstance().isHelp()) {
            printHelp();
            //exit 0: user tried to start ConsoleSwdl using "help" command (exit code 0)
            SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_SUCCESS);
        }

        ConsoleSwdl.rbacCheck();

        // The log file is only checked when -l was given. isLogFileCorrect also creates or empties
        // it, which printToFile's append mode relies on.
        if (null != getInstance().getLogFile() && !getInstance().isLogFileCorrect()) {
            SwdlApplication.getInstance().getExitManager().exit(1);
        }

        SwdlApplication.getInstance().initPnmSnmp();
        SwdlApplication.getInstance().initTranslators();

        String copyrightYear = new String(SwdlConstants.SWDL_COPYRIGHT_YEAR);
        SwdlLogger.warn(FILE, "The copyright year is " + copyrightYear);

        String swdlVersion = new String(SwdlConstants.SWDL_INTERNAL_VERSION);
        SwdlLogger.warn(FILE, "SWDL Version is " + swdlVersion);

        // If path to fileset has been specified, import fileset.
        if (null != getInstance().getFilesetPath()) {
            // A fileset given with -f replaces the version with the one read from the depot at
            // that path. validateParams has already rejected -v and -f together.
            getInstance().setVersionOfFileset(getInstance().getFilesetPath());
            getInstance().importFileset();
        }

        // This must run before registerFtpService, which reads the manager IP address that this
        // call stores in ApplParams.
        getInstance().setNetworkInterface();

        //Register the ftp and sftp services with the server manager.
        getInstance().registerFtpService();

        // For Console we will always set it to false
        SiteStateDB.getInstance().setSequentialTransfer(false);

        getInstance().getAdapter().getSWDLMode().showInfo("Connecting to device...");
        getInstance().getAdapter().handleConnect();
    }

    /**
     * Exits with code 8 in two cases: the auth service rejects the start, or it accepts the start
     * but still returns a popup message. In both cases the text is logged and shown through the
     * adapter.
     */
    private static void rbacCheck() {
        AuthService authService = new AuthService();

        if (false == authService.validateAppStart("SWDL")) {
            SwdlLogger.error(FILE, "RBAC check failed");
            getInstance().getAdapter().getSWDLMode().showError("RBAC check failed");
            //exit 8: user misconfigured on runtime (exit code 8)
            SwdlApplication.getInstance().getExitManager().exit(8);
        }else if(null!=authService.getPopupMessage()){
            SwdlLogger.error(FILE, "RBAC check failed. " + authService.getPopupMessage());
            getInstance().getAdapter().getSWDLMode().showError(authService.getPopupMessage());
            //exit 8: user misconfigured on runtime (exit code 8)
            SwdlApplication.getInstance().getExitManager().exit(8);
        }
    }

    /**
     * The first write opens with CREATE so a missing file is made. The second truncates an
     * existing file, so each run starts with an empty log. Any exception, such as a bad path or
     * missing permission, gives false.
     */
    private boolean isLogFileCorrect() {
        boolean isCorrect = true;
        try {
            Path writeFile = Paths.get(_logFile);
            String testString = "";
            Files.write(writeFile, testString.getBytes(), StandardOpenOption.CREATE);
            Files.write(writeFile, testString.getBytes(), StandardOpenOption.TRUNCATE_EXISTING);
        } catch (Exception e) {
            isCorrect = false;
        }
        return isCorrect;
    }

    /*
     * This method redirects all error and information messages to in-memory streams.
     */
    public void disableStandardOutputAndError() {

        // The buffers are created only once. Later calls reinstall the same streams, or ones set
        // earlier through setOutStream/setErrStream.
        if (null == _outStream) {
            setOutStream(new PrintStream(new ByteArrayOutputStream()));
        }
        if (null == _errStream) {
            setErrStream(new PrintStream(new ByteArrayOutputStream()));
        }
        System.setOut(_outStream);
        System.setErr(_errStream);
    }

    private void setNetworkInterface() {
        try {
            // The -n value was validated as a dotted address. A lookup failure is only logged and
            // startup continues.
            ApplParams.instance().setSwdlManagerIpAddress(InetAddress.getByName(getInstance().getNetworkInterface()));
        } catch (UnknownHostException e) {
            SwdlLogger.error(FILE, "Cannot set network interface. " + e.getMessage());
        }
    }

    private static void printHelp() {
        getInstance().getAdapter().getSWDLMode().showInfo("ConsoleSwdl version: " + SwdlConstants.SWDL_INTERNAL_VERSION);

        HelpFormatter formatter = new HelpFormatter();
        // Options are sorted by where their short name first appears in OPTS_ORDER. For example
        // "h" is at 0 and "n" at 1, so -h is listed before -n. "force" is found as a whole word at
        // index 10, after "l" at 9.
        formatter.setOptionComparator(new Comparator<Option>() {
            //Short names of options:
            final String OPTS_ORDER = HELP_FLAG + NETWORK_INTERFACE_FLAG + SECURITY_LEVEL_FLAG + AUTH_KEY_FLAG + PRIV_KEY_FLAG + IP_FLAG + VERSION_FLAG +
                PATH_TO_FILESET_FLAG + OPERATION_TYPE_FLAG + LOG_FILE_FLAG + FORCE_FLAG;

            @Override
            public int compare(Option o1, Option o2) {
                return OPTS_ORDER.indexOf(o1.getOpt()) - OPTS_ORDER.indexOf(o2.getOpt());
            }
        });

        // Autoflush is on and the writer wraps the captured original stdout, so help appears even
        // though System.out has been redirected.
        PrintWriter standardOut = new PrintWriter(getInstance().getStandardOutStream(), true);
        formatter.printUsage(standardOut, HELP_WIDTH, FILE, getInstance().getOptions());
        // 0 is the left padding before each option, and 3 is the padding between an option and its
        // description.
        formatter.printOptions(standardOut, HELP_WIDTH, getInstance().getOptions(), 0, 3);
    }

    /**
     * Reads the fileset at the given path as a remote depot. If that read throws, it reports an
     * import error and exits with code 5.
     */
    private void setVersionOfFileset(String filesetPath) {
        Vector<SWComponent> swComponents = null;
        try {
            swComponents = SWRepos.instance().getRemoteSWDepot(filesetPath).getSWComponents();
        } catch (Exception e) {
            ResourceBundle bundle = SWDLResourceBundle.getResourceBundle();
            getInstance().getAdapter().getSWDLMode().showError(bundle.getString(IMPORT_ERROR) + "\n" + bundle.getString(IMPORT_FILESETS_ERROR));
            //exit 5: user tried to import invalid fileset (exit code 5)
            SwdlApplication.getInstance().getExitManager().exit(SwdlConstants.SWDL_ERROR_FILESETS_CANNOT_BE_RETRIEVED_FROM_DEPOT);
        }

        // An empty or missing component list only logs a warning and leaves the version as it was.
        if (null == swComponents || 0 == swComponents.size()) {
            SwdlLogger.warn(FILE, "No software components in depot.");
        } else {
            // The version is taken from the first component only.
            _versionOfFileset = swComponents.get(0).getNmaVersionString();
        }
    }

    /**
     * Reads the device IP from -i, so the IP and credentials must already be parsed. The level
     * byte passed is 3 for authPriv, 1 for authNoPriv and 0 for anything else. authNoPriv sends
     * only the auth password.
     */
    public void setSnmpCredentials() {
        String ip = getIp();
        if (AUTH_PRIV.equals(_securityLevel)) {
            //authPriv:
            PnmSnmp.setSecLevel((byte) 3, ip);
            PnmSnmp.setAuthPass(_authPassword, ip);
            PnmSnmp.setPrivPass(_privPassword, ip);
        }else if(AUTH_NO_PRIV.equals(_securityLevel)){
            //authNoPriv:
            PnmSnmp.setSecLevel((byte) 1, ip);
            PnmSnmp.setAuthPass(_authPassword, ip);
        }else{
            //noAuthNoPriv:
            PnmSnmp.setSecLevel((byte) 0, ip);
        }
        //set both credential fields to null for security reasons:
        _authPassword = null;
        _privPassword = null;
    }

    private MultisiteAdapter getAdapter() {
        return _msAdapter;
    }

    public void setAdapter(MultisiteAdapter msAdapter) {
        _msAdapter = msAdapter;
    }

    /**
     * Lazily creates the singleton. The second null check inside the lock keeps two racing threads
     * from each building an instance.
     */
    public static ConsoleSwdl getInstance() {
        if (_instance == null) {
            synchronized (ConsoleSwdl.class) {
                if (_instance == null) {
                    _instance = new ConsoleSwdl();
                }
            }
        }
        return _instance;
    }

    /**
     * Replaces the shared instance outright. The static main path and all getters then use the
     * replacement.
     */
    public static void setInstance(ConsoleSwdl instance) {
        _instance = instance;
    }

    private void importFileset() {
        String filesetPath = getInstance().getFilesetPath();
        getInstance().getAdapter().getSWDLMode().showInfo("Importing fileset: " + filesetPath);
        // The dialog is used without being shown. The config file must be validated and loaded
        // before importFileset runs on it.
        ImportComponentDialog dialog = new ImportComponentDialog();
        dialog.validateAndLoadConfigFIle(filesetPath);
        dialog.importFileset();
    }

    public boolean readParams(String[] args) {
        boolean correct = true;
        //read all options using GnuParser.parse() with stopAtNonOption = true:
        CommandLineParser parser = new GnuParser();
        CommandLine cmd = null;
        Options allOptions = getOptions();
        try {
            // With stopAtNonOption true, GnuParser stops at the first token that is not a known
            // option and leaves the rest unparsed, instead of failing.
            cmd = parser.parse(allOptions, args, true);
        } catch (ParseException e) {
            correct = false;
            SwdlLogger.error(FILE, "Parsing Console command line failed.  Reason: " + e.getMessage());
        }

        // Fields are only set and checked when parsing succeeded, so cmd is never null here.
        if (true == correct) {
            setParams(cmd);
            correct = validateParams();
        }
        return correct;
    }

    /**
     * This method validates all parameters of console SWDL operation.
     *
     * @return true if command line parameters are valid; false otherwise
     */
    private boolean validateParams() {
        // Returns true for any arguments when -h is given. Otherwise every rule below can set the
        // result to false, and later rules still run.
        boolean correct = true;
        if (false == _help) {
            //validate parameters of console SWDL
            if (null != _networkInterface) {
                if (!_networkInterface.matches(IP_ADDRESS_REG_EXP)) {
                    correct = false;
                }
            }else{
                //required field is absent:
                correct = false;
            }
            if (null != _ip) {
                if (!_ip.matches(IP_ADDRESS_REG_EXP)) {
                    correct = false;
                }
            }else{
                //required field is absent:
                correct = false;
            }
            // Only connect, as "c" or "connect", may omit both -v and -f. The operation type is
            // already lowercased, so "-o C" is exempt as well.
            if (!_requestedOperationType.equals(CONNECT_OPERATION_SHORT_NAME) && !_requestedOperationType.equals(CONNECT_OPERATION_LONG_NAME)) {
                if (null == _versionOfFileset && null == _filesetPath) {
                    //required field is absent:
                    correct = false;
                }
            }
            // -v and -f together are rejected, because the version would be ambiguous.
            if (null != _versionOfFileset && null != _filesetPath) {
                correct = false;
            }
            //available values: noAuthNoPriv, authNoPriv, authPriv:
            if (!NO_AUTH_NO_PRIV.equals(_securityLevel) && !AUTH_NO_PRIV.equals(_securityLevel) && !AUTH_PRIV.equals(_securityLevel)) {
                correct = false;
            }
            // Each level needs exactly its passwords: noAuthNoPriv takes none, authNoPriv takes -A
            // only, and authPriv takes both -A and -X.
            if (NO_AUTH_NO_PRIV.equals(_securityLevel)) {
                if (null != _authPassword || null != _privPassword) {
                    correct = false;
                }
            }
            if (AUTH_NO_PRIV.equals(_securityLevel)) {
                if (null == _authPassword || null != _privPassword) {
                    correct = false;
                }
            }
            if (AUTH_PRIV.equals(_securityLevel)) {
                if (null == _authPassword || null == _privPassword) {
                    correct = false;
                }
            }
            //available values:t(transfer), i(install), ti(transferinstall), c(connect):
            if (null != _requestedOperationType) {
                List<String> availabeTypes =
                    Arrays.asList(TRANSFER_OPERATION_SHORT_NAME, TRANSFER_OPERATION_LONG_NAME, INSTALL_OPERATION_SHORT_NAME, INSTALL_OPERATION_LONG_NAME,
                        TRANSFER_INSTALL_OPERATION_SHORT_NAME, TRANSFER_INSTALL_OPERATION_LONG_NAME, CONNECT_OPERATION_SHORT_NAME, CONNECT_OPERATION_LONG_NAME);
                //check if _requestedOperationType contains one of values specified above - using
                // availabeTypes:
                if (!availabeTypes.contains(_requestedOperationType)) {
                    correct = false;
                }
            }
        }
        return correct;
    }

    /**
     * Copies only the options that are present, so fields keep their defaults otherwise. The
     * exception is the security level, which falls back to noAuthNoPriv.
     */
    private void setParams(CommandLine cmd) {
        if (cmd.hasOption(HELP_FLAG)) {
            _help = true;
        }
        if (cmd.hasOption(NETWORK_INTERFACE_FLAG)) {
            _networkInterface = cmd.getOptionValue(NETWORK_INTERFACE_FLAG);
        }
        if (cmd.hasOption(SECURITY_LEVEL_FLAG)) {
            _securityLevel = cmd.getOptionValue(SECURITY_LEVEL_FLAG);
        } else {
            //no SNMP security level has been specified - set default:
            _securityLevel = NO_AUTH_NO_PRIV;
        }
        if (cmd.hasOption(AUTH_KEY_FLAG)) {
            // Passwords are kept as bytes in the platform default charset so setSnmpCredentials
            // can pass them on and then null them.
            _authPassword = cmd.getOptionValue(AUTH_KEY_FLAG).getBytes();
        }
        if (cmd.hasOption(PRIV_KEY_FLAG)) {
            _privPassword = cmd.getOptionValue(PRIV_KEY_FLAG).getBytes();
        }
        if (cmd.hasOption(IP_FLAG)) {
            _ip = cmd.getOptionValue(IP_FLAG);
        }
        if (cmd.hasOption(VERSION_FLAG)) {
            _versionOfFileset = cmd.getOptionValue(VERSION_FLAG);
        }
        if (cmd.hasOption(PATH_TO_FILESET_FLAG)) {
            _filesetPath = cmd.getOptionValue(PATH_TO_FILESET_FLAG);
        }
        if (cmd.hasOption(OPERATION_TYPE_FLAG)) {
            // Lowercased so the operation check in validateParams ignores case.
            _requestedOperationType = cmd.getOptionValue(OPERATION_TYPE_FLAG).toLowerCase();
        }
        if (cmd.hasOption(LOG_FILE_FLAG)) {
            _logFile = cmd.getOptionValue(LOG_FILE_FLAG);
        }
        if (cmd.hasOption(FORCE_FLAG)) {
            _force = true;
        }
    }

    /**
     * Built once and cached, so parsing and help share the same option set. Every option is marked
     * not required, so missing values are caught by validateParams rather than by the parser.
     */
    private Options getOptions() {
        if (null == _options) {
            _options = new Options();

            _options.addOption(createOption(HELP_NAME, HELP_FLAG, HELP_DESC, HELP_LONG_OPT, false, false));

            _options.addOption(createOption(NETWORK_INTERFACE_NAME, NETWORK_INTERFACE_FLAG, NETWORK_INTERFACE_DESC, NETWORK_INTERFACE_LONG_OPT, false, true));

            _options.addOption(createOption(SECURITY_LEVEL_NAME, SECURITY_LEVEL_FLAG, SECURITY_LEVEL_DESC, SECURITY_LEVEL_LONG_OPT, false, true
            ));

            _options.addOption(createOption(AUTH_KEY_NAME, AUTH_KEY_FLAG, AUTH_KEY_DESC, AUTH_KEY_LONG_OPT, false, true));

            _options.addOption(createOption(PRIV_KEY_NAME, PRIV_KEY_FLAG, PRIV_KEY_DESC, PRIV_KEY_LONG_OPT, false, true));

            _options.addOption(createOption(IP_NAME, IP_FLAG, IP_DESC, IP_LONG_OPT, false, true));

            _options.addOption(createOption(VERSION_NAME, VERSION_FLAG, VERSION_DESC, VERSION_LONG_OPT, false, true));

            _options.addOption(createOption(PATH_TO_FILESET_NAME, PATH_TO_FILESET_FLAG, PATH_TO_FILESET_DESC, PATH_TO_FILESET_LONG_OPT, false, true));

            _options.addOption(createOption(OPERATION_TYPE_NAME, OPERATION_TYPE_FLAG, OPERATION_TYPE_DESC, OPERATION_TYPE_LONG_OPT, false, true));

            _options.addOption(createOption(LOG_FILE_NAME, LOG_FILE_FLAG, LOG_FILE_DESC, LOG_FILE_LONG_OPT, false, true));

            _options.addOption(createOption(FORCE_NAME, FORCE_FLAG, FORCE_DESC, FORCE_LONG_OPT, false, false));
        }
        return _options;
    }

    /**
     * OptionBuilder keeps its settings in static state until create() uses and resets them. All
     * settings for one option must therefore be made right before its create() call, with no other
     * option built in between.
     */
    private Option createOption(String argName, String longAndShortOption, String description, String longOpt, boolean required, boolean hasArg) {
        OptionBuilder.withArgName(argName);
        OptionBuilder.hasArg(hasArg);
        OptionBuilder.withDescription(description);
        OptionBuilder.withLongOpt(longOpt);
        OptionBuilder.isRequired(required);
        return OptionBuilder.create(longAndShortOption);
    }

    private void registerFtpService() {
        ServerManager srvmgr = ServerManager.getInstance();
        // Services are bound to the address stored by setNetworkInterface, so that call must come
        // first.
        srvmgr.setServerIp(ApplParams.instance().getSwdlManagerIpAddress().getHostAddress());
        SwdlLogger.info(FILE, "Registering ftp service...");
        srvmgr.registerService(new Ftpd());
        
        SwdlLogger.info(FILE, "Registering sftp service...");
        srvmgr.registerService(new Sftpd());
    }

    public String getNetworkInterface() {
        return _networkInterface;
    }

    public String getIp() {
        return _ip;
    }

    public String getVersionOfFileset() {
        return _versionOfFileset;
    }

    public String getFilesetPath() {
        return _filesetPath;
    }

    public byte[] getAuthPassword() {
        return _authPassword;
    }

    public byte[] getPrivPassword() {
        return _privPassword;
    }

    public String getRequestedOperationType() {
        return _requestedOperationType;
    }

    private String getLogFile() {
        return _logFile;
    }

    /**
     * True once a device IP has been parsed from -i.
     */
    public boolean isConsoleSwdlMode() {
        return null != _ip;
    }

    private boolean isHelp() {
        return _help;
    }

    public boolean isForce() {
        return _force;
    }

    /**
     * This method writes to file specified with "-l" flag message passed in argument.
     *
     * @param message - error message
     */
    private void printToFile(String message) {
        try {
            // APPEND without CREATE needs the file to exist already. isLogFileCorrect creates it
            // at startup.
            Path writeFile = Paths.get(getLogFile());
            Files.write(writeFile, message.getBytes(), StandardOpenOption.APPEND);
        } catch (Exception e) {
            // On failure the message still reaches the captured real stderr, together with the
            // reason.
            _standardErr.println(message + "\nCannot write to file " + getLogFile() + ". Error: " + e.getMessage());
        }
    }

    /**
     * With no -l file the message goes to the captured stderr. Otherwise it is appended to the log
     * file with a CRLF ending.
     */
    public void printlnError(String message) {
        if (null == getLogFile()) {
            _standardErr.println(message);
        } else {
            printToFile(message + "\r\n");
        }
    }

    /**
     * Same routing as printlnError, but console output goes to the captured stdout.
     */
    public void printlnInfo(String text) {
        if (null == getLogFile()) {
            getStandardOutStream().println(text);
        } else {
            printToFile(text + "\r\n");
        }
    }

    /**
     * Returns the System.out captured when the instance was built, not the in-memory replacement.
     */
    public PrintStream getStandardOutStream() {
        return _standardOut;
    }

    public void setOutStream(PrintStream outStream) {
        _outStream = outStream;
    }

    public void setErrStream(PrintStream errStream) {
        _errStream = errStream;
    }

    public OperationType getOperationType() {
        return _operationType;
    }

    public void setOperationType(OperationType operationType) {
        _operationType = operationType;
    }

    public boolean isReportReady() {
        return _reportReady;
    }

    public void setReportReady(boolean reportReady) {
        _reportReady = reportReady;
    }
}
