package swdl.Util;

/**
 * Provides the nmaMgr MIB (the managers registered with a device agent) definitions.
 */
public interface nmaMgrConstants {
}
