/*
 * Holds a name and a timeout and writes them to a buffer in this order: the timeout, a four-byte
 * name length, the flag byte, a pad byte, then the encoded name. The length is written as zero
 * first and filled in once the name's encoded size is known.
 */
package smb.pipe;

import java.util.concurrent.TimeUnit;

public class NamedTimeout{
	public String name;
	public long timeout;
	public final TimeUnit unit;
	public boolean withTimeout;
	
	public NamedTimeout(String name, long timeout, TimeUnit timeoutUnit, boolean withTimeout){
		this.name = name;
		this.timeout = timeout;
		this.unit = timeoutUnit;
		this.withTimeout = withTimeout;
	}
	
	public String getName(){ return this.name; }
	public long getTimeout(){ return this.timeout; }
	public TimeUnit getUnit(){ return this.unit; }
	
	public void writeTo(buffer.BucketItem<?> os){
		// The timeout is written in 100 ms units, truncated: 5 seconds gives 5000 / 100 = 50, and
		// 250 ms gives 2. Without withTimeout it is 0.
		os.writeLong(withTimeout?(unit.toMillis(timeout) / 100):0L);
		int nameLenPos = os.position();
		os.writeUInt32(0L); //"name length"
		os.writeBoolean(withTimeout);
		os.writeByte((byte) 0); //pad
		long nameStart = os.position();
		os.writeString(name, protocol.ContextHolder.charset);
		int nameEnd = os.position();
		
		// go back and fill in the real name length, then continue after the name
		os.setPosition(nameLenPos);
		// The length comes from the encoded byte span, not from name.length(), so multi-byte
		// characters are counted correctly.
		os.writeUInt32(nameEnd - nameStart);
		os.setPosition(nameEnd);
	}
}
