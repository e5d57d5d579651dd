/*
 * Client end of a connection. It opens a socket through a bound Network, a given address or a host
 * name, sets one receive handler and one send handler, and then calls the base run. The two
 * handlers record transfers and file requests in the shared messages list and transfers map. They
 * also pass every event on to the listeners registered per socket address. Each start method
 * stores its target, sets running and runs the client on a new thread.
 */
package app.net

import android.net.Network
import android.text.TextUtils
import android.util.Log
import cn.talbetor.common.VersionUtils
import app.message.BaseMsg
import app.message.DeviceInfo
import message.MessageTimer
import packet.BeatMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.InfoPacket
import net.ixvevel.NullBodyPacket
import net.ixvevel.TransferMsg
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.UnknownHostException
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

class SendClient(portNumber:Int?, clientName:String?) : ClientSender() {

    var network: Network? = null
    private var address: InetAddress? = null
    /**
     * Listeners are keyed by peer address, so a second add for the same address replaces the
     * first. The maps are concurrent, so listeners can be added or removed from other threads
     * while the handlers iterate them.
     */
    @JvmField val receiveListeners = ConcurrentHashMap<SocketAddress, FileReceiver.ReceiveListener>()
    @JvmField val sendListeners = ConcurrentHashMap<SocketAddress, ClientSession.ClientListener>()
    /**
     * Used by connect only when no address is set; an empty value means no socket is opened.
     */
    private var host=""
    init {
        // A null port leaves the inherited port unchanged.
        if (portNumber != null) {
            port = portNumber
        }

        this.clientName=clientName
    }

    /**
     * connect runs first. If it fails it only clears running, and the remaining steps still
     * execute.
     */
    override fun run() {
        connect()
        this.setReceiveHandler(receiveHandler)
        this.setSendHandler(sendHandler)
        super.run()
        refresh()
        // Scheduled only after super.run returns. Each firing builds a new BeatMsg and prepares it
        // before sending.
        MessageTimer.schedule(object : TimerTask() {
            override fun run() {
                val packet = BeatMsg()
                packet.prepare()
                sendMessage(packet)
            }
        }, INTERVAL_MS)
    }

    fun removeSendListener(socketAddress: SocketAddress) {
        sendListeners.remove(socketAddress)
    }

    fun removeReceiveListener(socketAddress: SocketAddress) {
        receiveListeners.remove(socketAddress)
    }

    fun addSendListener(
        socketAddress: SocketAddress,
        listener: ClientSession.ClientListener
    ) {
        sendListeners[socketAddress] = listener
    }

    fun addReceiveListener(
        socketAddress: SocketAddress,
        listener: FileReceiver.ReceiveListener
    ) {
        receiveListeners[socketAddress] = listener
    }

    /**
     * Tries three ways in order. First, a socket from the Network's factory when binding is
     * supported and both network and address are set. Next, a plain socket connected to the
     * address. Last, a socket to host. If none applies, socket is not replaced. Connection errors
     * clear running instead of propagating.
     */
    fun connect() {
        try {
            val localNetwork = this.network
            val localAddress = this.address
            if (VersionUtils.supportsNetworkBinding() && localNetwork != null && localAddress != null) {
                socket = localNetwork.getSocketFactory().createSocket(localAddress, port)
                socket?.soTimeout = Int.MAX_VALUE
            } else if (localAddress != null) {
                socket = Socket()
                socket!!.soTimeout = Int.MAX_VALUE
                socket?.connect(InetSocketAddress(localAddress, port))
            } else if (!TextUtils.isEmpty(host)) {
                socket = Socket(host, port)
                socket!!.soTimeout = Int.MAX_VALUE
            }
            socket?.keepAlive=true
            socket?.oobInline=true
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            running = false
        } catch (e: IOException) {
            e.printStackTrace()
            running = false
        }
    }

    /**
     * Keeps the latest InfoPacket, whose info supplies the display name attached to incoming
     * transfers and requests.
     */
    private val receiveHandler =  object : FileReceiver.ReceiveListener {

        override fun onMessage(socketAddress: SocketAddress?, msg: BaseMsg, speed: Float): Boolean {

            Log.w(TAG, "listeners:${receiveListeners.size}")

            val msgType = msg.type

            when(msgType){

                28L -> {
                    if (msg is InfoPacket) {
                        infoPacket = msg
                    }
                }

                // Incoming transfers are marked as not sent and added to the history. They are
                // also stored by id so that a later FileAcceptMsg can find them.
                1000L -> {
                    if (msg is TransferMsg) {
                        msg.setSend(false)
                        msg.userName = DeviceInfo.fromJson(infoPacket?.info)?.displayName
                        messages.add(msg)
                        transfers.put(msg.uuid, msg)
                    }
                }

                100L -> {
                    if (msg is FileRequestMsg) {
                        msg.setSend(false)
                        msg.userName = DeviceInfo.fromJson(infoPacket?.info)?.displayName
                        messages.add(msg)
                    }
                }

                // A reply updates the status of the stored transfer with the same id; ids not in
                // transfers are ignored.
                1003L -> {
                    if (msg is FileAcceptMsg) {
                        val uuid = msg.getUuid()
                        if (transfers.containsKey(uuid)) {
                            val transferMsg = transfers[uuid]
                            // status codes: 300 accepted, 100 rejected, 400 failed
                            if (msg.isAccepted) {
                                transferMsg?.setStatus(300)
                            } else if (msg.isRejected) {
                                transferMsg?.setStatus(100)
                            } else if (msg.isFailed) {
                                transferMsg?.setStatus(400)
                            }
                            if (transferMsg != null) {
                                messages.indexOf(transferMsg)
                            }
                        }
                    }
                }
            }

            // Every message, whatever its type, is passed to all registered receive listeners, and
            // true is returned in every case.
            for (receiveListener in receiveListeners.values) {
                receiveListener.onMessage(socketAddress, msg, speed)
            }

            return true
        }
    }

    private val sendHandler = object : ClientSession.ClientListener {
        // Only successful transfers and file requests are recorded, marked as sent and named after
        // this client. Failures and other types still reach all send listeners.
        override fun onMessage(msg: BaseMsg, success: Boolean, speed: Float) {
            if (!success) {
                if (msg is BeatMsg) {
                    Log.e(TAG, "BeatMsg send failed")
                }
            }
            val msgType = msg.type
            if (msgType == 1000L) {
                if (msg is TransferMsg && success) {
                    msg.setSend(true)
                    msg.userName = DeviceInfo(this@SendClient.clientName).displayName
                    messages.add(msg)
                }
            } else if (msgType == 100L) {
                if (msg is FileRequestMsg && success) {
                    msg.setSend(true)
                    msg.userName = DeviceInfo(this@SendClient.clientName).displayName
                    messages.add(msg)
                }
            }
            for (sendListener in sendListeners.values) {
                sendListener.onMessage(msg, success, speed)
            }
        }

        // Path results are not recorded here, only forwarded.
        override fun onPath(path: String, success: Boolean) {
            for (sendListener in sendListeners.values) {
                sendListener.onPath(path, success)
            }
        }
    }

    /**
     * Sends an empty-body packet, unlike the scheduled task, which sends a BeatMsg.
     */
    fun sendHeartbeat() {
        sendMessage(NullBodyPacket())
    }

    fun startWithNetwork(network: Network?, address: InetAddress?) {
        this.network = network
        this.address = address
        running = true
        Thread(this).start()
    }

    fun startWithHost(host: String) {
        this.host = host
        running = true
        Thread(this).start()
    }

    fun startWithPort(host: String, portNum: Int) {
        // The port is set before the thread starts, so connect uses it.
        port = portNum
        startWithHost(host)
    }

    fun startWithAddress(
        inetAddress: InetAddress?
    ) {
        // Only the address is set; a network stored by an earlier startWithNetwork is still used
        // by connect when binding is supported.
        this.address = inetAddress
        running = true
        Thread(this).start()
    }

    companion object {
        const val TAG = "FClient"
    }


}
