/*
 * Holds the outcome of a Dropbox call: either the returned Metadata or the DbxException raised.
 */
package app.result

import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.DbxException

sealed class DropboxResult2 {
	data class Success(val result: Metadata) : DropboxResult2()
	data class Failure(val exception: DbxException) : DropboxResult2()
}
