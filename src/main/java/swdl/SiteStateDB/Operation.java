package swdl.SiteStateDB;

/**
 * An operation run on a device of the site model, named after the device type
 * it works on. Base of the operations kept in the site model.
 */
public class Operation {

	/** Name of the operation: the device type it works on. */
	protected String name;
}
