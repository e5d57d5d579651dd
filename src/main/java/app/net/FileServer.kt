/*
 * Runs a TCP server for file transfer. `run` accepts connections on its own thread and builds a
 * `FileReceiver` and a `ClientSender` for each peer. These are filed in concurrent maps keyed by
 * the peer's remote address, and the sender is handed to a thread pool. The two inner listener
 * classes are attached to every connection. They record incoming and outgoing transfer and request
 * messages, track transfer status by id, and drop a peer on bye, then pass each event on to the
 * externally registered listeners. The public send, broadcast and query methods read these maps,
 * and `close` and `removeClient` tear the entries down.
 */
package app.net

import android.util.Log
import app.norvavan.PortUtil
import app.message.BaseMsg
import app.message.DeviceInfo
import net.ixvevel.ByeMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.InfoPacket
import net.ixvevel.NullBodyPacket
import net.ixvevel.TransferMsg
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class FileServer : TransferAgent {
    /**
     * Shuts down in stages: it stops sessions, then closes senders, sessions and receivers, then
     * raw sockets, and finally the listening socket. Each close is wrapped in its own try so one
     * failure does not skip the rest. Closing the server socket makes a blocked `accept` in `run`
     * throw, which ends the accept loop. The maps are cleared only at the end, so the loops above
     * still find every entry.
     */
    override fun close() {
        users.clear()

        for (clientSession in clientSessions.values) {
            try {
                clientSession.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The 100 ms pause gives the stopped sessions time to wind down before `running` is
        // cleared and the senders are closed.
        try { Thread.sleep(100) } catch (e: Exception) { e.printStackTrace() }
        running = false
        clientCount = 0

        sessionListeners.clear();
        clientListeners.clear()

        for (clientSender in clientWorkers.values) {
            try {
                clientSender.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try { Thread.sleep(100) } catch (e: Exception) { e.printStackTrace() }

        for (clientSession in clientSessions.values) {
            try {
                clientSession.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        for (fileReceiver in fileSessions.values) {
            try {
                fileReceiver.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            socketSet.forEach {
                try {
                    if (it != null) it.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (serverSocket != null) serverSocket!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // `shutdownNow` interrupts pool threads still running `ClientSender` tasks. No new
        // connection can be submitted after this.
        executor.shutdownNow()

        fileSessions.clear()
        clientSessions.clear()
        clientWorkers.clear()
    }

    /**
     * All three constructors set `maxClients` in their bodies, which run after the field
     * initializers, so their values win. Without a name argument, `serverName` keeps its
     * empty-string initial value.
     */
    constructor() {
        this.maxClients = DEFAULT_LIMIT
        Log.e(LOG_TAG, "constructor")
    }

    constructor(maxClient: Int, serverName: String?)   {
        this.maxClients = maxClient
        this.serverName = serverName
    }

    constructor(serverName: String?) {
        this.maxClients = DEFAULT_LIMIT
        this.serverName = serverName
    }

    private inner class SessionListenerImpl : FileReceiver.ReceiveListener {
        /**
         * Handles every message a peer sends, dispatching on the numeric type and then checking
         * the concrete class. After its own bookkeeping it forwards the message to every
         * registered session listener, and it always returns true.
         */
        override fun onMessage(socketAddress: SocketAddress?, msg: BaseMsg, speed: Float): Boolean {
            Log.i(LOG_TAG, "listeners:" + sessionListeners.size)

            // A type 28 `InfoPacket` is the peer's self-description. It is stored on that peer's
            // worker and parsed into `users`, and later messages from the same address take their
            // user name from it.
            if (msg.type == 28L) {

                if (msg is InfoPacket) {
                    val clientWorker = getClientWorker(socketAddress)
                    clientWorker?.info = msg
                    val info = msg.info
                    val user = DeviceInfo.fromJson(info)
                    if (socketAddress != null) {
                        val json = user.toJson();
                        Log.d(LOG_TAG, "address User: $socketAddress $json")
                        users[socketAddress] = user
                    }
                }

            } else if (msg.type == 1000L) {
                // Incoming transfers are marked as not sent and named after the peer's stored
                // info. If no `InfoPacket` has arrived from that address yet, the worker's info is
                // null. Each transfer is also indexed by `transferId` in `transfers`, so a later
                // accept message can find it.
                if (msg is TransferMsg) {
                    msg.setSend(false)
                    val worker = getClientWorker(socketAddress);
                    val info = worker?.info
                    val infoJson = info?.info
                    val user = DeviceInfo.fromJson(infoJson)
                    msg.setUserName(user?.displayName)
                    messages.add(msg)
                    transfers.put(msg.transferId,msg)
                }
            } else if (msg.type == 100L) {
                if (msg is FileRequestMsg) {
                    msg.setSend(false)
                    val worker = getClientWorker(socketAddress);
                    val info = worker?.info
                    val infoJson = info?.info
                    val user = DeviceInfo.fromJson(infoJson)
                    msg.setUserName(user?.displayName)
                    messages.add(msg)
                }
            } else if (msg.type == 1003L) {
                // Updates the status of a stored transfer with the same id. Finished is tested
                // first, so a message that is both finished and accepted yields 300 rather than
                // 100; accepted gives 100 and rejected gives 400. An id not seen in `transfers` is
                // ignored.
                if (msg is FileAcceptMsg) {
                    val id = msg.transferId
                    if (transfers.containsKey(id)) {
                        val transferMsg = transfers[id]
                        if (msg.isFinished) {
                            transferMsg?.setStatus(300)
                        } else if (msg.isAccepted) {
                            transferMsg?.setStatus(100)
                        } else if (msg.isRejected) {
                            transferMsg?.setStatus(400)
                        }
                        if (transferMsg != null) {
                            messages.indexOf(transferMsg)
                        }
                    }
                }
            } else if (msg.type == 25L) {
                // The peer is removed before the loop below runs, so external listeners receive
                // the bye after the address has left the session maps.
                if (msg is ByeMsg) {
                    if (socketAddress != null) {
                        Log.d(LOG_TAG, "client bye: $socketAddress")
                        removeClient(socketAddress)
                    }
                }
            }
            for (listener in sessionListeners.values) {
                listener.onMessage(socketAddress, msg, speed)
            }
            return true
        }
    }

    /**
     * Listeners are keyed by address, so registering again for the same address replaces the
     * earlier listener.
     */
    fun addSessionListener(socketAddress: SocketAddress, listener: FileReceiver.ReceiveListener) {
        sessionListeners.put(socketAddress, listener)
    }

    fun addClientListener(socketAddress: SocketAddress, listener: ClientSession.ClientListener) {
        clientListeners.put(socketAddress, listener)
    }

    private inner class ClientListenerImpl : ClientSession.ClientListener {
        /**
         * Handles outcomes of messages this server sent. Transfers and requests are recorded only
         * when `success` is true, marked as sent and named with this server's own name. Every
         * outcome, including failures, is still forwarded to the external client listeners.
         */
        override fun onMessage(msg: BaseMsg, success: Boolean, speed: Float) {
            if (msg.type == 1000L) {
                if (msg is TransferMsg) {
                    if (success) {
                        msg.setSend(true)
                        val user = DeviceInfo(serverName)
                        msg.setUserName(user.displayName)
                        messages.add(msg)
                    }
                }
            } else if (msg.type == 100L) {
                if (msg is FileRequestMsg) {
                    if (success) {
                        msg.setSend(true)
                        val user = DeviceInfo(serverName)
                        msg.setUserName(user.displayName)
                        messages.add(msg)
                    }
                }
            }
            for (listener in clientListeners.values) {
                listener.onMessage(msg, success, speed)
            }
        }

        override fun onPath(path: String, success: Boolean) {
            for (listener in clientListeners.values) {
                listener.onPath(path, success)
            }
        }
    }


    private var serverSocket: ServerSocket? = null
    private var clientCount = 0
    private var changeListener: ChangeListener? = null
    private var serverName: String? = ""
    /**
     * A concurrent set, so `run` can iterate and prune it while `removeClient` removes entries
     * from another thread.
     */
    private val socketSet: MutableSet<Socket> = Collections.newSetFromMap(ConcurrentHashMap())
    private val clientSessions = ConcurrentHashMap<SocketAddress, ClientSession>()
    private val fileSessions =ConcurrentHashMap<SocketAddress, FileReceiver>()
    private val clientWorkers = ConcurrentHashMap<SocketAddress, ClientSender>()
    /**
     * Each accepted connection's `ClientSender` runs as a task on this pool of 10 threads.
     */
    private val executor =(Executors.newFixedThreadPool(10))
    private val users = ConcurrentHashMap<SocketAddress, DeviceInfo>()
    private val sessionListeners = ConcurrentHashMap<SocketAddress, FileReceiver.ReceiveListener>()
    private val clientListeners = ConcurrentHashMap<SocketAddress, ClientSession.ClientListener>()

    private val sessionListener: FileReceiver.ReceiveListener = SessionListenerImpl()
    private val clientListener = ClientListenerImpl()
    private var maxClients = DEFAULT_LIMIT

    /** Identifies this server to peers that probe for it. */
    private val serverToken = java.util.UUID.randomUUID().toString()

    fun getToken(): String = serverToken

    /**
     * Passes the message to every file receiver only when it is an acceptance, but broadcasts it
     * to all sessions in every case.
     */
    fun handleFileAccept(fileAcceptMsg: FileAcceptMsg) {
        if (fileAcceptMsg.isAccepted && fileSessions.size > 0) {
            val addresses = fileSessions.keys
            if (addresses.size > 0) {
                for (address in addresses) {
                    val fileReceiver = fileSessions[address]
                    fileReceiver?.acceptFile(fileAcceptMsg)
                }
            }
        }
        broadcast(fileAcceptMsg)
    }

    fun getClientCount(): Int {
        // Counts registered workers, which can differ from `clientCount`, since that field tracks
        // open tracked sockets.
        return clientWorkers.size
    }

    fun ensurePortAvailable() {
        // If the configured port is taken, it switches to one `PortUtil` reports free. If that
        // lookup throws `IOException`, the old port is kept and opening the server socket in `run`
        // may then fail.
        if (!PortUtil.isPortFree(port)) {
            Log.e(LOG_TAG, "$port is NOT PortAvailable")
            try {
                val freePort = PortUtil.findFreePort()
                port = freePort
                Log.e(LOG_TAG, "findRandomOpenPortOnAllLocalInterfaces: $freePort")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun getUsers(): ConcurrentHashMap<SocketAddress, DeviceInfo> {
        // Returns the live map rather than a copy, so callers see later additions and clears.
        return users
    }

    /**
     * The loop runs only while `running` is true and fewer than `maxClients` sockets are open.
     * With the default limit of 1, the first accepted peer sets `clientCount` to 1, the loop
     * exits, and no further connections are accepted. Any exception, including the one raised when
     * `close` shuts the server socket, ends the loop through the catches below.
     */
    override fun run() {
        try {
            ensurePortAvailable()
            serverSocket = ServerSocket(port)
            while (running && clientCount < maxClients) {
                val socket = serverSocket?.accept()
                socket?.keepAlive = true
                socket?.oobInline = true
                // Int.MAX_VALUE milliseconds is about 24.8 days, so reads on the peer socket
                // effectively wait indefinitely.
                socket?.soTimeout = Int.MAX_VALUE
                if (socket != null) {
                    clientCount++
                    socketSet.add(socket)
                    val address = socket.remoteSocketAddress
                    // The receiver takes the current `savePath`. A later `setRootPath` updates it
                    // through `fileSessions`.
                    val receiver = FileReceiver(address, savePath)
                    val clientWorker = ClientSender(socket, receiver)
                    if (address != null) {
                        clientWorkers[address] = clientWorker
                        clientSessions[address] = clientWorker.clientSession
                        fileSessions[address] = clientWorker.fileReceiver
                    }

                    // Listeners are attached before the worker is submitted, so its first received
                    // message already reaches the inner listeners.
                    clientWorker.setSessionListener(sessionListener)
                    clientWorker.setClientListener(clientListener)
                    executor.execute(clientWorker)

                    val serverInfo = DeviceInfo(serverName)
                    // Announces this server's name to the new peer as soon as its worker is
                    // running.
                    clientWorker.send(InfoPacket(serverInfo.toJson()))
                    changeListener?.onChanged()
                }
                // drop sockets that have been closed in the meantime
                val closedSockets = HashSet<Socket>()
                for (trackedSocket in socketSet) {
                    if (trackedSocket != null && trackedSocket.isClosed) {
                        closedSockets.add(trackedSocket)
                    }
                }
                if (closedSockets.isNotEmpty()) {
                    socketSet.removeAll(closedSockets)
                }
                // The count is recomputed from open tracked sockets rather than incremented, so
                // disconnected peers free a slot. Pruning only happens after an `accept` returns.
                clientCount = socketSet.size
                Log.e(LOG_TAG, "clientCount  :  $clientCount")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getClientWorker(address: SocketAddress?): ClientSender? {
        return if (address != null) {
            clientWorkers[address]
        } else {
            null
        }
    }

    /**
     * Returns a copy, so callers can iterate it while peers join or leave.
     */
    fun getClientAddresses(): HashSet<SocketAddress> {
        val result = HashSet<SocketAddress>()
        for (address in clientWorkers.keys) {
            result.add(address)
        }
        return result
    }

    interface ChangeListener {
        fun onChanged()
    }


    fun getChangeListener(): ChangeListener? {
        return changeListener
    }



    fun getFileSession(address: SocketAddress): FileReceiver? {
        return fileSessions.get(address)
    }

    /**
     * Removes the peer from all three maps and from `socketSet` at once, so sends and broadcasts
     * stop reaching it immediately, and notifies the change listener. The matching socket is found
     * by comparing remote addresses.
     */
    fun removeClient(socketAddress: SocketAddress) {
        val clientSession = clientSessions.remove(socketAddress)
        val fileReceiver = fileSessions.remove(socketAddress)
        val clientWorker = clientWorkers.remove(socketAddress)

        var foundSocket: Socket? = null
        for (socket in socketSet) {
            if (socketAddress == socket.remoteSocketAddress) {
                foundSocket = socket
                Log.d(LOG_TAG, "leave: $socketAddress")
                break
            }
        }
        if (foundSocket != null) {
            socketSet.remove(foundSocket)
        }
        val clientCount = clientWorkers.size
        changeListener?.onChanged()
        Log.w(LOG_TAG, "leave: $clientCount")

        // close the client's resources after a short delay, off the calling thread
        Thread{
            // Closing is deferred 500 ms on a separate thread, so this can be called from a peer's
            // own message callback (as the bye handling does) without closing its resources under
            // it.
            Thread.sleep(500)
            if (clientWorker != null) clientWorker.close()
            if (clientSession != null) clientSession.close()
            if (fileReceiver != null) fileReceiver.close()
            try {
                foundSocket?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    fun removeSessionListener(socketAddress: SocketAddress) {
        sessionListeners.remove(socketAddress)
    }

    fun removeClientListener(socketAddress: SocketAddress) {
        clientListeners.remove(socketAddress)
    }

    fun setChangeListener(listener: ChangeListener?) {
        changeListener = listener
    }

    /**
     * Sets the path used for receivers created later and pushes it to every existing receiver.
     */
    fun setRootPath(path: String) {
        savePath = path
        if (fileSessions.size > 0) {
            val values = fileSessions.values
            for (fileSession in values) {
                fileSession.receivePath = path
            }
        }
    }

    /**
     * Runs `run` on a new thread, so this returns before the server socket is open.
     */
    fun start() {
        running = true
        try {
            val thread = Thread(this)
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startOnPort(port: Int) {
        // The port must be set before start, because run reads it.
        this.port = port
        // If the given port is busy, `ensurePortAvailable` in `run` replaces it, so the server may
        // listen elsewhere.
        start()
    }

    fun broadcastRefresh() {
        broadcast(NullBodyPacket())
    }

    /**
     * Returns true if at least one session reports using the path, and false when there are no
     * sessions.
     */
    fun isPathInUse(path: String): Boolean {
        if (clientSessions.size > 0) {
            val addresses = clientSessions.keys
            if (addresses.size > 0) {
                var found = false
                // Offers the file to every session without stopping early; true if any one took it.
                for (address in addresses) {
                    val clientSession = clientSessions[address]
                    if (clientSession != null) {
                        if (clientSession.usesPath(path)) {
                            found = true
                        }
                    }
                }
                return found
            } else {
                return false
            }
        } else {
            return false
        }
    }

    fun isPathInUseBy(address: SocketAddress, path: String): Boolean {
        val clientSession = clientSessions[address]
        return if (clientSession != null) {
            clientSession.usesPath(path)
        } else {
            false
        }
    }

    /**
     * Returns false both when no session exists for the address and when the session's send fails.
     */
    fun sendTo(address: SocketAddress, msg: BaseMsg): Boolean {
        var sent = false
        val clientSession = clientSessions[address]
        if (clientSession != null) {
            sent = clientSession.sendMessage(msg)
        }
        return sent
    }

    /**
     * Sends to every session even after a failure and returns true if at least one send succeeded.
     * With no sessions it returns false.
     */
    fun broadcast(msg: BaseMsg): Boolean {
        var sent = false
        if (clientSessions.size > 0) {
            val addresses = clientSessions.keys
            if (addresses.size > 0) {
                for (address in addresses) {
                    val clientSession = clientSessions[address]
                    if (clientSession != null) {
                        if (clientSession.sendMessage(msg)) {
                            sent = true
                        }
                    }
                }
            }
        }
        return sent
    }

    companion object {
        const val LOG_TAG: String = "FServer"

        /**
         * Used as `maxClients` by the constructors that take no limit, allowing one open peer at a
         * time.
         */
        const val DEFAULT_LIMIT: Int = 1
    }
}
