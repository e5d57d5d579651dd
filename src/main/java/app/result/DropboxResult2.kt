package app.result

import app.call.SuccessPayload
import errors.ServiceException

/**
 * Call outcome: the success payload or the service exception.
 */
sealed class DropboxResult2 {
	data class Success(val result: SuccessPayload) : DropboxResult2()
	data class Failure(val exception: ServiceException) : DropboxResult2()
}
