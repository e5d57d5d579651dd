/*
 * Holds a storage volume's path, label, byte counts and platform StorageVolume. getDisplayName
 * gives the path, plus a newline and the label when the label is non-empty.
 */
package app.copy

import android.os.storage.StorageVolume
import android.text.TextUtils

data class VolumeInfo(
    @JvmField val path: String,
    var name: String?,
    @JvmField var totalBytes: Long = 0L,
    @JvmField var usedBytes: Long = 0L,
    var storageVolume: StorageVolume?
) {

    fun getDisplayName(): String = buildString {
        append(path)
        if (!TextUtils.isEmpty(name)) {
            append('\n')
            append(name ?: "")
        }
    }
}
