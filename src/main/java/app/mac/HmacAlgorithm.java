package app.mac;

/**
 * declares an HMAC algorithm
 */
public interface HmacAlgorithm
{

	/**
	 * finalize the HMAC calculation and write it to the given array
	 *
	 * @param array  the array
	 * @param offset where in the array to write
	 */
	void doFinal(byte[] array, int offset);


	/**
	 * finalize the HMAC calculation
	 *
	 * @return the calculated HMAC result
	 */
	byte[] doFinal();

	/**
	 * finalize the HMAC calculation and directly provide input
	 *
	 * @param vs more input that's used in the HMAC calculation
	 * @return the calculated HMAC result
	 */
	byte[] doFinal(byte[] vs);

	/**
	 * get the number of bytes produced by this HMAC
	 *
	 * @return number of bytes
	 */
	int getBlockSize();

	/**
	 * (re-)initialize and reset this HMAC with a new key
	 *
	 * @param key key
	 */
	void init(byte[] key);

	/**
	 * add the low four bytes of a long value, big-endian, to the HMAC calculation
	 *
	 * @param n long to add
	 */
	void update(long n);

	/**
	 * update the HMAC calculation with the given bytes
	 *
	 * @param vs bytes array
	 */
	void update(byte[] vs);

	/**
	 * update the HMAC calculation using only a portion of the byte array
	 *
	 * @param vs     array of bytes
	 * @param offset offset into array to use
	 * @param len    length in array to use
	 */
	void update(byte[] vs, int offset, int len);

	/**
	 * is this HMAC declared as truncated
	 *
	 * @return true if truncated
	 */
	boolean isTruncated();
}
