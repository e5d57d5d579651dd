/*
 * Removes the "open as" item from the action menu when the path is a directory.
 */
package com.tellevo.file.fragment

import android.view.Menu
import com.tellevo.file.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnCabCreatedCoroutine(private val path: String, private val menu: Menu) {

	suspend operator fun CoroutineScope.invoke() {
		val file = File(path)
		if (file.isDirectory) {
			// The menu is changed on the main thread. The directory check before it runs on the
			// caller's dispatcher.
			withContext(Dispatchers.Main) {
				menu.removeItem(R.id.item_open_as)
			}
		}
	}
}
