package swdl.RSBuilder;

/**
 * Thrown when building a subsystem meets a device another operation is already connected to.
 */
public class RSBuilderAlreadyConnectedException extends RSBuilderException {

	private static final long serialVersionUID = -6183950187236518233L;

	public RSBuilderAlreadyConnectedException(String message) {
		super(message);
	}
}
