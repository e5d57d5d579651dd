/*
 * Puts up a half-transparent white screen that either checks the floating-window permission or
 * requests screen capture and passes the grant to ScreenRecordService. With the float extra set,
 * it shows the floating window and finishes when permission is already held; otherwise it opens a
 * permission dialog whose callbacks finish it. Without that extra, it reads the capture rectangle
 * and image flag, then requests media projection. onActivityResult receives the outcome, starts
 * the service in the foreground on success, and finishes either way.
 */
package com.tellevo.file.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import app.service.ScreenRecordService
import cn.talbetor.common.VersionUtils
import com.tellevo.file.ResultUtil
import com.tellevo.file.floatwindow.FloatWindowController
import permission.AccountInfoResult
import projection.ScreenshotHelper
import app.event.EventBus
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

class AlphaActivity : Activity() {
    companion object {
        const val TAG: String = "AlphaActivity"
        const val EXTRA_RECORDING = "recording"
        const val EXTRA_RECT_F = "rectF"
        const val EXTRA_IMAGE = "image"
        const val EXTRA_IMAGE_TYPE = "imageType"
        const val EXTRA_FLOAT = "float"

        /**
         * Dialog callback that ignores the dialog and only finishes the activity.
         */
        fun finishActivity(activity: AlphaActivity, dialog: DialogInterface?) {
            activity.finish()
        }

        /**
         * Confirm callback: dismisses the dialog first, then finishes.
         */
        fun onOverlayConfirm(activity: AlphaActivity, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            activity.finish()
        }

        fun onOverlayCancel(activity: AlphaActivity, dialog: DialogInterface?) {
            activity.finish()
        }
    }

    /**
     * Capture region read from the starting intent; it stays null when none was passed, and then
     * the service gets no rectF extra.
     */
    private var rectF: RectF? = null
    /**
     * True for a single screenshot, false for a recording; it picks the emitted result code, the
     * service flag and which float-window callback runs.
     */
    private var isImage: Boolean = false


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only request code 8080 is handled here; other results just reach super below.
        if (requestCode == 8080) {
            if (resultCode == RESULT_OK) {
                // Result code 50003 is emitted for screenshots and 50001 for recordings.
                if (isImage) {
                    ResultUtil.emitResult(50003, EventBus.getDefault())
                } else {
                    ResultUtil.emitResult(50001, EventBus.getDefault())
                }
                val intent = Intent(this, ScreenRecordService::class.java)
                // The projection result intent is forwarded whole under "data"; the literal
                // "rectF" key is the same string as EXTRA_RECT_F.
                intent.putExtra("data", data)
                rectF?.let {
                    intent.putExtra("rectF", it)
                }
                intent.putExtra(EXTRA_IMAGE, isImage)
                // Android requires a service started this way to call startForeground soon after
                // it starts.
                startForegroundService(intent)
                if (isImage) {
                    FloatWindowController.getInstance()?.onScreenshotStart()
                } else {
                    FloatWindowController.getInstance()?.onRecordStart()
                }
                finish()
            } else {
                // Denied or cancelled capture: nothing is started and the activity just closes.
                Log.i(TAG, "onActivityResult: $resultCode")
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain LinearLayout in white at alpha 0.5 becomes the whole content view.
        val content = LinearLayout(this)
        val params = content.layoutParams
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        content.setBackgroundColor(Color.WHITE)
        content.alpha = 0.5f
        setContentView(content)
        // Inside apply, this is the Intent, hence this@AlphaActivity wherever the activity is
        // meant.
        intent?.apply {
            val checkFloat = getBooleanExtra(EXTRA_FLOAT, false)
            val recording = getBooleanExtra(EXTRA_RECORDING, false)
            val service = ScreenRecordService.instance
            if (checkFloat) {
                if (AccountInfoResult.checkFloatWindowPermission()) {
                    waitingForOverlay = false
                    attachToFloatWindow()
                    // Overlay 已经授权，进行下一步检查
                    hasRequiredPermissions()
                    this@AlphaActivity.finish()
                    Log.e(TAG, "checkFloatWindowPermission true finish")
                    // Returning from inside the inline apply leaves onCreate itself, so the
                    // projection request below is skipped.
                    return
                }
                // 引导用户开启悬浮窗权限
                waitingForOverlay = true
                AccountInfoResult.showFloatPermissionDialog(this@AlphaActivity, { dialog: DialogInterface?, which: Int ->
                    onOverlayConfirm(this@AlphaActivity, dialog, which)
                },  { dialog -> finishActivity(this@AlphaActivity, dialog) })
                // The same non-local return: while the permission dialog is up, no capture is
                // requested.
                return
            }
        }

        // With a null intent this block is skipped, so no projection is requested and both fields
        // keep their defaults.
        intent?.apply {
            rectF = getParcelableExtra(EXTRA_RECT_F)
            isImage = getBooleanExtra(EXTRA_IMAGE, false)
            ScreenshotHelper(this@AlphaActivity).requestMediaProjection(this@AlphaActivity)
        }
    }

    private var waitingForOverlay = false

    override fun onResume() {
        super.onResume()
    }


    //运行时权限检查
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun hasNotificationPermission(): Boolean {
        // Only called on Android 13 or later, where posting notifications needs the runtime
        // POST_NOTIFICATIONS grant.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasRequiredPermissions(): Boolean {
        // Below Android 13 there is no runtime notification permission, so it counts as granted.
        if (VersionUtils.isAtLeastTiramisu()) {
            return hasNotificationPermission()
        }
        return true
    }

    /**
     * Hands this activity to the float-window controller's show just before the activity finishes.
     */
    private fun attachToFloatWindow() {
        FloatWindowController.getInstance().show(this@AlphaActivity)
    }
}
