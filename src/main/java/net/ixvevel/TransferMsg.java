package net.ixvevel;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.message.DataPair;
import cn.talbetor.common.StringUtils2;

/** 发送文件的请求：文件名、大小、数量。消息类型：1000 */
public class TransferMsg extends DigestPacket {
	/** 状态：300 已接受，100 已拒绝，400 失败 */
	public int status;
	public String name;
	public long size;
	public int count = 1;
	public long timestamp;
	public long seq;

	public TransferMsg() {
		type = 1000L;
	}

	public TransferMsg(UUID uuid, String name, long size) {
		type = 1000L;
		setUuid(uuid);
		this.name = name;
		this.size = size;
		this.timestamp = System.currentTimeMillis();
		this.seq = nextId();
	}

	public UUID getTransferId() {
		return getUuid();
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public long getTotal() {
		return size;
	}

	public int getCount() {
		return count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getSeq() {
		return seq;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public DataPair getDigestPair() {
		byte[] nameBytes = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
		// digest, size, count, timestamp, seq, then the name's length and bytes
		byte[] temp = StringUtils2.concat(digest.encode(), StringUtils2.longToBytes(size));
		temp = StringUtils2.concat(temp, StringUtils2.intToBytes(count));
		temp = StringUtils2.concat(temp, StringUtils2.longToBytes(timestamp));
		temp = StringUtils2.concat(temp, StringUtils2.longToBytes(seq));
		temp = StringUtils2.concat(temp, StringUtils2.intToBytes(nameBytes.length));
		temp = StringUtils2.concat(temp, nameBytes);
		DataPair dp = new DataPair();
		dp.first.setBytes(temp);
		dp.first.setLength(temp.length);
		return dp;
	}

	@Override
	public void fillBody(byte[] data) {
		try {
			ByteBuffer buffer = ByteBuffer.wrap(data);
			digest.readFrom(buffer);
			size = buffer.getLong();
			count = buffer.getInt();
			timestamp = buffer.getLong();
			seq = buffer.getLong();
			int nameLen = buffer.getInt();
			if (nameLen > buffer.remaining()) {
				throw new BufferUnderflowException();
			}
			byte[] nameBytes = new byte[nameLen];
			buffer.get(nameBytes);
			name = new String(nameBytes, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
