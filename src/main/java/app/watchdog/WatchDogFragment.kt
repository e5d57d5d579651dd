/*
 * Lets the user pick a folder and, with a switch, run a watch command on a background thread while
 * WatchDogLib reports inotify events to a listener. The listener turns each event into a numbered
 * text block and adds it to a StringBuilder shared by the event thread and the UI thread. From
 * that buffer it updates a TextView at most about once per interval, and posts a delayed flush for
 * events that arrive in between. The listener is made in onCreate, before the view exists. Turning
 * the switch off, or onDestroy, cancels the watch and detaches the listener.
 */
package app.watchdog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.copy.FileUtil2
import app.format.formatTimestampLocalized
import app.inotify.InotifyEvent
import app.logging.Logger2
import app.ui.binding.WatchdogBinding
import cn.talbetor.common.FileUtil
import cn.talbetor.folderv.WatchDogLib
import com.tellevo.base.TimedFragment
import com.tellevo.file.fragment.FolderChooserDialogFragment

class WatchDogFragment : TimedFragment() {
    private var logView: TextView? = null
    private var watchListener: WatchDogLib.WatchDogListener? = null
    /**
     * Numbers the events over the fragment's life and is not reset when a watch restarts.
     */
    private var count: Int = 0
    private var checkListener: CompoundButton.OnCheckedChangeListener? = null
    private val TAG = WatchDogFragment::class.java.simpleName
    /**
     * Holds the time the log view was last updated; interval is the 100 ms throttle between
     * updates.
     */
    private var lastUpdate: Long = System.currentTimeMillis()
    private val interval: Long = 100L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each append, and each read-and-clear, locks on this builder, so no event is lost between
        // reading and clearing it.
        val tempBuilder = StringBuilder()
        watchListener = object : WatchDogLib.WatchDogListener {
            // Shows whatever is still buffered once no event has arrived for an interval.
            private val flushLater = Runnable {
                // If the view is not set yet, the buffer is left as it is and shown by a later
                // flush.
                val view = logView ?: return@Runnable
                val pending = synchronized(tempBuilder) {
                    tempBuilder.toString().also { tempBuilder.clear() }
                }
                // The buffer is empty when an immediate flush in onEvent already took it.
                if (pending.isEmpty()) return@Runnable
                // Keeps the view short. When the shown text or the new text is over 4096 chars,
                // the view is replaced rather than appended to. For example, 5000 shown plus 200
                // new leaves only the 200.
                if (view.text.length > 4096 || pending.length > 4096) {
                    view.text = pending
                } else {
                    view.append(pending)
                }
                lastUpdate = System.currentTimeMillis()
            }

            override fun onEvent(e: InotifyEvent) {
                val currTime = System.currentTimeMillis()
                // Measured before this event is buffered. With the last update at 1000 and this
                // event at 1150, 150 > 100, so it flushes now.
                val needUpdate = currTime - lastUpdate > interval
                
                count++
                val typeStr = InotifyEvent.describe(e.mask, ',')
                val name = e.name?.let { String(it) } ?: ""
                var filename = e.filename?.let { String(it) }
                // Ensures filename ends in a slash so it and name print as one path.
                if (filename != null && !filename.endsWith('/')) {
                    filename += "/"
                }
                val time = e.timeMillis.formatTimestampLocalized()
                // Yields blocks like "3:<time>\n<types>\n<dir>/<name>" and is followed by a blank
                // line.
                val log = "$count:$time\n$typeStr\n$filename$name"
                synchronized(tempBuilder) { tempBuilder.append(log).append("\n\n") }

                // Flush the buffered events to the log view at most once per interval
                if (needUpdate){
                    // Taken on the event thread, then shown on the UI thread through post.
                    val tempLog = synchronized(tempBuilder) { tempBuilder.toString().also { tempBuilder.clear() } }
                    logView?.let { view ->
                        view.post(Runnable {
                            fun appendTemp(ll: TextView, tempLog: String) {
                                if (ll.text.length > 4096 || tempLog.length > 4096) {
                                    ll.text = tempLog
                                } else {
                                    ll.append(tempLog)
                                }
                                // lastUpdate marks when text was actually shown, not when the
                                // event arrived.
                                lastUpdate = System.currentTimeMillis()
                            }

                            appendTemp(view, tempLog)
                        })
                    }
                } else {
                    logView?.let { view ->
                        view.removeCallbacks(flushLater)
                        view.postDelayed(flushLater, interval)
                    }
                }

            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: WatchdogBinding = WatchdogBinding.inflate(
            inflater,
            null,
            false
        )

        // The path field starts at the storage root.
        binding.editTextWatchPath.setText(FileUtil.getStorageRoot())
        logView = binding.etWatchdog
        binding.editTextWatchPath.setOnClickListener {
            showFolderPicker(binding.editTextWatchPath, binding.editTextWatchPath.text.toString())
        }

        checkListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            if (activity == null) return@OnCheckedChangeListener

            if (isChecked) {
                startWatch(binding.editTextWatchPath.text.toString())
            } else {
                WatchDogLib.cancel()
                // Detaching the listener stops later events from reaching the log view.
                WatchDogLib.removeListener(watchListener)
            }
        }
        binding.watchDog.setOnCheckedChangeListener(checkListener)


        return binding.root;

    }

    override fun onDestroy() {
        WatchDogLib.cancel()
        WatchDogLib.removeListener(watchListener)
        super.onDestroy()
    }

    private fun showFolderPicker(etPath: TextView, path: String) {
        val activity = activity ?: return
        // The picker opens only with write permission. Otherwise the click does nothing.
        if (FileUtil2.hasWriteStoragePermission(activity)) {
            val dialog: FolderChooserDialogFragment = FolderChooserDialogFragment.newInstance(null, path)
            dialog.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                    etPath.text = folder
                }

                override fun onCancelled(dialog: FolderChooserDialogFragment) {

                }

                override fun onUriChosen(dialog: FolderChooserDialogFragment, uriRoot: Uri) {

                }
            }
            dialog.show(childFragmentManager, "selectFileWatchDogFolder")
        }
    }



    private fun startWatch(path: String) {
        // Each toggle-on adds the listener and starts a new thread.
        WatchDogLib.addListener(watchListener)
        var command  = "dog -mrq ${shellQuote(path)}"
        Thread(dogThread(command))
                .let {
                    it.start()
                }
    }

    private fun shellQuote(value: String): String {
        // Wraps the path in single quotes and turns each inner quote into '\''. For example, a'b
        // becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'"
    }

    private inner class dogThread(private val command: String) : Runnable{
        override fun run() {
            // WatchDogLib.start runs here, on the new thread, and its result is only logged.
            val result = WatchDogLib.start(command, false)
            Logger2.log("dogRet:  ", result, TAG)
        }
    }
}
