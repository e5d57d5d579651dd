package app.result

import app.call.Response3
import errors.ServiceException

/**
 * Holds exactly one outcome: a Response3 or the ServiceException raised instead.
 */
sealed class RequestResult {
    data class Success(val result: Response3) : RequestResult()
    data class Failure(val exception: ServiceException) : RequestResult()
}
