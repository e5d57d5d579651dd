package lan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public class SocketUtils {

	/**
	 * Reads one header line ended by "\r\n", "\n" or "\r"; the end of the stream ends it too.
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c == '\r') {
				int next = in.read();
				if (next != '\n' && next != -1) {
					in.unread(next);
				}
				break;
			}
			line.write(c);
		}
		return line.toString("UTF-8");
	}
}
