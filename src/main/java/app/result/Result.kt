package app.result

import com.dropbox.core.v2.files.CreateFolderResult

sealed class Result {
  data class Success(val result: CreateFolderResult) : Result()

  /**
   * Accepts any Exception, wider than the DbxException the other result types hold.
   */
  data class Failure(val exception: Exception) : Result()
}
