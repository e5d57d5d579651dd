package message;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.ixvevel.SegmentPacket;
import packet.FileEndMsg;

/** 接收中的文件：按传输的 UUID 记下目标文件，把收到的段写到各自的偏移处。 */
public class FileStore {
	private static final ConcurrentHashMap<UUID, File> targets = new ConcurrentHashMap<>();

	/** 接受传输时登记目标文件 */
	public static void complete(UUID uuid, File file) {
		targets.put(uuid, file);
	}

	/** 把一段数据写到目标文件的偏移处；未登记的传输被忽略 */
	public static boolean writeSegment(SegmentPacket packet) {
		UUID uuid = packet.getUuid();
		File file = uuid == null ? null : targets.get(uuid);
		if (file == null) {
			return false;
		}
		byte[] data = packet.getDecodedPayload();
		if (data == null) {
			return false;
		}
		synchronized (file.getAbsolutePath().intern()) {
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				raf.seek(packet.offset);
				raf.write(data);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/** 结束时校验长度，并移除登记 */
	public static boolean verify(FileEndMsg msg) {
		UUID uuid = msg.getUuid();
		File file = uuid == null ? null : targets.remove(uuid);
		return file != null && file.isFile() && file.length() == msg.length;
	}
}
