/*
 * Turns each ColorRes into Glide load data. The model itself, wrapped in ObjectKey, is the cache
 * key, so cache hits follow ColorRes equality. A new ColorResDataFetcher does the work, and every
 * model is accepted.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import app.garvarex.ColorRes
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class ColorResModelLoader : ModelLoader<ColorRes, Drawable?> {


    override fun buildLoadData(model: ColorRes, width: Int, height: Int,
                               options: Options): ModelLoader.LoadData<Drawable?> {
        return ModelLoader.LoadData(ObjectKey(model), ColorResDataFetcher(model))
    }

    override fun handles(model: ColorRes): Boolean {
        return true
    }



}
