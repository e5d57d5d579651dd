package app.result

import app.call.MoveResult
import errors.ServiceException

/**
 * Sealed, so a when over Success and Failure needs no else branch.
 */
sealed class ApiResult2 {
    data class Success(val result: MoveResult) : ApiResult2()
    data class Failure(val exception: ServiceException) : ApiResult2()
}
