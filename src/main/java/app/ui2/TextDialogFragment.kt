/*
 * Shows a title and a message in an alert dialog with a single OK button, and can finish the host
 * activity when the dialog is dismissed. newInstance packs the title, text and finish flag into
 * the arguments. onCreateDialog reads them back, fills the inflated text view and styles the
 * dialog. onDismiss then checks the flag, which is loaded only in onCreateDialog and so stays
 * false until the dialog has been built.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedDialogFragment
import com.tellevo.file.R

class TextDialogFragment : TimedDialogFragment() {
    companion object {
        /**
         * These keys are written by newInstance and read by onCreateDialog; both must see the same
         * values or the arguments come back null or false.
         */
        @JvmStatic
        var keyTitle: String = "key_title"
        @JvmStatic
        var keyText: String = "key_text"
        @JvmStatic
        var keyDismissFinishActivity: String = "dismissFinishActivity"
        @JvmStatic
        fun newInstance(
            title: String?,
            text: String?,
            dismissFinishActivity: Boolean
        ): TextDialogFragment {
            return TextDialogFragment().apply {
                Bundle().let {
                    it.putString(keyTitle, title)
                    it.putString(keyText, text)
                    it.putBoolean(keyDismissFinishActivity, dismissFinishActivity)
                    arguments = it
                }
            }
        }
    }

    private var dismissFinishActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (dismissFinishActivity) {
            val activity = activity
            // Skips finishing when detached or already finishing, so a dismiss during activity
            // teardown does not call finish again.
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var title: String? = null
        var text: String? = null
        arguments?.let {
            title = it.getString(keyTitle)
            text = it.getString(keyText)
            dismissFinishActivity = it.getBoolean(keyDismissFinishActivity)
        }
        // Inflated with no parent because setView below supplies the dialog's container.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_zxing_text, null)
        // The !! throws if the layout lacks the tv view; a null text just leaves it empty.
        view.findViewById<AppCompatTextView>(R.id.tv)!!.text = text
        val dialog = AlertDialog.Builder(requireActivity())
            .setIcon(R.drawable.ic_info)
            .setTitle(title)
            .setView(view)
            .setPositiveButton(
                R.string.alert_dialog_ok
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .create()
        // Styled after create and before the dialog is returned, asking for the soft input to stay
        // visible.
        StringUtils2.applyDialogStyle(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, true)
        return dialog
    }
}
