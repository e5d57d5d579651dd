/*
 * Opens CCID connections by matching the smart-card interface class with subclass 0 and claiming
 * that interface. It then picks the interface's bulk IN and OUT endpoints and hands them, with the
 * connection, to a CcidChannel.
 */
package app.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Pair;

import java.io.IOException;

public class CcidDriverFactory extends AbstractUsbDriverFactory<CcidChannel> {

  public CcidDriverFactory() {
    super(UsbConstants.USB_CLASS_CSCID, 0x00);
  }

  @Override
  public CcidChannel open(UsbDevice device, UsbDeviceConnection connection) throws IOException {
    UsbInterface iface = claimInterface(device, connection);
    Pair<UsbEndpoint, UsbEndpoint> endpoints = findEndpoints(iface);
    return new CcidChannel(connection, iface, endpoints.first, endpoints.second);
  }

  public final Pair<UsbEndpoint, UsbEndpoint> findEndpoints(UsbInterface iface) {
    UsbEndpoint in = null;
    UsbEndpoint out = null;
    for (int index = 0; index < iface.getEndpointCount(); index++) {
      UsbEndpoint endpoint = iface.getEndpoint(index);
      // Non-bulk endpoints are skipped, and any bulk endpoint not marked IN is taken as OUT. When
      // several endpoints share a direction, the last one scanned wins.
      if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
          in = endpoint;
        } else {
          out = endpoint;
        }
      }
    }
    // Both directions are required; otherwise this throws after the interface has already been
    // claimed.
    if (in == null || out == null) {
      throw new IllegalStateException("Missing CCID bulk endpoints");
    }
    return new Pair<>(in, out);
  }
}
