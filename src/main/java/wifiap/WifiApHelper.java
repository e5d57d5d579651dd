package wifiap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import hotspot.HotspotHelper;

/** The access point's state and configuration, and a watch on its changes. */
public class WifiApHelper {
    private final Context context;
    private final HotspotHelper hotspotHelper;
    private WifiApWatch watch;

    public WifiApHelper(Context context) {
        this.context = context.getApplicationContext();
        this.hotspotHelper = new HotspotHelper(this.context);
    }

    /** Starts watching (replacing an earlier watch of this helper) and returns the watch. */
    public WifiApWatch watch() {
        if (watch != null) {
            watch.close();
        }
        watch = new WifiApWatch(context);
        return watch;
    }

    public boolean isWifiApEnabled() {
        return hotspotHelper.isApEnabled();
    }

    public WifiConfiguration getWifiApConfiguration() {
        return hotspotHelper.getWifiConfiguration();
    }
}
