package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

import connection.UsbDriverPort;

public interface UsbDriverFactory<T extends UsbDriverPort> {

  boolean supportsDevice(UsbDevice device);
  T open(UsbDevice device, UsbDeviceConnection connection) throws IOException;
}
