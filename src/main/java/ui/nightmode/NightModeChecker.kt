/*
 * Functional interface with one method, so a lambda can act as a checker.
 */
package ui.nightmode

/**
 * 夜间模式检查器，用于检查当前是否为夜间模式。
 */
fun interface NightModeChecker {
    fun isNightMode(): Boolean
}
