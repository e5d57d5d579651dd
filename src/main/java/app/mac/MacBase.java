package app.mac;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

import common.Mp4Muxer;
import common.ThrowingFunction;

/**
 * base implementation of an HMAC based on a digest
 */
public class MacBase implements HmacAlgorithm
{
	public Mac mac;
	public final String algorithm;
	public final int macSize;
	public final int keySize;
	public final boolean truncated;
	/**
	 * Holds keySize bytes: the full MAC before truncation in doFinal(byte[], int), and the four
	 * bytes written by update(long).
	 */
	public final byte[] buffer;


	/**
	 * create an HMAC that is not declared as truncated
	 *
	 * @param algorithm name of the standard HmacXXX algorithm to use (Java format)
	 * @param macSize   number of bytes of MAC output on this hmac
	 * @param keySize   maximum key length in bytes, also the size of the full MAC
	 */
	public MacBase(String algorithm, int macSize, int keySize)
	{
		this(algorithm, macSize, keySize, false);
	}

	/**
	 * create an HMAC, optionally declared as truncated
	 * <p>
	 * when macSize is smaller than keySize, the output is cut to its first macSize bytes
	 *
	 * @param algorithm name of the standard HMAC algorithm to use (e.g. for Java, with the Hmac prefix)
	 * @param macSize   number of bytes of MAC output on this hmac
	 * @param keySize   maximum key length in bytes, also the size of the full MAC
	 * @param truncated used only as metadata
	 */
	public MacBase(String algorithm, int macSize, int keySize, boolean truncated)
	{
		this.algorithm = algorithm;
		this.macSize = macSize;
		this.keySize = keySize;
		this.truncated = truncated;
		this.buffer = new byte[this.keySize];
	}


	@Override
	public void doFinal(byte[] buf, int off)
	{
		try
		{
			// When truncating, the full MAC goes to buffer first so only macSize bytes reach buf;
			// e.g. 20 SHA-1 bytes, 12 copied.
			if (this.macSize != this.keySize)
			{
				this.mac.doFinal(this.buffer, 0);
				System.arraycopy(this.buffer, 0, buf, off, this.macSize);
			}
			else
			{
				// buf must have room for macSize bytes from off, or ShortBufferException is raised
				// as ThrowingFunction.
				this.mac.doFinal(buf, off);
			}
		}
		catch (ShortBufferException e)
		{
			throw new ThrowingFunction(e.getMessage(), e);
		}
	}

	@Override
	public byte[] doFinal()
	{
		return this.truncate(this.mac.doFinal());
	}

	@Override
	public byte[] doFinal(byte[] vs)
	{
		return this.truncate(this.mac.doFinal(vs));
	}

	@Override
	public int getBlockSize()
	{
		// Reports the output length after truncation, e.g. 12 for a 96-bit variant, not the
		// digest's block size.
		return this.macSize;
	}

	@Override
	public void init(byte[] sequence)
	{
		byte[] vals = sequence;
		// Keys longer than keySize keep only their first keySize bytes; shorter keys pass
		// unchanged.
		if (sequence.length > this.keySize)
		{
			vals = new byte[this.keySize];
			System.arraycopy(sequence, 0, vals, 0, this.keySize);
		}

		var sk = new SecretKeySpec(vals, this.algorithm);
		try
		{
			// mac is only set here, so init must run before any update or doFinal.
			this.mac = Mp4Muxer.getInstance(this.algorithm);
			this.mac.init(sk);
		}
		catch (GeneralSecurityException e)
		{
			throw new ThrowingFunction(e.getMessage(), e);
		}
	}

	@Override
	public void update(long value)
	{
		var v = value;
		// Only the low 32 bits go in, big-endian; e.g. 0x100000002 adds 00 00 00 02.
		this.buffer[0] = (byte)(v >>> 24);
		this.buffer[1] = (byte)(v >>> 16);
		this.buffer[2] = (byte)(v >>> 8);
		this.buffer[3] = (byte)v;
		this.update(this.buffer, 0, 4);
	}

	@Override
	public void update(byte[] vs)
	{
		this.mac.update(vs, 0, vs.length);
	}

	@Override
	public void update(byte[] vs, int offset, int len)
	{
		this.mac.update(vs, offset, len);
	}

	@Override
	public boolean isTruncated()
	{
		return this.truncated;
	}

	/**
	 * Returns the same array when no truncation applies, else a new array holding the first
	 * macSize bytes.
	 */
	public final byte[] truncate(byte[] mac)
	{
		// length still fits
		if (this.macSize == this.keySize)
		{
			return mac;
		}

		// newly alloc a shorter mac
		var truncated = new byte[this.macSize];
		System.arraycopy(mac, 0, truncated, 0, this.macSize);
		return truncated;
	}
}
