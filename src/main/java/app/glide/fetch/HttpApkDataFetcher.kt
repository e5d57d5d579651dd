/*
 * Produces an icon for an APK at a URL. loadData downloads the file into a uid-named .apk under
 * tmpApk in the app's cache dir and extracts its icon with FileUtil.getApkIcon. It then deletes
 * the file. Any exception, an empty url or a null icon falls back to the bundled file_icon_apk
 * drawable. The download runs synchronously inside loadData, and there is nothing to clean up
 * afterwards.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import cn.talbetor.common.FileUtil
import cn.talbetor.common.UidGenerator
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.DataSource
import com.tellevo.file.R
import com.tellevo.file.vFISHv
import java.io.File

class HttpApkDataFetcher(
    httpApk: HttpApk,
) : DataFetcher<Drawable?> {

    private val TAG = "HttpApkFetcher"

    private var httpApk: HttpApk? = httpApk

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in Drawable?>) {
        val instance: vFISHv = vFISHv.getInstance()
        var icon: Drawable? = null
        // An empty or null url skips the download and goes straight to the default icon.
        if (httpApk != null && !TextUtils.isEmpty(httpApk?.url)) {
            try {
                val it = httpApk!!
                val httpCacheDir = instance.myCacheDir
                val uid = UidGenerator.generate()
                // mkdirs here creates tmpApk, the parent directory of the .apk file.
                File(httpCacheDir, "/tmpApk").mkdirs()
                val tmpFile = File(httpCacheDir, "/tmpApk/${uid}.apk")
                try {
                    // use closes both streams even if the copy throws, and the finally still
                    // deletes any partial file.
                    java.net.URL(it.url).openStream().use { input -> tmpFile.outputStream().use { input.copyTo(it) } }
                    icon = FileUtil.getApkIcon(instance, tmpFile.absolutePath, true)
                } finally {
                    // Whether or not the icon was extracted, the downloaded file is no longer needed.
                    tmpFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Also covers getApkIcon returning null for a file it could not read.
        if (icon == null) {
            icon = ResourcesCompat.getDrawable(instance.resources, R.drawable.file_icon_apk, null)
        }

        callback.onDataReady(icon)
    }

    override fun cleanup() {

    }

    override fun cancel() {

    }

    override fun getDataClass(): Class<Drawable?> {
        @Suppress("UNCHECKED_CAST")
        return Drawable::class.java as Class<Drawable?>
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }
}
