/*
 * Downloads image bytes for a Keyed item. Only DriveImage items with a non-empty id are fetched,
 * through GDriveApi.getInstance()?.downloadMedia. Any other subtype, a null item, a missing API
 * instance or an exception gives null. The stream is recorded so cleanup can close it after Glide
 * reads it.
 */
package app.glide.fetch

import android.text.TextUtils
import app.drive.DriveImage
import app.drive.GDriveApi
import cn.talbetor.common.Keyed
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.DataSource
import java.io.InputStream

class ItemDataFetcher(private var item: Keyed?) : DataFetcher<InputStream?> {

    private var stream: InputStream? = null

    override fun loadData(priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream?>) {
        var inputStream: InputStream? = null
        try {
            // The is check is false for null as well as for other Keyed types.
            if (item is DriveImage) {
                val id = (item as DriveImage).id
                if (!TextUtils.isEmpty(id)) {
                    inputStream = GDriveApi.getInstance()?.downloadMedia(id)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //get inputstream from item subtype

        stream = inputStream
        callback.onDataReady(inputStream)
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared so a repeated cleanup does not close the stream twice.
        stream = null
    }

    override fun cancel() {

    }

    override fun getDataClass(): Class<InputStream?> {
        @Suppress("UNCHECKED_CAST")
        return InputStream::class.java as Class<InputStream?>
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }
}
