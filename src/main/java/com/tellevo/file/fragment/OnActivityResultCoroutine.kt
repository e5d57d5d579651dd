/*
 * Adds a LeftMenuFile built from the uri to the Room database when no row has the given file path.
 */
package com.tellevo.file.fragment

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.tellevo.file.room.FileInfoDatabase
import filedb.LeftMenuFile
import kotlinx.coroutines.CoroutineScope

class OnActivityResultCoroutine(
	private val activity: FragmentActivity,
	private val filePath: String,
	private val uri: Uri
) {
	suspend operator fun CoroutineScope.invoke() {
		val fileInfoDao = FileInfoDatabase.getInstance(activity).leftMenuFileDao()
		val count = fileInfoDao?.countByPath(filePath)
		// A null count, from a null DAO, also reaches the insert, but the safe call then does
		// nothing.
		if (count == null || count < 1) {
			fileInfoDao?.insertOrReplace(LeftMenuFile.fromUri(activity, uri))
		}
	}
}
