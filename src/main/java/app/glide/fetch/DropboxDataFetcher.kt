/*
 * Streams a Dropbox thumbnail into Glide for a DropboxImageLoadable. loadData asks the client from
 * DropboxVM.getClient() for thumbnailSync on the model's id and unwraps the stream of a Success
 * result. It records that stream and passes it to the callback. A null model, an empty id, a
 * missing client, a non-Success result or any exception all give null. cleanup closes the recorded
 * stream once Glide has used it.
 */
package app.glide.fetch

import android.text.TextUtils
import android.util.Log
import app.result.DropboxImageLoadable
import app.result.DropboxVM
import app.result.MetadataListResult
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.DataSource
import java.io.InputStream

class DropboxDataFetcher(private var model: DropboxImageLoadable?) :
        DataFetcher<InputStream?> {

    private var stream: InputStream? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream?>) {
        var inputStream: InputStream? = null
        try {
            if (model != null && !TextUtils.isEmpty(model!!.id)) {
                val id = model!!.id
                if (DEBUG) Log.d(TAG, "getThumbnailSync: $id")

                val dropboxOperationResult = DropboxVM.getClient()?.thumbnailSync(id!!)
                // A Failure or any other non-Success result leaves inputStream null.
                if (dropboxOperationResult != null && dropboxOperationResult !is MetadataListResult.Failure ) {
                    inputStream = when (dropboxOperationResult) {
                        is MetadataListResult.Success -> {
                            dropboxOperationResult.result.inputStream
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Recorded so cleanup can close it; the stream stays open until then.
        stream = inputStream
        callback.onDataReady(inputStream)
    }

    override fun getDataClass(): Class<InputStream?> {
        @Suppress("UNCHECKED_CAST")
        return InputStream::class.java as Class<InputStream?>
    }

    override fun cleanup() {
        if (DEBUG) Log.d(TAG, "cleanup")
        try {
            stream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared so a second cleanup does not close the same stream again.
        stream = null
    }

    override fun cancel() {

    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    companion object {
        const val TAG = "DropboxDataFetcher"
        /**
         * Always true, so every load and cleanup is logged.
         */
        const val DEBUG = true
    }

}
