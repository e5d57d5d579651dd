package net.ixvevel;

/** 离开会话的通知，没有消息体。消息类型：25 */
public class ByeMsg extends NullBodyPacket {
	public ByeMsg() {
		type = 25L;
	}
}
