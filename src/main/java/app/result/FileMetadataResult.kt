package app.result

import app.call.FileMetadata
import errors.ServiceException

/**
 * Data classes, so two results compare equal when their wrapped values do.
 */
sealed class FileMetadataResult {
    data class Success(val fileMetadata: FileMetadata) : FileMetadataResult()
    data class Failure(val exception: ServiceException) : FileMetadataResult()
}
