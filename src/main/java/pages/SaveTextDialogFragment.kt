package pages

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.talbetor.common.FileUtil
import java.io.File

/**
 * Asks for a file name and saves shared text into the default save folder. Without overwrite an
 * existing name gets a numbered variant.
 */
class SaveTextDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val text = args.getString(KEY_TEXT) ?: ""
        val overwrite = args.getBoolean(KEY_OVERWRITE)
        val input = EditText(requireContext())
        val name = args.getString(KEY_NAME)
        input.setText(if (name.isNullOrEmpty()) "text_" + System.currentTimeMillis() + ".txt" else name)
        return AlertDialog.Builder(requireContext())
            .setTitle(android.R.string.copy)
            .setMessage(text.take(200))
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val file = save(File(FileUtil.getDefaultSaveDir()), input.text.toString(), text, overwrite)
                Toast.makeText(requireContext(), file?.absolutePath ?: "failed", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val KEY_NAME = "name"
        private const val KEY_TEXT = "text"
        private const val KEY_OVERWRITE = "overwrite"

        fun newInstance(name: String?, text: String?, overwrite: Boolean): SaveTextDialogFragment {
            val fragment = SaveTextDialogFragment()
            val args = Bundle()
            args.putString(KEY_NAME, name)
            args.putString(KEY_TEXT, text)
            args.putBoolean(KEY_OVERWRITE, overwrite)
            fragment.arguments = args
            return fragment
        }

        /** Writes text to dir/name (numbered "name (1).ext" when taken and not overwriting). */
        fun save(dir: File, name: String, text: String, overwrite: Boolean): File? {
            if (name.isBlank()) return null
            dir.mkdirs()
            var file = File(dir, name)
            if (!overwrite) {
                val dot = name.lastIndexOf('.')
                val base = if (dot > 0) name.substring(0, dot) else name
                val ext = if (dot > 0) name.substring(dot) else ""
                var n = 1
                while (file.exists()) {
                    file = File(dir, "$base ($n)$ext")
                    n++
                }
            }
            return try {
                file.writeText(text)
                file
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
