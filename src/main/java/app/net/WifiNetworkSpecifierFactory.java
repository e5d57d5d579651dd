/*
 * Returns a new, unconfigured WifiNetworkSpecifier.Builder on each call.
 */
package app.net;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiNetworkSpecifierFactory {
   public static WifiNetworkSpecifier.Builder newBuilder() {
      return new WifiNetworkSpecifier.Builder();
   }
}
