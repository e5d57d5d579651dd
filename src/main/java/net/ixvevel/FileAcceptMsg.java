package net.ixvevel;

import java.nio.ByteBuffer;
import java.util.UUID;

import app.message.DataPair;
import cn.talbetor.common.StringUtils2;

/** 对发送文件请求的答复。消息类型：1003 */
public class FileAcceptMsg extends DigestPacket {
	public static final int ACCEPTED = 1;
	public static final int REJECTED = 2;
	public static final int FAILED = 3;
	public static final int FINISHED = 4;

	public int result;
	public long seq;

	public FileAcceptMsg() {
		type = 1003L;
	}

	public FileAcceptMsg(UUID uuid, boolean accepted, long seq) {
		type = 1003L;
		setUuid(uuid);
		this.result = accepted ? ACCEPTED : REJECTED;
		this.seq = seq;
	}

	public UUID getTransferId() {
		return getUuid();
	}

	public long getSeq() {
		return seq;
	}

	public boolean isAccepted() {
		return result == ACCEPTED;
	}

	public boolean isRejected() {
		return result == REJECTED;
	}

	public boolean isFailed() {
		return result == FAILED;
	}

	public boolean isFinished() {
		return result == FINISHED;
	}

	@Override
	public DataPair getDigestPair() {
		byte[] temp = StringUtils2.concat(digest.encode(), StringUtils2.intToBytes(result));
		temp = StringUtils2.concat(temp, StringUtils2.longToBytes(seq));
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
			result = buffer.getInt();
			seq = buffer.getLong();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
