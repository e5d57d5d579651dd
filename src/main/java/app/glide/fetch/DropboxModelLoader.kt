/*
 * Builds load data for a DropboxImageLoadable, keyed by a StringKey of the model's key, so models
 * with equal key strings share one cache entry. Every model is accepted.
 */
package app.glide.fetch

import app.result.DropboxImageLoadable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

class DropboxModelLoader : ModelLoader<DropboxImageLoadable, InputStream?> {

    override fun buildLoadData(model: DropboxImageLoadable, width: Int, height: Int,
        options: Options): ModelLoader.LoadData<InputStream?>? {
        return ModelLoader.LoadData(StringKey(model.key), DropboxDataFetcher(model))
    }

    override fun handles(model: DropboxImageLoadable): Boolean {
        return true
    }
}
