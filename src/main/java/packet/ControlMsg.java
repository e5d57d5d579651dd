package packet;

import net.ixvevel.NullBodyPacket;

/** 控制消息，没有消息体。消息类型：26 */
public class ControlMsg extends NullBodyPacket {
	public ControlMsg() {
		type = 26L;
	}
}
