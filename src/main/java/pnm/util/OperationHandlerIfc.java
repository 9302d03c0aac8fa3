package pnm.util;

/**
 * Told by the configuration fields of pnm.ui when an operation is performed on
 * them (focus gained, value changed, check box selected).
 */
public interface OperationHandlerIfc
{
	/**
	 * @param operation the operation performed
	 * @param application the application interface of the field
	 */
	void operationSelected( String operation, PnmApplicationIfc application );
}
