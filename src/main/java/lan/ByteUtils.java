package lan;

/**
 * Byte order helpers of the LAN share packets (big-endian, as MulticastPacketBuilder writes them).
 */
public class ByteUtils {

	public static int bytesToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static byte[] intToBytes(int v) {
		return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
	}
}
