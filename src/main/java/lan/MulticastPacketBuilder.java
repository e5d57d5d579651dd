package lan;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.tellevo.file.ServerService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds the 256-byte discovery packet ServerService sends and reads: sender address at 4..7,
 * command at 8 (0 scan, 1 reply), JSON length at 9..12, JSON (name, ip, id, man, mac) from 13.
 */
public class MulticastPacketBuilder {
	public static final int PACKET_SIZE = 256;
	public static final byte CMD_SCAN = 0;
	public static final byte CMD_REPLY = 1;

	public static byte[] build(boolean reply) {
		byte[] data = new byte[PACKET_SIZE];
		byte[] address = ServerService.getLocalAddressBytes();
		if (address != null && address.length == 4) {
			System.arraycopy(address, 0, data, 4, 4);
		}
		data[8] = reply ? CMD_REPLY : CMD_SCAN;
		byte[] json = deviceJson().getBytes(StandardCharsets.UTF_8);
		int len = Math.min(json.length, PACKET_SIZE - 13);
		System.arraycopy(ByteUtils.intToBytes(len), 0, data, 9, 4);
		System.arraycopy(json, 0, data, 13, len);
		return data;
	}

	public static String deviceJson() {
		ServerService service = ServerService.getInstance5();
		String id = null;
		String mac = null;
		if (service != null) {
			id = Settings.Secure.getString(service.getContentResolver(), Settings.Secure.ANDROID_ID);
			WifiManager wifiManager = service.wifiManager;
			if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
				mac = wifiManager.getConnectionInfo().getMacAddress();
			}
		}
		JSONObject jo = new JSONObject();
		try {
			// every key is written (empty when unknown): the receiver reads each with getString
			jo.put("name", String.valueOf(Build.MODEL));
			jo.put("ip", String.valueOf(ServerService.getLocalIp()));
			jo.put("id", id != null ? id : "");
			jo.put("man", String.valueOf(Build.MANUFACTURER));
			jo.put("mac", mac != null ? mac : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
