package packet;

/** 解散群组的控制消息。消息类型：26 */
public class DismissGroupMsg extends ControlMsg {
}
