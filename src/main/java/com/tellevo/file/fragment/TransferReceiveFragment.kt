/*
 * Runs the receiving screen of a transfer, showing the hotspot and Bluetooth names a sender looks
 * for and the chat of the session. A switch starts or stops HotspotService, which owns the
 * FileServer; every access goes through the live service instance, so the server may be null. When
 * a HotspotInfo event reports success, the screen shows the name and passphrase as text and as a
 * Wi‑Fi QR code, then starts a HotspotScanTask thread. That thread probes addresses on the hotspot
 * subnet over HTTP until one answers with the server's token, then records and shows that address.
 * Chat items come from the server's stored messages and from listeners registered under the
 * wildcard address, which onDestroy removes.
 */
package com.tellevo.file.fragment

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.message.BaseMsg
import app.message.DeviceInfo
import app.net.ClientSession
import app.net.FileReceiver
import app.net.FileServer
import app.ui.binding.TransferReceiveBinding
import com.tellevo.file.HotspotService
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
import app.net.TransferAgent
import io.reactivex.rxjava3.disposables.Disposable
import app.net.ResultCallback
import app.ui2.ActionRunner
import app.ui2.ActionRunnerOne
import app.ui2.EventListener
import app.ui2.IntActionRunner
import cn.talbetor.common.FileUtil
import com.tellevo.file.R
import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiPopup
import net.ixvevel.FileRequestMsg
import net.ixvevel.TransferMsg
import java.net.SocketAddress

/**
 * Receiving side of a transfer: runs HotspotService (hotspot plus the FileServer the sender joins),
 * shows the hotspot and Bluetooth names the sender looks for, and the chat of the session.
 */
class TransferReceiveFragment : BaseTransferFragment() {

    /**
     * Set in onCreateView; the scan callbacks and BluetoothNameWaitTask also read it through the
     * fragment.
     */
    lateinit var binding: TransferReceiveBinding

    /** Probe peers over https instead of http. */
    var connected = false

    /**
     * Starts at TransferAgent.PORT and becomes the running server's port once the hotspot
     * succeeds; every probe URL uses it.
     */
    var port = TransferAgent.PORT

    /** Address of the peer that answered the hotspot scan. */
    var peerName: String? = null

    /**
     * Bound to the main looper, so BluetoothNameWaitTask's reposts run on the UI thread; onDestroy
     * clears everything queued here.
     */
    val handler = Handler(Looper.getMainLooper())

    var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Subscription made in onCreate and disposed in onDestroy, so hotspot events stop reaching
     * this fragment once it is destroyed.
     */
    private var hotspotDisposable: Disposable? = null

    /** The server of the running HotspotService, if any. */
    val serverSocket: FileServer?
        get() = HotspotService.instance?.socketServer

    /**
     * Reads HotspotService.instance on every access, so it turns null as soon as the service
     * stops; callers use ?. for that reason.
     */
    val transferManager: FileServer?
        get() = serverSocket

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TransferReceiveBinding.inflate(inflater, container, false)
        binding.chatRl.rvChat.layoutManager = LinearLayoutManager(context)
        binding.chatRl.rvChat.adapter = chatAdapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // The switch starts out matching whether the service is already running.
        binding.swHotspot.isChecked = HotspotService.instance != null
        binding.swHotspot.setOnCheckedChangeListener { _, isChecked ->
            val context = context ?: return@setOnCheckedChangeListener
            // Checking starts the service; unchecking stops it, and the service's instance, and
            // with it the server, goes away.
            if (isChecked) {
                HotspotService.start(context)
            } else {
                context.stopService(android.content.Intent(context, HotspotService::class.java))
            }
        }
        return binding.root
    }

    /** The chat bar, wired as the send screen's: text and chosen files go to the joined senders. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bar = binding.chatRl.chatBottom
        // Blank input is ignored; otherwise the text is broadcast as a FileRequestMsg and the
        // field is cleared, even when no server is running.
        bar.sendButton.setOnClickListener {
            val text = bar.contentInput.text
            if (!TextUtils.isEmpty(text)) {
                transferManager?.broadcast(FileRequestMsg(text.toString()))
                bar.contentInput.setText("")
            }
        }
        bar.fileButton.setOnClickListener {
            // The chooser opens at the folder saved under "transfer", or the storage root the
            // first time; FolderPickCallback writes that same key back when the user moves
            // folders.
            val prefs = requireContext().getSharedPreferences(PrefsUtil.PREFS_NAME, 0)
            val chooser = FileChooserDialogFragment.newInstanceWithTitleAndHidden(getString(R.string.select),
                prefs.getString("transfer", FileUtil.getStorageRoot()), prefs.getBoolean("ContentChooserPath_Upload_showHidden", false))
            chooser.callback = FolderPickCallback(this, "transfer")
            chooser.show(childFragmentManager, "chooseFileToSend")
        }
        // The emoji button's icon swaps to a keyboard while the popup shows and back when it is
        // dismissed.
        val emojiPopup = EmojiPopup(
            rootView = binding.receiveRoot,
            editText = bar.contentInput,
            onEmojiPopupShownListener = { bar.emojiButton.setImageResource(R.drawable.ic_keyboard_black_24dp) },
            onSoftKeyboardCloseListener = ActionRunnerOne(),
            onSoftKeyboardOpenListener = IntActionRunner(),
            onEmojiBackspaceClickListener = ActionRunner(),
            onEmojiClickListener = EventListener(),
            onEmojiPopupDismissListener = { bar.emojiButton.setImageResource(R.drawable.ic_tag_faces_black_24dp) },
        )
        bar.emojiButton.setOnClickListener { emojiPopup.toggle() }
        configServer()
    }

    /** The chat list, filled as the send screen's: the server's messages so far, then those it receives and sends. */
    private fun configServer() {
        // With no server yet this does nothing; onHotspotInfo calls it again once the hotspot is
        // up.
        val server = transferManager ?: return
        // Iterates over a copy so messages the server adds meanwhile don't disturb the loop.
        for (msg in ArrayList(server.messages)) addChatItem(msg, msg.userName, msg.isSend)
        // Incoming side: only FileRequestMsg and TransferMsg become chat items, marked as received
        // under the sender's name.
        server.addSessionListener(TransferSendFragment.WILDCARD_ADDRESS, object : FileReceiver.ReceiveListener {
            override fun onMessage(socketAddress: SocketAddress?, msg: BaseMsg, speed: Float): Boolean {
                if (msg is FileRequestMsg || msg is TransferMsg) addChatItem(msg, msg.userName, false)
                return true
            }
        })
        // Outgoing side: only messages the client reports as sent successfully are shown, marked
        // as sent.
        server.addClientListener(TransferSendFragment.WILDCARD_ADDRESS, object : ClientSession.ClientListener {
            override fun onMessage(msg: BaseMsg, success: Boolean, speed: Float) {
                if (success && (msg is FileRequestMsg || msg is TransferMsg)) addChatItem(msg, DeviceInfo("").displayName, true)
            }

            override fun onPath(path: String, success: Boolean) {}
        })
    }

    private fun addChatItem(msg: BaseMsg, userName: String?, send: Boolean) {
        // Two messages with the same startTime are treated as one, as on the send screen.
        if (!messageIds.add(msg.startTime)) return
        // A null from createChatItem means the message has no chat form, so nothing is shown.
        val item = createChatItem(msg, userName, send) ?: return
        // The list and adapter are changed inside a post to the RecyclerView, so they are only
        // touched on the UI thread whichever thread delivered the message; the new item is at
        // index size − 1.
        binding.chatRl.rvChat.post {
            messages.add(item)
            chatAdapter.notifyItemInserted(messages.size - 1)
            binding.chatRl.rvChat.smoothScrollToPosition(messages.size - 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are observed on the main thread because onHotspotInfo writes to views; errors are
        // only printed.
        hotspotDisposable = EventBus.getDefault().toObservable(HotspotService.HotspotInfo::class.java)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ info -> onHotspotInfo(info) }, { e -> e.printStackTrace() })
    }

    override fun onDestroy() {
        hotspotDisposable?.dispose()
        // Drops the listeners registered under the wildcard address so the server stops calling
        // into this fragment after it is gone.
        transferManager?.removeSessionListener(TransferSendFragment.WILDCARD_ADDRESS)
        transferManager?.removeClientListener(TransferSendFragment.WILDCARD_ADDRESS)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun onHotspotInfo(info: HotspotService.HotspotInfo) {
        // An event arriving after the fragment has been detached is ignored.
        if (!isAdded) return
        binding.progressBar.visibility = View.GONE
        if (info.success == true) {
            binding.info.text = "${info.name}\n${info.passphrase ?: ""}"
            // Keeps the old port if the server is already gone.
            port = serverSocket?.port ?: port
            // Standard Wi‑Fi QR payload, e.g. name "X" and passphrase "p" give
            // "WIFI:T:WPA;S:X;P:p;;"; a missing passphrase leaves P empty.
            binding.qrIv.setImageBitmap(HttpServerFragment.createQrCode("WIFI:T:WPA;S:${info.name};P:${info.passphrase ?: ""};;"))
            // The scan runs on its own thread because it sleeps and starts up to 256 requests.
            Thread(HotspotScanTask(this)).start()
            configServer()
        } else {
            binding.info.text = "hotspot failed: ${info.reason}"
        }
    }

    /** Shows the address of the joined peer. */
    fun onIpInfoReceived(text: String) {
        // Posting to the view runs the update on the UI thread whichever thread calls this.
        binding.hotspotIp.post { binding.hotspotIp.text = text }
    }


    /**
     * Finds the peer on the hotspot subnet; stopped is volatile because the probe callbacks set it
     * while this thread's loop reads it.
     */
    class HotspotScanTask(private val fragment: TransferReceiveFragment) : Runnable {

        @Volatile
        var stopped: Boolean = false

        override fun run() {
            try {
                // Waits half a second before probing; an interrupt is only printed and the scan
                // goes on.
                Thread.sleep(500L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // Subnet prefix including the trailing dot, e.g. "192.168.43."
            val gatewayIp = "192.168.43.1"
            val prefix = gatewayIp.substring(0, gatewayIp.lastIndexOf(".") + 1)

            // Probe the last known hotspot host first
            val activity = fragment.activity
            // The address that matched last time is probed first, so a returning peer is usually
            // found before the subnet sweep reaches it.
            if (activity != null) {
                val savedIp = PrefsUtil.getString(activity, "key_hotspot_host_ip", null)
                if (!TextUtils.isEmpty(savedIp)) {
                    val scheme = if (fragment.connected) "https://" else "http://"
                    val url = scheme + savedIp + ":" + fragment.port
                    // savedIp is non-empty here because of the check above.
                    val callback = HotspotProbeCallback(savedIp!!, fragment, this)
                    HttpUtil.get(url, callback)
                }
            }

            // Then scan the subnet until a host answers with the expected token
            for (i in 0 until 255) {
                // Checked before each probe, so once a token matches no further requests are
                // started; requests already sent still complete.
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
         * Handles the answer from the saved address; it applies the same match rule and side
         * effects as ScannedIpProbeCallback.
         */
        class HotspotProbeCallback(
            private val ip: String,
            private val fragment: TransferReceiveFragment,
            private val scanTask: HotspotScanTask
        ) : ResultCallback {

            override fun onSuccess(response: String) {
                Log.e(TAG, "echo Success: " + ip + " " + fragment.port)
                if (!TextUtils.isEmpty(response)) {
                    // A match needs a running server and a response equal to its token; any other
                    // answer is ignored.
                    if (response == fragment.serverSocket?.getToken()) {
                        scanTask.stopped = true
                        fragment.peerName = ip

                        val activity = fragment.activity
                        if (activity != null) {
                            // The address is saved on the IO dispatcher so the next scan probes it
                            // first.
                            CoroutineScope(Dispatchers.IO).launch {
                                PrefsUtil.putString(activity, "key_hotspot_host_ip", ip)
                            }
                        }

                        // Announces the matched address on the EventBus as the event's message.
                        val codes = StatusCodes(10200)
                        codes.message = ip
                        EventBus.getDefault().post(codes)
                        fragment.onIpInfoReceived("IP:${fragment.peerName}")
                    }
                }
            }

            /**
             * Failures are only logged; the sweep continues.
             */
            override fun onFailure(errorCode: Int, e: Exception) {
                Log.d(TAG, "failed: " + ip + " " + fragment.port)
            }
        }

        /**
         * Handles each swept address; it records and announces a match exactly as
         * HotspotProbeCallback does, differing only in the failure log level.
         */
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
     * Links the chooser to this fragment; prefKey names the preference that remembers the last
     * folder.
     */
    class FolderPickCallback(
        private val fragment: TransferReceiveFragment,
        private val prefKey: String
    ) : FileChooserDialogFragment.FileChooserCallback {

        override fun onFileSelected(path: String?) {
            if (path != null) {
                val transferManager = fragment.transferManager
                // The result of isPathInUse is not used here.
                transferManager?.isPathInUse(path)
            }
        }

        override fun onCancelled() {}

        /**
         * Saving the folder on the IO dispatcher makes the next chooser open where the user left
         * off.
         */
        override fun onPathChanged(folder: String?) {
            val activity = fragment.activity
            if (activity != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    PrefsUtil.putString(activity, prefKey, folder)
                }
            }
        }
    }

    /**
     * Polls the adapter every 500 ms until its name equals expectedName or the time in
     * milliseconds passes deadline, then shows the name and address.
     */
    class BluetoothNameWaitTask(
        private val expectedName: String,
        private val fragment: TransferReceiveFragment,
        private val deadline: Long
    ) : TimerTask() {

        override fun run() {
            val adapter = fragment.bluetoothAdapter
            // A null adapter never matches, so polling runs until the deadline.
            if (expectedName == adapter?.name) {
                // The hop to the main thread is needed because showBluetoothInfo writes to views.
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

            /**
             * Shows the name, then the address from BluetoothHelper; if that throws, an empty
             * address is passed on so the fallback below applies.
             */
            private fun showBluetoothInfo(fragment: TransferReceiveFragment, name: String) {
                val binding = fragment.binding
                binding.bluetoothName?.text = name

                val address = try {
                    BluetoothHelper.getDeviceAddress(fragment.context)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                showBluetoothAddress(fragment, address)
            }

            /**
             * An empty or null address is replaced by the adapter's own address.
             */
            private fun showBluetoothAddress(fragment: TransferReceiveFragment, address: String?) {
                val binding = fragment.binding
                binding.bluetoothAddress?.text = address
                if (TextUtils.isEmpty(address)) {
                    binding.bluetoothAddress?.text = fragment.bluetoothAdapter?.address
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for this screen and its nested tasks.
         */
        const val TAG = "TransferReceive"

        /** Number appended to this device's hotspot names (AndroidShare…, DIRECT-QT…); fixed per process. */
        @JvmStatic
        val ssidSuffix: String = (1000 + java.util.Random().nextInt(9000)).toString()

        // the chat bar's emoji-popup listeners (app.ui2's ActionRunner, ActionRunnerOne, IntActionRunner, EventListener)
        @JvmStatic
        fun forwardBackspace() = Log.d(TAG, "Clicked on Backspace")

        @JvmStatic
        fun forwardKeyboardClosed() = Log.d(TAG, "Closed soft keyboard")

        /**
         * The keyboard height is not used; like the other forward functions, this only writes a
         * log line.
         */
        @JvmStatic
        fun forwardKeyboardOpened(height: Int) = Log.d(TAG, "Opened soft keyboard")

        @JvmStatic
        fun forwardEmojiClick(emoji: Emoji) = Log.d(TAG, "Clicked on emoji")

        /**
         * The flags travel in the arguments bundle, which Android keeps when it recreates the
         * fragment; receive defaults to true.
         */
        @JvmStatic
        fun newInstance(showToolbar: Boolean, receive: Boolean = true): TransferReceiveFragment {
            val fragment = TransferReceiveFragment()
            val args = Bundle()
            args.putBoolean("showToolbar", showToolbar)
            args.putBoolean("receive", receive)
            fragment.arguments = args
            return fragment
        }
    }
}
