/*
 * Reads the local Bluetooth address and changes the scan mode through reflection on
 * BluetoothAdapter. getDeviceAddress tries the secure setting "bluetooth_address" first. If that
 * is empty, it reads the adapter's private mService field and calls getAddress on it. The two
 * enable methods call setDiscoverableTimeout and setScanMode reflectively and report only whether
 * those calls threw; the values they return are ignored.
 */
package cn.talbetor.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothHelper {

    public static final String TAG = "BTHelper";

    public static String getBluetoothAddress() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Any failure, including a null default adapter on a device without Bluetooth, ends in a
        // printed stack trace and a null result.
        try {
            Field mServiceField = BluetoothAdapter.class.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object btManagerService = mServiceField.get(bluetoothAdapter);

            // A null service object returns null before any method lookup.
            if (btManagerService == null) {
                return null;
            } else {
                // getMethod finds only public methods, inherited ones included, of the service's
                // runtime class, and throws when none matches.
                Method getAddress = btManagerService.getClass().getMethod("getAddress");
                if (getAddress != null) {
                    Object address = getAddress.invoke(btManagerService);
                    if (address != null) {
                        return address.toString();
                    }
                } else {
                    return null;
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceAddress(Context context) {

        // A null context yields an empty string, while a failed fallback yields null, so callers
        // get two different empty results.
        if (context == null) {
            return "";
        }

        String mac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        mac = getBluetoothAddress();
        return mac;
    }

    public static boolean enableDiscoverableFor(int duration) {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {

            Method setTimeoutMethod = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", Integer.TYPE);
            setTimeoutMethod.setAccessible(true);
            Method setScanModeMethod = BluetoothAdapter.class.getMethod("setScanMode", Integer.TYPE, Integer.TYPE);
            setScanModeMethod.setAccessible(true);
            // The timeout is set before the scan mode, and the same duration goes to both calls.
            setTimeoutMethod.invoke(bluetoothAdapter, duration);
            setScanModeMethod.invoke(bluetoothAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, duration);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean enableDiscoverable() {
        // This variant fixes the duration at 1 and asks for SCAN_MODE_CONNECTABLE, not the
        // discoverable mode that enableDiscoverableFor uses.
        Integer durationSeconds = 1;
        Object[] timeoutArgs = {durationSeconds};
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method setTimeoutMethod = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", Integer.TYPE);
            setTimeoutMethod.setAccessible(true);
            Method setScanModeMethod = BluetoothAdapter.class.getMethod("setScanMode", Integer.TYPE, Integer.TYPE);
            setScanModeMethod.setAccessible(true);

            Object[] setScanModeArgs = {BluetoothAdapter.SCAN_MODE_CONNECTABLE, durationSeconds};
            setTimeoutMethod.invoke(bluetoothAdapter, timeoutArgs);
            setScanModeMethod.invoke(bluetoothAdapter, setScanModeArgs);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
