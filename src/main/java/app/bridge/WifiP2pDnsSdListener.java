/*
 * Wi-Fi P2P listener that forwards each DNS-SD TXT record callback, with its domain name, record
 * map and source device, to WifiNsdHelper.onDnsSdTxtRecordAvailable.
 */
package app.bridge;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Map;

public final class WifiP2pDnsSdListener implements WifiP2pManager.DnsSdTxtRecordListener {
    public WifiP2pDnsSdListener() {
    }

    @Override
    public final void onDnsSdTxtRecordAvailable(String name, Map map, WifiP2pDevice wifiP2pDevice) {
        WifiNsdHelper.onDnsSdTxtRecordAvailable(name, map, wifiP2pDevice);
    }

    public WifiP2pDnsSdListener(int i) {
    }
}
