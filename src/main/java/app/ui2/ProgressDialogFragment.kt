/*
 * Dialog that shows a title, a seek bar and the bar's value as percent text. newInstance packs the
 * title and the start value into the arguments, and onCreateView reads them back. Every bar change
 * updates the text and is forwarded to the listener given by setProgressListener.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.tellevo.base.TimedDialogFragment
import com.tellevo.file.R

class ProgressDialogFragment : TimedDialogFragment() {
    /**
     * Read at each bar callback, so it may be set before or after the view is created. While it is
     * null, bar changes only update the text.
     */
    private var progressListener: SeekBar.OnSeekBarChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_txt_progress_dialog, container, false)
        val titleView = view.findViewById<TextView>(R.id.title)!!
        val textView = view.findViewById<TextView>(R.id.text)!!
        val bar = view.findViewById<SeekBar>(R.id.seek)!!
        val arguments = arguments
        // newInstance always sets a bundle. A missing title gives a null title, and a missing
        // value reads as 0.
        if (arguments != null) {
            val title = arguments.getString(ARG_TITLE)
            val value = arguments.getInt(ARG_VALUE)
            bar.progress = value
            // Secondary progress starts at the same value, and later moves of the bar do not
            // change it.
            bar.setSecondaryProgress(value)
            textView.text = "$value%"
            titleView.text = title
        }
        // The percent text is updated after the outside listener has run.
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                progressListener?.onProgressChanged(seekBar, progress, fromUser)
                textView.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                progressListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                progressListener?.onStopTrackingTouch(seekBar)
            }
        })
        return view
    }

    fun setProgressListener(listener: SeekBar.OnSeekBarChangeListener?) {
        progressListener = listener
    }

    companion object {
        const val ARG_VALUE = "value"
        const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(title: String?, value: Int): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val bundle = Bundle()
            // The value is stored only together with a title, so newInstance(null, 40) opens with
            // the bar at 0.
            if (title != null) {
                bundle.putString(ARG_TITLE, title)
                bundle.putInt(ARG_VALUE, value)
            }
            fragment.arguments = bundle
            fragment.isCancelable = true
            return fragment
        }
    }
}
