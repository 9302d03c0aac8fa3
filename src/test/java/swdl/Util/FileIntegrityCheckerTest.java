package swdl.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileIntegrityChecker's two checksums on files made here: the CRC-32 a fileset gives,
 * else a 32-bit sum of big-endian words that is zero.
 */
public class FileIntegrityCheckerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final FileIntegrityChecker checker = new FileIntegrityChecker();

	private File file(byte[] bytes) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), bytes);
		return f;
	}

	/**
	 * CRC-32 of the bytes from offset to the end, the value verifyChecksum is to accept when given
	 * the same offset.
	 */
	private static long crc(byte[] bytes, int offset) {
		CRC32 crc = new CRC32();
		crc.update(bytes, offset, bytes.length - offset);
		return crc.getValue();
	}

	@Test
	public void crcOfTheFileFromTheOffsetIsAccepted() throws Exception {
		byte[] bytes = "swdl fileset content".getBytes("US-ASCII");
		File f = file(bytes);

		assertTrue(checker.verifyChecksum(f.getPath(), crc(bytes, 0)));
		// With offset 4 the first four bytes ("swdl") are left out of the CRC, so only the
		// checksum of the rest matches.
		assertTrue(checker.verifyChecksum(f.getPath(), crc(bytes, 4), 4L));
		// A checksum one off from the file's CRC must be rejected.
		assertFalse(checker.verifyChecksum(f.getPath(), crc(bytes, 0) + 1));
		assertFalse(checker.verifyChecksum(f.getPath(), null));
	}

	@Test
	public void fileWhoseWordsSumToZeroIsAcceptedWhateverTheChecksum() throws Exception {
		// Chosen so the three big-endian words sum to zero mod 2^32: 0x01020304 + 0xF5060708 =
		// 0xF6080A0C, and 0xF6080A0C + 0x09F7F5F4 wraps to 0.
		int compensation = -(0x01020304 + 0xF5060708);
		File zeroSum = file(ByteBuffer.allocate(12).putInt(0x01020304).putInt(0xF5060708).putInt(compensation).array());
		assertTrue(checker.verifyChecksum(zeroSum.getPath(), 12345L));

		// a last partial word is padded with zero bytes
		File partial = file(new byte[] { 1, 2, 3, 4, 5 });
		// The words are 0x01020304 and 0x05 padded to 0x05000000, so the sum is 0x06020304.
		assertEquals(0x06020304L, checker.generateChecksum(partial.getPath(), 0, new ZeroSum32BitAdd()).longValue());
		// The sum is not zero and 12345 is not the CRC, so neither check passes.
		assertFalse(checker.verifyChecksum(partial.getPath(), 12345L));

		// an empty file only passes a zero checksum
		File empty = file(new byte[0]);
		assertFalse(checker.verifyChecksum(empty.getPath(), 5L));
	}
}
