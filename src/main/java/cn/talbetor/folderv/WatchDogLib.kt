/*
 * Runs a folder watch through wai and passes each event to the registered listeners. The init
 * block loads the filewatchdog library once, the first time the object is used. start clears the
 * cancel flag and then calls wai. postE builds an InotifyEvent, hands it to every listener in the
 * order they were added, and returns the cancel flag. Its caller can therefore learn whether
 * cancel() ran since the latest start.
 */
package cn.talbetor.folderv

import app.fileutil.LibraryLoader
import app.inotify.InotifyEvent
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object WatchDogLib {
    private val TAG: String = "WatchDogLib"

    init {
        this.loadLib()
    }

    private fun loadLib(): Unit {
        LibraryLoader.loadLibrary(null, "filewatchdog", false)
    }

    @Synchronized
    fun start(modelPath: String, sta: Boolean = false): Int {
        // Reset before each run so that a cancel() left over from an earlier run does not stop
        // this one.
        canceled.set(false)
        return wai(modelPath, sta)
    }

    /**
     * Atomic because cancel is not synchronized. It can be called from another thread while start
     * holds the object's monitor.
     */
    private val canceled = AtomicBoolean(false)

    fun cancel(): Unit {
        canceled.set(true)
    }

    /**
     * A plain ArrayList with no locking. A listener added twice is kept twice and receives each
     * event twice.
     */
    private val listeners = ArrayList<WatchDogListener>()

    /**
     * A null listener is ignored.
     */
    fun addListener(listener: WatchDogListener?): Unit {
        listener?.also {
            listeners.add(it)
        }
    }

    /**
     * Dispatches a file event to all listeners and reports whether watching was cancelled.
     */
    fun postE(ms: Long, en: ByteArray?, fn: ByteArray?, ba: ByteArray?, w: Int, m: Int, c: Int): Boolean {
        val ens = en?.toString(Charsets.UTF_8)
        val fns = fn?.toString(Charsets.UTF_8)
        val bas = ba?.toString(Charsets.UTF_8)
        val hasSlash = fns?.contains('/')

        // The event gets the raw byte arrays for the event name and file name, not the decoded
        // strings.
        val e = InotifyEvent(ms, w, m, c, en, fn)
        val eventToString = InotifyEvent.describe(m, ',')
        listeners.forEach {
            it.onEvent(e)
        }
        // True once cancel() has been called after the most recent start.
        return canceled.get()
    }

    fun removeAllListener(): Unit {
        listeners.clear()
    }

    fun removeListener(listener: WatchDogListener?): Unit {
        listener?.also {
            // Removes only the first matching entry when the same listener was added more than
            // once.
            listeners.remove(it)
        }
    }

    // Implemented by FileWatchDog (stubs/), in place of the filewatchdog native library.
    @Synchronized
    private fun wai(modelPath: String, sta: Boolean): Int = FileWatchDog.wai(modelPath, sta)

    interface WatchDogListener {
        fun onEvent(e: InotifyEvent): Unit
    }
}
