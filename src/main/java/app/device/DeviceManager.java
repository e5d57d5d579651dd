package app.device;

import android.app.Activity;
import android.content.Context;

import javax.annotation.Nullable;

import com.yubico.yubikit.core.util.Callback;
import com.yubico.yubikit.android.transport.nfc.NfcNotAvailable;
import com.yubico.yubikit.android.transport.nfc.NfcYubiKeyManager;
import com.yubico.yubikit.android.transport.nfc.NfcConfiguration;
import com.yubico.yubikit.android.transport.nfc.NfcYubiKeyDevice;
import com.yubico.yubikit.android.transport.usb.UsbYubiKeyManager;
import com.yubico.yubikit.android.transport.usb.UsbConfiguration;
import com.yubico.yubikit.android.transport.usb.UsbYubiKeyDevice;

/**
 * A manager of USB and NFC device connections.
 */
public final class DeviceManager {

  public final UsbYubiKeyManager usbConnection;
  /**
   * Null when NFC is unavailable; requestNfc then throws and stopNfc does nothing.
   */
  @Nullable
  public final NfcYubiKeyManager nfcConnection;

  public DeviceManager(Context context) {
    // Both managers get the application context, so an activity passed as context is not held by
    // them.
    this(new UsbYubiKeyManager(context.getApplicationContext()), createNfc(context.getApplicationContext()));
  }

  public DeviceManager(
      UsbYubiKeyManager usbConnection,
      @Nullable NfcYubiKeyManager nfcConnection) {
    this.usbConnection = usbConnection;
    this.nfcConnection = nfcConnection;
  }

  /**
   * Creates the NFC connection manager, or returns null if NFC is not available.
   */
  @Nullable
  public static NfcYubiKeyManager createNfc(Context context) {
    // A NfcNotAvailable raised here means no NFC; it becomes null so the USB side still works.
    try {
      return new NfcYubiKeyManager(context, null);
    } catch (NfcNotAvailable e) {
      return null;
    }
  }

  /**
   * Request a connection over NFC.
   * <p>
   * Starts a search for an NFC device on the given activity, with `newCallback` to be notified
   * of the device.
   *
   * @param device       Description of the device to search for.
   * @param activity     The activity to search for the device on.
   * @param newCallback The callback to be notified once the device is found.
   * @throws NfcNotAvailable If NFC is not available on the device.
   * @see #stopNfc(Activity)
   */
  public void requestNfc(NfcConfiguration device,
                         Activity activity,
                         Callback<? super NfcYubiKeyDevice> newCallback) throws NfcNotAvailable {
    if (nfcConnection == null) {
      throw new NfcNotAvailable("NFC is not available on this device", false);
    } else {
      nfcConnection.start(activity, device, newCallback);
    }
  }

  /**
   * Request a connection over USB.
   *
   * @param device   Description of the device to search for.
   * @param callback Callback to be notified once the device is found.
   */
  public void requestUsb(UsbConfiguration device,
                         Callback<? super UsbYubiKeyDevice> callback) {
    usbConnection.request(device, callback);
  }

  /**
   * Stop searching for NFC devices; does nothing if NFC is not available.
   *
   * @param activity Activity on which to stop the search.
   */
  public void stopNfc(Activity activity) {
    if (nfcConnection != null) {
      nfcConnection.stop(activity);
    }
  }

  /**
   * Close this manager by closing the USB connection manager.
   */
  public void close() {
    // Only USB is closed; NFC searches must be ended per activity through stopNfc.
    usbConnection.close();
  }
}
