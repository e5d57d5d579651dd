/*
 * Decides night mode from AppCompat's process-wide default. When that default is neither forced on
 * nor forced off, it falls back to this context's current configuration.
 */
package ui.nightmode

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate

/**
 * 基于上下文的夜间模式检查器实现。
 *
 * @param context 上下文对象。
 */
class ContextNightModeChecker(private val context: Context) :
    NightModeChecker {
    /**
     * 检查当前是否为夜间模式。
     *
     * @return 如果当前是夜间模式，则返回 `true`；否则返回 `false`。
     */
    override fun isNightMode(): Boolean {
        // For example, MODE_NIGHT_FOLLOW_SYSTEM reaches the else branch, where masking uiMode
        // compares only its night bits.
        return when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            // 如果手动设置了浅色模式，则为非夜间模式
            AppCompatDelegate.MODE_NIGHT_NO -> false
            // 否则需要查看当前应用程序配置中的 uiMode
            else -> (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES
        }
    }
}
