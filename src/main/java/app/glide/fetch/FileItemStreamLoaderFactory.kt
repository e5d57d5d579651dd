/*
 * Glide factory that builds a new FileItemStreamLoader on each call; it keeps no state, so
 * teardown has nothing to release.
 */
package app.glide.fetch

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class FileItemStreamLoaderFactory : ModelLoaderFactory<FileViewHolder, InputStream> {

    override fun teardown() {

    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<FileViewHolder, InputStream> {
        return FileItemStreamLoader()
    }
}
