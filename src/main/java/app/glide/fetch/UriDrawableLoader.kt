/*
 * Glide model loader that accepts every UriLoadable and serves it with UriDrawableFetcher, keyed
 * by the model's id, so models sharing an id share a cached drawable.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import app.garvarex.UriLoadable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.signature.ObjectKey

class UriDrawableLoader : ModelLoader<UriLoadable, Drawable> {

    override fun handles(model: UriLoadable): Boolean {
        return true
    }

    override fun buildLoadData(
        model: UriLoadable,
        width: Int,
        height: Int,
        options: Options
    ): LoadData<Drawable> {

        return LoadData(ObjectKey(model.id), UriDrawableFetcher(model))
    }

}
