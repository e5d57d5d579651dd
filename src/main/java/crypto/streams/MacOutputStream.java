package crypto.streams;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.crypto.Mac;

/**
 * A stream that calculates a Mac based on the data written through it.
 */
public class MacOutputStream
	extends OutputStream
{
	public Mac	mac;

	public MacOutputStream(Mac mac)
	{
		this.mac = mac;
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(
			int ch) 
		throws IOException
	{
		// Only the low eight bits of ch are fed to the Mac.
		mac.update((byte)ch);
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
		mac.update(buf, off, len);
	}

	/**
	 * get the mac value for the data accumulated in this stream.
	 */
	public byte[] calculateMac()
	{
		byte[] out = new byte[mac.getMacSize()];

		// doFinal resets the Mac, so a second call covers only the bytes written after the first.
		mac.doFinal(out, 0);
		
		return out;
	}
}
