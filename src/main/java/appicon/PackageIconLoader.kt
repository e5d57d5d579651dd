package appicon

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

/**
 * Glide loader for an installed or archived package's icon, drawn into a square bitmap of the
 * icon size. For an archive (an APK on disk) the source path is set before the icon is read.
 */
class PackageIconLoader(private val iconSize: Int, private val context: Context) : ModelLoader<PackageInfo, Bitmap> {

    override fun handles(model: PackageInfo): Boolean = true

    override fun buildLoadData(model: PackageInfo, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> {
        val key = model.packageName + ":" + model.versionCode + ":" + model.applicationInfo?.sourceDir
        return ModelLoader.LoadData(ObjectKey(key), IconFetcher(model))
    }

    private inner class IconFetcher(private val info: PackageInfo) : DataFetcher<Bitmap> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            try {
                val app = info.applicationInfo ?: throw IllegalArgumentException("no application info")
                if (app.sourceDir == null) {
                    app.sourceDir = app.publicSourceDir
                }
                val drawable = app.loadIcon(context.packageManager)
                val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
                drawable.setBounds(0, 0, iconSize, iconSize)
                drawable.draw(Canvas(bitmap))
                callback.onDataReady(bitmap)
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {}

        override fun cancel() {}

        override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }

    /** Factory the app module registers; the flag asks for a shared loader instead of one per build. */
    class ContextHolder(private val iconSize: Int, private val shared: Boolean, private val context: Context) :
        ModelLoaderFactory<PackageInfo, Bitmap> {
        private val loader by lazy { PackageIconLoader(iconSize, context) }

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PackageInfo, Bitmap> =
            if (shared) loader else PackageIconLoader(iconSize, context)

        override fun teardown() {}
    }
}
