package app.result

import app.call.OperationPayload
import errors.ServiceException

/**
 * 成功或失败
 */
sealed class DropboxOperationResult {
	/**
	 * Operation outcome: either the payload or the service exception.
	 */
	data class Success(val result: OperationPayload) : DropboxOperationResult()
	data class Failure(val exception: ServiceException) : DropboxOperationResult()
}
