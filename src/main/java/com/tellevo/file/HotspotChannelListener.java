/*
 * Passes Wi-Fi P2P channel loss on to HotspotService.handleChannelDisconnected. The int
 * constructor ignores its argument.
 */
package com.tellevo.file;

import android.net.wifi.p2p.WifiP2pManager;

public final class HotspotChannelListener implements WifiP2pManager.ChannelListener {
    public HotspotChannelListener() {
    }

    @Override
    public final void onChannelDisconnected() {
        HotspotService.handleChannelDisconnected();
    }

    public HotspotChannelListener(int i) {
    }
}
