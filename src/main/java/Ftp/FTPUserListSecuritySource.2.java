package Ftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import pnm.util.PBECrypt;

import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * an implementation of FTP Security source which reads the users from a
 * file with the following format: # COMMENT.. login,password,homedir
 * example: jdoe,secret,c:\temp The username and passwords are case sensitive,
 * and therefore a user named 'jdoe' can be different from one named 'Jdoe'.
 * Note that lines without the username, the password or the home
 * directory will be ignored. No error will be posted. for anonymous logins
 * the user can specify the users email address as the password.
 */
public class FTPUserListSecuritySource extends FTPSecuritySource {
    static final String FILE = "FTPUserListSecuritySource.java";
    private static final boolean DEBUG=false;
    protected static final String FIELD_DELIMITER = ","; // ex: USERID, PASSWORD, HOME_DIR
    protected String userFilename;
    protected Hashtable<String, FTPUser> userTable;


    public FTPUserListSecuritySource(String filename) throws IOException {
        userFilename = filename;
        FileInputStream in = new FileInputStream(filename);
        userTable = readUsersFromStream(in);
        in.close();
        in = null;
    }

    /**
     * populates this object from the (already opened) InputStream using the
     * format of the user file. The stream is not closed.
     */
    protected Hashtable<String, FTPUser> readUsersFromStream(InputStream in) throws IOException {
        BufferedReader buff = new BufferedReader(new InputStreamReader(in));
        Hashtable<String, FTPUser> v = new Hashtable<String, FTPUser>();
        int lineNumber = 0;
        String line = null;
        do {
            lineNumber++;
            line = buff.readLine();
            if (line != null) {
                line = line.trim();
                if (!line.startsWith("#")) {
                    if (!line.equals("")) {
                        StringTokenizer tok = new StringTokenizer(line, FIELD_DELIMITER);
                        StringBuffer pwd = null;
                        if (tok.countTokens() >= 3) {
                            String username = null;
                            String homedir = null;
                            try {
                                username = tok.nextToken().trim();
                                pwd = decryptPassword (username, new StringBuffer(tok.nextToken().trim()));
                                homedir = tok.nextToken().trim();
                                // resolve relative home directories against the depot path
                                if (!homedir.startsWith("/")) {
                                    File dir = new File(homedir);
                                    if (!dir.isAbsolute()) {
                                        dir = new File(ApplParams.instance().getSWDepotPath(),homedir);
                                    }
                                    homedir = dir.getCanonicalPath();
                                }
                                // check if this is a root dir
                                if (File.separatorChar=='\\') {
                                    if (homedir.length()==3 && homedir.endsWith(":\\")) {
                                        homedir += ".\\";
                                    }
                                }

                                v.put(username, new FTPUser(username, pwd.toString(), homedir));
                            }finally {
                                // in a finally block clear out the password
                                if (pwd!=null) {
                                    for (int i=0; i<pwd.length(); i++) {
                                        pwd.setCharAt(i,'*');
                                    }
                                }
                            } // pwd cleared out here
                        } // ignore other lines
                    }
                }
            }
        } while (line != null); // while not eof
        return v;
    }

    /** Decrypts password using username as the key **/
    public static StringBuffer decryptPassword(String username, StringBuffer password) {
        StringBuffer pwd = new StringBuffer("");
        if (password==null) return pwd; // return empty string if pwd is null
        byte[] tPwd = new byte[password.length()];
        int i = 0;
        // tokenize using the regular expression pattern delimiter
        String[] szNum = password.toString().split("\\|");
        try {
            // extract the bytes
            for (String snum: szNum) {
                String szToken = snum;
                tPwd[i++] = (byte) Integer.parseInt(szToken);
            }

        } catch (NumberFormatException nfe) {
            SwdlLogger.error(FILE, "Cannot decrypt password, number format exception at position: " + i);
            return pwd;  // return empty string
        }
        
        // now trim to the correct size
        byte[] t2 = new byte[i];
        System.arraycopy(tPwd,0,t2,0,i);

        
        char[] cPwd = PBECrypt.decrypt2Chars(t2, username);
        if (cPwd != null) {
            pwd.insert(0,cPwd);
        }
        return pwd;
    }
    
    public String encryptPassword(String username, String password) {
        String sreturn = null;
        if(username == null || password == null){
            return sreturn;
        }
        byte[] bEncryptedPwd = PBECrypt.cryptToBytes(password.getBytes(), username);
        StringBuffer encryptedPwd = new StringBuffer();

        // extract the bytes
        if(bEncryptedPwd != null){
            for (byte b: bEncryptedPwd) {
                encryptedPwd.append(b + "|");
            }
            //drop the last delim 
            if(encryptedPwd.length() > 0){
                encryptedPwd.setLength(encryptedPwd.length()-1);
            }
        }
        
        
        return encryptedPwd.toString();
    }

    /**
     * Returns whether the username is that of an anonymous user, overrides
     * method in parent since the hash table must also contain an entry
     * for the anonymous user
     */
    public synchronized boolean isAnonymousUsername(String userName) {
        return super.isAnonymousUsername(userName) &&
            userTable.containsKey(ANONYMOUS_USERNAME);
    }

    /**
     * Returns an FTPUser object for the given username or null if not found.
     */
    public synchronized FTPUser userWithUsernameAndPassword(String username, String password) {
        if (username != null && password != null) {
            FTPUser u = (FTPUser) userTable.get(username);
            if (u == null) {
                return null;
            } else if (isAnonymousUsername(username)) {
                // return an anonymous user if password (the email address) is valid
                if (isValidEmail(password)) {
                    return new FTPUser(username + "(" + password + ")",
                        u.getPassword(),
                        u.getHomeDirectory(),
                        true);
                } else {
                    return null;
                }
            } else {
                return (password.equals(u.getPassword())) ? u : null;
            }
        }

        return null;
    }

    /**
     * Returns an FTPUser object for the given username, or null if not found
     */
    public synchronized FTPUser userWithUsername(String username) {
        FTPUser u = null;
        if (username != null) {
            u = (FTPUser) userTable.get(username);
        }
        return u;
    }

    public boolean canDownload(FTPUser user, String path) {
        return true;
    }

    /**
     * user, file path. Uploads are always allowed.
     */
    public boolean canUpload(FTPUser user, String path) {
        return true;
    }

    /**
     * user, file path. Deletes are always allowed.
     */
    public boolean canDelete(FTPUser user, String path) {
        return true;
    }

    /**
     * user, file path, new path. Renames (moves) are always allowed.
     */
    public boolean canRename(FTPUser user, String path, String newpath) {
        return true;
    }
}
