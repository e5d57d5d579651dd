/*
 * Holds a pipe's state, its in and out quotas, a data length and the trailing data bytes. These
 * are set either through the constructor or by readFields from a buffer. readFields reads four
 * 64-bit values in a fixed order, then takes whatever is left in the buffer as data.
 */
package smb.pipe;

import com.hierynomus.protocol.commons.EnumWithValue;

public class PipeInfo{

	public static final int SIZE = 24;

	public PipeState state;
	public byte[] data;
	public long inQuota;
	public long dataLength;
	public long outQuota;
	
	public PipeInfo(){
		super();
	}
	
	public PipeInfo(PipeState state, long inQuota, long dataLength, long outQuota, byte[] data){
		this.state = state;
		this.inQuota = inQuota;
		this.dataLength = dataLength;
		this.outQuota = outQuota;
		this.data = data;
	}
	
	public byte[] getData() { return data; }
	public long getOutQuota() { return outQuota; }
	public long getDataLength() { return dataLength; }
	public long getInQuota() { return inQuota; }
	public PipeState getState() { return state; }

	// Reads the state and the three counters, then takes the remaining bytes as data.
	public void readFields(com.hierynomus.protocol.commons.buffer.Buffer<?> is) throws com.hierynomus.protocol.commons.buffer.Buffer.BufferException{
		// A value that matches neither listed constant falls back to the null passed here, so
		// state may be null.
		state = EnumWithValue.EnumUtils.valueOf(is.readLong(), PipeState.class, null);
		inQuota = is.readLong();
		dataLength = is.readLong();
		outQuota = is.readLong();
		// The data takes all the bytes left in the buffer, so it is empty when nothing follows the
		// counters.
		data = is.readBytes(is.available());
	}

	public PipeInfo(int i){
	}
	
	public static enum PipeState implements EnumWithValue<PipeState>{
		
		FILE_PIPE_CONNECTED_STATE(0x00000003),
		FILE_PIPE_CLOSING_STATE(0x00000004);

		/**
		 * This is the wire code that readFields matches against when decoding state.
		 */
		public final int value;

		PipeState(int value){
			this.value = value;
		}

		@Override
		public long getValue(){
			return value;
		}
	}
}
