package packet;

import net.ixvevel.NullBodyPacket;

/** 心跳包，没有消息体。消息类型：29 */
public class BeatMsg extends NullBodyPacket {
	public BeatMsg() {
		type = 29L;
	}

	/** 每次发送前调用：取新的 id 并重置开始时间。 */
	public void prepare() {
		assignId();
		resetStartTime();
	}
}
