package app.result

import app.call.FileIcon
import errors.ServiceException

/**
 * Adding a subclass breaks every exhaustive when over DataResult until handled.
 */
sealed class DataResult {
    data class Success(val result: FileIcon) : DataResult()
    data class Failure(val exception: ServiceException) : DataResult()
}
