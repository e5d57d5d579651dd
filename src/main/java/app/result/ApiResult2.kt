/*
 * Holds either a RelocationResult from a Dropbox call or the DbxException raised instead.
 */
package app.result

import com.dropbox.core.v2.files.RelocationResult
import com.dropbox.core.DbxException

sealed class ApiResult2 {
    data class Success(val result: RelocationResult) : ApiResult2()
    data class Failure(val exception: DbxException) : ApiResult2()
}
