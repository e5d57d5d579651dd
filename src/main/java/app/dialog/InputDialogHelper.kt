/*
 * Builds an input dialog from an inflated layout, wires its OK and Cancel buttons, and returns it
 * without showing it, so the caller must show it. An AtomicBoolean shared by both button handlers
 * and the dismiss listener records whether a button closed the dialog. Closing by back press or an
 * outside touch, when cancelable, then calls the cancel listener exactly once. OK needs non-empty
 * text and lets the confirm listener keep the dialog open.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ui.binding.DialogInputBinding
import cn.talbetor.common.StringUtils2
import com.tellevo.file.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 信息输入对话框
 */
object InputDialogHelper {
  interface OnTextConfirmListener {
    /**
     * Returning false keeps the dialog open, for example to let the caller reject the value; true
     * lets it close.
     */
    fun onConfirm(value: String?): Boolean
  }

  interface OnCancelListener {
    fun onCancel()
  }

  fun showInputDialog(
    activity: Activity,
    iconResId: Int,
    title: CharSequence?,
    tip: CharSequence?,
    cancelable: Boolean,
    onCancelListener: OnCancelListener?,
    onTextConfirmListener: OnTextConfirmListener?,
    blur: Boolean = false
  ): AlertDialog {
    // Becomes true just before a button dismisses the dialog, so the dismiss listener can skip
    // onCancel.
    val dismiss = AtomicBoolean(false)
    val binding = DialogInputBinding.inflate(activity.layoutInflater, null, false)
    binding.tipTv.text = tip

    binding.inputEt.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

      // Any edit hides an error tip the caller may have shown.
      override fun afterTextChanged(s: Editable) {
        binding.errorTip.visibility = View.GONE
      }
    })

    val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.RoundShapeTheme).apply {
        setIcon(iconResId)
        setTitle(title)
        setCancelable(cancelable)
        this.setView(binding.getRoot())
        setOnDismissListener {
            if (!dismiss.get() && onCancelListener != null) {
                onCancelListener.onCancel()
            }
        }
    }

    val dialog = builder.create()
    binding.btnOK.setOnClickListener {
      val text = binding.inputEt.text?.toString()
      // Null or empty text only shows a toast; the confirm listener is not called.
      if (TextUtils.isEmpty(text)) {
        Toast.makeText(activity, R.string.zip_pls_input_pwd, Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }
      if (onTextConfirmListener != null && !onTextConfirmListener.onConfirm(text)) {
        return@setOnClickListener
      }
      // The flag must be set before dismiss(), or the dismiss listener would report a cancel after
      // a confirm.
      dismiss.set(true)
      dialog.dismiss()
    }
    binding.btnCancel.setOnClickListener {
      // Cancel calls the listener itself, then sets the flag so the dismiss listener does not call
      // it a second time.
      onCancelListener?.onCancel()
      dismiss.set(true)
      dialog.dismiss()
    }
    if (blur) {
        StringUtils2.applyBlur(dialog, 5, true)
    }
    return dialog
  }
}
