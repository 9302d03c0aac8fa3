/*
 * Builds a view of one FTP login's home directory in the software depot. The depot constructor
 * resolves the login's home directory through the depot's FTP user source and scans that directory
 * for fileset configuration files. It then validates where each file sits and turns the accepted
 * ones into SWComponent objects. transfer copies a component into the next free vN subdirectory.
 * overwrite replaces an existing component's directory by renaming it to a backup, copying, and
 * restoring the backup if the copy fails. Both methods then reset the component's depot-relative
 * path against the login directory, so that directory must be set first, through the depot
 * constructor or the setter.
 */
package swdl.SWRepository;

import Ftp.FTPUser;
import Ftp.FTPUserListSecuritySource;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import swdl.SystemComponents.DeviceType;
import swdl.Util.ApplParams;
import swdl.Util.SWDLLog;
import swdl.Util.Util;

public class FTPServerLoginDir
{
	// Debugging

	private static boolean _debugOn = ApplParams.instance().checkDebugFlag(1024);

	// Instance variables

	private Vector<String> m_filesetPaths = new Vector();

	/**
	 * Components built by the scan. getSWComponent searches this list in order, and
	 * getUniqueFilesetVersions removes entries from it in place.
	 */
	private Vector<SWComponent> m_filesetSWComponents = new Vector();

	/**
	 * Root for depot-relative paths and for new vN directories; it stays null until the depot
	 * constructor or the setter assigns it.
	 */
	private String m_strFtpServerLoginDirectory = null;

	/**
	 * True only when the login equals SLK. It switches the scanned file name to the SLK config
	 * file and turns off the per-device home-directory filter in createSWFilesets.
	 */
	private boolean m_bLoginSLK = false;

	/**
	 * File name the directory scan is keyed on; the constructor replaces it for the SLK login.
	 */
	private String m_strFilesetName = ApplParams.instance().getSWDLConfigFileName();

	public static String SLK = ApplParams.instance().getSLKLogin();

	private SWDepot m_depot = null;

	private FTPUserListSecuritySource _FTPsource = null;

	private String m_strLogin = null;
	public String SWDL_PASSWORD = ApplParams.instance().getSWDLPassword();
	private String SLK_PASSWORD = ApplParams.instance().getSLKPassword();
	// Constructor

	public FTPServerLoginDir(SWDepot depot, String login) throws Exception
	{
		try
		{
			this.m_strLogin = login;
			// login must not be null, because equals is called on it; the resulting exception
			// passes out through the rethrowing catch.
			if( m_strLogin.equals(SLK))
			{	
				m_bLoginSLK = true;
				m_strFilesetName = ApplParams.instance().getSLKConfigFileName();
			}
			this.m_depot = depot;
			if (_debugOn)
			{
				SWDLLog.log("FTP: Constructor: Logged in as " + login);
			}
			// The login lookup just below reads this source.
			_FTPsource = m_depot.getFTPServerLoginInfoSource();
			m_strFtpServerLoginDirectory = getFTPServerLoginDirectory(login);
			// Null means the user source has no entry for the login; a lookup that throws instead
			// returns the depot path, so it does not reach this branch.
			if( m_strFtpServerLoginDirectory == null)
			{
				String msg =      "Cannot find FTP Server Login Directory." +
				"\nPlease check "+ ApplParams.instance().getFtpDirInfoFile() +" file.";
				SWDLLog
						.logError("FTPServerLoginDir constructor:" +
								" Cannot find info for " + login + " in the users.dat file.");
				throw new Exception(msg);
			}
			// The lookup runs a second time and only this result is cleaned; the first call served
			// just the null check.
			m_strFtpServerLoginDirectory = Util
					.cleanPath(getFTPServerLoginDirectory(login));

			if (_debugOn)
			{
				SWDLLog
						.log("FTPServerLoginDir : Working in directory: "
								+ m_strFtpServerLoginDirectory);
			}
			m_filesetPaths = Util.scanDirectory(m_strFtpServerLoginDirectory,
					m_strFilesetName);
			if (_debugOn)
			{
				SWDLLog.log("FTP: Constructor: Number of paths found: "
						+ m_filesetPaths.size());
			}
			// Turns every scanned path into a component, dropping paths that fail validation or
			// filtering.
			m_filesetSWComponents = createSWFilesets(m_filesetPaths);
		}
		catch (Exception e)
		{
			
			// Rethrows unchanged, with no cleanup of the fields already set.
			throw e;
		}
	}

	/**
	 * Leaves the directory, depot, login and component list at their defaults, so only the lookup
	 * by login name is usable on this instance.
	 */
	public FTPServerLoginDir( FTPUserListSecuritySource source )
	{
		this._FTPsource = source;
	}
	protected FTPServerLoginDir( )
	{
	}
	/*
	 * 
	 * get/set routines for instance variables
	 */
	public String getFTPServerLoginDirectory()
	{
		return m_strFtpServerLoginDirectory;
	}

	public void setFTPServerLoginDirectory(String ftpServerLoginDirectory)
	{
		m_strFtpServerLoginDirectory = ftpServerLoginDirectory;
	}

	/*
	 * Methods to scan directory and create a vector of valid SWComponents from
	 * it.
	 */

    public String getFTPServerLoginDirectory(String loginName)
    {
	if(_debugOn)
	{
	    SWDLLog.log("FTPServerLoginDir : creating instance with login name" + loginName);
	}
	// Side effect: the instance's login becomes the name looked up.
	this.m_strLogin = loginName;
	// Fallback result, returned when the lookup below throws.
	String ftpServerLoginDir = ApplParams.instance().getSWDepotPath();
	try {
		FTPUser user = _FTPsource.userWithUsername( loginName );
		if( user == null )
		{
			if (_debugOn)
			{
				SWDLLog.log("FTP: Cannot recognize the login");
			}
			// Null tells the caller that the login is unknown, unlike the depot-path fallback.
			return null;
		}			
		ftpServerLoginDir = user.getHomeDirectory();			
		if (_debugOn)
		{
			SWDLLog.log("FTP: Home Directory is " + ftpServerLoginDir);
		}		 
		
		
	} catch (Exception e) {
		// The exception is only logged, so the caller receives the depot path set above.
		SWDLLog.logError( "FTP: reading users.dat" + e.getMessage());
		
	}
	return ftpServerLoginDir;
    }

	private Vector<SWComponent> createSWFilesets(Vector<String> paths)
	{
		// Each failing path is logged and skipped, so one bad fileset does not stop the others.
		Vector comp = new Vector();
		if(paths.size() == 0)
		{
			return comp;
		}
		String errMsg ="";
		String dirName = null;
		for (Enumeration<String> e = paths.elements(); e.hasMoreElements();)
		{
			try
			{
				String targetPath = e.nextElement();				
				validateFileStructure(targetPath);
				// Grandparent of the config file, which validateFileStructure has already tied to
				// the SWDL or SLK directory. For example, home/v3/<SWDL dir>/<config> gives
				// home/v3, the fileset root.
				dirName = new File(targetPath).getParentFile().getParent();
				// For the SLK login, the SLK fileset under the empty SLK depot path is skipped.
				if( isEmptySLKFilesetPath(targetPath) )
				{
					continue;
				}				
				SWComponent component = new SWComponent(m_depot, targetPath);
				//If current login name is not SLK
				if (m_bLoginSLK == false)
				{ 
					// A non-SLK login keeps only components whose device type names this login.
					if( !isHomeDirectoryFor(component) )
					{
						continue; //Not home FTP Server login directory for this component, ignore
					}
				}
				// Stored relative to the login directory, for example v3.
				component.setSWDLDepotPath(getRelativePath(dirName));
				comp.addElement(component);				
			}
			catch (Exception exp)
			{
				errMsg = Util.addNewLine( errMsg, exp.getMessage());
				SWDLLog.logError( exp.getMessage());
			}
		}
		return comp;
	}

	/*
	 * Method to get the next available path ( for v1, v2, ... ) for transfer
	 * operation
	 */
	private String getNextAvailablePath()
	{
		// A missing directory, or one with no entries, yields v1.
		File f = new File(m_strFtpServerLoginDirectory);
		String path = "v1";

		if (f.exists())
		{
			String[] contents = f.list();
			Vector numbers = new Vector();
			int len = contents.length;
			if (len != 0)
			{
				for (int i = 0; i < len; i++)
				{
					// Names starting with v or V are counted; a non-numeric suffix such as vx
					// fails the Integer parse and is ignored.
					if (contents[i].startsWith("v")
							|| contents[i].startsWith("V"))
					{
						try
						{
							numbers.addElement(new Integer(contents[i]
									.substring(1)));
						}
						catch (Exception e)
						{

						}
					}
				}
				// Picks the lowest free number, not the highest plus one. For example, entries v1,
				// v2, V4 give numbers [1, 2, 4], and n stops at 3.
				int n = 0;
				do
				{
					n++;
				}
				while (versionNumberFound(n, numbers));

				// The new directory is always named with a lower-case v.
				path = "v" + (new Integer(n)).toString();
			}
		}
		String finalPath = m_strFtpServerLoginDirectory + File.separatorChar
				+ path;
		if (_debugOn)
		{
			SWDLLog.log("FTPServerLoginDir : importing swcomponent at "
					+ finalPath);
		}
		return finalPath;
	}
	private boolean versionNumberFound( int num, Vector<Integer> v)
	{
		// Linear search through the parsed version numbers.
		for (Enumeration<Integer> e = v.elements(); e.hasMoreElements();)
		{
			Integer integer = e.nextElement();
			if( num == integer.intValue())
			{
				return true;
			}
		}
		return false;
	}
	public String getRelativePath(String abs)
	{
		return Util.getRelativePath( m_strFtpServerLoginDirectory, abs);
	}
	/*
	 * Method to get fileset with the given version.
	 */
	public SWComponent getSWComponent(String versionString)
	{
		// Returns the first component, in list order, whose version matches; a null version
		// returns null without searching.
		SWComponent temp = null;
		if (versionString == null)
		{
			return temp;
		}
		for (int i = 0; i < m_filesetSWComponents.size(); i++)
		{
			if (m_filesetSWComponents.elementAt(i).versionMatches(versionString))
			{
				return m_filesetSWComponents.elementAt(i);
			}
		}
		return null;
	}

	/*
	 * Method to find unique versions of fileset SWComponents. Also removes
	 * repeated ones.
	 */
	public Vector<String> getUniqueFilesetVersions()
	{
		Vector unique = new Vector();
		if (m_filesetSWComponents.size() == 0)
		{
			return unique;
		}
		// i advances only when an element is kept, because remove shifts the later elements down.
		// For example, versions [A, null, A, B] leave the list holding the first A and B, and
		// return [A, B].
		for (int i = 0;;)
		{
			String str = m_filesetSWComponents.elementAt(i).getNmaVersionString();
			if (str == null || unique.contains(str))
			{
				m_filesetSWComponents.remove(i);
			}
			else
			{
				unique.addElement(str);
				i++;
			}
			if (i < m_filesetSWComponents.size())
			{
				continue;
			}
			break;
		}
		return unique;
	}

	/*
	 * Methods to transfer directories and files.
	 */
	private static void copyDirForFilesets(String src, String dest,
			String filePathInSrc, String filePathInDest) throws IOException
	{
		// Copies every child of src except the SWDL directory; the config file is copied
		// separately at the end.
		if (new File(src).isDirectory() == true)
		{
			String files[] = new File(src).list();

			if (files.length != 0)
			{
				for (int i = 0; i < files.length; ++i)
				{					
					String file1 = src + File.separatorChar + files[i];
					String file2 = dest + File.separatorChar + files[i];
					if (new File(file1).isDirectory() == true)
					{
						if (!files[i].equals(ApplParams.instance().getSWDLDirectory()))
						{
							Util.copyDir(file1, file2);
						}
						else
						{
							continue;
						}
					}
					else
					{
						Util.copyFile(file1, file2);
					}
				}
			}
			else
			{
				// An empty source directory still produces the destination directory.
				new File((new File(dest)).getAbsolutePath()).mkdirs();
			}
		}
		else
		{
			Util.copyFile(src, dest);
		}
		// Runs in every branch, placing the given config file at the destination path.
		Util.copyFile(filePathInSrc, filePathInDest);
	}

	public SWComponent transfer(SWComponent comp) throws Exception
	{
		String oldStructurePath = comp.getLocalAbsolutePath();
		// The destination is chosen before the null check, so a bad source still computes a path
		// but creates nothing.
		String newStructurePath = getNextAvailablePath();
		if (oldStructurePath == null)
		{
			String errMsg = Util
					.addNewLine("Path of the fileset being transferred is invalid.");
			SWDLLog.logError(errMsg);
			throw new Exception(errMsg);
		}
		oldStructurePath = Util.cleanPath(oldStructurePath);
		try
		{
			// For SWDL-type components, the file at _localAbsolutePath is copied to
			// newStructurePath/<SWDL dir>/<SWDL config name>.
			if (comp.isSwdlType())
			{
				copyDirForFilesets(oldStructurePath, newStructurePath, comp
						._localAbsolutePath, newStructurePath + File.separatorChar
						+ ApplParams.instance().getSWDLDirectory() + File.separatorChar
						+ ApplParams.instance().getSWDLConfigFileName());
			}
			else
			{
				Util.copyDir(oldStructurePath, newStructurePath);
			}
		}
		catch (Exception e)
		{
			// Removes a partially created destination; if that removal fails, the message asks for
			// manual deletion.
			File dirToBeDel = new File(newStructurePath);
			if (dirToBeDel.exists())
			{
				String errMsg = null;
				if (Util.deleteDirectory(dirToBeDel))
				{
					errMsg = Util.addNewLine("Error in transferring "
							+ oldStructurePath + " to "
							+ newStructurePath, e.getMessage());
				}
				else
				{
					errMsg = Util.addNewLine(Util.addNewLine(
							"Error in transferring " + oldStructurePath + " to "
									+ newStructurePath, e.getMessage()),
							"Transfer could not be completed. Please delete "
									+ newStructurePath);
				}
				SWDLLog.logError(errMsg);
				throw new Exception(errMsg);
			}
			else
			{
				SWDLLog
						.logError("FTPServerLoginDir: Exception in transfer. Destination file was not even created. Reason: "
								+ e.getMessage());
				// The destination never appeared, so the original exception is rethrown as it is.
				throw e;
			}
		}
		// Reached only after a successful copy, so the component points at the new vN directory.
		comp.setSWDLDepotPath((this).getRelativePath(newStructurePath));
		comp.setSWDepot(m_depot);
		return comp;
	}

	public SWComponent overwrite(SWComponent target, SWComponent source)
			throws Exception
	{
		String structurePath = source.getLocalAbsolutePath();
		if (_debugOn)
		{
			SWDLLog.log("FTPServerLoginDir : overwriting from sourcepath:"
					+ structurePath);
		}
		// Source is where the fileset is currently located, that is, when the
		// user tries to overwrite the
		// fileset with version y by using a fileset with version x.
		if (structurePath == null)
		{
			String errMsg = Util
					.addNewLine("Path of the fileset being transferred is invalid.");
			SWDLLog.logError(errMsg);
			throw new Exception(errMsg);
		}
		structurePath = Util.cleanPath(structurePath);
		if (_debugOn)
		{
			SWDLLog.log("FTP: Overwrite: Source: " + structurePath);
		}
		// Destination is the location where the fileset of current selected
		// version is located.
		String newStructurePath = target.getLocalAbsolutePath();
		if (newStructurePath == null)
		{
			String errMsg = Util
					.addNewLine("Path of the fileset being overwritten is invalid.");
			SWDLLog.logError(errMsg);
			throw new Exception(errMsg);
		}
		newStructurePath = Util.cleanPath(newStructurePath);
		if (_debugOn)
		{
			SWDLLog.log("FTPServerLoginDir : Overwriting to "
					+ newStructurePath);
		}
		// Set before the equality check, so a same-path overwrite returns source with updated
		// fields and copies nothing.
		source.setSWDLDepotPath(getRelativePath(newStructurePath));
		source.setSWDepot(m_depot);
		if (structurePath.equalsIgnoreCase(newStructurePath))
			return source;
		// Fixed backup name inside the login directory; a stale copy is deleted first.
		File tobeDeleted = new File(m_strFtpServerLoginDirectory
				+ File.separatorChar + "OverwriteTemp.SWDL");
		if (tobeDeleted.exists())
		{
			if (!Util.deleteDirectory(tobeDeleted))
			{
				// Falls back to the first unused OverwriteTempN.SWDL name.
				tobeDeleted = findTempDirectory();
			}
		}
		File toBeBackupedDir = new File(newStructurePath);
		// Moves the target aside as the backup. If the rename fails, nothing has changed yet and
		// the else branch throws.
		boolean success = toBeBackupedDir.renameTo(tobeDeleted);
		if (success)
		{
			try
			{
				if (_debugOn)
				{
					SWDLLog.log("FTP: Directories renamed. Overwriting.");
				}
				if (source.isSwdlType())
				{
					copyDirForFilesets(structurePath, newStructurePath, source
							._localAbsolutePath, newStructurePath
							+ File.separatorChar
							+ ApplParams.instance().getSWDLDirectory() + File.separatorChar
							+ ApplParams.instance().getSWDLConfigFileName());
				}
				else
				{
					Util.copyDir(structurePath, newStructurePath);
				}
			}
			catch (Exception e)
			{
				String errMsg = null;
				// Rollback: delete the partial copy, then rename the backup into place. If either
				// step fails, the message lists the manual steps.
				toBeBackupedDir = new File(newStructurePath);
				if (toBeBackupedDir.exists()
						&& !Util.deleteDirectory(toBeBackupedDir))
				{
					errMsg = Util.addNewLine(
							"Fatal Error: Could not complete transfer of files",
							"Please delete " + newStructurePath
									+ "\n and rename "
									+ tobeDeleted.getAbsolutePath() + " to "
									+ newStructurePath);
					SWDLLog.logError(errMsg);
					throw new Exception(errMsg);
				}
				success = tobeDeleted.renameTo(toBeBackupedDir);
				if (success)
				{
					errMsg = Util.addNewLine("Error in overwriting "
							+ structurePath + " to "
							+ newStructurePath, e.getMessage());
				}
				else
				{
					errMsg = Util.addNewLine("Error in Overwriting "
							+ structurePath + " to "
							+ newStructurePath, "Please replace "
							+ newStructurePath + " with "
							+ tobeDeleted.getAbsolutePath());
				}
				SWDLLog.logError(errMsg);
				throw new Exception(errMsg);
			}
		}
		else
		{
			String errMsg = Util.addNewLine("Operation Failed: "
					+ newStructurePath + " could not be overwritten.",
					"Please check file permissions and try again.");
			SWDLLog.logError(errMsg);
			throw new Exception(errMsg);
		}
		// The backup is deleted only after a successful copy; failing to delete it is logged, not
		// thrown.
		if (!Util.deleteDirectory(tobeDeleted))
		{
			SWDLLog.logError("Fileset was overwritten successfully"
					+ ", however the temporary\n" + "backup directory"
					+ " could not be deleted.\nPlease delete "
					+ tobeDeleted.getAbsoluteFile() + ".");
		}
		return source;
	}

	/**
	 * Accepts only one of the three SWDL config names or the SLK config name. The file's immediate
	 * parent must also match that file's configured directory, compared case-insensitively. For
	 * example, v2/<SWDL dir>/<SWDL config> passes, while the same file directly under v2 throws.
	 */
	public static void validateFileStructure(String filepath) throws Exception
	{
		if( filepath == null )
		{
			String errorMsg = "Invalid filepath.";
			SWDLLog.logError("FTPServerLoginDir: validateFileSTructure: null filepath");
			throw new Exception( errorMsg );
		}
		File f = new File(filepath);
		String swdlDir = ApplParams.instance().getSWDLDirectory();
		String slkDir = ApplParams.instance().getSLKDirectory();
		String fileName = f.getName();
		File parentFile = null;
		String parentFileName = null;
		try
		{
			// A path with no parent leaves parentFileName null; after logging, it fails the check
			// below.
			parentFileName = f.getParentFile().getName();
		}
		catch ( Exception e)
		{
			SWDLLog.logError( Util.addNewLine("Invalid File Structure: The " + fileName
				+" file does not have a parent file." ));			
		}
		String validDir = null;
		if( fileName.equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileName()) || 
				fileName.equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV1()) ||
				fileName.equalsIgnoreCase(ApplParams.instance().getSWDLConfigFileNameV3()))
		{
			validDir = swdlDir;
		}
		else if(fileName.equalsIgnoreCase(ApplParams.instance().getSLKConfigFileName()))
		{
			validDir = slkDir;
		}
		else
		{
			String errorMsg = Util.addNewLine( "Invalid filename: File should be either " +
					ApplParams.instance().getSWDLConfigFileName() + " or " + 
					ApplParams.instance().getSWDLConfigFileNameV1() + " or " + 
					ApplParams.instance().getSWDLConfigFileNameV3() + " or " + 
					ApplParams.instance().getSLKConfigFileName());
			SWDLLog.logError( errorMsg );
			throw new Exception( errorMsg );
		}
		if( (parentFileName != null) && (parentFileName.equalsIgnoreCase( validDir )) )
		{
			return;
		}
		else
		{
			String errorMsg = Util.addNewLine( "Invalid File Structure: The " + fileName +
					" file should be placed in the" + 
					" \""+ validDir + "\""  + " directory for the " +
					 "operation to proceed.");
			SWDLLog.logError( errorMsg );
			throw new Exception( errorMsg );
		}		
	}
	/**
	 * Replaces the list used by getSWComponent and getUniqueFilesetVersions.
	 */
	public void setFilesetSWComponents(Vector<SWComponent> filesets)
	{
		m_filesetSWComponents = filesets;
	}
	
	private File findTempDirectory()
	{
		int i = 0;
		File dir = null;
		// Tries OverwriteTemp1.SWDL, OverwriteTemp2.SWDL and so on, and returns the first name
		// that does not exist.
		do{
			i++;
			dir = new File(m_strFtpServerLoginDirectory + File.separatorChar
					+ "OverwriteTemp" + i + ".SWDL");
		}while(dir.exists());
		return dir;
	}
	
	private boolean isEmptySLKFilesetPath(String targetPath)
	{
		File f = new File(targetPath);
		if( f.getName().equalsIgnoreCase( ApplParams.instance().getSLKConfigFileName() ))
		{			
			// Grandparent of the config file, the fileset root directory.
			File file = f.getParentFile().getParentFile();
			if( m_bLoginSLK && (file.getName().equalsIgnoreCase(SWComponent.EMPTY_SLK_DEPOTPATH)))
			{
				return true;
			}
		}
		return false;
	}
	private boolean isHomeDirectoryFor( SWComponent component )
	{
		DeviceType d = component.getDeviceType();
		if( d == null )
		{
			return false;
		}
		// Matches when the component's device type lists this login as its FTP login; a missing
		// device type never matches.
		if( m_strLogin.equals(d.getFtpLogin()))
		{
			return true;
		}
		return false;
	}	
}
