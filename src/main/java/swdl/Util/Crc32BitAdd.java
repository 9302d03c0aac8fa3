package swdl.Util;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * The CRC-32 (IEEE 802.3) checksum of a fileset file, as the fileset
 * configuration files give it.
 */
public class Crc32BitAdd implements Checksum {

	private final CRC32 _crc = new CRC32();

	public void update(int b) {
		_crc.update(b);
	}

	public void update(byte[] b, int off, int len) {
		_crc.update(b, off, len);
	}

	public long getValue() {
		return _crc.getValue();
	}

	public void reset() {
		_crc.reset();
	}
}
