package net.ixvevel;

import java.util.UUID;

import app.message.BaseMsg;
import cn.talbetor.common.UuidUtils;
import digest.ShaDigest;

/** 带摘要（传输的 UUID）的包 */
public abstract class DigestPacket extends BaseMsg {
	/** 此包的摘要值，即所属传输的 UUID */
	public ShaDigest digest = new ShaDigest();

	public UUID getUuid() {
		byte[] temp = digest.getBytes();
		if (temp == null || temp.length < 16) {
			return null;
		}
		return UuidUtils.bytesToUuid(temp);
	}

	public void setUuid(UUID uuid) {
		if (uuid == null) {
			digest.setBytes(null);
			digest.setLength(0);
			return;
		}
		byte[] temp = UuidUtils.uuidToBytes(uuid);
		digest.setBytes(temp);
		digest.setLength(temp.length);
	}
}
