/*
 * Measures an activity's current window and the largest possible window, using WindowMetrics from
 * API 30 on and older window and display calls before that. getWindowPosition compares the two to
 * tell where a split-screen window sits, and returns UNKNOWN whenever either bound is unavailable.
 */
package com.tellevo.base;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.talbetor.common.VersionUtils;

public class WindowUtils {

    /**
     * 获取当前窗口的边界
     */
    public static Rect getWindowBounds(Activity activity) {
        if (activity == null) {
            return null;
        }
        // From API 30 on, this returns the current window bounds; older versions use the decor
        // view's globally visible rectangle, which covers only its visible part.
        if (VersionUtils.isApi30OrLater()) {
            WindowManager windowManager = activity.getWindowManager();
            return windowManager != null ? windowManager.getCurrentWindowMetrics().getBounds() : null;
        }
        else {
            final View decorView = activity.getWindow().getDecorView();
            Rect windowRect = new Rect();
            decorView.getGlobalVisibleRect(windowRect);
            return windowRect;
        }

    }
    /**
     * 获取全屏的最大窗口大小
     */

    public static Rect getMaxWindowBounds(Activity activity) {
        if (activity == null) {
            return null;
        }
        WindowManager windowManager = activity.getWindowManager();
        if (VersionUtils.isApi30OrLater()) {
            return windowManager != null ? windowManager.getMaximumWindowMetrics().getBounds() : null;
        }
        else {
            // Before API 30, the rectangle is built at 0,0 from the default display's real
            // metrics, which include system decoration areas.
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
                return new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        // Reached only before API 30 when there is no WindowManager.
        return null;
    }

    public enum WindowPosition {
        TOP,       // 顶部窗口
        BOTTOM,    // 底部窗口
        LEFT,      // 左侧窗口
        RIGHT,     // 右侧窗口
        UNKNOWN,   // 未知位置
        FULLSCREEN; // 全屏

        /**
         * Returns a new array in declaration order on each call.
         */
        public static WindowPosition[] allPositions() {
            return new WindowPosition[] { TOP, BOTTOM, LEFT, RIGHT, UNKNOWN,FULLSCREEN };
        }
    }
    //多窗口状态下，根据窗口的位置获取窗口的位置关系
    public static WindowPosition getWindowPosition(Activity activity) {
        // Edges within 20 pixels count as matching. Example: with max bounds 0,0 to 1080,2340 and
        // current bounds 0,0 to 1080,1170, the width and top match, giving TOP. A window filling
        // the whole screen also gives TOP, and FULLSCREEN is never returned here.
        Rect currentBounds = WindowUtils.getWindowBounds(activity);
        Rect maxBounds = WindowUtils.getMaxWindowBounds(activity);
        if(currentBounds == null || maxBounds == null) {
            return WindowPosition.UNKNOWN;
        }
        int width =  currentBounds.width();
        int height = currentBounds.height();
        int maxWidth = maxBounds.width();
        int maxHeight = maxBounds.height();
        if (Math.abs(width - maxWidth) < 20) {
            if (Math.abs(currentBounds.top - maxBounds.top) < 20) {
                return WindowPosition.TOP;
            } else if (Math.abs(currentBounds.bottom - maxBounds.bottom) < 20) {
                return WindowPosition.BOTTOM;
            }
        } else if (Math.abs(height - maxHeight) < 20) {
            if (Math.abs(currentBounds.left - maxBounds.left) < 20) {
                return WindowPosition.LEFT;
            } else if (Math.abs(currentBounds.right - maxBounds.right) < 20) {
                return WindowPosition.RIGHT;
            }
        }
        return WindowPosition.UNKNOWN;
    }

}
