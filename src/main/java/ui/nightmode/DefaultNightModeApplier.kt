/*
 * Passes the behavior's defaultNightMode to AppCompatDelegate, which changes the default for the
 * whole process.
 */
package ui.nightmode

import androidx.appcompat.app.AppCompatDelegate

/**
 * 默认实现的夜间模式应用器，通过 `AppCompatDelegate` 设置默认夜间模式。
 */
object DefaultNightModeApplier : NightModeApplier {
    /**
     * 将指定的夜间模式行为应用到系统。
     *
     * @param nightModeBehavior 夜间模式行为。
     */
    override fun apply(nightModeBehavior: NightModeBehavior) {
        AppCompatDelegate.setDefaultNightMode(nightModeBehavior.defaultNightMode)
    }
}
