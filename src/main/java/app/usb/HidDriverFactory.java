/*
 * Opens HID connections by claiming the device's first HID interface with subclass 1 and wrapping
 * it, with the connection, in a HidChannel.
 */
package app.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public class HidDriverFactory extends AbstractUsbDriverFactory<HidChannel> {

  public HidDriverFactory() {
    super(UsbConstants.USB_CLASS_HID, 0x01);
  }

  @Override
  public HidChannel open(UsbDevice device, UsbDeviceConnection connection) throws IOException {
    return new HidChannel(connection, claimInterface(device, connection));
  }
}
