/*
 * Runs an action from a TileService. On SDK 34 it first adds a translucent, empty view window
 * bound to the tile's token, runs the action after the view has passed two pre-draw callbacks,
 * then removes the window. On other versions, or when adding the window fails, the action runs at
 * once.
 */
package app.service

import android.graphics.PixelFormat
import android.os.IBinder
import android.service.quicksettings.TileService
import android.view.View
import android.view.WindowManager
import androidx.core.view.doOnPreDraw
import reflect.ReflectionHelper

/**
 * Raw window type set on the temporary view's layout params.
 */
const val WINDOW_TYPE = 2035

fun TileService.doWithStartForegroundServiceAllowed(action: () -> Unit) {
    if (android.os.Build.VERSION.SDK_INT == 34) {
        // Android 14 上先添加一个临时窗口，待其绘制后再执行操作并移除窗口

        val windowManager = this.getSystemService(WindowManager::class.java)!!
        val view = View(this)
        val layoutParams = WindowManager.LayoutParams()

        layoutParams.type = WINDOW_TYPE
        layoutParams.format = PixelFormat.TRANSLUCENT


        // The window is attached using the tile service's own token, read reflectively from its
        // mToken field.
        layoutParams.token =
            ReflectionHelper.getField(this, "mToken") as IBinder?


        try {
            // On failure the action still runs without the window, and the early return keeps
            // removeView from being called on a view that was never added.
            windowManager.addView(view, layoutParams)

        } catch (exception: Exception) {
            exception.printStackTrace()
            action.invoke()
            return
        }

        // After the first pre-draw, post defers to a later loop turn and invalidate forces another
        // frame, so the action waits for a second pre-draw.
        view.doOnPreDraw {
            view.post {
                view.invalidate()
                view.doOnPreDraw {
                    try {
                        action.invoke()

                    } finally {
                        // The finally block removes the window even when the action throws, and
                        // the exception still propagates.
                        windowManager.removeView(view)
                    }
                }
            }
        }
    } else action.invoke()
}
