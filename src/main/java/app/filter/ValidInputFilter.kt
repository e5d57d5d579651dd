/*
 * Input filter that drops an inserted chunk entirely when FileType.isValid rejects it, returning
 * an empty string; otherwise it returns null and the input is kept.
 */
package app.filter

import android.text.InputFilter
import android.text.Spanned
import app.text.FileType

class ValidInputFilter : InputFilter {


    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (!FileType.isValid(source.subSequence(start, end)))
            return ""
        return null
    }
}
