package app.colorpicker

import android.text.InputFilter
import android.text.Spanned
import com.google.android.gms.common.api.GoogleApiClient
import kotlin.ranges.IntRange

object DecimalRangeFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sb: CharSequence = source.subSequence(start, end)
        // Typed text replaces the selected part of the existing text; for example, "12" + "5" at the end is kept only if
        // range contains 125.
        val nextVal: String = (dest ?: "").let { "" + it.subSequence(0, dstart) + sb + it.subSequence(dend, it.length) }
        val range: IntRange = GoogleApiClient.componentRange()
        val num: Int? = nextVal.toIntOrNull()
        // Non-numeric, empty or out-of-range results return "", which drops the typed text.
        if ((num != null) && range.contains(num)) {
            return null
        } else {
            return ""
        }
    }
}
