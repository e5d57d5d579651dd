/*
 * Wraps a single outcome: the FileMetadata on success, or the DbxException when the call failed.
 */
package app.result

import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.DbxException

sealed class FileMetadataResult {
    data class Success(val fileMetadata: FileMetadata) : FileMetadataResult()
    data class Failure(val exception: DbxException) : FileMetadataResult()
}
