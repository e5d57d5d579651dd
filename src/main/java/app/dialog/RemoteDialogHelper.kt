/*
 * Checks, while the user types a new file name, whether that name already exists under a parent
 * path, and disables the dialog's positive button if it does. FileNameWatcher validates each edit
 * on the UI thread and, for a usable name, starts a NameCheckTask on a new thread. The task starts
 * a remote task through LocalFile, polls its status every 100 ms until it stops running, and reads
 * its result. If the name exists and the token is not cancelled, NameCheckUi posts the warning
 * back to the UI thread. The dialog is shared through a Ref.ObjectRef whose element is
 * null-checked at every use.
 */
package app.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model.JsonTask
import app.task.CancelToken
import util.PathUtils
import app.ui.binding.NewAlertBinding
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.R
import com.tellevo.file.file.LocalFile
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import com.afollestad.materialdialogs.DialogAction

/**
 * 远程对话框的工具集合。
 */
internal class RemoteDialogHelper {
  /**
   * Receives the path chosen in a remote folder dialog, or the dialog's dismissal.
   */
  interface PathListener {
    fun onPathChosen(path: String)
    fun onDismiss()
  }

  /**
   * Orders by sortTag; compareValues places a null key before any non-null key.
   */
  private class SortKeyComparator : Comparator<FileItem> {
    override fun compare(o1: FileItem, o2: FileItem): Int {
      return compareValues(o1.sortTag, o2.sortTag)
    }
  }

  /**
   * Attach to the name input; it validates each edit and starts the background existence check.
   */
  internal class FileNameWatcher(
    private val binding: NewAlertBinding,
    private val dialogRef: Ref.ObjectRef<MaterialDialog>,
    private val activity: FragmentActivity,
    private val parentPath: String,
    private val file: LocalFile,
    private val token: CancelToken
  ) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Each edit first clears the warning and re-enables the button; only a later invalid or
     * existing-name result disables it again.
     */
    override fun afterTextChanged(s: Editable?) {
      binding.tvWarning.visibility = View.GONE
      dialogRef.element?.getActionButton(DialogAction.POSITIVE)?.isEnabled = true
      val checkedId = binding.newRadio.checkedRadioButtonId
      // With the nomedia radio checked, the typed text is ignored and the fixed name is checked.
      val name =
        if (checkedId == R.id.nomedia_radio) {
          ".nomedia"
        } else {
          (binding.switcher.currentView as TextView).text.toString()
        }
      if (TextUtils.isEmpty(name)) {
        return
      }
      // An invalid name shows a warning built from the message and the forbidden characters, and
      // no remote check runs.
      if (!FileUtil.isValidFileName(name)) {
        val errorString =
          PathUtils.join(
            activity.resources.getString(R.string.file_name_could_not_contains),
            " \\/?*<>|\":"
          )
        binding.tvWarning.visibility = View.VISIBLE
        binding.tvWarning.text = errorString
        return
      }
      // Names containing ".." skip the existence check and leave the button enabled.
      if (name.contains("..")) {
        return
      }
      // Every qualifying edit starts its own thread, and earlier checks keep running, so several
      // can overlap.
      Thread(
        NameCheckTask(
          parentPath,
          name,
          file,
          token,
          activity,
          checkedId,
          binding,
          dialogRef
        )
      ).start()
    }
  }

  /**
   * Asks the remote side whether parentPath plus name exists, and cancels the remote task when
   * finished.
   */
  internal class NameCheckTask(
    private val parentPath: String,
    private val name: String,
    private val file: LocalFile,
    private val token: CancelToken,
    private val activity: FragmentActivity,
    private val checkedId: Int,
    private val binding: NewAlertBinding,
    private val dialogRef: Ref.ObjectRef<MaterialDialog>
  ) : Runnable {
    override fun run() {
      val path = FileUtil.joinPath(parentPath, name)
      val taskId = file.startTask(path)
      // An empty task id means nothing is checked and the warning stays hidden.
      if (!TextUtils.isEmpty(taskId)) {
        var exist = false
        var flag = true
        val gson = Gson()
        // The loop ends when the status is no longer "r", when "exits" is found, or when the token
        // is cancelled. Unparseable status JSON leaves running false, so the loop ends after that
        // pass.
        while (flag) {
          if (token.isCancelled()) {
            break
          }
          try {
            Thread.sleep(100)
          } catch (e: Exception) {
            e.printStackTrace()
          }
          val taskJson = file.queryTaskStatus(taskId)
          // "r": the task is still running, poll again
          var running = false
          try {
            if ("r" == JSONObject(taskJson).optString("task_status")) {
              running = true
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
          if (!running) {
            var task: JsonTask? = null
            try {
              task = gson.fromJson(taskJson, JsonTask::class.java)
            } catch (e: Exception) {
              e.printStackTrace()
            }
            if (task != null) {
              try {
                // For a finished task, savePath holds a JSON object; for example {"msg":"exits"}
                // marks the name as taken.
                val result = JSONObject(task.savePath)
                val msg = result.optString("msg")
                Log.i("RemoteDialogHelper", "$name $path $msg")
                if ("exits" == msg) {
                  exist = true
                  break
                }
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
          }
          flag = running
        }
        Log.i("RemoteDialogHelper", "exits:$exist $name $path")
        // A cancelled token suppresses the UI update even after a match.
        if (exist && !token.isCancelled()) {
          activity.runOnUiThread(NameCheckUi(checkedId, binding, name, dialogRef))
        }
        // Reached on every path once a task id exists, including a match or a cancel.
        file.cancelTask(taskId, true)
      }
    }

    /**
     * Applies an existence result on the UI thread, but only if the field still shows the checked
     * name.
     */
    internal class NameCheckUi(
      private val checkedId: Int,
      private val binding: NewAlertBinding,
      private val name: String,
      private val dialogRef: Ref.ObjectRef<MaterialDialog>
    ) : Runnable {
      override fun run() {
        val curName =
          if (checkedId == R.id.nomedia_radio) {
            ".nomedia"
          } else {
            (binding.switcher.currentView as TextView).text.toString()
          }
        if (TextUtils.isEmpty(curName)) {
          return
        }
        // A result for "a.txt" that arrives after the user typed "a.txt2" hides the warning and
        // re-enables the button instead of blocking the new name.
        if (curName == name) {
          binding.tvWarning.visibility = View.VISIBLE
          binding.tvWarning.setText(R.string.file_name_exist)
          dialogRef.element?.getActionButton(DialogAction.POSITIVE)?.isEnabled = false
        } else {
          binding.tvWarning.visibility = View.GONE
          dialogRef.element?.getActionButton(DialogAction.POSITIVE)?.isEnabled = true
        }
      }
    }
  }
}
