/*
 * Wraps a Dropbox file call's outcome as either the returned file metadata or the thrown
 * exception.
 */
package app.result

import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.DbxException

sealed class DropboxResult {
    data class Success(val fileMetadata: FileMetadata) : DropboxResult()
    data class Failure(val exception: DbxException) : DropboxResult()
}
