/*
 * Unchecks the without-authentication checkbox; it touches a view, so it must run on the main
 * thread.
 */
package com.tellevo.file.fragment

/**
 * Reset the withoutAuth checkbox.
 */
internal class OnCreateClearAuth(private val fragment: HttpServerFragment) {
    fun run() {
        fragment.binding.checkboxWithoutAccess.isChecked = false
    }
}
