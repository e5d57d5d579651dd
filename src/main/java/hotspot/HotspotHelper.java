package hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

import app.net.WifiApManager;

/** Reads the state and configuration of the device's Wi-Fi access point (hidden WifiManager API). */
public class HotspotHelper {
    private final WifiManager wifiManager;
    private final Context context;

    public HotspotHelper(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isApEnabled() {
        return WifiApManager.isHotspotEnabled(context);
    }

    /** The access point's configuration, or null when the platform does not give it. */
    @SuppressWarnings("deprecation")
    public WifiConfiguration getWifiConfiguration() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);
        } catch (Throwable e) {
            return null;
        }
    }
}
