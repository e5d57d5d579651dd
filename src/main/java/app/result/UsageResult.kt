package app.result

import com.dropbox.core.DbxException
import com.dropbox.core.v2.users.SpaceUsage

/**
 * Failure carries the DbxException in place of a SpaceUsage, never both.
 */
sealed class UsageResult {
    data class Success(val usage: SpaceUsage) : UsageResult()
    data class Failure(val exception: DbxException) : UsageResult()
}
