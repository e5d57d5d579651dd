/*
 * Glide model loader that accepts every FileViewHolder and serves it with FileItemStreamFetcherV2,
 * keyed by the item's path or, when that is null, by the item itself.
 */
package app.glide.fetch

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class FileItemStreamLoader : ModelLoader<FileViewHolder, InputStream> {

    override fun handles(model: FileViewHolder): Boolean {
        return true
    }

    override fun buildLoadData(
        model: FileViewHolder,
        width: Int,
        height: Int,
        options: Options
    ): LoadData<InputStream>? {
        // A holder without an item throws NullPointerException here.
        val item = model.item!!
        val path = item.getPath()
        return LoadData(
            ObjectKey(path ?: item),
            FileItemStreamFetcherV2(model)
        )
    }
}
