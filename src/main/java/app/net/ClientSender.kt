package app.net

import app.message.BaseMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.InfoPacket
import net.ixvevel.TransferMsg
import java.io.File
import java.net.Socket
import java.net.SocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * One connection: a FileReceiver reads the socket on its own thread, a ClientSession writes to it.
 * Files offered with sendFile are streamed once the peer accepts them.
 */
open class ClientSender() : TransferAgent() {

    var socket: Socket? = null

    var clientName: String? = null

    /** The peer's InfoPacket, once received. */
    var info: InfoPacket? = null

    var infoPacket: InfoPacket?
        get() = info
        set(value) {
            info = value
        }

    val clientSession = ClientSession(this)

    var fileReceiver = FileReceiver(null, savePath)

    val receiver: FileReceiver get() = fileReceiver

    private var receiveHandler: FileReceiver.ReceiveListener? = null

    private val pendingFiles = ConcurrentHashMap<UUID, File>()

    constructor(socket: Socket, receiver: FileReceiver) : this() {
        this.socket = socket
        this.fileReceiver = receiver
    }

    fun setReceiveHandler(listener: FileReceiver.ReceiveListener?) {
        receiveHandler = listener
    }

    fun setSessionListener(listener: FileReceiver.ReceiveListener?) {
        setReceiveHandler(listener)
    }

    fun setSendHandler(listener: ClientSession.ClientListener?) {
        clientSession.listener = listener
    }

    fun setClientListener(listener: ClientSession.ClientListener?) {
        setSendHandler(listener)
    }

    override fun run() {
        val s = socket
        if (s == null) {
            running = false
            return
        }
        running = true
        fileReceiver.input = s.getInputStream()
        fileReceiver.listener = object : FileReceiver.ReceiveListener {
            override fun onMessage(socketAddress: SocketAddress?, msg: BaseMsg, speed: Float): Boolean {
                if (msg is FileAcceptMsg) {
                    onAccept(msg)
                }
                return receiveHandler?.onMessage(socketAddress, msg, speed) ?: true
            }
        }
        Thread(fileReceiver).start()
    }

    private fun onAccept(msg: FileAcceptMsg) {
        val uuid = msg.uuid ?: return
        val file = pendingFiles.remove(uuid) ?: return
        if (msg.isAccepted) {
            Thread { clientSession.sendFile(uuid, file) }.start()
        }
    }

    fun sendMessage(msg: BaseMsg): Boolean {
        return clientSession.sendMessage(msg)
    }

    /** Sends a message; an accepting FileAcceptMsg also prepares the local receiver for the file. */
    fun send(msg: BaseMsg): Boolean {
        if (msg is FileAcceptMsg && msg.isAccepted) {
            fileReceiver.acceptFile(msg)
        }
        return sendMessage(msg)
    }

    fun sendText(msg: FileRequestMsg): Boolean {
        return send(msg)
    }

    /** Offers the file to the peer; its segments follow once the peer accepts. */
    fun sendFile(path: String): Boolean {
        val file = File(path)
        if (!file.isFile) {
            return false
        }
        val msg = TransferMsg(UUID.randomUUID(), file.name, file.length())
        pendingFiles[msg.uuid] = file
        return send(msg)
    }

    /** Re-announces this side so the peer refreshes its view. */
    fun refresh(): Boolean {
        return send(InfoPacket(app.message.DeviceInfo(clientName).toJson()))
    }

    fun stop() {
        clientSession.stop()
        running = false
    }

    override fun close() {
        super.close()
        clientSession.close()
        fileReceiver.close()
        try {
            socket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
