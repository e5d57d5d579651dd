package com.tellevo.file.fragment

import android.text.TextUtils
import android.util.Log
import cn.talbetor.common.BluetoothHelper
import cn.talbetor.common.PrefsUtil
import app.event.EventBus
import app.event.StatusCodes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.HttpUtil
import app.net.ResultCallback

class TransferReceiveFragment {

    /**
     * Scans the hotspot subnet for the peer whose HTTP reply equals this side's server token. The
     * first matching callback sets stopped, which ends the loop.
     */
    class HotspotScanTask(private val fragment: TransferReceiveFragment) : Runnable {

        var stopped: Boolean = false

        override fun run() {
            try {
                // Short delay before the first request. An interrupt is only logged and the scan
                // still runs.
                Thread.sleep(500L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // Subnet prefix including the trailing dot, e.g. "192.168.43."
            val gatewayIp = "192.168.43.1"
            val prefix = gatewayIp.substring(0, gatewayIp.lastIndexOf(".") + 1)

            // Probe the last known hotspot host first
            val activity = fragment.activity
            if (activity != null) {
                val savedIp = PrefsUtil.getString(activity, "key_hotspot_host_ip", null)
                // isEmpty also rules out null, so the !! below cannot throw.
                if (!TextUtils.isEmpty(savedIp)) {
                    // The scheme follows fragment.connected, so the saved host and every scanned
                    // host use the same protocol.
                    val scheme = if (fragment.connected) "https://" else "http://"
                    val url = scheme + savedIp + ":" + fragment.port
                    val callback = HotspotProbeCallback(savedIp!!, fragment, this)
                    HttpUtil.get(url, callback)
                }
            }

            // Then scan the subnet until a host answers with the expected token
            for (i in 0 until 255) {
                // Checked only before each send. Requests already in flight still complete and
                // call back.
                if (stopped) break

                val candidateIp = prefix + i
                Log.d(TAG, "newip: $candidateIp")
                val scheme = if (fragment.connected) "https://" else "http://"
                val url = scheme + candidateIp + ":" + fragment.port
                val callback = ScannedIpProbeCallback(candidateIp, fragment, this)
                HttpUtil.get(url, callback)
            }
        }

        /**
         * Behaves the same as ScannedIpProbeCallback. It exists only for the saved-host probe.
         */
        class HotspotProbeCallback(
            private val ip: String,
            private val fragment: TransferReceiveFragment,
            private val scanTask: HotspotScanTask
        ) : ResultCallback {

            override fun onSuccess(response: String) {
                Log.e(TAG, "echo Success: " + ip + " " + fragment.port)
                if (!TextUtils.isEmpty(response)) {
                    // If serverSocket is null, the non-empty response never matches, so nothing is
                    // accepted.
                    if (response == fragment.serverSocket?.getToken()) {
                        scanTask.stopped = true
                        fragment.peerName = ip

                        val activity = fragment.activity
                        if (activity != null) {
                            CoroutineScope(Dispatchers.IO).launch {
                                // Saved so that the next run probes this host before scanning the
                                // subnet.
                                PrefsUtil.putString(activity, "key_hotspot_host_ip", ip)
                            }
                        }

                        // Posts status 10200 with the peer IP as its message.
                        val codes = StatusCodes(10200)
                        codes.message = ip
                        EventBus.getDefault().post(codes)
                        fragment.onIpInfoReceived("IP:${fragment.peerName}")
                    }
                }
            }

            override fun onFailure(errorCode: Int, e: Exception) {
                Log.d(TAG, "failed: " + ip + " " + fragment.port)
            }
        }

        class ScannedIpProbeCallback(
            private val ip: String,
            private val fragment: TransferReceiveFragment,
            private val scanTask: HotspotScanTask
        ) : ResultCallback {

            override fun onSuccess(response: String) {
                Log.e(TAG, "echo Success: " + ip + " " + fragment.port)
                if (!TextUtils.isEmpty(response)) {
                    if (response == fragment.serverSocket?.getToken()) {
                        scanTask.stopped = true
                        fragment.peerName = ip

                        val activity = fragment.activity
                        if (activity != null) {
                            CoroutineScope(Dispatchers.IO).launch {
                                PrefsUtil.putString(activity, "key_hotspot_host_ip", ip)
                            }
                        }

                        val codes = StatusCodes(10200)
                        codes.message = ip
                        EventBus.getDefault().post(codes)
                        fragment.onIpInfoReceived("IP:${fragment.peerName}")
                    }
                }
            }

            override fun onFailure(errorCode: Int, e: Exception) {
                Log.w(TAG, "failed: " + ip + " " + fragment.port)
            }
        }
    }

    /**
     * Saves the folder the user is browsing under prefKey, so it can be restored later.
     */
    class FolderPickCallback(
        private val fragment: TransferReceiveFragment,
        private val prefKey: String
    ) : FileChooserDialogFragment.FileChooserCallback {

        override fun onFileSelected(path: String?) {
            if (path != null) {
                val transferManager = fragment.transferManager
                transferManager?.isPathInUse(path)
            }
        }

        override fun onCancelled() {}

        override fun onInFolder(folder: String?) {
            val activity = fragment.activity
            if (activity != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    // A null folder is passed on unchanged.
                    PrefsUtil.putString(activity, prefKey, folder)
                }
            }
        }
    }

    /**
     * Polls until the Bluetooth adapter reports expectedName, then shows the name and address on
     * the main thread.
     */
    class BluetoothNameWaitTask(
        private val expectedName: String,
        private val fragment: TransferReceiveFragment,
        private val deadline: Long
    ) : TimerTask() {

        override fun run() {
            val adapter = fragment.bluetoothAdapter
            // A null adapter never matches, so the task keeps polling until the deadline.
            if (expectedName == adapter?.name) {
                Observable.just(expectedName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { name ->
                            showBluetoothInfo(fragment, name)
                        },
                        { error ->
                            error.printStackTrace()
                        }
                    )
            } else if (System.currentTimeMillis() < deadline) {
                // Check again until the adapter reports the expected name or the deadline passes
                fragment.handler.postDelayed(this, 500L)
            }
        }

        companion object {

            private fun showBluetoothInfo(fragment: TransferReceiveFragment, name: String) {
                val binding = fragment.binding
                binding.bluetoothName?.text = name

                // A failed lookup gives an empty string, which makes showBluetoothAddress use the
                // adapter's own address.
                val address = try {
                    BluetoothHelper.getDeviceAddress(fragment.context)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                showBluetoothAddress(fragment, address)
            }

            private fun showBluetoothAddress(fragment: TransferReceiveFragment, address: String?) {
                val binding = fragment.binding
                binding.bluetoothAddress?.text = address
                // Covers both null and empty, so the helper's address is used only when it is
                // non-empty.
                if (TextUtils.isEmpty(address)) {
                    binding.bluetoothAddress?.text = fragment.bluetoothAdapter?.address
                }
            }
        }
    }
}
