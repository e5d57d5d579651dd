/*
 * Runs a screen for sharing over the local network. It starts a local-only hotspot and shows its
 * credentials as a QR code. It also finds HTTP services through NSD and lists them, fetching a
 * service over HTTP when a row is tapped, and it drives Wi-Fi Direct peer discovery, group
 * creation, connection and group info. NSD results reach the screen through the shared devices
 * list, while Wi-Fi Direct peers and buddies arrive as event-bus events on the main thread.
 * onCreate must set manager and channel before onResume registers the receiver, onPause
 * unregisters it, and onDestroy stops discovery, disposes both subscriptions and closes the
 * hotspot.
 */
package com.tellevo.file.activity

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.PermissionChecker
import com.tellevo.file.activity.WiFiDeviceAdapter.Device
import com.tellevo.file.activity.WifiP2pBuddyAdapter.Buddy

import java.net.URLEncoder

import com.afollestad.materialdialogs.DialogAction

import io.reactivex.rxjava3.disposables.Disposable

import network.NetworkChecker

import app.ui.binding.ActivityFvShareBinding

import app.net.HotspotHelper
import net.HttpUtil

import app.event.EventBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.schedulers.Schedulers

import io.reactivex.rxjava3.core.Observable

import androidx.core.app.ActivityCompat
import com.journeyapps.barcodescanner.BarcodeEncoder

import com.google.zxing.BarcodeFormat

import app.bridge.WifiDirectReceiver
import app.bridge.WifiNsdHelper

import cn.talbetor.common.AppUtil

/**
 * Both request callbacks inherited from RequestActivity2 are left empty, so all work here comes
 * from the click listeners and subscriptions set up in onCreate.
 */
class WifiDirectActivity : RequestActivity2() {

    val tag = "WifiDirectActivity"
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * only this screen's own request reaches allPermissionsGranted.
     */
    private val permissionRequestCode = 123

    private val intentFilter = IntentFilter()
    /**
     * Backing list shared with deviceAdapter; only the NSD resolve callback adds or edits entries,
     * on the UI thread, matched by host address.
     */
    private val devices = arrayListOf<Device>()

    var active = false

    private var disposable: Disposable? = null

    private var buddyDisposable: Disposable? = null

    /**
     * Kept so the hotspot can be closed when a new one is requested and in onDestroy; null while
     * none is held.
     */
    private var hotspotReservation: WifiManager.LocalOnlyHotspotReservation? = null

    /**
     * Holds the listener returned by WifiNsdHelper.discoverHttpServices so onDestroy can stop that
     * same discovery.
     */
    private var discoveryListener: NsdManager.DiscoveryListener? = null

    private var binding: ActivityFvShareBinding? = null

    private lateinit var permissionHelper: PermissionChecker
    private lateinit var deviceAdapter: WiFiDeviceAdapter
    private lateinit var wiFiDeviceAdapter: WifiP2pDeviceAdapter
    private lateinit var wifiP2pBuddyAdapter: WifiP2pBuddyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFvShareBinding.inflate(layoutInflater, null, false)
        setContentView(binding?.root)

        permissionHelper = PermissionChecker(this)
        // Location is requested only when it is not yet granted, and setup below goes on without
        // waiting for the answer.
        if (permissionHelper.anyPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)) {
            askPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        deviceAdapter = WiFiDeviceAdapter(devices)
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            val device = deviceAdapter.getItem(position) ?: return@setOnItemClickListener
            val url = "http://${device.address}:${device.port}"
            // The GET runs on an io thread and its result is toasted on the main thread; errors
            // are only printed.
            Observable.just(url).map { HttpUtil.get(it) }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ string ->
                    Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                }, Throwable::printStackTrace, {})
        }

        binding?.severRv?.adapter = deviceAdapter

        binding?.findServer?.setOnClickListener {
            deviceAdapter.notifyDataSetChanged()
            // Any earlier reservation is closed before a new hotspot is started, so the field
            // holds at most the latest one.
            hotspotReservation?.close()
            hotspotReservation = null
            HotspotHelper.startHotspot(this, object : WifiManager.LocalOnlyHotspotCallback() {
                override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                    super.onStarted(reservation)
                    hotspotReservation = reservation
                    // Without a configuration no QR code is shown, but the reservation is already
                    // stored so it can still be closed later.
                    val wifiConfiguration = reservation.wifiConfiguration ?: return
                    val type = HotspotHelper.getSecurityType(wifiConfiguration)
                    val ssid = wifiConfiguration.SSID
                    // A missing key is replaced so URLEncoder below always gets a non-null value.
                    val password = wifiConfiguration.preSharedKey ?: ""
                    val ip = NetworkChecker(this@WifiDirectActivity).getIpAddress()
                    // SSID and key are URL-encoded so characters such as & or = in them cannot
                    // break the query string.
                    val textFrom = Observable.just("http://share.example/?o=1&v=1&sid=${URLEncoder.encode(ssid, "UTF-8")}&pw=${URLEncoder.encode(password, "UTF-8")}&t=${type}&ip=hotspotIp")
                    textFrom.map { it }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ string ->
                            showQrCode(string)
                            // The label shows the QR text with the address from NetworkChecker
                            // added as an ap parameter; the QR code itself does not contain that
                            // parameter.
                            binding?.wifiInfo?.text = "$string&ap=$ip"
                        }, Throwable::printStackTrace, {})
                }

                override fun onFailed(reason: Int) {
                    super.onFailed(reason)
                    // Only codes 1 to 4 get names; any other reason is logged as its number.
                    val msg = when (reason) {
                        1 -> "ERROR_NO_CHANNEL"
                        2 -> "ERROR_GENERIC"
                        3 -> "ERROR_INCOMPATIBLE_MODE"
                        4 -> "ERROR_TETHERING_DISALLOWED"
                        else -> "$reason"
                    }
                    Log.e(tag, "onFailed: $msg")
                }

                override fun onStopped() {
                    super.onStopped()
                    Log.e(tag, "onStopped: ")
                }
            }, Handler())
        }
        // Passed to discovery and compared with each resolved service name, so a service with this
        // name is skipped instead of listed.
        var currentServiceName = ""
        discoveryListener = WifiNsdHelper.discoverHttpServices(
            this, currentServiceName, object : NsdManager.ResolveListener {

            override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                val address = serviceInfo?.host?.hostAddress
                Log.e(tag, "Resolve failed:$address    $errorCode")
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
                if (serviceInfo == null) return
                Log.e(tag, "Resolve Succeeded. $serviceInfo")
                if (serviceInfo.serviceName == currentServiceName) {
                    Log.d(tag, "Same IP.")
                    return
                }
                val port = serviceInfo.port
                val host = serviceInfo.host
                Log.e(tag, "onServiceResolved: ${host.hostAddress} $port")
                // Resolve callbacks may arrive off the main thread, so the list update and the
                // adapter refresh are posted to the UI thread.
                runOnUiThread {
                    val device = devices.find { it.address == host.hostAddress } ?: Device()
                    device.address = host.hostAddress
                    device.port = port
                    device.name = serviceInfo.serviceName
                    device.lastSeen = System.currentTimeMillis()
                    // Only a newly created Device has to be added; an entry that was found has
                    // already been edited in place.
                    if (!devices.contains(device)) devices.add(device)
                    deviceAdapter.notifyDataSetChanged()
                }
            }
        })

        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)

        // manager and channel are set here and then used by every Wi-Fi Direct button and by
        // onResume.
        manager = getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager

        channel = manager.initialize(this, mainLooper, object : WifiP2pManager.ChannelListener {
            override fun onChannelDisconnected() {
                Log.e(tag, "initialize onChannelDisconnected")
            }
        })

        // Starts with no data; rows come only from the WifiDirectReceiver events subscribed below.
        wiFiDeviceAdapter = WifiP2pDeviceAdapter(null)
        wiFiDeviceAdapter.setOnItemClickListener { adapter, view, position ->
            val device = wiFiDeviceAdapter.getItem(position) ?: return@setOnItemClickListener

            // Connecting is left to WifiNsdHelper, using the shared manager and channel.
            WifiNsdHelper.connectToDevice(device, manager, channel)
        }
        binding?.wifiRv?.adapter = wiFiDeviceAdapter

        // Each WifiDirectReceiver posted to the bus replaces the whole peer list; peer statuses
        // are only logged and do not change what is shown.
        disposable = EventBus.getDefault().toObservable<WifiDirectReceiver>(WifiDirectReceiver::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                wiFiDeviceAdapter.setNewData(it.peers)
                wiFiDeviceAdapter.notifyDataSetChanged()
                it.peers.forEach {
                    Log.e(tag, "onPeersAvailable ${it.deviceName} ${it.deviceAddress} $it")
                    when (it.status) {
                        WifiP2pDevice.CONNECTED -> {
                            Log.e(tag, "CONNECTED")
                        }
                        WifiP2pDevice.AVAILABLE -> {
                            Log.e(tag, "AVAILABLE")
                        }
                        WifiP2pDevice.FAILED -> {
                            Log.e(tag, "FAILED")
                        }
                        WifiP2pDevice.INVITED -> {
                            Log.e(tag, "INVITED")
                        }
                        WifiP2pDevice.UNAVAILABLE -> {
                            Log.e(tag, "UNAVAILABLE")
                        }
                    }
                }
            }, {
                it.printStackTrace()
            }, {})

        wifiP2pBuddyAdapter = WifiP2pBuddyAdapter(null)
        binding?.buddyRv?.adapter = wifiP2pBuddyAdapter
        // The WifiNsdHelper event only signals a change. The rows are rebuilt from
        // WifiNsdHelper.buddyNames, with the map key as address and the value as name, and they
        // replace the adapter data on each event.
        buddyDisposable = EventBus.getDefault().toObservable<WifiNsdHelper>(WifiNsdHelper::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This local list shadows the devices field, so NSD entries are not touched here.
                val devices = arrayListOf<Buddy>()
                WifiNsdHelper.buddyNames.forEach {
                    val buddy = Buddy()
                    buddy.address = it.key
                    buddy.name = it.value
                    devices.add(buddy)
                }
                wifiP2pBuddyAdapter.setNewData(devices)
                wifiP2pBuddyAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
            }, {})

        binding?.discoverPeersWifiDirect?.setOnClickListener {
            // Results of a successful discovery come in through WifiDirectReceiver and the peer
            // subscription above, not through this listener; only a failure is toasted, with its
            // reason code.
            manager.discoverPeers(channel, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Log.e(tag, "discoverPeers onSuccess")
                }

                override fun onFailure(reasonCode: Int) {
                    Log.e(tag, "discoverPeers onFailure")
                    Toast.makeText(this@WifiDirectActivity, "发现失败 $reasonCode",  Toast.LENGTH_SHORT).show()
                }

            })
        }

        binding?.discoverWifiDirect?.setOnClickListener {
            // Unlike the button above, this discovery path is handled inside WifiNsdHelper.
            WifiNsdHelper.startP2pDiscovery(this, channel)
        }

        binding?.createGroupWifiDirect?.setOnClickListener {
            manager.createGroup(channel, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Log.e(tag, "createGroup onSuccess")
                }

                override fun onFailure(reason: Int) {
                    Log.e(tag, "createGroup onFailure: $reason")
                }

            })
        }

        binding?.requestGroupInfoWifiDirect?.setOnClickListener {
            // The group is null when none exists; in that case both the name and the passphrase
            // appear as null in the log and the dialog.
            manager.requestGroupInfo(channel) { group ->
                val networkName = group?.networkName
                val passphrase = group?.passphrase
                Log.e(tag, "group $networkName Password:$passphrase    $group")
                val builder = MaterialDialog.Builder(this@WifiDirectActivity)
                builder.title(com.tellevo.file.R.string.property)
                builder.content("group $networkName Password:$passphrase    \n$group")
                builder.positiveText(com.tellevo.file.R.string.ok)
                builder.onPositive { dialog, action ->
                    onDialogDismiss(dialog, action)
                }
                builder.show()
            }
        }
    }

    private fun onDialogDismiss(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }

    override fun onDestroy() {
        // Stops the NSD discovery started in onCreate; this is skipped when no listener was
        // returned.
        discoveryListener?.let {
            val nsdManager = getSystemService(Context.NSD_SERVICE) as NsdManager
            nsdManager.stopServiceDiscovery(it)
        }

        // Both subscriptions are ended so that event-bus posts stop reaching the adapters of a
        // destroyed screen.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        buddyDisposable?.dispose()
        hotspotReservation?.close()
        hotspotReservation = null
        super.onDestroy()
    }

    private lateinit var manager: WifiP2pManager
    private lateinit var channel: WifiP2pManager.Channel
    /**
     * Built anew in each onResume, and the same instance is unregistered in onPause.
     */
    private lateinit var receiver: WifiDirectReceiver

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (permissionRequestCode == requestCode) {
            allPermissionsGranted(grantResults)
        }
        // The superclass call runs for every request code, not just this screen's own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun askPermissions(vararg permissions: String) {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
    }

    /**
     * Encodes the text as a 360 by 360 QR bitmap and shows it; if encoding throws, the error is
     * printed and the image view is left as it was.
     */
    private fun showQrCode(content: String) {
        try {
            val qrCodeBitmap = BarcodeEncoder().encodeBitmap(content,
                BarcodeFormat.QR_CODE, 360, 360)
            binding?.let {
                it.wifiQrIv?.setImageBitmap(qrCodeBitmap)
                it.wifiQrIv?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        // A fresh receiver is registered for the four Wi-Fi Direct actions added to intentFilter
        // in onCreate, and it is kept in the field so onPause can unregister this exact instance.
        receiver = WifiDirectReceiver(manager, channel, this)
        AppUtil.registerReceiver(this, receiver, intentFilter, true)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(receiver)
    }

    override fun handleRequestError(request: Request?, data: Bundle?, tag: Int) {

    }

    override fun handleFinishedRequest(request: Request?, data: Bundle?) {

    }

    /**
     * Returns false at the first denied entry and true otherwise, so an empty result array counts
     * as granted.
     */
    private fun allPermissionsGranted(grantResults: IntArray): Boolean {
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }
}
