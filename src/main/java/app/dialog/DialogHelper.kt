/*
 * Builds two themed alert dialogs from view bindings. showAboutDialog shows a static view with a
 * button that opens a web page in FragmentContainerActivity. showExitDialog ties a
 * CancellationSignal to the dialog's dismissal. When a LocalFile is given, it starts a worker
 * thread that polls memory stats and BridgeService state every 200 ms and posts them to the bound
 * views on the UI thread. Any dismissal cancels the signal, which ends the polling loop.
 */
package app.dialog

import androidx.appcompat.app.AlertDialog
import android.app.Activity
import android.content.DialogInterface
import android.os.CancellationSignal
import android.view.View
import app.ui.binding.ShizukuInfoDialogBinding
import app.ui.binding.ShizukuNotExistsDialogBinding
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.FileUtil
import com.tellevo.bridge.BridgeService
import com.tellevo.file.R
import com.tellevo.file.activity.FragmentContainerActivity
import com.tellevo.file.file.LocalFile

object DialogHelper {

    /**
     * The positive button opens a fixed page, then dismisses. setupDialog is applied after
     * create() and before show().
     */
    fun showAboutDialog(activity: Activity) {
        val binding = ShizukuNotExistsDialogBinding.inflate(activity.layoutInflater, null, false)
        AlertDialog.Builder(activity, R.style.RoundShapeTheme).also { builder ->
            val icon = R.drawable.ic_info
            builder.setIcon(icon)
            builder.setView(binding.root)
            builder.setPositiveButton("Shizuku") { di, which ->
                FragmentContainerActivity.startWithUrl(activity, "https://shizuku.rikka.app/")
                di.dismiss()
            }
            builder.setNegativeButton(android.R.string.cancel) { di, which ->
                di?.dismiss()
            }
            builder.create().apply {
                StringUtils2.setupDialog(this, 5, true)
                show()
            }
        }
    }

    /**
     * exitListener runs before the dialog is dismissed. With a null jsFile no thread starts and
     * the memory row stays hidden.
     */
    fun showExitDialog(activity: Activity, jsFile: LocalFile?, exitListener: DialogInterface.OnClickListener) {
        val icon = activity.getDrawable(R.drawable.bridge_white)
        icon?.setTint(activity.getColor(R.color.textDayNight))
        val binding = ShizukuInfoDialogBinding.inflate(activity.layoutInflater, null, false)
        val cancellationSignal = CancellationSignal()
        AlertDialog.Builder(activity, R.style.RoundShapeTheme).also { builder ->
            builder.setIcon(icon)
            builder.setTitle("Shizuku")
            builder.setView(binding.root)

            builder.setPositiveButton(R.string.exit) { di, which ->
                exitListener.onClick(di, which)
                di.dismiss()
            }
            builder.setNegativeButton(android.R.string.cancel) { di, which ->
                di?.dismiss()
            }
            // Every dismissal, including from either button, cancels the signal, so the worker
            // leaves its loop at its next check.
            val cancellationListener = DialogInterface.OnDismissListener { di: DialogInterface ->
                cancellationSignal.cancel()
            }
            builder.setOnDismissListener(cancellationListener)
            builder.create().also {
                StringUtils2.setupDialog(it, 5, true)
                // Called only through runOnUiThread, so the views are touched on the UI thread
                // alone.
                fun updateViewsNow(used: Long, total: Long, state: String, bState: StringBuilder) {
                    // Integer math: used 700 of total 1000 gives 70, which shows the row with the
                    // bar at 70. 599 of 1000 gives 59, which hides it.
                    val percent = 100 * used / total
                    if (percent > 60) {
                        binding.memoryLayout.visibility = View.VISIBLE
                    } else {
                        binding.memoryLayout.visibility = View.GONE
                    }
                    binding.memoryProgress.progress = percent.toInt()
                    binding.memoryText.text = state
                    binding.infoText.text = bState
                }

                val updateViewsTask = Runnable {
                    while (!cancellationSignal.isCanceled) {
                        val memoryStats = jsFile?.getMemoryStats()//获取内存使用情况
                        // A null result skips this round, but the loop still sleeps and polls
                        // again.
                        if (memoryStats != null) {
                            val used = memoryStats.optLong("usedMemory")
                            // The percentage is measured against maxMemory, not totalMemory.
                            val total = memoryStats.optLong("maxMemory")
                            val freeMemory = memoryStats.optLong("freeMemory")
                            val totalMemory = memoryStats.optLong("totalMemory")

                            // A new builder each round, so the UI thread never reads one the
                            // worker is still filling.
                            val bState = StringBuilder()
                            val usedM = FileUtil.formatFileSizeRaw(used, 0)
                            val totalM = FileUtil.formatFileSizeRaw(total, 0)
                            val state = usedM + " / " + totalM
                            val bridgeService = BridgeService.instance
                            if (bridgeService != null) {
                                // With the flag set, the mode text is adb or root as isAdb/isRoot
                                // report. Without it, an error line is shown instead.
                                if (bridgeService.hasActiveTasksFlag()) {
                                    bState.append("")
                                    if (bridgeService.isAdb()) {
                                        bState.append("adb")
                                    } else if (bridgeService.isRoot()) {
                                        bState.append("root")
                                    }
                                } else {
                                    bState.append("Something's wrong .")
                                }
                                val taskCount = bridgeService.getNotificationCount()
                                if (taskCount > 0) {
                                    // One task gives the singular line and 3 gives the plural one,
                                    // added below the mode text.
                                    val taskTxt = if (taskCount > 1) {
                                        "$taskCount tasks is Running"//有多个任务正在执行
                                    } else {
                                        "$taskCount task is Running"//有一个任务正在执行
                                    }
                                    bState.append("\n")
                                    bState.append(taskTxt)
                                }
                            } else {
                                bState.append("Service is not running.")
                            }
                            activity.runOnUiThread { updateViewsNow(used, total, state, bState) }
                        }
                        try {
                            // The pause sets the refresh rate and how soon a cancel is noticed. An
                            // interrupt is printed and the loop carries on.
                            Thread.sleep(200)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                // Hidden before the worker starts, so the row appears only once an update reports
                // more than 60 percent.
                binding.memoryLayout.visibility = View.GONE
                if (jsFile != null) {
                    Thread(updateViewsTask).start()
                }
                it.show()
            }
        }
    }

}
