/*
 * Converts single Unicode code points to and from big-endian UTF-8, UTF-16 and UTF-32 byte arrays,
 * and also converts a whole array of UTF-16 code units into UTF-8. The readers choose how to
 * decode from the array length and return -1 for null or for an unsupported length. The writers
 * choose the encoded length from the value's range. utf16ToUtf8 and utf8ToUtf16Bytes each chain
 * one reader into one writer, so they convert exactly one character. The String builders wrap the
 * writers with the JDK charset decoders.
 */
package cn.talbetor.common;

import java.io.UnsupportedEncodingException;

/**
 * 码点与 UTF-8、UTF-16、UTF-32 字节之间的转换。<br>
 * 多字节表示均为大端序。
 */

public class EncodingUtils {
	
	/**
	 * When true, the UTF-16, UTF-32 and UTF-8 byte writers print the length of the array they
	 * built to standard output.
	 */
	public static boolean DEBUG;
	
	/**
	 * Input that is not 2 or 4 bytes decodes to -1. Because -1 <= 0x7F, codePointToUtf8Bytes turns
	 * that into the single byte 0xFF.
	 */
	public static byte[] utf16ToUtf8(byte[] utf16) {
		return codePointToUtf8Bytes(utf16BytesToCodePoint(utf16));
	}

	/**
	 * UTF-8 lead byte prefixes of the 2 to 6 byte sequences.
	 */
	public static final byte[] anotherUtf8LeadBytes = new byte[] { (byte) (0xc0), (byte) (0xe0), (byte) (0xf0), (byte) (0xf8), (byte) (0xfc) };
	
	/**
	 * Convert the first <code>utf16_len</code> UTF-16 code units to UTF-8, written from index 0 of <code>utf8</code> when it is not null.
	 * 
	 * @return false on UTF-16 data that is invalid because of ill-formed surrogate sequence.
	 */
	public static boolean utf16UnitsToUtf8(byte[] utf8, int utf8_len, final int[] utf16, int utf16_len) {
		// The array holds one code unit per element. When utf8 is null nothing is written, and the
		// call only checks the surrogate sequence.
		int utf16_offset = 0;
		int utf8_offset = 0;
		while (utf16_offset != utf16_len) {
			int utf32;
			// utf16_offset already points past the unit being read, so a low surrogate can be
			// taken from it directly.
			final int prev_utf16 = utf16_offset++;

			utf32 = utf16[prev_utf16];
			// Units below 0x80 become one identical byte and skip the length search below.
			if (utf32 < 0x80) {
				if (utf8 != null) utf8[utf8_offset] = (byte) utf32;
				utf8_offset++;
				continue;
			} else {
				// In the surrogate range 0xD800–0xDFFF, the unit must be a high surrogate (below
				// 0xDC00) and must not be the last unit.
				if (utf32 >= 0xd800 && utf32 < 0xe000) {
					// surrogate pair
					if (utf32 >= 0xdc00 || utf16_offset == utf16_len) {
						return false;
					}

					// Consumes the second unit of the pair, which must be a low surrogate in
					// 0xDC00–0xDFFF.
					int lo = utf16[utf16_offset++];
					if (! (lo >= 0xdc00 && lo < 0xe000)) {
						return false;
					}

					// Example: 0xD83D, 0xDE00 gives (0x3D << 10) | 0x200 = 0xF600, plus 0x10000 =
					// 0x1F600.
					utf32 = 0x10000 + ( ( (utf32 - 0xd800) << 10) | (lo - 0xdc00));
				}
			}

			// i becomes the number of continuation bytes: the smallest i in 1..5 with utf32 <
			// 2^(5i+6), so the bounds are 0x800, 0x10000, 0x200000 and 2^26. For 0x1F600, i = 3.
			int i = 1;
			while (i < 5) {
				if (utf32 < (1 << (i * 5 + 6))) break;
				i++;
			}
			// Adding the signed prefix byte works because the shifted value only fills the
			// prefix's free bits. For 0x1F600, 0 + 0xF0 gives lead byte 0xF0.
			if (utf8 != null) utf8[utf8_offset] = (byte) ( ( (utf32 >> (i * 6)) + anotherUtf8LeadBytes[i - 1]));
			utf8_offset++;

			// Emits i bytes of 0x80 plus the next 6 bits, from high to low. For 0x1F600 these are
			// 0x9F, 0x98, 0x80.
			do {
				i--;
				if (utf8 != null) utf8[utf8_offset] = (byte) (128 + ( (utf32 >> (i * 6)) & 63));
				utf8_offset++;
			} while (i != 0);

		}

		// Reached only when every unit was consumed with no surrogate error.
		return true;
	}

	/**
	 * Convert UTF-8 to UTF-16 BE.
	 */
	public static byte[] utf8ToUtf16Bytes(byte[] utf8) {
		// The whole array is read as one sequence. Lengths outside 1–6 give -1, for which
		// codePointToUtf16Bytes returns null.
		return codePointToUtf16Bytes(utf8BytesToCodePoint(utf8));
	}

	/**
	 * Two bytes are one unit; four bytes are a high then a low surrogate, with no range check. The
	 * 0xff00 and 0xff masks undo Java's sign extension of bytes. Example: D8 3D DE 00 gives
	 * 0x1F600.
	 */
	public static int utf16BytesToCodePoint(byte[] utf16) {
		if (utf16 != null) {
			if (utf16.length == 2) {
				return ( (utf16[0] << 8) & 0xff00) + (utf16[1] & 0xff);
			} else if (utf16.length == 4) {
				// surrogate pair
				int lo = ( (utf16[2] << 8) & 0xff00) + (utf16[3] & 0xff);
				int hi = ( (utf16[0] << 8) & 0xff00) + (utf16[1] & 0xff);

				return 0x10000 + ( ( (hi - 0xd800) << 10) | (lo - 0xdc00));
			}
		}
		return -1;
	}

	/**
	 * 大端序列
	 */
	public static int utf32BytesToCodePoint(byte[] utf32) {
		if (utf32 != null && utf32.length == 4) {
			// Each byte is shifted into place and masked to drop sign extension. For example, 00
			// 01 F6 00 gives 0x1F600.
			int[] tmpBits = new int[] { (utf32[0] << 24) & ~0xffffff, (utf32[1] << 16) & 0x00ff0000, (utf32[2] << 8) & 0x0000ff00, utf32[3] & 0x000000ff };

			return (tmpBits[0] | tmpBits[1]) | (tmpBits[2] | tmpBits[3]);
		}
		return -1;
	}

	/**
	 * The length alone picks the form; lead and continuation prefixes are not checked, only masked
	 * off.
	 */
	public static int utf8BytesToCodePoint(byte[] utf8) {
		if (utf8 != null) {
			int lenUtf8 = utf8.length;
			switch (lenUtf8) {
			case 1:
				// The byte is returned signed, so a lone byte of 0x80 or above yields a negative
				// value.
				return utf8[0];
			case 2:
				return ( (utf8[0] & 0x1f) << 6) | (utf8[1] & 0x3f);

			case 3:
				return ( (utf8[0] & 0xf) << 12) | ( (utf8[1] & 0x3f) << 6) | (utf8[2] & 0x3f);
			case 4:
				// Example: F0 9F 98 80 gives (0x1F << 12) | (0x18 << 6) | 0 = 0x1F600.
				return ( (utf8[0] & 0x7) << 18) | ( (utf8[1] & 0x3f) << 12) | ( (utf8[2] & 0x3f) << 6) | (utf8[3] & 0x3f);
			case 5:
				return ( (utf8[0] & 0x3) << 24) | ( (utf8[1] & 0x3f) << 18) | ( (utf8[2] & 0x3f) << 12) | ( (utf8[3] & 0x3f) << 6) | (utf8[4] & 0x3f);
			case 6:
				return ( (utf8[0] & 0x1) << 30) | ( (utf8[1] & 0x3f) << 24) | ( (utf8[2] & 0x3f) << 18) | ( (utf8[3] & 0x3f) << 12) | ( (utf8[4] & 0x3f) << 6) | (utf8[5] & 0x3f);
			}
		}
		return -1;
	}

	/**
	 * Returns null for values codePointToUtf16Bytes rejects. The JDK "UTF-16" decoder reads
	 * BOM-less input as big-endian.
	 */
	public static String codePointToUtf16String(int codePoint) {
		try {
			byte[] bytes = codePointToUtf16Bytes(codePoint);
			if (bytes == null) return null;
			return new String(bytes, "UTF-16");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * UTF-16 BE; null for a value that is not a code point.
	 */
	public static byte[] codePointToUtf16Bytes(int codePoint) {
		byte[] bytes = null;
		// 0–0xD7FF and 0xE000–0xFFFF become one unit and 0x10000–0x10FFFF a pair. Surrogate values
		// and anything else give null.
		if (codePoint >= 0x0000 && codePoint <= 0xD7FF || codePoint >= 0xE000 && codePoint <= 0xFFFF) {
			bytes = new byte[] { (byte) (codePoint >> 8), (byte) (codePoint & 0xFF) };
		} else {
			if (codePoint >= 0x00010000 && codePoint <= 0x0010FFFF) {
				// surrogate pair
				bytes = new byte[4];
				int hi, lo;
				// Example: 0x1F600 - 0x10000 = 0xF600, so hi = 0x3D + 0xD800 = 0xD83D and lo =
				// 0x200 + 0xDC00 = 0xDE00.
				codePoint = codePoint - 0x10000;
				hi = (codePoint >> 10) + 0xD800;
				lo = (codePoint & 0x3FF) + 0xDC00;
				
				bytes[2] = (byte) (lo >> 8);
				bytes[3] = (byte) (lo & 0xff);
				bytes[0] = (byte) (hi >> 8);
				bytes[1] = (byte) (hi & 0xff);
			}
		}
		if (DEBUG && bytes != null) System.out.println("utf16 bytes length\t" + bytes.length);
		return bytes;
	}

	public static String codePointToUtf32String(int codePoint) {
		try {
			return new String(codePointToUtf32Bytes(codePoint), "UTF-32");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * No range check: any int is written as four big-endian bytes and reads back unchanged through
	 * utf32BytesToCodePoint.
	 */
	public static byte[] codePointToUtf32Bytes(int codePoint) {
		byte[] bytes = new byte[4];
		bytes[3] = (byte) ((codePoint) & 0xFF);
		bytes[2] = (byte) (((codePoint) >> 8) & 0xFF);
		bytes[1] = (byte) (((codePoint) >> 16) & 0xFF);
		bytes[0] = (byte) (((codePoint) >> 24) & 0xFF);
		if (DEBUG) System.out.println("utf32 bytes length\t" + bytes.length);
		return bytes;
	}

	public static String codePointToUtf8String(int codePoint) {
		try {
			return new String(codePointToUtf8Bytes(codePoint), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Thresholds 0x7F, 0x7FF, 0xFFFF, 0x1FFFFF, 0x3FFFFFF and 0x7FFFFFFF pick 1 to 6 bytes.
	 * Negative values take the first branch and keep only their low 8 bits.
	 */
	public static byte[] codePointToUtf8Bytes(int codePoint) {
		byte[] bytes = null;
		if (codePoint <= 0x0000007F) {
			// 0xxxxxxx
			return new byte[] { (byte) codePoint };
		} else if (codePoint <= 0x000007FF) {
			// 110xxxxx 10xxxxxx
			bytes = new byte[2];
			bytes[1] = (byte) (0x80 | (((codePoint)) & 0x3F));
			// Example: 0xE9 gives 0xC0 | 3 = 0xC3, then 0x80 | 0x29 = 0xA9.
			bytes[0] = (byte) (0xC0 | (codePoint >> 6));

		} else if (codePoint <= 0x0000FFFF) {
			// 1110xxxx 10xxxxxx 10xxxxxx
			bytes = new byte[3];
			bytes[2] = (byte) (0x80 | (codePoint & 0x3f));
			bytes[1] = (byte) (0x80 | (((codePoint >> 6)) & 0x3f));
			bytes[0] = (byte) (0xE0 | (codePoint >> 12));

		} else if (codePoint <= 0x001FFFFF) {
			// 11110xxx + 3 continuation bytes
			bytes = new byte[4];
			bytes[3] = (byte) (0x80 | (codePoint & 0x3f));
			bytes[2] = (byte) (0x80 | (((codePoint >> 6)) & 0x3f));
			bytes[1] = (byte) (0x80 | (((codePoint >> 12)) & 0x3f));
			bytes[0] = (byte) (0xF0 | (codePoint >> 18));

		} else if (codePoint <= 0x03FFFFFF) {
			// 111110xx + 4 continuation bytes
			bytes = new byte[5];
			bytes[4] = (byte) (0x80 | (codePoint & 0x3f));
			bytes[3] = (byte) (0x80 | (((codePoint >> 6)) & 0x3f));
			bytes[2] = (byte) (0x80 | (((codePoint >> 12)) & 0x3f));
			bytes[1] = (byte) (0x80 | (((codePoint >> 18)) & 0x3f));
			bytes[0] = (byte) ((byte) (0xF8 | (codePoint >> 24)));

		} else if (codePoint <= 0x7FFFFFFF) {
			// 1111110x + 5 continuation bytes
			bytes = new byte[6];

			bytes[5] = (byte) (0x80 | (codePoint & 0x3f));
			bytes[4] = (byte) (0x80 | (((codePoint >> 6)) & 0x3f));
			bytes[3] = (byte) (0x80 | (((codePoint >> 12)) & 0x3f));

			bytes[2] = (byte) (0x80 | (((codePoint >> 18)) & 0x3f));
			bytes[1] = (byte) (0x80 | (((codePoint >> 24)) & 0x3f));

			bytes[0] = (byte) ((byte) (0xFC | (codePoint >> 30)));
		}
		// Every int reaches one branch. The one-byte branch returns early, so DEBUG prints nothing
		// for it.
		if (DEBUG) System.out.println("utf8 bytes length\t" + bytes.length);
		return bytes;

	}

}
