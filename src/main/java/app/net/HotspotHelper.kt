package app.net

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import androidx.annotation.RequiresApi

/**
 * Starts and stops the local-only hotspot (API 26+). The reservation handed to onStarted is kept
 * so that stopHotspot can close it.
 */
@RequiresApi(Build.VERSION_CODES.O)
object HotspotHelper {

    /** Security types reported with a started hotspot. */
    const val SECURITY_OPEN = 0
    const val SECURITY_WPA = 1
    const val SECURITY_WPA2 = 2

    private var reservation: WifiManager.LocalOnlyHotspotReservation? = null

    fun startHotspot(context: Context, callback: WifiManager.LocalOnlyHotspotCallback, handler: Handler?) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
            override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                HotspotHelper.reservation = reservation
                callback.onStarted(reservation)
            }

            override fun onStopped() {
                reservation = null
                callback.onStopped()
            }

            override fun onFailed(reason: Int) {
                reservation = null
                callback.onFailed(reason)
            }
        }, handler)
    }

    fun stopHotspot(context: Context) {
        reservation?.close()
        reservation = null
    }

    @Suppress("DEPRECATION")
    fun getSecurityType(config: WifiConfiguration): Int {
        val keys = config.allowedKeyManagement
        return when {
            keys.get(4) -> SECURITY_WPA2 // KeyMgmt.WPA2_PSK
            keys.get(WifiConfiguration.KeyMgmt.WPA_PSK) -> SECURITY_WPA
            else -> SECURITY_OPEN
        }
    }
}
