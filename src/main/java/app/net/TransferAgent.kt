/*
 * Holds state shared by transfer endpoints: the port, save folder, message history, transfers
 * keyed by id and the running flag, plus timeout, interval and port constants. close only clears
 * running.
 */
package app.net

import android.util.Log
import app.message.BaseMsg
import net.ixvevel.TransferMsg
import java.io.Closeable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

abstract class TransferAgent : Runnable, Closeable {

    var port = PORT

    var savePath = "/sdcard/"

    var messages = ArrayList<BaseMsg>()

    var transfers = ConcurrentHashMap<UUID, TransferMsg>()

    var running = false

    companion object {
        const val TIMEOUT_MS = 30_000L

        const val TAG = "FAgent"

        const val PORT = 3108

        const val INTERVAL_MS = 5000L
    }

    override fun close() {
        running = false
    }

    fun logError(log: String){
        Log.e(TAG, log)
    }
}
