package app.result

import com.dropbox.core.v2.files.SearchV2Result
import com.dropbox.core.DbxException

/**
 * Holds exactly one outcome: a SearchV2Result or the DbxException raised instead.
 */
sealed class RequestResult {
    data class Success(val result: SearchV2Result) : RequestResult()
    data class Failure(val exception: DbxException) : RequestResult()
}
