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
        // Typed text is appended to the existing text; for example, "12" + "5" is kept only if
        // range contains 125.
        val nextVal: String = "" + dest + sb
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
