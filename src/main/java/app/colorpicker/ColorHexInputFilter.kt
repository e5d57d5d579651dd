/*
 * Checks each edit of a colour text field by building the text it would produce: that text is
 * accepted if parseColorHex returns a colour for it, and otherwise only if every character is in
 * Color.Ԩ() and it has at most 6 characters, or 8 with alpha.
 */
package app.colorpicker

import android.text.InputFilter
import android.text.Spanned
import com.vanniktech.ui.Color

internal class ColorHexInputFilter constructor(
    private val supportsAlpha: Boolean
) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // 获取完整输入内容
        val prefix: String = dest.subSequence(0, dstart).toString() // 前半部分
        val input: CharSequence = source.subSequence(start, end) // 本次输入
        val suffix: CharSequence = dest.subSequence(dend, dest.length) // 后半部分
        val full: String = prefix + input + suffix

        // 如果能正确解析，则直接通过
        if (parseColorHex(full, supportsAlpha) != null) {
            // 这里我们把 "#" 去掉后，只关注颜色码
            return if (prefix.isEmpty() && input.startsWith("#")) {
                // Only an insertion at the very start loses its '#', so pasting '#FFAA00' into an
                // empty field leaves 'FFAA00'.
                input.toString().removePrefix("#")
            } else null
        }

        // 如果不是完整的颜色码，我们只允许输入符合规则的 hex 字符并限制长度
        val maxLength: Int = if (supportsAlpha) 8 else 6
        for (c in full) {
            if (!Color.Ԩ().contains(c)) {
                return ""
            }
        }
        if (full.length > maxLength) {
            return ""
        }

        // 允许输入过程中的中间状态（比如只有部分字符）
        return null
    }
}
