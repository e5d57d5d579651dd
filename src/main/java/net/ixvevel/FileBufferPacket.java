/*
 * Message type 30 whose body is the encoding of one buffer digest object, which getDigestPair
 * writes and fillBody reads back.
 */
package net.ixvevel;

import java.io.File;
import java.nio.ByteBuffer;

import app.message.BaseMsg;
import app.message.DataPair;
import digest.ShaDigest;

/**
 * 携带一段缓存数据的包。
 */
public class FileBufferPacket extends BaseMsg {
    /** 缓存的数据 */
	public ShaDigest buffer = new ShaDigest();

    public FileBufferPacket() {
		this.type = 30L;
	}

	public FileBufferPacket(File file) {
		this.type = 30L;
	}

	@Override
    public DataPair getDigestPair() {
		byte[] temp = buffer.encode();
		DataPair dp = new DataPair();
		dp.first.setBytes(temp);
		dp.first.setLength(temp.length);
		return dp;
	}

	@Override
	public void fillBody(byte[] data) {
		try {
			ByteBuffer buffer = ByteBuffer.wrap(data);
			// The local ByteBuffer shadows the field, so this.buffer is needed; any read failure
			// is rethrown as IllegalArgumentException with its cause kept.
			this.buffer.readFrom(buffer);
		} catch (Exception ex) {
			throw new IllegalArgumentException("malformed buffer body", ex);
		}
	}

    public ShaDigest getBuffer() {
        return buffer;
    }
}
