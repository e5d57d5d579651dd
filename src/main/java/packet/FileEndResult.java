package packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.message.DataPair;
import cn.talbetor.common.StringUtils2;
import net.ixvevel.DigestPacket;

/** 接收方对文件结束消息的校验结果。消息类型：1004 */
public class FileEndResult extends DigestPacket {
	public boolean success;
	public String error;

	public FileEndResult() {
		type = 1004L;
	}

	/** 校验通过 */
	public FileEndResult(UUID uuid) {
		type = 1004L;
		setUuid(uuid);
		success = true;
	}

	/** 校验失败，error 为原因（可为 null） */
	public FileEndResult(UUID uuid, String error) {
		type = 1004L;
		setUuid(uuid);
		success = false;
		this.error = error;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}

	@Override
	public DataPair getDigestPair() {
		byte[] text = error == null ? new byte[0] : error.getBytes(StandardCharsets.UTF_8);
		byte[] temp = StringUtils2.concat(digest.encode(), StringUtils2.intToBytes(success ? 1 : 0));
		temp = StringUtils2.concat(temp, text);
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
			success = buffer.getInt() == 1;
			if (buffer.remaining() > 0) {
				byte[] text = new byte[buffer.remaining()];
				buffer.get(text);
				error = new String(text, StandardCharsets.UTF_8);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
