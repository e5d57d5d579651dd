/*
 * Carries one account request outcome: either the returned FullAccount or the DbxException thrown.
 */
package app.result

import com.dropbox.core.v2.users.FullAccount
import com.dropbox.core.DbxException

sealed class AccountResult {
  data class Success(val accountInfo: FullAccount) : AccountResult()

  data class Failure(val exception: DbxException) : AccountResult()
}
