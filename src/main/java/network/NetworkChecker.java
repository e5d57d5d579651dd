package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

import app.net.WifiApManager;
import cn.talbetor.common.NetworkUtils;

/**
 * The state of the device's network for the servers and the LAN scan: connected or not, the Wi-Fi hotspot and its
 * configuration, the device's IPv4 address.
 */
public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isHotspotEnabled() {
        return WifiApManager.isHotspotEnabled(context);
    }

    /** The hotspot's configuration, or null when the system does not give it. */
    public WifiConfiguration getWifiConfiguration() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = wifi.getClass().getDeclaredMethod("getWifiApConfiguration");
            method.setAccessible(true);
            return (WifiConfiguration) method.invoke(wifi);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The first IPv4 address of the device that is not loopback, or "" when there is none. */
    public String getIpAddress() {
        return NetworkUtils.getFirstIpAddress(true);
    }
}
