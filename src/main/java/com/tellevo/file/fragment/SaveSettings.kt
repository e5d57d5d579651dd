/*
 * Copies the HTTP server settings into the user preferences and commits them in one batch. These
 * are the path and password passed in, plus the state of the fragment's checkboxes and switches,
 * its HTTPS flag and its port. If the fragment has no activity, the safe-call chain yields null
 * and nothing is saved.
 */
package com.tellevo.file.fragment

import android.content.Context

/**
 * Persists the HTTP server settings, then commits.
 */
internal class SaveSettings(
    private val fragment: HttpServerFragment,
    private val path: String,
    private val password: String
) {
    fun run() {
        // activity is null once the fragment is detached, and then both sharedPreferences and the
        // editor are null.
        val sharedPreferences = fragment.activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
        val preferencesUserEditor = sharedPreferences?.edit()

        preferencesUserEditor?.let {
            it.putString("key_http_path", path)
            it.putString("key_http_path", path)
            it.putString("key_http_password_auth", password)
            it.putBoolean("key_http_password_checked", fragment.binding.checkboxPasswordMode.isChecked)
            it.putBoolean("key_http_app", fragment.binding.switchApp.isChecked)
            it.putBoolean("key_http_clipboard", fragment.binding.switchClipboard.isChecked)
            it.putBoolean("key_http_canRm", fragment.binding.checkboxHttpRm.isChecked)
            it.putBoolean("key_http_canUpload", fragment.binding.checkboxHttpUpload.isChecked)
            it.putBoolean("key_http_canMkfile", fragment.binding.checkboxHttpMkfile.isChecked)
            it.putBoolean("key_http_canMkdir", fragment.binding.checkboxHttpMkdir.isChecked)
            it.putBoolean("key_http_canRename", fragment.binding.checkboxHttpRename.isChecked)
            it.putBoolean("key_http_canEdit", fragment.binding.checkboxHttpEdit.isChecked)
            it.putBoolean("key_http_canCopy", fragment.binding.checkboxHttpCopy.isChecked)
            it.putBoolean("key_http_canCut", fragment.binding.checkboxHttpCut.isChecked)
            it.putBoolean("key_http_canZip", fragment.binding.checkboxHttpZip.isChecked)
            it.putBoolean("key_http_canUnzip", fragment.binding.checkboxHttpUnzip.isChecked)
            it.putBoolean("key_http_https", fragment.https)
            // The port is stored as an Int, so readers must use getInt for this key.
            it.putInt("key_http_port", fragment.port)
            it.putBoolean("key_http_withoutAuth", fragment.binding.checkboxWithoutAccess.isChecked)
            // commit blocks until the data is written and returns whether it succeeded; the result
            // is ignored here.
            it.commit()
        }
    }
}
