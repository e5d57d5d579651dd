/*
 * Keys each HttpApk by its url string through ObjectKey and creates an HttpApkDataFetcher. Because
 * only the url forms the key, an icon cached for a URL is reused.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class HttpApkModelLoader : ModelLoader<HttpApk, Drawable?> {

    override fun buildLoadData(model: HttpApk, width: Int, height: Int,
        options: Options): ModelLoader.LoadData<Drawable?>? {
        return ModelLoader.LoadData(ObjectKey(model.url), HttpApkDataFetcher(model))
    }

    override fun handles(model: HttpApk): Boolean {
        return true
    }
}
