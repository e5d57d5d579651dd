/*
 * Supplies Glide with ColorResModelLoader instances. The loader keeps no state, so build ignores
 * multiFactory and teardown has nothing to release.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import app.garvarex.ColorRes
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class ColorResModelLoaderFactory : ModelLoaderFactory<ColorRes, Drawable?> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ColorRes, Drawable?> {
        return ColorResModelLoader()
    }

    override fun teardown() {

    }

}
