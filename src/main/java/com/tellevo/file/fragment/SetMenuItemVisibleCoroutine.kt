/*
 * Sets a menu item's visibility, and does nothing when the item is null.
 */
package com.tellevo.file.fragment

import android.view.MenuItem
import kotlinx.coroutines.CoroutineScope

class SetMenuItemVisibleCoroutine(private val item: MenuItem?, private val visible: Boolean) {

	suspend operator fun CoroutineScope.invoke() {
		item?.let {
			it.isVisible = visible
		}
	}
}
