package app.result

import app.call.FileMetadata
import errors.ServiceException

/**
 * The outcome of one Dropbox call: either its file metadata or the service exception.
 */
sealed class DropboxResult {
    data class Success(val fileMetadata: FileMetadata) : DropboxResult()
    data class Failure(val exception: ServiceException) : DropboxResult()
}
