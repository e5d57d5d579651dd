/*
 * Finds receivers in three ways, joins one, and then runs a chat and file transfer with it.
 * Bluetooth names starting with "V" or "FV" and Wi‑Fi scan names starting with "DIRECT-FV" are
 * decrypted into SSID, password and port, and NSD resolves of "_fvchat._tcp" give a host and port;
 * hotspotItemsChanged merges all of these into one list. Tapping an entry either joins a Wi‑Fi
 * network through WifiConnector or starts ClientService with a host and port, and a network gain
 * restarts the service with the gateway. configClient takes the SendClient from ClientService or
 * EventBus, switches the UI from discovery to chat, and adds listeners that turn incoming and
 * outgoing messages into chat items and progress. Receivers are registered in onAttach, discovery
 * starts in onStart, the service starts in onResume, and receivers, listeners, executor and NSD
 * discovery are released in onDestroy.
 */
package com.tellevo.file.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Network
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.event.EventBus

import cn.talbetor.common.AppUtil
import cn.talbetor.common.Base62Codec
import cn.talbetor.common.Base64Coder
import cn.talbetor.common.CipherUtils
import cn.talbetor.common.FileUtil
import app.logging.Logger2
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.base.BackPressHandler
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.ClientService
import com.tellevo.file.R
import com.tellevo.file.activity.TransferActivity
import com.vanniktech.emoji.EmojiPopup

import app.ui.binding.TransferSendBinding

import divider.DividerDecoration

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener

import net.ixvevel.ByeMsg
import packet.CloseMsg
import packet.FileEndMsg
import net.ixvevel.TransferMsg
import net.ixvevel.SegmentPacket
import net.ixvevel.NullBodyPacket
import net.ixvevel.InfoPacket
import net.ixvevel.FileRequestMsg

import model.BaseItem
import app.ui2.TextItem3
import model.HotspotItem
import model.LanServerItem

import app.bridge.WifiNsdHelper

import org.apache.commons.lang3.ArrayUtils
import app.message.DeviceInfo
import app.message.BaseMsg

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import app.net.ClientSession
import app.net.FileReceiver
import app.net.HexUtil
import app.net.SendClient
import app.net.WifiApManager
import app.net.WifiConnector

import app.garvarex.DocumentViewModel

/**
 * Sending side of a transfer. It finds peers over Bluetooth names, Wi‑Fi scan results and NSD,
 * joins one of them, and then drives a chat/file session through the SendClient that ClientService
 * owns.
 */
class TransferSendFragment : BaseTransferFragment(), BackPressHandler,
    EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreateView. It is lateinit, so reading it earlier throws. Its child views are
     * nullable, so each access goes through ?.
     */
    private lateinit var binding: TransferSendBinding
    /**
     * Built in onCreate over btDevices. The Bluetooth receiver changes btDevices in place and only
     * needs to call notifyDataSetChanged.
     */
    private lateinit var deviceAdapter: BTDeviceAdapter
    /**
     * Replaced by EventBus posts and by configClient with ClientService's client. It is null until
     * one arrives, and every use goes through ?.
     */
    var client: SendClient? = null
    /**
     * 0 unless the arguments or connectToHost set it. The value 3 marks a direct host connection,
     * and it makes hotspotItemsChanged judge the empty view by NSD servers only.
     */
    private var transferType = 0
    /**
     * Kept so startNsdDiscovery can stop the previous NSD discovery before starting another, and
     * so onDestroy can stop the last one.
     */
    private var discoveryListener: NsdManager.DiscoveryListener? = null
    /**
     * Shows hotspotItems, the merged list that hotspotItemsChanged rebuilds. Its click handler
     * dispatches on LanServerItem versus HotspotItem.
     */
    private lateinit var btHotspotAdapter: BtHotspotAdapter
    /**
     * Dotted text of the DHCP gateway. onResume and onNetworkChanged write it when the byte
     * conversion succeeds.
     */
    var gatewayAddress: String? = null
    var wifiName: String? = null
    private var emojiPopup: EmojiPopup? = null
    /**
     * Shows wifiDevices, which holds every result of the latest scan.
     */
    private lateinit var wifiAdapter: WifiDeviceAdapter
    /**
     * Set only in onNetworkChanged. It is handed to ClientService as the "inetAddress" extra and
     * set on the live instance.
     */
    private var gatewayInetAddress: InetAddress? = null
    /**
     * Target port from the arguments or from connectToHost. It is 0 when none was given.
     */
    private var port = 0
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * When non-empty, onResume starts ClientService with type, host and port and "startClient"
     * true. When null, the service is started with "startClient" false.
     */
    private var host: String? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Typed Any. onNetworkChanged casts it to Network before handing it to ClientService.
     */
    var network: Any? = null
    /** Last reported speeds, bytes per second, for the speed label. */
    private var sendSpeed = 0f
    private var receiveSpeed = 0f
    /**
     * Bluetooth devices whose names start with "V" or "FV", in the order they were found.
     * startBluetoothDiscovery and onDestroy clear it.
     */
    private val btDevices = ArrayList<BTDeviceAdapter.BTDevice>()
    private val wifiDevices = ArrayList<WifiDeviceAdapter.WifiDevice>()
    /**
     * HotspotItems built from "DIRECT-FV" scan names. Each collectWifiScanResults call that gets
     * results rebuilds it.
     */
    private val directWifiItems = ArrayList<BaseItem>()
    /**
     * Backing list of btHotspotAdapter. Only hotspotItemsChanged refills it, and
     * startBluetoothDiscovery clears it.
     */
    private val hotspotItems = ArrayList<BaseItem>()
    /**
     * Makes onResume open the tether settings screen at most once per fragment instance.
     */
    private var tetherSettingsOpened = false
    /**
     * A concurrent set, because NSD resolves add to it from their callbacks while
     * hotspotItemsChanged reads it. startBluetoothDiscovery clears it.
     */
    private var lanServerSet = ConcurrentHashMap.newKeySet<LanServerItem>()
    /**
     * A single thread, so the pre-Android-Q Wi‑Fi joins from the three click handlers run one
     * after another. shutdownNow in onDestroy drops any joins still queued.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * When a scan reports updated results, this rebuilds the Wi‑Fi lists. Otherwise it reads the
     * results and calls requestScanResults without rebuilding anything.
     */
    private val wifiScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                collectWifiScanResults(wifiManager)
                return
            }
            // scan failure handling
            wifiManager?.scanResults
            requestScanResults(wifiManager)
        }
    }

    /**
     * Each ACTION_FOUND device becomes a BTDevice, but only names starting with "V" or "FV" are
     * listed, and those names are parsed for SSID, password and port. ACTION_DISCOVERY_FINISHED
     * hides the progress bar. Both actions end by rebuilding the merged list, except for the early
     * returns on a null device or a failed FV decrypt.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_FOUND == action) {
                // Get the BluetoothDevice object from the Intent
                val device = IntentCompat.getParcelableExtra(
                    intent,
                    BluetoothDevice.EXTRA_DEVICE,
                    BluetoothDevice::class.java
                )
                if (device == null) {
                    Log.e(LOG_TAG, "device == null")
                    return
                }
                val btDevice = BTDeviceAdapter.BTDevice()
                btDevice.label = device.name
                btDevice.address = device.address
                btDevice.lastSeenTime = System.currentTimeMillis()

                // The device is listed before its name is parsed. The list holds the same object,
                // so the fields set below show up on the next refresh.
                if (btDevice.label != null && (btDevice.label!!.startsWith("FV") || btDevice.label!!.startsWith(
                        "V"
                    ))
                ) {
                    btDevices.add(btDevice)
                    deviceAdapter.notifyDataSetChanged()
                }
                // For "V" names, underscores split the text after the "V". One underscore means
                // encrypted SSID and password on port 3108. Two mean a trailing Base62 port is cut
                // off first. Any other count empties ssid, so no SSID, type or port is set.
                // Example: "Va_b_c" becomes "a_b_c", which has two underscores, so the port is
                // Base62 of "c" and ssid becomes "a_b".
                if (btDevice.label != null && btDevice.label!!.startsWith("V")) {
                    var ssid = btDevice.label!!.substring(1)
                    var port: Int
                    var count = 0
                    for (l in ssid.indices) {
                        if (ssid[l] == '_') {
                            count++
                        }
                    }
                    when (count) {
                        1 -> {
                            port = 3108
                        }
                        2 -> {
                            val v1 = ssid.substring(ssid.lastIndexOf('_') + 1)
                            ssid = ssid.substring(0, ssid.lastIndexOf('_'))
                            port = 3108
                            // A port string that fails to decode leaves the 3108 default in place.
                            try {
                                port = Base62Codec.decode(v1).toInt()
                                Log.e(LOG_TAG, "port: $port")
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        else -> {
                            ssid = ""
                            port = 3108
                        }
                    }
                    if (!TextUtils.isEmpty(ssid)) {
                        // the name carries the encrypted SSID and password separated by '_'
                        val encryptedSsid = ssid.substring(0, ssid.indexOf('_'))
                        val encryptedPassword = ssid.substring(ssid.indexOf('_') + 1)
                        // Each half is Base64-decoded and then decrypted with CipherUtils.
                        // deviceType 3 marks a device whose SSID and password came straight from
                        // its name.
                        btDevice.ssid = String(
                            CipherUtils.decryptBytes(
                                Base64Coder.getInstance().decode(encryptedSsid.toByteArray(Charsets.UTF_8))
                            ), Charsets.UTF_8
                        )
                        btDevice.password = String(
                            CipherUtils.decryptBytes(
                                Base64Coder.getInstance().decode(encryptedPassword.toByteArray(Charsets.UTF_8))
                            ), Charsets.UTF_8
                        )
                        btDevice.deviceType = 3
                        Log.e(LOG_TAG, "${btDevice.ssid}/***")
                        btDevice.port = port
                    }
                } else if (btDevice.label != null && btDevice.label!!.startsWith("FV")) {
                    // "FV" names shorter than 5 characters are ignored. After "FV", the text up to
                    // the first underscore is the encrypted payload. The rest, if present, is a
                    // Base62 port; otherwise the port is 3108.
                    if (btDevice.label!!.length >= 5) {
                        var ssid = btDevice.label!!.substring(2)
                        var port = 3108
                        if (ssid.contains("_")) {
                            val v1 = ssid.substring(ssid.indexOf('_') + 1)
                            ssid = ssid.substring(0, ssid.indexOf('_'))
                            try {
                                port = Base62Codec.decode(v1).toInt()
                                Log.e(LOG_TAG, "port: $port")
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        btDevice.port = port
                        val ssidB = ssid.toByteArray(Charsets.UTF_8)
                        val base = CipherUtils.decryptBytes(Base64Coder.getInstance().decode(ssidB))
                        // A failed decrypt returns at once. The device stays in btDevices, but
                        // hotspotItemsChanged is not called for this broadcast.
                        if (base == null) {
                            Log.e(LOG_TAG, "error $ssid")
                            return
                        }
                        val sha1 = HexUtil.bytesToHexLower(base)
                        val s = sha1.lowercase(Locale.US)
                        // Example: a type part of "001" gives type 1, then come twelve password
                        // characters, and a last part of "0002a" gives 42, so ssid becomes
                        // "DIRECT-QT42" and rssi holds 42. Types other than 0 to 2 leave ssid
                        // unset.
                        if (s.length == 20) {
                            // 3 hex digits type, 12 hex digits password, 5 hex digits SSID number
                            val sType = s.substring(0, 3)
                            val type = BigInteger(sType, 16).toInt()
                            btDevice.deviceType = type
                            btDevice.password = s.substring(3, s.length - 5)
                            val rssi = BigInteger(s.substring(s.length - 5), 16).toInt()
                            btDevice.rssi = rssi
                            when (btDevice.deviceType) {
                                0 -> btDevice.ssid = "AndroidShare_" + rssi
                                1 -> btDevice.ssid = "DIRECT-QT" + rssi
                                2 -> btDevice.ssid = "AndroidShare" + rssi
                            }
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                // Hides the spinner that startBluetoothDiscovery showed.
                binding.progressBar?.visibility = View.GONE
            }
            // Runs for every broadcast, so a Bluetooth–Wi‑Fi pair appears as soon as both sides
            // are known.
            hotspotItemsChanged()
        }
    }

    /**
     * REQUEST_PICK_FILES results are turned into local paths, and each path is sent through
     * client. REQUEST_ENABLE_BT starts discovery when the user turned Bluetooth on. Any other
     * request code only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_PICK_FILES -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uriList = ArrayList<Uri>()
                    val sizes = ArrayList<Long>()
                    val names = ArrayList<String>()
                    val paths = ArrayList<String>()
                    val activity: Activity = activity ?: return
                    val application: Application = activity.application ?: return
                    // User selected multiple files
                    val mClipData = data?.clipData
                    // A multi-select result carries ClipData, and a single pick carries data.data.
                    // Items whose path DocumentViewModel cannot resolve are skipped, so only files
                    // with a filesystem path are sent.
                    if (mClipData != null) {
                        for (i in 0 until mClipData.itemCount) {
                            val uri = mClipData.getItemAt(i).uri
                            uriList.add(uri)
                            val filePath = DocumentViewModel.getPath(application, uri)
                            if (!TextUtils.isEmpty(filePath)) {
                                val file = File(filePath)
                                paths.add(file.absolutePath)
                                sizes.add(file.length())
                                names.add(file.name)
                                Log.e(LOG_TAG, uri.toString())
                                Log.e(LOG_TAG, file.absolutePath)
                            }
                        }
                    } else { // User selected a single file
                        var uri: Uri? = null
                        if (data != null) {
                            uri = data.data
                        }
                        if (uri != null) {
                            uriList.add(uri)
                        }
                        val filePath = uri?.let { DocumentViewModel.getPath(application, it) }
                        if (!TextUtils.isEmpty(filePath)) {
                            val file = File(filePath)
                            paths.add(file.absolutePath)
                            sizes.add(file.length())
                            names.add(file.name)
                        }
                    }
                    // Files are handed over in selection order. With no client, nothing is sent
                    // and no message is shown.
                    if (paths.size > 0) {
                        for (path in paths) {
                            client?.sendFile(path)
                        }
                    }
                }
            }
            REQUEST_ENABLE_BT -> if (resultCode == Activity.RESULT_OK) {
                startBluetoothDiscovery()
            } else {
                Log.d(LOG_TAG, "BT not enabled")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Registers bluetoothReceiver for found devices and for the end of discovery, then starts a
     * Wi‑Fi scan. onDestroy unregisters both receivers.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        var filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        AppUtil.registerReceiver(
            context,
            bluetoothReceiver,
            filter,
            true
        )
        filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        AppUtil.registerReceiver(
            context,
            bluetoothReceiver,
            filter,
            true
        )
        registerWifiScan(context)
    }

    /**
     * Reads type, host and port from the arguments, defaulting to 0, null and 0, and subscribes to
     * SendClient posts. It also builds the three adapters over the fragment's lists and clears the
     * chat. A device without Bluetooth only gets a toast: bluetoothAdapter stays null, and later
     * Bluetooth calls are skipped by the null checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            transferType = args.getInt(KEY_TYPE, 0)
            host = args.getString(KEY_HOST, null)
            port = args.getInt(KEY_PORT, 0)
        }
        // A SendClient posted on EventBus replaces the current one and re-runs configClient on the main
        // thread. AutoDispose ends the subscription with the lifecycle.
        EventBus.getDefault().toObservable(SendClient::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .to(autodispose2.AutoDispose.autoDisposable<SendClient>(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe({ u: SendClient ->
                client = u
                configClient()
            }, {
                it.printStackTrace()
            })

        // The adapters keep references to these lists, so later clear or add calls followed by a
        // notify refresh them without setNewData.
        deviceAdapter = BTDeviceAdapter(btDevices)
        wifiAdapter =
            WifiDeviceAdapter(wifiDevices)
        btHotspotAdapter =
            BtHotspotAdapter(hotspotItems)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null && isAdded) {
            Toast.makeText(
                getActivity(),
                "Bluetooth is not available",
                Toast.LENGTH_LONG
            ).show()
        }
        resetUi()
    }

    /**
     * Inflates without a parent and sets contentView and isPrepared for BaseTransferFragment.
     * binding exists from here on.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TransferSendBinding.inflate(inflater, null, false)
        contentView = binding.root
        isPrepared = true
        return binding.root
    }

    /**
     * Detaches the chat and removes the client listeners registered under WILDCARD_ADDRESS. It
     * then unregisters both receivers, stops the executor and NSD discovery, and releases the
     * multicast lock. The client and ClientService are not stopped here.
     */
    override fun onDestroy() {
        binding.chatRl?.rvChat?.adapter = ChatAdapter(null)
        chatAdapter?.setNewData(null)
        messages?.clear()
        messageIds.clear()
        sendingFiles.clear()
        client?.removeReceiveListener(WILDCARD_ADDRESS)
        client?.removeSendListener(WILDCARD_ADDRESS)
        wifiAdapter.setNewData(null)
        deviceAdapter.setNewData(null)
        btDevices.clear()
        wifiDevices.clear()
        context?.unregisterReceiver(bluetoothReceiver)
        context?.unregisterReceiver(wifiScanReceiver)
        executor.shutdownNow()
        if (context != null && discoveryListener != null) {
            WifiNsdHelper.stopNsdDiscovery(context!!, discoveryListener!!)
        }
        multicastLock?.release()
        messageIds.clear()
        super.onDestroy()
    }

    /**
     * Stops ClientService only when there is no client or the client is not running. A running
     * session keeps going in the background.
     */
    override fun onPause() {
        stopClientIfRunning()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Starts ClientService in the foreground on every resume, asking it to connect only when a
     * host is known. It then takes the service's client, refreshes it, checks the hotspot, and
     * shows the current SSID and gateway in tvIp.
     */
    override fun onResume() {
        super.onResume()
        val activity: Context? = getActivity()
        if (activity != null) {
            val serviceIntent = Intent(activity, ClientService::class.java)
            if (!TextUtils.isEmpty(host)) {
                serviceIntent.putExtra(KEY_TYPE, transferType)
                serviceIntent.putExtra(KEY_HOST, host)
                serviceIntent.putExtra(KEY_PORT, port)
                showConnectingState()
            }
            serviceIntent.putExtra("startClient", !TextUtils.isEmpty(host))
            activity.startForegroundService(serviceIntent)
        }
        configClient()
        client?.refresh()
        // If the hotspot is on, the tether settings screen is opened once; the resume on the
        // return from it does not open it again.
        val hotspot: Boolean = WifiApManager.isHotspotEnabled(requireContext())
        if (hotspot && !tetherSettingsOpened) {
            tetherSettingsOpened = true
            val intent = tetherSettingsIntent
            getActivity()?.startActivity(intent)
        }

        binding.switchHotspot?.isChecked = hotspot
        var sName = ""
        if (wifiManager != null) {
            val dhcpinfo = wifiManager?.dhcpInfo
            if (dhcpinfo != null) {
                // dhcpInfo.gateway is an int. toByteArray gives its minimal big-endian bytes, and
                // these are reversed. Example: 0x0101A8C0 gives [01,01,A8,C0], reversed to
                // [C0,A8,01,01], which is 192.168.1.1. A value whose minimal form is not 4 bytes,
                // such as 0, makes getByAddress throw, and the catch leaves the label without a
                // gateway.
                val gateway = dhcpinfo.gateway.toLong()
                try {
                    // the gateway is stored little-endian
                    val ipBytes = BigInteger.valueOf(gateway).toByteArray()
                    ArrayUtils.reverse(ipBytes)
                    val adr = InetAddress.getByAddress(ipBytes)
                    val hostAddress = adr?.hostAddress
                    if (hostAddress != null) {
                        sName = " <= $hostAddress"
                        gatewayAddress = hostAddress
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The label shows the SSID plus " <= gateway", or the SSID alone when the gateway could
        // not be read.
        val wifiName = StringUtils2.getWifiSsid(requireContext())
        if (!TextUtils.isEmpty(wifiName)) {
            this.wifiName = wifiName
        }
        binding.tvIp?.text = wifiName + sName
    }

    /**
     * Gets Bluetooth discovery going and always starts NSD discovery. With Bluetooth off, Android
     * S and later only request missing scan and connect permissions; if these are already held,
     * this branch does nothing. Before S, the system enable dialog opens and onActivityResult
     * continues. With Bluetooth on, discovery starts once the permissions are held.
     */
    override fun onStart() {
        super.onStart()
        val activity: Activity? = getActivity()
        if ((bluetoothAdapter != null) && bluetoothAdapter!!.isEnabled.not()) {
            // Make sure BT is enabled
            if (VersionUtils.isAtLeastS() && activity != null) {
                if (!EasyPermissions.hasPermissions(activity, *BLUETOOTH_PERMISSIONS)) {
                    EasyPermissions.requestPermissions(
                        activity, "", REQUEST_ENABLE_BT, *BLUETOOTH_PERMISSIONS
                    )
                }
            } else {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(intent, REQUEST_ENABLE_BT)
            }
        } else if ((bluetoothAdapter != null) && bluetoothAdapter!!.isEnabled) {
            // Bluetooth is enabled
            if (VersionUtils.isAtLeastS() && activity != null) {
                if (EasyPermissions.hasPermissions(activity, *BLUETOOTH_PERMISSIONS)) {
                    startBluetoothDiscovery()
                } else {
                    EasyPermissions.requestPermissions(
                        activity, "", REQUEST_ENABLE_BT, *BLUETOOTH_PERMISSIONS
                    )
                }
            } else {
                startBluetoothDiscovery()
            }
        }
        startNsdDiscovery()
    }

    /**
     * Wires the lists, the chat views and every click handler: chat send, file chooser, emoji,
     * retry, and the three list taps that each join a network or a host.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity()
        if (activity != null) {
            binding.chatRl?.rvChat?.layoutManager = LinearLayoutManager(activity)
        }
        if (VersionUtils.isEdgeToEdge()) {
            // Under edge-to-edge, the root's left, right and bottom margins follow the insets. The
            // top is left to the layout, and the insets are consumed.
            ViewCompat.setOnApplyWindowInsetsListener(binding.sendRoot) { v: View, windowInsets: WindowInsetsCompat ->
                // 519: insets type mask of the system bars and overlays
                val insets = windowInsets.getInsets(519)
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = insets.left
                params.bottomMargin = insets.bottom
                params.rightMargin = insets.right
                v.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }
        binding.btRv?.adapter = deviceAdapter
        binding.wifiRv?.adapter = wifiAdapter
        val itemDecoration =
            DividerDecoration.Builder(getActivity()).colorRes(R.color.line).size(1).margin(3, 3).build()
        binding.hotspotRv?.addItemDecoration(itemDecoration)
        binding.hotspotRv?.adapter = btHotspotAdapter
        binding.chatRl?.rvChat?.adapter = chatAdapter
        binding.notFound?.setOnClickListener { }
        binding.switchHotspot?.setOnCheckedChangeListener { _, _ -> }
        // The text is wrapped in a FileRequestMsg, and the input is cleared right after the call
        // without waiting for any send result. Empty input is ignored.
        binding.chatRl?.chatBottom?.sendButton?.setOnClickListener { view1: View? ->
            val text = binding.chatRl?.chatBottom?.contentInput?.text
            if (!TextUtils.isEmpty(text)) {
                val value = FileRequestMsg(text.toString())
                client?.sendText(value)
                binding.chatRl?.chatBottom?.contentInput?.setText("")
            }
        }
        binding.chatRl?.chatBottom?.fileButton?.setOnClickListener {
            // The chooser starts at the "transfer" preference, falling back to the storage root,
            // and follows the "ContentChooserPath_Upload_showHidden" flag. Without a context, it
            // uses the storage root with hidden files off.
            var path: String? = FileUtil.getStorageRoot()
            val context: Context? = getActivity()
            var showHidden = false
            if (context != null) {
                path = context.getSharedPreferences(PrefsUtil.PREFS_NAME, 0)
                    .getString("transfer", FileUtil.getStorageRoot())
                showHidden = context.getSharedPreferences(PrefsUtil.PREFS_NAME, 0)
                    .getBoolean("ContentChooserPath_Upload_showHidden", false)
            }
            val chooser = FileChooserDialogFragment.newInstanceWithTitleAndHidden(getString(R.string.select), path, showHidden)
            chooser.callback = object : FileChooserDialogFragment.FileChooserCallback {
                override fun onFileSelected(result: String) {
                    client?.sendFile(result)
                }

                override fun onPathChanged(path: String?) {}

                override fun onCancelled() {}
            }
            chooser.show(childFragmentManager, "chooseFileToSend")
        }
        binding.chatRl?.chatBottom?.emojiButton?.setOnClickListener { v: View? -> emojiPopup?.toggle() }
        // Restarts all three discovery sources and hides the empty view until hotspotItemsChanged
        // decides again. Each tap also registers the scan receiver again through registerWifiScan.
        binding.retryBtn?.setOnClickListener { view1: View ->
            startBluetoothDiscovery()
            registerWifiScan(getActivity())
            startNsdDiscovery()
            binding.emptyLayout?.visibility = View.GONE
        }
        // Joins the tapped network. The number after the SSID prefix selects the Bluetooth device
        // whose rssi holds that number, and that device's password is used.
        wifiAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view1: View?, position: Int ->
            resetUi()
            val device =
                wifiAdapter.getItem(position)
            var cnt = ""
            if (device?.title != null) {
                // "AndroidShare_" is tested before "AndroidShare" because the shorter prefix also
                // matches it. The substring offsets are the prefix lengths. Example: "DIRECT-QT42"
                // gives "42", which gives 42.
                cnt = if (device.title!!.startsWith("AndroidShare_")) {
                    device.title!!.substring(13)
                } else if (device.title!!.startsWith("DIRECT-QT")) {
                    device.title!!.substring(9)
                } else if (device.title!!.startsWith("AndroidShare")) {
                    device.title!!.substring(12)
                } else {
                    ""
                }
            }
            var identifierVar = -1
            if (BaseTransferFragment.isNumeric(cnt)) {
                identifierVar = cnt.toInt()
            }
            if (isAdded == false) return@setOnItemClickListener
            var cast = ""
            // When several devices share the number, the last one in btDevices wins.
            for (btDevice in btDevices) {
                if (btDevice.rssi == identifierVar) {
                    val password = btDevice.password
                    if (password != null) {
                        cast = password
                    }
                }
            }
            // Passwords shorter than 12 characters are left-padded with zeros, for example "abc"
            // becomes "000000000abc". An empty password stays empty.
            if (!TextUtils.isEmpty(cast) && cast.length < 12) {
                for (i in 1..12 - cast.length) {
                    cast = "0" + cast
                }
            }
            // The security type is used only by the pre-Q connect call. "WPA" or "RSN" count as
            // WPA, "WEP" as WEP, and anything else, or empty capabilities, as OPEN.
            var type = "OPEN"
            val capabilities = device?.capabilities
            if (!TextUtils.isEmpty(capabilities)) {
                type =
                    if (capabilities!!.contains("WPA") || capabilities.contains("wpa")) {
                        Log.i(LOG_TAG, "wpa")
                        "WPA"
                    } else if (capabilities.contains("RSN") || capabilities.contains("rsn")) {
                        Log.i(LOG_TAG, "wpa")
                        "WPA"
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        Log.i(LOG_TAG, "wep")
                        "WEP"
                    } else {
                        Log.i(LOG_TAG, "no")
                        "OPEN"
                    }
            }
            // Android Q and later join through a callback request. Older versions run
            // WifiConnector.connect on the executor, checking the activity again because it may be
            // gone when the task runs.
            if (VersionUtils.isAtLeastQ()) {
                WifiConnector.connectWithCallback(
                    getActivity()!!,
                    device?.title,
                    cast,
                    LoggingNetworkCallback(this))
            } else {
                executor.execute {
                    if (getActivity() != null) {
                        WifiConnector.connect(getActivity()!!, device?.title, cast, type)
                    }
                }
            }
        }
        // LanServerItems come from NSD and connect directly, using path as the host and count as
        // the port. HotspotItems come from Bluetooth or DIRECT-FV names and join the Wi‑Fi network
        // with their password as WPA.
        btHotspotAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view1: View?, position: Int ->
            val item =
                btHotspotAdapter.getItem(position)
            if (item != null && item is LanServerItem) {
                if (isAdded == false) return@setOnItemClickListener
                if (item.path != null) {
                    connectToHost(item.path!!, item.count)
                }
            } else if (item != null && item is HotspotItem) {
                if (isAdded == false) return@setOnItemClickListener
                Log.e(LOG_TAG, "try to connect to " + item.title)
                if (VersionUtils.isAtLeastQ()) {
                    WifiConnector.connectWithCallback(
                        getActivity()!!,
                        item.title,
                        item.password,
                        FirstNetworkAvailableCallback(this))
                } else {
                    executor.execute {
                        if (getActivity() != null) {
                            WifiConnector.connect(getActivity()!!, item.title, item.password, "WPA")
                        }
                    }
                }
            }
        }
        // Only "FV" devices can be joined from this list. The SSID is rebuilt from deviceType and
        // the number in rssi, padded to four digits: type 0 with 42 gives "AndroidShare_0042", and
        // other types give just "0042".
        deviceAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view1: View?, position: Int ->
            resetUi()
            val item =
                deviceAdapter.getItem(
                    position
                )
            if (item?.label == null) return@setOnItemClickListener
            val cast = item.label!!
            if (!cast.startsWith("FV")) return@setOnItemClickListener
            val deviceTypeVar = item.deviceType
            var ssid = when (deviceTypeVar) {
                0 -> "AndroidShare_"
                1 -> "DIRECT-QT"
                2 -> "AndroidShare"
                else -> ""
            } + String.format("%04d", item.rssi)
            var password = item.password
            // Uses the same 12-character zero padding as the Wi‑Fi list.
            if (!TextUtils.isEmpty(password) && password!!.length < 12) {
                for (i in 1..12 - password.length) {
                    password = "0$password"
                }
            }
            // For a type-3 label with an underscore, the label supplies both values: the
            // characters from index 5 up to the first underscore are the SSID, and the rest is the
            // password.
            if (3 == item.deviceType && cast.contains("_")) {
                ssid = cast.substring(5, cast.indexOf('_'))
                password = cast.substring(cast.indexOf('_') + 1)
            }
            if (isAdded == false) return@setOnItemClickListener
            Log.e(LOG_TAG, "try to connect to $ssid")
            if (VersionUtils.isAtLeastQ()) {
                WifiConnector.connectWithCallback(
                    getActivity()!!,
                    ssid,
                    password,
                    SecondNetworkAvailableCallback(this))
            } else {
                executor.execute {
                    if (getActivity() != null) {
                        WifiConnector.connect(
                            getActivity()!!,
                            ssid,
                            password,
                            "WPA"
                        )
                    }
                }
            }
        }
        // Setting up emoji toggle
        setupEmojiPopup()
    }

    /**
     * Creates the popup bound to the chat input and swaps the emoji button between the keyboard
     * and face icons as the popup opens and closes. If either view is missing, no popup is made
     * and the soft keyboard is shown instead.
     */
    private fun setupEmojiPopup() {
        val editText = binding.chatRl?.chatBottom?.contentInput
        val rootLayout = binding.sendRoot
        if (rootLayout != null && editText != null) {
            emojiPopup = EmojiPopup(
                rootView = rootLayout,
                editText = editText,
                onEmojiPopupShownListener = {
                    binding.chatRl?.chatBottom?.emojiButton?.setImageResource(R.drawable.ic_keyboard_black_24dp)
                },
                onSoftKeyboardCloseListener = { Log.d(LOG_TAG, "Closed soft keyboard") },
                onSoftKeyboardOpenListener = { Log.d(LOG_TAG, "Opened soft keyboard") },
                onEmojiBackspaceClickListener = { Log.d(LOG_TAG, "Clicked on Backspace") },
                onEmojiClickListener = { Log.d(LOG_TAG, "Clicked on emoji") },
                onEmojiPopupDismissListener = {
                    binding.chatRl?.chatBottom?.emojiButton?.setImageResource(R.drawable.ic_tag_faces_black_24dp)
                },
            )
            return
        }
        StringUtils2.showSoftInput(context, editText)
    }

    /**
     * EasyPermissions calls this once every permission requested with REQUEST_ENABLE_BT is
     * granted. It starts discovery, or asks again if the check still fails. The same code is also
     * used for the enable-Bluetooth activity result.
     */
    @AfterPermissionGranted(REQUEST_ENABLE_BT)
    fun permissionGranted() {
        val activity: Activity? = getActivity()
        if (activity != null && EasyPermissions.hasPermissions(activity, *BLUETOOTH_PERMISSIONS)) {
            startBluetoothDiscovery()
            return
        }
        if (activity != null) {
            EasyPermissions.requestPermissions(
                activity, "", REQUEST_ENABLE_BT, *BLUETOOTH_PERMISSIONS
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Returns false, letting back proceed, when stopClientIfRunning stopped an idle session. For a
     * running session it returns true and asks the user: "disconnect" stops the client and closes
     * the activity, while "keep running" only closes it. With no activity it returns false.
     */
    override fun consumeBackPress(): Boolean {
        if (!stopClientIfRunning()) {
            val activity = getActivity()
            if (activity != null) {
                MaterialDialog.Builder(activity)
                    .iconRes(R.drawable.ic_info)
                    .title(" ")
                    .content(R.string.disconnect_sending, false)
                    .positiveText(R.string.disconnect)
                    .onPositive { dialog, action ->
                        stopClient(activity)
                        dialog.dismiss()
                        activity.finish()
                    }
                    .negativeText(R.string.keep_running_in_background)
                    .onNegative { dialog, action ->
                        dialog.dismiss()
                        activity.finish()
                    }
                    .show()
                return true
            }
        }
        return false
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    override fun lazyLoad() {
    }

    override fun onRequestError(request: Request?, bundle: Bundle?, statusCode: Int) {
    }

    override fun onRequestFinished(request: Request?, bundle: Bundle?) {
    }

    /**
     * Runs on the UI thread through tvIp.post, so nothing happens when tvIp is absent. On a gain,
     * it computes the gateway as onResume does. If that works, it restarts ClientService with
     * "startClient" true plus the network and gateway extras, sets them on a live service, and
     * reruns configClient. On a loss, it stops the client and shows "Network Lost ".
     */
    override fun onNetworkChanged(network: Network?, available: Boolean) {
        binding.tvIp?.let { view ->
            view.post {
                var suffix: String
                if (available) {
                    suffix = ""
                    val dhcpInfo = wifiManager?.dhcpInfo
                    if (dhcpInfo != null) {
                        val gateway = dhcpInfo.gateway.toLong()
                        try {
                            val ipBytes = BigInteger.valueOf(gateway).toByteArray()
                            ArrayUtils.reverse(ipBytes)
                            val adr = InetAddress.getByAddress(ipBytes)
                            gatewayInetAddress = adr
                            val hostAddress = adr?.hostAddress
                            if (hostAddress != null) {
                                suffix = " <= $hostAddress"
                                gatewayAddress = hostAddress
                                val activity: Context? = getActivity()
                                if (activity != null) {
                                    val serviceIntent = Intent(activity, ClientService::class.java)
                                    serviceIntent.putExtra(KEY_TYPE, transferType)
                                    serviceIntent.putExtra("startClient", true)
                                    if (this.network != null) {
                                        // this.network is Any, so a value that is not a Network
                                        // makes this cast throw, and the surrounding catch absorbs
                                        // it.
                                        serviceIntent.putExtra("network", this.network as Network)
                                        val service = ClientService.INSTANCE
                                        if (service != null) {
                                            service.network = this.network as Network
                                        }
                                    }
                                    val address = gatewayInetAddress
                                    if (address != null) {
                                        serviceIntent.putExtra("inetAddress", address)
                                        val service = ClientService.INSTANCE
                                        if (service != null) {
                                            service.inetAddress = gatewayInetAddress
                                        }
                                    }
                                    activity.startForegroundService(serviceIntent)
                                }
                                configClient()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    val activity = getActivity()
                    if (activity != null) {
                        stopClient(activity)
                    }
                    suffix = "Network Lost "
                }
                val name = StringUtils2.getWifiSsid(requireContext())
                if (!TextUtils.isEmpty(name)) {
                    wifiName = name
                }
                view.text = name + suffix
                binding.switchHotspot?.isChecked = WifiApManager.isHotspotEnabled(requireContext())
            }
        }
    }

    /**
     * Stops the service and returns true only when no client exists or the client is not running.
     * A running client, or a missing activity, gives false and leaves everything as it was.
     */
    fun stopClientIfRunning(): Boolean {
        val activity = getActivity()
        if (activity != null) {
            if (client == null) {
                stopClient(activity)
                return true
            }
            if (!client!!.running) {
                stopClient(activity)
                return true
            }
        }
        return false
    }

    /**
     * Takes the service's SendClient when there is one, switches the UI between discovery and chat,
     * replays stored messages, sets the receive folder, and registers the listeners.
     */
    fun configClient() {
        Log.i(LOG_TAG, "configClient")
        val service = ClientService.INSTANCE
        val serviceClient = service?.client
        if (serviceClient != null) {
            client = serviceClient
            Logger2.log("got SendClient ", serviceClient.running, LOG_TAG)
        } else {
            Log.e(LOG_TAG, "SendClient null")
        }
        // A running client means a session already exists, so the chat is shown. Otherwise the
        // discovery views are shown again, posted to the view's queue.
        if (client?.running == true) {
            showConnectingState()
        } else {
            binding.wifiBluetooth?.post {
                binding.progressBar?.visibility = View.VISIBLE
                binding.wifiBluetooth?.visibility = View.VISIBLE
                binding.chatRl?.chatBottom?.chatBottomLayout?.visibility = View.GONE
                binding.helperLl?.visibility = View.VISIBLE
                binding.hotspotRv?.visibility = View.VISIBLE
                binding.emptyLayout?.visibility = View.VISIBLE
            }
        }

        // Messages already held by the client are shown once. messageIds keys on
        // startTime, so the listener below skips them, and so does any later call.
        val currentClient = client
        if (currentClient != null) {
            val iterator = currentClient.messages.iterator()
            while (iterator.hasNext()) {
                val msg = iterator.next()
                if (messageIds.contains(msg.startTime)) continue
                messageIds.add(msg.startTime)
                val chatItem = createChatItem(msg, msg.userName, msg.isSend)
                if (chatItem != null) {
                    messages.add(chatItem)
                }
            }
            getActivity()?.runOnUiThread {
                chatAdapter.notifyDataSetChanged()
            }
        }

        // Received files go to the "receivePath" preference or, by default, to Downloads under the
        // storage root. Both savePath and the receiver's path are set.
        var receivePath: String? = File(FileUtil.getStorageRoot(), Environment.DIRECTORY_DOWNLOADS).absolutePath
        val activity: Context? = getActivity()
        if (activity != null) {
            receivePath = activity.getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("receivePath", receivePath)
        }
        client?.savePath = File(receivePath).absolutePath
        client?.receiver?.apply {
            this.receivePath = File(receivePath).absolutePath
        }
        // Handles incoming messages. The speed label is updated on every call, but each startTime
        // is handled only once through messageIds, so a replayed or repeated message is not shown
        // twice.
        client?.addReceiveListener(WILDCARD_ADDRESS, object : FileReceiver.ReceiveListener {
            override fun onMessage(
                socketAddress: SocketAddress?,
                msg: BaseMsg,
                speed: Float
            ): Boolean {
                receiveSpeed = speed
                binding.speedTv?.post {
                    val up = FileUtil.formatFileSize(sendSpeed.toLong())
                    val down = FileUtil.formatFileSizeRaw(receiveSpeed.toLong(), 1)
                    binding.speedTv?.text = "up:$up/s    down:$down/s"
                }
                if (!messageIds.contains(msg.startTime)) {
                    messageIds.add(msg.startTime)
                    // Dispatch uses msg.type together with a type check. 27 logs a hello, 26 ends
                    // the session, 25 shows a bye, 28 carries peer info, 100 and 1000 become chat
                    // items, and 1001 and 1002 update received-file progress. 1003 and any other
                    // type are ignored.
                    if (msg.type == 27L) {
                        if (msg is NullBodyPacket) {
                            Log.i(LOG_TAG, "client hello: $socketAddress")
                        }
                    } else if (msg.type == 26L) {
                        if (msg is CloseMsg) {
                            // The peer name comes from the client's info JSON and falls back to
                            // the socket address.
                            var alias = DeviceInfo.fromJson(client?.info?.info)?.displayName
                            if (TextUtils.isEmpty(alias))
                                alias = socketAddress?.toString()
                            addChatItem(createChatItem(msg, alias, false))
                            val activity = getActivity()
                            // Hides the input and the soft keyboard on the view thread, then stops
                            // the service.
                            binding.chatRl?.chatBottom?.chatBottomLayout?.post {
                                binding.chatRl?.chatBottom?.chatBottomLayout?.visibility = View.GONE
                                if (activity != null) {
                                    StringUtils2.hideSoftInput(activity, binding.chatRl?.chatBottom?.chatBottomLayout)
                                }
                            }
                            stopClient(activity)
                        }
                    } else if (msg.type == 25L) {
                        if (msg is ByeMsg) {
                            val chatItem = createChatItem(
                                msg, DeviceInfo.fromJson(client?.info?.info)?.displayName, false
                            )
                            addChatItem(chatItem)
                            Log.i(LOG_TAG, "client bye: $socketAddress")
                        }
                    } else if (msg.type == 28L) {
                        if (msg is InfoPacket) {
                            // Peer info means the session is up, so the chat view is shown and
                            // TransferActivity gets the peer name.
                            showConnectingState()
                            val act = getActivity()
                            if (act is TransferActivity) {
                                act.runOnUiThread {
                                    val name = DeviceInfo.fromJson(msg.info)?.displayName
                                    if (name != null) {
                                        act.updateInfoPacket(name)
                                    }
                                }
                            }
                        }
                    } else if (msg.type == 100L) {
                        if (msg is FileRequestMsg) {
                            val chatItem = createChatItem(
                                msg, DeviceInfo.fromJson(client?.info?.info)?.displayName, false
                            )
                            addChatItem(chatItem)
                        }
                    } else if (msg.type == 1000L) {
                        if (msg is TransferMsg) {
                            val chatItem = createChatItem(
                                msg, DeviceInfo.fromJson(client?.info?.info)?.displayName, false
                            )
                            addChatItem(chatItem)
                        }
                    } else if (msg.type == 1003L) {
                    } else if (msg.type == 1001L) {
                        if (msg is SegmentPacket) {
                            val id = msg.uuid
                            if (id != null) {
                                val mFileItem =
                                    receivedFiles[id]
                                if (mFileItem != null) {
                                    mFileItem.sender = DeviceInfo.fromJson(client?.info?.info)?.displayName
                                    mFileItem.status = 100
                                    // Progress is segmentEnd × 100 / size in float, so 512000 of
                                    // 1024000 bytes gives 50. With size 0, the division yields NaN
                                    // or infinity instead of throwing, and the item is set to 100.
                                    // Only a changed value refreshes its row.
                                    val vb = msg.segmentEnd * 100F
                                    val size = mFileItem.size
                                    val newV = vb / size
                                    if (mFileItem.progress != newV) {
                                        if (size > 0L) {
                                            mFileItem.progress = newV
                                            mFileItem.speed = speed
                                        } else {
                                            mFileItem.progress = 100F
                                        }
                                        val index =
                                            messages.indexOf(mFileItem)
                                        // An item not found in messages (index -1) gets no
                                        // refresh.
                                        if (index > -1) {
                                            binding.chatRl?.rvChat?.post {
                                                chatAdapter.notifyItemChanged(index)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (msg.type == 1002L) {
                        if (msg is FileEndMsg) {
                            val id = msg.uuid
                            if (id != null) {
                                val mRemoteFileItem =
                                    receivedFiles[id]
                                if (mRemoteFileItem != null) {
                                    Log.e(LOG_TAG, "$id done")
                                    // 200 marks success and 500 failure. An item missing from
                                    // messages triggers a full refresh instead.
                                    mRemoteFileItem.status =
                                        if (msg.isSuccess) 200 else 500
                                    mRemoteFileItem.progress = 100F
                                    val f =
                                        messages.indexOf(mRemoteFileItem)
                                    binding.chatRl?.rvChat?.post {
                                        if (f > -1) {
                                            chatAdapter.notifyItemChanged(f)
                                        } else {
                                            chatAdapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Returns true for every message, whether it was handled or not.
                return true
            }

            // Appends on the listener's thread and notifies on the view's thread. Example: with 10
            // items after the insert and row 8 fully visible, the list scrolls to row 9; if row 8
            // was not fully visible, it stays put.
            fun addChatItem(item: TextItem3?) {
                if (item != null) {
                    messages.add(item)
                    binding.chatRl?.rvChat?.post {
                        chatAdapter.notifyItemInserted(messages.size - 1)
                        val layoutManager = binding.chatRl?.rvChat?.layoutManager
                        // keep following the conversation only when the previous last item was fully visible
                        if (layoutManager != null && layoutManager is LinearLayoutManager
                            && messages.size - 2 == layoutManager.findLastCompletelyVisibleItemPosition()
                        ) {
                            binding.chatRl?.rvChat?.scrollToPosition(messages.size - 1)
                        }
                    }
                }
            }
        })
        // The receiver's greeting may have come before this listener was added; the client holds it.
        val greeted = DeviceInfo.fromJson(client?.info?.info)?.displayName
        val act = getActivity()
        if (greeted != null && act is TransferActivity) {
            act.runOnUiThread { act.updateInfoPacket(greeted) }
        }
        // Handles outgoing messages. Every call updates the upload speed, but only successful ones
        // change the chat. Sent text and transfers are appended and scrolled to, while segment and
        // end messages update items held in sendingFiles.
        client?.addSendListener(WILDCARD_ADDRESS, object : ClientSession.ClientListener {
            override fun onMessage(
                msg: BaseMsg,
                success: Boolean,
                speed: Float
            ) {
                sendSpeed = speed
                binding.speedTv?.post {
                    val up = FileUtil.formatFileSize(sendSpeed.toLong())
                    val down = FileUtil.formatFileSizeRaw(receiveSpeed.toLong(), 1)
                    binding.speedTv?.text = "up:$up/s    down:$down/s"
                }

                if (!success) return
                if (msg.type == 100L) {
                    if (msg is FileRequestMsg) {
                        val chatItem = createChatItem(
                            msg,
                            DeviceInfo("").displayName,
                            true
                        )
                        if (chatItem != null) {
                            messages.add(chatItem)
                        }
                        binding.chatRl?.rvChat?.post {
                            chatAdapter.notifyItemInserted(messages.size - 1)
                            binding.chatRl?.rvChat?.smoothScrollToPosition(messages.size - 1)
                        }
                    }
                } else if (msg.type == 1000L) {
                    if (msg is TransferMsg) {
                        val chatItem = createChatItem(
                            msg,
                            DeviceInfo("").displayName,
                            true
                        )
                        if (chatItem != null) {
                            messages.add(chatItem)
                        }
                        binding.chatRl?.rvChat?.post {
                            chatAdapter.notifyItemInserted(messages.size - 1)
                            binding.chatRl?.rvChat?.smoothScrollToPosition(messages.size - 1)
                        }
                    }
                } else if (msg.type == 1003L) {
                } else if (msg.type == 1001L) {
                    if (msg is SegmentPacket && success) {
                        val id = msg.uuid
                        if (id != null) {
                            val mFileItem =
                                sendingFiles[id]
                            if (mFileItem != null) {
                                // Unlike the receive side, every segment refreshes the row. If the
                                // item is missing from messages, notifyDataSetChanged is called
                                // directly rather than through post.
                                mFileItem.sender = DeviceInfo("").displayName
                                mFileItem.status = 100
                                if (mFileItem.size > 0L) {
                                    mFileItem.progress = msg.segmentEnd * 100F / mFileItem.size
                                    mFileItem.speed = speed
                                } else {
                                    mFileItem.progress = 100F
                                }
                                val index = messages.indexOf(mFileItem)
                                if (index <= -1) {
                                    chatAdapter.notifyDataSetChanged()
                                    return
                                }
                                binding.chatRl?.rvChat?.post {
                                    chatAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                } else if (msg.type == 1002L) {
                    if (msg is FileEndMsg && success) {
                        val id = msg.uuid
                        if (id != null) {
                            val mFileItem =
                                sendingFiles[id]
                            if (mFileItem != null) {
                                // Sent files are always marked 200 here, because unsuccessful
                                // messages already returned above.
                                mFileItem.status = 200
                                mFileItem.progress = 100F
                                val index = messages.indexOf(mFileItem)
                                binding.chatRl?.rvChat?.post {
                                    if (index > -1) {
                                        chatAdapter.notifyItemChanged(index)
                                    } else {
                                        chatAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onPath(path: String, success: Boolean) {
            }
        })
    }

    /**
     * Starts ClientService with type 3, host and port, and shows the chat. Storing host, port and
     * transferType 3 makes the next onResume ask the service to connect to the same host again. An
     * empty host still starts the service with "startClient" true, but without a target.
     */
    fun connectToHost(host: String, port: Int) {
        val activity: Context? = getActivity()
        if (activity != null) {
            val serviceIntent = Intent(activity, ClientService::class.java)
            if (!TextUtils.isEmpty(host)) {
                serviceIntent.putExtra(KEY_TYPE, 3)
                serviceIntent.putExtra(KEY_HOST, host)
                serviceIntent.putExtra(KEY_PORT, port)
                showConnectingState()
            }
            serviceIntent.putExtra("startClient", true)
            activity.startForegroundService(serviceIntent)
        }
        this.host = host
        this.port = port
        transferType = 3
    }

    /**
     * Replaces any running NSD discovery with one for "_fvchat._tcp". Each resolved service
     * becomes a LanServerItem with the host name in path, the port in count, and "host:port" as
     * the title. Without an activity, nothing happens.
     */
    fun startNsdDiscovery() {
        val activity = getActivity()
        if (activity != null) {
            discoveryListener?.let { WifiNsdHelper.stopNsdDiscovery(activity, it) }
            discoveryListener = WifiNsdHelper.startDiscovery(activity, "FvLanChat",
                "_fvchat._tcp", object : NsdManager.ResolveListener {
                    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                        Log.e(
                            LOG_TAG,
                            "Resolve failed: $errorCode $serviceInfo"
                        )
                    }

                    override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
                        if (serviceInfo == null) return
                        Log.e(LOG_TAG, "onServiceResolved: $serviceInfo")
                        val port: Int = serviceInfo.port
                        serviceInfo.host
                        val item = LanServerItem()
                        item.path = serviceInfo.host.hostName
                        item.count = port
                        item.title = item.path + ":" + port
                        lanServerSet.add(item)
                        // Resolve callbacks may arrive off the main thread; the adapter's list is
                        // rebuilt on the UI thread.
                        activity.runOnUiThread { hotspotItemsChanged() }
                    }
                })
        }
    }

    /**
     * Clears every discovered list, including NSD servers and DIRECT-FV items, then restarts
     * Bluetooth discovery. The progress bar stays visible until ACTION_DISCOVERY_FINISHED. NSD and
     * Wi‑Fi entries come back only with the next resolve or scan.
     */
    fun startBluetoothDiscovery() {
        Log.d(LOG_TAG, "doDiscovery()")
        binding.progressBar?.visibility = View.VISIBLE
        btDevices.clear()
        lanServerSet.clear()
        deviceAdapter.notifyDataSetChanged()
        directWifiItems.clear()
        hotspotItems.clear()
        btHotspotAdapter.notifyDataSetChanged()
        // Cancelling first makes a discovery that is already running start over.
        if (bluetoothAdapter?.isDiscovering == true) {
            bluetoothAdapter?.cancelDiscovery()
        }
        bluetoothAdapter?.startDiscovery()
    }

    /**
     * Rebuilds hotspotItems in a fixed order: DIRECT-FV items, then NSD servers, then one
     * HotspotItem for each Bluetooth/Wi‑Fi pair whose decoded SSID ends with the scanned SSID,
     * carrying the Bluetooth password and port. Example: a Bluetooth ssid "DIRECT-QT42" and a scan
     * result "DIRECT-QT42" give one item. The view updates run on the UI thread.
     */
    fun hotspotItemsChanged() {
        hotspotItems.clear()
        if (directWifiItems.isNotEmpty()) hotspotItems.addAll(directWifiItems)
        if (lanServerSet.isNotEmpty()) hotspotItems.addAll(lanServerSet)
        for (bt in btDevices) {
            for (wifi in wifiDevices) {
                if (bt.ssid?.endsWith(wifi.title!!) == true) {
                    val hotspotItem = HotspotItem()
                    hotspotItem.title = bt.ssid
                    hotspotItem.password = bt.password
                    hotspotItem.count = bt.port
                    hotspotItem.path = bt.label + "  " + bt.address + "  " + bt.lastSeenTime
                    hotspotItem.name = wifi.capabilities + "    " + wifi.timestamp / 60 / 1000
                    hotspotItems.add(hotspotItem)
                }
            }
        }
        getActivity()?.runOnUiThread {
            // For a direct host session, only NSD servers count when deciding whether to show the
            // empty view.
            if (3 == transferType) {
                if (lanServerSet.isEmpty()) {
                    binding.emptyLayout?.visibility = View.VISIBLE
                } else {
                    binding.emptyLayout?.visibility = View.GONE
                }
            } else if (hotspotItems.isEmpty()) {
                binding.emptyLayout?.visibility = View.VISIBLE
            } else {
                binding.emptyLayout?.visibility = View.GONE
            }
            btHotspotAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads the scan results without keeping them. The lists change only in
     * collectWifiScanResults.
     */
    @SuppressLint("MissingPermission")
    fun requestScanResults(wifiManager: WifiManager?) {
        wifiManager?.apply {
            scanResults
        }
    }

    /**
     * Lists every scan result in wifiDevices, in place of the last scan's. Names starting with
     * "DIRECT-FV" also become ready-to-join HotspotItems on port 3108.
     */
    @SuppressLint("MissingPermission")
    fun collectWifiScanResults(wifiManager: WifiManager?) {
        // Null results leave both lists as they were, but the merged list is still rebuilt.
        val scanResults = wifiManager?.scanResults
        if (scanResults != null) {
            wifiDevices.clear()
            directWifiItems.clear()
            for (result in scanResults) {
                val device = WifiDeviceAdapter.WifiDevice()
                device.title = result.SSID
                device.bssid = result.BSSID
                device.password = result.venueName?.toString()
                device.capabilities = result.capabilities
                if (device.title?.startsWith("AndroidShare") == true) {
                    Log.d(LOG_TAG, "" + result.SSID)
                }
                device.timestamp = result.timestamp
                try {
                    if (device.title?.startsWith("DIRECT-FV") == true) {
                        // The text after the 9-character "DIRECT-FV" prefix is Base64-decoded,
                        // decrypted and hex-encoded, and that hex string becomes the password. A
                        // failure skips the hotspot item, but the network is still listed below.
                        val ssid = device.title!!.substring(9)
                        val sha1 =
                            HexUtil.bytesToHexLower(
                                CipherUtils.decryptBytes(
                                    Base64Coder.getInstance().decode(ssid.toByteArray(Charsets.UTF_8))
                                )
                            )
                        val sha1Short = sha1.lowercase(Locale.US)
                        val item = HotspotItem()
                        item.title = device.title
                        item.password = sha1Short
                        item.count = 3108
                        item.name = device.capabilities + "    " + device.timestamp / 60 / 1000
                        directWifiItems.add(item)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                wifiDevices.add(device)
            }
            wifiAdapter.notifyDataSetChanged()
        }
        hotspotItemsChanged()
    }

    /**
     * Stores the WifiManager in wifiManager, registers wifiScanReceiver for scan results, and asks
     * for a scan; a refused scan falls back to requestScanResults. A null context does nothing.
     */
    fun registerWifiScan(context: Context?) {
        if (context != null) {
            wifiManager = context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            AppUtil.registerReceiver(
                context,
                wifiScanReceiver,
                intentFilter,
                true
            )
            val success: Boolean? = wifiManager?.startScan()
            if (success == false) {
                // scan failure handling
                requestScanResults(wifiManager)
            }
        }
    }

    /**
     * A jmDNS listener that only logs added, removed and resolved events.
     */
    class DiscoveryLogger : ServiceListener {
        override fun serviceAdded(event: ServiceEvent) {
            Log.d(LOG_TAG, "Service added: " + event.info)
        }

        override fun serviceRemoved(event: ServiceEvent) {
            Log.d(LOG_TAG, "Service removed: " + event.info)
        }

        override fun serviceResolved(event: ServiceEvent) {
            Log.d(LOG_TAG, "Service resolved: " + event.info)
        }
    }

    /**
     * Shuts down the live ClientService instance when there is one. Otherwise it stops the service
     * by intent, if a context is given.
     */
    fun stopClient(activity: Context?) {
        val service = ClientService.INSTANCE
        if (service != null) {
            service.shutdown()
        } else if (activity != null) {
            val closeIntent = Intent(activity, ClientService::class.java)
            activity.stopService(closeIntent)
        }
    }

    /**
     * Clears the chat of the previous session before another peer is joined.
     */
    private fun resetUi() {
        messages.clear()
        messageIds.clear()
        sendingFiles.clear()
        // Clearing receivedFiles and sendingFiles means late progress for old transfers finds no
        // item and changes nothing.
        receivedFiles.clear()
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the chat input and hides the discovery views. The change is posted to the view's queue
     * because the message listeners also call this.
     */
    fun showConnectingState() {
        binding.wifiBluetooth?.post {
            binding.progressBar?.visibility = View.GONE
            binding.wifiBluetooth?.visibility = View.GONE
            binding.chatRl?.chatBottom?.chatBottomLayout?.visibility = View.VISIBLE
            binding.helperLl?.visibility = View.GONE
            binding.hotspotRv?.visibility = View.GONE
            binding.emptyLayout?.visibility = View.GONE
        }
    }

    /**
     * Lists raw scan results: the SSID on the first line, and the capabilities and the timestamp
     * divided by 60 000 on the second.
     */
    class WifiDeviceAdapter(data: List<WifiDevice>?) :
        BaseItemDraggableAdapter<WifiDeviceAdapter.WifiDevice, BaseViewHolder>(
            R.layout.item_remote,
            data
        ) {
        override fun convert(helper: BaseViewHolder, device: WifiDevice) {
            helper.setText(R.id.name, device.title)
            helper.setText(
                R.id.username,
                device.capabilities + "    " + device.timestamp / 60 / 1000
            )
        }

        /**
         * One scan result. password holds the result's venue name text, and the item type is 0.
         */
        class WifiDevice : BaseItem() {

            var timestamp: Long = 0
            var password: String? = null
            var bssid: String? = null
            var capabilities: String? = null

            override fun getItemType(): Int {
                return 0
            }
        }
    }

    companion object {
        /**
         * A plain instance with no host, so onResume starts ClientService without a connect
         * request.
         */
        fun newInstance(enableLazyLoad: Boolean): TransferSendFragment =
            TransferSendFragment().apply {
                val args = Bundle()
                args.putBoolean("enableLazyLoad", enableLazyLoad)
                arguments = args
            }

        /**
         * A direct-host instance with type 3 plus host and port, which onCreate reads back.
         */
        fun newInstance(
            enableLazyLoad: Boolean,
            host: String,
            port: Int
        ): TransferSendFragment =
            TransferSendFragment().apply {
                val args = Bundle()
                args.putBoolean("enableLazyLoad", enableLazyLoad)
                args.putInt(KEY_TYPE, 3)
                args.putString(KEY_HOST, host)
                args.putInt(KEY_PORT, port)
                arguments = args
            }

        /**
         * Runtime permissions that are checked only on Android S and later.
         */
        val BLUETOOTH_PERMISSIONS: Array<String> =
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )

        /**
         * A wildcard address on port 0, used as the key when adding and removing the client
         * listeners.
         */
        val WILDCARD_ADDRESS = InetSocketAddress(0)

        /**
         * Request code shared by the enable-Bluetooth activity and the Bluetooth permission
         * request.
         */
        const val REQUEST_ENABLE_BT = 5
        const val REQUEST_PICK_FILES = 6
        const val KEY_HOST: String = "host"
        const val KEY_PORT: String = "port"
        const val KEY_TYPE: String = "type"
        const val LOG_TAG: String = "TransSendFrag"
    }
}
