/*
 * Maps any Keyed model to an ItemDataFetcher, keyed by a StringKey of its key string. Every model
 * is accepted, even subtypes the fetcher returns null for.
 */
package app.glide.fetch

import cn.talbetor.common.Keyed
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

class ItemModelLoader : ModelLoader<Keyed, InputStream?> {


    override fun buildLoadData(model: Keyed, width: Int, height: Int,
        options: Options): ModelLoader.LoadData<InputStream?>? {
        return ModelLoader.LoadData(StringKey(model.key), ItemDataFetcher(model))
    }

    override fun handles(model: Keyed): Boolean {
        return true
    }
}
