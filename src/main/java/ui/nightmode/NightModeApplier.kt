/*
 * Functional interface with one method, so a lambda can act as an applier.
 */
package ui.nightmode

/**
 * 夜间模式应用器，用于将夜间模式行为应用到系统。
 */
fun interface NightModeApplier {
    fun apply(nightModeBehavior: NightModeBehavior)
}
