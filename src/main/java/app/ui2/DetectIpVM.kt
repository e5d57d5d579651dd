/*
 * Searches, on a background thread, for the host whose /uuid endpoint answers with
 * HttpService.getServerAddress(). It tries the address saved under key_hotspot_host_ip first, then
 * sweeps hosts 0 to 254 of oldIp's prefix. A match that differs from oldIp is saved back to prefs,
 * sent as a StatusCodes(10200) event carrying the host, and posted to hostIp. getDeviceIP and
 * getIpSet fill hostIp and ipSet from the device's own addresses, off the main thread.
 */
package app.ui2

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.EventBus
import app.event.StatusCodes
import app.net.HttpRequests
import app.net.ResultCallback
import cn.talbetor.common.Ip
import cn.talbetor.common.NetworkUtils
import cn.talbetor.common.PrefsUtil
import com.tellevo.file.HttpService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetectIpVM : ViewModel() {

    /**
     * Written by the scan, and by getDeviceIP only while it holds no value.
     */
    var hostIp = MutableLiveData<String>()
    var ipSet = MutableLiveData<Set<Ip>>()

    fun detectIp(https: Boolean, port: Int, context: Context?, oldIp: String?) {
        // Each call starts a new plain thread; nothing cancels or joins earlier scans, so two
        // calls run two sweeps side by side.
        Thread(IpScanTask(context, https, port, oldIp, this)).start()
    }

    class IpScanTask(
            private val context: Context?,
            private val https: Boolean,
            private val port: Int,
            private val oldIp: String?,
            private val viewModel: DetectIpVM
    ) : Runnable {

        /**
         * Set from the response callback once a host matches; the sweep checks it before each
         * host, and each task starts with false.
         */
        var reached = false

        override fun run() {
            try {
                // Waits half a second before the first request; an interrupt is only printed and
                // the scan goes on.
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            //try last reachable ip first
            if (context != null) {
                val oldHostIp: String? = PrefsUtil.getString(context, "key_hotspot_host_ip", null)
                if (!TextUtils.isEmpty(oldHostIp)) {
                    val url = if (https) {
                        "https://"
                    } else {
                        "http://"
                    } + oldHostIp + ":" + port + "/uuid"
                    try {
                        HttpRequests.get(url, null, object : ResultCallback {
                            override fun onSuccess(response: String) {
                                // A host counts as reached only when the body equals the server
                                // address exactly; an empty or different body is ignored, and
                                // failures do nothing.
                                if (!TextUtils.isEmpty(response) && response == HttpService.getServerAddress()) {
                                    reached = true
                                    // If the saved host equals oldIp, reached is still set, but
                                    // nothing is saved, sent or posted.
                                    if (oldHostIp != oldIp) {
                                        if (context != null) {
                                            // The prefs write runs on an IO coroutine; the event
                                            // and the LiveData post do not wait for it.
                                            CoroutineScope(Dispatchers.IO).launch {
                                                PrefsUtil.putString(context, "key_hotspot_host_ip", oldHostIp)
                                            }
                                        }
                                        val msg = StatusCodes(10200)
                                        msg.message = oldHostIp
                                        EventBus.getDefault().post(msg)
                                        viewModel.hostIp.postValue(oldHostIp)
                                    }
                                }
                            }

                            override fun onFailure(errorCode: Int, e: Exception?) {}
                        })
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The sweep covers this machine's own subnet (the hotspot's when it is on one); without
            // an address of its own there is nothing to sweep.
            if (TextUtils.isEmpty(oldIp)) return
            val lastDot = oldIp!!.lastIndexOf(".")
            val ipPrefix = oldIp.substring(0, lastDot + 1)
            for (i in 0..254) {
                if (reached) break
                val host = ipPrefix + i
                val url = if (https) {
                    "https://"
                } else {
                    "http://"
                } + host + ":" + port + "/uuid"
                try {
                    HttpRequests.get(url, null, object : ResultCallback {
                        override fun onSuccess(response: String) {
                            if (!TextUtils.isEmpty(response) && response == HttpService.getServerAddress()) {
                                reached = true
                                // Same rule as for the saved address: a match equal to oldIp is
                                // not re-announced.
                                if (host != oldIp) {
                                    if (context != null) {
                                        CoroutineScope(Dispatchers.IO).launch {
                                            PrefsUtil.putString(context, "key_hotspot_host_ip", host)
                                        }
                                    }
                                    val msg = StatusCodes(10200)
                                    msg.message = host
                                    EventBus.getDefault().post(msg)
                                    viewModel.hostIp.postValue(host)
                                }
                            }
                        }

                        override fun onFailure(errorCode: Int, e: Exception?) {}
                    })
                } catch (e: IllegalArgumentException) {
                    // A throw while requesting one host is printed, and the loop moves on to the
                    // next host.
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getDeviceIP() {
        viewModelScope.launch {
            val ipOne = withContext(Dispatchers.IO) {
                NetworkUtils.getLocalAddresses()
                // The getLocalAddresses result is discarded; a null or empty first address becomes
                // "", which the check below rejects.
                var address: String? = NetworkUtils.getFirstIpAddress(true)
                if (TextUtils.isEmpty(address)) {
                    address = ""
                }
                address
            }
            // Read on the main thread after withContext returns, so the device address is only a
            // fallback used while no host has been set.
            if (!TextUtils.isEmpty(ipOne) && TextUtils.isEmpty(hostIp.value)) {
                hostIp.postValue(ipOne)
            }
        }
    }

    fun getIpSet() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val ipAddresses = NetworkUtils.getLocalAddresses()
                // Posted from the IO thread, so postValue is needed rather than a direct value
                // assignment.
                ipSet.postValue(ipAddresses)
            }
        }
    }
}
