/*
 * Contract for a factory that reports whether a device fits and builds a typed connection from an
 * already opened device connection.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

import com.yubico.yubikit.core.YubiKeyConnection;

public interface UsbDriverFactory<T extends YubiKeyConnection> {

  boolean supportsDevice(UsbDevice device);
  T open(UsbDevice device, UsbDeviceConnection connection) throws IOException;
}
