package swdl.Util;

/**
 * Provides the nmaSwdl MIB (the SWDL session, agent and VLAN objects of a device agent) definitions.
 */
public interface nmaSwdlConstants {
}
