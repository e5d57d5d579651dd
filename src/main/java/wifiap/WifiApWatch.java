package wifiap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.Closeable;

import app.event.EventBus;
import cn.talbetor.common.AppUtil;
import com.tellevo.file.ResultUtil;

/**
 * Watches the access point going on or off and posts status 10120 (refresh the shown addresses)
 * each time; close() stops watching.
 */
public class WifiApWatch implements Closeable {
    /** WifiManager.WIFI_AP_STATE_CHANGED_ACTION (hidden API). */
    public static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private final Context context;
    private BroadcastReceiver receiver;

    WifiApWatch(Context context) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ResultUtil.emitResult(10120, EventBus.getDefault());
            }
        };
        AppUtil.registerReceiver(context, receiver, new IntentFilter(ACTION_WIFI_AP_STATE_CHANGED), true);
    }

    @Override
    public void close() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }
}
