package app.result

import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.Metadata

/**
 * One emission of DropboxApi.getFilesForFolderFlow: the folder entries gathered so far, or the
 * error that stopped the listing. Written from its callers (DropboxApi, DropboxVM).
 */
sealed class FilesResult {
    data class Success(val result: List<Metadata>) : FilesResult()
    data class Failure(val exception: DbxException) : FilesResult()
}
