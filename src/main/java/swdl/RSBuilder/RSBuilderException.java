package swdl.RSBuilder;

/**
 * Thrown when building the subsystem of a site fails.
 */
public class RSBuilderException extends Exception {

	private static final long serialVersionUID = 2389129475324186315L;

	public RSBuilderException(String message) {
		super(message);
	}
}
