package com.tellevo.file.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.ClientService;
import com.tellevo.file.R;
import com.tellevo.file.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetAddress;
import java.util.Collections;

/**
 * The chat's send side, opened as TransferCheckActivity opens it: the screen starts (its message bar sets up the
 * emoji keyboard) and shows the bar; a peer's hotspot tapped in its Wi-Fi list is joined through a network request.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    private static TransferActivity openSendScreen() {
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        TransferCheckActivity.Companion.launchTransferActivity(check, TransferActivity.TYPE_SEND);
        Intent send = shadowOf(check).getNextStartedActivity();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return transfer;
    }

    @Test
    public void sendScreenOpensWithItsMessageBar() {
        TransferActivity transfer = openSendScreen();
        assertNotNull(transfer.findViewById(R.id.etContent));
        assertNotNull(transfer.findViewById(R.id.emojiBtn));
    }

    /**
     * Android 10+: the tapped network is requested; once the system brings it up, the screen starts the client on
     * that Network, with the gateway it was given (here 127.0.0.1) as the peer's address.
     */
    @Test
    public void tappedHotspotIsJoinedAndTheClientStartsOnItsNetwork() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        ScanResult peer = new ScanResult();
        peer.SSID = "AndroidShare_4321";
        peer.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(peer));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, stored little-endian
        shadowOf(wifi).setDhcpInfo(dhcp);
        TransferActivity transfer = openSendScreen();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        StartApp.waitForRow((RecyclerView) transfer.findViewById(R.id.wifiRv), "AndroidShare_4321").performClick();

        // the system brings the requested network up: open, on Wi-Fi, for that SSID
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkCallbacksEnabled(true);
        Network network = ShadowNetwork.newInstance(43);
        connectivity.setNetworkCapabilities(network, new NetworkCapabilities.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED)
                .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid("AndroidShare_4321").build()).build());
        StartApp.idle();

        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
            assertNotNull("the client was not started on the network", start);
        } while (!start.getBooleanExtra("startClient", false));
        assertEquals(ClientService.class.getName(), start.getComponent().getClassName());
        assertEquals(network, start.getParcelableExtra("network", Network.class));
        assertEquals(InetAddress.getByName("127.0.0.1"), start.getSerializableExtra("inetAddress", InetAddress.class));
    }
}
