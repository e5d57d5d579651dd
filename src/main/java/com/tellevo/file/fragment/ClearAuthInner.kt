package com.tellevo.file.fragment

/**
 * ClearAuthInner resets the withoutAuth checkbox for ClearAuth.
 */
internal class ClearAuthInner(private val fragment: HttpServerFragment) {
    /**
     * Sets a view property, so this must run on the main thread.
     */
    fun run() {
        fragment.binding.checkboxWithoutAccess.isChecked = false
    }
}
