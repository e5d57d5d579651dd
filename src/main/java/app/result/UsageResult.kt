package app.result

import errors.ServiceException
import usage.SpaceUsage

/**
 * Failure carries the ServiceException in place of a SpaceUsage, never both.
 */
sealed class UsageResult {
    data class Success(val usage: SpaceUsage) : UsageResult()
    data class Failure(val exception: ServiceException) : UsageResult()
}
