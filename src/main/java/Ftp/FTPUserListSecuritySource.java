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
 * This class implements a list of allowed users, each of which have an
 * associated home directory.
 * <p>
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
  private final static boolean DEBUG = false;
  /**
   * FIELD_DELIMITER - delimiter between the fields in the user file
   */
  protected final static String FIELD_DELIMITER = ",";
  protected String userFilename;
  protected Hashtable<String, FTPUser> userTable;

  /**
   * Constructor sets up a FTPUserListSecuritySource based on the file
   * with filename passed.
   *
   * @param filename String
   * @throws IOException
   */
  public FTPUserListSecuritySource(String filename) throws IOException {
    userFilename = filename;
    // The table is read once here. Later edits to the file are not seen by this instance.
    FileInputStream fis = new FileInputStream(filename);
    userTable = readUsersFromStream(fis);
    fis.close();
  }

  /**
   * Read in the users, and their info, from the stream. Create FTPUsers
   * for each line.
   *
   * @param stream InputStream
   * @return Hashtable
   * @throws IOException
   */

  protected Hashtable<String, FTPUser> readUsersFromStream(InputStream stream)
      throws IOException {

    String line;
    BufferedReader in = new BufferedReader(new InputStreamReader(stream) );
    Hashtable<String, FTPUser> table = new Hashtable<String, FTPUser>();
    FTPUser newUser;
    String userName, homeDir;
    StringBuffer password;

    int count = 0;

    // In a do/while, continue jumps to the condition, so skipped lines still go on to the next
    // read.
    do {  // we have to do something not obvious with exceptions below so
      // we need to handle EOF ourselves
      ++count;
      line = in.readLine();
      if (line != null) {
        // some lines are not significant
        line = line.trim();
        // Lines are trimmed first, so indented comments and whitespace-only lines are skipped too.
        if (line.startsWith("#") || (line.equals("")))
          continue;

        // StringTokenizer drops empty fields, so "jdoe,,c:\temp" has only two tokens and is
        // skipped. A comma can therefore never be part of a field. Fields after the third are
        // ignored.
        StringTokenizer st = new StringTokenizer(line, FIELD_DELIMITER);

        // This if statement allows extra fields to be added to the users.dat
        if ((st.countTokens() >= 3)){
          password = null;
          try {

            // Names are case-sensitive keys. A later line with the same name replaces the earlier
            // user.
            userName = st.nextToken().trim();
            // The password field is the "|"-separated byte list made by encryptPassword, decrypted
            // with the user name as key.
            password = decryptPassword(userName, new StringBuffer(st.nextToken().trim()) );
            homeDir = st.nextToken().trim();
            // make sure that the homeDir is canonical
            if (!homeDir.startsWith( "/")) {
              File f = new File (homeDir);
              if (!f.isAbsolute()) {
                // treat as relative path to SWDepot
					  f = new File(ApplParams.instance().getSWDepotPath(),homeDir);
              }
              homeDir = f.getCanonicalPath();
            }

            // a naked DOS root gets ".\" appended
            if (File.separatorChar == '\\' && homeDir.length() == 3 && homeDir.endsWith(":\\")) {
              // it's naked root, but unclear what user means...
              homeDir += ".\\";
            }

            // toString copies the characters before the finally block overwrites the buffer.
            newUser = new FTPUser(userName, password.toString(), homeDir);
            table.put(userName, newUser);

          } finally { // ok to have a finally without catch, will be passed up


        	  // Runs even when an exception propagates, so the decrypted text is masked with '*'
        	  // in every case.
        	  if (password != null) {
        		  for (int i = 0; i < password.length(); i++) {
        			  // assume decryptPassword() return a StringBuffer with default
        			  // value of "". If empty, then loop will not be executed.
        			  password.setCharAt(i, '*');
        		  }
        		  password = null;
        	  }

          }


        }
      }

    } while (line != null);

    return table;

  }

  /**
   * Encrypts a password based on a key. This method will output a String of integers
   * separated by '|' characters. Consult decryptPassword for the method
   * that decrypts the string.
   *
   * @param key String
   * @param clearPassword String
   * @return String
   */
  public String encryptPassword(String key, String clearPassword){
    // Null key or password gives null, while a null result from the cipher gives "".
    if (key == null || clearPassword == null) return null;
    byte[] ba_cryptPass = PBECrypt.cryptToBytes(clearPassword.getBytes(), key);
    StringBuffer emails = new StringBuffer();
    if (ba_cryptPass != null)
    {
      for (byte b : ba_cryptPass){
        // Bytes are signed, e.g. {5, -3} becomes "5|-3|" and the trailing "|" is then removed.
        emails.append(""+b+"|");
      }
      if (emails.length() > 0 )
        emails.setLength(emails.length() - 1);
    }

    return emails.toString();
  }

  /**
   * Decrypts a password based on a key. This method input a String of encrypted data separated by a '|' character.
   * In order to use this method the user must encrpt his password using a compatible algorithm or classes within
   * pnm.util.PBECrypt.
   *
   * @param key the key of the file.
   * @param sb_encryptedPassword the encrypted password.
   * @return the decrypted password, empty if it cannot be decrypted
   */
  public static StringBuffer decryptPassword(String key, StringBuffer sb_encryptedPassword){
    if (sb_encryptedPassword == null) return new StringBuffer("");

    // Oversized on purpose. Each number takes at least one character, so there are never more
    // numbers than characters, e.g. "5|-3" has length 4 and 2 numbers.
    byte[] ba_cryptPass = new byte[sb_encryptedPassword.length()];
    int i = 0;
    String[] ps = sb_encryptedPassword.toString().split("\\|");
    try {
      // The cast wraps values outside -128..127, e.g. 200 becomes -56. An empty field, such as
      // from "", fails to parse and yields the empty result.
      for (String p: ps ) ba_cryptPass[i++] = (byte) Integer.parseInt(p);
    } catch (NumberFormatException e){
    	SwdlLogger.error(FILE, "Cannot decrypt password, number format exception at position: " + i );
      return new StringBuffer("");
    }
    // Trimmed to the i bytes actually parsed.
    byte[] ba_decryptPass = new byte[i];
    System.arraycopy(ba_cryptPass, 0, ba_decryptPass, 0, i);
    StringBuffer password = new StringBuffer("");
    char[] ca_password = PBECrypt.decrypt2Chars(ba_decryptPass, key);

    // A failed decryption leaves the result empty.
    if (ca_password != null) {

      password.insert(0, ca_password);
    }

    return password;
  }

  /**
   * Determines if the supplied username is an acceptible anonymous username
   *
   * @param username String
   * @return boolean
   */
  public synchronized boolean isAnonymousUsername(String username){
	  // An anonymous login needs both the superclass check and an "anonymous" entry in the user
	  // file.
	  return super.isAnonymousUsername(username) && userTable.containsKey("anonymous");
  }



  /**
   * This method is called when a username/password combination, implying an
   * attempt to create an FTPConnection with an associated FTPUser, is
   * received.  Here the combination is matched with a FTPUser with those
   * attributes from the list passed in to this FTPUserListSecuritySource
   * during construction
   *
   * @param username String
   * @param password String
   * @return FTPUser
   */
  public synchronized FTPUser userWithUsernameAndPassword(String username,
      String password) {
    if ((username == null) || (password == null)) {
      return null;
    }

    // look for user in the user table
    FTPUser user = userTable.get(username);

    if (user == null) {
      return null;
    }

    // check if username is an-e-mail like
    if (this.isAnonymousUsername(username)) {
      // check if e-mail or password is valid
      if (super.isValidEmail(password)) {
        // create an anonymous user tagged with the supplied e-mail address
        return new FTPUser(username+"("+password+")" ,
                           user.getPassword(), user.getHomeDirectory(),true);

      } else
        return null;

    } else {

      // An exact, case-sensitive comparison with the decrypted password from the file.
      if (password.equals(user.getPassword())) {
        return user;
      } else {
        return null;
      }
    }
  }

  /**
   * Looks up the FTPUser with the given username in the list passed in to
   * this FTPUserListSecuritySource during construction.
   *
   * @param username String
   * @return FTPUser, or null if there is no such user
   */

  public synchronized FTPUser userWithUsername(String username){
    FTPUser user=null;

    // A null username gives null.
    if (username != null){
      user= userTable.get(username);
      if (user == null)
        return null;

    }

    return user;

  }

  /**
   * This method can be overridden or overloaded in subclasses. A return of true
   * is expected from a subclass or it will be denied.
   * This specific implementation always returns true.
   *
   * @param user FTPUser
   * @param fname String
   * @return boolean
   */

  public boolean canDownload(FTPUser user, String fname) {
    // later, for each user, should have list of file names and can check here,
    // right now all file downloads are either valid or not considering only
    // permDownload
    return true;
  }

  /**
   * This method can be overridden or overloaded in subclasses. A return of true
   * is expected from a subclass or it will be denied.
   *
   * @param user FTPUser
   * @param fname String
   * @return boolean
   */

  public boolean canUpload( FTPUser user, String fname) {
    // later, for each user, should have list of file names and can check here,
    // right now all file uploads are either valid or not considering only
    // permUpload
    return true;

  }

  /**
   * This method can be overridden or overloaded in subclasses. A return of true
   * is expected from a subclass or it will be denied.
   *
   * @param user FTPUser
   * @param fname String
   * @return boolean
   */
  public boolean canDelete(FTPUser user, String fname) {
    // later, for each user, should have list of file names and can check here,
    // right now all deletes are either valid or not
    return true;
  }

  /**
   * This method can be overridden or overloaded in subclasses. A return of true
   * is expected from a subclass or it will be denied.
   *
   * @param user FTPUser
   * @param fromFname String
   * @param toFname String
   * @return boolean
   */
  public boolean canRename(FTPUser user, String fromFname, String toFname) {
    // later, for each user, should have list of file names and can check here,
    // right now all renames are either valid or not
    return true;
  }
}
