/*
 * Loads the wrapped LocalFile within a coroutine by calling its load method.
 */
package com.tellevo.file.fragment

import com.tellevo.file.file.LocalFile
import kotlinx.coroutines.CoroutineScope

class LoadJsonServerFileCoroutine(private val jsonServerFile: LocalFile) {

	suspend operator fun CoroutineScope.invoke() {
		jsonServerFile.load()
	}
}
