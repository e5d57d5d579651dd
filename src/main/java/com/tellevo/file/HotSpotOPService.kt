/*
 * Lets a bound client start and stop a local-only Wi-Fi hotspot, and sends the hotspot's results
 * back to that client through a callback it registers. startHotspot gives HotspotHelper a
 * LocalOnlyHotspotCallback, and that callback's onStarted, onFailed and onStopped pass their
 * results on to the stored HotspotCallback. Any exception from those remote calls is caught and
 * printed. The callback field is a single shared slot: registerCallback sets it and onUnbind
 * clears it. Hotspot events that arrive while the slot is empty reach no client.
 */
package com.tellevo.file

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.annotation.RequiresApi
import app.net.HotspotHelper
import com.tellevo.base.TimedService
import com.tellevo.file.aidl.HotspotCallback
import com.tellevo.file.aidl.HotspotService2
import app.logging.DebugLog

/**
 * LocalOnlyHotspotCallback and LocalOnlyHotspotReservation exist only from API 26 on, which is why
 * the whole service needs O.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
class HotSpotOPService : TimedService() {

    companion object {

        const val TAG = "HotSpotOPService"
    }

    /**
     * Only one client callback is held at a time. A later registerCallback replaces it, and
     * passing null clears it.
     */
    private var callback: HotspotCallback? = null

    val binder = object : HotspotService2.Stub() {
        override fun startHotspot() {
            HotspotHelper.startHotspot(
                this@HotSpotOPService,
                object : WifiManager.LocalOnlyHotspotCallback() {
                    override fun onFailed(reason: Int) {
                        super.onFailed(reason)
                        // The client is told first. Its exception is caught, so the reason is
                        // still logged even if the remote call throws.
                        try {
                            callback?.onFailed(reason)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Starts from the numeric reason, so a code matching none of the four
                        // constants, e.g. 7, is logged as "7". Known codes are replaced by their
                        // names.
                        var reasonStr = "" + reason
                        when (reason) {
                            ERROR_GENERIC -> reasonStr = "ERROR_GENERIC"
                            ERROR_INCOMPATIBLE_MODE -> reasonStr = "ERROR_INCOMPATIBLE_MODE"
                            ERROR_NO_CHANNEL -> reasonStr = "ERROR_NO_CHANNEL"
                            ERROR_TETHERING_DISALLOWED -> reasonStr = "ERROR_TETHERING_DISALLOWED"
                        }
                        DebugLog.log(
                            "onFailed: ",
                            reasonStr,
                            "HotSpotOPService"
                        )
                    }

                    override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                        super.onStarted(reservation)
                        // If the reservation carries no configuration, the whole block is skipped
                        // and the client never gets onStarted.
                        reservation.wifiConfiguration?.run {
                            val securityType = HotspotHelper.getSecurityType(this)
                            val name = this.SSID
                            var pw = this.preSharedKey
                            // A network without a pre-shared key still sends a non-null string,
                            // "", to the client.
                            if (pw == null) {
                                pw = ""
                            }
                            // Only logged here. The safe call below then does nothing, so the
                            // started hotspot details are dropped.
                            if (callback == null) {
                                Log.e(TAG, "mCallback is null")
                            }
                            try {
                                callback?.onStarted(name, pw, securityType)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onStopped() {
                        super.onStopped()
                        try {
                            callback?.onStopped()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Log.e(TAG, "onStopped")

                    }
                },
                null
            )
        }

        override fun stopHotspot() {
            HotspotHelper.stopHotspot(this@HotSpotOPService)
        }

        override fun registerCallback(callBack: HotspotCallback?) {
            this@HotSpotOPService.callback = callBack
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * Clearing the slot on unbind means later hotspot events are not sent to a client that has
     * gone away.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        callback = null
        return super.onUnbind(intent)
    }


}
