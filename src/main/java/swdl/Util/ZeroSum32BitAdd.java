package swdl.Util;

import java.util.zip.Checksum;

/**
 * The 32-bit additive checksum of a file: the sum, modulo 2^32, of its
 * big-endian 32-bit words (a last partial word is padded with zero bytes).
 * A file carrying its own compensating word sums to zero.
 */
public class ZeroSum32BitAdd implements Checksum {

	private long _sum = 0;
	private long _word = 0;
	private int _bytesInWord = 0;

	public void update(int b) {
		_word = (_word << 8) | (b & 0xFF);
		if (++_bytesInWord == 4) {
			_sum = (_sum + _word) & 0xFFFFFFFFL;
			_word = 0;
			_bytesInWord = 0;
		}
	}

	public void update(byte[] b, int off, int len) {
		for (int i = off; i < off + len; i++) {
			update(b[i]);
		}
	}

	public long getValue() {
		long partial = (_bytesInWord == 0) ? 0 : (_word << (8 * (4 - _bytesInWord)));
		return (_sum + partial) & 0xFFFFFFFFL;
	}

	public void reset() {
		_sum = 0;
		_word = 0;
		_bytesInWord = 0;
	}
}
