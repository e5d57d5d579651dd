package app.filter

import android.text.InputFilter
import android.text.Spanned
import app.text.FileType

class MaxLengthFilter(val maxCount: Int) : InputFilter {


    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val split = FileType.split(dest.subSequence(0, dest.length))

        // Counts parts of the existing text; once that count reaches maxCount, insertions are
        // dropped.
        return if (split.parts.size >= maxCount)
            ""
        else
            null
    }
}
