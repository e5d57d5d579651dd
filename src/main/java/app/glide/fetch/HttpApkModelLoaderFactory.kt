/*
 * Supplies Glide with stateless HttpApkModelLoader instances; build ignores multiFactory.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class HttpApkModelLoaderFactory : ModelLoaderFactory<HttpApk, Drawable?> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<HttpApk, Drawable?> {
        return HttpApkModelLoader()
    }

    override fun teardown() {

    }
}
