/*
 * Returns a new, unconfigured WifiNetworkSuggestion.Builder on each call.
 */
package app.net;

import android.net.wifi.WifiNetworkSuggestion;

public final class WifiNetworkSuggestionFactory {
   public static WifiNetworkSuggestion.Builder newBuilder() {
      return new WifiNetworkSuggestion.Builder();
   }
}
