package app.result

import app.call.FileMetadata
import errors.Page
import errors.ServiceException

/**
 * Success wraps one Page of FileMetadata rather than a flat list.
 */
sealed class MetadataListResult {
    data class Success(val result: Page<FileMetadata>) : MetadataListResult()
    data class Failure(val exception: ServiceException) : MetadataListResult()
}
