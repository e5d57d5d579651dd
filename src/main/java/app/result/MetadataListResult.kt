/*
 * Holds either a DbxDownloader typed to FileMetadata or the DbxException raised in its place,
 * never both.
 */
package app.result

import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.DbxDownloader
import com.dropbox.core.DbxException

sealed class MetadataListResult {
    data class Success(val result: DbxDownloader<FileMetadata>) : MetadataListResult()
    data class Failure(val exception: DbxException) : MetadataListResult()
}
