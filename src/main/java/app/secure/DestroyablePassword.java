package app.secure;

import app.holder.ContextHolder;

import app.text.StringUtil;

/**
 * A method with access to a DestroyablePassword object can obtain the password
 * by invoking the getPassword method, which returns a reference to the char
 * array. This design allows methods to clear the password array contents after
 * using the array, thus eliminating the password from memory. Alternatively,
 * one can invoke the destroy method to zero out the password array contents.
 * 
 */

public final class DestroyablePassword extends ContextHolder {

	/**
	 * Delegates with the default interval 3600000L, which is passed on to ContextHolder.
	 */
	public DestroyablePassword(byte[] password) {
		this(password, 0, password.length, 3600000L);
	}

	public DestroyablePassword(byte[] password, long validInterval) {
		this(password, 0, password.length, validInterval);
	}

	/**
	 * Same as calling DestroyablePassword(password, offSet, length, 3600000L)
	 * 
	 * @param password
	 * @param offSet
	 * @param length
	 */
	public DestroyablePassword(byte[] password, int offSet, int length) {
		this(password, offSet, length, 3600000L);
	}

	/**
	 * 
	 * @param password
	 *            the source byte array from which to initialize the password.
	 *            This array will not be modified in any way
	 * @param offSet
	 *            the initial offset in the source array that marks the
	 *            beginning of the byte array from which to initialize the
	 *            password. For instance, if you specify 10, then the first 10
	 *            bytes will be discarded. Default is 0
	 * @param length
	 *            the length of the source array from which to initialize the
	 *            password (starting from the offset). E.g. if the array
	 *            password in the source array is 10 bytes long, then specifying
	 *            5 here will use the first 5 bytes of the source array.
	 *            Default is the length of the source array.
	 * @param validInterval
	 *            the interval handed to {@link ContextHolder}
	 */
	public DestroyablePassword(byte[] password, int offSet, int length,
			long validInterval) {
		super(validInterval);
		// Rejects a negative offset or length, or a slice past the end. For example, offSet 8 with
		// length 5 on a 10-byte array throws before anything is copied.
		if (offSet < 0 || length < 0 || offSet + length > password.length) {
			throw new ArrayIndexOutOfBoundsException(StringUtil
					.newBuilder("off=", offSet, " length=", length,
							" array.length=")
					.append(password.length).toString());
		}
		// Fresh arrays are allocated, so destroy() zeroes only these copies and never the caller's
		// source array.
		this.password = new char[length];
		this.passwordBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			this.password[i] = (char) password[offSet];
			this.passwordBytes[i] = password[offSet++];
		}
	}

	public DestroyablePassword(char[] password) {
		this(password, 0, password.length, 3600000L);
	}

	public DestroyablePassword(char[] password, long validInterval) {
		this(password, 0, password.length, validInterval);
	}

	/**
	 * Same as calling DestroyablePassword(password, offSet, length, 3600000L)
	 * 
	 * @param password
	 * @param offSet
	 * @param length
	 */
	public DestroyablePassword(char[] password, int offSet, int length) {
		this(password, offSet, length, 3600000L);
	}

	/**
	 * 
	 * @param password
	 *            the source char array from which to initialize the password.
	 *            This array will not be modified in any way
	 * @param offSet
	 *            the initial offset in the source array that marks the
	 *            beginning of the char array from which to initialize the
	 *            password. For instance, if you specify 10, then the first 10
	 *            characters will be discarded. Default is 0
	 * @param length
	 *            the length of the source array from which to initialize the
	 *            password (starting from the offset). E.g. if the array
	 *            password in the source array is 10 characters long, then
	 *            specifying 5 here will use the first 5 characters of the
	 *            source array. Default is the length of the source array.
	 * @param validInterval
	 *            the interval handed to {@link ContextHolder}
	 */
	public DestroyablePassword(char[] password, int offSet, int length,
			long validInterval) {
		super(validInterval);
		if (offSet < 0 || length < 0 || offSet + length > password.length) {
			throw new ArrayIndexOutOfBoundsException(StringUtil
					.newBuilder("off=", offSet, " length=", length,
							" array.length=")
					.append(password.length).toString());
		}
		this.password = new char[length];
		this.passwordBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			this.password[i] = password[offSet];
			// Only the low 7 bits are kept. For example, 'é' (0xE9) is stored as 0x69.
			this.passwordBytes[i] = (byte) (password[offSet++] & 0x007F);
		}
	}

	/**
	 * Returns the internal array, not a copy, so a caller can clear it after use. After destroy()
	 * it throws instead.
	 */
	public synchronized char[] getPassword() {
		if (destroyed)
			throw new IllegalStateException("Attempted destroyed password"
					+ " access.");
		return password;
	}

	@Override
	public synchronized boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public synchronized void destroy() {
		// Zeroing happens only once, and later calls do nothing. The flag is set only after both
		// arrays are cleared.
		if (!isDestroyed()) {
			// clear password from memory by zeroing
			for (int i = 0; i < password.length; i++)
				password[i] = 0;
			for (int i = 0; i < passwordBytes.length; i++)
				passwordBytes[i] = 0;
			destroyed = true;
		}
	}

	/**
	 * Returns the internal array, with the same post-destroy rule as getPassword().
	 */
	public synchronized byte[] getPasswordBytes() {
		if (destroyed)
			throw new IllegalStateException("Attempted destroyed password"
					+ " access.");
		return passwordBytes;
	}

	public final char[] password;
	public final byte[] passwordBytes;
	public boolean destroyed = false;
}
