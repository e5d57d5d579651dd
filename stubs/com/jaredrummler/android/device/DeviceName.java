// Stand-in for jaredrummler's android-device-names (DeviceName): the market name is built from
// android.os.Build (no name database), and request() answers on the calling thread.
package com.jaredrummler.android.device;

import android.content.Context;
import android.os.Build;

public class DeviceName {

    public interface Callback {
        void onFinished(DeviceInfo info, Exception error);
    }

    public static class DeviceInfo {
        public final String manufacturer;
        public final String marketName;
        public final String codename;
        public final String model;

        public DeviceInfo(String manufacturer, String marketName, String codename, String model) {
            this.manufacturer = manufacturer;
            this.marketName = marketName;
            this.codename = codename;
            this.model = model;
        }

        public String getName() {
            return marketName != null && !marketName.isEmpty() ? marketName : capitalize(model);
        }
    }

    public static class Request {
        private final Context context;

        Request(Context context) {
            this.context = context;
        }

        public void request(Callback callback) {
            DeviceInfo info = new DeviceInfo(Build.MANUFACTURER, getDeviceName(), Build.DEVICE, Build.MODEL);
            callback.onFinished(info, null);
        }
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model == null) {
            return null;
        }
        if (manufacturer != null && !model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(manufacturer) + " " + model;
        }
        return capitalize(model);
    }

    static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }
}
