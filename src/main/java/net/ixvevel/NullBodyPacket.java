/*
 * Message type 27 carrying no body: no digest pair is produced and incoming body bytes are
 * ignored.
 */
package net.ixvevel;

import app.message.BaseMsg;
import app.message.DataPair;

/**
 * 没有消息体的包。
 * <p>
 * 消息类型：27
 */
public class NullBodyPacket extends BaseMsg {
	public NullBodyPacket() {
		type = 27L;
	}

	@Override
	public DataPair getDigestPair() {
		return null;
	}

	@Override
	public void fillBody(byte[] data) {
	}
}
