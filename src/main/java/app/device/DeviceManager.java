package app.device;

import android.app.Activity;
import android.content.Context;

import javax.annotation.Nullable;

import core.Callback;
import nfc.BaseRecyclerAdapter;
import nfc.ClientCallbacks;
import nfc.NfcConfiguration;
import nfc.NfcKeyDevice;
import usb.FlagSourceC;
import usb.UsbConfiguration;
import usb.UsbKeyDevice;

/**
 * A manager of USB and NFC device connections.
 */
public final class DeviceManager {

  public final FlagSourceC usbConnection;
  /**
   * Null when NFC is unavailable; requestNfc then throws and stopNfc does nothing.
   */
  @Nullable
  public final ClientCallbacks nfcConnection;

  public DeviceManager(Context context) {
    // Both managers get the application context, so an activity passed as context is not held by
    // them.
    this(new FlagSourceC(context.getApplicationContext()), createNfc(context.getApplicationContext()));
  }

  public DeviceManager(
      FlagSourceC usbConnection,
      @Nullable ClientCallbacks nfcConnection) {
    this.usbConnection = usbConnection;
    this.nfcConnection = nfcConnection;
  }

  /**
   * Creates the NFC connection manager, or returns null if NFC is not available.
   */
  @Nullable
  public static ClientCallbacks createNfc(Context context) {
    // A BaseRecyclerAdapter raised here means no NFC; it becomes null so the USB side still works.
    try {
      return new ClientCallbacks(context, null);
    } catch (BaseRecyclerAdapter e) {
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
   * @throws BaseRecyclerAdapter If NFC is not available on the device.
   * @see #stopNfc(Activity)
   */
  public void requestNfc(NfcConfiguration device,
                         Activity activity,
                         Callback<? super NfcKeyDevice> newCallback) throws BaseRecyclerAdapter {
    if (nfcConnection == null) {
      throw new BaseRecyclerAdapter("NFC is not available on this device", false);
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
                         Callback<? super UsbKeyDevice> callback) {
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
