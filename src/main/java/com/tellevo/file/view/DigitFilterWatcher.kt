/*
 * Keeps an EditText to the digits '0'–'9': after each change the text is rebuilt from those
 * characters alone and, if anything was dropped, written back with the cursor at the end.
 */
package com.tellevo.file.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * filter illegal characters
 * @property editText EditText
 * @property digits CharArray
 */
class DigitFilterWatcher(
    private var editText: EditText
) : TextWatcher {
    private val digits: CharArray = "0123456789".toCharArray()

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        val sb = StringBuilder()
        s?.let {
            for (i in 0 until it.length) {
                val c = it[i]
                if (digits.contains(c)) {
                    sb.append(c)
                }
            }
        }
        val filteredInput = sb.toString()
        s?.let {
            // E.g. "a1b2" becomes "12", cursor 2; if this watcher is on editText, setText
            // re-enters here and the equal text ends it.
            if (!filteredInput.contentEquals(it)) {
                editText.setText(filteredInput)
                editText.setSelection(filteredInput.length)
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
