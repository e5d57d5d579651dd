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
        val result = dest.subSequence(0, dstart).toString() +
            source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val resultSplit = FileType.split(result)

        // Counts parts of the existing text; once that count reaches maxCount, insertions are
        // dropped. Insertions that would leave more than maxCount parts are dropped as well.
        return if (split.parts.size >= maxCount || resultSplit.parts.size > maxCount)
            ""
        else
            null
    }
}
