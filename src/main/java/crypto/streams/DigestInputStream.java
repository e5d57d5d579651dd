package crypto.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.crypto.Digest;

/**
 * A stream that updates its digest with the data read through it.
 */
public class DigestInputStream
	extends FilterInputStream
{
	public Digest	digest;

	public DigestInputStream(
        InputStream stream,
		Digest digest)
	{
		super(stream);

		this.digest = digest;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() 
		throws IOException
	{
		int ch = in.read();
		
		// A return of -1 marks end of stream and is not data, so it must not reach the digest.
		if (ch >= 0)
		{
			digest.update((byte)ch);
		}
		
		return ch;
	}

    /**
     * Read up to len bytes into buf starting at offset off.
     * @param buf the buffer to fill with data.
     * @param off the offset in buf to put data.
     * @param len the maximum amount of data to read.
     *
     * @throws IOException
     * @return the amount of data read.
     */
	@Override
	public int read(
			byte[] buf, 
			int off, 
			int len)
		throws IOException
	{
		int n = in.read(buf, off, len);

		// n is -1 at end of stream and can be 0 when len is 0. Only the n bytes actually read are
		// hashed.
		if (n > 0)
		{
			digest.update(buf, off, n);
        }

        return n;
	}

    /**
     * Return the digest associated with this stream.
     * @return the digest associated with this stream.
     */
	public Digest getDigest()
	{
		return digest;	
	}
}
