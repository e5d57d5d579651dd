/*
 * Holds one outcome of a folder listing: a ListFolderResult, or the DbxException raised in its
 * place.
 */
package app.result

import com.dropbox.core.v2.files.ListFolderResult
import com.dropbox.core.DbxException

sealed class DataResult {
    data class Success(val result: ListFolderResult) : DataResult()
    data class Failure(val exception: DbxException) : DataResult()
}
