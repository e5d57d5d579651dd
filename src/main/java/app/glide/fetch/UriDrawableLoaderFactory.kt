/*
 * Glide factory that returns a new UriDrawableLoader on each build; nothing is held between
 * builds, so teardown has nothing to release.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import app.garvarex.UriLoadable
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class UriDrawableLoaderFactory : ModelLoaderFactory<UriLoadable, Drawable> {

    override fun teardown() {

    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<UriLoadable, Drawable> {
        return UriDrawableLoader()
    }
}
