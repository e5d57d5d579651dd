/*
 * Holds the outcome of a Paper create call: either its PaperCreateResult or the DbxException
 * raised.
 */
package app.result

import com.dropbox.core.v2.files.PaperCreateResult
import com.dropbox.core.DbxException

/**
 * 成功或失败
 */
sealed class DropboxOperationResult {
	data class Success(val result: PaperCreateResult) : DropboxOperationResult()
	data class Failure(val exception: DbxException) : DropboxOperationResult()
}
