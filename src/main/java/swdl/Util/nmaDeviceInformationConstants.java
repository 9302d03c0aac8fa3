package swdl.Util;

/**
 * Provides the nmaDeviceInformation MIB (the device information objects) definitions.
 */
public interface nmaDeviceInformationConstants {
}
