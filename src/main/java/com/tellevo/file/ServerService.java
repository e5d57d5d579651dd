/*
 * Makes this device discoverable on the local network and hosts the receiving side of file
 * sharing. onCreate loads the target address from preferences, starts a TcpServer on the
 * configured port and watches connectivity broadcasts to refresh the local Wi-Fi address. It also
 * starts two threads. One announces this device by multicast every second while running is true.
 * The other joins the multicast group and parses each incoming packet; for peers other than this
 * device it notifies the user and the MulticastListener, and it answers scans. The static address,
 * port and buffer fields are shared with ShareService, which reads them to connect and send.
 */
package com.tellevo.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.VersionUtils;

import com.tellevo.base.TimedService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import android.preference.PreferenceManager;

import lan.ByteUtils;
import lan.DeviceInfo;
import lan.MulticastPacketBuilder;
import lan.TcpServer;

public class ServerService extends TimedService {
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	public static final String ACTION_ETH_STATE = "android.intent.action.ETH_STATE";
	// the receiving device; the setting "key_share_server_ip" points it elsewhere than this machine
	public static String serverIp = "localhost";
	/**
	 * Chunk size ShareService reads from a file for each socket write.
	 */
	public static final int BUFFER_SIZE = 4096;
	/**
	 * Shared by the TcpServer started in onCreate and by ShareService when it connects. The value
	 * is passed into the TcpServer at start, so setPort only affects servers started later.
	 */
	public static int port = 8787;
	/**
	 * Announcements and replies are both sent to and received on this group and port.
	 */
	public static final int MULTICAST_PORT = 8778;
	public static final String MULTICAST_GROUP = "239.9.9.2";
	public static final String TAG = "ServerService";
	public static String sharePath;
	/**
	 * Random per process, so it differs from ShareService's id with high probability. Reusing one
	 * id makes repeated scans update a single notification.
	 */
	public static int notificationId = new Random().nextInt();
	/**
	 * Set in onCreate; onDestroy leaves it in place.
	 */
	public static ServerService instance;

	public NotificationManager notificationManager;
	public Notification notification;
	public WifiManager wifiManager = null;
	public MulticastSocket multicastSocket = null;
	public ConnectivityReceiver connectivityReceiver = null;
	public MulticastListener multicastListener;
	/**
	 * Volatile so the announcing thread sees the false written by onDestroy and leaves its loop
	 * after its current sleep.
	 */
	private volatile boolean running = true;
	public interface MulticastListener{
		void onPeerFound(DeviceInfo device);
	}
	public static MulticastListener getMulticastListener(ServerService instance) {
		return instance.multicastListener;
	}

	public static void notifyScan(ServerService instance, String name, String ip) {
		instance.showScanNotification(name,ip);
	}

	public static String getLocalIp() {
		return localIp;
	}

	public static ServerService getInstance5(){
		return instance;
	}
	public static String getServerIp(){
        return serverIp;
    }
	public static String getLocalIpText() {
		return localIp;
	}

	public static byte[] getLocalAddressBytes() {
		return localAddressBytes;
	}

	public static int getPort() {
		return port;
	}
	public static String getSharePath(){
		return sharePath;
	}
	public static void setServerIp(String ip){
		serverIp = ip;
	}
	public static void setPort(int portNumber) {
		port = portNumber;
	}
	public static void setSharePath(String path) {
		sharePath = path;
	}

	/**
	 * These three are written by updateLocalAddress and findLocalAddress. The receive loop reads
	 * localIp to skip this device's own packets. While localIp is null, every packet takes the
	 * local branch and no peer is reported.
	 */
	public static InetAddress localAddress = null;
	public static String localIp = null;
	public static byte[] localAddressBytes = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		instance = this;
		// The stored preference replaces the target only when present; otherwise the current
		// value, initially localhost, stays.
		serverIp = PreferenceManager.getDefaultSharedPreferences(this).getString("key_share_server_ip", serverIp);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Any failure while starting the TCP server is only logged, and the service goes on
		// without it.
		try {
			new TcpServer(port).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerConnectivityReceiver();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		// Depends on wifiManager, so it must follow the line above.
		updateLocalAddress();
		// Sends an announcement every second; until the receiving thread has created
		// multicastSocket, sendMulticast skips the send.
		new Thread(){
			@Override
			public void run() {
				while(running){
					sendMulticast(false);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		new Thread(){
			@Override
			public void run() {
				try {
					// Binding to MULTICAST_PORT lets this one socket both receive group traffic
					// and carry the announcements sent by sendMulticast.
					multicastSocket = new MulticastSocket(MULTICAST_PORT);
					multicastSocket.joinGroup(InetAddress.getByName(MULTICAST_GROUP));
					System.out.println("Socket started...");
					byte[] data = new byte[256];
					while (!multicastSocket.isClosed() && multicastSocket != null) {

						// Clearing the buffer keeps bytes from a longer earlier packet out of the
						// next one.
						for(int i = 0; i < 256; i ++){
							data[i] = 0;
						}
						DatagramPacket pack = new DatagramPacket(data,
								data.length);
						multicastSocket.receive(pack);

						// packet layout: sender address at 4..7, command at 8, JSON length at 9..12, JSON from 13
						byte[] headb = new byte[4];
						System.arraycopy(data, 4, headb, 0, 4);
						// The header address is only logged; the self-check and the peer record
						// use the ip field from the JSON.
						String lockb = InetAddress.getByAddress(headb).getHostAddress();
						byte cmd = data[8];
						byte[] lenb = new byte[4];
						System.arraycopy(data, 9, lenb, 0, 4);
						// The length must fit after the 13-byte header, at most 243 bytes for this
						// 256-byte buffer; a negative or larger value drops the packet.
						int jsonLen = ByteUtils.bytesToInt(lenb);
						if (jsonLen < 0 || jsonLen > data.length - 13) {
							Log.w(TAG, "Len=" + jsonLen);
							continue;
						}
						byte[] jsonB = new byte[jsonLen];
						System.arraycopy(data, 13, jsonB, 0, jsonLen);
						// Decoded with the platform default charset.
						String json = new String(jsonB);
						Log.i(TAG, "CMD="+cmd);
						Log.i(TAG, lockb);
						Log.i(TAG, "Len="+jsonLen);
						Log.i(TAG, json);
						String name, ip, id, s, s2;
						// All five keys are required; a packet missing any of them is skipped.
						try {
							JSONObject jo = new JSONObject(json);
							name = jo.getString("name");
							ip = jo.getString("ip");
							id = jo.getString("id");
							s = jo.getString("man");
							s2 = jo.getString("mac");
						} catch (JSONException e) {
							Log.w(TAG, e.toString());
							continue;
						}

						DeviceInfo mDevice = new DeviceInfo(name,ip,s2);
						mDevice.deviceId = id;
						mDevice.manufacturer = s;
							// Command 0 from a peer is answered with sendMulticast(true) and then
							// reported. Command 1 is only reported through the notification and
							// the listener, and any other value is ignored after parsing.
							if (cmd == 0) {
								if (localIp != null && !localIp.equals(ip)) {
									sendMulticast(true);
									showScanNotification(name,ip);
									Log.i(TAG, "san from " + ip);
									if (multicastListener != null) {
										multicastListener.onPeerFound(mDevice);
									}
								}else{
									Log.i(TAG, "san from local" + ip);
								}
							} else if (cmd == 1) {
								if (localIp != null && !localIp.equals(ip)) {
									showScanNotification(name,ip);
									Log.i(TAG, "reply from " + ip);
									if (multicastListener != null) {
										multicastListener.onPeerFound(mDevice);
									}
								}else{
									Log.i(TAG, "reply from local " + ip);
								}
							}
					}

				} catch (Exception ex) {

					// Any exception ends the loop: the socket leaves the group and closes, and the
					// thread finishes. Nothing restarts it, so from then on sendMulticast sends
					// nothing.
					Log.e(TAG, ex.toString());
					try {
						if (multicastSocket != null
								&& !multicastSocket.isClosed()) {
							multicastSocket.leaveGroup(InetAddress
									.getByName(MULTICAST_GROUP));
							multicastSocket.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ex.printStackTrace();
				}
				super.run();
			}
		}.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Ends the announcing loop once its current sleep finishes.
		running = false;
		notificationManager.cancel(notificationId);
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	/**
	 * Walks every interface and keeps the last non-loopback address that answers within one
	 * second. When several answer, the last one enumerated wins, and each isReachable call can
	 * block for up to a second.
	 */
	public void findLocalAddress() {
		try {
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress.isReachable(1000)) {

						localAddress = inetAddress;
						localIp = localAddress.getHostAddress();
						localAddressBytes = localAddress.getAddress();
						Log.i(TAG, "Local IP:" + localIp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateLocalAddress() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		// Takes the address of the current Wi-Fi connection; with no connection getIpAddress
		// returns 0, which becomes 0.0.0.0.
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		int addr = wInfo.getIpAddress();
		localIp = intToIp(addr);
		try {
			localAddressBytes = InetAddress.getByName(localIp).getAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public final String intToIp(int i) {
		// WifiInfo holds the first octet in the lowest byte, so octets are read from the low end.
		// For example, 0x0100A8C0 becomes 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + ((i >> 24) & 0xFF);
	}

	public void sendMulticast(boolean toLocal) {
		Log.i(TAG, "multicast" + (toLocal ? " replay to " : ""));
		try {
			// toLocal is passed on to the builder to choose the packet contents.
			byte[] data = MulticastPacketBuilder.build(toLocal);
			// Exactly 256 bytes are sent, so the built array must be at least that long. A shorter
			// one makes DatagramPacket throw IllegalArgumentException, which neither catch below
			// handles.
			DatagramPacket pack = new DatagramPacket(data, 256);
			pack.setAddress(InetAddress.getByName(MULTICAST_GROUP));
			pack.setPort(MULTICAST_PORT);

			if (multicastSocket != null && !multicastSocket.isClosed())
				multicastSocket.send(pack);


		} catch (UnknownHostException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	public final void registerConnectivityReceiver() {
		connectivityReceiver = new ConnectivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CONNECTIVITY_CHANGE);
		// A wired-link state change triggers the same address refresh as a general connectivity
		// change.
		filter.addAction(ACTION_ETH_STATE);
		AppUtil.registerReceiver(this, connectivityReceiver, filter,true);
	}

	public void setMulticastListener(MulticastListener l){
		this.multicastListener = l;
	}

	public class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Either action re-reads the address from Wi-Fi rather than from the interface that
			// changed.
			if (intent.getAction().equals(ACTION_CONNECTIVITY_CHANGE) || intent.getAction().equals(ACTION_ETH_STATE)) {
				updateLocalAddress();
			}
		}
	}

	public final void showScanNotification(String name,String ip){
		Intent shareIntent = new Intent(this, Whale.class);
		int flag = 0;
		// FLAG_IMMUTABLE is added only where VersionUtils reports the platform supports it.
		if(VersionUtils.supportsImmutableFlag()){
			flag |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pi = PendingIntent.getActivity(this, 0,
				shareIntent, flag);
		// Built once and afterwards only its ticker text changes, so every scan updates the same
		// notification, and tapping it opens Whale.
		if (notification == null) {
			notification = new Notification(R.drawable.ic_launcher, "SCAN",
					System.currentTimeMillis());
			notification.icon = R.drawable.ic_launcher;
			notification.flags = Notification.FLAG_INSISTENT;
			notification.contentIntent = pi;
		}
		notification.tickerText = name + "    " + ip;
		notificationManager.notify(notificationId, notification);
	}
}
