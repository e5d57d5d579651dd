package app.result

import com.dropbox.core.v2.files.DeleteResult
import com.dropbox.core.DbxException

sealed class ApiResult {
  data class Success(val result: DeleteResult) : ApiResult()

  /**
   * Only a DbxException can be wrapped here; other exceptions need converting first.
   */
  data class Failure(val exception: DbxException) : ApiResult()
}
