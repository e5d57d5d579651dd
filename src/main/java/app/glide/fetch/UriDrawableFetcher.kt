/*
 * Loads the icon of an APK at a URI as a Drawable for Glide. When VersionUtils reports restricted
 * storage, loadData first tries DocumentViewModel.withCopiedFile, then copies the URI to a
 * temporary .apk and reads the icon from that, with a timed copy for files under a size limit and
 * a plain stream copy otherwise or on failure. Without the restriction the URI is resolved to a
 * File and read in place. The companion's lock serializes the locked copies across instances, and
 * its average copy speed feeds the size limit. With no icon, the model's res drawable is used.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import app.copy.FileUtil2
import app.norvavan.SAFLoaderHelper
import app.garvarex.DocumentViewModel
import app.garvarex.UriLoadable
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.tellevo.file.vFISHv
import util.PathUtils
import java.io.File
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class UriDrawableFetcher(private var model: UriLoadable?) : DataFetcher<Drawable> {

    override fun cancel() {
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun getDataClass(): Class<Drawable> {
        return Drawable::class.java
    }

    override fun cleanup() {
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
        var drawable: Drawable? = null
        val context = vFISHv.getInstance()

        try {
            val uri: Uri? = model?.uri
            var baseUri = model?.uriParent
            // An empty parent URI is replaced by one SAFLoaderHelper derives from the URI; the
            // first attempt only needs it to be non-null.
            if (Uri.EMPTY == baseUri && uri != null) {
                baseUri = SAFLoaderHelper.getBaseUri(context, uri)
            }
            val fileSize = model?.size
            if (VersionUtils.isStorageRestricted() && uri != null && baseUri != null && drawable == null) {
                try {
                    mtLocker.lock()
                    // Drawable stays null when the listener gets no file, which lets the copies
                    // below run.
                    DocumentViewModel.withCopiedFile(
                        context,
                        uri,
                        object : DocumentViewModel.OnFileListener {
                            override fun onFileReady(result: File?) {
                                result?.let {
                                    drawable = FileUtil.getApkIcon(
                                        context,
                                        it.absolutePath, false
                                    )
                                }
                            }
                        })
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                } finally {
                    mtLocker.unlock()
                }
            }
            if (drawable == null && VersionUtils.isStorageRestricted() && uri != null) {
                val maxSize = defaultSize
                // Before any timed copy avgSpeed is -1, so dynamicSize is -9 and the 50 MiB
                // default applies; dynamicSize replaces it only when positive and above 16 MiB.
                val dynamicSize = (avgSpeed * 9.9f).toLong()
                val finalSize =
                    if (dynamicSize > 0 && dynamicSize > sizeThreshold) dynamicSize else maxSize

                // An unknown size, or one not below the limit, skips the timed copy and falls
                // through to the plain copy.
                if (fileSize != null && fileSize < finalSize) {
                    val startTime = System.currentTimeMillis()
                    val lastLength = Ref.LongRef()
                    val mSpeed = Ref.FloatRef()
                    var fSize = 0L
                    val desFilePath =
                        FileUtil2.getExternalTempFile(context, UUID.randomUUID().toString() + ".apk")
                            .absolutePath
                    try {
                        mtLocker.lock()
                        // Each progress call passes the bytes copied so far, which updateSpeed
                        // folds into mSpeed.
                        fSize = DocumentViewModel.copyUriToPath(
                            context,
                            uri,
                            desFilePath
                        ) { length, _ ->
                            updateSpeed(lastLength, startTime, mSpeed, length)
                        }

                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    } finally {
                        mtLocker.unlock()
                    }
                    if (fSize > 0) {
                        // Overall MiB per second; 10 MiB copied in 500 ms gives 20, then averaged
                        // with the progress estimate.
                        val speed =
                            (fSize.toFloat()) * 1000f / (System.currentTimeMillis() - startTime) / 1024 / 1024
                        mSpeed.element = (speed + mSpeed.element) / 2
                        drawable = FileUtil.getApkIcon(context, desFilePath, false)
                        // avgSpeed is shared by every fetcher; -1 means no measurement yet and is
                        // replaced outright, later values are averaged, so 10 and a new 20 give
                        // 15.
                        synchronized(mtCacheSync) {
                            if (avgSpeed < 0f) {
                                avgSpeed = mSpeed.element
                            } else {
                                avgSpeed = (mSpeed.element + avgSpeed) / 2
                            }
                        }
                    }
                    PathUtils.deleteFilePath(desFilePath)
                }
                // Reached when the timed copy was skipped or gave no icon; this copy takes no lock
                // and tracks no speed.
                if (drawable == null) {
                    val cacheLocalFile =
                        FileUtil2.getExternalTempFile(
                            context,
                            UUID.randomUUID().toString() + ".apk"
                        )

                    try {
                        // use closes both streams even if the copy throws.
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            cacheLocalFile.outputStream().use { FileUtil.copyStreamPlain(input, it) }
                        }
                        drawable = FileUtil.getApkIcon(
                            context,
                            cacheLocalFile.absolutePath, false
                        )
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }
                    FileUtil2.deleteFile(cacheLocalFile)
                }
            } else {
                // Without the restriction an unreadable file is only logged and drawable stays
                // null.
                uri?.let {
                    val file = DocumentViewModel.getFileFromUri(context, uri)
                    file?.let {
                        if (it.canRead()) {
                            drawable = FileUtil.getApkIcon(
                                context,
                                it.absolutePath, false
                            )
                        } else {
                            Log.e(TAG, "can NOT Read: " + it.absolutePath)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // If this is also missing, onDataReady receives null.
        if (drawable == null && model?.res != null) {
            drawable = ResourcesCompat.getDrawable(
                context.resources,
                model?.res!!, null
            )
        }
        callback.onDataReady(drawable)
    }


    companion object {
        private const val TAG = "MtDataFetcher"
        /**
         * Shared by all instances, so locked copies from concurrent loads run one after another.
         */
        private val mtLocker = ReentrantLock()
        private val mtCacheSync = Object()

        /**
         * Average copy speed in MiB per second, -1 until the first timed copy; written only under
         * mtCacheSync.
         */
        private var avgSpeed = -1f
        /**
         * Both limits are in bytes: 16 MiB and 50 MiB.
         */
        private val sizeThreshold = 16 * 1024 * 1024L
        private var defaultSize = 50 * 1024 * 1024L


        /**
         * Divides the bytes since the last call by the whole time since startTime and averages
         * with the prior estimate: from 0, 2 MiB after 1000 ms gives 2 and an estimate of 1.
         */
        fun updateSpeed(
            lastLength: Ref.LongRef,
            startTime: Long,
            mSpeed: Ref.FloatRef,
            length: Long
        ) {
            val speed = (length - lastLength.element).toFloat() * 1000f /
                    (System.currentTimeMillis() - startTime) / 1024 / 1024
            mSpeed.element = (mSpeed.element + speed) / 2
            lastLength.element = length
        }

    }
}
