package app.result

import app.account.ByteScanner
import errors.ServiceException

/**
 * Sealed, so a when over both cases needs no else branch.
 */
sealed class AccountResult {
  data class Success(val accountInfo: ByteScanner) : AccountResult()

  data class Failure(val exception: ServiceException) : AccountResult()
}
