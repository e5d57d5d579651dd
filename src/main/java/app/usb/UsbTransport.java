/*
 * Opens typed connections to one USB device through factories kept in a static registry. The
 * registry is shared by every transport and guarded by locking the map. A request goes to a
 * factory whose registered type fits, the device is opened only after permission is confirmed, and
 * the factory then builds the connection.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.yubico.yubikit.android.transport.usb.NoPermissionsException;

import com.yubico.yubikit.core.YubiKeyConnection;

import androidx.annotation.CheckResult;

public class UsbTransport {

  /**
   * Keyed by connection type, so registering the same type again replaces its factory.
   */
  public static final Map<Class<? extends YubiKeyConnection>, UsbDriverFactory<?>> factories = new HashMap<>();

  public final UsbManager usbManager;
  public final UsbDevice device;

  public UsbTransport(UsbManager usbManager, UsbDevice device) {
    this.usbManager = usbManager;
    this.device = device;
  }

  public static <T extends YubiKeyConnection> void register(Class<T> type, UsbDriverFactory<? extends T> factory) {
    synchronized (factories) {
      factories.put(type, factory);
    }
  }

  @Nullable
  public final <T extends YubiKeyConnection> UsbDriverFactory<T> findFactory(Class<T> type) {
    synchronized (factories) {
      for (Map.Entry<Class<? extends YubiKeyConnection>, UsbDriverFactory<?>> entry : factories.entrySet()) {
        // A key matches when it is the requested type or a subtype of it. HashMap order is
        // unspecified, so if several keys match, which factory is returned is not defined.
        if (type.isAssignableFrom(entry.getKey())) {
          return (UsbDriverFactory<T>) entry.getValue();
        }
      }
    }
    return null;
  }

  @CheckResult
  public <T extends YubiKeyConnection> T open(Class<T> type) throws IOException {
    UsbDriverFactory<T> factory = findFactory(type);
    if (factory == null) {
      throw new IllegalStateException("The connection type is not available via this transport");
    }
    UsbDeviceConnection connection = openConnection(device);
    try {
      // On success the returned connection owns the device connection, and this method does not
      // close it.
      return factory.open(device, connection);
    } catch (IOException | RuntimeException ex) {
      // On an IOException or a runtime exception the connection is closed before rethrowing, so no
      // open connection is left behind.
      connection.close();
      throw ex;
    }
  }

  public final UsbDeviceConnection openConnection(UsbDevice device) throws IOException {
    if (!usbManager.hasPermission(device)) {
      throw new NoPermissionsException(device);
    }
    UsbDeviceConnection connection = usbManager.openDevice(device);
    // UsbManager.openDevice returns null when the device cannot be opened.
    if (connection == null) {
      throw new IOException("Unable to open USB device");
    }
    return connection;
  }

  public boolean supports(Class<? extends YubiKeyConnection> type) {
    UsbDriverFactory<?> factory = findFactory(type);
    // Needs no permission and no open connection, because it checks only the registry and the
    // device's interfaces.
    return  factory != null && factory.supportsDevice(device);
  }
}
