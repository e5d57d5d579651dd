package app.result

import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.ImportFormat
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.SearchMatchV2
import com.dropbox.core.v2.files.SearchOptions
import com.dropbox.core.v2.files.WriteMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import com.dropbox.core.util.IOUtil.ProgressListener
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Suspend methods switch to Dispatchers.IO, while the *Sync methods and importFile block the
 * calling thread. Most methods return a ServiceException as a Failure value, and any other
 * exception still propagates to the caller.
 */
class DropboxApi(
    private val dropboxClient: DbxClientV2,
) {

    suspend fun copy(path1: String, path2: String): ApiResult2 = withContext(Dispatchers.IO) {
        try {
            // Both paths go to copyBatch in the order given, so path1 and path2 must not be
            // swapped by callers.
            val result = dropboxClient.files().copyV2(path1, path2)
            ApiResult2.Success(result)
        } catch (e: DbxException) {
            ApiResult2.Failure(e)
        }
    }

    /**
     * This is not a suspend function and has no dispatcher switch, so callers must keep it off the
     * main thread.
     */
    fun importFile(
        path: String,
        importFormat: ImportFormat,
        inputStream: InputStream
    ): DropboxOperationResult {
        return try {
            // saveUrlInput builds the request and ProgressListenerByteScanner consumes
            // inputStream. Only a ServiceException from this chain becomes a Failure.
            val importedItem = dropboxClient.files()
                .paperCreate(path, importFormat)
                .uploadAndFinish(inputStream)
            DropboxOperationResult.Success(importedItem)

        } catch (e: DbxException) {
            DropboxOperationResult.Failure(e)
        }
    }

    /**
     * Creates a new folder with the given path.
     *
     * @param folderPath The path where the folder should be created.
     * @return Result containing the [FolderMetadata] for the created folder or a [Exception] if the operation fails.
     */
    suspend fun createFolder(folderPath: String): Result = withContext(Dispatchers.IO) {
        try {
            val folder = dropboxClient.files().createFolderV2(folderPath)
            Result.Success(folder)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Creates a new folder with the given path.
     * @param path The path where the folder should be created.
     * @return Result containing the [FolderMetadata] for the created folder or a [ServiceException] if the operation fails.
     */
    fun createFolderSync(path: String): Result {
        return try {
            val folder = dropboxClient.files().createFolderV2(path)
            Result.Success(folder)
        } catch (e: DbxException) {
            Result.Failure(e)
        }
    }

    /**
     * Deletes a file or folder at the given path.
     * @param path The path of the file or folder to delete.
     * @return Result containing the deletion operation.
     */
    suspend fun delete(path: String): ApiResult = withContext(Dispatchers.IO) {
        try {
            val result = dropboxClient.files().deleteV2(path)
            ApiResult.Success(result)
        } catch (e: DbxException) {
            ApiResult.Failure(e)
        }
    }

    /**
     * Downloads a file from Dropbox.
     *
     * @param filePath The path of the file to download.
     * @param outputStream The stream to write the file content to.
     * @return The metadata of the downloaded file.
     */
    suspend fun downloadFile(
        filePath: String,
        outputStream: OutputStream,
        listener: ProgressListener? = null
    ): DropboxResult = withContext(Dispatchers.IO) {
        try {
            // The stream is written on the IO dispatcher. Progress callbacks, if a listener is
            // given, run on that same thread.
            val metadata =
                dropboxClient.files().downloadBuilder(filePath).start()
                    .download(outputStream, listener)
            DropboxResult.Success(metadata)

        } catch (e: DbxException) {
            DropboxResult.Failure(e)
        }
    }

    /**
     * Downloads a file from Dropbox.
     *
     * @param path The path of the file to download.
     * @param rev The revision of the file to download; not used by the request.
     * @param outputStream The stream to write the file content to.
     * @param progressListener A [ProgressListener] to receive callbacks about the download progress.
     * @return [DropboxResult] containing the metadata of the downloaded file or an error.
     */
    @Throws(IOException::class)
    fun downloadFileSync(
        path: String,
        rev: String?,
        outputStream: OutputStream,
        progressListener: ProgressListener? = null
    ): DropboxResult {
        return try {
            val download =
                dropboxClient.files().downloadBuilder(path)
            // start() sends the request, and download then writes the body into outputStream. The
            // rev argument is never passed along.
            val body = download.start()
            val metadata = body.download(outputStream, progressListener)
            DropboxResult.Success(metadata)
        } catch (e: DbxException) {
            // The trace is printed and the exception is still returned as a Failure, not rethrown.
            e.printStackTrace()
            DropboxResult.Failure(e)
        }
    }

    /**
     * Retrieves account information.
     * @return [AccountResult] containing the current account.
     */
    suspend fun getAccountInfo(): AccountResult = withContext(Dispatchers.IO) {
        try {
            val accountInfo = dropboxClient.users().getCurrentAccount()
            AccountResult.Success(accountInfo)

        } catch (e: DbxException) {
            AccountResult.Failure(e)
        }
    }

    /**
     * Retrieves the first page of files in a folder.
     *
     * @param path Path to folder to list.
     * @return [DataResult] containing the listed page or an error.
     */
    private suspend fun getFilesForFolder(path: String): DataResult = withContext(Dispatchers.IO) {
        // Only the first page comes back from here. The cursor in the result is what
        // getFilesForFolderContinue needs for the next page.
        try {
            val page = dropboxClient.files().listFolder(path)
            DataResult.Success(page)

        } catch (e: DbxException) {
            DataResult.Failure(e)
        }
    }

    /**
     * Retrieves the next page of a folder listing.
     *
     * @param son Cursor of the previous page.
     * @return [DataResult] containing the listed page or an error.
     */
    private suspend fun getFilesForFolderContinue(son: String): DataResult = withContext(Dispatchers.IO) {
        try {
            val page = dropboxClient.files().listFolderContinue(son)
            DataResult.Success(page)

        } catch (e: DbxException) {
            DataResult.Failure(e)
        }
    }

    /**
     * Returns a flow of [FilesResult] containing the entries of a folder gathered so far,
     * following the cursor while more pages exist.
     *
     * @param folderPath Path of folder contents.
     */
    fun getFilesForFolderFlow(
        folderPath: String,
    ): Flow<FilesResult> = flow {
        // Every Success emitted by this flow carries this same list instance, which keeps growing
        // after it is emitted. A collector that holds an earlier emission will see entries from
        // later pages unless it copies the list.
        val accumulator = mutableListOf<Metadata>()
        /*** Get files and folders for a folder*/
        val page: DataResult = getFilesForFolder(folderPath)
        // If the first page fails, the flow emits a single Failure and completes without emitting
        // any Success.
        if (page is DataResult.Failure) {
            emit(FilesResult.Failure(page.exception))
            return@flow
        }
        (page as DataResult.Success).result.also { it ->
            var cursor = it.cursor
            var hasMore = it.hasMore
            accumulator.addAll(it.entries) //Get list of folder contents
            emit(FilesResult.Success(accumulator))
            // This returns only from the also block, so a single-page listing completes the flow
            // after one Success.
            if (!hasMore) return@also // Stop if there are no more pages
            // A do-while fits here because this point is reached only when the first page reported
            // more pages, so at least one continue call is always needed.
            do {
                var response = getFilesForFolderContinue(cursor)
                // A failure on a later page comes after one or more Success emissions. For
                // example, pages of 3 and 2 entries followed by a failing third call give
                // Success(3), Success(5), then Failure.
                if (response is DataResult.Failure) {
                    emit(FilesResult.Failure(response.exception))
                    return@flow
                } else {
                    (response as DataResult.Success).result.also {
                        cursor = it.cursor
                        hasMore = it.hasMore
                        accumulator.addAll(it.entries)
                        emit(FilesResult.Success(accumulator))
                    }
                }
            } while (hasMore)
        }
    }

    /**
     *  Retrieves the metadata for a file or folder.
     *
     * @param path The path of the file or folder.
     * @return The corresponding metadata or an error.
     */
    suspend fun getMetadata(path: String): DropboxResult2 = withContext(Dispatchers.IO) {
        try {
            val metadata = dropboxClient.files().getMetadata(path)
            DropboxResult2.Success(metadata)

        } catch (e: DbxException) {
            DropboxResult2.Failure(e)
        }
    }

    /**
     * Gets space usage for a user's account.
     *
     * @return [UsageResult] containing the space usage.
     */
    suspend fun getSpaceUsage(): UsageResult = withContext(Dispatchers.IO) {
        try {
            val spaceUsage = dropboxClient.users().getSpaceUsage()
            UsageResult.Success(spaceUsage)

        } catch (e: DbxException) {
            UsageResult.Failure(e)
        }
    }

    /**
     * Requests the thumbnail of a file.
     *
     * @param path path of the file
     * @return [MetadataListResult] containing the thumbnail download or an error
     */
    fun thumbnailSync(path: String): MetadataListResult {
        return try {
            // This blocks the caller and also prints the trace before returning a Failure, which
            // the suspend thumbnail variant does not do.
            val get = dropboxClient.files().getThumbnail(path)
            MetadataListResult.Success(get)

        } catch (e: DbxException) {
            e.printStackTrace()
            MetadataListResult.Failure(e)
        }
    }

    /**
     * Moves a file or folder to a new location.
     *
     * @param from The current path of the file or folder.
     * @param to The target path for the move operation.
     * @return An [ApiResult2] containing the move operation result or an error.
     */
    suspend fun move(
        from: String,
        to: String
    ): ApiResult2 = withContext(Dispatchers.IO) {
        try {
            val data = dropboxClient.files().moveV2(from, to)
            ApiResult2.Success(data)

        } catch (e: DbxException) {
            ApiResult2.Failure(e)
        }
    }

    /**
     * Moves a file or folder to a new location.
     *
     * @param fromPath current path of the file or folder.
     * @param toPath target path for the move operation.
     * @return [ApiResult2] containing the move operation result or an error.
     */
    fun moveSync(fromPath: String, toPath: String): ApiResult2 {
        // This blocks the caller thread. move is the suspend equivalent that runs on
        // Dispatchers.IO.
        return try {
            val result = dropboxClient.files()
                .moveV2(fromPath, toPath)
            ApiResult2.Success(result)
        } catch (e: DbxException) {
            // Catch errors specific to the usage of the executed endpoint.
            ApiResult2.Failure(e)
        }
    }

    /**
     * Revokes a user's Dropbox authorization.
     *
     * This function calls Dropbox's API to invalidate the access token associated
     * with the client. Once revoked, the token can no longer be used to access
     * the user's Dropbox account.
     */
    suspend fun revokeDropboxAuthorization() = withContext(Dispatchers.IO) {
        // There is no try/catch here, so a ServiceException from the revoke call reaches the
        // caller instead of becoming a result value.
        val call = dropboxClient.auth()
        call.tokenRevoke()
    }

    /**
     * Queries Dropbox for files that match a given search query.
     *
     * @param query The search query used to find files.
     * @param body Optional search options.
     * @return RequestResult the results of the searched query
     */
    private suspend fun search(query: String, body: SearchOptions?): RequestResult =
        withContext(Dispatchers.IO) {
            try {
                val searchBuilder = dropboxClient.files()
                    .searchV2Builder(query)
                // Options are applied to the builder before start, so they take effect only if
                // they are set first.
                searchBuilder.withOptions(body)
                val runCatching = searchBuilder.start()
                RequestResult.Success(runCatching)

            } catch (e: DbxException) {
                RequestResult.Failure(e)
            }
        }

    /**
     * Continues a previous [search] operation using the provided cursor.
     *
     * @param cursor Cursor pointing to the next page of search results.
     * @return [RequestResult] containing the next page of [SearchMatch] objects
     * and a new cursor for the next page.
     */
    private suspend fun searchContinue(
        cursor: String
    ): RequestResult = withContext(Dispatchers.IO) {
        try {
            val result = dropboxClient.files()
                .searchContinueV2(cursor)
            RequestResult.Success(result)
        } catch (e: DbxException) {
            RequestResult.Failure(e)
        }
    }


    /**
     * Searches for files remotely and emits the matches gathered so far as a flow of
     * [SearchResult], following the cursor while more pages exist.
     *
     * @param query The string to use when searching for files.
     * @param body Optional search options.
     * @return a flow of [SearchResult] containing the list of [SearchMatch] objects.
     */
    fun searchFlow(
        query: String,
        body: SearchOptions?
    ): Flow<SearchResult> = flow {
        val accumulator = mutableListOf<SearchMatchV2>()

        var response = search(query, body)
        if (response is RequestResult.Failure) {
            emit(SearchResult.Failure(response.exception))
            return@flow
        }
        (response as RequestResult.Success).result.also {
            var cursor = it.cursor
            var hasMore = it.hasMore
            accumulator.addAll(it.matches)
            emit(SearchResult.Success(accumulator))

            // Unlike the folder flow, this loop also stops when the cursor is null, even if
            // hasMore is true. One page with hasMore=false gives exactly one Success.
            while (hasMore && cursor != null) {
                response = searchContinue(cursor)
                // As in the folder flow, a failed continuation follows the Success emissions that
                // came before it.
                if (response is RequestResult.Failure) {
                    emit(SearchResult.Failure(response.exception))
                    return@flow
                } else {
                    (response as RequestResult.Success).result.also {
                        cursor = it.cursor
                        hasMore = it.hasMore
                        accumulator.addAll(it.matches)
                        emit(SearchResult.Success(accumulator))
                    }
                }
            }
        }
    }

    /**
     * Requests the thumbnail of a file.
     *
     * @param path path of the file
     * @return [MetadataListResult] containing the thumbnail download or an error
     */
    suspend fun thumbnail(path: String): MetadataListResult = withContext(Dispatchers.IO) {
        try {
            val get = dropboxClient.files()
                .getThumbnail(path)
            MetadataListResult.Success(get)

        } catch (e: DbxException) {
            MetadataListResult.Failure(e)
        }
    }

    /**
     * Uploads a file to Dropbox, overwriting an existing file.
     *
     * @param filePath The path where the file should be saved in Dropbox.
     * @param inputStream The stream to read the file content from.
     * @param listener A [ProgressListener] to receive callbacks about the upload progress.
     * @return The metadata of the uploaded file.
     */
    suspend fun uploadFile(
        filePath: String,
        inputStream: InputStream,
        listener: ProgressListener
    ): FileMetadataResult = withContext(Dispatchers.IO) {
        try {
            val upload = dropboxClient.files()
                .uploadBuilder(filePath)
            // The write mode has to be set on the commit info builder before uploadAndFinish,
            // which sends the request. With OVERWRITE, an existing file at filePath is replaced.
            upload.withMode(WriteMode.OVERWRITE)
            val metadata = upload.uploadAndFinish(inputStream, listener)
            FileMetadataResult.Success(metadata)

        } catch (e: DbxException) {
            FileMetadataResult.Failure(e)
        }
    }

    /**
     * Uploads a file to Dropbox, overwriting an existing file.
     *
     * @param path path of the file to upload
     * @param inputStream The stream to read the file content from, representing the file data.
     * @param progressListener ProgressListener to handle the file progress bar.
     * @return FileMetadataResult containing the metadata of the uploaded file or an error
     */
    fun uploadFileSync(
        path: String,
        inputStream: InputStream,
        progressListener: ProgressListener
    ): FileMetadataResult {
        return try {
            val upload = dropboxClient.files().uploadBuilder(path)
            // The same ordering rule applies as in uploadFile: the mode is set before
            // uploadAndFinish.
            upload.withMode(WriteMode.OVERWRITE)
            val metadata = upload.uploadAndFinish(inputStream, progressListener)
            FileMetadataResult.Success(metadata)
        } catch (e: DbxException) {
            FileMetadataResult.Failure(e)
        }
    }
}
