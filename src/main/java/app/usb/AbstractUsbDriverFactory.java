/*
 * Base for factories that target one pair of USB interface class and subclass. The device's
 * interfaces are scanned in index order, and the first match is used both to report support and to
 * be claimed before a connection is opened.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

import javax.annotation.Nullable;

import com.yubico.yubikit.core.YubiKeyConnection;

public abstract class AbstractUsbDriverFactory<T extends YubiKeyConnection> implements UsbDriverFactory<T> {

  public final int interfaceClass;
  public final int interfaceSubclass;

  public AbstractUsbDriverFactory(int interfaceClass, int interfaceSubclass) {
    this.interfaceClass = interfaceClass;
    this.interfaceSubclass = interfaceSubclass;
  }

  @Override
  public boolean supportsDevice(UsbDevice device) {
    return findInterface(device) != null;
  }

  /**
   * Throws IllegalStateException when no matching interface exists and IOException when the claim
   * fails. The true flag lets Android detach a kernel driver from the interface so that it can be
   * claimed.
   */
  public UsbInterface claimInterface(UsbDevice device, UsbDeviceConnection connection) throws IOException {
    UsbInterface iface = findInterface(device);
    if (iface == null) {
      throw new IllegalStateException("The connection type is not available via this transport");
    }
    if (!connection.claimInterface(iface, true)) {
      throw new IOException("Unable to claim interface");
    }
    return iface;
  }

  @Nullable
  public final UsbInterface findInterface(UsbDevice device) {
    for (int index = 0; index < device.getInterfaceCount(); index++) {
      UsbInterface iface = device.getInterface(index);
      if (iface.getInterfaceClass() == interfaceClass &&
          iface.getInterfaceSubclass() == interfaceSubclass) {
        return iface;
      }
    }
    return null;
  }
}
