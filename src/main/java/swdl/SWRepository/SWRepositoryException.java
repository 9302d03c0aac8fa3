package swdl.SWRepository;

/**
 * Thrown when a change of the software depot fails, with the cause of the failure
 * (3: the fileset version is already in the depot, 5: the label is already used,
 * 6: a checksum of the fileset is wrong).
 */
public class SWRepositoryException extends Exception {

	private static final long serialVersionUID = -2741630528834592247L;
	private final int _errorCause;

	public SWRepositoryException(String message, int errorCause) {
		super(message);
		_errorCause = errorCause;
	}

	public int getErrorCause() {
		return _errorCause;
	}
}
