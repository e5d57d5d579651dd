package app.result

import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.SearchMatchV2

/**
 * One emission of DropboxApi.searchFlow: the matches gathered so far, or the error that stopped
 * the search. Written from its callers (DropboxApi, DropboxVM).
 */
sealed class SearchResult {
    data class Success(val result: List<SearchMatchV2>) : SearchResult()
    data class Failure(val exception: DbxException) : SearchResult()
}
