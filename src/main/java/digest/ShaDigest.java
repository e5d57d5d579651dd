package digest;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import cn.talbetor.common.StringUtils2;

/**
 * 带长度的字节块：消息头里的摘要、消息体和数据负荷都用它保存。
 * 编码形式为 8 字节长度后跟字节本身。
 */
public class ShaDigest {
	private byte[] bytes;
	private long length;

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	/** 8 字节长度加上字节；没有字节时只有长度 0。 */
	public byte[] encode() {
		if (bytes == null || length <= 0) {
			return StringUtils2.longToBytes(0);
		}
		byte[] data = bytes;
		if (data.length != length) {
			data = new byte[(int) Math.min(length, bytes.length)];
			System.arraycopy(bytes, 0, data, 0, data.length);
		}
		return StringUtils2.concat(StringUtils2.longToBytes(data.length), data);
	}

	/** 写入消息头和消息尾时用的形式，与 encode 相同。 */
	public byte[] getDigest() {
		return encode();
	}

	/** 按 encode 的形式读回。 */
	public void readFrom(ByteBuffer buffer) {
		long len = buffer.getLong();
		if (len > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		if (len > 0) {
			byte[] data = new byte[(int) len];
			buffer.get(data);
			bytes = data;
			length = len;
		} else {
			bytes = null;
			length = 0;
		}
	}
}
