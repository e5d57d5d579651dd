package packet;

import java.nio.ByteBuffer;
import java.util.UUID;

import app.message.DataPair;
import cn.talbetor.common.StringUtils2;
import net.ixvevel.DigestPacket;

/** 文件发送结束，带文件长度供接收方校验。消息类型：1002 */
public class FileEndMsg extends DigestPacket {
	public long length;
	/** 接收方校验的结果，不编码 */
	public boolean verified;

	public FileEndMsg() {
		type = 1002L;
	}

	public FileEndMsg(UUID uuid, long length) {
		type = 1002L;
		setUuid(uuid);
		this.length = length;
	}

	public long getLength() {
		return length;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	/** 发送方的结束消息在发送成功后即为成功；接收方的以校验结果为准。 */
	public boolean isSuccess() {
		return send || verified;
	}

	@Override
	public DataPair getDigestPair() {
		byte[] temp = StringUtils2.concat(digest.encode(), StringUtils2.longToBytes(length));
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
			length = buffer.getLong();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
