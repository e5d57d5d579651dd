package packet;

/** 结束会话的控制消息。消息类型：26 */
public class CloseMsg extends ControlMsg {
}
