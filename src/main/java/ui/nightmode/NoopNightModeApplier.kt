package ui.nightmode

/**
 * 无操作夜间模式应用器，不执行任何操作。
 */
object NoopNightModeApplier : NightModeApplier {
    /**
     * 不执行任何操作。
     *
     * @param nightModeBehavior 夜间模式行为，将被忽略。
     */
    override fun apply(nightModeBehavior: NightModeBehavior) {
        // Noop
    }
}
