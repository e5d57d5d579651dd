package app.fileutil;

import java.util.Arrays;

/**
 * ByteArrayWrapper is a wrapper for a byte[] that defines equals() and hashCode(). A lot of Java
 * key-value mappings use a String as a key, but often we find that we don't know what the encoding of the String is. By
 * using a byte[] we don't need to care: we can store any byte sequence. However, byte[] doesn't define equals() or
 * hashCode(), so it's not suitable for Map; future calls to get() may return false misses. By storing a byte[] inside
 * a ByteArrayWrapper, we avoid misses.
 */
public class ByteArrayWrapper {

	public ByteArrayWrapper(byte[] bytes) {
		// The array is stored without copying. Changing it after use as a map key changes hashCode
		// and causes lookup misses.
		this.bytes = bytes;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// An exact class match is required, so a subclass instance is never equal to this one.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return Arrays.equals(bytes, ((ByteArrayWrapper) o).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	/**
	 * Decodes the bytes with the platform's default charset.
	 */
	@Override
	public String toString() {
		// Computed once and cached.
		if (str == null) {
			// The cached string is not refreshed if the array contents change later.
			str = new String(bytes);
		}
		return str;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public final byte[] bytes;
	public String str = null;
}
