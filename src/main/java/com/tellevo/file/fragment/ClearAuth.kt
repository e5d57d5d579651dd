/*
 * Unchecks the without-authentication checkbox on the main thread, then stores false for it in
 * user preferences, if an activity exists.
 */
package com.tellevo.file.fragment

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ClearAuth unchecks access without authentication and saves that choice.
 */
internal class ClearAuth(private val fragment: HttpServerFragment) {
	suspend fun run() {
		fragment.activity?.getSharedPreferences(
			"preferences_user",
			Context.MODE_PRIVATE
		)?.let { sp ->
			withContext(Dispatchers.Main) { ClearAuthInner(fragment = fragment).run() }
			val editor = sp.edit()
			editor.putBoolean("key_http_withoutAuth", false)
			// commit writes synchronously on the calling coroutine's thread.
			editor.commit()
		}
	}
}
