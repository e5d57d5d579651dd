package app.result

import app.call.CallResult

sealed class Result {
  data class Success(val result: CallResult) : Result()

  /**
   * Accepts any Exception, wider than the ServiceException the other result types hold.
   */
  data class Failure(val exception: Exception) : Result()
}
