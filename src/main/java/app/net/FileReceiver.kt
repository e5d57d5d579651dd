/*
 * Reads framed messages from a peer's stream on its own thread, builds a message object for each
 * frame and routes it by type. Transfer announcements go into a map keyed by id. Segments are
 * written to FileStore and reported as progress. End messages are verified, answered and close out
 * their transfer, and the other recognized types are posted on the event bus. acceptFile reads the
 * same map to create the target under receivePath. Each handled message is then passed, with the
 * latest receive rate, to the optional listener.
 */
package app.net

import android.util.Log
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import app.event.FileProgress
import app.event.EventBus
import app.message.BaseMsg
import message.FileStore
import packet.BeatMsg
import net.ixvevel.ByeMsg
import packet.ControlMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileBufferPacket
import packet.FileEndMsg
import packet.FileEndResult
import net.ixvevel.FileRequestMsg
import net.ixvevel.InfoPacket
import net.ixvevel.NullBodyPacket
import net.ixvevel.SegmentPacket
import net.ixvevel.TransferMsg
import app.io.IoUtil
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class FileReceiver(address: SocketAddress?, receivePath: String) : Runnable, Closeable {

    /**
     * Checked before each frame. It is cleared by close or by any failure while reading or
     * handling, after which run closes the stream and returns.
     */
    var running = true

    /**
     * Must be set before run starts; if it is null when the loop checks it, run leaves the loop at
     * once.
     */
    var input: InputStream? = null

    private val address: SocketAddress? = address

    var listener: ReceiveListener? = null

    var receivePath: String = receivePath

    /**
     * Start of the current rate window. bytesReceived counts every header, id, body and skipped
     * file byte read since then, and updateSpeed turns the count into bytes per second.
     */
    private var statsStartTime = System.currentTimeMillis()

    private var bytesReceived = 0L
    private var speed = 0F

    interface ReceiveListener {
        fun onMessage(socketAddress: SocketAddress?, msg: BaseMsg, speed: Float): Boolean
    }

    /**
     * Announced transfers by id. An entry is added when a TransferMsg arrives and removed when its
     * FileEndMsg is handled, and segment progress and acceptFile look up names and totals here.
     */
    private val transfers = ConcurrentHashMap<UUID, TransferMsg>()


    /**
     * Stops the loop at its next check and drops every announced transfer, so segments that are
     * still processed post no progress.
     */
    override fun close() {
        running = false
        closeQuietly(input)
        transfers.clear()
    }

    override fun run() {
        // Frames of type 29 reuse this single instance; only its send time changes per frame.
        val beatMsg:BaseMsg = BeatMsg()
        while (running) {
            val stream = input ?: break
            try {

                // header: five longs, the second is the type, the fourth the time, the fifth the id length
                val readFully: ByteArray = readFully(40, stream)
                bytesReceived += 40
                val byteBuffer = ByteBuffer.wrap(readFully)
                // The first and third longs are read only to move the buffer on; their values are
                // not used.
                byteBuffer.long
                val type = byteBuffer.long
                byteBuffer.long
                val date = byteBuffer.long
                val msgIdLength = byteBuffer.long

                // The id bytes are skipped, not parsed. A length of zero or less, or one not below
                // Int.MAX_VALUE, skips nothing.
                if (msgIdLength>0 && msgIdLength<Int.MAX_VALUE){
                    skipFully(msgIdLength.toInt(), input!!)
                    bytesReceived += msgIdLength
                }

                // Types other than 29 go through createMessage, which gives null for unknown
                // types. The rest of such a frame is still read through so the stream stays
                // aligned, but nothing is handled.
                val baseMsg: BaseMsg? = if (type==29L) beatMsg.also { it.sendTime=date } else createMessage(type)
                baseMsg?.setSendTime(date)

                // After the id comes an 8-byte body length, then the body, then an 8-byte
                // file-data length and the file data. For example, a body length of 12 reads 12
                // bytes and passes them to fillBody.
                val bodySize: ByteArray = readFully(8, input!!)
                bytesReceived += 8

                val messageContentLength= StringUtils2.bytesToLong(bodySize)
                if (messageContentLength > 0 && messageContentLength < Int.MAX_VALUE) {
                    val bodyBytes: ByteArray = readFully(messageContentLength.toInt(), input!!)
                    bytesReceived += messageContentLength
                    baseMsg?.fillBody(bodyBytes)
                }

                // File data carried in a frame is only skipped here, never stored, yet its size
                // still counts toward the rate.
                val fileBodySize: ByteArray = readFully(8, input!!)
                bytesReceived += 8

                val fileBodyLength= StringUtils2.bytesToLong(fileBodySize)
                if (fileBodyLength > 0 && fileBodyLength < Int.MAX_VALUE) {
                     skipFully(fileBodyLength.toInt(), input!!).also {
                         bytesReceived += fileBodyLength
                     }
                }

                // 更新速度
                updateSpeed()

                // 处理消息
                if (baseMsg!=null) {
                    handleMessage(baseMsg)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                running = false
            } catch (e: Exception) {
                e.printStackTrace()
                running = false
            }
        }

        // Runs however the loop ended: by close, by an error or by a null input.
        try {
            if (input != null) {
                input!!.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For a known id with a name, a name ending in '/' becomes a folder. Any other name becomes an
     * empty file whose parents are created and which is handed to FileStore under the transfer id.
     * Unknown ids and null names do nothing.
     */
    fun acceptFile(fileAcceptMsg: FileAcceptMsg) {
        val uuid = fileAcceptMsg.uuid
        val transferMsg = transfers[uuid]
        if (transferMsg!=null) {
            val name = transferMsg.name
            if (name != null) {
                val isFolder = name.endsWith('/')
                // For example, a name of "a/../../x" resolves outside the folder and is placed as
                // receivePath/x.
                val file = safeFile(File(receivePath, name))
                if (isFolder) {
                    file.mkdirs()
                } else {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                    FileStore.complete(uuid!!, file)
                }
            }
        }
    }

    /**
     * Recomputes the rate at most once per STATS_INTERVAL_MS and then starts a new window; between
     * updates speed keeps its last value. For example, 600000 bytes over 3000 ms gives 200000
     * bytes per second.
     */
    private fun updateSpeed() {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - statsStartTime

        if (elapsedTime >= STATS_INTERVAL_MS) {
            speed = bytesReceived.toFloat() * 1000.0f / elapsedTime
            statsStartTime = System.currentTimeMillis()
            bytesReceived = 0
        }
    }

    private fun closeQuietly(inputStream: Closeable?) {
        IoUtil.close(inputStream)
    }

    private fun handleMessage(msg: BaseMsg) {
        if (msg is NullBodyPacket) {
            EventBus.getInstance().post(msg)
        } else if (msg is FileRequestMsg) {
            Log.w(TAG, "chat:" + msg.uuid)
        } else if (msg is TransferMsg) {
            transfers[msg.uuid] = msg
        } else if (msg is FileAcceptMsg) {
            EventBus.getInstance().post(msg)
        } else if (msg is SegmentPacket) {
            // The segment is written before progress is posted. Progress reports segmentEnd
            // against the announced total, and only for ids still in transfers.
            FileStore.writeSegment(msg)
            val uuid = msg.uuid
            val transferMsg = transfers[uuid]
            if (transferMsg != null) {
                EventBus.getInstance().post(
                    FileProgress(
                        msg.segmentEnd,
                        transferMsg.total,
                        transferMsg.name,
                        speed,
                        false
                    )
                )
            }
        } else if (msg is FileEndMsg) {
            // The result is stored on the message itself, so the listener called at the end sees
            // it.
            msg.verified = FileStore.verify(msg)
            val result: BaseMsg
            if (msg.verified) {
                result = FileEndResult(msg.uuid)
                result.send = true
                EventBus.getInstance().post(result)
                Log.e(TAG, "file end OK :$msg")
            } else {
                // Both outcomes post a FileEndResult marked for sending; they differ only in the
                // constructor used.
                result = FileEndResult(msg.uuid, null)
                result.send = true
                EventBus.getInstance().post(result)
                Log.e(TAG, "file end Failed :$msg")
            }

            val uuid = msg.uuid
            // After removal, later segments with this id post no progress. The final event reports
            // total of total and is flagged as finished.
            val transferMsg = transfers.remove(uuid)
            if (transferMsg != null) {
                EventBus.getInstance().post(
                    FileProgress(
                        transferMsg.total,
                        transferMsg.total,
                        transferMsg.name,
                        speed,
                        true
                    )
                )
            }
        } else if (msg is FileEndResult) {
            // A result that arrives from the peer is marked as not sent before it is posted,
            // unlike the results built above.
            msg.setSend(false)
            EventBus.getInstance().post(msg)
        }
        // Runs for every handled message, after the type-specific work, with the rate from the
        // latest window.
        if (listener != null) {
            listener!!.onMessage(address, msg, speed)
        }
    }

    /**
     * Returns an empty message of the matching class, whose body is filled later by run. Unlisted
     * types, including 29, which run handles itself, give null.
     */
    private fun createMessage(msgType: Long): BaseMsg? {
        var msg: BaseMsg? = null
        when (msgType) {

            27L -> msg = NullBodyPacket()

            28L -> msg = InfoPacket()

            30L -> msg = FileBufferPacket()

            100L -> msg = FileRequestMsg()

            1000L -> msg = TransferMsg()

            1003L -> msg = FileAcceptMsg()

            1001L -> msg = SegmentPacket()

            1002L -> msg = FileEndMsg()

            1004L -> msg = FileEndResult()

            25L -> msg = ByeMsg()

            26L -> msg = ControlMsg()
        }
        return msg
    }

    /**
     * Loops because read may return fewer bytes than requested; the stream ending early throws
     * EOFException. The buffer is capped at READ_CHUNK_SIZE, so a large declared length does not
     * allocate a matching buffer up front, and a length of 0 returns an empty array without
     * reading.
     */
    @Throws(IOException::class)
    fun readFully(length: Int, inputStream: InputStream): ByteArray {
        val bytes = ByteArrayOutputStream(minOf(length, READ_CHUNK_SIZE))
        val buffer = ByteArray(minOf(length, READ_CHUNK_SIZE))
        var offset = 0
        while (offset != length) {
            val count = inputStream.read(buffer, 0, minOf(buffer.size, length - offset))
            // the stream ended before all requested bytes arrived
            if (count < 0) {
                throw EOFException()
            }
            bytes.write(buffer, 0, count)
            offset += count
        }
        return bytes.toByteArray()
    }

    /**
     * Same loop as readFully, but the bytes go into one reused buffer and are discarded, so
     * skipped data never builds up in memory.
     */
    @Throws(IOException::class)
    private fun skipFully(length: Int, inputStream: InputStream) {
        val buffer = ByteArray(minOf(length, READ_CHUNK_SIZE))
        var offset = 0
        while (offset != length) {
            val count = inputStream.read(buffer, 0, minOf(buffer.size, length - offset))
            if (count < 0) {
                throw EOFException()
            }
            offset += count
        }
    }

    /** A name from the peer may not leave the receive folder ("../"): such names are reduced to their last part. */
    private fun safeFile(file: File): File {
        val root = File(receivePath).canonicalFile
        val target = file.canonicalFile
        // The separator is added so that a sibling folder whose name merely begins with the root's
        // name does not count as inside it.
        return if (target.path.startsWith(root.path + File.separator)) target else File(root, target.name)
    }

    companion object {
        /**
         * Minimum window, in milliseconds, between rate updates.
         */
        const val STATS_INTERVAL_MS=3_000
        const val TAG = "FReceiver"
        private const val READ_CHUNK_SIZE = 8192
    }

}
