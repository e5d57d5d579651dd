package message;

import java.util.Timer;
import java.util.TimerTask;

/** 周期消息（心跳）用的共享定时器 */
public class MessageTimer {
	private static final Timer timer = new Timer("MessageTimer", true);

	/** 每隔 intervalMs 运行一次，首次在 intervalMs 之后；取消任务即停止 */
	public static void schedule(TimerTask task, long intervalMs) {
		timer.schedule(task, intervalMs, intervalMs);
	}
}
