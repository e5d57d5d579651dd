package crypto.streams;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.crypto.Digest;

/**
 * A stream that updates its digest with the data written through it.
 */
public class DigestOutputStream
	extends OutputStream
{
	public Digest	digest;

	public DigestOutputStream(Digest digest)
	{
		this.digest = digest;
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(
			int ch) 
		throws IOException
	{
		// Only the low eight bits of ch are hashed, as OutputStream.write(int) specifies.
		digest.update((byte)ch);
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	@Override
	public void write(
			byte[] buf, 
			int off, 
			int len)
		throws IOException
	{
		// All len bytes from off are hashed; they are not forwarded anywhere else.
		digest.update(buf, off, len);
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
