package app.result

import app.call.CredentialClient
import errors.ServiceException

sealed class ApiResult {
  data class Success(val result: CredentialClient) : ApiResult()

  /**
   * Only a ServiceException can be wrapped here; other exceptions need converting first.
   */
  data class Failure(val exception: ServiceException) : ApiResult()
}
