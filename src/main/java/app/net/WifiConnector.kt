package app.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi

/**
 * Joins the Wi-Fi network of a peer: from Android 10 through a network request whose callback
 * (the send screen's) takes the returned Network, before that by adding and enabling a configuration.
 */
object WifiConnector {
    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectWithCallback(context: Context, ssid: String?, password: String?, callback: ConnectivityManager.NetworkCallback) {
        if (ssid == null) return
        val builder = WifiNetworkSpecifierFactory.newBuilder().setSsid(ssid)
        if (!TextUtils.isEmpty(password)) {
            builder.setWpa2Passphrase(password!!)
        }
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(builder.build())
            .build()
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.requestNetwork(request, callback)
    }

    /** Blocking join for Android 9 and older; type is "WPA", "WEP" or "OPEN". */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun connect(context: Context, ssid: String?, password: String?, type: String): Boolean {
        if (ssid == null) return false
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        when (type) {
            "WPA" -> config.preSharedKey = "\"" + password + "\""
            "WEP" -> {
                config.wepKeys[0] = "\"" + password + "\""
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            }
            else -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        val id = wifiManager.addNetwork(config)
        if (id == -1) {
            return false
        }
        wifiManager.disconnect()
        val ok = wifiManager.enableNetwork(id, true)
        wifiManager.reconnect()
        return ok
    }
}
