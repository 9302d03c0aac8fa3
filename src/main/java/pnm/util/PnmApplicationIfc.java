package pnm.util;

/**
 * The application a configuration field of pnm.ui belongs to, handed to its
 * OperationHandlerIfc.
 */
public interface PnmApplicationIfc
{
}
