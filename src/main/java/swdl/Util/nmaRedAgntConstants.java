package swdl.Util;

/**
 * Provides the nmaRedAgnt MIB (the redundant agents of a device) definitions.
 */
public interface nmaRedAgntConstants {
}
