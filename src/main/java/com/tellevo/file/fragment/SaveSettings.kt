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
        // When the fragment has no activity the editor is null and nothing is saved.
        val sharedPreferences = fragment.activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
        val preferencesUserEditor = sharedPreferences?.edit()

        // Every flag is read from the current checkbox state, so the binding must still be alive
        // when this runs.
        preferencesUserEditor?.let {
            it.putString("key_http_path", path)
            it.putString("key_http_path", path)
            it.putString("key_http_password_auth", password)
            it.putBoolean("key_http_password_checked", fragment.mBinding.passwordModeCheckBox.isChecked)
            it.putBoolean("key_http_app", fragment.mBinding.switchAppCheckBox.isChecked)
            it.putBoolean("key_http_clipboard", fragment.mBinding.switchClipboardCheckBox.isChecked)
            it.putBoolean("key_http_canRm", fragment.mBinding.httpRmCheckBox.isChecked)
            it.putBoolean("key_http_canUpload", fragment.mBinding.httpUploadCheckBox.isChecked)
            it.putBoolean("key_http_canMkfile", fragment.mBinding.httpMkfileCheckBox.isChecked)
            it.putBoolean("key_http_canMkdir", fragment.mBinding.httpMkdirCheckBox.isChecked)
            it.putBoolean("key_http_canRename", fragment.mBinding.httpRenameCheckBox.isChecked)
            it.putBoolean("key_http_canEdit", fragment.mBinding.httpEditCheckBox.isChecked)
            it.putBoolean("key_http_canCopy", fragment.mBinding.httpCopyCheckBox.isChecked)
            it.putBoolean("key_http_canCut", fragment.mBinding.httpCutCheckBox.isChecked)
            it.putBoolean("key_http_canZip", fragment.mBinding.httpZipCheckBox.isChecked)
            it.putBoolean("key_http_canUnzip", fragment.mBinding.httpUnzipCheckBox.isChecked)
            // https and port come from fragment fields rather than from views.
            it.putBoolean("key_http_https", fragment.https)
            it.putInt("key_http_port", fragment.port)
            it.putBoolean("key_http_withoutAuth", fragment.mBinding.withoutAccessCheckBox.isChecked)
            // One commit() stores all keys together and blocks the calling thread until the write
            // finishes.
            it.commit()
        }
    }
}
