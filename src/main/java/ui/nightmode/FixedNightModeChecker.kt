/*
 * Reports whatever boolean it was constructed with; nothing in this class changes it afterwards.
 */
package ui.nightmode

/**
 * 固定值夜间模式检查器实现。
 *
 * @param nightMode 固定值，表示是否为夜间模式。
 */
class FixedNightModeChecker(private var nightMode: Boolean) :
    NightModeChecker {
    override fun isNightMode(): Boolean {
        return nightMode
    }

}
