/*
 * Controls the Wi-Fi hotspot through WifiManager methods reached by reflection: setWifiApEnabled
 * switches it, and isWifiApEnabled reads its state. Every method catches any Throwable, so a
 * missing method or a refused call gives false instead of an exception. toggleHotspot and
 * disableHotspot return true whenever the reflective call returns. startHotspot returns the
 * boolean that the call itself gives back.
 */
package app.net;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class WifiApManager {

    /**
     * 开启、关闭热点
     */
    public static boolean toggleHotspot(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = null;
            // When the hotspot is on, Wi-Fi is switched off first. The state is then read a second
            // time, and the hotspot is set to the opposite of that second reading.
            if (isHotspotEnabled(context)) {
                wifiManager.setWifiEnabled(false);
            }
            Class<?> c = wifiManager.getClass();
            method = c.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, null, !isHotspotEnabled(context));
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 判断热点是否开启
     */
    public static boolean isHotspotEnabled(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // getDeclaredMethod finds only methods declared on the runtime class itself, and
            // setAccessible allows a non-public one to be invoked. Any failure falls through to
            // false.
            Method method = wifi.getClass().getDeclaredMethod("isWifiApEnabled");
            if (method != null) {
                method.setAccessible(true);
                return (Boolean) method.invoke(wifi);
            }
        } catch (Throwable ex) {
        }
        return false;
    }

    /**
     * 关闭热点
     */
    public static boolean disableHotspot(Context context) {
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is switched off first, and then the hotspot is switched off.
            wifiManager.setWifiEnabled(false);
            Class<?> c = wifiManager.getClass();
            Method method = c.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, null, false);
            return true;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }


    }

    /**
     * 开启热点：名称 ssid，WPA2 密码 preSharedKey（API 26 以前的隐藏接口）
     */
    public static boolean startHotspot(Context context, String ssid, String preSharedKey) {
        try {
            // Gets WifiManager from the application context, unlike the other methods here, which
            // use the context they are given.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            config.preSharedKey = preSharedKey;
            config.allowedKeyManagement.set(4); // KeyMgmt.WPA2_PSK
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, config, true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
