/*
 * Supplies Glide with an InputStream for a FileViewHolder by opening it through the storage
 * handler that the holder's fragment reference points to. loadData chooses by the handler's
 * runtime type: a WebDavFile gets the item's URL, while the FTP, SFTP, SMB and OTG handlers get
 * its path. The stream is kept in openedStream so that cleanup can close it once Glide is done.
 */
package app.glide.fetch

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.tellevo.file.file.FtpFileProvider
import com.tellevo.file.file.OtgFileProvider
import com.tellevo.file.file.RemoteFile
import com.tellevo.file.file.SftpFile
import com.tellevo.file.file.SmbFileHandler
import com.tellevo.file.file.WebDavFile
import java.io.InputStream

class FileItemStreamFetcher(private var model: FileViewHolder?) : DataFetcher<InputStream> {

    private var openedStream: InputStream? = null

    override fun cancel() {
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cleanup() {
        // Close errors are dropped, and clearing the field makes a repeated cleanup do nothing.
        try {
            openedStream?.close()
        } catch (ignored: java.io.IOException) {
        }
        openedStream = null
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        var stream: InputStream? = null
        try {
            // A cleared reference or a fragment of another type gives null here; then no branch
            // matches and onDataReady below receives null.
            val fragment = model?.fragment?.get() as? RemoteFile
            if (fragment is WebDavFile) {
                val prop = model?.item?.getUrl()
                stream = fragment.openStream(prop)
            } else if (fragment is FtpFileProvider) {
                val path = model?.item?.getPath()
                stream = fragment.openStream(path)
            } else if (fragment is SftpFile) {
                val path = model?.item?.getPath()
                stream = fragment.openStream(path)
            } else if (fragment is SmbFileHandler) {
                val path = model?.item?.getPath()
                stream = fragment.openInputStream(path)
            } else if (fragment is OtgFileProvider) {
                val path = model?.item?.getPath()
                stream = fragment.openInputStream(path)
            }
        } catch (e: java.lang.Exception) {
            callback.onLoadFailed(e)
            return

        }

        openedStream = stream
        callback.onDataReady(stream)
    }
}
