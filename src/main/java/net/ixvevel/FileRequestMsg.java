package net.ixvevel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.message.DataPair;
import cn.talbetor.common.StringUtils2;

/** 聊天文本消息。消息类型：100 */
public class FileRequestMsg extends DigestPacket {
	/** 文本内容 */
	public String msg;

	public FileRequestMsg() {
		type = 100L;
	}

	public FileRequestMsg(String msg) {
		type = 100L;
		this.msg = msg;
		setUuid(UUID.randomUUID());
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public DataPair getDigestPair() {
		byte[] text = msg == null ? new byte[0] : msg.getBytes(StandardCharsets.UTF_8);
		byte[] temp = StringUtils2.concat(digest.encode(), text);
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
			byte[] text = new byte[buffer.remaining()];
			buffer.get(text);
			msg = new String(text, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
