/*
 * Reacts to Wi-Fi P2P broadcasts on behalf of a WifiDirectActivity. A state change sets the
 * activity's active flag and shows it in a toast. A peer change asks the manager for peers, and
 * the reply lands in handlePeerList, which refreshes the shared peers list and posts this receiver
 * on EventBus. A connection change that reports a connected network requests connection info,
 * which handleConnectionInfo only logs. Actions outside the four matched ones are logged and
 * otherwise ignored.
 */
package app.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener
import android.net.wifi.p2p.WifiP2pManager.PeerListListener
import android.util.Log
import android.widget.Toast
import app.event.EventBus
import cn.talbetor.common.LogUtils
import com.tellevo.file.activity.WifiDirectActivity
import androidx.core.content.IntentCompat
import java.util.ArrayList

class WifiDirectReceiver(private var manager: WifiP2pManager, private var channel: WifiP2pManager.Channel, private var activity: WifiDirectActivity) : BroadcastReceiver() {
    /**
     * Tag used for every log line written by this receiver.
     */
    val TAG = "WiFiDirectReceiver"
    /**
     * Holds the last reported peer set; handlePeerList refreshes it in place, and EventBus
     * subscribers receive this receiver after each refresh.
     */
    val peers: MutableList<WifiP2pDevice> = ArrayList()

    /**
     * Both listeners are created once and reused for every request, each forwarding the
     * asynchronous reply to its private handler.
     */
    private val peerListListener = PeerListListener { list: WifiP2pDeviceList -> handlePeerList(list) }
    private val connectionInfoListener = ConnectionInfoListener { info: WifiP2pInfo -> handleConnectionInfo(info) }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Logs every delivered action, including a null one.
        Log.e(TAG, "" + intent?.action)
        when (intent?.action) {
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // Check to see if Wi-Fi is enabled and notify appropriate activity
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
                // A missing extra reads as -1, which never equals WIFI_P2P_STATE_ENABLED, so
                // active becomes false.
                activity.active = state == WifiP2pManager.WIFI_P2P_STATE_ENABLED
                LogUtils.logError("直连是否可用 isWifiP2pEnabled:", activity.active, TAG)
                Toast.makeText(context, "直连是否可用:" + activity.active, Toast.LENGTH_SHORT).show()
            }
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                // Call WifiP2pManager.requestPeers() to get a list of current peers   request available peers from the wifi p2p manager.
                // This is an asynchronous call and the calling activity is notified with a callback on PeerListListener.onPeersAvailable()
                manager?.requestPeers(channel, peerListListener)
                Log.e(TAG, "直连可用列表发生变化 P2P peers changed")
            }
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                Log.e(TAG, "直连连接状态改变 WIFI_P2P_CONNECTION_CHANGED_ACTION")
                if (null != manager) {
                    // IntentCompat picks the typed getParcelableExtra on newer platforms; the
                    // result is null when the extra is absent.
                    val networkInfo: NetworkInfo? = IntentCompat.getParcelableExtra(intent, WifiP2pManager.EXTRA_NETWORK_INFO, NetworkInfo::class.java)
                    if (null != networkInfo && networkInfo.isConnected) {
                        // Only a connected network triggers a request; a disconnect leaves peers
                        // and the activity untouched.
                        manager.requestConnectionInfo(channel, connectionInfoListener)
                    }
                }
            }
            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
                // The device may be null; it is only logged.
                val device = IntentCompat.getParcelableExtra(intent, WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, WifiP2pDevice::class.java)
                Log.e(TAG, "本设备配置状态改变 WIFI_P2P_THIS_DEVICE_CHANGED_ACTION $device")
            }
        }
    }

    private fun handleConnectionInfo(info: WifiP2pInfo) {
        val groupOwnerAddress = info.groupOwnerAddress
        Log.e(TAG, "onConnectionInfoAvailable groupOwnerAddress:" + groupOwnerAddress.hostAddress + "  " + info)

        // After the group negotiation, we can determine the group owner (server).
        if (info.groupFormed && info.isGroupOwner) {
            // The owner case is tested first, so the else branch sees only formed groups in which
            // this device is a client.
            Log.e(TAG, "groupFormed isGroupOwner")
        } else if (info.groupFormed) {
            Log.e(TAG, "groupFormed")
        }
    }

    private fun handlePeerList(list: WifiP2pDeviceList) {
        val refreshedPeers = list.deviceList
        // Refreshes and notifies only when the reported collection does not equal the stored list
        // under equals.
        if (refreshedPeers != peers) {
            // Clearing and refilling keeps the same list instance, so anything holding peers sees
            // the new contents.
            peers.clear()
            peers.addAll(refreshedPeers)
            // Posted after the list is refilled, so subscribers read the new peers.
            EventBus.getInstance().post(this)
            for (device in peers) {
                Log.e(TAG, "onPeersAvailable ${device.deviceName} ${device.deviceAddress} $device")
                // Status values other than these five constants are not logged.
                when (device.status) {
                    WifiP2pDevice.CONNECTED -> Log.e(TAG, "CONNECTED")
                    WifiP2pDevice.INVITED -> Log.e(TAG, "INVITED")
                    WifiP2pDevice.FAILED -> Log.e(TAG, "FAILED")
                    WifiP2pDevice.AVAILABLE -> Log.e(TAG, "AVAILABLE")
                    WifiP2pDevice.UNAVAILABLE -> Log.e(TAG, "UNAVAILABLE")
                }
            }
        }
        // Checked after any refresh, so an empty result is logged whether or not the list changed.
        if (peers.isEmpty()) {
            Log.d(TAG, "No devices found")
        }
    }
}
