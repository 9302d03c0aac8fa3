package swdl.SWRepository;

import java.util.regex.Pattern;

import swdl.Util.FileIntegrityChecker;

/**
  *  
  *
  *  A file section information for the SWComponent.
  *  Includes file parameters such as target path, checksum, 
  *  hardware id and file set type
  *
  */
public class FileSection
{

	/*
	 * Instance Variables
	 */

	private String _targetPath = null;

	/**
	 * A value of 0 (DONT_VERIFY_CHECKSUM) means the file is not checked.
	 */
	private Long _checksum = null;

	private String _hardwareId = null;

	private Integer _fileSetType = null;

	/*
	 * Static Constants
	 */

	private static final long DONT_VERIFY_CHECKSUM = 0;

	/*
	 * 
	 * Constructors
	 */

	/**
	  *  Default constructor
	  *
	  */
	public FileSection()
	{
	}

	/**
	  *  
	  *
	  *  Constructor to load a FileSection instance
	  *
	  *  @param targetPath Contains the target path
	  *  @param checksum Contains the file checksum
	  *  @param hardwareId Contains the hardware id
	  *  @param fileSetType Contains the fileset type
	  *
	  */
	public FileSection(String targetPath, Long checksum,
			String hardwareId, Integer fileSetType)
	{
		_targetPath = targetPath;
		_checksum = checksum;
		_hardwareId = hardwareId;
		_fileSetType = fileSetType;
	}

	/*
	 * 
	 * Public Methods
	 */

	/**
	  *  
	  *
	  *  verifyChecksum
	  *
	  *  Verifies file checksum on the target section
	  *
	  *  @param swdlRoot Contains the root path prepended to the target path
	  *  @return a boolean value indicating the result of the operation
	  *
	  */
	public boolean verifyChecksum(String swdlRoot)
	{
		// Returns true without reading the file when the checksum is 0 or no fileset type is set.
		// Requires a non-null checksum.
		if ((_checksum.equals(new Long(DONT_VERIFY_CHECKSUM)))
				|| (_fileSetType == null))
			return true;

		FileIntegrityChecker dc = new FileIntegrityChecker();
		// The two paths are joined by plain concatenation, so one side must supply the separator.
		// For example, "/root" + "/bin/app" gives "/root/bin/app".
		boolean result = dc.verifyChecksum(swdlRoot + _targetPath, _checksum);

		return result;
	}

	/*
	 * 
	 * Get Methods
	 */

	/**
	  *  
	  *
	  *  getTargetPath
	  *
	  *  Returns the target path of the file section
	  *
	  *  @return a String containing the target path
	  *
	  */
	public String getTargetPath()
	{
		return _targetPath;
	}

	/**
	  *  
	  *
	  *  setTargetPath
	  *
	  *  Sets the target path of the file section
	  *
	  *  @param targetPath Contains the target path
	  *
	  */
	public void setTargetPath(String targetPath)
	{
		_targetPath = targetPath;
	}

	/**
	  *  
	  *
	  *  getChecksum
	  *
	  *  Returns the file checksum of the file section
	  *
	  *  @return a Long value containing the file checksum
	  *
	  */
	public Long getChecksum()
	{
		return _checksum;
	}

	/**
	  *  
	  *
	  *  setChecksum
	  *
	  *  Sets the file checksum of the file section
	  *
	  *  @param checksum Contains the file checksum
	  *
	 */
	public void setChecksum(Long checksum)
	{
		_checksum = checksum;
	}

	/**
	  *  
	  *  
	  *  isHardwareSupported
	  *
	  *  Checks whether the file section is supported by the hardware
	  *
	  *  @return a boolean value indicating the result of the operation
	  *
	  */
	public boolean isHardwareSupported(String hardwareId)
	{
		// Matches the given id only as a whole token bounded by non-alphanumerics. For example,
		// "AB12,CD3" matches "CD3" but not "CD" or "D3". Quoting makes regex characters in the id
		// literal.
		return Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(hardwareId)
				+ "(?![A-Za-z0-9])").matcher(_hardwareId).find();
	}

	/**
	  *  
	  *
	  *  setHardwareId
	  *
	  *  Sets the hardware id of the file section
	  *
	  *  @param hardwareId Contains the hardware id
	  *
	  */
	public void setHardwareId(String hardwareId)
	{
		_hardwareId = hardwareId;
	}

	/**
	  *  
	  *
	  *  getFileSetType
	  *
	  *  Returns the file set type of the file section
	  *
	  *  @return an Integer value indicating the file set type
	  *
	  */
	public Integer getFileSetType()
	{
		return _fileSetType;
	}

	/**
	  *  
	  *
	  *  setFileSetType
	  *
	  *  Sets the file set type of the file section
	  *
	  *  @param fileSetType Contains the file set type
	  *
	  */
	public void setFileSetType(Integer fileSetType)
	{
		_fileSetType = fileSetType;
	}

}
