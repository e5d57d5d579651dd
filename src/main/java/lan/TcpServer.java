package lan;

import android.os.Environment;
import android.util.Log;

import com.tellevo.file.ServerService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receiving side of ShareService: the sender writes
 * "Content-Length=&lt;n&gt;;filename=&lt;name&gt;;sourceid=&lt;id or empty&gt;\r\n", the server answers
 * "sourceid=&lt;id&gt;;position=&lt;bytes already here&gt;\r\n" and the sender streams the rest of the file,
 * which is written into ServerService's share folder (Download when none is set).
 */
public class TcpServer extends Thread {
	public static final String TAG = "TcpServer";
	public static final Map<String, File> received = new ConcurrentHashMap<>();
	public final int port;

	public TcpServer(int port) {
		this.port = port;
	}

	@Override
	public void run() {
		try (ServerSocket serverSocket = new ServerSocket(port)) {
			while (!serverSocket.isClosed()) {
				final Socket socket = serverSocket.accept();
				new Thread() {
					@Override
					public void run() {
						receive(socket);
					}
				}.start();
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
	}

	public static File shareDir() {
		String path = ServerService.getSharePath();
		File dir = path != null ? new File(path) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String value(String[] items, String name) {
		for (String item : items) {
			int eq = item.indexOf('=');
			if (eq > 0 && item.substring(0, eq).trim().equals(name)) {
				return item.substring(eq + 1);
			}
		}
		return "";
	}

	public void receive(Socket socket) {
		try {
			PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String[] items = SocketUtils.readLine(in).split(";");
			long length = Long.parseLong(value(items, "Content-Length").trim());
			String name = new File(value(items, "filename")).getName();
			String sourceId = value(items, "sourceid");
			File file = sourceId.isEmpty() ? null : received.get(sourceId);
			if (file == null) {
				sourceId = UUID.randomUUID().toString();
				file = new File(shareDir(), name);
				for (int i = 1; file.exists(); i++) {
					file = new File(shareDir(), "(" + i + ")" + name);
				}
				received.put(sourceId, file);
			}
			long position = file.exists() ? file.length() : 0;
			out.write(("sourceid=" + sourceId + ";position=" + position + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.seek(position);
				byte[] buffer = new byte[ServerService.BUFFER_SIZE];
				InputStream input = in;
				int len;
				while (position < length && (len = input.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					position += len;
				}
			} finally {
				raf.close();
			}
			if (position >= length) {
				received.remove(sourceId);
			}
			Log.i(TAG, "received " + file + " " + position + "/" + length);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
