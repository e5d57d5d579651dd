package com.tellevo.file.fragment

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns off access without authentication when the fragment is created.
 */
internal class OnCreateSettings(private val fragment: HttpServerFragment) {
    suspend fun run() {
        // Without an activity nothing happens: the checkbox stays as it is and no value is stored.
        fragment.activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)?.let { sp ->
            val editor = sp.edit()
            // Uncheck the box on the main thread before saving
            withContext(Dispatchers.Main){ OnCreateClearAuth(fragment= fragment).run() }
            editor.putBoolean("key_http_withoutAuth", false)
            // commit() writes synchronously before returning, after the checkbox was already
            // unchecked on Main.
            editor.commit()
        }
    }
}
