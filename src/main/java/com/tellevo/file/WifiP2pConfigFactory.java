/*
 * Static factory that returns a new WifiP2pConfig.Builder on each call.
 */
package com.tellevo.file;

import android.net.wifi.p2p.WifiP2pConfig;

public final class WifiP2pConfigFactory {

    public static WifiP2pConfig.Builder newBuilder() {
        return new WifiP2pConfig.Builder();
    }
}
