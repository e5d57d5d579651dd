package lan;

/**
 * A peer announced by a LAN share multicast packet.
 */
public class DeviceInfo {
	public String name;
	public String ip;
	public String mac;
	public String deviceId;
	public String manufacturer;

	public DeviceInfo(String name, String ip, String mac) {
		this.name = name;
		this.ip = ip;
		this.mac = mac;
	}
}
