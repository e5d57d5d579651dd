package ui.nightmode

/**
 * 夜间模式行为：携带它所代表的 `AppCompatDelegate.MODE_NIGHT_*` 值。
 */
class NightModeBehavior(val defaultNightMode: Int)
